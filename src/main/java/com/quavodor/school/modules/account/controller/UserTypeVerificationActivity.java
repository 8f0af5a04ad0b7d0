/*
 * Asks the user to choose student or parent, stores that choice on the server as the profile field
 * data[profile][user_type], and then moves on through AppNavigationManager. A tap on either option
 * sends analytics for the current sign-up or login flow, shows a progress dialog and starts the
 * profile update with this activity as listener. Each outcome except a null response marks the
 * local profile with userTypeVerification 1 and saves it before going further. Success, server
 * errors and parsing errors all navigate on. An unsuccessful response with one of the listed error
 * codes goes to common error handling instead.
 */
package com.quavodor.school.modules.account.controller;

import android.os.Bundle;
import android.view.View;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.SharedPrefUtils;
import com.singular.sdk.Singular;

import org.json.JSONException;

public class UserTypeVerificationActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * Numeric codes sent as the user_type value; only STUDENT and PARENT can be reached from the
     * two click targets.
     */
    public interface UserType{
        int STUDENT = 1;
        int PARENT = 2;
        int TEACHER_TUTOR = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    protected void setupToolbar() {

    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_verify_user_type);
    }

    public void onClickView(View view) {
        // Views other than llStudent and llParent do nothing.
        int id = view.getId();
        if (id == R.id.llStudent) {
            updateUserType(UserType.STUDENT);
        } else if (id == R.id.llParent) {
            updateUserType(UserType.PARENT);
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String type) {
        // The dialog is hidden before the null check, so a null response does not leave it
        // showing.
        hideProgressDialog();
        if (appData == null) {
            return;
        }
        if (appData.isSucceeded()) {
            switch (type) {
                case "USER_UPDATE_PROFILE_TAG":
                    setData();
                    break;
            }
        } else {
            // A succeeded response with any tag other than USER_UPDATE_PROFILE_TAG does nothing.
            onApiError(appData);
        }
    }

    private void onApiError(AppData appData) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // The flag is set and saved before the error code is examined, so it is stored even though
        // the server update failed.
        newProfileData.setUserTypeVerification(1);
        new AuthManager().updateUserProfile(newProfileData);
        if (appData != null) {
            int errorCode = appData.getErrorCode();
            switch (errorCode) {
                // These codes go to handleCommonErrors instead of navigation; any other code, for
                // example 500, navigates on.
                case 3:
                case 1475:
                case 1527:
                case 2007:
                case 10002:
                case 11055:
                case 140011:
                    handleCommonErrors(appData);
                    break;
                default:
                    new AppNavigationManager().navigate(this, newProfileData);
            }
        }
    }

    private void setData() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        newProfileData.setUserTypeVerification(1);
        new AuthManager().updateUserProfile(newProfileData);
        // Unlike the error path, success also calls initWebEngageUser before navigating.
        QuavodorApplication.getInstance().initWebEngageUser();
        new AppNavigationManager().navigate(this, newProfileData);
    }

    @Override
    public void onInternalServerError(String errorMsg, String apiName) {
        showShortToast(errorMsg);
        hideProgressDialog();
        // Server and parsing errors still call setData, so the user proceeds with the flag set
        // even though the update may not have reached the server.
        setData();
    }

    @Override
    public void onAPIParsingException(JSONException e, String type) {
        showShortToast(e.getMessage());
        hideProgressDialog();
        setData();
    }


    private void trackFireBaseAnalytics(int userType){

        // No events are sent in the app-open flow. In the sign-up or login flow, each type sends
        // one event to both Firebase and Singular, and TEACHER_TUTOR sends none.
        if (SharedPrefUtils.isItAppOpenFlow()){
            return;
        }

        if (SharedPrefUtils.isItSignUpFlow()) {
            if (userType == UserType.STUDENT) {
                sendFireBaseAnalyticsEvent("Student_SignUp");
                Singular.event("Student_SignUp");
            }else if (userType == UserType.PARENT) {
                sendFireBaseAnalyticsEvent("Parent_SignUp");
                Singular.event("Parent_SignUp");
            }
        }else if (SharedPrefUtils.isItLoginFlow()) {
            if (userType == UserType.STUDENT) {
                sendFireBaseAnalyticsEvent("Student_Login");
                Singular.event("Student_Login");
            }else if (userType == UserType.PARENT) {
                sendFireBaseAnalyticsEvent("Parent_Login");
                Singular.event("Parent_Login");
            }
        }
    }

    private void updateUserType(int userType) {
        showProgressDialog(this);
        trackFireBaseAnalytics(userType);
        // The same key and value go to both the parser and the update call, with the type sent as
        // text, for example 2 becomes "2".
        new UserManager(new UserParser("data[profile][user_type]", "" + userType), this).UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][user_type]", "" + userType);
    }
}
