/*
 * Drives the doubts flow end to end through AppSession's local server and its store. A doubt asked
 * with no free doubt and no pack must stop at the paid sheet. The store is then given one free
 * doubt for the user, and the same steps go through to an expert and into the chat. The chat's
 * first message time is checked against the server's lastAsked for that question. The chat is then
 * reopened from Open Doubts, written to, ended and rated, and finally found under Closed Doubts
 * with its sent message.
 */
package com.quavodor.school.askanswer;

import static com.quavodor.school.askanswer.AskAndAnswerTest.frames;
import static com.quavodor.school.askanswer.AskAndAnswerTest.seen;
import static com.quavodor.school.askanswer.AskAndAnswerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.doubts.controller.activities.ExpertChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;

/**
 * Doubts, as a signed-in user runs them: a doubt is held at the paid alert until the user is granted a free one, which is
 * asked from the Doubts tab, its chat with the expert is dated by the server's time, taken up again from Open Doubts,
 * and once ended the chat is listed under Closed Doubts and opens there as it was written.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.askanswer.DoubtsTest"})
public class DoubtsTest {

    // One session per test instance, started inside the test and stopped after it.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void freeDoubtChatIsDatedByTheServerAndClosed() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // No free doubt granted, no pack paid: the doubt is held at the paid alert
        Activity[] held = askDoubt(dashboard);
        // The picker stays open and shows the bottom sheet tagged paidBottomSheetwithChat, which
        // is how the block is recognised.
        assertFalse(held[1].isFinishing());
        assertNotNull(((FragmentActivity) held[1]).getSupportFragmentManager().findFragmentByTag("paidBottomSheetwithChat"));
        // Both screens are finished before the second attempt, so the next askDoubt works on fresh
        // ones.
        held[1].finish();
        held[0].finish();

        // the free doubt that only a test's own call grants lets the doubt through (paid ones stay behind the unpaid billing)
        session.server.store.posted("free doubts").put(new JSONObject().put("email", "asha@example.com").put("doubts", 1));
        Activity[] asked = askDoubt(dashboard);
        Activity doubt = asked[0];
        Activity subjectAndChapter = asked[1];
        // This time the picker finishes with a result. That result is handed back to the doubt
        // screen by receiveResult, with the picker's own code and intent.
        assertTrue(subjectAndChapter.isFinishing());
        shadowOf(doubt).receiveResult(subjectAndChapter.getIntent(), shadowOf(subjectAndChapter).getResultCode(),
                shadowOf(subjectAndChapter).getResultIntent());
        Activity connecting = session.next(doubt);
        // The connecting screen may already be the chat; otherwise the chat is the screen it
        // starts next.
        Activity chat = connecting instanceof ExpertChatActivity ? connecting : session.next(connecting);
        session.waitFor("the doubt in its chat", () -> seen(chat, "How do plants breathe at night?"));

        // The first message is dated with the time the server keeps for the question
        String questionId = chat.getIntent().getExtras().get("questionId").toString();
        String lastAsked;
        try (InputStream in = new URL(session.address + "/expertapi/v1/question/" + questionId + "/_answers").openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token.
            lastAsked = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getString("lastAsked");
        }
        // lastAsked is in yyyy-MM-dd HH:mm:ss, parsed in the US locale and reformatted to a
        // 12-hour clock with AM/PM in the device locale; for example, a 10:00:00 value becomes
        // 10:00 AM in English.
        String expected = new SimpleDateFormat("hh:mm aa", Locale.getDefault())
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(lastAsked));
        RecyclerView messages = chat.findViewById(R.id.chatRecyclerView);
        // The time shown on the first message row must match that reformatted server time.
        assertEquals(expected, ((TextView) messages.getChildAt(0).findViewById(R.id.textViewTime)).getText().toString());

        // Left, the chat is taken up again from Open Doubts, written to and ended
        chat.finish();
        // menu_chat switches the dashboard to the Doubts tab, where the open doubts are listed.
        dashboard.findViewById(R.id.menu_chat).performClick();
        session.waitFor("the open doubt", () -> seen(dashboard, "How do plants breathe at night?"));
        touch(dashboard, "How do plants breathe at night?");
        Activity reopened = session.next(dashboard);
        ((EditText) reopened.findViewById(R.id.etChatMessage)).setText("Is it respiration?");
        reopened.findViewById(R.id.ivSendMessage).performClick();
        session.settle();
        // Ending the chat from its options menu leads to the rating screen, which is closed here
        // without rating.
        shadowOf(reopened).clickMenuItem(R.id.action_end_chat);
        session.settle();
        Activity rate = session.next(reopened);
        rate.finish();
        dashboard.findViewById(R.id.menu_chat).performClick();
        session.show(dashboard);
        touch(dashboard, "Closed Doubts");
        session.waitFor("the closed doubt", () -> seen(dashboard, "How do plants breathe at night?"));
        // the closed doubt opens its chat as it was written
        touch(dashboard, "How do plants breathe at night?");
        Activity closed = session.next(dashboard);
        session.waitFor("the closed chat's message", () -> seen(closed, "Is it respiration?"));
    }

    /** From the Doubts tab, a doubt typed and sent to an expert on a subject's chapter: its screen and the chapter's picker. */
    private Activity[] askDoubt(Activity dashboard) throws Exception {
        dashboard.findViewById(R.id.menu_chat).performClick();
        session.show(dashboard);

        // The tab's floating button opens the screen where the doubt is written.
        dashboard.findViewById(R.id.fab).performClick();
        Activity doubt = session.next(dashboard);
        // The screen first offers the camera (its permission prompt); the user types the doubt instead
        Intent prompt = shadowOf(doubt).peekNextStartedActivity();
        // A started intent with no component is the permission request rather than a screen, so it
        // is consumed and not taken for the next screen.
        if (prompt != null && prompt.getComponent() == null) {
            shadowOf(doubt).getNextStartedActivity();
        }
        ((EditText) doubt.findViewById(R.id.et_add_answer)).setText("How do plants breathe at night?");
        touch(doubt, "Submit");
        Activity subjectAndChapter = session.next(doubt);
        Spinner subjects = subjectAndChapter.findViewById(R.id.spinnerSubject);
        // The subject spinner fills once its request returns. The test waits for more than one
        // entry, picks index 1, then chapter index 2, laying out after each selection before the
        // next.
        session.waitFor("the subjects", () -> subjects.getCount() > 1);
        subjects.setSelection(1);
        frames(subjectAndChapter);
        ((Spinner) subjectAndChapter.findViewById(R.id.spinnerChapter)).setSelection(2);
        frames(subjectAndChapter);
        touch(subjectAndChapter, "Connect to an expert");
        return new Activity[]{doubt, subjectAndChapter};
    }
}
