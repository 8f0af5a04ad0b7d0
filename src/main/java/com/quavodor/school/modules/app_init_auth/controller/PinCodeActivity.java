/*
 * Collects a six-character pin code and saves it to the user's profile in two server steps.
 * savePinCode checks the length locally, then sends validate_pincode; a true answer triggers
 * savePinCodeOnServer, and a successful UPDATE_PROFILE_VALUE stores the code in the local profile
 * and finishes with RESULT_OK. Back navigation is blocked, so the screen closes only through that
 * path.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PinCodeActivity extends BaseActivity implements OnAPIResponseListener {

    EditText etPinCode;
    TextInputLayout tilPinCode;


    @Override
    protected void onCreate(Bundle bundle) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(bundle);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_pincode);
        etPinCode = (EditText) findViewById(R.id.etPinCode);
        tilPinCode = (TextInputLayout) findViewById(R.id.tilPinCode);
        initToolbar();

        makeStatusBarDim();

        // The Done key runs the same save as the button; returning false leaves the keyboard's
        // default handling in place.
        etPinCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    savePinCode(null);
                }

                return false;
            }
        });
        // Any edit clears the error shown by the last check, so old messages don't stay while the
        // user types.
        etPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tilPinCode.setErrorEnabled(false);
                tilPinCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendScreenView("Ask Pin Code Screen");


    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initToolbar() {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setTitle("Pin Code");
        tb.setTitleTextColor(getResources().getColor(R.color.color_primary));

    }

    /**
     * Called from the layout with the tapped view, or with null from the Done key. The analytics
     * event is sent whether or not the code passes the length check.
     */
    public void savePinCode(View v) {
        Utils.hideKeyboardOnLeavingScreen(this, etPinCode);
        String pinCode = etPinCode.getText().toString().trim();

        if (isPinCodeValid(pinCode)) {
            showProgressDialog(this);
            AccountManager accountManager = new AccountManager(new UserApiParser(), this);
            accountManager.validatePinCode("validate_pincode", pinCode);
        }
        sendGAEvents("SignUp", "Click", "Save Pin Code");
    }

    /**
     * Only the trimmed length is checked: "560001" passes, "56001" shows "Pin code must be 6
     * digits long", and a blank field shows "Enter pin code".
     */
    private boolean isPinCodeValid(String pinCode) {
        if (!TextUtils.isEmpty(pinCode) && pinCode.length() == 6) {
            return true;
        } else if (TextUtils.isEmpty(pinCode)) {
            tilPinCode.setError("Enter pin code");
        } else {
            tilPinCode.setError("Pin code must be 6 digits long");
        }
        return false;
    }

    /**
     * Both tags hide the progress dialog first. A false validation result shows an error and keeps
     * the user on the field; a false update result does nothing, so the screen stays open.
     */
    @Override
    public void onAPIResponse(AppData appData, String apiTag) {
        hideProgressDialog();

        if (appData == null || !appData.isSucceeded()) {
            handleCommonErrors(appData);
            return;
        }
        switch (apiTag) {
            case "validate_pincode":
                if (appData.getData() != null) {
                    if ((Boolean) appData.getData()) {
                        savePinCodeOnServer();
                    } else {
                        tilPinCode.setError("Invalid area pin code");
                        etPinCode.requestFocus();
                    }
                }
                break;

            // The code is read again from the field here, trimmed, and stored in the local profile
            // only after the server reports success.
            case "UPDATE_PROFILE_VALUE":
                if ((Boolean) appData.getData()) {
                    NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    profileData.setPinCode(etPinCode.getText().toString().trim());
                    AuthManager authManager = new AuthManager();
                    authManager.updateUserProfile(profileData);
                    setResult(Activity.RESULT_OK);
                    this.finish();
                }
                break;
        }
    }

    /**
     * Sends the code as one form field under the nested key data[profile][pincode], with the user
     * id taken from the app-wide profile.
     */
    private void savePinCodeOnServer() {
        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put("data" + "[" + "profile" + "]" + "[" + "pincode" + "]", etPinCode.getText().toString().trim());
        AuthManager authManager = new AuthManager(new AuthParser(), this);
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        showProgressDialog(this);
        authManager.updateProfileValue("UPDATE_PROFILE_VALUE", profileData.getUserId(), authParams);
    }

    /**
     * Shows the error and leaves the field as it is, so the user can save again.
     */
    @Override
    public void onInternalServerError(String errorMessage, String apiTag) {
        hideProgressDialog();
        showLongToast(errorMessage);
    }


    @Override
    public void onAPIParsingException(JSONException ex, String apiTag) {
        hideProgressDialog();
        showLongToast(ex.getMessage());
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

}
