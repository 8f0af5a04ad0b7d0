/*
 * Passes canned JSON replies to the olympiad TestParser under the request tags the test screens
 * use, and checks the typed data it returns. Each reply's request URL carries TEST_ID=9. The tag
 * decides how the data is read: as a list of questions, as the test's instructions, or as today's
 * daily test.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.data.DailyDoseTestData;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestInstructionsData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * An olympiad / exam prep test as TestInstructionActivity and TestScreenActivity load it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlympiadTestParserTest {

    private static final String URL = "https://api.example/test?TEST_ID=9";

    /**
     * Builds one question's JSON with every number as a string; the ids are offset from the flow,
     * so flow 1 gives id 101 and testQuestionId 201.
     */
    private static String question(int flow, String answer) {
        return "{\"id\":\"" + (100 + flow) + "\",\"testQuestionId\":\"" + (200 + flow) + "\",\"testQuestionFlow\":\"" + flow
                + "\",\"question\":\"Q" + flow + "\",\"option1\":\"A\",\"option2\":\"B\",\"answer\":\"" + answer
                + "\",\"type\":\"1\",\"marks\":\"4\",\"negativeMark\":\"1\",\"testPartName\":\"Physics\","
                + "\"isActive\":\"1\",\"sloMap\":[12,15]}";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void questionsComeInTheirFlowOrder() throws Exception {
        // The questions arrive as flow 2 and then flow 1; the parser must return them sorted by
        // flow.
        String json = "{\"status\":1,\"data\":[" + question(2, "option2") + "," + question(1, "option1") + "]}";
        AppData data = new TestParser().parseApiResponse(URL, json, "request_tag_get_questions");
        List<TestQuestionData> questions = (List<TestQuestionData>) data.getData();
        assertEquals(2, questions.size());
        TestQuestionData first = questions.get(0);
        assertEquals(1, first.getTestQuestionFlow());
        assertEquals(201, first.getTestQuestionId());
        assertEquals("option1", first.getAnswer());
        assertEquals("Physics", first.getTestPartName());
        // The marks arrive as the string "4" and come back as "4.0", so they pass through a
        // floating-point value.
        assertEquals("4.0", first.getMarks());
        // The sloMap array [12,15] comes back joined with a comma and without brackets.
        assertEquals("12,15", first.getSloMap());
        assertTrue(first.isActive());
    }

    @Test
    public void failedQuestionRequestWithoutErrorIsApiNotWorking() throws Exception {
        // Status 0 with no error object must give a failure with code 1001.
        AppData data = new TestParser().parseApiResponse(URL, "{\"status\":0}", "request_tag_get_questions");
        assertFalse(data.isSucceeded());
        assertEquals(1001, data.getErrorCode());
    }

    @Test
    public void instructionsOfAnExamPrepTest() throws Exception {
        String json = "{\"status\":1,\"data\":{\"id\":\"77\",\"feature\":\"olympiad\",\"testDuration\":\"60\","
                + "\"instruction\":\"Read carefully\",\"testUserId\":\"5\"}}";
        AppData data = new TestParser().parseApiResponse(URL, json, "get_tg_instructions_tag");
        TestInstructionsData instructions = (TestInstructionsData) data.getData();
        assertEquals(60, instructions.getDuration());
        assertEquals(5, instructions.getTestUserId());
        // The reply names no question count, so the expected 15 comes from the parser and not from
        // the reply.
        assertEquals(15, instructions.getNoOfQuestions());
        assertEquals("Read carefully", instructions.getInstructions());
    }

    @Test
    public void dailyTestInTheNoonHourKeepsItsTimes() throws Exception {
        String json = "{\"status\":1,\"data\":[{\"id\":\"9\",\"name\":\"Daily dose\","
                + "\"startDate\":\"2026-12-15 12:30:00\",\"endDate\":\"2026-12-15 13:30:00\"}]}";
        // For this tag the parser returns the DailyDoseTestData itself as its result, so the cast
        // holds; both times are read as millisecond values.
        DailyDoseTestData test = (DailyDoseTestData) new TestParser().parseApiResponse(URL, json, "GET_TODAY_DAILY_DOSE");
        // 12:30 to 13:30 is one hour, not the thirteen that 00:30 to 13:30 would give.
        assertEquals(60 * 60 * 1000L, test.getEndDate() - test.getStartDate());
    }
}
