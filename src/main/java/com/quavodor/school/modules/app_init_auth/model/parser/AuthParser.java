/*
 * Turns server JSON responses for authentication, profile, board and grade requests into AppData
 * results, and stores what they carry. parseApiResponse picks a parser by request tag. Each parser
 * builds a fresh JSONObject and tells success apart from an error object or a status value, then
 * fills either data or an error code and message. Many parsers also write through AuthManager
 * (profiles, the logged-in user id, board, grade and board-grade mapping lists), through
 * SharedPrefUtils or into the profile held by QuavodorApplication, so a call changes stored state
 * as well as returning a result. The grade parser relies on the board list passed to the
 * constructor, and the user-profile parser also sends the user id and attributes to WebEngage.
 */
package com.quavodor.school.modules.app_init_auth.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.BoardGradeMappingData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.search.model.data.Curriculum;
import com.quavodor.school.modules.search.model.data.Grade;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance serves one request. The constructor that is used decides which optional state the
 * later parse call can see: a board list for grade parsing, or the Facebook flag for the
 * ME_REQUEST parse.
 */
public class AuthParser implements ApiParser {

    /**
     * Log tag from the runtime class name. Only the curriculum parser writes logs with it, when a
     * board entry lacks a key.
     */
    private String TAG = this.getClass().getName();
    /**
     * Boards whose grades are kept by parseGradeDataResponse. It stays empty unless the list
     * constructor is used, and then no grade or mapping is produced.
     */
    ArrayList<BoardData> boardDataArrayList   = new ArrayList<>();
    /**
     * Read only by parseMeResponse, where true marks the stored profile with login type 1 instead
     * of leaving it unchanged.
     */
    boolean isFacebookLogin = false;

    /**
     * Used before a YOUR_GRADE request so the grade parser can match each grade's curriculumId
     * against these board ids.
     */
    public AuthParser(ArrayList<BoardData> boardDataArrayList) {
        this.boardDataArrayList = boardDataArrayList;
    }

    /**
     * Leaves the board list empty and the Facebook flag false, which is enough for every tag
     * except YOUR_GRADE.
     */
    public AuthParser() {
    }

    /**
     * Used for the profile fetch that follows a Facebook login, so parseMeResponse records login
     * type 1.
     */
    public AuthParser(boolean isFacebookLogin) {
        this.isFacebookLogin = isFacebookLogin;
    }

    /**
     * Routes the raw response to a parser by the request tag. The url argument is ignored. A tag
     * that matches no case returns null, and a null tag makes the String switch throw
     * NullPointerException. JSON errors from the chosen parser propagate to the caller.
     */
    @Override
    public AppData parseApiResponse(final String url, final String response, final String tag) throws JSONException {
        switch (tag) {
            case "REGISTER":
                return parseRegistrationResponse(response);

            case "ME_REQUEST":
                return parseMeResponse(response);

            case "SESSION_CHECK":
                return parseSessionCheckResponse(response);

            case "LOGIN":
                return parseLoginResponse(response);

            case "LOGOUT":
                return parseLogoutResponse(response);

            case "fb_login":
                return parseFacebookLoginResponse(response);

            case "YOUR_BOARD":
                return parseCurriculumResponse(response);

            case "YOUR_GRADE":
                return parseGradeDataResponse(response);

            case "forgot_password_tag":
                return parseForgotPasswordResponse(response);

            case "UPLOAD_USER_PROFILE_PIC":
                return parseUploadProfilePicResponse(response);

            case "UPLOAD_USER_COVER_PIC":
                return parseUploadCoverPicResponse(response);

            case "UPDATE_PROFILE_VALUE":
                return parseUpdateProfileValueResponse(response);

            case "UPDATE_PROFILE_EMAIL":
                return parseUpdateEmailResponse(response);

            case "POST_DEVICE_DETAILS":
                return parseDeviceDetailsResponse(response);

            case "NEW_USER_PROFILE_TAG":
                return parseUserProfileResponse(response);

            case "POST_PARENT_CONTACT":
                return parseUpdateParentContactResponse(response);
        }
        return null;
    }

    /**
     * Stores in SharedPrefUtils whether the server accepted the device details (status equal to 1)
     * and returns the raw response string as the data. A missing or different status records false
     * rather than producing an error.
     */
    private AppData parseDeviceDetailsResponse(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        if(jsonObject.has("status") && jsonObject.getInt("status") == 1) {
            SharedPrefUtils.setDeviceInfoSendStatus(true);
        } else {
            SharedPrefUtils.setDeviceInfoSendStatus(false);
        }

        return new AppData().setData(response);


    }

    /**
     * Reports an invalid session as error code 3. This happens when the response has no data
     * object or when data.session_valid is false. A valid session returns an AppData with no data
     * and no error set. A data object without session_valid makes getBoolean throw JSONException.
     */
    private AppData parseSessionCheckResponse(String response) throws JSONException{
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);

        if(jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            boolean sessionStatus = dataJson.getBoolean("session_valid");
            if(!sessionStatus) {
                setLoggedOutError(appData);
            }
        } else {
            setLoggedOutError(appData);
        }

        return appData;
    }

    /**
     * Shared by both invalid-session branches so callers can check the single code 3.
     * parseUserProfileResponse uses the same code for an expired session.
     */
    private void setLoggedOutError(AppData appData) {
        appData.setErrorCode(3);
        appData.setErrorMessage("Session does not exist");
    }

    /**
     * A missing status makes getInt throw. Status 1 leaves the AppData empty, so the caller sees
     * success through the absence of an error, not through data.
     */
    private AppData parseUpdateEmailResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);

        // Nothing is set on success, and this method does not touch the stored profile.
        if (jsonObject.getInt("status") == 1) {

        } else if(jsonObject.has("error"))  {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            appData.setErrorCode(0);
            // optString gives an empty string for a missing message, so the generic text replaces
            // both a missing and an empty message.
            String message = !TextUtils.isEmpty(jsonObject_error.optString("message")) ? jsonObject_error.optString("message") : "Something went wrong";
            appData.setErrorMessage(message);

        } else {
            appData.setErrorCode(0);
            String message = "Something went wrong";
            appData.setErrorMessage(message);
        }

        return appData;
    }

    /**
     * Same shape as the email update, except that success sets data to true and the error code
     * comes from the error object's code, falling back to 0.
     */
    private AppData parseUpdateParentContactResponse(String response) throws JSONException{
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);

        if (jsonObject.getInt("status") == 1) {
            appData.setData(true);
        } else if(jsonObject.has("error"))  {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            appData.setErrorCode(jsonObject_error.optInt("code", 0));
            String message = !TextUtils.isEmpty(jsonObject_error.optString("message")) ? jsonObject_error.optString("message") : "Something went wrong";
            appData.setErrorMessage(message);

        } else {
            appData.setErrorCode(0);
            String message = "Something went wrong";
            appData.setErrorMessage(message);
        }

        return appData;
    }

    /**
     * Success is judged from status read as a string and compared without case, so only a status
     * whose text is success matches. Any other status needs an error object with a message, or
     * getJSONObject or getString throws JSONException.
     */
    private AppData parseLogoutResponse(final String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jObj = new JSONObject(response);
        if (jObj.getString("status").equalsIgnoreCase("success")) {
            appData.setData(true);
        } else {
            JSONObject jObjError = jObj.getJSONObject("error");
            appData.setErrorCode(0);
            appData.setErrorMessage(jObjError.getString("message"));
        }

        return appData;
    }

    /**
     * The presence of an error object decides the outcome here, and status is never read. On
     * error, a missing code becomes 0 and a missing message becomes an empty string through optInt
     * and optString. On success the data is the server's message text.
     */
    private AppData parseForgotPasswordResponse(final String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jObj = new JSONObject(response);
        if (jObj.has("error")) {
            JSONObject errorJson = jObj.getJSONObject("error");
            appData.setErrorCode(errorJson.optInt("code"));
            appData.setErrorMessage(errorJson.optString("message"));
        } else {
            appData.setData(jObj.optString("message"));
        }
        return appData;
    }

    /**
     * Returns the application-wide profile after copying in the new picture URLs and cover picture
     * and saving it through AuthManager. An error object gives an AppData with code 0 and the
     * server message. With no cached profile, a status other than 1 or no data object, the method
     * returns null, and the caller must handle that.
     */
    private AppData parseUploadProfilePicResponse(final String response) throws JSONException {
        AppData appData = new AppData();
        NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error")) {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            String message = jsonObject_error.optString("message");
            appData.setErrorCode(0);
            appData.setErrorMessage(message);
            return appData;
        } else if (userProfileData != null) {
            if (jsonObject.getInt("status") == 1) {
                if (jsonObject.has("data")) {
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    JSONObject jsonObject_profile = jsonObject_data.getJSONObject("profile");
                    userProfileData.setCoverPicture(Utils.parseString(jsonObject_profile.optString("cover_picture"), null));
                    // The three picture keys are read with getString, so a profile object lacking
                    // any of them throws JSONException after the cover picture has already been
                    // set on the shared profile.
                    userProfileData.setUserImageUrlOriginal(Utils.parseString(jsonObject_profile.getString("picture"), null));
                    userProfileData.setUserImageUrlMedium(Utils.parseString(jsonObject_profile.getString("md_picture"),null));
                    userProfileData.setUserImageUrlSmall(Utils.parseString(jsonObject_profile.getString("sm_picture"), null));
                    new AuthManager().updateUserProfile(userProfileData);
                    return userProfileData;
                }
            }
        }
        return null;
    }

    /**
     * Same flow as the profile picture upload but copies only cover_picture. It returns the
     * updated shared profile, an error AppData, or null in the same cases.
     */
    private AppData parseUploadCoverPicResponse(final String response) throws JSONException {
        AppData appData = new AppData();
        NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error")) {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            String message = jsonObject_error.optString("message");
            appData.setErrorCode(0);
            appData.setErrorMessage(message);
            return appData;
        } else if (userProfileData != null) {
            if (jsonObject.getInt("status") == 1) {
                if (jsonObject.has("data")) {
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    JSONObject jsonObject_profile = jsonObject_data.getJSONObject("profile");
                    userProfileData.setCoverPicture(Utils.parseString(jsonObject_profile.optString("cover_picture"),null));
                    new AuthManager().updateUserProfile(userProfileData);
                    return userProfileData;
                }
            }
        }
        return null;
    }

    /**
     * The error object has priority, then a status matching failed, then a status matching the
     * success literal. A response that matches none of these, including one without status,
     * returns an AppData with neither data nor an error set.
     */
    private AppData parseUpdateProfileValueResponse(final String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        AppData appData = new AppData();
        if (jsonObject.has("error")) {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            int errorCode = jsonObject_error.optInt("code");
            String message = jsonObject_error.optString("message");
            appData.setErrorMessage(message);
            appData.setErrorCode(errorCode);

        } else if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("failed")) {
            String message = "profile does not updated";
            appData.setErrorMessage(message);
            appData.setErrorCode(0);

        } else if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("succcess")) {
            appData.setData(true);
        }

        return appData;
    }

    /**
     * Returns a new NewProfileData that carries either the registered ids or an error. A missing
     * status counts as success. On success the profile is saved, and then its id is recorded as
     * the logged-in user through updateLoggedInUserInUserProfileTable. Success without a data
     * object returns an empty profile and stores nothing.
     */
    private AppData parseRegistrationResponse(final String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        NewProfileData userProfileData = new NewProfileData();

        if (!jsonObject.has("status") || jsonObject.getInt("status") == 1) {
            if (jsonObject.has("data")) {
                JSONObject jsonObject_profile = jsonObject.getJSONObject("data");
                // getString turns a numeric JSON value into its text, so userId, Board and Grade
                // are accepted as numbers or strings. Each then goes through Utils.parseInt with 0
                // as the fallback.
                int userId = Utils.parseInt(jsonObject_profile.getString("userId"), 0);
                userProfileData.setUserId(userId);
                userProfileData.setBoardId(Utils.parseInt(jsonObject_profile.getString("Board"), 0));
                userProfileData.setGradeId(Utils.parseInt(jsonObject_profile.getString("Grade"), 0));
                userProfileData.setUserLoggedIn(true);
                // Login type 0 is the type used for email login and registration here.
                // parseMeResponse sets 1 for Facebook.
                userProfileData.setLoginType(0);
                new AuthManager().saveUserProfile(userProfileData);
                new AuthManager().updateLoggedInUserInUserProfileTable(userId);
            }
        } else if (jsonObject.optJSONObject("error") != null) {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            int errorCode = jsonObject_error.optInt("code");
            String message = jsonObject_error.optString("message");
            userProfileData.setErrorCode(errorCode);
            userProfileData.setErrorMessage(message);

        } else {
            userProfileData.setErrorCode(0);
            // When error is not an object, its string value, if any, becomes the message, and
            // otherwise the fixed text Unknown Error is used.
            String errorMsg = jsonObject.optString("error", "Unknown Error");
            userProfileData.setErrorMessage(errorMsg);
        }
        return userProfileData;
    }

    /**
     * Fills the application-wide profile from a full profile response and saves it. If no profile
     * is cached yet, a new one is made and later saved instead of updated. The same object is
     * returned whether it carries data or an error. An error response needs both code and message,
     * or getInt and getString throw.
     */
    public AppData parseUserProfileResponse(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);

        NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
        boolean isNewProfile = false;
        if (userProfileData == null) {
            userProfileData = new NewProfileData();
            isNewProfile = true;
        }
        if (jsonObject.has("error")) {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            int errorCode = jsonObject_error.getInt("code");
            String message = jsonObject_error.getString("message");
            userProfileData.setErrorCode(errorCode);
            userProfileData.setErrorMessage(message);

        } else {
            // The profile object and its uid, curriculum_id and grade_id are required, so
            // getJSONObject or getInt throws JSONException if any is missing. Every other field is
            // optional.
            JSONObject jsonObject_profile = jsonObject.getJSONObject("profile");
            userProfileData.setUserId(jsonObject_profile.getInt("uid"));
            userProfileData.setUserType(Utils.parseInt(jsonObject_profile.optString("user_type"), 0));
            userProfileData.setEmail(Utils.parseString(jsonObject_profile.optString("email"), ""));

            // An email equal to this fixed literal is treated as an expired session with code 3.
            // The return here skips the rest of the fields, saving, the WebEngage login and the
            // sync-time update, but userId, userType and email have already been written to the
            // shared profile.
            if(userProfileData.getEmail().equals("XXXXXXXXXX")) {
                userProfileData.setErrorCode(3);
                userProfileData.setErrorMessage("Session expired");
                return userProfileData;
            }
            userProfileData.setCreated(Utils.parseString(jsonObject_profile.optString("created"), null));
            // Any value other than false (ignoring case) after Utils.parseString counts as
            // verified and is stored as 1.
            userProfileData.setIsEmailVerified(!Utils.parseString(jsonObject_profile.optString("email_verified"), "false").equalsIgnoreCase("false") ? 1 : 0);
            userProfileData.setAlternateEmail(Utils.parseString(jsonObject_profile.optString("alternate_email"), null));
            userProfileData.setGender(Utils.parseString(jsonObject_profile.optString("gender"), null));

            userProfileData.setBoardId(jsonObject_profile.getInt("curriculum_id"));
            userProfileData.setBoardName(Utils.parseString(jsonObject_profile.optString("curriculum_name"), null));
            userProfileData.setGradeId(jsonObject_profile.getInt("grade_id"));
            userProfileData.setGradeName(Utils.parseString(jsonObject_profile.optString("grade_name"), null));

            userProfileData.setMnCountryId(Utils.parseInt(jsonObject_profile.optString("country_id"), 0));
            userProfileData.setCountryName(Utils.parseString(jsonObject_profile.optString("country_name"), null));

            userProfileData.setMnStateId(Utils.parseInt(jsonObject_profile.optString("state_id"), 0));
            userProfileData.setStateName(Utils.parseString(jsonObject_profile.optString("state_name"), null));

            userProfileData.setMnCityId(Utils.parseInt(jsonObject_profile.optString("city_id"), 0));
            userProfileData.setCityName(Utils.parseString(jsonObject_profile.optString("city_name"), null));

            userProfileData.setAddress(Utils.parseString(jsonObject_profile.optString("address"), null));
            userProfileData.setPinCode(Utils.parseString(jsonObject_profile.optString("pincode"), null));
            userProfileData.setIsdCode(Utils.parseString(jsonObject_profile.optString("isd"), null));
            userProfileData.setMobile10(Utils.parseString(jsonObject_profile.optString("mobile10"), null));
            userProfileData.setIsMobileVerified(Utils.parseInt(jsonObject_profile.optString("is_mobile_verified"), 0));
            userProfileData.setMobileNumber(Utils.parseString(jsonObject_profile.optString("mobile"), ""));

            // Parsed with the device's default time zone, so for example 2005-03-14 becomes the
            // epoch milliseconds of local midnight on that day.
            String dob = Utils.parseString(jsonObject_profile.optString("dob"), null);
            long dobMilliSec = 0;
            if (dob != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // parse can also return null for a bad date, and the NullPointerException from
                    // getTime is caught the same way, so dobMilliSec stays 0.
                    dobMilliSec = simpleDateFormat.parse(dob).getTime();
                } catch (Exception e) {
                    // an unparseable date of birth is stored as 0
                }
            }
            userProfileData.setDateOfBirth(dobMilliSec);

            userProfileData.setCoverPicture(Utils.parseString(jsonObject_profile.optString("cover_picture"), null));
            userProfileData.setUserImageUrlOriginal(Utils.parseString(jsonObject_profile.optString("picture"), null));
            userProfileData.setUserImageUrlMedium(Utils.parseString(jsonObject_profile.optString("md_picture"), null));
            userProfileData.setUserImageUrlSmall(Utils.parseString(jsonObject_profile.optString("sm_picture"), null));
            userProfileData.setUsername(Utils.parseString(jsonObject_profile.optString("username"), null));
            userProfileData.setFirstName(Utils.parseString(jsonObject_profile.optString("first_name"), null));
            userProfileData.setLastName(Utils.parseString(jsonObject_profile.optString("last_name"), null));
            userProfileData.setFullName(Utils.parseString(jsonObject_profile.optString("name"), null));

            userProfileData.setSchoolName(Utils.parseString(jsonObject_profile.optString("school_name"), null));
            userProfileData.setSection(Utils.parseString(jsonObject_profile.optString("section"), null));
            userProfileData.setSchoolId(Utils.parseInt(jsonObject_profile.optString("school_id"), 0));
            // Kept in local variables instead of the profile; they are sent to WebEngage only
            // after saving.
            String referer = jsonObject_profile.optString("referer", "");
            String mentorId = jsonObject_profile.optString("mentor_id", "0");

            JSONObject jsonObject_rewardData = jsonObject.optJSONObject("rewards");
            if (jsonObject_rewardData != null) {
                userProfileData.setPoints(Utils.parseInt(jsonObject_rewardData.optString("total_point"), 0));
                userProfileData.setRank(Utils.parseInt(jsonObject_rewardData.optString("rank"), 0));
                JSONObject jsonObject_badgesCount = jsonObject_rewardData.optJSONObject("badges_count");

                if (jsonObject_badgesCount != null) {
                    int goldCount = Utils.parseInt(jsonObject_badgesCount.optString("total_gold"), 0);
                    int silverCount = Utils.parseInt(jsonObject_badgesCount.optString("total_silver"), 0);
                    int bronzeCount = Utils.parseInt(jsonObject_badgesCount.optString("total_bronze"), 0);
                    // Badge total is the sum of the three medal counts, for example gold 2, silver
                    // 3 and bronze 1 give 6. Each missing count falls back to 0 before adding.
                    userProfileData.setBadgeCount(goldCount + silverCount + bronzeCount);
                    userProfileData.setGoldCount(goldCount);
                    userProfileData.setSilverCount(silverCount);
                    userProfileData.setBronzeCount(bronzeCount);
                }

            }
            JSONObject jsonObject_subscriptionData = jsonObject.optJSONObject("subscription");
            if (jsonObject_subscriptionData != null) {
                // Only the paid flag is stored on the profile. The detailed subscription goes to
                // the application-wide curriculum list below.
                userProfileData.setSubscriptionStatus(Utils.parseInt(jsonObject_subscriptionData.optString("paid"), 0));
            }

            List<Curriculum> foundationCurriculum = new ArrayList<>();
            // Runs even when the subscription object is absent. getParsedSubscription then hits a
            // NullPointerException inside its try and returns null, so the application list is set
            // to null in that case.
            foundationCurriculum = getParsedSubscription(jsonObject_subscriptionData);
            QuavodorApplication.getInstance().setFoundation_user_curriculumList(foundationCurriculum);

            userProfileData.setFriendCount(Utils.parseInt(jsonObject.optString("friend_count"), 0));

            /*
            School Object
             */
            JSONObject jsonObject_school = jsonObject.optJSONObject("school");
            if (jsonObject_school != null) {
                userProfileData.setSchoolId(Utils.parseInt(jsonObject_school.optString("id"), 0));
                userProfileData.setSchoolName(Utils.parseString(jsonObject_school.optString("name"), null));
                userProfileData.setSchoolAddress(Utils.parseString(jsonObject_school.optString("address"), null));
                userProfileData.setSchoolImageUrl(Utils.parseString(jsonObject_school.optString("image"), null));
                userProfileData.setSchoolCountryId(Utils.parseInt(jsonObject_school.optString("country_id"), 0));
                userProfileData.setSchoolStateId(Utils.parseInt(jsonObject_school.optString("state_id"), 0));
                userProfileData.setSchoolCityId(Utils.parseInt(jsonObject_school.optString("city_id"), 0));
                userProfileData.setSchoolCityId(Utils.parseInt(jsonObject_school.optString("city_id"), 0));
                userProfileData.setSchoolCountryName(Utils.parseString(jsonObject_school.optString("country_name"), null));
                userProfileData.setSchoolStateName(Utils.parseString(jsonObject_school.optString("state_name"), null));
                userProfileData.setSchoolCityName(Utils.parseString(jsonObject_school.optString("city_name"), null));
            }

            JSONObject jsonObject_parent = jsonObject.optJSONObject("parent");
            if (jsonObject_parent != null) {
                userProfileData.setMotherName(Utils.parseString(jsonObject_parent.optString("mother_name"), null));
                userProfileData.setFatherName(Utils.parseString(jsonObject_parent.optString("father_name"), null));

                userProfileData.setParentMobileNumber(Utils.parseString(jsonObject_parent.optString("parent_mobile"), null));
                userProfileData.setParentEmailId(Utils.parseString(jsonObject_parent.optString("parent_email"), null));

                userProfileData.setFatherEmail(Utils.parseString(jsonObject_parent.optString("father_email"), null));
                userProfileData.setFatherMobileNumber(Utils.parseString(jsonObject_parent.optString("father_mobile"), null));

                userProfileData.setMotherEmail(Utils.parseString(jsonObject_parent.optString("mother_email"), null));
                userProfileData.setMotherMobileNumber(Utils.parseString(jsonObject_parent.optString("mother_mobile"), null));

                userProfileData.setGuardianName(Utils.parseString(jsonObject_parent.optString("guardian_name"), null));
                userProfileData.setGuardianMobileNumber(Utils.parseString(jsonObject_parent.optString("guardian_mobile"), null));
                userProfileData.setGuardianEmail(Utils.parseString(jsonObject_parent.optString("guardian_email"), null));
            }
            // Marks that the full detail fetch has completed before the profile is saved or
            // updated.
            userProfileData.setProfileDetailFetched(true);
            // The choice follows whether a cached profile existed at entry: a new object is saved,
            // and the cached one is updated.
            if (isNewProfile) {
                new AuthManager().saveUserProfile(userProfileData);
            } else {
                new AuthManager().updateUserProfile(userProfileData);
            }

            // Identifies the user to WebEngage by the numeric user id as text and sets the
            // referral and mentor attributes. The mentor id defaults to 0 when missing or not
            // numeric.
            WebEngage webengage = WebEngage.get();
            User user = webengage.user();
            user.login(userProfileData.getUserId() + "");
            user.setAttribute("Referral", referer);
            user.setAttribute("MentorId_Int", Utils.parseInt(mentorId, 0));
            // Recorded only on a full successful parse, after the profile has been stored.
            SharedPrefUtils.updateProfileSyncTime();

        }

        return userProfileData;
    }

    /**
     * Builds the foundation curriculum list from a subscription object. This happens only when
     * paid is 1, and then each key of details becomes one Curriculum. Each value can be an object
     * keyed by grade name, or an array of course objects. In both forms only entries with
     * course_id 1 become Grades. Any exception, including a null argument or a missing details
     * object, makes the whole result null. paid other than 1 gives an empty list.
     */
    public static List<Curriculum> getParsedSubscription(final JSONObject jobj) {
        List<Curriculum> object = new ArrayList<>();
        try {
            if (jobj.optInt("paid") == 1) {
                JSONObject details = jobj.getJSONObject("details");
                Iterator<String> key = details.keys();
                while (key.hasNext()) {
                    Curriculum curriculum = new Curriculum();
                    String grade = key.next();
                    curriculum.setCurriculumName(grade);
                    // Parses the value's text again to learn whether it is an array or an object,
                    // since getString returns the JSON text for either form. Any other value type
                    // adds a Curriculum with no grade list set.
                    Object check = new JSONTokener(details.getString(grade)).nextValue();
                    if (check instanceof JSONArray) {
                        JSONArray keyProfile = details.getJSONArray(grade);
                        List<Grade> gradelist = new ArrayList<>();
                        for(int i = 0; i < keyProfile.length(); i++) {
                            // In the array form the grade name is the element's full string form,
                            // that is, the JSON text of the course object itself.
                            String position = String.valueOf(keyProfile.get(i));
                            JSONObject course = keyProfile.getJSONObject(i);
                            if(course.getInt("course_id") == 1) {
                                Grade grade1 = new Grade();
                                grade1.setGradeName(position);
                                gradelist.add(grade1);
                            }
                        }
                        curriculum.setGradeList(gradelist);
                    }

                    // Example: details {"X": {"G1": {"course_id": 1}, "G2": {"course_id": 2}}}
                    // gives one Curriculum named X whose grade list holds only G1.
                    if (check instanceof JSONObject) {
                        JSONObject keyProfile = details.getJSONObject(grade);
                        Iterator<String> gradeKey = keyProfile.keys();
                        List<Grade> gradelist = new ArrayList<>();
                        while (gradeKey.hasNext()) {
                            String position = gradeKey.next();
                            JSONObject courseDetail = keyProfile.getJSONObject(position);
                            if(courseDetail.getInt("course_id") == 1) {
                                Grade grade1 = new Grade();
                                grade1.setGradeName(position);
                                gradelist.add(grade1);
                            }
                        }
                        curriculum.setGradeList(gradelist);
                    }
                    object.add(curriculum);
                }
            }
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * Updates or creates the local profile for the returned uid and marks it logged in, but
     * returns only an AppData without the profile. A missing status counts as success. Success
     * without a data object, or without uid, stores nothing and returns an empty AppData.
     */
    private AppData parseLoginResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);

        if (!jsonObject.has("status") || jsonObject.getInt("status") == 1) {

            if (jsonObject.has("data")) {

                JSONObject jsonObject_data = jsonObject.getJSONObject("data");

                int boardId = 0;
                int gradeId = 0;

                // Board and Grade are optional and default to 0. When present they must be
                // numeric, because getInt throws otherwise.
                if(jsonObject_data.has("Board"))
                    boardId = jsonObject_data.getInt("Board");
                if(jsonObject_data.has("Grade"))
                    gradeId = jsonObject_data.getInt("Grade");

                if (jsonObject_data.has("uid")) {
                    int userId = jsonObject_data.getInt("uid");
                    AuthManager authManager = new AuthManager();
                    // A previously stored profile for this uid keeps its other fields, and only
                    // the board, grade, logged-in flag and login type are overwritten.
                    NewProfileData userProfileData = authManager.getUserProfile(userId);

                    if (userProfileData != null) {
                        userProfileData.setBoardId(boardId);
                        userProfileData.setGradeId(gradeId);
                        userProfileData.setUserLoggedIn(true);
                        userProfileData.setLoginType(0);
                        authManager.updateUserProfile(userProfileData);
                    } else {
                        userProfileData = new NewProfileData();
                        userProfileData.setUserId(userId);
                        userProfileData.setBoardId(boardId);
                        userProfileData.setGradeId(gradeId);
                        userProfileData.setUserLoggedIn(true);
                        userProfileData.setLoginType(0);
                        authManager.saveUserProfile(userProfileData);
                    }
                    // Runs for both the update and the create path, after the row has been
                    // written.
                    authManager.updateLoggedInUserInUserProfileTable(userId);
                }

            }
        } else if (jsonObject.optJSONObject("error") != null) {
            JSONObject jsonObject_error = jsonObject.getJSONObject("error");
            appData.setErrorCode(jsonObject_error.optInt("code"));
            appData.setErrorMessage(jsonObject_error.optString("message"));
        } else {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.optString("error", "Unknown Error"));
        }

        return appData;
    }

    /**
     * Merges the uid, email, board and grade from the /me-style response into the stored profile
     * for that uid, creating one if needed, and marks it as the logged-in user. It returns that
     * profile. On failure it returns a new profile carrying the error and data failed. Success
     * without a data object returns an empty new profile and stores nothing.
     */
    private AppData parseMeResponse(String response) throws JSONException {

        // A response starting with an array bracket means no session. It returns error code 0 with
        // a session message, unlike the code 3 used by the session check.
        if (response.charAt(0) == '[') {
            AppData appDataR = new AppData();
            appDataR.setErrorCode(0);
            appDataR.setErrorMessage("Session does not exist");
            return appDataR;
        }

        NewProfileData userProfileData = new NewProfileData();
        JSONObject jsonObject = new JSONObject(response);

        if (!jsonObject.has("status") || jsonObject.getInt("status") == 1) {
            // data must be an object. uid, email, curriculum_id and grade_id are then read with
            // getString, so each must be present or JSONException is thrown.
            if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                int userId = Utils.parseInt(jsonObject_data.getString("uid"), 0);
                AuthManager authManager = new AuthManager();

                boolean isNewProfile = false;
                userProfileData = authManager.getUserProfile(userId);
                if (userProfileData == null) {
                    userProfileData = new NewProfileData();
                    isNewProfile = true;
                }

                userProfileData.setUserId(userId);

                // Without the Facebook flag, the login type keeps its stored value or the new
                // object's default.
                if (isFacebookLogin) {
                    userProfileData.setLoginType(1);
                }

                userProfileData.setEmail(Utils.parseString(jsonObject_data.getString("email"), null));
                userProfileData.setBoardId(Utils.parseInt(jsonObject_data.getString("curriculum_id"), 0));
                userProfileData.setGradeId(Utils.parseInt(jsonObject_data.getString("grade_id"), 0));
                userProfileData.setUserLoggedIn(true);
                if (isNewProfile) {
                    new AuthManager().saveUserProfile(userProfileData);
                } else {
                    new AuthManager().updateUserProfile(userProfileData);
                }
                new AuthManager().updateLoggedInUserInUserProfileTable(userId);
            }
        } else {

            if (jsonObject.optJSONObject("error") != null) {
                JSONObject jsonObject_error = jsonObject.getJSONObject("error");
                int errorCode = jsonObject_error.optInt("code");
                String message = jsonObject_error.optString("message");
                userProfileData.setErrorCode(errorCode);
                userProfileData.setErrorMessage(message);
                // The failed data marker lets callers detect failure on this returned profile in
                // addition to the error code.
                userProfileData.setData("failed");

            } else {

                userProfileData.setErrorCode(0);
                String errorMsg = jsonObject.optString("error", "Unknown Error");
                userProfileData.setErrorMessage(errorMsg);
                userProfileData.setData("failed");
            }
        }

        return userProfileData;
    }

    /**
     * Returns the data object unchanged for the caller to use, for example in a following
     * ME_REQUEST with the Facebook constructor. An error needs code and message, or getInt and
     * getString throw. A status other than 1 returns an empty AppData, and a missing status
     * throws.
     */
    private AppData parseFacebookLoginResponse(final String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject jObj = new JSONObject(response);
        if (jObj.has("error")) {
            JSONObject errorJson = jObj.getJSONObject("error");
            appData.setErrorCode(errorJson.getInt("code"));
            appData.setErrorMessage(errorJson.getString("message"));
        } else {
            if (jObj.getInt("status") == 1) {
                appData.setData(jObj.getJSONObject("data"));
            }
        }
        return appData;
    }

    /**
     * Converts the data array into BoardData objects, returns them as data and saves them through
     * AuthManager. Keys missing from an entry are logged and leave that field at its default. If
     * status is missing or not 1, Utils.handleFailure fills the AppData from the response, and an
     * empty list is still passed to saveBoardList.
     */
    private AppData parseCurriculumResponse(String response) throws JSONException {
        AppData appData = new AppData();
        ArrayList<BoardData> boardDataArrayList = new ArrayList<BoardData>();

        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
            // A success status without a data array returns an empty list, which is also saved.
            if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONArray) {
                JSONArray jsonArray_board = jsonObject.getJSONArray("data");
                for (int index = 0; index < jsonArray_board.length(); index++) {
                    JSONObject jsonObject_board = jsonArray_board.getJSONObject(index);
                    BoardData boardData = new BoardData();
                    if (jsonObject_board.has("id")) {
                        boardData.setBoardId(jsonObject_board.optInt("id"));
                    } else {
                        MLog.d(TAG, "Key 'id' does not exists");
                    }

                    if (jsonObject_board.has("name")) {
                        boardData.setBoardName(jsonObject_board.optString("name"));
                    } else {
                        MLog.d(TAG, "Key 'name' does not exists");
                    }

                    if (jsonObject_board.has("displayOrder")) {
                        boardData.setDisplayOrder(jsonObject_board.optInt("displayOrder"));
                    } else
                        MLog.d(TAG, "Key 'displayOrder' does not exists");

                    // Both timestamps are the local parse time, not values from the server.
                    boardData.setCreated(System.currentTimeMillis());
                    boardData.setModified(System.currentTimeMillis());
                    boardDataArrayList.add(boardData);

                }
            }
            appData.setData(boardDataArrayList);
        } else {
            Utils.handleFailure(jsonObject, appData);
        }
        new AuthManager().saveBoardList(boardDataArrayList);

        return appData;
    }

    /**
     * Keeps only grades whose curriculumId matches one of the constructor's boards and whose id is
     * at least 1. For each match it records a board-grade pair and, once per grade id, a
     * GradeData. Example: boards 1 and 2 with entries {id 5, curriculumId 1}, {id 5, curriculumId
     * 2} and {id 0, curriculumId 1} give mappings (1,5) and (2,5), one GradeData for id 5, and
     * nothing for id 0. Both lists are saved even on failure, when they are empty.
     */
    private AppData parseGradeDataResponse(String response) throws JSONException {
        AppData appData = new AppData();
        ArrayList<GradeData> gradeDataArrayList = new ArrayList<GradeData>();
        ArrayList<BoardGradeMappingData> boardGradeMappingDataArrayList = new ArrayList<BoardGradeMappingData>();
        ArrayList<Integer> gradeIdList = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
            // Data must be an array, and each entry must have curriculumId, or getJSONArray or
            // getInt throws.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < boardDataArrayList.size(); i++) {
                int boardId = boardDataArrayList.get(i).getBoardId();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject_grade = jsonArray.getJSONObject(index);
                    int gradeId = jsonObject_grade.optInt("id");
                    if (boardId == jsonObject_grade.getInt("curriculumId") && gradeId >= 1) {

                        BoardGradeMappingData boardGradeMappingData = new BoardGradeMappingData();
                        boardGradeMappingData.setBoardId(boardId);
                        boardGradeMappingData.setGradeId(gradeId);

                        boardGradeMappingDataArrayList.add(boardGradeMappingData);

                        // gradeIdList prevents duplicate GradeData when the same grade appears
                        // under several boards. The name comes from the first matching entry, in
                        // board order and then array order.
                        if (!gradeIdList.contains(gradeId)) {
                            gradeIdList.add(gradeId);
                            GradeData gradeData = new GradeData();
                            gradeData.setGradeId(gradeId);
                            gradeData.setGradeName(jsonObject_grade.optString("name"));
                            gradeData.setCreated(System.currentTimeMillis());
                            gradeData.setModified(System.currentTimeMillis());
                            gradeDataArrayList.add(gradeData);
                        }
                    }
                }
            }
            appData.setData(gradeDataArrayList);
        } else {
            Utils.handleFailure(jsonObject, appData);
        }
        AuthManager authManager = new AuthManager();
        authManager.saveGradeList(gradeDataArrayList);
        authManager.saveBoardGradeMapping(boardGradeMappingDataArrayList);
        return appData;
    }

}
