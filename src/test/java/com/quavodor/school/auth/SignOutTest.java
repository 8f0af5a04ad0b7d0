/*
 * Checks that signing out through the profile's settings clears the sign-in both on the session's
 * server and in the app, and that the sign-in screen reached afterwards still works. One test
 * drives the flow: two users are registered, the first signs in and walks dashboard, profile,
 * settings and Logout, a wrong password is refused, and the second user then signs in. The session
 * is started at the top of the test and stopped after it, so every screen lookup relies on the
 * session's server running meanwhile.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user signs out in the profile's settings; the app starts again at the sign-in screen, where
 * a wrong password is refused and another user signs in and sees their own dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.SignOutTest"})
public class SignOutTest {

    // One session per test instance; the @After method stops it, so each test gets a fresh server.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        // Runs even when the test fails, so a failed run does not leave the server going.
        session.stop();
    }

    @Test
    public void logoutInSettingsSignsTheUserOut() throws Exception {
        session.start();
        // Two users are registered so the profile seen after the second sign-in can be told apart
        // from the first user's.
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("vikram@example.com", "pass9876", "Vikram Shah");

        Activity dashboard = session.signIn("asha@example.com", "secret12");
        dashboard.findViewById(R.id.ivProfile).performClick();
        Activity profile = session.next(dashboard);
        session.tap(profile, "Settings");
        Activity settings = session.next(profile);
        session.tap(settings, "Logout");

        // Logging out may pass through screens in between, so each newly opened screen is followed
        // until the sign-in screen appears.
        Activity screen = session.next(settings);
        while (screen.getClass() != NewLoginActivity.class) {
            screen = session.next(screen);
        }
        // Both sides must agree: the server has no signed-in user and the app's own state says
        // nobody is logged in.
        assertNull(session.server.store.signedIn);
        assertFalse(new AuthManager().isUserLoggedIn());

        // A wrong password is refused by the stand-in and keeps the sign-in screen.
        ((EditText) screen.findViewById(R.id.etLoginId)).setText("vikram@example.com");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("pass0000");
        // The refusal arrives asynchronously, so the session is settled up to 30 times until the
        // expected toast is the latest one.
        session.tap(screen, "Login");
        for (int i = 0; i < 30 && !"Invalid username or password".equals(ShadowToast.getTextOfLatestToast()); i++) {
            session.settle();
        }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A refused attempt must not sign anyone in on the server.
        assertNull(session.server.store.signedIn);

        // This overload signs in on the sign-in screen already open rather than starting a new
        // one.
        dashboard = session.signIn(screen, "vikram@example.com", "pass9876");
        dashboard.findViewById(R.id.ivProfile).performClick();
        session.next(dashboard);
        // The failure message lists what was shown; the profile must name the second user and none
        // of the first user's details, which would mean state left over from before the logout.
        assertTrue(session.shown.toString(), session.shown.contains("Vikram Shah") && !session.shown.contains("Asha Rao"));
        assertEquals("vikram@example.com", session.server.store.signedIn.getString("email"));
    }
}
