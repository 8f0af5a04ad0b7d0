/*
 * Collects an email address and asks the server to start a password reset for it. The submit
 * button and the keyboard's Done action share one path that trims the text, stores it and sends
 * the request through AccountManager with tag forgot_password_tag. On a successful reply the
 * server's message is shown, and the mail app is opened for that address once the accounts
 * permission is held or granted. Apart from a pending permission request, every reply closes the
 * screen after a delay, and a denied permission closes it at once.
 */
package com.quavodor.school.modules.account.controller;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.databinding.ForgotPwdScreenBinding;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.utils.CommonUtils;

import org.json.JSONException;

/**
 * Implements PermissionListener so that BaseActivity can report the result of the accounts
 * permission request, identified by request code 3.
 */
public class ForgotPwdActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {

    private ForgotPwdScreenBinding mForgotPwdScreenBinding;
    private final String TAG = "forgotPwdActivity";
    /**
     * Last submitted, trimmed address; the reply handler and the permission-granted handler open
     * the mail app for it.
     */
    private String mForgotEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setColorForStatusBar(getResources().getColor(R.color.black));
        super.onCreate(savedInstanceState);
        // The binding gives direct access to the submit button, both back controls and the email
        // field.
        mForgotPwdScreenBinding = DataBindingUtil.setContentView(this, R.layout.forgot_pwd_screen);
        mForgotPwdScreenBinding.btnSubmit.setOnClickListener(clickListener);
        mForgotPwdScreenBinding.backBtnLl.setOnClickListener(clickListener);
        mForgotPwdScreenBinding.backBtnIv.setOnClickListener(clickListener);
        mForgotPwdScreenBinding.etEmail.setOnEditorActionListener(mEditorActionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged each time the screen resumes, not just when it first opens.
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Login_Screen", "Forgot_Password", "Email"),this);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both back controls just finish; submit runs the same validation as the keyboard
            // action.
            switch (v.getId()) {
                case R.id.backBtnLl:
                case R.id.backBtnIv:
                    finish();
                    break;
                case R.id.btnSubmit:
                        sendEmailToServerToSetNewPwd();
                    break;
            }
        }
    };



    /*
     * This method will send the email id to server to set a new password.
     * */
    private void sendEmailToServerToSetNewPwd() {
        // The trimmed text must not be empty; otherwise a toast asks for the email and nothing is
        // sent.
        if (mForgotPwdScreenBinding.etEmail.getText() != null && mForgotPwdScreenBinding.etEmail.getText().toString().trim().length() > 0) {
            mForgotEmail = mForgotPwdScreenBinding.etEmail.getText().toString().trim();
            forgotPasswordCall(mForgotPwdScreenBinding.etEmail.getText().toString().trim());
            showProgressDialog(this);
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Login_Screen", "Forgot_Password", "Submit Button"), this);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_id_not_enter_msg), Toast.LENGTH_LONG).show();
        }
    }


    /*
 * This method will make the forgot password API call for the given email id.
 */
    private void forgotPasswordCall(String userEmail) {
        AccountManager mgrForForgotPwd = new AccountManager(new UserApiParser(), this);
        mgrForForgotPwd.doForgotPassword("forgot_password_tag", userEmail);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Hidden first, for every tag and every outcome.
        hideProgressDialog();
        if (requestTag.equals("forgot_password_tag")) {
            if(appData != null) {
                // A success with null data takes the else branch and shows the error message.
                if (appData.isSucceeded() && appData.getData() != null) {
                        showLongToast((String) appData.getData());
                        if (mForgotEmail != null) {
                            // opening the mail app needs the accounts permission
                            if (!checkPermission(Manifest.permission.GET_ACCOUNTS)) {
                                // Request code 3 is the value the three permission callbacks below
                                // switch on.
                                requestPermission(ForgotPwdActivity.this, Manifest.permission.GET_ACCOUNTS, 3, "This app wants to access your accounts. Please allow it to access");
                                // the permission callbacks below close the screen
                                return;
                            } else {
                                CommonUtils.openMailBrowser(ForgotPwdActivity.this, mForgotEmail);
                            }
                        }
                } else {
                    showLongToast(appData.getErrorMessage());
                }
            }
        }
        // The screen closes 2000 ms after every response, whatever the outcome, except while a
        // permission request is pending.
        findViewById(R.id.btnSubmit).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }


    @Override
    public void onInternalServerError(String message, String requestTag) {
        hideProgressDialog();
        // Server errors and parsing errors are only logged; the screen stays open so the user can
        // try again.
        MLog.d(TAG, message);
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        MLog.d(TAG, e.getMessage());
    }


    /**
     * Submits on the Done action or a hardware Enter; the keyboard is hidden for any action, and
     * returning false keeps the default handling.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView textView, int actionId, final KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                sendEmailToServerToSetNewPwd();
            }
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            return false;
        }
    };

    @Override
    public void permissionGranted(int permissionReqCode) {
        switch (permissionReqCode) {
            case 3:
                CommonUtils.openMailBrowser(ForgotPwdActivity.this, mForgotEmail);
                // After a grant the mail app opens, then the screen closes after the same 2000 ms
                // delay as the normal reply path.
                findViewById(R.id.btnSubmit).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
        }
    }

    @Override
    public void permissionDenied(int permissionReqCode) {
        switch (permissionReqCode) {
            case 3:
                // A denial closes the screen at once, without opening the mail app.
                finish();
                break;
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int permissionReqCode) {
        switch (permissionReqCode) {
            case 3:
                finish();
                break;
        }
    }
}
