/*
 * Runs one expert chat screen. onCreate reads the question, expert and display extras, builds the
 * toolbar and list, registers for chat-end and finish callbacks, tells older chat screens to
 * close, then asks for the answer info that fills the conversation. Send and end-chat requests go
 * through AskAnswerManager, and their replies come back to onAPIResponse, which routes them by
 * request tag. mList backs the adapter, so every change to it is followed by a notify call.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.api.conversation.Message;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.doubts.controller.EndChatListener;
import com.quavodor.school.modules.doubts.controller.FinishOldChatActivityListener;
import com.quavodor.school.modules.doubts.controller.adapters.ClosedChatAdapter;
import com.quavodor.school.modules.doubts.model.data.RateExpertTableData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live chat with the expert who took the question. The conversation so far is loaded from the
 * question's answer; a message typed offline is kept and sent later by SendMessageIntentService.
 * When the chat ends (by the student or the expert) the rating is stored and the rating screen
 * opens.
 */
public class ExpertChatActivity extends BaseActivity implements OnAPIResponseListener, EndChatListener,
        FinishOldChatActivityListener {

    private RecyclerView chatRecyclerView;
    private EditText etChatMessage;
    private ClosedChatAdapter chatAdapter;
    /**
     * Handed to ClosedChatAdapter in initView. Being final, it is cleared and refilled, never
     * replaced.
     */
    private final ArrayList<Message> mList = new ArrayList<>();
    private AppNotificationBridgeBroadcastReceiver appNotificationBridgeBroadcastReceiver;
    /**
     * expertId and answerId start from the extras and may be filled later from the answer info; a
     * missing extra leaves a value null.
     */
    private String questionId, expertId, displayName, imageUrl, answerId;
    /**
     * Set once in onCreate and sent with the finish broadcast. onFinishThisActivity compares
     * against it to tell this screen's own broadcast from those of newer screens.
     */
    private long createdTimeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_expert_chat);
        // Without extras an empty Bundle is used, so every value below is null and both
        // loadConversation and sendMessage do nothing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // ConnectingToExpertActivity sends the id as a String, NotConnectedWithExpertActivity as an int
        Object id = extras.get("questionId");
        // String.valueOf turns an int 42 into "42", so both senders give the same text. A missing
        // key stays null rather than becoming "null".
        questionId = id == null ? null : String.valueOf(id);
        expertId = extras.getString("userId");
        displayName = extras.getString("displayName");
        imageUrl = extras.getString("imageUrl");
        answerId = extras.getString("answerId");
        createdTimeStamp = System.currentTimeMillis();
        // initView creates chatAdapter and chatRecyclerView, which addMessage needs, so it must
        // run before the conversation request.
        initView();
        registerChatListeners();
        finishOldChatScreens();
        loadConversation();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(TextUtils.isEmpty(displayName) ? getString(R.string.expert) : displayName);
        toolbar.setSubtitle("#" + questionId);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        chatRecyclerView = (RecyclerView) findViewById(R.id.chatRecyclerView);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ClosedChatAdapter(this, mList);
        chatRecyclerView.setAdapter(chatAdapter);
        etChatMessage = (EditText) findViewById(R.id.etChatMessage);
        findViewById(R.id.ivSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a message of only spaces becomes empty and
                // sendMessage drops it.
                sendMessage(etChatMessage.getText().toString().trim());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The end-chat item is added in code rather than from a menu resource;
        // onOptionsItemSelected matches it by this id.
        menu.add(Menu.NONE, R.id.action_end_chat, Menu.NONE, R.string.end_chat);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_end_chat) {
            // Offline, no request is made and no progress dialog is shown, so the chat stays open.
            if (NetworkUtils.isConnected(this)) {
                showProgressDialog(this);
                // The progress dialog stays until onAPIResponse, onInternalServerError or
                // onAPIParsingException hides it. This tag routes a success to openRateExpert.
                new AskAnswerManager(new AskAnswerParser(), this).endChat("req_tag_end_chat", questionId, expertId);
            } else {
                showShortToast(getString(R.string.no_internet_connection));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The chat-end and finish broadcasts go to the app's AppNotificationBridgeBroadcastReceiver,
     * which hands them to the listeners added here.
     */
    private void registerChatListeners() {
        // The add calls return the receiver, so this one field keeps the object that onDestroy
        // later removes the listeners from.
        appNotificationBridgeBroadcastReceiver = new AppNotificationBridgeBroadcastReceiver()
                .addEndChatListener(this).addFinishOldChatActivityListener(this);
    }

    /**
     * Only one chat screen stays open: the ones opened before this one finish.
     */
    private void finishOldChatScreens() {
        Intent intent = new Intent(FinishOldChatActivityListener.ACTION_FINISH_OLD_CHAT);
        // The intent is sent explicitly to the receiver class with this screen's timestamp. Every
        // registered screen whose own timestamp differs finishes itself in onFinishThisActivity.
        intent.setClass(this, AppNotificationBridgeBroadcastReceiver.class);
        intent.putExtra("createdTimeStamp", createdTimeStamp);
        sendBroadcast(intent);
    }

    private void loadConversation() {
        if (questionId != null && NetworkUtils.isConnected(this)) {
            // The reply comes back under this tag and fills the list through showConversation.
            new AskAnswerManager(new AskAnswerParser(), this).getAnswerInfo("req_tag_get_ans_info", questionId, "0");
        }
    }

    /**
     * Online the message goes to the expert at once; offline it is saved and sent when the
     * connection is back.
     */
    private void sendMessage(String text) {
        if (TextUtils.isEmpty(text) || questionId == null) {
            return;
        }
        if (NetworkUtils.isConnected(this)) {
            // onAPIResponse has no case for this tag, so a successful send changes nothing more;
            // the message is shown locally below.
            new AskAnswerManager(new AskAnswerParser(), this).putChat("req_tag_put_chat", questionId, text, null);
        } else {
            // The manager built without a listener stores the message locally instead of sending
            // it.
            new AskAnswerManager().enterChatMessage(questionId, text, null, false);
        }
        // Runs in both branches before any reply, so a message typed offline still appears at
        // once.
        addMessage(text, true, System.currentTimeMillis());
        etChatMessage.setText("");
    }

    private void addMessage(String text, boolean isMine, long createdAt) {
        Message message = new Message();
        // isMine picks the Message type, and that type is the only thing that separates the
        // student's rows from the expert's.
        message.setType(isMine ? Message.TYPE_OUTBOX : Short.valueOf("4"));
        message.setMessage(text);
        message.setCreatedAtTime(createdAt);
        message.setTimeToLive(mList.size());
        mList.add(message);
        // Notifies a single insert and scrolls to it, so the newest message stays in view. With 3
        // messages already listed, the new one lands at index 3.
        chatAdapter.notifyItemInserted(mList.size() - 1);
        chatRecyclerView.scrollToPosition(mList.size() - 1);
    }

    /**
     * The question first, then the replies in the order of their flow.
     */
    private void showConversation(AskandAnswerExpertQuestionData questionData) {
        // Cleared first, so a second answer-info reply replaces the list rather than doubling it.
        mList.clear();
        int myUserId = QuavodorApplication.getInstance().getLoggedInUserId();
        // The question counts as the student's only when its user id, as text, equals the
        // logged-in id as text. For id 57 the strings "57" and "57" must match exactly.
        addMessage(questionData.getHtml(), String.valueOf(myUserId).equals(questionData.getUserId()),
                CommonUtils.formatDate(questionData.getLastAsked()));
        if (questionData.getAnswerData() != null) {
            // The answerId from the reply replaces the one from the extras, so the stored rating
            // refers to this answer.
            answerId = questionData.getAnswerData().getId();
            // opened from the doubts list, the screen learns its expert from the chat's answer
            expertId = expertId == null ? questionData.getAnswerData().getUserId() : expertId;
            try {
                // The answer's html holds a JSON array of replies, each with html, userId and
                // created. A malformed array stops the loop, but rows already added stay.
                JSONArray replies = new JSONArray(questionData.getAnswerData().getHtml());
                for (int index = 0; index < replies.length(); index++) {
                    JSONObject reply = replies.getJSONObject(index);
                    // optInt gives 0 for a missing userId, so such a reply shows as the expert's
                    // unless the logged-in id is 0.
                    addMessage(reply.optString("html"), reply.optInt("userId") == myUserId,
                            CommonUtils.formatDate(reply.optString("created")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A full refresh follows the per-row inserts because the clear() above was never notified.
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChatEnded(String endedQuestionId, String studentId, String chatExpertId, String message) {
        // Broadcasts for other questions are ignored, and a null questionId never matches.
        if (questionId != null && questionId.equals(endedQuestionId)) {
            openRateExpert();
        }
    }

    @Override
    public void onFinishThisActivity(long timeStamp) {
        if (timeStamp != createdTimeStamp) {
            finish();
        }
    }

    /**
     * The rating is stored first, so the dashboard asks for it again if this screen is left.
     */
    private void openRateExpert() {
        // The stored row keeps the expert's id as userId and the student's id as loggedInUserId.
        RateExpertTableData rateData = new RateExpertTableData();
        rateData.setQuestionId(questionId);
        rateData.setAnswerId(answerId);
        rateData.setUserId(expertId);
        rateData.setDisplayName(displayName);
        rateData.setProfileImageUrl(imageUrl);
        rateData.setLoggedInUserId(QuavodorApplication.getInstance().getLoggedInUserId());
        new AskAnswerManager().enterRateExpertData(rateData);
        Intent intent = new Intent(this, RateExpertActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("answerId", answerId);
        intent.putExtra("questionId", questionId);
        intent.putExtra("userId", expertId);
        intent.putExtra("displayName", displayName);
        openActivity(intent);
        // Finishing after the rating screen opens means back from that screen does not return to
        // the ended chat.
        finish();
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Hidden for every reply, including ones whose request never showed the dialog.
        hideProgressDialog();
        // A null reply is dropped without any message to the user.
        if (appData == null) {
            return;
        }
        if (!appData.isSucceeded()) {
            // Failures go to the base class's common error handling and open nothing.
            handleCommonErrors(appData);
            return;
        }
        switch (requestTag) {
            case "req_tag_get_ans_info":
                // The cast requires the answer-info parse to deliver
                // AskandAnswerExpertQuestionData as its data.
                showConversation((AskandAnswerExpertQuestionData) appData.getData());
                break;
            case "req_tag_end_chat":
                openRateExpert();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appNotificationBridgeBroadcastReceiver != null) {
            // Removing both listeners stops the receiver from calling back into a destroyed
            // screen.
            appNotificationBridgeBroadcastReceiver.removeEndChatListener(this).removeFinishOldChatActivityListener(this);
        }
    }
}
