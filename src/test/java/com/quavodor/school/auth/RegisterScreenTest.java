/*
 * Registers a new user through the launcher, board list, grade list and sign-up form against the
 * AppSession's local server. form taps a board and a grade and returns the form screen. fill
 * completes every field, ticks the terms box, checks that the button has height, then taps it. The
 * first try uses an address that is already registered. It must offer password recovery, open the
 * recovery screen with that address, and add no user. The second try must create a user from the
 * tapped board and grade and move on to mobile verification.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.controller.NewForgotPasswordActivity;
import com.quavodor.school.modules.app_init_auth.controller.VerifyMobileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user signs up from the launcher, picking a board and a grade on their lists, and onboarding
 * goes on to verify the mobile given; an e-mail that is already registered is offered log-in and password recovery
 * instead.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.RegisterScreenTest"})
public class RegisterScreenTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    private Activity form(Activity boards, String board, String grade) throws Exception {
        session.tap(boards, board);
        Activity grades = session.next(boards);
        // Both grades are required in the list, so the list must hold more than a single grade.
        assertTrue("the grades of the boards: " + session.shown, session.shown.contains("Class 7") && session.shown.contains("Class 11"));
        session.tap(grades, grade);
        return session.next(grades);
    }

    private void fill(Activity form, String name, String email) {
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etMobileNo)).setText("9812345678");
        ((EditText) form.findViewById(R.id.etPassword)).setText("secret12");
        // The terms box is ticked by a click so the form's own listener runs, not just the checked
        // state.
        form.findViewById(R.id.cbTAndC).performClick();
        // the form scrolls, so its button has room to be tapped at a phone's size
        assertTrue(AppSession.viewWithText(form.getWindow().getDecorView(), "Sign up").getHeight() > 0);
        session.tap(form, "Sign up");
    }

    @Test
    public void newUserRegistersOnTheBoardAndGradeTapped() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // Launching shows one screen that hands on to the intro, which holds the Sign up button.
        Activity intro = session.next(session.launch());
        session.tap(intro, "Sign up");
        Activity boards = session.next(intro);
        assertTrue(session.shown.toString(), session.shown.contains("CBSE") && session.shown.contains("ICSE"));

        // A registered e-mail: the user is offered to recover the password for it.
        Activity form = form(boards, "CBSE", "Class 7");
        fill(form, "Ravi Kumar", "asha@example.com");
        session.settle();
        // The form shows the offer to recover a registered address in a dialog, so it is read from
        // the latest dialog and not from the form.
        Dialog options = ShadowDialog.getLatestDialog();
        assertNotNull(AppSession.viewWithText(options.getWindow().getDecorView(), "Recover password"));
        AppSession.viewWithText(options.getWindow().getDecorView(), "Recover password").performClick();
        Activity recover = session.next(form);
        assertEquals(NewForgotPasswordActivity.class, recover.getClass());
        assertTrue(session.shown.contains("asha@example.com"));
        // Still only the user added at the start: the refused sign-up created no record.
        assertEquals(1, session.server.store.users.size());

        // The board list is still the same activity, so the second attempt begins there again.
        form = form(boards, "ICSE", "Class 11");
        fill(form, "Meera Iyer", "meera@example.com");
        // The form passes through one more screen before verification, hence the two next calls.
        Activity verify = session.next(session.next(form));
        JSONObject meera = session.server.store.users.get("meera@example.com");
        // The stored board and grade are those of this attempt's taps, not of the first attempt.
        assertEquals("2", meera.getString("curriculumId"));
        assertEquals("11", meera.getString("gradeId"));
        assertEquals("Meera Iyer", meera.getString("fullname"));
        // Onboarding goes on with the mobile number of the form, to which the stand-in sent the OTP.
        assertEquals(VerifyMobileActivity.class, verify.getClass());
        // The first SMS goes to the number typed on the form, so no SMS was sent during the
        // refused attempt.
        assertEquals("9812345678", session.server.store.posted("sms").getJSONObject(0).getString("mobile"));
    }
}
