/*
 * Exercises ExpertChatActivity with no active network; each test opens the chat with the same
 * questionId, userId and displayName extras. The checks go through AskAnswerManager. A message
 * sent offline goes into the saved chats, and a resend by SendMessageIntentService while still
 * offline leaves it there. A chat-ended broadcast opens RateExpertActivity and records a rating
 * row. Saved chats are cleared after every test because they persist outside the sandbox.
 */
package com.quavodor.school.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.doubts.controller.EndChatListener;
import com.quavodor.school.modules.doubts.controller.activities.ExpertChatActivity;
import com.quavodor.school.modules.doubts.controller.activities.RateExpertActivity;
import com.quavodor.school.modules.doubts.controller.activities.SendMessageIntentService;
import com.quavodor.school.modules.doubts.model.ChatMessageInfo;
import com.quavodor.school.modules.doubts.model.data.RateExpertTableData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The chat with the expert, opened as ConnectingToExpertActivity opens it, while offline.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertChatScreenTest {

    private ExpertChatActivity activity;

    @Before
    public void openChat() {
        Context context = QuavodorApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the activity treat the device as offline from setup
        // on.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("questionId", "91");
        bundle.putString("userId", "4001");
        bundle.putString("displayName", "Ms Iyer");
        Intent intent = new Intent(context, ExpertChatActivity.class).putExtras(bundle);
        // setup drives the activity through create, start and resume before any test touches it.
        ActivityController<ExpertChatActivity> controller = Robolectric.buildActivity(ExpertChatActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The saved chats outlive a test's sandbox reset: each test starts with none. */
    @After
    public void clearSavedChats() {
        List<ChatMessageInfo> saved = new AskAnswerManager().getSavedChats();
        // Each saved entry is deleted by its own id; the null check covers a store with nothing
        // saved.
        for (int i = 0; saved != null && i < saved.size(); i++) {
            new AskAnswerManager().deleteChatEntry(saved.get(i).getId());
        }
    }

    private void sendMessage(String text) {
        ((EditText) activity.findViewById(R.id.etChatMessage)).setText(text);
        activity.findViewById(R.id.ivSendMessage).performClick();
    }

    @Test
    public void messageTypedOfflineIsKeptToSendLater() {
        sendMessage("How do I add fractions?");

        List<ChatMessageInfo> saved = new AskAnswerManager().getSavedChats();
        assertEquals(1, saved.size());
        assertEquals("91", saved.get(0).getQuestionId());
        assertEquals("How do I add fractions?", saved.get(0).getChatMsg());
        // The input field is emptied even though nothing was sent.
        assertEquals("", ((EditText) activity.findViewById(R.id.etChatMessage)).getText().toString());
    }

    @Test
    public void savedMessageStaysWhenItsResendFails() throws Exception {
        sendMessage("How do I add fractions?");
        // the resend that connectivity starts, still offline: the message stays saved for the next one
        Method work = SendMessageIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(SendMessageIntentService.class).create().get(),
                new Intent().putExtra(SendMessageIntentService.AL_SYNC_ON_CONNECTIVITY, true));
        // Idling the main looper lets any work the service posted finish before the saved chats
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, new AskAnswerManager().getSavedChats().size());
    }

    @Test
    public void chatEndedByTheExpertAsksForARating() {
        // As FCMNotificationHandling sends it when the expert ends the chat
        Intent ended = new Intent(EndChatListener.ACTION_CHAT_ENDED);
        // The intent is made explicit for AppNotificationBridgeBroadcastReceiver and sent under
        // its PERMISSION. Its data URI carries the question id, user id and chat user id.
        ended.setClass(activity, AppNotificationBridgeBroadcastReceiver.class);
        ended.setData(Uri.parse("mndoubts://expert_chat_end?e_question_id=91&e_user_id=7&e_chat_user_id=4001"));
        activity.sendBroadcast(ended, AppNotificationBridgeBroadcastReceiver.PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateExpertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("91", next.getStringExtra("questionId"));
        // The chat closes itself once the rating screen is started.
        assertTrue(activity.isFinishing());
        RateExpertTableData owed = new AskAnswerManager().getRateExpertTableRow();
        assertEquals("91", owed.getQuestionId());
        // The owed rating row keeps the display name given when the chat was opened, since the
        // ended intent carries none.
        assertEquals("Ms Iyer", owed.getDisplayName());
    }
}
