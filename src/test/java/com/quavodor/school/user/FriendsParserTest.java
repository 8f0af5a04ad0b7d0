/*
 * Feeds hand-written JSON answers through FriendsParser.parseApiResponse, one per request tag, and
 * checks the AppData each tag yields. The requests-and-suggestions answer becomes lists of users.
 * A verify answer becomes either a status object or a failure. The friend list comes back as the
 * raw string. Each case builds a fresh parser through parse, so no parser state carries from one
 * case to the next.
 */
package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.data.FriendsData;
import com.quavodor.school.modules.user.model.parser.FriendsParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The friends answers as FriendsManager's callers receive them through FriendsParser.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsParserTest {

    /**
     * The URL is the same for every tag, so only the tag decides how the body is read; the tests
     * vary the tag and the body alone.
     */
    private AppData parse(String tag, String json) throws Exception {
        return new FriendsParser().parseApiResponse("https://api.example/friends", json, tag);
    }

    @Test
    public void requestsAndSuggestionsBecomeUsers() throws Exception {
        // One received request and two suggestions. The received entry has no curriculum or grade
        // fields, so the parser must accept users without them.
        AppData data = parse("FRIENDS_REQUEST_RECEIVED_SUGGESTIONS", "{\"received\":[{\"uid\":11,\"name\":\"Asha\","
                + "\"picture\":\"a.png\",\"mutual_friends_count\":\"2\",\"school_name\":\"DPS\"}],"
                + "\"suggestion\":[{\"uid\":12,\"name\":\"Ravi\",\"curriculum_name\":\"CBSE\",\"grade_name\":\"9\","
                + "\"picture\":\"r.png\",\"mutual_friends_count\":\"5\",\"school_name\":\"KV\"},"
                + "{\"uid\":13,\"name\":\"Mira\",\"curriculum_name\":\"ICSE\",\"grade_name\":\"8\","
                + "\"picture\":\"m.png\",\"mutual_friends_count\":\"0\",\"school_name\":\"KV\"}]}");

        FriendsData friends = (FriendsData) data.getData();
        assertEquals(1, friends.getFriendRequestReceived().size());
        assertEquals(11, friends.getFriendRequestReceived().get(0).getId());
        // Suggestions keep the order the JSON lists them in, so index 0 is the first entry (Ravi)
        // and index 1 is the one with uid 13.
        assertEquals(2, friends.getFriendSuggestions().size());
        assertEquals("Ravi", friends.getFriendSuggestions().get(0).getName());
        assertEquals(13, friends.getFriendSuggestions().get(1).getId());
    }

    @Test
    public void verifyAnswerCarriesItsStatus() throws Exception {
        AppData data = parse("VERIFY_PHONE", "{\"status\":\"success\",\"message\":\"Code sent\"}");

        assertTrue(data.isSucceeded());
        assertEquals("success", ((APIResponseData) data.getData()).getStatus());
    }

    @Test
    public void refusedVerifyIsFailedWithTheServerMessage() throws Exception {
        // An error object stands where a status would be. The result carries the string "failed"
        // as its data and the error's message as its error message; the code 1401 is not checked.
        AppData data = parse("VERIFY_EMAIL", "{\"error\":{\"code\":1401,\"message\":\"Email not found\"}}");

        assertFalse(data.isSucceeded());
        assertEquals("failed", data.getData());
        assertEquals("Email not found", data.getErrorMessage());
    }

    @Test
    public void friendListIsHandedOverAsReceived() throws Exception {
        String answer = "{\"friends\":[{\"uid\":4}]}";
        // GET_FRIENDS answers are not turned into users: the data equals the very body string that
        // was passed in.
        assertEquals(answer, parse("GET_FRIENDS", answer).getData());
    }
}
