/*
 * Edits one profile field per screen. The field key passed to newInstance decides which input
 * layout setFocus reveals and which branch of validateAndSaveUserProfileData runs when Save is
 * pressed. onCreateView binds the views, fills every field from the application-wide
 * NewProfileData, and keeps the profile read at that moment in userProfile as the baseline for
 * spotting changes. A changed, valid value is sent alone, under its form key, through UserManager
 * with this fragment as the listener, and the reply arrives in onAPIResponse,
 * onInternalServerError or onAPIParsingException. The c_ flags mark which field was sent; the
 * success, "failed", server-error and parsing-error paths close the host activity.
 */
package com.quavodor.school.modules.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;

import org.json.JSONException;

public class AccountDetailsFragment extends Fragment implements OnAPIResponseListener{

    private LinearLayout llViewContainer;

    private UserManager userManager;
    /**
     * Read once in onCreateView and used only as the baseline that the save branches compare the
     * trimmed input against.
     */
    private NewProfileData userProfile;
    private EditText etUserName, etFirstName, etLastName, etEmailName, etAlternateId;
    private TextInputLayout tiUserName, tiFirstName,tiLastName, tiEmail, tiAltEmail;
    private Button saveButton;
    /**
     * These flags are set to true just before the matching field is posted, even when no network
     * is available, and this fragment never clears them.
     */
    private boolean c_uName,c_fName,c_lName,c_email,c_mobile,c_altEmail;
    /**
     * Static, so it is shared by every instance. setFocus and validateAndSaveUserProfileData
     * switch on it, and a switch on a null String throws NullPointerException, so onCreateView
     * restores it from the arguments that newInstance sets.
     */
    private static String addressField;

    public static Fragment newInstance(String addressFrag) {
        // The static is written directly so a fragment created later without arguments still sees
        // the key. The copy in the arguments Bundle is what the framework restores when it
        // recreates the fragment.
        addressField = addressFrag ;
        Fragment fragment = new AccountDetailsFragment();
        Bundle args = new Bundle();
        args.putString("addressField", addressFrag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        // Only a non-null argument overwrites the static, so a missing argument keeps whatever key
        // the last newInstance call stored.
        if (getArguments() != null && getArguments().getString("addressField") != null) {
            addressField = getArguments().getString("addressField");
        }
        View rootView = inflater.inflate(R.layout.fragment_profile_settings_item_account, container, false);
        userProfile = QuavodorApplication.getInstance().getNewProfileData();
        userManager = new UserManager();

        // getInitValues must run before setUserData, which writes into the views it binds, and the
        // click listener below needs saveButton to be bound.
        getInitValues(rootView);
        setUserData();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSaveUserProfileData();
            }
        });

        return rootView;
    }

    private void getInitValues(View rootView) {
        etUserName = (EditText) rootView.findViewById(R.id.tvUserName);
        etUserName.setAllCaps(false);
        etFirstName = (EditText) rootView.findViewById(R.id.tvFirstName);
        etLastName = (EditText) rootView.findViewById(R.id.tvLastName);
        etEmailName = (EditText) rootView.findViewById(R.id.tvEmailName);
        etAlternateId = (EditText) rootView.findViewById(R.id.tvAlternateId);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        tiUserName = (TextInputLayout) rootView.findViewById(R.id.tiName);
        tiEmail = rootView.findViewById(R.id.tiEmail);
        tiFirstName = rootView.findViewById(R.id.tiFirstName);
        tiLastName = rootView.findViewById(R.id.tiLastName);
        tiAltEmail = rootView.findViewById(R.id.tiAlternateEmail);
    }

    private void setUserData(){
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        if(profileData  == null){
            return;
        }
        // A value that is null, or the literal text "null" in any letter case, is treated as
        // absent and leaves the field blank.
        if((profileData.getUsername() != null) && !(profileData.getUsername().equalsIgnoreCase("null"))){
            etUserName.setText(profileData.getUsername().toString());
        }
        // An existing username locks the field. The UserName save branch can then only see a
        // change when the profile had no username.
        if (profileData.getUsername() != null && !profileData.getUsername().equalsIgnoreCase("null")) {
            etUserName.setEnabled(false);
            etUserName.setClickable(false);
        }

        if((profileData.getFirstName() != null) && !(profileData.getFirstName().equalsIgnoreCase("null"))){
            etFirstName.setText(profileData.getFirstName().toString());
        }
        etFirstName.setFocusable(true);
        // Moves the cursor to the end of the filled first name, so it must come after the text is
        // set above.
        etFirstName.setSelection(etFirstName.getText().length());
        if((profileData.getLastName() != null) && !(profileData.getLastName().equalsIgnoreCase("null"))){
            etLastName.setText(profileData.getLastName().toString());
        }
        if((profileData.getEmail() != null) && !(profileData.getEmail().equalsIgnoreCase("null"))){
            etEmailName.setText(profileData.getEmail().toString());
        }
        if((profileData.getAlternateEmail() != null) && !(profileData.getAlternateEmail().equalsIgnoreCase("null"))){
            etAlternateId.setText(profileData.getAlternateEmail().toString());
        }
        // Runs last so that the requested focus lands on a field that already holds its profile
        // value.
        setFocus();

    }


    /**
     * this method shows the input layout of the field being edited and sets focus on its editText.
     */
    public void setFocus(){
        QuavodorApplication.getInstance().getNewProfileData();
        // A key that matches no case changes no visibility and requests no focus.
        switch (addressField){
            case "LastName":
                tiLastName.setVisibility(View.VISIBLE);
                etLastName.requestFocus();
                break;
            case "UserName":
                tiUserName.setVisibility(View.VISIBLE);
                etUserName.requestFocus();
                break;
            case "FirstName":
                tiFirstName.setVisibility(View.VISIBLE);
                etFirstName.requestFocus();
                break;
            case "EmailName":
                tiEmail.setVisibility(View.VISIBLE);
                etEmailName.requestFocus();
                break;
            case "AlternateId":
                tiAltEmail.setVisibility(View.VISIBLE);
                etAlternateId.requestFocus();
                break;
        }
    }
    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // The progress dialog is hidden before any branch runs. A null appData does nothing beyond
        // this.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
        if (appData != null) {
            if (appData.isSucceeded()) {
                NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
                // Only an exact match of this literal counts as a completed update. Any other
                // status falls through to the "failed" check on appData.getData().
                if (userProfileData.getUpdateStatus().equals("succcess")) {
                    Toast.makeText(getContext(), "Profile updated successfully", Toast.LENGTH_LONG).show();
                    // Each setter writes back the value it just read, so the lasting change is the
                    // rebuilt full name. For example, first "Ana" and last "Lee" give "Ana Lee".
                    if (c_uName) {
                        if (userProfileData.getUsername() != null && !userProfileData.getUsername().equalsIgnoreCase("null")) { // for user name
                            userProfileData.setUsername(userProfileData.getUsername());
                        }
                    }
                    if (c_fName) {
                        if (userProfileData.getFirstName() != null && !userProfileData.getFirstName().equalsIgnoreCase("null")) { // for first name
                            userProfileData.setFirstName(userProfileData.getFirstName());
                            userProfileData.setFullName(userProfileData.getFirstName() + " " + userProfileData.getLastName());
                        }
                    }
                    if (c_lName) {
                        if (userProfileData.getLastName() != null && !userProfileData.getLastName().equalsIgnoreCase("null")) {// for last name
                            userProfileData.setLastName(userProfileData.getLastName());
                            userProfileData.setFullName(userProfileData.getFirstName() + " " + userProfileData.getLastName());
                        }
                    }
                    if (c_email) {
                            if (userProfileData.getEmail() != null && !userProfileData.getEmail().equalsIgnoreCase("null")) {
                                userProfileData.setEmail(userProfileData.getEmail());
                            }
                    }
                    if (c_altEmail){
                        if (userProfileData.getAlternateEmail() != null && !userProfileData.getAlternateEmail().equalsIgnoreCase("null")) {
                            userProfileData.setAlternateEmail(userProfileData.getAlternateEmail());
                        }
                    }
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).finish();
                    }
                } else if (appData.getData().equals("failed")) {
                    Toast.makeText(getContext(), appData.getErrorMessage(), Toast.LENGTH_LONG).show();
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).finish();
                    }
                }

            } else {
                // An unsuccessful response goes to the activity's common error handling instead of
                // a toast here.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).handleCommonErrors(appData);
                }
            }
        }
    }


    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(errorMessage);
            ((BaseActivity) getActivity()).finish();
        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(exception.toString());
            ((BaseActivity) getActivity()).finish();
        }
    }

    String dataFieldToSave;
    /**
     * The request always uses the tag "USER_UPDATE_PROFILE_TAG". The UserParser receives the same
     * field key and value as the request, and the reply comes back to this fragment's callbacks.
     */
    private void postUserProfileTOServer(String tag, final String toSaveField, final String TempData) {
        if (Utils.isNetworkConnected(getContext())) {
            new UserManager(new UserParser(toSaveField, TempData), this).UpadateProfile("USER_UPDATE_PROFILE_TAG", toSaveField, TempData);
        } else {
            // Without a network nothing is sent, but the caller has already set its c_ flag.
            String errMsg = "No Internet Access! Please check your network settings and try again.";
            ((BaseActivity) getActivity()).showLongToast(errMsg);
        }
    }
    /**
     * For the active key, unchanged trimmed text shows "No changes to save". Changed text that
     * passes validation sets that field's flag and is posted under its data[profile][...] form
     * key; text that fails validation returns without posting. String.equals(null) is false, so a
     * stored null always counts as changed: blank first-name input against a null profile value
     * goes on to validation and fails there.
     */
    private void validateAndSaveUserProfileData() {
        switch (addressField){
            case "LastName":
                if(!etLastName.getText().toString().trim().equals(userProfile.getLastName())) {
                    // code to check validate data
                    dataFieldToSave  = etLastName.getText().toString().trim();
                    if(FormValidatorBuilder.buildAppFormValidator(getActivity()).isNotBlank(etLastName, "Please enter Last Name", tiLastName)){
                        c_lName =true;
                        postUserProfileTOServer("USER_UPDATE_PROFILE_TAG", "data[profile][last_name]", etLastName.getText().toString().trim());
                    }else{
                        return;
                    }
                }else {
                    ((BaseActivity) getActivity()).showShortToast("No changes to save");
                }
                break;
            case "UserName":
                if (!(etUserName.getText().toString().trim().equals(userProfile.getUsername()))) {
                    // The toast shows the "message" value returned by validateUserName, and
                    // posting goes ahead whatever that message says. Blank input shows the
                    // first-time-only message instead.
                    if(FormValidatorBuilder.buildAppFormValidator(getActivity()).isNotBlank(etUserName, "Please enter Name", tiUserName)){
                        c_uName =true;
                        ((BaseActivity) getActivity()).showShortToast(userManager.validateUserName((etUserName.getText().toString().trim())).getAsString("message"));
                        postUserProfileTOServer("USER_UPDATE_PROFILE_TAG", "data[profile][username]", etUserName.getText().toString().trim());
                    }else{
                        ((BaseActivity) getActivity()).showShortToast("User can  edit user name first time only");
                    }

                } else {
                    ((BaseActivity) getActivity()).showShortToast("No changes to save");
                }
               break;
            case "EmailName":
                if(!etEmailName.getText().toString().trim().equals(userProfile.getEmail())) {
                    // code to check validate data
                    dataFieldToSave = etEmailName.getText().toString().trim();
                    // Both email branches check the format with isEmailIdValid rather than only
                    // checking for blank text.
                    if(FormValidatorBuilder.buildAppFormValidator(getActivity()).isEmailIdValid(etEmailName,tiEmail)){
                        c_email =true;
                        postUserProfileTOServer("USER_UPDATE_PROFILE_TAG", "data[profile][email]", etEmailName.getText().toString().trim());
                    }else{
                        return;
                    }
                }else {
                    ((BaseActivity) getActivity()).showShortToast("No changes to save");
                }
                break;
            case "AlternateId":

                if (!(etAlternateId.getText().toString().trim().equals(userProfile.getAlternateEmail()))) {
                    dataFieldToSave = etAlternateId.getText().toString().trim();
                    if(FormValidatorBuilder.buildAppFormValidator(getActivity()).isEmailIdValid(etAlternateId,tiAltEmail)){
                        c_altEmail =true;
                        postUserProfileTOServer("USER_UPDATE_PROFILE_TAG", "data[profile][alternate_email]", etAlternateId.getText().toString().trim());
                    }else{
                        return;
                    }
                }else {
                    ((BaseActivity) getActivity()).showShortToast("No changes to save");
                }
                break;
            case "FirstName":
                if(!etFirstName.getText().toString().trim().equals(userProfile.getFirstName())) {
                    // code to check validate data
                    dataFieldToSave = etFirstName.getText().toString().trim();
                    if(FormValidatorBuilder.buildAppFormValidator(getActivity()).isNotBlank(etFirstName,  "Please enter First Name", tiFirstName)){
                        c_fName =true;
                        postUserProfileTOServer("USER_UPDATE_PROFILE_TAG", "data[profile][first_name]", etFirstName.getText().toString().trim());
                    }else{
                        return;
                    }
                }else {
                    ((BaseActivity) getActivity()).showShortToast("No changes to save");
                }
                break;
        }
    }
}
