/*
 * Turns the raw response body of each user-module API call into an AppData result.
 * parseApiResponse matches the request key against fixed tag strings, hands the body to one
 * parsing method, and returns null for any key it does not know. Constructor arguments set
 * per-instance state that only some branches read. After a profile update, the edited field is
 * written into the shared NewProfileData held by QuavodorApplication and saved through
 * AuthManager. City parsing picks its JSON layout from inputvalue, and the invite-all branch hands
 * the stored views back. Static helpers for subjects with their textbooks, chapters and lessons,
 * and for schools, friend lists, suggestions and themes, can be called without an instance.
 */
package com.quavodor.school.modules.user.model.parser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.Chapter;
import com.quavodor.school.data.InitApiData;
import com.quavodor.school.data.Textbook;
import com.quavodor.school.init.ParseUtil;
import com.quavodor.school.modules.app_init_auth.model.data.MnLocation;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.content.model.data.ChapterDetailsTextbookSolution;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.data.ActivityFeed;
import com.quavodor.school.modules.user.model.data.BadgeInfo;
import com.quavodor.school.modules.user.model.data.Badges;
import com.quavodor.school.modules.user.model.data.BadgesInDeatail;
import com.quavodor.school.modules.user.model.data.ChangePassword;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.model.data.InviteAllFriendsData;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.modules.user.model.data.Place;
import com.quavodor.school.modules.user.model.data.RewardsAndBadges;
import com.quavodor.school.modules.user.model.data.Schools;
import com.quavodor.school.modules.user.model.data.SpacificBadges;
import com.quavodor.school.modules.user.model.data.Suggestion;
import com.quavodor.school.modules.user.model.data.Theme;
import com.quavodor.school.modules.user.model.data.UpdateProfileData;
import com.quavodor.school.modules.user.model.data.UserSchool;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries only the state its constructor was given, and no method resets these
 * fields. A branch that reads state the constructor did not set sees null.
 */
public class UserParser implements ApiParser {

	/**
	 * Used as a log tag suffix by the static textbook and chapter helpers.
	 */
	private static final String TAG = UserParser.class.getName();
	/**
	 * JSON key names kept as package-private instance fields; parseChangepasswordResponse reads
	 * STATUS and ERROR through them.
	 */
	String STATUS = "status";
	String ERROR = "error";
	String CODE = "code";
	String MESSAGE = "message";

	/**
	 * May be null. updateQuavodorApplicationData replaces a null value with the application
	 * context before saving the profile.
	 */
	Context context;
	String DATA = "data";
	String SUCCESS = "success";
	String RESPONSE_CODE = "responseCode";
	/**
	 * Besides the profile update, parseCityResponse reads these two fields: inputvalue picks the
	 * JSON layout and inputkey names the state object to read.
	 */
	String inputkey, inputvalue;
	/**
	 * Countrykey only gates the profile re-parse and the location step. The other three hold text
	 * that updateQuavodorApplicationData parses into the country, state and city ids.
	 */
	private String Countrykey, Countryvalue, Statevalue, Cityvalue;
	/**
	 * Passed to parseAndPersistLoginResponse for the UPDATE_PROFILE_CALL key.
	 */
	UpdateProfileData data;
	/**
	 * Set only by the View varargs constructor and returned unchanged inside InviteAllFriendsData.
	 */
	private View ButtonView, textView;
	private TextView tvFrnd;
	private ImageView ivTickMarkImgv;

	public UserParser() {
		super();
	}

	/**
	 * Gives the UPDATE_PROFILE_CALL branch its context and profile data.
	 */
	public UserParser(Context context, UpdateProfileData data) {
		super();
		this.data = data;
		this.context = context;
	}

	/**
	 * Setting country makes Countrykey non-null. That enables the profile re-parse in
	 * parseUserUpdateResponse and the location id overwrite in updateQuavodorApplicationData.
	 */
	public UserParser(Context context, String inputkey, String inputvalue,
			String value, String key,String userSchoolName, String State, String country,
			String cityName) {
		this.context = context;
		this.inputkey = inputkey;
		this.inputvalue = inputvalue;
		// Arguments are stored by position as written. cityName feeds the country id, State feeds
		// the state id and key feeds the city id, while value and userSchoolName are not kept.
		this.Countrykey = country;
		this.Countryvalue = cityName;
		this.Statevalue = State;
		this.Cityvalue = key;

	}

	/**
	 * inputkey names the single profile field that updateQuavodorApplicationData overwrites
	 * with inputvalue after a successful update.
	 */
	public UserParser(String inputkey, String inputvalue) {
		this.inputkey = inputkey;
		this.inputvalue = inputvalue;
	}

	/**
	 * Only Countrykey is set here, so a successful update re-parses the profile but the location
	 * step changes no id, because all three location values are null.
	 */
	public UserParser(String country, String inputkey, String inputvalue) {
		Countrykey = country;
		this.inputkey = inputkey;
		this.inputvalue = inputvalue;
	}

	/**
	 * Needs at least four views, or the array access throws. The third must be a TextView and the
	 * fourth an ImageView, or the casts throw ClassCastException.
	 */
	public UserParser(View... values) {
		textView = values[0];
		ButtonView = values[1];
		tvFrnd = (TextView) values[2];
		ivTickMarkImgv = (ImageView) values[3];
	}

	@Override
	public AppData parseApiResponse(String url, String response, String key)
			throws JSONException {
		// Most branches call key.equals, so a null key throws NullPointerException before any
		// parsing. Three profile-update tags share one parser, and several tags return the body
		// unchanged.
		if (key.equals("USER_UPDATE_PROFILE_TAG")
				|| key.equals("USER_POFILE_OBJECT_TAG")
				|| key.equals("UPDATE_USER_PROFILE_TAG")) {
			return parseUserUpdateResponse(response);
                } else if (key.equals("ADD_SCHOOL_MANUALLY_TAG")){
                    return parseUserProfileSchool(response);

		} else if (key.equals("GET_USER_SCHOOL_TAG")) {
			return parseUserProfileSchoolData(response);

		} else if (key.equals("request_tag_nearby_school_list")) {
			return parseNearBySchoolData(response);
		} else if (key.equals("GET_USER_ACTIVITIES")) {
			return getActivitiesList(response);
		} else if (key.equals("UPDATE_PROFILE_CALL")) {
			return parseAndPersistLoginResponse(response, context, data);
		} else if (key.equals("UPDATE_THEME_TASKID")) {
			return parseAndPersistUpdateTheme(response);
		} else if (key.equals("GET_STATES")) {
			return parseStatesData(response);
		} else if (key.equals("GET_COUNTRIES")) {
			return parseCountriesData(response);
		} else if (key.equals("GET_USER_DETAILS_BULK")) {
			return parseUserDetailBulk(response);
		} else if (key.equals("GET_QUESTION_DETAILS")) {
			return parseQuestionDetail(response);
		} else if (key.equals("GET_OTHER_USER_PROFILE_DATA")) {
			return parseOtherUserProfileData(response);
		} else if (key.equals("GET_THEME_COLORLIST")) {
			return parseTheme(response);
		} else if (key.equals("INVITE_ALL_FRIENDS_TASK")) {
			return parseUserDetailBulk(response);
		} else if (key.equals("INVITE_ALL_FRIENDS")) {
			return parseInviteAllResponse(response);
		} else if (key.equals("GET_CITIES")) {
			return parseCitiesData(response);
		} else if (key
				.equals("MAKE_FRIENDS_FROM_SOCIAL_MEDIA_CALL")) {
			return parseFrndsFromSocialMediaResponse(response);
		} else if (key.equals("REWARD_AND_BADAGES")) {
			return getRewardsAndBadges(response);
		} else if (key.equals("LOGOUT_USER")) {
			return parseUserLogoutData(response);
		} else if (key.equals("USER_RELATION")) {
			return parseUserRelation(response);
		} else if (key.equals("POST_PROFILE_PIC_REQUEST_TAG")) {
			return parseUserUpdateResponseProfilePic(response);
		}

		else if (key.equals("GET_OTHER_USER_RELATION")) {
			return parseOtherUserRelation(response);
		} else if (key.equals("CHANGE_PASSWORD")) {
			return parseChangepasswordResponse(response);
		} else if (key.equals("ONLINE_TUTION_TAG")) {
			return parseOnlineTution(response);
		}else if(key.equals("ONLINE_TUTION_PAID_CHECK_TAG")){
		    return paidCheck(response);
		}
		else if ("feedback_post".equals(key)) {
			return parseFeedbackResponse(response);
		} else if ("GET_INFO_FROM_PINCODE".equals(key)) {
			return parsePinCodeData(response);
		}else if(key.equals("nearby_school_list_by_pin_code")){
			return parseGoogleResponse(response);
		} else if (key.equals("GET_LIVE_CLASS_CONTROL")) {
			// The launcher ignores this answer; an AppData holding the body signals success.
			return new AppData().setData(response);
		}

		// Unknown keys produce null rather than an empty AppData, so callers must check for null.
		return null;
	}

    /**
     * Expects a status string plus a results array whose first entry holds geometry.location with
     * lat and lng. If status is "OK" but results is empty, getJSONObject(0) throws a JSONException
     * to the caller.
     */
    private MnLocation parseGoogleResponse(String response) throws JSONException {
        MnLocation mnLocation = new MnLocation();
        JSONObject jsonObject =  new JSONObject(response);
        String status = jsonObject.getString("status");
        if(status.equals("OK")){
            JSONObject locationObject = jsonObject.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
            double latitude = locationObject.getDouble("lat");
            double longitude = locationObject.getDouble("lng");
            mnLocation.setLatitude(latitude);
            mnLocation.setLongitude(longitude);
        }else{
            mnLocation.setErrorMessage("Could not search nearby schools from your pin code. Please search your school by name");
        }

        return mnLocation;
    }

    /**
     * Reads isPaid as text and converts it with Utils.parseInt, using 0 as the fallback. A body
     * that is not valid JSON yields error code 0 and no data.
     */
    private AppData paidCheck(String response) {
        AppData appData = new AppData();
        try{
            JSONObject jsonObject = new JSONObject(response);
            appData.setData(Utils.parseInt(jsonObject.optString("isPaid"),0));

        }catch (Exception ex){
            appData.setErrorCode(0);
        }
        return  appData;
    }

    /**
     * Builds one OnlineTutionData per pair of url entry and subject id. For example, 2 url entries
     * and 3 ids in subjectIdForUrl give 6 rows in url-then-subject order. Board and grade come
     * from the current NewProfileData, so that profile must already be loaded. If responseCode is
     * not 200, nothing is stored and no error code is set.
     */
    private AppData parseOnlineTution(String response){
		AppData appData=new AppData();
		List<OnlineTutionData> list=null;
		list=new ArrayList<>();
		try{
			JSONObject jsonObject=new JSONObject(response);
			int reposoneCode=jsonObject.getInt("responseCode");
			if(reposoneCode==200){
				JSONObject dataObject=jsonObject.getJSONObject("data");
				JSONArray url=dataObject.optJSONArray("url");
				JSONArray subjectIdForUrl=dataObject.optJSONArray("subjectIdForUrl");
				int subjectIdLength=0;
				// optJSONArray gives null when subjectIdForUrl is absent, so a length of 0 sends
				// every url entry down the no-subject path below.
				if(subjectIdForUrl!=null) {
					subjectIdLength = subjectIdForUrl.length();
				}
				// A missing "url" array makes url null here. The resulting exception is caught
				// below and sets error code 0.
				for(int i=0;i<url.length();i++){
					JSONObject jsonObjectInner=url.getJSONObject(i);
					int courseId=Utils.parseInt(jsonObjectInner.optString("courseId"), 0);
					String label=jsonObjectInner.optString("label");
					for(int j=0;j<subjectIdLength;j++) {
						OnlineTutionData onll = new OnlineTutionData();
						onll.setSubjectId(Utils.parseInt(subjectIdForUrl.optString(j),0));
						// The label is attached only for a nonzero courseId, but rows in this loop
						// are added even when courseId is 0.
						if(courseId!=0) {
							onll.setCourseIdlabel(label);
						}
						if(true) {
							onll.setCourseId(courseId);
							NewProfileData profileData=	QuavodorApplication.getInstance().getNewProfileData();
							onll.setBoardId(profileData.getBoardId());
							onll.setGradeId(profileData.getGradeId());
						}
						list.add(onll);
					}
					// With no subject ids, each url entry gives at most one row with subject 0,
					// and that row is added only when courseId is nonzero.
					if(subjectIdLength==0){
						OnlineTutionData onll = new OnlineTutionData();
										onll.setSubjectId(0);
						if(courseId!=0) {
							onll.setCourseIdlabel(label);
						}
										if(true) {
											onll.setCourseId(courseId);
											NewProfileData profileData=	QuavodorApplication.getInstance().getNewProfileData();
											onll.setBoardId(profileData.getBoardId());
											onll.setGradeId(profileData.getGradeId());
										}
										if(courseId!=0) {
											list.add(onll);
										}
					}
				}
				// Clearing runs before the new list is persisted. On any non-200 response neither
				// call is made, so the stored classes stay as they were.
				UserManager userManager=new UserManager();
				userManager.clearTutionClass();
				userManager.persistOnlineTutionClass(list);
				appData.setData(list);
			}

		}catch (Exception ex){
			ex.printStackTrace();
			appData.setErrorCode(0);
		}

		return  appData;
	}
	/**
	 * An error object gives its message plus the data string "failed". Otherwise the raw body
	 * becomes the data. Any exception is swallowed, and an AppData with nothing set is returned.
	 */
	private AppData parseUserProfileSchool(String response) throws JSONException{
            AppData appData=new AppData();
            try{
                    JSONObject nearbyobj=new JSONObject(response);
                    if (nearbyobj.has("error")) {
                        JSONObject errObj=nearbyobj.getJSONObject("error");
                        int ecode=errObj.optInt("code");
                        String ermsg=errObj.optString("message");
                        appData.setErrorMessage(ermsg);
                        appData.setData("failed");
                    } else {
                        appData.setData(response);
                    }
            }catch (Exception ex){
               
            }
            return  appData;
        }
	/**
	 * An error object takes priority over status, and the error code is always set to 0 rather
	 * than the server's code. A body with neither key returns an empty AppData, and malformed JSON
	 * throws to the caller.
	 */
	private AppData parseChangepasswordResponse(String response) throws JSONException{
		AppData appData=new AppData();
		MLog.d("apiResponse", "apiResponse grade\t"+response);
		JSONObject nearbyobj=new JSONObject(response);
		if (nearbyobj.has(ERROR)) {
			JSONObject errObj=nearbyobj.getJSONObject(ERROR);
			int ecode=errObj.optInt("code");
			String ermsg=errObj.optString("message");
			appData.setErrorCode(0);
			appData.setErrorMessage(ermsg);
		} else if (nearbyobj.has(STATUS)){
		appData.setData(nearbyobj.optString(STATUS));
		}
		return  appData;
	}
	
	/**
	 * Expects a top-level JSON array and maps each object element to UserSchool with Gson,
	 * skipping elements that are not objects. An empty array gives an empty Schools, while any
	 * exception gives null instead of a partial list.
	 */
	public static Schools parseUserProfileSchoolData(String response) {
		Schools schools = null;
		try {
			Gson gson = new Gson();
			schools = new Schools();
			JSONArray array = new JSONArray(response);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject unit = array.optJSONObject(i);

					if (unit != null) {
						UserSchool feed = gson.fromJson(unit.toString(),
								UserSchool.class);
						schools.addFeedList(feed);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			schools = null;
		}
		return schools;
	}

	/**
	 * Reads the "schools" array of a JSON object. getJSONArray throws when the key is missing, so
	 * that case returns null, the same as malformed JSON.
	 */
	public static Schools parseNearBySchoolData(String response) {
		Schools schools = null;
		try {
			Gson gson = new Gson();
			schools = new Schools();
			JSONObject profileObject = new JSONObject(response);
			JSONArray array = profileObject.getJSONArray("schools");

			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject unit = array.optJSONObject(i);
					if (unit != null) {
						UserSchool feed = gson.fromJson(unit.toString(),
								UserSchool.class);
						schools.addFeedList(feed);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			schools = null;
		}
		return schools;
	}

	/**
	 * Sets the update status on the shared NewProfileData and, on success, copies the edited field
	 * into it and saves it. Exceptions are caught inside, so the method returns whatever appData
	 * held when the failure happened.
	 */
	private AppData parseUserUpdateResponse(String response)
			throws JSONException {
		AppData appData = new AppData();
		NewProfileData profileData = QuavodorApplication.getInstance()
				.getNewProfileData();
		try {
			JSONObject jsonRoot = new JSONObject(response);
			// The error message set here survives, but the data set here is replaced by the status
			// value read next.
			if (jsonRoot.has("error")) {
				JSONObject apiError = jsonRoot.getJSONObject("error");
				appData.setErrorMessage(apiError.optString("message"));
				appData.setData("failed");
			}
			// A missing status throws JSONException, and a non-string status throws
			// ClassCastException. Both are caught below, leaving only the error fields set above.
			String status = (String) jsonRoot.get("status");
			appData.setData(status);

			if (status.equals("failed")) {
				JSONObject error = jsonRoot.getJSONObject("error");
				appData.setErrorMessage(error.getString("message"));
				appData.setData("failed");
				appData.setErrorCode(error.getInt("code"));
				profileData.setUpdateStatus("failed");
			} else if (status.equals("succcess")) {
				appData.setData("succcess");
				profileData.setUpdateStatus("succcess");
				updateQuavodorApplicationData(appData, profileData);

			}

			// Runs after the status handling whatever the status was. It re-parses the whole body
			// through AuthParser only when a non-empty "profile" object is present. Its own try
			// block keeps a failure there from changing appData.
			if(Countrykey!=null){
			try {
				JSONObject jsonObject =new JSONObject(response);
				if(jsonObject.has("profile")&&jsonObject.getJSONObject("profile").length()>0){
					new AuthParser().parseUserProfileResponse(response);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return appData;
	}

	/**
	 * An error object yields an empty Feed. Any exception, including one activity missing title or
	 * description, yields null, so one bad entry discards the whole list.
	 */
	public static Feed getActivitiesList(String response) {

		Feed userActivity = new Feed();
		try {
			JSONObject jReponse = new JSONObject(response);
			if (jReponse.has("error")) {
				JSONObject error = jReponse.getJSONObject("error");
			} else {

				if (jReponse.has("activities")) {
					// Whitelist of otype values that are kept. For example, otype 5 is added,
					// while otype 4, or a missing otype that defaults to 0, is skipped.
					List<Integer> badgesList = new ArrayList<Integer>();
					badgesList.add(3);
					badgesList.add(5);
					badgesList.add(6);
					badgesList.add(7);
					badgesList.add(25);
					badgesList.add(26);
					badgesList.add(28);
					badgesList.add(29);
					badgesList.add(30);

					JSONArray personalDetailsArray = jReponse
							.getJSONArray("activities");
					for (int i = 0; i < personalDetailsArray.length(); i++) {
						JSONObject activityArray = personalDetailsArray
								.getJSONObject(i);
						int otype = activityArray.optInt("otype",0);
						if(badgesList.contains(otype)){
						ActivityFeed activityFeed = new ActivityFeed();
						activityFeed.setDescription(activityArray
								.getString("description"));
						activityFeed.setTitle(activityArray
								.getString("title"));
						userActivity.addFeedList(activityFeed);
					}}
				}
			}
		} catch (Exception e) {
			userActivity = null;
			return userActivity;
		}
		return userActivity;
	}

	public static AppData parseAndPersistLoginResponse(String response,
			Context context, InitApiData data) {

		AppData appData = new AppData();
		
		return appData;
	}

	/**
	 * Accepts either an object whose "subjects" value holds the array or a bare array. Subjects
	 * without at least one enabled feature are left out. A JSONException during the loop stops it
	 * and returns the subjects accepted so far.
	 */
	public static List<Subject> parseSubjectDetails(String response) {

		List<Subject> subjectList = new ArrayList<Subject>();
		JSONArray resultArray = null;
		MLog.e("DEBUG123-", "Subject_Name" + response);

		try {
			JSONObject responseObject = new JSONObject(response);
			// getString returns the JSON text of an array value, and the JSONArray constructor
			// parses that text again.
			resultArray = new JSONArray(responseObject.getString("subjects"));
		} catch (JSONException e) {
			// Reached when the body is not an object or has no "subjects" key. If it is not an
			// array either, an empty list is returned.
			try {
				resultArray = new JSONArray(response);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return subjectList;
            }
		}
		try {
			for (int i = 0; i < resultArray.length(); i++) {
				Subject subject = new Subject();
				JSONObject jsonObject = resultArray.getJSONObject(i);
				MLog.e("DEBUG123-", "Subject_Name"
						+ ":::::::::"
						+ jsonObject.getString("subjectName"));

				subject.setName(jsonObject.getString("subjectName"));
				subject.setId(jsonObject.getInt("subjectId"));
				if (jsonObject.has("hasAccess")) {
					subject.setHasAccess(jsonObject
							.getInt("hasAccess"));
				}

				// Textbooks must be attached before setSubjectFeatureFlags, which iterates
				// subject.getTextbooks(). Parsing the textbooks also raises the subject's integer
				// test flags used by the filter below.
				subject.setTextbooks(getParsedTextbooks(jsonObject, subject));
				setSubjectFeatureFlags(subject);
				// A subject is kept if any boolean material flag is true, any test or board-paper
				// flag equals exactly 1, or the textbook-solution flag is nonzero.
				if (subject.isHasNcertSolution()
						|| subject.isHasRevisionNotes()
						|| subject.isHasStudyMaterial() || subject.getHasChapterTest()==1  || subject.getHasModelTest()==1  || subject.getHasLiveTestSeries()==1  || subject.getHasTestGenerator()==1 ||subject.getHasBoardPaper()==1 || subject.getHasTextBookSolutions()!=0) {
					subjectList.add(subject);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subjectList;
	}

	/**
	 * A textbook joins the solutions list on its own hasTextbookSolution. The subject flag is set
	 * only by textbooks with a nonzero value, so one such textbook is enough for the filter in
	 * parseSubjectDetails. If a JSONException
	 * stops the loop, the textbooks parsed so far are returned but setTextBookSolutions is never
	 * called.
	 */
	private static List<Textbook> getParsedTextbooks(JSONObject jsonObject,
			Subject subject) {
		List<Textbook> textbooks = new ArrayList<Textbook>();
		List<Textbook> textbooksforBookSolution = new ArrayList<Textbook>();
		JSONArray jsonArray = null;

		try {
			jsonArray = jsonObject.getJSONArray("textbooks");

			for (int i = 0; i < jsonArray.length(); i++) {
				Textbook textbook = new Textbook();
				// Rebinds the local parameter to the current textbook object. The caller's subject
				// object is not changed by this, and later reads use the textbook's keys.
				jsonObject = jsonArray.getJSONObject(i);
				textbook.setName(jsonObject
						.optString("textbookName"));
				textbook.setTextbookSolutionName(jsonObject.optString("textbookSolutionName"));
				textbook.setId(jsonObject.getInt("textbookId"));
				textbook.setGradeId(jsonObject.getInt("gradeId"));
				textbook.setCurriculunId(jsonObject
						.getInt("curriculumId"));
				textbook.setHasBoardTest(jsonObject.optInt("hasBoardTest"));
				textbook.setHasChapterTest(jsonObject.optInt("hasChapterTest"));
				textbook.setHasCurr(jsonObject.optInt("hasCurr"));
				textbook.setHasFat(jsonObject.optInt("hasFat"));
				textbook.setHasLiveTestSeries(jsonObject
						.optInt("hasLiveTestSeries"));
				textbook.setHasLp(jsonObject.optInt("hasLp"));
				textbook.setHasModelTest(jsonObject.optInt("hasModelTest"));
				textbook.setFlow(jsonObject.optInt("flow"));
				textbook.setHasPuzzle(jsonObject.optInt("hasPuzzle"));
				textbook.setHasRevisionNotes(jsonObject
						.optInt("hasRevisionNotes"));
				textbook.setHasTestGenerator(jsonObject
						.optInt("hasTestGenerator"));
				textbook.setHasTranslation(jsonObject.optInt("hasTranslation"));
				int hasTextbookSolution = jsonObject.optInt("hasTextbookSolution");
				if (hasTextbookSolution != 0)
					subject.setHasTextBookSolutions(hasTextbookSolution);
				if (jsonObject.has("hasAccess")) {
					textbook.setHasAccess(jsonObject
							.optInt("hasAccess"));
				}
				// Subject-level flags are only ever raised, never cleared, so the subject ends up
				// with the OR of its textbooks. Only hasBoardTest equal to exactly 1 counts; a
				// value of 2 does not set board paper.
				if(subject.getHasBoardPaper() !=1 && jsonObject.optInt("hasBoardTest") == 1){
					subject.setHasBoardPaper(1);
					MLog.e("DEBUG123-" + TAG, "board paper solution");
				}

				if(hasTextbookSolution != 0 ) {
					textbooksforBookSolution.add(textbook);
				}

				// Chapters are read from the same textbook object. A failure inside them is
				// handled by getParsedChapters and does not stop the textbook loop.
				textbook.setChapters(getParsedChapters(jsonObject));

				textbooks.add(textbook);

				// Same raise-only rule for the test flags. For example, with textbooks having
				// hasModelTest 0 and 1, the subject gets 1.
				if(textbook.getHasChapterTest()==1){
					subject.setHasChapterTest(1);
				}
				if(textbook.getHasModelTest()==1){
					subject.setHasModelTest(1);
				}
				if(textbook.getHasLiveTestSeries()==1){
					subject.setHasLiveTestSeries(1);
				}
				if(textbook.getHasTestGenerator()==1){
					subject.setHasTestGenerator(1);
				}
			}

			subject.setTextBookSolutions(textbooksforBookSolution);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return textbooks;
	}

	/**
	 * Reads only name, id and the optional hasAccess for each subject, without textbooks or flags.
	 * A JSONException keeps the subjects read before it.
	 */
	@SuppressWarnings("unused")
	private static List<Subject> parseProfileSubjects(JSONArray jsonArray) {
		List<Subject> list = new ArrayList<Subject>();

		JSONObject jsonObject;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				Subject subject = new Subject();
				jsonObject = jsonArray.getJSONObject(i);
				MLog.e("DEBUG123-", "Subject_Name"
						+ jsonObject.getString("subjectName"));

				subject.setName(jsonObject.getString("subjectName"));
				subject.setId(jsonObject.getInt("subjectId"));
				if (jsonObject.has("hasAccess")) {
					subject.setHasAccess(jsonObject
							.getInt("hasAccess"));
				}
				list.add(subject);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return list;
	}

	/**
	 * Each boolean becomes true if any textbook has the matching value exactly 1. For example,
	 * textbooks with hasLp 0 and 1 give study material true. Unlike the integer flags, these three
	 * are overwritten each time this runs.
	 */
	private static void setSubjectFeatureFlags(Subject subject) {
		Boolean hasNcertSolution = false;
		Boolean hasRevisionNotes = false;
		Boolean hasStudyMaterial = false;

		Iterator<Textbook> itr = subject.getTextbooks().iterator();
		Textbook textbook;
		while (itr.hasNext()) {
			textbook = itr.next();
			if (textbook.getHasLp() == 1) {
				hasStudyMaterial = true;
			}

			if (textbook.getHasCurr() == 1) {
				hasNcertSolution = true;
			}
			if (textbook.getHasRevisionNotes() == 1) {
				hasRevisionNotes = true;
			}
		}
		subject.setHasRevisionNotes(hasRevisionNotes);
		subject.setHasNcertSolution(hasNcertSolution);
		subject.setHasStudyMaterial(hasStudyMaterial);
	}

	/**
	 * A missing "chapters" key gives an empty list. A JSONException partway through returns the
	 * chapters already added.
	 */
	private static List<Chapter> getParsedChapters(JSONObject jsonObject) {

		List<Chapter> list = new ArrayList<Chapter>();
		JSONArray jsonArray;

		try {
			jsonArray = jsonObject.getJSONArray("chapters");
			for (int i = 0; i < jsonArray.length(); i++) {
				Chapter chapter = new Chapter();
				jsonObject = jsonArray.getJSONObject(i);
				chapter.setChapterName(jsonObject
						.getString("chapterName"));
				chapter.setChapterNo(jsonObject
						.optInt("chapterNo"));
				chapter.setChapterId(jsonObject
						.optInt("chapterId"));
				chapter.setHasRevisionNotes(jsonObject
						.optInt("hasRevisionNotes"));
				chapter.setHasLp(jsonObject.optInt("hasLp"));
				// The chapter's test flag is read from the textbook-level key
				// "textbookHasChapterTest", not "hasChapterTest".
				chapter.setHasChapterTest(jsonObject.optInt("textbookHasChapterTest"));
				chapter.setHasCurr(jsonObject.optInt("hasCurr"));
				chapter.setIsFree(jsonObject
						.optInt("isFree"));
				chapter.setHasAccess(jsonObject
						.optInt("hasAccess"));

				JSONArray lessonArray = jsonObject.optJSONArray("lessons");

				// Lessons are attached only when the array exists and is non-empty. Otherwise the
				// chapter keeps whatever lesson list Chapter starts with.
				if (lessonArray != null) {
					if (lessonArray.length() > 0) {
						chapter.setLessioList(getParsedLessionList(lessonArray));
					}
				}

				// getString gives the text "null" for a JSON null, so this check drops chapters
				// whose name is null in the response.
				if (chapter.getChapterName() != null
						&& !chapter.getChapterName().equalsIgnoreCase("null")) {
					list.add(chapter);
				}
			}

		} catch (JSONException e) {
			MLog.d("DEBUG123-" + TAG, "Error in parsing xzxzxboard list Json");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Keeps only lessonId for each lesson. A bad entry stops the loop, and the lessons read before
	 * it are returned.
	 */
	private static List<Lesson> getParsedLessionList(JSONArray lessonArray) {

		List<Lesson> list = new ArrayList<Lesson>();

		try {
			for (int i = 0; i < lessonArray.length(); i++) {
				JSONObject jsonObject = lessonArray.getJSONObject(i);
				Lesson lesson = new Lesson();
				lesson.setLessonId(jsonObject.getInt("lessonId"));
				list.add(lesson);
			}
		} catch (JSONException e) {
			MLog.d("DEBUG123-" + TAG, "Error in parsing xzxzxboard list Json");
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Uses the same "succcess" spelling as the profile update. "failed" gives error code 0 and the
	 * server message, any other status returns an empty AppData, and a missing status throws to
	 * the caller.
	 */
	private AppData parseAndPersistUpdateTheme(String response)
			throws JSONException {
		AppData appData = new AppData();
		JSONObject jsonRoot = new JSONObject(response);
		String status = (String) jsonRoot.get("status");
		if (status.equals("failed")) {
			appData.setErrorCode(0);
			JSONObject error = jsonRoot.getJSONObject("error");
			appData.setErrorMessage(error
					.getString("message"));
		} else if (status.equals("succcess")) {
			appData.setData(status);
		}
		return appData;
	}

	private AppData parseStatesData(String response) {
		List<Place> parsedlist = null;
		AppData appData = new AppData();
		parsedlist = new ArrayList<Place>();
		parsedlist = parseServerResponse(response);
		appData.setData(parsedlist);
		return appData;
	}

	/**
	 * Reads the "states" object as id-to-name pairs and sorts them by name. For example,
	 * {"12":"Goa","5":"Assam"} gives Assam(5) then Goa(12). If parsing fails midway, the sort is
	 * skipped and the partial list comes back unsorted.
	 */
	private List<Place> parseServerResponse(String response) {
		List<Place> list = new ArrayList<Place>();

		String countryName = null;
		try {

			JSONObject jobject = new JSONObject(response);
			countryName = jobject.get("states").toString();
			JSONObject dataObject = jobject.getJSONObject("states");
			Iterator<?> keys = dataObject.keys();

			while (keys.hasNext()) {
				String indexOfObject = (String) keys.next();
				String key = indexOfObject;
				String value = dataObject.getString(indexOfObject);
				Place countryData = new Place();
				countryData.setKey(key);
				countryData.setValue(value);
				list.add(countryData);
			}
			sortByComparator(list);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return list;

	}

	/**
	 * Chooses between two layouts. When inputvalue is "India", the cities are the pairs in the
	 * object named by inputkey. Otherwise every top-level object is flattened into one list.
	 */
	private List<Place> parseCityResponse(String response) {
		List<Place> list = new ArrayList<Place>();

		// inputvalue must be set on this instance, because it is dereferenced before any parsing.
		if (inputvalue.equals("India")) {
			JSONObject jobject = null;
			try {
				jobject = new JSONObject(response);
				// The concatenation turns a null inputkey into the key text "null", which then
				// fails the lookup with a JSONException.
				JSONObject dataObject = jobject.getJSONObject(""
						+ this.inputkey);
				Iterator<?> keys = dataObject.keys();

				while (keys.hasNext()) {
					String indexOfObject = (String) keys.next();
					String key = indexOfObject;
					String value = dataObject.getString(indexOfObject);
					Place countryData = new Place();
					countryData.setKey(key);
					countryData.setValue(value);
					list.add(countryData);
				}
				sortByComparator(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject jobject = null;
			try {
				jobject = new JSONObject(response);
				Iterator<?> keys = jobject.keys();

				while (keys.hasNext()) {
					String indexOfObject = (String) keys.next();
					JSONObject dataObject = jobject.getJSONObject(indexOfObject);
					Iterator<?> level2Keys = dataObject.keys();
					while (level2Keys.hasNext()) {
						Place countryData = new Place();
						String key = (String) level2Keys.next();
						String value = dataObject.getString(key);
						countryData.setKey(key);
						countryData.setValue(value);
						list.add(countryData);
					}
					// Sorting after each group still leaves the final list sorted, because the
					// last pass covers every city. For example,
					// {"a":{"1":"Pune"},"b":{"2":"Agra"}} gives [Pune] and then [Agra, Pune].
					sortByComparator(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;

	}

	

	/**
	 * Sorts in place by value with String.compareTo and returns the same list. The order is
	 * case-sensitive, so "Zeta" comes before "agra". Collections.sort is stable, so equal names
	 * keep their incoming order, and a null value throws NullPointerException.
	 */
	private static List sortByComparator(List<Place> list) {

		Collections.sort(list, new Comparator<Place>() {
			public int compare(Place o1, Place o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		});

		return list;
	}

	private AppData parseCountriesData(String response) {
		List<Place> parsedlist = null;
		AppData appData = new AppData();
		parsedlist = new ArrayList<Place>();
		parsedlist = parseCountryJsonResponse(response);
		appData.setData(parsedlist);
		return appData;
	}

	/**
	 * Expects a flat object mapping country id to name. The result is sorted by name, and on a
	 * JSONException the places parsed so far are returned.
	 */
	private List parseCountryJsonResponse(String response) {
		List<Place> list = new ArrayList<Place>();

		try {

			JSONObject jobject = new JSONObject(response);
			Iterator<?> keys = jobject.keys();

			while (keys.hasNext()) {
				Place countryData = new Place();
				String key = (String) keys.next();
				String value = jobject.getString(key);
				countryData.setKey(key);
				countryData.setValue(value);
				list.add(countryData);
			}
			sortByComparator(list);
		} catch (JSONException e1) {
		
			e1.printStackTrace();
		}

		return list;

	}

	private AppData parseQuestionDetail(String response) throws JSONException {
		AppData appData = new AppData();
                ChapterDetailsTextbookSolution solutionObject = null;

		JSONObject jsonRoot = new JSONObject(response);
		// A missing status counts as success. A status that is present must be numeric, or getInt
		// throws, and any value other than 1 is a failure.
		if (jsonRoot.has("status") && jsonRoot.getInt(("status")) != 1) {
			if (jsonRoot.optJSONObject("error") != null) {
				JSONObject apiError = jsonRoot.getJSONObject("error");
				appData.setErrorCode(apiError.optInt("code"));
				appData.setErrorMessage(apiError.optString("message"));
				appData.setData("failed");
			} else {
				appData.setErrorCode(0);
				appData.setErrorMessage(jsonRoot.optString("error",
						"Unknown Error"));
				appData.setData("failed");
			}
		} else {

			if (jsonRoot.has("data")) {
				JSONArray array = jsonRoot.getJSONArray("data");
				// Only the first element of "data" is used. All three fields are required and
				// throw when missing, while an empty array leaves the data unset.
				if (array != null && array.length() > 0) {
					solutionObject = new ChapterDetailsTextbookSolution();
					JSONObject questionDetails = array.getJSONObject(0);
					String questionHtml = questionDetails.getString("questionHtml");
					String solutionHtml = questionDetails.getString("solutionHtml");
					String questionNo = questionDetails.getString("questionNo");
					solutionObject.setQuestionHtml(questionHtml);
					solutionObject.setSolutionHtml(solutionHtml);
					solutionObject.setQuestionNo(questionNo);
					appData.setData(solutionObject);

				}
			}
		}

		return appData;
	}

	/**
	 * Returns the body unchanged; the same path serves INVITE_ALL_FRIENDS_TASK.
	 */
	private AppData parseUserDetailBulk(String response) throws JSONException {
		AppData appData = new AppData();
		appData = returnStringResponse(response);

		return appData;
	}

	public AppData returnStringResponse(String response) throws JSONException {
		AppData appData = new AppData();
		appData.setData(response);
		return appData;
	}

	/**
	 * Returns a NewProfileData built from the response and leaves the shared application profile
	 * untouched. Most fields use getString, so any missing key throws JSONException to the caller.
	 * The "rewards", "school" and "parent" objects and "friend_count" are required, while
	 * "subscription" is optional.
	 */
	public AppData parseOtherUserProfileData(String response)
			throws JSONException {
		JSONObject jsonRoot = new JSONObject(response);
		NewProfileData newProfileData = new NewProfileData();
		if (jsonRoot.has("error")) {
			JSONObject error = jsonRoot.getJSONObject("error");
			newProfileData.setErrorCode(error.getInt("code"));
			newProfileData.setErrorMessage(error.getString("message"));
		} else {
			JSONObject profileObject = jsonRoot.getJSONObject("profile");
                        newProfileData.setUserId(profileObject.getInt("uid"));
			newProfileData.setUserType(profileObject.getInt("user_type"));
			newProfileData.setEmail(profileObject.getString("email"));
			newProfileData.setCreated(Utils.parseString((profileObject.getString("created")), null));
			// The verified flag is 0 when the text equals "false" in any case, with "false" also
			// the fallback passed to parseString, and 1 otherwise. For example, "FALSE" gives 0
			// and "true" gives 1.
			newProfileData.setIsEmailVerified(Utils.parseString((profileObject.getString("email_verified")),"false").equalsIgnoreCase(Boolean.FALSE.toString()) ? 0 : 1);
			newProfileData.setAlternateEmail(Utils.parseString((profileObject.getString("alternate_email")), null));
			newProfileData.setGender(Utils.parseString((profileObject
					.getString("gender")), null));
			newProfileData.setBoardId(Utils.parseInt(
					(profileObject.getString("curriculum_id")), 0));
			newProfileData.setBoardName(Utils.parseString((profileObject
					.getString("curriculum_name")), null));
			newProfileData.setGradeId(Utils.parseInt(
					(profileObject.getString("grade_id")), 0));
			newProfileData.setGradeName(Utils.parseString((profileObject
					.getString("grade_name")), null));
			newProfileData.setMnCountryId(Utils.parseInt(
					(profileObject.getString("country_id")), 0));
			newProfileData.setCountryName(Utils.parseString((profileObject
					.getString("country_name")), null));
			newProfileData.setMnStateId(Utils.parseInt(
					(profileObject.getString("state_id")), 0));
			newProfileData.setStateName(Utils.parseString((profileObject
					.getString("state_name")), null));
			newProfileData.setMnCityId(Utils.parseInt(
                        (profileObject.getString("city_id")), 0));

            newProfileData.setCityName(Utils.parseString((profileObject.getString("city_name")), null));

			newProfileData.setAddress(Utils.parseString((profileObject
					.getString("address")), null));
			newProfileData.setPinCode(Utils.parseString((profileObject
					.getString("pincode")), null));
			newProfileData.setIsdCode(Utils.parseString((profileObject
					.getString("isd")), null));
			newProfileData.setMobile10(Utils.parseString((profileObject
					.getString("mobile10")), null));
			newProfileData.setIsMobileVerified(Utils.parseInt(
					(profileObject.getString("is_mobile_verified")), 0));
			newProfileData.setMobileNumber(profileObject
					.getString("mobile"));
			long milliSeconds = 0;
			String dob = Utils.parseString((profileObject.getString("dob")),
					null);
			if (dob != null) {
				// SimpleDateFormat here uses the device's default time zone, so "2005-03-01"
				// becomes local midnight in epoch milliseconds. Unparseable text leaves 0.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = formatter.parse(dob);
					milliSeconds = date.getTime();
				} catch (Exception e) {
				}
			}
			newProfileData.setDateOfBirth(milliSeconds);
                        newProfileData.setCoverPicture(Utils.parseString((profileObject
					.optString("cover_picture")), null));        
			newProfileData.setUserImageUrlOriginal(Utils.parseString((profileObject
					.getString("picture")), null));
			newProfileData.setUserImageUrlMedium(Utils.parseString((profileObject
					.getString("md_picture")), null));
			newProfileData.setUserImageUrlSmall(Utils.parseString((profileObject
					.getString("sm_picture")), null));
			newProfileData.setUsername(profileObject
					.optString("username"));
                        newProfileData.setFirstName(profileObject
					.optString("first_name"));
			newProfileData.setLastName(profileObject
					.optString("last_name"));
			newProfileData.setFullName(profileObject.optString("name"));
			newProfileData.setSchoolName(Utils.parseString((profileObject
					.getString("school_name")), null));
			newProfileData.setSection(profileObject.optString("section"));
			newProfileData.setSchoolId(Utils.parseInt(
					(profileObject.getString("school_id")), 0));
			// Temporary value; it is replaced below by the sum of the medal counts.
			newProfileData.setBadgeCount(profileObject
					.optInt("total_points"));

			JSONObject quavodorObject = jsonRoot
					.getJSONObject("rewards");
			newProfileData
					.setPoints(quavodorObject.getInt("total_point"));
			newProfileData.setRank(quavodorObject.getInt("rank"));

			JSONObject badgeCountArray = quavodorObject
					.getJSONObject("badges_count");

			int goldCount = badgeCountArray.getInt("total_gold");
			int silverCount = badgeCountArray.getInt("total_silver");
			int bronzeCount = badgeCountArray.getInt("total_bronze");

			// For example, 2 gold, 3 silver and 4 bronze give a badge count of 9.
			newProfileData.setBadgeCount(goldCount + silverCount + bronzeCount);
			newProfileData.setGoldCount(goldCount);
			newProfileData.setSilverCount(silverCount);
			newProfileData.setBronzeCount(bronzeCount);

			JSONObject subscriptionObject = jsonRoot
					.optJSONObject("subscription");
			if (subscriptionObject != null) {
				newProfileData.setSubscriptionStatus(Utils.parseInt(
						(subscriptionObject.optString("paid")), 0));
			}
			int friendCount = jsonRoot.getInt("friend_count");
			newProfileData.setFriendCount(friendCount);

			JSONObject schoolObject = jsonRoot.getJSONObject("school");

			// Overwrites the school id and name read from the profile object with the values from
			// the "school" object.
			newProfileData.setSchoolId(schoolObject.getInt("id"));
			newProfileData.setSchoolName(Utils.parseString(
					(schoolObject.getString("name")), null));
			newProfileData.setSchoolAddress(Utils.parseString(
					(schoolObject.getString("address")), null));
			newProfileData.setSchoolImageUrl(Utils.parseString(
					(schoolObject.getString("image")), null));
			newProfileData.setSchoolCountryId(Utils.parseInt(
					(schoolObject.getString("country_id")), 0));
			newProfileData.setSchoolStateId(Utils.parseInt(
					(schoolObject.getString("state_id")), 0));
			newProfileData.setSchoolCityId(Utils.parseInt(
					(schoolObject.getString("city_id")), 0));
			newProfileData.setSchoolCityId(Utils.parseInt(
					(schoolObject.getString("city_id")), 0));
			newProfileData.setSchoolCountryName(Utils.parseString(
					(schoolObject.getString("country_name")), null));
			newProfileData.setSchoolStateName(Utils.parseString(
					(schoolObject.getString("state_name")), null));
			newProfileData.setSchoolCityName(Utils.parseString(
					(schoolObject.getString("city_name")), null));

			JSONObject parentObject = jsonRoot.getJSONObject("parent");

			newProfileData.setMotherName(Utils.parseString(
					(parentObject.getString("mother_name")), null));
			newProfileData.setFatherName(Utils.parseString(
					(parentObject.getString("father_name")), null));
			newProfileData.setParentMobileNumber(Utils.parseString(
					(parentObject.getString("parent_mobile")), null));
			newProfileData.setParentEmailId(Utils.parseString(
					(parentObject.getString("parent_email")), null));

		}

		return newProfileData;
	}

	/**
	 * The map is keyed by array position 0..n-1, not by theme id. setData stores the same map each
	 * time, so after a JSONException the result still holds the themes parsed before it. An empty
	 * array leaves the data unset.
	 */
	public static AppData parseTheme(String response) {
		AppData appData = null;
		HashMap<Integer, Theme> map = new HashMap<Integer, Theme>();
		appData = new AppData();
		try {
			JSONArray jsonRoot = new JSONArray(response);
			for (int i = 0; i < jsonRoot.length(); i++) {
				Theme theme = new Theme();
				JSONObject jsonChild = jsonRoot.getJSONObject(i);
				theme.setId(jsonChild.optInt("id"));
				theme.setName(jsonChild.optString("name"));
				theme.setRgb(jsonChild.optString("rgb"));
				map.put(i, theme);
				appData.setData(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appData;
	}

	/**
	 * Called only after a "succcess" status, and it works on the shared NewProfileData. Only one
	 * field changes, picked by an exact match of inputkey. Keys that match no case change nothing,
	 * but the profile is still saved.
	 */
	private void updateQuavodorApplicationData(AppData appData,
			NewProfileData profileData) {
            if(profileData!=null&& inputkey!=null){
                try{
                switch (inputkey) {
                case "data[profile][curriculum_id]":
                // Numeric fields go through Utils.parseInt with 0 as the fallback.
                profileData.setBoardId(Utils.parseInt(inputvalue, 0));
                break;
                case "data[profile][grade_id]":
                profileData.setGradeId(Utils.parseInt(inputvalue, 0));
                break;
                case "data[profile][curriculum_name]":
                profileData.setBoardName(inputvalue);
                break;
                case "data[profile][grade_name]":
                profileData.setGradeName(inputvalue);
                break;
                case "data[profile][username]":
                profileData.setUsername(inputvalue);
                break;
                case "data[profile][first_name]":
                profileData.setFirstName(inputvalue);
                break;
                case "data[profile][last_name]":
                profileData.setLastName(inputvalue);
                break;
                case "data[profile][email]":
                profileData.setEmail(inputvalue);
                break;
                case "data[profile][alternate_email]":
                profileData.setAlternateEmail(inputvalue);
                break;
                case "data[profile][mobile]":
                profileData.setMobileNumber(inputvalue);
                break;
                case "data[profile][gender]":
                profileData.setGender(inputvalue);
                break;
                // Same yyyy-MM-dd parsing in the default time zone as the other-user profile. Text
                // that does not parse stores 0.
                case "data[profile][dob]":
                long milliSeconds = 0;
    			String dob = Utils.parseString((inputvalue) ,null);
    			if(dob != null)
    			{
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date;
                    try
                    {
                        date = formatter.parse(dob);
                        milliSeconds = date.getTime();
                    }
                    catch (Exception e)
                    {
                    }
    			}
    			profileData.setDateOfBirth(milliSeconds);
                    break;
                case "data[profile][city_name]":
                profileData.setCityName(inputvalue);
                break;
                case "data[profile][state_name]":
                profileData.setStateName(inputvalue);
                break;
                case "data[profile][country_name]":
                profileData.setCountryName(inputvalue);
                break;
                case "data[profile][address]":
                profileData.setAddress(inputvalue);
                break;
                case "data[profile][school_id]":
                profileData.setSchoolId(Utils.parseInt(inputvalue, 0));
                break;
                case "data[parent][father_name]":
                profileData.setFatherName(inputvalue);
                break;
                case "data[parent][parent_mobile]":
                profileData.setParentMobileNumber(inputvalue);
                break;
                case "data[parent][parent_email]":
                profileData.setParentEmailId(inputvalue);
                break;
                default:
                break;
                }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            }
            // Runs only for instances built with a country, and overwrites each location id for
            // which a value was given.
            if(profileData!=null&&Countrykey!=null){
			try {
				if(Countryvalue!=null) profileData.setMnCountryId(Utils.parseInt(Countryvalue, 0));
				if(Statevalue!=null) profileData.setMnStateId(Utils.parseInt(Statevalue, 0));
				if(Cityvalue!=null) profileData.setMnCityId(Utils.parseInt(Cityvalue,0));
			} catch (Exception e) {
				e.printStackTrace();
			}
            }
            // The profile is saved after the field and location changes. The cache time is
            // recorded only after updateUserProfile returns.
            if(profileData!=null){
                appData.setData(profileData); 
                AuthManager authManager = null;
                if (this.context == null) {
                    this.context = QuavodorApplication.getInstance()
                                    .getApplicationContext();
                }
                authManager = new AuthManager();
                authManager.updateUserProfile(profileData);
                SharedPrefUtils.putCacheUpdationtime(System.currentTimeMillis());
            }
	}

	/**
	 * Wraps the raw body together with the four views from the varargs constructor; with any other
	 * constructor those views are null. The local name DATA hides the field of the same name.
	 */
	private AppData parseInviteAllResponse(String response)
			throws JSONException {
		InviteAllFriendsData DATA = new InviteAllFriendsData();
		DATA.setResponse(response);
		DATA.setButtonView(ButtonView);
		DATA.setTextView(textView);
		DATA.setTvFrnd(tvFrnd);
		DATA.setIvTickMarkImgv(ivTickMarkImgv);
	return DATA;
		
	}

	private AppData parseCitiesData(String response) {
		List<Place> parsedlist = null;
		AppData appData = new AppData();
		parsedlist = new ArrayList<Place>();
		parsedlist = parseCityResponse(response);
		appData.setData(parsedlist);
		return appData;
	}

	/**
	 * Delegates to ParseUtil.getParsedData only when a status key is present. Without one, an
	 * empty AppData is returned.
	 */
	private AppData parseFrndsFromSocialMediaResponse(String response)
			throws JSONException {

		AppData appData = new AppData();
		JSONObject jReponse = new JSONObject(response);
		if (jReponse.has("status")) {
			String status = jReponse.optString("status");
			appData.setData(ParseUtil.getParsedData(jReponse));
		}
		return appData;
	}

	/**
	 * Reads seven badge categories in a fixed order. Position i in badgesNames, the JSON key used
	 * for it, and row i of the icon table in getIconInfoForTheBadge must all refer to the same
	 * category. An error object returns its code and message, and any missing key makes the whole
	 * result null.
	 */
	private RewardsAndBadges getRewardsAndBadges(String response) {
		String[] badgesNames = {"Dedicated", "Studious", "Enthusiast",
				"Fun Learner", "Well Connected", "Enlightened",
				"Autobiographer"};
		JSONObject jReponse = null;
		RewardsAndBadges rewardsAndBadges = null;
		try {
			jReponse = new JSONObject(response);
			rewardsAndBadges = new RewardsAndBadges();
			if (jReponse.has("error")) {
				JSONObject error = jReponse.getJSONObject("error");
				int ecode = error.optInt("code");
				String msg = error.optString("message");
				rewardsAndBadges.setErrorMessage(msg);
				rewardsAndBadges.setErrorCode(ecode);
				return rewardsAndBadges;
			} else {

				JSONObject rewards = jReponse.getJSONObject("rewards");
				rewardsAndBadges.setTotalPoints(rewards
						.getInt("total_point"));
				rewardsAndBadges.setRank(rewards.getInt("rank"));

				JSONObject badgesCount = rewards.getJSONObject("badges_count");

				BadgesInDeatail badgesInDeatail = new BadgesInDeatail();
				List<SpacificBadges> specificBadgesList = new ArrayList<SpacificBadges>();
				SpacificBadges spacificBadges ;
				JSONObject custCategoryObj = null;
				BadgeInfo badgeInfo = null;
					// Each block reads one category's Gold, Silver and Bronze counts and attaches
					// the icon chosen from those counts.
					custCategoryObj = badgesCount.getJSONObject("DEDICATED");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[0]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 0);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
					
					custCategoryObj = badgesCount.getJSONObject("STUDIOUS");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[1]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 1);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
					
					custCategoryObj = badgesCount.getJSONObject("ENTHUSIAST");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[2]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 2);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
					

					custCategoryObj = badgesCount.getJSONObject("FUN_LEARNER");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[3]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 3);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
					
					custCategoryObj = badgesCount.getJSONObject("WELL_CONNECTED");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[4]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 4);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
					
					custCategoryObj = badgesCount.getJSONObject("ENLIGHTENED");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[5]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 5);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
					
					custCategoryObj = badgesCount.getJSONObject("AUTOBIOGRAPHER");
					spacificBadges = new SpacificBadges();
					spacificBadges.setGold(custCategoryObj.getInt("Gold"));
					spacificBadges.setSilver(custCategoryObj.getInt("Silver"));
					spacificBadges.setBronze(custCategoryObj.getInt("Bronze"));
					spacificBadges.setBadgeName(badgesNames[6]);
					badgeInfo = getIconInfoForTheBadge(spacificBadges, 6);
					spacificBadges.setBadgeInfo(badgeInfo);
					specificBadgesList.add(spacificBadges);
				
				badgesInDeatail.setAllBadgesList(specificBadgesList);
				
				
				// The totals come from badges_count itself and are not summed from the seven
				// categories.
				badgesInDeatail.setTotalGold(badgesCount.getInt("total_gold"));
				badgesInDeatail.setTotalSilver(badgesCount.getInt("total_silver"));
				badgesInDeatail.setTotalBronze(badgesCount.getInt("total_bronze"));
				badgesInDeatail.setTotalPoints(badgesCount.getInt("total_points"));
				badgesInDeatail.setDisplayBadge(badgesCount.getString("displayBadge"));
				badgesInDeatail.setBoardId(badgesCount.getString("boardId"));
				badgesInDeatail.setGradeId(badgesCount.getString("gradeId"));
				
				rewardsAndBadges.setDetailedBadges(badgesInDeatail);

				JSONObject badges = jReponse.getJSONObject("badges");
				Badges badgesObj = new Badges();

				badgesObj.setImage(badges.getString("image"));
				badgesObj.setType(badges.getString("type"));
				badgesObj.setBadgeType(badges.getString("badge_type"));
				badgesObj.setBoardId(badges.getString("boardId"));
				badgesObj.setGradeId(badges.getString("gradeId"));

				rewardsAndBadges.setBadges(badgesObj);
			}
		} catch (Exception e) {

			rewardsAndBadges = null;
			return rewardsAndBadges;
		}
		MLog.d("REWARD_AND_BADAGES", "REWARD_AND_BADAGES\t Parser");
		return rewardsAndBadges;
	}
	
	/**
	 * Picks the highest tier with a nonzero count. For example, gold 0, silver 2 and bronze 5 give
	 * position 1, the silver icon. index must be 0 to 6, matching the category order in
	 * getRewardsAndBadges.
	 */
	private BadgeInfo getIconInfoForTheBadge(SpacificBadges varBadge, int index){
		BadgeInfo badgeInfo = new BadgeInfo();
		int pos = 0;
		int[][] iconArray = {
				{R.drawable.dedicated_gold, R.drawable.dedicated_silver, 
					R.drawable.dedicated_bronze, R.drawable.dedicated_bronze},
				{R.drawable.studious_gold, R.drawable.studious_silver, 
					R.drawable.studious_bronze, R.drawable.studious_bronze},
				{R.drawable.enthusiast_gold, R.drawable.enthusiast_silver, 
					R.drawable.enthusiast_bronze, R.drawable.enthusiast_bronze},
				{R.drawable.fun_learner_gold, R.drawable.fun_learner_silver, 
					R.drawable.fun_learner_bronze, R.drawable.fun_learner_bronze},
				{R.drawable.well_connected_gold, R.drawable.well_connected_silver, 
					R.drawable.well_connected_bronze, R.drawable.well_connected_bronze},
				{R.drawable.enlightened_gold, R.drawable.enlightened_silver, 
					R.drawable.enlightened_bronze, R.drawable.enlightened_bronze},
				{R.drawable.autobiographer_gold, R.drawable.autobiographer_silver, 
					R.drawable.autobiographer_bronze, R.drawable.autobiographer_bronze}
				
		};
		
		if(varBadge.getGold() != 0){
			badgeInfo.setAnyBadgesAvailble(true);
			pos = 0;
		} else if(varBadge.getSilver() != 0){
			badgeInfo.setAnyBadgesAvailble(true);
			pos = 1;
		} else if(varBadge.getBronze() != 0){
			badgeInfo.setAnyBadgesAvailble(true);
			pos = 2;
		} else {
			badgeInfo.setAnyBadgesAvailble(false);
			pos = 3;
		}
		
		badgeInfo.setIconId(iconArray[index][pos]);
		
		
		return badgeInfo;
	}

	/**
	 * The message is taken only when status is "failed". Gson then maps the whole body to
	 * ChangePassword, and setErrorMessage replaces its message with that value, which is null for
	 * any other status. Any exception gives null.
	 */
	public static ChangePassword parseChangePasswordData(String response) {
		ChangePassword responseData = null;

		try {
			JSONObject jsonRoot = new JSONObject(response);

			String status = (String) jsonRoot.get("status");
			String message = null;
			if (status.equals("failed")) {
				JSONObject error = jsonRoot.getJSONObject("error");
				message = error
						.getString("message");
			}

			Gson gson = new Gson();
			responseData = gson.fromJson(response, ChangePassword.class);
			responseData.setErrorMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			responseData = null;
		}

		return responseData;
	}

	/**
	 * With a status key, the result data is an APIResponseData, with error fields added when an
	 * error object exists. Without one, the data is the raw string, so callers must check the
	 * data's type.
	 */
	public AppData parseUserLogoutData(String response) throws JSONException {

		AppData oAppData = new AppData();
		APIResponseData oAPIResponseData = new APIResponseData();
		JSONObject jsonRoot = new JSONObject(response);
		if (jsonRoot.has("status")) {
			if (jsonRoot.has("error")) {
				JSONObject jError = jsonRoot.getJSONObject("error");
				oAPIResponseData.setErrorCode(jError.optInt("code"));
				oAPIResponseData.setErrorMessage(jError.optString("message"));
			}
			oAPIResponseData.setStatus(jsonRoot.optString("status"));
			oAPIResponseData.setMessage(jsonRoot.optString("message"));

			oAppData.setData(oAPIResponseData);
		} else {
			oAppData.setData(response);
		}
		return oAppData;
	}
        
	private AppData parseUserRelation(String response) {
		AppData appData = new AppData();
		try {
			JSONObject jsonRoot = new JSONObject(response);
			int code = jsonRoot.optInt("code");
		}catch (Exception e){
			e.printStackTrace();
		}

		return appData;
	}
	private AppData parseUserUpdateResponseProfilePic(String response)
			throws JSONException {
		AppData appData = new AppData();
		
		return appData;
	}
	/**
	 * Returns the body unchanged for the caller to interpret.
	 */
	private AppData parseOtherUserRelation(String response) {
		AppData appData = new AppData();
		appData.setData(response);
		return appData;
	}
	
	/**
	 * A null array gives an empty list. getString returns a numeric id as its decimal text. A bad
	 * entry stops the loop, and the ids read before it are kept.
	 */
	public static ArrayList<String> parseFrndsList(JSONArray jsonArray) {
		ArrayList<String> list = new ArrayList<String>();
		if(jsonArray!=null){
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				MLog.e("DEBUG123-", "Json object"+jsonObject);
				list.add(jsonObject.getString("id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		
		return list;
	}
	/**
	 * Every field uses an opt getter, so missing fields become empty strings and a missing mutual
	 * count becomes 0. A body that is not an array gives an empty list.
	 */
	public static List<Suggestion> parseFriendSuggestionList(String responses) {

		List<Suggestion> list = new ArrayList<Suggestion>();
		JSONArray json = null;
            try {
                json = new JSONArray(responses);
                for (int i = 0; i < json.length(); i++) {
                    Suggestion sugg = new Suggestion();
                    JSONObject jsonObject = json.getJSONObject(i);
                    sugg.setUid(jsonObject.optString("uid"));
                    sugg.setUserType(jsonObject.optString("user_type"));
                    sugg.setEmail(jsonObject.optString("email"));
                    sugg.setFirstName(jsonObject.optString("first_name"));
                    sugg.setLastName(jsonObject.optString("last_name"));
                    sugg.setUsername(jsonObject.optString("username"));
                    sugg.setName(jsonObject.optString("name"));
                    sugg.setIsActive(jsonObject.optString("is_active"));
                    sugg.setLink(jsonObject.optString("link"));
                    sugg.setPicture(jsonObject.optString("picture"));
                    sugg.setIsAvatar(jsonObject.optString("is_avatar"));
                    sugg.setAvatar(jsonObject.optString("avatar"));
                    sugg.setCurriculumName(jsonObject.optString("curriculum_name"));
                    sugg.setGradeName(jsonObject.optString("grade_name"));
                    sugg.setSchoolName(jsonObject.optString("school_name"));
                    sugg.setMutual_friend(jsonObject.optInt("mutual_friends_count"));

                    list.add(sugg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

		return list;
        
	}
	
	

	/**
	 * Only status 0 is treated as failure, with error code 0 and the server message. Any other
	 * number returns an empty AppData, and a missing or non-numeric status throws.
	 */
	private AppData parseFeedbackResponse(String response) throws JSONException {
		AppData appData = new AppData();
		JSONObject jsonRoot = new JSONObject(response);
		if(jsonRoot.getInt("status") == 0){
			appData.setErrorCode(0);
			appData.setErrorMessage(jsonRoot.getString("message"));
		}

		return appData;
	}

	/**
	 * Status 0 or an empty data array returns null. With status 1, the first entry whose source_id
	 * is the text "8" is returned; for source ids "3", "8", "8" that is the second entry. No
	 * match, or any other status, returns an empty AppData.
	 */
	private AppData parsePinCodeData(String response) throws JSONException {
		AppData appData = new AppData();
		JSONObject jsonRoot = new JSONObject(response);
		if(jsonRoot.getInt("status") == 0){
			return null;
		}else{
			if(jsonRoot.getInt("status") == 1){
				JSONArray response_data = jsonRoot.getJSONArray("data");
				if(response_data.length() > 0){
					for(int i =0; i < response_data.length(); i++){
						JSONObject jsonObject = response_data.getJSONObject(i);
						String source_id = jsonObject.getString("source_id");
						if(source_id.equals("8")){
							appData.setData(jsonObject);
							return appData;
						}
					}
				}else{
					return null;
				}
			}
		}

		return appData;
	}
}
