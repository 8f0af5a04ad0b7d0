package com.quavodor.school.application.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.GAManager;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.exception.AppErrorCodes;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionPagerActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.app_init_auth.controller.SplashActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.webengage.sdk.android.WebEngage;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;

public abstract class BaseActivity extends AppCompatActivity implements IBaseController {
    /**
     * Action types passed to showPaymentDialog; each picks the title, header color and content of
     * the payment dialog.
     */
    public static final int SHOW_DIALOG_PROCESSING = 0;
    public static final int SHOW_DIALOG_SUCCESS = 1;
    public static final int SHOW_DIALOG_FAILED = 2;
    /**
     * Read once by applyTheme during onCreate, so a subclass changes it in a field initializer or
     * before calling super.onCreate; values outside THEME leave the manifest theme in place.
     */
    public int selectedTheme = THEME.GREEN;
    /**
     * Defaults to NO, so only subclasses that set it to SESSION_REQUIRED.YES before super.onCreate
     * get the login redirect in checkSession.
     */
    public int isSessionCompulsory = SESSION_REQUIRED.NO;
    private static final String TAG = "BaseActivity";
    /**
     * Captures whether the rationale could be shown just before the last request;
     * onRequestPermissionsResult compares it with the state after the denial.
     */
    boolean firstTimeCheckNever = false;
    /**
     * Built lazily by showProgressDialog and set back to null on every hide, so each show after a
     * hide builds a fresh dialog.
     */
    private Dialog loginLoaderWaitDialog;
    private ProgressDialog progressDialog;
    /**
     * Only one listener is held, so a second requestPermission call before the first result
     * arrives replaces the receiver of both results.
     */
    private PermissionListener permissionGrantListener;
    /**
     * Holds the most recently built payment dialog so hidePaymentDialog can dismiss it from
     * outside showPaymentDialog.
     */
    private MaterialStyledDialog payDialog;

    /**
     * LOW_PROFILE dims the status and navigation bar icons without hiding them.
     */
    public  void makeStatusBarDim() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * requestWindowFeature only takes effect before the content view is set; Android throws if it
     * is called after setContentView.
     */
    public  void makeScreenFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initUi() {

    }

    /**
     * The order matters: the theme is set first so views inflated later pick it up, then the
     * upgrade pager and the login screen may be started on top of this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
        checkPullNotificationBundle();
        checkSession();
    }
    /**
     * Reports the screen name to WebEngage as a navigation event.
     */
    public void sendWEScreenView(String screenName)
    {
        WebEngage.get().analytics().screenNavigated(screenName);
    }

    /**
     * Returns at once unless the subclass asked for a session; when no user is logged in, login
     * opens for a result with AUTH_REQUEST_CODE.LOGIN, and this screen stays underneath to receive
     * the outcome.
     */
    private void checkSession() {
        if (isSessionCompulsory != SESSION_REQUIRED.YES) return;
        AuthManager authManager = new AuthManager();
        if (!authManager.isUserLoggedIn())
            openActivityForResult(NewLoginActivity.class, null, AUTH_REQUEST_CODE.LOGIN);
    }

    /**
     * Only forwards to the framework; subclasses that need the LOGIN result handle the request
     * code themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each time onCreate runs while the application still returns a non-null ad bundle, the
     * upgrade pager is opened with that bundle as extras.
     */
    private void checkPullNotificationBundle() {
        Bundle bundle = QuavodorApplication.getInstance().getAdBundle();
        if (bundle != null) {
            Intent notificationIntent = new Intent(this, UpgradeVersionPagerActivity.class);
            // REORDER_TO_FRONT brings an existing pager instance forward instead of stacking a
            // second copy.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            notificationIntent.putExtras(bundle);
            openActivity(notificationIntent);
        }
    }

    /**
     * The offline check wins over selectedTheme: an offline user always gets the offline theme,
     * whatever the subclass chose.
     */
    private void applyTheme() {
        if (CommonUtils.isUserOffline()) {
            setTheme(R.style.MyMaterialTheme_Offline_Base);
        } else {
            switch (selectedTheme) {
                case THEME.GREEN:
                    setTheme(R.style.MyMaterialTheme_Base);
                    break;

                case THEME.LIGHT:
                    setTheme(R.style.MyMaterialTheme_light);
                    break;

                // An unknown theme value sets nothing, so the theme from the manifest remains.
                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getBundleData() {

    }

    protected void setupToolbar() {

    }

    @Override
    public void switchToOnlineMode() {
    }

    @Override
    public void switchToOfflineMode() {

    }

    /**
     * Shows a non-cancelable loader dialog built from dialog_loader; repeated calls while it is
     * visible do nothing because of the isShowing check.
     */
    public void showProgressDialog(Context context) {
        try {
            if (loginLoaderWaitDialog == null) {
                loginLoaderWaitDialog = new Dialog(this, R.style.CustomDialogTheme);
                loginLoaderWaitDialog.setContentView(R.layout.dialog_loader);
                loginLoaderWaitDialog.setCancelable(false);
            }
            // Skips showing when the activity is finishing, since showing a dialog on a finishing
            // window can throw; any other failure is printed and swallowed.
            if (!isFinishing() && !loginLoaderWaitDialog.isShowing())
                loginLoaderWaitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Safe to call when nothing is showing; the finally block clears the field even if dismiss
     * throws, so the next show starts from a new dialog.
     */
    public void hideProgressDialog() {
        try {
            if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing())
                loginLoaderWaitDialog.dismiss();
        } catch (Exception e) {
        } finally {
            loginLoaderWaitDialog = null;
        }
    }


    /**
     * Mirrors hideProgressDialog for the payment dialog: dismiss if visible, swallow errors, and
     * always drop the reference.
     */
    public void hidePaymentDialog() {
        try {
            if (payDialog != null && payDialog.isShowing())
                payDialog.dismiss();
        } catch (Exception e) {
        } finally {
            payDialog = null;
        }
    }


    /**
     * Builds a cancelable styled dialog with a white cart icon; an actionType outside the three
     * SHOW_DIALOG constants yields a dialog with only the icon and overlay.
     */
    public void showPaymentDialog(int actionType) {
        MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(this)
                .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_shopping_cart).color(Color.WHITE))
                .withDialogAnimation(true).setCancelable(true)
                .withDarkerOverlay(true);
        switch (actionType) {
            case SHOW_DIALOG_FAILED:
                dialog.setTitle("Payment Failed!");
                dialog.setDescription("Please try again :(");
                dialog.setHeaderColor(R.color.color_accent);
                dialog.setPositiveText("Close");
                break;
            // The processing variant has no description or button; it plays a looping Lottie
            // loader from the assets folder inside a custom view with zero padding.
            case SHOW_DIALOG_PROCESSING:
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                View paymentLoaderView = inflater.inflate(R.layout.e_verifying_payment, null);
                LottieAnimationView animationView = (LottieAnimationView) paymentLoaderView.findViewById(R.id.animation_view);
                animationView.setAnimation("lottie/loader_anim.json");
                animationView.playAnimation();
                dialog.setCustomView(paymentLoaderView, 0, 0, 0, 0);
                dialog.setHeaderColor(R.color.textbook_orange_color);
                dialog.setTitle("Verifying payment ...");
                break;

            case SHOW_DIALOG_SUCCESS:
                dialog.setHeaderColor(R.color.color_primary);
                dialog.setTitle("Payment Successful!");
                dialog.setDescription("Chapter unlocked :)");
                dialog.setPositiveText("Close");
                break;
        }

        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
        // The built dialog is stored before showing so a later hidePaymentDialog can close it, for
        // example once verification finishes.
        payDialog = dialog.build();
        payDialog.show();

    }

    /**
     * Null or empty messages are ignored; posting through runOnUiThread lets worker threads, such
     * as API callbacks, call this directly.
     */
    public void showLongToast(final String toastMessage) {
        if (toastMessage != null && toastMessage.length() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, toastMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Same rules as showLongToast, with the short duration.
     */
    public void showShortToast(final String toastMessage) {
        if (toastMessage != null && toastMessage.length() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a short snackbar anchored to the given view; the view must be non-null for
     * Snackbar.make to find a parent.
     */
    public void showSnackBarShort(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbar.show();
    }

    /**
     * Returns the configured snackbar without showing it, so the caller adds actions and then
     * calls show().
     */
    public Snackbar showSnackBarLong(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // 10000 ms replaces the LENGTH_LONG preset, keeping the bar up for ten seconds; the text
        // view is centered and given a minimum height of 100 pixels.
        snackbar.setDuration(10000);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setMinimumHeight(100);
        textView.setGravity(Gravity.CENTER);
        return snackbar;
    }

    /**
     * All forward navigation helpers pair startActivity with the right-to-left slide; a null
     * bundle starts the screen without extras.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent(BaseActivity.this, cls);
        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);
        overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
    }

    public void openActivity(Class<?> cls) {
        Intent i = new Intent(BaseActivity.this, cls);
        startActivity(i);

        overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
    }

    /**
     * Builds a "package:<this package>" URI so the system settings page for this app's details
     * opens.
     */
    public void openAppInfoActivity() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        openActivity(intent);
    }

    /**
     * Used for intents built elsewhere, such as the settings intent above, so they get the same
     * forward slide.
     */
    public void openActivity(Intent i) {
        startActivity(i);

        overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the back stack, making the target the only screen
     * left; logout and deep-link exits rely on this.
     */
    public void openActivityClearTask(Class<?> cls, Bundle bundle) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);

        overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
    }

    /**
     * Plays the left-to-right slide that reverses the forward transition, then runs the deep-link
     * exit routing.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_mn_slide_in_left, R.anim.activity_mn_slide_out_right);
        onActivityFinish();
    }

    /**
     * Reads flags from the intent that started this screen: isDeepLinkBundle restarts the
     * dashboard as a new task, and otherwise isDeepLinkBundle_splash restarts the splash screen;
     * with neither flag nothing more happens.
     */
    private void onActivityFinish() {
        if (this.getIntent().getBooleanExtra("isDeepLinkBundle", false)) {
            openActivityClearTask(BottomTabParentActivity.class, null);
        } else if (this.getIntent().getBooleanExtra("isDeepLinkBundle_splash", false)) {
            openActivityClearTask(SplashActivity.class, null);
        }
    }

    /**
     * Overriding finish() means every caller, including the toolbar close button and the home menu
     * item, gets the reverse slide and the deep-link routing.
     */
    @Override
    public void finish() {
        super.finish();
        //the transition of different select option is same as back
        overridePendingTransition(R.anim.activity_mn_slide_in_left, R.anim.activity_mn_slide_out_right);
        onActivityFinish();
    }

    /**
     * Result variant of openActivity; checkSession uses it to launch login with the LOGIN request
     * code.
     */
    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent i = new Intent(BaseActivity.this, cls);
        if (bundle != null)
            i.putExtras(bundle);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
    }

    /**
     * Sends the screen view to google analytics
     */
    public void sendScreenView(String screen) {
        GAManager.sendScreenView(this, screen);
    }

    /**
     * Forwards a category, action and label triple to the analytics manager with this activity as
     * context.
     */
    public void sendGAEvents(String category, String action, String label) {
        GAManager.sendTrackingEvent(this, category, action, label);
    }

    /**
     * Both internal tracking helpers pass through to the shared tracking manager singleton.
     */
    public void sendInternalTracking(TrackingData trackingData) {
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    public void sendInternalTrackingArray(List<TrackingData> trackingDatas) {
        InternalTrackingManager.getInstance().sendInternalTrackingArray(trackingDatas);
    }


    /**
     * Null title or message is simply left off the dialog; null button labels fall back to "OK"
     * and "Cancel", while null listeners are handed to the builder as they are.
     */
    public void showPopupMessage(String message, String title, String positiveButtonName, String negativeButtonName, DialogInterface.OnClickListener onClickListenerPositive, DialogInterface.OnClickListener onClickListenerNegative) {
        AlertDialog.Builder popupDialogBuilder = new AlertDialog.Builder(this);
        if (title != null) {
            popupDialogBuilder.setTitle(title);
        }
        if (message != null) {
            popupDialogBuilder.setMessage(message);
        }

        if (negativeButtonName == null) {
            negativeButtonName = "Cancel";
        }
        if (positiveButtonName == null) {
            positiveButtonName = "OK";
        }
        popupDialogBuilder
                .setPositiveButton(positiveButtonName, onClickListenerPositive)
                .setNegativeButton(negativeButtonName, onClickListenerNegative);

        popupDialogBuilder.show();
    }

    /**
     * Single-button form: a null label becomes "OK" and the given listener handles the click.
     */
    public void showPopupMessage(String message, String title, String positiveButtonName, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder popupDialogBuilder = new AlertDialog.Builder(this);
        if (title != null) {
            popupDialogBuilder.setTitle(title);
        }
        if (message != null) {
            popupDialogBuilder.setMessage(message);
        }

        if (positiveButtonName == null) {
            positiveButtonName = "OK";
        }
        popupDialogBuilder
                .setPositiveButton(positiveButtonName, onClickListener);
        popupDialogBuilder.show();
    }

    /**
     * Informational form whose only button dismisses the dialog and does nothing else.
     */
    public void showPopupMessage(String message, String title, String positiveButtonName) {
        AlertDialog.Builder popupDialogBuilder = new AlertDialog.Builder(this);
        if (title != null) {
            popupDialogBuilder.setTitle(title);
        }
        if (message != null) {
            popupDialogBuilder.setMessage(message);
        }

        if (positiveButtonName == null) {
            positiveButtonName = "OK";
        }
        popupDialogBuilder
                .setPositiveButton(positiveButtonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }
                );
        popupDialogBuilder.show();
    }

    /**
     * Maps the error code in a server response to one UI reaction; a null AppData is ignored, and
     * an unlisted code falls through to a long toast of the message.
     */
    public void handleCommonErrors(AppData appData) {
        if (appData != null) {
            switch (appData.getErrorCode()) {
                case AppErrorCodes.SHOW_TOAST_MESSAGE:
                    showLongToast(appData.getErrorMessage());
                    break;
                case AppErrorCodes.SHOW_POPUP_MESSAGE:
                    // A null message shows nothing rather than an empty popup with the "info"
                    // title.
                    if (null != appData.getErrorMessage())
                        showPopupMessage(appData.getErrorMessage(), "info", "OK");
                    break;
                case AppErrorCodes.DO_NOTHING:
                    break;
                // Logout order: Facebook session out, toast, local user deleted, splash opened as
                // a fresh task, then this screen closed and a "Session Expired" event logged with
                // the error code.
                case AppErrorCodes.LOG_OUT_USER:
                    Utils.facebookSdkLogout();
                    showLongToast(appData.getErrorMessage());
                    QuavodorApplication.getInstance().deleteUser();
                    openActivityClearTask(SplashActivity.class, null);

                    // The base finish() is called directly, so deep-link extras on this intent do
                    // not start a second cleared task after the splash one.
                    super.finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Error Code", appData.getErrorCode());
                    sendFireBaseAnalyticsEvent("Session Expired", bundle);
                    break;
                // Uses this class's finish(), so the reverse slide and deep-link routing still
                // apply after the toast.
                case AppErrorCodes.SHOW_TOAST_MESSAGE_AND_FINISH_ACTIVITY:
                    showLongToast(appData.getErrorMessage());
                    finish();
                    break;
                // These five authorization failures share the LOG_OUT_USER handling, including the
                // direct super.finish() that skips deep-link routing.
                case AppErrorCodes.UNAUTHORIZED_ACCESS_INVALID_USER_ID:
                case AppErrorCodes.UNAUTHORIZED_ACCESS_USER_API:
                case AppErrorCodes.USER_SESSION_DOES_NOT_EXIST:
                case AppErrorCodes.USER_NOT_LOGGED_IN:
                case AppErrorCodes.UNAUTHORIZED_ACCESS:
                    Utils.facebookSdkLogout();
                    showLongToast(appData.getErrorMessage());
                    QuavodorApplication.getInstance().deleteUser();
                    openActivityClearTask(SplashActivity.class, null);
                    super.finish();
                    Bundle errorBundle = new Bundle();
                    errorBundle.putInt("Error Code", appData.getErrorCode());
                    sendFireBaseAnalyticsEvent("Session Expired", errorBundle);
                    break;
                // This code shows the paid_member_msg string resource as a short toast and then
                // closes the screen.
                case 11055:
                    showShortToast(getResources().getString(R.string.paid_member_msg));
                    finish();
                    break;
                // showLongToast already drops null or empty messages, so an unknown code with no
                // message produces no visible reaction.
                default:
                    showLongToast(appData.getErrorMessage());
                    break;
            }
        }
    }

    /**
     * Shows the loader, sends the logout call tagged "LOGOUT", and lets the callbacks below decide
     * the outcome; every callback hides the loader first.
     */
    public void logoutUser() {
        showProgressDialog(BaseActivity.this);
        AuthManager authManager = new AuthManager(new AuthParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String apiTag) {
                hideProgressDialog();
                // Only a successful response with the "LOGOUT" tag clears the local user and
                // restarts at the splash screen as a new task.
                if (appData != null && appData.isSucceeded()) {
                    switch (apiTag) {
                        case "LOGOUT":
                            QuavodorApplication.getInstance().deleteUser();
                            openActivityClearTask(SplashActivity.class, null);
                            break;
                    }
                } else {
                    // A null or failed response goes through the shared error mapping, which may
                    // itself log the user out for authorization codes.
                    handleCommonErrors(appData);
                }
            }

            // Network-level and parsing failures only toast the message and leave the user signed
            // in.
            @Override
            public void onInternalServerError(String error, String tag) {
                hideProgressDialog();
                showLongToast(error);
            }

            @Override
            public void onAPIParsingException(JSONException exception, String tag) {
                hideProgressDialog();
                showLongToast(exception.getMessage());
            }
        });
        authManager.logoutUser("LOGOUT");
    }


    /**
     * Reports whether the permission is granted right now, with no prompt shown.
     */
    public boolean checkPermission(String permissionName) {
        return ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows an explanation dialog before the system prompt: "Allow" starts the real request, and
     * "Deny" reports a denial straight to the listener without asking the system.
     */
    public void showPermissionReason(final UserPermission userPermission)
    {
        // A null title falls back to "Permission"; the other dialog fields come from
        // UserPermission as they are.
        String title=userPermission.getTitle()!=null?userPermission.getTitle():"Permission";

        MaterialStyledDialog.Builder mBuilder = new MaterialStyledDialog.Builder(this);
        mBuilder.setIcon(userPermission.getIcon()).withDialogAnimation(true).setTitle(title).setHeaderColor(userPermission.getHeaderColor())
                .setDescription(userPermission.getRequestMessage()).setPositiveText("Allow").withDarkerOverlay(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The permission request tag doubles as the request code, so the same
                        // number reaches the listener in permissionGranted or permissionDenied.
                        requestPermission(userPermission.getPermissionGrantListener(),userPermission.getManifestPermission(),userPermission.getPermissionRequestTag(),null);
                    }
                }).setNegativeText("Deny").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Reported as a plain denial even though the system was never asked, so the
                // listener cannot tell this from a rejected prompt.
                userPermission.getPermissionGrantListener().permissionDenied(userPermission.getPermissionRequestTag());

            }
        }).show();
    }

    /**
     * Stores the listener first so onRequestPermissionsResult can reach it, then asks the system
     * for a single permission.
     */
    public void requestPermission(PermissionListener permissionGrantListener, String permission, int permissionRequestCode, String reason) {
        this.permissionGrantListener = permissionGrantListener;
        // Sampled before the prompt appears; after the user answers, the same query may return a
        // different value, which the result handler uses.
        firstTimeCheckNever = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        ActivityCompat.requestPermissions(this, new String[]{permission}, permissionRequestCode);
    }

    /**
     * Treats an empty result array as a denial; Android delivers an empty array when the request
     * is interrupted, so that case never counts as granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Verify that all grantResults are "granted"
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no stored listener the result is left to the framework, which passes it on to
        // fragments.
        if(permissionGrantListener==null)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }


        // Any single non-granted entry makes the whole request count as denied.
        if (verifyPermissions(grantResults)) {
            permissionGrantListener.permissionGranted(requestCode);
        } else {
            // Only the first requested permission decides whether the rationale can still be shown
            boolean canShowRationale = permissions.length < 1
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            if (canShowRationale) {
                permissionGrantListener.permissionDenied(requestCode);
            } else {
                // Rationale not showable now but showable before the prompt means the user just
                // picked "never ask again"; that first time is reported as a plain denial and the
                // flag is reset. If it was not showable before either, as in an earlier permanent
                // denial, the listener is told the user chose never to ask.
                if (firstTimeCheckNever) {
                    firstTimeCheckNever = false;
                    permissionGrantListener.permissionDenied(requestCode);
                } else {
                    permissionGrantListener.permissionDeniedAndToldToNeverAsk(requestCode);
                }
            }

        }
    }

    /**
     * Not posted to the UI thread, so callers must already be on it; a null bar is ignored.
     */
    public void showProgressBar(final ProgressBar progressBar)
    {
        if(progressBar!=null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the change through runOnUiThread, so a worker thread may call it; a null bar is
     * ignored inside the posted task.
     */
    public void hideProgressBar(final ProgressBar progressBar)
    {

        runOnUiThread(new Runnable() {

                          @Override
                          public void run() {
                              if(progressBar!=null)
                              {
                                  progressBar.setVisibility(View.GONE);
                              }
                          }
                      }
        );
    }

    /**
     * Shorthand that turns off read-only search, the action text and the action icon.
     */
    public void setToolbarViews(AppCompatActivity appCompatActivity, boolean isSpinner, boolean isSearchBar, boolean isTextView, String title, boolean isBackBtn
            , boolean isCloseBtn, OnToolbarViewActionEvents toolbarViewActionEventListener) {
        setToolbarViews(appCompatActivity, isSpinner, isSearchBar, isTextView, title, isBackBtn, isCloseBtn, toolbarViewActionEventListener, false, false, false);
    }

    /**
     * Configures the shared toolbar layout from flags: spinner, search view, title text, back or
     * close button, and two action views, then recolors the toolbar and status bar. The layout
     * must contain searchView, toolbarTv, ib_close, toolbarActionTv and toolbarActionIv, since
     * these are used without null checks; llspinner is optional.
     */
    public void setToolbarViews(AppCompatActivity appCompatActivity, boolean isSpinner, boolean isSearchBar, boolean isTextView, String title, boolean isBackBtn
            , boolean isCloseBtn, final OnToolbarViewActionEvents toolbarViewActionEventListener
            , boolean isSearchViewForActionBarOnly, boolean isActionBarAction, boolean isActionBarActionIcon) {
        // In offline mode the search view is replaced by a plain title whatever the caller asked
        // for.
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            isSearchBar = false;
            isTextView = true;
        }

        SearchView searchView = appCompatActivity.findViewById(R.id.searchView);
        try {

            // Reads SearchView's private close button by reflection; any failure, including a
            // missing search view, is logged and setup continues.
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            ImageView closeBtn = (ImageView) searchField.get(searchView);

            // Only the AnA search screen keeps a visible white close icon; elsewhere the button is
            // hidden and given a transparent drawable so it takes no visible space.
            if (closeBtn != null && appCompatActivity instanceof AnASearchActivity) {
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white_18dp));
            } else if (closeBtn != null) {
                closeBtn.setVisibility(View.GONE);
                closeBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_transparent_24dp));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error finding close button", e);
        }

        // Title text and spinner lookups use the passed activity, while ib_close and the action
        // views are looked up on this activity too, so both must hold the same layout.
        TextView toolbarTv = appCompatActivity.findViewById(R.id.toolbarTv);
        View llSpinner = appCompatActivity.findViewById(R.id.llspinner);


        // The spinner container is null-checked because not every toolbar layout includes it.
        if (isSpinner) {
            if (llSpinner != null)
                llSpinner.setVisibility(View.VISIBLE);
        } else {
            if (llSpinner != null)
                llSpinner.setVisibility(View.GONE);
        }



        if (isSearchBar) {
            // TYPE_NULL stops the keyboard from opening, so the search bar acts as a tappable
            // entry point and the click listener below decides what happens.
            if (isSearchViewForActionBarOnly) {
                searchView.setInputType(InputType.TYPE_NULL);
                searchView.clearFocus();
            }

            // clearFocus keeps the search text from grabbing focus, and the keyboard, when the
            // screen opens.
            searchView.setVisibility(View.VISIBLE);
            searchView.setFocusable(true);
            searchView.clearFocus();

            // The built-in magnifier is hidden and made transparent because a white search icon is
            // drawn as a compound drawable on the text field instead.
            ImageView search_button = (ImageView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null));
            search_button.setVisibility(View.GONE);
            search_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_transparent_24dp));

            // Reset the cursor drawable of the search text through reflection
            EditText searchEditText = (EditText) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            try {
                // Sets TextView's private cursor drawable resource to 0; failures are only logged
                // and the remaining styling still runs.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchEditText, 0);
            } catch (Exception e) {
                Log.e("Base Activity", e.getMessage());
            }
            // Keeps long queries on one line, cut off with an ellipsis at the end and left-aligned
            // beside the search icon.
            searchEditText.setSingleLine();
            searchEditText.setEllipsize(TextUtils.TruncateAt.END);
            searchEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search_white_18dp), null, null, null);
            searchEditText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.feed_margin_top_5));


            // Taps on the text field, which matter most in read-only mode, are forwarded as
            // onSearchViewFocussed with the search view itself.
            searchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolbarViewActionEventListener != null)
                        toolbarViewActionEventListener.onSearchViewFocussed(searchView);
                }
            });

            // Both query callbacks forward to the listener and return false, leaving SearchView's
            // default handling in place, such as hiding the keyboard on submit.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    if (toolbarViewActionEventListener != null)
                        toolbarViewActionEventListener.onQueryTextSubmit(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    if (toolbarViewActionEventListener != null)
                        toolbarViewActionEventListener.onQueryTextChange(s);
                    return false;
                }
            });

        } else {
            searchView.setVisibility(View.GONE);
        }


        // The title doubles as the initial query text; false means it is shown without being
        // submitted.
        if (isSearchBar) {
            searchView.setQuery(title, false);
        }

        if (isTextView) {
            toolbarTv.setText(title);
            toolbarTv.setVisibility(View.VISIBLE);
        } else {
            toolbarTv.setVisibility(View.GONE);
        }

        // A back arrow takes precedence when both flags are set; either way the button closes the
        // screen.
        if (isCloseBtn || isBackBtn) {
            ImageButton imgButton = (ImageButton) findViewById(R.id.ib_close);
            imgButton.setVisibility(View.VISIBLE);
            if (isBackBtn) {
                imgButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            } else {
                imgButton.setImageResource(R.drawable.ic_close_white_24dp);
            }

            View view = appCompatActivity.findViewById(R.id.ib_close);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolbarViewActionEventListener != null) {
                        toolbarViewActionEventListener.onToolbarCloseBtnClick(v);
                        // The listener runs before finish(), so it can save state or log while the
                        // screen is still alive; finish() then applies the reverse slide and
                        // deep-link routing.
                        finish();
                    } else {
                        finish();
                    }
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
            // position.
            appCompatActivity.findViewById(R.id.ib_close).setVisibility(View.INVISIBLE);
        }

        if (isActionBarAction) {
            findViewById(R.id.toolbarActionTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.toolbarActionTv).setVisibility(View.GONE);
        }

        if (isActionBarActionIcon) {
            findViewById(R.id.toolbarActionIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.toolbarActionIv).setVisibility(View.GONE);
        }

        // Colors are applied last so they reflect the offline state checked above.
        setToolbarColor();
        setStatusBarColor();

    }

    /**
     * Restyles the search view for screens that show it as a full search bar: white magnifier, 16
     * dp vertical margins converted to pixels, and a visible white close button.
     */
    public void setSerachViewToolBar(AppCompatActivity appCompatActivity) {
        SearchView searchView = appCompatActivity.findViewById(R.id.searchView);

        ImageView searchIcon = (ImageView) searchView.findViewById(searchView.getResources().getIdentifier("android:id/search_mag_icon", null, null));
        searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white_18dp));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utils.convertDpToPixel(16, this), 0, Utils.convertDpToPixel(16, this));
        searchIcon.setLayoutParams(layoutParams);


        try {
            // Same reflective close-button lookup as setToolbarViews, but here it is always shown;
            // errors are silently ignored.
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            ImageView closeBtn = (ImageView) searchField.get(searchView);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white_18dp));
        } catch (Exception e) {
        }

    }

    /**
     * The toolbar home arrow closes the screen through this class's finish(), and the item is
     * still passed to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Status bar coloring only exists from Lollipop on; older devices keep the theme's color.
     */
    public void setColorForStatusBar(int color) {
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }


    /**
     * Refreshes the offline user check, calls the subclass hook for the resulting mode, and then
     * repaints the toolbar; the mode rule matches the one used by getColor and getStatusBarColor.
     */
    @Override
    public void switchUserMode() {
        OfflineUtils.validateUser();
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode())
            switchToOfflineMode();
        else
            switchToOnlineMode();

        setToolbarColor();
    }

    /**
     * Same steps as makeScreenFullScreen, with the same need to run before setContentView.
     */
    public void setFullScreenMode() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing on screens whose layout lacks rlActionBarView.
     */
    public void setToolbarColor() {
        View view = findViewById(R.id.rlActionBarView);
        if (view == null) return;

        view.setBackgroundColor(getColor());
    }

    /**
     * Offline mode means both a valid offline user and the switch-mode preference; either one
     * alone keeps the primary color.
     */
    private int getColor() {
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            return ContextCompat.getColor(this, R.color.offline_color_theme);
        } else {
            return ContextCompat.getColor(this, R.color.color_primary);
        }
    }

    /**
     * Same offline rule as getColor, pairing a translucent black bar with the offline toolbar and
     * the dark primary color otherwise.
     */
    private int getStatusBarColor() {
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            return ContextCompat.getColor(this, R.color.translucent_black);
        } else {
            return ContextCompat.getColor(this, R.color.color_primary_dark);
        }
    }

    public void setStatusBarColor() {
        int color = getStatusBarColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent status flag overrides setStatusBarColor, so it is cleared and the
            // flag for drawing system bar backgrounds is added first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Runs only for a logged-in user and only when the preferences say it is time to send.
     */
    public void sendUserInsight() {
        AuthManager authManager = new AuthManager();
        if (!authManager.isUserLoggedIn()) return;

        if (SharedPrefUtils.shouldSendUserInsight()) {
            // The last sync date is reset before the profile is read, so the next check starts
            // counting from this call.
            SharedPrefUtils.reSetLastSyncDate();
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.getUserId();
            }
        }
    }

    /**
     * A null view is ignored.
     */
    public void setViewBgColor(View view, int bgColor) {
        if (view != null)
            view.setBackgroundColor(bgColor);
    }

    /**
     * A Button is also a TextView, so both checks pass for it and the same color is set twice;
     * other views are left unchanged.
     */
    public void setViewTextColor(View view, int textColor) {

        if (view == null) return;
        if (view instanceof Button)
            ((Button) view).setTextColor(textColor);
        if (view instanceof TextView)
            ((TextView) view).setTextColor(textColor);
    }

    /**
     * Needs a RecyclerView with an adapter already attached, because the adapter is notified so
     * the bottom-up layout animation runs over freshly laid-out items.
     */
    public void animateRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.card_view_layout_animation_from_bottom));
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Plays the bottom-up item animation once on one view.
     */
    public void animateCard(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.item_animation_from_bottom));
    }

    /**
     * Logs an event with no parameters.
     */
    public void sendFireBaseAnalyticsEvent(String eventName) {
        sendFireBaseAnalyticsEvent(eventName, null);
    }

    /**
     * Any exception from Firebase is sent to Crashlytics instead of reaching the caller.
     */
    public void sendFireBaseAnalyticsEvent(String eventName, Bundle bundle) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }


    /**
     * Uses the smallest screen width in dp: 720 or more locks landscape, and anything smaller
     * locks portrait. For example, 800 dp gives landscape, while 600 dp and 360 dp both give
     * portrait.
     */
    public void changeScreenOrientationForTablet10Inch(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();

        boolean isTablet = configuration.smallestScreenWidthDp >= 600;

        if (isTablet) {
            boolean isTablet10Inch = configuration.smallestScreenWidthDp >= 720;
            if (isTablet10Inch) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Returns true only when the smallest width is at least 720 dp; the 600 dp check never changes
     * the result because 720 already implies it.
     */
    public boolean checkIsTablet10Inch() {
        Configuration configuration = getResources().getConfiguration();

        boolean isTablet = configuration.smallestScreenWidthDp >= 600;

        if (isTablet) {
            return (configuration.smallestScreenWidthDp >= 720);

        }
        return false;
    }

    /**
     * Intent-based result launch with the same forward slide as the other helpers.
     */
    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
    }

    /**
     * Request codes for auth screens; checkSession uses LOGIN when it redirects to the login
     * screen.
     */
    public interface AUTH_REQUEST_CODE {
        int LOGIN = 100;
        int REGISTER = 101;
    }

    /**
     * Values matched by applyTheme's switch to pick a base style.
     */
    public interface THEME {
        int GREEN = 0;
        int LIGHT = 1;
    }

    /**
     * Note that YES is 0 and NO is 1, so the numbers cannot be treated as booleans.
     */
    public interface SESSION_REQUIRED {
        int YES = 0;
        int NO = 1;
    }

    public interface onProgressDialogDismissListener {
        void progressDialogDismissed();
    }

    /**
     * Callbacks fired by setToolbarViews: the close or back button before finish(), taps on the
     * search text, and query submit or change.
     */
    public interface OnToolbarViewActionEvents {

        void onToolbarCloseBtnClick(View v);

        void onSearchViewFocussed(View v);

        void onQueryTextSubmit(String s);

        void onQueryTextChange(String s);
    }

    /**
     * Request codes for permission prompts, each number from 0 to 9 used once, so results can be
     * told apart in the listener.
     */
    public interface PermissionRequestCode
    {
        int WRITE_STORAGE_PERMISSION_CODE=0;
        int CAMERA_PERMISSION_CODE=1;
        int READ_STORAGE_PERMISSION_CODE=2;

        int READ_STORAGE_PERMISSION_CODE_VALIDATE_USER=6;

        int CONTACTS_PERMISSION_TAG = 3;
        int LOCATION_PERMISSION_CODE=4;
       int CALL_PHONE_CODE = 7 ;
        int CALL_PHONE_CODE_NEW = 9;
        int SMS_PERMISSION_CODE=8;
        int READ_PHONE_STATE_CODE=5;

        /**
         * Explanation texts for the permission prompts, each ending with a pointer to the
         * permission settings.
         */
        String CONTACTS_PERMISSISON_MSG = "Allow app to access your contacts ?\nGo to permission setting";
        String PHONE_CALL_PERMISSION_MESSAGE="Allow app to access call ?\nGo to permission setting";
        String STORAGE_PERMISSION_MESSAGE="Allow app to access photos, media and storage permissions ?\nGo to permission setting";
        String CAMERA_PERMISSION_MESSAGE="Allow app to access camera ?\nGo to permission setting";
        String LOCATION_PERMISSION_MESSAGE="Allow app to access location ?\nGo to permission setting";
        String SMS_PERMISSION_MESSAGE="Allow app to read SMS to auto verify your number ?\nGo to permission setting";
        String READ_STORAGE_MESSAGE="Allow app to access photos, media and storage permissions ?\nGo to permission setting";
    }

    /**
     * Receives permission outcomes from onRequestPermissionsResult and showPermissionReason, each
     * keyed by the request code that was used.
     */
    public interface PermissionListener
    {
        void permissionGranted(int applicationIdentificationCode);
        void permissionDenied(int applicationIdentificationCode);
        void permissionDeniedAndToldToNeverAsk(int applicationIdentificationCode);

    }





}
