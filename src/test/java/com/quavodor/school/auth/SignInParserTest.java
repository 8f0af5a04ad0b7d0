/*
 * Checks how AuthParser reads two failing answers, by calling parseApiResponse directly without a
 * server. parse builds a URL from the tag and also passes the tag as the request type. A
 * "ME_REQUEST" answer that is an empty array must read as no session. A LOGIN answer with status 0
 * must keep its error text as the message.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile answer without a profile, as AuthParser reads it: the session is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInParserTest {

    private AppData parse(String tag, String json) throws Exception {
        // The tag is given twice: once as part of the URL and once as the request type the parser
        // is told to read.
        return new AuthParser().parseApiResponse("https://api.example/" + tag, json, tag);
    }

    @Test
    public void meAnswerWithoutProfileMeansNoSession() throws Exception {
        // An empty array instead of a profile object must fail with the no-session message.
        AppData data = parse("ME_REQUEST", "[]");

        assertFalse(data.isSucceeded());
        assertEquals("Session does not exist", data.getErrorMessage());
    }

    @Test
    public void signInErrorGivenAsTextIsRecorded() throws Exception {
        // The error given as a plain string, not an object, is recorded as the error message
        // unchanged.
        AppData data = parse("LOGIN", "{\"status\":0,\"error\":\"Invalid username or password\"}");

        assertFalse(data.isSucceeded());
        assertEquals("Invalid username or password", data.getErrorMessage());
    }
}
