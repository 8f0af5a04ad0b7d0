/*
 * Shows the account fields (name, username, email, phone, Facebook username) read-only and lets
 * the user open one at a time for editing. A tap is routed by onClickEditIcon to the matching
 * field and its icon container, and enableEditText then makes the field editable, shows the
 * keyboard, hides the icon container and calls setCrossIconToEditText. The listener installed
 * there closes the field again on Done or Enter and shows the container once more. Facebook app
 * event logging is switched on in onResume and off in onPause.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.modules.user.util.ProfileUtils;

public class ProfileAccountSettingsActivity extends ProfileBaseActivity  {

	/**
	 * Looked up once in initializeUi; onClickEditIcon and enableEditText dereference them, so
	 * initializeUi must run before any click is handled.
	 */
	private EditText name_edtv,
	username_edit_tv,
	email_id__edit_tv,
	phoneno_edit_tv,
	etFacebookAccountUsername;

	private TextView username_add_spannable_tv;

	/**
	 * Holds the icon container of the field opened most recently and is reassigned on every
	 * handled click; each editor listener keeps its own container through the captured parameter,
	 * so a later click does not change which container an earlier field restores.
	 */
	private LinearLayout edit_icon_imgv_parent_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProfileUtils.removeActivityTitle(this);
		onSetContentView(R.layout.s_profile_account_settings);

		initializeUi();

		username_add_spannable_tv.setText(ProfileUtils.makeSpannableString("Add"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	private void initializeUi() {
		name_edtv = (EditText) findViewById(R.id.name_edtv);
		username_edit_tv = (EditText) findViewById(R.id.username_edit_tv);
		username_edit_tv = (EditText) findViewById(R.id.username_edit_tv);
		email_id__edit_tv = (EditText) findViewById(R.id.email_id__edit_tv);
		phoneno_edit_tv = (EditText) findViewById(R.id.phoneno_edit_tv);

		etFacebookAccountUsername = (EditText) findViewById(R.id.etFacebookAccountUsername);

		username_add_spannable_tv = (TextView) findViewById(R.id.username_add_spannable_tv);
	}

	public void onClickEditIcon(View v) {

		// Picks the field and container by the clicked view's id; ids that match no case are
		// ignored. Both username cases share one container, and the "Add" label case first hides
		// the label and reveals the username field so it can be edited.
		switch (v.getId()) {
		case R.id.name_edit_icon_imgv:
			edit_icon_imgv_parent_ll = null;
			edit_icon_imgv_parent_ll= (LinearLayout) findViewById(R.id.name_edit_icon_imgv_parent_ll);
			enableEditText(name_edtv, edit_icon_imgv_parent_ll);
			break;
		case R.id.username_add_spannable_tv:
			edit_icon_imgv_parent_ll = null;
			edit_icon_imgv_parent_ll= (LinearLayout) findViewById(R.id.username_edit_icon_imgv_parent_ll);
			username_add_spannable_tv.setVisibility(View.GONE);
			username_edit_tv.setVisibility(View.VISIBLE);
			enableEditText(username_edit_tv, edit_icon_imgv_parent_ll);
			break;
		case R.id.username_edit_icon_imgv:
			edit_icon_imgv_parent_ll = null;
			edit_icon_imgv_parent_ll= (LinearLayout) findViewById(R.id.username_edit_icon_imgv_parent_ll);
			enableEditText(username_edit_tv, edit_icon_imgv_parent_ll);
			break;
		case R.id.email_id__edit_icon_imgv:
			edit_icon_imgv_parent_ll = null;
			edit_icon_imgv_parent_ll= (LinearLayout) findViewById(R.id.email_id__edit_icon_imgv_parent_ll);
			enableEditText(email_id__edit_tv, edit_icon_imgv_parent_ll);
			break;
		case R.id.phoneno_id__edit_icon_imgv:
			edit_icon_imgv_parent_ll = null;
			edit_icon_imgv_parent_ll= (LinearLayout) findViewById(R.id.phoneno_id__edit_icon_imgv_parent_ll);
			enableEditText(phoneno_edit_tv, edit_icon_imgv_parent_ll);
			break;

		default:
			break;
		}
	}

	public void onCloseIconclick(View v) {
		// Opens the disconnect dialog whichever view was clicked; the view argument is not read.
		showFacebookDisconnectDialog(this);
	}

	public void showFacebookDisconnectDialog(Context context)
	{
		ProfileUtils.showFacebookDisconnectDialog(context);
	}

	/**
	 * Both arguments must be non-null, since each is dereferenced; a missing container throws at
	 * setVisibility.
	 */
	private void enableEditText(EditText edtv, LinearLayout edit_icon_imgv_parent_ll) {
		edtv.setBackgroundResource(R.drawable.edit_text_holo_light);
		edtv.setEnabled(true);
		edtv.setFocusable(true);
		edtv.requestFocus();
		// Puts the cursor after the last character; for the text "Sam" the selection index is 3.
		edtv.setSelection(edtv.getText().length());

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to show the keyboard even though the focus change did
		// not come from a touch.
		imm.showSoftInput(edtv, InputMethodManager.SHOW_FORCED);

		edit_icon_imgv_parent_ll.setVisibility(View.GONE);
		setCrossIconToEditText(edtv, edit_icon_imgv_parent_ll);
	}

	private void setCrossIconToEditText(final EditText edtv, 
			final LinearLayout edit_icon_imgv_parent_ll) {

		Drawable img =getApplicationContext().getResources().getDrawable(R.drawable.search_close_black);
		// Places the close drawable at the end (right) position at its own intrinsic size and
		// clears the other three positions.
		edtv.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
		// Replaces any editor listener set earlier on the same field, so opening a field twice
		// leaves one listener.
		edtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done or Enter ends editing and restores the edit icon
				if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
					edtv.setBackgroundDrawable(null);
					edtv.setEnabled(false);
					edtv.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
					edit_icon_imgv_parent_ll.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the action unconsumed, so the default handling of Done or
				// Enter still runs after the field is closed.
				return false;
			}
		});
	}
}
