/*
 * Builds the HTTP requests for test planners and hands each one to the inherited getData or
 * postData. The calls cover fetching planner config, creating and updating planners with chosen
 * chapters, linking diagnosis, practice and mock tests, progress and listing queries, and
 * video-view tracking. User, curriculum (taken from the board id), grade and school are read from
 * the application's profile at call time, along with the course id, so a profile must already be
 * loaded. It also keeps planner notification records in a local ORMLite table and reads, writes
 * and deletes them by the plannerId column.
 */
package com.quavodor.school.modules.test_planner.model.manager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.test_planner.model.data.PlannerNotificationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPlannerManager extends Manager {

    public TestPlannerManager() {
    }

    /**
     * The parser and listener go to Manager, whose getData and postData are used by every request
     * method below.
     */
    public TestPlannerManager(ApiParser parser,
            OnAPIResponseListener responseListener) {
        super(parser, responseListener);
    }

    public void getPlannerConfig(String apiKey){
        String url = CommonConstants.API_PLANNER_CONFIG;
        getData(url, null, apiKey);
    }

    /**
     * Sends the same body as createTestPlan, posted to this planner's own path instead of the
     * collection.
     */
    public void updateTestPlaner(String apiKey, int subjectId, int testTypeId, String scheduleDate,
            HashMap<Integer, ArrayList<Integer>> selectedChapters, int isActive, int plannerId){
        // plannerId goes only into the path, not the body, so the server identifies the planner
        // from the URL.
        String url = CommonConstants.API_PLANNER + "/" + plannerId;
        Map<String, String> postParams = new HashMap<String, String>();
        // profileData is dereferenced below without a null check, so a missing profile throws
        // before any request is sent.
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        postParams.put("courseId", QuavodorApplication.getInstance().getCourseId());
        postParams.put("subjectId", subjectId +"");
        postParams.put("testTypeId", testTypeId + "");
        postParams.put("scheduleDate",scheduleDate);
        postParams.put("userId", profileData.getUserId()+"");
        // The server field curriculumId is filled from the profile's board id.
        postParams.put("curriculumId", profileData.getBoardId()+"");
        postParams.put("gradeId", profileData.getGradeId()+"");
        postParams.put("schoolId", profileData.getSchoolId() + "");
        postParams.put("isActive", isActive + "");
        // Each selected chapter list is flattened into indexed form keys, one key per chapter. For
        // example, {5: [12, 14]} becomes textBookChapterId[5][0]=12 and
        // textBookChapterId[5][1]=14. An empty list adds no keys. Every map key is distinct, so
        // HashMap iteration order cannot make keys collide.
        for (Map.Entry<Integer, ArrayList<Integer>> entry : selectedChapters.entrySet()) {
            Integer chapterKey = entry.getKey();
            ArrayList<Integer> arrayList = entry.getValue();
            for (int i = 0; i < arrayList.size(); i++) {
                postParams.put("textBookChapterId[" + chapterKey + "][" + i + "]" ,arrayList.get(i) + "");
            }
        }
        postData(url, null, postParams, apiKey);
    }

    public void createTestPlan(String apiKey, int subjectId, int testTypeId, String scheduleDate,
            HashMap<Integer, ArrayList<Integer>> selectedChapters, int isActive){
        // The body is built the same way as in updateTestPlaner, so a change to one body should be
        // made in the other too.
        String url =  CommonConstants.API_PLANNER;
        Map<String, String> postParams = new HashMap<String, String>();
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        postParams.put("courseId", QuavodorApplication.getInstance().getCourseId());
        postParams.put("subjectId", subjectId +"");
        postParams.put("testTypeId", testTypeId + "");
        postParams.put("scheduleDate",scheduleDate);
        postParams.put("userId", profileData.getUserId()+"");
        postParams.put("curriculumId", profileData.getBoardId()+"");
        postParams.put("gradeId", profileData.getGradeId()+"");
        postParams.put("schoolId", profileData.getSchoolId() + "");
        postParams.put("isActive", isActive + "");
        for (Map.Entry<Integer, ArrayList<Integer>> entry : selectedChapters.entrySet()) {
            Integer chapterKey = entry.getKey();
            ArrayList<Integer> arrayList = entry.getValue();
            for (int i = 0; i < arrayList.size(); i++) {
                postParams.put("textBookChapterId[" + chapterKey + "][" + i + "]" ,arrayList.get(i) + "");
            }
        }
        postData(url, null, postParams, apiKey);
    }
    
    /**
     * plannerId is a String here, unlike the int in getPlannerDetails, and is placed into the path
     * as given.
     */
    public void saveDiagnosisTest(String apiKey, String plannerId, int dTestId) {
        String url = CommonConstants.API_PLANNER + "/" + plannerId + "/dtest";

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("dTestId", dTestId + "");

        postData(url, null, postParams, apiKey);
    }
    

    /**
     * chapterId is sent as a string body field, while the planner is identified by the path.
     */
    public void mapPlannerPracticeTest(String apiKey, String plannerId, int tgTestStcMapId, String chapterId){
        String url = CommonConstants.API_PLANNER + "/" + plannerId + "/ptest";

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("tgTestStcMapId", tgTestStcMapId + "");
        postParams.put("chapterId", chapterId);

        postData(url, null, postParams, apiKey);
    }

    public void mapPlannerMockTest(String apiKey, String plannerId,int tgTestStcMapId, int testId) {
        // The mock test id is part of the path, and only the mapping id goes in the body.
        String url = CommonConstants.API_PLANNER + "/" + plannerId + "/test/" +testId;

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("tgTestStcMapId", tgTestStcMapId + "");

        postData(url, null, postParams, apiKey);
    }

    public void getPlannerProgressReportDetail(String apiKey,String plannerId){
        String url = "";
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int userId = profileData.getUserId();
        int gradeId = profileData.getGradeId();
        int boardId = profileData.getBoardId();
        String courseId = QuavodorApplication.getInstance().getCourseId();

        // Values are appended raw with no encoding. For planner 7, user 3, board 2, grade 9 and
        // course c, the result is
        // .../7/progress?filters[userId]=3&filters[curriculumId]=2&filters[gradeId]=9&filters[courseId]=c.
        url = CommonConstants.API_PLANNER + "/" + plannerId + "/progress"
                + "?filters[userId]=" + userId
                + "&filters[curriculumId]=" + boardId
                + "&filters[gradeId]=" + gradeId
                + "&filters[courseId]=" + courseId;

        getData(url, null, apiKey);
    }

    public void getPlannerPlannerListing(String apiKey, String startDate, String endDate) {
        String url = "";
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int userId = profileData.getUserId();
        int gradeId = profileData.getGradeId();
        int boardId = profileData.getBoardId();
        String courseId = QuavodorApplication.getInstance().getCourseId();

        // startDate and endDate are inserted exactly as passed, so callers must supply them in the
        // format the server filters on.
        url = CommonConstants.API_PLANNER + "?filters[userId]=" + userId
                + "&filters[curriculumId]=" + boardId
                + "&filters[gradeId]=" + gradeId
                + "&filters[courseId]=" + courseId
                + "&filters[startDate]=" + startDate
                + "&filters[endDate]=" + endDate;
        getData(url, null, apiKey);
    }

    public void getPlannerDetails(String apiKey, int plannerId){
        String url = CommonConstants.API_PLANNER + "/" + plannerId;
        getData(url, null, apiKey);
    }
    
    /*********TRACKING API *********/
    public void getVideos(String apiKey, String startDate,String endDate, int subjectId){
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int userId = profileData.getUserId();
        int curriculumId = profileData.getBoardId();
        int gradeId = profileData.getGradeId();
        // This call targets the tracking API on MN_DOMAIN_NAME rather than the planner endpoint.
        // It asks for per-user activity of type VIEW_VIDEO for one subject within the date range.
        StringBuilder url =  new StringBuilder(CommonConstants.MN_DOMAIN_NAME + "/trackingapi/v1/activity?otype=userwise&filters[userId]="+ userId) .
                append("&filters[otype]=VIEW_VIDEO&filters[curriculumId]=" + curriculumId ) .
                append( "&filters[gradeId]=" + gradeId)                
                .append("&filters[subjectId]="+ subjectId)
                .append("&filters[startDate]=" + startDate + "&filters[endDate]=" + endDate);
        getData(url.toString(), null, apiKey);
    }

    /*******NOTIFICATION***********/

    public void persistPlannerNotificationData(PlannerNotificationData plannerNotificationData){
        try {
            // createOrUpdate inserts the row, or updates it when a row with the same ORMLite id
            // already exists.
            Dao<PlannerNotificationData, Integer> planDoupTime = getHelper().getPlannerNotificationDao();
            planDoupTime.createOrUpdate(plannerNotificationData);
            List<PlannerNotificationData> listObj = planDoupTime.queryForAll();

            MLog.d("sdsd", "Sdsds");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updatePlannerNotificationData(PlannerNotificationData plannerNotificationData){
        try{
            // Only writes when a row with this plannerId is already stored and that stored
            // plannerId is positive. Otherwise the call does nothing, so new records must go
            // through persistPlannerNotificationData.
            PlannerNotificationData object = getPlannerById(plannerNotificationData.getPlannerId());
            if(object != null){
                if(object.getPlannerId() > 0) {
                    Dao<PlannerNotificationData, Integer> planDoupTime = getHelper().getPlannerNotificationDao();
                    // The existence check matches on the plannerId column, but createOrUpdate
                    // matches on the object's id field, so the stored row is replaced only if
                    // those ids agree.
                    planDoupTime.createOrUpdate(plannerNotificationData);
                    List<PlannerNotificationData> listObj = planDoupTime.queryForAll();

                    MLog.d("sdsd", "Sdsds");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the first stored row whose plannerId matches. If several rows share the plannerId,
     * only one is returned.
     */
    public PlannerNotificationData getPlannerById(int plannerId){
        try{
            Dao<PlannerNotificationData, Integer> planDoupTime = getHelper().getPlannerNotificationDao();
            QueryBuilder<PlannerNotificationData, Integer> qb = planDoupTime.queryBuilder();
            Where<PlannerNotificationData,Integer> where = qb.where();
            where.eq("plannerId",plannerId);
            PreparedQuery<PlannerNotificationData> preparedQuery = qb.prepare();
            List<PlannerNotificationData> listObj = planDoupTime.query(preparedQuery);
            // With no match, or when the query throws, the method returns null, so callers must
            // null-check the result.
            if(listObj!=null && !listObj.isEmpty()){
                return listObj.get(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Removes every stored row with this plannerId. When there are none, the call does nothing,
     * and errors are printed and swallowed.
     */
    public void deleteTpNotification(int plannerId){
        try{
            Dao<PlannerNotificationData, Integer> notificationDao = getHelper().getPlannerNotificationDao();
            DeleteBuilder<PlannerNotificationData, Integer> deleteQuery = notificationDao.deleteBuilder();
            deleteQuery.where().eq("plannerId",plannerId);
            deleteQuery.delete();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
