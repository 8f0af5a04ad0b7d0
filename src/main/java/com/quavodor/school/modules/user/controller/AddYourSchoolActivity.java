/*
 * Lets the user add a school by hand: a school name and address, plus a country, state and city
 * picked from dropdowns filled by the server, are posted, and the returned school id is then
 * written to the user's profile. onCreate reads the intent extras and the app-wide NewProfileData,
 * then starts two requests: the country list and a pincode lookup that prefills the location
 * fields. Every server reply arrives in onAPIResponse, which picks the branch by a tag string. The
 * country, state and city adapters report a pick back through getCountry, getState and getCity.
 * Each of these clears the levels below it and fetches the next list.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.Adapters.CityAdapter;
import com.quavodor.school.modules.user.Adapters.CountryAdapter;
import com.quavodor.school.modules.user.Adapters.StateAdapter;
import com.quavodor.school.modules.user.model.data.Place;
import com.quavodor.school.modules.user.model.listeners.InterfaceGetValue;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.CustomTextWatcher;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnAPIResponseListener to receive the server replies, and InterfaceGetValue so the
 * three adapters can hand the picked id and name back to this activity.
 */
public class AddYourSchoolActivity extends ProfileBaseActivity implements OnAPIResponseListener ,InterfaceGetValue{
    private final String TAG = "DEBUG123-AddYourSchoolActivity";
    private  ImageView IV_school_editImage ;
    private LinearLayout mLinearLayout ;
    private LinearLayout mCrossImageView ;
    private ImageView IV_schooledit_closeicon ;
    private AutoCompleteTextView mUpdateSchoolCountry;
    private AutoCompleteTextView mUpdateSchoolState;
    private AutoCompleteTextView mUpdateSchoolCity;
    private EditText mEditText ;
    private EditText mSchoolNameEt;
    private LinearLayout mAlreadyFilledLinearLayout;
    private LinearLayout mToBeFilledLinearLayout ;
    private TextView mSchoolLocationTextVIew;
    /**
     * Display text for the school location, "State, City" for India or "Country, City" otherwise.
     * It is built in onCreate only when the stored profile has a school city name; otherwise it
     * stays null and setSpecificTextVariables leaves the label alone.
     */
    private String Location = null ;

    private Button btn_save_school;
    private EditText SchoolAddressEditText;
    /**
     * Selected location, with ids kept as strings. An empty string means nothing is chosen yet. A
     * state id of "0" is set by getCountry for countries outside India, where no state is picked.
     * These ids are what addSchoolManually sends.
     */
    private  String UserSelectedCountry, UserSelectedState , UserSelectedCountryId , UserSelectedStateId , UserSelectedCityId ;
    private String userSelectedCity;
    private String SchoolId ;
    private ImageView mCrossIconSchoolNameIv;
    private int sdk = Build.VERSION.SDK_INT ;
    String SchoolAddress , SchoolName ;
    private int themeColor;
    /**
     * All three dropdown flags start true because the state and city flags copy this value when
     * the instance is built. After that each flag changes on its own.
     */
    private Boolean CountryDropdownVisible = true;
    private Boolean StateDropdownVisible = CountryDropdownVisible ;
    private Boolean CityDropdownVisible = CountryDropdownVisible ;
    /**
     * Both flags start false. They are turned on in getCity (and mEditTextVisible also in
     * onCreate), and checkDropDownVisiblity then enables the matching fields.
     */
    private Boolean mSchoolAdditionTextBoxVisible = false;
    private Boolean mEditTextVisible = mSchoolAdditionTextBoxVisible ;
    private String parentActivity;

    private boolean is_add_your_school_manually;
    private String school_name_search;
    /**
     * Static loading dialog created in onCreate. It is shown while the country list loads and
     * dismissed by the GET_COUNTRIES reply or error, and also when the country or state list is
     * applied.
     */
    public static Dialog dialog;
    CountryAdapter countryAdapter;
    StateAdapter stateAdapter;
    CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras can return null. In that case the first bundle call throws, the empty catch
        // swallows it, and every field keeps its Java default (false or null) until the profile or
        // pincode data fills it.
        Bundle bundle = this.getIntent().getExtras();
        try {
            is_add_your_school_manually= bundle.getBoolean("add_your_school_manually",false);
            UserSelectedCountry   = bundle.getString("school_country_address_name","");
            UserSelectedState     = bundle.getString("school_state_address_name","");
            userSelectedCity     = bundle.getString("school_city_address_name","");
            UserSelectedCountryId = bundle.getString("school_country_address_id","");
            UserSelectedStateId   = bundle.getString("school_state_address_id","");
            UserSelectedCityId    = bundle.getString("school_city_address_id","");
            school_name_search     = bundle.getString("school_name_search","");
        }
        catch (Exception e){ }

        // A missing bundle or a missing key both default the caller to "EditProfile", so later
        // equalsIgnoreCase calls on parentActivity get a non-null value.
        if(bundle == null)
            parentActivity ="EditProfile";
        else
            parentActivity = bundle.getString("parentActivity","EditProfile");
        ProfileUtils.removeActivityTitle(this);
        onSetContentView(R.layout.add_your_school);
        getLayoutElementViewsById();

        btn_save_school = (Button) findViewById(R.id.btn_save_school);
        // Manual mode shows the name-and-address layout and hides the list layout; the normal mode
        // does the reverse.
        if (is_add_your_school_manually){
            findViewById(R.id.list_ll).setVisibility(View.GONE);
            findViewById(R.id.list_ll_add_school_manually).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.list_ll_add_school_manually).setVisibility(View.GONE);
            findViewById(R.id.list_ll).setVisibility(View.VISIBLE);
        }
        dialog = ProfileUtils.createDialog(this);
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        // Outside manual mode the stored profile's school location replaces the extras. Numeric
        // ids are turned into strings by concatenation, so a stored id of 0 becomes "0", not an
        // empty string.
        if (!is_add_your_school_manually) {
            try {
                UserSelectedCountry = profileData.getSchoolCountryName();
                UserSelectedState = profileData.getSchoolStateName();
                userSelectedCity = profileData.getSchoolCityName();
                UserSelectedCountryId= profileData.getSchoolCountryId()+"";
                UserSelectedStateId= profileData.getSchoolStateId()+"";
                UserSelectedCityId= profileData.getSchoolCityId()+"";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Only a profile that already has a school city builds Location. The India test reads
            // the profile's country name, but the text comes from the fields, so state "S" and
            // city "C" give "S, C".
            if(profileData.getSchoolCityName() != null){
                if(profileData.getSchoolCountryName().equals("India")){
                    Location = UserSelectedState + ", "+userSelectedCity;
                }else {
                    Location = UserSelectedCountry+", "+userSelectedCity;
                }
                mEditTextVisible = true;
                // Turns on the school text field now that a location exists.
                // checkDropDownVisiblity runs again later in onCreate.
                checkDropDownVisiblity();
            }
        }catch (Exception e){
                    e.printStackTrace();
        }
        setSpecificTextVariables();
        try
        {
            // This tests the profile's state name, not its school state name. When it is null the
            // entry layout replaces the filled summary, and the school text field flag is turned
            // off again.
            if(profileData.getStateName()==null)
            {
                mAlreadyFilledLinearLayout.setVisibility(View.GONE);
                mToBeFilledLinearLayout.setVisibility(View.VISIBLE);
                mEditTextVisible = false;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Prefills the name with the search text passed in by the caller and puts the cursor at
        // its end.
        if (is_add_your_school_manually){
            mSchoolNameEt.setText(school_name_search);
            mSchoolNameEt.setSelection(mSchoolNameEt.getText().length());
        }
        // During onboarding the close control is hidden, and destroyActivity also ignores the back
        // key, so the user cannot leave this screen without going through the save flow.
        if (parentActivity.equalsIgnoreCase("OnBoardingSplashActivity")){
            mCrossImageView.setVisibility(View.GONE);
        }

        checkDropDownVisiblity();
        customOnClickListeners();
        // The steps run in order: the country request shows the static dialog, then the progress
        // dialog covers the pincode lookup. The pincode reply later overwrites the location fields
        // and the dropdown texts set by setSpecificTextVariables.
        getCountryList();
        setColorTheme();
        showProgressDialog(this);
        new UserManager(new UserParser(), this).getDetailsFromPin("GET_INFO_FROM_PINCODE",profileData.getUserId()+"");

    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    public void onThemeColorChange(){
        setColorTheme();

    }

    /**
     * Color.parseColor throws IllegalArgumentException if the stored theme string is not a color
     * it recognises.
     */
    private void setColorTheme(){
        themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
        RelativeLayout topView = (RelativeLayout) findViewById(R.id.add_your_school_top_bar_view_id);
        topView.setBackgroundColor(themeColor);
        btn_save_school.setBackgroundColor(themeColor);

        // On press the button is darkened by a factor of 0.9. On release the theme color comes
        // back and onClickSaveBtn runs, so saving is driven by ACTION_UP and not by a click
        // listener. Returning false lets the button's normal touch handling go on.
        btn_save_school.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int tempColor = ProfileUtils.darker(themeColor, 0.9);
                    btn_save_school.setBackgroundColor(tempColor);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_save_school.setBackgroundColor(themeColor);
                    onClickSaveBtn();
                }
                return false;
            }
        });
    }

    /**
     * A Location over 30 characters is cut to its first 29 plus "...", so a 35-character text
     * shows as 32 characters. The placeholders are set as real text, not hints, and
     * validateCountryAddress relies on comparing against "Select Country".
     */
    private void setSpecificTextVariables() {
        if (Location != null) {
            if(Location.length()>30) {
                Location = Location.substring(0, 29) + "...";
            }
            mSchoolLocationTextVIew.setText(Location);
        }
        mUpdateSchoolCountry.setText("Select Country");
        mUpdateSchoolState.setText("Select State");
        mUpdateSchoolCity.setText("Select City");
    }


    /**
     * Must run after onSetContentView, because every lookup reads the inflated add_your_school
     * layout.
     */
    private void getLayoutElementViewsById() {

        IV_school_editImage = (ImageView) findViewById(R.id.s_school_edittext);
        mLinearLayout        = (LinearLayout)findViewById(R.id.list_ll);
        mCrossImageView      = (LinearLayout) findViewById(R.id.image_view);
        IV_schooledit_closeicon = (ImageView) findViewById(R.id.schooledit_closeicon);
        mSchoolLocationTextVIew = (TextView) findViewById(R.id.school_name_id);
        mUpdateSchoolCountry = (AutoCompleteTextView) findViewById(R.id.s_profileupdate_country);
        mUpdateSchoolState = (AutoCompleteTextView) findViewById(R.id.s_profileupdate_state);
        mUpdateSchoolCity = (AutoCompleteTextView) findViewById(R.id.s_profileupdate_city);
        mEditText = (EditText) findViewById(R.id.school_edit_text_id);
        mAlreadyFilledLinearLayout = (LinearLayout) findViewById(R.id.list_ll_1);
        mToBeFilledLinearLayout = (LinearLayout) findViewById(R.id.s_profileupdate_location_ll);
        mCrossIconSchoolNameIv = (ImageView)findViewById(R.id.schooledit_closeicon_add_school_manually);
        mSchoolNameEt = (EditText) findViewById(R.id.school_edit_text_id_manually);
        SchoolAddressEditText = (EditText) findViewById(R.id.school_address_edt);
     }


    /**
     * Does not call super, so back only ever finishes the activity, and during onboarding it does
     * nothing at all.
     */
    public void onBackPressed(){
        destroyActivity();
    }

    private void destroyActivity() {
        if(parentActivity.equalsIgnoreCase("OnBoardingSplashActivity"))
            return;

        finish();
    }

    private void customOnClickListeners() {


        // In onboarding the close control navigates on with the current profile and records that
        // onboarding was skipped; in both cases the activity then finishes.
        mCrossImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(parentActivity.equalsIgnoreCase("OnBoardingSplashActivity")){
                    final NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    new AppNavigationManager().navigate(AddYourSchoolActivity.this, profileData);
                    SharedPrefUtils.putIsOnboardingSkipped(AddYourSchoolActivity.this, true);
                }

                finish();

            }
        });

        // Swaps the filled location summary for the location entry fields.
        IV_school_editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlreadyFilledLinearLayout.setVisibility(View.GONE);
                mToBeFilledLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        IV_schooledit_closeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

        mCrossIconSchoolNameIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSchoolNameEt.setText("");
            }
        });


        // The country list arrives asynchronously from getCountryList; this click only reopens the
        // dropdown, and only when a network is present.
        mUpdateSchoolCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isConnected(AddYourSchoolActivity.this)){
                    mUpdateSchoolCountry.showDropDown();
                } else {
                    Toast.makeText(AddYourSchoolActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        CustomTextWatcher textWatcher = new CustomTextWatcher(mUpdateSchoolCountry,this);


        // Needs a valid country first. A state adapter that is already loaded is reused. Otherwise
        // the profile's country id of 1 or the name "India" fetches states, and any other country
        // fetches cities instead.
        mUpdateSchoolState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateCountryAddress()){
                    if(NetworkUtils.isConnected(AddYourSchoolActivity.this)){
                        if((stateAdapter != null && stateAdapter.getCount()>0)){
                            mUpdateSchoolState.showDropDown();
                        }else{
                            if((QuavodorApplication.getInstance().getNewProfileData().getMnCountryId() == 1 || UserSelectedCountry.equalsIgnoreCase("India"))){
                                getStates();
                            }else{
                                getCities();
                            }
                        }

                    }else{
                        Toast.makeText(AddYourSchoolActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        CustomTextWatcher textWatcher1 = new CustomTextWatcher(mUpdateSchoolState,this);

        // Needs a valid country and, for India, a state. A loaded city adapter is reused;
        // otherwise the city list is fetched, and its reply opens the dropdown in setCityList.
        mUpdateSchoolCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateStateAddress()){
                    if(NetworkUtils.isConnected(AddYourSchoolActivity.this)){
                        if((cityAdapter != null && cityAdapter.getCount()>0)){
                            mUpdateSchoolCity.showDropDown();
                        }else{
                            getCities();
                        }

                    }else{
                        Toast.makeText(AddYourSchoolActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        CustomTextWatcher textWatcher2 = new CustomTextWatcher(mUpdateSchoolCity,this);


    }


    /**
     * The dialog is shown before the request; dismissal happens in setcountryList or in one of the
     * reply and error handlers checking the GET_COUNTRIES tag.
     */
    private void getCountryList() {
        dialog.show();
        new UserManager(new UserParser(), this).getCountriesList("GET_COUNTRIES");
    }

    /**
     * Fails if the field still shows its placeholder, or if the stored name or id is empty.
     * TextUtils.isEmpty also treats null as empty.
     */
    private boolean validateCountryAddress(){
        if(mUpdateSchoolCountry!=null && mUpdateSchoolCountry.getText().toString().equalsIgnoreCase("Select Country")){
            showShortToast("Please select Country");
            return false;
        }
        if(TextUtils.isEmpty(UserSelectedCountry) || TextUtils.isEmpty(UserSelectedCountryId)){
            showShortToast("Please select Country");
            return false;
        }
        return true;
    }

    /**
     * A state is required only when the country field's text is "India". For any other country the
     * country check alone decides the result.
     */
    private boolean validateStateAddress(){
        if(!validateCountryAddress())
            return false;

        if(mUpdateSchoolCountry != null && mUpdateSchoolCountry.getText().toString().equalsIgnoreCase("India")){
            if((mUpdateSchoolState!=null && mUpdateSchoolState.getText().toString().equalsIgnoreCase("Select State")) || TextUtils.isEmpty(UserSelectedStateId)){
                showShortToast("Please select State");
                return false;
            }
        }
        return true;
    }

    /**
     * Only turns fields on, or greys the state text. Disabling is done directly in getCountry and
     * getState before this runs, so flags still true re-enable their fields.
     */
    private void checkDropDownVisiblity(){
        if(CountryDropdownVisible) {
            mUpdateSchoolCountry.setEnabled(true);
        }
        if(StateDropdownVisible) {
            mUpdateSchoolState.setEnabled(true);
            mUpdateSchoolState.setTextColor(getResources().getColor(R.color.black));
        }else{
            mUpdateSchoolState.setTextColor(getResources().getColor(R.color.silver));
        }
        if(CityDropdownVisible) {
            mUpdateSchoolCity.setEnabled(true);
            mUpdateSchoolCity.setTextColor(getResources().getColor(R.color.black));
        }
        if(mSchoolAdditionTextBoxVisible){
            mSchoolNameEt.setEnabled(true);
            SchoolAddressEditText.setEnabled(true);
        }
        if(mEditTextVisible){
            mEditText.setEnabled(true);
        }
    }

    /**
     * Reads both text fields before validating, because isValidate checks the SchoolName and
     * SchoolAddress fields. A successful post replies under ADD_SCHOOL_MANUALLY_TAG.
     */
    public void onClickSaveBtn(){
        UserManager userManager = new UserManager(new UserParser(),this);
        SchoolName = mSchoolNameEt.getText().toString();
        SchoolAddress = SchoolAddressEditText.getText().toString();
        if(isValidate()){
            setButtonDisabled();
            showProgressDialog(this);
            userManager.addSchoolManually("ADD_SCHOOL_MANUALLY_TAG",SchoolName,SchoolAddress,UserSelectedCountryId,UserSelectedStateId,UserSelectedCityId);
        }
    }

    /**
     * Re-enables the button after 2000 ms whether or not a reply has arrived, so repeat taps are
     * blocked only for that window.
     */
    private void setButtonDisabled() {
        btn_save_school.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_save_school.setEnabled(true);
            }
        }, 2000L);
    }

    /**
     * All three ids must be non-empty. A state id of "0" counts as filled, so countries outside
     * India pass. The name and address are then rejected only when empty or the literal text
     * "null" (any case); for example " " passes.
     */
    private boolean isValidate() {
        if(!(UserSelectedCountryId.equals("") || UserSelectedStateId.equals("") || UserSelectedCityId.equals("") )){
            if(( (SchoolName != null && SchoolName.equalsIgnoreCase(""))||SchoolName.equalsIgnoreCase("null") )){
                ProfileUtils.showToast(this,"Please  enter your school name");
                return false;
            }
            else if( ((SchoolAddress != null && SchoolAddress.equalsIgnoreCase(""))||SchoolAddress.equalsIgnoreCase("null") )){
                ProfileUtils.showToast(this,"Please  enter your school address");
                return false;
            }

        }
        else
        {
            ProfileUtils.showToast(this,"Please  fill all details");
            return false;
        }
        return true;
    }

    /**
     * Reacts only to the school text field. With a country id set it passes the current selection
     * to AddSchoolActivity; otherwise it reads the location from the stored profile. The caller
     * tag is passed only for onboarding, and this activity then finishes.
     */
    public void onClickEditIcon(View view) {
        if(view.getId() == R.id.school_edit_text_id){

            if(UserSelectedCountryId != null){
                if(parentActivity.equalsIgnoreCase("OnBoardingSplashActivity")){
                    ProfileUtils.launchActivity(this, AddSchoolActivity.class,UserSelectedCountry,UserSelectedState,userSelectedCity,UserSelectedCountryId,UserSelectedStateId,UserSelectedCityId, "OnBoardingSplashActivity");
                }else {
                    ProfileUtils.launchActivity(this, AddSchoolActivity.class,UserSelectedCountry,UserSelectedState,userSelectedCity,UserSelectedCountryId,UserSelectedStateId,UserSelectedCityId, null);
                }

            }else{
                if(parentActivity.equalsIgnoreCase("OnBoardingSplashActivity")){
                    String schoolCountryName = QuavodorApplication.getInstance().getNewProfileData().getSchoolCountryName();
                    String schoolStateName = QuavodorApplication.getInstance().getNewProfileData().getSchoolStateName();
                    String schoolCityName = QuavodorApplication.getInstance().getNewProfileData().getSchoolCityName();
                    String schoolCountryId = QuavodorApplication.getInstance().getNewProfileData().getSchoolCountryId() + "";
                    String schoolStateId = QuavodorApplication.getInstance().getNewProfileData().getSchoolStateId() + "";
                    int schoolCityId = QuavodorApplication.getInstance().getNewProfileData().getSchoolCityId();

                    ProfileUtils.launchActivity(this, AddSchoolActivity.class, schoolCountryName,schoolStateName,schoolCityName,schoolCountryId,schoolStateId,schoolCityId+"", "OnBoardingSplashActivity");
                } else {
                    String schoolCountryName = QuavodorApplication.getInstance().getNewProfileData().getSchoolCountryName();
                    String schoolStateName = QuavodorApplication.getInstance().getNewProfileData().getSchoolStateName();
                    String schoolCityName = QuavodorApplication.getInstance().getNewProfileData().getSchoolCityName();
                    String schoolCountryId = QuavodorApplication.getInstance().getNewProfileData().getSchoolCountryId() + "";
                    String schoolStateId = QuavodorApplication.getInstance().getNewProfileData().getSchoolStateId() + "";
                    int schoolCityId = QuavodorApplication.getInstance().getNewProfileData().getSchoolCityId();

                    ProfileUtils.launchActivity(this, AddSchoolActivity.class, schoolCountryName,schoolStateName,schoolCityName,schoolCountryId,schoolStateId,schoolCityId+"", null);
                }
            }
            finish();
        }
    }

    /**
     * Replies are handled only when appdata is present and succeeded. The GET_COUNTRIES dialog
     * dismissal and the second hideProgressDialog after the switch run for failed replies too.
     */
    @Override
    public void onAPIResponse(AppData appdata, String callBackTag) {
        hideProgressDialog();
        if (appdata != null && appdata.isSucceeded()) {

            switch (callBackTag) {
                case "ADD_SCHOOL_MANUALLY_TAG":
                    try {
                        // The reply data is a JSON string. getString throws JSONException when
                        // "school_id" is absent; the catch then skips both the local save and the
                        // profile update.
                        JSONObject json = new JSONObject((String)appdata.getData());
                        SchoolId = json.getString("school_id");

                        // Stores the name, address and location in the shared profile before the
                        // profile update request, so they are kept even though the update reply
                        // copies only the school id.
                        setSchoolDataForManualSelection();

                        if(!TextUtils.isEmpty(SchoolId)){
                            // Second request: links the new school id to the profile. Its reply
                            // comes back under USER_UPDATE_PROFILE_TAG.
                            UserManager userManager = new UserManager(new UserParser("data[profile][school_id]", SchoolId), this);
                            userManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][school_id]", SchoolId);
                            showProgressDialog(this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "USER_UPDATE_PROFILE_TAG":
                    // The update reply's data is read as a NewProfileData, and only its school id
                    // is copied into the shared profile before it is persisted and the event is
                    // tracked with the user id. The toast and navigation run even when the data is
                    // null.
                    NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    if (profileData != null ) {
                        if (appdata.getData() != null) {
                            profileData.setSchoolId(((NewProfileData) appdata.getData()).getSchoolId());
                            new AuthManager().updateUserProfile(profileData);
                            Map<String, Object> valueMap = new HashMap<String, Object>();
                            valueMap.put("UserId", profileData.getUserId());
                            Utils.trackWebEngageEvent("Filled School", valueMap);
                        }
                        Toast.makeText(this , "Your school info has been updated..",Toast.LENGTH_SHORT).show();
                        new AppNavigationManager().navigate(this, profileData);
                    }
                    break;

                case "GET_COUNTRIES":
                    // The three list replies carry List<Place> data and each rebuilds its dropdown
                    // adapter.
                    List<Place> countryList =  (List<Place>)appdata.getData();
                    setcountryList(countryList);
                    break;
                case "GET_STATES":
                    List<Place> stateList =  (List<Place>)appdata.getData();
                    setStateList(stateList);
                    break;

                case "GET_CITIES":
                    List<Place> cityList =  (List<Place>)appdata.getData();
                    setCityList(cityList);
                    break;


                case "GET_INFO_FROM_PINCODE":
                    // optString returns "" for missing keys, and Utils.parseString is given "" as
                    // its fallback. This reply overwrites all six selections and the three field
                    // texts, with each cursor at the end. A null profileInfo throws inside the try
                    // and is only printed.
                    JSONObject profileInfo = (JSONObject) appdata.getData();

                    try {
                        UserSelectedCityId = Utils.parseString(profileInfo.optString("city_id"),"");
                        UserSelectedStateId = Utils.parseString(profileInfo.optString("state_id"),"");
                        UserSelectedCountryId = Utils.parseString(profileInfo.optString("country_id"),"");
                        userSelectedCity = Utils.parseString(profileInfo.optString("city_name"),"");
                        UserSelectedState = Utils.parseString(profileInfo.optString("state_name"),"");
                        UserSelectedCountry = Utils.parseString(profileInfo.optString("country_name"),"");
                        mUpdateSchoolCountry.setText(UserSelectedCountry);
                        mUpdateSchoolCountry.setSelection(UserSelectedCountry.length());
                        mUpdateSchoolState.setText(UserSelectedState);
                        mUpdateSchoolState.setSelection(UserSelectedState.length());
                        mUpdateSchoolCity.setText(userSelectedCity);
                        mUpdateSchoolCity.setSelection(userSelectedCity.length());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;


            }
        }
        if ("GET_COUNTRIES".equals(callBackTag)) {
            dialog.dismiss();
        }
        hideProgressDialog();
    }

    /**
     * Copies the current selection into the shared profile and persists it. The ids are parsed
     * with 0 as the fallback, so an unparsable id string is stored as 0.
     */
    private void setSchoolDataForManualSelection() {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        profileData.setSchoolName(SchoolName);
        profileData.setSchoolCityName(userSelectedCity);
        profileData.setSchoolStateName(UserSelectedState);
        profileData.setSchoolCountryName(UserSelectedCountry);
        profileData.setSchoolAddress(SchoolAddress);
        profileData.setSchoolCityId(Utils.parseInt(UserSelectedCityId,0));
        profileData.setSchoolCountryId(Utils.parseInt(UserSelectedCountryId,0));
        profileData.setSchoolStateId(Utils.parseInt(UserSelectedStateId,0));
        new AuthManager().updateUserProfile(profileData);
    }


    /**
     * Server error path: clears the country dialog for that tag, hides progress and shows the
     * server's message.
     */
    @Override
    public void onInternalServerError(String message, String tag) {
        if ("GET_COUNTRIES".equals(tag)) {
            dialog.dismiss();
        }
        hideProgressDialog();
        showShortToast(message);
    }

    /**
     * Parsing failure path: the same cleanup as the server error path, but the toast shows the
     * exception's text.
     */
    @Override
    public void onAPIParsingException(JSONException ex, String tag) {
        if ("GET_COUNTRIES".equals(tag)) {
            dialog.dismiss();
        }
        showShortToast(ex.toString());
        hideProgressDialog();
    }

    /**
     * Passes this activity as the callback target, so a picked row arrives in getCountry. The
     * dropdown opens as soon as the list is applied.
     */
    public void setcountryList(List<Place> countryList){
        countryAdapter = new CountryAdapter(this,R.layout.e_spinner_item,countryList, this);
        mUpdateSchoolCountry.setAdapter(countryAdapter);
        countryAdapter.setNotifyOnChange(true);
        mUpdateSchoolCountry.showDropDown();
        dialog.dismiss();
    }

    /**
     * A picked row arrives in getState. The dialog is dismissed here as well as in the reply
     * handler.
     */
    public void setStateList(List<Place> stateList){
        stateAdapter = new StateAdapter(this,R.layout.e_spinner_item,stateList, this);
        mUpdateSchoolState.setAdapter(stateAdapter);
        stateAdapter.setNotifyOnChange(true);
        mUpdateSchoolState.showDropDown();
        dialog.dismiss();
    }

    /**
     * A picked row arrives in getCity. Unlike the country and state lists, this one does not
     * dismiss the static dialog.
     */
    public void setCityList(List<Place> cityList){
        cityAdapter = new CityAdapter(this,R.layout.e_spinner_item,cityList, this);
        mUpdateSchoolCity.setAdapter(cityAdapter);
        cityAdapter.setNotifyOnChange(true);
        mUpdateSchoolCity.showDropDown();
    }

    /**
     * Choosing "India" requires a state: the state id is reset to "" and states are fetched. Any
     * other country sets the state id to "0" and fetches cities by country. Afterwards the state
     * field stays disabled and silver, and checkDropDownVisiblity re-enables the city field.
     */
    @Override
    public  void getCountry(String id, String name){
        UserSelectedCountryId = id;
        UserSelectedCountry = name;
        mUpdateSchoolCountry.setText(name);
        mUpdateSchoolCountry.setSelection(name.length());

        mUpdateSchoolCountry.dismissDropDown();

        // Dropping the old adapters makes the next state or city click fetch again, instead of
        // showing the previous country's lists.
        stateAdapter = null;
        cityAdapter = null;
        if(UserSelectedCountry.equals("India")){
            StateDropdownVisible = true;
            CityDropdownVisible = true;
            UserSelectedStateId = "";
            getStates();
        }else{
            StateDropdownVisible = false;
            CityDropdownVisible = true;
            UserSelectedStateId = "0";
            getCities();
        }
        UserSelectedCityId = "";
        mUpdateSchoolCity.setText("");
        mUpdateSchoolState.setText("");
        mUpdateSchoolState.setHint("Select State");
        mUpdateSchoolCity.setHint("Select City");
        mUpdateSchoolState.setEnabled(false);
        mUpdateSchoolCity.setEnabled(false );
        checkDropDownVisiblity();
    }

    /**
     * Picking a state clears any chosen city and fetches that state's cities.
     */
    @Override
    public void getState(String stateId, String stateName){
        UserSelectedStateId = stateId;
        UserSelectedState = stateName;
        mUpdateSchoolState.setText(stateName);
        mUpdateSchoolState.setSelection(stateName.length());

        mUpdateSchoolState.dismissDropDown();

        cityAdapter = null;
        mUpdateSchoolCity.setText("");
        mUpdateSchoolCity.setHint("Select City");
        UserSelectedCityId = "";
        mUpdateSchoolCity.setEnabled(false );

        CityDropdownVisible = true;
        checkDropDownVisiblity();
        getCities();

    }

    /**
     * A chosen city completes the location, so the flags enable the name and address fields and
     * the school text field.
     */
    @Override
    public  void getCity(String id, String name){
        userSelectedCity = name;
        UserSelectedCityId = id;
        mUpdateSchoolCity.setText(name);
        mUpdateSchoolCity.setSelection(name.length());

        mUpdateSchoolCity.dismissDropDown();

        mSchoolAdditionTextBoxVisible = true;
        mEditTextVisible = true;
        checkDropDownVisiblity();
    }

    /**
     * Falls back to the profile's ids only when a field is null, not when it is empty. India lists
     * cities by state id and other countries by country id; for example, country id "5" outside
     * India requests cities for 5, and an unparsable id requests 0.
     */
    private void getCities(){
        String countryId = UserSelectedCountryId != null ? UserSelectedCountryId : QuavodorApplication.getInstance().getNewProfileData().getMnCountryId() +"";
        String stateId = UserSelectedStateId != null ? UserSelectedStateId : QuavodorApplication.getInstance().getNewProfileData().getMnStateId() +"";

        // Indian cities are listed per state, other countries' cities per country
        if(UserSelectedCountry.equals("India")){
            new UserManager(new UserParser(stateId,UserSelectedCountry), this).getCitiesList("GET_CITIES", Utils.parseInt(stateId, 0), UserSelectedCountry);

        }else {
            new UserManager(new UserParser(countryId,UserSelectedCountry), this).getCitiesList("GET_CITIES", Utils.parseInt(countryId, 0), UserSelectedCountry);

        }
    }

    /**
     * Parses the country id with 0 as the fallback, so an empty id requests states for 0.
     */
    private void getStates(){
        String countryId = UserSelectedCountryId != null ? UserSelectedCountryId : QuavodorApplication.getInstance().getNewProfileData().getMnCountryId() +"";

        new UserManager(new UserParser(), this).getStatesList("GET_STATES", Utils.parseInt(countryId, 0));
    }

}
