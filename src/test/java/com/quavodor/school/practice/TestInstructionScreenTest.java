/*
 * Checks that the olympiad test instruction screen fills its question count and duration from an
 * instructions reply, and that it closes when the reply is null. Each test opens the screen
 * through open() and then hands it a parsed reply directly, as a finished request would.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The instruction screen of an olympiad test shows its length and question count.
 */
@RunWith(RobolectricTestRunner.class)
public class TestInstructionScreenTest {

    /**
     * Builds, creates, starts and resumes the screen with the test id, type and category extras it
     * is opened with.
     */
    private static TestInstructionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestInstructionActivity.class)
                .putExtra("testId", "77").putExtra("testType", "1").putExtra("test_category", 1);
        return Robolectric.buildActivity(TestInstructionActivity.class, intent).setup().get();
    }

    @Test
    public void instructionsOfTheTestAreShown() throws Exception {
        TestInstructionActivity activity = open();

        // A duration of 90 becomes 1 hour and 30 minutes, shown with a zero-padded hour and a
        // trailing space.
        String reply = "{\"status\":1,\"data\":[{\"duration\":\"90\",\"instructions\":\"\",\"noOfQuestions\":\"20\"}]}";
        // The same request tag goes to the parser and to the activity.
        activity.onAPIResponse(new TestParser().parseApiResponse("https://api.example/test?TEST_ID=77", reply,
                "request_tag_get_o_test_instructions"), "request_tag_get_o_test_instructions");

        assertEquals("20", ((TextView) activity.findViewById(R.id.tvNoOfQues)).getText().toString());
        assertEquals("01 hour 30 min ", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void screenClosesWhenNoInstructionsArrive() {
        TestInstructionActivity activity = open();
        // Without instructions, Start Test has nothing to start from.
        activity.onAPIResponse(null, "request_tag_get_o_test_instructions");
        assertTrue(activity.isFinishing());
    }
}
