/*
 * Runs the mobile-number OTP screen: it asks the backend to send a one-time code by SMS, fills the
 * code in automatically when an SMS arrives, and submits it for verification. On creation it takes
 * the first app signature hash as an SMS token and starts the Play services SMS Retriever. It then
 * either sends a new OTP or, if shared preferences show one was already sent, only starts the
 * resend countdown. Each backend reply arrives in onAPIResponse, keyed by request tag. A
 * successful send restarts a 30-second countdown that locks the Resend link, a failed send
 * restarts it through bOtpSendPending, and a successful verify marks the profile verified and
 * navigates on.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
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
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.manager.OTPManager;
import com.quavodor.school.modules.account.model.parser.OTPParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppSignatureHelper;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.utils.SharedPrefUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.singular.sdk.Singular;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity acts as its own listener. OTPManager reports send and verify results through the
 * OnAPIResponseListener callbacks below, and the SMS permission prompt reports back through the
 * PermissionListener callbacks.
 */
public class VerifyMobileActivity extends BaseActivity implements BaseActivity.PermissionListener, OnAPIResponseListener {

    /**
     * These views are looked up in onCreate after setContentView and are null before that.
     */
    EditText etOtp;
    TextView tvResend;
    TextView tvMobile;
    TextInputLayout tilOtp;

    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private BroadcastReceiver broadcastReceiver;


    /**
     * Set when the SMS receiver is registered, so that unregisterSMSReceivers calls
     * unregisterReceiver at most once.
     */
    private boolean bReceiversRegistered = false;
    /**
     * True from the moment sendSms issues a request until that send gets a reply.
     * onInternalServerError receives no request tag, so this flag is how it tells a failed send
     * from a failed verify.
     */
    private boolean bOtpSendPending = false;
    /**
     * Length of the resend countdown. onTick also uses it as the divisor for the progress
     * percentage.
     */
    private final int TIMER_WILL_STOP_IN_SECONDS = 30;
    final int EDIT_MOBILE_NUMBER_REQUEST_CODE = 100;

    /**
     * Holds the first app signature hash, or stays null. When it is non-empty, sendSms passes it
     * with the OTP request; otherwise the two-argument sendOtp is used.
     */
    String smsToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class runs
        // its creation code.
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
        if (null != appSignatures && !appSignatures.isEmpty()) {
            smsToken = appSignatures.get(0);
        }
        // The retriever starts listening before the layout is set. Its result arrives later as an
        // SMS_RETRIEVED_ACTION broadcast, which the receiver registered below handles.
        startListeningSMSThroughGMSPlayService();
        changeScreenOrientationForTablet10Inch( this);
        setContentView(R.layout.activity_verify_mobile);

        etOtp = (EditText) findViewById(R.id.etOtp);
        tvResend = (TextView) findViewById(R.id.tvResend);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tilOtp = (TextInputLayout) findViewById(R.id.tilOtp);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        Utils.hideKeyboardOnLoadingScreen(VerifyMobileActivity.this);
        initToolbar();
        makeStatusBarDim();
        // otpSentOnce(true) is stored after a successful send and cleared after a successful
        // verify. If it is set, no new SMS is requested and only the countdown runs. The stop call
        // cancels any timer that is already running before a new one starts.
        if (SharedPrefUtils.isOtpSent()) {
            showLongToast("Please wait for the OTP");
            stopTimerToAutoRedirectOnOTPScreen();
            startTimerToAutoRedirectOnOTPScreen();
        } else {
            sendSms();
        }
        registerSMSReceivers();
        initMobileNumber();

        // The keyboard's Done action submits the code. Returning false lets the default
        // editor-action handling go ahead as well.
        etOtp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    verifyMobile(null);
                }
                return false;
            }
        });
        sendScreenView("Verify Mobile Number OTP Screen");
    }
    /**
     * Success and failure are only logged here. The retrieved message itself comes through the
     * broadcast receiver.
     */
    private void startListeningSMSThroughGMSPlayService(){
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MLog.d("SmsRetriever", "onSuccess");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                MLog.d("SmsRetriever", "onFailure");
            }
        });
    }
    /**
     * The number is parsed with default region "IN", and only the national part is displayed. The
     * prefix comes from the stored ISD code, with "+91" as the fallback. For example, isdCode null
     * and mobileNumber "9876543210" give "+91  9876543210". A parse failure leaves the national
     * number null, so "Add Mobile" is shown.
     */
    private void initMobileNumber() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        String isdCode = newProfileData.getIsdCode();
        if (null == isdCode) isdCode = "+91";

        String mobileNumber = newProfileData.getMobileNumber();
        String mobileWithoutCountryCode = null;
        if (null != mobileNumber) {
            try {
                Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(mobileNumber, "IN");
                mobileWithoutCountryCode = "" + phoneNumber.getNationalNumber();
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            // getNationalNumber returns a long, so the string is digits when parsing worked. The
            // empty check catches the parse-failure case, where the value is still null.
            if (!TextUtils.isEmpty(mobileWithoutCountryCode) && TextUtils.isDigitsOnly(mobileWithoutCountryCode)) {
                tvMobile.setText(isdCode + "  " + mobileWithoutCountryCode);
            } else {
                tvMobile.setText("Add Mobile");
            }
        } else {
            tvMobile.setText("Add Mobile");
        }

    }

    /**
     * Opens EditMobileNumber for a result. onActivityResult handles the return and sends a fresh
     * OTP.
     */
    public void editMobile(View view) {
        openActivityForResult(EditMobileNumber.class, null, EDIT_MOBILE_NUMBER_REQUEST_CODE);
        sendGAEvents("Verify Mobile", "Click", "Edit Mobile Number");
        if (SharedPrefUtils.isItSignUpFlow()) {
            Utils.trackWebEngageEvent("Number_Edit_Signup", new HashMap<String, Object>());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. The old code is cleared, and the label is rebuilt from
        // NewProfileData. sendSms also reads its number from NewProfileData, so the new OTP goes
        // to whatever number that object holds after the edit.
        if (requestCode == EDIT_MOBILE_NUMBER_REQUEST_CODE && resultCode == RESULT_OK) {
            etOtp.setText("");
            initMobileNumber();
            sendSms();
        }
    }

    /**
     * One receiver handles both the Play services retriever broadcast and the raw SMS_RECEIVED
     * broadcast. Whichever one yields a code first fills it in and submits it.
     */
    private void registerSMSReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        bReceiversRegistered = true;
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");


        broadcastReceiver = new BroadcastReceiver() {
            final SmsManager sms = SmsManager.getDefault();

            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent && null != intent.getAction()) {
                    switch (intent.getAction()) {
                        // In the raw SMS path, Utils.parseSMS pulls the code from the SMS intent.
                        // A null result means no code was found, and nothing happens.
                        case "android.provider.Telephony.SMS_RECEIVED":
                            String codeFromSMS = Utils.parseSMS(intent);
                            if (null != codeFromSMS) autoFillCode(codeFromSMS);
                            break;

                        // The retriever puts a Status in the extras. Only SUCCESS carries the
                        // message text. TIMEOUT, and any missing extras or status, are ignored, so
                        // the user can still type the code by hand.
                        case SmsRetriever.SMS_RETRIEVED_ACTION:
                            Bundle extras = intent.getExtras();
                            if (null == extras) return;
                            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                            if (null == status) return;

                            switch (status.getStatusCode()) {
                                case CommonStatusCodes.SUCCESS:
                                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                                    codeFromSMS = Utils.findCodeInSMSNewApproach(message);
                                    if (null != codeFromSMS) autoFillCode(codeFromSMS);
                                    break;
                                case CommonStatusCodes.TIMEOUT:
                                    break;
                            }
                            break;
                    }
                }
            }
        };

        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Both the flag and the reference are reset, so later calls, for example a second onDestroy
     * path, do nothing.
     */
    private void unregisterSMSReceivers() {
        if (bReceiversRegistered && null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    /**
     * Puts the cursor at the end of the filled code and submits it at once, so an incoming SMS
     * verifies without any tap from the user.
     */
    private void autoFillCode(String codeFromSMS) {
        etOtp.setText(codeFromSMS);
        etOtp.setSelection(codeFromSMS.length());
        verifyMobile(null);
    }

    /**
     * Runs 30000 ms with a tick every 1000 ms. On each tick the Resend click listener is removed,
     * so resend stays locked. Example: millisUntilFinished 20500 gives secondsLeft 20,
     * progressMake 10, and progress 10*100/30 = 33 after integer division. A first tick at about
     * 30000 ms gives a progress of 0.
     */
    private void startTimerToAutoRedirectOnOTPScreen() {
        countDownTimer = null;
        countDownTimer = new CountDownTimer(1000 * TIMER_WILL_STOP_IN_SECONDS, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) (millisUntilFinished / 1000);
                tvResend.setTextColor(getResources().getColor(R.color.text_secondary));
                tvResend.setText("Resend OTP in " + secondsLeft + " sec");
                tvResend.setOnClickListener(null);
                int progressMake = TIMER_WILL_STOP_IN_SECONDS - secondsLeft;
                int progress = progressMake * 100 / TIMER_WILL_STOP_IN_SECONDS;
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // The underline span from 0 to 10 covers exactly the ten characters of "Resend
                // OTP". If the text changes, the end index must change with it.
                SpannableString content = new SpannableString("Resend OTP");
                content.setSpan(new UnderlineSpan(), 0, 10, 0);
                tvResend.setText(content);
                tvResend.setTextColor(getResources().getColor(R.color.link_color));
                tvResend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSms();
                        sendGAEvents("Verify Mobile", "Click", "Resend OTP");
                    }
                });
                // After the countdown ends, the bar switches to indeterminate mode to show that no
                // countdown is running.
                progressBar.setIndeterminate(true);
            }
        }.start();
    }

    /**
     * Removes the receiver and cancels the countdown, so neither SMS callbacks nor timer ticks
     * touch this activity's views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSMSReceivers();
        stopTimerToAutoRedirectOnOTPScreen();
    }

    /**
     * The null check covers the case where no timer was ever started. cancel keeps the reference,
     * so a later restart simply replaces it.
     */
    private void stopTimerToAutoRedirectOnOTPScreen() {
        if (null != countDownTimer)
            countDownTimer.cancel();
    }

    /**
     * Sends directly when READ_SMS is already granted. Otherwise it shows a rationale with request
     * tag 8. The permission callbacks below then send the SMS whether permission is granted or
     * denied.
     */
    private void checkSmsPermission() {
        if (checkPermission(Manifest.permission.READ_SMS)) {
            sendSms();
        } else {
            UserPermission up = new UserPermission();
            up.setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_smartphone).color(Color.WHITE));
            up.setRequestMessage("To auto fill OTP allow Quavodor to read OTP SMS");
            up.setTitle("OTP");
            up.setPermissionGrantListener(this)
                    .setManifestPermission(Manifest.permission.READ_SMS)
                    .setPermissionRequestTag(8);
            showPermissionReason(up);
        }
    }

    /**
     * Does nothing when the profile has no mobile number: no dialog, no request, and the pending
     * flag is left as it was. The tag "SEND_OTP_SMS_FOR_AUTH" must match the case in onAPIResponse
     * and the failure checks.
     */
    private void sendSms() {
        String mobileNumber = QuavodorApplication.getInstance().getNewProfileData().getMobileNumber();
        if (null != mobileNumber) {
            showProgressDialog(VerifyMobileActivity.this);
            OTPManager otpManager = new OTPManager(new OTPParser(), VerifyMobileActivity.this);

            if (!TextUtils.isEmpty(smsToken))
                otpManager.sendOtp("SEND_OTP_SMS_FOR_AUTH", mobileNumber, smsToken);
            else
                otpManager.sendOtp("SEND_OTP_SMS_FOR_AUTH", mobileNumber);

            // Resend stays disabled until a send response, successful or not, restarts the countdown.
            tvResend.setOnClickListener(null);
            // Cleared either by the success branch of onAPIResponse or by
            // restartResendAfterFailedSend.
            bOtpSendPending = true;
        }
    }

    /**
     * Acts only while a send is pending, so a failed verify does not restart the countdown. The
     * flag is cleared first, so several failure callbacks for one send restart the countdown only
     * once.
     */
    private void restartResendAfterFailedSend() {
        if (bOtpSendPending) {
            bOtpSendPending = false;
            stopTimerToAutoRedirectOnOTPScreen();
            startTimerToAutoRedirectOnOTPScreen();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Verify Mobile Number");
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_primary));
    }

    /**
     * Tag 8 matches setPermissionRequestTag(8) in checkSmsPermission. A denial still sends the
     * OTP, because reading the SMS only helps fill the code in and the user can type it.
     */
    @Override
    public void permissionGranted(int permissionRequestTag) {
        if (permissionRequestTag == 8)
            sendSms();
    }

    @Override
    public void permissionDenied(int permissionRequestTag) {
        if (permissionRequestTag == 8)
            sendSms();
    }

    /**
     * When the user has chosen never to be asked again, the app info screen opens instead, and no
     * OTP is sent from this path.
     */
    @Override
    public void permissionDeniedAndToldToNeverAsk(int permissionRequestTag) {
        if (permissionRequestTag == 8)
            openAppInfoActivity();
    }

    /**
     * The view is null when this is called from the Done key or from autoFillCode. A blank code
     * shows the error on tilOtp and sends nothing. The user id is turned into a string by
     * concatenation, the code is trimmed, and the reply comes back tagged "VERIFY_OTP".
     */
    public void verifyMobile(View view) {
        Utils.hideKeyboardOnLeavingScreen(this, etOtp);
        if (FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(etOtp, "Please fill OTP", tilOtp)) {
            OTPManager otpManager = new OTPManager(new OTPParser(), VerifyMobileActivity.this);
            NewProfileData npd = QuavodorApplication.getInstance().getNewProfileData();
            showProgressDialog(VerifyMobileActivity.this);
            otpManager.verifyOtp("VERIFY_OTP", "" + npd.getUserId(), etOtp.getText().toString().trim(), npd.getMobileNumber(), this);
            sendGAEvents("Verify Mobile", "Click", "Verify Mobile");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen view on every start, not only on first creation.
        WebEngage.get().analytics().screenNavigated("Otp_screen");

    }

    /**
     * The progress dialog is hidden first for every reply. On a successful send, the stored flag
     * stops a recreated screen from sending again, and the countdown restarts.
     */
    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        hideProgressDialog();
        if (null != data && data.isSucceeded()) {
            switch (requestTag) {
                case "SEND_OTP_SMS_FOR_AUTH":
                    SharedPrefUtils.otpSentOnce(true);
                    bOtpSendPending = false;
                    showLongToast("OTP sent to your mobile number");
                    stopTimerToAutoRedirectOnOTPScreen();
                    startTimerToAutoRedirectOnOTPScreen();
                    break;
                case "VERIFY_OTP":
                    // The payload is treated as a Boolean. False does nothing, so the user stays
                    // on the screen and can retry.
                    boolean status = (Boolean) data.getData();
                    if (status) {
                        NewProfileData npd = QuavodorApplication.getInstance().getNewProfileData();
                        // The profile is marked verified and saved through AuthManager before
                        // navigation uses the same NewProfileData.
                        npd.setIsMobileVerified(1);
                        AuthManager authManager = new AuthManager();
                        authManager.updateUserProfile(npd);
                        if (SharedPrefUtils.isItSignUpFlow()) {
                            sendFireBaseAnalyticsEvent("Mobile_Verified");
                            Singular.event("Mobile_Verified");
                        }
                        new AppNavigationManager().navigate(this, npd);
                        // Clearing the sent flag means the next visit to this screen sends a new
                        // OTP instead of waiting for the old one.
                        SharedPrefUtils.otpSentOnce(false);
                        Map<String, Object> attrMap = new HashMap<>();
                        attrMap.put("UserId", npd.getUserId());
                        Utils.trackWebEngageEvent("Mobile Number Verified", attrMap);
                        QuavodorApplication.getInstance().initWebEngageUser();
                    }
                    break;
            }
        } else {
            // Common error handling runs for both tags, but only a failed send unlocks the resend
            // countdown.
            handleCommonErrors(data);
            if ("SEND_OTP_SMS_FOR_AUTH".equals(requestTag)) restartResendAfterFailedSend();
        }
    }

    /**
     * No request tag is given here, so restartResendAfterFailedSend relies on bOtpSendPending to
     * act only when a send was in flight.
     */
    @Override
    public void onInternalServerError(String errorCode, String errorMessage) {
        hideProgressDialog();
        showLongToast(errorCode);
        restartResendAfterFailedSend();
    }

    /**
     * A parse failure on the send reply is treated like any other failed send, and the countdown
     * restarts.
     */
    @Override
    public void onAPIParsingException(JSONException jsonErrorObject, String requestTag) {
        hideProgressDialog();
        showLongToast(jsonErrorObject.getMessage());
        if ("SEND_OTP_SMS_FOR_AUTH".equals(requestTag)) restartResendAfterFailedSend();
    }

}
