/*
 * Collects a delivery address and returns its server id to the calling screen. On create it loads
 * states for INDIA_COUNTRY_ID; picking a state requests that state's cities, and picking a city
 * records it. Saving runs in three steps: local form checks, a server pin code check, then posting
 * the address; each later step starts only from the previous step's response. Every server reply
 * arrives through onAPIResponse and is routed by the string tag passed with the request, so each
 * request tag must match a case label there. selectedStateData and selectedCityData hold the
 * current picks and are read when the address is posted.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.purchase.model.data.CityData;
import com.quavodor.school.modules.purchase.model.data.StateData;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.purchase.model.parser.PurchaseParser;

import java.util.ArrayList;

import org.json.JSONException;

public class ShipmentAddressActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * Country id sent with the state request and stamped on the "Select State" placeholder, so
     * every state row carries a country id for later requests.
     */
    private static final int INDIA_COUNTRY_ID = 1;
    private Spinner spinnerState, spinnerCity;
    private EditText etAddress, etPinCode;
    private TextInputLayout tilAddress, tilPinCode;
    private TextView tvCityTitle;
    /**
     * Once loaded, index 0 is a placeholder with state id -1 and the server states follow it. The
     * spinner and its adapter share this list, so a spinner position indexes it directly.
     */
    private ArrayList<StateData> stateDataArrayList = new ArrayList<>();

    /**
     * Null means no valid choice has been made; submitAddressToServer dereferences both fields and
     * relies on isFormValid having rejected null first.
     */
    private StateData selectedStateData;
    private CityData selectedCityData;

    private AdapterView.OnItemSelectedListener stateSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Before the state list arrives the list is empty, so any selection event is ignored.
            if (stateDataArrayList != null && stateDataArrayList.size() > 0) {
                // Choosing the placeholder, for example position 0 "Select State", clears both
                // picks and hides the city views, so a city belonging to an earlier state is not
                // kept.
                if (stateDataArrayList.get(position).getStateId() != -1) {
                    // The city request is asynchronous; the city spinner is shown only when its
                    // response arrives.
                    getCitiesList(stateDataArrayList.get(position).getCountryId(), stateDataArrayList.get(position).getStateId());
                    selectedStateData = stateDataArrayList.get(position);
                } else {
                    selectedStateData = null;
                    selectedCityData = null;
                    spinnerCity.setVisibility(View.GONE);
                    tvCityTitle.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Same layout as the state list: a placeholder with city id -1 at index 0, then the server
     * cities.
     */
    ArrayList<CityData> cityArrayList = new ArrayList<>();
    private AdapterView.OnItemSelectedListener citySelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            if (cityArrayList != null && cityArrayList.size() > 0) {
                // A city id of -1 marks the "Select City" placeholder, which counts as no
                // selection.
                if (cityArrayList.get(position).getCityId() != -1) {
                    selectedCityData = cityArrayList.get(position);
                } else {
                    selectedCityData = null;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews calls setContentView, which must come before initToolbar looks up the toolbar
        // and before any response touches the spinners.
        initViews();
        initToolbar();
        getStateList(INDIA_COUNTRY_ID);
    }

    private void getStateList(int countryId) {
        showProgressDialog(null);
        // The parser receives the country id with state id 0; the "GET_STATES_LIST" tag is what
        // onAPIResponse switches on.
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(countryId, 0), this);
        purchaseManager.getStatesListByCountryId("GET_STATES_LIST", countryId);
    }

    private void getCitiesList(int countryId, int stateId) {
        showProgressDialog(null);
        // Each state pick builds a new manager and parser carrying both ids; the response comes
        // back under "GET_CITIES_LIST".
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(countryId, stateId), this);
        purchaseManager.getCitiesListByStateId("GET_CITIES_LIST", stateId);
    }

    private void initViews() {
        // Runs before setContentView so the orientation is chosen before the layout is inflated.
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_shipment_address);
        spinnerState = findViewById(R.id.spinnerState);
        spinnerCity = findViewById(R.id.spinnerCity);
        // Listeners are attached before any adapter exists; while the lists are empty their
        // callbacks do nothing.
        spinnerState.setOnItemSelectedListener(stateSelectListener);
        spinnerCity.setOnItemSelectedListener(citySelectListener);
        tvCityTitle = findViewById(R.id.tvCityTitle);
        etAddress = findViewById(R.id.etAddress);
        etPinCode = findViewById(R.id.etPinCode);
        tilAddress = findViewById(R.id.tilAddress);
        tilPinCode = findViewById(R.id.tilPinCode);

        etPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Typing clears any pin code error, whether it came from isPinCodeValid or from
                // the server's "Invalid area pin code" reply.
                tilPinCode.setErrorEnabled(false);
                tilPinCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Delivery Address");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only starts the server pin check; the address itself is posted later, from the
     * "validate_pincode" response, and only if the server says the pin is valid.
     */
    public void saveAddress(View view) {
        if (isFormValid()) {
            showProgressDialog(null);
            AccountManager accountManager = new AccountManager(new UserApiParser(), this);
            accountManager.validatePinCode("validate_pincode", etPinCode.getText().toString().trim());
        }
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one problem at a time;
     * performClick opens the spinner that still needs a choice.
     */
    private boolean isFormValid() {
        if (selectedStateData == null || selectedStateData.getStateId() == -1) {
            showLongToast("Please select state");
            spinnerState.performClick();
            return false;
        } else if (selectedCityData == null || selectedCityData.getCityId() == -1) {
            showLongToast("Please select city");
            spinnerCity.performClick();
            return false;
        } else if (!isPinCodeValid(etPinCode.getText().toString().trim())) {
            return false;
        } else if (!FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(etAddress, "Please fill Address", tilAddress)) {
            return false;
        }
        return true;
    }

    private boolean isPinCodeValid(String pinCode) {
        // Only the length is checked here. For example, "" gives "Enter pin code", "5600" gives
        // "Pin code must be 6 digits long", and "560001" passes.
        if (TextUtils.isEmpty(pinCode) || pinCode.length() != 6) {
            if (TextUtils.isEmpty(pinCode)) {
                tilPinCode.setError("Enter pin code");
            } else {
                tilPinCode.setError("Pin code must be 6 digits long");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // The progress dialog is hidden for every reply, successful or not, before the tag is
        // examined.
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "GET_STATES_LIST":
                    // A null list is replaced with an empty one so the placeholder can still be
                    // inserted and the spinner is still populated.
                    stateDataArrayList = (ArrayList<StateData>) appData.getData();
                    if (stateDataArrayList == null)
                        stateDataArrayList = new ArrayList<>();
                    // Inserting at index 0 shifts the server states to positions 1 through n,
                    // matching the indexes used in stateSelectListener.
                    stateDataArrayList.add(0, new StateData(INDIA_COUNTRY_ID).setStateId(-1).setStateName("Select State"));
                    spinnerState.setAdapter(new StateAdapter(this, stateDataArrayList));
                    break;
                case "GET_CITIES_LIST":
                    cityArrayList = (ArrayList<CityData>) appData.getData();
                    if (cityArrayList == null)
                        cityArrayList = new ArrayList<>();

                    spinnerCity.setVisibility(View.VISIBLE);
                    tvCityTitle.setVisibility(View.VISIBLE);
                    // The city placeholder is built with 0 and given id -1, which
                    // citySelectListener and isFormValid both treat as no selection.
                    cityArrayList.add(0, new CityData(0).setCityId(-1).setCityName("Select City"));
                    spinnerCity.setAdapter(new CityAdapter(this, cityArrayList));
                    break;
                case "validate_pincode":
                    // If the reply carries no data, nothing else happens and the form stays open
                    // for another try.
                    if (appData != null && appData.getData() != null) {
                        Boolean isValid = (Boolean) appData.getData();
                        if (isValid) {
                            submitAddressToServer();
                        } else {
                            tilPinCode.setError("Invalid area pin code");
                            etPinCode.requestFocus();
                        }
                    }
                    break;
                case "post_address":
                    // If no id came back, the screen closes without setting RESULT_OK, so the
                    // caller gets the default cancelled result.
                    String addressId = (String) appData.getData();
                    if (addressId != null) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("addressId", addressId);
                        setResult(RESULT_OK, returnIntent);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // Null replies and unsuccessful replies for any tag go to the shared handler in
            // BaseActivity.
            handleCommonErrors(appData);
        }
    }

    private void submitAddressToServer() {
        showProgressDialog(null);
        PurchaseManager purchaseManager = new PurchaseManager(new PurchaseParser(), this);
        Bundle bundle = new Bundle();
        // The country id comes from the selected state row, which got it from INDIA_COUNTRY_ID
        // when the placeholder was built or from the server list.
        bundle.putInt("countryId", selectedStateData.getCountryId());
        bundle.putInt("stateId", selectedStateData.getStateId());
        bundle.putInt("cityId", selectedCityData.getCityId());
        bundle.putString("pincode", etPinCode.getText().toString().trim());
        bundle.putString("address", etAddress.getText().toString().trim());
        purchaseManager.postAddressForShipmentOrder("post_address", bundle);
    }

    @Override
    public void onInternalServerError(String error, String serverErrorCode) {
        // Both failure paths hide the progress dialog so the form can be used again.
        hideProgressDialog();
        showLongToast(error);
    }

    @Override
    public void onAPIParsingException(JSONException error, String tag) {
        hideProgressDialog();
        showLongToast(error.getMessage());
    }
}
