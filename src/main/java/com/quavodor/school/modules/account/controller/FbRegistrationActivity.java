/*
 * Collects a board, class, mobile number and, for users located in India, a pin code from a user
 * who arrives with Facebook profile data, then sends a Facebook registration request. onCreate
 * builds the screen, fills the board chips from a list loaded through CommonUtils, and asks the
 * server for the current country to preset the dial code. Picking a board rebuilds the class
 * chips, and the register button or the keyboard done action runs validateFields. For India the
 * pin code is first checked by a server request whose success calls register; otherwise register
 * is called directly. onAPIResponse routes each result by its request tag: an account with grade
 * id 6 or more is stored and the post-auth screen opens, while a lower grade clears the Facebook
 * session and the shared preferences.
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.flexbox.FlexboxLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.BoardRegistration;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.data.CountryDetails;
import com.quavodor.school.modules.account.model.data.FB_Connect;
import com.quavodor.school.modules.account.model.data.GradeRegistration;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.user.util.CircularImageViewUser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.school.utils.ValidateUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FbRegistrationActivity extends BaseActivity implements OnAPIResponseListener
{
	private final static String TAG = "REGISTERATION-POST-FB";
	private CircularImageViewUser mUserFbProfilePicIv = null;
	private TextView mFbUserNameTv = null;
	private TextView mBoardTv = null;
	private TextView mClassTv = null;
	private EditText mMobileNoEt = null;
	private TextView mLoginHereTv = null;
	private RelativeLayout mLoginHereRl = null;
	private Button mFbRegisterbtn = null;
	private FlexboxLayout mBoardFlexboxLayout = null;
	private FlexboxLayout mClassFlexboxLayout = null;
	private View mBgTvClass = null;
	private Bitmap bm = null;
	private URL url = null;
	private String imageuri = null;
	private GraphUser user = null;
	private List<BoardRegistration> boardList = null;
	private List<String> boardNameList = null;
	private List<String> classNameList = null;
	private int selectBoardPosition;
	private FB_Connect fb_data = null;
	private UserProfileData userProfileData = null;
	private AccountManager accountManager = null;
	/**
	 * Kept in step with the open or closed state stored as the class view's tag; the click
	 * handlers compare that tag with "closed", so only "open" and "closed" are ever stored.
	 */
	private String CLASS_TV_TAG = "closed";
	private String BOARD_TV_TAG = "closed";
	/**
	 * Index into boardList of the chosen board chip, -1 until a chip is tapped; register uses it
	 * to read the board id and that board's grade list.
	 */
	private int clickedBoardTvPos = -1;
	/**
	 * Index into the chosen board's grade list. It is reset to -1 whenever the class chips are
	 * rebuilt, and validateFields stops while it is negative, so a class picked under an earlier
	 * board is never submitted.
	 */
	private int clickedClassTvPos = -1;
	private Dialog registerLoaderWaitDialog;
	private EditText mPinCodeEt;
	/**
	 * Guards unregisterReceivers so unregisterReceiver is called at most once per registration.
	 */
	private boolean bReceiversRegistered = false;
	private BroadcastReceiver broadcastReceiver = null;
	private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();

	/**
	 * Reset to false in onStart, so the first edit of the mobile number after each start sends
	 * exactly one analytics event.
	 */
	private boolean mobilechange;

	/**
	 * Set only by the current-country response and decides whether validateFields asks the server
	 * to check the pin code. It starts false, so if that request fails, registration skips the pin
	 * code check.
	 */
	private boolean isCurrentCountryIndia = false;
	/**
	 * Its dial code is sent with the registration and prefixed to finalMobile; it starts as India
	 * and is replaced by the server's country match or by the picker's result.
	 */
	private CountryDetails selectedCountry = new CountryDetails("India","+91","IN");
	private TextView tv_country_code;
	/**
	 * Request code for the country picker, matched again in onActivityResult.
	 */
	private final int PICK_COUNTRY = 2585;
	/**
	 * Dial code followed by the trimmed mobile number, for example "+91" and "12345" give
	 * "+9112345"; built in register and handed to OtpListenerService after a successful
	 * registration.
	 */
	String finalMobile = "";

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		setColorForStatusBar(getResources().getColor(R.color.black));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_registration);
		// The receiver is registered first, so a close broadcast can end this screen even while it
		// is still being set up.
		registerReceivers();
		// The extras must carry a FB_Connect under "fb_data"; setUserName, the login link and
		// register all read this object.
		fb_data = (FB_Connect)getIntent().getExtras().getSerializable("fb_data");
		// initializeUi must run before the calls that follow, because they use the views it looks
		// up.
		initializeUi();
		setUpBoardGradeData();
		setUpSignUpOnClickListener();
		setUserName();
		initCountry();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Logs 'app deactivate' App Event.
		AppEventsLogger.deactivateApp(this);
	}


	private void initCountry(){
		// A separate listener is used so the country response stays apart from this activity's own
		// onAPIResponse routing.
		new AccountManager(new UserApiParser(), new OnAPIResponseListener() {
			@Override
			public void onAPIResponse(AppData data, String requestTag) {
				if(data!=null && data.isSucceeded()){
					CountryData countryData = (CountryData) data;
					String countryCode = countryData.getCountryCode();
					// Only a two-letter code is matched; the scan compares it case-insensitively
					// with each entry and keeps the first match, so without a match the previous
					// selectedCountry stays.
					if(!TextUtils.isEmpty(countryCode) && countryCode.length()==2){
						List<CountryDetails>  isdCountryCodes = Utils.getCountryDetails(FbRegistrationActivity.this);
						for (int i=0; i<isdCountryCodes.size();i++){
							CountryDetails isdCountryCode = isdCountryCodes.get(i);
							if (countryCode.equalsIgnoreCase(isdCountryCode.getCountryCode())){
								selectedCountry = isdCountryCode;
								break;
							}
						}
						// A code of "in" in any letter case turns on the pin code check in
						// validateFields.
						if(countryCode.equalsIgnoreCase("in")){
							isCurrentCountryIndia = true;
						}
						else
						{
							isCurrentCountryIndia = false;
						}
					}
				// Runs for every succeeded response, even when the code was not two letters; in
				// that case it shows the dial code of the country already selected.
				fillCountry(selectedCountry);
				}
			}

			// Server and parsing failures change nothing, so the default India selection and a
			// false isCurrentCountryIndia stay in place.
			@Override
			public void onInternalServerError(String errorMessage, String requestTag) {

			}

			@Override
			public void onAPIParsingException(JSONException ex, String requestTag) {

			}
		}).getCurrentCountryDetail("current_country_detail");
	}

	public void onIsdClick(View view){
		// The chosen country comes back through onActivityResult under the PICK_COUNTRY code.
		this.openActivityForResult(PickCountryActivity.class, null, PICK_COUNTRY);

	}
	private void fillCountry(CountryDetails c){
		tv_country_code.setText(c.getCountryDialCode());
	}

	@Override
	public boolean onKeyDown (int keyCode , KeyEvent event)
	{
		switch ((keyCode)) {
		// The back key logs an analytics event and finishes this screen; the key event is still
		// passed on to super afterwards.
		case KeyEvent.KEYCODE_BACK:
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Registration_Screen", 
					"Android_Back_Button", "Android_Back_Button"), this);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void registerReceivers() {

		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action finishes this screen, whatever its extras.
		intentFilter.addAction("com.meritnaton.ACTION_CLOSE_INIT_SCREENS");
		bReceiversRegistered = true;

		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}

		};
		registerReceiver(broadcastReceiver, intentFilter);

	}
	private void unregisterReceivers() {

		// Unregisters only when both the flag is set and the receiver exists, then clears both, so
		// a second call does nothing.
		if (bReceiversRegistered) {
			if (null != broadcastReceiver) {
				unregisterReceiver(broadcastReceiver);
				bReceiversRegistered = false;
				broadcastReceiver = null;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case PICK_COUNTRY:
				// Only an OK result replaces the selection; a cancelled picker keeps the country
				// and dial code shown before.
				if(resultCode == RESULT_OK){
					selectedCountry = (CountryDetails) data.getSerializableExtra("selected_country");
					fillCountry(selectedCountry);
				}
				break;

		}
	}
	@Override
	protected void onStart() {

		mobilechange = false;
		AnalyticsHelper.registerGA(this, "Partial_Registration_Screen");
		super.onStart();
	}


	@Override
	protected void onStop() {
		// Unregisters analytics tracking before super.onStop, mirroring the registration done in
		// onStart.
		AnalyticsHelper.UnregisterGA(this);

		super.onStop();
	}
	@Override
	protected void onDestroy ()
	{
		// The broadcast receiver is removed here, before super.onDestroy, so it cannot finish an
		// activity that is already being destroyed.
		unregisterReceivers();
		System.gc();
		super.onDestroy();
	}
	private void hideKeyBoard (View view)
	{
		// Walks the view tree recursively and gives every view that is not an EditText a touch
		// listener that hides the keyboard; returning false lets the touch still reach the view's
		// own handling.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch (View v, MotionEvent event)
				{
					CommonUtils.hideSoftKeyboard(FbRegistrationActivity.this);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				View innerView = ((ViewGroup)view).getChildAt(i);
				hideKeyBoard(innerView);
			}
		}
	}
	/**
	 * set listeners on button and textviews(Login here)
	 */
	private void setUpSignUpOnClickListener ()
	{
		mFbRegisterbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v)
			{
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Registration_Screen", 
						"Register_Now", "Click"), 
						FbRegistrationActivity.this);
				// The button only starts validation; the request itself is sent from
				// validateFields or from the pin code response.
				validateFields();
			}
		});

		// The text and its surrounding layout share one listener, which switches on the view id.
		mLoginHereTv.setOnClickListener(loginListener);

		mLoginHereRl.setOnClickListener(loginListener);

		mUserFbProfilePicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v)
			{
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Registration_Screen", 
						"Profile_Picture", "Click"), 
						FbRegistrationActivity.this);
			}
		});
	}
	/**
	 * listener for login here listener
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick (View v)
		{
			switch (v.getId()) {
			case R.id.rlLoginHereTxt:
			case R.id.tvLoginHereTxt:
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Registration_Screen", 
						"Login_Here", "Login_Here"), 
						FbRegistrationActivity.this);
				// fb_data is put both inside a bundle and as a direct extra under the same key
				// "fb_data"; the login screen then opens and this one finishes.
				Intent intent = new Intent(FbRegistrationActivity.this, FbconnectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("fb_data", fb_data);
				intent.putExtra("fb_data", fb_data);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}

		}
	};
	/*
	 * set up the board options and their click listeners
	 */
	private void setUpBoardGradeData ()
	{
		selectBoardPosition = 1;
		int boardInc = 1;
		boardNameList = new ArrayList<String>();
		// The list is also stored on the application object, so the chip handler below and
		// onAPIResponse can read it back later.
		boardList = CommonUtils.getBoardListFromAssetsForRegistration(getApplicationContext());
		QuavodorApplication.getInstance().setBoardGradeRegistrationList(boardList);
		for (BoardRegistration board : boardList) {
			boardInc++;
			boardNameList.add(board.getBoardName());
		}
		mBoardTv.setOnClickListener(boardTvClickListener);
		for (int boardListIndex=0; boardListIndex<boardNameList.size(); boardListIndex++) {
			final TextView textView =  prepareTVForClassBoardValue();
			textView.setText(boardNameList.get(boardListIndex));
			// Each chip's tag is its position, and chips are added in boardList order, so the tag
			// indexes boardList directly.
			textView.setTag(boardListIndex);
			mBoardFlexboxLayout.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v)
				{
					clickedBoardTvPos=(Integer)textView.getTag();
					mBoardTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
					mBoardFlexboxLayout.setVisibility(View.GONE);
					mBoardTv.setText(textView.getText());
					// Falls back to the copy on the application object when the field has been
					// emptied.
					if (null == boardList || boardList.isEmpty()) {
						boardList = QuavodorApplication.getInstance().getBoardGradeRegistrationList();
					}
					// Chip tags start at 0; a tapped board rebuilds the class chips from that
					// board's grade list.
					if (clickedBoardTvPos >= 0) {
						AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", 
								"Email_Registration", "Board"), 
								FbRegistrationActivity.this);
						BoardRegistration selectedBoard = boardList.get(clickedBoardTvPos);
						updateClassList(selectedBoard.getGradeRegistrationList());
					} else {
						mClassTv.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	private TextView  prepareTVForClassBoardValue () {
		TextView classBoardValueTv = new TextView(FbRegistrationActivity.this);
		FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
				FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
		// getDimension returns pixels, which is why the text size below is also set in pixel
		// units.
		int margin = (int) getResources().getDimension(R.dimen.flexbox_childviews_margin);
		layoutParams.setMargins(margin, margin, margin, margin);
		classBoardValueTv.setLayoutParams(layoutParams);
		classBoardValueTv.setBackgroundResource(R.drawable.board_class_value_bg);
		classBoardValueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.class_board_value_text_size));
		classBoardValueTv.setTextColor(getResources().getColor(R.color.black));
		return classBoardValueTv;
	}
	/**
	 * initialize ui members
	 */
	private void initializeUi ()
	{
		tv_country_code = (TextView) findViewById(R.id.tv_isdCode);
		mUserFbProfilePicIv = (CircularImageViewUser)findViewById(R.id.ivUserCircularImage);
		mFbUserNameTv = (TextView)findViewById(R.id.tvUserFbName);
		mBoardTv = (TextView)findViewById(R.id.tvBoards);
		// Both dropdown tags start as "closed", so the first tap on each view opens its chip list.
		mBoardTv.setTag(BOARD_TV_TAG);
		mBoardFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexBoxLayoutBoards);
		mClassTv = (TextView)findViewById(R.id.tvClass);
		mBgTvClass = findViewById(R.id.bgTvClass);
		// The class selector stays hidden until updateClassList shows it after a board is picked.
		mClassTv.setVisibility(View.GONE);
		mBgTvClass.setVisibility(View.GONE);
		mClassTv.setTag(CLASS_TV_TAG);
		mClassFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexBoxLayoutClasses);
		mMobileNoEt = (EditText)findViewById(R.id.etMobileNo);
		mPinCodeEt = (EditText) findViewById(R.id.etPinCode);
		mLoginHereTv = (TextView)findViewById(R.id.tvLoginHereTxt);
		mLoginHereRl = (RelativeLayout) findViewById(R.id.rlLoginHereTxt);
		setUnderLineOnLoginText();
		mFbRegisterbtn = (Button)findViewById(R.id.buttonFbRegister);
		setOnEditorListener();

		mMobileNoEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(mobilechange == false){
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Post_fb_Registration_Screen", 
							"Email_Registration", "Mobile_No"), 
							FbRegistrationActivity.this);
					mobilechange = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * set underline on login here text
	 */
	private void setUnderLineOnLoginText ()
	{
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.login_here_txt));
		// The underline span covers the whole string, from index 0 to its length.
		spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
		mLoginHereTv.setText(spannableString);
	}
	/**
	 * listener for board
	 */
	private View.OnClickListener boardTvClickListener = new View.OnClickListener() {

		@Override
		public void onClick (View v)
		{
			CommonUtils.hideSoftKeyboard(FbRegistrationActivity.this);
			// Toggles between showing and hiding the board chips, switching the arrow drawable and
			// the stored tag together.
			if (((String)mBoardTv.getTag()).equals("closed")) {
				mBoardFlexboxLayout.setVisibility(View.VISIBLE);
				mBoardTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_arrow_login_reg), null);
				BOARD_TV_TAG = "open";
				mBoardTv.setTag(BOARD_TV_TAG);
			} else {
				mBoardFlexboxLayout.setVisibility(View.GONE);
				mBoardTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
				BOARD_TV_TAG = "closed";
				mBoardTv.setTag(BOARD_TV_TAG);
			}
		}
	};
	/**
	 * set the fb name and profile picture
	 */
	private void setUserName ()
	{
		// The picture is loaded through Utils.fetchImageFromNetwork from the image URL in fb_data.
		Utils.fetchImageFromNetwork(fb_data.getImageUrl(), mUserFbProfilePicIv);
		mFbUserNameTv.setText(fb_data.getName());
	}
	/**
	 * set on editor action listener to mobileno and pincode edittext & click on done on keyboard
	 */
	private void setOnEditorListener ()
	{
		mPinCodeEt.setOnEditorActionListener(editorActionListener);
		mMobileNoEt.setOnEditorActionListener(editorActionListener);
	}
	/**
	 * set on editor action listener for soft keyboard (done)
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
		{
			// Runs validation on the done action, or on an Enter key event reported with IME_NULL.
			// The keyboard is hidden for every action, and returning false leaves the default
			// editor handling in place.
			if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				validateFields();
			}
			CommonUtils.hideSoftKeyboard(FbRegistrationActivity.this);
			return false;
		}
	};
	/**
	 * rebuild the class options for the selected board
	 * @param gradeList
	 */
	private void updateClassList (List<GradeRegistration> gradeList)
	{
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the class view's window token before the class chips change.
		imm.hideSoftInputFromWindow(mClassTv.getWindowToken(), 0);
		classNameList = new ArrayList<String>();
		// Clearing the index and the text here keeps a class chosen under another board from
		// passing validation.
		clickedClassTvPos = -1;
		mClassTv.setText("");
		for (GradeRegistration grade: gradeList) {
			classNameList.add(grade.getGradeName());
		}
		mClassTv.setVisibility(View.VISIBLE);
		mBgTvClass.setVisibility(View.VISIBLE);
		// Remove all previous views
		mClassFlexboxLayout.removeAllViews();
		for (int classNameIndex=0; classNameIndex<classNameList.size(); classNameIndex++) {
			final TextView textView =  prepareTVForClassBoardValue();
			// A grade named "8" shows as "Class 8"; the chip's tag is its position in the grade
			// list of the chosen board.
			textView.setText("Class " + classNameList.get(classNameIndex));
			textView.setTag(classNameIndex);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick (View v)
				{
					clickedClassTvPos = (Integer)textView.getTag();
					mClassTv.setText(textView.getText());
					mClassFlexboxLayout.setVisibility(View.GONE);
					mClassTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", 
							"Email_Registration", "Class"), 
							FbRegistrationActivity.this);
				}
			});
			mClassFlexboxLayout.addView(textView);
		}
		// The toggle listener is replaced on each rebuild, but the open or closed tag carries over
		// from earlier use.
		mClassTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v)
			{
				CommonUtils.hideSoftKeyboard(FbRegistrationActivity.this);
				if (((String)mClassTv.getTag()).equals("closed")) {
					mClassFlexboxLayout.setVisibility(View.VISIBLE);
					mClassTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_arrow_login_reg), null);
					CLASS_TV_TAG = "open";
					mClassTv.setTag(CLASS_TV_TAG);
				} else {
					mClassFlexboxLayout.setVisibility(View.GONE);
					mClassTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
					CLASS_TV_TAG = "closed";
					mClassTv.setTag(CLASS_TV_TAG);
				}
			}
		});

	}
	/**
	 * validate all fields on FbRegisterbtn button click
	 */
	private void validateFields ()
	{
		// The checks run left to right and && stops at the first failure: board, class text, class
		// index, then phone number.
		if ( ValidateUtils.validateBoard(FbRegistrationActivity.this, mBoardTv) &&
				ValidateUtils.validateClass(FbRegistrationActivity.this, mClassTv) && clickedClassTvPos >= 0 &&
				ValidateUtils.validatePhoneNumber(FbRegistrationActivity.this, mMobileNoEt)) {
			if(isCurrentCountryIndia){
			String pinCode = mPinCodeEt.getText().toString().trim();
			if(isPinCodeValid(pinCode)){
				// The progress dialog stays up until onAPIResponse handles the "validate_pincode"
				// result.
				showProgressDialog(this);
				new AccountManager(new UserApiParser(), this).validatePinCode("validate_pincode", pinCode);
			}
			}else{
				// Outside India the pin code is optional; register sends it only when the field is
				// not empty.
				register();
			}
		}
	}
	private boolean isPinCodeValid(String pinCode){
		boolean isValid = false;
		// Only emptiness and a length of exactly 6 are checked, not whether the characters are
		// digits; "12345" shows the six-digit message and "" shows the enter message.
		if(!TextUtils.isEmpty(pinCode)&&(pinCode.length()==6)){
			isValid = true;
		}else{
			if(TextUtils.isEmpty(pinCode)){
				Toast.makeText(this, "Please enter Pincode to register", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "Invalid Pincode. Please enter 6 digit Pincode", Toast.LENGTH_SHORT).show();
			}
		}
		return isValid;
	}
	private void register(){
		showProgressDialog(this);
		// The board and grade ids are looked up from the chosen chip positions, so both indexes
		// must point into the lists built earlier.
		fb_data.setBoardId(boardList.get(clickedBoardTvPos).getBoardId());
		fb_data.setMobileNo(mMobileNoEt.getText().toString().trim());
		fb_data.setGradeId(boardList.get(clickedBoardTvPos).getGradeRegistrationList().get(clickedClassTvPos).getGradeId());
		String pincode = mPinCodeEt.getText().toString().trim();
		if(!TextUtils.isEmpty(pincode))
			fb_data.setPincode(pincode);
		// Kept in a field because onAPIResponse calls saveDataorUpdateRegisterData on this same
		// manager after success.
		accountManager = new AccountManager(new UserApiParser(), this);
		accountManager.doFbRegister("fb_register_quavodor", fb_data,selectedCountry.getCountryDialCode());
		finalMobile = selectedCountry.getCountryDialCode() + mMobileNoEt.getText().toString().trim();
	}
	@Override
	public void onAPIResponse (AppData appData, String requestTag)
	{
		// Responses are routed by tag; a failed response of either tag falls through to the final
		// else branch.
		if (requestTag.equals("fb_register_quavodor") && null != appData && appData.isSucceeded()) {
			AccountData accountData = (AccountData) appData;
			com.quavodor.school.dashboard.feed.utils.Utils utils = new com.quavodor.school.dashboard.feed.utils.Utils();
			utils.trackingOnLogin(this, true, "FACEBOOK", accountData.getBoardId(), accountData.getGradeId(), accountData.getQuavodorUserID());
			// Only grade ids of 6 or more finish registration. For example, a grade id of 5 takes
			// the else branch, which signs out and shows the grade message.
			if (accountData.getGradeId()>=6){
			// This local list shadows the field and is the copy stored on the application object
			// in setUpBoardGradeData.
			List<BoardRegistration>  boardList = QuavodorApplication.getInstance().getBoardGradeRegistrationList();
			for (BoardRegistration board : boardList) {
				if (board.getBoardId()==accountData.getBoardId()) {
					List<GradeRegistration> gradeList = board.getGradeRegistrationList();
					for (GradeRegistration grade : gradeList) {
						if (grade.getGradeId() == accountData.getGradeId()) {
							accountData.setBoard(board.getBoardName());
							accountData.setGrade(grade.getGradeName());
							// Fills the board and grade names from the matching ids; the inner
							// break stops at the first matching grade and the outer one at the
							// first matching board.
							break;
						}
					}
					break;
				}
			}
			// The account is stored on the application object, the user id in shared preferences,
			// and the data through the account manager before the next screen opens.
			QuavodorApplication.getInstance().setAccountData(accountData);
			SharedPrefUtils.putUserId(accountData.getQuavodorUserID());
			accountManager.saveDataorUpdateRegisterData(accountData);
			startPostAuthActivity("REWARDS_AND_BADGES");
				// The OTP service gets the dial-code-prefixed number built in register and the
				// user id as a string.
				startService(OtpListenerService.getOtpServiceIntent(this,finalMobile,accountData.getQuavodorUserID()+""));
			}else{
				try {
					// Any exception while closing the Facebook session is ignored, so the shared
					// preferences are still cleared below.
					Session.getActiveSession().closeAndClearTokenInformation();
				}
				catch (Exception e) {
				}
				SharedPrefUtils.removeSharedPref();
				hideProgressDialog();
				showLongToast("App supports only grade VI to XII");
			}
		}else if(requestTag.equalsIgnoreCase("validate_pincode") && appData!=null && appData.isSucceeded()){
			hideProgressDialog();
			if(appData.getData()!=null){

				// The check result is expected to be a Boolean. A true value calls register, which
				// shows the progress dialog again; a null value only dismisses the dialog.
				boolean isValidPincode = (Boolean)appData.getData();
				if(isValidPincode){
					register();
				}
				else
				{
					Toast.makeText(FbRegistrationActivity.this, "Invalid area pin code", Toast.LENGTH_LONG).show();
					mPinCodeEt.requestFocus();
				}
			}
		} else {
			// Handles every other response, including failures for both tags; a message is shown
			// only when appData is not null.
			hideProgressDialog();
			if (null != appData) {
				showLongToast(appData.getErrorMessage());
			}
		}
	}

	private void appsFlyerTracking() {

		// Sends a completion event to the AppsFlyer library with a single key and value in its
		// map.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_complete_registration", "fb_mobile_complete_registration");
		AppsFlyerLib.getInstance().trackEvent(this, "af_complete_registration", eventValue);
	}
	@Override
	public void onInternalServerError (String errorMessage, String requestTag)
	{
		// Shows the error and dismisses the progress dialog for any request tag.
		showLongToast(errorMessage);
		hideProgressDialog();
	}

	@Override
	public void onAPIParsingException (JSONException ex, String requestTag)
	{

	}
	/**
	 * start post auth activity
	 * @param flagToSet
	 */
	private void startPostAuthActivity (String flagToSet)
	{
		Bundle bundle = new Bundle();
		// The flag reaches the post-auth screen under "REQUEST_TAG"; finish() then removes this
		// screen from the back stack.
		bundle.putString("REQUEST_TAG", flagToSet);
		openActivity(PostAuthActivity.class, bundle);
		finish();
	}
}
