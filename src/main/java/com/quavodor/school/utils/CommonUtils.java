/*
 * Collects static helpers used across the app's screens: elapsed-time and date text, preparation
 * of lesson HTML for WebViews, keyboard and view utilities, bitmap decoding and shaping, device
 * identifiers and hashing, purchase and error feedback, and the dashboard's bottom navigation bar.
 * Most helpers stand alone. The HTML path runs manipulateHtml, then getTableManipulation, then
 * manipulateImageSize, then removeUnusedTags, with getScreenResizeRatio supplying the width
 * threshold. The bottom bar path runs setUpBottomNavBar, then setBottomBarClick, then
 * handleBottomTabsClick, whose position switch must match the item order built by
 * setUpBottomNavBar. Shared state lives in static fields (a context, the dialog phone number, the
 * selected bottom tab) and in SharedPrefUtils (content type, switch mode, install time).
 */
package com.quavodor.school.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.constants.CommonConstants.CONTENT_TYPE;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.exception.AppErrorCodes;
import com.androidquery.AQuery;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.init.ParseUtil;
import com.quavodor.school.modules.account.model.data.BoardRegistration;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.askandanswer.controller.WebViewActivity;
import com.quavodor.school.modules.askandanswer.utils.StartSearchListener;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.purchase.controller.AskToPurchaseChapterBottomSheetFrag;
import com.quavodor.school.modules.purchase.controller.ProductPurchaseWebViewActivity;
import com.quavodor.school.modules.purchase.controller.PurchaseBottomSheetWithChat;
import com.quavodor.school.modules.purchase.controller.UnlockChapterBottomSheet;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Number shown in the premium dialog; being static, the Call button's listener reads whatever
     * value the latest showPreemiumMemberDialog call stored, at the moment the button is clicked.
     */
    private static String phoneNumber;
    /**
     * Overwritten with the application context by generateSalt, getScreenResizeRatio and
     * getScreenType before each use, so those paths never read an activity from it.
     */
    static Context context;
    static Context gcmContext;
    /**
     * Content markers removed verbatim by removeUnusedTags; each is stripped wherever it appears,
     * so their order in the array does not matter.
     */
    private static String[] unusedTags = {
            "[[mn:nomobilestart]]",
            "[[mn:nomobileend]]",
            "[[mn:mobilestart]]",
            "[[mn:mobileend]]",
            "[[mn:solvedExample]]",
            "[[mn:solvedExampleLow]]",
            "[[mn:solvedExampleMedium]]",
            "[[mn:solvedExampleHigh]]",
            "[[/mn:solvedExample]]",
            "[[/mn:solvedExampleLow]]",
            "[[/mn:solvedExampleMedium]]",
            "[[/mn:solvedExampleHigh]]",
            "[[mn:glossary]]",
            "[[/mn:glossary]]",
            "[[mn:pagebreak]]",
            "[[/mn:pagebreak]]",
            "[[mn:conceptbuilder]]",
            "[[/mn:conceptbuilder]]",
            "[[mn:whizkid]]",
            "[[/mn:whizkid]]",
            "[[mn:ideas]]",
            "[[/mn:ideas]]",
            "[[mn:know]]",
            "[[/mn:know]]",
            "[[mn:scientist]]",
            "[[/mn:scientist]]",
            "[[mn:more]]",
            "[[/mn:more]]"};

    /**
     * Package id of a companion app, in the form openOtherApp takes for its installed-app lookup
     * or store page.
     */
    public interface MnAppsIds {
        String tcApp = "com.quavodor.teacher_connect";
    }

    static Scale scale;

    /**
     * The context argument is not stored; every method and field of the class is static.
     */
    public CommonUtils(Context context) {
    }

    /**
     * True for the IME Done action, or for any key-down event whatever the key, not only Enter;
     * for example IME_ACTION_GO with a null event returns false.
     */
    public static boolean isActionDone(int actionId, KeyEvent keyEvent) {
        boolean isDone = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            isDone = true;
        }
        return isDone;
    }

    /**
     * Re-formats a date string from one SimpleDateFormat pattern to another; on a parse failure it
     * logs the stack trace and returns the empty string, never null. Both formatters are created
     * per call, so callers do not share parser state.
     */
    public static String getFormattedDate(String sourceDateFormat,
            String targetDateFormat, String sourceDate) {
        String formattedDate = "";
        SimpleDateFormat srcDate = new SimpleDateFormat(sourceDateFormat);

        try {
            Date date = srcDate.parse(sourceDate);
            SimpleDateFormat srDate = new SimpleDateFormat(targetDateFormat);
            formattedDate = srDate.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static Date getDateObjectFromString(String sourceDate,
            String sourceDateFormat) {
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy");

        try {
            Date s = sf.parse(sourceDate);
            String d = sf.format(s);
            System.out.println(d);
            return s;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The logged-in id is an int and comes back as its decimal text; no check is made for a
     * missing user, so whatever default the application holds is returned as text.
     */
    public static String getUserId() {
        int userid = (QuavodorApplication.getInstance().getLoggedInUserId());
        return "" + userid;
    }

    /**
     * Only large and xlarge layouts (see isTablet) get the dimension-based default font size;
     * phones keep the WebView default. getDimension returns pixels and the cast truncates, so 17.6
     * becomes 17.
     */
    public static void setWebViewContentFontSize(WebSettings settings, Context ctx) {
        if (isTablet(ctx)) {
            int fontSize = (int) ctx.getResources().getDimension(R.dimen.webview_content_text_size);
            settings.setDefaultFontSize(fontSize);
        }
    }

    /**
     * The pattern always prints two decimals and omits a zero integer part: 3.456 gives "3.46" and
     * 0.5 gives ".50".
     */
    public static String formatUpToTwoDecimalPlaces(float number) {
        return new DecimalFormat("#.00").format(number);
    }

    public static void showProgress(Context ctx, boolean bShow) {
    	// The context must be an Activity or the cast throws; the call does nothing when the
    	// current layout has no view with the progressBar id.
    	Activity activity = (Activity) ctx;
        View progressView = activity
                .findViewById(R.id.progressBar);
        if (progressView == null) {
            return;
        }

        if (bShow) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the dashboard on the ask-and-answer tab and keeps the caller in the back stack. A
     * null, empty or whitespace question id is left out; the explicit extras are put after the
     * bundle, so they replace bundle keys of the same name.
     */
    public static void openAskAndAnswerTab(Activity ctx, String questionId,
            Bundle bundle) {
        Intent intent = new Intent(ctx, BottomTabParentActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (questionId != null && !questionId.trim().equals(""))
            intent.putExtra("questionId", questionId);
        intent.putExtra("current_tab_index", "ANA");
        ctx.startActivity(intent);
    }

    /**
     * Same intent as openAskAndAnswerTab, but the calling activity is finished after the dashboard
     * starts, so it is not left in the back stack.
     */
    public static void openDeepLinkAskAndAnswerTab(Activity ctx, String questionId,
            Bundle bundle) {
        Intent intent = new Intent(ctx, BottomTabParentActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (questionId != null && !questionId.trim().equals(""))
            intent.putExtra("questionId", questionId);
        intent.putExtra("current_tab_index", "ANA");
        ctx.startActivity(intent);
        ctx.finish();
    }

    /**
     * Same dashboard intent with the study tab selected; the caller is finished.
     */
    public static void openStudyTab(Activity ctx, String questionId,
            Bundle bundle) {
        Intent intent = new Intent(ctx, BottomTabParentActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (questionId != null && !questionId.trim().equals(""))
            intent.putExtra("questionId", questionId);
        intent.putExtra("current_tab_index", "STUDY");
        ctx.startActivity(intent);
        ctx.finish();
    }

    /**
     * Treats null, whitespace-only text and the word null in any letter case as empty, so "  NULL
     * " returns true.
     */
    public static boolean isEmpty(String text) {
        String data = text;
        // Check for null / empty value.

        if (data == null || data.trim().equals("")
                || data.trim().equalsIgnoreCase("null"))
            return true;

        return false;
    }

    /**
     * The work is posted to run 500 ms later on the view's handler. It looks up the framework's
     * inner search text field by resource name, clears focus on both views, marks the window's
     * soft input as always hidden, then calls both hide helpers, which swallow the error when
     * nothing has focus. If the inner field is not found, searchPlate is null and clearFocus
     * throws inside the posted runnable.
     */
    public static void hideKeyBoard(final Activity context, final SearchView edtView) {
        edtView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int searchPlateId = context.getResources().getIdentifier("android:id/search_src_text", null, null);
                EditText searchPlate = (EditText) edtView
                        .findViewById(searchPlateId);
                edtView.clearFocus();
                searchPlate.clearFocus();
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                hideMyKeyboard(context);
                hideSoftKeyboard(context);
            }

        }, 500);

    }

    /**
     * True only when the application holds a non-null, non-empty subject list for search.
     */
    public static boolean areSubjectsAvailable() {
        List<SubjectData> subjectList = QuavodorApplication.getInstance().getSubjectListForSearch();
        if (subjectList == null || subjectList.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Row 0 uses the name_view_drop text view and every other row uses name_view; the other one is
     * hidden so that a recycled convertView never shows both.
     */
    public static TextView getTextView(int position, View convertView) {
        TextView txtView = (TextView) convertView
                .findViewById(R.id.name_view);

        TextView txtViewDrop = (TextView) convertView.findViewById(
                R.id.name_view_drop);

        if (position == 0) {
            txtView.setVisibility(View.GONE);
            txtViewDrop.setVisibility(View.VISIBLE);
            return txtViewDrop;
        } else {
            txtViewDrop.setVisibility(View.GONE);
            txtView.setVisibility(View.VISIBLE);
            return txtView;
        }
    }

    /**
     * The highlight background is applied only when row 0 is drawn and the spinner's current
     * selection equals defaultPosition; every other case paints both views white, which also
     * resets recycled rows.
     */
    public static void setSpinnerBAckgroundSelection(final Context context,
            int position, int defaultPosition, TextView childView, View view,
            Spinner spinner) {

        if (position == 0 && defaultPosition == spinner.getSelectedItemPosition()) {
            childView.setBackgroundColor(0);
            view.setBackgroundColor(context.getResources().getColor(R.color.category_selector_spinner_background));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            childView.setBackgroundColor(context.getResources().getColor(R.color.white));


        }
    }

    /**
     * Opens the purchase page in ProductPurchaseWebViewActivity, passing its address under the
     * webUrl key; a null activity is ignored.
     */
    public static void openProductPurchaseInWebView(BaseActivity activity) {
        if (activity == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "https://www.learning-portal.example/products/purchase");
        activity.openActivity(ProductPurchaseWebViewActivity.class, bundle);
    }

    /**
     * Shows the purchase sheet with its default texts (all three arguments null); the tag keeps it
     * apart from the practice-test variant in the same FragmentManager.
     */
    public static void paidAlert(FragmentManager fragmentManager) {
        PurchaseBottomSheetWithChat frag = PurchaseBottomSheetWithChat.newInstance(null, null, null);
        frag.show(fragmentManager, "paidBottomSheetwithChat");
    }

    /**
     * Same sheet with caller-supplied header, paragraph and button text, plus a listener the sheet
     * calls when it is dismissed.
     */
    public static void practiceTestPaidAlert(FragmentManager fragmentManager, String header, String paragraph, String btn, PurchaseBottomSheetWithChat.PurchaseBottomSheetDismissListener
            bottomSheetDismissListener) {
        PurchaseBottomSheetWithChat frag = PurchaseBottomSheetWithChat.newInstance(header, paragraph, btn);
        frag.setPurchaseBottomSheetDismissListener(bottomSheetDismissListener);
        frag.show(fragmentManager, "paidBottomSheetwithChat2");
    }

    public static void showUnlockChapterBottomSheet(FragmentManager fragmentManager) {
        UnlockChapterBottomSheet bottomSheetFrag = UnlockChapterBottomSheet.newInstance();
        bottomSheetFrag.show(fragmentManager, "unlockChapter");
    }

    /**
     * Uses the tag paidBottomSheet, distinct from the tags of the other purchase sheets above.
     */
    public static void showPurchaseChapterBottomSheet(FragmentManager fragmentManager) {
        AskToPurchaseChapterBottomSheetFrag bottomSheetFrag = AskToPurchaseChapterBottomSheetFrag.newInstance();
        bottomSheetFrag.show(fragmentManager, "paidBottomSheet");
    }


    /**
     * Null guard, then the same purchase page as openProductPurchaseInWebView.
     */
    public static void openPurchasePage(BaseActivity activity) {
        if (activity == null)
            return;
        openProductPurchaseInWebView(activity);
    }

    /**
     * Builds the dialog, shows it and returns the builder. Subscription status 1 gets the paid
     * message with the contact number appended and a Call button; any other status gets the
     * free-user message and only the cancel button. The returned builder has already been shown,
     * so calling show on it again opens a second dialog.
     */
    public static AlertDialog.Builder showPreemiumMemberDialog(final Context context) {
        AlertDialog.Builder alertPreiumeMemberBuilder;
        // The int status is turned into text and capitalised (first letter upper, rest lower)
        // before the comparison that picks which number goes into the static phoneNumber field.
        final String subscriptionStatus = (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus()) + "";
        String subStatus = subscriptionStatus.substring(0, 1).toUpperCase() + subscriptionStatus.substring(1).toLowerCase();
        if (subStatus.equalsIgnoreCase("FREE")) {
            phoneNumber = "01100000001";
        } else {
            phoneNumber = "+910000000002";
        }
        alertPreiumeMemberBuilder = new AlertDialog.Builder(context);
        alertPreiumeMemberBuilder.setCancelable(true);
        String title = context.getResources().getString(
                R.string.dialog_preemium_member_title);
        String message = QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1 ? context
                .getResources().getString(
                        R.string.dialog_preemium_member_msg)
                : context.getResources().getString(
                        R.string.dialog_preemium_member_msg_free_user);

        if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1) {
            alertPreiumeMemberBuilder.setMessage(message + " " + phoneNumber);
            alertPreiumeMemberBuilder.setPositiveButton(
                    context.getResources().getString(
                            R.string.dialog_preemium_member_subscribe_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A call is attempted only when a SIM is present; if no activity
                            // handles ACTION_CALL, a short toast replaces the crash.
                            TelephonyManager telephonyManager = ((TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE));

                            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                try {
                                    context.startActivity(callIntent);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(context, "Call faild", Toast.LENGTH_SHORT).show();
                                }
                            } else
                                Toast.makeText(context, "No SIM card found.", Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            alertPreiumeMemberBuilder.setMessage(message + " ");
        }

        alertPreiumeMemberBuilder.setTitle(title);

        alertPreiumeMemberBuilder.setNegativeButton(
                context.getResources().getString(
                        R.string.dialog_paid_member_cancel_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertPreiumeMemberBuilder.show();

        return alertPreiumeMemberBuilder;

    }

    /**
     * Builds a 20-character string by drawing characters at random, with SecureRandom, from the
     * device id, which getUniqueDeviceId returns as 32 uppercase hex digits. A drawn index of 0 is
     * replaced by index 5, so the character at position 0 is only ever picked where it also occurs
     * at another position.
     */
    public static String generateSalt() {
        context = QuavodorApplication.getInstance()
                .getApplicationContext();
        String deviceId = getUniqueDeviceId(context);
        char salt[] = "SALT_PLACEHOLDER_VALUE_CHARS".toCharArray();
        StringBuilder result = new StringBuilder();
        if (deviceId != null) {
            salt = deviceId.toCharArray();
        }
        Random rn = new SecureRandom();
        for (int i = 0; i < 20; i++) {
            int index = rn.nextInt(salt.length);
            if (index <= 0) {
                result.append(salt[5]);
            } else {
                result.append(salt[index]);
            }
        }
        return result.toString();

    }

    /**
     * Returns the MD5 of the text's default-charset bytes as 32 lowercase hex digits, or null if
     * the algorithm is unavailable. OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps
     * a zero-padded pair: byte 0x0A becomes "10a" and then "0a".
     */
    public static String MD5(String md5) {
        java.security.MessageDigest md = null;
        try {
            md = java.security.MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException nsa) {
            return null;
        }

        byte[] array = md.digest(md5.getBytes());

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < array.length; ++i) {
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
                    .substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * Does nothing if "view" is null.
     * */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }

        // Clearing the background's callback drops the drawable's reference back to this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // adapter views manage their own children
        if (view instanceof ViewGroup && ((view instanceof AdapterView<?>) == false)) {
            ViewGroup vg = (ViewGroup) view;

            // Children are unbound depth-first before removeAllViews; AdapterView rejects
            // removeAllViews with UnsupportedOperationException, which is why adapter views are
            // excluded by the check above.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                unbindDrawables(child);
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Concatenates the secure Android id with the Wi-Fi MAC text, hashes the result with MD5 and
     * returns 32 uppercase hex digits; bytes below 0x10 get a leading zero so every byte yields
     * two digits, e.g. 0x07 gives "07".
     */
    public static String getUniqueDeviceId(Context context) {
        String deviceId = "";
        String androidId = "";
        String wifiAddress = "";

        androidId += Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        WifiManager info = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiAddress += info.getConnectionInfo().getMacAddress();
        deviceId += androidId + wifiAddress;

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        digest.update(deviceId.getBytes(), 0, deviceId.length());
        byte[] output = digest.digest();

        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < output.length; i++) {
            if ((0xFF & output[i]) < 0x10) {
                hexString.append("0"
                        + Integer.toHexString((0xFF & output[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & output[i]));
            }
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * Returns the telephony device id as the system reports it, possibly null; no fallback is
     * applied.
     */
    public static String getDeviceId(Context context) {
        String imeiNumber = "";

        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        imeiNumber = telephonyManager.getDeviceId();

        return imeiNumber;
    }

    /**
     * True for the large and xlarge screen size classes only; small and normal layouts count as
     * phones.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Returns the package's versionName, or the empty string when the package lookup fails.
     */
    public static String getVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * A null or empty line number both come back as the empty string, so callers need only an
     * emptiness check.
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Reads subject.txt from assets and hands its text to ParseUtil, which builds the
     * Integer-to-String map returned.
     */
    public static HashMap<Integer, String> getAvailableSubjects() {
        return ParseUtil
                .parseSubjectListForOnline(FileUtils
                        .getAssetFileAsString(
                                QuavodorApplication.getInstance()
                                        .getApplicationContext(),
                                "subject.txt"));
    }

    /**
     * Wraps the bundled board JSON in the status, response_code, message and data envelope built
     * by getJsonString; JSON errors are caught there, so the declared exception is not raised by
     * this path.
     */
    public static String getBoardList(Context context) throws JSONException {
        return getJsonString(FileUtils.getAssetFileAsString(context, "boardData.txt"));
    }

    /**
     * Same envelope as getBoardList, built from the bundled grade data.
     */
    public static String getModifiedGradeList(Context context) throws JSONException {
        return getJsonString(FileUtils.getAssetFileAsString(context, "gradeData.txt"));
    }

    /**
     * Hides the keyboard for the focused view; with no focused view getCurrentFocus is null and
     * the resulting exception is swallowed, as is any other.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Schedules a daily repeating RTC_WAKEUP broadcast to AlarmManagerBroadcastReceiver anchored
     * at the first-install time. The install time is written only while the stored value is 0, so
     * later calls keep the same anchor; a start time in the past makes AlarmManager deliver the
     * first alarm right away. Request code 0 and this same intent are what let CancelAlarm match
     * the PendingIntent.
     */
    public static void settingALarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(
                context, 0, new Intent(context,
                        AlarmManagerBroadcastReceiver.class), Utils.getImmutableFlag(-1));

        if (SharedPrefUtils.getInstallationtime() == 0) {
            SharedPrefUtils.putInstallationtime(System.currentTimeMillis());
        }

        MLog.e("DEBUG123-", "setting alarm");

        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                SharedPrefUtils.getInstallationtime(),
                AlarmManager.INTERVAL_DAY,
                alarmIntent);


    }

    /**
     * Rebuilds a PendingIntent equal to the one settingALarm registered (same receiver, request
     * code 0, same flags) so that AlarmManager.cancel finds and removes it.
     */
    public static void CancelAlarm(Context context) {
        MLog.e("DEBUG123-", "removing alarm");

        Intent myIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, Utils.getImmutableFlag(-1));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Scale factors relative to an 800 by 1280 reference screen: a 1080 by 1920 display gives 1.35
     * horizontally and 1.5 vertically.
     */
    public static Scale initializeValues(Context ctx) {
        long width = ctx.getResources().getDisplayMetrics().widthPixels;
        long height = ctx.getResources().getDisplayMetrics().heightPixels;
        return new Scale(width / 800f, height / 1280f);
    }

    /**
     * Plain holder for the two factors computed by initializeValues.
     */
    public static class Scale {
        private float scaleX;
        private float scaleY;

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public Scale() {
            super();
        }

        public Scale(float scaleX, float scaleY) {

            super();
            this.setScaleX(scaleX);
            this.setScaleY(scaleY);
        }

    }

    /**
     * Prepends a rule capping images at full width, and returns at once when the text contains
     * inline data:image sources, skipping all parsing. Otherwise Jsoup parses the page, table
     * styles are cleared, oversized divs and images are resized against getScreenResizeRatio, and
     * the markers are removed from the serialised document. Jsoup wraps the text in html, head and
     * body, so the result is a full document.
     */
    public static String manipulateHtml(String html, CONTENT_TYPE type) {
        html = "<style>img{max-width:100% !important; height:auto !important;}</style>" + html;

        if (html.contains("data:image")) {
            return html;
        }

        int screenRatio = getScreenResizeRatio();

        Document doc = getTableManipulation(html);

        manipulateImageSize(doc, type, screenRatio);

        html = removeUnusedTags(doc.toString());
        return html;
    }

    /**
     * Wraps the text in a page whose script defines Large and imageClick; both forward to an
     * object exposed to the page under the name Android, so the hosting WebView must register an
     * interface with that name. isApi selects the full Jsoup processing as study material;
     * otherwise only the lite script is added.
     */
    public static String getHashedHtml(boolean isApi, String text) {
        StringBuilder hashedHtmlBuilder = new StringBuilder();
        hashedHtmlBuilder
                .append("<html><head><title>Lesson</title><meta name='viewport' content='width=device-width'/></head><body>");
        hashedHtmlBuilder.append(text);
        hashedHtmlBuilder
                .append("</body><script type='text/javascript'> function Large(obj, extension, height, width, vidSrc, path,id){  Android.showVideo(extension,id,vidSrc);  } function imageClick(src){  Android.imagePath(src);  }</script></html>");
        String htmlText = hashedHtmlBuilder.toString();
        if (isApi) {
            return manipulateHtml(htmlText, CONTENT_TYPE.STUDY_MATERIAL);
        } else {
            htmlText = manipulateHtmlLite(htmlText);
            return htmlText;
        }
    }

    /**
     * Lite path with no parsing: adds the image-width rule and a script giving every img without
     * an onclick attribute a click handler that calls imageClick with its src. The script is
     * appended after the page's closing tags, so it runs once the images are in the document.
     */
    public static String manipulateHtmlLite(String html) {
        html = "<style>img{max-width:100% !important; height:auto !important;}</style>" + html;
        String script = "<script>var imgs = document.getElementsByTagName('img'); for(var i=0; i<imgs.length; i++){if(imgs[i].getAttribute('onclick')==null){imgs[i].onclick=function(event){imageClick(event.target.src)}}}</script>";
        html += script;
        
        return html;
    }

    /**
     * Removes each literal marker, then strips position and 3D-video markers carrying digit and
     * comma lists, so "[[POSITION:12,3]]" disappears; such a marker with other characters inside,
     * such as spaces, is left in place.
     */
    public static String removeUnusedTags(String htmlText) {
        for (int i = 0; i < unusedTags.length; i++) {
            if (htmlText.contains(unusedTags[i])) {
                htmlText = htmlText.replace(unusedTags[i], "");
            }
        }
        return htmlText.replaceAll("\\[\\[POSITION:([0-9,]+)\\]\\]", "").replaceAll("\\[\\[3DVIDEO:([0-9,]+)\\]\\]", "");
    }

    /**
     * Returns the distinct values of capture group 1 in order of first match; the pattern must
     * define at least one group or group(1) throws IndexOutOfBoundsException. Example: pattern
     * id=(\d+) over "id=4 id=7 id=4" gives [4, 7].
     */
    public static ArrayList<String> pregMatch(String pattern, String content) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        ArrayList<String> values = new ArrayList<String>();
        while (m.find()) {
            if (!values.contains(m.group(1))) {
                values.add(m.group(1));
            }
        }
        return values;
    }

    /**
     * Two passes over the parsed page. Divs whose style has a px width above screenRatio get that
     * width text replaced by 100%. Images are touched only when the page has no font tags:
     * unclassed, non-asset images get an imageClick handler, and images wider than screenRatio are
     * stretched to full width for the three listed content types.
     */
    private static void manipulateImageSize(Document doc, CONTENT_TYPE type, int screenRatio) {
        // One try wraps the whole div pass, so an exception on any div, such as a declaration
        // without a colon or a non-numeric px value, stops the pass for the divs after it; the
        // image pass below still runs.
        try {
            Elements divTags = doc.select("div");
            for (Element div : divTags) {
                String attrStyle = div.attr("style");
                // Each declaration is checked on its own: for "width: 600px; margin: 0" with
                // screenRatio 360, the value 600 is found and the style becomes "width: 100% ;
                // margin: 0". Any property whose text contains width, such as max-width, is
                // handled the same way.
                String[] splitStyle = attrStyle.split(";");
                for (int index = 0; index < splitStyle.length; index++) {
                    if (splitStyle[index].contains("width")) {
                        String width = splitStyle[index].split(":")[1].trim();
                        if (width.contains("px")) {
                            width = width.substring(0, width.length() - 2);
                            if (Integer.parseInt(width) > screenRatio) {
                                String temp = attrStyle.replace(width + "px", "100% ");
                                div.attr("style", temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Elements fontTags = doc.select("font");
        MLog.e(TAG, "font size" + fontTags.size());
        if (fontTags.size() == 0) {
            Elements tags = doc.select("img");

            for (Element img : tags) {
                // images with class asset are left as they are
                if (img.hasClass("asset")) {
                    continue;
                }
                try {
                    // Only images with no class get the handler; the src is escaped so that quotes
                    // inside it cannot end the single-quoted JavaScript string.
                    if (img.className().length() == 0)
                        img.attr("onclick",
                                "imageClick('" + escapeJsString(img.attr("src")) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isMathYml = false;
                if (img.hasAttr("mathml")) {
                    isMathYml = true;
                }

                // A missing or non-numeric width attribute leaves imgWidth at 0 and found false;
                // because a nonzero width implies found, the conditions below reduce to a parsed
                // width greater than screenRatio.
                int imgWidth = 0;
                boolean found = false;
                try {
                    imgWidth = Integer.parseInt(img.attr("width").trim());
                    found = true;
                } catch (NumberFormatException e) {
                }

                // The three branches apply the same rule, so other content types keep their image
                // styles; images carrying a mathml attribute are never stretched.
                if (type == CONTENT_TYPE.REVISION_NOTES) {
                    if (imgWidth != 0
                            && ((imgWidth > screenRatio) || !found)
                            && !isMathYml) {
                        MLog.e("DEBUG123-", "mathml image");

                        img.attr("style", "width:100% ; height:auto");
                    }
                } else if (type == CONTENT_TYPE.STUDY_MATERIAL) {
                    if (imgWidth != 0
                            && ((imgWidth > screenRatio) || !found)
                            && !isMathYml) {
                        MLog.e("DEBUG123-", "mathml image");

                        img.attr("style", "width:100% ; height:auto");
                    }
                }
                else if (type == CONTENT_TYPE.QUESTION__DETAIL_PAGE) {
                    if (imgWidth != 0
                            && ((imgWidth > screenRatio) || !found)
                            && !isMathYml) {
                        MLog.e("DEBUG123-", "mathml image");

                        img.attr("style", "width:100% ; height:auto");
                    }
                }
                // A gif with no usable width gets width and height auto so it keeps its natural
                // size; the check looks for .gif anywhere in the tag's text.
                if (imgWidth == 0 && !TextUtils.isEmpty(img.toString()) && img.toString().contains(".gif")) {
                    img.attr("style", "width:auto ; height:auto");
                }
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Pixel threshold that manipulateImageSize compares widths against: screen width times a
     * density factor. Example: 1080 px at xxhigh gives round(1080 × 0.33333334) = 360, and 720 px
     * at xhigh also gives 360; densities not listed, such as tvdpi, use 0.95.
     */
    public static int getScreenResizeRatio() {
        context = QuavodorApplication.getInstance()
                .getApplicationContext();
        long width = context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics metricss = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metricss);
        float ration = 0.95f;
        switch (metricss.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                ration = 1.3333334f;

                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                ration = 1.0f;

                break;
            case DisplayMetrics.DENSITY_HIGH:
                ration = 0.6666667f;

                break;

            case DisplayMetrics.DENSITY_XHIGH:
                ration = (float) 0.5;

                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                ration = 0.33333334f;

                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                ration = (float) 0.25;

                break;

            default:
                break;
        }

        return Math.round(width * ration);
    }

    /**
     * Same shape with other factors: low uses 1, high 0.6, xhigh 0.45, and every other density,
     * medium included, 0.95. Example: 720 px at xhigh gives 324.
     */
    public static int getScreenType() {
        context = QuavodorApplication.getInstance()
                .getApplicationContext();
        long width = context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics metricss = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metricss);
        float ration = 0.95f;
        switch (metricss.densityDpi) {

            case DisplayMetrics.DENSITY_LOW:
                ration = 1;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                ration = (float) 0.6;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                ration = (float) 0.45;
                break;

            default:
                break;
        }

        return Math.round(width * ration);
    }


    /**
     * Parses the HTML and empties the style attribute of every table, row and cell so inline sizes
     * no longer fix the layout; images inside cells get height=auto. Cells of nested tables are
     * reached by the outer table's select as well, and repeating these edits gives the same
     * result.
     */
    public static Document getTableManipulation(String html) {
        Document doc = Jsoup.parse(html);

        Elements tblTags = doc.select("table");
        for (Element table : tblTags) {
            table.attr("style", "");
            Elements trTags = table.select("tr");
            for (Element tr : trTags) {
                tr.attr("style", "");

            }
            Elements tdTags = table.select("td");
            for (Element td : tdTags) {
                Elements tds = td.select("img");
                for (Element width : tds) {
                    width.attr("height", "auto");
                }
                td.attr("style", "");
            }

        }
        return doc;
    }

    /**
     * The cursor must already be on a row; true only for STATUS_SUCCESSFUL, so pending, running,
     * paused and failed downloads all give false.
     */
    public static boolean checkStatus(Cursor cursor) {
        int status = cursor.getInt(cursor
                .getColumnIndex(DownloadManager.COLUMN_STATUS));
        // the reason column is read but not used
        cursor.getInt(cursor
                .getColumnIndex(DownloadManager.COLUMN_REASON));

        return status == DownloadManager.STATUS_SUCCESSFUL;
    }

    /**
     * Drops textbooks whose getHasCurr, getHasLp and getHasRevisionNotes are all 0; a textbook
     * with any nonzero flag is kept, in its original order.
     */
    public static List<TextbookData> getSanitizedTextbooks(
            List<TextbookData> textbooks) {
        List<TextbookData> sanitizedTextbooks = new ArrayList<TextbookData>();
        for (TextbookData textbookData : textbooks) {
            if (textbookData.getHasCurr() == 0
                    && textbookData.getHasLp() == 0
                    && textbookData.getHasRevisionNotes() == 0) {
                continue;
            }
            sanitizedTextbooks.add(textbookData);
        }
        return sanitizedTextbooks;
    }

    /**
     * Keeps, in order, the textbooks whose getHasRevisionNotes is nonzero.
     */
    public static List<TextbookData> getSanitizedRevisionNotes(
            List<TextbookData> textbooks) {
        List<TextbookData> sanitizedTextbooks = new ArrayList<TextbookData>();
        for (TextbookData textbookData : textbooks) {
            if (textbookData.getHasRevisionNotes() != 0) {
                sanitizedTextbooks.add(textbookData);
            }
        }
        return sanitizedTextbooks;
    }

    /**
     * Adjusts the stored content type when the current one is unavailable for the selection; only
     * a flag equal to 1 counts as present. Trace: stored STUDY_MATERIAL with flags (0, 0, 1) and
     * hasChangeState false switches to REVISION_NOTES; with flags (1, 1, 0) and hasChangeState
     * true it switches to NCERT_SOLUTIONS. Under NCERT_SOLUTIONS a change happens only when
     * hasCurr is not 1, preferring STUDY_MATERIAL over REVISION_NOTES, and nothing changes when
     * neither is present.
     */
    public static void alignFeaturePriority(int hasCurr, int hasLearningProgram,
            int hasRevisionNotes, boolean hasChangeState) {
        boolean isCurrPresent = (hasCurr == 1) ? true : false;
        boolean isLpPresent = (hasLearningProgram == 1) ? true : false;
        boolean isRevisionPresent = (hasRevisionNotes == 1) ? true : false;
        switch (SharedPrefUtils.getCurrentContentType()) {
            case NCERT_SOLUTIONS:
                if (!isCurrPresent) {
                    if (isLpPresent) {
                        setFeature(CONTENT_TYPE.STUDY_MATERIAL);
                    } else if (isRevisionPresent) {
                        setFeature(CONTENT_TYPE.REVISION_NOTES);
                    }
                }
                break;
            case STUDY_MATERIAL:
                // When the learning-program flag is 1 and hasChangeState is true but hasCurr is
                // not 1, neither inner branch runs and STUDY_MATERIAL stays.
                if (hasChangeState || !isLpPresent) {
                    if (isCurrPresent) {
                        setFeature(CONTENT_TYPE.NCERT_SOLUTIONS);
                    } else if (!isLpPresent) {
                        setFeature(CONTENT_TYPE.REVISION_NOTES);
                    }
                }
                break;
            case REVISION_NOTES:
                if (hasChangeState || !isRevisionPresent) {
                    if (isCurrPresent) {
                        setFeature(CONTENT_TYPE.NCERT_SOLUTIONS);
                    } else if (!isRevisionPresent) {
                        setFeature(CONTENT_TYPE.STUDY_MATERIAL);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void setFeature(CONTENT_TYPE contentType) {
        SharedPrefUtils.putCurrentContentType(contentType);
    }

    /**
     * Keeps chapters matching the stored content type by the flag equal to 1; study material also
     * needs at least one lesson, and any other type, or none, returns an empty list.
     */
    public static List<ChapterData> getFeatureChapters(
            List<ChapterData> chapters) {
        List<ChapterData> featureChapters = new ArrayList<ChapterData>();
        CONTENT_TYPE contentType = SharedPrefUtils
                .getCurrentContentType();
        if (contentType == CONTENT_TYPE.NCERT_SOLUTIONS) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getHasCurr() == 1) {
                    featureChapters.add(chapters.get(i));
                }
            }
        } else if (contentType == CONTENT_TYPE.REVISION_NOTES) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getHasRevisionNotes() == 1) {
                    featureChapters.add(chapters.get(i));
                }
            }
        } else if (contentType == CONTENT_TYPE.STUDY_MATERIAL) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getHasLp() == 1 && chapters.get(i)
                        .getNoOfLessons() > 0) {
                    featureChapters.add(chapters.get(i));
                }
            }
        }
        return featureChapters;
    }


    /**
     * Measures a view's width when laid out unconstrained. An unparented view is first put in a
     * temporary FrameLayout so it has layout params, then removed again so it can still be added
     * elsewhere. The raw 1000 arguments are MeasureSpecs whose mode bits are zero, that is
     * UNSPECIFIED with size 1000, so wrap_content content reports its natural size.
     */
    @SuppressWarnings("deprecation")
    public static int measureCellWidth(Context context, View cellLayout) {
        if (cellLayout.getParent() == null) {
            FrameLayout currentFrameLayout = new FrameLayout(context);
            currentFrameLayout.addView(cellLayout, new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cellLayout.forceLayout();
            cellLayout.measure(1000, 1000);
            int width = cellLayout.getMeasuredWidth();
            currentFrameLayout.removeAllViews();
            return width;
        } else {
            cellLayout.forceLayout();
            cellLayout.measure(1000, 1000);
            return cellLayout.getMeasuredWidth();
        }
    }

    /**
     * Height counterpart of measureCellWidth, with the same temporary parent and UNSPECIFIED
     * measure.
     */
    @SuppressWarnings("deprecation")
    public static int measureCellHeight(Context context, View cellLayout) {
        if (cellLayout.getParent() == null) {
            FrameLayout currentFrameLayout = new FrameLayout(context);
            currentFrameLayout.addView(cellLayout, new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cellLayout.forceLayout();
            cellLayout.measure(1000, 1000);
            int height = cellLayout.getMeasuredHeight();
            currentFrameLayout.removeAllViews();
            return height;
        } else {
            cellLayout.forceLayout();
            cellLayout.measure(1000, 1000);
            return cellLayout.getMeasuredHeight();
        }
    }

    /**
     * Returns a new bitmap of the input's full size holding a circle cut from the image, its
     * diameter the shorter side and centred, with transparent corners and a 3 px white ring 2 px
     * inside the edge. Example: a 200 by 100 input gives a circle of radius 50 centred at (100,
     * 50). A null input returns null; the input bitmap is not recycled.
     */
    public static Bitmap cirCularBitMap(Bitmap bitmap) {

        if (bitmap == null)
            return null;

        int size = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth()
                : bitmap.getHeight();
        BitmapShader bitmapShader;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setShader(bitmapShader);

        Paint borderPaint = new Paint();

        borderPaint.setColor(Color.WHITE);

        borderPaint.setStrokeWidth(3f);

        borderPaint.setStyle(Paint.Style.STROKE);

        borderPaint.setDither(true);

        borderPaint.setAntiAlias(true);
        paint.setDither(true);

        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(output);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                size / 2, paint);

        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                size / 2 - 2, borderPaint);

        return output;
    }

    /**
     * Recursively sets enabled on every descendant; the group passed in keeps its own enabled
     * state.
     */
    public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);

            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }

    /**
     * EMAIL logins count only when the stored user id is not -1; the second listed login type
     * always counts; every other type reads as logged out.
     */
    public static boolean isUserLoggedIn() {
        int loginType = SharedPrefUtils.getLoginType();
        MLog.i("DEBUG123-", "login type" + CommonConstants.LOGIN_API_TYPE.getValue(
                loginType).toString());
        boolean status = false;
        switch (CommonConstants.LOGIN_API_TYPE.getValue(loginType)) {
            case EMAIL:
                status = SharedPrefUtils.getLoggedInUser() != -1;
                break;
            case FACEBOOK:
                status = true;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * dp times dpi over 160, truncated: 10 dp at 480 dpi gives 30 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Inverse of convertDpToPixel without truncation; a null context falls back to the application
     * context. 45 px at 480 dpi gives 15.0.
     */
    public static float convertPixelsToDp(float pixelValue, Context context) {
        if (context == null) {
            context = QuavodorApplication.getInstance()
                    .getApplicationContext();
        }
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;

        return pixelValue / scale;
    }

    /**
     * Returns the app's folder under Android/data on shared external storage, creating only its
     * last level with mkdir; if mkdir fails, the still-missing directory is returned anyway.
     */
    public static File getImageDirectory(Context context) {

        File externalDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "Android/data/" + context.getPackageName());

        if (!externalDir.exists()) {
            externalDir.mkdir();
        }

        return externalDir;
    }

    /**
     * Decodes in two passes: a bounds-only pass fills outWidth and outHeight so
     * calculateInSampleSize can pick a factor, then the real decode runs with that factor. The
     * EXIF orientation is read afterwards; a failed read leaves it 0, which falls to the default
     * branch.
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathName,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;

        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(pathName);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MLog.e("ExifInteface .........", "rotation =" + orientation);

        MLog.e("orientation", orientation + "");
        Matrix matrix;
        // Only the three plain rotations are applied; createBitmap with the matrix returns a
        // rotated copy, and mirrored or unknown orientations return the decoded bitmap unchanged.
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix = new Matrix();
                matrix.postRotate(90);
                MLog.e("in orientation", orientation + "");
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix = new Matrix();
                matrix.postRotate(180);
                MLog.e("in orientation", orientation + "");
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix = new Matrix();
                matrix.postRotate(270);
                MLog.e("in orientation", orientation + "");
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            default:
                return bitmap;
        }
    }

    /**
     * Starts from the shorter side's ratio to its requested size, then raises the factor until the
     * sampled pixel count is at most twice the requested area. Example: 4000 by 3000 with request
     * 800 by 600 gives round(3000/600) = 5; 12,000,000 / 25 = 480,000, within 960,000, so 5 is
     * kept. An image within both requested bounds returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio;
            final int widthRatio;

            if (width > height) {
                heightRatio = Math.round((float) height / (float) reqHeight);
                widthRatio = heightRatio;
            } else {
                widthRatio = Math.round((float) width / (float) reqWidth);
                heightRatio = widthRatio;

            }
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

        }
        return inSampleSize;
    }

    /**
     * Opens the sign-in or home page for the address's mail domain, tested as substrings in a
     * fixed order; an address matching none of the listed domains does nothing. For the first
     * listed domain, if the device's first com.google account equals the address ignoring case,
     * the stock email app is launched when installed, and the web page otherwise.
     * FLAG_ACTIVITY_NEW_TASK lets these starts work from a non-activity context.
     */
    public static void openMailBrowser(Context context, String emailIdUrl) {
        // email Url http://accounts.google.com
        if (emailIdUrl.contains("@gmail")) {
            if (getEmailID(context) != null
                    && getEmailID(context).equalsIgnoreCase(emailIdUrl)) {

                final PackageManager pm = context.getPackageManager();
                Intent intent;
                intent = pm.getLaunchIntentForPackage("com.android.email");

                if (intent == null) {
                    Uri uri = Uri.parse("https://accounts.google.com/");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);

                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else {
                Uri uri = Uri.parse("https://accounts.google.com/");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
            // email Url http://login.yahoo.com
        } else if (emailIdUrl.contains("@yahoo")) {
            Uri uri = Uri.parse("https://login.yahoo.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            // email Url http://www.rediff.com/
        } else if (emailIdUrl.contains("@rediff")) {
            Uri uri = Uri.parse("http://www.rediff.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            // email Url https://login.live.com
        } else if (emailIdUrl.contains("@hotmail")) {
            Uri uri = Uri.parse("https://login.live.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            // email Url http://www.sify.com/
        } else if (emailIdUrl.contains("@sify")) {
            Uri uri = Uri.parse("http://www.sify.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else if (emailIdUrl.contains("@aol")) {
            Uri uri = Uri.parse("http://www.aol.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }

    }

    /**
     * Returns the name of the first account of type com.google, or null when there is none.
     */
    public static String getEmailID(Context context) {

        Account[] accounts = ((AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE)).getAccounts();

        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase("com.google")) {
                return account.name;
            }
        }
        return null;
    }

    /**
     * Joins all com.google account names with commas and no spaces; no such accounts gives the
     * empty string.
     */
    public static String getAllEmailID(Context context) {
        String emailId = "";
        AccountManager manager = (AccountManager) context
                .getSystemService(Context.ACCOUNT_SERVICE);
        Account[] list = manager.getAccounts();

        for (Account account : list) {
            if (account.type.equalsIgnoreCase("com.google")) {
                String name = account.name;
                if (emailId.length() == 0) {
                    emailId = name;
                } else {
                    emailId = emailId + "," + name;
                }

            }
        }
        return emailId;
    }

    /**
     * Fetches an image with a GET through the Firebase-instrumented client. A non-200 status is
     * logged and returns null; any exception aborts the request and returns null. The stream is
     * closed and the entity consumed in the inner finally, and the client is closed in the outer
     * finally on every path.
     */
    public static Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = FirebasePerfHttpClient.execute(client, getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                MLog.e("ImageDownloader", "Error " + statusCode
                        + " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            getRequest.abort();
            MLog.e("ImageDownloader", "Error while retrieving bitmap from "
                    + url);
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }
  
    /**
     * Parses a yyyy-MM-dd HH:mm:ss timestamp in the device time zone and formats the elapsed time
     * with getTime; unparsable input or a time in the future returns null, since no fallback
     * message is passed.
     */
    public static String getAskedQuestionTimeInteval(String askedTime) {

        SimpleDateFormat serverFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        Date parsedTime;
        try {
            parsedTime = serverFormat.parse(askedTime);
        } catch (ParseException e) {
            return null;
        }

        long timeLapsed = currentDate.getTime() - parsedTime.getTime();
        return getTime(timeLapsed, parsedTime, null, false);
    }

    /**
     * The input is epoch milliseconds as text; a non-numeric value throws NumberFormatException to
     * the caller.
     */
    public static String getFeedAskedTime(String postedTime) {

        long parsedTime = Long.parseLong(postedTime);
        System.out.println("feed__time__stampp==" + parsedTime);

        long timeLapsed = System.currentTimeMillis() - parsedTime;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(parsedTime);
        Date date = cal.getTime();
        return getTime(timeLapsed, date, null, true);

    }

    /**
     * Splits the elapsed milliseconds into seconds, minutes, hours, days within the week and whole
     * weeks, and reports the largest nonzero unit; zero of everything reads "just now". Example: 3
     * days 5 hours gives weeks 0 and days 3, so "3 days ago ". A negative elapsed time returns
     * message as given.
     */
    public static String getTime(long timeelapse, Date date, String message, boolean isFormatRequired) {
        String time = "";
        long seconds = timeelapse / 1000 % 60;
        long minn = timeelapse / (60 * 1000) % 60;
        long hours = timeelapse / (60 * 60 * 1000) % 24;
        int days = (int) (timeelapse / (24 * 60 * 60 * 1000) % 7);
        int weeks = (int) (timeelapse / (7 * 24 * 60 * 60 * 1000));

        System.out.println("feed__time__weekss==" + weeks + "dayss==" + days
                + "hours==" + hours + "minn==" + minn + "seconds==" + seconds);
        if (timeelapse < 0) {
            return message;

        }

        // getFormatedTimeInterval drops the plural s for a count of 1 and leaves a trailing space,
        // so "1 weeks ago" becomes "1 week ago ".
        if (weeks > 0 && weeks <= 4) {
            time = weeks + " weeks ago";
            time = getFormatedTimeInterval(time);
        } else if (weeks > 4) {
            // Five or more whole weeks, such as 35 days, switch to a dd/MM/yy date; 29 days is
            // still 4 weeks and reads "4 weeks ago ".
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
            time = format.format(date);

        } else if (weeks == 0) {
            if (days > 0) {
                time = days + " days ago";
                time = getFormatedTimeInterval(time);

            } else {

                if (hours > 0) {
                    time = hours + " hrs ago";
                    time = getFormatedTimeInterval(time);

                } else {

                    if (minn > 0) {
                        time = minn + " mins ago";
                        time = getFormatedTimeInterval(time);

                    } else {

                        if (seconds > 0) {
                            time = seconds + " secs ago";
                            time = getFormatedTimeInterval(time);

                        } else {
                            time = "just now";

                        }
                    }
                }
            }
        } else {
            time = message;
        }

        return time;
    }

    /**
     * Works in seconds: up to 30 minutes gives " Just now" with a leading space; then minutes,
     * hours and days by integer division; a week or more becomes a date whose year is dropped when
     * it matches the current year. Example: 2,700 s gives "45 minutes ago", and 5,400 s gives "1
     * hr ago" because 5,400 / 3,600 truncates to 1.
     */
    public static String getActionAge(String postedTime) {
        String ageString = null;
        Boolean isAgoNeeded = true;
        long parsedTime = Long.parseLong(postedTime);
        long timeElapsed = (System.currentTimeMillis() - parsedTime) / 1000;
        Date date = new Date(parsedTime);
        if (timeElapsed <= 30 * 60) // 30 minutes, just now
        {
            isAgoNeeded = false;
            ageString = " Just now";
        } else if (timeElapsed < 60 * 60) // less than 1 hour
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 60));
            ageString = timeElapsed + " minute";
        } else if (timeElapsed < 24 * 60 * 60) // less than a day
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 60 / 60));
            ageString = timeElapsed + " hr";
        } else if (timeElapsed < 7 * 24 * 60 * 60) // less than a week
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 24 / 60 / 60));
            ageString = timeElapsed + " day";
        } else {
            isAgoNeeded = false;
            timeElapsed = 0;
            SimpleDateFormat simpDate = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat simpDateWithoutYear = new SimpleDateFormat("dd MMM");
            SimpleDateFormat simpDateYearOnly = new SimpleDateFormat("yyyy");
            String timeStamp = simpDateYearOnly.format(Calendar.getInstance()
                    .getTime());
            if (timeStamp.equals(simpDateYearOnly.format(date))) {
                ageString = simpDateWithoutYear.format(date);
            } else {
                ageString = simpDate.format(date);
            }
        }
        // The s is added only above 1, so a count of exactly 1 stays singular, as in "1 day ago".
        if (isAgoNeeded) {
            if (timeElapsed > 1) {
                ageString += "s";
            }
            ageString = ageString + " ago";
        }
        return ageString;
    }


    /**
     * Like getActionAge but with seconds, weeks, months of 30 days and years of 365 days, and " a
     * long time ago" from ten years on. Example: 40 days is 3,456,000 s, past the 30-day limit, so
     * 3,456,000 / 2,592,000 gives 1 and the text is "1 month ago". Zero seconds reads "0 second
     * ago", since only counts above 1 take the plural.
     */
    public static String getActionAge1(String postedTime) {
        String ageString;
        long parsedTime = Long.parseLong(postedTime);
        long timeElapsed = (System.currentTimeMillis() - parsedTime) / 1000;
        if (timeElapsed < 60) // less than a minute
        {
            ageString = timeElapsed + " second";
        } else if (timeElapsed < 60 * 60) // less than 1 hour
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 60));
            ageString = timeElapsed + " minute";
        } else if (timeElapsed < 24 * 60 * 60) // less than a day
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 60 / 60));
            ageString = timeElapsed + " hr";
        } else if (timeElapsed < 7 * 24 * 60 * 60) // less than a week
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 24 / 60 / 60));
            ageString = timeElapsed + " day";
        } else if (timeElapsed < 30 * 24 * 60 * 60) // less than a month
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 7 / 24 / 60 / 60));
            ageString = timeElapsed + " week";
        } else if (timeElapsed < 365 * 24 * 60 * 60) // less than a year
        {
            timeElapsed = Math.round(Math.abs(timeElapsed / 30 / 24 / 60 / 60));
            ageString = timeElapsed + " month";
        } else if (timeElapsed < 10 * 365 * 24 * 60 * 60) // less than
        // 10 years
        {
            timeElapsed = Math.round(Math
                    .abs(timeElapsed / 365 / 24 / 60 / 60));
            ageString = timeElapsed + " year";
        } else {
            timeElapsed = 0;
            ageString = " a long time";
        }

        if (timeElapsed > 1) {
            ageString += "s";
        }
        return ageString + " ago";
    }

    /**
     * Expects "<count> <units> ago"; for a count of 0 or 1 the unit's last letter is dropped, and
     * the words are re-joined with a space after each, including the last.
     */
    private static String getFormatedTimeInterval(String time) {
        String[] arr = time.split(" ");
        if (Integer.parseInt(arr[0]) <= 1) {
            arr[1] = arr[1].substring(0, arr[1].length() - 1);
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < arr.length; i++) {
            builder.append(arr[i]);
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Returns a drawable bounded to its intrinsic size, or null on any failure, including a stream
     * that does not decode, since the null drawable's setBounds then throws inside the try.
     */
    public static Drawable fetchDrawable(String url) {
        Drawable d = null;
        try {
            d = Drawable.createFromStream(fetch(url), "src");
            d.setBounds(0, 0, 0 + d.getIntrinsicWidth(), 0
                    + d.getIntrinsicHeight());
        } catch (Exception ex) {
            return null;
        }

        return d;
    }

    /**
     * Returns the response body stream without looking at the status code; closing it is left to
     * the caller.
     */
    private static InputStream fetch(String urlString)
            throws MalformedURLException, IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlString);
        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, request);
        return response.getEntity().getContent();
    }

    /**
     * Non-cancelable loader dialog, so Back does not dismiss it; cancelDialog closes it.
     */
    public static Dialog createDialog(Context context) {
        // Setting dialogview
        Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window for the
     * keyboard to hide.
     */
    public static void hideKeyBoard(EditText edtView, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtView.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the current state, so when the keyboard is already open this hides it;
     * the edit text is not used.
     */
    public static void showKeyBoard(EditText edtView, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void cancelDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Starts targetactivity with the question id, a filterid extra always set to requestCode, and
     * then the bundle, whose keys replace both. When a result is expected the context must be an
     * Activity for the cast. A WebViewActivity caller gets the slide transition.
     */
    public static void openActivity(Context context, String questionId,
            Class targetactivity, boolean isResultExpected, Bundle bundle,
            int requestCode) {
        if (context == null)
            return;

        Intent intent = new Intent(context, targetactivity);

        if (questionId != null)
            intent.putExtra("questionId", questionId);

        intent.putExtra("filterid", requestCode);
        if (bundle != null)
            intent.putExtras(bundle);
        if (!isResultExpected) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

        if (context instanceof WebViewActivity) {
            MLog.e("CommonUtils", "WebViewActivity");
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflater;
    }

    /**
     * Clears the existing Editable in place instead of setting new text.
     */
    public static void clearEditTextView(EditText editText) {
        if (editText.getText() != null)
            editText.getText().clear();
    }

    /**
     * Replaces each math element with [Equation], matching lazily so two elements on one line stay
     * separate: "a <math>x</math> b <math>y</math>" gives "a [Equation] b [Equation]". The dot
     * does not match line breaks, so a math element spread over several lines is left as it is.
     */
    public static String removeMathTag(String text) {
        Pattern p = Pattern.compile("(<math).*?(math>)"); // the pattern to
        // search for
        Matcher m = p.matcher(text);

        // replace all occurrences of <math> with [Equation]
        text = m.replaceAll("[Equation]");
        return text;

    }

    /**
     * On search, done, IME_NULL or any event with the Enter key code, logs the analytics event,
     * clears focus, hides the keyboard and passes the current text, possibly empty, to the
     * listener, then consumes the event. Other actions return false so default handling continues.
     */
    public static void setSearch(final EditText searchEditText,
            final Context context, final StartSearchListener searchListener) {

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL || (event != null && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    setSearchGaTrack(context);

                    searchEditText.clearFocus();

                    hideKeyBoard(searchEditText, context);

                    String searchText = searchEditText.getText().toString();
                    searchListener.startSearch(searchText);
                    return true;

                }
                return false;

            }

        });

    }

    /**
     * Logs the ask-and-answer search event only when the screen is AnAPostActivity; elsewhere
     * nothing is sent.
     */
    public static void setSearchGaTrack(Context context) {
        if (context instanceof AnAPostActivity) {

            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                    GAConstants.CATEGORY_ANA_SECONDARY_HEADER,
                    GAConstants.ACTION_ANA_SEARCH, GAConstants.LABEL_ANA_CLICK),
                    context);
        }
    }

    /**
     * Like hideSoftKeyboard but with HIDE_NOT_ALWAYS, which leaves a keyboard opened with
     * SHOW_FORCED, as showKeyBoard does, on screen; a null activity or missing focus is swallowed.
     */
    public static void hideMyKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {

        }

    }

    /**
     * Rounds to one decimal place with halves going up: 2.46 gives 2.5 and -1.25 gives -1.2.
     */
    public static double round(double value) {

        return Math.round(value * 10.0) / 10.0;

    }

    public static int round(int value) {

        return Math.round(value);

    }

    /**
     * Upper-cases the first character of each space-separated word and leaves the rest as is; runs
     * of spaces collapse to one, so "hello  wORLD" gives "Hello WORLD".
     */
    public static String ucwords(String value) {
        String[] arr = value.trim().split(" ");
        String text = "";
        for (String str : arr)
            if (str != null && str.length() > 0)
                text += Character.valueOf(
                        str.charAt(0)).toString().toUpperCase()
                        + str.substring(1, str.length()) + " ";
        return text.trim();
    }

    /**
     * Cuts any string of length offset or more to offset characters ending in "...": "abcdefgh"
     * with 6 gives "abc...", and "abcdef" with 6 is cut too. offset must be at least 3; null comes
     * back unchanged.
     */
    public static String ellipsize(String value, int offset) {
        if (value != null && value.length() >= offset)
            return value.substring(0, offset - 3) + "...";
        return value;

    }

    /**
     * Maps an API result to user feedback, in this order: disconnected shows a network toast;
     * session failure shows a toast, signs out through the common handler and then passes the
     * result itself to handleCommonErrors, so that branch needs a BaseActivity context; session
     * out, login from another device and not logged in share sessionOut. Remaining results are
     * told apart by content call result first, then by the not-paid error code; anything else is
     * silent.
     */
    public static void handleErrorCases(QuavodorContent result, Context context) {
        if (result.getErrorCode() == CommonConstants.API_CALL_RESULT.DISCONNECTED.getCode()) {
            networkFailure(context);
        } else if (result.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_FAILURE.getCode()) {
            loadContentSessionFailure(context);
            ((BaseActivity) context).handleCommonErrors(result);
        } else if (result.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT.getCode()
                || result.getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE.getCode()
                || result.getErrorCode() == CommonConstants.API_CALL_RESULT.USER_NOT_LOGIN.getCode()) {
            sessionOut(context);
        } else {
            if (result.getContentCallResult() == CommonConstants.API_CALL_RESULT.FEATURE_DOES_NOT_EXIST) {
                featureDoesNotExist(context);
            } else if (result.getErrorCode() == CommonConstants.API_CALL_RESULT.NOT_PAID_MEMBER.getCode()) {
                notPaidMember(context);
            }
        }
    }

    private static void notPaidMember(Context context) {
        int messageId = R.string.paid_member_msg;
        String message = context.getResources().getString(messageId);

        showToastMessage(context, message);
    }

    /**
     * Any exception from building or showing the toast is logged and ignored.
     */
    private static void showToastMessage(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toast plus the common not-logged-in handling; a context that is not a BaseActivity gets only
     * the toast.
     */
    private static void sessionOut(Context context) {
        int messageId = R.string.session_out_err_msg;
        String message = context.getResources().getString(messageId);
        showToastMessage(context, message);
        if (context instanceof BaseActivity) {
            AppData appData = new AppData();
            appData.setErrorCode(AppErrorCodes.USER_NOT_LOGGED_IN);
            ((BaseActivity) context).handleCommonErrors(appData);
        }
    }

    /**
     * Signs the user out after the server ended the session: on a BaseActivity screen this takes
     * the common session-expired path (local user deleted, splash screen shown).
     */
    public static void sessionLogout(Context context) {
        if (context instanceof BaseActivity) {
            AppData appData = new AppData();
            appData.setErrorCode(AppErrorCodes.USER_NOT_LOGGED_IN);
            ((BaseActivity) context).handleCommonErrors(appData);
        }
    }

    /**
     * Shows the question list area of an ask-and-answer screen once its results are in.
     */
    public static void setAdapterView(AQuery aQuery) {
        aQuery.id(R.id.qaLayoutId).visible();
    }

    /**
     * Bottom tab (0 = Study) the dashboard opens on.
     */
    private static int bottomTabSelectedPos = 0;

    public static void setBottomTabSelectedPos(int position) {
        bottomTabSelectedPos = position;
    }

    public static int getBottomTabSelectedPos() {
        return bottomTabSelectedPos;
    }

    /**
     * The bundled boards, each with every bundled grade, for the registration screens.
     */
    public static List<BoardRegistration> getBoardListFromAssetsForRegistration(Context context) {
        return ParseUtil.parseBoardGradeRegistration(FileUtils.getAssetFileAsString(context, "boardData.txt"),
                FileUtils.getAssetFileAsString(context, "gradeData.txt"));
    }

    /**
     * Same sequence as sessionOut, with the session-expired message instead.
     */
    private static void loadContentSessionFailure(Context context) {
        int messageId = R.string.session_expire_msg;
        String message = context.getResources().getString(messageId);
        showToastMessage(context, message);
        if (context instanceof BaseActivity) {
            AppData appData = new AppData();
            appData.setErrorCode(AppErrorCodes.USER_NOT_LOGGED_IN);
            ((BaseActivity) context).handleCommonErrors(appData);
        }
    }

    private static void networkFailure(Context context) {
        int messageId = R.string.network_err_msg;

        String message = context.getResources().getString(messageId);
        showToastMessage(context, message);

    }

    private static void featureDoesNotExist(Context context) {
        int messageId = R.string.feature_not_exists;
        String message = context.getResources().getString(messageId);
        showToastMessage(context, message);
    }

    /**
     * Each tag and each &nbsp; becomes a space, and whitespace runs collapse to one without
     * trimming: "<p>a&nbsp;b</p>" gives " a b ".
     */
    public static String removeHTMLTags(String qText) {
        String str = qText.replaceAll("\\<.*?\\>", " ").replaceAll("&nbsp;", " ");

        String afterStr = str.replaceAll("\\s+", " ");

        return afterStr;
    }

    /**
     * Lists img sources in document order, skipping any src containing ckeditor. Sources
     * containing http keep their text with spaces encoded as %20; sources containing base64 are
     * kept as written; anything else is treated as a path on the image host and gets the same
     * space encoding. A src containing both http and base64 takes the first branch.
     */
    public static ArrayList<String> parseImageTag(String html) {
        Document doc = Jsoup.parse(html);

        ArrayList<String> imageList = new ArrayList<String>();
        // Selecting by [src] and then checking the tag name keeps only img elements, leaving out
        // scripts, frames and other elements with a source.
        Elements ele = doc.select("[src]");
        for (Element ele1 : ele) {
            if (ele1.tagName().equals("img")
                    && !ele1.attr("src").contains("ckeditor")) {
                if (ele1.attr("src").contains("http")) {
                    imageList.add(ele1.attr("src").replace(" ", "%20"));
                } else if (ele1.attr("src").contains("base64")) {
                    imageList.add(ele1.attr("src"));
                } else {
                    imageList.add("http://img1.learning-portal-images.example"
                            + ele1.attr("src").replace(" ", "%20"));
                }
            }

        }

        return imageList;
    }

    /**
     * Rejects the whole inserted text when any character scanned is a surrogate half, which covers
     * emoji outside the Basic Multilingual Plane, or an OTHER_SYMBOL character; returning null
     * accepts the text unchanged.
     */
    public static InputFilter getFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {

                // reject surrogate characters and other symbols
                for (int i = 0; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE
                            || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * True only when AuthManager finds both the board and the grade; each lookup creates its own
     * AuthManager.
     */
    public static boolean isGradeExists(int boardId, int gradeId) {
        return (new AuthManager().getBoardData(boardId) == null || new AuthManager()
                .getGradeData(gradeId) == null) ? false : true;
    }

    /**
     * This method will return appropriate grade id
     */

    public static int getAppGradeId(int boardId, int gradeId) {
        // With a board set and the pair unavailable: XI or XII humanities move to the matching
        // science grade for CURRICULLUM_ID_ICSE and CURRICULLUM_ID_MAHARASHTRA; grades above
        // GRADE_ID_X drop to GRADE_ID_X for CURRICULLUM_ID_KERELA and CURRICULLUM_ID_TAMILNADU; XI
        // or XII science and humanities move to commerce for CURRICULLUM_ID_KARNATKA. Other pairs,
        // and board 0, come back unchanged.
        if (boardId != 0 && !isGradeExists(boardId, gradeId)) {
            if (gradeId == CommonConstants.GRADE_ID_XI_HUMANITIES && (boardId == CommonConstants.CURRICULLUM_ID_ICSE || boardId == CommonConstants.CURRICULLUM_ID_MAHARASHTRA)) {
                gradeId = CommonConstants.GRADE_ID_XI_SCIENCE;
            } else if (gradeId == CommonConstants.GRADE_ID_XII_HUMANITIES && (boardId == CommonConstants.CURRICULLUM_ID_ICSE || boardId == CommonConstants.CURRICULLUM_ID_MAHARASHTRA)) {
                gradeId = CommonConstants.GRADE_ID_XII_SCIENCE;
            } else if (gradeId > CommonConstants.GRADE_ID_X && (boardId == CommonConstants.CURRICULLUM_ID_KERELA || boardId == CommonConstants.CURRICULLUM_ID_TAMILNADU)) {
                gradeId = CommonConstants.GRADE_ID_X;
            } else if ((gradeId == CommonConstants.GRADE_ID_XI_SCIENCE || gradeId == CommonConstants.GRADE_ID_XI_HUMANITIES) && boardId == CommonConstants.CURRICULLUM_ID_KARNATKA) {
                gradeId = CommonConstants.GRADE_ID_XI_COMMERCE;
            } else if ((gradeId == CommonConstants.GRADE_ID_XII_SCIENCE || gradeId == CommonConstants.GRADE_ID_XII_HUMANITIES) && boardId == CommonConstants.CURRICULLUM_ID_KARNATKA) {
                gradeId = CommonConstants.GRADE_ID_XII_COMMERCE;
            }
        }
        return gradeId;
    }

    /**
     * Builds the purchase redirect address from the session cookie value, the board id and the
     * grade id mapped by getAppGradeId; without a cookie it returns the empty string, which
     * callers have to check before loading.
     */
    public static String getPurchasePageUrl() {
        int boardId = CommonUtils.getAppBoardId();
        int gradeId = CommonUtils.getAppGradeId(boardId, QuavodorApplication
                .getInstance().getNewProfileData().getGradeId());
        Cookie CooKie = QuavodorApplication.getInstance().getCooKie();
        if (CooKie != null) {
            String url = "https://m.learning-portal.example/redirect/index/?page=curriculumGrade&cookie="
                    + CooKie.getValue()
                    + "&sourceApp=com.quavodor.school&curriculumId=" + boardId
                    + "&gradeId=" + gradeId
                    + "&referral=learning-portal://m.learning-portal.example/uar/";
            return url;
        } else {
            MLog.d("purchase_url_tag", "  Cookie is null");
            return "";
        }
    }

    /**
     * 0 when no profile is loaded, which getAppGradeId treats as no board and answers with the
     * grade unchanged.
     */
    public static int getAppBoardId() {
        if (QuavodorApplication.getInstance().getNewProfileData() != null) {
            return QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        }
        return 0;
    }

    /**
     * Comma-joins without spaces; an empty list gives "".
     */
    public static String mn_implode(ArrayList<String> arrayList) {
        int len = arrayList.size();
        String text = "";
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                text += arrayList.get(i);
                if (i != (len - 1)) {
                    text += ",";
                }
            }
        }
        return text;
    }
    /**
     * The challenge tab exists only for grade ids 6 to 10 inclusive; otherwise null, and the bar
     * is built with four items instead of five.
     */
    private static AHBottomNavigationItem getChallengeTab(Context ctx) {
        AHBottomNavigationItem challengeTab = null;
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        if (gradeId >= 6 && gradeId <= 10) {
            challengeTab = new AHBottomNavigationItem(ctx.getResources().getString(R.string.challenge),
                    R.drawable.ic_whatshot_grey_700_24dp);
        }
        return challengeTab;
    }

    /**
     * Rebuilds the bar from scratch. In offline switch mode there are two items, study and
     * switch-to-online; otherwise study, ask, feed, the optional challenge tab and profile.
     * handleBottomTabsClick relies on this order and on the item count (5 with challenge, 4
     * without) to map positions, so adding or reordering items means changing both together. The
     * click listener is attached last.
     */
    public static void setUpBottomNavBar(final AHBottomNavigation bottomNavigation, Activity mActivity, int pos) {
        bottomNavigation.removeAllItems();
        AHBottomNavigationItem study = new AHBottomNavigationItem(mActivity.getResources().getString(R.string.study),
                R.drawable.ic_book_grey_700_24dp);

        AHBottomNavigationItem ask = new AHBottomNavigationItem(mActivity.getResources().getString(R.string.ask_n_ans),
                R.drawable.ic_live_help_grey_700_24dp);
        AHBottomNavigationItem feed = new AHBottomNavigationItem(mActivity.getResources().getString(R.string.feed),
                R.drawable.ic_supervisor_account_grey_700_24dp);
        AHBottomNavigationItem challenge = getChallengeTab(mActivity);
        AHBottomNavigationItem profile = new AHBottomNavigationItem(mActivity.getResources().getString(R.string.profile),
                R.drawable.ic_person_grey_700_24dp);

        bottomNavigation.addItem(study);
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            AHBottomNavigationItem switchMode = new AHBottomNavigationItem(mActivity
                    .getResources().getString(R.string.switchToOnlineMode), R.drawable.offline);
            bottomNavigation.addItem(switchMode);
        } else {
            bottomNavigation.addItem(ask);
            bottomNavigation.addItem(feed);
            if (challenge != null) {
                bottomNavigation.addItem(challenge);
                // Index 3 is the challenge tab's place when present, right after study, ask and
                // feed.
                setNotificationUiForChallenge(mActivity, 3, bottomNavigation);
            }
            bottomNavigation.addItem(profile);
        }

        bottomNavigation
                .setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setCurrentItem(pos);
        bottomNavigation.setAccentColor(mActivity.getResources().getColor(R.color.color_primary));
        bottomNavigation.setForceTitlesDisplay(true);
        bottomNavigation.setForceTint(true);
        setBottomBarClick(bottomNavigation, mActivity);
    }

    /**
     * The badge shows the unread count, "9+" above nine, and an empty string, which clears it,
     * when there are none.
     */
    public static void setNotificationUiForChallenge(Activity mActivity,
            int challengePos, AHBottomNavigation bottomNavigation) {
        ChallengeNotificationDaoManager notificationDaoManager = new ChallengeNotificationDaoManager();
        int count = notificationDaoManager.getUnReadNotificationsCount();
        if (count > 0) {
            if (count <= 9)
                bottomNavigation.setNotification(count + "", challengePos);
            else
                bottomNavigation.setNotification("9+", challengePos);
        } else {
            bottomNavigation.setNotification("", challengePos);
        }
        bottomNavigation.setNotificationBackgroundColor(ContextCompat.getColor(mActivity,
                R.color.red));
        bottomNavigation.setNotificationTextColor(ContextCompat.getColor(mActivity,
                R.color.red));

    }

    /**
     * Every tab selection, reselection included, runs the click handling first and then records
     * the position's name as last selected; the handlers compare against the previous name, so
     * this order matters. mActivity must be a BottomTabParentActivity or the cast throws.
     * Returning true lets the bar accept the selection.
     */
    private static void setBottomBarClick(final AHBottomNavigation bottomNavigation, final Activity mActivity) {
        bottomNavigation.setOnTabSelectedListener(new
                                                          AHBottomNavigation.OnTabSelectedListener() {

                                                              @Override
                                                              public boolean onTabSelected(int position, boolean wasSelected) {
                                                                  handleBottomTabsClick(bottomNavigation, position, mActivity);
                                                                  ((BottomTabParentActivity) mActivity).setLastSelectedTab(getTabName(position));
                                                                  return true;
                                                              }

                                                          });
    }

    /**
     * Position dispatch: offline mode has study at 0 and switch at 1; a five-item bar maps 0
     * study, 1 ask, 2 feed, 3 challenge, 4 profile; a four-item bar maps 3 to profile. Switching
     * back online needs a connection, and then clears switch mode and restarts the dashboard.
     */
    private static void handleBottomTabsClick(AHBottomNavigation bottomNavigation, final int pos,
                                              final Activity mActivity) {

        int navigationCount = bottomNavigation.getItemsCount();
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            switch (pos) {
                case 0:
                    showDashboardFragment(mActivity, pos, bottomNavigation);
                    break;
                case 1:
                    if (mActivity instanceof BottomTabParentActivity) {
                        if (!OfflineUtils.isConnected(mActivity)) {
                            ((BottomTabParentActivity) mActivity).showShortToast(
                                    "No Internet Access! Please check your network settings and try again.");
                        } else {
                            SharedPrefUtils.setSwitchMode(false);
                            openDashBoardActivity(mActivity);
                        }
                    }
                    break;
            }

        } else if (navigationCount == 5) {
            switch (pos) {
                case 0:
                    showDashboardFragment(mActivity, pos, bottomNavigation);
                    break;
                case 2:
                    handleSocialTabClick(bottomNavigation, pos, mActivity);
                    break;
                case 3:
                    handleChallengeTabClick(pos, mActivity);
                    break;
                case 4:
                    showProfileFragment(mActivity, pos, bottomNavigation);
                    break;
                case 1:
                    handleAnATabClick(bottomNavigation, pos, mActivity);
                    break;
            }
        } else {
            switch (pos) {
                case 0:
                    showDashboardFragment(mActivity, pos, bottomNavigation);
                    break;
                case 2:
                    handleSocialTabClick(bottomNavigation, pos, mActivity);
                    break;
                case 3:
                    showProfileFragment(mActivity, pos, bottomNavigation);
                    break;
                case 1:
                    handleAnATabClick(bottomNavigation, pos, mActivity);
                    break;
            }
        }

    }

    /**
     * The names serve as keys compared with the last selected tab, so each position only needs a
     * distinct name; unknown positions fall back to STUDY.
     */
    private static String getTabName(final int pos) {
        switch (pos) {
            case 0:
                return "STUDY";
            case 1:
                return "ANA";
            case 2:
                return "DOUBT";
            case 3:
                return "FEED";
            case 4:
                return "PLANNER";
            case 5:
                return "PROFILE";
            default:
                return "STUDY";
        }
    }

    /**
     * Shows the feed only when the tapped item's title is the feed label and its position was not
     * already the last selected tab.
     */
    private static void handleSocialTabClick(AHBottomNavigation bottomNavigation, final int pos, final Activity mActivity) {

        AHBottomNavigationItem item = bottomNavigation.getItem(pos);
        String title = item.getTitle(mActivity);

        if (mActivity instanceof BottomTabParentActivity && title.equalsIgnoreCase(mActivity.getResources()
                .getString(R.string.feed)) && !((BottomTabParentActivity) mActivity).getLastSelectedItem().equals(getTabName(pos))) {
            showFeedFragment(mActivity);
        }
    }

    private static void handleChallengeTabClick(final int pos, final Activity activity) {
        if (activity instanceof BottomTabParentActivity
                && !((BottomTabParentActivity) activity).getLastSelectedItem().equals(getTabName(pos))) {
            showChallengeFragment(activity);
        }
    }

    /**
     * Opens ask-and-answer when the tapped title matches and it was not already selected;
     * otherwise, with switch mode on, switch mode is cleared and the dashboard restarted. The
     * activity is cast without a type check.
     */
    private static void handleAnATabClick(AHBottomNavigation bottomNavigation, final int pos, final Activity mActivity) {

        AHBottomNavigationItem item = bottomNavigation.getItem(pos);
        String title = item.getTitle(mActivity);

        if (title.equalsIgnoreCase(mActivity
                .getResources().getString(R.string.ask_n_ans)) && !((BottomTabParentActivity) mActivity).getLastSelectedItem().equals(getTabName(pos))) {
            showAskAndAnswerFragment(mActivity, "0", AnAPostActivity.class, false, null, 0);
        } else if (SharedPrefUtils.getSwitchMode()) {
            SharedPrefUtils.setSwitchMode(false);
            openDashBoardActivity(mActivity);
        }
    }

    /**
     * The title check guards against a position that holds a different item; reselecting profile
     * does nothing.
     */
    private static void showProfileFragment(Activity mActivity, int pos, AHBottomNavigation bottomNavigation) {
        AHBottomNavigationItem item = bottomNavigation.getItem(pos);
        String title = item.getTitle(mActivity);
        if (mActivity instanceof BottomTabParentActivity && title.equalsIgnoreCase(mActivity
                .getResources().getString(R.string.profile))) {

            BottomTabParentActivity activity = ((BottomTabParentActivity) mActivity);
            if (!activity.getLastSelectedItem().equals(getTabName(pos)))
                activity.setProfileFragment();
        }
    }

    private static void showFeedFragment(Activity activity) {
        if (activity instanceof BottomTabParentActivity) {
            ((BottomTabParentActivity) activity).setFeedFragment();
        }
    }

    private static void showChallengeFragment(Activity activity) {
        if (activity instanceof BottomTabParentActivity) {
            ((BottomTabParentActivity) activity).setTestPlannerFragment();
        }
    }

    /**
     * Reuses the activity's own intent: question id, filterid and the bundle are put on it, and it
     * is set back on the activity before setUpAskAndAnsFragment runs. With isResultExpected the
     * same intent is started for a result instead.
     */
    public static void showAskAndAnswerFragment(Activity activity, String questionId,
                                                  Class targetactivity, boolean isResultExpected, Bundle bundle,
                                                  int requestCode) {
        Intent intent = activity.getIntent();

        if (questionId != null)
            intent.putExtra("questionId", questionId);

        intent.putExtra("filterid", requestCode);
        if (bundle != null)
            intent.putExtras(bundle);
        if (!isResultExpected) {
            if (activity instanceof BottomTabParentActivity) {
                BottomTabParentActivity activityTab = (BottomTabParentActivity) activity;
                activityTab.getAskAndAnswerFragment();
                activity.setIntent(intent);
                activityTab.setUpAskAndAnsFragment();
            }
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

        if (activity instanceof WebViewActivity) {
            MLog.e("CommonUtils", "WebViewActivity");
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Switches to the dashboard fragment only for the study item and only when study was not the
     * last selected tab.
     */
    private static void showDashboardFragment(Activity mActivity, int pos, AHBottomNavigation bottomNavigation) {
        AHBottomNavigationItem item = bottomNavigation.getItem(pos);
        String title = item.getTitle(mActivity);
        if (mActivity instanceof BottomTabParentActivity && title.equalsIgnoreCase(mActivity
                .getResources().getString(R.string.study))) {
            final BottomTabParentActivity activity = ((BottomTabParentActivity) mActivity);
            if (!activity.getLastSelectedItem().equals(getTabName(pos)))
                activity.setDashboardFragment();
        }
    }

    /**
     * Starts the dashboard in a cleared task and finishes this activity; mActivity must be a
     * BaseActivity for the cast.
     */
    private static void openDashBoardActivity(Activity mActivity) {

        ((BaseActivity) mActivity).openActivityClearTask(BottomTabParentActivity.class, null);
        mActivity.finish();
    }

    /**
     * Tints the indeterminate drawable with the primary color; a null activity or bar is ignored.
     */
    public static void setProgressBarColor(Activity activity, ProgressBar progressBar) {
        if (activity != null && progressBar != null) {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(activity.getResources().getColor(R.color.color_primary),
                            PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Launches the package when it is in the installed list; otherwise opens its store page
     * through the market scheme, falling back to the web store page when nothing handles that
     * scheme. An installed app without a launcher activity yields a null launch intent.
     */
    public static void openOtherApp(String appPackage, Context context) {
        List<ApplicationInfo> pkgAppsList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        boolean isAppFound = false;
        for (int i = 0; i < pkgAppsList.size(); i++) {
            if (pkgAppsList.get(i).packageName.equals(appPackage)) {
                isAppFound = true;
                break;
            }
        }
        if (isAppFound) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackage);
            context.startActivity(intent);

        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
            }

        }
    }

    /**
     * Expects year, month and day separated by hyphens. A match with today gives "Today"; anything
     * else gives the day part as written, the month abbreviation and the year modulo 2000.
     * Non-numeric parts give the empty string; too few parts or a month outside 1 to 12 throw,
     * since only NumberFormatException is caught.
     */
    public static CharSequence getFormattedDate(String date) {
        String date_array[] = date.split("-");
        String printDate;
        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        try {

            int year = Integer.valueOf(date_array[0]);
            int month = Integer.valueOf(date_array[1]);
            int day = Integer.valueOf(date_array[2]);

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            currentMonth++;
            int currentDay = calendar.get(Calendar.DATE);


            if (year == currentYear && month == currentMonth && day == currentDay) {
                printDate = "Today";
            } else {
                printDate = date_array[2];
                printDate += " " + months[month - 1];
                printDate += " " + year % 2000;
            }


        } catch (NumberFormatException ex) {
            printDate = "";
            ex.printStackTrace();
        }
        return printDate;

    }

    /**
     * Offline only when the user validates as an offline user and switch mode is on.
     */
    public static boolean isUserOffline() {
        return (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) ? true : false;
    }

    /**
     * Splits "yyyy-MM-dd HH:mm:ss" into a Calendar in the device time zone and returns epoch
     * milliseconds; the month is shifted to Calendar's 0-based value. A missing time part throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long formatDate(String dateTime) {
        String dateTimeArray[] = dateTime.trim().split(" ");
        String date[] = dateTimeArray[0].split("-");
        String time[] = dateTimeArray[1].split(":");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(date[0]));
        calendar.set(Calendar.MONTH, (Integer.parseInt(date[1]) - 1));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));

        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));//24 hour format
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(time[2]));

        return calendar.getTimeInMillis();
    }

    /**
     * Applies the offline look: a fixed toolbar background color, hidden underline, and a disabled
     * title showing the given heading without compound drawables; each view is skipped when the
     * layout lacks it.
     */
    public static void setToolbarOfflineMode(AppCompatActivity mActivity, String heading) {
        View bar = mActivity.findViewById(R.id.tlbSearch);
        int color = Color.parseColor("#888888");
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
        View view = mActivity.findViewById(R.id.tv_toolbar_underline);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = mActivity.findViewById(R.id.tvToolBar);
        if (view != null) {
            TextView tvToolBarTitleTitle = (TextView) view;
            tvToolBarTitleTitle.setEnabled(false);
            tvToolBarTitleTitle.setText(heading);
            tvToolBarTitleTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device time zone.
     */
    public static String getDate(long timestamp, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Always false; the context is not read.
     */
    public static boolean getSound(Context context){
        return false;
    }

    /**
     * A smallest width of 720 dp or more locks landscape; everything else, 600 dp tablets
     * included, locks portrait.
     */
    public static void changeScreenOrientationForTablet10Inch(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.smallestScreenWidthDp >= 600) {
            if (configuration.smallestScreenWidthDp >= 720) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * True only when the smallest width is 720 dp or more.
     */
    public static boolean checkIsTablet10Inch(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.smallestScreenWidthDp >= 600) {
            if (configuration.smallestScreenWidthDp >= 720) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the session cookie as a query parameter when one exists, then opens the address in a
     * Custom Tab with the dark primary toolbar color and a back-arrow close icon; any launch
     * failure falls back to the in-app web view with the same address, cookie included.
     */
    public static void openCustomTabs(String url, Context context) {
        String cookie = QuavodorApplication.getInstance().getMnationCookieValue();
        if (cookie != null) {
            url += "?cookie=" + cookie;
        }
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setShowTitle(false);
        intentBuilder.enableUrlBarHiding();
        intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.color_primary_dark));
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_back_white_24dp);
        intentBuilder.setCloseButtonIcon(icon);
        final CustomTabsIntent customTabsIntent = intentBuilder.build();
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            openUrlInWebView(url, context);
        }
    }

    /**
     * Uses the onlinetution WebViewActivity, not the askandanswer one imported above, passing the
     * address under the webUrl key.
     */
    public static void openUrlInWebView(String url, Context context) {
        Intent intent = new Intent(context, com.quavodor.school.modules.onlinetution.controller.WebViewActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    /**
     * Builds an envelope with status "1", response_code "200", message "Success" and data taken
     * from the data array of the given JSON text. A parse failure is logged and the envelope is
     * returned without a data entry.
     */
    private static String getJsonString(String textResponse) {
        JSONObject responseObj = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(textResponse);

        try {
            responseObj.put("status", "1");
            responseObj.put("response_code", "200");
            responseObj.put("message", "Success");
            responseObj.put("data", new JSONObject(textResponse).getJSONArray("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseObj.toString();
    }
}
