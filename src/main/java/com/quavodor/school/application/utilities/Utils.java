/*
 * Collects static helpers that the rest of the app calls directly; apart from the
 * SharedPreferences entry for the upgrade ad id, nothing here keeps state. The parse methods
 * return a default chosen by the caller instead of throwing, so parsers such as
 * VersionUpgradeParser can read loose server JSON. Helpers that need the profile, purchase config
 * or chat config read them from the QuavodorApplication singleton, and they give false while the
 * profile is missing. Date helpers read server text in the server's zone and build month bounds in
 * the device's zone. The WebEngage, Firebase and Facebook calls catch and print their exceptions.
 */
package com.quavodor.school.application.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.facebook.Session;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.CountryDetails;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.purchase.controller.ShowPaymentOptionBottomSheet;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.quavodor.school.utils.CommonUtils;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.squareup.picasso.Picasso;
import com.webengage.sdk.android.WebEngage;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static helpers shared by the whole app: lenient parsing of server values, device and network
 * details, keyboard handling, dates, and the analytics calls (WebEngage, Firebase).
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Server dates come as "yyyy-MM-dd HH:mm:ss" in the server's time zone.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Used by convertyyyyMMdd_HHMMSSintoDate so that a server time text maps to the same instant
     * on every device, whatever the device's own zone.
     */
    private static final String SERVER_TIME_ZONE = "Asia/Kolkata";

    /**
     * Request tags whose POST is queued even when the connectivity check fails.
     */
    private static final String[] OFFLINE_CHECK_BYPASS_TAGS = {"req_tag_logout", "logout_tag"};

    // ---------------------------------------------------------------- parsing

    /**
     * Returns the number in value, or defaultValue when value is null, blank or not a number.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // trim lets " 12 " read as 12. "12.0", "" and values beyond the int range throw, which
            // gives defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Follows the same rules as parseInt over the long range, so "9999999999", which overflows int
     * and gives parseInt's default, is read here.
     */
    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            float parsed = Float.parseFloat(value.trim());
            // The text "NaN" parses without error, so it is mapped to defaultValue here.
            // Infinities pass through.
            return Float.isNaN(parsed) ? defaultValue : parsed;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            double parsed = Double.parseDouble(value.trim());
            return Double.isNaN(parsed) ? defaultValue : parsed;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "true"/"1" give true and "false"/"0" give false, in any case; anything else gives
     * defaultValue.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String trimmed = value.trim();
        if (trimmed.equalsIgnoreCase("true") || trimmed.equals("1")) {
            return true;
        }
        if (trimmed.equalsIgnoreCase("false") || trimmed.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Returns value, or defaultValue when value is null, empty or the text "null" that
     * JSONObject.optString gives for a JSON null.
     */
    public static String parseString(String value, String defaultValue) {
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("null")) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Same as parseString(value, ""), so it never returns null.
     */
    public static String parseString(String value) {
        return parseString(value, "");
    }

    /**
     * Copies the "error" object of a failed response (code and message) into appData.
     */
    public static void handleFailure(JSONObject jsonObject, AppData appData) {
        // A null jsonObject is allowed and gives code 0 with a null message.
        JSONObject error = jsonObject == null ? null : jsonObject.optJSONObject("error");
        if (error != null) {
            // For {"error":{"code":5,"message":"x"}} this sets code 5 and message "x". Missing
            // fields give 0 and an empty string.
            appData.setErrorCode(error.optInt("code"));
            appData.setErrorMessage(error.optString("message"));
        } else {
            appData.setErrorCode(0);
            // Without an error object, the top-level "message" is used, passed through parseString
            // so that "" and "null" become null.
            appData.setErrorMessage(jsonObject == null ? null : parseString(jsonObject.optString("message"), null));
        }
    }

    /**
     * A response whose error code is SESSION_OUT means the server no longer knows this session.
     * Anything that is not such a JSON object is not an expired session.
     */
    public static boolean isSessionExpired(String response) {
        // Only text that starts like a JSON object is parsed, so HTML pages and plain text are
        // rejected without parsing.
        if (TextUtils.isEmpty(response) || !response.trim().startsWith("{")) {
            return false;
        }
        try {
            JSONObject error = new JSONObject(response).optJSONObject("error");
            return error != null
                    && error.optInt("code") == CommonConstants.API_CALL_RESULT.SESSION_OUT.getCode();
        } catch (Exception e) {
            // Any parse failure counts as not expired.
            return false;
        }
    }

    public static boolean byPassOfflineCheck(String requestTag) {
        if (requestTag == null) {
            return false;
        }
        for (String tag : OFFLINE_CHECK_BYPASS_TAGS) {
            // Case-insensitive, so "LOGOUT_TAG" also matches. A null tag never does.
            if (tag.equalsIgnoreCase(requestTag)) {
                return true;
            }
        }
        return false;
    }

    public static String makeFirstCharCapital(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Only the first character changes, using the default locale, so "hELLO" becomes "HELLO".
        // Null and empty text are returned unchanged.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // ---------------------------------------------------------------- network and device

    public static boolean isInternetConnected(Context context) {
        // A null context falls back to the application context, so callers without an Activity may
        // pass null.
        if (context == null) {
            context = QuavodorApplication.getInstance().getApplicationContext();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Reads only the state of the active network and sends nothing, so a connected network
        // with no route to the server still gives true.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        // Runs the same check as isInternetConnected, including the fallback for a null context.
        return isInternetConnected(context);
    }

    /**
     * "WIFI", "MOBILE" (with its subtype, e.g. "MOBILE LTE") or another type name for the active
     * network, or "NA" with no network.
     */
    public static String getAvailableNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NA";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name comes from NetworkInfo; when it is empty, plain "MOBILE" is
            // returned.
            return TextUtils.isEmpty(networkInfo.getSubtypeName()) ? "MOBILE" : "MOBILE " + networkInfo.getSubtypeName();
        }
        // Any other network type returns its type name from NetworkInfo.
        return TextUtils.isEmpty(networkInfo.getTypeName()) ? "NA" : networkInfo.getTypeName();
    }

    /**
     * Default headers of every API request: app id, version and device id.
     */
    public static Map<String, String> getApiRequestHeader(Context context) {
        // A new map on each call, so a caller may add its own headers without touching other
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put(CommonConstants.API_PARAM_APP_ID, context.getPackageName());
        headers.put(CommonConstants.API_PARAM_APP_VER, getAppVersionName(context));
        headers.put("appVersionCode", "" + getAppVersionCode(context));
        // String concatenation turns a null device id into the text "null" rather than a null
        // header value.
        headers.put("deviceId", "" + getDeviceId(context));
        headers.put("requestSource", "android");
        return headers;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int version code of the installed package. 0 comes back only when the package
            // manager cannot find this package.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return CommonUtils.getUniqueDeviceId(context);
    }

    /**
     * Reads only Build fields. The manufacturer must match ignoring case, and the upper-cased
     * model must contain "TB".
     */
    public static boolean isThis7InchLenovoTab() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("LENOVO")
                && Build.MODEL != null && Build.MODEL.toUpperCase(Locale.ENGLISH).contains("TB");
    }

    /**
     * Builds for NUU phones carry the "nuu_mobile_build" flag in the manifest meta-data.
     */
    public static boolean isNuuMobileBuild(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, and any failed lookup also gives
            // false.
            return metaData != null && metaData.getBoolean("nuu_mobile_build", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Device details sent with internal tracking as metaData.
     */
    public static Map<String, HashMap<String, String>> getMetaData() {
        // Takes the application context from the singleton, so no context argument is needed. The
        // network type is read fresh on each call.
        Context context = QuavodorApplication.getInstance().getApplicationContext();
        Map<String, HashMap<String, String>> meta = new HashMap<>();
        HashMap<String, String> device = new HashMap<>();
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("osVersion", Build.VERSION.RELEASE);
        device.put("sdk", "" + Build.VERSION.SDK_INT);
        device.put("deviceId", "" + getDeviceId(context));
        meta.put("device", device);
        HashMap<String, String> app = new HashMap<>();
        app.put("appId", context.getPackageName());
        app.put("appVersion", getAppVersionName(context));
        app.put("appVersionCode", "" + getAppVersionCode(context));
        app.put("networkType", getAvailableNetworkType(context));
        meta.put("app", app);
        return meta;
    }

    public static ArrayList<String> getGoogleAccountEmails(Context context) {
        ArrayList<String> emails = new ArrayList<>();
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            for (Account account : accounts) {
                // An account name seen twice is added once. Without the accounts permission the
                // SecurityException is logged and the empty list is returned.
                if (!emails.contains(account.name)) {
                    emails.add(account.name);
                }
            }
        } catch (SecurityException e) {
            MLog.e(TAG, "no permission to read accounts");
        }
        return emails;
    }

    /**
     * Countries with their ISD codes, sorted by name, from the phone number metadata.
     */
    public static List<CountryDetails> getCountryDetails(Context context) {
        List<CountryDetails> countries = new ArrayList<>();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            CountryDetails countryDetails = new CountryDetails();
            countryDetails.setCountryCode(region);
            // Region codes come from the phone number library. Each entry stores the English
            // display name and "+" followed by the calling code, so "IN" gives "+91".
            countryDetails.setCountryName(new Locale("", region).getDisplayCountry(Locale.ENGLISH));
            countryDetails.setCountryDialCode("+" + phoneNumberUtil.getCountryCodeForRegion(region));
            countries.add(countryDetails);
        }
        Collections.sort(countries, new Comparator<CountryDetails>() {
            @Override
            public int compare(CountryDetails first, CountryDetails second) {
                // Orders entries by English name ignoring case, so capitalisation does not change
                // their place.
                return first.getCountryName().compareToIgnoreCase(second.getCountryName());
            }
        });
        return countries;
    }

    public static long getFreeInternalMemory() {
        return getFreeSpace(Environment.getDataDirectory());
    }

    public static long getFreeExternalMemory() {
        return getFreeSpace(Environment.getExternalStorageDirectory());
    }

    public static long getFreeSystemMemory() {
        return getFreeSpace(Environment.getRootDirectory());
    }

    private static long getFreeSpace(File path) {
        try {
            StatFs statFs = new StatFs(path.getPath());
            // Free bytes are available blocks times block size. Any failure returns 0, so 0 means
            // either no space or unknown.
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * For example 1536 gives "1.5 KB".
     */
    public static String convertBytesToHumanReadable(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // exp is the whole power of 1024 that fits. For 5000000 the base-1024 log is about 2.2, so
        // exp is 2, and 5000000 / 1048576 ≈ 4.77 prints as "4.8 MB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        // The letter at exp - 1 picks K, M, G, T, P or E. Locale.ENGLISH keeps the decimal
        // separator a dot.
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * Returns the file path behind a content or file uri, or null when it has none.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path. Any other uri is asked for its DATA column through
        // the content resolver.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider lacks the column, and the catch
                // below turns that into null. The finally block always closes the cursor.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
        return CommonUtils.decodeSampledBitmapFromFile(pathName, reqWidth, reqHeight);
    }

    public static int convertDpToPixel(float dp, Context context) {
        return CommonUtils.convertDpToPixel(dp, context);
    }

    /**
     * PendingIntent flags with FLAG_IMMUTABLE added, as Android 12 requires. -1 means no other flag.
     */
    public static int getImmutableFlag(int flag) {
        // Below API 23 the immutable flag is left out, so there -1 gives 0.
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // For example, FLAG_UPDATE_CURRENT comes back as FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, and
        // -1 comes back as FLAG_IMMUTABLE alone.
        return flag == -1 ? immutable : flag | immutable;
    }

    // ---------------------------------------------------------------- screens

    public static void hideKeyboardOnLeavingScreen(Activity activity, View view) {
        if (view != null) {
            // A null view does nothing. Otherwise the view's window token says which window loses
            // the keyboard.
            hideKeyboardOnLeavingScreen(activity, view.getWindowToken());
        }
    }

    public static void hideKeyboardOnLeavingScreen(Activity activity, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token, such as from a view not attached to a window, does nothing.
        if (inputMethodManager != null && windowToken != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideKeyboardOnLoadingScreen(Activity activity) {
        // Takes effect whenever the window gains input focus, keeping the keyboard hidden at that
        // point.
        activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // This is a toggle: if the keyboard is already showing, the call hides it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void fetchImageFromNetwork(String imageUrl, ImageView imageView) {
        // The text "null" is skipped like an empty url, the same way parseString treats JSON
        // nulls.
        if (imageView == null || TextUtils.isEmpty(imageUrl) || imageUrl.equalsIgnoreCase("null")) {
            return;
        }
        // The load is asynchronous; Picasso sets the image into imageView when it arrives.
        Picasso.with(imageView.getContext()).load(imageUrl).into(imageView);
    }

    /**
     * Opens the store page of packageName, in the Play Store app when there is one, else in the
     * browser.
     */
    public static void showInMarket(Context context, String packageName) {
        try {
            // A market: uri needs an installed store app. NEW_TASK lets context be a non-Activity
            // context such as the application.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Web fallback for when no app handles market: uris. If nothing handles this either,
            // the exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        showInMarket(context, packageName);
    }

    public static void email(Context context, String subject, String body) {
        // A mailto: uri with no address leaves the recipient to the user and limits the chooser to
        // mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            MLog.e(TAG, "no email app");
        }
    }

    public static void playSoundEffect(String folderPath, String fileName) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(folderPath + File.separator + fileName);
            // The player is released when playback completes, because nothing else keeps a
            // reference to it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare runs synchronously and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the payment option sheet for product; the chosen option goes to callback.
     */
    public static void showPaymentOption(FragmentManager fragmentManager, ShowPaymentOptionBottomSheet.PaymentOptionCallback callback, MicroProduct product) {
        ShowPaymentOptionBottomSheet bottomSheet = ShowPaymentOptionBottomSheet.newInstance(product);
        // The callback and product type are set before show, so the sheet has them when it
        // appears. product must not be null.
        bottomSheet.setPaymentOptionCallback(callback);
        bottomSheet.setProductType(product.getProductType());
        bottomSheet.show(fragmentManager, "payment_option");
    }

    public static String getChapterPurchasePageUrlForPayTm(int productId, String address, Bundle extras) {
        // appendQueryParameter encodes each value, so an address containing spaces or & is sent
        // intact. productId 12 starts the query with productId=12&uid=.
        Uri.Builder builder = Uri.parse(CommonConstants.MN_DOMAIN_NAME + "/payment/paytm").buildUpon()
                .appendQueryParameter("productId", "" + productId)
                .appendQueryParameter("uid", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        if (!TextUtils.isEmpty(address)) {
            builder.appendQueryParameter("address", address);
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only String and Number extras are sent. Booleans, arrays and parcelables are
                // dropped, and extras appear in the key set's order.
                if (value instanceof String || value instanceof Number) {
                    builder.appendQueryParameter(key, "" + value);
                }
            }
        }
        return builder.build().toString();
    }

    /**
     * 1 is a chapter, 2 a subscription; other types are sent as they are.
     */
    public static String getProductType(int productType) {
        switch (productType) {
            case 1:
                return "Chapter";
            case 2:
                return "Subscription";
            default:
                // For example, 3 gives "3".
                return "" + productType;
        }
    }

    // ---------------------------------------------------------------- product rules

    /**
     * Chat modes ("ask", "mn_chat", ...) are configured per grade in ChatConfig.
     */
    public static boolean isChatActiveFor(String chatType) {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        HashMap<String, String> gradeIdChatMap = QuavodorApplication.getInstance().getChatEnabledGradeList();
        if (profileData == null || gradeIdChatMap == null) {
            return false;
        }
        // Each grade maps to a single chat type, keyed by the grade id as text. The comparison
        // ignores case.
        String chat = gradeIdChatMap.get("" + profileData.getGradeId());
        return chat != null && chat.equalsIgnoreCase(chatType);
    }

    /**
     * A subject is for sale when PurchaseConfig lists it under the user's grade.
     */
    public static boolean isSubjectForSale(String subjectId) {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        if (profileData == null) {
            return false;
        }
        HashMap<Integer, ArrayList<Integer>> gradeIdSubjectIdMap = QuavodorApplication.getInstance().getPurchaseConfig().getGradeIdSubjectIdMap();
        ArrayList<Integer> subjects = gradeIdSubjectIdMap == null ? null : gradeIdSubjectIdMap.get(profileData.getGradeId());
        // A non-numeric subjectId becomes -1 before the lookup.
        return subjects != null && subjects.contains(parseInt(subjectId, -1));
    }

    public static boolean isPlannerEnabled(CourseData courseData) {
        // True only when the course's tag list contains the test planner tag id.
        return courseData != null && courseData.getCourseTags() != null
                && courseData.getCourseTags().contains(CommonConstants.CourseTagIDs.TEST_PLANNER);
    }

    // ---------------------------------------------------------------- version upgrade ad

    public static void setVersionUpdateAdId(Context context, String adId) {
        SharedPreferences prefs = context.getSharedPreferences("version_update_ad", 0);
        // Mode 0 is MODE_PRIVATE. apply updates memory at once and writes to disk in the
        // background, and a null adId removes the key.
        prefs.edit().putString("version_update_ad_id", adId).apply();
    }

    public static String getVersionUpdateAdId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("version_update_ad", 0);
        // Null until an id has been stored.
        return prefs.getString("version_update_ad_id", null);
    }

    // ---------------------------------------------------------------- dates

    public static long getTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        // Midnight of the current day in the device's time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getStartMonthMillis() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 at midnight of the current month, in the device's time zone.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getLastMilliOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartMonthMillis());
        // Calendar.add rolls December into January of the next year. Taking 1 ms off the next
        // month's start gives this month's last millisecond, whatever the month's length.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Short name of the current month, e.g. "Dec".
     */
    public static String getCurrentMonth() {
        // Locale.ENGLISH keeps the name in English whatever the device language.
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String convertDateObjectInFormat(Date date, String format) {
        // Makes a new formatter on each call, because a SimpleDateFormat must not be shared
        // between threads. Formatting uses the device's zone.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /**
     * Parses a server date; null when the text is empty or not in that format.
     */
    public static Date convertyyyyMMdd_HHMMSSintoDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        // The text is read as server time, so the returned Date is the same instant on every
        // device.
        format.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        try {
            return format.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 0 when the date cannot be read.
     */
    public static long convert_yyyyMMdd_HHMMSS_IntoMillis(String dateString) {
        Date date = convertyyyyMMdd_HHMMSSintoDate(dateString);
        return date == null ? 0 : date.getTime();
    }

    public static long convertDateStrIntoMillisAndTakeCareOfTimeZone(String dateString) {
        // Uses the same server-zone parse as convert_yyyyMMdd_HHMMSS_IntoMillis, and likewise
        // gives 0 for text it cannot read.
        return convert_yyyyMMdd_HHMMSS_IntoMillis(dateString);
    }

    // ---------------------------------------------------------------- SMS

    /**
     * The text of the SMS in an SMS_RECEIVED broadcast, or null when there is none.
     */
    public static String parseSMS(Intent intent) {
        try {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null || messages.length == 0) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            // A long SMS arrives in several parts. Their bodies are joined in the order given, and
            // null parts are skipped.
            for (SmsMessage message : messages) {
                if (message != null) {
                    body.append(message.getMessageBody());
                }
            }
            return body.length() == 0 ? null : body.toString();
        } catch (Exception e) {
            // Any failure to read the intent gives null, the same as having no message.
            return null;
        }
    }

    /**
     * The first run of 4 to 6 digits in the message, or null.
     */
    public static String findCodeInSMSNewApproach(String message) {
        if (message == null) {
            return null;
        }
        // The look-around groups stop a match inside a longer number. In "ref 1234567 code 4821"
        // the seven digits are skipped and "4821" is returned.
        Matcher matcher = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)").matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---------------------------------------------------------------- bundles

    public static PersistableBundleCompat convertBundleIntoPersistableBundle(Bundle bundle) {
        PersistableBundleCompat persistableBundle = new PersistableBundleCompat();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only int, long, boolean and double keep their type. Every other value is stored
                // as its toString text, so a float 1.5 comes back as the String "1.5". Null values
                // are dropped.
                if (value instanceof Integer) {
                    persistableBundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    persistableBundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    persistableBundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    persistableBundle.putDouble(key, (Double) value);
                } else if (value != null) {
                    persistableBundle.putString(key, value.toString());
                }
            }
        }
        return persistableBundle;
    }

    public static Bundle convertPersistableBundleIntoBundle(PersistableBundleCompat persistableBundle) {
        Bundle bundle = new Bundle();
        if (persistableBundle != null) {
            for (String key : persistableBundle.keySet()) {
                Object value = persistableBundle.get(key);
                // The same four types are copied with their type kept; any other value, strings
                // included, is put as text.
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value != null) {
                    bundle.putString(key, value.toString());
                }
            }
        }
        return bundle;
    }

    // ---------------------------------------------------------------- analytics

    public static void trackWebEngageEvent(String eventName) {
        try {
            WebEngage.get().analytics().track(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackWebEngageEvent(String eventName, Map<String, ?> attributes) {
        try {
            // Copied into a HashMap<String, Object> because the attributes arrive as a Map<String,
            // ?>.
            WebEngage.get().analytics().track(eventName, new HashMap<String, Object>(attributes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Business events carry a JSON object; its keys become the event attributes.
     */
    public static void trackWebEngageBusinessEvent(String eventName, JSONObject eventData) {
        Map<String, Object> attributes = new HashMap<>();
        if (eventData != null) {
            java.util.Iterator<String> keys = eventData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt passes nested JSONObject and JSONArray values through as they are, and a
                // JSON null as JSONObject.NULL.
                attributes.put(key, eventData.opt(key));
            }
        }
        trackWebEngageEvent(eventName, attributes);
    }

    /**
     * Sends one "Product Activated" event per product.
     */
    public static void sendProductsWebEngageTracking(List<ProductInfo> products) {
        if (products == null) {
            return;
        }
        for (ProductInfo product : products) {
            Map<String, Object> attributes = new HashMap<>();
            // Sends one event per product, so ten products send ten events. A null name is sent as
            // the text "null".
            attributes.put("Product_Id", product.getProductId());
            attributes.put("Product_Name", "" + product.getProductName());
            trackWebEngageEvent("Product Activated", attributes);
        }
    }

    public static void sendFireBaseAnalyticsEvent(Context context, String eventName, Bundle bundle) {
        try {
            // Firebase event names take only letters, digits and underscores.
            String name = eventName.trim().replaceAll("[^A-Za-z0-9_]", "_");
            // For example, "Test Start!" is logged as "Test_Start_". A null eventName throws
            // inside the try and is only printed.
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initSingularSDK(Context context) {
        try {
            Singular.init(context, new SingularConfig("YOUR_SINGULAR_API_KEY", "YOUR_SINGULAR_SECRET"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the Facebook session, if one is open, and forgets its token.
     */
    public static void facebookSdkLogout() {
        try {
            Session session = Session.getActiveSession();
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
