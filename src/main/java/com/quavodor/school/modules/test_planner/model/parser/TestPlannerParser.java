/*
 * Turns JSON text from the test-planner endpoints into app data objects, with parseApiResponse
 * choosing the parser by request tag. Each parser has the same shape. An "error" object yields an
 * error code and message. Otherwise the body is read only when it holds both "data" and "status"
 * and status is 1; in any other case the parser returns its new object with neither data nor error
 * set. The config parser also publishes its result to the application instance and to a serialized
 * cache. The videos-completed parser leaves its returned object empty and instead writes view
 * counts into the ChapterData objects of the report given to the constructor, keeping per-chapter
 * video id sets across calls, so that report, or the chapter list field, must be set before
 * anything is counted.
 */
package com.quavodor.school.modules.test_planner.model.parser;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerData;
import com.quavodor.school.modules.test_planner.model.data.PlannerDetails;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.PlannerTestTypeData;
import com.quavodor.school.modules.test_planner.model.data.PlannerTimeIntervalData;
import com.quavodor.school.modules.test_planner.model.data.ProgressStatsData;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.widget.YearMonthPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPlannerParser implements ApiParser {

     /**
      * The report whose chapter list parseVideosCompletedResponse updates. It is null when the
      * no-argument constructor is used.
      */
     private PlannerReportData plannerReportData;
    /**
     * The chapters matched against watched videos. Each videos-completed parse reassigns it from
     * plannerReportData when a report is present; otherwise it keeps whatever it last held, and
     * while it is null no counting happens. It is package-private, so code in the same package can
     * set it directly.
     */
    List<ChapterData> chapterDataList;
    /**
     * Distinct video ids per chapter, keyed by textbook id and chapter id. Lives as long as this
     * parser instance, so distinct-video counts carry over between parseVideosCompletedResponse
     * calls.
     */
    private HashMap<String, HashSet<Integer>> chapterVideoIds = new HashMap<>();

    /**
     * Leaves plannerReportData null. That is enough for every tag except the videos-completed one,
     * which writes counts only if chapterDataList has been set some other way.
     */
    public TestPlannerParser(){

    }
    /**
     * Keeps the report reference itself, so counts written later land in the chapters that its
     * getChapterDataList returns.
     */
    public TestPlannerParser(PlannerReportData plannerReportData) {
        this.plannerReportData = plannerReportData;
    }



    /**
     * Dispatches on the exact, case-sensitive tag string, and each branch hands urlPath to a
     * parser that reads it as JSON text. A tag with no matching case returns null, and a null tag
     * makes the switch throw NullPointerException.
     */
    @Override
    public AppData parseApiResponse(String response, String urlPath, String tag) throws JSONException {
        switch (tag) {

            case "TEST_PLANNER_CONFIG_TAG":
                return parseTestPlannerConfigApiResponse(urlPath);
            case "CREATE_PLANNER_TAG":
                return parseCreatePlannerResponse(urlPath);
            case "CREATE_PLANNER_DIAGNOSIS_TEST_TAG":
                return parseDiagnosisTesResponse(urlPath);

            case "TEST_PLANNER_DETAIL_REPORT_TAG":
                return parsePlannerReportResponse(urlPath);

            case "TEST_PLANNER_LISTING_TAG":
                return parsePlannerListingResponse(urlPath);
            case "TEST_PLANNER_DETAIL_TAG":
            // Both detail tags share one parser, so the deeplink variant yields the same
            // PlannerDetails shape.
            case "TEST_PLANNER_DETAIL_TAG_ON_DEEPLINK":
                return parsePlannerDetailResponse(urlPath);
            case "test_planner_videos_completed_tag":
                return parseVideosCompletedResponse(urlPath);
        }
        return null;
    }

    /**
     * Returns a config with no error code and no lists when status isn't 1 or when either "data"
     * or "status" is missing. Only status 1 fills the config and caches it.
     */
    private TestPlannerConfig parseTestPlannerConfigApiResponse(String urlPath) throws JSONException{
        TestPlannerConfig testPlannerConfig=new TestPlannerConfig();
        JSONObject response = new JSONObject(urlPath);
        // The error check comes first, so a body that carries both "error" and "data" is treated
        // as an error.
        if(response.has("error")){
            JSONObject exceptionObj= response.getJSONObject("error");
            // getInt and getString throw JSONException if code or message is missing, unlike the
            // opt calls used for the data fields.
            testPlannerConfig.setErrorCode(exceptionObj.getInt("code"));
            testPlannerConfig.setErrorMessage(exceptionObj.getString("message"));
        }else if(response.has("data") && response.has("status")){
            int status=response.optInt("status");
            if(status==1){
                JSONObject jsonObject= response.getJSONObject("data");
                // optJSONArray returns null for a missing or non-array key, and the helpers then
                // store empty collections rather than null.
                parseSubjects(testPlannerConfig,jsonObject.optJSONArray("subject"));
                parseTestTypes(testPlannerConfig,jsonObject.optJSONArray("testtype"));
                ArrayList<PlannerTimeIntervalData> timeIntervalList=parsePlannerTime(jsonObject.optJSONArray("timeinterval"));
                // The date bounds come from the picker's year constants, not from the intervals:
                // MIN_YEAR gives a start of MIN_YEAR-01-01 and MAX_YEAR an end of MAX_YEAR-12-31.
                // With no intervals the dates stay unset, but the empty list is still stored.
                if(timeIntervalList!=null && timeIntervalList.size()>0){
                    testPlannerConfig.setPlannerStartDate(YearMonthPickerDialog.MIN_YEAR+"-01-01");
                    testPlannerConfig.setPlannerEndDate( YearMonthPickerDialog.MAX_YEAR+"-12-31");
                }
                testPlannerConfig.setPlannerDateList(timeIntervalList);
                // Caching happens only on success and after the lists and dates are set, so the
                // cached object is the complete one.
                setPlannerConfigCache(testPlannerConfig);
            }
        }
        return testPlannerConfig;
    }

    /**
     * Builds an id-to-name map and an ordered list side by side. A repeated id adds a second list
     * entry while the map keeps only the later name. A missing id becomes 0 and a missing name
     * becomes an empty string.
     */
    private void parseSubjects(TestPlannerConfig testPlannerConfig,JSONArray jsonArray) throws JSONException{
        HashMap<Integer, String> subjectsMap=new HashMap<>();
        ArrayList<SubjectData> subjectDataList=new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SubjectData data = new SubjectData();
                int subjectId=jsonObject.optInt("id");
                String subjectName=jsonObject.optString("name");
                data.setSubjectId(subjectId);
                data.setName(subjectName);
                subjectDataList.add(data);
                subjectsMap.put(subjectId, subjectName);
            }
        }
       testPlannerConfig.setSubjectMap(subjectsMap);
       testPlannerConfig.setSubjectDataList(subjectDataList);
    }

    /**
     * Keeps only types whose status is at least 1. A missing status reads as 0 and drops the
     * entry, so status 0 or a negative status is skipped while status 2 is kept.
     */
    private void parseTestTypes(TestPlannerConfig testPlannerConfig, JSONArray jsonArray) throws JSONException{

        HashMap<Integer, String> testTypeMap=new HashMap<>();
        ArrayList<PlannerTestTypeData> testTypeDataList=new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject= jsonArray.getJSONObject(i);
                PlannerTestTypeData data = new PlannerTestTypeData();
                int status=jsonObject.optInt("status");
                if(status>=1){
                    int testTypeId=jsonObject.optInt("id");
                    String name=jsonObject.optString("name");
                    data.setId(testTypeId);
                    data.setName(name);
                    testTypeDataList.add(data);
                    testTypeMap.put(testTypeId, name);
                }
            }
        }
       testPlannerConfig.setTestTypeMap(testTypeMap);
       testPlannerConfig.setTestTypeDataList(testTypeDataList);
    }


    /**
     * Returns an empty list, never null, when the array is absent.
     */
    private ArrayList<PlannerTimeIntervalData> parsePlannerTime(JSONArray jsonArray) throws JSONException{
        ArrayList<PlannerTimeIntervalData> timeIntervalList=new ArrayList<PlannerTimeIntervalData>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PlannerTimeIntervalData data = new PlannerTimeIntervalData();
                data.setMonth(jsonObject.optString("month"));
                data.setMonthName(jsonObject.optString("monthName"));
                data.setYear(jsonObject.optString("year"));
                // The month text is used exactly as sent, with no padding: month "4" with year
                // text Y gives "Y-4-01". Missing keys leave empty strings around the dashes.
                String date=jsonObject.optString("year")+"-"+jsonObject.optString("month")+"-01";
                data.setTimeStamp(TimeUtils.dateToMilliSec(date));
                timeIntervalList.add(data);
            }
            // Oldest month first
            Collections.sort(timeIntervalList, new Comparator<PlannerTimeIntervalData>() {
                @Override
                public int compare(PlannerTimeIntervalData plannerTimeIntervalData1, PlannerTimeIntervalData plannerTimeIntervalData2) {
                    return Long.compare(plannerTimeIntervalData1.getTimeStamp(), plannerTimeIntervalData2.getTimeStamp());
                }
            });
        }

        return timeIntervalList;
    }

    /**
     * Sets the in-memory config before serializing it. If either step throws, the exception is
     * printed and swallowed, and a config set in memory before a failed save stays set.
     */
    public void setPlannerConfigCache(TestPlannerConfig testPlannerConfig){
        try{
            QuavodorApplication.getInstance().setTestPlannerConfig(testPlannerConfig);
            TestPlannerManager manager = new TestPlannerManager();
            manager.saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "TestPlannerConfigCache", testPlannerConfig);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * On success only the new planner id is read. A missing id becomes 0, which the caller
     * receives with no error code set.
     */
    private TestPlannerConfig parseCreatePlannerResponse(String jsonData) throws JSONException{
        TestPlannerConfig testPlannerConfig=new TestPlannerConfig();
        JSONObject response = new JSONObject(jsonData);
        if (response.has("error")) {
            JSONObject exceptionObj = response.getJSONObject("error");
            testPlannerConfig.setErrorCode(exceptionObj.getInt("code"));
            testPlannerConfig.setErrorMessage(exceptionObj.getString("message"));
        }else if(response.has("data") && response.has("status")) {
            int status = response.optInt("status");
            if (status == 1) {
                JSONObject jsonObject = response.getJSONObject("data");
                int plannerId = jsonObject.optInt("id");
                testPlannerConfig.setTestPlannerId(plannerId);
            }
        }
        return testPlannerConfig;
    }

    /**
     * On success the message string from data is stored in the config's data slot; a missing
     * message gives an empty string.
     */
    private TestPlannerConfig parseDiagnosisTesResponse(String jsonData) throws JSONException{
        TestPlannerConfig testPlannerConfig=new TestPlannerConfig();
        JSONObject response = new JSONObject(jsonData);
        if (response.has("error")) {
            JSONObject exceptionObj = response.getJSONObject("error");
            testPlannerConfig.setErrorCode(exceptionObj.getInt("code"));
            testPlannerConfig.setErrorMessage(exceptionObj.getString("message"));
        }else if(response.has("data") && response.has("status")) {
            int status = response.optInt("status");
            if (status == 1) {
                JSONObject jsonObject = response.getJSONObject("data");
                String resultMsg = jsonObject.optString("message");
                testPlannerConfig.setData(resultMsg);
            }
        }
        return testPlannerConfig;
    }

    /**
     * Unlike the config parser, "chapter" and "mockTest" are read with getJSONArray, so a missing
     * or non-array key throws JSONException instead of giving an empty list. The local
     * chapterDataList shadows the field, and this method leaves the field untouched.
     */
    public PlannerReportData parsePlannerReportResponse(String response) throws JSONException {
        PlannerReportData data = new PlannerReportData();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error")) {
            JSONObject exceptionObj = jsonObject.getJSONObject("error");
            data.setErrorCode(exceptionObj.getInt("code"));
            data.setErrorMessage(exceptionObj.getString("message"));
        } else if (jsonObject.has("data") && jsonObject.has("status")) {
            int status = jsonObject.optInt("status");
            if (status == 1) {
                JSONObject jsonObj = jsonObject.getJSONObject("data");
                List<ChapterData> chapterDataList = parseChapters(jsonObj.getJSONArray("chapter"));
                List<PlannerData> mocktestData = parseMockTests(jsonObj.getJSONArray("mockTest"));
                data.setChapterDataList(chapterDataList);
                data.setMockTestDataList(mocktestData);
                data.setData(data);
                }
        }
        return data;
    }


    /**
     * The array must be non-null here. Missing numeric keys default to 0 through the opt calls, so
     * flags such as hasLp and hasAccess read as 0 when absent.
     */
    private List<ChapterData> parseChapters(JSONArray jsonArray) throws JSONException {

        List<ChapterData> chapterDataList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ChapterData chapterData = new ChapterData();
            chapterData.setChapterId(jsonObject.optInt("id"));
            chapterData.setChapterName(jsonObject.optString("name"));
            chapterData.setHasLp(jsonObject.optInt("hasLp"));
            chapterData.setHasRevisionNotes(jsonObject.optInt("hasRevisionNotes"));
            chapterData.setNoOfMCQTest(jsonObject.optInt("noOfMCQTest"));
            chapterData.setNumberOfLessons(jsonObject.optInt("noOfLessons"));
            chapterData.setVideoCount(jsonObject.optInt("noOfVideos"));
            chapterData.setAvgTimeSpentLp(jsonObject.optLong("avgTimeSpentLp"));
            chapterData.setTimeSpentLp(jsonObject.optLong("timeSpentLp"));
            chapterData.setAvgTimeSpentRn(jsonObject.optLong("avgTimeSpentRn"));
            chapterData.setTimeSpentRn(jsonObject.optLong("timeSpentRn"));
            chapterData.setChapterTextbookId(jsonObject.optInt("textbookId"));
            chapterData.setTgTestStcMapId(jsonObject.optInt("tgTestStcMapId"));
            chapterData.setDiagState(jsonObject.optInt("diagState"));
            chapterData.setHasAccess(jsonObject.optInt("hasAccess"));

            // Progress stats are read only when the chapter has a positive test map id. Otherwise
            // pStats is ignored even if present, and progress stays unset.
            if (chapterData.getTgTestStcMapId() > 0) {
                JSONObject pStatsJson = jsonObject.optJSONObject("pStats");
                if (pStatsJson != null) {
                    ProgressStatsData progressStatsData = parseProgress(pStatsJson);
                    chapterData.setProgressStatsData(progressStatsData);
                }
            }
            // When tgInfo is absent, totalQ, duration and avgPerQuestion keep the ChapterData
            // defaults.
            JSONObject tgInfo = jsonObject.optJSONObject("tgInfo");
            if(tgInfo != null) {
                chapterData.setTotalQ(tgInfo.optInt("totalQ"));
                chapterData.setDuration(tgInfo.optLong("duration"));
                chapterData.setAvgPerQuestion(tgInfo.optInt("avgPerQuestion"));
            }

            chapterDataList.add(chapterData);
        }

        return chapterDataList;
    }


    /**
     * Shared by chapters (key "pStats") and mock tests (key "stats"). Every missing field reads as
     * 0, and totalTimeTaken is read as an int.
     */
    private ProgressStatsData parseProgress(JSONObject group) throws JSONException{
        ProgressStatsData data = new ProgressStatsData();
        data.setTotalQ(group.optInt("totalQ"));
        data.setAttemptQ(group.optInt("attemptQ"));
        data.setCorrectQ(group.optInt("correctQ"));
        data.setIncorrectQ(group.optInt("incorrectQ"));
        data.setSkippedQ(group.optInt("skippedQ"));
        data.setPercentage(group.optInt("percentage"));
        data.setStatus(group.optInt("status"));
        data.setTotalTimeTaken(group.optInt("totalTimeTaken"));
        return data;
    }

    /**
     * Uses the same positive-map-id gate as chapters but reads the "stats" key. The mock test id
     * comes from "id", while plannerId is a separate key.
     */
    private List<PlannerData> parseMockTests(JSONArray jsonArray) throws JSONException {
        List<PlannerData> mockTestList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PlannerData plannerData = new PlannerData();
            plannerData.setPlannerId(jsonObject.optInt("plannerId"));
            plannerData.setTgTestType(jsonObject.optInt( "tgTestType"));
            plannerData.setTgTestStcMapId(jsonObject.optInt("tgTestStcMapId"));
            plannerData.setMockTestID(jsonObject.optInt("id"));
            if (plannerData.getTgTestStcMapId() > 0) {
                JSONObject statsJson = jsonObject.optJSONObject("stats");
                if (statsJson != null) {
                    ProgressStatsData progressStatsData = parseProgress(statsJson);
                    plannerData.setProgressStatsData(progressStatsData);
                }
            }
            JSONObject tgInfo = jsonObject.optJSONObject("tgInfo");
            if(tgInfo != null) {
                plannerData.setTotalQ(tgInfo.optInt("totalQ"));
                plannerData.setDuration(tgInfo.optLong("duration"));
                plannerData.setAvgPerQuestion(tgInfo.optInt("avgPerQuestion"));
            }
            mockTestList.add(plannerData);
        }
        return mockTestList;
    }

    /**
     * Here "data" is an array. Only entries with isActive greater than 0 become PlannerDetails.
     * When the array is empty setData is never called, but an array holding only inactive entries
     * sets an empty list.
     */
    public AppData parsePlannerListingResponse(String urlPath) throws JSONException {
        AppData data = new AppData();

        JSONObject response = new JSONObject(urlPath);
        if (response.has("error")) {
            JSONObject exceptionObj = response.getJSONObject("error");
            data.setErrorCode(exceptionObj.getInt("code"));
            data.setErrorMessage(exceptionObj.getString("message"));
        } else if(response.has("data") && response.has("status")){
            int status = response.optInt("status");
            if (status == 1) {
                JSONArray jsonArray = response.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    int isActive;
                    ArrayList<PlannerDetails> ongoingPlanner = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PlannerDetails details = new PlannerDetails();
                        isActive = obj.optInt("isActive");

                        if (isActive > 0){
                            // Each id is read with optString, whether the server sent it as a
                            // string or a number, and then converted through Utils.parseInt with 0
                            // as the fallback argument.
                            details.setId(Utils.parseInt(obj.optString("id"), 0));
                            details.setUserId(Utils.parseInt(obj.optString("userId"), 0));
                            details.setCurriculumId(Utils.parseInt(obj.optString("curriculumId"), 0));
                            details.setGradeId(Utils.parseInt(obj.optString("gradeId"), 0));
                            details.setCourseId(Utils.parseInt(obj.optString("courseId"), 0));
                            details.setSubjectid(Utils.parseInt(obj.optString("subjectId"), 0));
                            details.setTestTypeId(Utils.parseInt(obj.optString("testTypeId"), 0));
                            details.setSchoolid(Utils.parseInt(obj.optString("schoolId"), 0));
                            details.setdTestId(Utils.parseInt(obj.optString("dTestId"), 0));
                            details.setSchedulesdDate(obj.optString("scheduleDate"));
                            details.setCreatedDate(obj.optString("created"));
                            // The planner status is the raw isActive value, so any positive value
                            // passes through unchanged.
                            details.setPlannerStatus(isActive);
                            ongoingPlanner.add(details);
                        }
                    }
                    data.setData(ongoingPlanner);
                }

            }

        }
        return data;
    }

    /**
     * Maps the same fields as a listing entry but with no isActive filter and no planner status.
     * On the error branch, or when status isn't 1, the chapter and textbook lists stay unset.
     */
    public PlannerDetails parsePlannerDetailResponse(String urlPath) throws JSONException {
        PlannerDetails details = new PlannerDetails();
        JSONObject response = new JSONObject(urlPath);
        ArrayList<Integer> chapterIdsList = new ArrayList<>();
        ArrayList<Integer> textbookIdsList = new ArrayList<>();
        if (response.has("error")) {
            JSONObject exceptionObj = response.getJSONObject("error");
            details.setErrorCode(exceptionObj.getInt("code"));
            details.setErrorMessage(exceptionObj.getString("message"));
        } else if(response.has("data") && response.has("status")){
            int status = response.optInt("status");
            if (status == 1) {
                JSONObject obj = response.getJSONObject("data");

                details.setId(Utils.parseInt(obj.optString("id"), 0));
                details.setUserId(Utils.parseInt(obj.optString("userId"), 0));
                details.setCurriculumId(Utils.parseInt(obj.optString("curriculumId"), 0));
                details.setGradeId(Utils.parseInt(obj.optString("gradeId"), 0));
                details.setCourseId(Utils.parseInt(obj.optString("courseId"), 0));
                details.setSubjectid(Utils.parseInt(obj.optString("subjectId"), 0));
                details.setTestTypeId(Utils.parseInt(obj.optString("testTypeId"), 0));
                details.setSchoolid(Utils.parseInt(obj.optString("schoolId"), 0));
                details.setdTestId(Utils.parseInt(obj.optString("dTestId"), 0));
                details.setSchedulesdDate(obj.optString("scheduleDate"));
                details.setCreatedDate(obj.optString("created"));

                // getJSONArray throws JSONException if "textbookChapter" is missing, rather than
                // skipping the lists.
                JSONArray jsonArray = obj.getJSONArray("textbookChapter");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int textbookId = jsonObject.optInt("textbookId");
                        // Builds two parallel lists, where position i of the chapter ids pairs
                        // with position i of the textbook ids, so they must be read together. For
                        // example, entries {textbookId 5, chapterId 2} and {textbookId 5,
                        // chapterId 3} give chapters [2, 3] and textbooks [5, 5].
                        chapterIdsList.add(jsonObject.optInt("chapterId"));
                        textbookIdsList.add(textbookId);
                    }
                    details.setChapterIdsList(chapterIdsList);
                    details.setTextbookIdsList(textbookIdsList);
                }
            }

        }
        return details;
    }
    /**
     * Writes its results into the shared ChapterData objects rather than the returned details,
     * which carry only the error code and message when the body has an error.
     */
    public PlannerDetails parseVideosCompletedResponse(String urlPath) throws JSONException {
        PlannerDetails details = new PlannerDetails();
        JSONObject response = new JSONObject(urlPath);
        if (response.has("error")) {
            JSONObject exceptionObj = response.getJSONObject("error");
            details.setErrorCode(exceptionObj.getInt("code"));
            details.setErrorMessage(exceptionObj.getString("message"));
        } else if(response.has("data") && response.has("status")){
            int status = response.optInt("status");
            if (status == 1) {
                JSONArray jsonArray = response.getJSONArray("data");
                if (jsonArray == null && jsonArray.length() == 0) return null;
                // Refreshes the field from the report on every call, so a report whose chapter
                // list has since changed is picked up.
                if(plannerReportData != null)
                    chapterDataList = plannerReportData.getChapterDataList();
                if (jsonArray != null && chapterDataList != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int subjectId = jsonObject.optInt("sid");
                        int textbookId = jsonObject.optInt("tid");
                        int chapterId = jsonObject.optInt("chid");
                        int videoId = jsonObject.optInt("videoid");

                        // Rows with a missing, zero or negative video id are skipped.
                        if(videoId > 0) {
                            // Count distinct watched videos for the matching chapter
                            for (ChapterData chapterData : chapterDataList) {
                                // A row updates a chapter only when both the textbook id and the
                                // chapter id match, so a matching chapter id under another
                                // textbook is not counted.
                                if (textbookId == chapterData.getChapterTextbookId()) {
                                    if (chapterId == chapterData.getChapterId()) {
                                        // The value written is the number of distinct video ids
                                        // matched so far for this chapter alone. For example,
                                        // videos 7 and 9 in chapter A, then video 12 in chapter B,
                                        // give A a count of 2 and B a count of 1.
                                        String chapterKey = textbookId + "-" + chapterId;
                                        // The set for key "5-2" (textbook 5, chapter 2) is created
                                        // on first use and then reused by this and later calls on
                                        // the same parser.
                                        HashSet<Integer> chapterVideos = chapterVideoIds.get(chapterKey);
                                        if (chapterVideos == null) {
                                            chapterVideos = new HashSet<>();
                                            chapterVideoIds.put(chapterKey, chapterVideos);
                                        }
                                        // Adding an id already in the set leaves its size
                                        // unchanged, so the same row sent again, in this call or a
                                        // later one, does not raise the count.
                                        chapterVideos.add(videoId);
                                        chapterData.setVideoViewCount(chapterVideos.size());
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return details;
    }

}
