package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.data.HelpSectionData;
import com.quavodor.school.modules.user.controller.HelpAnswerActivity;
import com.quavodor.school.modules.user.controller.HelpSectionListingActivity;
import com.quavodor.school.modules.user.controller.MyActivities.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Job 31: the help topics lead to their answers, and the feedback form opened from the feedback
 * sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {

    private static HelpSectionData topic(String question, String header) {
        HelpSectionData data = new HelpSectionData();
        data.setQuestion(question);
        data.setHeader(header);
        data.setAnswer("<p>" + question + "</p>");
        return data;
    }

    @Test
    public void helpTopicOpensItsAnswer() {
        List<HelpSectionData> topics = new ArrayList<>();
        topics.add(topic("How do I change my class?", "Change class"));
        topics.add(topic("How do I add my school?", "Add school"));
        QuavodorApplication.getInstance().setHelpsectionList(topics);
        HelpSectionListingActivity activity = Robolectric.buildActivity(HelpSectionListingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.s_helpsectionlistview);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpAnswerActivity.class.getName(), next.getComponent().getClassName());
        HelpAnswerActivity answer = Robolectric.buildActivity(HelpAnswerActivity.class, next).setup().get();
        assertEquals("Add school", answer.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void helpWithoutTopicsCloses() {
        QuavodorApplication.getInstance().setHelpsectionList(null);
        HelpSectionListingActivity activity = Robolectric.buildActivity(HelpSectionListingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackNeedsATextBeforeItIsSent() {
        HashMap<String, String> type = new HashMap<>();
        type.put("heading", "General Feedback");
        type.put("detail", "Tell us how we can make your experience better");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("featureTypekey", type);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        assertEquals("General Feedback", ((TextView) activity.findViewById(R.id.tvFeedbackHeading)).getText().toString());
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
    }
}
