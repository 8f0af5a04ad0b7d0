/*
 * Builds and sends REST requests for free live classes, teacher profiles, enrolment, testimonials,
 * tests and recordings through the inherited getData and postData calls, and works out class
 * timing from the server-aligned clock. It also runs a chained load of upcoming free classes.
 * getUpComingFreemiumClasses fetches the classes, and each response then starts the next request:
 * teacher profiles, then the user's enrolments, then enrolled counts. Helper managers send those
 * requests with this instance as their response listener, so every response arrives in
 * onAPIResponse here and updates the shared upcomingSessionDataList and allUpComingClassIds. The
 * last step, or a failure in the class, enrolment or count step, hands the filtered, time-sorted
 * list to the UpComingClassListener.
 */
package com.quavodor.school.modules.live_class.freemium.model.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.live_class.freemium.model.data.FreeClassEnrollInfo;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class LiveClassManager extends Manager implements OnAPIResponseListener {

    /**
     * Receiver of the final upcoming-class list. It is set by getUpComingFreemiumClasses and
     * checked for null before each delivery, so nothing is delivered on an instance where it was
     * never set.
     */
    private UpComingClassListener upComingClassListener;
    private static final String API_LIVE_CLASS_DETAIL = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/";

    public LiveClassManager() {
        super();
    }

    /**
     * Instances built with a parser and a response listener serve as one-off request senders. The
     * chained loading below passes this as the listener, so responses return to the instance that
     * holds the list state.
     */
    public LiveClassManager(ApiParser apiParser, OnAPIResponseListener onApiResponseListener) {
        super(apiParser, onApiResponseListener);
    }

    /**
     * The URL ends with the course filter key, so the appended id is sent as filter[course_id].
     */
    public void getFreemiumLiveClasses(String tag, String courseId) {
        getData(API_FREEMIUM_USER_LIVE_CLASS_DATA + courseId, null, tag);
    }

    /**
     * Subject id 0 selects the request without a subject filter.
     */
    private void getFreemiumUpcomingClasses(String tag, String courseId) {
        getFreemiumUpcomingClasses(tag, courseId, 0);
    }

    /**
     * Asks for classes of the course from the start of the current day, measured by the
     * server-aligned clock in the device time zone.
     */
    private void getFreemiumUpcomingClasses(String tag, String courseId, int subjectId) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Converted to whole seconds for the dt filter. For example, a server time of 15:30 is
        // truncated to 00:00:00.000 of that day, and that epoch millisecond value is divided by
        // 1000.
        long todayDateTime = calendar.getTimeInMillis() / 1000l;

        String CLASS_UPCOMING_URL;

        // Only a positive subject id adds the subject filter; 0 or a negative id lists every
        // subject of the course.
        if (subjectId > 0) {
            CLASS_UPCOMING_URL = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes?" +
                    "projection=freemiumV2" +
                    "&filter[course_id]=" + courseId +
                    "&filter[subject_id]=" + subjectId +
                    "&filter[dt]=" + todayDateTime;
        } else {
            CLASS_UPCOMING_URL = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes?" +
                    "projection=freemiumV2" +
                    "&filter[course_id]=" + courseId +
                    "&filter[dt]=" + todayDateTime;
        }

        getData(CLASS_UPCOMING_URL, null, tag);
    }

    /**
     * Base URLs that end in a filter key or path segment, so callers append the id directly.
     */
    private final String API_FREEMIUM_USER_LIVE_CLASS_DATA = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/?projection=freemium&filter[course_id]=";
    private final String API_LIVE_CLASS_TEACHER_PROFILE = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v2/professors?type=details&filters[prof_id]=";
    private final String API_LIVE_CLASS_ENROLL_ME = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v2/batches/";

    public void getLiveClassTeacherProfile(String profId, String tag) {
        getData(API_LIVE_CLASS_TEACHER_PROFILE + profId, null, tag);
    }


    /**
     * POSTs to batches/{batchId}/students/{userId}. The logged-in user's id goes in both the path
     * and the students field, with the class id and a freemium batch type as form values.
     */
    public void enrollMe(int batchId, int classId, String tag) {
        String url = API_LIVE_CLASS_ENROLL_ME + batchId + "/" + "students" + "/" +
                QuavodorApplication.getInstance().getLoggedInUserId();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("class_id", "" + classId);
        parameters.put("students", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        parameters.put("batchType", "freemium");
        postData(url, null, parameters, tag);
    }

    private final String API_TESTIMONIALS_DATA = CommonConstants.MN_DOMAIN_NAME
            + "/etutorapi/v1/class_feedback?projection=average,details&filter[professor_id]=";

    public void getLiveClassesDetail(String tag, int classId, int courseId, int subjectId) {
        getData(API_LIVE_CLASS_DETAIL + classId
                + "?projection=freemium&filter[course_id]=" + courseId + "&filter[subject_id]="
                + subjectId, null, tag);
    }

    /**
     * Sends the same teacher-profile request as getLiveClassTeacherProfile, taking the id as an
     * int.
     */
    public void getLiveClassDetailAndTeacherProfile(int profId, String tag) {
        getData(API_LIVE_CLASS_TEACHER_PROFILE + profId, null, tag);
    }

    public void getTestimonialsData(String tag, String professorId) {
        getData(API_TESTIMONIALS_DATA + professorId, null, tag);
    }

    private final String API_USERS_BASIC_PROFILE = CommonConstants.MN_DOMAIN_NAME + "/userapi/v1/search";

    /**
     * Posts one indexed form key per id, so [12, 34] becomes user_id[0]=12 and user_id[1]=34. An
     * empty list posts an empty map.
     */
    public void getUserBasicProfile(String tag, ArrayList<Integer> professorId) {
        Map<String, String> parameters = null;
        parameters = new HashMap<String, String>();
        for (int i = 0; i < professorId.size(); i++) {
            parameters.put("user_id[" + i + "]", "" + professorId.get(i));
        }
        postData(API_USERS_BASIC_PROFILE, null, parameters, tag);
    }

    /**
     * quizIds goes into filters[id] unchanged, and the projection limits which test fields come
     * back.
     */
    public void getTestIdsFromQuizIds(String tag, String quizIds) {
        getData(CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/" + "tests/" + "?filters[id]=" + quizIds
                + "&projection=id,name,displayName,testStcMapId,marks,noOfQuestions,duration,instructions", null, tag);
    }

    /**
     * The current time in the q parameter makes each call's URL different from the previous one.
     */
    public void getClassRecordingUrl(String tag, int classId) {
        getData(CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/" + classId
                + "?projection=recording"
                + "&q=" + System.currentTimeMillis(), null, tag);
    }

    // Helper Functions
    public boolean isLiveClassFreemiumUser(){
        // Returns false as soon as any live class has been paid for, and true otherwise.
        ProductManager productManager = new ProductManager();
        if (productManager.isPaidForAnyLiveClass()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns "Watch Recording" once now is past start plus duration, "Enter class" while a class
     * starting today is running, and "class_starts_in_timer" for a class later today. A class on
     * another day that has not ended gives null. For example, with duration 60 and a start of
     * 10:00 today, the result at 10:30 is "Enter class" and at 11:01 is "Watch Recording".
     */
    public String getLiveClassStatus(FreemiumLiveClassData freemiumLiveClassData) {
        long classStartTime = freemiumLiveClassData.getStartTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date today = calendar.getTime();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        // The end of the day is 23:59:59 plus 59 ms. With the start-of-day bound and strict
        // after/before checks, a class starting exactly at 00:00:00.000 falls into the other-day
        // branch.
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        calendar1.set(Calendar.MILLISECOND, 59);

        Date todayMidnight = calendar1.getTime();

        Calendar classStartTimeCalendar = Calendar.getInstance();
        classStartTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        classStartTimeCalendar.set(Calendar.MINUTE, 0);
        classStartTimeCalendar.set(Calendar.SECOND, 0);
        classStartTimeCalendar.set(Calendar.MILLISECOND, 0);
        classStartTimeCalendar.setTimeInMillis(classStartTime);
        Date classStartTimeForStatus = classStartTimeCalendar.getTime();

        // Holds the class end instant: start plus duration minutes times 60,000 ms. For example,
        // 45 minutes adds 2,700,000 ms.
        long classStartTimeInMillis = classStartTimeForStatus.getTime() + (freemiumLiveClassData.getDuration() * 60 * 1000);
        Calendar classEndTimeCalendar = Calendar.getInstance();
        classEndTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        classEndTimeCalendar.set(Calendar.MINUTE, 0);
        classEndTimeCalendar.set(Calendar.SECOND, 0);
        classEndTimeCalendar.set(Calendar.MILLISECOND, 0);
        classEndTimeCalendar.setTimeInMillis(classStartTimeInMillis);

        Date classEndTimeForStatus = classEndTimeCalendar.getTime();

        String status = null;
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Current moment from the server-aligned clock, compared with start and end using strict
        // after checks.
        now.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());

        Date currentDate = now.getTime();
        // A start exactly equal to now is not after it, so at that instant the class still counts
        // as starting later.
        if (classStartTimeForStatus.after(today) && classStartTimeForStatus.before(todayMidnight)) {
            if (currentDate.after(classEndTimeForStatus)) {
                status = "Watch Recording";
            } else if (currentDate.after(classStartTimeForStatus)) {
                status = "Enter class";
            } else {
                status = "class_starts_in_timer";
            }
        } else {
            // Classes on other days get a status only after they end; until then status stays
            // null, and callers receive null.
            if (currentDate.after(classEndTimeForStatus)) {
                status = "Watch Recording";
            }
        }
        return status;
    }

    /**
     * Shows the start date as "MMM dd, yyyy" and the start time as "hh:mm aa" through SessionUtil.
     * INVISIBLE rather than GONE keeps the views' space in the layout.
     */
    public void setLiveClassDateTime(FreemiumLiveClassData freemiumLiveClassData,TextView txtLiveClassDate,TextView txtLiveClassTime)
    {
        // 2524663800000L is the placeholder start time of a class without a scheduled date
        if (freemiumLiveClassData.getStartTime() != 2524663800000L) {
            txtLiveClassDate.setVisibility(View.VISIBLE);
            txtLiveClassTime.setVisibility(View.VISIBLE);
            String formattedStartDateTime = SessionUtil.getDate(freemiumLiveClassData.getStartTime(), "MMM dd, yyyy");
            String formattedStartTime = SessionUtil.getDate(freemiumLiveClassData.getStartTime(), "hh:mm aa");
            txtLiveClassDate.setText(formattedStartDateTime);
            long classEndTimeInLong = freemiumLiveClassData.getStartTime() + (freemiumLiveClassData.getDuration() * 60000L);
            String formattedEndTime = SessionUtil.getDate(classEndTimeInLong, "hh:mm aa");
            txtLiveClassTime.setText(formattedStartTime);
        }else{
            txtLiveClassDate.setVisibility(View.INVISIBLE);
            txtLiveClassTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same day bounds and end instant as getLiveClassStatus. It is true exactly when now
     * is after start plus duration, on any start day, which matches the "Watch Recording" status.
     */
    public boolean isPastClass(FreemiumLiveClassData freemiumLiveClassData) {
        long classStartTime = freemiumLiveClassData.getStartTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date today = calendar.getTime();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        calendar1.set(Calendar.MILLISECOND, 59);

        Date todayMidnight = calendar1.getTime();

        Calendar classStartTimeCalendar = Calendar.getInstance();
        classStartTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        classStartTimeCalendar.set(Calendar.MINUTE, 0);
        classStartTimeCalendar.set(Calendar.SECOND, 0);
        classStartTimeCalendar.set(Calendar.MILLISECOND, 0);
        classStartTimeCalendar.setTimeInMillis(classStartTime);
        Date classStartTimeForStatus = classStartTimeCalendar.getTime();

        long classStartTimeInMillis = classStartTimeForStatus.getTime() + (freemiumLiveClassData.getDuration() * 60 * 1000);
        Calendar classEndTimeCalendar = Calendar.getInstance();
        classEndTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        classEndTimeCalendar.set(Calendar.MINUTE, 0);
        classEndTimeCalendar.set(Calendar.SECOND, 0);
        classEndTimeCalendar.set(Calendar.MILLISECOND, 0);
        classEndTimeCalendar.setTimeInMillis(classStartTimeInMillis);

        Date classEndTimeForStatus = classEndTimeCalendar.getTime();

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        now.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());

        Date currentDate = now.getTime();
        if (classStartTimeForStatus.after(today) && classStartTimeForStatus.before(todayMidnight)) {
            if (currentDate.after(classEndTimeForStatus)) {
                return true;
            } else if (currentDate.after(classStartTimeForStatus)) {
                return false;
            } else {
                return false;
            }
        } else {
            if (currentDate.after(classEndTimeForStatus)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True only for a class starting strictly within today whose start has passed and whose end
     * has not, that is now > start and now <= end. Classes on other days return false in both
     * branches. This matches the "Enter class" status.
     */
    public boolean isOnGoingClass(FreemiumLiveClassData freemiumLiveClassData) {
        long classStartTime = freemiumLiveClassData.getStartTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date today = calendar.getTime();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        calendar1.set(Calendar.MILLISECOND, 59);

        Date todayMidnight = calendar1.getTime();

        Calendar classStartTimeCalendar = Calendar.getInstance();
        classStartTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        classStartTimeCalendar.set(Calendar.MINUTE, 0);
        classStartTimeCalendar.set(Calendar.SECOND, 0);
        classStartTimeCalendar.set(Calendar.MILLISECOND, 0);
        classStartTimeCalendar.setTimeInMillis(classStartTime);
        Date classStartTimeForStatus = classStartTimeCalendar.getTime();

        long classStartTimeInMillis = classStartTimeForStatus.getTime() + (freemiumLiveClassData.getDuration() * 60 * 1000);
        Calendar classEndTimeCalendar = Calendar.getInstance();
        classEndTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        classEndTimeCalendar.set(Calendar.MINUTE, 0);
        classEndTimeCalendar.set(Calendar.SECOND, 0);
        classEndTimeCalendar.set(Calendar.MILLISECOND, 0);
        classEndTimeCalendar.setTimeInMillis(classStartTimeInMillis);

        Date classEndTimeForStatus = classEndTimeCalendar.getTime();

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        now.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());

        Date currentDate = now.getTime();
        if (classStartTimeForStatus.after(today) && classStartTimeForStatus.before(todayMidnight)) {
            if (currentDate.after(classEndTimeForStatus)) {
                return false;
            } else if (currentDate.after(classStartTimeForStatus)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (currentDate.after(classEndTimeForStatus)) {
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Keeps every class the user is mapped to, plus unmapped classes that still have seats
     * (interested count below attendee limit) and whose subject has no mapped class. The result is
     * sorted by start time, ascending. For example, if subject 5 has class A mapped and class B
     * not, B is dropped; an unmapped class with 20 of 20 seats taken is also dropped.
     */
    public List<FreemiumLiveClassData> manipulateUpcomingFreemiumClassesList(List<FreemiumLiveClassData> upComingClasses) {
        if (upComingClasses != null && !upComingClasses.isEmpty()) {
            List<FreemiumLiveClassData> freemiumLiveClassDataList = new ArrayList<>();
            // Subjects where the user already holds a class. They are collected in a first pass so
            // the second pass sees all of them, whatever the list order.
            Set<Integer> subjectType = new HashSet<>();
            for (FreemiumLiveClassData liveClassData : upComingClasses) {
                if (liveClassData.getStudentMapToClass() > 0) {
                    subjectType.add(liveClassData.getSubjectId());
                }
            }
            for (FreemiumLiveClassData liveClassData : upComingClasses) {
                if (liveClassData.getStudentMapToClass() > 0) {
                    freemiumLiveClassDataList.add(liveClassData);
                } else {
                    if (liveClassData.getInterestedStudentCount() < liveClassData.getAttendeeLimit() &&
                            !subjectType.contains(liveClassData.getSubjectId())) {
                        freemiumLiveClassDataList.add(liveClassData);
                    }
                }
            }
            // Date.compareTo on start instants gives ascending order. Collections.sort is stable,
            // so equal start times keep their input order.
            Collections.sort(freemiumLiveClassDataList, (s1, s2) -> {
                Date start1 = new Date(s1.getStartTime());
                Date end2 = new Date(s2.getStartTime());
                return start1.compareTo(end2);
            });
            return freemiumLiveClassDataList;
        } else {
            // A null or empty input is returned as the same reference, not as a copy.
            return upComingClasses;
        }
    }

    /**
     * Updates the list in place after an enrolment. Classes of the subject in the given batch are
     * marked as mapped, and unmapped classes of the same subject in other batches are removed.
     * Other subjects and items that are not FreemiumLiveClassData are left alone.
     */
    public void refreshList(int subjectId, int batchId, ArrayList<LiveClassItem> list){
        try {
            for(int i = 0; i < list.size(); i++){
                LiveClassItem classItem = list.get(i);
                if (classItem instanceof FreemiumLiveClassData){
                    FreemiumLiveClassData freemiumLiveClassData = (FreemiumLiveClassData) classItem;
                    if(freemiumLiveClassData.getSubjectId() == subjectId && freemiumLiveClassData.getBatchId() == batchId){
                        if(freemiumLiveClassData.getStudentMapToClass() == 0){
                            freemiumLiveClassData.setStudentMapToClass(1);
                        }
                    }else if(freemiumLiveClassData.getSubjectId() == subjectId && freemiumLiveClassData.getBatchId() != batchId){
                        if(freemiumLiveClassData.getStudentMapToClass() == 0) {
                            list.remove(i);
                            // Steps back after a removal so the element that shifted into index i
                            // is checked next instead of being skipped.
                            i--;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception is reported to Crashlytics and swallowed, leaving the list as it was
            // modified up to that point.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    // Required for creating list of Upcoming Free Classes
    private List<FreemiumLiveClassData> upcomingSessionDataList = new ArrayList<>();
    /**
     * Request tags that route each step of the upcoming-class load to its handler in
     * onAPIResponse.
     */
    private final String TAG_REQ_TAG_SESSION_DATA_BY_COURSEID = "SESSION_DATA_BY_COURSEID";
    private final String TAG_REQ_TAG_GET_MY_ENROLLED_CLASSES = "GET_MY_ENROLLED_CLASSES";
    private static final String TAG_REQ_TAG_GET_ENROLLED_STUDENT_COUNT = "GET_ENROLLED_STUDENT_COUNT";
    private static final String REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE_V2 = "req_tag_get_live_class_teacher_profile_V2";
    /**
     * Class ids gathered in setProfessorData. They are joined for the enrolment request and also
     * given to the count request and its parser.
     */
    private Set<Integer> allUpComingClassIds = new HashSet<Integer>();

    // Public Api Response
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // A null or unsuccessful result goes to the same error handling used for server and
        // parsing failures.
        if (appData != null && appData.isSucceeded()) {
            switch (requestTag) {
                case TAG_REQ_TAG_SESSION_DATA_BY_COURSEID:
                    // A session response restarts the list. Only classes whose end time is still
                    // after the item's own current time are kept, each with card type 0.
                    upcomingSessionDataList.clear();
                    ArrayList<FreemiumLiveClassData> freemiumLiveClassData1 = (ArrayList<FreemiumLiveClassData>) appData.getData();
                    for (int i = 0; i < freemiumLiveClassData1.size(); i++) {
                        FreemiumLiveClassData classData = freemiumLiveClassData1.get(i);
                        classData.setCardType(0);
                        // Both times come from the item itself, not from ServerTimerHelper.
                        long currentTime = classData.getCurrentTimeInMillis();
                        long endTime = classData.getClassEndTimeInMillis();

                        Date currentDate = new Date(currentTime);
                        Date endDate = new Date(endTime);
                        if (currentDate.before(endDate)) {
                            upcomingSessionDataList.add(classData);
                        }
                    }
                    // A non-empty list moves on to teacher profiles; an empty one is delivered at
                    // once.
                    if (upcomingSessionDataList != null && !upcomingSessionDataList.isEmpty()) {
                        getProfessorProfile();
                    } else {
                        returnUpComingFreemiumClasses(true);
                    }
                    break;
                case REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE_V2:
                    setProfessorData(appData);
                    break;
                case TAG_REQ_TAG_GET_MY_ENROLLED_CLASSES:
                    handleEnrolmentInformation(appData);
                    break;
                case TAG_REQ_TAG_GET_ENROLLED_STUDENT_COUNT:
                    handleEnrolledStudentCount(appData);
                    break;
            }
        }else{
            handleErrorCases(requestTag);
        }
    }

    @Override
    public void onInternalServerError(String s, String requestTag) {
        handleErrorCases(requestTag);
    }

    /**
     * Session and enrolled-class errors clear the list and deliver an empty result. An
     * enrolled-count error delivers the list as enriched so far. A teacher-profile error continues
     * the chain without profiles. Other tags are ignored.
     */
    private void handleErrorCases(String requestType){
        if(requestType.equals(TAG_REQ_TAG_SESSION_DATA_BY_COURSEID)){
            returnUpComingFreemiumClasses(true);
        }else if(requestType.equals(TAG_REQ_TAG_GET_MY_ENROLLED_CLASSES)){
            returnUpComingFreemiumClasses(true);
        }else if(requestType.equals(TAG_REQ_TAG_GET_ENROLLED_STUDENT_COUNT)){
            returnUpComingFreemiumClasses(false);
        }else if(requestType.equals(REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE_V2)){
            setProfessorData(null);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        handleErrorCases(s);
    }

    private void setProfessorData(AppData appData) {
        // A failed or empty profile result becomes an empty map. Classes then get no profile, but
        // the chain still moves on to enrolments.
        HashMap<Integer, ProfessorData> professorDataHashMap = appData != null ? (HashMap<Integer, ProfessorData>)appData.getData() : null;
        if(professorDataHashMap == null || professorDataHashMap.isEmpty()){
            professorDataHashMap = new HashMap<>();
        }
        if(upcomingSessionDataList != null && !upcomingSessionDataList.isEmpty()) {
            for (int i = 0; i < upcomingSessionDataList.size(); i++) {
                FreemiumLiveClassData freemiumLiveClassData = upcomingSessionDataList.get(i);
                if (freemiumLiveClassData != null) {
                    allUpComingClassIds.add(freemiumLiveClassData.getClassId());
                    // A professor id of 0 or below is skipped. Otherwise the profile is looked up
                    // by id and attached only when one is found.
                    if (freemiumLiveClassData.getProfessorId() > 0) {
                        ProfessorData professorData = professorDataHashMap.get(freemiumLiveClassData.getProfessorId());
                        if (professorData != null) {
                            freemiumLiveClassData.setProfessorData(professorData);
                        }
                    }
                }
            }
            // The class id set, comma-joined, becomes the smap_class_id filter of the enrolment
            // request.
            getMyEnrolledClasses(TextUtils.join(",", allUpComingClassIds));
        }
    }

    /**
     * Marks each listed class as mapped to the student and copies its attended status. The lookup
     * calls indexOf with a probe that carries only the class id, so matching follows
     * FreeClassEnrollInfo's equality. An empty result leaves all classes unmapped but still moves
     * on.
     */
    private void handleEnrolmentInformation(AppData appData){
        List<FreeClassEnrollInfo> freeClassEnrollInfoList = (List<FreeClassEnrollInfo>) appData.getData();
        if (!freeClassEnrollInfoList.isEmpty()) {
            for(FreemiumLiveClassData freemiumLiveClassData : upcomingSessionDataList) {
                int index = freeClassEnrollInfoList.indexOf(new FreeClassEnrollInfo().setClassId(freemiumLiveClassData.getClassId()));
                if(index >= 0){
                    FreeClassEnrollInfo freeClassEnrollInfo = freeClassEnrollInfoList.get(index);
                    freemiumLiveClassData.setStudentMapToClass(1);
                    freemiumLiveClassData.setClassAttendedStatus(freeClassEnrollInfo.getIsAttended());
                }
            }
        }
        // With no class ids there is nothing to count, so the list is delivered directly.
        if(!allUpComingClassIds.isEmpty()){
            getEnrolledStudentsInClasses(allUpComingClassIds);
        }else{
            returnUpComingFreemiumClasses(false);
        }
    }

    private void getMyEnrolledClasses(String classes) {
        // A separate manager sends the request with this instance as listener, so the response
        // reaches onAPIResponse here.
        new LiveClassManager(new LiveClassParser(),this).getMyEnrolledClasses(TAG_REQ_TAG_GET_MY_ENROLLED_CLASSES,classes);
    }

    public void getMyEnrolledClasses(String tag, String classes){
        // The q timestamp makes each call's URL different.
        getData(CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/student_maps?filter[smap_class_id]="
                + classes + "&q=" + System.currentTimeMillis(),null,tag);
    }

    /**
     * Sets the displayed interested count from the enrolled count. If enrolment is above 10% of
     * the attendee limit (integer division), the real count is used; otherwise one tenth of the
     * limit is shown. Limits of 10 or less always use the real count. For example, with limit 50,
     * 3 enrolled is 6% so 5 is shown, and 8 enrolled is 16% so 8 is shown. With limit 10 and 0
     * enrolled, 0 is shown rather than 1.
     */
    private void handleEnrolledStudentCount(AppData appData){
        HashMap<Integer,Integer> numberOfEnrolledStudentsHashMap = (HashMap<Integer,Integer>)appData.getData();
        if(numberOfEnrolledStudentsHashMap != null && !numberOfEnrolledStudentsHashMap.isEmpty()) {
            for (FreemiumLiveClassData freemiumLiveClassData : upcomingSessionDataList) {
                // Classes missing from the map keep their previous interested count.
                Integer numberOfEnrolledStudents = numberOfEnrolledStudentsHashMap.get(freemiumLiveClassData.getClassId());
                if(numberOfEnrolledStudents != null){
                    int interestedStudentCount;
                    int percentageCount = (numberOfEnrolledStudents * 100)/freemiumLiveClassData.getAttendeeLimit();
                    if(percentageCount > 10){
                        interestedStudentCount = numberOfEnrolledStudents;
                    }else{
                        interestedStudentCount = freemiumLiveClassData.getAttendeeLimit() / 10;
                    }
                    interestedStudentCount = freemiumLiveClassData.getAttendeeLimit() <= 10 ?
                            numberOfEnrolledStudents : interestedStudentCount;
                    freemiumLiveClassData.setInterestedStudentCount(interestedStudentCount);
                }
            }
        }
        // Delivered without clearing the list, whether or not any counts were found.
        returnUpComingFreemiumClasses(false);
    }

    private void getEnrolledStudentsInClasses(Set<Integer> classList) {
        // Here the parser is built with the class id set, and the same set is comma-joined for the
        // class_id filter.
        new LiveClassManager(new LiveClassParser(classList),this)
                .getEnrolledStudentsInClasses(TAG_REQ_TAG_GET_ENROLLED_STUDENT_COUNT,TextUtils.join(",", classList));
    }

    public void getEnrolledStudentsInClasses(String tag, String classes){
        getData(CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/student_maps?projection=total&filter[class_id]=" + classes,null,tag);
    }

    /**
     * Builds the final list with manipulateUpcomingFreemiumClassesList and passes it to the
     * listener. A true flag clears the shared list first, so the listener gets an empty list.
     * Nothing happens when no listener is set.
     */
    private void returnUpComingFreemiumClasses(boolean isListNeedToRefresh){
        if(upComingClassListener != null){
            if(isListNeedToRefresh && upcomingSessionDataList != null){
                upcomingSessionDataList.clear();
            }
            // For an empty list the helper returns its input unchanged, so the listener then holds
            // the shared upcomingSessionDataList object itself, which later loads clear and
            // refill.
            List<FreemiumLiveClassData> list = new LiveClassManager().manipulateUpcomingFreemiumClassesList(upcomingSessionDataList);
            upComingClassListener.onUpComingClassesFound(list);
        }
    }

    /**
     * Starts the chained load for the application's current course. The listener is stored before
     * the request so the final step can reach it.
     */
    public void getUpComingFreemiumClasses(UpComingClassListener upComingClassListener) {
        this.upComingClassListener = upComingClassListener;
        String courseId = QuavodorApplication.getInstance().getCourseId();
        LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
        liveClassManager.getFreemiumUpcomingClasses(TAG_REQ_TAG_SESSION_DATA_BY_COURSEID, courseId);
    }

    /**
     * Same chain with a subject filter; a subjectId of 0 or less behaves like the course-only
     * overload.
     */
    public void getUpComingFreemiumClasses(int subjectId, UpComingClassListener upComingClassListener) {
        this.upComingClassListener = upComingClassListener;
        String courseId = QuavodorApplication.getInstance().getCourseId();
        LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
        liveClassManager.getFreemiumUpcomingClasses(TAG_REQ_TAG_SESSION_DATA_BY_COURSEID, courseId, subjectId);
    }

    /**
     * Requests all distinct professor ids in one call, comma-joined for the prof_id filter. The
     * request is skipped if the joined string is empty.
     */
    private void getProfessorProfile(){
        Set<Integer> professorIdSet = new HashSet<>();
        for(FreemiumLiveClassData freemiumLiveClassData : upcomingSessionDataList){
            professorIdSet.add(freemiumLiveClassData.getProfessorId());
        }
        String professorIds = "";
        if (!professorIdSet.isEmpty()) {
            professorIds = TextUtils.join(",", professorIdSet);
        }
        if(!TextUtils.isEmpty(professorIds)){
            LiveClassManager liveClassManager = new LiveClassManager(new LiveClassParser(),this);
            liveClassManager.getLiveClassTeacherProfile(professorIds, REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE_V2);
        }
    }

    /**
     * The classId argument is sent as filters[course_id]. A null or empty value drops that filter
     * and keeps only the source filter.
     */
    public void getBatchStudentMap(String tag, String classId){
        final String REQ_URL = !TextUtils.isEmpty(classId) ? CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v2/batch_student_maps?" +
                "type=details&filters[course_id]=" + classId + "&filters[source_id]=1" : CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v2/batch_student_maps?" +
                "type=details&filters[source_id]=1";
        getData(REQ_URL,null,tag);
    }

    /**
     * Receives the filtered, start-time-sorted list at the end of the chain, or an empty list
     * after a class or enrolment failure.
     */
    public interface UpComingClassListener {
        void onUpComingClassesFound(List<FreemiumLiveClassData> upComingClasses);
    }
}
