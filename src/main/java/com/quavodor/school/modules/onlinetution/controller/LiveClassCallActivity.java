/*
 * Shows a full-screen, call-style alert for a live class that wakes the device, shows over the
 * lock screen, rings the default ringtone and plays a silent looping preview video. onCreate sets
 * this up in a fixed order: views, a broadcast receiver, a three-minute ringtone timer, a home-key
 * watcher, then the intent extras that fill the texts and start a second timer, which shows an
 * elapsed-time chronometer and closes the screen when the class ends. Leaving by accept, mute or
 * the home key posts a persistent notification through NotificationIntentService and schedules a
 * job to hide it after the class ends. Accept also opens RedirectToLiveClassActivity. finish and
 * onDestroy both stop the ringtone and cancel the timers.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.HomeWatcher;
import com.quavodor.school.application.controller.OnHomePressedListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.blurry.Blurry;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.onlinetution.model.manager.NotificationIntentService;
import com.quavodor.school.widget.bounce_button.BounceButton;

import java.util.HashMap;
import java.util.Map;

/**
 * BounceButton reports taps through setResult; both LiveClassNotificationListener callbacks are
 * left empty, so live-class broadcasts change nothing on this screen.
 */
public class LiveClassCallActivity extends BaseActivity implements BounceButton.ITouchCallbacks, LiveClassNotificationListener {

    private VideoView videoView;
    private RelativeLayout videoViewContainer;
    private TextView tvClassTitle, tvSubjectName, tvTopHeader, tvTimer;
    private LinearLayout timerContainer;
    private Chronometer chronometer;
    private BounceButton acceptButton;
    /**
     * Replaced each time playRingtone starts a new ringtone; stopRingtone acts only on the one
     * held here.
     */
    private Ringtone currentRingtone;
    CountDownTimer ringToneCountDownTimer;
    /**
     * Runs until the class end time from the extras, then finishes the activity.
     */
    CountDownTimer screenOffCountDownTimer;
    public static final int FULL_SCREEN_NOTIFICATION_ID = 10234;
    /**
     * Passed to the hide job in its extras so the job knows which notification to cancel.
     */
    public static final int PERSISTENCE_NOTIFICATION_ID = 10235;
    HomeWatcher mHomeWatcher;
    private ImageView ivBackground;
    private NetworkImageView videoThumbnail;
    private AppNotificationBridgeBroadcastReceiver appNotificationBridgeBroadcastReceiver;
    /**
     * Set from the "showTimeElapsed" extra with 1 as the fallback given to Utils.parseInt, so the
     * timer stays enabled unless a different number is sent.
     */
    private boolean shouldShowTimer = true;

    /**
     * Counts playback errors: attempts go on while retry is at most MAX_RETRY, giving one first
     * try plus ten retries, eleven in all.
     */
    int retry;
    final int MAX_RETRY = 10;

    /**
     * Unlike the home key, mute records no analytics event and does not set isMutePressed; the
     * ringtone still stops because finish stops it.
     */
    private View.OnClickListener onMuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showPersistenceNotification();
            scheduleHidePersistenceNotification();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        makeScreenFullScreen();
        setContentView(R.layout.activity_live_class_call);
        // Runs after setContentView so the window and keyguard settings apply to the attached
        // window.
        makeFullscreenAndDrawOverLockScreen();
        initViews();
        registerReceiverForNotification();
        // 180000 ms lets the ringtone repeat for at most three minutes.
        startRingToneTimer(180000l);
        startWatchingHomeButtonPress();
        Utils.trackWebEngageEvent("LIVE_CLASS_NOTIFICATION_FULL_SCREEN_OPEN");
        renderNotificationValues();
        // Runs after the extras are rendered; when it fires, the screen opens the class and closes
        // at once.
        autoEnterClass();
        // Cancels the notification whose id came in the "notificationId" extra, or id 0 when
        // absent.
        removeNotifications();
    }

    /**
     * With "enterClass" true this takes the same path as tapping accept.
     */
    private void autoEnterClass(){
        boolean enterClass = getIntent().getBooleanExtra("enterClass", false);
        if(enterClass){
            setResult(R.id.accept_button, true);
        }
    }

    /**
     * Guards the chronometer so the screen-off timer starts it only once.
     */
    boolean isChronometerRunning;

    /**
     * Does nothing without extras, in which case no screen-off timer starts and the screen stays
     * until the user leaves.
     */
    private void renderNotificationValues() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            tvTopHeader.setText("Live Class Started");
            String classTitle = bundle.getString("classTitle");
            if(!TextUtils.isEmpty(classTitle))
                tvClassTitle.setText(classTitle);
            String chapterName = bundle.getString("chapterName");
            // Builds the subtitle: chapter "Algebra" with subject "Maths" gives "Algebra (Maths)";
            // with no chapter it gives " (Maths)".
            if(TextUtils.isEmpty(chapterName))
                chapterName = "";
            String subject = bundle.getString("subjectName");
            if(!TextUtils.isEmpty(subject))
                chapterName= chapterName +" ("+ subject+")";
            tvSubjectName.setText(chapterName);

            long endTimeInMillis = bundle.getLong("endTimeInMillis");
            long startTimeInMillis = bundle.getLong("startTimeInMillis");

            // Milliseconds left until the class ends; a missing end time reads as 0 and a past one
            // goes negative, and both fall back to 5000 so the screen closes after five seconds.
            // Example: end at now + 600000 keeps it open ten minutes.
            long timeToWatch = endTimeInMillis - System.currentTimeMillis();
            if(timeToWatch <= 0)
                timeToWatch = 5000;

            //chronometer
            long timeDiff = System.currentTimeMillis() - startTimeInMillis;
            if(timeDiff < 0)
                timeDiff = 0;
            startScreenOffTimer(timeToWatch, timeDiff, startTimeInMillis);

            String classThumbnail = bundle.getString("classThumbnailUrl");
            if(!TextUtils.isEmpty(classThumbnail)){
                videoThumbnail.setImageUrl(classThumbnail, QuavodorApplication.getInstance().getImageLoader());
                // The background is blurred from the thumbnail once its image has loaded.
                QuavodorApplication.getInstance().getImageLoader().get(classThumbnail, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley can first answer with an immediate container that has no bitmap
                        // yet, so blurring waits for a real image.
                        if (response.getBitmap() != null) {
                            blurBackground(videoThumbnail);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }

            String classLiveVideoUrl = bundle.getString("classLiveVideoUrl");
            if(!TextUtils.isEmpty(classLiveVideoUrl)){
                playVideo(classLiveVideoUrl);
            }

            String buttonText = bundle.getString("buttonText");
            if(!TextUtils.isEmpty(buttonText)){
                acceptButton.setButtonText(buttonText);
            }

            String showTimeElapsed = bundle.getString("showTimeElapsed");
            // The parsed value must be exactly 1 for the chronometer to appear.
            int showTimeElapsedInt = Utils.parseInt(showTimeElapsed, 1);
            shouldShowTimer = showTimeElapsedInt == 1;

        }
    }

    private void removeNotifications(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null)
            notificationManager.cancel(getIntent().getIntExtra("notificationId", 0));
    }

    /**
     * Each error retries by calling itself again, which sets the URI and both listeners afresh.
     */
    private void playVideo(final String videoUrl) {
        if(retry <= MAX_RETRY){
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping with zero volume keeps the preview silent so only the ringtone is
                    // heard.
                    mp.setLooping(true);
                    mp.setVolume(0, 0);
                    videoView.start();
                    // The thumbnail stays on screen until the video is prepared, covering the gap
                    // before the first frame.
                    videoThumbnail.setVisibility(View.GONE);
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    retry++;
                    playVideo(videoUrl);
                    // Returning true marks the error handled, so VideoView shows no error dialog
                    // of its own.
                    return true;
                }
            });
        }

    }

    private void makeFullscreenAndDrawOverLockScreen() {

        // API 27 and later use the activity methods; older versions set window flags, and only
        // that branch also keeps the screen on.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Delay example: end at now + 1200000 gives 1200000 + 3000 = 1203000 ms; an end already passed
     * gives 1000 + 3000 = 4000 ms; without extras it stays 1000 ms with no extra three seconds.
     */
    private void scheduleHidePersistenceNotification() {

        PersistableBundleCompat persistableBundle = new PersistableBundleCompat();
        Bundle bundle = getIntent().getExtras();
        final String NOTIFICATION_NOTIFICATIONID = "notificationId";
        long delay = 1000;
        if(bundle != null){
            long endTimeInMillis = bundle.getLong("endTimeInMillis");
            if(endTimeInMillis > 0)
                delay = endTimeInMillis - System.currentTimeMillis();
            if(delay <= 0)
                delay = 1000;
            delay += 3 * 1000;
        }

        persistableBundle.putInt(NOTIFICATION_NOTIFICATIONID, PERSISTENCE_NOTIFICATION_ID);

        // Scheduled as an exact job; if a run fails it is retried with exponential backoff
        // starting at five seconds.
        new JobRequest.Builder("job_hide_persistent_notification_tag")
                .setBackoffCriteria(5_000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setExtras(persistableBundle)
                .setExact(delay)
                .build()
                .schedule();

    }

    private void showPersistenceNotification() {
        // The intent's extras are handed over as they are, so the notification describes the same
        // class as this screen.
        NotificationIntentService.enqueueWork(this, getIntent().getExtras());
    }

    private void initViews() {

        tvTopHeader = (TextView) findViewById(R.id.tvTopHeader);
        tvClassTitle = (TextView) findViewById(R.id.tvClassTitle);
        tvSubjectName = (TextView) findViewById(R.id.tvSubjectName);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        timerContainer = (LinearLayout) findViewById(R.id.timerContainer);

        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // Each tick stores the ticking chronometer back into the field.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                LiveClassCallActivity.this.chronometer = chronometer;
            }
        });

        // Kept invisible, not gone, so the layout does not shift when the screen-off timer reveals
        // it.
        timerContainer.setVisibility(View.INVISIBLE);

        videoViewContainer = (RelativeLayout) findViewById(R.id.videoViewContainer);
        videoView = (VideoView) findViewById(R.id.videoView);

        TextView tvMute = (TextView) findViewById(R.id.tvMute);
        tvMute.setOnClickListener(onMuteClickListener);

        acceptButton = (BounceButton) findViewById(R.id.accept_button);
        acceptButton.initAnimation(acceptButton, true);

        ivBackground = (ImageView) findViewById(R.id.ivBackground);

        videoThumbnail = (NetworkImageView) findViewById(R.id.videoThumbnail);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);

        // The hardware volume keys then adjust the ring stream the ringtone plays on.
        setVolumeControlStream(AudioManager.STREAM_RING);
    }

    /**
     * isMutePressed is set before the id check, so any callback blocks further ringtone starts.
     * For accept, the ringtone stops, the notification is posted and its hide job scheduled before
     * the class opens; resetActionConsumed lets the button fire again.
     */
    @Override
    public void setResult(int id, boolean action) {
        isMutePressed = true;
        if (id == R.id.accept_button) {
            stopRingtone();
            showPersistenceNotification();
            scheduleHidePersistenceNotification();
            onAcceptLiveClass();
            actionButtonTrack();
            acceptButton.resetActionConsumed();
            finish();
        }
    }

    private void onAcceptLiveClass(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // The whole extras bundle is forwarded; without extras no class screen opens but this
            // screen still finishes.
            openActivity(RedirectToLiveClassActivity.class, bundle);
        }
    }

    /**
     * Captures the view's current drawing, blurs it off the main thread with radius 25 at
     * one-fifth scale, and darkens it with a black overlay at alpha 180 of 255; any exception is
     * only logged.
     */
    private void blurBackground(View view) {
        try {
            Blurry.with(this)
                    .radius(25)
                    .sampling(5)
                    .color(Color.argb(180, 0, 0, 0))
                    .async()
                    .capture(view)
                    .into(ivBackground);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /************************
     * start watching recents and home press
     **************************/
    private void startWatchingHomeButtonPress() {
        // Home press leaves the screen like mute but records "home_key" and cancels both timers
        // first.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                try {
                    stopRingToneTimer();
                    stopScreenOffTimer();

                    muteButtonTrack("home_key");
                    showPersistenceNotification();
                    scheduleHidePersistenceNotification();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHomeLongPressed() {
                // A recents-key press is only tracked; the screen stays open and keeps ringing.
                muteButtonTrack("recent_key");
            }
        });
        mHomeWatcher.startWatch();
    }

    private void registerReceiverForNotification() {
        appNotificationBridgeBroadcastReceiver = new AppNotificationBridgeBroadcastReceiver().addLiveClassNotificationListener(this);
        IntentFilter intentFilter = new IntentFilter("com.quavodor.school.LIVE_CLASS_STARTED");
        registerReceiver(appNotificationBridgeBroadcastReceiver, intentFilter);
    }

    private void unRegisterReceiverForNotification() {
        // The listener is removed before unregistering so the receiver no longer calls back into
        // this finished activity.
        if(appNotificationBridgeBroadcastReceiver != null) {

            appNotificationBridgeBroadcastReceiver.removeLiveClassNotificationListener(this);
            unregisterReceiver(appNotificationBridgeBroadcastReceiver);
        }
    }

    @Override
    public void onUpdateLiveClassCard(Bundle bundle) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        //Dont do anything
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The blur is redone on every resume from whatever the thumbnail view shows at that
        // moment.
        videoThumbnail.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Blurring should be delayed
                blurBackground(videoThumbnail);
            }
        }, 500);
    }

    @Override
    protected void onPause() {

        // A finishing activity stops playback and releases the player; one that is only paused
        // keeps its position for resume.
        if(videoView != null){
            if(this.isFinishing()){
                if(videoView.isPlaying())
                    videoView.stopPlayback();
            }else if(videoView.isPlaying()){
                videoView.pause();
            }
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Calling these again after finish is harmless: cancel on a cancelled timer does nothing
        // and stopRingtone checks isPlaying.
        super.onDestroy();
        stopRingtone();
        unRegisterReceiverForNotification();
        stopRingToneTimer();
        stopScreenOffTimer();
        if(mHomeWatcher != null)
            mHomeWatcher.stopWatch();

        Utils.trackWebEngageEvent("LIVE_CLASS_NOTIFICATION_FULL_SCREEN_CLOSE");
    }

    /**
     * Also stops the ringtone, since the timer would otherwise leave the current one playing.
     */
    private void stopRingToneTimer(){
        if(ringToneCountDownTimer != null)
            ringToneCountDownTimer.cancel();
        stopRingtone();
    }

    private void stopScreenOffTimer(){
        if(screenOffCountDownTimer != null)
            screenOffCountDownTimer.cancel();
    }

    boolean isMutePressed = false;
    /**
     * Called on every ringtone-timer tick: a new ringtone starts only when none is playing and
     * isMutePressed is clear, so a ringtone that ends on its own restarts within about a second.
     * Errors such as a missing default ringtone are only logged.
     */
    private void playRingtone() {
        try {
            if (currentRingtone == null || !currentRingtone.isPlaying()) {
                if(!isMutePressed) {
                    Uri alarmTone = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
                    currentRingtone = RingtoneManager.getRingtone(LiveClassCallActivity.this, alarmTone);
                    currentRingtone.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRingtone() {
        if (currentRingtone != null && currentRingtone.isPlaying()) {
            currentRingtone.stop();
        }
    }

    /**
     * Sends the enter-class event only when "isLiveClassCallNotification" equals "1"; ClassID is
     * left out when empty.
     */
    private void actionButtonTrack(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            HashMap<String, Object> data = new HashMap<String, Object>();
            String classId = bundle.getString("classId");
            if(!TextUtils.isEmpty(classId))
                data.put("ClassID", classId);
            data.put("CurrentTime", System.currentTimeMillis());
            data.put("UserID", QuavodorApplication.getInstance().getLoggedInUserId());

            String isLiveClassCall = bundle.getString("isLiveClassCallNotification", null);
            if(!TextUtils.isEmpty(isLiveClassCall) && isLiveClassCall.equals("1")){
                trackActionButtons("NOTIFICATION_FULL_SCREEN_ENTER_CLASS", data);
            }
        }
    }

    private void muteButtonTrack(String muteType){
        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("mute_type", muteType);
        trackActionButtons("LIVE_CLASS_NOTIFICATION_MUTE", data);
    }

    /**
     * A null map becomes an empty one, and failures while sending are logged so tracking never
     * interrupts the screen.
     */
    private void trackActionButtons(String eventName, Map<String, Object> data) {
        try {
                if (data == null) {
                    data = new HashMap<>();
                }
                Utils.trackWebEngageEvent(eventName, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void hideControlButtons() {
        acceptButton.setVisibility(View.GONE);
    }

    /**
     * Ticks every 1000 ms, so 180000 ms gives about 180 chances to restart the ringtone before
     * onFinish stops it.
     */
    public void startRingToneTimer(long timeToWatch) {
        ringToneCountDownTimer = null;
        ringToneCountDownTimer = new CountDownTimer(timeToWatch, 1000) {
            public void onTick(long millisUntilFinished) {
                playRingtone();
            }
            public void onFinish() {
                stopRingtone();
            }
        };
        ringToneCountDownTimer.start();
    }

    /**
     * Ticks are delivered later on the main thread, so the shouldShowTimer value set at the end of
     * renderNotificationValues is already in place when the first check runs.
     */
    public void startScreenOffTimer(long timeToWatch, final long timeDiff, final long startTimeInMillis) {
        screenOffCountDownTimer = null;
        screenOffCountDownTimer = new CountDownTimer(timeToWatch, 1000) {
            public void onTick(long millisUntilFinished) {

                if(startTimeInMillis <= System.currentTimeMillis() && !isChronometerRunning && shouldShowTimer){
                    isChronometerRunning = true;
                    timerContainer.setVisibility(View.VISIBLE);
                    // Backdating the base by timeDiff makes the display count from when the class
                    // started, not from when the timer appeared.
                    chronometer.setBase(SystemClock.elapsedRealtime() - timeDiff);
                    chronometer.start();
                }

            }
            public void onFinish() {
                finish();
            }
        };
        screenOffCountDownTimer.start();
    }

    /**
     * Stops the ringtone and cancels both timers on every exit path, including the timer's own
     * onFinish and the accept and home-key paths.
     */
    @Override
    public void finish() {
        stopRingtone();
        stopRingToneTimer();
        stopScreenOffTimer();
        super.finish();
    }

    @Override
    public void onLiveClassStart(Bundle bundle) {
        //Dont do anything
    }
}
