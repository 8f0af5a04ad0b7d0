package com.quavodor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.quavodor.school.application.constants.CommonConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Starts the app as its host does, against the stand-in server: the launcher from the manifest (the
 * splash), the intro with its animation, the sign-in screen and, once a registered user signs in there, the dashboard. Prints the
 * texts that each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
// A sandbox of its own, so the app's classes load afresh, as in a new process, and read the server setting.
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.LauncherWalkthrough"})
public class LauncherWalkthrough {

    private final AppSession session = new AppSession();

    // Runs even when the test fails, so the requests the server answered are always printed before
    // it stops.
    @After
    public void stopServer() {
        System.out.println("== Requests the stand-in server answered:");
        for (String request : session.server.log) {
            System.out.println("   " + request);
        }
        session.stop();
    }

    @Test
    public void launcherToSignInToDashboard() throws Exception {
        // Must come before the application is first obtained, so the address file exists when the
        // app is created.
        String address = session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // With lazy loading, the application is created here, after the preference file is
        // written.
        RuntimeEnvironment.getApplication();
        // Proves that the app's server constant was read from the preference that start() wrote.
        assertEquals(address, CommonConstants.MN_DOMAIN_NAME);

        // launch() gives the splash; next waits for it to start the intro.
        Activity intro = session.next(session.launch());
        // The intro's animation, a placeholder, has a shape to show once loaded
        LottieAnimationView animation = intro.findViewById(R.id.animation_view);
        // The composition loads asynchronously, so the looper is run until it is there.
        session.waitFor("the intro's animation", () -> animation.getComposition() != null);
        assertFalse(animation.getComposition().getLayers().isEmpty());
        session.tap(intro, "Login");
        // next(intro) is the sign-in screen that Login opened; signIn follows the screens to the
        // dashboard and leaves its texts in shown.
        session.signIn(session.next(intro), "asha@example.com", "secret12");

        // The user's name and the course come from the stand-in server's answers.
        assertTrue("the dashboard shows the signed-in user and the course from the server: " + session.shown,
                session.shown.contains("Asha") && session.shown.contains("Learn"));
    }
}
