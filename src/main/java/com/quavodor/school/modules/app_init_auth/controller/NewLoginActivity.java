/*
 * Handles sign-in on the login screen in three ways: email or mobile with a password, a Facebook
 * session exchanged for a backend login, or a scanned QR code that fills the form. Every backend
 * call reports back to this activity through onAPIResponse, and the tag on each call (LOGIN,
 * FB_LOGIN, ME_REQUEST, LOGOUT) picks the branch that runs. A Facebook login takes three steps:
 * the SDK opens a session, the Graph "me" request reads the user id and picture, then the access
 * token is sent as FB_LOGIN and an already-linked account is confirmed with ME_REQUEST. After a
 * successful login the stored profile is updated and handleLoginResponse either returns to the
 * caller or starts app navigation, depending on navigationFlow.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.android_vision.barcodereader.BarcodeReaderActivity;
import com.quavodor.school.modules.android_vision.barcodereader.QRCodeHandler;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.utils.SharedPrefUtils;
import com.singular.sdk.Singular;
import com.webengage.sdk.android.WebEngage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared response listener for every AuthManager call it starts, so callers must pass
 * one of the tag constants below for onAPIResponse to act on the result.
 */
public class NewLoginActivity extends BaseActivity implements OnAPIResponseListener {

    private EditText etLoginId,etPassword;
    private TextInputLayout tiLayoutLoginId, tiLayoutPassword;
    private TextView tvForgotPassword;
    /**
     * Built once in initFacebookSdk and passed to Session.openActiveSession each time the Facebook
     * button is pressed.
     */
    private Session.StatusCallback mCallbackManager;
    /**
     * Set only when a Facebook session opens; onFacebookAuthentication reads its access token and
     * shows a failure toast while it is still null.
     */
    private Session loginResult;
    /**
     * Filled from the Graph "me" response and copied into the profile only in the ME_REQUEST
     * branch.
     */
    private String fbUserId;
    /**
     * Value 1 means the screen was opened from inside the app and should finish with RESULT_OK; 0
     * means app-start flow and triggers full navigation; other values do nothing after login.
     */
    private int navigationFlow = 1;
    private boolean showBackNavigation = false;
    private String passedEmail = "";
    private String fbProfilePicUrl;
    /**
     * Written asynchronously by initCountry; until that reply arrives it stays false, so a login
     * finished before then marks the user as international.
     */
    private boolean isCurrentCountryIndia = false;

    private static final String LOGIN = "LOGIN";
    private static final String LOGOUT = "LOGOUT";
    private static final String FB_LOGIN = "fb_login";
    private static final String ME_REQUEST = "ME_REQUEST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when BaseActivity.onCreate
        // runs.
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        // Starts the country lookup early so the India flag is usually known by the time a login
        // response is handled.
        initCountry();
        initNavigationFlow();
        // The Facebook SDK and status callback are prepared before any button can call
        // facebookLogin.
        initFacebookSdk();
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_new_login);
        Utils.hideKeyboardOnLoadingScreen(this);
        initUi();
        initToolbar();
        makeStatusBarDim();
        if(getIntent().getExtras() != null){
            // getString returns null when the extras lack "email", which is why the next check
            // tests for null as well as empty.
            passedEmail = getIntent().getExtras().getString("email");
        }
        if(passedEmail != null && !passedEmail.equals("")){
            etLoginId.setText(passedEmail);
        }
        sendScreenView("Login Screen");
        // Clears any user id left from a previous session; it is set again only after a successful
        // LOGIN response.
        Singular.unsetCustomUserId();
    }

    /**
     * When extras exist but have no "flow_type", getInt yields 0, so a launch carrying only an
     * "email" extra runs the app-start flow; with no extras at all the field default of 1 is kept.
     */
    private void initNavigationFlow(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            navigationFlow = bundle.getInt("flow_type");
            showBackNavigation = bundle.getBoolean("showBackNavigation", false);
        }
    }

    /**
     * Passes the trimmed login id on so the forgot-password screen can prefill it.
     */
    public void forgotPassword(View v)
    {
        Bundle bundle = new Bundle();
        bundle.putString("email",etLoginId.getText().toString().trim());
        openActivity(NewForgotPasswordActivity.class,bundle);
        sendGAEvents("Login", "Login Screen", "Forgot Password Button");
    }

    private void initFacebookSdk() {
        Settings.sdkInitialize(getApplicationContext());
        // Only OPENED and CLOSED_LOGIN_FAILED are acted on; other session states, such as opening,
        // are ignored.
        mCallbackManager = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception e) {
                if (state == SessionState.OPENED) {
                    onSuccess(session);
                } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
                    if (e instanceof FacebookOperationCanceledException) {
                        onCancel();
                    } else {
                        onError(e);
                    }
                }
            }

            // Keeps the session for the later token exchange and shows the progress dialog, which
            // stays up until onAPIResponse or an error callback hides it.
            public void onSuccess(Session loginResult) {
                NewLoginActivity.this.loginResult = loginResult;
                Bundle parameters = new Bundle();
                // Asks the Graph API for the user id and a large profile picture.
                parameters.putString("fields", "id,email,gender,cover,picture.type(large)");
                showProgressDialog(NewLoginActivity.this);
                new Request(
                        loginResult,
                        "me",
                        parameters,
                        HttpMethod.GET,
                        new Request.Callback() {
                            @Override
                            public void onCompleted(Response response) {
                                if (response != null){
                                    try {
                                        // Any failure while reading the response, including a
                                        // missing graph object, is caught below and the backend
                                        // login still runs without a picture URL.
                                        JSONObject data = response.getGraphObject().getInnerJSONObject();
                                        fbUserId = data.optString("id");
                                        if (data.has("picture")) {
                                            JSONObject picture = data.getJSONObject("picture");
                                            JSONObject dataJSONObject = picture.getJSONObject("data");
                                            fbProfilePicUrl = dataJSONObject.getString("url");
                                            Log.e("TAG", "onCompleted: " + fbProfilePicUrl);
                                            if (fbProfilePicUrl == null) {
                                                fbProfilePicUrl = "";
                                            }
                                            onFacebookAuthentication();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onFacebookAuthentication();
                                    }

                                }else {
                                    // With no response at all, the picture URL is set empty and
                                    // the backend login goes ahead on the token alone.
                                    fbProfilePicUrl = "";
                                    onFacebookAuthentication();
                                }
                            }

                        }).executeAsync();


            }

            public void onCancel() {
                Toast.makeText(NewLoginActivity.this, "Login Cancel", Toast.LENGTH_LONG).show();
            }

            public void onError(Exception e) {
                Toast.makeText(NewLoginActivity.this,e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Exchanges the Facebook access token for a backend login; the result arrives in onAPIResponse
     * under FB_LOGIN.
     */
    private void onFacebookAuthentication() {
        if(loginResult != null) {
            String token = loginResult.getAccessToken();
            new AuthManager(new AuthParser(true), this).facebookLogin(FB_LOGIN, token);
        } else{
            showLongToast("FB login failed");
        }
    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The back arrow is shown only when the caller asked for it through the
        // "showBackNavigation" extra.
        if (showBackNavigation)
        {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        TextView buttonSignUp = (TextView) findViewById(R.id.buttonSignUp);
        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Sign-up always starts the app-start flow (0), whatever flow this screen was
                // opened with.
                bundle.putInt("flow_type",0);
                openActivity(SelectBoardActivity.class,bundle);
            }
        });
    }

    @Override
    public void initUi() {
        etLoginId = (EditText)findViewById(R.id.etLoginId);
        etPassword = (EditText)findViewById(R.id.etPassword);
        tiLayoutLoginId = (TextInputLayout) findViewById(R.id.tiLayoutLoginId);
        tiLayoutPassword = (TextInputLayout) findViewById(R.id.tiLayoutPassword);

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                // Pressing Done on the password keyboard runs the same path as the login button;
                // returning false leaves the default IME handling in place.
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    login(null);
                }
                return false;
            }
        });

        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        SpannableString content = new SpannableString("Forgot password?");
        // Underlines the whole text by spanning from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, "Forgot password?".length(), 0);
        tvForgotPassword.setText(content);
    }


    public void facebookLogin(View view) {
        // The second argument allows the login UI to be shown; the result comes back through
        // onActivityResult and is passed to the active session.
        Session.openActiveSession(this, true, Arrays.asList("public_profile", "email"), mCallbackManager);
        sendGAEvents("Login", "Login Screen", "Facebook Login Button");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results are fully handled here and the method returns early, so they never reach
        // the Facebook session.
        if(requestCode == BarcodeReaderActivity.BARCODE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // The substring test is a cheap pre-filter before JSON parsing: a result like
                // {"username":"a","password":"b"} fills both fields and logs in, while any other
                // text goes to QRCodeHandler.
                if(!TextUtils.isEmpty(result) && result.contains("username") && result.contains("password")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String username = jsonObject.optString("username");
                        String password = jsonObject.optString("password");

                        etLoginId.setText(username);
                        etPassword.setText(password);

                        login(null);

                    } catch (JSONException e) {
                        // A result that contains both words but is not valid JSON is only logged,
                        // and the form stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    QRCodeHandler qrCodeHandler = new QRCodeHandler(this);
                    qrCodeHandler.handleResult(data.getStringExtra("result"));
                }
            }
            return;
        }
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public void login(View v)
    {

        Utils.hideKeyboardOnLeavingScreen(this, etPassword);
        // The && short-circuits, so when the login id is blank the password field is not validated
        // or flagged.
        if (FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(etLoginId, "Email Id / Mobile can not be blank", tiLayoutLoginId)
                && FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(etPassword, "Password can not be blank", tiLayoutPassword)
                ){
            String emailOrPhone = etLoginId.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // The dialog is shown only after validation passes; the analytics event below is sent
            // either way.
            showProgressDialog(this);
            new AuthManager(new AuthParser(),this).doLogin(LOGIN, emailOrPhone, password);
        }
        sendGAEvents("Login", "Login Screen", "Login Button");
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // Hidden first so that every result, success or failure, clears the dialog shown by login
        // or the Facebook flow.
        hideProgressDialog();
        if(data != null && data.isSucceeded()) {
            switch (tag) {
                case LOGIN:
                    // Stores the typed password and the country flag in the application's profile,
                    // persists it, sends device details, then logs the login to each analytics
                    // service before routing.
                    NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    Singular.setCustomUserId(profileData.getUserId() + "");
                    profileData.setPassword(etPassword.getText().toString().trim());
                    profileData.setInternationalUser(!isCurrentCountryIndia);
                    new AuthManager().updateUserProfile(profileData);
                    new AuthManager(new AuthParser(),this).sendDeviceDetails(this);
                    Bundle params = new Bundle();
                    params.putString("method", "Normal Login");
                    sendFireBaseAnalyticsEvent("login", params);
                    Singular.event("login");
                    AppEventsLogger logger = AppEventsLogger.newLogger(this);
                    logger.logEvent("login");
                    handleLoginResponse(false);
                    break;
                case FB_LOGIN:
                    // The server's "state" decides the outcome: "already_linked" fetches the
                    // profile through ME_REQUEST, "fb_email_not_registered" asks the user to sign
                    // up, and any other value shows the server's message; the last two both end
                    // the session.
                    JSONObject loginJsonData = (JSONObject)data.getData();
                    try {

                        String state = Utils.parseString(loginJsonData.getString("state"),null);
                        if(state != null) {
                            if (state.equalsIgnoreCase("already_linked")) {
                                showProgressDialog(this);
                                new AuthManager(new AuthParser(true), this).meRequest(ME_REQUEST);
                            } else if (state.equalsIgnoreCase("fb_email_not_registered")) {
                                showPopupMessage("You have not registered on Quavodor with your Facebook account. Sign up to continue.","Info","OK");
                                clearSession();
                            } else {
                                showLongToast(Utils.parseString(loginJsonData.getString("message"),null));
                                clearSession();
                            }
                        } else {
                            showLongToast("Something went wrong");
                            clearSession();
                        }

                    } catch (JSONException e) {
                        showLongToast(e.getMessage());
                    }
                    break;
                case ME_REQUEST:
                    // Attaches the Facebook id and picture URL captured from the Graph call to the
                    // profile loaded by the ME_REQUEST parser.
                    NewProfileData fbProfileData = QuavodorApplication.getInstance().getNewProfileData();
                    fbProfileData.setFbUserId(fbUserId);
                    fbProfileData.setFbImageUrl(fbProfilePicUrl);
                    fbProfileData.setInternationalUser(!isCurrentCountryIndia);
                    new AuthManager().updateUserProfile(fbProfileData);
                    handleLoginResponse(true);
                    break;
            }
        }  else {
            // Null data and unsuccessful responses for every tag go to the shared error handler; a
            // successful LOGOUT response matches no case and does nothing.
            handleCommonErrors(data);
        }
    }

    /**
     * Undoes a partial login in three places: local profiles marked logged out, a server logout,
     * and a Facebook SDK logout.
     */
    private void clearSession() {
        new AuthManager().updateAllProfileLoggedOut();
        new AuthManager(new AuthParser(),this).logout(LOGOUT);
        Utils.facebookSdkLogout();
    }

    private void handleLoginResponse(boolean isFacebook) {

        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();

        // Only profiles with a grade id of 1 or more may stay logged in; for example a grade id of
        // 0 leads to the logout branch and its toast.
        if (profileData.getGradeId() >= 1){
            // 1: login opened from inside the app, 0: app start flow
            if (navigationFlow == 1){
                setResult(RESULT_OK);
                finish();

            } else if(navigationFlow == 0){
                navigateForLoggedInUser();
            }
        } else {
            new AuthManager().updateAllProfileLoggedOut();
            new AuthManager(new AuthParser(),this).logout(LOGOUT);
            showLongToast("App supports only grade I to XII");
            // The Facebook SDK is signed out only when the login came through Facebook.
            if(isFacebook) {
                Utils.facebookSdkLogout();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen view each time the activity becomes visible, not only on creation.
        WebEngage.get().analytics().screenNavigated("Login");
    }

    private void navigateForLoggedInUser(){
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        AppNavigationManager appNavigationManager = new AppNavigationManager();
        // Sets the stored navigation flow to 2 before navigating.
        SharedPrefUtils.setNavigationFlow(2);
        appNavigationManager.navigate(this, profileData);
        Map<String, Object> map = new HashMap<>();
        // Tracks the login with the user id and, when one is stored, the install referrer.
        map.put("UserId", QuavodorApplication.getInstance().getLoggedInUserId());
        String referralString = SharedPrefUtils.getReferrerString(this);
        if (!TextUtils.isEmpty(referralString)) {
            map.put("Install Referrer", referralString);
        }

        Utils.trackWebEngageEvent("Login", map);

    }

    @Override
    public void onInternalServerError(String tag, String error) {
        hideProgressDialog();
        // Shows the request tag as the toast text.
        showLongToast(tag);
    }

    @Override
    public void onAPIParsingException(JSONException ex, String tag) {
        hideProgressDialog();
        showLongToast(ex.getMessage());
    }

    /**
     * Fetches the current country; only a two-letter code changes the flag, and "in" in any letter
     * case marks the user as in India.
     */
    private void initCountry() {
        new AccountManager(new UserApiParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData data, String tag) {
                if(data != null && data.isSucceeded()){
                    CountryData country = (CountryData)data;
                    String countryCode = country.getCountryCode();
                    if(!TextUtils.isEmpty(countryCode) && countryCode.length() == 2){
                        if(countryCode.equalsIgnoreCase("in")){
                            isCurrentCountryIndia = true;
                        }else{
                            isCurrentCountryIndia = false;
                        }

                    }
                }

            }

            // Errors from the country lookup are ignored, so the flag keeps its current value.
            @Override
            public void onInternalServerError(String tag, String error) {

            }

            @Override
            public void onAPIParsingException(JSONException ex, String tag) {

            }
        }).getCurrentCountryDetail("current_country_detail");
    }

    public void onClickQrCodeView(View view) {
        // The scan result comes back to onActivityResult under BARCODE_REQUEST_CODE.
        openActivityForResult(BarcodeReaderActivity.class,null,BarcodeReaderActivity.BARCODE_REQUEST_CODE);
    }

}
