/*
 * Robolectric tests that drive feedback and the help list as a signed-in user would, using the
 * AppSession's local server. The first test signs in, goes from the profile menu to Settings, and
 * opens the feedback sheet once for each kind. It submits each form and then reads back, in order,
 * what the server kept under "feedback". The second test puts one question on the application
 * object, builds the help listing screen, recreates it and looks for the question's text.
 */
package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.data.HelpSectionData;
import com.quavodor.school.modules.user.controller.HelpSectionListingActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Feedback as a signed-in user sends it from the profile's settings: a general one (first sent empty, which is
 * refused) and one on a content category; the stand-in keeps each with its kind and the user's e-mail. (Nothing in
 * the app opens the help section list, as the first commit has it; a case builds it itself.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.user.HelpAndFeedbackTest"})
public class HelpAndFeedbackTest {

    // JUnit makes a new test instance for each test, so each test gets its own session and server.
    private final AppSession session = new AppSession();

    // Runs after each test, even when an assertion has failed, so the server that start() opened
    // is shut down.
    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void feedbackFromSettingsReachesTheServer() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        dashboard.findViewById(R.id.ivProfile).performClick();
        Activity menu = session.next(dashboard);
        session.tap(menu, "Settings");
        Activity settings = session.next(menu);

        // Each row holds the kind and the text typed for it. The order matters because the kept
        // entries are later compared by index with these rows.
        String[][] sent = {{"General Feedback", "I like the tests"}, {"Test", "Question 3 has two right answers"}};
        for (String[] feedback : sent) {
            session.tap(settings, "Feedback");
            session.settle();
            // The kinds are offered in a dialog. settle() lets it show first, so the latest dialog
            // is the sheet.
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Kinds other than "General Feedback" sit under "Error in content", which is tapped
            // first. For "Test", that means "Error in content" and then "Test".
            if (!feedback[0].equals("General Feedback")) {
                AppSession.tap(sheet, "Error in content");
                session.settle();
            }
            AppSession.tap(sheet, feedback[0]);
            // The form is started from the settings screen, so the next activity after settings is
            // the form.
            Activity form = session.next(settings);
            assertNotNull(AppSession.viewWithText(form.findViewById(R.id.tvFeedbackHeading), feedback[0]));
            if (feedback[0].equals("General Feedback")) {
                // Submitting with the field empty must only show the toast. The kept count must be
                // exactly two, so a refused submit may not reach the server.
                form.findViewById(R.id.tvSubmit).performClick();
                assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
            }
            ((EditText) form.findViewById(R.id.etFeedback)).setText(feedback[1]);
            form.findViewById(R.id.tvSubmit).performClick();
            // Gives the server's answer up to 20 rounds to arrive and close the form before the
            // thank-you toast is checked.
            for (int i = 0; i < 20 && !form.isFinishing(); i++) {
                session.settle();
            }
            assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        }

        JSONArray kept = session.server.store.posted("feedback");
        assertEquals(sent.length, kept.length());
        for (int i = 0; i < sent.length; i++) {
            assertEquals(sent[i][0] + ": " + sent[i][1] + " from asha@example.com", kept.getJSONObject(i).getString("metadata")
                    + ": " + kept.getJSONObject(i).getString("comment") + " from " + kept.getJSONObject(i).getString("email"));
        }
    }

    /** The help section list, shown and then recreated as a rotation recreates it, still lists its questions. */
    @Test
    @Config(instrumentedPackages = "com.quavodor.school.user.helpSectionRotated")
    public void helpListStaysShownWhenTheScreenIsRecreated() throws Exception {
        session.start();
        HelpSectionData question = new HelpSectionData();
        question.setQuestion("How do I change my class?");
        ((QuavodorApplication) RuntimeEnvironment.getApplication()).setHelpsectionList(Collections.singletonList(question));
        ActivityController<HelpSectionListingActivity> help = Robolectric.buildActivity(HelpSectionListingActivity.class).setup();
        // Recreating replaces the activity as a rotation does, and help.get() then returns the new
        // instance.
        help.recreate();
        Activity recreated = session.show(help.get());
        assertFalse(recreated.isFinishing());
        // The failure message is what the session saw shown, so a missing question shows what was
        // there instead.
        assertNotNull(session.shown.toString(), AppSession.viewWithText(recreated.getWindow().getDecorView(), "How do I change my class?"));
    }
}
