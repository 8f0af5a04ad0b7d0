/*
 * Checks AskAnswerParser.parseApiResponse, which picks its result type from the request tag passed
 * as the third argument. The list tag yields AskandAnswerInitData, the ask-question tags yield
 * AddAsnwerData, and an error body on the list-posting tag yields a failed AppData. Each test
 * builds a parser, feeds it a literal JSON body and reads the typed result back through its
 * getters, with no network or screen involved. The nine-argument constructor carries the values of
 * the question being asked, which the parser echoes back in its response array.
 */
package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The question list, the asked question and its similar questions as AskAnswerParser
 * hands them to the ask and answer screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AskAnswerParserTest {

    /**
     * One question keyed "12" with a single answer keyed "30", plus a user map keyed by user id.
     * The question's id is a JSON number while its userId is a string, so the tests show how both
     * come back. The same body serves as both a list response and a similar-questions response.
     */
    private static final String QUESTION_LIST = "{\"totalQuestions\":\"1\",\"questionList\":{\"12\":{\"id\":12,"
            + "\"userId\":\"7\",\"html\":\"What is a cell?\",\"subjectName\":\"Biology\",\"noOfComments\":\"1\","
            + "\"expertSeal\":\"0\",\"hasExpertUp\":\"0\",\"Answer\":{\"30\":{\"id\":\"30\",\"userId\":\"8\","
            + "\"html\":\"The unit of life\",\"lastAsked\":\"2026-12-01 10:00:00\",\"isExpert\":\"1\",\"hasExpertUp\":\"0\","
            + "\"expertSeal\":\"1\",\"noOfInappAttempt\":\"\",\"noOfUp\":\"3\"}}}},"
            + "\"allUserArr\":{\"7\":{\"id\":7,\"userFullName\":\"Asha Rao\",\"userImageUrl\":\"https://img/7.jpg\"}}}";

    @Test
    public void questionListComesWithItsAnswerAndAsker() throws Exception {
        AskandAnswerInitData data = (AskandAnswerInitData) new AskAnswerParser()
                .parseApiResponse("url", QUESTION_LIST, "ASK_AND_ANSWER_TAG");

        assertTrue(data.isSucceeded());
        assertEquals("1", data.getTOTALQUESTIONS());
        assertEquals(1, data.getQuestionList().size());
        AskandAnswerExpertQuestionList item = data.getQuestionList().get(0);
        // The list item keeps the map key as an int, while the question's own id comes back as the
        // string "12" even though the body holds the number 12.
        assertEquals(12, item.getKey());
        assertEquals("12", item.getQuestion().getId());
        assertEquals("What is a cell?", item.getQuestion().getHtml());
        assertEquals("Biology", item.getQuestion().getSubjectName());
        assertEquals("The unit of life", item.getAnswer().getHtml());
        assertEquals("3", item.getAnswer().getNoOfUp());
        // The asker is found by looking up the question's userId, "7", in the users map built from
        // allUserArr, so that key is what joins the two parts of the body.
        assertEquals("Asha Rao", data.getUsersMap().get(item.getQuestion().getUserId()).getUserFullName());
    }

    @Test
    public void postedQuestionReturnsItsIdAndTheAskedValues() throws Exception {
        // The fifth constructor argument, 3, lands in the response array at index 3 and the
        // question text, the seventh argument, at index 5, so the array's order is not the
        // constructor's.
        AddAsnwerData data = (AddAsnwerData) new AskAnswerParser(1, 9, 2005, 0, 3, 44, "Why is the sky blue?", false, "ask")
                .parseApiResponse("url", "{\"questionId\":55,\"message\":\"Question posted\"}", "ASKANSWER_ASK_QUESTION_TAG");

        assertTrue(data.isStatus());
        assertEquals(55, data.getQuestionId());
        assertEquals("Question posted", data.getMessage());
        // A body with questionId and message counts as a posted question, so no similar-questions
        // data is attached.
        assertNull(data.getAskandAnswerInitData());
        assertEquals("3", data.getResponseArray()[3]);
        assertEquals("Why is the sky blue?", data.getResponseArray()[5]);
    }

    @Test
    public void similarQuestionsAreShownInsteadOfPosting() throws Exception {
        // The same ask tag with a body that holds a questionList is read as similar questions
        // found instead of a post.
        AddAsnwerData data = (AddAsnwerData) new AskAnswerParser(1, 9, 2005, 0, 3, 44, "What is a cell", false, "ask")
                .parseApiResponse("url", QUESTION_LIST, "ASKANSWER_ASK_QUESTION_TAG");

        // Status is still true but no message is set; the found list is wrapped in
        // AskandAnswerInitData instead.
        assertTrue(data.isStatus());
        assertNull(data.getMessage());
        assertEquals(1, data.getAskandAnswerInitData().getQuestionList().size());
    }

    @Test
    public void searchWithoutMatchesIsNotAPostedQuestion() throws Exception {
        // An empty questionList still takes the similar-questions branch.
        AddAsnwerData data = (AddAsnwerData) new AskAnswerParser()
                .parseApiResponse("url", "{\"questionList\":{},\"allUserArr\":{}}", "ASKANSWER_ASK_QUESTION_TAG");

        // The result carries an empty list rather than null, and no message. An empty search is
        // therefore told apart from a post by the missing message, not by a null list.
        assertNull(data.getMessage());
        assertTrue(data.getAskandAnswerInitData().getQuestionList().isEmpty());
    }

    @Test
    public void refusedQuestionCarriesTheServerMessage() throws Exception {
        // ANA_ASK_QUESTION is a second ask tag. With an error object the result is still
        // AddAsnwerData, with status false.
        AddAsnwerData data = (AddAsnwerData) new AskAnswerParser()
                .parseApiResponse("url", "{\"error\":{\"code\":401,\"message\":\"Daily limit reached\"}}", "ANA_ASK_QUESTION");

        assertFalse(data.isStatus());
        // The error object's message is copied into getMessage.
        assertEquals("Daily limit reached", data.getMessage());
    }

    @Test
    public void listErrorIsAFailedAnswer() throws Exception {
        // With the list-posting tag, the error body comes back as a plain AppData, so the failure
        // is read through isSucceeded and getErrorMessage.
        AppData data = new AskAnswerParser()
                .parseApiResponse("url", "{\"error\":{\"code\":500,\"message\":\"Try later\"}}", "POST_OPEN_QUESTION_TAG");

        assertFalse(data.isSucceeded());
        assertEquals("Try later", data.getErrorMessage());
    }
}
