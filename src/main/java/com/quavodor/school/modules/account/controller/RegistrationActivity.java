/*
 * Runs the registration screen, which offers email sign-up and a Facebook sign-up. On create it
 * builds the form, asks the server for the user's country to preselect the dial code and to decide
 * whether a pincode is required, and turns the board list from assets into tappable chips. Picking
 * a board rebuilds the class chips, and the chosen indexes are later used to read board and grade
 * ids from boardList. Submitting runs validateFields, which either calls register() directly or
 * first sends a server pincode check whose reply calls register(). Every server reply returns to
 * onAPIResponse, which acts on the request code: "REGISTRATION", "validate_pincode" or the
 * Facebook connect code.
 */
package com.quavodor.school.modules.account.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.flexbox.FlexboxLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.account.model.data.BoardRegistration;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.data.CountryDetails;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.FB_Connect;
import com.quavodor.school.modules.account.model.data.GradeRegistration;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.util.FbUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.school.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity is its own API listener for registration, pincode and Facebook connect requests,
 * which are told apart by request code. It also receives permission callbacks for request code 6
 * and Facebook permission results through FbUtils.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener,
        FbUtils.QuavodorFbCallbackHandler, OnAPIResponseListener, BaseActivity.PermissionListener {

    private static final String TAG = "REGISTERATION";
    private EditText mUserNameEt, mEmailIdEt, mPasswordEt;
    private EditText mMobileNoEt, mPincodeEt;
    private ImageView mFbLoginIv;
    private TextView tv_country_code;
    private TextView mBoardTv, mClassTv, mLoginHereTv;
    private View mBgTvClass;
    private Button mRegisterbtn;
    private RelativeLayout mExistingUserLoginHereRl;
    private FlexboxLayout mBoardFlexboxLayout, mClassFlexboxLayout;
    /**
     * These mirror the "open"/"closed" tags on mBoardTv and mClassTv. The toggle listeners decide
     * by reading the view tag, not these fields.
     */
    private String CLASS_TV_TAG = "closed", BOARD_TV_TAG = "closed";
    private java.util.List<BoardRegistration> boardList;
    private List<String> boardNameList;
    private List<String> classNameList;
    private int selectBoardPosition;
    private AccountManager accountManager;
    private UserProfileData userProfileData;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set when the close receiver is registered, so that unregisterReceivers runs
     * unregisterReceiver at most once.
     */
    private boolean bReceiversRegistered = false;
    /**
     * Stays false until a successful country lookup returns a code equal to "in" ignoring case.
     * Until then, or if the lookup fails, validateFields skips the pincode step.
     */
    private boolean isCurrentCountryIndia = false;
    /**
     * A value of -1 means no chip has been chosen. Otherwise each value is an index into boardList
     * and into that board's grade list, which register() reads directly.
     */
    private int clickedBoardTvPos = -1, clickedClassTvPos = -1;
    /**
     * The class label as set in the layout, kept so updateClassList can restore it whenever a new
     * board is picked.
     */
    private CharSequence classTvDefaultText;
    /**
     * The default selection until the country lookup succeeds or the user picks from
     * PickCountryActivity. Its dial code is sent with the registration and prefixed to
     * finalMobile.
     */
    private CountryDetails selectedCountry = new CountryDetails("India", "+91", "IN");
    /**
     * The request code for the country picker, matched again in onActivityResult.
     */
    private final int PICK_COUNTRY = 2585;
    private boolean isRequestSent = false;
    /**
     * One-shot flags, one per field: the first edit of a field sends its analytics event and later
     * edits don't. onStart resets them, so the events can fire again after each return to the
     * foreground.
     */
    boolean emailchange, Boardchange, classchange, namechange, Passwordchange, Mobilechange, forgotPasswordChange;

    /**
     * The content view must be set before initializeUI looks up views, and initializeUI must run
     * before initCountry and setUpBoardGradeData, because both write into the views it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setColorForStatusBar(getResources().getColor(R.color.black));

        // Registered before anything else so the close broadcast can finish this screen. It is
        // undone in onDestroy.
        registerReceivers();

        setContentView(R.layout.registration_activity);
        initializeUI();
        initCountry();

        // Creates uiHelper here. onResume, onPause and onDestroy check it for null before
        // forwarding lifecycle calls.
        initializeFacebookUiHelper(savedInstanceState);
        setUpBoardGradeData();
        super.onCreate(savedInstanceState);
    }

    /**
     * get the current country from server and preselect its dial code
     */
    private void initCountry() {
        // Uses an AccountManager of its own with an inline listener, separate from the activity's
        // listener. Only the success path does anything; a server error or parse error leaves the
        // India default and the pincode rule switched off.
        new AccountManager(new UserApiParser(), new OnAPIResponseListener() {

            @Override
            public void onAPIResponse(AppData appData, String requestCode) {
                if(appData!=null && appData.isSucceeded()) {
                    CountryData countryData = (CountryData)appData;
                    String currentCountryCode = countryData.getCountryCode();
                    // Only a two-letter code is matched, case-insensitively, against the list from
                    // Utils.getCountryDetails. For example "in" matches an entry whose code is
                    // "IN". If nothing matches, the earlier selectedCountry stays.
                    if(!TextUtils.isEmpty(currentCountryCode) && currentCountryCode.length()== 2) {
                        List<CountryDetails> list = Utils.getCountryDetails(RegistrationActivity.this);
                        CountryDetails countryDetails;
                        for (int i = 0; i < list.size();i++) {
                            countryDetails = list.get(i);
                            if (currentCountryCode.equalsIgnoreCase(countryDetails.getCountryCode())) {
                                selectedCountry = countryDetails;
                                break;
                            }
                        }
                        // The India flag depends only on the server code, even when no list entry
                        // matched. For example "IN" turns the pincode check on and "US" turns it
                        // off.
                        if(currentCountryCode.equalsIgnoreCase("in")) {
                            isCurrentCountryIndia  = true;
                        } else {
                            isCurrentCountryIndia  = false;
                        }
                    }
                    // Runs on every successful reply, even one with an empty code, so the label
                    // always shows the current selection's dial code.
                    fillCountry(selectedCountry);
                }
            }

            @Override
            public void onInternalServerError(String message, String requestCode) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String requestCode) {

            }
        }).getCurrentCountryDetail("current_country_detail");
    }

    /**
     * Opens list of country when isd code is clicked
     * @param view
     */
    public void onIsdClick(View view) {
        // The picked country comes back through onActivityResult under PICK_COUNTRY.
        openActivityForResult(PickCountryActivity.class,null, PICK_COUNTRY);
    }

    /**
     * show isd code of selected country on register screen
     * @param selectedCountry
     */
    private void fillCountry(CountryDetails selectedCountry) {
        // Only the dial code is shown. The full CountryDetails stays in the field for register()
        // and finalMobile.
        tv_country_code.setText(selectedCountry.getCountryDialCode());
    }

    /**
     * Walks the view tree recursively and adds a touch listener to every view that is not an
     * EditText, so touching outside a text field hides the soft keyboard.
     */
    private void hideKeyBoard(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    CommonUtils.hideSoftKeyboard(RegistrationActivity.this);
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // scroll handling still run.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Containers are visited too: a ViewGroup gets its own listener, then each child is
            // processed the same way.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyBoard(innerView);
            }
        }
    }


    /**
     * Resetting the one-shot flags here, not in onCreate, makes the first-edit events fire again
     * after each return to the foreground.
     */
    @Override
    protected void onStart() {
        namechange = false;
        emailchange = false;
        Passwordchange = false;
        Boardchange = false;
        classchange = false;
        Mobilechange = false;
        // This screen's GA registration is matched by UnregisterGA in onStop.
        AnalyticsHelper.registerGA(this, "Full_Registration_Form_Screen");
        super.onStart();
    }

    @Override
    protected void onStop() {
        AnalyticsHelper.UnregisterGA(this);
        super.onStop();
    }

    /*
     * This method registers a broadcast receiver that closes this screen
     * when the init screens are asked to close
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meritnaton.ACTION_CLOSE_INIT_SCREENS");
        // The flag is set before registerReceiver; unregisterReceivers checks it together with a
        // non-null receiver.
        bReceiversRegistered = true;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with the close-init-screens action finishes this screen, whatever
                // extras the intent carries.
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }

    /*
     * This method unregisters the close screens broadcast receiver
     */
    private void unregisterReceivers() {
        // Clearing both the flag and the reference makes a second call do nothing.
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    /**
     * Loads the boards from assets, shares the list through the application singleton, and adds
     * one chip per board to mBoardFlexboxLayout. Each chip's tag is its position in boardList.
     */
    private void setUpBoardGradeData() {
        int inc =1;
        selectBoardPosition = 1;
        boardNameList = new ArrayList<String>();
        boardList = CommonUtils.getBoardListFromAssetsForRegistration(RegistrationActivity.this);
        // Stored in the application so that the chip handler can recover the list if the local
        // copy is empty, and so the REGISTRATION reply can map returned ids back to board and
        // grade names.
        QuavodorApplication.getInstance().setBoardGradeRegistrationList(boardList);
        for (BoardRegistration boardRegistration : boardList) {
            inc++;
            boardNameList.add(boardRegistration.getBoardName());
        }

        mBoardTv.setOnClickListener(boardTvClickListener);

        for (int i = 0; i < boardNameList.size(); i++) {
            final TextView textView = prepareTVForClassBoardValue();
            textView.setText(boardNameList.get(i));
            // The tag index is valid for boardList only because boardNameList was filled from
            // boardList in the same order.
            textView.setTag(i);
            mBoardFlexboxLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Picking a board reads the chip's index, closes the panel with a down arrow,
                    // and copies the chip text onto mBoardTv, which validateBoard later checks.
                    clickedBoardTvPos = (Integer) textView.getTag();
                    mBoardTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
                    mBoardFlexboxLayout.setVisibility(View.GONE);
                    mBoardTv.setText(textView.getText());
                    // Restores the list from the application if the field was emptied, so the
                    // get() below has data.
                    if (boardList == null || boardList.isEmpty()) {
                        boardList = QuavodorApplication.getInstance().getBoardGradeRegistrationList();
                    }
                    // The tags run from 0 upward, so this branch rebuilds the class chips from the
                    // chosen board's grades. As a result, any class picked under a different board
                    // is discarded.
                    if (clickedBoardTvPos >= 0) {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Email_Registration", "Board"), RegistrationActivity.this);
                        BoardRegistration boardRegistration = boardList.get(clickedBoardTvPos);
                        updateClassList(boardRegistration.getGradeRegistrationList());
                    } else {
                        mClassTv.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /*
     * This method prepares TextView for TV to display board and class value
     */
    private TextView prepareTVForClassBoardValue(){
        // Builds one unattached chip with equal margins on all sides. Callers set its text, its
        // tag and its click listener.
        TextView textView=new TextView(this);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin=(int) getResources().getDimension(R.dimen.flexbox_childviews_margin);
        layoutParams.setMargins(margin,margin,margin,margin);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.board_class_value_bg);
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.class_board_value_text_size));
        textView.setTextColor(getResources().getColor(R.color.black));
        return textView;
    }

    /*
     * This inits UI elements
     */
    private void initializeUI() {
        tv_country_code = (TextView) findViewById(R.id.tv_isdCode);
        mFbLoginIv = (ImageView) findViewById(R.id.ivFbLogin);
        mUserNameEt = (EditText) findViewById(R.id.etUserName);
        mEmailIdEt = (EditText) findViewById(R.id.etEmailId);
        mPasswordEt = (EditText) findViewById(R.id.etPassword);
        mBoardTv = (TextView) findViewById(R.id.tvBoards);
        // The view tag holds the open/closed state that the toggle listeners read and flip.
        mBoardTv.setTag(BOARD_TV_TAG);
        mBoardFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexBoxLayoutBoards);
        mClassTv = (TextView) findViewById(R.id.tvClass);
        // Captured before any class is chosen, so updateClassList can reset the label to the text
        // from the layout.
        classTvDefaultText = mClassTv.getText();
        mBgTvClass = findViewById(R.id.bgTvClass);
        // The class selector and its background stay hidden until updateClassList runs after a
        // board is picked.
        mClassTv.setVisibility(View.GONE);
        mBgTvClass.setVisibility(View.GONE);
        mClassTv.setTag(CLASS_TV_TAG);
        mClassFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexBoxLayoutClasses);
        mMobileNoEt = (EditText) findViewById(R.id.etMobileNo);
        mPincodeEt = (EditText) findViewById(R.id.etPinCode);
        mLoginHereTv = (TextView) findViewById(R.id.tvLoginHereTxt);
        mExistingUserLoginHereRl = (RelativeLayout) findViewById(R.id.rlExistingUserLoginHere);
        mRegisterbtn = (Button) findViewById(R.id.buttonRegisterNow);
        setUnderLineOnLoginText();
        mFbLoginIv.setOnClickListener(this);
        mRegisterbtn.setOnClickListener(this);
        mLoginHereTv.setOnClickListener(this);
        mExistingUserLoginHereRl.setOnClickListener(this);
        setOnEditorListener();
        prepareTVForClassBoardValue();


        mUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Sends the "Name" event once per onStart; later keystrokes skip it while the flag
                // is set.
                if (!namechange) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Email_Registration", "Name"), RegistrationActivity.this);
                    namechange = true;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // setFilters replaces the whole filter array, so the CommonUtils.getFilter result is the
        // only filter on the email field. The watcher sets the same array again on each change.
        mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
        mEmailIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
                if (!emailchange) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Email_Registration", "Email"), RegistrationActivity.this);
                    emailchange = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mEmailIdEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});
            }
        });


        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Passwordchange) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Email_Registration", "Password"), RegistrationActivity.this);
                    Passwordchange = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mMobileNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Mobilechange) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Email_Registration", "Mobile_No"), RegistrationActivity.this);
                    Mobilechange = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setUnderLineOnLoginText() {
        SpannableString content = new SpannableString(getResources().getString(R.string.login_here_txt));
        // The underline covers the full string, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mLoginHereTv.setText(content);
    }

    private void setOnEditorListener() {
        // Only the pincode and mobile fields submit the form from the keyboard, since they carry
        // the shared editorActionListener.
        mPincodeEt.setOnEditorActionListener(editorActionListener);
        mMobileNoEt.setOnEditorActionListener(editorActionListener);
    }


    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Submits on the Done action, or on a hardware Enter reported as IME_NULL with a key
            // event. The null check matters because the event can be null for IME actions.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                validateFields();
            }
            CommonUtils.hideSoftKeyboard(RegistrationActivity.this);
            // The keyboard is hidden for every action, not just a submit. Returning false leaves
            // the action unconsumed so the default handling still runs.
            return false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is logged and the screen finishes; super.onKeyDown is still called with the same
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Android_Back_Button", "Android_Back_Button"), RegistrationActivity.this);
            RegistrationActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // The register button goes through the same validateFields path as the keyboard Done
        // action.
        if (view.equals(mRegisterbtn)) {
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Register_Now", "Click"), RegistrationActivity.this);
            validateFields();
        } else if (view.equals(mFbLoginIv)) {
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "facebook_Registration", "Click"), RegistrationActivity.this);
            // The Facebook path starts only when the device is online. fbButtonClicked is what
            // lets the session callback act and lets onActivityResult forward results to uiHelper.
            if (NetworkUtils.isConnected(RegistrationActivity.this)) {
                fbButtonClicked = true;
                Session.getActiveSession();
                Session.openActiveSession(this, true, callback);
            } else {
                Toast.makeText(this, "No Internet Access! Please check your network settings and try again. ", Toast.LENGTH_SHORT).show();
            }
        }
        else if (view.equals(mLoginHereTv) || view.equals(mExistingUserLoginHereRl)) {
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Login_Here", "Login_Here"), RegistrationActivity.this);
            Intent intent = new Intent(RegistrationActivity.this, NewLoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing login activity in the task instead
            // of stacking a new one. After that this screen finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Toggles the board panel: an open panel closes and a closed one opens. The view tag, the
     * arrow drawable and the visibility always change together.
     */
    private View.OnClickListener boardTvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonUtils.hideSoftKeyboard(RegistrationActivity.this);
            if (((String) mBoardTv.getTag()).equals("closed")) {
                mBoardFlexboxLayout.setVisibility(View.VISIBLE);
                mBoardTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_arrow_login_reg), null);
                BOARD_TV_TAG = "open";
                mBoardTv.setTag(BOARD_TV_TAG);
            } else {
                mBoardFlexboxLayout.setVisibility(View.GONE);
                mBoardTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
                BOARD_TV_TAG = "closed";
                mBoardTv.setTag(BOARD_TV_TAG);
            }
        }
    };

    /**
     * Rebuilds the class chips for one board's grades. Each chip's tag is its index in that same
     * grade list, which register() reads through boardList.get(clickedBoardTvPos). For example,
     * tapping the third chip sets clickedClassTvPos to 2.
     */
    private void updateClassList(List<GradeRegistration> classLists) {
        classNameList = new ArrayList<String>();
        for (GradeRegistration grade : classLists) {
            classNameList.add(grade.getGradeName());

        }
        mClassTv.setVisibility(View.VISIBLE);
        mBgTvClass.setVisibility(View.VISIBLE);
        // Resetting the position and the label means a class chosen under the previous board can't
        // be submitted with the new one.
        clickedClassTvPos = -1;
        mClassTv.setText(classTvDefaultText);
        mClassFlexboxLayout.removeAllViews();
        for (int i = 0; i < classNameList.size(); i++) {
            final TextView textView = prepareTVForClassBoardValue();
            // The label adds the "Class " prefix; for example a grade name of "8" shows as "Class
            // 8".
            textView.setText("Class " + classNameList.get(i));
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A class tap stores the index, shows the chip text on mClassTv, closes the
                    // panel and sends the "Class" event.
                    clickedClassTvPos = (Integer) textView.getTag();
                    mClassTv.setText(textView.getText());
                    mClassFlexboxLayout.setVisibility(View.GONE);
                    mClassTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "Email_Registration", "Class"), RegistrationActivity.this);

                }
            });
            mClassFlexboxLayout.addView(textView);
        }

        // The toggle listener is set again on each board change and uses the same open/closed tag
        // scheme as the board selector.
        mClassTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonUtils.hideSoftKeyboard(RegistrationActivity.this);
                if (((String) mClassTv.getTag()).equals("closed")) {
                    mClassFlexboxLayout.setVisibility(View.VISIBLE);
                    mClassTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.up_arrow_login_reg), null);
                    CLASS_TV_TAG = "open";
                    mClassTv.setTag(CLASS_TV_TAG);
                } else {
                    mClassFlexboxLayout.setVisibility(View.GONE);
                    mClassTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.down_arrow_login_reg), null);
                    CLASS_TV_TAG = "closed";
                    mClassTv.setTag(CLASS_TV_TAG);
                }
            }
        });
    }

    /*
     * validation starts here
     */
    private void validateFields() {
        // The && chain stops at the first validator that returns false, in this order: name,
        // email, password, board, class, phone. Later fields are not checked until the earlier
        // ones pass.
        if (ValidateUtils.validateName(RegistrationActivity.this, mUserNameEt) && ValidateUtils.validateEmail(RegistrationActivity.this, mEmailIdEt) && ValidateUtils.validatePassword(RegistrationActivity.this, mPasswordEt) && ValidateUtils.validateBoard(RegistrationActivity.this, mBoardTv) && ValidateUtils.validateClass(RegistrationActivity.this, mClassTv) && ValidateUtils.validatePhoneNumber(RegistrationActivity.this, mMobileNoEt)) {
            if (isCurrentCountryIndia) {// pincode is compulsory if current country is India
                // Trimmed before the length check; for example " 123456 " becomes "123456" and
                // passes.
                String pinCode = mPincodeEt.getText().toString().trim();
                if (isPinCodeValid(pinCode)) {//check validation of pincode
                    showProgressDialog(RegistrationActivity.this);
                    // For India the local length check is followed by a server check. register()
                    // runs only when the "validate_pincode" reply says the code is valid.
                    AccountManager accountManager = new AccountManager(new UserApiParser(), RegistrationActivity.this);
                    accountManager.validatePinCode("validate_pincode", pinCode);
                }
            } else {//skip pincode validation
                // Outside India no pincode check is done, and any pincode that was typed is still
                // sent by register().
                showProgressDialog(RegistrationActivity.this);
                register();
            }
        }
    }

    /*
     * checking pincode validation
     * return true if pincode valid
     */
    private boolean isPinCodeValid(String pinCode) {
        boolean isPinCodeValid = false;
        // Only the length is checked here. For example "123456" passes, "1234" shows the 6-digit
        // toast, and "" shows the enter-pincode toast. Content is left to the server check.
        if(!TextUtils.isEmpty(pinCode) && pinCode.length() == 6)
            isPinCodeValid = true;
        else if(TextUtils.isEmpty(pinCode))
            Toast.makeText(this,"Please enter Pincode to register",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "Invalid Pincode. Please enter 6 digit Pincode", Toast.LENGTH_SHORT).show();
        return isPinCodeValid;
    }
/*
     * validation ends here
     */

    /*
    * This method prepares AccountData object and sends the registration request
    */
    private void register() {
        // Collects the form into AccountData and sends it under "REGISTRATION". It assumes a board
        // and a class index were set by the chip handlers, since both are used directly as list
        // indexes.
        AccountData accountData = new AccountData();
        accountData.setName(mUserNameEt.getText().toString().trim());
        accountData.setEmail(mEmailIdEt.getText().toString().trim());
        // The passphrase holds CommonUtils.MD5 of the trimmed password, and the next line sets the
        // trimmed password itself.
        accountData.setPassphrase(CommonUtils.MD5(mPasswordEt.getText().toString().trim()));
        accountData.setPassword(mPasswordEt.getText().toString().trim());
        // The grade id is read from the chosen board's own grade list, which is the list the class
        // chips were built from.
        accountData.setBoardId(boardList.get(clickedBoardTvPos).getBoardId());
        accountData.setApiType(CommonConstants.LOGIN_API_TYPE.EMAIL);
        accountData.setGradeId(boardList.get(clickedBoardTvPos).getGradeRegistrationList().get(clickedClassTvPos).getGradeId());
        accountData.setNumber(mMobileNoEt.getText().toString().trim());
        String pincode = mPincodeEt.getText().toString().trim();
        // An empty pincode is sent as "" instead of being left unset.
        if (!TextUtils.isEmpty(pincode)) {
            accountData.setPincode(pincode);
        } else {
            accountData.setPincode("");
        }
        MLog.d("DEBUG123-REGISTERATION", accountData.toString());
        // Kept in the field because the REGISTRATION reply uses it to save the account data.
        accountManager = new AccountManager(new UserApiParser(),RegistrationActivity.this);
        accountManager.doRegister("REGISTRATION", accountData, selectedCountry.getCountryDialCode());
        // The dial code is joined directly to the number, for example "+91" and "12345" give
        // "+9112345". The result is later passed to OtpListenerService.
        finalMobile = selectedCountry.getCountryDialCode() + mMobileNoEt.getText().toString().trim();
    }

    /**
     * This method navigates to the FbRegistrationActivity with useraccount data
     */
    private void goToPostFbConnectRegisteration() {
        // Needs user to have been set by onUserPermissionSuccess first. The Graph user JSON, name,
        // email, id and image url are passed on as a serializable extra, and then this screen
        // finishes.
        Intent intent = new Intent(this, FbRegistrationActivity.class);
        AccountData accountData = new AccountData();
        accountData.setFbUserJson(user.getInnerJSONObject().toString());
        // The parts are joined with single spaces and null or empty parts are skipped. For example
        // first "A", middle null, last "B" gives "A B".
        StringBuilder nameBuilder = new StringBuilder();
        if (user.getFirstName() != null
                && user.getFirstName().length() != 0) {
            nameBuilder.append(user.getFirstName());
        }
        if (user.getMiddleName() != null
                && user.getMiddleName().length() != 0) {
            nameBuilder.append(" " + user.getMiddleName());
        }
        if (user.getLastName() != null
                && user.getLastName().length() != 0) {
            nameBuilder.append(" " + user.getLastName());
        }
        accountData.setName(nameBuilder.toString());
        accountData.setEmail((String) user.getProperty("email"));
        accountData.setFbId(user.getId());
        if (user.getProperty("imageurl") != null) {
            accountData.setFbImageurl((String) user.getProperty("imageurl"));
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("passedApiData", accountData);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * This method reports the completed registration and starts the post login navigation
     */
    private void goToPostLogin() {
        // The Facebook and AdWords reporting runs on a background thread, so navigation below does
        // not wait for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppEventsLogger logger = AppEventsLogger.newLogger(RegistrationActivity.this);
                Bundle parameters = new Bundle();
                parameters.putString("fb_content_id", "" + SharedPrefUtils.getLoggedInUser());
                logger.logEvent("fb_mobile_complete_registration", parameters);

                // The conversion is reported with value "0.00" and the repeatable flag set to
                // true.
                AdWordsConversionReporter.reportWithConversionId(
                        RegistrationActivity.this.getApplicationContext(),
                        "YOUR_ADWORDS_CONVERSION_ID",
                        "YOUR_ADWORDS_CONVERSION_LABEL",
                        "0.00",
                        true);
            }
        }).start();
        MLog.d(TAG, "School name" + QuavodorApplication.getInstance().getUserProfileData().getSchoolName());
        // Reads the profile from the application singleton, which must already be filled in,
        // because getSchoolName is called on it above.
        UserProfileData profileData = QuavodorApplication.getInstance().getUserProfileData();
        if (!TextUtils.isEmpty(profileData.getSchoolId()) && !profileData.getSchoolId().equalsIgnoreCase("null")) {
            OfflineUtils.startNavigation(this);
            finish();
        } else {
            OfflineUtils.startNavigation(this);
            finish();
        }
    }

    private void updateUiOnLoginError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // After the toast, any active Facebook session is closed and its token cleared, so the
        // next attempt starts fresh.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy. The Facebook helper is torn down
        // after it, and only if it was created.
        unregisterReceivers();
        super.onDestroy();
        if (uiHelper != null) {
            uiHelper.onDestroy();
        }
        mUserNameEt = null;
        mEmailIdEt = null;
        mMobileNoEt = null;
        mPasswordEt = null;
        System.gc();
    }

    /**
     * Besides forwarding to uiHelper, this sets isResumed, which onSessionStateChange needs before
     * it will request permissions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (uiHelper != null) {
            uiHelper.onResume();
        }
        AppEventsLogger.activateApp(this);
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uiHelper != null) {
            uiHelper.onPause();
        }
        isResumed = false;
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Facebook helper only during a button-started Facebook flow. The
        // country picker result is handled in every case.
        if (fbButtonClicked) {
            uiHelper.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case PICK_COUNTRY:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the picker's "selected_country" extra replaces the selection
                    // and the dial code label is refreshed.
                    selectedCountry = (CountryDetails) data.getSerializableExtra("selected_country");
                    fillCountry(selectedCountry);
                }
                break;
            default:
                break;
        }
    }

    /*
     * Fb flow code starts here
     */
    private UiLifecycleHelper uiHelper;
    /**
     * The Graph user from the latest permission success. goToPostFbConnectRegisteration reads it.
     */
    private GraphUser user;
    /**
     * Session changes are ignored unless the Facebook button started the flow. The callback is
     * removed from the session once permissions succeed.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session,
                         SessionState state, Exception exception) {
            if (fbButtonClicked) {
                onSessionStateChange(session, state, exception);
            }
        }
    };
    /**
     * True between onResume and onPause. Session state changes outside that window do not request
     * permissions.
     */
    protected boolean isResumed;
    /**
     * Captured from the Graph user and the session at permission time, then attached to the
     * FB_Connect reply before it is handed to the next screen.
     */
    private String imageUrl;
    private String accessToken;
    private String fbId;
    /**
     * Set by the Facebook button, cleared in onUserPermissionSuccess. It gates both the session
     * callback and the forwarding in onActivityResult.
     */
    private boolean fbButtonClicked;

    /**
     * The helper shares the callback field, so session changes arrive through the same
     * fbButtonClicked gate.
     */
    private void initializeFacebookUiHelper(Bundle savedInstanceState) {
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
    }

    private void onSessionStateChange(Session session,
                                      SessionState state, Exception exception) {
        // Permissions are requested only when the screen is resumed and the session is open. This
        // activity is passed as the FbUtils callback handler.
        if (isResumed) {
            if (state.isOpened()) {
                FbUtils.requsetPermission(
                        RegistrationActivity.this,
                        RegistrationActivity.this, this);
            }
        }
    }

    @Override
    public void onUserPermissionSuccess(GraphUser user) {
        // Stores the Graph user, then sends the session access token to the server under
        // "fb_connect_quavodor". The reply is handled in onAPIResponse.
        this.user = user;
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Registration_Screen", "facebook_Registration", "Accepted"), RegistrationActivity.this);
        Session session = Session.getActiveSession();
        MLog.e(TAG, "getActivesessons");
        MLog.e(TAG, "onUserPermissionSuccess" + user.getProperty("imageurl"));
        imageUrl = (String) user.getProperty("imageurl");
        // Removing the callback stops later session changes from requesting permissions again.
        Session.getActiveSession().removeCallback(callback);
        accountManager = new AccountManager(new UserApiParser(), this);
        FB_Connect fbData = new FB_Connect();
        accessToken = session.getAccessToken();
        fbData.setAccessToken(session.getAccessToken());
        accountManager.doFbRegisterRequest("fb_connect_quavodor", fbData);
        showProgressDialog(RegistrationActivity.this);
        fbId = session.getApplicationId();
        // Clearing the flag ends the Facebook flow, so later activity results are no longer
        // forwarded to uiHelper.
        fbButtonClicked = false;
    }

    /*
     * Fb flow code ends here
     */


    @Override
    public void onAPIResponse(AppData appData, String requestCode) {
        // Dispatches successful replies by request code. A null or failed reply goes to the else
        // branch, which clears the Facebook token, shared prefs and the local account tables
        // before handleCommonErrors.
        if (appData != null && appData.isSucceeded()) {
            switch (requestCode) {
                case "fb_connect_quavodor":
                    FB_Connect fbdata = (FB_Connect) appData;
                    MLog.d(TAG, "Request get state::::" + ((FB_Connect) appData).getState());
                    // A nonzero error code hides the dialog, shows the server message, and skips
                    // the state checks.
                    if (fbdata.getErrorCode() != 0) {
                        hideProgressDialog();
                        showLongToast(fbdata.getErrorMessage());
                    } else {
                        // The state checks are separate ifs, not an else chain. "already_linked"
                        // clears the local tables and opens the post-auth screen with its own
                        // request tag.
                        if (fbdata.getState().equalsIgnoreCase("already_linked")) {
                            clearData();
                            startPostAuthActivity("quavodor_me");
                        }
                        // An unregistered Facebook email opens FbRegistrationActivity with the
                        // saved image url, token and fbId attached to the reply.
                        if (fbdata.getState().equalsIgnoreCase("fb_email_not_registered")) {
                            clearData();
                            Bundle bundle = new Bundle();
                            fbdata.setImageUrl(imageUrl);
                            fbdata.setAccessToken(accessToken);
                            fbdata.setFbId(fbId);
                            bundle.putSerializable("fb_data", fbdata);
                            openActivity(FbRegistrationActivity.class, bundle);
                            hideProgressDialog();
                        }
                        // A registered Facebook email opens FbconnectActivity. This branch
                        // attaches the image url and token but not fbId.
                        if (fbdata.getState().equalsIgnoreCase("fb_email_registered")) {
                            clearData();
                            Bundle bundle = new Bundle();
                            fbdata.setImageUrl(imageUrl);
                            fbdata.setAccessToken(accessToken);
                            bundle.putSerializable("fb_data", fbdata);
                            openActivity(FbconnectActivity.class, bundle);
                            hideProgressDialog();
                        }
                    }
                    break;

                case "REGISTRATION":
                    AccountData accountData = (AccountData) appData;
                    // Login tracking and the AppsFlyer event fire before the grade check, so they
                    // run for every successful registration.
                    new com.quavodor.school.dashboard.feed.utils.Utils().trackingOnLogin(
                            this, true, "QUAVODOR",accountData.getBoardId(),accountData.getGradeId(),
                            accountData.getQuavodorUserID());
                    //AppsFlyer Lib Event raise
                    appsFlyerTracking();
                    int reqGrade;
                    reqGrade = accountData.getGradeId();
                    // A returned gradeId below 6 removes shared prefs, clears the Facebook token
                    // and sends a logout request. For example gradeId 5 logs out and 6 carries on
                    // to the post-auth screen.
                    if (reqGrade < 6) {
                    	// Failures while clearing are swallowed so the dialog is still hidden and
                    	// logout still runs, for example when there is no active session.
                    	try {
							SharedPrefUtils.removeSharedPref();
							Session.getActiveSession()
									.closeAndClearTokenInformation();
                    	}
                    	catch(Exception e)
                    	{}
                        hideProgressDialog();
                        logout();
                    } else {
                        List<BoardRegistration> boardList = QuavodorApplication.getInstance().getBoardGradeRegistrationList();
                        // Maps the returned ids back to names. break board_search exits both loops
                        // on a match. If the grade is missing, the plain break stops at the first
                        // board with that id and leaves the names unset.
                        board_search:
                        for (BoardRegistration board : boardList) {
                            if (board.getBoardId() == accountData.getBoardId()) {
                                List<GradeRegistration> gradeList = board.getGradeRegistrationList();
                                for (GradeRegistration grade : gradeList) {
                                    if (grade.getGradeId() == accountData.getGradeId()) {
                                        accountData.setBoard(board.getBoardName());
                                        accountData.setGrade(grade.getGradeName());
                                        break board_search;
                                    }
                                }
                                break;
                            }
                        }
                        MLog.e(TAG, "Grade name" + accountData.getGrade());
                        SharedPrefUtils.putUserId(accountData.getQuavodorUserID());
                        // Saves through the AccountManager created in register() or
                        // onUserPermissionSuccess, after the user id has been written to shared
                        // prefs.
                        accountManager.saveDataorUpdate(accountData);
                        if (accountManager == null) {
                            accountManager = new AccountManager(new UserApiParser(), this);
                        }

                        // Opens the post-auth screen, then starts the OTP listener with
                        // finalMobile as built in register() and the new user id.
                        startPostAuthActivity("REWARDS_AND_BADGES");
                        startService(OtpListenerService.getOtpServiceIntent(RegistrationActivity.this, finalMobile, "" + accountData.getQuavodorUserID()));
                    }

                    break;

                case "validate_pincode":
                    hideProgressDialog();
                    // The reply's data must be a Boolean. If it is null, only the dialog is hidden
                    // and the user can submit again.
                    if (appData.getData() != null) {
                        boolean isValidPincode = (boolean) appData.getData();
                        if (isValidPincode) {
                            register();
                        } else {
                            Toast.makeText(this, "Invalid area pin code", Toast.LENGTH_LONG).show();
                            mPincodeEt.requestFocus();
                        }
                    }
                    break;
                // Any other code, such as the "fb_log_out_on_error" logout reply, only hides the
                // progress dialog.
                default:
                    hideProgressDialog();
                    break;
            }
        } else {
            Session.getActiveSession().closeAndClearTokenInformation();
            SharedPrefUtils.removeSharedPref();
            clearData();
            hideProgressDialog();
            handleCommonErrors(appData);
        }
    }

    /**
     * Built in register() from the dial code and number, and read when the REGISTRATION reply
     * succeeds.
     */
    String finalMobile = "";

    private void logout() {
        // Sent with its own AccountManager. A successful reply reaches the default branch of
        // onAPIResponse.
        new AccountManager(new UserApiParser(), RegistrationActivity.this).logout("fb_log_out_on_error");
    }

    private void makeSubjectData() {
        // The offline path is taken only if the product is not activated, the root directory
        // exists, the product file does not, and the logged-in user passes OfflineManager's check.
        // Otherwise the listing table is cleared and subjects are requested.
        if (!SharedPrefUtils.isProductActivated() && FileManager.getInstance().isRootDirExist() && !FileManager.getInstance().isProductFileExist() && OfflineManager.isThisValidUser("" + SharedPrefUtils.getLoggedInUser())) {
            OfflineUtils.startNavigation(this);
            finish();
        } else {
            // The subject request uses the stored account's board and grade together with the
            // comma-joined course ids.
            QuavodorApplication.getInstance().getHelper().clearListingTable();
            AccountData accountObj = accountManager.getAccountData();
            String courseIdList = getCourseIds();
            accountManager.doSubjectApiDataCall("COMPLETE_SUBJECT_API", accountObj.getBoardId(), accountObj.getGradeId(), courseIdList);
        }
    }

    /**
     * Builds a comma-separated list of distinct course ids in first-seen order. For example
     * "4","7","4" gives "4,7", and an empty list gives "".
     */
    private String getCourseIds() {
        List<CourseData> courseDataList = accountManager.getCourseIdList();
        String courseId = "";
        java.util.ArrayList<String> courseIdArrayList = new ArrayList<String>();
        if (courseDataList.size() > 0) {
            for (CourseData courseData : courseDataList) {
                // The contains check on an ArrayList keeps order but scans the list for each
                // course, so duplicates are dropped in order.
                if (!courseIdArrayList.contains(courseData.getCourseId())) {
                    courseIdArrayList.add(courseData.getCourseId());
                }
            }
            courseId = TextUtils.join(",", courseIdArrayList);
        }
        return courseId;
    }

    private void appsFlyerTracking() {
        Map<String, Object> afValue = new HashMap<String, Object>();
        // The event carries a single entry, "af_complete_registration" mapped to the
        // "af_registration_method" string.
        afValue.put("af_complete_registration", "af_registration_method");
        AppsFlyerLib.getInstance().trackEvent(this, "af_complete_registration", afValue);
    }

    private void clearData() {
        // The no-argument AccountManager is used only for these local deletes. It clears the
        // account, chapter, mapping, profile, subject and textbook data before each Facebook
        // hand-off and on a failed reply.
        AccountManager cmAccountDBManager = new AccountManager();
        cmAccountDBManager.deleteAccountData();
        cmAccountDBManager.deleteChapterData();
        cmAccountDBManager.deleteMappingData();
        cmAccountDBManager.deleteProfileData();
        cmAccountDBManager.deleteSubjectData();
        cmAccountDBManager.deleteTextBookData();
    }


    /**
     * A server error only hides the progress dialog; the form keeps its contents for another try.
     */
    @Override
    public void onInternalServerError(String message, String requestCode) {
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestCode) {

    }

    private void navigateToDashboard() {
        Intent intent = new Intent(RegistrationActivity.this,
                CommonConstants.ON_POST_LOGIN_ACTIVITY);
        // Starts the configured post-login activity in a new task and does not finish this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void permissionGranted(int permissionReqCode) {
        switch (permissionReqCode) {
            case 6:
                QuavodorApplication.getInstance().getHelper().clearListingTable();
                makeSubjectData();
                break;

            default:
                break;
        }
    }

    @Override
    public void permissionDenied(int permissionReqCode) {
        switch (permissionReqCode) {
            case 6:
                //request for purchase order search api call
                getSubjetcs();
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int permissionReqCode) {
        switch (permissionReqCode) {
            case 6:
                getSubjetcs();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored account through accountManager, so that field must already be set, then
     * searches purchase orders by the account's user id.
     */
    private void getSubjetcs() {
        AccountData accountObj = accountManager.getAccountData();
        accountManager.doPurchaseApiOrderSearch(
                "PURCHASE_ORDER_SEARCH_API", ""
                        + accountObj.getQuavodorUserID());
    }

    /**
     * Passes the request code to PostAuthActivity as "REQUEST_TAG", then finishes this screen so
     * it is not left in the back stack.
     */
    private void startPostAuthActivity(String requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TAG", requestCode);
        openActivity(PostAuthActivity.class, bundle);
        finish();
    }
}
