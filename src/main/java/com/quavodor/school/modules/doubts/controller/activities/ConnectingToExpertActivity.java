/*
 * Waits for an expert to accept a posted question while showing a countdown, a radar animation and
 * staged progress text. A broadcast with ACTION_CONNECTED_WITH_EXPERT can end the wait, and so can
 * a poll for the assigned expert, which repeats with a doubling delay after each response that
 * reports failure. Both paths record tracking events, update the question status and open
 * ExpertChatActivity at most once, guarded by expertChatOpened. If the countdown ends first,
 * NotConnectedWithExpertActivity opens instead. The receiver and the poll timer live between
 * onStart and onStop, while the countdown and the home watcher are released in onDestroy.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.HomeWatcher;
import com.quavodor.school.application.controller.OnHomePressedListener;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.doubts.model.QuestionStatus;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ConnectingToExpertActivity extends BaseActivity implements OnAPIResponseListener {
    ProgressBar pw_three;
    private CountDownTimer countDownTimer;
    private LottieAnimationView animationView;
    private ProgressBar progressBar;
    /**
     * Total wait in milliseconds, read when the activity is constructed. onCreate may shrink it to
     * the remainder of an earlier wait.
     */
    private long chatWaitTime = SharedPrefUtils.getChatWaitingTime();
    TextView tvName, tvDescription;
    CountDownTimer pullRequestTimer;
    /**
     * Delay before the next expert poll. It starts at 2000 ms and doubles after each failed poll,
     * giving 2, 4, 8, 16 seconds and so on.
     */
    long pullRequestTime = 2000;
    AskAnswerManager askAnswerManager;
    HomeWatcher mHomeWatcher;
    public static final String ACTION_CONNECTED_WITH_EXPERT = "action_connected_with_expert";
    private BroadcastReceiver connectedReceiver;
    /**
     * Set when ExpertChatActivity is launched, so a broadcast and a poll response that both arrive
     * cannot open the chat twice.
     */
    boolean expertChatOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackQuestionPostedEvent();
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.connecting_to_expert);
        // turn the screen on and keep it on while waiting for an expert
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pw_three = (ProgressBar) findViewById(R.id.progressBarThree);
        pw_three.setProgress(0);
        tvName = (TextView) findViewById(R.id.name_tv);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.setAnimation("lottie/big_radar.json");
        animationView.loop(true);
        animationView.playAnimation();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // When resuming, getTimeLeft returns the time already spent waiting, and 0 closes the
        // screen. For a 300000 ms wait with 60000 ms elapsed, progress is 20 and the countdown
        // restarts with 240000 ms.
        if (getIntent().getBooleanExtra("calculatetimeLeft", false)) {
            long timeLeft = getTimeLeft();
            if (timeLeft == 0) {
                finish();
                return;
            }
            int progress = (int) (((float)timeLeft / (float)chatWaitTime) * 100);
            progressBar.setProgress(progress);
            pw_three.setProgress(progress);
            setMessage(progress);
            chatWaitTime = chatWaitTime - timeLeft;
            // An elapsed time exactly equal to the wait leaves nothing to count down. The config
            // is fetched instead, and its response starts the countdown.
            if (chatWaitTime == 0) {
                getConfig();
            } else {
                setUpProgressBar();
            }
        } else {
            setUpProgressBar();
        }
        startWatchingHomeButtonPress();
    }

    private void trackQuestionPostedEvent() {
        AnAManager.trackANAEvents("" + QuavodorApplication.getInstance().getLoggedInUserId(), "" + getIntent().getIntExtra("questionId", 0), "15");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The radar animation is stopped while the activity is paused and replayed in onResume.
        animationView.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        animationView.playAnimation();
    }

    private void startWatchingHomeButtonPress() {
        mHomeWatcher = new HomeWatcher(this);
        // Pressing home reopens BottomTabParentActivity with a cleared task and the DOUBT tab
        // selected. Any exception from that launch is only printed.
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                try {
                    Bundle bundleDoubtNavigation = new Bundle();
                    bundleDoubtNavigation.putString("current_tab_index", "DOUBT");
                    openActivityClearTask(BottomTabParentActivity.class, bundleDoubtNavigation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHomeLongPressed() {

            }

        });
        mHomeWatcher.startWatch();
    }

    private void registerReceiverAndStartTimer() {
        registerReceiver();
        startPullChatDataTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiverAndStartTimer();
    }

    /**
     * Pull Request for Chat Data
     */
    private void startPullChatDataTimer() {
        // Schedules a single-shot timer of pullRequestTime that ignores ticks and sends one
        // GET_CHAT_EXPERT_DETAIL request for the questionId extra when it finishes. The manager is
        // kept in askAnswerManager so the receiver can cancel that request by tag.
        pullRequestTimer = null;
        pullRequestTimer = new CountDownTimer(pullRequestTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing here
            }

            @Override
            public void onFinish() {
                askAnswerManager = new AskAnswerManager(new AskAnswerParser(), ConnectingToExpertActivity.this);
                askAnswerManager.getCheckAssignedExpert("GET_CHAT_EXPERT_DETAIL", getIntent().getIntExtra("questionId", 0));
            }
        }.start();
    }

    private void stopPullChatDataTimer() {
        if (pullRequestTimer != null) {
            pullRequestTimer.cancel();
        }
    }

    /**
     * Despite its name, returns how long the question has already waited, not what remains. The
     * result is the milliseconds since the posted time when the stored status is not accepted and
     * that span lies between 0 and 20 minutes (1200000 ms). Every other case, including a missing
     * status, returns 0.
     */
    private long getTimeLeft() {
        AskAnswerManager askAnswerManager = new AskAnswerManager();
        QuestionStatus questionStatus = askAnswerManager.getQuesStatus(getIntent().getIntExtra("questionId", 0));
        if (questionStatus != null) {
            if (!questionStatus.isChatAcceptStatus()) {
                long requestedTime = 0;
                long currentTime = System.currentTimeMillis();
                if (currentTime > questionStatus.getPostedTime()) {
                    requestedTime = System.currentTimeMillis() - questionStatus.getPostedTime();
                }
                if (requestedTime > 0 && requestedTime < 20 * 60 * 1000) {
                    return requestedTime;
                }
            }
        }
        return 0;
    }

    private void setUpProgressBar() {
        // Counts chatWaitTime down in one-second ticks. Progress is measured against the full
        // stored wait, not the possibly shortened chatWaitTime, so a resumed countdown continues
        // from its earlier percentage: with a 300000 ms total and 240000 ms left, progress is 20.
        countDownTimer = new CountDownTimer(chatWaitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into a clock: 3725000 ms is 3725 s, which gives 1
                // hour, 2 minutes and 5 seconds, shown as 01:02:05.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / 1000) / 60) % 60;
                int hours = (int) (((millisUntilFinished / 1000) / 60) / 60);
                tvName.setText(getPaddedString(hours) + ":" + getPaddedString(minutes) + ":" + getPaddedString(seconds));
                long chatWaitingTime = SharedPrefUtils.getChatWaitingTime();
                int progress = (int) (((float)(chatWaitingTime - millisUntilFinished) / (float)chatWaitingTime) * 100);
                progressBar.setProgress(progress);
                pw_three.setProgress(progress);
                setMessage(progress);
            }

            @Override
            public void onFinish() {
                // Running out of time passes the same extras to NotConnectedWithExpertActivity and
                // closes this screen.
                openActivity(NotConnectedWithExpertActivity.class, getIntent().getExtras());
                AnAManager.trackANAEvents("" + QuavodorApplication.getInstance().getLoggedInUserId(), "" + getIntent().getIntExtra("questionId", 0), "17");
                finish();
            }
        }.start();
    }

    /**
     * Picks the text by progress band: below 5, below 35, below 75 and below 100. A value of 100
     * or more keeps the previous text.
     */
    private void setMessage(int precentage) {
        if (precentage < 5) {
            tvDescription.setText("Sending chat request to all our experts.");
        } else if (precentage < 35) {
            tvDescription.setText("Looking for an expert to assist you.");
        } else if (precentage < 75) {
            tvDescription.setText("Trying hard to connect you with an expert.");
        } else if (precentage < 100) {
            tvDescription.setText("Don't worry, we are still trying to connect you with our expert");
        }

    }

    /**
     * Offline, only a toast is shown and no countdown starts. Online, the req_tag_get_config
     * response starts it.
     */
    public void getConfig() {
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog(this);
            AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
            askAnswerManager.getConfig("req_tag_get_config");
        } else {
            CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
        }
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes 07 while 12 stays 12.
     */
    private synchronized String getPaddedString(int data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return "" + data;
        }
    }

    /**
     * Returns a same-size copy in which only a centred circle is painted from the source through a
     * clamped shader, leaving the area outside transparent. The radius is half the shorter side,
     * so a 200 by 100 bitmap gets a circle of radius 50 centred at (100, 50). A null bitmap
     * returns null.
     */
    public Bitmap cirCularBitMapWithoutBorer(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int min = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        BitmapShader shader;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setShader(shader);
        Paint rimPaint = new Paint();
        rimPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setDither(true);
        rimPaint.setAntiAlias(true);


        paint.setDither(true);
        paint.setAntiAlias(true);

        Canvas c = new Canvas(output);
        c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, min / 2, paint);
        return output;
    }

    private void registerReceiver() {
        connectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A non-zero notificationId extra names a notification, which is dismissed.
                if (intent.getExtras().getInt("notificationId") != 0) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(intent.getExtras().getInt("notificationId"));
                }
                // The pending poll is cancelled by tag and the poll timer stopped, since this
                // broadcast carries out the connection steps itself.
                if (askAnswerManager != null) {
                    askAnswerManager.cancelRequestByTag("GET_CHAT_EXPERT_DETAIL");
                } else {
                    new AskAnswerManager(new AskAnswerParser(), ConnectingToExpertActivity.this).cancelRequestByTag("GET_CHAT_EXPERT_DETAIL");
                }
                stopPullChatDataTimer();
                Map<String, Object> trackMap = new HashMap<>();
                trackMap.put("QuestionId", Utils.parseInt(intent.getStringExtra("questionId"), 0));
                // The expert id may carry the @school.example suffix, in which case only the part
                // before it is parsed.
                if (intent.getStringExtra("userId").contains("@school.example")) {
                    trackMap.put("ExpertId", Utils.parseInt(intent.getStringExtra("userId").split("@school.example")[0], 0));
                } else {
                    trackMap.put("ExpertId", Utils.parseInt(intent.getStringExtra("userId"), 0));
                }
                Utils.trackWebEngageEvent("DOC_Chat_Connected", trackMap);
                trackChatConnectedEvent();
                AskAnswerManager askAnswerManager = new AskAnswerManager();
                askAnswerManager.updateQuesStatus(Integer.parseInt(intent.getExtras().getString("questionId")));
                // Whichever of this broadcast or a poll response comes first launches the chat.
                // This screen finishes in both cases.
                if (!expertChatOpened) {
                    expertChatOpened = true;
                    openActivityClearTask(ExpertChatActivity.class, intent.getExtras());
                }
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CONNECTED_WITH_EXPERT);
        // From API 33 on, the RECEIVER_NOT_EXPORTED flag is passed. Older versions register with
        // an app-specific permission string instead.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(connectedReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectedReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void trackChatConnectedEvent() {
        AnAManager.trackANAEvents("" + QuavodorApplication.getInstance().getLoggedInUserId(), "" + getIntent().getIntExtra("questionId", 0), "16");
    }

    private void unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught because both onStop and onDestroy call this method.
        try {
            if (connectedReceiver != null) {
                unregisterReceiver(connectedReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPullChatDataTimer();
        unregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onStop cleanup and also cancels the countdown and the home watcher, which
        // onStop leaves running.
        stopPullChatDataTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregisterReceiver();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    @Override
    public void onAPIResponse(AppData obj, String requestTag) {
        hideProgressDialog();
        if (obj != null) {
            if (obj.isSucceeded()) {
                switch (requestTag) {
                    case "req_tag_get_config":
                        // The countdown starts from the full wait time reread from SharedPrefUtils
                        // after the config call.
                        chatWaitTime = SharedPrefUtils.getChatWaitingTime();
                        setUpProgressBar();
                        break;
                    case "GET_CHAT_EXPERT_DETAIL":
                        // A successful poll yields a Bundle with questionId and userId strings. It
                        // runs the same tracking, status update and single launch as the
                        // broadcast, and the Bundle becomes ExpertChatActivity's extras.
                        final Bundle bundle = (Bundle) obj.getData();
                        Map<String, Object> trackMap = new HashMap<>();
                        trackMap.put("QuestionId", Utils.parseInt(bundle.getString("questionId"), 0));
                        trackMap.put("ExpertId", Utils.parseInt(bundle.getString("userId"), 0));
                        Utils.trackWebEngageEvent("DOC_Chat_Connected", trackMap);
                        trackChatConnectedEvent();
                        AskAnswerManager askAnswerManager = new AskAnswerManager();
                        askAnswerManager.updateQuesStatus(Integer.parseInt(bundle.getString("questionId")));
                        if (!expertChatOpened) {
                            expertChatOpened = true;
                            openActivityClearTask(ExpertChatActivity.class, bundle);
                        }
                        finish();
                        break;
                }
            } else if (obj != null) {
                switch (requestTag) {
                    case "GET_CHAT_EXPERT_DETAIL":
                        // A failed poll doubles the delay and schedules the next one. Server
                        // errors and parsing failures only hide the dialog, so they end polling.
                        pullRequestTime *= 2;
                        startPullChatDataTimer();
                        break;
                }
            }
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String error) {
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
    }
}
