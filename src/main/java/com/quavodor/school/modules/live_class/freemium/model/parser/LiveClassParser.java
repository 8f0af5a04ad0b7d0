/*
 * Turns raw JSON from the live-class endpoints into AppData results, picking a parser by request
 * tag in parseApiResponse. Each parser builds its own AppData and fills its data with a list, a
 * map, a string or an EnrollMe, depending on the tag. Some parsers require status "success"
 * through validateApiResponse and invalidateJson; others require an error object to be absent and
 * a numeric status of 1. The constructor's position, toast flag and class-id set are read only by
 * the enroll-me and enrolled-count parsers.
 */
package com.quavodor.school.modules.live_class.freemium.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.live_class.freemium.model.data.EnrollMe;
import com.quavodor.school.modules.live_class.freemium.model.data.FreeClassEnrollInfo;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.onlinetution.model.data.TestimonialsData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassParser implements ApiParser {

    /**
     * Copied into the EnrollMe result unchanged; no other parser reads it or position.
     */
    private boolean isShowToastMsg;
    private static final String TAG = LiveClassParser.class.getSimpleName();

    private int position;
    /**
     * Class ids whose enrolment counts are looked up in handleEnrolledStudentCount; the no-arg
     * constructor leaves it empty, so that parser then returns an empty map.
     */
    private Set<Integer> allUpComingClassIds = new HashSet<>();

    public LiveClassParser() {

    }

    public LiveClassParser(int position, boolean isShowToastMsg) {
        this.position = position;
        this.isShowToastMsg = isShowToastMsg;
    }

    /**
     * The set is held by reference, not copied, so later changes by the caller are seen by the
     * count lookup.
     */
    public LiveClassParser(Set<Integer> allUpComingClassIds) {
        this.allUpComingClassIds = allUpComingClassIds;
    }

    /**
     * Tags are matched exactly and case-sensitively, and some differ only in case from others. An
     * unknown tag returns null rather than an AppData, and a null tag throws NullPointerException
     * from the string switch.
     */
    @Override
    public AppData parseApiResponse(String url, String jsonData, String tag) throws JSONException {
        switch (tag) {
            case "REQ_TAG_TESTIMONIALS":
                return parseTestimonialsData(jsonData);
            case "req_tag_enroll_me":
                return parseEnrollMeApiResponse(jsonData);
            case "req_tag_live_class_details":
            case "SESSION_DATA_BY_COURSEID":
            case "session_data_by_courseid_detail":
                return parseFreemiumLiveClassResponse(jsonData);
            case "req_tag_live_class_quiz_ids":
                return parseQuizIdsResponse(jsonData);
            case "REQ_TAG_USER_BASIC_PROFILE":
                return parseUserBasicProfile(jsonData);
            case "req_tag_get_live_class_teacher_profile_V2":
            case "req_tag_get_live_class_teacher_profile_v2_deteail":
                return parseTeacherProfileResponse(jsonData);
            case "GET_ENROLLED_STUDENT_COUNT":
                return handleEnrolledStudentCount(jsonData);
            case "GET_MY_ENROLLED_CLASSES":
                return handleEnrolmentInformation(jsonData);
            case "GET_CLASS_RECORDING_URL_REQUEST_TAG":
                return parseClassRecordingURLResponse(jsonData);
        }
        return null;
    }

    /**
     * Builds a map from each requested class id to its enrolled-student count. For example, ids
     * {12, 15} and data {"12":"30"} give {12:30, 15:0}, because absent keys default to "0".
     */
    private AppData handleEnrolledStudentCount(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        AppData appData = validateApiResponse(jsonObject);

        if(!appData.isSucceeded()) {
            return appData;
        }

        Map<Integer,Integer> classEnrollCount = new HashMap<>();
        // invalidateJson has already confirmed "data" exists, so the get call below cannot fail on
        // a missing key.
        if (invalidateJson(jsonObject)) {
            appData.setData(classEnrollCount);
            return appData;
        }

        Object data = jsonObject.get("data"); // type: JSONObject or JSONArray
        if(data instanceof JSONObject) {
            if(allUpComingClassIds != null) {
                JSONObject eachStudentCountJsonObject = jsonObject.getJSONObject("data");
                for(Integer classId : allUpComingClassIds) {
                    classEnrollCount.put(classId,
                            Utils.parseInt(eachStudentCountJsonObject.optString(String.valueOf(classId), "0"), 0));
                }
                appData.setData(classEnrollCount);
            }
        } else if(data instanceof JSONArray) {
            appData.setData(classEnrollCount);
        }

        return appData;
    }

    /**
     * Produces one FreeClassEnrollInfo per element of the data array, holding its class id and
     * attended flag. getJSONArray throws JSONException if data is an object rather than an array.
     */
    private AppData handleEnrolmentInformation(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        AppData appData = validateApiResponse(jsonObject);

        if(!appData.isSucceeded()) {
            return appData;
        }

        List<FreeClassEnrollInfo> infos = new ArrayList<>();
        if (invalidateJson(jsonObject)) {
            appData.setData(infos);
            return appData;
        }

        JSONArray dataArray = jsonObject.getJSONArray("data");
        for(int index=0; index < dataArray.length(); index++) {
            JSONObject classEnrolmentInfoJson = dataArray.getJSONObject(index);

            FreeClassEnrollInfo classEnrolledInfo = new FreeClassEnrollInfo();
            classEnrolledInfo.setClassId(Utils.parseInt(classEnrolmentInfoJson.optString("smap_class_id"), 0));
            classEnrolledInfo.setIsAttended(Utils.parseInt(classEnrolmentInfoJson.optString("smap_is_attended"), 0));
            infos.add(classEnrolledInfo);
        }

        appData.setData(infos);
        return appData;
    }

    /**
     * Creates the AppData that the newer parsers share; when an "error" object is present, its
     * message is copied and the error code is set to 0.
     */
    private AppData validateApiResponse(JSONObject jsonObject) throws JSONException {
        AppData appData = new AppData();
        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.getJSONObject("error").optString("message",""));
        }
        return appData;
    }

    /**
     * Returns true when the response should yield no parsed data: null, no "data", no "status", or
     * a status other than "success" in any letter case.
     */
    private boolean invalidateJson(JSONObject jsonObject) {
        return ( (jsonObject == null) || (!jsonObject.has("data")) || !(jsonObject.has("status"))
                || !(jsonObject.optString("status").equalsIgnoreCase("success"))) ;
    }


    /**
     * Parses a list of live-class sessions. An error, an invalid status or an empty data array
     * returns the AppData without data set, rather than with an empty list.
     */
    private AppData parseFreemiumLiveClassResponse(String jsonData) throws JSONException {
        List<FreemiumLiveClassData> freemiumLiveClassDataList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonData);
        AppData appData = validateApiResponse(jsonObject);

        if(!appData.isSucceeded()) return appData;

        if (invalidateJson(jsonObject)) {
            return appData;
        }

        JSONArray dataArray = jsonObject.getJSONArray("data");
        if(dataArray == null || dataArray.length() == 0 ){
            return appData;
        }

        for(int i=0; i<dataArray.length(); i++){
            JSONObject json = dataArray.getJSONObject(i);
            FreemiumLiveClassData freemiumLiveClassData = new FreemiumLiveClassData();
            freemiumLiveClassData.setClassId(Utils.parseInt(json.optString("class_id"), 0));
            freemiumLiveClassData.setBatchId(Utils.parseInt(json.optString("batch_id"), 0));
            freemiumLiveClassData.setTitle(Utils.parseString(json.optString("title"), ""));
            freemiumLiveClassData.setDuration(Utils.parseInt(json.optString("duration"), 0));
            freemiumLiveClassData.setHasMnRecording(Utils.parseBoolean(json.optString("has_mn_recording"), false));
            // All three timestamps are computed inside one try block, so the first failure stops
            // the rest. For example, if stime_info is unparsable, the start and end times are kept
            // but the current time stays unset.
            try{
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date startDate;
                // optString returns the text "null" for a JSON null, which selects the fallback
                // branch. A missing key gives "", which makes parse throw and leaves every time
                // unset.
                if(!json.optString("start_time").equals("null")) {
                    startDate = format.parse(json.optString("start_time"));
                    freemiumLiveClassData.setStartTime(SessionUtil.getSelectedTimeofTimeZone(startDate));
                }else {
                    String defaultDate = "2050-01-01 21:00:00";
                    startDate = format.parse(defaultDate);
                    // In this branch, the start time uses the fixed constant, while the end time
                    // below is computed from the parsed fallback string through SessionUtil.
                    freemiumLiveClassData.setStartTime(2524663800000L);      // 2524663800000L  defaultTime
                }
                // The end time is the start plus the duration in minutes; for example, duration 45
                // adds 45*60*1000 = 2,700,000 ms.
                freemiumLiveClassData.setClassEndTimeInMillis(
                        SessionUtil.getSelectedTimeofTimeZone(startDate) + freemiumLiveClassData.getDuration()*60*1000);
                freemiumLiveClassData.setCurrentTimeInMillis(
                        SessionUtil.getSelectedTimeofTimeZone(format.parse(json.optString("stime_info"))));
            }catch (Exception ex) {
                // times stay unset when a date can't be parsed
            }
            freemiumLiveClassData.setChapterName(Utils.parseString(json.optString("chapter_name"), ""));
            freemiumLiveClassData.setResRecordingUrl(json.optString("res_recording_url"));
            freemiumLiveClassData.setMnRecordingUrl(json.optString("mn_recording_url"));
            freemiumLiveClassData.setNotesUrl(json.optString("notes_url"));
            freemiumLiveClassData.setCourseId(Utils.parseInt(json.optString("course_id"), 0));
            freemiumLiveClassData.setSubjectId(Utils.parseInt(json.optString("subject_id"), 0));
            freemiumLiveClassData.setChapterId(Utils.parseInt(json.optString("chapter_id"), 0));
            freemiumLiveClassData.setDescription(Utils.parseString(json.optString("description"), ""));
            freemiumLiveClassData.setImage(json.optString("image"));
            freemiumLiveClassData.setDesktopThumbnailUrl(json.optString("desktop_thumbnail"));
            freemiumLiveClassData.setProfessorId(Utils.parseInt(json.optString("professor_id"), 0));
            freemiumLiveClassData.setSmapId(Utils.parseInt(json.optString("smap_id"), 0));
            freemiumLiveClassData.setSmapClassId(Utils.parseInt(json.optString("smap_class_id"), 0));
            freemiumLiveClassData.setSmapAttendeeUrl(json.optString("smap_attendee_url"));
            // Unlike the neighbouring fields, this one and batch_name use the one-argument
            // parseString overload and rely on optString's own fallback.
            freemiumLiveClassData.setClassLanguage(Utils.parseString(json.optString("class_langs", "")));
            freemiumLiveClassData.setBatchName(Utils.parseString(json.optString("batch_name","")));
            freemiumLiveClassData.setAttendeeLimit(json.optInt("attendee_limit"));
            freemiumLiveClassData.setInterestedStudentCount(json.optInt("interested_student_count"));
            // Reads the same smap_id key as setSmapId above, but as a raw int through optInt
            // rather than through Utils.parseInt.
            freemiumLiveClassData.setStudentMapToClass(json.optInt("smap_id"));
            freemiumLiveClassData.setGuestUrl(json.optString("guest_url"));
            // Checking has() means a session without the key keeps the data object's default
            // attended status instead of being set to 0.
            if(json.has("smap_is_attended")) {
                freemiumLiveClassData.setClassAttendedStatus(json.optInt("smap_is_attended"));
            }
            // The quiz ids are stored as one comma-joined string; for example, [101, 102] becomes
            // "101,102". An empty array leaves the quiz id unset.
            if(json.has("quiz_id")) {
                JSONArray jsonLiveQuizIdsArray = json.getJSONArray("quiz_id");
                if (jsonLiveQuizIdsArray != null && jsonLiveQuizIdsArray.length() > 0) {

                    List<String> liveClassQuizIdsList = new ArrayList<String>();
                    for (int iQuiz = 0; iQuiz < jsonLiveQuizIdsArray.length(); iQuiz++) {
                        liveClassQuizIdsList.add(jsonLiveQuizIdsArray.optString(iQuiz));
                    }
                    if (liveClassQuizIdsList.size() > 0) {

                        freemiumLiveClassData.setQuizId(TextUtils.join(",", liveClassQuizIdsList));
                    }
                }
            }

            freemiumLiveClassDataList.add(freemiumLiveClassData);
        }
        appData.setData(freemiumLiveClassDataList);
        return appData;
    }


    /**
     * Builds a map from teacher id to ProfessorData. It uses numeric status 1 instead of
     * "success", and sets the data only for a non-empty array.
     */
    private AppData parseTeacherProfileResponse(String jsonData) throws JSONException {
              AppData appData = new AppData();
              JSONObject json = new JSONObject(jsonData);
               if (json.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(json.getJSONObject("error").optString("message", ""));
        } else if (json.has("data")
                && json.has("status")
                && json.optInt("status") == 1) {

            JSONArray jsonArray = json.optJSONArray("data");
            if ( jsonArray != null && jsonArray.length() > 0) {
                Map<Integer, ProfessorData> professorDataMap = new HashMap<Integer, ProfessorData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProfessorData professorData = new ProfessorData();
                    JSONObject jsonChild = jsonArray.getJSONObject(i);
                    professorData.setTeacherId(jsonChild.optString("prof_id"));
                    professorData.setTeacherName(jsonChild.optString("prof_name"));
                    professorData.setTeacherQualification(jsonChild.optString("prof_qualification"));
                    professorData.setTeacherProfileImage(jsonChild.optString("prof_image_medium"));
                    professorData.setProfExpertInSubject(jsonChild.optInt("prof_expert_in_subject"));
                    professorData.setProfAbout(jsonChild.optString("prof_about"));
                    // The key is the prof_id parsed to an int, so two entries with the same id
                    // keep only the later one.
                    professorDataMap.put(Utils.parseInt(professorData.getTeacherId(), 0), professorData);
                }
                appData.setData(professorDataMap);
            }
        }
        return appData;
    }


    /**
     * Returns an EnrollMe instead of a plain AppData. Its enroll status becomes "success" only
     * when the data object contains a "success" key, whatever that key's value is.
     */
    private AppData parseEnrollMeApiResponse(String jsonData) throws JSONException {
        EnrollMe enrollMeData = new EnrollMe();
        JSONObject json = new JSONObject(jsonData);
        if (json.has("error")) {
            enrollMeData.setErrorCode(0);
            enrollMeData.setErrorMessage(json.getJSONObject("error").optString("message", ""));
        } else if (json.has("data")
                && json.has("status")
                && json.optInt("status") == 1){

            JSONObject jsonObject = json.getJSONObject("data");
            if(jsonObject != null && jsonObject.has("success")) {
                enrollMeData.setEnrollStatus("success");
            }
        }
        // These are set after the error and status checks, so they are present on failures too.
        enrollMeData.setShowToastMsg(isShowToastMsg);
        enrollMeData.setPosition(position);
        return enrollMeData;
    }


    /**
     * Collects user id and comment pairs from data.details into a list. A data object without
     * "details" still yields an empty list.
     */
    private AppData parseTestimonialsData(String jsonData) throws JSONException {

        JSONObject jsonObject = new JSONObject(jsonData);
        AppData appData = validateApiResponse(jsonObject);

        if (!appData.isSucceeded()) return appData;

        if (invalidateJson(jsonObject)) {
            return appData;
        }

        List<TestimonialsData> testimonialsDatasList = new ArrayList();

        JSONObject dataObj = jsonObject.getJSONObject("data");

        if (dataObj != null && dataObj.has("details")) {
            JSONArray detailArray = dataObj.getJSONArray("details");
            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject details = detailArray.getJSONObject(i);

                TestimonialsData testimonialsData = new TestimonialsData();
                testimonialsData.setUserId(details.optInt("user_id"));
                testimonialsData.setFeedbackComment(details.optString("cf_comment"));

                testimonialsDatasList.add(testimonialsData);
            }
        }
        appData.setData(testimonialsDatasList);

        return appData;
    }

    /**
     * Builds a map from user id to NewProfileData. The map is always set as the data, and it is
     * empty on an error or a non-1 status.
     */
    private AppData parseUserBasicProfile(String jsonData) throws JSONException {

        AppData appData = new AppData();
        Map<Integer, Object> userProfileDataMap = new HashMap<Integer, Object>();

        JSONObject jsonObject = new JSONObject(jsonData);

        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.getJSONObject("error").optString("message", ""));
        } else if (jsonObject.has("data")
                && jsonObject.has("status")
                && jsonObject.optInt("status") == 1) {

            JSONObject resultObject = jsonObject.getJSONObject("data");
            if (resultObject != null) {
                JSONArray jsonArray;
                JSONObject dataArray;
                // Every key of the data object must map to an array, and only the first element's
                // "profile" object is read. A non-array value makes getJSONArray throw and aborts
                // the whole parse.
                Iterator i = resultObject.keys();
                while (i.hasNext()) {
                    jsonArray = resultObject.getJSONArray((String) i.next());
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject dataObject = jsonArray.optJSONObject(0);
                        if (dataObject != null && dataObject.has("profile")) {
                            dataArray = dataObject.getJSONObject("profile");
                            if (dataArray != null) {
                                NewProfileData newProfileData = new NewProfileData();
                                // uid, curriculum_id, grade_id and school_name use the throwing
                                // getters. If any of them is missing, the whole response fails
                                // with JSONException instead of skipping that user.
                                newProfileData.setUserId(dataArray.getInt("uid"));
                                newProfileData.setUserImageUrlOriginal(Utils.parseString(dataArray.optString("picture"), null));
                                newProfileData.setFirstName(Utils.parseString(dataArray.optString("first_name"), null));
                                newProfileData.setLastName(Utils.parseString(dataArray.optString("last_name"), null));
                                newProfileData.setBoardId(dataArray.getInt("curriculum_id"));
                                newProfileData.setBoardName(Utils.parseString(dataArray.optString("curriculum_name"), null));
                                newProfileData.setGradeId(dataArray.getInt("grade_id"));
                                newProfileData.setGradeName(Utils.parseString(dataArray.optString("grade_name"), null));
                                newProfileData.setSchoolName(Utils.parseString(dataArray.getString("school_name"), null));

                                // Keyed by uid, so repeated users collapse into one entry holding
                                // the last profile read.
                                userProfileDataMap.put(newProfileData.getUserId(), newProfileData);
                            }
                        }
                    }
                }
            }
        }
        appData.setData(userProfileDataMap);
        return appData;
    }


    /**
     * Joins the positive testStcMapId values into a comma-separated string. For example, ids 5, 0
     * and 9 give "5,9". If no id is positive, the data is left unset.
     */
    private AppData parseQuizIdsResponse(String jsonData) throws JSONException {

        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(jsonData);

        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.getJSONObject("error").optString("message", ""));
        } else if (jsonObject.has("data")
                && jsonObject.has("status")
                && jsonObject.optInt("status") == 1) {
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            if ( jsonArray != null && jsonArray.length() > 0) {
                List<Integer> liveClassQuizIdsList = new ArrayList<Integer>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    int testStcMapId = obj.optInt("testStcMapId");
                    if (testStcMapId > 0) {
                        liveClassQuizIdsList.add(testStcMapId);
                    }
                }
                if (liveClassQuizIdsList.size() > 0) {
                    appData.setData(TextUtils.join(",", liveClassQuizIdsList));
                }
            }
        }
        return appData;
    }


    /**
     * Null or blank input returns null, not an AppData. Otherwise, a successful response yields
     * the recording URL string as the data.
     */
    private AppData parseClassRecordingURLResponse(String jsonResponse)throws JSONException{
        AppData appData = new AppData();
        JSONObject jsonObject = null;

        if(jsonResponse != null && !jsonResponse.trim().equals("")){
            jsonObject = new JSONObject(jsonResponse);
            // getString throws if status is not a string. Any non-success response must carry an
            // "error" object with "code" and "message", or getJSONObject and getInt throw
            // JSONException.
            if(jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("success")
                    && jsonObject.has("data")) {
                String recordingUrl = jsonObject.getJSONObject("data").optString("mn_recording_url");
                appData.setData(recordingUrl);
            }else{
                jsonObject = jsonObject.getJSONObject("error");
                appData.setErrorCode(jsonObject.getInt("code"));
                appData.setErrorMessage(jsonObject.getString("message"));
            }
        }else{
            return null;
        }
        return appData;
    }

}
