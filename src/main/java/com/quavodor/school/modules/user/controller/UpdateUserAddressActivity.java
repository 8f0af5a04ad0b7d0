/*
 * Lets the user change the profile address through a chain of pickers: country, then state (shown
 * only for India), then city, and then a free-text street address that becomes editable once a
 * city is picked. Each picker is a separate activity started for a result. onActivityResult stores
 * the chosen name and id, resets the steps after it, and recomputes which controls are usable
 * through checkDropDownVisiblity. The save button's touch handler checks the labels, writes the
 * choice into the application's cached profile and sends an update through UserManager, whose
 * reply arrives in onAPIResponse or the error callbacks. On pause, the cached profile is checked
 * for a complete address and listeners are told by broadcast.
 */
package com.quavodor.school.modules.user.controller;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.modules.user.model.data.Profile;
import com.quavodor.school.modules.user.model.data.UserProfile;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import org.json.JSONException;

/**
 * Acts as the OnAPIResponseListener for the UserManager built on save, so every reply to the
 * profile update comes back through the callbacks at the bottom of this class.
 */
public class UpdateUserAddressActivity extends ProfileBaseActivity implements OnAPIResponseListener {

	private ImageView mCrossImageView;
	private TextView mUpdateUserCountry= null;
	private Button mSaveBtn;
	private TextView mUpdateUserCity;
	private TextView mUpdateUserState;
	/**
	 * Flags read by checkDropDownVisiblity. Country starts usable; the others are set from the
	 * stored profile in checkLocationText and from picker results in onActivityResult.
	 */
	private Boolean CountryDropdownVisible = true;
	private Boolean StateDropdownVisible = false;
	private Boolean CityDropdownVisible = false;
	private Boolean AddressFieldVisible = false;
	/**
	 * Starts as "" rather than null because the city click handler tests equals("") to decide
	 * whether to fall back to the profile's country name.
	 */
	private String UserSelectedCountry = "";
	private String UserSelectedState;
	private String UserSelectedCity;
	/**
	 * Ids returned by the pickers. Null means nothing was picked on this screen, and the click and
	 * save handlers then fall back to the ids in the cached profile.
	 */
	private String mUserSelectedCountryId;
	private String mUserSelectedStateId;
	private String mUserSelectedCityId;
	private EditText et_address_username_edit_textView;
	/**
	 * mUserFilledAddress holds the typed address taken at save time; the other four are a snapshot
	 * of the cached profile read in onCreate.
	 */
	private String mUserFilledAddress,UserAddress,UserCity,UserState,UserCountry;
	private TextView tv_address_text;
	AQuery aQuery =new AQuery(this);
	/**
	 * Created in every onCreate and shown just before a picker is launched; the API error
	 * callbacks dismiss it if it is still showing.
	 */
	public static Dialog dialog;
	/**
	 * Compared with JELLY_BEAN to choose between setBackgroundDrawable and setBackground when
	 * clearing the edit text's background.
	 */
	private int sdk = android.os.Build.VERSION.SDK_INT;
	private LinearLayout address_username_edit_ll;
	private ImageView Iv_address_username_edit_icon_imageView;
	/**
	 * Set by setColorTheme; the save button uses it as its normal color and a darker shade of it
	 * while pressed.
	 */
	private int themeColor;
	private LinearLayout address_username_edit_textView_parent_ll;
	/**
	 * Recomputed in onPause: true when the cached profile has a non-empty address and non-empty
	 * country, state and city ids.
	 */
	public static boolean ADD_ADDRESS_CARD_REMOVE = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		ProfileUtils.removeActivityTitle(this);
		// The content view must be set before getLayoutElementViewsById, or every findViewById
		// there returns null.
		onSetContentView(R.layout.update_your_address);
		dialog=ProfileUtils.createDialog(this);
		getLayoutElementViewsById();


		// If the application has no profile loaded, the exception is caught and the four fields
		// stay null, which the code below treats the same as empty.
		try {
			UserAddress = QuavodorApplication.getInstance().getUserProfile().getProfile().getAddress();
			UserCity =  QuavodorApplication.getInstance().getUserProfile().getProfile().getCityName();
			UserState =  QuavodorApplication.getInstance().getUserProfile().getProfile().getStateName();
			UserCountry =  QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryName();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// With no stored city, the address edit text and its icon are hidden and only the label is
		// shown, so the address cannot be edited until a city is picked.
		if(UserCity == null || UserCity.equals("")){
			et_address_username_edit_textView.setEnabled(false);
			et_address_username_edit_textView.setVisibility(View.GONE);
			tv_address_text.setEnabled(false);
			tv_address_text.setVisibility(View.VISIBLE);
			Iv_address_username_edit_icon_imageView.setEnabled(false);
			Iv_address_username_edit_icon_imageView.setVisibility(View.GONE);
		}

		// Fills the three picker labels from the snapshot and sets the visibility flags; the
		// explicit checkDropDownVisiblity call afterwards applies the same flags again.
		checkLocationText();
		checkDropDownVisiblity();
		// Shows a stored address in the disabled edit text, or the placeholder label when there is
		// none.
		checkClickEditVisiblity(tv_address_text,et_address_username_edit_textView,UserAddress,Iv_address_username_edit_icon_imageView);
		// Any non-null address, even an empty one, makes the edit icon visible here, overriding
		// the GONE set just above.
		if(UserAddress != null){
			Iv_address_username_edit_icon_imageView.setVisibility(View.VISIBLE);

		}
		getActivityOnClickListeners();
		// Must run before the next line, because setColorTheme assigns themeColor; before that it
		// is 0, a fully transparent color.
		setColorTheme();
		mSaveBtn.setBackgroundColor(themeColor);
		// The address row starts non-clickable; it becomes clickable only when
		// checkDropDownVisiblity sees AddressFieldVisible after a city pick.
		et_address_username_edit_textView.setClickable(false);
		address_username_edit_ll.setClickable(false);	
		// This parent row is looked up here rather than with the other views; setClickable skips
		// it while it is still null.
		address_username_edit_textView_parent_ll= (LinearLayout) findViewById(R.id.address_username_edit_textView_parent_ll);
		setClickable(address_username_edit_textView_parent_ll, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the screen event below is logged once per
		// resume, not once per creation.
		AppEventsLogger.activateApp(this);
		trackChangeAddressScreen();
	}

	/**
	 * Sends the "profile_update_address" event; a JSONException is printed and otherwise ignored.
	 */
	private void trackChangeAddressScreen() {
		try {
			new Utils().trackApplicationEvents("profile_update_address", false, this, null, null, null, null, null, null, null);
		} catch (JSONException e) { 
			e.printStackTrace();
		}
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		// If no user profile is cached, nothing here runs and the static flag keeps its previous
		// value.
		UserProfile usertProfile = QuavodorApplication.getInstance().getUserProfile();
		if (usertProfile != null) {
			Profile profile = usertProfile.getProfile();
			usertProfile.getParent();
		// Any null or empty address, country, state or city id keeps the flag false. A null
		// Profile makes this test false, so that case takes the else branch. The non-India save
		// stores an empty state id, so after such a save this first branch is taken.
		if (profile != null && (profile.getAddress() == null
				|| profile.getCountryId() == null
				|| profile.getStateId() == null
				|| profile.getCityId() == null
				|| profile.getAddress().isEmpty() 
				|| profile.getCountryId().isEmpty() 
				|| profile.getStateId().isEmpty()
				|| profile.getCityId().isEmpty())
				) {
			ADD_ADDRESS_CARD_REMOVE=false;
		} else {
			ADD_ADDRESS_CARD_REMOVE=true;
			sendBroadcastForCard("address");
		}
		}
	}
	
	private void sendBroadcastForCard(String removedCard){
		// Uses LocalBroadcastManager, so only receivers registered in this process for
		// "profile_update_tag" get it, with a "message" extra of "address".
		Intent intent = new Intent();
		intent.setAction("profile_update_tag");
		intent.putExtra("message", "address");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}

	/**
	 * Walks the view tree depth first, setting the same clickable state on the view and on every
	 * descendant; a null view is skipped.
	 */
	public void setClickable(View view, boolean clickable) {
	    if (view != null) {
	        view.setClickable(clickable);
	        if (view instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup)view;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                setClickable(vg.getChildAt(i), clickable);
	            }
	        }
	    }
	}

	@Override
	public void onThemeColorChange() {
		setColorTheme();
	}
	
	private void setColorTheme(){
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a color name and throws
		// IllegalArgumentException for anything else.
		String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(this);
    	themeColor = Color.parseColor(profileColorCode);
    	RelativeLayout update_your_address_header_rl = (RelativeLayout) findViewById(R.id.update_your_address_header_rl);
    	update_your_address_header_rl.setBackgroundColor(themeColor);
	}

	private void getActivityOnClickListeners() {
		mCrossImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Request codes 1, 2 and 3 stand for country, state and city, and onActivityResult
		// branches on them. Each picker requires a connection; otherwise a toast is shown and
		// nothing is launched.
		mUpdateUserCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnected(UpdateUserAddressActivity.this)) {
					dialog.show();
					Intent intent = new Intent(UpdateUserAddressActivity.this, CountryDialogActivity.class);
					intent.putExtra("addressType", "UserAddress");
					startActivityForResult(intent, 1);
				}else{
					Toast.makeText(UpdateUserAddressActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
				}
			}

		});

		mUpdateUserState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnected(UpdateUserAddressActivity.this)) {
					dialog.show();
					Intent intent = new Intent(UpdateUserAddressActivity.this, StatesDialogActivity.class);
					intent.putExtra("addressType", "UserAddress");
					// The state picker is given the country id picked on this screen, or the
					// cached profile's country id if none was picked yet.
					if(mUserSelectedCountryId != null) {
						intent.putExtra("countryId",mUserSelectedCountryId);
						
					} else {
						intent.putExtra("countryId",QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryId());
					}
					startActivityForResult(intent, 2);
				}else{
					Toast.makeText(UpdateUserAddressActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
				}
			}		
		});


		mUpdateUserCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnected(UpdateUserAddressActivity.this)) {
					dialog.show();
					Intent intent = new Intent(UpdateUserAddressActivity.this, CitiesDialogActivity.class);
					// The city picker gets the country name, country id and state id, each taken
					// from this screen's pick when there is one and from the cached profile
					// otherwise.
					if(UserSelectedCountry.equals(""))  {
					intent.putExtra("UserSelectedCountry",QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryName());
					} else {
						intent.putExtra("UserSelectedCountry",UserSelectedCountry);	
					}					
					intent.putExtra("addressType", "UserAddress");
					if(mUserSelectedCountryId != null) {
						intent.putExtra("countryId",mUserSelectedCountryId);
					} else {
						
						intent.putExtra("countryId",QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryId());
					}
					if(mUserSelectedStateId != null) {
						intent.putExtra("stateId",mUserSelectedStateId);
					} else {
		                 
						intent.putExtra("stateId",QuavodorApplication.getInstance().getUserProfile().getProfile().getStateId());
					}					
					startActivityForResult(intent, 3);
				}else{
					Toast.makeText(UpdateUserAddressActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A touch listener stands in for a click listener so the button can darken on press:
		// ACTION_DOWN applies ProfileUtils.darker(themeColor, 0.9), ACTION_UP restores the color
		// and runs the save. Other actions do nothing.
		mSaveBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent et) {
				
				if (et.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					int darkerColor = ProfileUtils.darker(themeColor, 0.9);
					mSaveBtn.setBackgroundColor(darkerColor);
				}
				else {
					if (et.getAction() == android.view.MotionEvent.ACTION_UP) {
						mSaveBtn.setBackgroundColor(themeColor);
						// Checks use the visible labels, so the placeholders "Select Country",
						// "Select State" and "Select City" mean nothing has been chosen.
						String userSelectedCountry = mUpdateUserCountry.getText().toString();
						String userSelectedState = mUpdateUserState.getText().toString();
						String userSelectedCity = mUpdateUserCity.getText().toString();
						mUserFilledAddress = et_address_username_edit_textView.getText().toString();
						// Copies the edit text into mUserFilledAddress again and disables the
						// field before any check runs, so the field is locked even when a check
						// below fails.
						performAddressSaveAction(et_address_username_edit_textView);
						// India also has to pass the state check; every other country skips it
						// because its state picker is hidden.
						if(userSelectedCountry.equals("India")) {	
							if (userSelectedCountry.equals("Select Country")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please select your country", Toast.LENGTH_SHORT).show();
							} else if(userSelectedState.equals("Select State")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please select your state", Toast.LENGTH_SHORT).show();
							} else if (userSelectedCity.equals("Select City")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please select your city", Toast.LENGTH_SHORT).show();
							} else if (mUserFilledAddress == null || mUserFilledAddress.equals("")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please save your address first", Toast.LENGTH_SHORT).show();
							} else {
								// The cached profile is updated for each id picked on this screen
								// before the request is sent, so it already shows the new values
								// while the request is pending.
								if(mUserSelectedStateId != null) {
									QuavodorApplication.getInstance().getUserProfile().getProfile().setStateId(mUserSelectedStateId);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setStateName(UserSelectedState);
								}
								if(mUserSelectedCityId != null ) {
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCityId(mUserSelectedCityId);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCityName(UserSelectedCity);
								}							
								// The country is written only when all three ids were picked on
								// this screen, for example right after a new country, state and
								// city.
								if (mUserSelectedCityId != null && mUserSelectedStateId != null && mUserSelectedCountryId != null) {
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCountryId(mUserSelectedCountryId);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCountryName(UserSelectedCountry);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setStateId(mUserSelectedStateId);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setStateName(UserSelectedState);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCityId(mUserSelectedCityId);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCityName(UserSelectedCity);
								}
								// Ids not picked on this screen are filled from the cached
								// profile, so the request always sends all four address fields.
								if(mUserFilledAddress != null) {
									showProgressDialog(UpdateUserAddressActivity.this);
									if (mUserSelectedCountryId == null) {
										mUserSelectedCountryId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryId();
									}
									if (mUserSelectedStateId == null) {
										mUserSelectedStateId = QuavodorApplication.getInstance().getUserProfile().getProfile().getStateId();
									}
									if (mUserSelectedCityId == null) {
										mUserSelectedCityId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCityId();
									}
									
									// Stays disabled until one of the response callbacks enables
									// it again, which stops a second request from being sent while
									// one is pending.
									mSaveBtn.setEnabled(false);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setAddress(mUserFilledAddress);
									// The parser and the request both carry the same four form
									// keys and values; the "USER_UPDATE_PROFILE_TAG" tag is what
									// onAPIResponse checks before handling the reply.
									final UserManager userManager = new UserManager(new UserParser(
											UpdateUserAddressActivity.this,
											"data[profile][address]",
											mUserFilledAddress,
											"data[profile][city_id]",
											mUserSelectedCityId,
											"data[profile][state_id]",
											mUserSelectedStateId,
											"data[profile][country_id]", mUserSelectedCountryId),UpdateUserAddressActivity.this);

									userManager.UpadateProfile(
											"USER_UPDATE_PROFILE_TAG",
											"data[profile][address]",
											mUserFilledAddress,
											"data[profile][city_id]",
											mUserSelectedCityId,
											"data[profile][state_id]",
											mUserSelectedStateId,
											"data[profile][country_id]",
											mUserSelectedCountryId);
								}
							}
						} else {																	
							// Outside India only the country, the city and a non-empty address are
							// required.
							if (userSelectedCountry.equals("Select Country")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please select your country", Toast.LENGTH_SHORT).show();
							} else if (userSelectedCity.equals("Select City")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please select your city", Toast.LENGTH_SHORT).show();
							} else if (mUserFilledAddress == null || mUserFilledAddress.equals("")) {
								Toast.makeText(UpdateUserAddressActivity.this, "Please save your address first", Toast.LENGTH_SHORT).show();
							} else {
								if(mUserSelectedCityId != null ) {
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCityId(mUserSelectedCityId);
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCityName(UserSelectedCity);
								}							
								// Outside India the state is stored as an empty id with the name
								// "Others", next to the picked country and city.
								if (mUserSelectedCityId != null  && mUserSelectedCountryId != null) {
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCountryId(mUserSelectedCountryId);//country Id												
									QuavodorApplication.getInstance().getUserProfile().getProfile().setCountryName(UserSelectedCountry);//country Name															
									QuavodorApplication.getInstance().getUserProfile().getProfile().setStateId("");//state Id												
									QuavodorApplication.getInstance().getUserProfile().getProfile().setStateName("Others");//state Name
									
									QuavodorApplication.getInstance().getUserProfile()
											.getProfile().setCityId(mUserSelectedCityId);//city Id
									QuavodorApplication.getInstance().getUserProfile()
									.getProfile().setCityName(UserSelectedCity);//city name
									if (mUserSelectedCountryId == null) {
										mUserSelectedCountryId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryId();
										mUserSelectedStateId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCityId();
										mUserSelectedCityId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCityId();
									}
								}
								if(mUserFilledAddress != "") {
									mSaveBtn.setEnabled(false);
									// Ids not picked on this screen come from the cached profile,
									// then the same request as in the India branch is built and
									// sent.
									if (mUserSelectedCountryId == null) {
										mUserSelectedCountryId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCountryId();
									}
									if (mUserSelectedStateId == null) {
										mUserSelectedStateId = QuavodorApplication.getInstance().getUserProfile().getProfile().getStateId();
									}
									if (mUserSelectedCityId == null) {
										mUserSelectedCityId = QuavodorApplication.getInstance().getUserProfile().getProfile().getCityId();
									}
									// Both branches write the address into the cached profile
									// before the request is sent.
									QuavodorApplication.getInstance().getUserProfile().getProfile().setAddress(mUserFilledAddress);
									final UserManager userManager = new UserManager(new UserParser(
											UpdateUserAddressActivity.this,
											"data[profile][address]",
											mUserFilledAddress,
											"data[profile][city_id]",
											mUserSelectedCityId,
											"data[profile][state_id]",
											mUserSelectedStateId,
											"data[profile][country_id]", mUserSelectedCountryId),UpdateUserAddressActivity.this);
									userManager.UpadateProfile(
											"USER_UPDATE_PROFILE_TAG",
											"data[profile][address]",
											mUserFilledAddress,
											"data[profile][city_id]",
											mUserSelectedCityId,
											"data[profile][state_id]",
											mUserSelectedStateId,
											"data[profile][country_id]",
											mUserSelectedCountryId);	
								}
							}																	
						}						
					}
				}
				// Returning true consumes every touch event, so the button's own click and
				// pressed-state handling never run.
				return true;
			}
		});
	}

	/**
	 * Only valid after onSetContentView; the parent address row is looked up separately in
	 * onCreate.
	 */
	private void getLayoutElementViewsById() {
		mCrossImageView = (ImageView) findViewById(R.id.image_view);
		mUpdateUserCountry = (TextView) findViewById(R.id.s_profileupdate_country);
		mUpdateUserState = (TextView) findViewById(R.id.s_profileupdate_state);
		mUpdateUserCity = (TextView) findViewById(R.id.s_profileupdate_city);
		tv_address_text= (TextView) findViewById(R.id.address_text);
		et_address_username_edit_textView = (EditText) findViewById(R.id.address_username_edit_textView);
		address_username_edit_ll = (LinearLayout) findViewById(R.id.address_username_edit_ll);
		Iv_address_username_edit_icon_imageView = (ImageView) findViewById(R.id.address_username_edit_icon_imageView);
		mSaveBtn = (Button) findViewById(R.id.btn_save);
	}

	/**
	 * Example: a profile with country "France", no state and city "Paris" gives the label France,
	 * a hidden state picker showing "Select State", and an enabled city picker showing Paris. Any
	 * stored state also enables the city picker. The null check guards only the country block.
	 */
	private void checkLocationText() {

		if (mUpdateUserCountry != null)
			if (!TextUtils.isEmpty(UserCountry)) {
				mUpdateUserCountry.setText(UserCountry);

				if(UserCountry.equalsIgnoreCase("India")) {
				StateDropdownVisible = true;
				}
				else {
					StateDropdownVisible = false;
					CityDropdownVisible = true;
				}
			} else
				mUpdateUserCountry.setText("Select Country");
		if (!TextUtils.isEmpty(UserState)) {
			mUpdateUserState.setText(UserState);
			CityDropdownVisible = true;
		} else
			mUpdateUserState.setText("Select State");
		if (!TextUtils.isEmpty(UserCity))
			mUpdateUserCity.setText(UserCity);
		else
			mUpdateUserCity.setText("Select City");
		checkDropDownVisiblity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A picker that finishes without returning data gives a null intent, and nothing changes;
		// resultCode is not examined.
		if (intent != null) {
			if (requestCode == 1) {
				UserSelectedCountry = intent.getExtras().getString("CountrySelection");
				mUserSelectedCountryId  = intent.getExtras().getString("countryIdSelected");

				// An empty id or id "1" shows the state picker, but the country-name test just
				// below overwrites both flags, so the name decides.
				if (!TextUtils.isEmpty(mUserSelectedCountryId) && !mUserSelectedCountryId.equalsIgnoreCase("1"))  {					
					StateDropdownVisible = false;
				}

				else {					
					StateDropdownVisible = true;
				}
				mUpdateUserCountry.setText(UserSelectedCountry);
				if(UserSelectedCountry.equalsIgnoreCase("India")) {				
					StateDropdownVisible = true;
					CityDropdownVisible = false;
				}
				else {
					StateDropdownVisible = false;
					CityDropdownVisible = true;
				}
				// A new country invalidates the earlier state, city and address, so their labels
				// go back to the placeholders and the address is cleared and hidden.
				mUpdateUserState.setText("Select State");
				mUpdateUserCity.setText("Select City");	
				UserSelectedState = "Select State";
				UserSelectedCity = "Select City";
				// State and city are disabled first, then checkDropDownVisiblity enables whichever
				// flags are set. For India the state picker is enabled and the city picker stays
				// disabled until a state is picked.
				mUpdateUserState.setEnabled(false);
				mUpdateUserCity.setEnabled(false);
				et_address_username_edit_textView.setEnabled(false);
				et_address_username_edit_textView.setClickable(false);
				et_address_username_edit_textView.setText(""); 
				et_address_username_edit_textView.setVisibility(View.GONE);
				Iv_address_username_edit_icon_imageView.setVisibility(View.GONE);
				tv_address_text.setEnabled(false);
				tv_address_text.setVisibility(View.VISIBLE);
				setClickable(address_username_edit_textView_parent_ll, false);
				address_username_edit_ll.setClickable(false);			
				et_address_username_edit_textView.setEnabled(false);
				et_address_username_edit_textView.setClickable(false);
				address_username_edit_ll.setClickable(false);
				tv_address_text.setEnabled(false);
				Iv_address_username_edit_icon_imageView.setEnabled(false);
				AddressFieldVisible = false;
				checkDropDownVisiblity();
				// Clearing these makes a later save use the cached profile's state and city ids
				// unless new ones are picked.
				mUserSelectedCityId = null;
				mUserSelectedStateId = null;
				UserSelectedCity = null;
				UserSelectedState = null;


			} else if (requestCode == 2) {
				// A new state resets only the city and the address. The city picker is then
				// enabled, and the address stays locked until a city is picked.
				UserSelectedState = intent.getExtras().getString("StateSelection");
				mUserSelectedStateId = intent.getExtras().getString("stateIdSelected");
				mUpdateUserState.setText(UserSelectedState);
				mUpdateUserCity.setText("Select City");
				mUpdateUserCity.setEnabled(false);
				et_address_username_edit_textView.setEnabled(false);
				et_address_username_edit_textView.setVisibility(View.GONE);
				Iv_address_username_edit_icon_imageView.setVisibility(View.GONE);
				et_address_username_edit_textView.setText("");
				tv_address_text.setEnabled(false);
				tv_address_text.setVisibility(View.VISIBLE);
				AddressFieldVisible = false;
				CityDropdownVisible = true;
				checkDropDownVisiblity();
				mUserSelectedCityId = null;
				UserSelectedCity = null;

			} else if (requestCode == 3) {
				UserSelectedCity = intent.getExtras().getString("CitySelection");
				mUserSelectedCityId =intent.getExtras().getString("cityIdSelected");
				mUpdateUserCity.setText(UserSelectedCity);
				// Picking a city unlocks the address row through checkDropDownVisiblity.
				AddressFieldVisible = true;
				checkDropDownVisiblity();
			}
		}
	}

	/**
	 * Turns controls on but never disables them; callers disable state, city or address controls
	 * before calling when a step is reset. The state picker is the one control hidden, set to GONE
	 * when its flag is false.
	 */
	private void checkDropDownVisiblity() {
		if (CountryDropdownVisible)
			mUpdateUserCountry.setEnabled(true);
		if (StateDropdownVisible) {
			mUpdateUserState.setEnabled(true);
			mUpdateUserState.setVisibility(View.VISIBLE);
		}
		else
			mUpdateUserState.setVisibility(View.GONE);
		if (CityDropdownVisible)
			mUpdateUserCity.setEnabled(true);
		if (AddressFieldVisible) {		
			setClickable(address_username_edit_textView_parent_ll, true);
			address_username_edit_ll.setClickable(true);			
			tv_address_text.setEnabled(true);
			tv_address_text.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the layout space while the label stays in view until a tap on the
			// row or label opens the editor.
			Iv_address_username_edit_icon_imageView.setVisibility(View.INVISIBLE);
			et_address_username_edit_textView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Swaps the label for the edit text, focuses it and puts the cursor after the existing text.
	 * On Done or Enter the field is disabled, and non-empty text also loses the focused
	 * background. Returning false lets default editor handling go on. Setting this listener
	 * replaces any listener installed earlier on the same field.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setEditTextVisible(TextView addTextView
			,final EditText customizedEditView) {

		addTextView.setVisibility(View.GONE);
		customizedEditView.setVisibility(View.VISIBLE);

		customizedEditView.setEnabled(true);
		customizedEditView.setFocusable(true);
		customizedEditView.setFocusableInTouchMode(true);
		customizedEditView.requestFocus();
		customizedEditView.setBackgroundResource(R.drawable.textfield_focused_holo_dark);
		customizedEditView.setSelection(customizedEditView.getText().length());

		customizedEditView.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					customizedEditView.setEnabled(false);					
					if (v.getText().toString().equals("") ) {
						ProfileUtils.showToast(UpdateUserAddressActivity.this, "Please fill some text in above field before updating your information..");

					} else {
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							customizedEditView.setBackgroundDrawable(null);
						}
						else {
							customizedEditView.setBackground(null);
						}	 

						
					}
				}
				return false;
			}

		});

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)

	private void checkClickEditVisiblity(TextView addElementTextViewId, 
			EditText elementEditViewId,
			String dataVariable,
			ImageView editIconView) {
		// A non-empty value is shown in a disabled edit text with the edit icon and no background;
		// otherwise the placeholder label is shown and the edit text and icon are hidden.
		if (dataVariable != null && !dataVariable.isEmpty() ) {

			elementEditViewId.setVisibility(View.VISIBLE);
			elementEditViewId.setText(dataVariable);
			elementEditViewId.setEnabled(false);
			elementEditViewId.setClickable(true);
			addElementTextViewId.setVisibility(View.GONE);
			editIconView.setVisibility(View.VISIBLE);
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				elementEditViewId.setBackgroundDrawable(null);
			}
			else {
				elementEditViewId.setBackground(null);
			}

		} else {
			addElementTextViewId.setVisibility(View.VISIBLE);
			elementEditViewId.setVisibility(View.GONE);
			editIconView.setVisibility(View.GONE);
		}

	}


	public void onClickEditIcon(View v) {

		// The parent row, the label and the edit icon all open the editor. A tap on the edit text
		// itself installs a listener that checks the input when an editor action arrives.
		switch (v.getId())
		{
		case R.id.address_username_edit_textView_parent_ll:
			setEditTextVisible(tv_address_text,  
					et_address_username_edit_textView);
			break;

		case R.id.address_text:
			setEditTextVisible(tv_address_text,  
					et_address_username_edit_textView);
			break;	

		case R.id.address_username_edit_textView	:
			et_address_username_edit_textView.setFocusable(true);
			et_address_username_edit_textView.setOnEditorActionListener(new EditText.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						String str = v.getText().toString();
						// Blank or whitespace-only input, such as "   " (trimmed length 0), keeps
						// focus in the field and shows a toast instead of storing anything.
						if (str.equals("") || str.trim().length() == 0) {
						ProfileUtils.showToast(UpdateUserAddressActivity.this, "Please fill some text in above field before updating your information..");
						et_address_username_edit_textView.requestFocus();
						et_address_username_edit_textView.setFocusable(true);
						et_address_username_edit_textView.setFocusableInTouchMode(true);
						AddressFieldVisible = true;
						checkDropDownVisiblity();
						} else {
							if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								// Only Done or Enter stores the text; other editor actions with
								// valid text do nothing.
								performAddressSaveAction(v);
							} 			
						}					
					return false;
				}

			});
			break;

		case R.id.address_username_edit_icon_imageView:
			setEditTextVisible(tv_address_text,  
					et_address_username_edit_textView);
			break;


		}

	}

	/**
	 * Stores the given view's text in mUserFilledAddress and locks the field with the icon shown;
	 * nothing is sent from here, since the request is made only by the save button.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void performAddressSaveAction(TextView v) {
		Iv_address_username_edit_icon_imageView.setVisibility(View.VISIBLE);
		et_address_username_edit_textView.setEnabled(false);	

		mUserFilledAddress = v.getText().toString();	
		Iv_address_username_edit_icon_imageView.setVisibility(View.VISIBLE);
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {                                     
			et_address_username_edit_textView.setBackgroundDrawable(null);
		}
		else {
			et_address_username_edit_textView.setBackground(null);
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAPIResponse(AppData appData,String requestTag) {
		// The progress dialog is hidden and the save button enabled again before the response is
		// examined, so a null response leaves the screen usable.
		hideProgressDialog();
		hideProgressDialog();
		mSaveBtn.setEnabled(true);
		if (appData == null) {
			return;
		} else if (appData.isSucceeded()) {
			// Sends the card broadcast with type 4, then copies the mobile-verified flag from the
			// returned profile into the cached one and persists it. Any exception in that step,
			// such as data that is not a UserProfile, is printed and the status checks still run.
			if (requestTag.equals("USER_UPDATE_PROFILE_TAG")) {
			 OnSucessfullyVerified(4);
			UserProfile userProfile = QuavodorApplication.getInstance().getUserProfile(); 			
			try{
				UserProfile userProfile1 = (UserProfile) appData.getData();
				userProfile.getProfile().setIsMobileVerified(userProfile1.getProfile().getIsMobileVerified());
				SharedPrefUtils.writeProfileObject(userProfile, this);
               }catch(Exception e){
            	  e.printStackTrace();
               }
				// The screen finishes with a success toast when either the cached profile's update
				// status or the response data matches the success string; a "failed" response
				// shows the server's error message.
				if (userProfile.getUpdateStatus().equals("succcess")) {
					Toast.makeText(this, "Profile updated successfully",Toast.LENGTH_LONG).show();
					finish();
				}
				else if(appData.getData().equals("failed")){
					Toast.makeText(this, appData.getErrorMessage(),Toast.LENGTH_LONG).show();
					finish();
				}
				if (appData.getData().equals("succcess")) {
					Toast.makeText(this, "Profile updated successfully",Toast.LENGTH_LONG).show();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					finish();
				}

				else if(appData.getData().equals("failed")){
					Toast.makeText(this, appData.getErrorMessage(),Toast.LENGTH_LONG).show();
				}
			}
		

		}else {
			// Responses that did not succeed go to handleCommonErrors from the base class.
			handleCommonErrors(appData);
		} 
	}
	
	/**
	 * Unlike sendBroadcastForCard, this uses a system-wide broadcast with action
	 * com.quavodor.school.CARD_ACTIONS, a systemCard flag and the given card type.
	 */
	public void OnSucessfullyVerified(int cardType) {

		// Called with card type 4 from onAPIResponse after a successful profile update.
		Intent intent = new Intent("com.quavodor.school.CARD_ACTIONS");

		intent.putExtra("systemCard", true);
		intent.putExtra("cardType", cardType);
		sendBroadcast(intent); 

	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		// Restores the save button and shows the server message, leaving the screen open so the
		// user can try again.
		mSaveBtn.setEnabled(true);
		hideProgressDialog();
		showShortToast(message);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	} 

	@Override
	public void onAPIParsingException(JSONException jsonexception,
			String requestTag) {
		// The toast shows the exception's own text; as with a server error, the screen stays open
		// with the button enabled.
		mSaveBtn.setEnabled(true);
		hideProgressDialog();
		showShortToast(jsonexception.toString()); 
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	} 

}
