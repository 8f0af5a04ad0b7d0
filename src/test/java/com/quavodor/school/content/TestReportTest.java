/*
 * Rebuilds a finished test's report. The before-step parses three questions with TestParser.
 * TestUtility then merges one attempt's answers from the stats JSON into those questions and
 * groups them by part, section and question. The stats hold one test with two attempts, 70 and 77.
 * The questions arrive out of flow order (12, 11, 13), so the report's order shows that it follows
 * flow rather than arrival. A second test reads the chosen attempt's totals and the list of
 * attempts offered for choosing.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.QuestionListDataWrapper;
import com.quavodor.school.modules.content.model.data.ReportData;
import com.quavodor.school.modules.content.model.data.TestAttempt;
import com.quavodor.school.modules.content.model.data.TestReportDetail;
import com.quavodor.school.modules.content.model.data.TestSectionQuestion;
import com.quavodor.school.modules.content.model.parser.TestParser;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * The report of a finished test, built as TestReportActivity builds it from the test's
 * questions and the stats of the chosen attempt.
 */
@RunWith(RobolectricTestRunner.class)
public class TestReportTest {

    /**
     * Both attempts cover 3 questions worth 3 marks in all. Attempt 70 skipped all three for 0
     * marks. Attempt 77 chose option 1 for question 11 and option 3 for question 12, skipped
     * question 13, and scored 1.
     */
    private static final String STATS = "[{\"test_id\":\"9\",\"max_marks\":\"3\",\"total_questions\":\"3\","
            + "\"attempt_history\":["
            + "{\"testUserId\":\"70\",\"modified_date\":\"2026-01-02 10:00:00\",\"marks_secured\":\"0\","
            + "\"TotalQuesAttempt\":\"3\",\"incorrect_ques\":\"0\",\"skipped_ques\":\"3\",\"question_history\":[]},"
            + "{\"testUserId\":\"77\",\"modified_date\":\"2026-01-05 10:00:00\",\"marks_secured\":\"1\","
            + "\"TotalQuesAttempt\":\"3\",\"incorrect_ques\":\"1\",\"skipped_ques\":\"1\",\"question_history\":["
            + "{\"testQuestionId\":\"11\",\"choosenOption\":\"1\",\"isSkipped\":\"0\",\"timeTaken\":\"5\"},"
            + "{\"testQuestionId\":\"12\",\"choosenOption\":\"3\",\"isSkipped\":\"0\",\"timeTaken\":\"5\"},"
            + "{\"testQuestionId\":\"13\",\"choosenOption\":\"\",\"isSkipped\":\"1\",\"timeTaken\":\"0\"}]}]}]";

    /**
     * Parsed again before each test, because the first test writes attempt data into these
     * objects.
     */
    private List<TestQuestionsDetailsData> questions;

    /**
     * Every question sits in part 1 "Part A" and section 4, so the report has one part with one
     * section; answer is the number of the correct option.
     */
    private static String question(int id, int flow, String answer) {
        return "{\"testQuestionId\":\"" + id + "\",\"testQuestionFlow\":" + flow + ",\"answer\":\"" + answer + "\","
                + "\"question\":\"Q" + id + "\",\"solution\":\"\",\"option1\":\"a\",\"option2\":\"b\",\"option3\":\"c\","
                + "\"testPartId\":\"1\",\"testPartName\":\"Part A\",\"testSectionId\":\"4\",\"type\":\"1\"}";
    }

    @Before
    public void parseQuestions() throws Exception {
        // Answers are 1, 2 and 3 for questions 11, 12 and 13. Against attempt 77's choices of 1, 3
        // and a skip, that makes 11 correct, 12 incorrect and 13 skipped.
        String json = "{\"data\":[" + question(12, 2, "2") + "," + question(11, 1, "1") + "," + question(13, 3, "3") + "]}";
        QuestionListDataWrapper wrapper = (QuestionListDataWrapper) new TestParser()
                .parseApiResponse("url", json, "get_test_questions_tag");
        questions = wrapper.getTestQuestionList();
    }

    @Test
    public void reportSortsQuestionsIntoCorrectIncorrectAndSkipped() throws Exception {
        JSONArray stats = new JSONArray(STATS);
        // "77" selects the attempt whose question history is merged into the questions.
        TestUtility.updateQuestionDataWithTestStatsForReport(false, "77", stats, questions);
        ReportData report = TestUtility.getReportDataFromQuestionDetailList(questions);

        // Index 0 at each level, since there is a single part and a single section.
        List<TestSectionQuestion> list = report.getTestPartList().get(0).getTestSectionsList().get(0)
                .getTestSectionQuestionList();
        assertEquals(3, list.size());
        // The first entry has flow 1, which is question 11, even though it was parsed second.
        assertEquals(1, list.get(0).getQuestion_flow());
        assertTrue(list.get(0).isCorrect());
        assertTrue(list.get(1).isIncorrect());
        assertTrue(list.get(2).isSkipped());
        // The skipped question has an empty choice that differs from its answer, yet it must not
        // count as incorrect.
        assertFalse(list.get(2).isIncorrect());
    }

    @Test
    public void detailShowsTheChosenAttempt() throws Exception {
        JSONArray stats = new JSONArray(STATS);
        // The parsed history covers both attempts; the detail then picks attempt 77 from it.
        HashMap<String, Object> history = TestUtility.getParsedAttemptHistoryData(false, stats);
        TestReportDetail detail = TestUtility.getTestReportDetailFromAttemptHistoryMap(false, "77", history);
        assertEquals("1", detail.getUserObtainedMarks());
        assertEquals("1", detail.getNoOfCurrectQuestions());
        assertEquals("1", detail.getNoOfInCurrectQuestions());
        assertEquals("1", detail.getNoOfSkippedQuestions());
        // This matches 1 mark out of a 3-mark maximum, shown to two decimals with a percent sign.
        assertEquals("33.33%", detail.getUserPercentageOrPercentile());

        // The dropdown lists both attempts in the stats' order, so 77 is second.
        List<TestAttempt> attempts = TestUtility.getTestStatsForReportSpinnerDropDown(stats);
        assertEquals(2, attempts.size());
        assertEquals("77", attempts.get(1).getTestUserId());
    }
}
