/*
 * Keeps a started service running for up to two hours to get the OTP it asked the server to send
 * and match it against incoming SMS. On start it requests an OTP for the given mobile number, then
 * loads any OTP saved earlier in the file "OtpFile", registers an SMS receiver and starts a
 * countdown. A send response keeps the OTP in memory and on disk, so a restarted service can
 * recover it. Each SMS text that parses is compared with the OTP. A match triggers a server verify
 * call, and a succeeded verify stops the service.
 */
package com.quavodor.school.modules.account.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.manager.OTPManager;
import com.quavodor.school.modules.account.model.parser.OTPParser;

import java.io.IOException;

import org.json.JSONException;

public class OtpListenerService extends Service implements OnAPIResponseListener {
    /**
     * Comes from the send response or the saved file; while it is null or empty, incoming SMS are
     * ignored.
     */
    private String otpPin;
    private CountDownTimer countDownTimer;
    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;
    /**
     * 7200 seconds is two hours; the timer multiplies this by 1000 to get milliseconds.
     */
    private final int SERVICE_WILL_STOP_IN_SECONDS = 7200;
    private String finalMobile;
    private String userId;

    /*To start service*/
    public static Intent getOtpServiceIntent(Context context, String finalMobileNo, String userId) {
        // onStartCommand reads these extras back under the same keys.
        Intent intent = new Intent(context, OtpListenerService.class);
        intent.putExtra("mobileNumber", finalMobileNo);
        intent.putExtra("userId", userId);

        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent. In that case no new OTP is requested, and
        // the OTP can only come from the file loaded below.
        if(intent!=null) {
            finalMobile = intent.getStringExtra("mobileNumber");
            userId = intent.getStringExtra("userId");
            if(finalMobile != null){
                new OTPManager(new OTPParser(), this).sendOtp("SEND_OTP_SMS_FOR_AUTH", finalMobile);
            }
        }
        // Reads the OTP saved by an earlier send response, so a run without a fresh request still
        // has a value to match.
        initOtpSentViaServer();
        waitForOTP_SMS();
        // Asks the system to recreate the service after it is killed, which is why the intent may
        // be null above.
        return START_STICKY;
    }

    private void initOtpSentViaServer() {
        OTPManager otpManager = new OTPManager();

        // A missing saved object and a read failure both leave otpPin null, so SMS match nothing
        // until a send response arrives.
        AppData appData = null;
        try {
            appData = otpManager.getDeSerializedBeanObject(this, "OtpFile");
            if (appData != null) {
                otpPin = (String) appData.getData();
            } else {
                otpPin = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            otpPin = null;
        }
    }


    private void handleSendOtpResponse(AppData appData) {
        // onAPIResponse has already checked that appData is non-null and succeeded.
        otpPin = (String) appData.getData();
        OTPManager otpManager = new OTPManager();
        try {
            // Saved so initOtpSentViaServer can restore the OTP later; a save failure is only
            // printed, and the in-memory OTP stays usable.
            otpManager.saveSerializedBeanObject(this, "OtpFile", appData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void waitForOTP_SMS() {
        registerSMSReceivers();
        startTimerToAutoRedirectOnOTPScreen();
    }


    /**
     * Only an exact match with a non-empty stored OTP reaches the verify call; any exception on
     * this path is printed and dropped.
     */
    public void validateOtp(String receivedOtp) {
        try{
            if (!TextUtils.isEmpty(otpPin)) {
                if (otpPin.equals(receivedOtp)) {
                    OTPManager otpManager = new OTPManager(new OTPParser(), this);
                    // Falls back to the current profile when the start intent gave no user id or
                    // mobile number, as after a sticky restart.
                    if(userId==null){
                        userId= ""+QuavodorApplication.getInstance().getNewProfileData().getUserId();
                    }
                    if(finalMobile==null){
                        finalMobile=QuavodorApplication.getInstance().getNewProfileData().getMobileNumber();
                    }
                    otpManager.verifyOtp("VERIFY_OTP", userId, receivedOtp, finalMobile, this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void registerSMSReceivers() {
        // Drops any earlier receiver first, so repeated onStartCommand calls leave exactly one
        // receiver registered.
        unregisterSMSReceivers();
        IntentFilter filter = new IntentFilter();
        bReceiversRegistered = true;
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        broadcastReceiver = new BroadcastReceiver() {
            final SmsManager sms = SmsManager.getDefault();

            @Override
            public void onReceive(Context context, Intent intent) {
                String receivedString = null;
                // Null results are skipped; any other text is checked as a candidate OTP.
                receivedString = Utils.parseSMS(intent);
                if (receivedString != null)
                    validateOtp(receivedString);
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }


    private void startTimerToAutoRedirectOnOTPScreen() {
        // Cancels any earlier timer, so each start restarts the two-hour window instead of
        // stacking timers.
        stopTimerToAutoRedirectOnOTPScreen();
        countDownTimer = null;
        // 7200 * 1000 = 7,200,000 ms fits in an int. Ticks fire each second and only log the
        // remaining seconds; onFinish stops the service.
        countDownTimer = new CountDownTimer((SERVICE_WILL_STOP_IN_SECONDS * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                MLog.e("OTP_Service", " will stop in " + millisUntilFinished / 1000 + " seconds");
            }

            public void onFinish() {
                stopSelf();
            }
        };
        countDownTimer.start();
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, schedules a one-shot restart of this service about one
        // second later through AlarmManager.
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent,Utils.getImmutableFlag(PendingIntent.FLAG_ONE_SHOT));
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Service.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and timer are released here, since stopSelf from the timer or from the
        // verify response ends in onDestroy.
        unregisterSMSReceivers();
        stopTimerToAutoRedirectOnOTPScreen();
    }

    private void unregisterSMSReceivers() {
        // The flag and null check make a second call do nothing, so both registerSMSReceivers and
        // onDestroy can call this.
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    private void stopTimerToAutoRedirectOnOTPScreen() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String type) {
        // Failed or empty responses are ignored, so a failed verify leaves the service listening
        // until the timer ends.
        if (appData == null || !appData.isSucceeded()) {
            return;
        }
        switch (type) {
            case "SEND_OTP_SMS_FOR_AUTH":
                handleSendOtpResponse(appData);
                break;
            case "VERIFY_OTP":
                ((Boolean) appData.getData()).booleanValue();
                // Stops on any succeeded VERIFY_OTP response, whatever the Boolean value is.
                stopSelf();
                break;


        }
    }


    /**
     * Errors are ignored; the service keeps waiting until a match or the timer ends it.
     */
    @Override
    public void onInternalServerError(String errorMsg, String apiName) {

    }

    @Override
    public void onAPIParsingException(JSONException e, String type) {

    }
}
