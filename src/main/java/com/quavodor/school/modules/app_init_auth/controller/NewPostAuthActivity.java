/*
 * Runs the chain of server calls that loads a signed-in user's profile, purchases, courses and
 * subjects, then opens the next screen. Each call is started with this activity as listener, and
 * onAPIResponse uses the returned tag to start the next step, so the steps run strictly one after
 * another: profile, micro products, purchased products, order history, board-grade courses, course
 * map, missing courses, subjects, and for offline users product activation and card subjects. The
 * missing-course fields are filled by prepareCourseData and read later by getSubjects, so that
 * order must hold. A server or parsing error shows the retry view, and onClickView starts the
 * chain again from the profile call.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.mnOffline.model.data.BoardData;
import com.quavodor.school.modules.mnOffline.model.data.ProductAccessData;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.purchase.model.parser.PurchaseParser;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NewPostAuthActivity extends BaseActivity implements OnAPIResponseListener {

    private LottieAnimationView animationView;
    private TextView btnRetry;
    private RelativeLayout llNoResultFound;
    /**
     * Chooses the first call in getData; both recognised values start with the profile call, and
     * any other value starts nothing.
     */
    private String requestTag = "NEW_USER_PROFILE_TAG";
    private String missingCourseIds = ",";/*leading comma separates these ids when appended to the course id list*/
    /**
     * Course ids that the user can access but that are not in the stored course list; cleared and
     * refilled by prepareCourseData on each pass.
     */
    ArrayList<String> missingCourseIdsList = new ArrayList<>();

    /**
     * The loader animation is set here but only played from onResume, which runs after onCreate;
     * getData is started before the screen is visible.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(bundle);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_new_post_auth);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.setAnimation("lottie/loader_anim.json");
        btnRetry = (TextView) findViewById(R.id.btnRetry);
        llNoResultFound = (RelativeLayout) findViewById(R.id.rlNoResultFound);
        makeStatusBarDim();
        getIntentValues();
        getData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        animationView.cancelAnimation();
    }

    /**
     * Restarts the loader that onPause cancelled, and makes retry clickable again in case a retry
     * was interrupted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        animationView.playAnimation();
        btnRetry.setClickable(true);
    }

    /**
     * Without extras the field keeps its default tag, so the profile chain still runs.
     */
    private void getIntentValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        requestTag = bundle.getString("REQUEST_TAG", "NEW_USER_PROFILE_TAG");

    }

    private void getData() {
        switch (requestTag) {
            case "profile":
                getProfileData();
                break;
            case "NEW_USER_PROFILE_TAG":
                getProfileData();
                break;
        }
    }

    /**
     * Reads the user id from the app-wide profile object, which must already be set before this
     * screen opens; the response arrives under NEW_USER_PROFILE_TAG.
     */
    private void getProfileData() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        AuthManager authManager = new AuthManager(new AuthParser(), this);
        authManager.getUserProfileData("NEW_USER_PROFILE_TAG", newProfileData.getUserId());
    }

    /**
     * The user id is turned into a string by prefixing an empty string; the response comes back as
     * PURCHASE_ORDER_SEARCH_API.
     */
    private void getPurchaseOrderHistory() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.doPurchaseApiOrderSearch("PURCHASE_ORDER_SEARCH_API", "" + newProfileData.getUserId());
    }

    /**
     * Single dispatch point for every call in the chain: each case does its work for one response
     * and starts the next call, so adding a step means adding a case here and having the previous
     * case start it.
     */
    @Override
    public void onAPIResponse(final AppData appData, String apiName) {

        hideProgressDialog();
        btnRetry.setClickable(true);
        AccountManager accountManager;
        // On failure only two tags still move on to the next screen: a failed card-subjects call
        // goes straight to navigation, and a failed activation is recorded as activated before
        // navigating. Any other failure stops the chain after the common error handling.
        if (appData == null || !appData.isSucceeded()) {

            if (apiName == "SDCARD_SUBJECTS_CALL") {
                navigateToDashboard();
                this.finish();
            } else {
                handleCommonErrors(appData);
                if (apiName == "ACTIVATE_OFFLINE_PRODUCTS") {
                    SharedPrefUtils.setProductActivated(true);
                    OfflineUtils.isValidOfflineUser = false;
                    navigateToDashboard();
                    this.finish();
                }
            }
            return;
        }

        switch (apiName) {
            // The profile is loaded, so the user can be registered for tracking before product
            // data is fetched.
            case "NEW_USER_PROFILE_TAG":
                QuavodorApplication.getInstance().initWebEngageUser();

                PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(), this);
                purchaseManager.getAllMicroProducts("GET_ALL_MICRO_PRODUCTS");

                break;

            case "GET_ALL_MICRO_PRODUCTS":
                accountManager = new AccountManager(new UserApiParser(), this);
                accountManager.getPurchaseProduct("get_purchase_product_list", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
                break;

            case "get_purchase_product_list":
                getPurchaseOrderHistory();
                break;

            // The order history sets the foundation course details on the profile before course
            // ids are requested, since the later steps read from that stored profile.
            case "PURCHASE_ORDER_SEARCH_API":
                accountManager = new AccountManager();
                accountManager.syncMobileConfig(null);
                handlePurchaseOrderData(appData);
                getCourseData();

                break;

            // Stores the returned courses first, because getBoardGradeCourseMapData may fall back
            // to the stored course list.
            case "BOARD_GRADE_COURSEID_API":
                setCourseData(appData);
                getBoardGradeCourseMapData();
                break;

            // Missing courses are added to local storage when present, but subjects are requested
            // either way.
            case "BOARD_GRADE_COURSEID_MISSING_API":
                if (appData.getData() != null) {
                    accountManager = new AccountManager();
                    accountManager.addMissingCourseData((List) appData.getData());
                }
                getSubjects();
                break;


            // Subjects are saved first; only users flagged for offline activation go through the
            // activation step, and all others go straight to the next screen.
            case "COMPLETE_SUBJECT_API":
                handleSubjectsData();
                if (OfflineUtils.isNavigateToOfflineProdctActivation()) {
                    getProductActivationKey();
                } else {
                    navigateToDashboard();
                    this.finish();
                }
                break;

            case "SDCARD_SUBJECTS_CALL":
                accountManager = new AccountManager();
                OfflineUtils.validateUser();
                accountManager.setSubjectData();
                navigateToDashboard();
                this.finish();
                break;

            // Tracking runs off the main thread; the product is then marked activated and the
            // offline user check is redone before the card subjects are fetched.
            case "ACTIVATE_OFFLINE_PRODUCTS":
                QuavodorApplication.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        sendWebEngageTracking(appData);
                    }
                });
                SharedPrefUtils.setProductActivated(true);

                OfflineUtils.isValidOfflineUser = false;
                OfflineUtils.validateUser();

                getSdcardSubjectsTextbooks();
                break;

            case "BOARD_GRADE_COURSEID_MAP_API":
                makeSubjectData();
                break;

            default:
                break;
        }
    }


    /**
     * Resets the missing-course state, then for grade ids above 10 compares the user's product
     * access list with the stored courses. For grade ids of 10 or below the list stays empty, so
     * makeSubjectData goes straight to getSubjects.
     */
    private void prepareCourseData() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        missingCourseIdsList.clear();
        missingCourseIds = ",";
        if (newProfileData.getGradeId() <= 10) {
            return;
        }
        AccountManager accountManager = new AccountManager();
        HashMap<String, CourseData> courseIdHashMap = new HashMap<>();
        List<CourseData> courseIds = accountManager.getCourseIdList();
        courseIdHashMap.clear();
        for (CourseData courseData : (ArrayList<CourseData>) courseIds) {
            courseIdHashMap.put(courseData.getCourseId(), courseData);
        }
        checkForMissingCourse(courseIdHashMap);
    }

    /**
     * Looks up each accessed course id, turned into a string, in the map of stored courses. For
     * example, if access lists 3, 12 and 15 and only 3 is stored, the list becomes 12 and 15, and
     * the field becomes ",12,15".
     */
    private void checkForMissingCourse(HashMap<String, CourseData> courseIdHashMap) {
        //check in productAccessIds if that is available or not
        ProductManager productManager = new ProductManager();
        List<ProductAccessData> productAccessDataList = productManager.getProductAccessList();

        CourseData courseData;

        for (ProductAccessData productAccessData : productAccessDataList) {
            courseData = courseIdHashMap.get("" + productAccessData.getCourseId());
            if (courseData == null) {
                missingCourseIdsList.add("" + productAccessData.getCourseId());
            }
        }

        if (missingCourseIdsList.size() > 0) {
            missingCourseIds = missingCourseIds + TextUtils.join(",", missingCourseIdsList);
        }

    }

    /**
     * Saves the subject data held by the account manager after the subject call succeeds.
     */
    private void handleSubjectsData() {
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.setSubjectData();
    }


    /**
     * Revalidates the offline user and records that data fetching is done before handing the
     * stored profile to the navigation manager, which chooses the target screen.
     */
    private void navigateToDashboard() {
        OfflineUtils.validateUser();
        SharedPrefUtils.setDataFetchStatus(true);
        AppNavigationManager navigationManager = new AppNavigationManager();
        navigationManager.navigate(this, QuavodorApplication.getInstance().getNewProfileData());
    }

    /**
     * Stops the loader and shows the retry button and no-result view; the chain waits until
     * onClickView restarts it.
     */
    @Override
    public void onInternalServerError(String errorMessage, String apiTag) {
        hideProgressDialog();
        showLongToast(errorMessage);

        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        llNoResultFound.setVisibility(View.VISIBLE);
        btnRetry.setClickable(true);
    }


    @Override
    public void onAPIParsingException(JSONException ex, String apiTag) {
        // Handled as a server error, with the exception's message.
        onInternalServerError(ex.getMessage(), apiTag);
    }

    /**
     * Stores the board-grade course list only when the response carries data; an empty response
     * leaves stored courses as they were.
     */
    private void setCourseData(AppData appData) {
        List<CourseData> courseDataList = new ArrayList<>();
        if (appData.getData() != null) {
            courseDataList = (List<CourseData>) appData.getData();
            AccountManager accountManager = new AccountManager();
            accountManager.createUpdateCourseData(courseDataList);
        }
    }

    /**
     * When prepareCourseData finds missing ids, their details are fetched first and getSubjects
     * runs from that response; otherwise subjects are requested now.
     */
    private void makeSubjectData() {
        //get missing
        prepareCourseData();
        if (missingCourseIdsList.size() > 0) {
            getMissingCoursesData();
        } else {
            getSubjects();
        }
    }

    /**
     * Clears the listing table before the subject call, then appends the missing-course string to
     * the stored ids. For example, stored "3,4" and missing ",12,15" give "3,4,12,15"; with
     * nothing missing the field is still ",", so "3,4," is sent.
     */
    private void getSubjects() {
        QuavodorApplication.getInstance().getHelper().clearListingTable();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();

        String courseIds = getCourseIds();
        courseIds = courseIds + this.missingCourseIds;


        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.doSubjectApiDataCall("COMPLETE_SUBJECT_API", newProfileData.getBoardId(), newProfileData.getGradeId(), courseIds);
    }

    /**
     * Sends the missing-id string as built, including its leading comma, for example ",12,15".
     */
    private void getMissingCoursesData() {
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.getCourseIds("BOARD_GRADE_COURSEID_MISSING_API", missingCourseIds);
    }

    /**
     * Joins the stored course ids, removing repeats while keeping the first order: stored 3, 4, 3
     * give "3,4". An empty list gives "".
     */
    private String getCourseIds() {
        String courseIds = "";
        AccountManager accountManager = new AccountManager();
        List<CourseData> courseDataList = accountManager.getCourseIdList();

        ArrayList<String> arrayList = new ArrayList<>();
        if (courseDataList.size() > 0) {
            for (CourseData courseData : courseDataList) {
                if (!arrayList.contains(courseData.getCourseId())) {
                    arrayList.add(courseData.getCourseId());
                }
            }
            courseIds = TextUtils.join(",", arrayList);
        }

        return courseIds;
    }

    /**
     * The order-history array is turned into a course-detail string; with no data the empty string
     * is stored, so earlier foundation details are overwritten.
     */
    private void handlePurchaseOrderData(AppData appData) {
        String courseDetails = "";
        if (appData.getData() != null) {
            AccountManager accountManager = new AccountManager();
            JSONArray jsonArray = (JSONArray) appData.getData();
            courseDetails = accountManager.getBoardGradeCourseIdDetails(jsonArray);
        }


        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        newProfileData.setFoundationCourseDetails(courseDetails);
        AuthManager authManager = new AuthManager();
        authManager.updateUserProfile(newProfileData);

    }

    /**
     * Requests the courses for the profile's board and grade with an empty extra course-id
     * argument.
     */
    private void getCourseData() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.doBoardGradeCourseIds("BOARD_GRADE_COURSEID_API", newProfileData.getBoardId(), newProfileData.getGradeId(), "");
    }

    /**
     * Prefers the paid course ids from local products; only when that string is empty does it fall
     * back to all stored course ids.
     */
    private void getBoardGradeCourseMapData() {
        String courseIds = "";
        ProductManager productManager = new ProductManager();
        courseIds = productManager.getAllPaidCourseIds();

        if (TextUtils.isEmpty(courseIds))
            courseIds = getCourseIds();
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.getBoardGradeCourseMap("BOARD_GRADE_COURSEID_MAP_API", courseIds);


    }


    /**
     * Retry handler: shows the loader again and makes the button unclickable until a response or
     * onResume, so repeated taps do not start the chain twice.
     */
    public void onClickView(View v) {
        animationView.playAnimation();
        animationView.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        llNoResultFound.setVisibility(View.GONE);
        btnRetry.setClickable(false);
        getData();
    }

    /**
     * Uses the profile's board and grade when their data folder exists. Otherwise it scans the
     * offline root for the first folder whose name contains "offline_c_" and takes parts split by
     * "_": for "offline_c_2_x_7", index 2 gives board 2 and index 4 gives grade 7.
     */
    private void getProductActivationKey() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        int gradeId = newProfileData.getGradeId();
        int boardId = newProfileData.getBoardId();

        FileManager fileManager = FileManager.getInstance();
        String gradeDirPath = fileManager.getBoardGradeDirPath(boardId, gradeId);
        File gradeFile = new File(gradeDirPath);

        if (!gradeFile.exists()) {
            //try to get new board and grade from offline data
            File dir = new File(fileManager.getRootDir().getPath());
            File[] subdir = dir.listFiles();

            for (int i = 0; i < subdir.length; i++) {
                if (subdir[i].isDirectory()) {
                    String folderName = subdir[i].getName();
                    if (folderName.contains("offline_c_")) {
                        String[] parts = folderName.split("_");
                        gradeId = Integer.parseInt(parts[4]);
                        boardId = Integer.parseInt(parts[2]);
                        break;
                    }
                }
            }
        }

        setOfflineDataVersion(boardId, gradeId);
        activateOfflineProducts(boardId, gradeId);

    }

    /**
     * Records the offline data version against the locally stored product for that board and
     * grade; nothing is updated if no such product exists.
     */
    private void setOfflineDataVersion(int boardId, int gradeId) {
        FileManager fileManager = FileManager.getInstance();
        String offlineDataDataVersion = fileManager.getOfflineDataDataVersion();

        ProductManager productManager = new ProductManager();
        PurchaseDetailData productsDetail = productManager.geProductsBoardGradeWise(boardId, gradeId);
        if (productsDetail != null) {
            new ProductManager().updateOfflineProduct(boardId, gradeId, productsDetail.getProductId(), productsDetail.getAlohaKey(), offlineDataDataVersion);
        }

    }

    /**
     * With no offline board data there is nothing to activate, so it navigates and finishes.
     * Otherwise the board list is sent as JSON, with nulls kept and HTML characters left
     * unescaped, along with the data version for the chosen board and grade.
     */
    private void activateOfflineProducts(final int boardId, final int gradeId) {


        ArrayList<BoardData> boardDataList = FileManager.getInstance().getAllOfflineDataDataVersion();

        if (boardDataList == null || boardDataList.isEmpty()) {
            navigateToDashboard();
            this.finish();
            return;
        }
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .disableHtmlEscaping()
                .create();
        String json = gson.toJson(boardDataList);
        MLog.d("json", json);


        UserManager userManager = new UserManager(new UserApiParser(), this);
        userManager.activateOfflineProducts("ACTIVATE_OFFLINE_PRODUCTS", FileManager.getInstance().getOfflineDataDataVersionBoardGradeWise(boardId, gradeId), json);
    }

    /**
     * Sends one tracking event per card course. Board and grade strings are parsed as integers,
     * and a positive error code in the response marks the event as an error with that code;
     * otherwise it is marked activated.
     */
    private void sendWebEngageTracking(AppData appData) {
        ArrayList<BoardData> boardDataList = FileManager.getInstance().getSdCourse();
        if (boardDataList == null || boardDataList.isEmpty()) {
            return;
        }
        for (BoardData boardData : boardDataList) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("Board", Integer.parseInt(boardData.getCurriculum()));
            properties.put("Grade", Integer.parseInt(boardData.getGrade()));
            if (appData.getErrorCode() > 0) {
                properties.put("ErrorCode", appData.getErrorCode());
                properties.put("Status", "error");
            } else {
                properties.put("Status", "activated");
            }

            properties.put("CourseId", "" + boardData.getCourseId());
            AccountManager accountManager = new AccountManager();
            String courseName = accountManager.getCourseNameById(boardData.getCourseId());
            properties.put("Course_Name", courseName);

            Utils.trackWebEngageEvent("Activate SuperTab", properties);

        }
    }

    /**
     * Requests subjects for the stored course ids only, without the missing-course suffix that
     * getSubjects adds; the response is handled as SDCARD_SUBJECTS_CALL.
     */
    private void getSdcardSubjectsTextbooks() {
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();

        String courseIds = getCourseIds();
        accountManager.doSubjectApiDataCall("SDCARD_SUBJECTS_CALL", newProfileData.getBoardId(), newProfileData.getGradeId(), courseIds);

    }

}
