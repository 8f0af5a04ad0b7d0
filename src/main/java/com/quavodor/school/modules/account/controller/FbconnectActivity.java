/*
 * Lets a user who signed in with Facebook link that identity to an existing account by typing an
 * email or username and a password. The Facebook data arrives as a serialized FB_Connect extra,
 * fills the header views, and is later sent back with the typed credentials through
 * AccountManager. Replies come to onAPIResponse, which tells requests apart by their tag string. A
 * connected state opens PostAuthActivity and closes this screen, while a failed connect shows the
 * error and starts a logout. A forgot-password dialog, a jump to FbRegistrationActivity and a
 * close broadcast are the other ways out.
 */
package com.quavodor.school.modules.account.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.FB_Connect;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.user.util.CircularImageViewUser;
import com.quavodor.school.utils.CommonUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Passes itself to each AccountManager it creates, as the OnAPIResponseListener whose callbacks
 * sort replies by request tag.
 */
public class FbconnectActivity extends BaseActivity implements OnAPIResponseListener {

    private CircularImageViewUser mFbUserProfileIv;
    private TextView mUserFullNameTv;
    private EditText mEmailIdEt, mPasswordEt;
    private Button mFbConnectButton;
    private UserProfileData userProfileData;
    private TextView mUserFbEmailTv, mForgotPWdTv, mFbRegisterNowTv;
    /**
     * Facebook data received from the previous screen; login() writes the typed credentials into
     * this same object before sending it, and Register Now forwards it as it is.
     */
    private FB_Connect fb_data;
    private AccountManager accountManager;
    private Dialog loginLoaderWaitDialog;
    /**
     * True only between registerReceivers and unregisterReceivers, so onDestroy unregisters at
     * most once.
     */
    private boolean bReceiversRegistered;
    private BroadcastReceiver broadcastReceiver;
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    private String imageuri;
    /**
     * Trimmed address from the last valid forgot-password submit, kept so the reply handler can
     * open the mail app for it; null until then.
     */
    private String forgotEmail;
    /**
     * One-shot flags so that the first edit of each field sends a single analytics event; onStart
     * clears emailchange, Passwordchange and forgotpasswordchange, while namechange is never reset
     * in this class.
     */
    private boolean emailchange,Passwordchange,forgotpasswordchange,namechange;
    protected Bitmap bm;
    protected URL url;


    private String TAG = FbconnectActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setColorForStatusBar(getResources().getColor(R.color.black));
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so the close broadcast can finish this screen from
        // the moment it is created.
        registerReceivers();
        setContentView(R.layout.fb_connect);

        // The extras must hold a serializable FB_Connect under fb_data; initializeUi dereferences
        // it right away, so it has to be read first.
        fb_data = (FB_Connect) getIntent().getExtras().getSerializable("fb_data");
        initializeUi();
        // Runs after initializeUi because the listeners attach to the views that method looks up.
        setUpListener();
    }


    @Override
    protected void onStart() {
        // Clearing these here lets the password and forgot-password analytics events fire again
        // each time the screen comes back to the foreground.
        emailchange = false;
        Passwordchange = false;
        forgotpasswordchange = false;
        AnalyticsHelper.registerGA(this," Partial_Login_Screen");

        super.onStart();
    }
    @Override
    protected void onStop() {
        AnalyticsHelper.UnregisterGA(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends an analytics event and closes the screen; every key, Back included, is still
        // passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Android_Back_Button", "Android_Back_Button"), this);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setUpListener() {
        mFbConnectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Sign_In", "Click"), FbconnectActivity.this);
                login();
            }
        });
        setOnEditorListener();
        mForgotPWdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Forgot_Password", "Click"), FbconnectActivity.this);
                MLog.e("DEBUG123-", "recover password");
                openDialog();
            }
        });
        mFbRegisterNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Register_Now", "Click"), FbconnectActivity.this);
                // The same FB_Connect goes to the registration screen and this one finishes, so it
                // is no longer on the back stack.
                Intent intent = new Intent(FbconnectActivity.this, FbRegistrationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fb_data", fb_data);
                intent.putExtras(bundle);
                startActivity(intent);
                FbconnectActivity.this.finish();
            }
        });
        mFbUserProfileIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Profile_Picture", "Click"), FbconnectActivity.this);
            }
        });
    }



    private void initializeUi() {
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mUserFbEmailTv = (TextView) findViewById(R.id.tvEmail);
        mFbUserProfileIv = (CircularImageViewUser) findViewById(R.id.ivUserCircularImage);
        mUserFullNameTv = (TextView) findViewById(R.id.tvConnectExistingAccMsg);
        mEmailIdEt = (EditText) findViewById(R.id.etUserNameEmailId);
        mPasswordEt = (EditText) findViewById(R.id.etPassword);
        mFbConnectButton = (Button) findViewById(R.id.buttonFbConnect);
        mForgotPWdTv = (TextView) findViewById(R.id.tvForgotPwd);
        mFbRegisterNowTv = (TextView) findViewById(R.id.tvRegisterNowFb);
        // The filter from CommonUtils.getFilter() is installed here and installed again before,
        // during and after every text change below.
        mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
        mEmailIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
                // Only the first change sends the Email_Login event; after that the flag stays
                // set.
                if(!namechange){
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Email_Login", "Email"), FbconnectActivity.this);
                    namechange = true;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!Passwordchange){
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Email_Login", "Password"), FbconnectActivity.this);
                    Passwordchange = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Loads the profile picture from the Facebook image URL into the circular view.
        Utils.fetchImageFromNetwork(fb_data.getImageUrl(),mFbUserProfileIv);

        mUserFbEmailTv.setText(fb_data.getFbEmail());

        // connect_existing_acc_msg is a format pattern whose placeholder takes the Facebook name.
        mUserFullNameTv.setText(String.format(getResources().getString(R.string.connect_existing_acc_msg),fb_data.getName()));

    }



    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    /*
     * This method will validate user credentials and will start login process.
     */
    private void login() {
        // Each field needs at least one character; the text is not trimmed, so a lone space passes
        // and is sent unchanged.
        if (mEmailIdEt.getText().length() > 0 && mPasswordEt.getText().length() > 0) {
            String emailOrUsername = mEmailIdEt.getText().toString();
            String passphrase = mPasswordEt.getText().toString();
            // The progress dialog stays up until onAPIResponse or onInternalServerError hides it,
            // or until the screen moves on to PostAuthActivity.
            showProgressDialog(this);
            // The credentials travel on the FB_Connect object itself, so one request carries both
            // the Facebook data and the account login.
            fb_data.setPassword(passphrase);
            fb_data.setUserName(emailOrUsername);

            accountManager = new AccountManager(new UserApiParser(), FbconnectActivity.this);
            // onAPIResponse recognizes this reply by the tag fb_register_quavodor_link, so both
            // strings must stay identical.
            accountManager.doFbAccountConnectMNAccount("fb_register_quavodor_link", fb_data);
        } else {
            Toast.makeText(this, "Please enter your Email-id & Password", Toast.LENGTH_SHORT).show();
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        // Any sender of this action closes the screen, whatever else the intent holds.
        intentFilter.addAction("com.meritnaton.ACTION_CLOSE_INIT_SCREENS");
        bReceiversRegistered = true;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FbconnectActivity.this.finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        System.gc();
        super.onDestroy();
    }

    private void unregisterReceivers() {
        // The flag and the null reference are both cleared, so a second call does nothing.
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    private void setOnEditorListener() {
        mPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, final KeyEvent event) {
                // Calls login on the keyboard's Done action or on a hardware Enter, which arrives
                // as IME_NULL with a key event; the keyboard is hidden for any action, and
                // returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    login();
                }
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                return false;
            }
        });
    }
    private void openDialog() {
        MLog.e("DEBUG123-", "dialog");
        // A new dialog is built on every tap; Back or a touch outside cancels it without sending
        // an analytics event.
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View v = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);
        final EditText emailText = (EditText) v.findViewById(R.id.dialog_forget_password_email_edittext);
        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!forgotpasswordchange){
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Forgot_Password", "Email"), FbconnectActivity.this);
                    forgotpasswordchange = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button okButton = (Button) v.findViewById(R.id.dialog_forget_password_okBtn);
        Button cancelButton = (Button) v.findViewById(R.id.dialog_forget_password_cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Forgot_Password", "Cancel"), FbconnectActivity.this);

                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The text is trimmed before the empty check, so input of only spaces counts as
                // empty; the dialog stays open until a non-blank address is given.
                if (emailText.getText() != null && emailText.getText().toString().trim().length() > 0) {
                    showProgressDialog(FbconnectActivity.this);
                    // Stored before the request so that the forgot-password reply can open the
                    // mail app for this same address.
                    forgotEmail = emailText.getText().toString().trim();
                    forgotPasswordCall(emailText.getText().toString().trim());
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Login_Screen", "Forgot_Password", "Ok"), FbconnectActivity.this);

                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter email id.", Toast.LENGTH_LONG).show();
                }


            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    /*
     * This method will make the forgot password API call for the given email id.
     */
    private void forgotPasswordCall(String userEmail) {
        MLog.e("DEBUG123-", "caling");
        // The reply comes back with tag forgot_password_tag and is handled in the second branch of
        // onAPIResponse.
        AccountManager mgrForForgotPwd = new AccountManager(new UserApiParser(), this);
        mgrForForgotPwd.doForgotPassword("forgot_password_tag", userEmail);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Only a successful response whose state is "connected", in any case, moves on to
        // PostAuthActivity. Other states only hide the progress dialog and leave this screen open.
        if (requestTag.equals("fb_register_quavodor_link") && appData != null && appData.isSucceeded()) {
            // The cast relies on a successful connect reply being an FB_Connect.
            FB_Connect fbdata = (FB_Connect) appData;
            if (fbdata.getState() != null && fbdata.getState().equalsIgnoreCase("connected")) {
                startPostAuthActivity("quavodor_me");
            } else {
                hideProgressDialog();
            }
        } else if(requestTag.equals("forgot_password_tag") && appData != null){

                // For forgot-password replies the dialog is hidden first, whether the call
                // succeeded or not.
                hideProgressDialog();

                if (appData.isSucceeded()) {
                    if (appData.getData() != null && (String) appData.getData() != null) {
                        showLongToast((String) appData.getData());
                    }
                    // After a success the mail app is opened for the address typed in the dialog.
                    if (forgotEmail != null) {

                        CommonUtils.openMailBrowser(FbconnectActivity.this, forgotEmail);

                    }
                } else {
                    showLongToast(appData.getErrorMessage());
                }

            }
           else {
            // Reached for an unsuccessful connect, a null reply to either request, or any other
            // tag; a null reply only hides the dialog, and a failed connect also logs out.
            if (appData != null) {
                showLongToast(appData.getErrorMessage());
                if (requestTag.equals("fb_register_quavodor_link")) {
                    logout();
                }
            }
            hideProgressDialog();
        }
    }

    /*
     * Logs the user out after a failed account connect.
     */
    private void logout() {
        // Uses tag fb_log_out_on_error, which matches neither named branch in onAPIResponse, so a
        // reply to it here lands in the final branch.
        AccountManager accountManager = new AccountManager(new UserApiParser(), this);
        accountManager.logout("fb_log_out_on_error");
    }



    /**
     * Sends an af_login event through AppsFlyer whose single map entry records fb_mobile_login.
     */
    private void appsFlyerTracking() {
            /* implement Appsflyer event for user login*/
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_login", "fb_mobile_login");
            AppsFlyerLib.getInstance().trackEvent(this, "af_login", eventValue);
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        // Runs for every tag, so both the connect call and the forgot-password call end their
        // progress dialog here on a server error.
        showLongToast(message);
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
    }

    /**
     * PostAuthActivity receives the tag in its REQUEST_TAG extra; finishing removes this screen
     * from the back stack.
     */
    private void startPostAuthActivity(String requestTag) {
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TAG", requestTag);
        openActivity(PostAuthActivity.class, bundle);
        finish();
    }

}
