/*
 * Checks the sign-in and forgot-password screens one at a time, without a server. Each test builds
 * an activity through Robolectric's full lifecycle with setup(), then inspects an error it set, an
 * intent it started or a dialog it showed. A blank form must be refused with an error on the
 * login-id field. Sign up must start the board choice with flow type 0. The forgot-password
 * screen, opened with an empty "email" extra, must show a dialog as soon as it is set up.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.controller.NewForgotPasswordActivity;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.app_init_auth.controller.SelectBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in screen as the app opens it: the form is checked before anything is sent,
 * and the screen leads on to sign-up; the forgotten password offers the device's accounts when no address was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void blankFormIsRefused() {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();

        // login is called directly with a null view rather than through a click; only the error it
        // leaves on the empty form is checked.
        activity.login(null);

        TextInputLayout loginId = activity.findViewById(R.id.tiLayoutLoginId);
        assertEquals("Email Id / Mobile can not be blank", String.valueOf(loginId.getError()));
    }

    @Test
    public void signUpStartsWithTheBoard() {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();

        activity.findViewById(R.id.buttonSignUp).performClick();

        // getNextStartedActivity gives the last intent the activity started, so the click must
        // have started the board screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectBoardActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from an explicit flow type of 0.
        assertEquals(0, next.getIntExtra("flow_type", -1));
    }

    @Test
    public void forgotPasswordWithoutATypedMailAsksToReadTheAccounts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewForgotPasswordActivity.class)
                .putExtra("email", "");
        Robolectric.buildActivity(NewForgotPasswordActivity.class, intent).setup();

        // No click is needed: the dialog is already showing once setup has run with an empty email
        // extra.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
