/*
 * Builds dashboard network requests and caches their results in local ORMLite tables. The fetch
 * methods only assemble a URL or form parameters, mostly from the profile held by the application
 * instance. They pass these, with a caller-chosen tag, to the inherited getData or postData. The
 * persist methods replace a table's contents inside a DAO batch. The matching query methods read
 * that data back, filtered by subject and by the application's current course id, so a persist
 * must run before those reads return rows. Promotional banners come from a remote-config JSON
 * string that is parsed off the UI thread and delivered back on it through a callback.
 */
package com.quavodor.school.modules.dashboard.model.manager;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.modules.dashboard.model.constants.DashboardConstants;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.BatchData;
import com.quavodor.school.modules.dashboard.model.data.LiveClassCourseMap;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.dashboard.model.data.PromotionalData;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardManager extends Manager {
    public DashboardManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }

    public DashboardManager() {
    }

    /**
     * Posts a question-list request for recommended questions; the grade and user ids come from
     * the stored profile, and offset and limit page through the results. It differs from
     * fetchPopularQues only in sending recommendedQuestionList instead of popularQuestionList.
     */
    public void fetchRecommemdedQues(String sbjectId, String chapterId, int limit, int offset, String tag) {
        String urlName = CommonConstants.MN_DOMAIN_NAME + "/askanswerapi/v1/getQuestionList/";
        QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        String boardAppededId = gradeId + "";
        String user_id = QuavodorApplication.getInstance().getNewProfileData().getUserId() + "";
        Map<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("userDetailFlag", "1");
        requestParamMap.put("gradeId", boardAppededId);
        requestParamMap.put("subjectId", sbjectId);
        requestParamMap.put("chapterId", chapterId);
        requestParamMap.put("recommendedQuestionList", "1");
        requestParamMap.put("userId", user_id);
        requestParamMap.put("offset", "" + offset);
        requestParamMap.put("limit", limit + "");
        // Nothing is returned here; the outcome is handled by the inherited postData path under
        // the given tag.
        postData(urlName, null, requestParamMap, tag);
    }

    /**
     * Same request as fetchRecommemdedQues but flagged popularQuestionList; the paging and user
     * fields are identical.
     */
    public void fetchPopularQues(String sbjectId, String chapterId, int limit, int offset, String tag) {
        String urlName = CommonConstants.MN_DOMAIN_NAME + "/askanswerapi/v1/getQuestionList/";
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        String boardAppededId = gradeId + "";
        String user_id = QuavodorApplication.getInstance().getNewProfileData().getUserId() + "";
        Map<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("userDetailFlag", "1");
        requestParamMap.put("gradeId", boardAppededId);
        requestParamMap.put("subjectId", sbjectId);
        requestParamMap.put("chapterId", chapterId);
        requestParamMap.put("popularQuestionList", "1");
        requestParamMap.put("userId", user_id);
        requestParamMap.put("offset", "" + offset);
        requestParamMap.put("limit", limit + "");
        postData(urlName, null, requestParamMap, tag);

    }

    /**
     * GET for videos using the fixed video_type, top_video and is_active filters, narrowed to the
     * profile's curriculum (board) id and grade id in the query string.
     */
    public void fetchPopularVideosFromNw(String tag) {
        int curriculumId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        String requestURl = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=fat_video&filters[video_type]=2&filters[top_video]=1&filters[is_active]=1&filters[curriculum_id]=" + curriculumId + "&filters[grade_id]=" + gradeId;
        getData(requestURl, null, tag);

    }

    /**
     * Posts a rating for a message marked as a question (isQuestion is 1). userLiked is sent
     * verbatim as the rating, and the tag is fixed rather than supplied by the caller.
     */
    public void getLikedUnlikedApiResponse(int userLiked, String messageCode) {
        Map<String, String> requestParamMap = new HashMap<String, String>();
        requestParamMap.put("userId", Utils.getUserId());
        requestParamMap.put("messageId", messageCode);
        requestParamMap.put("rating", userLiked + "");
        requestParamMap.put("isQuestion", "1");
        postData(CommonConstants.MN_ASK_LIKE, null, requestParamMap, "thumbs_up_req_tag");
    }

    /**
     * Requests upcoming classes for a course and subject over a window given in seconds. The start
     * is floored to local midnight of the given day, while the end is the exact moment 30 days
     * later and is not floored.
     */
    public void fetchUpcomingClassesData(String courseId, long time, String subjectId, String tag) {
        // time is in epoch millis; for example, if time is 15:30 on day D, endTime is 15:30 on day
        // D+30, divided by 1000 into seconds.
        long endTime = (time + DashboardManager.TIME_30_DAYS_IN_MILLIS) / 1000;
        // Calendar.getInstance uses the device's default time zone, so the midnight cut below is
        // local; for the example above, startTime is 00:00 on day D, in seconds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startTime = c.getTimeInMillis() / 1000;
        // courseId is appended directly to the base constant, so that constant must already end
        // with the course filter it completes.
        String requestURl = DashboardConstants.UPCOMING_CLASSES_URL + courseId + "&filter[end_time]="+endTime+"&filter[start_time]="
                +startTime+"&filter[subject_id]="+subjectId;
        getData(requestURl, null, tag);
    }

    public void getCurrentTimeFromServer(String tag) {
        String requestURl = CommonConstants.MN_DOMAIN_NAME + "/corephp/uf/get_server_time";
        getData(requestURl, null, tag);
    }

    public void fetchChaptersData(String tag, String chapterId) {
        String requestURl = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/chapters?filters[id]=" + chapterId;
        // Asks only for the id and fullImgUrl of the chapter matching chapterId, which keeps the
        // response small.
        getData(requestURl + "&projection=id,fullImgUrl", null, tag);
    }

    /**
     * Fetches attendance for a course and subject between i and endTime. Both bounds go into the
     * URL unchanged, with no conversion to seconds as fetchUpcomingClassesData does, so the caller
     * supplies them in the server's unit.
     */
    public void fetchAttendaenceDetails(String courseId, String subjectId, long i, long endTime, String tag) {
        String requestURl = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/student_maps?projection=attendance&filter[course_id]="
                + courseId + "&filter[subject_id]=" + subjectId + "&filter[start_time]=" + i + "&filter[end_time]=" + endTime;
        getData(requestURl, null, tag);
    }

    /**
     * Replaces the whole upcoming-class table with the given list: the table is cleared first,
     * then each item is created or updated inside one DAO batch.
     */
    public void persistUpcomingClasses(final List<UpcomingClassData> upcomingClassDataList) {
        // Clearing happens outside the batch, so if the batch throws, the outer catch only logs it
        // and the table is left empty rather than holding the old rows.
        getHelper().clearUpcomingClassTable();

        try {
            // callBatchTasks lets ORMLite run all the inserts as one batch instead of committing
            // each row separately.
            QuavodorApplication.getInstance().getHelper().getUpcomingClassDao().callBatchTasks(new Callable<UpcomingClassData>() {
                @Override
                public UpcomingClassData call() throws Exception {
                    for (UpcomingClassData clasData : upcomingClassDataList) {
                        // Each row has its own catch, so a bad item is logged and skipped while
                        // the rest are still saved.
                        try {
                            QuavodorApplication.getInstance().getHelper().getUpcomingClassDao().createOrUpdate(clasData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The Callable's value is unused, so null is returned.
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload for a single changed class: it calls update rather than createOrUpdate and does not
     * clear the table. It only changes a row whose id already exists; an unknown id updates no
     * rows.
     */
    public void persistUpcomingClasses(final UpcomingClassData upcomingClassData) {
        MLog.d("data", "data updated");

        try {
            QuavodorApplication.getInstance().getHelper().getUpcomingClassDao().callBatchTasks(new Callable<UpcomingClassData>() {
                @Override
                public UpcomingClassData call() throws Exception {
                    try {
                        QuavodorApplication.getInstance().getHelper().getUpcomingClassDao().update(upcomingClassData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 30*24*60*60 is computed as an int (2,592,000), and the 1000l multiplier makes the product a
     * long, 2,592,000,000, which would not fit in an int.
     */
    private static final long TIME_30_DAYS_IN_MILLIS = 30 * 24 * 60 * 60 * 1000l;

    /**
     * Returns the first cached professor row whose teacherId matches, or null when none exists or
     * the query fails.
     */
    public ProfessorData getProfessorData(int teacherId) {
        List<ProfessorData> data;
        try {
            QueryBuilder queryBuilder = QuavodorApplication.getInstance().getHelper().getProfessordataDao().queryBuilder();
            queryBuilder.where().eq("teacherId", teacherId);
            data = queryBuilder.query();
            if (data != null && data.size() > 0) {
                return data.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every cached upcoming class, unfiltered; an empty table yields null rather than an
     * empty list, so callers must check for null.
     */
    public List<UpcomingClassData> getUpcomingClasses() {
        List<UpcomingClassData> data;
        try {
            data = QuavodorApplication.getInstance().getHelper().getUpcomingClassDao().queryBuilder().query();
            if (data != null && data.size() > 0) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the upcoming classes for one subject in the current course, earliest startTime
     * first, or null when none match.
     */
    public List<UpcomingClassData> getUpcomingClasses(int subjectId) {
        List<UpcomingClassData> data;
        // The application's course id string is turned into an int by parseInt, with 0 passed as
        // its second argument, and rows are filtered on that value.
        int courseId = com.quavodor.school.application.utilities.Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0);

        try {
            QueryBuilder queryBuilder = QuavodorApplication.getInstance().getHelper().getUpcomingClassDao().queryBuilder();
            queryBuilder.where().eq("subjectId", subjectId).and().eq("courseId", courseId);
            // true makes the order ascending, so the next class comes first.
            queryBuilder.orderBy("startTime", true);
            data = queryBuilder.query();
            if (data != null && data.size() > 0) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same replace-all pattern as persistUpcomingClasses, for attendance rows: clear the table,
     * then createOrUpdate each item in one batch, skipping items that throw.
     */
    public void persistAttendanceData(final List<AttendanceData> attendanceData) {
        getHelper().clearAttendanceInfo();
        MLog.d("data", "data updated");

        try {
            QuavodorApplication.getInstance().getHelper().getAttendanceData().callBatchTasks(new Callable<AttendanceData>() {
                @Override
                public AttendanceData call() throws Exception {
                    for (AttendanceData clasData : attendanceData) {
                        try {
                            QuavodorApplication.getInstance().getHelper().getAttendanceData().createOrUpdate(clasData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first attendance row for the subject in the current course, or null; only one
     * row is returned even if several match.
     */
    public AttendanceData getUserAttendance(int subjectId) {
        List<AttendanceData> data;
        int courseId = com.quavodor.school.application.utilities.Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0);
        try {
            QueryBuilder queryBuilder = QuavodorApplication.getInstance().getHelper().getAttendanceData().queryBuilder();
            queryBuilder.where().eq("subjectId", subjectId).and().eq("courseId", courseId);
            data = queryBuilder.query();
            if (data != null && data.size() > 0) {
                return data.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    public void getBatchStudentMap(String tag) {
        String requestURl = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/batch_student_maps";
        getData(requestURl, null, tag);
    }

    /**
     * Adds the course_id filter only when courseId is non-empty; null or an empty string falls
     * back to the same unfiltered URL as the one-argument overload.
     */
    public void getBatchStudentMap(String tag, String courseId) {
        String requestURl;
        if (!TextUtils.isEmpty(courseId))
            requestURl = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/batch_student_maps?filter[course_id]=" + courseId;
        else
            requestURl = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/batch_student_maps";
        getData(requestURl, null, tag);
    }

    /**
     * Requests the batch matching batchId, with its batch_schedules projected into the response.
     */
    public void getBatchInfo(String tag, String batchId) {
        String requestURl = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/batches?projection=batch_schedules&filter[batch_id]=" + batchId;
        getData(requestURl, null, tag);
    }

    /**
     * Replaces the cached batch info the same way: clear the table, then batch createOrUpdate each
     * item, logging per-item failures.
     */
    public void persistBatchInfo(final List<BatchData> batchData) {
        getHelper().clearBatchInfo();
        MLog.d("data", "data updated");

        try {
            QuavodorApplication.getInstance().getHelper().getbatchInfoDao().callBatchTasks(new Callable<BatchData>() {
                @Override
                public BatchData call() throws Exception {
                    for (BatchData clasData : batchData) {
                        try {
                            QuavodorApplication.getInstance().getHelper().getbatchInfoDao().createOrUpdate(clasData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other readers, returns the query result as is, so no match gives an empty list;
     * null comes only from a SQLException.
     */
    public List<BatchData> geBatchInfo(int subjectId) {
        List<BatchData> data;
        int courseId = com.quavodor.school.application.utilities.Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0);

        try {
            QueryBuilder queryBuilder = QuavodorApplication.getInstance().getHelper().getbatchInfoDao().queryBuilder();
            queryBuilder.where().eq("subjectId", subjectId).and().eq("courseId", courseId);
            data = queryBuilder.query();
            return data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the live-class course map table: clear it first, then batch createOrUpdate each
     * entry, skipping entries that throw.
     */
    public void persistLiveCourseMapInfo(final List<LiveClassCourseMap> liveClassCourseMaps) {
        getHelper().clearLiveClassCourseMap();
        MLog.d("data", "data updated");

        try {
            QuavodorApplication.getInstance().getHelper().getLiveClassMap().callBatchTasks(new Callable<LiveClassCourseMap>() {
                @Override
                public LiveClassCourseMap call() throws Exception {
                    for (LiveClassCourseMap clasData : liveClassCourseMaps) {
                        try {
                            QuavodorApplication.getInstance().getHelper().getLiveClassMap().createOrUpdate(clasData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True when at least one live-class course map row exists for the subject in the current
     * course; a query error also yields false.
     */
    public boolean isLivePaid(int subjectId) {
        List<LiveClassCourseMap> data;
        int courseId = com.quavodor.school.application.utilities.Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0);
        try {
            QueryBuilder queryBuilder = QuavodorApplication.getInstance().getHelper().getLiveClassMap().queryBuilder();
            queryBuilder.where().eq("subjectId", subjectId).and().eq("courseId", courseId);
            data = queryBuilder.query();
            if (data != null && data.size() > 0) {
                return true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds the last callback passed to getPromotionalBanner; delivery itself uses the method
     * parameter, which shadows this field inside the lambdas.
     */
    PromotionalBannerCallback promotionalBannerCallback;
    /**
     * Receives the parsed banners on the UI thread; the list passed in is never null but may be
     * empty.
     */
    public interface PromotionalBannerCallback{
        void onPromotionalBannerDataInitialize(ArrayList<PromotionalData> list);
    }

    /**
     * Parses banner data from the marketing_banner_json remote-config value on a background thread
     * and hands the result to the callback on the UI thread.
     */
    public void getPromotionalBanner(PromotionalBannerCallback promotionalBannerCallback){

        this.promotionalBannerCallback = promotionalBannerCallback;

        QuavodorApplication.getInstance().runInBackground(() -> {

            ArrayList<PromotionalData> list = new ArrayList<>();

            try {
                // Any parse error, including a value that is not a JSON object, lands in the catch
                // and gives an empty list.
                JSONObject jsonObject = new JSONObject(FirebaseRemoteConfig.getInstance().getString("marketing_banner_json"));
                // Without a banners array the list stays empty and no sort happens.
                if(jsonObject.has("banners")){
                    JSONArray jsonArray = jsonObject.getJSONArray("banners");
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        PromotionalData data = new PromotionalData();

                        // Each key is optional; a missing key leaves that PromotionalData field
                        // unset.
                        if(object.has("index")){
                            data.setIndex(object.getInt("index"));
                        }
                        if(object.has("img")){
                            data.setImg(object.getString("img"));
                        }
                        if(object.has("url")){
                            data.setUrl(object.getString("url"));
                        }
                        if(object.has("campaign_name")){
                            // Spaces become underscores; for example, "back to school" becomes
                            // "back_to_school".
                            data.setCampaign_name(object.getString("campaign_name").replaceAll(" ", "_"));
                        }
                        list.add(data);
                    }

                    // Sorts in ascending order of index; for example, banners with index 3, 1, 2
                    // end up ordered 1, 2, 3.
                    Collections.sort(list, (o1, o2) -> o1.getIndex() - o2.getIndex());
                }
            }catch (Exception e){
                // Banners parsed before the failure are dropped as well, because the list is
                // replaced rather than kept.
                list = new ArrayList<>();
            }

            // list is reassigned in the catch, so it is not effectively final; this copy lets the
            // UI-thread lambda capture it.
            ArrayList<PromotionalData> finalList = list;
            QuavodorApplication.getInstance().runOnUiThread(() -> {
                // promotionalBannerCallback here is the method parameter, so each call notifies
                // its own callback even if a later call has since replaced the field.
                promotionalBannerCallback.onPromotionalBannerDataInitialize(finalList);
            });
        });
    }

}
