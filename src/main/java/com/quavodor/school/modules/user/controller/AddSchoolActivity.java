/*
 * Lets a user pick their school during profile setup, either by typing a name or from schools
 * found near their location or pin code. Startup first looks up the current country, then asks for
 * location permission, connects the location client, checks location settings and requests
 * updates. The first location fix either reverse-geocodes a pin code or searches nearby schools
 * directly, and results come back through onAPIResponse into a list with map markers. When
 * permission, settings or geocoding fail, the flow falls back to a pin code screen or a pin code
 * search. The in-memory profile from the application object is shared state that many of these
 * steps read and write.
 */
package com.quavodor.school.modules.user.controller;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.CountryData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.controller.FetchAddressTask;
import com.quavodor.school.modules.app_init_auth.controller.PinCodeActivity;
import com.quavodor.school.modules.app_init_auth.model.data.MnLocation;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.user.model.data.Schools;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as its own callback for API responses, reverse geocoding, location client events,
 * permission results, location updates, map readiness and marker clicks, so most of the flow moves
 * through the overridden methods below.
 */
public class AddSchoolActivity extends ProfileBaseActivity implements FetchAddressTask.AddressCallBack, OnAPIResponseListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        BaseActivity.PermissionListener,
        LocationListener,
        OnMapReadyCallback,GoogleMap.OnMarkerClickListener{

    /**
     * School id sent in the profile update when the search query is exactly "123" or "1234".
     */
    private static final String QUAVODOR_SCHOOL_ID_FOR_SCHOOL_123 = "465365";
    /**
     * Parsed from the saved profile theme color and used as the add-school button's normal
     * background.
     */
    private int themeColor;
    private UserManager userManager;
    private Button btn_add_school;
    private ListView mList;
    private ViewGroup footer;
    private TextView tvChangeCountry;
    private TextView tvSearch;
    /**
     * Country id sent with every name search; it starts paired with userSelectedCountry and both
     * are replaced together by the country dialog result.
     */
    private String userSelectedCountryId = "1";
    private String userSelectedCountry = "India";
    private int last_selected;
    private Schools schools;
    /**
     * Most recent search result; marker placement and marker-click lookup both index into it, so
     * it must be set before either runs.
     */
    private Schools schoolList;
    private AddSchoolAdapter mAdapter;
    /**
     * Last query of three or more characters; it is also passed to the manual add-school screen
     * and can still be null there if no search has run.
     */
    private String searchQuery;
    private ProgressBar progressBar = null;
    private int sdk = Build.VERSION.SDK_INT;
    private String parentActivity;

    private SupportMapFragment mapFragment;
    private GoogleMap mgoogleMap;
    /**
     * Set on the first location fix and never cleared here, so at most one location-driven search
     * runs per activity instance.
     */
    private boolean searchingForSchool = false;
    /**
     * Postal code from reverse geocoding, held until the server confirms the pin code update and
     * it is copied into the profile.
     */
    String pinCode;


    /**
     * Stays null until buildGoogleApiClient runs, so the connect and disconnect calls in onStart,
     * onStop and permissionGranted do nothing before then.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;


    private SearchView svSearchSchool;

    /**
     * Request codes for the location settings dialog, the country picker and the pin code screen;
     * onActivityResult tells their results apart by these values.
     */
    private int REQUEST_CODE_LOCATION_POPUP = 2;
    private int REQUEST_CODE_COUNTRY_DIALOG = 1;
    private int REQUEST_CODE_PINCODE = 2585;
    /**
     * Stays false unless the country lookup returns the two-letter code "in"; when true, missing
     * pin codes send the user to the pin code screen.
     */
    private boolean isCurrentCountryIndia = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileUtils.removeActivityTitle(this);
        changeScreenOrientationForTablet10Inch(this);

        // The order matters below: the list must be looked up before the footer is inflated
        // against it, and the theme color must be set before handleAddSchoolClick paints the
        // footer button.
        onSetContentView(R.layout.add_school_list);
        progressBar = (ProgressBar) findViewById(R.id.s_school_progressBar);


        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then mgoogleMap is null and the map-drawing
        // methods return early.
        mapFragment.getMapAsync(this);

        userManager = new UserManager(new UserParser(), this);

        tvChangeCountry = findViewById(R.id.tvChangeCountry);
        tvSearch = findViewById(R.id.tvSearch);

        getLayoutElementViewsById();

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(
                R.layout.add_school_list_header_view, mList, false);
        footer = (ViewGroup) inflater.inflate(
                R.layout.add_school_list_footer, mList, false);
        // The add-school button lives in the footer, which setUserSchoolList attaches to the list
        // only after the first result arrives.
        btn_add_school = (Button) footer.findViewById(R.id.add_tv_btn);

        tvChangeCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(AddSchoolActivity.this)) {
                    Intent intent = new Intent(AddSchoolActivity.this, CountryDialogActivity.class);
                    intent.putExtra("addressType", "SchoolAddress");
                    startActivityForResult(intent, REQUEST_CODE_COUNTRY_DIALOG);
                } else {
                    AddSchoolActivity.this.showShortToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });

        setColorTheme();
        handleAddSchoolClick();

        // A missing extras bundle or missing key both default to "EditProfile", so only an
        // explicit "OnBoardingSplashActivity" value blocks the back button.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            parentActivity = "EditProfile";
        } else {
            parentActivity = bundle.getString("parentActivity", "EditProfile");
        }

        setTextWatcher();
        // Starts the asynchronous chain of country lookup, then permission check, then location
        // and school search.
        initCountry();
    }

    /**
     * Both submitting and typing trigger a search once the text reaches three characters; shorter
     * text is ignored.
     */
    private void setTextWatcher() {
        svSearchSchool.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (s.length() >= 3) {
                    // Cancels the in-flight name search first so a slower response for an older
                    // query cannot replace the newer list.
                    userManager.cancelRequestByTag("GET_USER_SCHOOL_TAG");
                    searchQuery = s;
                    doMySearch(searchQuery);
                }
                // Returning false lets the SearchView carry out its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Unlike submit, typing checks connectivity first and shows a toast on every
                // change while offline.
                if (NetworkUtils.isConnected(AddSchoolActivity.this)) {
                    if (s.length() >= 3) {
                        userManager.cancelRequestByTag("GET_USER_SCHOOL_TAG");
                        searchQuery = s;
                        doMySearch(searchQuery);
                    }
                } else {
                    ProfileUtils.showToast(
                            AddSchoolActivity.this,
                            "No Internet Access! Please check your network settings and try again.");
                }
                return false;
            }
        });
    }

    /**
     * Request code 4 must match the check in permissionGranted; on denial the BaseActivity
     * listener calls permissionDenied or permissionDeniedAndToldToNeverAsk instead.
     */
    private void checkLocationPermission() {

        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 4, "Allow app to access location ?\nGo to permission setting");
        } else {
            buildGoogleApiClient();
        }
    }

    /**
     * Builds a client with only the location API and connects it when fine location is granted;
     * onConnected then starts the settings check.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if(mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Reconnects on each return to the foreground, paired with the disconnect in onStop, but
        // only once a client exists and permission is granted.
        if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if(mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        }
        WebEngage.get().analytics().screenNavigated("Signup_school_suggest");
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if(mGoogleApiClient != null){
                mGoogleApiClient.disconnect();

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void destroyActivity() {
        if (parentActivity.equalsIgnoreCase("OnBoardingSplashActivity")) {
            // back press is ignored when opened from onboarding
        } else {
            finish();
        }
    }


    /**
     * Two fixed queries skip the server search: they fill the profile with preset school details
     * and send a profile update whose response lands under USER_UPDATE_PROFILE_TAG and navigates
     * onward.
     */
    private void doMySearch(final String query) {
        if (query.equals("123") || query.equals("1234")) {
            initializeSchoolObj();
            if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                QuavodorApplication.getInstance().getNewProfileData().setSchoolName("Meritons (Internal Use)");
            }

            if (NetworkUtils.isConnected(this)) {
                showProgressDialog(this);
                // A separate manager with a parser built for this one field, so the shared
                // userManager used for searches is left untouched.
                UserManager userManager1 = new UserManager(new UserParser("countrykey", "data[profile][school_id]", QUAVODOR_SCHOOL_ID_FOR_SCHOOL_123), this);
                userManager1.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][school_id]", QUAVODOR_SCHOOL_ID_FOR_SCHOOL_123);
            } else {
                ProfileUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
            }

        } else if (query.length() >= 3) {
            if (NetworkUtils.isConnected(AddSchoolActivity.this)) {
                showProgressBar();
                // Hides the map while name results are loading, so the list takes the screen.
                mapFragment.getView().setVisibility(View.GONE);
                // Uses the searchQuery field rather than the parameter; every caller sets the
                // field to the same value just before calling.
                userManager.getUserSchool("GET_USER_SCHOOL_TAG", searchQuery, userSelectedCountryId);
            } else {
                // The literal duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(AddSchoolActivity.this,
                        "No Internet Access! Please check your network settings and try again.",
                        1
                ).show();
            }
        }
    }

    /**
     * Overwrites the shared profile with fixed school name, city, state, country and ids, then
     * saves it through AuthManager before the server update is sent.
     */
    private void initializeSchoolObj() {
        NewProfileData data = QuavodorApplication.getInstance().getNewProfileData();
        data.setSchoolName("Meritons (Internal Use)");
        data.setSchoolCityName("New Delhi");
        data.setSchoolStateName("Delhi");
        data.setSchoolCountryName("India");
        data.setSchoolCityId(392);
        data.setSchoolStateId(10);
        data.setSchoolCountryId(1);
        data.setSchoolAddress("Plot 1, Sample Street, Example City 000000");
        AuthManager authManager = new AuthManager();
        authManager.updateUserProfile(data);
    }

    @Override
    public void onThemeColorChange() {
        setColorTheme();
    }

    private void setColorTheme() {
        themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
    }


    /** Fetching all the UI controls from layout and initializing**/
    private void getLayoutElementViewsById() {

        svSearchSchool = (SearchView) findViewById(R.id.searchView);
        svSearchSchool.setQueryHint("Enter your school name");
        setSerachViewToolBar(this);
        mList = (ListView) findViewById(R.id.listview);
    }

    /**
     * Runs for both name results and nearby results; it replaces the adapter each time, so the
     * list always shows only the latest response.
     */
    public void setUserSchoolList(Schools schoolList, String RequestTag) {
        onSearchSuccess();
        this.schoolList = schoolList;
        mAdapter = new AddSchoolAdapter(AddSchoolActivity.this, schoolList);
        mList.setAdapter(mAdapter);

        // The footer is added only once, since the list keeps its footer across adapter swaps and
        // a second add would show it twice.
        if (mList.getFooterViewsCount() == 0) {
            mList.addFooterView(footer);
        }
        // An empty result keeps the footer visible with a "No School found" label, so the manual
        // add button stays reachable.
        if (schoolList.getSchoolList().size() > 0) {
            TextView tv_label = ((TextView) findViewById(R.id.label_tv));
            tv_label.setText("Not in the list?");
            mList.setDividerHeight(2);
        } else {
            TextView tv_label = ((TextView) findViewById(R.id.label_tv));
            tv_label.setText("No School found");
            mList.setDividerHeight(0);
        }

        // Only nearby results have their coordinates drawn on the map; name search results update
        // the list only.
        if(RequestTag.equals("request_tag_nearby_school_list")){
            setMarkersInmap();
        }
    }

    @Override
    public void onBackPressed() {
        destroyActivity();
    }

    public void handleAddSchoolClick() {
        btn_add_school.setBackgroundColor(themeColor);
        // A touch listener, not a click listener, so the button darkens on press and restores and
        // opens the manual entry screen on release.
        btn_add_school.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int color = 0;
                    color = ProfileUtils.darker(themeColor, 0.9);
                    btn_add_school.setBackgroundColor(color);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_add_school.setBackgroundColor(themeColor);
                    Intent addNewSchool = new Intent(AddSchoolActivity.this, AddYourSchoolActivity.class);
                    // Passes the current country name, id and last query so the manual form starts
                    // pre-filled.
                    addNewSchool.putExtra("school_country_address_name", userSelectedCountry);
                    addNewSchool.putExtra("school_country_address_id", userSelectedCountryId);
                    addNewSchool.putExtra("school_name_search", searchQuery);
                    addNewSchool.putExtra("add_your_school_manually",true);
                    startActivity(addNewSchool);

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }


    /**
     * Re-registers the search listener when the username edit icon is tapped.
     */
    public void onClickEditIcon(View v) {
        switch (v.getId()) {
            case R.id.username_edit_tv:
                setTextWatcher();
                break;
        }
    }


    public void onSearchSuccess() {
        hideProgressBar();
    }

    public void onSearchFailed() {
        hideProgressBar();
    }

    public void onSearchCancelled() {
        hideProgressBar();
    }


    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onSucess() {
        finish();
    }

    @Override
    public void onAPIResponse(final AppData appData, String reqTag) {
        hideProgressDialog();
        // A null response is reported as an empty search result whatever the request tag was.
        if (appData == null) {
            Toast toast = Toast.makeText(AddSchoolActivity.this,
                    "No schools found in this search in our database.. Please search again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (appData.isSucceeded()) {
                switch (reqTag) {
                    case "USER_UPDATE_PROFILE_TAG":
                        // Copies the school id from the server reply into the shared profile,
                        // saves it, records the event and moves to the next screen; with no
                        // profile in memory nothing happens.
                        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                        if (newProfileData != null) {
                            if (appData.getData() != null) {
                                NewProfileData data = (NewProfileData) appData.getData();
                                if (data != null) {
                                    newProfileData.setSchoolId(data.getSchoolId());
                                    AuthManager authManager = new AuthManager();
                                    authManager.updateUserProfile(newProfileData);
                                    Map eventMap = new HashMap<>();
                                    eventMap.put("UserId", newProfileData.getUserId());
                                    Utils.trackWebEngageEvent("Filled School", eventMap);
                                    QuavodorApplication.getInstance().initWebEngageUser();
                                }
                            }
                            Toast.makeText(AddSchoolActivity.this, "Your school info has been updated..", Toast.LENGTH_SHORT).show();
                            AppNavigationManager appNavigationManager = new AppNavigationManager();
                            appNavigationManager.navigate(AddSchoolActivity.this, newProfileData);
                        }
                        break;
                    case "UPDATE_PROFILE_VALUE":
                        // The data here is a Boolean flag; only on true is the geocoded pin code
                        // from gotAddress written into the saved profile.
                        boolean didSucceed = (boolean) appData.getData();
                        if (didSucceed) {
                            newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                            newProfileData.setPinCode(pinCode);

                            AuthManager authManager = new AuthManager();
                            authManager.updateUserProfile(newProfileData);
                        }
                        break;
                    case "request_tag_nearby_school_list":
                    case "GET_USER_SCHOOL_TAG":
                        // For these tags the response object itself is the school list.
                        setUserSchoolList((Schools) appData,reqTag);

                        break;

                    case "nearby_school_list_by_pin_code":
                        // A pin code lookup answers with a coordinate, which then drives the same
                        // coordinate search as a real location fix, e.g. pin code to MnLocation to
                        // findNearBySchools(lat, lng) to request_tag_nearby_school_list.
                        MnLocation mnLocation = (MnLocation) appData;
                        findNearBySchools(mnLocation.getLatitude(),mnLocation.getLongitude());
                        break;

                    default:
                        break;
                }
            } else {
                handleCommonErrors(appData);
            }
        }
    }

    @Override
    public void onInternalServerError(String errorMsg, String reqTag) {

        hideProgressDialog();
        // A failed pin code lookup gets a longer message pointing the user to name search instead
        // of the raw server error.
        if(reqTag.equals("nearby_school_list_by_pin_code")){
            showLongToast("Could not search nearby schools from your pin code.\nPlease search your school by name");
        }else {
            showShortToast(errorMsg);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String reqTag) {
        hideProgressDialog();
        if(reqTag.equals("nearby_school_list_by_pin_code")){
            showLongToast("Could not search nearby schools from your pin code.\nPlease search your school by name");
        }else {
            showShortToast(e.toString());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Location updates wait for the client connection, because the settings check needs a
        // connected client.
        createLocationRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void permissionGranted(int requestCode) {


        // Builds the client only for the location request sent with code 4; other request codes
        // are ignored.
        if(requestCode == 4) {
            buildGoogleApiClient();
            if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if(mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    private void openPinCodeActivity(){
        openActivityForResult(PinCodeActivity.class,null,REQUEST_CODE_PINCODE);
    }

    /**
     * Fallback when location is refused: Indian users without a pin code are sent to enter one,
     * anyone with a saved pin code gets a pin code search, and everyone else is asked to search by
     * name.
     */
    @Override
    public void permissionDenied(int requestCode) {
        if (isCurrentCountryIndia && TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
            openPinCodeActivity();
        } else if (!TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
            findNearBySchools(QuavodorApplication.getInstance().getNewProfileData().getPinCode());
        } else {
            showShortToast("Search your school by name");
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {

        // For a permanent refusal, users who have a pin code or are outside India get a dialog
        // that can open the app settings; denying it there still runs a pin code search when a pin
        // code exists.
        if (isCurrentCountryIndia && TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
            openPinCodeActivity();
        } else {
            new MaterialStyledDialog.Builder(this)
                    .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_my_location).color(Color.WHITE))
                    .withDialogAnimation(true)
                    .setTitle("Permission")
                    .setHeaderColor(R.color.color_primary)
                    .setDescription("To find nearby schools, please allow Location permission")
                    .setPositiveText("Allow")
                    .withDarkerOverlay(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showLongToast("Allow location permission");
                            openAppInfoActivity();
                        }
                    })
                    .setNegativeText("Deny")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (!TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
                                findNearBySchools(QuavodorApplication.getInstance().getNewProfileData().getPinCode());
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the system dialog raised in createLocationRequest; accepting starts updates,
        // and cancelling uses the same fallback as a permission refusal.
        if (requestCode == REQUEST_CODE_LOCATION_POPUP) {
            switch (resultCode) {
                case RESULT_OK:
                    startLocationUpdates();
                    break;
                case RESULT_CANCELED:

                    if (isCurrentCountryIndia && TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
                        openPinCodeActivity();
                    } else if (!TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
                        findNearBySchools(QuavodorApplication.getInstance().getNewProfileData().getPinCode());
                    } else {
                        showShortToast("Search your school by name");
                    }

                    break;
            }
        }

        // Data is null when the picker is dismissed, so the current country is kept; otherwise the
        // new country is shown and any query of three or more characters is searched again in it.
        if (requestCode == REQUEST_CODE_COUNTRY_DIALOG && data != null) {
            userSelectedCountry = data.getExtras().getString("CountrySelection");
            tvSearch.setText("Searching In : " + userSelectedCountry);
            userSelectedCountryId = data.getExtras().getString("countryIdSelected");

            if (svSearchSchool.getQuery().toString().length() >= 3) {
                searchQuery = svSearchSchool.getQuery().toString();
                doMySearch(searchQuery);
            }
        }

        // Any result other than OK reopens the pin code screen, so the user returns to it until a
        // pin code is entered.
        if (requestCode == REQUEST_CODE_PINCODE) {
            if (resultCode == RESULT_OK) {
                findNearBySchools(QuavodorApplication.getInstance().getNewProfileData().getPinCode());
            } else {
                openPinCodeActivity();
            }
        }

    }

    /**
     * Asks for high-accuracy fixes about every 10 seconds and at most every 5 seconds, then checks
     * whether device settings allow this before requesting them.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                // Status codes other than the two handled here start no updates and show no
                // dialog.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location requests here
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult()
                            status.startResolutionForResult(AddSchoolActivity.this, REQUEST_CODE_LOCATION_POPUP);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error
                        }
                        break;
                }
            }
        });

    }


    /**
     * Needs either fine or coarse permission and a connected client; otherwise it returns quietly
     * and no fix ever arrives.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (mGoogleApiClient.isConnected()) {
            // Fixes are delivered to onLocationChanged on this activity.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // Runs only while no list has been shown and no location search has begun, so later fixes
        // do not restart the search or redraw the map.
        if (mAdapter == null && !searchingForSchool) {
            searchingForSchool = true;

            // Without a saved pin code the fix is reverse-geocoded first, and gotAddress then does
            // the map update; otherwise the search and map update run at once.
            if(TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())){
                findAreaPinCode(location.getLatitude(),location.getLongitude());
            }else {
                findLocationAndUpdateMap(location.getLatitude(),location.getLongitude());
            }
        }

    }

    private void findLocationAndUpdateMap(double latitude,double longitude){
        // The search is sent before the map check, so nearby schools still load when the map is
        // not ready yet.
        findNearBySchools(latitude, longitude);

        if (mgoogleMap == null) {
            return;
        }

        mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("You"));
        // Center the camera on the user with a zoom level derived from the screen width
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)).zoom(calculateZoomLevel()).build();

        // Draws a marker and a 5000-metre circle around the user on the map as soon as it is
        // built.
        DraggableCircle draggableCircle = new DraggableCircle(new LatLng(latitude, longitude), 5000, true);
        mgoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Reverse-geocodes the point in FetchAddressTask; the progress dialog shown here is hidden in
     * gotAddress.
     */
    private void findAreaPinCode(double latitude, double longitude) {

        if (TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
            showProgressDialog(this);
            FetchAddressTask fetchAddressTask = new FetchAddressTask(this, latitude, longitude, this);
            fetchAddressTask.execute();
        }

    }

    @Override
    public void gotAddress(Address address, double latitude, double longitude) {
        hideProgressDialog();

        // A null address or one without a postal code counts as failure; only Indian users without
        // a saved pin code are then sent to the pin code screen.
        if (address == null || TextUtils.isEmpty(address.getPostalCode())) {
            showLongToast("Unable to find your pin code. Please update it manually");

            if(isCurrentCountryIndia && TextUtils.isEmpty(QuavodorApplication.getInstance().getNewProfileData().getPinCode())) {
                openPinCodeActivity();
            }
        } else {
            // Searches near the point, then saves the postal code on the server; the
            // UPDATE_PROFILE_VALUE response copies it into the profile.
            findLocationAndUpdateMap(latitude,longitude);
            pinCode = address.getPostalCode();
            Map<String, String> dataParam = new HashMap<>();
            dataParam.put("data[profile][pincode]", address.getPostalCode());
            AuthManager authManager = new AuthManager(new AuthParser(), this);
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            showProgressDialog(this);
            authManager.updateProfileValue("UPDATE_PROFILE_VALUE", newProfileData.getUserId(), dataParam);
        }

    }

    /**
     * Map overlay of a draggable red marker plus a translucent filled circle sharing one centre;
     * both are added to the map when it is constructed.
     */
    private class DraggableCircle {

        private final Marker centerMarker;

        private final Circle circle;

        private double radius;

        /**
         * Radius is in metres for the map circle; the third argument sets whether the circle is
         * clickable.
         */
        public DraggableCircle(LatLng center, double radius, boolean geodesic) {
            int shadeColor = 0x5576D7C4;

            int center_color = Color.HSVToColor(127, new float[]{0, 1, 1});

            this.radius = radius;
            // Reads mgoogleMap directly, so it must only be built after onMapReady has run, as
            // findLocationAndUpdateMap checks first.
            this.centerMarker = AddSchoolActivity.this.mgoogleMap.addMarker(new MarkerOptions()
                    .position(center)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            this.circle = AddSchoolActivity.this.mgoogleMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(radius)
                    .strokeWidth(0)
                    .strokeColor(Color.WHITE)
                    .fillColor(shadeColor)
                    .clickable(geodesic));


        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Keeps the map for later drawing and shows a placeholder marker at latitude 0, longitude
        // 0 until a real location moves the camera.
        mgoogleMap = googleMap;
        mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(0, 0)).build();
        mgoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * Scrolls the list to the first school whose name equals the clicked marker's title, e.g. a
     * marker titled with the third school's name scrolls to row 2.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        marker.showInfoWindow();
        for (int i = 0; i < schoolList.getSchoolList().size(); i++) {
            if (schoolList.getSchoolList().get(i).getName().equals(marker.getTitle())) {
                last_selected = i;
                mList.smoothScrollToPosition(last_selected);
                break;
            }
        }
        // Returning true consumes the click, so the map's default handling is skipped; that is why
        // the info window is shown by hand above.
        return true;
    }

    /**
     * Halves a starting width until width times screen width is at most 10000, adding one zoom
     * level each time; for a 1080-pixel-wide screen that takes 12 halvings, giving zoom 13.
     */
    private int calculateZoomLevel(){

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;


        // calculating zoom level based on screen width
        int zoomLevel = 1;
        double equatorWidth = 24914.609375;
        while ((equatorWidth * screenWidth) > 10000) {
            equatorWidth = equatorWidth / 2;
            ++zoomLevel;
        }

        Log.i("ZOOM", "zoom level = "+zoomLevel);
        return zoomLevel;
    }

    /**
     * Coordinate search whose response comes back tagged request_tag_nearby_school_list and is
     * drawn as both list and markers.
     */
    private void findNearBySchools(Double latitude, Double longitude) {

        if (NetworkUtils.isConnected(this)) {
            showProgressBar();
            userManager.getNearBySchoolSearchResults("request_tag_nearby_school_list", latitude, longitude);
        } else {
            showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }

    private void findNearBySchools(String pinCode) {

        // Only null is rejected here; callers check for an empty pin code before calling.
        if (pinCode == null) {
            return;
        }

        if (NetworkUtils.isConnected(this)) {
            // Swaps in a new manager before the request, and later name searches and cancels go
            // through this instance.
            userManager = new UserManager(new UserParser(), this);
            showProgressBar();
            userManager.getNearBySchoolSearchResults("nearby_school_list_by_pin_code", pinCode);
        } else {
            showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }

    /**
     * Adds one marker per school, titled with its name so onMarkerClick can match it back to a
     * list row.
     */
    private void setMarkersInmap(){

        if (mgoogleMap == null) {
            return;
        }

        mgoogleMap.setOnMarkerClickListener(this);

        // At most 50 markers are drawn, e.g. 80 results give 50 markers and 12 results give 12.
        int count = 50;
        if(schoolList.getSchoolList().size()<=50){
            count = schoolList.getSchoolList().size();
        }

        for(int i=0; i < count; i++) {
            // Coordinates arrive as strings and are parsed with Double.valueOf.
            mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(
                            Double.valueOf(schoolList.getSchoolList().get(i).getLatitude()),
                            Double.valueOf(schoolList.getSchoolList().get(i).getLongitude())))
                            .title(schoolList.getSchoolList().get(i).getName()));
        }

    }

    /**
     * Looks up the current country before any location work; success, server error and parse error
     * all end in checkLocationPermission, so the location flow starts whatever the outcome.
     */
    private void initCountry() {
        showProgressDialog(this);
        AccountManager accountManager = new AccountManager(new UserApiParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String reqTag) {
                hideProgressDialog();

                if (appData != null && appData.isSucceeded()) {
                    CountryData countryData = (CountryData) appData;
                    String country_code = countryData.getCountryCode();
                    // Only a two-letter code updates the flag; any other reply leaves
                    // isCurrentCountryIndia at its previous value.
                    if (!TextUtils.isEmpty(country_code) && country_code.length() == 2) {
                        if (country_code.equalsIgnoreCase("in")) {
                            isCurrentCountryIndia = true;
                        } else {
                            isCurrentCountryIndia = false;
                        }
                    }
                }
                checkLocationPermission();
            }

            @Override
            public void onInternalServerError(String errorMsg, String reqTag) {
                hideProgressDialog();
                checkLocationPermission();
            }

            @Override
            public void onAPIParsingException(JSONException ex, String reqTag) {
                hideProgressDialog();

                checkLocationPermission();
            }
        });

        accountManager.getCurrentCountryDetail("current_country_detail");
    }
}
