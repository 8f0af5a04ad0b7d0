/*
 * Checks TestInstructionActivity and AttemptHistoryActivity by building them with Robolectric and
 * calling their onAPIResponse callbacks directly instead of waiting on a network reply. The
 * instruction tests either parse a JSON reply with TestParser under the instructions tag or pass
 * null. They then check the shown question count, the formatted duration, or that the screen
 * finishes. The report test stops the request queue so the screen's own request stays pending. It
 * then answers with an error AppData and checks that the loading dialog closes.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The instruction screen of an olympiad test shows its length and question count; its report screen stops loading
 * on any answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TestInstructionScreenTest {

    /**
     * Opens the instruction screen for test 77, type 1, category 1, which both instruction tests
     * start from.
     */
    private static TestInstructionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestInstructionActivity.class)
                .putExtra("testId", "77").putExtra("testType", "1").putExtra("test_category", 1);
        return Robolectric.buildActivity(TestInstructionActivity.class, intent).setup().get();
    }

    @Test
    public void instructionsOfTheTestAreShown() throws Exception {
        TestInstructionActivity activity = open();

        String reply = "{\"status\":1,\"data\":[{\"duration\":\"90\",\"instructions\":\"\",\"noOfQuestions\":\"20\"}]}";
        // The reply is parsed under the instructions tag and handed to onAPIResponse under that
        // same tag.
        activity.onAPIResponse(new TestParser().parseApiResponse("https://api.example/test?TEST_ID=77", reply,
                "request_tag_get_o_test_instructions"), "request_tag_get_o_test_instructions");

        assertEquals("20", ((TextView) activity.findViewById(R.id.tvNoOfQues)).getText().toString());
        // A duration of 90 is shown as one zero-padded hour plus 30 minutes, with a trailing space
        // after min.
        assertEquals("01 hour 30 min ", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void screenClosesWhenNoInstructionsArrive() {
        TestInstructionActivity activity = open();
        // Without instructions, Start Test has nothing to start from.
        activity.onAPIResponse(null, "request_tag_get_o_test_instructions");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportStopsLoadingWhenTheSessionHasExpired() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(42);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        // the report's request stays under way until the answer below
        QuavodorApplication.getInstance().getRequestQueue().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttemptHistoryActivity.class)
                .putExtra("testId", 77).putExtra("test_category", 1);
        AttemptHistoryActivity activity = Robolectric.buildActivity(AttemptHistoryActivity.class, intent).setup().get();
        // While its request is pending, the report shows a loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // as the request answers a session that the server has closed
        activity.onAPIResponse(new AppData().setErrorCode(3).setErrorMessage("Session expired !!"), "get_attempt_history");
        // An error code 3 with a message must still close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
