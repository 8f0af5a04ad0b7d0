package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3 and 4: the register, login and logout answers as AuthParser stores them in the profile
 * table through AuthManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInParserTest {

    @After
    public void signOut() {
        new AuthManager().updateAllProfileLoggedOut();
    }

    private AppData parse(String tag, String json) throws Exception {
        return new AuthParser().parseApiResponse("https://api.example/" + tag, json, tag);
    }

    @Test
    public void registrationSignsTheNewUserIn() throws Exception {
        parse("REGISTER", "{\"status\":1,\"data\":{\"userId\":\"501\",\"Board\":\"1\",\"Grade\":\"9\"}}");

        AuthManager authManager = new AuthManager();
        assertTrue(authManager.isUserLoggedIn());
        assertEquals(501, authManager.getLoggedInUserId());
        NewProfileData stored = authManager.getUserProfile(501);
        assertEquals(1, stored.getBoardId());
        assertEquals(9, stored.getGradeId());
        assertEquals(0, stored.getLoginType());
    }

    @Test
    public void refusedRegistrationCarriesTheServerError() throws Exception {
        AppData data = parse("REGISTER", "{\"status\":0,\"error\":{\"code\":1501,\"message\":\"Email already registered\"}}");

        assertFalse(data.isSucceeded());
        assertEquals(1501, data.getErrorCode());
        assertEquals("Email already registered", data.getErrorMessage());
        assertFalse(new AuthManager().isUserLoggedIn());
    }

    @Test
    public void loginKeepsOneSignedInUserAndLogoutClearsIt() throws Exception {
        parse("LOGIN", "{\"status\":1,\"data\":{\"uid\":7,\"Board\":2,\"Grade\":10}}");
        parse("LOGIN", "{\"status\":1,\"data\":{\"uid\":8,\"Board\":2,\"Grade\":11}}");

        AuthManager authManager = new AuthManager();
        assertEquals(8, authManager.getLoggedInUserId());
        assertFalse(authManager.getUserProfile(7).isUserLoggedIn());
        assertEquals(11, QuavodorApplication.getInstance().getNewProfileData().getGradeId());

        authManager.updateAllProfileLoggedOut();
        assertFalse(authManager.isUserLoggedIn());
        assertNull(QuavodorApplication.getInstance().getNewProfileData());
    }

    @Test
    public void meAnswerWithoutProfileMeansNoSession() throws Exception {
        AppData data = parse("ME_REQUEST", "[]");

        assertFalse(data.isSucceeded());
        assertEquals("Session does not exist", data.getErrorMessage());
    }
}
