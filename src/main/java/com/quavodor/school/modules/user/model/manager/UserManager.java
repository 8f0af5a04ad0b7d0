/*
 * Builds HTTP requests for profile, friend, school, location, tutoring and offline-product
 * features, keeps online tutoring records in the local database, and checks usernames. Each
 * request method builds a URL from CommonConstants or UserConstant bases plus path and query
 * pieces, may fill a map of form fields, and passes both with a tag to the inherited getData,
 * postData or uploadFiles. Most profile URLs take the user id from ProfileUtils.getUserId();
 * makeProfileUpdateCall and the offline methods read NewProfileData from QuavodorApplication
 * instead. The class holds only constants, so its request methods need no call order.
 */
package com.quavodor.school.modules.user.model.manager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.constant.UserConstant;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.modules.user.model.data.UpdateProfileData;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class UserManager extends Manager {

	public UserManager() {
		super();
	}

	private static final String TAG = "UserManager";
	public static final String API_LIVE_CLASS_CONTROLE = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/class_status";

	/**
	 * The parser and listener go straight to Manager; nothing else in this class stores or reads
	 * them.
	 */
	public UserManager(ApiParser parser,
			OnAPIResponseListener apiResponseListener) {
		super(parser, apiResponseListener);

	}

	/**
	 * The caller picks the field name, so UpadateProfile(tag, "first_name", "Ann") posts the
	 * single pair first_name=Ann to the current user's profile URL.
	 */
	public void UpadateProfile(String tag, String op_code,
			String op_code_value) {

		Map<String, String> paramsMain = new HashMap<String, String>();

		paramsMain.put(op_code, op_code_value);

		postData(CommonConstants.API_UPDATE_PRFOILE
				+ ProfileUtils.getUserId(), null, paramsMain, tag);
	}

	public void UpadateProfile(String tag, String firstName, String firstNameValue, String lastName, 
			String lastNameValue,  String gender,  String genderValue,
			String dob,  String dobValue) {

		// A HashMap keeps one value per key, so if two of the four name arguments are equal, the
		// later put wins and only three fields are posted.
		Map<String, String> paramsMain = new HashMap<String, String>();

		paramsMain.put(firstName, firstNameValue);
		paramsMain.put(lastName, lastNameValue);
		paramsMain.put(gender, genderValue);
		paramsMain.put(dob,dobValue);

		
		postData(CommonConstants.API_UPDATE_PRFOILE
				+ ProfileUtils.getUserId(), null, paramsMain, tag);
	}
	
	public void  meRequest(String tag) {
		String uri = UserConstant.API_ME_REQUEST;
		MLog.e(TAG,"meRquestl"+uri);
		
		getData(uri, null, tag);
	}

	public void getOnlineTutionStatus(String tag, int classId, int gradId) {
		// API_ONLINE_TUTION must end in a query key waiting for the class id, because the grade
		// filter is joined with '&'; classId 7 and gradId 3 append "7&filter[grade_id]=3".
		String uri = CommonConstants.API_ONLINE_TUTION + classId+"&filter[grade_id]="+gradId;

		getData(uri, null, tag);
	}


	public void updateThemeSelected(String tag, int userId, String profilecolor) {
		String uri = CommonConstants.MN_DOMAIN_NAME+"/userapi/users/"+userId+"?type=profile_settings";

		Map<String, String> paramsMain = new HashMap<String, String>();
		paramsMain.put("profile_settings[profile_color]", profilecolor);
		postData(uri, null, paramsMain, tag);
	}

	public void getStatesList(String tag, int countryId) {
		String uri = CommonConstants.API_USER_STATES_INFO+"?country_id="+countryId;

		getData(uri, null, tag);
	}
	
	public void addSchoolManually(String tag, String schoolName, String adress, String countryId, String stateId, String cityId) {
		String uri = CommonConstants.MN_DOMAIN_NAME+"/schoolapi/schools/";

		Map<String, String> paramsMain = new HashMap<String, String>();

		paramsMain.put("name", schoolName);
		paramsMain.put("address", adress);
		paramsMain.put("countryId", countryId);
		paramsMain.put("stateId", stateId);
		paramsMain.put("cityId", cityId);

		postData(uri, null, paramsMain, tag);
	}

	public void getDetailsFromPin(String tag,String pincode) {
		// The pincode sits in the path where the other user URLs put a user id.
		String uri = CommonConstants.MN_DOMAIN_NAME+"/userapi/users/"+pincode+"/location?source_id=8&version=2";

		getData(uri, null, tag);
	}

	public void getUserSchool(String tag,String query, String countryId) {
		String uri = CommonConstants.API_USER_SCHOOL_INFO + "&country_id="+countryId;
		// Only the search text goes through Uri.encode; countryId is inserted as given, and
		// results are capped at 500 from offset 0.
		getData(uri + "&query=" + Uri.encode(query)+"&mode=2&offset=0&limit=500&certified=1" , null, tag);
	}

	public void getNearBySchoolSearchResults(String tag, Double lat, Double lon) {
		String uri =CommonConstants.API_NEARBY_SCHOOL;

		getData(uri+"&lat="+lat
				+"&long="+ lon
				+"&mode=2&offset=0&limit=500&certified=1", null, tag);
	}

	public void getNearBySchoolSearchResults(String tag, String query) {
		// The query is appended as given as the address parameter of the public geocoding
		// endpoint; unlike getUserSchool it is not encoded here.
		String uri = "https://maps.googleapis.com/maps/api/geocode/json?address=";
		String location = query;
		getData(uri+location, null, tag);
	}

	public void getUserActivities(String tag,String userId) {
		String uri = CommonConstants.MN_DOMAIN_NAME+"/"+"corephp/uf/activity.json/"+userId+"/1416893190370";

		getData(uri, null, tag);
	}

	public void makeProfileUpdateCall(Context mContext, String tag, UpdateProfileData data) {
		Map<String, String> paramsMain = new HashMap<String, String>();

		// Zero counts as "not chosen", so a zero id is left out of the post; if both ids are zero,
		// an empty field map is posted.
		if (data.getGradeId() != 0) {
			paramsMain.put("data[profile][grade_id]",Integer.toString(data.getGradeId()));	
		}
		if (data.getBoardId() != 0) {
			paramsMain.put("data[profile][curriculum_id]",Integer.toString(data.getBoardId()));	
		}

		// This reads the user id from the application's NewProfileData, not
		// ProfileUtils.getUserId() as the other profile updates do.
		postData(CommonConstants.API_UPDATE_PRFOILE
				+ QuavodorApplication.getInstance().getNewProfileData().getUserId(), null, paramsMain, tag);
	}
	
	public void getCountriesList(String tag) {
		String uri = CommonConstants.API_USER_COUNTRIES_INFO;

		getData(uri, null, tag);
	}

	public void getUserDetailsBulk(String string, JSONArray runningQueries) {
		String uri = CommonConstants.MN_DOMAIN_NAME+"/userapi/users/search?type=basic,mutual_friend_count,is_friend,friend_count";
		
		Map<String, String> paramsMain = new HashMap<String, String>();
		try {
			// Each array element becomes an indexed field, so ["12","34"] posts user_id[0]=12 and
			// user_id[1]=34. If reading an element throws, the exception is swallowed and the
			// fields added so far are still posted.
			for (int i = 0; i < runningQueries.length(); i++) {
				paramsMain.put("user_id["+i+"]", runningQueries.get(i).toString());
			}
		} catch (Exception e) { }

		postData(uri, null, paramsMain, string);
	}

	public void getQuestionDetails(int id, String tag) {
		String uri = CommonConstants.NCERT_QUESTION_DETAIL + id;
		getData(uri, null, tag);
	}

	public void getUserProfileData(String tag, String userId) {
		String uri = CommonConstants.API_UPDATE_PRFOILE + userId
				+ CommonConstants.API_USER_PROFILE_INFO_APPEND_TYPE
				+ "profile,school,rewards,friend_count,academic,parent,profile_settings,subscription";

		getData(uri, null, tag);
	}


	public void getThemeColorsList(String tag) {
		String uri = CommonConstants.API_PROFILE_COLORS;
		getData(uri, null, tag);
	}

	/**
	 * Unlike inviteAll, the receivers go in the request body under "receivers" instead of in the
	 * URL path.
	 */
	public void inviteAllFrndTk(String string, String configKey) {
		String uri = CommonConstants.API_UPDATE_PRFOILE
				+ ProfileUtils.getUserId()
				+ "/friends/?op_code=invite";
		
		Map<String, String> paramsMain = new HashMap<String, String>();
		paramsMain.put("receivers", String.valueOf(configKey));
		postData(uri, null, paramsMain, string);
	}
	public void inviteAll(String tag, String configKey) {
		String uri = CommonConstants.API_UPDATE_PRFOILE
				+ ProfileUtils.getUserId()
				+ "/friends/" + configKey + "?op_code=invite";
		
		// Here configKey is part of the path, and null is passed for the form fields.
		postData(uri, null, null, tag);
	}
	public void getCitiesList(String tag, int countryId,String stateName) {
		String uri = "";
		// stateName must not be null because equals is called on it. When it is exactly "India",
		// the countryId argument is sent as state_id; any other value sends it as country_id.
		if(stateName.equals("India")){
			uri = CommonConstants.API_USER_CITIES_INFO+"?state_id="+countryId;
		}
		else {
			uri = CommonConstants.API_USER_CITIES_INFO + "?country_id="	+ countryId;	
		}

		getData(uri, null, tag);
	}

	public void makeFindFRndsFRomSocialMediaCall(String tag, String value) {
		// The "<UID>" placeholder in the base URL is replaced by the current user id before the
		// type list is appended.
		String uri = CommonConstants.API_FIND_FRNDS_FROM_SOCIAL_MEDIA.replace("<UID>", ProfileUtils.getUserId())
				+ CommonConstants.API_USER_PROFILE_INFO_APPEND_TYPE
				+ "profile,"
				+ CommonConstants.API_MUTUAL_FRNDS_COUNT_FRND_TAG + ","
				+ CommonConstants.API_IS_FRND_TAG;
	
		Map<String, String> paramsMain = new HashMap<String, String>();
		paramsMain.put("receivers", String.valueOf(value));
		postData(uri, null, paramsMain, tag);
	}

	public void getRewardsAndBadges(String tag, String userId) {
		String uri = CommonConstants.API_UPDATE_PRFOILE + userId + "?type=rewards";

		getData(uri, null, tag);
	}

	public void getUserRelation(String tag, String id, String fid) {

		String uri = CommonConstants.MN_DOMAIN_NAME+"/userapi/users/"+String.valueOf(id) +"/friends/"+String.valueOf(fid);
		getData(uri, null, tag);
	}

	/**
	 * on line tution related methods
	 */

	public void persistOnlineTutionClass(final List<OnlineTutionData> optd) {
		try {
			// ORMLite's callBatchTasks runs every createOrUpdate inside one batch, so each record
			// is inserted or updated by its id. Any failure is only printed, and the caller cannot
			// tell whether the records were saved.
			QuavodorApplication.getInstance().getHelper().getOnlineTutiondao().callBatchTasks(new Callable<OnlineTutionData>() {

				@Override
				public OnlineTutionData call() throws Exception {
					for (OnlineTutionData onlineTutionData : optd) {
						QuavodorApplication.getInstance().getHelper().getOnlineTutiondao().createOrUpdate(onlineTutionData);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearTutionClass(){
		try {
			// All rows are loaded and then deleted as a collection. If the query or the delete
			// throws SQLException, the error is printed and the table may be left unchanged.
			List<OnlineTutionData> contacts = QuavodorApplication.getInstance().getHelper().getOnlineTutiondao().queryForAll();
			QuavodorApplication.getInstance().getHelper().getOnlineTutiondao().delete(contacts);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void getOnlineTutionPaidCheck(String tag, int studentId, int classId) {
		// The current time in milliseconds is appended, so no two calls build the same URL.
		String uri = CommonConstants.MN_DOMAIN_NAME+"/jee/isStudentPaidForEtutorClass/"+studentId+"/"+classId+"?ubd=isStudentPaidForEtutorClassR?"+System.currentTimeMillis();

		getData(uri, null, tag);
	}

	public List<OnlineTutionData> getOnlineTutionList() {
		List<OnlineTutionData> contacts = null;
		try {
			// On SQLException the method returns null, not an empty list, so callers must check
			// for null.
			contacts = QuavodorApplication.getInstance().getHelper().getOnlineTutiondao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	/**
	 * Despite its name, this posts a change_password request with the old, new and confirmed
	 * values; any exception while building or sending it is swallowed.
	 */
	public void makeDeviceInfoCallSetup(String tag, String old, String new1, String confirm) {
		try {
			String uri = CommonConstants.API_UPDATE_PRFOILE
					+ ProfileUtils.getUserId()
					+ "?op_code=change_password";

			Map<String, String> paramsMain = new HashMap<String, String>();
			paramsMain.put("old", old);
			paramsMain.put("new", new1);
			paramsMain.put("confirmed", confirm);
			postData(uri, null, paramsMain, tag);
		} catch (Exception e) { }
	}

	public void postImage(Context mContext, UpdateProfileData mUpdateProfileData, HashMap<String, File> params) {

		// No text fields are sent with the picture, and the fixed tag
		// "POST_PROFILE_PIC_REQUEST_TAG" is used no matter what the caller passes.
		HashMap<String, String> paramsMain = new HashMap<String, String>();

		String uri = CommonConstants.API_UPDATE_PRFOILE + ProfileUtils.getUserId();

		uploadFiles(uri, null, paramsMain, params, "POST_PROFILE_PIC_REQUEST_TAG");
	}

	public void getProductActivationKey(String tag, String productId) {
		String uri = CommonConstants.MN_DOMAIN_NAME+"/contentauth/v1/pocket";

		Map<String, String> paramsMain = new HashMap<String, String>();
		paramsMain.put("productId", String.valueOf(productId));
		// OfflineUtils.getMacAddress() goes along with the product id, so the server receives both
		// values together.
		paramsMain.put("macAddress", OfflineUtils.getMacAddress());

		postData(uri, null, paramsMain, tag);
	}

	public void doPostFeedback(String tag, Map paramsMain, HashMap<String, File> params) {

		String uri = UserConstant.API_FEEDBACK;

		// params must not be null. An empty file map sends a plain form post, and any file
		// switches to a multipart upload carrying the same fields.
		if(params.size() != 0){

			uploadFiles(uri, null, paramsMain, params, tag);
		}else{
			postData(uri, null, paramsMain, tag);
		}
		
	}

	public void postErrorDetail(String tag, String metaData) {
		Map<String, String> paramsMain = new HashMap<String, String>();
		try {

			String uri = CommonConstants.API_FEEDBACK;

			paramsMain.put("source", "MNAPP_OFFLINE");
			paramsMain.put("metadata", metaData);
			NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
			paramsMain.put("email", profileData.getEmail());
			// First and last names are joined with no separator, so "Ann" and "Lee" are sent as
			// "AnnLee". Any exception while building the fields is swallowed, and then nothing is
			// posted.
			paramsMain.put("fullname", profileData.getFirstName() + profileData.getLastName());
			paramsMain.put("mobile", profileData.getMobileNumber());
			paramsMain.put("comment", "Could not activate offline product");
			postData(uri, null, paramsMain, tag);
		} catch (Exception e) { }
	}

	public void activateOfflineProducts(String tag, String dataVersion, String deviceId) {
		Map<String, String> paramsMain = new HashMap<String, String>();
		try {
			NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
			String uri = CommonConstants.API_OFFLINE_PRODUCT;
			// Adding to "" turns the user id into a string. The deviceId argument is sent under
			// the key "products".
			paramsMain.put("userId", "" + profileData.getUserId());
			paramsMain.put("macAddress", OfflineUtils.getMacAddress());
			paramsMain.put("dataVersion", dataVersion);
			paramsMain.put("products", deviceId);
			postData(uri, null, paramsMain, tag);
		} catch (Exception e) {
		}
	}

	public ContentValues validateUserName(String userName) {
		ContentValues cv = new ContentValues();
		// "isValid" starts as true but is always overwritten by one of the branches below, and
		// "message" is set only when the name fails.
		cv.put("isValid", true);

		if(userName.length() >= 5 && userName.length() <= 20){			// Username should be between 5 and 20 characters long

			Pattern pattern;
			Matcher matcher;

			// Only lowercase letters, digits, '.', '_' and '-' pass, so "Abcde" fails although its
			// length is allowed. A '.' must be followed by a letter or digit; the length itself is
			// checked above.
			final String USERNAME_PATTERN = "^[a-z0-9_-]+([._-]{0,1}[a-z0-9]){0,20}$";

			pattern = Pattern.compile(USERNAME_PATTERN);
			matcher = pattern.matcher(userName);

			// The pattern is matched again for the message check and gives the same result. For
			// example, "john.doe" passes, while "abc..d" and "abcd." fail because each '.' needs a
			// letter or digit after it.
			cv.put("isValid", matcher.matches());

			if(!matcher.matches()){
				cv.put("message", "Invalid username. Username can contain a-z, 0-9, ., - and _ only");
			}

		}else{
			// "ab" has length 2 and fails here without being checked against the pattern, so it
			// gets only the length message.
			cv.put("isValid", false);
			cv.put("message", "Username should be between 5 to 20 characters");
		}

		return cv;
	}
	public void login() {
		
	}

	/**
	 * Asks whether live classes are switched on (class status); the launcher only fires it.
	 */
	public void getLiveClassControl(String tag, Context context) {
		// The context argument is not passed along; only the tag goes with the request.
		getData(API_LIVE_CLASS_CONTROLE, null, tag);
	}

	/**
	 * Logs the device out on the server; params carry the device and push details.
	 */
	public void logout(String tag, Map<String, String> params) {
		postData(CommonConstants.USER_LOGOUT, null, params, tag);
	}
}
