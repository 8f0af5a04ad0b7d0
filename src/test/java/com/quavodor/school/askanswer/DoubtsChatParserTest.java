/*
 * Checks two chat-related tags of AskAnswerParser. GET_CHAT_EXPERT_DETAIL turns an assigned expert
 * into a Bundle holding questionId, userId and displayName. req_tag_get_ans_info turns a question
 * and its answer into AskandAnswerExpertQuestionData. A userId of 0 marks that no expert is
 * assigned yet, and the call then reports failure.
 */
package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Connecting to an expert and reading a chat, as AskAnswerParser gives them to
 * ConnectingToExpertActivity, ExpertChatActivity and ClosedChatActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubtsChatParserTest {

    @Test
    public void assignedExpertOpensTheChat() throws Exception {
        AppData data = new AskAnswerParser().parseApiResponse("url",
                "{\"data\":{\"questionId\":\"91\",\"userId\":\"4001\",\"displayName\":\"Ms Iyer\"}}", "GET_CHAT_EXPERT_DETAIL");

        assertTrue(data.isSucceeded());
        Bundle bundle = (Bundle) data.getData();
        assertEquals("91", bundle.getString("questionId"));
        assertEquals("4001", bundle.getString("userId"));
        assertEquals("Ms Iyer", bundle.getString("displayName"));
    }

    @Test
    public void noExpertYetKeepsWaiting() throws Exception {
        // Here userId is the number 0 rather than a string, and the parser reports failure instead
        // of a Bundle; this is how "no expert yet" is told apart from an assigned one.
        AppData data = new AskAnswerParser().parseApiResponse("url",
                "{\"data\":{\"questionId\":\"91\",\"userId\":0}}", "GET_CHAT_EXPERT_DETAIL");

        assertFalse(data.isSucceeded());
    }

    @Test
    public void closedChatHoldsTheQuestionAndTheReplies() throws Exception {
        // The chat replies are a JSON array serialized into the answer's html string, with its
        // quotes escaped so they survive the outer body's parsing.
        String replies = "[{\\\"userId\\\":4001,\\\"html\\\":\\\"Hello\\\",\\\"flow\\\":1}]";
        AppData data = new AskAnswerParser().parseApiResponse("url",
                "{\"id\":\"91\",\"userId\":\"7\",\"html\":\"Help with fractions\",\"expertSeal\":\"1\","
                        + "\"Answer\":{\"5\":{\"id\":\"5\",\"userId\":\"4001\",\"html\":\"" + replies + "\","
                        + "\"lastAsked\":\"2026-12-01 10:00:00\",\"isExpert\":\"1\",\"hasExpertUp\":\"0\","
                        + "\"expertSeal\":\"1\",\"noOfInappAttempt\":\"\",\"noOfUp\":\"0\"}}}", "req_tag_get_ans_info");

        AskandAnswerExpertQuestionData question = (AskandAnswerExpertQuestionData) data.getData();
        assertEquals("Help with fractions", question.getHtml());
        // The answer keyed "5" becomes the question's single answer data.
        assertEquals("5", question.getAnswerData().getId());
        // The answer's html is parsed a second time, as an array, to reach the individual replies.
        JSONArray chat = new JSONArray(question.getAnswerData().getHtml());
        assertEquals("Hello", chat.getJSONObject(0).getString("html"));
    }
}
