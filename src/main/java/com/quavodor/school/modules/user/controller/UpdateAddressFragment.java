/*
 * Lets the user edit a postal address and choose a country, state and city from server-filled
 * drop-downs, then posts the result as a profile update. onCreateView finds the views, requests
 * the country list, fills the fields from the shared in-memory profile held by
 * QuavodorApplication, and attaches the touch listeners. Network results come back through the
 * listener methods, where onAPIResponse routes each reply by its tag string to the matching list
 * setter or to the update handling. Each list adapter calls back into getCountry, getState or
 * getCity, which record the chosen id and name and start the next list request. India follows a
 * country, state, city path, while other countries skip the state field. On save, the chosen ids,
 * or the ids already stored in the profile, are sent, and the profile object is updated in place.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.Adapters.CityAdapter;
import com.quavodor.school.modules.user.Adapters.CountryAdapter;
import com.quavodor.school.modules.user.Adapters.StateAdapter;
import com.quavodor.school.modules.user.model.data.Place;
import com.quavodor.school.modules.user.model.listeners.InterfaceGetValue;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.CustomTextWatcher;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Serves both as the response listener for every UserManager request it starts and as the
 * selection callback handed to the three place adapters, so list results and user picks both
 * arrive at this one instance.
 */
public class UpdateAddressFragment extends Fragment implements OnAPIResponseListener, InterfaceGetValue {
    private Button mSaveBtn;
    private EditText et_address_username_edit_textView;
    private int themeColor;
    private ImageView mCrossImageView;
    /**
     * The selected ids are kept as strings; null means nothing has been picked since the last
     * reset, and the list requests and save then fall back to the numeric ids stored in the shared
     * profile.
     */
    private String mUserFilledAddress, mUserSelectedCountryId, mUserSelectedStateId, mUserSelectedCityId;

    private AutoCompleteTextView mUpdateUserCountry = null;
    private AutoCompleteTextView mUpdateUserCity;
    private AutoCompleteTextView mUpdateUserState;

    /**
     * Each list response replaces its adapter, and a change to a parent selection sets the adapter
     * to null. The touch listeners then fetch a fresh list instead of showing entries that belong
     * to the previous country or state.
     */
    CountryAdapter countryAdapter;
    StateAdapter stateAdapter;
    CityAdapter cityAdapter;

    /**
     * UserAddress, UserCountry, UserState and UserCity hold the profile values read at start,
     * while the UserSelected names come from picks made on this screen and are cleared when a
     * parent pick changes.
     */
    private String UserAddress, UserCountry, UserState, UserCity, UserSelectedCity, UserSelectedState;
    /**
     * Starts as an empty string rather than null because getCities and the state touch listener
     * call equals, equalsIgnoreCase and isEmpty on it before any country has been picked.
     */
    private String UserSelectedCountry = "";


    /**
     * Takes no arguments, because all starting values are read from the shared profile when the
     * view is created.
     */
    public static Fragment newInstance() {
        return new UpdateAddressFragment();
    }

    /**
     * The call order matters: views must be found before anything touches them, and the country
     * request is only started here, since its result arrives later through onAPIResponse, which
     * opens the country drop-down.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.update_your_address, container, false);
        InitializeUI(view);
        getCountryList();
        getInitValues();
        getActivityOnClickListeners();

        return view;
    }

    /**
     * Copies the stored address, country, state and city names into the fields, puts the cursor at
     * the end of each non-empty value, and shows a hint when the state or city is empty.
     */
    private void getInitValues() {
        UserAddress = QuavodorApplication.getInstance().getNewProfileData().getAddress();
        UserCity = QuavodorApplication.getInstance().getNewProfileData().getCityName();
        UserState = QuavodorApplication.getInstance().getNewProfileData().getStateName();

        UserCountry = QuavodorApplication.getInstance().getNewProfileData().getCountryName();
        // Only a stored country equal to India, in any letter case, shows the state field. Any
        // other value, including an empty one, hides the state field and shows the city field.
        if (!TextUtils.isEmpty(UserCountry) && UserCountry.equalsIgnoreCase("India")) {
            mUpdateUserState.setVisibility(View.VISIBLE);
        } else {
            mUpdateUserState.setVisibility(View.GONE);
            mUpdateUserCity.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(UserCountry)) {
            mUpdateUserCountry.setText(UserCountry);
            mUpdateUserCountry.setSelection(UserCountry.length());
        }
        if (!TextUtils.isEmpty(UserState)) {
            mUpdateUserState.setText(UserState);
            mUpdateUserState.setSelection(UserState.length());
        } else {
            mUpdateUserState.setHint("Select State");
        }
        if (!TextUtils.isEmpty(UserCity)) {
            mUpdateUserCity.setText(UserCity);
            mUpdateUserCity.setSelection(UserCity.length());
        } else {
            mUpdateUserCity.setHint("Select City");
        }


        // The address text is set only when non-empty, so an empty stored address leaves the field
        // blank.
        if (!TextUtils.isEmpty(UserAddress))
            et_address_username_edit_textView.setText(UserAddress);

        // The address field is always made visible and editable, and it gets the focused
        // background whatever the stored value is.
        et_address_username_edit_textView.setVisibility(View.VISIBLE);
        et_address_username_edit_textView.setFocusableInTouchMode(true);

        et_address_username_edit_textView.setBackgroundResource(R.drawable.textfield_focused_holo_dark);

    }

    /**
     * Each request builds a new UserManager with this fragment as its listener; the tag passed in
     * is what onAPIResponse later matches to pick the handling branch.
     */
    private void getCountryList() {
        UserManager mUserManager = new UserManager(new UserParser(), this);
        mUserManager.getCountriesList("GET_COUNTRIES");

    }

    /**
     * Only locates the views. On first creation UserAddress has not been read from the profile
     * yet; getInitValues fills the address field afterwards.
     */
    private void InitializeUI(View view) {
        mCrossImageView = (ImageView) view.findViewById(R.id.image_view);

        mUpdateUserCountry = (AutoCompleteTextView) view.findViewById(R.id.s_profileupdate_country);
        mUpdateUserState = (AutoCompleteTextView) view.findViewById(R.id.s_profileupdate_state);

        mUpdateUserCity = (AutoCompleteTextView) view.findViewById(R.id.s_profileupdate_city);

        et_address_username_edit_textView = (EditText) view.findViewById(R.id.address_username_edit_textView);
        et_address_username_edit_textView.setText(UserAddress);

        mSaveBtn = (Button) view.findViewById(R.id.btn_save);

    }



    private void setColorTheme() {
        themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(getActivity()));
    }


    /**
     * The progress dialog is hidden and the save button re-enabled before the null check, so a
     * null or failed reply still leaves the form usable. A detached fragment returns first,
     * because every later step needs the hosting activity.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {

        // If the fragment is not attached to any activity, just return.
        if (getActivity() == null) {
            return;
        }
        // If any api response received further, hide progress dialog and continue.
        ((BaseActivity) getActivity()).hideProgressDialog();
        mSaveBtn.setEnabled(true);

        if (data == null) {
            return;
        }
         if (data.isSucceeded()) {
            // A successful update first sends a card broadcast of type 4. It then copies only the
            // mobile-verified flag from the returned profile into the shared profile and passes
            // that shared profile to AuthManager.updateUserProfile. Any exception there, such as a
            // failed cast, is printed and handling continues.
            if (tag.equals("USER_UPDATE_PROFILE_TAG")) {
                OnSucessfullyVerified(4);
                NewProfileData profile = QuavodorApplication.getInstance().getNewProfileData();
                try {
                    NewProfileData profileData = (NewProfileData) data.getData();
                    profile.setIsMobileVerified(profileData.getIsMobileVerified());
                    AuthManager authManager=new AuthManager();
                    authManager.updateUserProfile(profile);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (profile.getUpdateStatus().equals("succcess")) {
                    Toast.makeText(getActivity(), "Profile updated successfully", Toast.LENGTH_LONG).show();
                    ((BaseActivity) getActivity()).finish();

                } else if (data.getData().equals("failed")) {
                    Toast.makeText(getActivity(), data.getErrorMessage(), Toast.LENGTH_LONG).show();
                    ((BaseActivity) getActivity()).finish();
                }


                if (data.getData().equals("succcess")) {
                    Toast.makeText(getActivity(), "Profile updated successfully", Toast.LENGTH_LONG).show();
                    ((BaseActivity) getActivity()).finish();

                } else if (data.getData().equals("failed")) {
                    Toast.makeText(getActivity(), data.getErrorMessage(), Toast.LENGTH_LONG).show();
                }

            }

           else if (tag.equals("GET_COUNTRIES")) {
                if (data != null) {
                    if (data.isSucceeded()) {
                        setcountryList((List<Place>) data.getData());

                    } else ((BaseActivity) getActivity()).handleCommonErrors(data);
                }
            }

        else if (tag.equals("GET_STATES")) {
                if (data.isSucceeded()) {
                    setStateList((List<Place>) data.getData());

                } else ((BaseActivity) getActivity()).handleCommonErrors(data);
            }

            else if (tag.equals("GET_CITIES")) {
                if (data.isSucceeded()) {
                    setCityList((List<Place>) data.getData());

                } else ((BaseActivity) getActivity()).handleCommonErrors(data);
            }


        } else {
            ((BaseActivity) getActivity()).handleCommonErrors(data);
        }


    }

    /**
     * Sends a broadcast with the card action, marked as a system card and carrying the given card
     * type. Nothing is sent while detached, because no activity is available to send from.
     */
    public void OnSucessfullyVerified(int cardType) {
        Intent broadcastIntent = new Intent("com.quavodor.school.CARD_ACTIONS");
        broadcastIntent.putExtra("systemCard", true);
        broadcastIntent.putExtra("cardType", cardType);
        if (getActivity() != null) {
            getActivity().sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Unlike onAPIResponse, this re-enables the save button before the attachment check, so the
     * button comes back even when the fragment is detached. Only the title is shown to the user.
     */
    @Override
    public void onInternalServerError(String title, String msg) {
        mSaveBtn.setEnabled(true);
        // If the fragment is not attached to any activity, just return.
        if (getActivity() == null) {
            return;
        }
        // If any api response received further, hide progress dialog and continue.
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showShortToast(title);
    }

    /**
     * Shows the exception's text in a short toast once the dialog is hidden; as with server
     * errors, the button is re-enabled first.
     */
    @Override
    public void onAPIParsingException(JSONException e, String msg) {
        mSaveBtn.setEnabled(true);
        // If the fragment is not attached to any activity, just return.
        if (getActivity() == null) {
            return;
        }
        // If any api response received further, hide progress dialog and continue.
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showShortToast(e.toString());
    }

    /**
     * Each adapter receives this fragment as its InterfaceGetValue, so tapping an entry calls
     * getCountry, getState or getCity here. showDropDown opens the list as soon as it arrives.
     */
    public void setcountryList(List<Place> countryList) {
        countryAdapter = new CountryAdapter(getActivity(), R.layout.e_spinner_item, countryList, this);
        mUpdateUserCountry.setAdapter(countryAdapter);
        countryAdapter.setNotifyOnChange(true);
        mUpdateUserCountry.showDropDown();
    }

    /**
     * Replacing the adapter makes stateAdapter non-null, so later touches on the state field
     * reopen this list instead of fetching it again.
     */
    public void setStateList(List<Place> stateList) {
        stateAdapter = new StateAdapter(getActivity(), R.layout.e_spinner_item, stateList, this);
        mUpdateUserState.setAdapter(stateAdapter);
        stateAdapter.setNotifyOnChange(true);
        mUpdateUserState.showDropDown();
    }

    /**
     * Replacing the adapter makes cityAdapter non-null, so later touches on the city field reopen
     * this list instead of fetching it again.
     */
    public void setCityList(List<Place> cityList) {
        cityAdapter = new CityAdapter(getActivity(), R.layout.e_spinner_item, cityList, this);
        mUpdateUserCity.setAdapter(cityAdapter);
        cityAdapter.setNotifyOnChange(true);
        mUpdateUserCity.showDropDown();
    }

    /**
     * Records the picked country, then resets everything below it: both child adapters are
     * dropped, and the state and city texts, ids and names are cleared. This way no state or city
     * picked for an earlier country can be sent.
     */
    @Override
    public void getCountry(String mUserSelectedCountryId, String country) {
        this.mUserSelectedCountryId = mUserSelectedCountryId;
        this.UserSelectedCountry = country;
        mUpdateUserCountry.setText(country);
        mUpdateUserCountry.setSelection(country.length());
        mUpdateUserCountry.dismissDropDown();

        stateAdapter = null;
        cityAdapter = null;
        // India is picked by state first; other countries go straight to cities
        if (!TextUtils.isEmpty(this.mUserSelectedCountryId) && this.mUserSelectedCountryId.equalsIgnoreCase("1") || UserSelectedCountry.equalsIgnoreCase("India")) {
            mUpdateUserState.setEnabled(true);
            mUpdateUserState.setVisibility(View.VISIBLE);
            // Cities stay disabled on the India path until a state is picked; getState enables the
            // field again.
            mUpdateUserCity.setEnabled(false);
            mUpdateUserState.requestFocus();
            mUpdateUserState.setCursorVisible(true);
            getStates();

        } else {
            mUpdateUserState.setVisibility(View.GONE);
            mUpdateUserCity.setEnabled(true);
            mUpdateUserCity.setVisibility(View.VISIBLE);
            mUpdateUserCity.requestFocus();
            mUpdateUserCity.setCursorVisible(true);

            getCities();
        }

        // After the request is started, the state and city texts are emptied. The save checks then
        // treat both as unpicked until new picks arrive.
        mUpdateUserState.setHint("Select State");
        mUpdateUserCity.setHint("Select City");
        mUpdateUserCity.setText("");
        mUpdateUserState.setText("");

        // Nulled ids make save fall back to the ids stored in the profile if a city name is typed
        // rather than picked from the list.
        mUserSelectedCityId = null;
        mUserSelectedStateId = null;

        UserSelectedCity = null;
        UserSelectedState = null;
    }

    @Override
    public void getState(String mUserSelectedStateId, String state) {
        this.mUserSelectedStateId = mUserSelectedStateId;
        this.UserSelectedState = state;

        mUpdateUserState.setText(state);
        mUpdateUserState.setSelection(state.length());
        mUpdateUserState.dismissDropDown();

        cityAdapter = null;
        mUpdateUserCity.setHint("Select City");
        mUpdateUserCity.setText("");
        mUpdateUserCity.requestFocus();
        mUpdateUserCity.setCursorVisible(true);
        mUpdateUserCity.setEnabled(true);
        mUpdateUserCity.setClickable(true);
        getCities();
    }

    @Override
    public void getCity(String cityId, String city) {
        this.UserSelectedCity = city;
        this.mUserSelectedCityId = cityId;
        mUpdateUserCity.setText(city);
        mUpdateUserCity.setSelection(city.length());
        mUpdateUserCity.dismissDropDown();

    }


    /**
     * Uses the picked ids, or else the profile's numeric ids turned into strings. The state id is
     * used for India, meaning a picked name of exactly "India", or no pick yet and a stored name
     * of India in any case. Otherwise the country id is sent with the picked name. For example,
     * with no pick, a stored name "india" and a stored state id 12 send 12 and "India".
     */
    private void getCities() {
        // If user not select Country we need service to send default id
        String cId = mUserSelectedCountryId;
        if (cId == null)
            cId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCountryId();
        String sId = mUserSelectedStateId;
        if (sId == null)
            sId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnStateId();
        // For India cities are loaded by state, otherwise by country
        if (UserSelectedCountry.equals("India") || (UserSelectedCountry.isEmpty() && "India".equalsIgnoreCase(UserCountry))) {
            UserManager mUserManager = new UserManager(new UserParser(sId, "India"), this);
            mUserManager.getCitiesList("GET_CITIES", Utils.parseInt(sId, 0), "India");
        } else {
            UserManager mUserManager = new UserManager(new UserParser(cId, UserSelectedCountry), this);
            mUserManager.getCitiesList("GET_CITIES", Utils.parseInt(cId, 0), UserSelectedCountry);

        }
    }

    /**
     * Only the country id is needed. With no pick, the stored id is used, so a stored id of 5 is
     * sent as "5".
     */
    private void getStates() {
        // If user not select Country we need service to send default id
        String cId = mUserSelectedCountryId;
        if (cId == null)
            cId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCountryId();
        UserManager mUserManager = new UserManager(new UserParser(), this);
        mUserManager.getStatesList("GET_STATES", Utils.parseInt(cId, 0));
    }

    /**
     * Each field gets a touch listener and a CustomTextWatcher. The listeners decide between
     * reopening a cached list and starting a new request, and they refuse to act without a network
     * connection.
     */
    private void getActivityOnClickListeners() {

        // The listener runs on every touch event, not only on the first press. Returning false
        // lets the field go on handling the touch itself, so focus and typing still work.
        mUpdateUserCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NetworkUtils.isConnected(getActivity())) {
                    mUpdateUserCountry.showDropDown();
                } else {
                    Toast.makeText(getActivity(), "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        new CustomTextWatcher(mUpdateUserCountry, getActivity());


        mUpdateUserState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NetworkUtils.isConnected(getActivity())) {
                    // State lists need some country text first. A non-empty cached adapter is
                    // simply reopened. Otherwise states are fetched when the stored country id is
                    // 1 or the picked name is India, and cities are fetched in all other cases.
                    if (mUpdateUserCountry.getText().toString().trim().length() > 0) {
                        if (stateAdapter != null && stateAdapter.getCount() > 0)
                            mUpdateUserState.showDropDown();
                        else {
                            if (QuavodorApplication.getInstance().getNewProfileData().getMnCountryId() == 1 || UserSelectedCountry.equalsIgnoreCase("India")) {
                                getStates();
                            } else {
                                getCities();
                            }
                        }
                    } else
                        Toast.makeText(getActivity(), "Please enter the country", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        new CustomTextWatcher(mUpdateUserState, getActivity());


        mUpdateUserCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NetworkUtils.isConnected(getActivity())) {
                    if (mUpdateUserCountry.getText().toString().trim().length() > 0) {
                        // As with the state field, a cached non-empty city list is reopened; an
                        // empty or dropped adapter starts a new cities request for the current
                        // country or state.
                        if (cityAdapter != null && cityAdapter.getCount() > 0)
                            mUpdateUserCity.showDropDown();
                        else {
                            getCities();
                        }
                    } else
                        Toast.makeText(getActivity(), "Please enter the country", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        new CustomTextWatcher(mUpdateUserCity, getActivity());



        // Acts only on ACTION_UP and returns true for every event, so the touch is consumed and
        // the button's own click handling never runs. Each validation failure shows its own toast
        // and returns early.
        mSaveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // The values are read from the visible field texts, so a typed name counts for
                    // validation even when no id was picked for it.
                    String country = mUpdateUserCountry.getText().toString();
                    String state = mUpdateUserState.getText().toString();
                    String city = mUpdateUserCity.getText().toString();
                    mUserFilledAddress = et_address_username_edit_textView.getText().toString();

                    //if selected country is india
                    if (country.equals("India")) {
                        if (country.equals("Select Country")) {
                            Toast.makeText(getActivity(), "Please select your country", Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (state.equals("Select State") || state.isEmpty()) {
                            Toast.makeText(getActivity(), "Please select your state", Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (city.equals("Select City") || city.isEmpty()) {
                            Toast.makeText(getActivity(), "Please select your city", Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (mUserFilledAddress == null || mUserFilledAddress.equals("")) {
                            Toast.makeText(getActivity(), "Please save your address first", Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // The picked state and city are each written to the shared profile on
                        // their own. The country id and name are written only when country, state
                        // and city were all picked on this screen.
                        if (mUserSelectedStateId != null) {
                            QuavodorApplication.getInstance().getNewProfileData().setMnStateId(Utils.parseInt(mUserSelectedStateId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setStateName(UserSelectedState);
                        }
                        if (mUserSelectedCityId != null) {
                            QuavodorApplication.getInstance().getNewProfileData().setMnCityId(Utils.parseInt(mUserSelectedCityId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setCityName(UserSelectedCity);
                        }
                        if (mUserSelectedCityId != null && mUserSelectedStateId != null && mUserSelectedCountryId != null) {
                            QuavodorApplication.getInstance().getNewProfileData().setMnCountryId(Utils.parseInt(mUserSelectedCountryId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setCountryName( UserSelectedCountry);

                            QuavodorApplication.getInstance().getNewProfileData().setMnStateId(Utils.parseInt(mUserSelectedStateId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setStateName( UserSelectedState);

                            QuavodorApplication.getInstance().getNewProfileData().setMnCityId(Utils.parseInt(mUserSelectedCityId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setCityName( UserSelectedCity);

                        }

                        // Any unpicked id is filled from the profile, which may already hold a
                        // state or city just written above. For example, a new city with no new
                        // state sends the stored state id next to the new city id.
                        if (mUserFilledAddress != null) {

                            ((BaseActivity)getActivity()).showProgressDialog(getActivity());
                            // If user not select Country we need service to send default id
                            if (mUserSelectedCountryId == null)
                                mUserSelectedCountryId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCountryId();
                            // If user not select State we need service to send default id
                            if (mUserSelectedStateId == null)
                                mUserSelectedStateId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnStateId();
                            // If user not select City we need service to send default id
                            if (mUserSelectedCityId == null)
                                mUserSelectedCityId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCityId();
                            // The button stays disabled until one of the listener callbacks
                            // re-enables it, which prevents a second submit while the request is
                            // pending.
                            mSaveBtn.setEnabled(false);
                            QuavodorApplication.getInstance().getNewProfileData().setAddress(mUserFilledAddress);
                            // The same four form keys and values are passed to both the parser and
                            // the request call; the tag makes onAPIResponse treat the reply as a
                            // profile update.
                            UserManager mUserManager = new UserManager(new UserParser(getActivity(), "data[profile][address]", mUserFilledAddress, "data[profile][city_id]", mUserSelectedCityId, "data[profile][state_id]", mUserSelectedStateId, "data[profile][country_id]", mUserSelectedCountryId), UpdateAddressFragment.this);
                            mUserManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][address]", mUserFilledAddress, "data[profile][city_id]", mUserSelectedCityId, "data[profile][state_id]", mUserSelectedStateId, "data[profile][country_id]", mUserSelectedCountryId);                    }


                    } else {
                        //if selected country is other than india
                        if (country.equals("Select Country")) {
                            Toast.makeText(getActivity(), "Please select your country", Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (city.equals("Select City") || city.isEmpty()) {
                            Toast.makeText(getActivity(), "Please select your city", Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (mUserFilledAddress == null || mUserFilledAddress.equals("")) {
                            Toast.makeText(getActivity(), "Please save your address first", Toast.LENGTH_SHORT).show();
                            return true;
                        }


                        if (mUserSelectedCityId != null) {
                            QuavodorApplication.getInstance().getNewProfileData().setMnCityId(Utils.parseInt(mUserSelectedCityId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setCityName( UserSelectedCity);
                        }
                        // When both city and country were picked, the profile's state is set to id
                        // 0 and the name Others, so a non-India address stores no real state.
                        if (mUserSelectedCityId != null && mUserSelectedCountryId != null) {
                            QuavodorApplication.getInstance().getNewProfileData().setMnCountryId(Utils.parseInt(mUserSelectedCountryId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setCountryName( UserSelectedCountry);

                            QuavodorApplication.getInstance().getNewProfileData().setMnStateId(0);
                            QuavodorApplication.getInstance().getNewProfileData().setStateName( "Others");

                            QuavodorApplication.getInstance().getNewProfileData().setMnCityId(Utils.parseInt(mUserSelectedCityId, 0));
                            QuavodorApplication.getInstance().getNewProfileData().setCityName( UserSelectedCity);

                            if (mUserSelectedCountryId == null) {
                                mUserSelectedCountryId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCountryId();
                                mUserSelectedStateId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnStateId();
                                mUserSelectedCityId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCityId();
                            }
                        }

                        if (mUserFilledAddress != "") {
                            mSaveBtn.setEnabled(false);
                            // As on the India path, unpicked ids fall back to the profile. If the
                            // block above ran, the profile's state id is already 0, so 0 is sent
                            // unless a state id is still held.
                            if (mUserSelectedCountryId == null)
                                mUserSelectedCountryId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCountryId();
                            // If user not select State we need service to send default id
                            if (mUserSelectedStateId == null)
                                mUserSelectedStateId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnStateId();
                            // If user not select City we need service to send default id
                            if (mUserSelectedCityId == null)
                                mUserSelectedCityId = "" + QuavodorApplication.getInstance().getNewProfileData().getMnCityId();

                            // The typed address is written into the in-memory profile before
                            // sending.
                            QuavodorApplication.getInstance().getNewProfileData().setAddress( mUserFilledAddress);

                            // Sends the address, city, state and country under the same form keys
                            // as the India path, using the same update tag.
                            UserManager mUserManager = new UserManager(new UserParser(getActivity(), "data[profile][address]", mUserFilledAddress, "data[profile][city_id]", mUserSelectedCityId, "data[profile][state_id]", mUserSelectedStateId, "data[profile][country_id]", mUserSelectedCountryId), UpdateAddressFragment.this);
                            mUserManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][address]", mUserFilledAddress, "data[profile][city_id]", mUserSelectedCityId, "data[profile][state_id]", mUserSelectedStateId, "data[profile][country_id]", mUserSelectedCountryId);
                        }
                    }
                }
                // Consuming every event means that a press, a move or a cancel on the button never
                // reaches its default handling.
                return true;
            }
        });


    }








}
