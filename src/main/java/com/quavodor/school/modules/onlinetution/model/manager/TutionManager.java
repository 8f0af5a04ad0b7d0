/*
 * Builds request URLs for class, test and chapter endpoints and passes each to the inherited
 * getData with the caller's handler tag. The other methods read and write the local ORMLite tables
 * for sessions, test details, slo details and live class notifications through the database
 * helper. Sessions count as past or upcoming by comparing their finish time with the time from
 * SharedPrefUtils, and the application's paid flag decides which past sessions are listed. Writes
 * use createOrUpdate, so storing a record again updates it in place. Database failures are caught
 * and printed rather than thrown, so callers get an empty or null result, zero, or nothing.
 */
package com.quavodor.school.modules.onlinetution.model.manager;

import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassNotificationData;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsDataOnlineTution;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class TutionManager extends Manager {

    public TutionManager() {
    }

    public TutionManager(ApiParser parser, OnAPIResponseListener apiListener) {
        super(parser, apiListener);
    }

    /**
     * Ends with the filter's equals sign, so the course id is appended directly;
     * getSessionDetailsBySessionid then adds the subject filter after it.
     */
    public static final String API_DATA_BY_COURSE_ID =  CommonConstants.MN_DOMAIN_NAME+"/etutorapi/v1/classes?projection=details&filter[course_id]=";
    
    /**
     * Shared by both stats requests: the test id follows the equals sign, and the user id and
     * stats flag are added after it.
     */
    public static final String API_DATA_BY_TEST_ID = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests/?filters[test_id]=";
    
    /**
     * Requests the classes of a course filtered by subject: courseId 12 and subjectId 3 give the
     * base URL followed by 12&filter[subject_id]=3. The null second argument goes to getData
     * unchanged.
     */
    public void getSessionDetailsBySessionid(String syncHandlerTag, int courseId, int subjectId){
        
        getData(API_DATA_BY_COURSE_ID + courseId + "&filter[subject_id]=" + subjectId, null, syncHandlerTag);
        
    }
    
    /**
     * Puts the session id in the path and still scopes the request to the course through the
     * filter parameter.
     */
    public void getSessionDetailBySessionId(String handlerTag, int sessionId, int courseId) {
        getData(CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/" + sessionId + "?projection=details&filter[course_id]=" + courseId, 
                null, handlerTag);
    }
    
    /**
     * The caller supplies the user id here, while getTestStatsData reads it from the stored
     * profile.
     */
    public void getTestStats(String handlerTag, String testStc, int userId) {
        getData(API_DATA_BY_TEST_ID + testStc + "&userid=" + userId + "&stats=true"
                , null, handlerTag);
    }
    
    /**
     * testStcIds is inserted into the URL as given, with no joining or encoding done here.
     */
    public void getTestList(String handlerTag, String testStcIds) {
        getData(CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?filters[testStcMapId]=" + testStcIds
                , null, handlerTag);
    }
    /**
     * Runs all createOrUpdate calls inside one ORMLite batch, which turns off auto-commit while
     * the loop runs. An exception on any item ends the loop, leaves the later items unsaved and is
     * only printed.
     */
    public void persistTestData(List<TestDetailData> testDetailsList) {

        try {
            QuavodorApplication.getInstance().getHelper().getTestDetailsDao().callBatchTasks(new Callable<TestDetailData>() {
                @Override
                public TestDetailData call() throws Exception {

                    for (TestDetailData items : testDetailsList) {
                        QuavodorApplication.getInstance().getHelper().getTestDetailsDao().createOrUpdate(items);
                    }

                    // The batch result is not used by the caller, so null is returned.
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
   
    /**
     * Same batch pattern as persistTestData, applied to slo details; rows whose id is already
     * stored are updated, the rest inserted.
     */
    public void persistSloDetailsData(final List<SloDetailsDataOnlineTution> sloDetailslist) {

        try {
            QuavodorApplication.getInstance().getHelper().getSloDetailsOnlineTutionDao().callBatchTasks(new Callable<SloDetailsDataOnlineTution>() {
                @Override
                public SloDetailsDataOnlineTution call() throws Exception {

                    for (SloDetailsDataOnlineTution items : sloDetailslist) {
                        QuavodorApplication.getInstance().getHelper().getSloDetailsOnlineTutionDao().createOrUpdate(items);
                    }

                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns sessions whose finish time is earlier than the stored current time; subjectId 0
     * means no subject filter. When the paid flag is 0, free sessions come first, oldest first,
     * followed by paid sessions, newest first. Otherwise all past sessions come back newest first.
     * A database error returns whatever was added before it, possibly an empty list.
     */
    public ArrayList<SessionData> getPastClasses(int subjectId) {
        ArrayList<SessionData> testDetailsList = new ArrayList<SessionData>();

        // Read once so every query in this call compares against the same instant.
        long currentMilis = SharedPrefUtils.getCurrentTime();
        try {

            if (QuavodorApplication.getInstance().getIsSessionPaid() == 0) {
                if (subjectId == 0) {
                    // getting free classes
                    testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", true).where().
                            eq("isFreeClass", true).and().lt("sessionFinishTimeInMilies", currentMilis).query());
                    // getting paid classes 
                    testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", false).where().
                            eq("isFreeClass", false).and().lt("sessionFinishTimeInMilies", currentMilis).query());
                } else {
                    // getting free classes
                    testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", true).where().
                            eq("isFreeClass", true).and().lt("sessionFinishTimeInMilies", currentMilis).and().eq("subSujectId", subjectId).query());
                    // getting paid classes 
                    testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", false).where().
                            eq("isFreeClass", false).and().lt("sessionFinishTimeInMilies", currentMilis).and().eq("subSujectId", subjectId).query());
                }
            } else {
                if (subjectId == 0) {
                    // if customer is paid then get all past sessions, latest first
                    testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", false).where().
                            lt("sessionFinishTimeInMilies", currentMilis).query());
                } else {
                    // if customer is paid then get subject wise past sessions, latest first
                    testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", false).where().
                            lt("sessionFinishTimeInMilies", currentMilis).and().eq("subSujectId", subjectId).query());
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return testDetailsList;
    }

    /**
     * Returns null, not an empty list, when the query fails, so callers must check for null.
     */
    public List<TestDetailData> getTestForSessionId(int classId) {
        List<TestDetailData> sloDetailsList = null;
        try {
            sloDetailsList = getHelper().getTestDetailsDao().queryBuilder().where().eq("classId", classId).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sloDetailsList;
    }

    /**
     * Narrows the lookup to one test of the class; an empty list means nothing stored, null means
     * the query failed.
     */
    public List<TestDetailData> getTestForSessionId(int classId, int testId) {
        List<TestDetailData> sloDetailsList = null;
        try {
            sloDetailsList = getHelper().getTestDetailsDao().queryBuilder().where().eq("classId", classId).and().eq("testId", testId).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sloDetailsList;
    }

    /**
     * Uses ge where getPastClasses uses lt, so the two sets never overlap: a session finishing
     * exactly at the current time counts as upcoming.
     */
    public ArrayList<SessionData> getUpComingClasses(int subjectId) {
        ArrayList<SessionData> testDetailsList = new ArrayList<SessionData>();
        long currentMilis = SharedPrefUtils.getCurrentTime();
        try {
            if (subjectId == 0) {
                // getting upcoming classes in ascending order of finish time
                testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", true).where().
                        ge("sessionFinishTimeInMilies", currentMilis).query());
            } else {
                // getting upcoming classes of the subject in ascending order of finish time
                testDetailsList.addAll(getHelper().getSessionDao().queryBuilder().orderBy("sessionFinishTimeInMilies", true).where().
                        ge("sessionFinishTimeInMilies", currentMilis).and().eq("subSujectId", subjectId).query());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return testDetailsList;

    }

    /**
     * Builds the subject menu from the distinct positive subject ids in the session table. With
     * two or more subjects an extra first entry carries the passed subjectData's name and id 0,
     * which the class queries treat as no filter; ids 5 and 8 give three entries, a single id
     * gives one. Names come from CommonUtils.getAvailableSubjects and are null for ids missing
     * there.
     */
    public List<SubjectData> getsubMenuSubjectList(SubjectData subjectData) {
        List responseList = new ArrayList();
        SubjectData subData;
        HashMap<Integer, String> availableSubjects = CommonUtils.getAvailableSubjects();
        List<SessionData> testDetailsList = null;
        SessionData sessionDetail;
        try {
            // groupBy yields one session row per subject id, so each subject appears once in the
            // menu.
            testDetailsList = getHelper().getSessionDao().queryBuilder().groupBy("subSujectId").where().gt("subSujectId", 0).query();
            if (testDetailsList != null && testDetailsList.size() > 0) {
                if (testDetailsList.size() > 1) {
                    subData = new SubjectData();
                    subData.setName(subjectData.getName());
                    subData.setSubjectId(0);

                    responseList.add(subData);
                }
                for (int i = 0; i < testDetailsList.size(); i++) {
                    sessionDetail = testDetailsList.get(i);
                    subData = new SubjectData();
                    subData.setName(availableSubjects.get(sessionDetail.getSubSujectId()));
                    subData.setSubjectId(sessionDetail.getSubSujectId());
                    responseList.add(subData);
                }
            } else {
                // Reached when no session has a positive subject id, and it uses the first stored
                // session's subject. An empty table adds no entry.
                testDetailsList = getHelper().getSessionDao().queryForAll();
                if (testDetailsList != null && !testDetailsList.isEmpty()) {
                    sessionDetail = testDetailsList.get(0);
                    subData = new SubjectData();
                    subData.setName(availableSubjects.get(sessionDetail.getSubSujectId()));
                    subData.setSubjectId(sessionDetail.getSubSujectId());
                    responseList.add(subData);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return responseList;

    }

    /**
     * Returns null rather than an empty list when the query fails.
     */
    public List<SessionData> getsessionList() {
        List<SessionData> responseList = null;

        try {
            responseList = getHelper().getSessionDao().queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return responseList;
    }
    
    

    /**
     * Writes sessions on one thread connection under an unnamed savepoint, committing it in
     * finally. Rows already written therefore stay saved even when a later item throws and ends
     * the loop.
     */
    public void persistSessionData(final List<SessionData> sessionsList) {
        DatabaseConnection conn = null;
        Savepoint savePoint = null;
            try {
                conn = QuavodorApplication.getInstance().getHelper().getSessionDao().startThreadConnection();
                savePoint = conn.setSavePoint(null);
              
                for (SessionData items : sessionsList) {
                    QuavodorApplication.getInstance().getHelper().getSessionDao().createOrUpdate(items);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // Checked because savePoint stays null when the connection or savepoint could
                    // not be created.
                    if (savePoint != null) {
                        conn.commit(savePoint);
                    }
                    // Releases the thread connection taken above, after the commit has run.
                    QuavodorApplication.getInstance().getHelper().getSessionDao().endThreadConnection(conn);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
       
    }

    
    /**
     * The chapter id is appended after the equals sign; getChapterImageUrl then limits the
     * projection to id and fullImgUrl.
     */
    public static final String CHAPTER_DATA_BY_CHAPTER_ID = CommonConstants.MN_DOMAIN_NAME+"/contentapi/v1/chapters?filters[id]=";
    
    public void getChapterImageUrl(String handlerTag, String chapterId) {

        getData(CHAPTER_DATA_BY_CHAPTER_ID + chapterId + "&projection=id,fullImgUrl", null, handlerTag);
    }

    /**
     * Copies each item's imageUrl onto every stored session with the same chapterId, one UPDATE
     * per item. If two items share a chapter, the later one's URL remains. An error stops the
     * loop, leaving later chapters unchanged.
     */
    public void updateSessionListData(List<SessionData> sessionsList) {
        try {
            for (SessionData items : sessionsList) {
                UpdateBuilder<SessionData, Integer> updateBuilder = getHelper().getSessionDao().updateBuilder();
                updateBuilder.where().eq("chapterId", items.getChapterId());
                updateBuilder.updateColumnValue("imageUrl", items.getImageUrl());
                updateBuilder.update();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request as getTestStats, but the user id comes from the profile held by the
     * application.
     */
    public void getTestStatsData(String handlerTag, String testId) {

        int user_id = QuavodorApplication.getInstance().getNewProfileData().getUserId();
        getData(API_DATA_BY_TEST_ID + testId + "&userid=" + user_id + "&stats=true", null, handlerTag);
    }

    /**
     * Collects the slo ids stored for one chapter and class and joins them with commas: ids 4, 7
     * and 9 give "4,7,9". No matches or a failed query give an empty string.
     */
    public String getSloDetailsOnlineTution(int chapteId, int classId) {
         String sloIds = "";
         ArrayList sloIdList = new ArrayList();
         List<SloDetailsDataOnlineTution> sloDetailsList = null;
         try {
             sloDetailsList = getHelper().getSloDetailsOnlineTutionDao().queryBuilder().where().eq("chapterId", chapteId).and().eq("classId", classId).query();
             
             if(sloDetailsList != null && sloDetailsList.size() > 0){
                 for(SloDetailsDataOnlineTution items : sloDetailsList){
                     // Converted to text so TextUtils.join receives string elements.
                     sloIdList.add(items.getSloId() + "");
                 }
             }             
             
         }catch(SQLException ex){
             ex.printStackTrace();
         }
         
         if(!sloIdList.isEmpty()){
             sloIds = TextUtils.join(",", sloIdList);
         }
         return sloIds;
    }

    /**
     * Returns the chapter's sessions with classId's own rows first, followed by the chapter's
     * other sessions. Two separate queries keep that order without any sorting. Returns null if
     * either query fails.
     */
    public List<SessionData> getChapterMoreSessions(int chapterId, int classId) {
        List<SessionData> listOfSessions;
        try{
            List<SessionData> fsn = getHelper().getSessionDao().queryBuilder().where().eq("chapterId", chapterId).and().ne("classId", classId).query();
            List<SessionData> fss = getHelper().getSessionDao().queryBuilder().where().eq("chapterId", chapterId).and().eq("classId", classId).query();
            fss.addAll(fsn);
            listOfSessions = fss;
        }catch(Exception e){
            e.printStackTrace();
            listOfSessions = null;
        }
        return listOfSessions;
    }

    /**
     * Returns the first session with that class id, or null when none is stored or the query
     * fails.
     */
    public SessionData getSessionById(int classId) {
        SessionData item = null;
        try {
            List<SessionData> mnReviseDataList = getHelper().getSessionDao().queryBuilder().where().eq("classId", classId).query();
            if (mnReviseDataList != null && !mnReviseDataList.isEmpty()) {
                item = mnReviseDataList.get(0);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return item;
    }

    /**
     * Inserts or updates one session by its id; a failure is only printed and the session stays
     * unsaved.
     */
    public void persistLiveClassData(SessionData class_data) {
        try {
            getHelper().getSessionDao().createOrUpdate(class_data);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one notification record, updating it when its id already exists.
     */
    public void persistLiveClassNotificationData(LiveClassNotificationData liveClassNotificationData) {
        try {
            getHelper().getLiveClassNotificationDao().createOrUpdate(liveClassNotificationData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored notification for a class; null when none is stored or the query fails.
     */
    public LiveClassNotificationData getLiveClassNotificationData(int classId) {
         LiveClassNotificationData item = null;
        try {
            List<LiveClassNotificationData> liveClassNotificationDataList = getHelper().getLiveClassNotificationDao().queryBuilder().where().eq("classId", classId).query();
            if (liveClassNotificationDataList != null && !liveClassNotificationDataList.isEmpty()) {
                item = liveClassNotificationDataList.get(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * The argument is matched against the classId column, so every notification row of that class
     * is removed. Returns the number of deleted rows, or 0 on failure.
     */
    public int deleteNotificationData(int notification_id) {
        int rowCount = 0;
        try {
            DeleteBuilder<LiveClassNotificationData, Integer> deleteBuilder =  getHelper().getLiveClassNotificationDao().deleteBuilder();
            deleteBuilder.where().eq("classId", notification_id);
            rowCount = deleteBuilder.delete();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rowCount;
    }
}
