/*
 * Shows the user's profile fields as tappable rows and routes each tap to an editor. Every value
 * comes from the NewProfileData held by QuavodorApplication. setUserProfileData reads it in
 * onStart, so the screen is redrawn each time it becomes visible again. Most rows open
 * ProfileEditActivity with the row's view id, while the school and subscription rows open their
 * own screens. The date-of-birth row opens StartDatePicker, and updateDOBDisplay sends a dob
 * update through UserManager. The activity is that request's listener and shows the new date or an
 * error toast from the reply.
 */
package com.quavodor.school.modules.profile;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.controller.AskForParentDetailActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.user.controller.AddSchoolActivity;
import com.quavodor.school.modules.user.controller.StartDatePicker;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * The Class ProfileActivity.
 */
public class ProfileActivity extends BaseActivity implements OnAPIResponseListener, StartDatePicker.OnDateChangeListener {

    /**
     * The t username.
     */
    private TextView tvUserName;

    /**
     * The t first name label.
     */
    private TextView tvFirstNameLabel;

    /**
     * The t first name.
     */
    private TextView tvFirstName;

    /**
     * The t last name.
     */
    private TextView tvLastName;

    /**
     * The t email name.
     */
    private TextView tvEmailName;

    /**
     * The t alternate id.
     */
    private TextView tvAlternateId;

    /**
     * The t mobile number.
     */
    private TextView tvMobileNumber;

    /**
     * The t class.
     */
    private TextView tvClass;

    /**
     * The t school.
     */
    private TextView tvSchool;

    /**
     * The address row and its city, state and country text views; tvAddAddress shows the free-text
     * address.
     */
    private TextView tvCity, tvState, tvCountry, tvAddAddress;
    private LinearLayout llAddress;

    /**
     * The t change password title.
     */
    private TextView tvChangePasswordTitle;

    /**
     * The imgv user name edit icon.
     */
    private ImageView imgvUserNameEditIcon;

    /**
     * The ll school.
     */
    private LinearLayout llUserName, llFirstName, llLastName, llEmailName,
            llAlternateId, llMobileNumber, llClass, llSchool;

    /**
     * The rl change password.
     */
    private RelativeLayout rlChangePassword;

    /**
     * The broadcast receiver.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * These are click targets wired in setClickListeners, and llState is also shown or hidden by
     * country in setUserProfileData.
     */
    private RelativeLayout rlSubscription;
    private LinearLayout llGender, llDob, llBoard, llCity, llState, llCountry;

    /**
     * The t gender.
     */
    private TextView tvGender, tvDob, tvBoard;

    /**
     * These fields are read when the activity object is created, so startYear, startMonth and
     * startDay begin as today's date.
     */
    Calendar calendar = Calendar.getInstance();
    int startYear = calendar.get(Calendar.YEAR);
    int startMonth = calendar.get(Calendar.MONTH);
    int startDay = calendar.get(Calendar.DATE);

    /**
     * A single listener serves every row and chooses the action by the clicked view's id; ids not
     * listed here do nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llUserName:
                    NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                    if (newProfileData != null) {
                        // The username can only be set once: the editor opens only while no
                        // username is stored, meaning null or the text "null" in any case.
                        if (newProfileData.getUsername() == null || newProfileData.getUsername().equalsIgnoreCase("null")) {
                            launchProfileEditActivity(R.id.llUserName);
                        }
                    }
                    break;

                case R.id.llFirstName:
                    launchProfileEditActivity(R.id.llFirstName);
                    break;

                case R.id.llLastName:
                    launchProfileEditActivity(R.id.llLastName);
                    break;

                case R.id.llEmailName:
                    launchProfileEditActivity(R.id.llEmailName);
                    break;

                case R.id.llAlternateId:
                    launchProfileEditActivity(R.id.llAlternateId);
                    break;

                case R.id.llMobileNumber:
                    launchProfileEditActivity(R.id.llMobileNumber);
                    break;

                case R.id.llClass:
                // Class and board share one editor, so both rows pass R.id.llClass.
                case R.id.llBoard:
                    launchProfileEditActivity(R.id.llClass);
                    break;

                case R.id.llSchool:
                    // The school row bypasses ProfileEditActivity and opens AddSchoolActivity with
                    // no extras.
                    openActivity(AddSchoolActivity.class, null);
                    break;

                case R.id.llCityName:
                    launchProfileEditActivity(R.id.llCityName);
                    break;

                case R.id.llStateName:
                    launchProfileEditActivity(R.id.llStateName);
                    break;

                case R.id.llCountryName:
                    launchProfileEditActivity(R.id.llCountryName);
                    break;

                case R.id.rlChangePassword:
                    launchProfileEditActivity(R.id.rlChangePassword);
                    break;

                case R.id.rlSubscrition:
                    Bundle bundle = new Bundle();
                    // The subscription row opens the parent-detail screen with
                    // isUserCameFromEditProfile set to true rather than the generic editor.
                    bundle.putBoolean("isUserCameFromEditProfile", true);
                    openActivity(AskForParentDetailActivity.class, bundle);
                    break;

                case R.id.llGender:
                    launchProfileEditActivity(R.id.llGender);
                    break;

                case R.id.llDob:
                    // Re-reads the shared profile; a null profile ends the case without opening
                    // the picker.
                    newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                    if (newProfileData == null)
                        break;
                    long userDOB = newProfileData.getDateOfBirth();
                    // A stored birth date of 0 counts as unset, and the picker then starts from
                    // the last picked date, or from today if none has been picked.
                    if (userDOB != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(userDOB);
                        startYear = calendar.get(Calendar.YEAR);
                        startMonth = calendar.get(Calendar.MONTH);
                        startDay = calendar.get(Calendar.DATE);
                    }
                    // The activity implements StartDatePicker.OnDateChangeListener, whose
                    // updateDOBDisplay handles the chosen date.
                    StartDatePicker.getInstance(startYear, startMonth, startDay).show(getFragmentManager(), "start_date_picker");
                    break;

                // The address row opens the editor for the whole address; the city, state and
                // country rows have their own cases.
                case R.id.llAddress:
                    launchProfileEditActivity(R.id.llAddress);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_profile_settings);
        registerReceivers();
        // initUi must come before setClickListeners, which calls setOnClickListener on the views
        // it looks up, and both need the layout set by setContentView.
        initUi();
        setupToolbar();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    /**
     * Register receivers.
     */
    private void registerReceivers() {
        IntentFilter intent = new IntentFilter();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intent);
    }

    /**
     * Unregister receivers.
     */
    private void unregisterReceivers() {
        // broadcastReceiver is cleared after unregistering, so a second call does nothing.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redrawing on every start lets values that other screens changed in the shared profile
        // appear after returning here.
        setUserProfileData();
    }

    /**
     * Inits the Ui.
     */
    @Override
    public void initUi() {
        // Every view below must exist in activity_profile_settings; a missing id gives null and a
        // crash when its listener is set or its text written.
        tvUserName = (TextView) (findViewById(R.id.tvUserName));
        tvUserName.setAllCaps(false);
        tvFirstNameLabel = (TextView) (findViewById(R.id.tvFirstNameLabel));
        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        tvLastName = (TextView) findViewById(R.id.tvLastName);
        tvEmailName = (TextView) findViewById(R.id.tvEmailName);
        tvAlternateId = (TextView) findViewById(R.id.tvAlternateId);
        tvMobileNumber = (TextView) findViewById(R.id.tvMobileNumber);
        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvCity = (TextView) findViewById(R.id.tvCityName);
        tvState = (TextView) findViewById(R.id.tvStateName);
        tvCountry = (TextView) findViewById(R.id.tvCountryName);
        tvAddAddress = (TextView) findViewById(R.id.tvAddAddress);
        tvBoard = (TextView) findViewById(R.id.tvBoard);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvChangePasswordTitle = (TextView) findViewById(R.id.tvChangePasswordTitle);
        imgvUserNameEditIcon = (ImageView) findViewById(R.id.imgvUserNameEditIcon);
        llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llFirstName = (LinearLayout) findViewById(R.id.llFirstName);
        llLastName = (LinearLayout) findViewById(R.id.llLastName);
        llEmailName = (LinearLayout) findViewById(R.id.llEmailName);
        llAlternateId = (LinearLayout) findViewById(R.id.llAlternateId);
        llMobileNumber = (LinearLayout) findViewById(R.id.llMobileNumber);
        llClass = (LinearLayout) findViewById(R.id.llClass);
        llSchool = (LinearLayout) findViewById(R.id.llSchool);
        rlChangePassword = (RelativeLayout) findViewById(R.id.rlChangePassword);
        rlSubscription = (RelativeLayout) findViewById(R.id.rlSubscrition);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        llGender = (LinearLayout) findViewById(R.id.llGender);
        llDob = (LinearLayout) findViewById(R.id.llDob);
        llCountry = (LinearLayout) findViewById(R.id.llCountryName);
        llState = (LinearLayout) findViewById(R.id.llStateName);
        llCity = (LinearLayout) findViewById(R.id.llCityName);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvDob = (TextView) findViewById(R.id.tvDob);
        llBoard = (LinearLayout) findViewById(R.id.llBoard);
    }

    @Override
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        // The second setTitleTextColor call overrides the first, so the title uses
        // background_material_light.
        toolbar.setTitleTextColor(getResources().getColor(R.color.background_material_light));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sets the click listeners.
     */
    private void setClickListeners() {
        llUserName.setOnClickListener(mClickListener);
        llFirstName.setOnClickListener(mClickListener);
        llLastName.setOnClickListener(mClickListener);
        llEmailName.setOnClickListener(mClickListener);
        llAlternateId.setOnClickListener(mClickListener);
        llMobileNumber.setOnClickListener(mClickListener);
        llClass.setOnClickListener(mClickListener);
        llBoard.setOnClickListener(mClickListener);
        llSchool.setOnClickListener(mClickListener);
        rlChangePassword.setOnClickListener(mClickListener);
        rlSubscription.setOnClickListener(mClickListener);
        llAddress.setOnClickListener(mClickListener);
        llGender.setOnClickListener(mClickListener);
        llDob.setOnClickListener(mClickListener);
        llCountry.setOnClickListener(mClickListener);
        llState.setOnClickListener(mClickListener);
        llCity.setOnClickListener(mClickListener);
    }

    /**
     * Launch profile edit activity.
     *
     * @param klass id of the clicked profile item
     */
    private void launchProfileEditActivity(int klass) {
        // The clicked row's view id is the only extra, so the edit screen can tell which field was
        // tapped only from this R.id value.
        Bundle bundle = new Bundle();
        bundle.putInt("clicked_profile_item_to_edit_key", klass);
        openActivity(ProfileEditActivity.class, bundle);
    }

    /**
     * Edits the mobile number.
     *
     * @param newProfileData the user profile data
     */
    private void editMobNumber(NewProfileData newProfileData) {
        // This strips a leading ISD code and writes the
        // result back to the shared profile. Example: ISD "91" and mobile "919876543210" give
        // "9876543210". An empty code, a null code or the text "null" leaves the number as it is.
        String isdCode = newProfileData.getIsdCode();
        String mobNo = newProfileData.getMobileNumber();
        if (isdCode != null && !isdCode.equals("") && !isdCode.equalsIgnoreCase("null") && mobNo != null && mobNo.startsWith(isdCode)) {
            // substring drops exactly isdCode.length() leading characters, so a number equal to
            // the code alone becomes empty.
            mobNo = mobNo.substring(isdCode.length());
            newProfileData.setMobileNumber(mobNo);
        }
    }

    /**
     * Sets the user profile data.
     */
    private void setUserProfileData() {
        // A null shared profile leaves every view untouched.
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData == null)
            return;
        // This runs before any text is set, so the mobile row shows the number without its ISD
        // code, and the change persists in the shared profile.
        editMobNumber(newProfileData);

        // A stored username is shown and its edit icon hidden, matching the click rule that opens
        // the editor only while no username exists.
        if (newProfileData.getUsername() != null && !newProfileData.getUsername().equalsIgnoreCase("null")) {
            tvUserName.setText(newProfileData.getUsername().toString());
            imgvUserNameEditIcon.setVisibility(View.GONE);
        }
        // The state row is visible only for country id 1; any other id, including 0, hides it.
        if (newProfileData.getMnCountryId() == 1) {
            llState.setVisibility(View.VISIBLE);
        } else {
            llState.setVisibility(View.GONE);
        }

        // Each field below is written only when it is non-null and not the text "null". Otherwise
        // the view keeps its current text, which is the layout's text or a value from an earlier
        // start.
        if (newProfileData.getFirstName() != null && !newProfileData.getFirstName().equalsIgnoreCase("null"))
            tvFirstName.setText(newProfileData.getFirstName().toString());
        if (newProfileData.getLastName() != null && !newProfileData.getLastName().equalsIgnoreCase("null"))
            tvLastName.setText(newProfileData.getLastName().toString());
        if (newProfileData.getEmail() != null && !newProfileData.getEmail().equalsIgnoreCase("null"))
            tvEmailName.setText(newProfileData.getEmail().toString());
        if (newProfileData.getAlternateEmail() != null && !newProfileData.getAlternateEmail().equalsIgnoreCase("null"))
            tvAlternateId.setText(newProfileData.getAlternateEmail().toString());
        if (newProfileData.getMobileNumber() != null && !newProfileData.getMobileNumber().equalsIgnoreCase("null"))
            tvMobileNumber.setText(newProfileData.getMobileNumber().toString());

        // profileData is the same object as newProfileData. Concatenating with "" shows a null grade or
        // board as the text "null".
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        if (profileData != null) {
            tvClass.setText("" + profileData.getGradeName());
            tvBoard.setText("" + profileData.getBoardName());
        }
        if (newProfileData.getSchoolName() != null && !newProfileData.getSchoolName().equalsIgnoreCase("null"))
            tvSchool.setText(newProfileData.getSchoolName().toString());
        if (newProfileData.getCityName() != null && !newProfileData.getCityName().equalsIgnoreCase("null"))
            tvCity.setText(newProfileData.getCityName().toString());
        if (newProfileData.getStateName() != null && !newProfileData.getStateName().equalsIgnoreCase("null"))
            tvState.setText(newProfileData.getStateName().toString());
        if (newProfileData.getCountryName() != null && !newProfileData.getCountryName().equalsIgnoreCase("null"))
            tvCountry.setText(newProfileData.getCountryName().toString());
        if (newProfileData.getAddress() != null && !newProfileData.getAddress().equalsIgnoreCase("null"))
            tvAddAddress.setText(newProfileData.getAddress());
        // Only "F" in either case shows Female; any other stored value, such as "M" or "X", shows
        // Male.
        if (newProfileData.getGender() != null && !newProfileData.getGender().equalsIgnoreCase("null")) {
            if (newProfileData.getGender().toString().equalsIgnoreCase("F")) {
                tvGender.setText("Female");

            } else {
                tvGender.setText("Male");

            }
        }

        // The millisecond birth date is split in the device's default time zone, and Calendar
        // months start at 0, hence month++. Example: 5 March 2010 gives year 2010, month 2 then 3,
        // and day 5, so oldDate is "2010-3-5" and the view shows "05-Mar-2010" in an English
        // locale.
        if (newProfileData.getDateOfBirth() != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(newProfileData.getDateOfBirth());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            month++;
            String oldDate = year + "-" + month + "-" + day;
            String newDate = parseDateToddMMyyyy(oldDate);
            tvDob.setText(newDate);

        }
    }

    @Override
    public void onAPIResponse(AppData gson, String tag) {
        // After a successful update the date is rebuilt from the start fields, which
        // updateDOBDisplay set before sending the request; a null reply does nothing.
        if (gson != null && gson.isSucceeded()) {
            String dateString = startYear + "-" + startMonth + "-" + startDay;
            String newDate = parseDateToddMMyyyy(dateString);
            tvDob.setText(newDate);
        } else if (gson != null) {
            showShortToast(gson.getErrorMessage());
        }
    }

    /**
     * Server and parsing errors only show a toast, and the displayed date stays as it was.
     */
    @Override
    public void onInternalServerError(String errorMessage, String oldtag) {
        showShortToast(errorMessage);

    }

    @Override
    public void onAPIParsingException(JSONException e, String oldtag) {
        showShortToast(e.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reformats a yyyy-MM-dd string as dd-MMM-yyyy. Default lenient parsing also accepts unpadded
     * parts such as "2010-3-5". On a ParseException the trace is printed and null is returned, so
     * callers pass null to setText. Month names follow the default locale.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void updateDOBDisplay(int year, int month, int dayOfMonth) {
        // The picked date is stored first so that onAPIResponse can show it once the update
        // succeeds.
        startDay = dayOfMonth;
        startMonth = month;
        startYear = year;
        // This string and UserDob below both use unpadded year-month-day numbers, so the check
        // compares them field by field as text.
        String dateString = year + "-" + month + "-" + dayOfMonth;

        try {
            // A missing shared profile throws here, and the catch below swallows it, so no request
            // is sent. A stored 0 is read as the epoch instant, not skipped.
            long userDOB = QuavodorApplication.getInstance().getNewProfileData().getDateOfBirth();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(userDOB);
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mday = calendar.get(Calendar.DATE);
            mMonth++;
            String UserDob = mYear + "-" + mMonth + "-" + mday;
            // nothing to update when the picked date equals the stored one
            if (dateString.equals(UserDob)) {
                MLog.d("EditProfileActivity", "inside if");
                return;
            }
            // Sends only the dob field, with this activity as listener, so the reply reaches
            // onAPIResponse or the error callbacks.
            new UserManager(new UserParser("data[profile][dob]", dateString), this).UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][dob]", dateString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
