/*
 * Collects an email address for a profile that lacks one, then continues the app flow. Focusing
 * the empty field opens the Google Credentials hint picker, and the chosen account fills the
 * field. The submit handler validates the address and sends it through AuthManager tagged
 * UPDATE_PROFILE_EMAIL, with this activity as the response listener. On success the address is
 * written into the application-wide NewProfileData, the profile is saved through AuthManager, and
 * AppNavigationManager picks the next screen. The GoogleApiClient is built in onCreate, connected
 * in onStart and disconnected in onStop, and its connection callbacks do nothing.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.webengage.sdk.android.WebEngage;

import org.json.JSONException;

public class AskForEmailActivity extends BaseActivity implements OnAPIResponseListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    EditText etEmail;
    TextView tvSubmit;
    TextInputLayout tiEmail;
    /**
     * Request code that marks results coming back from the hint picker in onActivityResult.
     */
    final int RESOLVE_HINT_EMAIL = 2225;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        makeScreenFullScreen();
        initGoogleApiClient();
        setContentView(R.layout.activity_ask_for_email);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The picker opens only when the field gains focus while blank, and whitespace
                // alone counts as blank, so it does not reappear once an address is filled in.
                if (b && TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    hintEmailAddress();
                }
            }
        });
        tiEmail = (TextInputLayout) findViewById(R.id.tiEmail);
        sendScreenView("Ask for Email Screen");
    }

    private void initGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Fill Missing Email");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    public void saveEmail(View view) {
        FormValidatorBuilder.AppFormValidator validatorBuilder = FormValidatorBuilder.buildAppFormValidator(this);
        boolean isEmailValid = validatorBuilder.isEmailIdValid(etEmail, tiEmail);
        // An invalid address sends no request and shows no progress dialog.
        if (isEmailValid) {
            String email = etEmail.getText().toString().trim();
            showProgressDialog(null);
            AuthManager authManager = new AuthManager(new AuthParser(), this);
            authManager.updateEmail("UPDATE_PROFILE_EMAIL", email);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESOLVE_HINT_EMAIL) {
            // The credential is read only on RESULT_OK; if the user dismisses the picker, the
            // field keeps whatever was typed.
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    etEmail.setText(credential.getId());
                    // Moves the cursor to the end of the inserted address, for example to position
                    // 16 for a 16-character id.
                    etEmail.setSelection(credential.getId().length());
                }
            }
        }
    }

    private void hintEmailAddress() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setAccountTypes(IdentityProviders.GOOGLE)
                .setEmailAddressIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mGoogleApiClient, hintRequest);
        // If the picker cannot be launched, the exception is only printed, and the user has to
        // type the address by hand.
        try {
            startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT_EMAIL, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String requestType) {
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (requestType) {
                case "UPDATE_PROFILE_EMAIL":
                    // The address is read again from the field when the response arrives rather
                    // than carried over from saveEmail, so the stored value is whatever the field
                    // shows at that moment.
                    String email = etEmail.getText().toString().trim();
                    NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                    // With no cached NewProfileData, the progress dialog is already hidden but
                    // nothing is stored and no navigation happens, so the user stays on this
                    // screen.
                    if (newProfileData != null) {
                        newProfileData.setEmail(email);
                        new AuthManager().updateUserProfile(newProfileData);
                        AppNavigationManager appNavigationManager = new AppNavigationManager();
                        appNavigationManager.navigate(this, newProfileData);
                    }
                    break;
            }
        } else {
            // A null or unsuccessful response goes to the inherited shared error handling.
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String message, String requestType) {
        // Server and parsing failures both clear the progress dialog and show the message as a
        // long toast.
        hideProgressDialog();
        showLongToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestType) {
        hideProgressDialog();
        showLongToast(e.getMessage());
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
