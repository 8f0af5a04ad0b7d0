/*
 * Shows the screen a student lands on when a chat question has not reached an expert, with a
 * choice to retry or to post it as an ordinary question. Both buttons show a progress dialog and
 * start an AskAnswerManager request with this activity as the listener, and onAPIResponse picks
 * the follow-up by request tag. The question id always comes from the launching intent's
 * "questionId" extra and defaults to 0. A local broadcast receiver, registered in onCreate and
 * removed in onDestroy, ends this screen early and opens the expert chat as soon as a connection
 * is announced.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NotConnectedWithExpertActivity extends BaseActivity implements OnAPIResponseListener {
    Button btnPost;
    Button btnRetry;
    /**
     * Set in registerReceiver and stays null until then; unregisterReceiver checks for null before
     * removing it.
     */
    private BroadcastReceiver connectedReceiver;

    @Override
    protected void onCreate(Bundle intent) {
        super.onCreate(intent);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.not_connected_with_expert);
        // The receiver is registered right after the layout is set, so a connection broadcast that
        // arrives while this screen is up replaces it, until onDestroy removes it.
        registerReceiver();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Re Ask");
        this.btnPost = (Button) findViewById(R.id.btnPost);
        this.btnRetry = (Button) findViewById(R.id.btnRetry);
        this.btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NotConnectedWithExpertActivity.this.showProgressDialog(NotConnectedWithExpertActivity.this);
                // Retry resends the expert notification; its tag "req_tag_send_notification" is
                // the case onAPIResponse matches to move on to the connecting screen.
                new AskAnswerManager(new AskAnswerParser(), NotConnectedWithExpertActivity.this).sendQuestionNotification("req_tag_send_notification", NotConnectedWithExpertActivity.this.getIntent().getIntExtra("questionId", 0));
                //track webengage retry on chat event
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("QuestionId", NotConnectedWithExpertActivity.this.getIntent().getIntExtra("questionId", 0));
                Utils.trackWebEngageEvent("DOC_Retry_On_Chat", eventMap);
                // The analytics calls run as soon as the request starts, whatever its outcome;
                // concatenating with "" turns the numeric ids into the String arguments.
                AnAManager.trackANAEvents(QuavodorApplication.getInstance().getLoggedInUserId() + "", NotConnectedWithExpertActivity.this.getIntent().getIntExtra("questionId", 0) + "", "19");
            }
        });
        this.btnPost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NotConnectedWithExpertActivity.this.showProgressDialog(NotConnectedWithExpertActivity.this);
                // Post converts the chat question into a normal one under the tag
                // "req_tag_move_ques_to_normal".
                new AskAnswerManager(new AskAnswerParser(), NotConnectedWithExpertActivity.this).chatToNormalQuestion("req_tag_move_ques_to_normal", NotConnectedWithExpertActivity.this.getIntent().getIntExtra("questionId", 0));
                //track webengage post as doubt event
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("QuestionId", NotConnectedWithExpertActivity.this.getIntent().getIntExtra("questionId", 0));
                Utils.trackWebEngageEvent("DOC_Post_Ask_Answer", eventMap);
                AnAManager.trackANAEvents(QuavodorApplication.getInstance().getLoggedInUserId() + "", NotConnectedWithExpertActivity.this.getIntent().getIntExtra("questionId", 0) + "", "18");
            }
        });
    }

    public void onAPIResponse(AppData responseData, String requestTag) {
        // The dialog is hidden before any check, so it closes even for a null response, which is
        // otherwise ignored.
        hideProgressDialog();
        if (responseData != null) {
            if (responseData.isSucceeded()) {
                switch (requestTag) {
                    case "req_tag_send_notification":
                        // After a successful resend, the question status is stored and
                        // ConnectingToExpertActivity gets the same extras, so it receives the same
                        // questionId; this screen then closes.
                        new AskAnswerManager().enterQuesStatus(getIntent().getIntExtra("questionId", 0));
                        openActivity(ConnectingToExpertActivity.class, getIntent().getExtras());
                        finish();
                        return;
                    case "req_tag_move_ques_to_normal":
                        // After a successful move, other screens listening for
                        // "action_question_posted" are told before this screen closes.
                        notifyQuestionPosted();
                        finish();
                        return;
                    default:
                        return;
                }
            }
            // Only a failed move request goes through handleCommonErrors; a failed resend just
            // leaves this screen open with the dialog gone.
            if (requestTag.equals("req_tag_move_ques_to_normal")) {
                handleCommonErrors(responseData);
            }
        }
    }


    public void onInternalServerError(String error, String requestTag) {
        hideProgressDialog();
        // Hiding the dialog and showing the message lets the user press either button again.
        showLongToast(error);
    }


    public void onAPIParsingException(JSONException ex, String requestTag) {
        hideProgressDialog();
        showLongToast(ex.getMessage());
    }

    /**
     * The broadcast carries no extras and is sent through LocalBroadcastManager, so only receivers
     * in this app process get it.
     */
    private void notifyQuestionPosted() {
        Intent doubtPostedIntent = new Intent();
        doubtPostedIntent.setAction("action_question_posted");
        LocalBroadcastManager.getInstance(this).sendBroadcast(doubtPostedIntent);
    }

    private void registerReceiver() {
        this.connectedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A notificationId of 0, which is also what a missing key returns, means there is
                // no notification to cancel.
                if (intent.getExtras().getInt("notificationId") != 0) {
                    ((NotificationManager) NotConnectedWithExpertActivity.this.getSystemService("notification")).cancel(intent.getExtras().getInt("notificationId"));
                }
                // questionId arrives here as a String extra and is parsed, so a non-numeric value
                // throws NumberFormatException.
                new AskAnswerManager().updateQuesStatus(Integer.parseInt(intent.getExtras().getString("questionId")));
                // The chat screen opens with the broadcast's extras in place of the current task,
                // and this screen then finishes.
                NotConnectedWithExpertActivity.this.openActivityClearTask(ExpertChatActivity.class, intent.getExtras());
                NotConnectedWithExpertActivity.this.finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_connected_with_expert");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.connectedReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // An IllegalArgumentException from unregistering is printed and swallowed, so onDestroy
        // always completes.
        try {
            if (this.connectedReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.connectedReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }
}
