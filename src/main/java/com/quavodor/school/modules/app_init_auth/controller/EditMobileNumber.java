/*
 * Lets the user change the country dial code and mobile number stored in the app's profile data,
 * then saves them through the server. On the first resume, initData fills the fields from the
 * profile; with no stored dial code, it asks the server for the current country instead. A country
 * picked in PickCountryActivity replaces selectedCountry. saveMobile skips unchanged values, trims
 * leading zeros, validates and sends both values. onAPIResponse writes the accepted values back to
 * the profile, marks the number unverified and closes the screen with RESULT_OK.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.account.controller.PickCountryActivity;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.data.CountryDetails;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EditMobileNumber extends BaseActivity implements OnAPIResponseListener {
    EditText etMobileNumber;
    TextView tvIsd, tvCountry;
    TextInputLayout tilMobile;
    /**
     * Default country until initData or the current-country lookup replaces it; saveMobile sends
     * its dial code.
     */
    private CountryDetails selectedCountry = new CountryDetails("India", "+91", "IN");
    private final int PICK_COUNTRY = 2585;
    /**
     * Cleared in onRestart, so only the first resume loads profile data into the fields.
     */
    boolean shouldInitData = true;
    /**
     * Baseline values that saveMobile compares against to skip a request when nothing changed.
     */
    String previousIsdCode = "", previousMobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_edit_mobile);
        tvCountry = findViewById(R.id.tvCountry);
        tvIsd = findViewById(R.id.tvIsd);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        // setAutofillHints exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            etMobileNumber.setAutofillHints("phoneNational");
        }
        tilMobile = findViewById(R.id.tilMobile);
        initToolbar();
        makeStatusBarDim();
        etMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard saves. Returning false leaves the framework's own
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    saveMobile(null);
                return false;
            }
        });
        sendScreenView("Edit Mobile Number Screen");
    }

    /**
     * The picker's result comes back in onActivityResult under PICK_COUNTRY.
     */
    public void onIsdClick(View v) {
        openActivityForResult(PickCountryActivity.class, null, PICK_COUNTRY);
        sendGAEvents("Edit Mobile", "Click", "Edit ISD Code");
    }

    @Override
    protected void onRestart() {
        // Runs when the screen comes back after being stopped, for example after the country
        // picker. Without it, onResume would reload the profile and overwrite the picked country
        // and any typed number.
        super.onRestart();
        shouldInitData = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldInitData) {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK; a cancelled pick keeps the current country.
        if (requestCode == PICK_COUNTRY && resultCode == RESULT_OK) {
            selectedCountry = (CountryDetails) data.getSerializableExtra("selected_country");
            fillCountry(selectedCountry);
        }
    }

    /**
     * Fills the country and number fields from the in-memory profile. A stored dial code is shown
     * as is, and its country name comes from the local country list. With no dial code, the
     * country is resolved from the server.
     */
    private void initData() {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        String isdCode = profileData.getIsdCode();
        if (isdCode != null) {
            // Returns an empty name when no country in the list has this dial code.
            String countryName = findCountryNameByIsdCode(isdCode);
            tvCountry.setText(countryName);
            tvIsd.setText(isdCode);
            // The stored code may come without its "+", e.g. "91"; the dial code sent keeps the "+".
            selectedCountry = new CountryDetails(countryName, isdCode.startsWith("+") ? isdCode : "+" + isdCode, "");
            previousIsdCode = isdCode;
        } else {
            initCountry();
        }

        String existingMobileNumber = profileData.getMobileNumber();
        if (existingMobileNumber != null) {
            String parsedNationalNumber = null;
            try {
                // Parsed with India as the default region and reduced to the national number, e.g.
                // "+919876543210" gives "9876543210". A parse failure leaves null, so the field is
                // left empty.
                parsedNationalNumber = PhoneNumberUtil.getInstance().parse(existingMobileNumber, "IN").getNationalNumber() + "";
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(parsedNationalNumber) && TextUtils.isDigitsOnly(parsedNationalNumber)) {
                etMobileNumber.setText(parsedNationalNumber);
                etMobileNumber.setSelection(parsedNationalNumber.length());
                previousMobileNumber = parsedNationalNumber;
            }

        }
    }

    /**
     * Cleans both codes the same way before an equalsIgnoreCase comparison. The loop does not stop
     * at a match, so the last country sharing a dial code wins; no match returns "".
     */
    private String findCountryNameByIsdCode(String isdCode) {
        isdCode = isdCode.trim();
        isdCode = isdCode.replaceAll(" ", "");
        isdCode = isdCode.replaceAll("/+", "");

        List<CountryDetails> countryDetails = Utils.getCountryDetails(this);
        String countryName = "";
        for (int i = 0; i < countryDetails.size(); i++) {
            final CountryDetails detailsTemp = countryDetails.get(i);
            String tempIsdCode = detailsTemp.getCountryDialCode().trim();
            tempIsdCode = tempIsdCode.replaceAll(" ", "");
            tempIsdCode = tempIsdCode.replaceAll("/+", "");

            if (isdCode.equalsIgnoreCase(tempIsdCode))
                countryName = detailsTemp.getCountryName();
        }

        return countryName;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("Edit Mobile Number");
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_primary));
    }

    public void saveMobile(View view) {
        // No request is sent when the dial code and the trimmed typed number both equal the values
        // loaded by initData.
        if (previousIsdCode.equalsIgnoreCase(selectedCountry.getCountryDialCode()) && previousMobileNumber.equalsIgnoreCase(etMobileNumber.getText().toString().trim()))
            return;
        Utils.hideKeyboardOnLeavingScreen(this, etMobileNumber);
        // The field is rewritten with the cleaned number so that the validator and the request
        // both see it, e.g. " 098765 " becomes "98765".
        String mobile = trimZeroFromPrefix(etMobileNumber.getText().toString().trim());
        etMobileNumber.getText().clear();
        etMobileNumber.setText(mobile);
        etMobileNumber.setSelection(mobile.length());

        // The validator reads the field and its input layout. Nothing is sent unless it returns
        // true.
        boolean valid = FormValidatorBuilder.buildAppFormValidator(this).
                isMobileNumberValid(etMobileNumber, tilMobile);
        if (valid) {
            // Form-style keys the update call expects for the dial code and the national number.
            Map<String, String> param = new HashMap<>();
            param.put("data[profile][isd]", selectedCountry.getCountryDialCode());
            param.put("data[profile][mobile]", etMobileNumber.getText().toString().trim());

            AuthManager authManager = new AuthManager(new AuthParser(), this);
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            showProgressDialog(this);
            // The request code "UPDATE_PROFILE_VALUE" is the one matched in onAPIResponse, which
            // also hides the progress dialog shown just above.
            authManager.updateProfileValue("UPDATE_PROFILE_VALUE", profileData.getUserId(), param);
            sendGAEvents("Edit Mobile", "Click", "Save Mobile Number");

        }
    }

    /**
     * Drops leading zeros but keeps at least one character: "0098" gives "98", "000" gives "0",
     * and empty or null gives "".
     */
    private String trimZeroFromPrefix(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            // The loop runs only on non-empty input, because the empty case returned above, so
            // charAt(0) is always in range.
            while (input.charAt(0) == '0' && input.length() > 1) {
                input = input.substring(1);
            }
        }
        return input;
    }

    @Override
    public void onAPIResponse(AppData response, String reqCode) {
        hideProgressDialog();
        // Failed or null responses go to the base class's common error handling.
        if (response != null && response.isSucceeded()) {
            switch (reqCode) {
                case "UPDATE_PROFILE_VALUE": {
                    // The response data is unboxed as a Boolean. Only true updates the profile and
                    // closes the screen; false leaves the screen open with no message.
                    boolean status = (boolean) response.getData();
                    if (status) {
                        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                        // A changed number is marked unverified. The full number is stored as dial
                        // code plus national number, e.g. "+91" and "9876543210" give
                        // "+919876543210".
                        profileData.setIsMobileVerified(0);
                        profileData.setMobileNumber(selectedCountry.getCountryDialCode() + etMobileNumber.getText().toString().trim());
                        profileData.setMobile10(etMobileNumber.getText().toString().trim());
                        profileData.setIsdCode(selectedCountry.getCountryDialCode());
                        AuthManager authManager = new AuthManager();
                        authManager.updateUserProfile(profileData);
                        // Tells the screen that opened this one that the number changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            }
        } else {
            handleCommonErrors(response);
        }
    }

    @Override
    public void onInternalServerError(String errMessage, String requestCode) {
        hideProgressDialog();
        showLongToast(errMessage);
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestCode) {
        hideProgressDialog();
        showLongToast(exception.getMessage());
    }

    /**
     * Shows the dial code and the country name of the given country.
     */
    private void fillCountry(CountryDetails country) {
        tvIsd.setText(country.getCountryDialCode());
        tvCountry.setText(country.getCountryName());
    }

    /**
     * Asks the server for the user's current country. A two-letter code that matches the local
     * list replaces selectedCountry; otherwise the default stays, but the fields are still filled.
     * Errors are ignored, so the fields stay as they are.
     */
    private void initCountry() {
        AccountManager accManager = new AccountManager(new UserApiParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData response, String reqCode) {
                if (response != null && response.isSucceeded()) {
                    CountryData currentCountry = (CountryData) response;
                    String code = currentCountry.getCountryCode();
                    // Only a non-empty two-letter code is looked up in the list.
                    if (!TextUtils.isEmpty(code) && code.length() == 2) {
                        List<CountryDetails> countries = Utils.getCountryDetails(EditMobileNumber.this);
                        for (int i = 0; i < countries.size(); i++) {
                            CountryDetails country = countries.get(i);
                            if (code.equalsIgnoreCase(country.getCountryCode())) {
                                selectedCountry = country;
                                break;
                            }
                        }
                    }
                    fillCountry(selectedCountry);
                }
            }

            @Override
            public void onInternalServerError(String errMessage, String requestCode) {

            }

            @Override
            public void onAPIParsingException(JSONException exception, String requestCode) {

            }
        });
        // "current_country_detail" is the request code passed back to the anonymous listener
        // above.
        accManager.getCurrentCountryDetail("current_country_detail");
    }
}
