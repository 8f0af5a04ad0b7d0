/*
 * Shows the signed-in user's profile as pairs of views and uploads each edited value as a single
 * form field. Each pair is a placeholder TextView, shown when the value is empty, and a disabled
 * EditText, shown when it is filled. httpGetApiCodeData copies the cached profile into String
 * fields and setLayoutData binds them to the view pairs, first from onCreate and again from
 * onResume. Taps reach onClickEditIcon, which reveals a field, opens a picker or launches another
 * screen. Done or Enter in a field calls UserManager.UpadateProfile with a key such as
 * "data[profile][first_name]", and results return through onAPIResponse.
 */
package com.quavodor.school.modules.user.controller;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.user.model.data.Parent;
import com.quavodor.school.modules.user.model.data.UserProfile;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.FbUtils;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.HttpUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Implements the two FbUtils callback interfaces, which receive the outcome of the Facebook
 * permission request started in onSessionStateChange. It also implements OnAPIResponseListener,
 * because every UserManager built here is handed this activity and reports profile-update results
 * through onAPIResponse and the two error callbacks.
 */
public class EditProfileActivity extends ProfileBaseActivity  implements
		FbUtils.QuavodorFbCallbackHandler, FbUtils.FacebookDashBoardCallBack, OnAPIResponseListener {
	
	/**
	 * Bound to this activity at construction. It is read only by toggleEditTextVisiblity, which
	 * looks an EditText up by its view id through it.
	 */
	AQuery aQuery = new AQuery(this);
	private TextView tv_address_text;
	private EditText et_address_username_edit_textView;

	private LinearLayout Ll_dob_edit_ll;

	/**
	 * The editable value views. Each pairs with a placeholder TextView that setLayoutData shows
	 * instead of it when the matching cached value is null or empty. getLayoutElementsViewById
	 * assigns most of them; some declared here are never looked up in this class and stay null.
	 */
	private EditText et_board_edit_textView,
	et_class_edit_textView, et_first_name_edit_textView,
	et_last_name_edit_textView, et_email_id__edit_textView,
	et_phoneno_id__edit_textView,
	et_city_name_edit_textView, et_state_name_edit_textView,
	et_country_edit_textView, et_user_state_name_textView,
	et_country_textView, et_school_name_edit_textView;
	private EditText et_school_settings_textView, et_school_name_textView,
	et_parent_details_username_edit_textView,
	et_parent_details_name_edit_textView,
	et_parent_details_email_id__edit_textView,et_parent_details_mom_username_edit_textView, et_parent_details_mom_contactno_edit_textView,
	et_parent_details_mom_email_id__edit_textView, et_parent_details_mom_textView;
	private LinearLayout Ll_parent_details_username_edit_ll,
	Ll_parent_details_name_edit_ll,
	Ll_parent_details_email_id_edit_ll;
	private EditText et_parent_details_text_view;
	private EditText et_school_name_editView;
	private EditText et_city_name_edit_textView_1;
	private EditText et_state_name_edit_textView_1;
	private EditText et_country_name_edit_textView;
	/**
	 * Placeholder labels. checkEditVisiblity and checkClickEditVisiblity switch between a label
	 * and its EditText, so any new field needs both views and an entry in setLayoutData.
	 */
	private TextView tv_board_grade_textView,
	tv_parent_details_text,tv_parent_details_email_text,tv_parent_details_text_view, tv_class_text,
	tv_username_add, tv_name_text, tv_last_name_text, tv_email_textView,tv_alt_add_Id_email, tv_alt_add_Id_contact_no,
	tv_alt_id_add_ID_email, tv_phone_textView, tv_gender_text,
	tv_dob_text,
	tv_school_name_edit_textView, tv_school_city_edit_textView,
	tv_school_state_edit_textView, tv_school_country_edit_textView;
	private TextView tv_username_add_icon, tv_cityname_text,
	tv_statename_text, tv_countryname_text;
	private ImageView Iv_profile_pic;
	/**
	 * Edit icons shown beside filled fields. checkClickEditVisiblity makes them visible, except
	 * for the four address icons, which it leaves as they are by comparing references.
	 */
	private ImageView Iv_name_edit_icon_imageView,
	Iv_last_name_edit_icon_imageView, Iv_email_id__edit_icon_imageView,
	Iv_alt_id_edit_icon_imageView, Iv_phoneno_id_edit_icon_imageView,
	Iv_gender_edit_icon_imageView,
	Iv_address_username_edit_icon_imageView,
	Iv_city_name_edit_icon_imageView, Iv_state_name__edit_icon_imageView1,
	Iv_country_name__edit_icon_imageView1,
	Iv_parent_details_username_edit_icon_imageView,
	Iv_parent_details_name_edit_icon_imageView,
	Iv_parent_details_email_id__edit_icon_imageView;
	/**
	 * Holds the StartDatePicker most recently shown by onClickEditIcon or showStartDateDialog.
	 */
	private DialogFragment dialogFragment;
	/**
	 * Seeded with today's date when the activity is constructed. httpGetApiCodeData overwrites the
	 * three numbers from the stored birth date and onDateSet from the picker, both keeping the
	 * month in the range 1 to 12, which is why StartDatePicker subtracts one before passing the
	 * month to DatePickerDialog.
	 */
	Calendar c = Calendar.getInstance();
	int startYear = c.get(Calendar.YEAR);
	int startMonth = c.get(Calendar.MONTH);
	int startDay = c.get(Calendar.DAY_OF_MONTH);
	private LinearLayout ProfileEditParentDetailsWrapper_ll;

	/**
	 * Static, so they keep the views found by the latest getLayoutElementsViewById call.
	 * checkClickEditVisiblity compares et_dob_edit_textView by reference to decide when to
	 * reformat the value as a date.
	 */
	private static ImageView Iv_dob_edit_icon_imageView;
	private static EditText et_dob_edit_textView;

	/**
	 * Parsed from the profile colour string kept in shared preferences each time setColorTheme
	 * runs.
	 */
	private int themeColor;


	private LinearLayout fb_connect;
	/**
	 * Cached profile values. httpGetApiCodeData writes them and setLayoutData reads them. Gender
	 * holds the display words "Boy" or "Girl" rather than the stored code. DOB keeps the raw
	 * stored form, which checkClickEditVisiblity reformats for display. A value that a later read
	 * fails to replace keeps its previous content.
	 */
	private String Board, Grade, FirstName, LastName, Email, UserName,
	AlternateEmail, ContactNumber, UserAddress, UserCountry,
	UserState, UserCity, Gender, DOB, FatherName, FatherEmailId,
	FatherPhNo,MomName, MomEmailId,MomPhNo, SchoolName, SchoolCity, SchoolState,
	SchoolCountry;

	/**
	 * Set from the "parentIntent" extra in onCreate.
	 */
	private String intentName = null;
	private ImageView fb_connect_image;
	private UserProfile userProfile;
	private FbUtils.FacebookDashBoardCallBack fbcallback;
	private EditText mUsernameEt;
	private EditText mAlternateIdEt;
	private EditText mGenderEt;
	/**
	 * Returned by ProfileUtils.showClassChangeDialog. onActivityResult passes successful results
	 * back to it through getData, so it must be stored before the launched screen returns.
	 */
	private ProfileDialogBuilder profileDialogBuilder;
	
	
	/**
	 * Public and static, so it can be read without a reference to this activity. onPause sets it
	 * false while any parent detail is missing and true otherwise.
	 */
	public static boolean PARENT_DETAIL_CARD_REMOVE;
	
	/**
	 * The order matters. The content view must exist before initialiseUi looks views up by id, and
	 * setOnActionEditListeners dereferences the EditText fields that initialiseUi fills, so moving
	 * it earlier would throw a NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Called before super.onCreate and before any content view is set.
		ProfileUtils.removeActivityTitle(this);
		super.onCreate(savedInstanceState);
		onSetContentView(R.layout.s_profile_edit);
		initialiseUi();
		setListeners();

		setOnActionEditListeners();
		// Builds the Facebook UiLifecycleHelper with the saved state, so a session from a previous
		// instance can be restored before any connect tap.
		initializeFacebookUiHelper(savedInstanceState);
		setColorTheme();
		setupToolbar();

		// Only the exact extra value "showParentDetailsFocus" moves focus to the parent-details
		// section. A missing extra yields null and is skipped. The broad catch keeps any failure
		// in this lookup from stopping creation.
		Intent intent = getIntent();
		try {
			intentName = intent.getStringExtra("parentIntent");
			if (intentName != null
					&& intentName.equals("showParentDetailsFocus")) {
				showFocusedParentDetails();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs whenever the screen loses the foreground. It records whether the cached profile's
	 * parent details are complete and, when they are, notifies listeners so they can drop their
	 * prompt card. AppEventsLogger.deactivateApp pairs with activateApp in onResume for the
	 * Facebook SDK's app-event session tracking.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		UserProfile usertProfile = QuavodorApplication.getInstance().getUserProfile();
		if(usertProfile!=null){

			usertProfile.getProfile();
			Parent parentModel  =usertProfile.getParent();
			// Incomplete means a parent model exists with any of father name, email or mobile null
			// or empty. For example, name "A", email "" and mobile "9" give false and send no
			// broadcast. A null parent model falls to the else branch, so it counts as complete
			// here.
			if (parentModel != null && (parentModel.getFatherName() == null || parentModel.getParentEmail() == null
					|| parentModel.getParentMobile() == null || parentModel.getFatherName().isEmpty()
					|| parentModel.getParentEmail().isEmpty() || parentModel.getParentMobile().isEmpty())) {

				PARENT_DETAIL_CARD_REMOVE = false;
			}
			else {
				// The broadcast goes out before the flag is set. Both happen only when the profile
				// itself is non-null.
				sendBroadcastForCard("parent_card_removed");
				PARENT_DETAIL_CARD_REMOVE = true;
			}
		}		
	}



	/**
	 * Uses the layout's toolbar as the action bar with zero content insets, a fixed "Edit Profile"
	 * title and an up arrow. The up arrow is handled by onOptionsItemSelected.
	 */
	@Override
	protected void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		toolbar.setContentInsetsAbsolute(0,0);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Edit Profile");				
		}

	}
	
	/**
	 * The up arrow finishes the activity and reports the event as handled. Every other item goes
	 * to the superclass, and its answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}


	//send broadcast
	private void sendBroadcastForCard(String Remove_card) {

		// Sends a local broadcast with action "profile_update_tag" and extra message
		// "parent_details". LocalBroadcastManager delivers it only to receivers registered in this
		// app process.
		Intent intent = new Intent();
		intent.setAction("profile_update_tag");
		intent.putExtra("message", "parent_details");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	

	/**
	 * Called when the theme colour changes elsewhere; it re-reads the colour from preferences.
	 */
	@Override
	public void onThemeColorChange() {
		setColorTheme();
	}
	/**
	 * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name and throws
	 * IllegalArgumentException otherwise. Nothing here catches that exception, so a malformed
	 * stored value propagates out of onCreate or onThemeColorChange.
	 */
	private void setColorTheme() {

		String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(this);
		themeColor = Color.parseColor(profileColorCode);
		
	}

	/**
	 * A layout in touch mode can only take focus if it is focusable in touch mode. Both flags are
	 * set first so that requestFocus can move the screen to the parent-details wrapper.
	 */
	private void showFocusedParentDetails() {
		ProfileEditParentDetailsWrapper_ll.setFocusable(true);
		ProfileEditParentDetailsWrapper_ll
				.setFocusableInTouchMode(true);
		ProfileEditParentDetailsWrapper_ll.requestFocus();
	}


	/**
	 * Read once per instance. Each branch on it picks setBackgroundDrawable below API 16 and
	 * setBackground from API 16 on, the level where setBackground was added.
	 */
	private int sdk = android.os.Build.VERSION.SDK_INT;
	/**
	 * Installs a done/Enter handler on each inline-editable profile field. In each handler the
	 * field is disabled, blank input shows a toast, and otherwise the value is posted under its
	 * form key with the background cleared so the field reads as plain text. onClickEditIcon can
	 * later replace any of these handlers, because a view holds one editor listener.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setOnActionEditListeners() {
		// for set on keyboard action here
		// listener for board id editext
		et_board_edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {            	     
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME actions may arrive with a null event, so the event is checked for null
				// before its key code. A hardware Enter key arrives with an event and a different
				// action id, so both paths commit the edit.
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Disabling first stops further typing while the update is sent.
					// setEditTextVisible is what re-enables the field later.
					et_board_edit_textView.setEnabled(false);
					String editedText = v.getText().toString();
					// Blank means empty or whitespace only. For the board field this branch only
					// shows the toast, and the field stays disabled until the user taps its label
					// or icon again.
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
					} else {
						// The parser and the UpadateProfile call receive the same key and value.
						// The key is a bracketed form-field name, and the value is sent exactly as
						// typed, with no trimming, so "  Maths " goes out with its spaces.
						UserParser userParser = new UserParser("data[profile][curriculum_name]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						// "USER_UPDATE_PROFILE_TAG" is the tag the request carries, and
						// onAPIResponse receives it back as its tag argument.
						profileDataManager.UpadateProfile(
								"USER_UPDATE_PROFILE_TAG",
								"data[profile][curriculum_name]",
								editedText);
						// Removing the background also removes the EditText's underline, so the
						// committed value looks like the read-only display produced by
						// checkClickEditVisiblity.
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_board_edit_textView.setBackgroundDrawable(null);
						} else {
							et_board_edit_textView.setBackground(null);
						}
					}	}
				// Returning false leaves the action unconsumed, so the keyboard still runs its
				// default handling for done.
				return false;
			}
		});

		// listener for grade edit text
		et_class_edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_class_edit_textView.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
					} else {
						UserParser userParser = new UserParser("data[profile][grade_name]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][grade_name]", editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_class_edit_textView.setBackgroundDrawable(null);
						} else {
							et_class_edit_textView.setBackground(null);
						}						
					}
				}
				return false;
			}
		});

		// listener for username edit text
		mUsernameEt
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// The username field follows the same pattern as the others, except that this
					// handler applies no length or space rule. The replacement installed in
					// onClickEditIcon adds those rules.
					mUsernameEt.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						// After a rejected blank entry the field is re-enabled and focused again,
						// so the user can correct it without tapping the label or icon.
						mUsernameEt.setEnabled(true);
						mUsernameEt.requestFocus();
						mUsernameEt.setFocusable(true);
						mUsernameEt
						.setFocusableInTouchMode(true);
					} else {
						UserParser userParser = new UserParser("data[profile][username]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][username]", editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							mUsernameEt.setBackgroundDrawable(null);
						} else {
							mUsernameEt.setBackground(null);
						}						
					}
				}
				return false;
			}
		});

		// listener for first name edit text
		et_first_name_edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_first_name_edit_textView.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_first_name_edit_textView.setEnabled(true);
						et_first_name_edit_textView
						.requestFocus();
						et_first_name_edit_textView
						.setFocusable(true);
						et_first_name_edit_textView
						.setFocusableInTouchMode(true);
					} else {
						// Shown only on an accepted value, so the edit icon appears once the field
						// holds committed text.
						Iv_name_edit_icon_imageView
						.setVisibility(View.VISIBLE);
						UserParser userParser = new UserParser("data[profile][first_name]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][first_name]", editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_first_name_edit_textView
							.setBackgroundDrawable(null);
						} else {
							et_first_name_edit_textView
							.setBackground(null);
						}					}
				}
				return false;
			}
		});

		// listener for last name edit text
		et_last_name_edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_last_name_edit_textView.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_last_name_edit_textView.setEnabled(true);
						et_last_name_edit_textView.requestFocus();
						et_last_name_edit_textView.setFocusable(true);
						et_last_name_edit_textView
						.setFocusableInTouchMode(true);
					} else {
						Iv_last_name_edit_icon_imageView
						.setVisibility(View.VISIBLE);
						UserParser userParser = new UserParser("data[profile][last_name]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][last_name]", editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_last_name_edit_textView.setBackgroundDrawable(null);
						} else {
							et_last_name_edit_textView.setBackground(null);
						}					}
				}
				return false;
			}
		});

		// listener for email id edit text
		et_email_id__edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_email_id__edit_textView.setEnabled(false);
					String editedText = v.getText().toString().trim();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_email_id__edit_textView.setEnabled(true);
						et_email_id__edit_textView.requestFocus();
						et_email_id__edit_textView.setFocusable(true);
						et_email_id__edit_textView
						.setFocusableInTouchMode(true);
					} else {
						Iv_email_id__edit_icon_imageView
						.setVisibility(View.VISIBLE);
						UserParser userParser = new UserParser("data[profile][email]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][email]", editedText);

						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_email_id__edit_textView
							.setBackgroundDrawable(null);
						} else {
							et_email_id__edit_textView
							.setBackground(null);
						}					}
				}

				return false;
			}
		});





		// listener for AlternateIdEt edit text
		mAlternateIdEt
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					mAlternateIdEt.setEnabled(false);
					String editedText = v.getText().toString();
					// Posts to "data[profile][alternate_email]". The alternate-id field carries a
					// second email address.
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						mAlternateIdEt.setEnabled(true);
						mAlternateIdEt
						.requestFocus();
						mAlternateIdEt
						.setFocusable(true);
						mAlternateIdEt
						.setFocusableInTouchMode(true);
					} else {
						Iv_alt_id_edit_icon_imageView
								.setVisibility(View.VISIBLE);
						UserParser userParser = new UserParser("data[profile][alternate_email]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][alternate_email]",
								editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							mAlternateIdEt.setBackgroundDrawable(null);
						} else {
							mAlternateIdEt.setBackground(null);
						}					}
				}
				return false;
			}
		});

		// listener for phone no. edit text 
		et_phoneno_id__edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_phoneno_id__edit_textView.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_phoneno_id__edit_textView
						.setEnabled(true);
						et_phoneno_id__edit_textView
						.requestFocus();
						et_phoneno_id__edit_textView
						.setFocusable(true);
						et_phoneno_id__edit_textView
						.setFocusableInTouchMode(true);
					} else {
						Iv_phoneno_id_edit_icon_imageView
						.setVisibility(View.VISIBLE);
						UserParser userParser = new UserParser("data[profile][mobile]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile(
								"USER_UPDATE_PROFILE_TAG",
								"data[profile][mobile]", editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_phoneno_id__edit_textView
							.setBackgroundDrawable(null);
						} else {
							et_phoneno_id__edit_textView
							.setBackground(null);
						}					}
				}
				return false;
			}
		});

		// listener for gender edit text
		mGenderEt
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					mGenderEt.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						mGenderEt.setEnabled(true);
						mGenderEt.requestFocus();
						mGenderEt.setFocusable(true);
						mGenderEt
						.setFocusableInTouchMode(true);
					} else {
						Iv_gender_edit_icon_imageView
						.setVisibility(View.VISIBLE);
						// Turns the display words back into stored codes: "Boy" becomes "M" and
						// "Girl" becomes "F". This reverses the mapping in httpGetApiCodeData and
						// setGender. Any other text, for example "boy" in lower case, is posted
						// unchanged.
						if (editedText.equals("Boy")) {
							editedText = "M";
						} else if (editedText.equals("Girl")) {
							editedText = "F";
						}
						UserParser userParser = new UserParser("data[profile][gender]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG",
								"data[profile][gender]", editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							mGenderEt.setBackgroundDrawable(null);
						} else {
							mGenderEt.setBackground(null);
						}					}
				}
				return false;
			}
		});

		// listener for father name edit text 
		et_parent_details_username_edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_parent_details_username_edit_textView
					.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_parent_details_username_edit_textView
						.setEnabled(true);
						et_parent_details_username_edit_textView
						.requestFocus();
						et_parent_details_username_edit_textView
						.setFocusable(true);
						et_parent_details_username_edit_textView
						.setFocusableInTouchMode(true);
					} else {
						Iv_parent_details_username_edit_icon_imageView
						.setVisibility(View.VISIBLE);
						// Parent fields post under "data[parent][...]" instead of
						// "data[profile][...]", and onPause inspects these same three values to
						// decide PARENT_DETAIL_CARD_REMOVE.
						UserParser userParser = new UserParser("data[parent][father_name]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager
						.UpadateProfile(
								"USER_UPDATE_PROFILE_TAG",
								"data[parent][father_name]",
								editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_parent_details_username_edit_textView
							.setBackgroundDrawable(null);
						} else {
							et_parent_details_username_edit_textView
							.setBackground(null);
						}						
					}
				}

				return false;
			}
		});

		// listener for father mobile number
		et_parent_details_name_edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_parent_details_name_edit_textView
					.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_parent_details_name_edit_textView
						.setEnabled(true);
						et_parent_details_name_edit_textView
						.requestFocus();
						et_parent_details_name_edit_textView
						.setFocusable(true);
						et_parent_details_name_edit_textView
						.setFocusableInTouchMode(true);
					} else {
						Iv_parent_details_name_edit_icon_imageView
						.setVisibility(View.VISIBLE);
						// In spite of its view name, this field carries the parent's mobile
						// number. setLayoutData fills it from FatherPhNo, and it posts under
						// "data[parent][parent_mobile]".
						UserParser userParser = new UserParser("data[parent][parent_mobile]", editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager
						.UpadateProfile(
								"USER_UPDATE_PROFILE_TAG",
								"data[parent][parent_mobile]",
								editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_parent_details_name_edit_textView
							.setBackgroundDrawable(null);
						} else {
							et_parent_details_name_edit_textView
							.setBackground(null);
						}					}
				}
				return false;
			}
		});


		// listener for father email id 
		et_parent_details_email_id__edit_textView
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_parent_details_email_id__edit_textView
					.setEnabled(false);
					String editedText = v.getText().toString();
					if (editedText.equals("") || editedText.trim().length() == 0) {
						ProfileUtils.showToast(
								EditProfileActivity.this,
								"Please fill some text in above field before updating your information..");
						et_parent_details_email_id__edit_textView
						.setEnabled(true);
						et_parent_details_email_id__edit_textView
						.requestFocus();
						et_parent_details_email_id__edit_textView
						.setFocusable(true);
						et_parent_details_email_id__edit_textView
						.setFocusableInTouchMode(true);
					} else {
						Iv_parent_details_email_id__edit_icon_imageView
						.setVisibility(View.VISIBLE);
						// Posts the parent's email. Together with the name and mobile fields
						// above, it completes the three values that onPause requires to be
						// non-empty.
						UserParser userParser = new UserParser("data[parent][parent_email]",
								editedText);
						UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
						profileDataManager
						.UpadateProfile(
								"USER_UPDATE_PROFILE_TAG",
								"data[parent][parent_email]",
								editedText);
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							et_parent_details_email_id__edit_textView
							.setBackgroundDrawable(null);
						} else {
							et_parent_details_email_id__edit_textView
							.setBackground(null);
						}					
						}
				}
				return false;
			}
		});
		
	}

	/**
	 * onRestart runs when the activity comes back from being stopped, for example after another
	 * screen it launched closes. The address fields are re-read so changes made there appear
	 * before onResume rebinds the rest.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Runs before onResume's full rebind. Both read the same application profile, so the
		// address views end with the same values either way.
		updateAddressUi();
		
	    trackProfileSettings();
		
	}

	/**
	 * Logs a "settings" event with its flag false and every optional argument null. A
	 * JSONException is printed and ignored, so tracking never stops the lifecycle call.
	 */
	private void trackProfileSettings() {
		try 
		{

			new Utils().trackApplicationEvents(
			"settings", false, 
			this,null, null,
			null, null, null, null,null);
		} catch (JSONException e) {
		e.printStackTrace();
		}
		
	}

	/**
	 * Reloads and rebinds everything on each resume, so changes saved on other screens appear
	 * here. setLayoutData runs once inside initialiseUi and again here; the second pass also picks
	 * up the school-state override that initialiseUi applies after its own bind.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onSessionStateChange acts only once this is true, so Facebook permission requests start
		// only after the activity has been resumed at least once.
		isResumed = true;
		initialiseUi();
		setListeners();
		setLayoutData();
		
		// The connect row is offered only while neither a Facebook id nor the stored Facebook JSON
		// is set. onUserPermissionSuccess sets both, so the row stays hidden on later resumes.
		if (QuavodorApplication.getInstance().getUserProfileData().getFbJson() == null && QuavodorApplication.getInstance().getUserProfileData().getFb_id() == null) {
			fb_connect.setVisibility(View.VISIBLE);
		} else {
			fb_connect.setVisibility(View.GONE);
		}

		AppEventsLogger.activateApp(this);
	}

	/**
	 * Reads the cached profile into the String fields, finds the views, then binds them, in that
	 * order, because binding reads both the fields and the views. It runs from onCreate and again
	 * from onResume.
	 */
	private void initialiseUi() 
	{
		httpGetApiCodeData();
		getLayoutElementsViewById();
		setLayoutData();
		
		// A school outside India has its state shown as "Others". setLayoutData has already run
		// above, so this override shows on the next bind, which onResume performs.
		if (this.SchoolCountry != null) {
			if (!SchoolCountry.equalsIgnoreCase("India")) {
				this.SchoolState = "Others";
			}
		}

		
		// The user-address state rows are hidden when the profile's country is anything but India,
		// compared case-insensitively, and shown for India. With a null country or profile, the
		// rows keep their current visibility.
		LinearLayout state_edit_ll1 = (LinearLayout) findViewById(R.id.state_edit_ll1);
		LinearLayout state_name_label_ll = (LinearLayout) findViewById(R.id.state_name_label_ll);

		if(QuavodorApplication.getInstance() != null 
				&& QuavodorApplication.getInstance().getUserProfile() != null 
				&& QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryName() != null) 
		{
			if (!QuavodorApplication.getInstance().getUserProfile().getProfile()
					.getCountryName().equalsIgnoreCase("India")) {
				state_edit_ll1.setVisibility(View.GONE);
				state_name_label_ll.setVisibility(View.GONE);
			} else {
				state_edit_ll1.setVisibility(View.VISIBLE);
				state_name_label_ll.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Makes no network call. It loads the profile cached in shared preferences, installs it into
	 * the application singleton when one exists, then copies its parts into the String fields.
	 * Each group sits in its own try block, so a missing part, such as a null parent, leaves only
	 * that group's fields at their previous values.
	 */
	private void httpGetApiCodeData() 
	{
		
		// The first two groups read this local copy, and the later groups read the application
		// singleton. When the cache is empty, the board-to-mobile groups throw and are skipped,
		// while the later groups still use any profile the singleton already held.
		UserProfile userProfile = SharedPrefUtils.getProfileCachedObject(this);
		if(userProfile!=null){
			QuavodorApplication.getInstance().setUserProfile(userProfile);
		}
		
	
		try {
			Board = userProfile
					.getProfile().getCurriculumName();
			Grade = userProfile.getProfile().getGradeName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Email = userProfile.getProfile().getEmail();
			UserName = userProfile.getProfile()
					.getUsername();

			FirstName =userProfile.getProfile().getFirstName();

			// A last name stored as the text "null" leaves LastName unchanged. A truly null last
			// name throws here, which skips AlternateEmail and ContactNumber as well, because they
			// are read later in the same try block.
			if (userProfile
					.getProfile().getLastName()
					.equals("null"))
				;
			else
				LastName = userProfile.getProfile()
						.getLastName();

			AlternateEmail = userProfile.getProfile()
					.getAlternateEmail();
			ContactNumber = userProfile.getProfile()
					.getMobile();


		} catch (Exception e) {
			e.printStackTrace();
		}

		// Address parts come from the singleton; updateAddressUi repeats the same reads when the
		// activity restarts.
		try {
			UserAddress = QuavodorApplication.getInstance()
					.getUserProfile().getProfile().getAddress();

			UserCity = QuavodorApplication.getInstance()
					.getUserProfile().getProfile().getCityName();
			UserState = QuavodorApplication.getInstance()
					.getUserProfile().getProfile().getStateName();
			UserCountry = QuavodorApplication.getInstance()
					.getUserProfile().getProfile().getCountryName();

		} catch (Exception e) {
			e.printStackTrace();
		}
		MLog.d("kp1", "UserAddress\t"+UserAddress+"\tCountryvalue\t"+UserCountry+"\tStatevalue"+UserState+"\tCityvalue\t"+UserCity);

		try {
			// Expects a value with year, month and day joined by '-' and keeps the month from 1 to
			// 12. With only two parts, year and month are updated and reading the third part
			// throws, so the day keeps its earlier value. A non-numeric part stops the parsing at
			// that point.
			if (QuavodorApplication.getInstance().getUserProfile().getProfile().getDob() != null) {
				DOB = QuavodorApplication.getInstance().getUserProfile().getProfile().getDob();
				String BirthDetails[] = DOB.split("-");
				startYear = Integer.parseInt(BirthDetails[0]);
				startMonth = Integer.parseInt(BirthDetails[1]);
				startDay = Integer.parseInt(BirthDetails[2]);

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String userGender = QuavodorApplication.getInstance().getUserProfile().getProfile()
					.getGender();
			
			// Only the codes "M" and "F" are mapped, to "Boy" and "Girl". Any other or null code
			// leaves Gender as it was.
			if (userGender != null && userGender.equals("M")) {
				Gender = "Boy";
			} else if (userGender != null && userGender.equals("F")) {
				Gender = "Girl";
			}
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			FatherName = QuavodorApplication.getInstance().getUserProfile().getParent()
					.getFatherName();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The parent email and mobile are copied only when non-null, so a cleared value on the
		// server does not blank a value already cached in the field.
		try {
			if (QuavodorApplication.getInstance().getUserProfile().getParent()
					.getParentEmail() != null) {
				FatherEmailId = QuavodorApplication.getInstance().getUserProfile().getParent()
						.getParentEmail().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (QuavodorApplication.getInstance().getUserProfile().getParent()
					.getParentMobile() != null) {
				FatherPhNo = QuavodorApplication.getInstance().getUserProfile().getParent()
						.getParentMobile().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The four school values are read together. A null school skips all four, and
		// setLayoutData then leaves the school rows untouched because SchoolName stays as it was.
		try {
			SchoolName = QuavodorApplication.getInstance().getUserProfile().getSchool()
					.getName();
			SchoolCity = QuavodorApplication.getInstance().getUserProfile().getSchool()
					.getCityName();
			SchoolState = QuavodorApplication.getInstance().getUserProfile().getSchool()
					.getStateName();
			SchoolCountry = QuavodorApplication.getInstance()
					.getUserProfile().getSchool().getCountryName();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	
	/**
	 * Looks up the eight address views again, by the same ids as getLayoutElementsViewById, then
	 * rebinds them from the singleton profile. It is the lighter refresh used by onRestart.
	 */
	private void updateAddressUi() 
	{
		tv_address_text = (TextView) findViewById(R.id.address_text);
		tv_cityname_text = (TextView) findViewById(R.id.cityname_text);
		tv_statename_text = (TextView) findViewById(R.id.statename_text);
		tv_countryname_text = (TextView) findViewById(R.id.countryname_text);

		et_address_username_edit_textView = (EditText) findViewById(R.id.address_username_edit_textView);
		et_city_name_edit_textView = (EditText) findViewById(R.id.city_name_edit_textView);
		et_state_name_edit_textView = (EditText) findViewById(R.id.state_name_edit_textView);
		et_country_edit_textView = (EditText) findViewById(R.id.country_edit_textView);

		Iv_address_username_edit_icon_imageView = (ImageView) findViewById(R.id.address_username_edit_icon_imageView);
		Iv_city_name_edit_icon_imageView = (ImageView) findViewById(R.id.city_name_edit_icon_imageView);
		Iv_state_name__edit_icon_imageView1 = (ImageView) findViewById(R.id.state_name__edit_icon_imageView1);
		Iv_country_name__edit_icon_imageView1 = (ImageView) findViewById(R.id.country_name__edit_icon_imageView1);


		try {
			UserAddress = QuavodorApplication.getInstance().getUserProfile().getProfile().getAddress();

			UserCity = QuavodorApplication.getInstance().getUserProfile().getProfile().getCityName();
			UserState = QuavodorApplication.getInstance().getUserProfile().getProfile().getStateName();
			UserCountry = QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryName();

		} catch (Exception e) {
			e.printStackTrace();
		}

		checkClickEditVisiblity(tv_address_text,et_address_username_edit_textView,UserAddress,Iv_address_username_edit_icon_imageView);
		checkClickEditVisiblity(tv_cityname_text,et_city_name_edit_textView,UserCity,Iv_city_name_edit_icon_imageView);
		
		// This must run before the state row is bound. For a non-India country, the state shows
		// "Others" whatever the profile stores; a null country leaves the stored state.
		if (this.UserCountry != null && !this.UserCountry.equalsIgnoreCase("India")) {
			
			this.UserState = "Others";
			
		}
		
		
		// The four address icons are never made visible by checkClickEditVisiblity, so editing
		// these values goes through the labels, which launch UpdateUserAddressActivity.
		checkClickEditVisiblity(tv_statename_text,et_state_name_edit_textView,UserState,Iv_state_name__edit_icon_imageView1);
		checkClickEditVisiblity(tv_countryname_text,et_country_edit_textView,UserCountry,Iv_country_name__edit_icon_imageView1);
	}
	
	
	/**
	 * Binds every cached String to its view pair. checkEditVisiblity handles the board, grade,
	 * username and school rows, which have no edit icon. checkClickEditVisiblity handles the rest,
	 * which also show an icon and lose their background.
	 */
	private void setLayoutData() {
		
		checkEditVisiblity(tv_board_grade_textView, et_board_edit_textView, Board);
		checkEditVisiblity(tv_class_text, et_class_edit_textView, Grade);
		checkClickEditVisiblity(tv_name_text, et_first_name_edit_textView, FirstName, Iv_name_edit_icon_imageView);
		checkClickEditVisiblity(tv_last_name_text, et_last_name_edit_textView, LastName, Iv_last_name_edit_icon_imageView); 
		checkEditVisiblity(tv_username_add, mUsernameEt, UserName);
		checkClickEditVisiblity(tv_alt_id_add_ID_email, mAlternateIdEt, AlternateEmail, Iv_alt_id_edit_icon_imageView);
		checkClickEditVisiblity(tv_phone_textView, et_phoneno_id__edit_textView, ContactNumber, Iv_phoneno_id_edit_icon_imageView);
		checkClickEditVisiblity(tv_email_textView, et_email_id__edit_textView, Email, Iv_email_id__edit_icon_imageView);
		checkClickEditVisiblity(tv_dob_text, et_dob_edit_textView, DOB, Iv_dob_edit_icon_imageView);
		checkClickEditVisiblity(tv_gender_text, mGenderEt, Gender, Iv_gender_edit_icon_imageView);
		checkClickEditVisiblity(tv_address_text, et_address_username_edit_textView, UserAddress, Iv_address_username_edit_icon_imageView);
		checkClickEditVisiblity(tv_cityname_text, et_city_name_edit_textView, UserCity, Iv_city_name_edit_icon_imageView);
		checkClickEditVisiblity(tv_statename_text,et_state_name_edit_textView, UserState, Iv_state_name__edit_icon_imageView1);
		checkClickEditVisiblity(tv_countryname_text,et_country_edit_textView, UserCountry, Iv_country_name__edit_icon_imageView1);
		checkClickEditVisiblity(tv_parent_details_text,et_parent_details_username_edit_textView, FatherName, Iv_parent_details_username_edit_icon_imageView);
		checkClickEditVisiblity(tv_parent_details_text_view,et_parent_details_name_edit_textView, FatherPhNo, Iv_parent_details_name_edit_icon_imageView);
		checkClickEditVisiblity(tv_parent_details_email_text,et_parent_details_email_id__edit_textView, FatherEmailId, Iv_parent_details_email_id__edit_icon_imageView);
		
		
		// The school rows are bound only when a school name is known. Otherwise they keep whatever
		// the layout or a previous bind left.
		if (SchoolName != null) {
			// Names longer than 30 characters are cut to their first 29 characters plus "...". A
			// 35-character name becomes 32 characters. The field itself is overwritten, and a
			// second call cuts the 32-character result to the same 32 characters, so repeated
			// binds give the same text.
			if (SchoolName.length() > 30) {
				SchoolName = SchoolName.substring(0,29)+"...";
			} 
			
			checkEditVisiblity(tv_school_name_edit_textView, et_school_name_editView, SchoolName);
			checkEditVisiblity(tv_school_city_edit_textView, et_city_name_edit_textView_1, SchoolCity);
			checkEditVisiblity(tv_school_state_edit_textView, et_state_name_edit_textView_1, SchoolState);
			checkEditVisiblity(tv_school_country_edit_textView, et_country_name_edit_textView, SchoolCountry);
		}
	}

	/**
	 * Only view lookups by id. A view missing from the layout leaves its field null, and the later
	 * bind or listener setup on it throws.
	 */
	private void getLayoutElementsViewById() 
	{

		fb_connect = (LinearLayout) findViewById(R.id.facebook_connect_settings_ll);
		fb_connect_image = (ImageView) findViewById(R.id.facebook_connect_imageView);

		et_board_edit_textView = (EditText) findViewById(R.id.board_edit_textView);
		et_class_edit_textView = (EditText) findViewById(R.id.class_edit_textView);
		et_first_name_edit_textView = (EditText) findViewById(R.id.name_edit_textView);
		et_last_name_edit_textView = (EditText) findViewById(R.id.last_name_edit_textView);
		et_email_id__edit_textView = (EditText) findViewById(R.id.email_id__edit_textView);
		mUsernameEt = (EditText) findViewById(R.id.username_edit_textView);
		mAlternateIdEt = (EditText) findViewById(R.id.alt_id_edit_textView);
		et_phoneno_id__edit_textView = (EditText) findViewById(R.id.phoneno_id__edit_textView);
		mGenderEt = (EditText) findViewById(R.id.gender_edit_textView);
		et_dob_edit_textView = (EditText) findViewById(R.id.dob_edit_textView);
		et_address_username_edit_textView = (EditText) findViewById(R.id.address_username_edit_textView);
		et_city_name_edit_textView = (EditText) findViewById(R.id.city_name_edit_textView);
		et_state_name_edit_textView = (EditText) findViewById(R.id.state_name_edit_textView);
		et_country_edit_textView = (EditText) findViewById(R.id.country_edit_textView);

		et_parent_details_username_edit_textView = (EditText) findViewById(R.id.parent_details_username_edit_textView);
		et_parent_details_name_edit_textView = (EditText) findViewById(R.id.parent_details_name_edit_textView);
		et_parent_details_email_id__edit_textView = (EditText) findViewById(R.id.parent_details_email_id__edit_textView);

		
		et_school_name_editView = (EditText) findViewById(R.id.school_name_editView);
		et_city_name_edit_textView_1 = (EditText) findViewById(R.id.city_name_edit_textView_1);
		et_state_name_edit_textView_1 = (EditText) findViewById(R.id.state_name_edit_textView_1);
		et_country_name_edit_textView = (EditText) findViewById(R.id.country_name_edit_textView);
		
		
		tv_board_grade_textView = (TextView) findViewById(R.id.board_grade_textView);
		tv_class_text = (TextView) findViewById(R.id.class_text);
		tv_username_add = (TextView) findViewById(R.id.username_add);
		tv_name_text = (TextView) findViewById(R.id.name_text);
		tv_last_name_text = (TextView) findViewById(R.id.last_name_text);
		tv_email_textView = (TextView) findViewById(R.id.email_textView);
		tv_alt_id_add_ID_email = (TextView) findViewById(R.id.alt_id_add_ID_email);
		tv_phone_textView = (TextView) findViewById(R.id.phone_textView);
		tv_gender_text = (TextView) findViewById(R.id.gender_text);
		tv_dob_text = (TextView) findViewById(R.id.dob_text);
		tv_address_text = (TextView) findViewById(R.id.address_text);
		tv_cityname_text = (TextView) findViewById(R.id.cityname_text);
		tv_statename_text = (TextView) findViewById(R.id.statename_text);
		tv_countryname_text = (TextView) findViewById(R.id.countryname_text);

		tv_parent_details_text=(TextView) findViewById(R.id.parent_details_text);
		tv_parent_details_text_view = (TextView) findViewById(R.id.parent_details_text_view);
		tv_parent_details_email_text=(TextView) findViewById(R.id.parent_details_email_text);

		tv_school_name_edit_textView = (TextView) findViewById(R.id.school_name_edit_textView);
		tv_school_city_edit_textView = (TextView) findViewById(R.id.school_city_edit_textView);
		tv_school_state_edit_textView = (TextView) findViewById(R.id.school_state_edit_textView);
		tv_school_country_edit_textView = (TextView) findViewById(R.id.school_country_edit_textView);

		Iv_name_edit_icon_imageView = (ImageView) findViewById(R.id.name_edit_icon_imageView);
		Iv_last_name_edit_icon_imageView = (ImageView) findViewById(R.id.last_name_edit_icon_imageView);
		Iv_email_id__edit_icon_imageView = (ImageView) findViewById(R.id.email_id__edit_icon_imageView);
		Iv_alt_id_edit_icon_imageView = (ImageView) findViewById(R.id.alt_id_edit_icon_imageView);
		Iv_phoneno_id_edit_icon_imageView = (ImageView) findViewById(R.id.phoneno_id_edit_icon_imageView);
		Iv_gender_edit_icon_imageView = (ImageView) findViewById(R.id.gender_edit_icon_imageView);
		Iv_dob_edit_icon_imageView = (ImageView) findViewById(R.id.dob_edit_icon_imageView);
		Iv_address_username_edit_icon_imageView = (ImageView) findViewById(R.id.address_username_edit_icon_imageView);
		Iv_city_name_edit_icon_imageView = (ImageView) findViewById(R.id.city_name_edit_icon_imageView);
		Iv_state_name__edit_icon_imageView1 = (ImageView) findViewById(R.id.state_name__edit_icon_imageView1);
		Iv_country_name__edit_icon_imageView1 = (ImageView) findViewById(R.id.country_name__edit_icon_imageView1);

		Iv_parent_details_username_edit_icon_imageView = (ImageView) findViewById(R.id.parent_details_username_edit_icon_imageView);
		Iv_parent_details_email_id__edit_icon_imageView = (ImageView) findViewById(R.id.parent_details_email_id__edit_icon_imageView);
		Iv_parent_details_name_edit_icon_imageView = (ImageView) findViewById(R.id.parent_details_name_edit_icon_imageView);

		Ll_dob_edit_ll = (LinearLayout) findViewById(R.id.dob_edit_ll);
		Ll_parent_details_username_edit_ll = (LinearLayout) findViewById(R.id.parent_details_username_edit_ll);
		Ll_parent_details_name_edit_ll = (LinearLayout) findViewById(R.id.parent_details_name_edit_ll);
		Ll_parent_details_email_id_edit_ll = (LinearLayout) findViewById(R.id.parent_details_email_id_edit_ll);

		
		ProfileEditParentDetailsWrapper_ll = (LinearLayout) findViewById(R.id.lProfileEditParentDetailsWrapper);
	}

	/**
	 * Switches a field from display to editing. It hides the label, shows and re-enables the
	 * field, opens the keyboard, focuses it and moves the cursor to the end. This undoes the
	 * disabled state left by the bind methods and by the done/Enter handlers.
	 */
	private void setEditTextVisible(TextView tv, EditText et) {
		tv.setVisibility(View.GONE);
		et.setVisibility(View.VISIBLE);
		CommonUtils.showKeyBoard(et, this);
		et.setEnabled(true);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// The selection index is the text length, so on a field holding "Rao" the cursor lands
		// after the third character.
		et.setSelection(et.getText().length());
	}

	/**
	 * Set true only when the user taps the Facebook connect image, and set false in
	 * onUserPermissionSuccess. It gates both the forwarding in onActivityResult and the session
	 * callback, so session changes made elsewhere are ignored here.
	 */
	protected boolean fbButtonClicked;
	/**
	 * Every result first goes to the Facebook helper while a connect is under way. It is then
	 * treated as a class result for REQUEST_GRADE and as a board result for any other request
	 * code. Last, a successful result is also handed to the dialog builder that started it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding lets the Facebook SDK finish its login or dialog flow. The empty callbacks
		// mean errors and completions from it have no extra handling here.
		if (fbButtonClicked) {
			uiHelper.onActivityResult(requestCode, resultCode, data,
					new FacebookDialog.Callback() {

						@Override
						public void onError(
								FacebookDialog.PendingCall pendingCall,
								Exception error, Bundle data) {
						}

						@Override
						public void onComplete(
								FacebookDialog.PendingCall pendingCall,
								Bundle data) {
						}
					});
		}

		// A class pick returns its name in the "askanswer_chapter_intent" extra. A null intent or
		// missing extras throws, and the catch leaves the class field unchanged.
		if (requestCode == ProfileDialogBuilder.REQUEST_GRADE) {
			try {
				String Grade = data.getExtras().getString(
						"askanswer_chapter_intent");
				et_class_edit_textView.setText(Grade);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Every request code other than REQUEST_GRADE, including the Facebook login's, reaches
			// this board branch.
			String board = null;
			try {
				board = data.getExtras().getString(
						"SelectedBoardName");
			} catch (Exception e) {
				e.printStackTrace();
			}if (board == null) {
				// When the "SelectedBoardName" extra is absent or the intent is null, the
				// profile's stored curriculum name is shown instead, so the board field never
				// shows an empty result from here.
				board = QuavodorApplication.getInstance().getUserProfile().getProfile().getCurriculumName();

			}
			et_board_edit_textView.setText(board);
		}

		
		// Only successful results reach the builder, and only when a class dialog has been opened
		// in this instance.
		if(resultCode==RESULT_OK && profileDialogBuilder!=null){
			profileDialogBuilder.getData(data, requestCode);
		}


	}

	/**
	 * A static nested fragment has no hidden reference to an activity instance, so the framework
	 * can recreate it by its no-argument constructor. It reaches the activity through getActivity
	 * and writes the picked date into the activity's fields.
	 */
	public static class StartDatePicker extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {

		/**
		 * Seeds the dialog from the activity's stored year, month and day. DatePickerDialog counts
		 * months from 0, so month 3 in the activity opens the picker on the third month of the
		 * year.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			EditProfileActivity activity = (EditProfileActivity) getActivity();
			DatePickerDialog dialog = new DatePickerDialog(
					activity, this, activity.startYear, activity.startMonth - 1,
					activity.startDay);
			Calendar calendar = Calendar.getInstance();
			// latest selectable birth date is four years before today
			calendar.add(Calendar.YEAR, -4);
			long eligibilityDate = calendar.getTime().getTime();
			dialog.getDatePicker().setMaxDate(eligibilityDate);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return dialog;
		}

		/**
		 * Stores the picked date with the month shifted back to 1 to 12, then hands it to
		 * updateDOBDisplay, which uploads it.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			EditProfileActivity activity = (EditProfileActivity) getActivity();
			activity.startYear = year;
			activity.startMonth = monthOfYear + 1;
			activity.startDay = dayOfMonth;
			updateStartDateDisplay();
		}

		private void updateStartDateDisplay() {
			EditProfileActivity activity = (EditProfileActivity) getActivity();
			// A year of 0 is treated as no date, so nothing is displayed or uploaded in that case.
			if (activity.startYear != 0)
				activity.updateDOBDisplay(activity.startYear, activity.startMonth, activity.startDay);
		}
	}

	/**
	 * Facebook SDK helper that tracks the active session for this activity. It is created in
	 * initializeFacebookUiHelper.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Called on each Facebook session state change. Changes are acted on only after the user has
	 * tapped connect in this instance.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (fbButtonClicked) {
				onSessionStateChange(session, state, exception);
			}
		}
	};
	private boolean isResumed;

	/**
	 * Once the activity has been resumed and the session is open, FbUtils requests permissions
	 * with this activity as both callback handlers. The result returns through
	 * onUserPermissionSuccess.
	 */
	private void onSessionStateChange(final Session session,
			final SessionState state, final Exception exception) {
		if (isResumed) {
			if (state.isOpened()) {
				FbUtils.requsetPermission(this, this, this);
			}
		}
	}

	// FACEBOOK
	private void initializeFacebookUiHelper(Bundle savedInstanceState) {
		// The helper receives the gated status callback, and onCreate with the saved state lets it
		// restore a previous session.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClickEditIcon(View view) {
		// Dispatches on the id of the tapped view. Label, row and icon taps reveal the matching
		// field, and some ids open dialogs or launch the school and address screens. Taps on an
		// EditText id install a replacement done/Enter handler for that field in place of the one
		// from setOnActionEditListeners. These replacements reject only exactly empty text, so "
		// " is posted. They set the trimmed text on the view but post the untrimmed value.
		switch (view.getId()) {
		case R.id.class_edit_icon_imageView:
			// Both class ids open the same dialog and log "change_class". The returned builder is
			// kept for onActivityResult.
			profileDialogBuilder = ProfileUtils.showClassChangeDialog(this);
			trackChangeClassEvent();
			break;

		case R.id.class_text:
			setEditTextVisible(tv_class_text, et_class_edit_textView);
			break;

		case R.id.alt_id_edit_textView:
			mAlternateIdEt
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								mAlternateIdEt.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")
										|| editedText.trim().length() == 0) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									mAlternateIdEt.setEnabled(true);
									mAlternateIdEt.requestFocus();
									mAlternateIdEt.setFocusable(true);
									mAlternateIdEt.setFocusableInTouchMode(true);
								} else {
									Iv_alt_id_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									// The view shows the trimmed text, while editedText, which is
									// posted next, still holds any surrounding spaces.
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][alternate_email]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][alternate_email]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										mAlternateIdEt
												.setBackgroundDrawable(null);
									} else {
										mAlternateIdEt.setBackground(null);
									}

								}
							}
							return false;
						}
					});
			break;

		case R.id.name_edit_ll:
			setEditTextVisible(tv_name_text, et_first_name_edit_textView);
			break;

		case R.id.email_id_edit_ll:
			setEditTextVisible(tv_email_textView, et_email_id__edit_textView);
			break;

		case R.id.phoneno_id_edit_ll:
			setEditTextVisible(tv_phone_textView, et_phoneno_id__edit_textView);
			break;

		// Starts the Facebook connect only with a network connection; otherwise it shows a short
		// toast. The flag is set before the session opens, so the first state callback already
		// passes the gate in the status callback.
		case R.id.facebook_connect_imageView:
			if (NetworkUtils.isConnected(this)) {
				fbButtonClicked = true;
				Session.getActiveSession();
				// The true argument allows the Facebook login UI to appear when no open session
				// exists.
				Session.openActiveSession(this, true, callback);
			} else {
				Toast.makeText(
						this,
						"No Internet Access! Please check your network settings and try again. ",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.class_edit_icon_imageView_parent_ll:
			profileDialogBuilder = ProfileUtils.showClassChangeDialog(this);
			trackChangeClassEvent();
			break;
		case R.id.board_grade_textView:
			setEditTextVisible(tv_board_grade_textView, et_board_edit_textView);
			break;

		// This replacement board handler, unlike the one from setOnActionEditListeners, trims the
		// displayed text. On exactly empty input it shows the toast and leaves the field disabled.
		case R.id.board_edit_textView:
			et_board_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_board_edit_textView.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
								} else {
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][curriculum_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][curriculum_name]",
													editedText);

									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_board_edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_board_edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});
			break;

		case R.id.board_edit_icon_imageView:
			setEditTextVisible(tv_board_grade_textView, et_board_edit_textView);
			break;
		case R.id.class_edit_textView:
			et_class_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_class_edit_textView.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
								} else {
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][grade_name]]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][grade_name]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_class_edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_class_edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});
			break;

		case R.id.class_edit_icon_imageview_inner:
			setEditTextVisible(tv_class_text, et_class_edit_textView);
			break;

		case R.id.username_add:
			setEditTextVisible(tv_username_add, mUsernameEt);
			break;

		// The username replacement enforces at least 5 characters and no space. "abcd" and "ab
		// cde" both get the minimum-length toast, and the field stays enabled. "abcde" is
		// disabled, posted under "data[profile][username]" and stripped of its background.
		case R.id.username_edit_textView:
			mUsernameEt
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								String editedText = v
										.getText().toString();
								if (editedText.length() >= 5
										&& !editedText.contains(" ")) {
									mUsernameEt.setEnabled(false);
									if (editedText.equals("")) {
										ProfileUtils
												.showToast(
														EditProfileActivity.this,
														"Please fill some text in above field before updating your information..");
										mUsernameEt.setEnabled(true);
										mUsernameEt.requestFocus();
										mUsernameEt.setFocusable(true);
										mUsernameEt
												.setFocusableInTouchMode(true);
									} else {
										v.setText(editedText.trim());
										UserParser userParser = new UserParser("data[profile][username]", editedText);
										UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
										profileDataManager
												.UpadateProfile(
														"USER_UPDATE_PROFILE_TAG",
														"data[profile][username]",
														editedText);
										if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
											mUsernameEt
													.setBackgroundDrawable(null);
										} else {
											mUsernameEt.setBackground(null);
										}						

									}
								} else {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Username should have minimum 5 characters.. Please try again..");
								}
							}
							return false;
						}
					});
			break;
		case R.id.name_edit_textView_parent_ll:
			setEditTextVisible(tv_name_text, et_first_name_edit_textView);
			break;
		
		case R.id.name_text:
			setEditTextVisible(tv_name_text, et_first_name_edit_textView);
			break;

		case R.id.name_edit_textView:
			et_first_name_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_first_name_edit_textView.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_first_name_edit_textView
											.setEnabled(true);
									et_first_name_edit_textView
											.requestFocus();
									et_first_name_edit_textView
											.setFocusable(true);
									et_first_name_edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_name_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][first_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][first_name]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_first_name_edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_first_name_edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});
			break;
		case R.id.name_edit_icon_imageView_parent_ll:
			setEditTextVisible(tv_name_text, et_first_name_edit_textView);
			break;
		case R.id.name_edit_icon_imageView:
			setEditTextVisible(tv_name_text, et_first_name_edit_textView);
			break;

		case R.id.last_name_edit_ll:
			setEditTextVisible(tv_last_name_text, et_last_name_edit_textView);
			break;
		case R.id.last_name_edit_textView_parent_ll:
			setEditTextVisible(tv_last_name_text, et_last_name_edit_textView);
			break;
		
		case R.id.last_name_text:
			setEditTextVisible(tv_last_name_text, et_last_name_edit_textView);
			break;

		case R.id.last_name_edit_textView:
			et_last_name_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_last_name_edit_textView.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_last_name_edit_textView
											.setEnabled(true);
									et_last_name_edit_textView
											.requestFocus();
									et_last_name_edit_textView
											.setFocusable(true);
									et_last_name_edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_last_name_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][last_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][last_name]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_last_name_edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_last_name_edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});
			break;

		case R.id.last_name_edit_icon_imageView_parent_ll:
			setEditTextVisible(tv_last_name_text, et_last_name_edit_textView);
			break;
		case R.id.last_name_edit_icon_imageView:
			setEditTextVisible(tv_last_name_text, et_last_name_edit_textView);
			break;
		case R.id.email_id__edit_textView_parent_ll:
			setEditTextVisible(tv_email_textView, et_email_id__edit_textView);
			break;
		
		case R.id.email_textView:
			setEditTextVisible(tv_email_textView, et_email_id__edit_textView);
			break;

		case R.id.email_id__edit_textView:
			et_email_id__edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_email_id__edit_textView.setEnabled(false);
								String editedText = v.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_email_id__edit_textView
											.setEnabled(true);
									et_email_id__edit_textView
											.requestFocus();
									et_email_id__edit_textView
											.setFocusable(true);
									et_email_id__edit_textView
											.setFocusableInTouchMode(true);
								} else {
									v.setText(editedText.trim());
									Iv_email_id__edit_icon_imageView
											.setVisibility(View.VISIBLE);
									UserParser userParser = new UserParser("data[profile][email]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][email]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_email_id__edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_email_id__edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});
			break;

		case R.id.email_id__edit_icon_imageView_parent_ll:
			setEditTextVisible(tv_email_textView, et_email_id__edit_textView);
			break;
		case R.id.email_id__edit_icon_imageView:
			setEditTextVisible(tv_email_textView, et_email_id__edit_textView);
			break;

		case R.id.alt_id_ll:
			setEditTextVisible(tv_alt_id_add_ID_email, mAlternateIdEt);
			break;
		case R.id.alt_id_edit_textView_parent_ll:
			setEditTextVisible(tv_alt_id_add_ID_email, mAlternateIdEt);
			break;
		
		case R.id.alt_id_add_ID_email:
			setEditTextVisible(tv_alt_id_add_ID_email, mAlternateIdEt);
			break;

		case R.id.alt_id_edit_icon_imageView_parent_ll:
			setEditTextVisible(tv_alt_id_add_ID_email, mAlternateIdEt);
			break;
		case R.id.alt_id_edit_icon_imageView:
			setEditTextVisible(tv_alt_id_add_ID_email, mAlternateIdEt);
			break;
		case R.id.phoneno_id__edit_textView_parent_ll:
			setEditTextVisible(tv_phone_textView, et_phoneno_id__edit_textView);
			break;
		
		case R.id.phone_textView:
			setEditTextVisible(tv_phone_textView, et_phoneno_id__edit_textView);
			break;

		case R.id.phoneno_id__edit_textView:
			et_phoneno_id__edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_phoneno_id__edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_phoneno_id__edit_textView
											.setEnabled(true);
									et_phoneno_id__edit_textView
											.requestFocus();
									et_phoneno_id__edit_textView
											.setFocusable(true);
									et_phoneno_id__edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_phoneno_id_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][mobile]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][mobile]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_phoneno_id__edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_phoneno_id__edit_textView
												.setBackground(null);
									}

								}
							}
							return false;
						}
					});
			break;

		case R.id.phoneno_id__edit_icon_imageView_parent_ll:
			setEditTextVisible(tv_phone_textView, et_phoneno_id__edit_textView);
			break;
		case R.id.phoneno_id_edit_icon_imageView:
			setEditTextVisible(tv_phone_textView, et_phoneno_id__edit_textView);
			break;
		// Every school id launches AddSchoolActivity, so school values are never edited inline.
		// The new values appear on the next onResume bind.
		case R.id.school_settings_edit_icon_imageView_parent_ll:
		case R.id.schoolname_edit_icon_imageView:
		case R.id.school_name_edit_textView:
		case R.id.school_city_edit_textView:
		case R.id.school_state_edit_textView:
		case R.id.school_country_edit_textView:
			ProfileUtils.launchActivity(this, AddSchoolActivity.class);
			break;

		// Gender is chosen through a dialog, and the choice is logged as "profile_choose_gender".
		// setGender turns an "M" or "F" code into the visible word.
		case R.id.gender_edit_ll:
			ProfileUtils.setSelectGenderDialog(this);
			trackGenderEvent();
			break;
		
		case R.id.gender_text:
			ProfileUtils.setSelectGenderDialog(this);
			trackGenderEvent();
			break;

		// Editing the gender text directly posts it with the same mapping as the earlier handler.
		// The view is then set to the stored code, such as "M", instead of the display word.
		case R.id.gender_edit_textView:
			mGenderEt
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								mGenderEt.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									mGenderEt.setEnabled(true);
									mGenderEt.requestFocus();
									mGenderEt.setFocusable(true);
									mGenderEt.setFocusableInTouchMode(true);
								} else {
									Iv_gender_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									if (editedText.equals("Boy")) {
										editedText = "M";
									} else if (editedText.equals("Girl")) {
										editedText = "F";
									}
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][gender]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][gender]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										mGenderEt
												.setBackgroundDrawable(null);
									} else {
										mGenderEt.setBackground(null);
									}						

								}
							}
							return false;
						}
					});
			break;

		case R.id.gender_edit_icon_imageView:
			ProfileUtils.setSelectGenderDialog(this);
			trackGenderEvent();
			break;

		// Both date-of-birth ids open StartDatePicker without logging. Only showStartDateDialog
		// logs "profile_choose_dob".
		case R.id.dob_edit_ll:
			dialogFragment = new StartDatePicker();
			dialogFragment.show(getFragmentManager(), "start_date_picker");
			break;
		case R.id.dob_text:
			dialogFragment = new StartDatePicker();
			dialogFragment.show(getFragmentManager(), "start_date_picker");
			break;


		// The address label and icon ids launch UpdateUserAddressActivity. onRestart then re-reads
		// the address, city, state and country when the user comes back.
		case R.id.user_address_edit_icon_imageView_parent_ll:
		case R.id.user_address_edit_icon_imageView:
		case R.id.address_text:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);
			break;
			
			

		// The address handler posts under "data[profile][address]" but keeps the field's
		// background. On empty input it leaves the field disabled.
		case R.id.address_username_edit_textView:
			et_address_username_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_address_username_edit_textView.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
								} else {
									Iv_address_username_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][address]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][address]",
													editedText);
								}
							}
							return false;
						}
					});
			break;
		case R.id.address_username_edit_icon_imageView:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
		case R.id.cityname_text:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
		// The braces only scope the case body. The city handler re-enables and refocuses the field
		// on empty input, then posts under "data[profile][city_name]".
		case R.id.city_name_edit_textView: {
			et_city_name_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_city_name_edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_city_name_edit_textView
											.setEnabled(true);
									et_city_name_edit_textView
											.requestFocus();
									et_city_name_edit_textView
											.setFocusable(true);
									et_city_name_edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_city_name_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][city_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][city_name]",
													editedText);
								}
							}
							return false;
						}
					});
		}
			break;
		case R.id.city_name_edit_icon_imageView:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
		case R.id.statename_text:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
		// On empty input the state handler only requests focus, and the field stays disabled.
		// Accepted text is posted under "data[profile][state_name]".
		case R.id.state_name_edit_textView:
			et_state_name_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_state_name_edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_state_name_edit_textView
											.requestFocus();
								} else {
									Iv_state_name__edit_icon_imageView1
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][state_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][state_name]",
													editedText);
								}
							}
							return false;
						}
					});
			break;
		case R.id.state_name__edit_icon_imageView1:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
			
		case R.id.countryname_text:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
		case R.id.country_edit_textView:
			et_country_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_country_edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_country_edit_textView
											.requestFocus();
								} else {
									Iv_country_name__edit_icon_imageView1
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[profile][country_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[profile][country_name]",
													editedText);
								}
							}
							return false;
						}
					});
			break;
			
		case R.id.country_name__edit_icon_imageView1:
			ProfileUtils.launchActivity(this,
					UpdateUserAddressActivity.class);

			break;
			

		// The row, the label and the icon ids for the father's name all reveal the same field
		// through setEditTextVisible.
		case R.id.parent_details_username_edit_ll:
			setEditTextVisible(tv_parent_details_text,
					et_parent_details_username_edit_textView);
			break;
		case R.id.parent_details_username_edit_textView_parent_ll:
			setEditTextVisible(tv_parent_details_text,
					et_parent_details_username_edit_textView);
			break;
		
		case R.id.parent_details_text:
			setEditTextVisible(tv_parent_details_text,
					et_parent_details_username_edit_textView);
			break;

		case R.id.parent_details_username_edit_textView:
			et_parent_details_username_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_parent_details_username_edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_parent_details_username_edit_textView
											.setEnabled(true);
									et_parent_details_username_edit_textView
											.requestFocus();
									et_parent_details_username_edit_textView
											.setFocusable(true);
									et_parent_details_username_edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_parent_details_username_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[parent][father_name]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[parent][father_name]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_parent_details_username_edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_parent_details_username_edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});

			break;

		case R.id.parent_details_username_edit_icon_imageView:
			setEditTextVisible(tv_parent_details_text,
					et_parent_details_username_edit_textView);
			break;

		case R.id.parent_details_name_edit_ll:
			setEditTextVisible(tv_parent_details_text_view,
					et_parent_details_name_edit_textView);
			break;
		
		case R.id.parent_details_text_view:
			setEditTextVisible(tv_parent_details_text_view,
					et_parent_details_name_edit_textView);
			break;

		// Replaces the parent-mobile handler with the trimming variant. It rejects only exactly
		// empty text and posts under "data[parent][parent_mobile]".
		case R.id.parent_details_name_edit_textView:

			et_parent_details_name_edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_parent_details_name_edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_parent_details_name_edit_textView
											.setEnabled(true);
									et_parent_details_name_edit_textView
											.requestFocus();
									et_parent_details_name_edit_textView
											.setFocusable(true);
									et_parent_details_name_edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_parent_details_name_edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[parent][parent_mobile]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[parent][parent_mobile]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_parent_details_name_edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_parent_details_name_edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});

			break;

		case R.id.parent_details_name_edit_icon_imageView:
			setEditTextVisible(tv_parent_details_text_view,
					et_parent_details_name_edit_textView);
			break;

		case R.id.parent_details_email_id_edit_ll:
			setEditTextVisible(tv_parent_details_email_text,
					et_parent_details_email_id__edit_textView);
			break;
		
		case R.id.parent_details_email_text:
			setEditTextVisible(tv_parent_details_email_text,
					et_parent_details_email_id__edit_textView);
			break;
		
		// Replaces the parent-email handler with the trimming variant. Both handlers post under
		// "data[parent][parent_email]", so either one feeds the completeness check in onPause.
		case R.id.parent_details_email_id__edit_textView:
			et_parent_details_email_id__edit_textView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								et_parent_details_email_id__edit_textView
										.setEnabled(false);
								String editedText = v
										.getText().toString();
								if (editedText.equals("")) {
									ProfileUtils
											.showToast(
													EditProfileActivity.this,
													"Please fill some text in above field before updating your information..");
									et_parent_details_email_id__edit_textView
											.setEnabled(true);
									et_parent_details_email_id__edit_textView
											.requestFocus();
									et_parent_details_email_id__edit_textView
											.setFocusable(true);
									et_parent_details_email_id__edit_textView
											.setFocusableInTouchMode(true);
								} else {
									Iv_parent_details_email_id__edit_icon_imageView
											.setVisibility(View.VISIBLE);
									v.setText(editedText.trim());
									UserParser userParser = new UserParser("data[parent][parent_email]", editedText);
									UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
									profileDataManager
											.UpadateProfile(
													"USER_UPDATE_PROFILE_TAG",
													"data[parent][parent_email]",
													editedText);
									if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										et_parent_details_email_id__edit_textView
												.setBackgroundDrawable(null);
									} else {
										et_parent_details_email_id__edit_textView
												.setBackground(null);
									}						

								}
							}
							return false;
						}
					});

			break;
		case R.id.parent_details_email_id__edit_icon_imageView:
			setEditTextVisible(tv_parent_details_email_text,
					et_parent_details_email_id__edit_textView);
			break;

		default:
			break;
		}
	}

	/**
	 * Logs "change_class" through Utils, with every optional argument null. A JSONException is
	 * printed and ignored.
	 */
	private void trackChangeClassEvent() {

		try {

			new Utils().trackApplicationEvents("change_class", false, this,
					null, null, null, null, null, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs "profile_choose_gender"; failures are printed and ignored.
	 */
	private void trackGenderEvent() {

		try {

			new Utils().trackApplicationEvents("profile_choose_gender", false,
					this, null, null, null, null, null, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enables the EditText with the given view id when it is disabled. An enabled field is left as
	 * it is, so the method never disables one.
	 */
	private void toggleEditTextVisiblity(int id) {
		if (!aQuery.id(id).getEditText().isEnabled()) {
			aQuery.id(id).getEditText().setEnabled(true);
		}
	}

	/**
	 * For a non-empty value, shows the EditText disabled but clickable, hides the label, clears
	 * the background and shows the edit icon except for the four address icons. For a null or
	 * empty value it shows the label and hides the field, and the icon keeps its current
	 * visibility.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void checkClickEditVisiblity(TextView Tv, EditText et,
			String variable, ImageView Iv) 
	{
		
		
		// isEmpty is false for "  ", so a whitespace-only value counts as filled and is displayed.
		if (variable != null && !variable.isEmpty()) {
			et.setVisibility(View.VISIBLE);
			et.setText(variable);
			et.setEnabled(false);
			et.setClickable(true);
			Tv.setVisibility(View.GONE);
			// The birth-date field is recognised by reference. Its stored value, ordered
			// year-month-day, is shown in day-month name-year form. When parsing fails, the helper
			// returns null and TextView.setText shows empty text.
			if (et == et_dob_edit_textView) {
				String DateOFBirthToBeDisplayed  = parseDateToddMMyyyy(variable);
				et.setText(DateOFBirthToBeDisplayed);
			}else{
				et.setText(variable);
			}	
			// address related edit icons stay hidden
			if(Iv == Iv_address_username_edit_icon_imageView ||
					Iv == Iv_city_name_edit_icon_imageView ||
					Iv == Iv_state_name__edit_icon_imageView1 ||
					Iv == Iv_country_name__edit_icon_imageView1 ){
				
			}else{
				Iv.setVisibility(View.VISIBLE);
			}
			
			// Clearing the background makes a filled field look like plain text.
			// checkEditVisiblity does not do this, so the board, grade, username and school fields
			// keep their background.
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				et.setBackgroundDrawable(null);
			} else {
				et.setBackground(null);
			}
			
		} else {
			Tv.setVisibility(View.VISIBLE);
			et.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The same visibility switch as checkClickEditVisiblity, without an icon, date formatting or
	 * background change. A value that is only spaces is shown.
	 */
	private void checkEditVisiblity(TextView Tv, EditText et,
			String variable) {
		if (variable != null && !variable.isEmpty()) {
			et.setVisibility(View.VISIBLE);
			et.setText(variable);
			et.setEnabled(false);
			et.setClickable(true);
			Tv.setVisibility(View.GONE);
		} else {
			Tv.setVisibility(View.VISIBLE);
			et.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the change-password row to its dialog and to the "change_password" event.
	 * setOnClickListener replaces any previous listener, so running this from both onCreate and
	 * onResume leaves a single handler.
	 */
	private void setListeners() {
		// for onclick to edit password
		LinearLayout changePwdLl = (LinearLayout) findViewById(R.id.llProfileEditChangePasswordWrapper);
		TextView view = (TextView) findViewById(R.id.change_password_textView);
		// The view is looked up on each call, and a layout without the row throws here.
		changePwdLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileUtils.showChangePasswordDialog(EditProfileActivity.this);
				trackChangePwdEvent();
			}
		});
	}

	private void trackChangePwdEvent() {

		try {

			new Utils().trackApplicationEvents("change_password", false, this,
					null, null, null, null, null, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// posts a single profile field to the profile info API and returns the response
	private String makeUserProfileUpdateInfoCall(final Context context,
			final String whichLayout, final String layoutData) 
	{
		// "exception" is the sentinel returned when anything fails, since the catch discards the
		// error. The body is returned directly, so the call blocks the calling thread, and Android
		// rejects network I/O on the main thread.
		String response = "exception";
		try {
			// The endpoint is built by replacing "<UID>" in CommonConstants.API_USER_PROFILE_INFO
			// with the current user id. Exactly one name/value pair is posted, so each call
			// updates a single field.
			List<NameValuePair> param = new ArrayList<NameValuePair>(1);
			param.add(new BasicNameValuePair(whichLayout, layoutData));
			response = HttpUtils.executeHttpPost(CommonConstants.API_USER_PROFILE_INFO.replace("<UID>", ProfileUtils.getUserId()),
					param);
		} catch (Exception ignore) {
		}
		return response;
	}

	// disables the edit text when the keyboard's done or enter key is pressed
	public void saveEditorData(final EditText used_edit_view, final String Key) {
		// Replaces any editor listener already on the view. Calling this on a field wired by
		// setOnActionEditListeners removes that field's upload, leaving only the disabling.
		used_edit_view
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					used_edit_view.setEnabled(false);
				}
				return false;
			}
		});
	}

	/**
	 * Turns the codes "M" and "F" into "Boy" and "Girl" in the gender field and reveals it when
	 * only the label was visible. Any other code changes nothing, a null code throws, and no
	 * upload happens here.
	 */
	public void setGender(String string) {
		if (tv_gender_text.getVisibility() == View.VISIBLE) {
			tv_gender_text.setVisibility(View.GONE);
			mGenderEt.setVisibility(View.VISIBLE);
		}

		if (string.equals("M")) {
			mGenderEt.setText("Boy");
		} else if (string.equals("F")) {
			mGenderEt.setText("Girl");
		}

	}

	/**
	 * Public and takes a View, so it can serve as a click handler. Unlike the date-of-birth cases
	 * in onClickEditIcon, it also logs "profile_choose_dob".
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showStartDateDialog(View v) {
		dialogFragment = new StartDatePicker();
		dialogFragment.show(getFragmentManager(), "start_date_picker");
		trackDOBEvent();
	}

	/**
	 * Logs "profile_choose_dob"; a JSONException is printed and ignored.
	 */
	private void trackDOBEvent() {
		try {
			new Utils().trackApplicationEvents("profile_choose_dob", false,
					this, null, null, null, null, null, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SimpleDateFormat is lenient by default, and separated numeric fields accept one or two
	 * digits, so unpadded input such as the parts "3" and "5" from updateDOBDisplay still parses.
	 * The month name in the output follows the default locale.
	 */
	private String parseDateToddMMyyyy(String time) {
	    String inputPattern = "yyyy-MM-dd";
	    String outputPattern = "dd-MMM-yyyy";
	    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
	    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

	    Date date = null;
	    String str = null;

	    try {
	        // A value that does not match the pattern throws ParseException, which is printed, so
	        // the method returns null.
	        date = inputFormat.parse(time);
	        str = outputFormat.format(date);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return str;
	}

	// method to update the date of birth of the activity
	public void updateDOBDisplay(int startYear, int startMonth, int startDay) 
	{
		
		// The parts are joined without zero padding. Picking month 3 and day 5 yields "-3-5" at
		// the end, while a stored value holds "03" and "05".
		String dateOfBirth = startYear+"-"+startMonth+"-"+startDay;
		try 
		{
			String currentDateOfBirth = QuavodorApplication.getInstance().getUserProfile().getProfile().getDob();
			// The comparison is an exact string match. Only a pick whose unpadded text equals the
			// stored value, as with two-digit months and days, is skipped; any other pick is
			// displayed and uploaded.
			if(dateOfBirth.equals(currentDateOfBirth)){
				MLog.d("EditProfileActivity", "inside if");
			}else 
			{
				// The display text and the uploaded text differ. The field shows the day-month
				// name-year form, and the server receives the unpadded year-month-day string.
				String DobInDDMMYY = parseDateToddMMyyyy(dateOfBirth);
				tv_dob_text.setVisibility(View.GONE);
				et_dob_edit_textView.setVisibility(View.VISIBLE);
				Iv_dob_edit_icon_imageView.setVisibility(View.VISIBLE);		
				et_dob_edit_textView.setText(DobInDDMMYY);
				UserParser userParser = new UserParser("data[profile][dob]", dateOfBirth);
				UserManager profileDataManager = new UserManager(userParser, EditProfileActivity.this);
				profileDataManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][dob]", dateOfBirth);
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					et_dob_edit_textView.setBackgroundDrawable(null);
				} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					et_dob_edit_textView.setBackground(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAPIResponse(AppData result, String tag) 
	{
		// The progress dialog is hidden first, so it closes on every outcome, including a null
		// result.
		hideProgressDialog();
		if(result!=null){
			if (result.isSucceeded()) 
			{
				UserProfile userProfile = QuavodorApplication.getInstance().getUserProfile();
				// A case-sensitive comparison with this exact literal. Any other status, including
				// null handling inside the profile, falls through to the "failed" check.
				if (userProfile.getUpdateStatus().equals("succcess")) {
						
						// On success, the updated profile's email (UserParser writes it into the
						// app's NewProfileData) is copied into the saved account data, when one is
						// stored, so the stored login data follows an email change.
						AccountManager manager = new AccountManager(new UserApiParser(), EditProfileActivity.this);
				    	AccountData accountData = manager.getAutoLoginDataFromAccount();
				    	if (accountData != null) {
				    	accountData.setEmail(QuavodorApplication.getInstance().getNewProfileData().getEmail());
				    	QuavodorApplication.getInstance().setAccountData(accountData);
				    	manager.saveDataorUpdate(accountData);
				    	}
						Toast.makeText(EditProfileActivity.this,
								"Profile updated successfully", Toast.LENGTH_LONG)
								.show();
						
					}else if(result.getData().equals("failed")){
						// Shown only when the status does not match and the result data equals
						// "failed". Any other data leaves the screen with nothing more than the
						// hidden dialog.
						Toast.makeText(EditProfileActivity.this,
								result.getErrorMessage(), Toast.LENGTH_LONG)
								.show();
					}	
			}else{
				// An unsuccessful result goes to the base class's shared error handling instead of
				// these toasts.
				handleCommonErrors(result);
			}
		}
	}

	/**
	 * Server errors hide the progress dialog and show the server's message as a short toast.
	 */
	@Override
	public void onInternalServerError(String message, String tag) {
		hideProgressDialog();
		showShortToast(message);
	}

	/**
	 * Parsing failures hide the dialog and show the exception text itself as a short toast.
	 */
	@Override
	public void onAPIParsingException(JSONException e, String tag) {
		hideProgressDialog();
		showShortToast(e.toString());
	}
	
	

	/**
	 * Clears the username and shows its placeholder label again, the same state setLayoutData
	 * produces for an empty username.
	 */
	public void updateEditProfileActivityUseNameText() 
	{
		mUsernameEt.setText("");
		mUsernameEt.setVisibility(View.GONE);
		tv_username_add.setVisibility(View.VISIBLE);
	}

	/**
	 * The second argument selects the field by substring. Text containing "Board" goes to the
	 * board field even if it also contains "Grade". The check is case-sensitive, so "board"
	 * matches neither and changes nothing.
	 */
	public void setBoardGradeText(final String updatedGrade,
			String updatedGradenBoardText) {

		if (updatedGradenBoardText.contains("Board")) {
			et_board_edit_textView.setText(updatedGrade);
		} else if (updatedGradenBoardText.contains("Grade")) {
			et_class_edit_textView.setText(updatedGrade);
		}

	}

	/**
	 * Hides the connect row at once and confirms the link with a toast. onResume keeps it hidden
	 * later because the Facebook id and JSON are now stored.
	 */
	@Override
	public void FacebookSuccess() {
		fb_connect.setVisibility(View.GONE);
		ProfileUtils
				.showToast(
						this,
						"Your facebook account has been connected to your quavodor account now..");
	}

	/**
	 * A null user is ignored, and fbButtonClicked then stays true. A valid user ends the connect
	 * flow and stores the Facebook id and the raw Graph JSON in the profile data. AccountManager
	 * saves that data before FacebookSuccess updates the screen.
	 */
	@Override
	public void onUserPermissionSuccess(GraphUser user) {
		if (user != null) {
			// Clearing the flag first stops further session callbacks and activity results from
			// being forwarded for this connect.
			fbButtonClicked = false;
			UserProfileData accountData = QuavodorApplication.getInstance().getUserProfileData();
			try {
				accountData.setFb_id(user.getId());
			} catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
			accountData.setFbJson(user.getInnerJSONObject().toString());
			new AccountManager().saveDataorUpdateProfileData(accountData);
			FacebookSuccess();
		}
	}

	/**
	 * Each argument is applied independently; a null leaves its field as it is, so callers can
	 * update only the board or only the class.
	 */
	public void updateEditProfileActivityBoardGradeData(String boardName,
			String className) {
		if (boardName != null) {

			et_board_edit_textView.setText(boardName);

		}

		if (className != null) {
			et_class_edit_textView.setText(className);
		}

	}

}
