/*
 * Static helpers for the test screens. They merge per-question answers from the server's attempt
 * JSON into the nested question data, flatten or convert that data into report models, read
 * attempt figures, decide whether a test can start, and launch or label tests. The question data
 * nests details, sections, question objects, groups and parts, and the update methods change the
 * parts in place. Those updates must run before getReportDataFromQuestionDetailList, which reads
 * the chosen option and skipped flag they write. getParsedAttemptHistoryData builds the map that
 * getTestReportDetailFromAttemptHistoryMap reads.
 */
package com.quavodor.school.modules.content.controller.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.data.TestQuestionsObjectData;
import com.quavodor.school.data.TestSections;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.QuestionGroup;
import com.quavodor.school.modules.content.model.data.QuestionPart;
import com.quavodor.school.modules.content.model.data.ReportData;
import com.quavodor.school.modules.content.model.data.TestAttempt;
import com.quavodor.school.modules.content.model.data.TestPart;
import com.quavodor.school.modules.content.model.data.TestReportDetail;
import com.quavodor.school.modules.content.model.data.TestSection;
import com.quavodor.school.modules.content.model.data.TestSectionQuestion;
import com.quavodor.school.modules.content.model.data.SloDataModel;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestUtility {

    /**
     * Copies each question's review flag, skipped flag, chosen option and time taken from the
     * stats array onto the matching question parts, in place.
     */
    public static void updateQuestionDataWithTestStats(JSONArray jsonArray, List<TestQuestionsDetailsData> testQuestionsDetailsData) {
        if (jsonArray == null || jsonArray.length() == 0||testQuestionsDetailsData==null||testQuestionsDetailsData.size()==0)
            return;
        HashMap<String, String> skippedMap = new HashMap<>();
        HashMap<String, String> reviewMap = new HashMap<>();
        HashMap<String, String> answerMap = new HashMap<>();
        HashMap<String, String> timeTakenMap = new HashMap<>();
        // Entries are keyed by testQuestionId. A repeated id keeps the values of its last entry,
        // and a missing field is stored as an empty string.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.optJSONObject(i);
            if (jo != null) {
                skippedMap.put(jo.optString("testQuestionId"), jo.optString("isSkipped"));
                answerMap.put(jo.optString("testQuestionId"), jo.optString("choosenOption"));
                timeTakenMap.put(jo.optString("testQuestionId"), jo.optString("timeTaken"));
                reviewMap.put(jo.optString("testQuestionId"), jo.optString("review"));
            }
        }
        // Every level of the nesting is read without null checks, so sections, question objects,
        // groups and part lists must all be non-null.
        for (int i = 0; i <testQuestionsDetailsData.size(); i++) {
            List<TestSections> sections = testQuestionsDetailsData.get(i).getSections();
            for (int j = 0; j < sections.size(); j++) {
                List<TestQuestionsObjectData> testQuestionsObjectData = sections.get(j).getQuestionobj();
                for (int k = 0; k < testQuestionsObjectData.size(); k++) {
                    List<QuestionGroupData> questionGroupData = testQuestionsObjectData.get(k).getGroupdata();
                    for (int l = 0; l < questionGroupData.size(); l++) {
                        List<QuestionPartData> questionPartData = questionGroupData.get(l).getPartdata();
                        for (int m = 0; m < questionPartData.size(); m++) {
                            QuestionPartData questionData = questionPartData.get(m);
                            String qId = questionData.getTestQuestionId();
                            // Parts without stats get defaults: review "0", skipped and chosen
                            // option empty, time taken "0". Every part is written on each call, so
                            // none keeps values from an earlier call.
                            if (reviewMap.containsKey(qId)) {
                                questionData.setIsreview(reviewMap.get(qId));
                            } else {
                                questionData.setIsreview("0");
                            }
                            if (skippedMap.containsKey(qId)) {
                                questionData.setSkipped(skippedMap.get(qId));
                            } else {
                                questionData.setSkipped("");
                            }
                            if (answerMap.containsKey(qId)) {
                                questionData.setChoosen_option(answerMap.get(qId));
                            } else {
                                questionData.setChoosen_option("");
                            }
                            if (timeTakenMap.containsKey(qId)) {
                                questionData.setTimetaken(timeTakenMap.get(qId));
                            } else {
                                questionData.setTimetaken("0");
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens the nesting into one list of parts in test order, and a null part list adds
     * nothing. The list holds the same part objects, so changes made through it also show in the
     * details.
     */
    public static List<QuestionPartData> getTestQuestionList(List<TestQuestionsDetailsData> testQuestionsDetailsData) {
        List<QuestionPartData> result = new ArrayList<>();
        for (int i = 0; i <testQuestionsDetailsData.size(); i++) {
            List<TestSections> sections = testQuestionsDetailsData.get(i).getSections();
            for (int j = 0; j < sections.size(); j++) {
                List<TestQuestionsObjectData> testQuestionsObjectData = sections.get(j).getQuestionobj();
                for (int k = 0; k < testQuestionsObjectData.size(); k++) {
                    List<QuestionGroupData> questionGroupData = testQuestionsObjectData.get(k).getGroupdata();
                    for (int l = 0; l < questionGroupData.size(); l++) {
                        List<QuestionPartData> questionPartData = questionGroupData.get(l).getPartdata();
                        if(questionPartData != null)
                        result.addAll(questionPartData);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds the report's parts, sections and questions from the question details. A question
     * counts as skipped when none of its parts was answered, correct when every answered part is
     * correct, and incorrect otherwise.
     */
    public static ReportData getReportDataFromQuestionDetailList(List<TestQuestionsDetailsData> testQuestionsDetailsData) {
        ReportData reportData = new ReportData();
        List<TestPart> testPartList = new ArrayList<>();
        // A null list gives a report with an empty part list rather than null.
        if (testQuestionsDetailsData != null) {
            for (TestQuestionsDetailsData detailsData : testQuestionsDetailsData) {
                TestPart testPart = new TestPart();
                testPart.setTestPartName(detailsData.getTestPartName());
                testPart.setTestDisplayName(detailsData.getTestPartDisplayName());
                List<TestSection> testSectionList = new ArrayList<>();
                for (TestSections sections : detailsData.getSections()) {
                    TestSection testSection = new TestSection();
                    testSection.setSectionId(sections.getSectionId());
                    testSection.setTestSectionName(sections.getSectionName());
                    testSection.setTestSectionDisplayName(sections.getSectionDisplayName());
                    List<TestSectionQuestion> sectionQuestionList = new ArrayList<>();
                    for (TestQuestionsObjectData questionsObjectData : sections.getQuestionobj()) {
                        TestSectionQuestion sectionQuestion = new TestSectionQuestion();
                        sectionQuestion.setQuestion_flow(questionsObjectData.getQuestion_flow());
                        // The result flags are set after the group list because setQuestionResult
                        // reads the parts built here.
                        sectionQuestion.setQuestionGroupList(getQuestionGroupList(questionsObjectData));
                        setQuestionResult(sectionQuestion);
                        sectionQuestionList.add(sectionQuestion);
                    }
                    testSection.setTestSectionQuestionList(sectionQuestionList);
                    testSectionList.add(testSection);
                }
                testPart.setTestSectionsList(testSectionList);
                testPartList.add(testPart);
            }
        }
        reportData.setTestPartList(testPartList);
        return reportData;
    }

    /**
     * Example: parts answered B (correct) and C (incorrect) give answered true and allCorrect
     * false, so the question is incorrect. With no parts, or only empty answers, it is skipped.
     * Exactly one of the three flags ends up true.
     */
    private static void setQuestionResult(TestSectionQuestion sectionQuestion) {
        boolean answered = false;
        boolean allCorrect = true;
        if (sectionQuestion.getQuestionGroupList() != null) {
            for (QuestionGroup questionGroup : sectionQuestion.getQuestionGroupList()) {
                if (questionGroup.getqPartList() == null)
                    continue;
                for (QuestionPart questionPart : questionGroup.getqPartList()) {
                    // A part with a chosen answer but skipped flag "1" is ignored, as is an answer
                    // holding the text null (see isEmpty).
                    if (isEmpty(questionPart.getChoosenAnswer()) || "1".equals(questionPart.getQuestionIsSkipped()))
                        continue;
                    answered = true;
                    if (!"1".equals(questionPart.getIsAnswerCurrect()))
                        allCorrect = false;
                }
            }
        }
        sectionQuestion.setSkipped(!answered);
        sectionQuestion.setCorrect(answered && allCorrect);
        sectionQuestion.setIncorrect(answered && !allCorrect);
    }

    /**
     * Reads the first test of the stats: its attempts go into the map under their testUserId, and
     * the test itself under "test_stats". A test generator report has a single attempt, which is
     * also kept under "tg_attempt".
     */
    public static HashMap<String, Object> getParsedAttemptHistoryData(boolean isTg, JSONArray jsonArray) {
        HashMap<String, Object> attemptHistoryMap = new HashMap<>();
        // Only the first element of the array is read. A null array or a missing first entry gives
        // an empty map.
        JSONObject testStats = jsonArray == null ? null : jsonArray.optJSONObject(0);
        if (testStats == null)
            return attemptHistoryMap;
        attemptHistoryMap.put("test_stats", testStats);
        JSONArray attempts = testStats.optJSONArray("attempt_history");
        if (attempts == null)
            return attemptHistoryMap;
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject attempt = attempts.optJSONObject(i);
            if (attempt == null)
                continue;
            // For a test generator report, only the first non-null attempt becomes tg_attempt.
            if (isTg && !attemptHistoryMap.containsKey("tg_attempt"))
                attemptHistoryMap.put("tg_attempt", attempt);
            // Ids are trimmed, so lookups with padded ids still match. A repeated id keeps its
            // last attempt.
            attemptHistoryMap.put(attempt.optString("testUserId").trim(), attempt);
        }
        return attemptHistoryMap;
    }

    /**
     * Figures of one attempt: marks, counts of attempted, correct, incorrect and skipped
     * questions, and the percentile when the server gives one, else the percentage of marks.
     */
    public static TestReportDetail getTestReportDetailFromAttemptHistoryMap(boolean isTg, String testUserId, HashMap<String, Object> attemptHistoryMap) {
        TestReportDetail reportDetail = new TestReportDetail();
        reportDetail.setTestUserId(testUserId);
        JSONObject testStats = (JSONObject) attemptHistoryMap.get("test_stats");
        // The test generator case ignores testUserId and takes tg_attempt. Otherwise the trimmed
        // id is looked up, with null treated as an empty id. If either object is missing, only the
        // id is set on the result.
        JSONObject attempt = (JSONObject) (isTg ? attemptHistoryMap.get("tg_attempt") : attemptHistoryMap.get(testUserId == null ? "" : testUserId.trim()));
        if (testStats == null || attempt == null)
            return reportDetail;
        // The attempt's own maximum is preferred. When it is missing, empty or the text null, the
        // test-level max_marks is used.
        String totalMarks = attempt.optString("testMaxMarks", testStats.optString("max_marks"));
        if (isEmpty(totalMarks))
            totalMarks = testStats.optString("max_marks");
        String marks = attempt.optString("marks_secured", "0");
        int attempted = Utils.parseInt(attempt.optString("TotalQuesAttempt"), 0);
        int incorrect = Utils.parseInt(attempt.optString("incorrect_ques"), 0);
        int skipped = Utils.parseInt(attempt.optString("skipped_ques"), 0);
        // The attempt's own id replaces the one passed in when the attempt has one.
        reportDetail.setTestUserId(attempt.optString("testUserId", testUserId));
        reportDetail.setMnEncryptedId(attempt.optString("mn_encrypted_id"));
        reportDetail.setUserObtainedMarks(marks);
        reportDetail.setTestTotalMarks(totalMarks);
        reportDetail.setTestTotalNumberOfQuestion(testStats.optString("total_questions"));
        // TotalQuesAttempt is taken to include skipped questions. Example: 10 attempted, 2 skipped
        // and 3 incorrect give 8 attempted and 5 correct.
        reportDetail.setNoOfAttemptedQuestions("" + (attempted - skipped));
        reportDetail.setNoOfInCurrectQuestions("" + incorrect);
        reportDetail.setNoOfSkippedQuestions("" + skipped);
        reportDetail.setNoOfCurrectQuestions("" + (attempted - skipped - incorrect));
        reportDetail.setNoOfTestTakers(attempt.optString("testTotalUsers"));
        String percentile = testStats.optString("percentile");
        if (!isEmpty(percentile)) {
            reportDetail.setShowPercentile("1");
            reportDetail.setUserPercentageOrPercentile(percentile);
        } else {
            reportDetail.setShowPercentile("0");
            // Example: 45 marks out of 60 give 75.00%, and a maximum that parses to 0 or less
            // gives 0.00%. Locale.US keeps the decimal separator a dot.
            double maxMarks = Utils.parseDouble(totalMarks, 0);
            double percentage = maxMarks > 0 ? Utils.parseDouble(marks, 0) * 100 / maxMarks : 0;
            reportDetail.setUserPercentageOrPercentile(String.format(Locale.US, "%.2f%%", percentage));
        }
        return reportDetail;
    }

    /**
     * One entry per attempt of the first test, oldest first, numbered from 1.
     */
    public static List<TestAttempt> getTestStatsForReportSpinnerDropDown(JSONArray jsonArray) {
        List<TestAttempt> attemptList = new ArrayList<>();
        JSONObject testStats = jsonArray == null ? null : jsonArray.optJSONObject(0);
        JSONArray attempts = testStats == null ? null : testStats.optJSONArray("attempt_history");
        if (attempts == null)
            return attemptList;
        // The number comes from the list size, so a skipped null entry leaves no gap: valid
        // entries at indexes 0 and 2 are numbered 1 and 2.
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject attempt = attempts.optJSONObject(i);
            if (attempt == null)
                continue;
            TestAttempt testAttempt = new TestAttempt();
            testAttempt.setTestUserId(attempt.optString("testUserId"));
            testAttempt.setTestAttemptDate(attempt.optString("modified_date"));
            testAttempt.setCurrentTestAttemptNumber("" + (attemptList.size() + 1));
            attemptList.add(testAttempt);
        }
        return attemptList;
    }

    /**
     * A null group list is returned as null, which setQuestionResult treats as having no answered
     * parts.
     */
    private static List<QuestionGroup> getQuestionGroupList(TestQuestionsObjectData testQuestionsObjectData) {
        List<QuestionGroupData> groupDataList = testQuestionsObjectData.getGroupdata();
        if(groupDataList == null)
            return null;
        List<QuestionGroup> questionGroupList = new ArrayList<>();
        for(QuestionGroupData questionGroupData : groupDataList) {
            QuestionGroup questionGroup = new QuestionGroup();
            questionGroup.setqPartList(getQuestPartList(questionGroupData));
            questionGroupList.add(questionGroup);
        }
        return questionGroupList;
    }

    /**
     * A null part list is returned as null, and setQuestionResult skips such groups.
     */
    private static List<QuestionPart> getQuestPartList(QuestionGroupData groupData) {
        List<QuestionPartData> questionGroupData = groupData.getPartdata();
        if(questionGroupData == null)
            return null;
        List<QuestionPart> questionPartList = new ArrayList<>();
        for(QuestionPartData questionPartData : questionGroupData) {
            QuestionPart questionPart = new QuestionPart();
            questionPart.setQuestionId(questionPartData.getTestQuestionId());
            questionPart.setQuestionText(questionPartData.getTestQuestion());
            questionPart.setQuestionType(questionPartData.getTestQuestionType());
            questionPart.setQuestionSolution(questionPartData.getSolution());
            questionPart.setCurrectAnswer(questionPartData.getAnswer());
            questionPart.setQuestionTimeTaken(questionPartData.getTimetaken());
            questionPart.setQuestionIsSkipped(questionPartData.getSkipped());
            questionPart.setQuestionReviewed(questionPartData.getIsreview());
            // Correctness is worked out from the raw data here, regardless of the skipped flag;
            // setQuestionResult decides whether it counts.
            questionPart.setIsAnswerCurrect(isAnswerCorrect(questionPartData));
            questionPart.setChoosenAnswer(questionPartData.getChoosen_option());
            questionPart.setOptions(getOptions(questionPartData));
            questionPartList.add(questionPart);
        }
        return questionPartList;
    }

    /**
     * Keeps up to five options in order and drops blank ones, so positions shift: a blank option2
     * makes option3 the second entry. Each option must be non-null for isTextValid.
     */
    private static List<String> getOptions(QuestionPartData testQuestionsData) {
        List<String> options = new ArrayList<>();
        String option1 = testQuestionsData.getQuestion_option1();
        String option2 = testQuestionsData.getQuestion_option2();
        String option3 = testQuestionsData.getQuestion_option3();
        String option4 = testQuestionsData.getQuestion_option4();
        String option5 = testQuestionsData.getQuestion_option5();
        if(isTextValid(option1))
            options.add(option1);
        if(isTextValid(option2))
            options.add(option2);
        if(isTextValid(option3))
            options.add(option3);
        if(isTextValid(option4))
            options.add(option4);
        if(isTextValid(option5))
            options.add(option5);
        return options;
    }

    /**
     * Text made only of spaces and newlines counts as blank.
     */
    private static boolean isTextValid(String text) {
        if(text.contains("\n"))
            text = text.replace("\n", " ");
        return !text.trim().equals("");
    }

    private static String isAnswerCorrect(QuestionPartData questionPartData) {
        // Compared ignoring case, so a chosen "b" matches the answer "B". The chosen option must
        // be non-null; updateQuestionDataWithTestStats writes an empty string for unanswered
        // parts.
        if(questionPartData.getChoosen_option().equalsIgnoreCase(questionPartData.getAnswer()))
            return "1";
        else
            return "0";
    }

    /**
     * Also treats the text null as empty, which is what org.json's optString returns for a JSON
     * null value.
     */
    private static boolean isEmpty(String string) {
        if (string == null || string.equals("null") || string.equals(""))
            return true;
        return false;
    }

    /**
     * Picks which attempt's question_history to merge into the question data. When
     * isAttemptApplicable is set, the first non-null attempt is used; otherwise the attempt whose
     * testUserId matches testAttemptId, ignoring case. At most one attempt is merged, and no match
     * leaves the data unchanged.
     */
    public static void updateQuestionDataWithTestStatsForReport(boolean isAttemptApplicable, String testAttemptId, JSONArray jsonArray, List<TestQuestionsDetailsData> testQuestionsDetailsData) {
        if(jsonArray == null)
            return;
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        if(jsonObject == null)
            return;
        JSONArray attempts = jsonObject.optJSONArray("attempt_history");
        if(attempts == null)
            return;
        for ( int i = 0; i < attempts.length(); i++){
            JSONObject jsonObject_i = attempts.optJSONObject(i);
            if(jsonObject_i == null)
                continue;
            if(isAttemptApplicable){
                JSONArray questionHistory = jsonObject_i.optJSONArray("question_history");
                // A missing history is passed on as null, and updateQuestionDataWithTestStats
                // returns early for it.
                updateQuestionDataWithTestStats(questionHistory,testQuestionsDetailsData);
                return;
            }
            else {
                if (jsonObject_i.optString("testUserId").equalsIgnoreCase(testAttemptId)) {
                    JSONArray questionHistory = jsonObject_i.optJSONArray("question_history");
                    if(questionHistory == null)
                        return;
                    updateQuestionDataWithTestStats(questionHistory, testQuestionsDetailsData);
                    return;
                }
            }
        }
    }

    /**
     * Returns "1" when the start date's calendar day is today or earlier, else "0". Only the text
     * before the first space is read, as year-month-day, so any time is ignored, and non-numeric
     * parts make Integer.valueOf throw. Example: if today is in month 5, a start in month 5 of
     * this year on today's day or earlier, in any earlier month of this year, or in any earlier
     * year gives "1"; a later day, month or year gives "0". A missing, empty or null date also
     * gives "0".
     */
    public static String getTestCanStartFlag(JSONObject jsonObject){
        String date = jsonObject.optString("startDate");
        if (date != null && !date.equalsIgnoreCase("null") && !date.trim().equals("")) {
            String [] temp = date.split(" ");
            String [] dateArray = temp[0].split("-");
            int testYear = Integer.valueOf(dateArray[0]);
            int testMonth = Integer.valueOf(dateArray[1]);
            int testDate = Integer.valueOf(dateArray[2]);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1 to match the date's month.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if(testYear == year && testMonth == month && testDate <= day)
                return "1";
            else if(testYear == year && testMonth < month)
                return "1";
            else if(testYear < year)
                return "1";
            else
                return "0";
        }
        else{
            return "0";
        }
    }

    /**
     * Joins the SLO ids in list order with commas and no trailing comma, e.g. ids 3, 7 and 9 give
     * "3,7,9". A null or empty list gives an empty string.
     */
    public static String getCommaSeparatedSloIds(ArrayList<SloDataModel> sloCompletionData) {
        String sloString = "";
        if(sloCompletionData == null || sloCompletionData.size() == 0)
            return sloString;
        for(int i = 0; i < sloCompletionData.size(); i++){
            if(i == sloCompletionData.size()-1)
                sloString = sloString + sloCompletionData.get(i).getSloId();
            else
                sloString = sloString + sloCompletionData.get(i).getSloId() + ",";
        }
        return sloString;
    }

    /**
     * Opens the test instructions screen only when the test's access flag, trimmed, is "1";
     * otherwise it shows a short toast and starts nothing.
     */
    public static void startTest(Activity activity, TestListingData testData, int testFeature, ContentConstants. TEST_ACTION testAction, String textbookId, String subjectId, int chapterId){
        if (testData.getHasAccess().trim().equals("1")) {
            Intent testIntent = new Intent(activity, TestInstructionActivity.class);
            if (testData.getAttemptsList() != null && testData.getAttemptsList().size() > 0) {
                // the latest attempt is passed on unless its status is 2
                if(!String.valueOf(testData.getAttemptsList().get(0).getStatus()).equals("2")){
                    Bundle bundle = new Bundle();
                    AttemptHistoryData attemptHistory = testData.getAttemptsList().get(0);
                    bundle.putSerializable("attemptHistory", (Serializable) attemptHistory);
                    testIntent.putExtras(bundle);
                }
            }
            testIntent.putExtra("testType", testData.getType());
            testIntent.putExtra("testId", testData.getTestid());
            // subjectId must be numeric text, or Integer.valueOf throws NumberFormatException.
            testIntent.putExtra("subjectId", Integer.valueOf(subjectId));
            testIntent.putExtra("test_category", testFeature);
            testIntent.putExtra("testExpirationId", Utils.parseInt(testData.getTestExpirationId(),0));
            testIntent.putExtra("testFeature", testData.getTestFeature());
            testIntent.putExtra("textbookID", textbookId);
            testIntent.putExtra("chapter1d", chapterId);
            testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(testIntent);
        }
        else{
            Toast.makeText(activity, "No access to test", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps RESUME and RETAKE to their actions, and every other text to START, including a
     * different case such as "resume". A null action makes the switch throw.
     */
    public static ContentConstants.TEST_ACTION getTestActionFromString(String action){
            switch (action){
                case "RESUME":
                    return ContentConstants.TEST_ACTION.RESUME;
                case "RETAKE":
                    return ContentConstants.TEST_ACTION.RETAKE;
                default:
                    return ContentConstants.TEST_ACTION.START;

            }

    }

    /**
     * Type "2" gives Written, "1" gives MCQ, and any other type, "3" included, gives an empty
     * label; testType must be non-null.
     */
    public static String getTestTypeLabel(String testType) {
        String result = "";
        if(testType.equals("2"))
            result = "Written";
        else if(testType.equals("1"))
            result = "MCQ";
        else if(testType.equals("3"))
            result = "";
        return result;
    }

    /**
     * For MCQ tests (type "1") the first attempt in the list decides: status 1 gives Resume, any
     * other status View Report. Other types with any attempt give View Solutions. With no
     * attempts, either kind gives Take Test.
     */
    public static String getTestViewCaption(String testType, TestListingData test) {
        String testViewCaption = "";
        List<AttemptHistoryData> attemptsList;
        attemptsList = test.getAttemptsList();
        if(testType.equals("1")){

            if(attemptsList != null && attemptsList.size() != 0){
                if(attemptsList.get(0).getStatus() != 1)
                    testViewCaption = "View Report";
                else
                    testViewCaption = "Resume";
            }
            else{
                testViewCaption = "Take Test";
            }
        }
        else{
            if(attemptsList != null && attemptsList.size() != 0){
                testViewCaption = "View Solutions";
            }
            else{
                testViewCaption = "Take Test";
            }
        }
        return testViewCaption;
    }
}
