/*
 * Collects the old, new and confirm passwords, each with its own clear icon. On Save it shows a
 * shared dialog, checks the fields locally, and sends the trimmed values through
 * UserManager.makeDeviceInfoCallSetup under the tag "CHANGE_PASSWORD", with this fragment as the
 * listener. Each callback that still has an activity dismisses the dialog if it is showing. A
 * successful reply stores the new password in the application's NewProfileData, persists it
 * through AuthManager.updateUserProfile and finishes the activity. The dialog is a static field,
 * so all instances share the one created by the latest onCreateView.
 */
package com.quavodor.school.modules.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import org.json.JSONException;

public class ChangePasswordFragment extends Fragment implements OnAPIResponseListener {

    private EditText edtvOldPassword;
    private EditText edtvNewPassword;
    private EditText edtvConfirmPassword;
    private Button saveButton;
    private RelativeLayout rlOldPassword;
    private RelativeLayout rlNewPassword;
    private RelativeLayout rlConfirmPassword;
    public static Dialog dialog;

    public static Fragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        // Created before the listeners are set, because Save shows it and the validation and reply
        // paths dismiss it.
        dialog = ProfileUtils.createDialog(getActivity());

        InitializeUI(rootView);
        intitializeClickListeners();
        return rootView;

    }


    private void intitializeClickListeners() {

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before validation runs, so each validation failure has to dismiss it
                // again.
                ChangePasswordFragment.dialog.show();
                if ((validateAndSaveUserProfileData())) {
                    new UserManager(new UserParser(), ChangePasswordFragment.this).makeDeviceInfoCallSetup("CHANGE_PASSWORD", edtvOldPassword.getText().toString().trim(),
                            edtvNewPassword.getText().toString().trim(), edtvConfirmPassword.getText().toString().trim());
                }
            }
        });

        // Each clear icon only empties its own field and touches neither the dialog nor the
        // validation.
        rlConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtvConfirmPassword.setText("");
            }
        });
        rlNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtvNewPassword.setText("");
            }
        });
        rlOldPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtvOldPassword.setText("");
            }
        });
    }

    private Boolean validateAndSaveUserProfileData() {
            String oldPass = edtvOldPassword.getText().toString();
            String newPass = edtvNewPassword.getText().toString();
            String confirmPass = edtvConfirmPassword.getText().toString();
        // Any empty field fails first. Whitespace counts as content here, even though the request
        // sends trimmed text.
        if(oldPass.isEmpty() || newPass.isEmpty() || confirmPass.isEmpty()){
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ProfileUtils.showToast(getActivity(), "Please fill all fields first before updating password... ");
            return false;
        }else if (!newPass.isEmpty() && !confirmPass.isEmpty() && !(newPass.equals(confirmPass))) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ProfileUtils.showToast(getActivity(), "New password and confirm password field should be same... ");
            Toast.makeText(getActivity(), "New password and confirm password field should be same... ", Toast.LENGTH_SHORT);
            return false;
            } else {
                return true;
            }
    }


    private void InitializeUI(View rootView) {
        edtvOldPassword = (EditText) rootView.findViewById(R.id.edtvOldPassword);
        edtvNewPassword = (EditText) rootView.findViewById(R.id.edtvNewPassword);
        edtvConfirmPassword = (EditText) rootView.findViewById(R.id.edtvConfirmPassword);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        rlOldPassword = (RelativeLayout) rootView.findViewById(R.id.rlCloseIconOldPassword);
        rlNewPassword = (RelativeLayout) rootView.findViewById(R.id.rlCloseIconNewPassword);
        rlConfirmPassword = (RelativeLayout) rootView.findViewById(R.id.rlCloseIconConfirmPassword);
    }


    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // Returning here when no activity is attached also skips the dismiss calls below.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A reply counts as success only when it succeeded and its data is not "failed". The
        // password stored is the untrimmed field text.
        if (appData != null && appData.getData() != null) {
            // response of update profile.
            NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
            AuthManager authManager = new AuthManager();
            if (appData.isSucceeded() && !appData.getData().equals("failed")) {
                userProfileData.setPassword(edtvNewPassword.getText().toString());
                authManager.updateUserProfile(userProfileData);
                Toast.makeText(getActivity(), "Profile updated successfully", Toast.LENGTH_LONG).show();
                ((BaseActivity) getActivity()).finish();

            } else if (appData.getData().equals("failed")) {
                Toast.makeText(getActivity(), appData.getErrorMessage(), Toast.LENGTH_LONG).show();
                ((BaseActivity) getActivity()).finish();
            } else {
                ((BaseActivity) getActivity()).handleCommonErrors(appData);
            }
        } else if (appData != null && !TextUtils.isEmpty(appData.getErrorMessage())) {
            ((BaseActivity) getActivity()).showShortToast(appData.getErrorMessage());
        }
    }


    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        if (getActivity() == null) {
            return;
        }
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showShortToast(errorMessage);
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {
        if (getActivity() == null) {
            return;
        }
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
        ((BaseActivity) getActivity()).hideProgressDialog();

        ((BaseActivity) getActivity()).showShortToast(exception.toString());
    }
}
