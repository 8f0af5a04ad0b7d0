/*
 * Forgot-password screen. It prefills the email field, validates it and asks AuthManager to send a
 * reset request, then closes after a successful reply. The email comes from the launching intent's
 * email extra when present. Otherwise the device's Google accounts are read after GET_ACCOUNTS
 * permission, filling the field directly for one account or offering a chooser for several. Server
 * replies arrive through the OnAPIResponseListener methods, each of which first hides the progress
 * dialog shown when the request was sent.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.UserPermission;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;

import org.json.JSONException;

public class NewForgotPasswordActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {


    private EditText etEmail;
    private TextInputLayout tilEmail;
    /**
     * Email handed over by the launching screen; empty when none was passed.
     */
    private String passedEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_new_forgot_password);
        initViews();
        initToolbar();
        makeStatusBarDim();

        if (getIntent().getExtras() != null) {
            passedEmail = getIntent().getExtras().getString("email");
        }

        // A missing email key leaves null, and an empty value counts as absent; in both cases the
        // accounts on the phone are tried instead.
        if (passedEmail != null && !passedEmail.equals("")) {
            setEmailAddress(passedEmail);
        } else {
            readAllEmailAddressFromPhone();
        }

        sendScreenView("Forgot Password Screen");
    }

    private void initViews() {
        etEmail = (EditText) findViewById(R.id.etEmail);
        tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);

        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done submits with a null view. Returning false leaves the keyboard's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    forgotPassword(null);
                }
                return false;
            }
        });
    }

    private void readAllEmailAddressFromPhone() {
        // Tag 3 identifies this request in permissionGranted and
        // permissionDeniedAndToldToNeverAsk.
        if (checkPermission(Manifest.permission.GET_ACCOUNTS)) {
            readUsersEmailAddress(true);
        } else {
            UserPermission permission = new UserPermission();
            permission.setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_email).color(Color.WHITE));
            permission.setRequestMessage("To auto fill your email address allow app to read your contacts");
            permission.setPermissionGrantListener(this)
                    .setManifestPermission(Manifest.permission.GET_ACCOUNTS)
                    .setPermissionRequestTag(3);
            showPermissionReason(permission);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Forgot Password");
    }

    /**
     * With exactly one account the field is filled directly. With several, a chooser appears only
     * when showChooserDialog is true. With none, nothing changes.
     */
    private void readUsersEmailAddress(boolean showChooserDialog) {
        ArrayList<String> emailList = Utils.getGoogleAccountEmails(this);

        if (emailList.size() == 1) {
            setEmailAddress(emailList.get(0));
        } else if (emailList.size() > 1 && showChooserDialog) {
            showAllGoogleAccountEmailList(emailList);
        }
    }

    /**
     * Puts the cursor after the last character.
     */
    private void setEmailAddress(String email) {
        etEmail.setText(email);
        etEmail.setSelection(email.length());
    }

    /**
     * Adds one tappable row per account to the popup layout, then builds the dialog again from the
     * same builder with that layout as its custom view and shows it. The Fill manually button
     * leaves the field for typing.
     */
    private void showAllGoogleAccountEmailList(ArrayList<String> emailList) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.e_email_pop_up_item, null);
        final LinearLayout container = (LinearLayout) popupView.findViewById(R.id.container);

        // finalEmailDialog is used as final in below setOnClickListener
        final MaterialStyledDialog finalEmailDialog = new MaterialStyledDialog.Builder(this)
                .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_email).color(Color.WHITE))
                .withDialogAnimation(true)
                .setHeaderColor(R.color.color_primary)
                .setTitle("Please select your registered email")
                .setNegativeText("Fill manually")
                .withDarkerOverlay(true)
                .build();


        // Shared by every row: copies the tapped row's trimmed text into the field and calls
        // dismiss on finalEmailDialog.
        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                setEmailAddress(tv.getText().toString().trim());
                finalEmailDialog.dismiss();
            }
        };

        for (String email : emailList) {
            TextView tvEmail = getTextViewForEmail();
            tvEmail.setText(email);
            tvEmail.setOnClickListener(cl);
            container.addView(tvEmail);
        }

        MaterialStyledDialog emailDialog = finalEmailDialog.getBuilder().setCustomView(popupView, 20, 20, 20, 20).build();
        emailDialog.show();
    }

    /**
     * Full-width row showing one line, ending in an ellipsis when too long, with 16sp text and
     * mn_16dp padding on every side.
     */
    private TextView getTextViewForEmail() {
        TextView tvEmail = new TextView(this);
        tvEmail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int p = getResources().getDimensionPixelOffset(R.dimen.mn_16dp);
        tvEmail.setPadding(p, p, p, p);
        tvEmail.setMaxLines(1);
        tvEmail.setEllipsize(TextUtils.TruncateAt.END);
        tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        return tvEmail;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("Forgot password");
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_primary));
    }

    /**
     * Hides the keyboard and validates the email. Only when it is valid does it show the progress
     * dialog and send the request tagged forgot_password_tag, which onAPIResponse matches.
     */
    public void forgotPassword(View view) {
        Utils.hideKeyboardOnLeavingScreen(this, etEmail);
        boolean isFormValidated = FormValidatorBuilder.buildAppFormValidator(this).isEmailIdValid(etEmail, tilEmail);

        if (isFormValidated) {
            showProgressDialog(this);
            new AuthManager(new AuthParser(), this).forgotPassword("forgot_password_tag", etEmail.getText().toString().trim());
            sendGAEvents("Forgot Password", "Click", "Forgot Password");

        }
    }

    @Override
    public void onAPIResponse(AppData data, String APITag) {
        hideProgressDialog();
        // A null or failed reply goes to handleCommonErrors. On success, the server's message,
        // held as a String in data, is shown and the screen closes.
        if (data != null && data.isSucceeded()) {
            switch (APITag) {
                case "forgot_password_tag":
                    String mssg = (String) data.getData();
                    showLongToast(mssg);
                    finish();
                    break;
            }
        } else {
            handleCommonErrors(data);
        }
    }

    @Override
    public void onInternalServerError(String mssg, String APITag) {
        hideProgressDialog();
        // Shows the server's message as given.
        showLongToast(mssg);
    }

    @Override
    public void onAPIParsingException(JSONException e, String APITag) {
        hideProgressDialog();
        showLongToast(e.getMessage());
    }

    @Override
    public void permissionGranted(int requestTag) {
        // Only tag 3, the account permission, is handled; a grant reads the accounts and may show
        // the chooser.
        switch (requestTag) {
            case 3:
                readUsersEmailAddress(true);
                break;
        }
    }

    @Override
    public void permissionDenied(int requestTag) {

    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestTag) {
        // For tag 3, the app info screen opens so the user can grant the permission there.
        switch (requestTag) {
            case 3:
                openAppInfoActivity();
                break;
        }
    }
}
