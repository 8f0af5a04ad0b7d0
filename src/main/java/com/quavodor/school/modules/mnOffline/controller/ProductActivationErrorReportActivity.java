/*
 * Shows an offline product activation failure screen built from an OfflineError record read from
 * storage under the key "OfflineError". onCreate inflates the views, reads the record, turns each
 * non-empty error field into a "#5xx" code added to the on-screen message, and posts a JSON
 * feedback report of user, device, app and error details through UserManager. Two clickable text
 * spans either open an external error help page or raise a recommendation dialog. Confirming that
 * dialog deletes the stored record and closes the screen, and back press leads to the same dialog.
 * Results of the post return through onAPIResponse and the two error callbacks.
 */
package com.quavodor.school.modules.mnOffline.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.mnOffline.model.data.OfflineError;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/**
 * Receives the feedback post result as the UserManager listener. The permission callbacks below
 * are required by PermissionListener and do nothing here.
 */
public class ProductActivationErrorReportActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {
    private ProgressBar progressBar;
    private TextView tvContinueToDashboard, tvErrorReason, tvErroCodeMessage;
    /**
     * The whole string becomes one clickable span in setSpannableStyle, so changing the text
     * changes the tappable area with it.
     */
    private String continueToDashboard = "Continue to dashboard";
    private String errorReasons = "Possible reasons for this error";

    /**
     * Prefix that getOfflineActivationErrorData extends with codes. It is a field so onCreate can
     * display the result after the read.
     */
    String offlineErrorCodeMessage = "Activation Error ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        getOfflineActivationErrorData();
        setSpannableStyle();
        // Must run after getOfflineActivationErrorData, or the screen shows only the bare prefix
        // without any codes.
        tvErroCodeMessage.setText(offlineErrorCodeMessage);
    }

    @Override
    public void initUi() {
        // Called before setContentView so the layout is inflated in the chosen orientation.
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_product_activation_error_report);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tvContinueToDashboard = (TextView) findViewById(R.id.tvContinueToDashboard);
        tvErrorReason = (TextView) findViewById(R.id.tvErrorReason);
        tvErroCodeMessage = (TextView) findViewById(R.id.tvErroCodeMessage);
    }


    // TO GET ERROR DATA CLASS OBJECT AND FIND OUT THE ERROR CODE FROM THAT
    private void getOfflineActivationErrorData() {
        try {
            // A null result means no stored record: the message stays "Activation Error " and no
            // report is posted.
            OfflineError offlineError = (OfflineError) new UserManager().getDeSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "OfflineError");
            if (offlineError != null) {
                String md5Error = offlineError.getMd5Error();
                String product_key_file_missingError = offlineError.getProduct_key_file_missingError();
                String product_id_missingError = offlineError.getProduct_id_missingError();
                String data_versionError = offlineError.getData_versionError();
                String expiryError = offlineError.getExpiryError();
                String activationError = offlineError.getActivationError();
                String decryptionError = offlineError.getDecryptionError();

                // Each code starts as an empty string and is filled only when its field is
                // non-empty, so absent errors add nothing to the concatenation below.
                String md = "";
                if (!TextUtils.isEmpty(md5Error)) {
                    md = "#501";
                }

                String fileMissing = "";
                if (!TextUtils.isEmpty(product_key_file_missingError)) {
                    fileMissing = "#500";
                }

                String missingPID = "";
                if (!TextUtils.isEmpty(product_id_missingError)) {
                    missingPID = "#502";
                }

                String missingDataVersion = "";
                if (!TextUtils.isEmpty(data_versionError)) {
                    missingDataVersion = "#503";
                }

                String expired = "";
                if (!TextUtils.isEmpty(expiryError)) {
                    expired = "#504";
                }

                String activation = "";
                if (!TextUtils.isEmpty(activationError)) {
                    activation = "#505";
                }

                String decryption = "";
                if (!TextUtils.isEmpty(decryptionError)) {
                    decryption = "#506";
                }

                // Codes are joined without separators in a fixed order: #501, #500, #502 to #506.
                // For example, md5 and expiry errors give "Activation Error #501#504", and a
                // record with no non-empty fields leaves the prefix unchanged.
                offlineErrorCodeMessage = offlineErrorCodeMessage + md + fileMissing + missingPID + missingDataVersion + expired + activation + decryption;
                // The report is posted only when a record was read, and it carries the same set of
                // codes as keys.
                postErrorReportData(offlineError);

            }
        } catch (IOException e) {
            // On a read failure the exception is only logged, so the screen still opens with the
            // bare prefix and nothing is posted.
            e.printStackTrace();
        }

    }

    private void setSpannableStyle() {
        // Underline, click handling and colour all cover the full string, from index 0 to its
        // length.
        SpannableString content = new SpannableString(errorReasons);
        int length = errorReasons.length();
        content.setSpan(new UnderlineSpan(), 0, length, 0);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLink();
            }
        };

        content.setSpan(clickableSpan, 0, length, 0);
        content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, length, 0);
        // A transparent highlight stops the pressed span from showing a coloured background when
        // tapped.
        tvErrorReason.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and
        // onClick would never fire.
        tvErrorReason.setMovementMethod(LinkMovementMethod.getInstance());
        tvErrorReason.setText(content);


        SpannableString content1 = new SpannableString(continueToDashboard);
        int length1 = continueToDashboard.length();
        content1.setSpan(new UnderlineSpan(), 0, length1, 0);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                continueToDashboard();
            }
        };

        content1.setSpan(clickableSpan1, 0, length1, 0);
        // Gray marks the dashboard link apart from the blue error-reasons link above.
        content1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length1, 0);
        tvContinueToDashboard.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvContinueToDashboard.setMovementMethod(LinkMovementMethod.getInstance());
        tvContinueToDashboard.setText(content1);

    }

    /**
     * Despite the name, this leads only to the recommendation dialog. Leaving the screen happens
     * in the dialog's button handler.
     */
    private void continueToDashboard() {
        showRemoveSDCardAlert();
    }


    public void openLink() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.edtech.example/magickey-errors"));
        // NEW_TASK opens the viewer in its own task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception, such as there being no app able to handle the view intent, is
            // dropped, so the tap then does nothing.
            startActivity(i);
        } catch (Exception e) {
        }
    }

    private void showRemoveSDCardAlert() {
        String mess = "To avoid seeing this \"Error Screen\" again, we suggest you to remove the MagicKey (SD Card) till the error is resolved.";
        String title = "We Recommend";
        // Passes "OK" explicitly, although showPopup would fall back to "OK" for a null button
        // label anyway.
        showPopup(mess, title, "OK");
    }

    /**
     * A null title or message is simply not set on the dialog, and a null button label falls back
     * to "OK".
     */
    public void showPopup(String message, String title, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        String button1String = "OK";
        if (button != null) {
            button1String = button;
        }
        builder.setPositiveButton(button1String, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //removeing the deserilized object from the file once user acknownledge the error
                try {
                    // Reads the record again and deletes the file only when it still deserializes
                    // to a non-null object.
                    OfflineError offlineError = (OfflineError) new UserManager().getDeSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "OfflineError");
                    if (offlineError != null) {
                        new UserManager().cleanSerializedFile(QuavodorApplication.getInstance().getApplicationContext(), "OfflineError");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Dismisses and finishes even when the read or delete threw, so an IOException
                // never keeps the user on this screen.
                dialog.dismiss();
                finish();

            }
        });

        builder.show();
    }


    //TO SEND THE ERROR REPORT DATA TO THE SERVER AS A FEEDBACK
    private void postErrorReportData(OfflineError offlineError) {
        // The outer map ends up with four keys, userInfo, deviceInfo, appInfo and errorInfo, each
        // holding a flat string-to-string map.
        Map<String, HashMap<String, String>> metaData = getMetaData();
        HashMap<String, String> errorInfo = getErrorDetail(offlineError);
        metaData.put("errorInfo", errorInfo);
        // serializeNulls writes null map values, such as a null courseId, as JSON null instead of
        // dropping the key. disableHtmlEscaping keeps characters like '<' and '=' literal in the
        // error texts.
        String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(metaData);
        MLog.d("json", json);
        // Posted under the "FEEDBACK" tag with this activity as the listener, so the outcome
        // arrives in onAPIResponse or the error callbacks.
        new UserManager(new UserApiParser(), this).postErrorDetail("FEEDBACK", json);
    }

    private Map<String, HashMap<String, String>> getMetaData() {
        Map<String, HashMap<String, String>> metaData = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> userDetail = getUserDetail();
        HashMap<String, String> deviceDetail = getDeviceDetail();
        HashMap<String, String> appDetail = getAppDetail();
        metaData.put("userInfo", userDetail);
        metaData.put("deviceInfo", deviceDetail);
        metaData.put("appInfo", appDetail);
        return metaData;
    }


    /**
     * Keys are the numeric codes as strings, matching the on-screen codes without the '#'. For
     * example, a non-empty expiry error gives {"504": expiry text}, and a null record gives an
     * empty map.
     */
    private HashMap<String, String> getErrorDetail(OfflineError offlineError) {
        HashMap<String, String> errorDetail = new HashMap<String, String>();
        if (offlineError != null) {

            String md5Error = offlineError.getMd5Error();
            String product_key_file_missingError = offlineError.getProduct_key_file_missingError();
            String product_id_missingError = offlineError.getProduct_id_missingError();
            String data_versionError = offlineError.getData_versionError();
            String expiryError = offlineError.getExpiryError();
            String activationError = offlineError.getActivationError();
            String decryptionError = offlineError.getDecryptionError();

            if (!TextUtils.isEmpty(md5Error)) {
                errorDetail.put(String.valueOf(501), md5Error);
            }
            if (!TextUtils.isEmpty(product_key_file_missingError)) {
                errorDetail.put(String.valueOf(500), product_key_file_missingError);
            }
            if (!TextUtils.isEmpty(product_id_missingError)) {
                errorDetail.put(String.valueOf(502), product_id_missingError);

            }
            if (!TextUtils.isEmpty(data_versionError)) {
                errorDetail.put(String.valueOf(503), data_versionError);
            }

            if (!TextUtils.isEmpty(expiryError)) {
                errorDetail.put(String.valueOf(504), expiryError);
            }
            if (!TextUtils.isEmpty(activationError)) {
                errorDetail.put(String.valueOf(505), activationError);
            }
            if (!TextUtils.isEmpty(decryptionError)) {
                errorDetail.put(String.valueOf(506), decryptionError);
            }

        }
        return errorDetail;
    }

    private HashMap<String, String> getUserDetail() {
        HashMap<String, String> userMap = new HashMap<String, String>();
        NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (userProfileData != null) {
            // Appending "" turns null getter values into the text "null". courseId is stored as
            // returned, so it can become JSON null.
            userMap.put("userId", userProfileData.getUserId() + "");
            userMap.put("boardId", userProfileData.getBoardId() + "");
            userMap.put("gradeId", userProfileData.getGradeId() + "");
            userMap.put("courseId", QuavodorApplication.getInstance().getCourseId());
        }
        // Both blocks use the same null check, so without a profile the map is empty and userInfo
        // serializes as {}.
        if (userProfileData != null) {
            userMap.put("email", userProfileData.getEmail() + "");
            userMap.put("mobileNumber", userProfileData.getMobileNumber() + "");
            userMap.put("userFirstName", userProfileData.getFirstName() + "");
            userMap.put("userLastName", userProfileData.getLastName() + "");
        }
        return userMap;
    }

    private HashMap<String, String> getDeviceDetail() {
        HashMap<String, String> deviceMap = new HashMap<String, String>();
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND + "";
        String product = Build.PRODUCT + "";
        String model = Build.MODEL + "";
        String androidOsVersion = Build.VERSION.RELEASE;
        String androidSdkVersion = Build.VERSION.SDK_INT + "";

        // Appending "" here makes a null manufacturer the text "null"; androidOsVersion is stored
        // as returned.
        deviceMap.put("manufacturer", manufacturer + "");
        deviceMap.put("brand", brand);
        deviceMap.put("product", product);
        deviceMap.put("model", model);
        deviceMap.put("androidOsVersion", androidOsVersion);
        deviceMap.put("androidSdkVersion", androidSdkVersion);

        // Free-space entries are added only on API 18 and up, so older devices send deviceInfo
        // without these three keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String builtIn = Utils.convertBytesToHumanReadable(Utils.getFreeInternalMemory());
            String removable = Utils.convertBytesToHumanReadable
                    (Utils.getFreeExternalMemory());
            String system = Utils.convertBytesToHumanReadable
                    (Utils.getFreeSystemMemory());

            deviceMap.put("Free space Built-In", builtIn);
            deviceMap.put("Free space Removable", removable);
            deviceMap.put("Free space System", system);

        }
        // Stays "NA" for any connection type other than the two matched below, including no
        // connection at all.
        String netConnection = "NA";
        // 0 is Wi-Fi, 1 is mobile data
        switch (NetworkUtils.getConnectionType(this)) {
            case NetworkUtils.TYPE_WIFI:
                netConnection = "WIFI";
                break;
            case NetworkUtils.TYPE_MOBILE:
                netConnection = "MOBILE_DATA";
                break;
        }
        deviceMap.put("netConnection", netConnection);
        // Appending "" makes null results from these helpers the text "null" rather than JSON
        // null.
        deviceMap.put("networkType", NetworkUtils.getNetworkType(this) + "");
        deviceMap.put("carrier", NetworkUtils.getCarrierName(this) + "");
        return deviceMap;
    }


    private HashMap<String, String> getAppDetail() {
        HashMap<String, String> appMap = new HashMap<String, String>();
        String appVersion = Utils.getAppVersionName(this);
        appMap.put("appVersion", appVersion);
        String packageName = this.getPackageName();
        appMap.put("appId", packageName);
        int versionCode = Utils.getAppVersionCode(this);
        // The integer version code is stored as its decimal string because every value in these
        // maps is a string.
        appMap.put("appVersionCode", versionCode + "");
        return appMap;
    }


    private void showProgressbar() {
        // Guards the case where the view is looked up before setContentView or is absent from the
        // layout.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void onClickView(View view) {
        // Dispatches by view id. ACTION_DIAL only opens the dialer with the number filled in; the
        // user still places the call.
        if (view.getId() == R.id.btnCallNow) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+915550100000"));
            startActivity(intent);
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String API_TAG) {
        // A null response skips all handling, and the progress bar is still hidden at the end.
        if (appData != null) {
            try {
                if (appData.isSucceeded()) {
                    // On success the only step is this check: a null tag throws, which the catch
                    // below handles by hiding the progress bar.
                    Objects.requireNonNull(API_TAG);
                } else {
                    // Failed responses go to the shared error handling in BaseActivity.
                    handleCommonErrors(appData);
                }
            } catch (Exception e) {
                hideProgressbar();
            }
        }
        hideProgressbar();
    }

    private void hideProgressbar() {
    }

    @Override
    public void onInternalServerError(String tag, String message) {
        // Shows the tag with its first letter upper-cased. This requires a non-empty tag, since
        // charAt(0) throws on an empty string.
        showShortToast(Character.toUpperCase(tag.charAt(0)) + tag.substring(1));
    }


    @Override
    public void onBackPressed() {
        // Back does not close the screen. It raises the recommendation dialog, whose button
        // removes the record and then finishes.
        continueToDashboard();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String API_TAG) {
        // Same capitalisation as above, applied to the exception's toString text.
        showShortToast(Character.toUpperCase(exception.toString().charAt(0)) +
                exception.toString().substring(1));
    }

    @Override
    public void permissionGranted(int requestCode) {

    }

    @Override
    public void permissionDenied(int requestCode) {

    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {

    }
}
