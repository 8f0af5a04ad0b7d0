package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.account.model.parser.OTPParser;
import com.quavodor.school.modules.app_init_auth.controller.NewForgotPasswordActivity;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5, the reset mail of a forgotten password, and job 6, the answer to a typed OTP.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndOtpTest {

    @Test
    public void forgotPasswordShowsTheServerMessage() throws Exception {
        AppData data = new AuthParser().parseApiResponse("u",
                "{\"status\":1,\"message\":\"A reset link was sent to a@b.com\"}", "forgot_password_tag");

        assertTrue(data.isSucceeded());
        assertEquals("A reset link was sent to a@b.com", data.getData());
    }

    @Test
    public void forgotPasswordWithoutATypedMailAsksToReadTheAccounts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewForgotPasswordActivity.class)
                .putExtra("email", "");
        Robolectric.buildActivity(NewForgotPasswordActivity.class, intent).setup();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordForUnknownMailFails() throws Exception {
        AppData data = new AuthParser().parseApiResponse("u",
                "{\"error\":{\"code\":1404,\"message\":\"No such user\"}}", "forgot_password_tag");

        assertFalse(data.isSucceeded());
        assertEquals(1404, data.getErrorCode());
    }

    @Test
    public void otpIsVerifiedOnlyWhenTheServerSaysSo() throws Exception {
        OTPParser parser = new OTPParser();
        AppData verified = parser.parseApiResponse("u",
                "{\"status\":1,\"data\":{\"UserIdentity\":{\"verified\":\"1\"}}}", "VERIFY_OTP");
        AppData notVerified = parser.parseApiResponse("u",
                "{\"status\":1,\"data\":{\"UserIdentity\":{\"verified\":\"0\"}}}", "VERIFY_OTP");
        AppData wrongOtp = parser.parseApiResponse("u",
                "{\"status\":0,\"error\":{\"code\":1601,\"message\":\"Invalid OTP\"}}", "VERIFY_OTP");

        assertEquals(true, verified.getData());
        assertEquals(false, notVerified.getData());
        assertFalse(wrongOtp.isSucceeded());
        assertEquals("Invalid OTP", wrongOtp.getErrorMessage());
    }
}
