/*
 * Runs the sign-up screen. It collects name, email, mobile number, password and terms consent,
 * checks them in a fixed order, and sends them with the caller's board and grade ids as a
 * "REGISTER" request whose answer comes back through onAPIResponse. The dial code starts as India
 * and is replaced by a server country lookup started in onCreate, by the country picker or by a
 * phone hint, and each of these also sets the India flag that is later saved as the profile's
 * international-user setting. Email and phone hints, the country picker and image cropping all
 * return through onActivityResult, which switches on the request code and then passes every result
 * on to the crop helper. After a successful register, the app saves the profile, sends device
 * details, uploads any chosen picture, logs sign-up analytics and moves to the post-auth flow once
 * the upload succeeds or fails.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.UserPermission;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.account.controller.PickCountryActivity;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.data.CountryDetails;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.utils.SharedPrefUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.singular.sdk.Singular;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as its own listener for the register and picture-upload API calls, for the GET_ACCOUNTS
 * permission prompt (tag 3), for the crop helper that delivers the chosen picture, and for the
 * already-registered options dialog.
 */
public class NewRegisterActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener, ImageCropHelper.CropHelperCallback, OptionsOnFailedRegistrationFragment.CallBack {

    private EditText etName, etEmail, etMobileNo, etPassword;
    private CircleImageView ivProfilePic;

    private CheckBox cbTAndC;

    /**
     * These defaults hold when the activity starts without extras. If extras exist but lack a key,
     * getInt yields 0, and onRegister then refuses to submit.
     */
    int selectedBoardId = 1;
    int selectedGradeId = 10;

    private TextView tv_country_code, tvTermsAndCondition, tvSubText,tvAddProfile;
    /**
     * Starts as India so the isd value sent on register has a country even if the server lookup
     * never answers.
     */
    private CountryDetails selectedCountry = new CountryDetails("India","+91","IN");
    /**
     * Request codes must stay distinct from one another, because onActivityResult routes results
     * by switching on them.
     */
    private final int PICK_COUNTRY = 2585;
    /**
     * Kept in step with selectedCountry by initCountry, the picker branch of onActivityResult and
     * initISDCode. It is read only after a successful register, where its inverse is stored as the
     * international-user flag.
     */
    private boolean isCurrentCountryIndia = true;
    private Bitmap userSelectedBitmap;
    private ImageCropHelper imageCropHelper;
    /**
     * Set from the grade id in initBoardGrade and shown in the subtitle built in initViews.
     */
    private String className = "";
    /**
     * Filled by readUsersEmailAddress and read by the edit-icon touch listener to build the email
     * picker dialog.
     */
    private ArrayList<String> emailIds = new ArrayList<>();

    private TextInputLayout tiName,tiEmail,tiMobile,tilPassword;
    /**
     * Mirrors the checkbox, so onRegister can refuse to submit until the terms are accepted.
     */
    private boolean isPrivacyPolicyChecked = false;
    private CredentialsClient mCredentialsClient;
    final int RESOLVE_HINT_EMAIL = 2225;
    final int RESOLVE_HINT_PHONE = 2226;
    /**
     * Path of the cropped picture, set by setProfilePic. If it is still null or empty after
     * registering, no upload is made and navigation follows at once.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        // Must be created before initViews, which passes the profile picture width to this helper.
        imageCropHelper = new ImageCropHelper(this).setCropHelperCallback(this);
        // Used by both hint methods, which the email and phone focus listeners trigger.
        mCredentialsClient = Credentials.getClient(this);

        changeScreenOrientationForTablet10Inch(NewRegisterActivity.this);

        setContentView(R.layout.activity_new_register);
        // Must run before initViews, because the subtitle text there uses the grade name resolved
        // here.
        initBoardGrade();
        initViews();
        Utils.hideKeyboardOnLoadingScreen(NewRegisterActivity.this);
        initToolbar();
        makeStatusBarDim();
        // Starts the asynchronous country lookup. Until it answers, selectedCountry stays India.
        initCountry();
        sendScreenView("Registration Screen");
        // Clear any custom user id set earlier.
        Singular.unsetCustomUserId();
    }

    /**
     * Opens the Google account picker restricted to email identifiers. The chosen account comes
     * back under RESOLVE_HINT_EMAIL in onActivityResult. If the picker cannot start, the error is
     * only printed and the user types the address instead.
     */
    private void hintEmailAddress() {
        HintRequest mEmailhintRequest = new HintRequest.Builder()
                .setAccountTypes(IdentityProviders.GOOGLE)
                .setEmailAddressIdentifierSupported(true)
                .build();
        PendingIntent intent = mCredentialsClient.getHintPickerIntent(mEmailhintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT_EMAIL, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the phone-number hint picker. The result comes back under RESOLVE_HINT_PHONE, where it
     * is parsed into a national number and a dial code. If the picker cannot start, the error is
     * only printed.
     */
    private void hintPhoneNumber() {
        HintRequest mPhoneNumberHintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = mCredentialsClient.getHintPickerIntent(mPhoneNumberHintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT_PHONE, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the screen event is logged again each time the user returns
        // here.
        WebEngage.get().analytics().screenNavigated("Signup_Details");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the board and grade ids from the launching intent, then resolves the grade name
     * through AuthManager. When the intent has no extras, the defaults 1 and 10 are used.
     */
    private void initBoardGrade() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedBoardId = extras.getInt("selectedBoardId");
            selectedGradeId = extras.getInt("selectedGradeId");
        }
        className = new AuthManager().getGradeName(selectedGradeId);
    }

    private void initViews() {
        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        // Offers the account hint only when the field gains focus while blank, so an email already
        // typed or picked is not replaced each time focus comes back.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(etEmail.getText().toString().trim()))
                        hintEmailAddress();
                }
            }
        });
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        // setAutofillHints only exists from API 26, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            etMobileNo.setAutofillHints("phoneNational");
        }
        // Same rule as the email field: the phone hint appears only on focus into an empty field.
        etMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(etMobileNo.getText().toString().trim()))
                        hintPhoneNumber();
                }
            }
        });
        etPassword = (EditText) findViewById(R.id.etPassword);
        tv_country_code = (TextView) findViewById(R.id.tv_country_code);
        tvTermsAndCondition = (TextView) findViewById(R.id.tvTermsAndCondition);
        tvSubText = (TextView) findViewById(R.id.tvSubText);
        tvSubText.setText("Breeze through class "+className+" with Quavodor");

        tiName = (TextInputLayout) findViewById(R.id.tiName);
        tiEmail = (TextInputLayout) findViewById(R.id.tiEmail);
        tiMobile = (TextInputLayout) findViewById(R.id.tiMobile);
        tilPassword = (TextInputLayout) findViewById(R.id.tilPassword);
        // The keyboard's Done action on the password field submits the form like the button does,
        // passing a null view that onRegister does not use. Returning false leaves the default
        // Done handling in place.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onRegister(null);
                }
                return false;
            }
        });
        ivProfilePic = (CircleImageView) findViewById(R.id.ivProfilePic);
        imageCropHelper.setProfilePicWidth(ivProfilePic.getWidth());
        tvAddProfile = (TextView) findViewById(R.id.tvAddProfile);
        cbTAndC = (CheckBox) findViewById(R.id.cbTAndC);
        // On below line adding click span handler for "Terms and Condition" text view
        handleTermsAndConditionLinks();
        // Only records the state here; the check against it happens when the user submits.
        cbTAndC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPrivacyPolicyChecked = isChecked;
            }
        });
    }

    /**
     * Builds the consent sentence, finds each phrase in it with indexOf, and covers the phrase
     * with a click span and a blue colour span. For example, "Privacy Policy" starts at index 29
     * and is 14 characters long, so its spans cover 29 to 43. The flag false marks the privacy
     * link and true the terms link, and MyClickSpan passes it on.
     */
    private void handleTermsAndConditionLinks() {
        String privacyPolicyText = "Privacy Policy";
        String TOSText = "Terms of Service";
        String text = "I've read and understood the " + privacyPolicyText + " and I agree to the " + TOSText + ".";
        SpannableString spannableString = new SpannableString(text);

        int index = text.indexOf(privacyPolicyText);
        spannableString.setSpan(new MyClickSpan(false), index, index + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), index, index + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        index = text.indexOf(TOSText);
        spannableString.setSpan(new MyClickSpan(true), index, index + TOSText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), index, index + TOSText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermsAndCondition.setText(spannableString);
        // LinkMovementMethod is what lets the click spans receive taps. Without it the phrases
        // would be styled but do nothing.
        tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the device accounts at once if GET_ACCOUNTS is already granted. Otherwise it shows an
     * explanation dialog with request tag 3, and the answer arrives in permissionGranted,
     * permissionDenied or permissionDeniedAndToldToNeverAsk.
     */
    private void readAllEmailAddressFromPhone() {
        if (checkPermission(Manifest.permission.GET_ACCOUNTS)){
            readUsersEmailAddress();
        }else {
            UserPermission userPermission = new UserPermission();
            userPermission.setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_email).color(Color.WHITE));
            userPermission.setRequestMessage("No need to type. To Auto fill your email id, allow Quavodor access to your contacts");
            userPermission.setTitle("Do it swiftly!");
            userPermission.setPermissionGrantListener(this).setManifestPermission(Manifest.permission.GET_ACCOUNTS).setPermissionRequestTag(3);
            showPermissionReason(userPermission);
        }
    }

    /**
     * Checks name, email, mobile, password, terms, board and grade in that order and stops at the
     * first failure, so later checks do not run. On success it sends the form with the password
     * repeated as confirmpassword and login set to "1". The reply arrives in onAPIResponse with
     * request type "REGISTER".
     */
    public void onRegister(View view) {
        Utils.hideKeyboardOnLeavingScreen(NewRegisterActivity.this, etPassword);
        // Leading zeros are stripped and the result is written back into the field before
        // validation, so the validator, the user and the request all see the same number. For
        // example, "09876" becomes "9876", with the cursor moved to its end.
        String mobileNo = trimZeroFromPrefix(etMobileNo.getText().toString().trim());
        etMobileNo.getText().clear();
        etMobileNo.setText(mobileNo);
        etMobileNo.setSelection(mobileNo.length());
        if (FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(etName, "Please enter Name",tiName)) {
            if(FormValidatorBuilder.buildAppFormValidator(this).isEmailIdValid(etEmail,tiEmail)){
                if(FormValidatorBuilder.buildAppFormValidator(this).isMobileNumberValid(etMobileNo,tiMobile)){
                    if(FormValidatorBuilder.buildAppFormValidator(this).isRegistrationPasswordValid(etPassword,tilPassword)){
                        // Besides the toast, the shake animation on the consent text draws the eye
                        // to the unchecked box.
                        if(!isPrivacyPolicyChecked){
                            showLongToast("Please accept the 'Terms of Service' to continue");
                            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            tvTermsAndCondition.startAnimation(shake);
                            return;
                        }
                        if (selectedBoardId == 0) {
                            showLongToast("Please select valid board");
                            return;
                        }
                        if (selectedGradeId == 0) {
                            showLongToast("Please select valid grade");
                            return;
                        }
                        Map data = new HashMap();
                        data.put("fullname", etName.getText().toString().trim());
                        data.put("email", etEmail.getText().toString().trim());
                        data.put("isd", selectedCountry.getCountryDialCode());
                        data.put("mobile", etMobileNo.getText().toString().trim());
                        data.put("password", etPassword.getText().toString().trim());
                        data.put("confirmpassword", etPassword.getText().toString().trim());
                        data.put("curriculumId", selectedBoardId + "");
                        data.put("gradeId", selectedGradeId + "");
                        data.put("login","1");
                        // The dialog is hidden in whichever of the three listener callbacks
                        // answers the request.
                        showProgressDialog(NewRegisterActivity.this);
                        new AuthManager(new AuthParser(),this).doRegister("REGISTER", data, this);
                        sendGAEvents("Sign Up", "Click", "Sign Up Button");
                    }
                }
            }
        }
    }

    /**
     * Drops leading zeros one at a time but always keeps the last character, so "007" gives "7"
     * and "000" gives "0". Null or empty input gives an empty string, which keeps charAt(0) from
     * ever running on an empty value.
     */
    private String trimZeroFromPrefix(String mobileNo) {
        if (TextUtils.isEmpty(mobileNo))
            return "";
        while (mobileNo.charAt(0) == '0' && mobileNo.length() > 1) {
            mobileNo = mobileNo.substring(1);
        }
        return mobileNo;
    }

    /**
     * Handles both the register reply and the picture-upload reply. The switch handles only a
     * successful "REGISTER"; failures go to the error branch; the upload check after the switch
     * runs for every outcome.
     */
    @Override
    public void onAPIResponse(AppData data, String requestType) {
        hideProgressDialog();
        if (data != null && data.isSucceeded()) {
            switch (requestType) {
                case "REGISTER":
                    // Takes the shared profile from the application object, adds the typed
                    // password and the international flag, and saves it through AuthManager before
                    // device details are sent.
                    NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    Singular.setCustomUserId(profileData.getUserId()+"");
                    profileData.setPassword(etPassword.getText().toString().trim());
                    // Depends on the country detection, the country picker or the phone hint
                    // having set the India flag. It starts out true, matching the India default.
                    profileData.setInternationalUser(!isCurrentCountryIndia);
                    new AuthManager().updateUserProfile(profileData);
                    new AuthManager(new AuthParser(),NewRegisterActivity.this).sendDeviceDetails(NewRegisterActivity.this);
                    // With no picture chosen, navigation happens now. Otherwise navigation waits
                    // for the upload, whose reply returns here as UPLOAD_USER_PROFILE_PIC.
                    if (TextUtils.isEmpty(imagePath)){
                        redirectToPostAuth();
                    }else {
                        uploadUserImage(profileData.getUserId());
                    }

                    // Track the sign-up in WebEngage
                    Map<String,Object> eventDetails = new HashMap<>();
                    eventDetails.put("UserId", profileData.getUserId());

                    // The install referrer is added to the event only when one was saved.
                    String refString = SharedPrefUtils.getReferrerString(this);
                    if(!TextUtils.isEmpty(refString)) {
                        eventDetails.put("Install Referrer", refString);
                    }

                    Utils.trackWebEngageEvent("Sign-up",eventDetails);
                    logCompleteRegistrationEvent("Email");
                    logSignUpInFirebase();
                    break;
            }
        } else {
            // Error code 12005 opens a dialog offering login or password recovery instead of the
            // usual error handling.
            if (data != null && data.getErrorCode() == 12005){
                showOptionsOnAlreadyRegistered();
            }else {
                handleCommonErrors(data);
            }
        }
        // Runs after the upload whether it succeeded or not, so the result of the picture upload
        // never keeps the user on this screen.
        if (requestType.equals("UPLOAD_USER_PROFILE_PIC")){
            redirectToPostAuth();
        }
    }

    /**
     * Logs the standard completed-registration event in the Facebook SDK, with the given method
     * ("Email" for this screen) as its parameter.
     */
    public void logCompleteRegistrationEvent(String registrationMethod) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
        AppEventsLogger.newLogger(this).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    /**
     * Sends the same SIGN_UP event name to Firebase, Singular and the Facebook logger, so all
     * three record one sign-up.
     */
    private void logSignUpInFirebase() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "User sign_up");
        sendFireBaseAnalyticsEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        Singular.event(FirebaseAnalytics.Event.SIGN_UP);
        AppEventsLogger.newLogger(this).logEvent(FirebaseAnalytics.Event.SIGN_UP);
    }

    /**
     * The fragment calls back onLoginOptionSelection or onRecoverPasswordOptionSelection,
     * depending on the user's choice.
     */
    private void showOptionsOnAlreadyRegistered() {
        OptionsOnFailedRegistrationFragment fragment = OptionsOnFailedRegistrationFragment.newInstance();
        fragment.setCallBack(this);
        fragment.show(getSupportFragmentManager(),"dialog");
    }

    @Override
    public void onLoginOptionSelection() {
        Bundle bundle = new Bundle();
        bundle.putString("email",etEmail.getText().toString().trim());
        bundle.putInt("flow_type", 0);
        openActivity(NewLoginActivity.class,bundle);
    }

    @Override
    public void onRecoverPasswordOptionSelection() {
        Bundle bundle = new Bundle();
        bundle.putString("email",etEmail.getText().toString().trim());
        openActivity(NewForgotPasswordActivity.class,bundle);
    }

    /**
     * Shows progress again because the register reply has already hidden it. The reply arrives as
     * UPLOAD_USER_PROFILE_PIC in whichever listener callback answers.
     */
    private void uploadUserImage(int userId) {
        showProgressDialog(NewRegisterActivity.this);
        new AuthManager(new AuthParser(),this).updateProfilePicture("UPLOAD_USER_PROFILE_PIC",userId,imagePath);
        sendGAEvents("Sign Up", "Upload", "User Image");
    }

    /**
     * Sets navigation flow 1 before handing the saved profile to AppNavigationManager, which
     * starts the next screen.
     */
    private void redirectToPostAuth() {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        AppNavigationManager manager = new AppNavigationManager();
        SharedPrefUtils.setNavigationFlow(1);
        manager.navigate(NewRegisterActivity.this,profileData);
    }

    /**
     * Like onAPIParsingException, this still redirects for a failed upload, while a failed
     * register only shows the message and leaves the user on the form.
     */
    @Override
    public void onInternalServerError(String errorMessage, String requestType) {
        hideProgressDialog();
        showLongToast(errorMessage);
        if (requestType.equals("UPLOAD_USER_PROFILE_PIC")){
            redirectToPostAuth();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestType) {
        hideProgressDialog();
        showLongToast(e.getMessage());
        if (requestType.equals("UPLOAD_USER_PROFILE_PIC")){
            redirectToPostAuth();
        }
    }

    /**
     * The chosen country comes back under PICK_COUNTRY in onActivityResult.
     */
    public void onIsdClick(View view) {
        openActivityForResult(PickCountryActivity.class, null, PICK_COUNTRY);
        sendGAEvents("Sign Up", "Click", "ISD code");
    }

    /**
     * Asks the server for the caller's current country and, on success, shows the matching dial
     * code. Lookup failures are ignored, so the India default remains.
     */
    private void initCountry() {
        new AccountManager(new UserApiParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String requestType) {
                if (appData != null && appData.isSucceeded()) {
                    CountryData cData = (CountryData) appData;
                    String country_code = cData.getCountryCode();
                    // Only a two-letter code is looked up. Any other code leaves selectedCountry
                    // as it was, though it is still displayed below.
                    if (!TextUtils.isEmpty(country_code) && country_code.length() == 2) {
                        List<CountryDetails> countryList = Utils.getCountryDetails(NewRegisterActivity.this);
                        CountryDetails countryDetails;
                        for (int i = 0; i < countryList.size(); i++) {
                            countryDetails = countryList.get(i);
                            String countryCode = countryDetails.getCountryCode();
                            // Matches case-insensitively and stops at the first hit. If nothing
                            // matches, selectedCountry keeps its earlier value, while the India
                            // flag below still follows the server code: "us" sets it false, "IN"
                            // sets it true.
                            if (country_code.equalsIgnoreCase(countryCode)) {
                                selectedCountry = countryDetails;
                                break;
                            }
                        }
                        if (country_code.equalsIgnoreCase("in"))
                            isCurrentCountryIndia = true;
                        else
                            isCurrentCountryIndia = false;
                    }
                    fillCountry(selectedCountry);
                }
            }

            @Override
            public void onInternalServerError(String errorMessage, String requestType) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String requestType) {

            }
        }).getCurrentCountryDetail("current_country_detail");
    }

    private void fillCountry(CountryDetails selectedCountry) {
        tv_country_code.setText(selectedCountry.getCountryDialCode());
    }

    /**
     * Routes the picker and hint results by request code, and ignores any result whose code is not
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_COUNTRY:
                if (resultCode == RESULT_OK) {
                    // The picker returns a CountryDetails object as a Serializable extra. The
                    // India flag is derived from its two-letter code.
                    CountryDetails countryDetails = (CountryDetails) data.getSerializableExtra("selected_country");
                    selectedCountry = countryDetails;
                    isCurrentCountryIndia = "IN".equalsIgnoreCase(countryDetails.getCountryCode());
                    fillCountry(selectedCountry);
                }
                break;
            case RESOLVE_HINT_EMAIL:
                if (resultCode == RESULT_OK) {
                    // For the email hint, the credential id is the selected account's address, so
                    // the field is filled only when that id is not empty.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if(credential!=null && !TextUtils.isEmpty(credential.getId())){
                        etEmail.setText(credential.getId());
                        etEmail.setSelection(credential.getId().length());
                    }
                }
                break;
            case RESOLVE_HINT_PHONE:
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if(credential!=null && !TextUtils.isEmpty(credential.getId())){
                        Phonenumber.PhoneNumber phoneNumber = null;
                        try {
                            // Parsed with "IN" as the default region, so a number without a
                            // leading + is read as Indian. For example, "+919812345678" gives
                            // national number 9812345678 and country code 91.
                            phoneNumber = PhoneNumberUtil.getInstance().parse(credential.getId(), "IN");
                        } catch (NumberParseException e) {
                            // When parsing fails, phoneNumber stays null and the field and dial
                            // code are left unchanged.
                            e.printStackTrace();
                        }
                        if(phoneNumber!=null) {
                            String phone = ""+phoneNumber.getNationalNumber();
                            etMobileNo.setText(phone);
                            etMobileNo.setSelection(phone.length());
                            // Moves the dial code to match the hinted number, so the isd value and
                            // the mobile number sent on register come from the same hint.
                            initISDCode(phoneNumber.getCountryCode());
                        }
                    }
                }
                break;
        }
        // Every result, including the ones handled in the switch, is also passed to the crop
        // helper.
        imageCropHelper.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Selects the first country whose dial code equals "+" plus the number, so 91 becomes "+91".
     * Several countries can share a dial code, and the first one in the list wins. If none
     * matches, the earlier selection stays, while the India flag still follows the dial code
     * alone.
     */
    private void initISDCode(int isdCode) {
        String dialCode = "+"+isdCode;
        List<CountryDetails> countryList = Utils.getCountryDetails(this);
        CountryDetails countryDetails;
        for (int i = 0; i < countryList.size(); i++) {
            countryDetails = countryList.get(i);
            String countryCode = countryDetails.getCountryDialCode();
            if (dialCode.equalsIgnoreCase(countryCode)) {
                selectedCountry = countryDetails;
                break;
            }
        }
        if (dialCode.equalsIgnoreCase("+91"))
            isCurrentCountryIndia = true;
        else
            isCurrentCountryIndia = false;
        fillCountry(selectedCountry);
    }

    /**
     * The back arrow closes this screen, and the login text opens the login screen with flow_type
     * 0 without closing this one.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        TextView buttonLogin = (TextView) findViewById(R.id.buttonLogin);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("flow_type", 0);
                openActivity(NewLoginActivity.class, data);
            }
        });
    }

    @Override
    public void permissionGranted(int requestTag) {
        if (requestTag == 3){
            readUsersEmailAddress();
            sendGAEvents("Sign Up", "Click", "Allow Email");
        }
    }

    @Override
    public void permissionDenied(int requestTag) {
        if (requestTag == 3){
            sendGAEvents("Sign Up", "Click", "Deny Email");
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestTag) {
        // With the permission blocked, the request cannot be shown again, so the user is sent
        // through openAppInfoActivity.
        if (requestTag == 3){
            openAppInfoActivity();
        }
    }

    /**
     * One account fills the field. Several fill it with the first and show an edit icon for
     * choosing another. None removes the icon and its touch listener.
     */
    private void readUsersEmailAddress() {
        emailIds = Utils.getGoogleAccountEmails(this);
        if (emailIds.size() == 1){
            setEmailAddress(emailIds.get(0));
        }else if (emailIds.size() > 1){
            setEmailAddress(emailIds.get(0));
            showEditIcon(true);
        }else showEditIcon(false);
    }

    private void showEditIcon(boolean show) {
        if (show){
            etEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mode_edit_gray_24dp, 0);
            etEmail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Counts the touch as a tap on the icon when the finger lifts within one
                        // drawable-width of the field's right edge. Index 2 is the right drawable
                        // set just above. Returning true consumes the touch, so the field does not
                        // also handle it.
                        if (event.getRawX() >= etEmail.getRight() - etEmail.getCompoundDrawables()[2].getBounds().width()) {
                            showAllGoogleAccountEmailList(emailIds);
                            sendGAEvents("Sign Up", "Click", "Edit Email");
                            return true;
                        }
                    }
                    return false;
                }
            });
        }else {
            // Clearing the listener as well as the icon means taps near the right edge go back to
            // normal text editing.
            etEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            etEmail.setOnTouchListener(null);
        }
    }

    private void setEmailAddress(String emailAddress) {
        etEmail.setText(emailAddress);
        etEmail.setSelection(emailAddress.length());
    }

    /**
     * Builds the dialog first so the shared row listener can close it, then adds one tappable row
     * per email. "Fill manually" clears the field and focuses it for typing.
     */
    private void showAllGoogleAccountEmailList(ArrayList<String> googleAccountEmails) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.e_email_pop_up_item, null);
        LinearLayout container = (LinearLayout)dialogLayout.findViewById(R.id.container);
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this);
        final MaterialStyledDialog finalEmailDialog =builder
                .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_email).color(Color.WHITE))
                .withDialogAnimation(true)
                .setHeaderColor(R.color.color_primary)
                .setTitle("Please select your email")
                .setNegativeText("Fill manually")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        etEmail.getText().clear();
                        etEmail.requestFocus();
                    }
                })
                .withDarkerOverlay(true)
                .build();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // Tapping a row puts the address into the field with the cursor at its end, then
                // closes the dialog.
                setEmailAddress(textView.getText().toString().trim());
                finalEmailDialog.dismiss();
            }
        };
        for (String email : googleAccountEmails){
            TextView textView = getTextViewForEmail();
            textView.setText(email);
            textView.setOnClickListener(onClickListener);
            container.addView(textView);
        }
        // Attaches the filled layout with 20 padding on each side, then builds and shows it.
        finalEmailDialog.getBuilder().setCustomView(dialogLayout,20, 20,20,20).build().show();
    }

    /**
     * Gives each email row the full dialog width, the mn_16dp padding on all sides, one line with
     * an end ellipsis for long addresses, and 16sp text.
     */
    private TextView getTextViewForEmail(){
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = getResources().getDimensionPixelOffset(R.dimen.mn_16dp);
        textView.setPadding(padding,padding,padding,padding);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        return textView;
    }

    /**
     * The helper shows the picture options, and the cropped result comes back through
     * setProfilePic.
     */
    public void showPicChangingOptions(View view) {
        imageCropHelper.showProfilePicOptions();
        sendGAEvents("Sign Up", "Click", "Add Photo Button");
    }

    @Override
    public void setProfilePic(Bitmap bitmap,String imagePath) {
        ivProfilePic.setImageBitmap(bitmap);
        tvAddProfile.setVisibility(View.GONE);
        userSelectedBitmap = bitmap;
        this.imagePath = imagePath;
    }

    /**
     * Click span for one of the two consent phrases. The flag records which phrase it covers.
     */
    class MyClickSpan extends ClickableSpan {
        boolean isTermsAndConditionClick;
        public MyClickSpan(boolean isTermsAndCondition) {
            isTermsAndConditionClick = isTermsAndCondition;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent i = new Intent(NewRegisterActivity.this, TermsAndConditionActivity.class);
            // The same activity serves both links; the IS_TERMS_AND_CONDITION extra tells it which
            // one was tapped.
            i.putExtra("IS_TERMS_AND_CONDITION", isTermsAndConditionClick);
            openActivity(i);
            sendGAEvents("Sign Up", "Click", "Term and Condition Button");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Adds an underline on top of the default span styling, so both phrases look like
            // links.
            ds.setUnderlineText(true);
        }
    }
}
