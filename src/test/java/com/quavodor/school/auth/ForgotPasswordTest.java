/*
 * Drives the forgot-password flow end to end against the AppSession's local server. A user is
 * added, the sign-in screen is opened with that user's address typed, and "Forgot password?" leads
 * to a screen that shows the address. Each submit sets the email field, taps Submit and settles,
 * so the checks after it see the finished round trip. A blank address must fail on the screen with
 * no users request in the server log. An unknown address must leave the screen open with a toast.
 * A known one must close the screen and leave exactly one posted reset.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * From the sign-in screen a user asks for a password reset; the stand-in answers by whether it knows the
 * address, and a blank address is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.ForgotPasswordTest"})
public class ForgotPasswordTest {

    // One session per test instance; stopServer stops it after each test, so every test starts its
    // own server.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    private void submit(Activity screen, String email) throws Exception {
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        session.tap(screen, "Submit");
        // Settling after the tap lets the request and its answer finish before the caller reads
        // toasts, field errors or the server's records.
        session.settle();
    }

    @Test
    public void resetIsAnsweredByWhetherTheAddressIsKnown() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity signIn = session.openSignIn();
        ((EditText) signIn.findViewById(R.id.etLoginId)).setText("asha@example.com");
        session.tap(signIn, "Forgot password?");
        // The address typed on the sign-in screen is carried over to this screen, which is why it
        // appears among the shown texts.
        Activity forgot = session.next(signIn);
        assertTrue(session.shown.contains("asha@example.com"));

        submit(forgot, "");
        assertEquals("Please enter Email Id", String.valueOf(((TextInputLayout) forgot.findViewById(R.id.tilEmail)).getError()));
        // The empty log entry for the users lookup proves that the blank check happens before any
        // request is made.
        assertFalse(session.server.log.toString().contains("/userapi/users"));

        submit(forgot, "nobody@example.com");
        assertEquals("No account is registered with nobody@example.com", ShadowToast.getTextOfLatestToast());
        // The screen stays open after an unknown address, so the user can correct it and submit
        // again.
        assertFalse(forgot.isFinishing());

        submit(forgot, "asha@example.com");
        assertEquals("A link to reset your password has been sent to asha@example.com", ShadowToast.getTextOfLatestToast());
        // Only the successful reset closes the screen.
        assertTrue(forgot.isFinishing());
        // A single element in the posted list also proves that neither earlier submit posted a
        // reset.
        assertEquals("[{\"email\":\"asha@example.com\"}]", session.server.store.posted("password_resets").toString());
    }
}
