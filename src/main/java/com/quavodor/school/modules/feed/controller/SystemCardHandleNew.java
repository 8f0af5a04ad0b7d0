/*
 * Handles taps on the profile-completion system cards and runs phone and email verification plus
 * inline email and mobile edits. A click is routed by view id either to another screen or to
 * verifyPhoneNumber or verifyEmailId, which show a progress dialog and start a FriendsManager
 * request with this object as its listener. onAPIResponse then opens a verification dialog from
 * ProfileUtils when the server status is success. onverify, called with an OTP tag, closes the
 * dialogs, marks the cached profile as verified, saves it through AuthManager and broadcasts a
 * card action. The two dialog fields are shared state that onverify and all three listener
 * callbacks dismiss.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.controller.AskForParentDetailActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.profile.ProfileEditActivity;
import com.quavodor.school.modules.user.controller.AddYourSchoolActivity;
import com.quavodor.school.modules.user.controller.FindFrndsFromSocialMediaActivity;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import org.json.JSONException;

/**
 * All System Card Handle Procedure Management at this class.
 */
public class SystemCardHandleNew implements OnAPIResponseListener {

    /**
     * Per instance: the screen this handler was made for; its dialogs, toasts and broadcasts use
     * that one.
     */
    public Context context;
    /**
     * Progress dialog made by verifyPhoneNumber or verifyEmailId; each call overwrites it, so only
     * the latest one can be dismissed later.
     */
    private Dialog dialog;
    /**
     * Set from the result of ProfileUtils.showVerificationDialog after a successful VERIFY_PHONE
     * or VERIFY_EMAIL response, and dismissed in onverify and in every listener callback.
     */
    private AlertDialog numberEmailVerificationDialog;

    public SystemCardHandleNew(Context context) {
        this.context = context;
        MLog.e("DEBUG123-", "verifycontext:::::::::::constructor" + context);
    }

    /**
     * @param v View referance of System card which was clicked
     */

    public void OnClickUpdateProfileCard(View v) {
        // Each action is bound to three ids (the card, its message row and its label), so a tap
        // anywhere on the card does the same thing; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.add_school_card_ll:
            case R.id.add_school_card_msg_ll:
            case R.id.profile_add_school_msg_label_tv:
                ProfileUtils.launchActivity(context, AddYourSchoolActivity.class);
                break;
            case R.id.parent_detail_card_ll:
            case R.id.parent_detail_card_msg_ll:
            case R.id.parent_detail_card_msg_tv:
                // openActivity exists only on BaseActivity, so with any other context this tap is
                // ignored.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).openActivity(AskForParentDetailActivity.class, null);
                }
                break;
            case R.id.add_address_card_ll:
            case R.id.add_address_card_msg_ll:
            case R.id.add_address_card_msg_tv:
                // The check also guards the unchecked cast inside launchProfileEditActivity.
                if (context instanceof BaseActivity) {
                    launchProfileEditActivity(R.id.llAddress);
                }
                break;
            case R.id.email_verify_head_layout_inner_ll:
            case R.id.email_verify_head_layout_inner:
            case R.id.email_profile_verify_msg_label_tv:
                verifyEmailId();
                break;
            case R.id.verify_head_layout_inner_ll:
            case R.id.verify_head_layout_inner:
            case R.id.profile_verify_msg_label_tv:
                // Logs isFinishing() when the host is a BottomTabParentActivity, and the context
                // itself otherwise.
                MLog.e("DEBUG123-", "verifycontext:::::::::::verifying numberon " + (context instanceof BottomTabParentActivity ? ((BottomTabParentActivity) (context)).isFinishing() : context));

                verifyPhoneNumber();
                break;
            case R.id.find_friends_card_ll:
            case R.id.find_friends_card_msg_ll:
            case R.id.find_friends_card_msg_tv:
                ProfileUtils.launchActivity(context, FindFrndsFromSocialMediaActivity.class);
                break;
        }
    }

    /**
     * Requires a BaseActivity context. The extra tells ProfileEditActivity which item was tapped;
     * for example, the address card passes R.id.llAddress.
     */
    private void launchProfileEditActivity(int item) {
        Bundle extras = new Bundle();
        extras.putInt("clicked_profile_item_to_edit_key", item);
        ((BaseActivity) context).openActivity(ProfileEditActivity.class, extras);
    }


    /**
     * Sends the request with tag VERIFY_PHONE and media "phone"; its answer comes back in
     * onAPIResponse under that tag. When offline, only a toast is shown and no dialog is created.
     */
    private void verifyPhoneNumber() {
        MLog.e("DEBUG123-", "verifycontext:::::::::::verifying numberin " + context);
        if (NetworkUtils.isConnected(context)) {
            dialog = ProfileUtils.createDialog(context);
            dialog.show();
            FriendsManager manager = new FriendsManager(new FriendsParser(), SystemCardHandleNew.this);
            // The stored user id must be a decimal integer string for Integer.parseInt to accept
            // it.
            manager.getPhone_EmailVerify("VERIFY_PHONE", Integer.parseInt(ProfileUtils.getUserId()), "phone", false, "");
        } else {
            Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as verifyPhoneNumber, but with tag VERIFY_EMAIL and media "email".
     */
    private void verifyEmailId() {
        if (NetworkUtils.isConnected(context)) {
            dialog = ProfileUtils.createDialog(context);
            dialog.show();
            FriendsManager manager = new FriendsManager(new FriendsParser(), SystemCardHandleNew.this);
            manager.getPhone_EmailVerify("VERIFY_EMAIL", Integer.parseInt(ProfileUtils.getUserId()), "email", false, "");
        } else {
            Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the returned dialog so that onverify and the listener callbacks can close it; the
     * context is passed twice.
     */
    private void createVerificationDialogue(String mediaType, int cardtype) {
        numberEmailVerificationDialog = ProfileUtils.showVerificationDialog(context, mediaType, cardtype, context);
    }

    /**
     * Receivers of "com.quavodor.school.CARD_ACTIONS" tell cards apart by cardType: onverify
     * sends 2 for phone and 6 for email.
     */
    public void OnSucessfullyVerified(int istype) {
        Intent probar = new Intent("com.quavodor.school.CARD_ACTIONS");
        //add data
        probar.putExtra("systemCard", true);
        probar.putExtra("cardType", istype);
        // Goes out through the held context, and systemCard=true marks the intent as coming from a
        // system card.
        context.sendBroadcast(probar);
    }

    /**
     * Closes the progress dialog, the stored verification dialog and the one passed in, then acts
     * on the tag, compared ignoring case; any other tag only closes dialogs.
     */
    public void onverify(String tag, AlertDialog verificationDialog, Dialog d) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (numberEmailVerificationDialog != null && numberEmailVerificationDialog.isShowing()) {
            numberEmailVerificationDialog.dismiss();
        }
        if (verificationDialog != null && verificationDialog.isShowing()) {
            verificationDialog.dismiss();
        }
        if (tag.equalsIgnoreCase("VERIFY_PHONE_OTP")) {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            // Without a cached profile the verified flag is not saved, but the broadcast below is
            // still sent.
            if (profileData != null) {
                profileData.setIsMobileVerified(1);
                AuthManager authManager = new AuthManager();
                authManager.updateUserProfile(profileData);
            }
            OnSucessfullyVerified(2);
        } else if (tag.equalsIgnoreCase("VERIFY_EMAIL_OTP")) {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.setIsEmailVerified(1);
                AuthManager authManager = new AuthManager();
                authManager.updateUserProfile(profileData);
            }
            OnSucessfullyVerified(6);
        }


    }

    /**
     * This method used to make editing text fields
     */
    public void editEmail(final EditText editText) {
        // Makes the field editable with the cursor at the end of its text and the keyboard shown.
        editText.setEnabled(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        editText.setSelection(editText.getText().length());
        CommonUtils.showKeyBoard(editText, context);
        // Replaces any earlier editor-action listener on this field. It fires on the IME Done
        // action or on a hardware Enter key.
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // event is null for plain IME actions, so it is null-checked before its key code
                // is read.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    CommonUtils.hideKeyBoard(editText, context);
                    editText.setEnabled(false);
                    String value = v.getText().toString();
                    editText.setCursorVisible(false);
                    // Empty text sends nothing; the field is re-enabled and focused so the user
                    // can type again.
                    if (value.equals("")) {
                        ProfileUtils.showToast(context, "Please fill some text in above field before updating your information..");
                        editText.setEnabled(true);
                        editText.requestFocus();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        return false;
                    }
                    // Parser and request get the same key and value; the reply arrives in
                    // onAPIResponse as USER_UPDATE_PROFILE_TAG.
                    UserManager userManager = new UserManager(new UserParser("data[profile][email]", value), SystemCardHandleNew.this);
                    userManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][email]", value);
                }
                // Returning false leaves the action unconsumed, so default handling still runs.
                return false;
            }
        });
    }

    /**
     * This method used to make editing text fields
     */

    public void openEditProfileActivity(final EditText editText) {
        // Works like editEmail but sends the value under data[profile][mobile]; it edits in place
        // and opens no activity.
        editText.setEnabled(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        editText.setCursorVisible(true);
        CommonUtils.showKeyBoard(editText, context);
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    editText.setEnabled(false);
                    editText.setCursorVisible(false);
                    String value = v.getText().toString();

                    CommonUtils.hideKeyBoard(editText, context);

                    if (value.equals("")) {
                        ProfileUtils.showToast(context, "Please fill some text in above field before updating your information..");
                        editText.setEnabled(true);
                        editText.requestFocus();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        return false;
                    }
                    // The mobile update shares the USER_UPDATE_PROFILE_TAG reply path with the
                    // email update.
                    UserManager userManager = new UserManager(new UserParser("data[profile][mobile]", value), SystemCardHandleNew.this);
                    userManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][mobile]", value);
                }
                return false;
            }
        });
    }

    @Override
    public void onAPIResponse(AppData result, String reqTag) {

        // Dialogs are closed before the result is checked, on success and failure alike.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (numberEmailVerificationDialog != null && numberEmailVerificationDialog.isShowing()) {
            numberEmailVerificationDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Success needs both non-null data and isSucceeded(); the request tag then picks the
        // handling.
        if ((result.getData() != null) && result.isSucceeded()) {
            switch (reqTag) {
                case "USER_UPDATE_PROFILE_TAG":
                    // The profile returned by the server is saved as the user's profile.
                    NewProfileData profileData = (NewProfileData) result.getData();
                    AuthManager authManager = new AuthManager();
                    authManager.updateUserProfile(profileData);
                    Toast.makeText(context, "Profile updated successfully", Toast.LENGTH_LONG).show();
                    break;
                case "VERIFY_PHONE":
                    // The status is compared ignoring case, so "SUCCESS" also opens the dialog.
                    if (((APIResponseData) result.getData()).getStatus().equalsIgnoreCase("success")) {
                        // Opens the phone verification dialog with card type 29, kept in
                        // numberEmailVerificationDialog.
                        createVerificationDialogue("phone", 29);
                    } else {
                        Toast.makeText(context, "Sorry, something went wrong", Toast.LENGTH_LONG).show();
                    }

                    break;
                case "VERIFY_EMAIL":
                    if (((APIResponseData) result.getData()).getStatus().equalsIgnoreCase("success")) {
                        createVerificationDialogue("email", 23);
                    } else {
                        Toast.makeText(context, "Sorry, something went wrong", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        } else if ((result.getData() != null) && !result.isSucceeded()) {
            if (((String) result.getData()).equals("failed")) {

                Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onInternalServerError(String requestTaskTag, String errorMessage) {
        // Only closes dialogs; no message is shown for a server error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (numberEmailVerificationDialog != null && numberEmailVerificationDialog.isShowing()) {
            numberEmailVerificationDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTaskTag) {
        // As with a server error, only the dialogs are closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (numberEmailVerificationDialog != null && numberEmailVerificationDialog.isShowing()) {
            numberEmailVerificationDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
