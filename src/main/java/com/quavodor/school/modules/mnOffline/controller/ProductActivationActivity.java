/*
 * Drives activation of offline content for the signed-in profile's board and grade, starting from
 * a tap on the activate view. The tap checks for a local content folder and storage permission,
 * then posts the offline data versions to the server. Each server reply arrives in onAPIResponse
 * and is routed by its API tag into the next call: activation, then course ids, then the complete
 * subject list, then the SD-card subjects. The last step opens the tab dashboard and finishes this
 * screen. accountManager is created lazily and shared across the chain, so the later steps rely on
 * the earlier ones having set it up.
 */
package com.quavodor.school.modules.mnOffline.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.model.data.BoardData;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Registers itself as the listener for every API call it starts, so all replies come back through
 * onAPIResponse, onInternalServerError or onAPIParsingException.
 */
public class ProductActivationActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {
    private ProgressBar progressBar;
    private TextView tvSppanle;
    private String termsAndCondition = "By activating, you agree to our Terms and Conditions";
    private FileManager fileManager;
    /**
     * Holds purchase-detail JSON per product key; activateProduct reads it for each successful key
     * when building the encrypted product file.
     */
    private HashMap<String, String> productPurchaseDetailMap;
    /**
     * Maps product key to grade id; activateProduct uses it to name the grades that failed.
     */
    private HashMap<String, Integer> productIdMap;
    /**
     * Lets activateProduct tell the first failed grade from later ones, so only later ones get a
     * comma separator.
     */
    private int index;
    private AccountManager accountManager;
    /**
     * Grows across activateProduct's loop; a non-empty value switches the final toast to an error
     * and records an offline error.
     */
    private String activationErrorinGrade = "";


    /**
     * Set on every tap by onClickView and checked again in onClickActivateScreen to decide between
     * activation and the class-mismatch popup.
     */
    private String boardGradeDirPath;
    /**
     * gradeId and boardId are filled only when the profile's folder is missing and another content
     * folder is found; the popup's button retries activation with them.
     */
    private int gradeId;
    private int boardId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        // The layout is set here before the views are looked up, so findViewById does not return
        // null.
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_offline_activate);

        progressBar = findViewById(R.id.progressbar);
        tvSppanle = findViewById(R.id.tvtermsAndCondition);
        fileManager = FileManager.getInstance();


        setSpannableStyle();
    }

    private void setSpannableStyle() {
        SpannableString spannableString = new SpannableString(termsAndCondition);
        int len = termsAndCondition.length();
        // Index 32 is where "Terms" starts in the fixed sentence, so underline, click and color
        // all cover exactly "Terms and Conditions" up to the end.
        spannableString.setSpan(new UnderlineSpan(), 32, len, 0);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProductActivationActivity.this.openLink();

            }
        }, 32, len, 0);
        // A color int of -1 is 0xFFFFFFFF, opaque white.
        spannableString.setSpan(new ForegroundColorSpan(-1), 32, len, 0);
        // A transparent highlight stops the link from flashing a colored background when tapped;
        // LinkMovementMethod is what makes the ClickableSpan receive taps.
        tvSppanle.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvSppanle.setMovementMethod(LinkMovementMethod.getInstance());
        tvSppanle.setText(spannableString);
    }


    public void openLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learning-site.example/htmls/termsandcondition"));
        // The catch keeps a device with no app that can handle the link from crashing the screen;
        // it shows a toast instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ProductActivationActivity.this.startActivity(intent);
        } catch (Exception e) {
            showLongToast("Could not open Android market, please install the market app.");
        }
    }



    /**
     * Reads board and grade from the current profile and runs the same activation path as
     * getProductivationKey.
     */
    private void getProductPurchaseDetail() {
        int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        getProductivationKey(boardId, gradeId);

    }

    /**
     * Rewrites the stored purchase record for this board and grade, keeping its product id and key
     * but storing the current offline data version; nothing is written when no record exists.
     */
    private void setOfflineDataVersion(int boardId, int gradeId) {
        String dataVersion = FileManager.getInstance().getOfflineDataDataVersion();
        PurchaseDetailData detailData = new ProductManager().geProductsBoardGradeWise(boardId, gradeId);
        if (detailData != null) {
            new ProductManager().updateOfflineProduct(boardId, gradeId, detailData.getProductId(), detailData.getAlohaKey(), dataVersion);
        }
    }

    private void getProductivationKey(int boardId, int gradeId) {

        showProgressbar();
        // The version is updated locally before the activation request goes out.
        setOfflineDataVersion(boardId, gradeId);
        activateOfflineProducts(boardId, gradeId);
    }

    private void showProgressbar() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressbar() {
    }

    /**
     * Every tag lands here, so the switch is the state machine of the flow:
     * ACTIVATE_OFFLINE_PRODUCTS leads to BOARD_GRADE_COURSEID_API, then COMPLETE_SUBJECT_API, then
     * SDCARD_SUBJECTS_CALL. A null appData skips all routing and only hides the progress bar.
     */
    @Override
    public void onAPIResponse(final AppData appData, final String apiTag) {

        if (appData != null) {

            try {
                if (appData.isSucceeded()) {
                    switch (apiTag) {
                        case "BOARD_GRADE_COURSEID_API": {
                            List<CourseData> courseDataArrayList = new ArrayList<>();
                            if (appData.getData() != null) {
                                // accountManager is used without a null check here because
                                // makeCourseDataCall, the only step that starts this request,
                                // creates it first.
                                courseDataArrayList = (List<CourseData>) appData.getData();
                                accountManager.createUpdateCourseData(courseDataArrayList);
                            }
                            getCompleteSubject();
                            break;
                        }
                        // Runs after the listing table was cleared in getCompleteSubject; the
                        // fresh subject data is stored before the SD-card subjects are requested.
                        case "COMPLETE_SUBJECT_API": {
                            if (accountManager == null) {
                                accountManager = new AccountManager(new UserApiParser(), this);
                            }
                            OfflineUtils.validateUser();
                            accountManager.setSubjectData();
                            getSdcardSubjectsTextbooks();
                            break;
                        }
                        case "SDCARD_SUBJECTS_CALL": {
                            if (accountManager == null) {
                                accountManager = new AccountManager(new UserApiParser(), this);
                            }
                            OfflineUtils.validateUser();
                            accountManager.setSubjectData();
                            // The end of the success chain: the dashboard opens and this screen is
                            // finished so back does not return to it.
                            openActivity(BottomTabParentActivity.class, null);
                            finish();
                            break;
                        }
                        // A success reply can still carry a message, for example for some grades;
                        // it is shown, but the flow goes on to mark the product activated and
                        // fetch course ids.
                        case "ACTIVATE_OFFLINE_PRODUCTS": {
                            if (!TextUtils.isEmpty(appData.getErrorMessage())) {

                                // The toast is posted to the message queue of the thread
                                // delivering the reply instead of being shown inline.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLongToast(appData.getErrorMessage());
                                    }
                                });
                            }
                            // Analytics runs off the reply thread, so reading SD course data and
                            // course names does not delay the next request.
                            QuavodorApplication.getInstance().runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    sendWebEngageTracking(appData);
                                }
                            });
                            SharedPrefUtils.setProductActivated(true);
                            OfflineUtils.validateUser();
                            makeCourseDataCall();

                            break;
                        }
                    }


                } else {
                    // On failure, handleCommonErrors runs later on the queue while the fallback
                    // below is chosen at once.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            handleCommonErrors(appData);
                        }
                    });

                    if (apiTag.equals("PRODUCT_ACTIVATION_TAG")) {
                        getCompleteSubject();

                    } else if (apiTag.equals("ACTIVATE_OFFLINE_PRODUCTS")) {
                        // A failed activation still marks the product activated and goes on with
                        // the course chain, the same as success but without validateUser or
                        // tracking.
                        SharedPrefUtils.setProductActivated(true);
                        makeCourseDataCall();
                    } else {
                        navigateToDashboard();
                    }

                }
            } catch (Exception e) {
                // Any exception while routing, such as an unexpected data type in a cast, ends the
                // flow on the dashboard.
                hideProgressbar();
                navigateToDashboard();
            }

        }
        hideProgressbar();
    }

    /**
     * Sends one analytics event per board found on the SD card, all carrying the same status from
     * this single reply.
     */
    private void sendWebEngageTracking(AppData appData) {


        ArrayList<BoardData> boardDatas = FileManager.getInstance().getSdCourse();

        if (boardDatas != null && !boardDatas.isEmpty()) {
            for (BoardData boardData : boardDatas) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Curriculum and grade are stored as strings and must parse as integers, otherwise
                // this background task throws.
                hashMap.put("Board", Integer.parseInt(boardData.getCurriculum()));
                hashMap.put("Grade", Integer.parseInt(boardData.getGrade()));

                // An error code above zero marks the event "error" with that code; zero or less
                // counts as "activated".
                if (appData.getErrorCode() > 0) {
                    hashMap.put("ErrorCode", appData.getErrorCode());
                    hashMap.put("Status", "error");

                } else {
                    hashMap.put("Status", "activated");
                }

                hashMap.put("CourseId", "" + boardData.getCourseId());

                hashMap.put("Course_Name", new AccountManager().getCourseNameById(boardData.getCourseId()));

                Utils.trackWebEngageEvent("Activate SuperTab", hashMap);

            }
        }


    }

    private void makeCourseDataCall() {
        if (accountManager == null) {
            accountManager = new AccountManager(new UserApiParser(), this);
        }
        // Board and grade come from the current profile, not the fields set by the folder scan.
        accountManager.doBoardGradeCourseIds("BOARD_GRADE_COURSEID_API", getAccountData().getBoardId(), getAccountData().getGradeId(), "");

    }

    private NewProfileData getAccountData() {
        return QuavodorApplication.getInstance().getNewProfileData();
    }

    /**
     * For each product key in the reply, failed keys only add their grade to
     * activationErrorinGrade. Successful keys have their activation value, device address, user id
     * and purchase JSON joined by the split delimiter. The result is encrypted with the
     * device-address MD5 as key and written to a per-key file.
     */
    private void activateProduct(AppData appData) {

        HashMap<String, String> hashMap = (HashMap<String, String>) appData.getData();

        if (hashMap != null && !hashMap.isEmpty()) {
            String keyCode = OfflineUtils.getMacAddressMd5();
            int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();


            index = 0;
            for (String key : hashMap.keySet()) {
                String value = hashMap.get(key);
                if (value.equalsIgnoreCase("error")) {

                    if (index == 0) {
                        // For example, failures for grades 9 then 13 build "9 , 11-commerce",
                        // since grade id 13 is reported by that label.
                        int gradeId = productIdMap.get(key);
                        if (gradeId == 13) {
                            activationErrorinGrade = activationErrorinGrade + "11-commerce";
                        } else {
                            activationErrorinGrade = activationErrorinGrade + gradeId;
                        }
                    } else {
                        int gradeId = productIdMap.get(key);
                        if (gradeId == 13) {
                            activationErrorinGrade = activationErrorinGrade + " , 11-commerce";
                        } else {
                            activationErrorinGrade = activationErrorinGrade + " , " + gradeId;
                        }
                    }
                    index++;
                    continue;
                }

                String purchaseDetailJsonString = productPurchaseDetailMap.get(key);
                byte[] encoded = OfflineUtils.encrypt(value + FileManager.FileType.SPLIT_DELEMETER + OfflineUtils.getMacAddress() + FileManager.FileType.SPLIT_DELEMETER + userId + FileManager.FileType.SPLIT_DELEMETER + purchaseDetailJsonString, keyCode);
                // The path is the app's private files dir plus "aloha.md" with the product key
                // appended, so each product gets its own file.
                String productFilePath = QuavodorApplication.getInstance().getApplicationContext().getFilesDir() + File.separator + "aloha.md" + key;
                File file = new File(productFilePath);
                try {
                    // createNewFile only makes sure the file exists; it returns false without
                    // error when it already does, and the content is then written by
                    // writeToProductFile.
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileManager.writeToProductFile(encoded, productFilePath);
                MLog.d("activationCode", value + "");
            }

        } else {
            showLongToast(appData.getErrorMessage());
        }
        // Runs on both branches, so the product is marked activated even when the reply map was
        // empty.
        OfflineUtils.validateUser();
        SharedPrefUtils.setProductActivated(true);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String status = !TextUtils.isEmpty(activationErrorinGrade) ? "Error in activating grade " + activationErrorinGrade : "Successfully Activated.";
                showLongToast(status);

                if (!TextUtils.isEmpty(activationErrorinGrade)) {
                    // Error code 505 is recorded with the list of failed grades.
                    OfflineUtils.setOfflineError(505, activationErrorinGrade);
                }
            }
        });


    }

    /**
     * Callers must have a course list in accountManager first, since getCourseIds reads it.
     */
    private void getCompleteSubject() {
        if (accountManager == null) {
            accountManager = new AccountManager(new UserApiParser(), this);
        }
        // The listing table is cleared before the new subject request so stale subjects are not
        // mixed with the new ones.
        QuavodorApplication.getInstance().getHelper().clearListingTable();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        String course_ids = getCourseIds();

        accountManager.doSubjectApiDataCall("COMPLETE_SUBJECT_API", newProfileData.getBoardId(), newProfileData.getGradeId(), course_ids);
    }

    /**
     * Same request as getCompleteSubject under a different tag and without clearing the listing
     * table, so the reply ends the chain instead of looping.
     */
    private void getSdcardSubjectsTextbooks() {
        if (accountManager == null) {
            accountManager = new AccountManager(new UserApiParser(), this);
        }
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        String course_ids = getCourseIds();

        accountManager.doSubjectApiDataCall("SDCARD_SUBJECTS_CALL", newProfileData.getBoardId(), newProfileData.getGradeId(), course_ids);
    }

    /**
     * Builds a comma-separated list of distinct course ids in first-seen order, for example ids 5,
     * 7, 5 give "5,7"; an empty list gives "".
     */
    private String getCourseIds() {
        String course_ids = "";
        List<CourseData> courseDataList = accountManager.getCourseIdList();
        List<Object> courseIdList = new ArrayList<>();
        if (courseDataList.size() > 0) {
            for (CourseData data : courseDataList) {
                if (!courseIdList.contains(data.getCourseId())) {
                    courseIdList.add(data.getCourseId());
                }
            }
            course_ids = TextUtils.join(",", courseIdList);
        }
        return course_ids;
    }

    public void showPopup(String message, String title, String positiveButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveButtonText == null) {
            positiveButtonText = "OK";
        }
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retries activation with the board and grade taken from the content folder found
                // on the device, not from the profile.
                getProductivationKey(boardId, gradeId);
            }
        });
        builder.show();
    }

    /**
     * When the profile's board-grade folder is missing, scans the root dir and takes board and
     * grade from the first directory whose name contains the root folder prefix.
     */
    public void onClickView(View v) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        int gradeId = newProfileData.getGradeId();
        int boardId = newProfileData.getBoardId();
        boardGradeDirPath = fileManager.getBoardGradeDirPath(boardId, gradeId);
        File dir = new File(boardGradeDirPath);
        if (!dir.exists()) {
            File rootDir = new File(fileManager.getRootDir().getPath());
            File[] files = rootDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        String fileName = files[i].getName();
                        if (fileName.contains(FileManager.getInstance().rootFolderPrefix)) {
                            // Content folder names carry the board id at part 2 and the grade id at part 4
                            String[] parts = fileName.split("_");
                            // A name that splits into a, b, 3, c, 8 gives board 3 and grade 8; the
                            // loop stops at this first match.
                            this.gradeId = Integer.parseInt(parts[4]);
                            this.boardId = Integer.parseInt(parts[2]);
                            break;
                        }
                    }
                }
            }
        }

        // Request code 2 ties the permission callbacks back to this tap.
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 2, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        } else onClickActivateScreen();

    }

    private void onClickActivateScreen() {

        // The folder is checked again, so a missing profile folder always leads to the popup
        // naming the grade from the scanned folder.
        if (boardGradeDirPath == null || !(new File(boardGradeDirPath).exists())) {
            showPopup("You are currently not in class " + gradeId + ". Update your class to " + gradeId + " in order to view offline content.", "Product Activation", "Ok, I will do it");
        } else
            getProductivationKey(QuavodorApplication.getInstance().getNewProfileData().getBoardId(), QuavodorApplication.getInstance().getNewProfileData().getGradeId());
    }

    private void navigateToDashboard() {
        NewProfileData newProfileData = getAccountData();
        new AppNavigationManager().navigate(this, newProfileData);
    }

    /**
     * Capitalises the first letter, so "server down" shows as "Server down", then leaves for the
     * dashboard.
     */
    @Override
    public void onInternalServerError(String errorMsg, String apiTag) {
        errorMsg = Character.toUpperCase(errorMsg.charAt(0)) + errorMsg.substring(1);
        showShortToast(errorMsg);
        navigateToDashboard();
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String apiTag) {
        String errorMsg = jsonException.toString();
        errorMsg = Character.toUpperCase(errorMsg.charAt(0)) + errorMsg.substring(1);
        showShortToast(errorMsg);
        navigateToDashboard();
    }

    /**
     * Grant and denial both continue the same way, since onClickActivateScreen only checks the
     * content folder.
     */
    @Override
    public void permissionGranted(int requestCode) {
        if (requestCode == 2) {
            onClickActivateScreen();
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        if (requestCode == 2) {
            onClickActivateScreen();
        }
    }

    /**
     * Unlike the other two callbacks, this one does not check the request code.
     */
    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {
        onClickActivateScreen();

    }


    /**
     * Serializes every board's offline data version to JSON and posts it with the version of this
     * board and grade; the reply comes back under ACTIVATE_OFFLINE_PRODUCTS.
     */
    private void activateOfflineProducts(int boardId, int gradeId) {
        ArrayList<BoardData> boardDataList = FileManager.getInstance().getAllOfflineDataDataVersion();
        HashMap<String, String> hashMap = new HashMap<>();

        // serializeNulls keeps null fields as explicit keys, and disabling HTML escaping leaves
        // characters such as < and = unescaped in the sent JSON.
        Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        String json = gson.toJson(boardDataList);

        MLog.d("json", json);
        new UserManager(new UserApiParser(), this).activateOfflineProducts("ACTIVATE_OFFLINE_PRODUCTS", FileManager.getInstance().getOfflineDataDataVersionBoardGradeWise(boardId, gradeId), json);
    }


}
