/*
 * Shows the result of a finished test set. With no notification in the launching intent, it shows
 * the user's score out of 60, animates a progress bar and a wave, and publishes the score after
 * four seconds unless the user cancels. With a notification, it uses a head-to-head challenge
 * layout filled in by a chain of requests whose responses all return through onAPIResponse: first
 * the challenger name, then, for win, tie or loss notifications, the user's own score, and last
 * the challenger's score, which drives both progress bars. Leaving the screen sends a local
 * broadcast (next test, home or resume) and then finishes.
 */
package com.quavodor.school.modules.challenge.controller.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.controller.utils.LoaderUtility;
import com.quavodor.school.modules.challenge.controller.widgets.RoundedEdgeProgressBar;
import com.quavodor.school.modules.challenge.controller.widgets.WaveAnimView;
import com.quavodor.school.modules.challenge.controller.widgets.WaveHelper;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.data.ChallengerProfileData;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.UserChallengesData;
import com.quavodor.school.modules.challenge.model.data.UserProfileData;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationManager;
import com.quavodor.school.modules.challenge.model.manager.TopicManager;
import com.quavodor.school.modules.challenge.model.parser.NotificationParser;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as its own click listener and as the callback for every manager request it starts; the tag
 * string passed with each request is the call code that onAPIResponse switches on.
 */
public class ScoreActivity extends Activity implements View.OnClickListener, OnAPIResponseListener {

    private static final int NOT_FROM_NOTIFICATION_KEY = 0;
    private static final int FROM_NOTIFICATION_KEY = 1;
    private WaveAnimView mWaveAnimView;
    private WaveHelper mWaveHelper;
    /**
     * Holds the most recent progress-bar animation task; both setScoreProgress and
     * setChallengeScoreProgress assign it.
     */
    private TimerTask mProgressTimerTask;
    /**
     * Challenger score scaled to 0-100 as score*100/60 with integer division, e.g. 48 gives 80.
     */
    private int mTotalComputedChallengerScore;
    /**
     * User score scaled the same way, e.g. 45 gives 75; it is the target value for the user's
     * progress bar.
     */
    private int mTotalComputedUserScore;
    /**
     * Step counter shared by the timer tasks; it starts at 0 and is only ever incremented, one
     * step per tick.
     */
    private int progress = 0;
    /**
     * Stores a VIEW_TYPE ordinal; setViewAccordingToScreenType sets it, and setClickListeners and
     * setProfileImage branch on it.
     */
    private int mViewType;
    /**
     * The user's own score from the challenge_score_tag response; setChallengeScoreProgress treats
     * 0 as not fetched and uses the intent's score instead.
     */
    private int mChallengeeScore;
    /**
     * The challenge entry whose testStcMapId matches the notification; setScoreInView sets it just
     * before setChallengeScoreProgress reads it.
     */
    UserChallengesData mChallengerData;
    private float dX;
    private float dY;
    private int screenHeight;
    private int screenWidth;
    /**
     * The parcelable NotificationData extra; null selects the single-score layout, non-null
     * selects the challenge layout.
     */
    private NotificationData notificationData;
    /**
     * Created on first use by showLoader; hideLoader does nothing while it is still null.
     */
    LoaderUtility mLoaderUtility;
    /**
     * Filled from the get_challenger_name response, which arrives before any score response, so it
     * is set by the time setUIAccordingToScores shows it.
     */
    private String mChallengerName;
    /**
     * When true, showChallengeHomeScreen opens the tab home screen instead of sending the resume
     * broadcast; it is set for the last set or on the swipe path.
     */
    boolean showHome=false;
    // Receives broadcast messages; finishes this activity when the app is reopened through a notification.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter already matches on the action; this also requires the message
            // extra to hold the same text before finishing.
            if(intent.getStringExtra("message").equals("app_reopened_through_noitfication")){
            ScoreActivity.this.finish();
            }
        }
    };
    

    /**
     * SINGLE is the user's own score layout and MULTIPLE is the challenge layout; only the ordinal
     * is stored.
     */
    public enum VIEW_TYPE {

        SINGLE, MULTIPLE
    }

    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewsAndData();
    }
    

    /**
     * The order matters. setViewAccordingToScreenType calls setContentView and sets mViewType, and
     * every later step looks up views in that layout or branches on mViewType.
     */
    private void setUpViewsAndData() {
        setViewAccordingToScreenType();
        initListeners();
        setProfileImage();
        showHideSwipeNextButton();
        registerReceivers();

    }

    
    /**
     * The receiver registered here is unregistered in onDestroy; the two calls must stay paired.
     */
    private void registerReceivers() {
   // Registering a broadcast receiver to finish the activity
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("app_reopened_through_noitfication"));
        
      // Finishes the questionnaire activity once the layout of this screen has been laid out.

        final View rootView = findViewById(R.id.rl_score_parent);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // The listener is never removed, so finishQuestionnaireActivity runs on each global layout
        // pass, not only the first.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                finishQuestionnaireActivity();

            }
        });

    }
    

	@Override
    protected void onDestroy() {
        // Releases the receiver registered in registerReceivers so that later broadcasts no longer
        // reach this instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
	

    private void initListeners() {
        setClickListeners();
        setDrawerListener();
    }

    /**
     * Relabels the swipe button when opened from a notification or when is_last_set is 1. Only the
     * last-set case sets showHome here; the notification case relies on showChallengeHomeScreen
     * checking the is_from_notificaiton extra itself.
     */
    private void showHideSwipeNextButton() {
        int islast=getIntent().getIntExtra("is_last_set", 0);
        View view = findViewById(R.id.btn_swipe);
        if(getIntent().getBooleanExtra("is_from_notificaiton", false)){
        	((Button)view).setText("View Other Topics");
        }else{
        	if(islast==1){
        		((Button)view).setText("View Other Topics");
        		showHome=true;
        	}
        }
     	
		
    }
// This function initializes the layout and sets layout values based on different conditions. The layout
// xml file being used is being set in this function.
    private void setViewAccordingToScreenType() {
    	// The notification extra must be read before any setContentView, because it decides which
    	// layout and view type are used.
    	notificationData = getNotificationDataFromIntent();
        CommonUtils.changeScreenOrientationForTablet10Inch(this);
		// The single branch fills everything at once. The challenge branch only starts
		// fetchChallengerName, and the scores and labels are set later from the API responses.
		if (notificationData == null) {
			{
				setContentView(R.layout.activity_score);
				mViewType = VIEW_TYPE.SINGLE.ordinal();
				setScoreProgress();
				setTestNameAndTitle();
				drawWave();
			}
		} else {
			setContentView(R.layout.activity_challenge_score);
			mViewType = VIEW_TYPE.MULTIPLE.ordinal();
			fetchChallengerName(notificationData);
		}
		
	}

    /**
     * The view with id tvSetName receives slo_title and the view with id tvSetValue receives
     * set_name; the local variable names are the other way round from the ids.
     */
    private void setTestNameAndTitle() {
    	TextView tvSloName=(TextView)findViewById(R.id.tvSetName);
    	TextView tvSetName=(TextView)findViewById(R.id.tvSetValue);
    	String sloTitle=getIntent().getStringExtra("slo_title");
    	String setName=getIntent().getStringExtra("set_name");
    	tvSetName.setText(setName);
    	tvSloName.setText(sloTitle);
	}


	/**
	 * Turns the stored int into an enum by indexing values(), so the int must be a valid ordinal
	 * or ArrayIndexOutOfBoundsException is thrown. It hides the share button for win, tie and loss
	 * and shows it for any other type. With null it returns false and leaves the button unchanged.
	 */
	private boolean isWinOrLossNotificationType(final NotificationData notificationData){
        if(notificationData == null){
            return false;
        }
        ChallengeConstants.NOTIFICATION_TYPE notificationType = ChallengeConstants.NOTIFICATION_TYPE.values()[notificationData.getNotificationType()];
        switch(notificationType){
            case WIN:
            case TIE:
            case LOSS:
                findViewById(R.id.btn_share_score).setVisibility(View.GONE);
                return true;
            default:
                findViewById(R.id.btn_share_score).setVisibility(View.VISIBLE);
                return false;
        }
    }
    
    /**
     * Uses user id 0 when no profile is loaded. It does not show the loader; the reply comes back
     * as challenge_score_tag and leads on to getChallengerScore.
     */
    private void fetchChallengeScoreInCaseOfNotification(final NotificationData notificationData){
        if(notificationData == null){
            return;
        }
        final NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        final int userId = (profileData != null) ? profileData.getUserId() : 0;
        new ChallengeNotificationManager(new NotificationParser() , this).getChallengeeScore(userId, notificationData.getTestStcMapId(), "challenge_score_tag");
    }

    private NotificationData getNotificationDataFromIntent() {
        return (NotificationData) getIntent().getParcelableExtra("NotificationData");
    }

	/**
	 * Last request in the challenge chain; its reply, get_challenger_score_tag, is handled by
	 * handleChallengeScoreResponse, which draws the bars.
	 */
	private void getChallengerScore(final NotificationData notificationData){
		if (notificationData == null) {
			return;
		}
		showLoader();
		new ChallengeNotificationManager(new NotificationParser(), this)
				.getChallengerScore(notificationData,
						"get_challenger_score_tag");

	}

	/**
	 * Reuses a single LoaderUtility for every request so that hideLoader always acts on the same
	 * instance.
	 */
	private void showLoader() {
        if (mLoaderUtility == null) {
            mLoaderUtility = new LoaderUtility(this);
        }
        mLoaderUtility.showLoader(this);
    }
	
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any receiver registered with this app's LocalBroadcastManager for
     * finish_questionnaire_activity gets this.
     */
    private void finishQuestionnaireActivity() {
         // Sending a message to finish the questionnaire activity
        Intent intent = new Intent();
        intent.setAction("finish_questionnaire_activity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

// Shows the wave animation and publishes the score after a delay unless it has been cancelled.
    private void drawWave() {
        // When offline, no wave is shown and no publish happens; mWaveAnimView and mWaveHelper
        // stay null in this case.
        if (!NetworkUtils.isConnected(this)) {
            findViewById(R.id.txt_score_publish_status).setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mWaveAnimView = (WaveAnimView) findViewById(R.id.wave_animation);
        mWaveAnimView.setVisibility(View.VISIBLE);
        mWaveHelper = new WaveHelper(mWaveAnimView);
        // After 200 ms the wave gets its color, the cancel control appears and the wave animation
        // starts.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mWaveAnimView.setWaveColor(
                        getResources().getColor(R.color.wave_color),
                        getResources().getColor(R.color.wave_color)
                );

                setCancelPublishButtonVisibility();
                mWaveHelper.start();

            }
        }, 200);

        mWaveAnimView.setShapeType(WaveAnimView.ShapeType.SQUARE);

        // After 4000 ms the score is published only if the wave is still marked as shown.
        // cancelWaveAnim clears that flag, so tapping cancel at, say, 3 s stops the publish.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mWaveAnimView.isShowWave()) {
                    publishScore();
                }
            }
        }, 4000);

    }

    private void setCancelPublishButtonVisibility() {
        findViewById(R.id.ll_cancel_publish).setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on ACTION_UP and disables the button first so that one swipe cannot trigger twice.
     * It returns true, consuming the event, only on the next-test path; the home path falls
     * through to false.
     */
    private void setDrawerListener() {
        findViewById(R.id.btn_swipe).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final View parent = findViewById(R.id.content);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:    
                    	view.setEnabled(false);
                    	int setno=getIntent().getIntExtra("is_last_set",0);
                    	// The last set or the notification path goes to the home screen; otherwise
                    	// it moves on to the next test.
                    	if(getIntent().getBooleanExtra("is_from_notificaiton", false) || setno==1){
                    		showHome=true;
                    		showChallengeHomeScreen(false);
                    	}
                    	else{
                        startTimerActivity();
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Score Screen", "Footer", "Swipe Up"), ScoreActivity.this);
                        return true;
                    	}
                        break;

                }
                return false;
            }


        });
    }

    /**
     * Sends OnSwipeForNextTest with the test id to move on and then finishes. Win, loss and tie
     * notifications supply their own testStcMapId; every other case uses the testStcMapId extra
     * from the launching intent.
     */
    private void startTimerActivity() {
    	
    	Intent intent = new Intent("");
    	intent.setAction("OnSwipeForNextTest");
    	intent.putExtra("message", "OnSwipeForNextTest");
    	if(notificationData != null){
                NotificationData notification = notificationData;
                ChallengeConstants.NOTIFICATION_TYPE notificationType = ChallengeConstants.NOTIFICATION_TYPE.values()[notification.getNotificationType()];
                switch(notificationType) {
                    case WIN:
                	case LOSS:
                	case TIE:
                        intent.putExtra("testStcMapId", notification.getTestStcMapId());
                		break;
                	default:
                		intent.putExtra("testStcMapId", getIntent().getStringExtra("testStcMapId"));
                		break;
					}
            }else{
        		intent.putExtra("testStcMapId", getIntent().getStringExtra("testStcMapId"));
            }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
   }

    /**
     * For example, a score of 45 shows "45/60" and gives a target of 75. A score of 0 returns
     * early and the bar stays empty. Otherwise, after 500 ms the task ticks every 10 ms, posts the
     * current step to the bar and cancels itself once progress reaches the target, which takes
     * about 75 ticks here.
     */
    private void setScoreProgress() {
        final RoundedEdgeProgressBar progressBarView = (RoundedEdgeProgressBar) findViewById(R.id.pb_challenger_score);
        int userScore = getIntent().getIntExtra("score", 0);
        mTotalComputedUserScore = (userScore * 100) / 60;

        TextView scoreTxtView = (TextView) findViewById(R.id.txt_user_score);
        scoreTxtView.setText((userScore + "/60"));
        if (mTotalComputedUserScore == 0) {
            return;
        }
        mProgressTimerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressBarView.setProgress(progress);
                    }
                });

                progress++;

                if (progress >= mTotalComputedUserScore) {
                    cancel();
                }
            }
        };
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(mProgressTimerTask, 500, 10);
    }

    /**
     * Both layouts wire btn_swipe, which also has the touch listener from setDrawerListener. Only
     * the challenge layout wires share, and only the single layout wires cancel publish.
     */
    private void setClickListeners() {
        if (mViewType == VIEW_TYPE.MULTIPLE.ordinal()) {
            findViewById(R.id.btn_swipe).setOnClickListener(this);
            findViewById(R.id.btn_share_score).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_swipe).setOnClickListener(this);
            findViewById(R.id.ib_cancel_publish).setOnClickListener(this);
        }
        findViewById(R.id.score_nav_logo).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.score_nav_logo:
                showChallengeHomeScreen(false);
                break;
            case R.id.btn_share_score:
                shareScoreWithChallenger();

                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Score Screen", "Button", "Share"), this);
                break;

            // Hides the wave and marks the score as not published. Clearing the show flag is what
            // stops the delayed publish in drawWave.
            case R.id.ib_cancel_publish:
                cancelWaveAnim();
                mWaveHelper.cancel();
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Score Screen", "Undo Publish", "Cross"), this);
                break;
        }
    }

    private void cancelWaveAnim() {
        mWaveAnimView.setShowWave(false);
        mWaveAnimView.setVisibility(View.GONE);
        findViewById(R.id.ll_cancel_publish).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txt_score_publish_status)).setText(getResources().getString(R.string.not_published_text));
    }

    /**
     * Returns silently when offline. The reply comes back as share_challenge_played_score_tag and
     * hides the share button.
     */
    private void shareScoreWithChallenger() {
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        showLoader();

        NotificationData notificationData = getNotificationDataFromIntent();
        new TopicManager(new TopicParser() ,this)
                .shareChallengePlayedScore(
                        notificationData.getTestStcMapId(),
                        notificationData.getNotifiedByUserId(),
                        QuavodorApplication.getInstance().getNewProfileData().getUserId() + "",
                        "share_challenge_played_score_tag");
    }

    /**
     * For example, a user score of 30 and a challenger score of 48 give targets of 50 and 80. Each
     * bar stops rising at its own target while the counter keeps running for both.
     */
    private void setChallengeScoreProgress() {
        int userScore = mChallengeeScore;
        if(userScore == 0){
            userScore = getIntent().getIntExtra("score", 0);
        }

        int challengerScore = mChallengerData.getScore();
        mTotalComputedUserScore = (userScore * 100) / 60;

        mTotalComputedChallengerScore = (challengerScore * 100) / 60;

        final RoundedEdgeProgressBar challengeeProgressBar = (RoundedEdgeProgressBar) findViewById(R.id.pb_user_score);
        final RoundedEdgeProgressBar challengerProgressBar = (RoundedEdgeProgressBar) findViewById(R.id.pb_challenger_score);

        setUIAccordingToScores(userScore, challengerScore, challengeeProgressBar, challengerProgressBar);

        mProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progress <= mTotalComputedUserScore) {
                            challengeeProgressBar.setProgress(progress);
                        }
                        if (progress <= mTotalComputedChallengerScore) {
                            challengerProgressBar.setProgress(progress);
                        }
                        progress++;
                    }
                });

                // progress is incremented inside the UI-thread runnable, so this check on the
                // timer thread can see a value from earlier ticks. The task ends once progress
                // passes the larger of the two targets.
                if (progress > (mTotalComputedUserScore > mTotalComputedChallengerScore ? mTotalComputedUserScore : mTotalComputedChallengerScore)) {
                    cancel();
                }
            }
        };
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(mProgressTimerTask, 500, 10);
    }

    /**
     * A higher user score gives a win header with green for the user and red for the challenger, a
     * lower one gives the reverse, and equal scores make everything gray. The three branches cover
     * every int pair.
     */
    private void setUIAccordingToScores(final int userScore, final int challengerScore, final RoundedEdgeProgressBar challengeeProgressBar, final RoundedEdgeProgressBar challengerProgressBar) {
        TextView tvScoreHeader=(TextView)findViewById(R.id.tv_score_header);
        TextView tvChallengeeScore=(TextView)findViewById(R.id.txt_challengee_score);
        TextView tvChallengerScore=(TextView)findViewById(R.id.txt_challenger_score);
        TextView tvChallengeeName=(TextView)findViewById(R.id.tvChallengeeName);
        TextView tvChallengerName=(TextView)findViewById(R.id.tvChallengerName);
        tvChallengeeScore.setText(""+userScore);
        tvChallengerScore.setText(""+challengerScore);
        tvChallengeeName.setText("You");
        tvChallengerName.setText(mChallengerName);
        if(userScore > challengerScore){
            tvScoreHeader.setText(getString(R.string.you_win));
            tvScoreHeader.setTextColor(getResources().getColor(R.color.light_green));
            
            tvChallengeeScore.setTextColor(getResources().getColor(R.color.light_green));
            tvChallengerScore.setTextColor(getResources().getColor(R.color.red_progress_color));
            
            challengeeProgressBar.setPrimaryProgressColor(getResources().getColor(R.color.light_green));
            challengerProgressBar.setPrimaryProgressColor(getResources().getColor(R.color.red_progress_color));
        }else if(userScore < challengerScore){
            tvScoreHeader.setText(getString(R.string.you_lose));
            tvScoreHeader.setTextColor(getResources().getColor(R.color.red_progress_color));
            
            tvChallengeeScore.setTextColor(getResources().getColor(R.color.red_progress_color));
            tvChallengerScore.setTextColor(getResources().getColor(R.color.light_green));
            
            challengeeProgressBar.setPrimaryProgressColor(getResources().getColor(R.color.red_progress_color));
            challengerProgressBar.setPrimaryProgressColor(getResources().getColor(R.color.light_green));
        }else if(userScore == challengerScore){
            tvScoreHeader.setText(getString(R.string.tie));
            tvScoreHeader.setTextColor(getResources().getColor(R.color.gray_progress_color));

            tvChallengeeScore.setTextColor(getResources().getColor(R.color.gray_progress_color));
            tvChallengerScore.setTextColor(getResources().getColor(R.color.gray_progress_color));

            challengeeProgressBar.setPrimaryProgressColor(getResources().getColor(R.color.gray_progress_color));
            challengerProgressBar.setPrimaryProgressColor(getResources().getColor(R.color.gray_progress_color));
        }
    }


    /**
     * In the challenge layout the challenger avatar loads from the notification URL when it is
     * non-empty; otherwise it is fetched by user id, and the image is set later from the
     * get_user_profile_tag response.
     */
    private void setProfileImage() {
        if (mViewType == VIEW_TYPE.SINGLE.ordinal()) {
            ProfileUtils.setProfilePic((ImageView) findViewById(R.id.img_avatar));
        }
        if (mViewType == VIEW_TYPE.MULTIPLE.ordinal()) {
            NotificationData notification = getNotificationDataFromIntent();
            String userAvatarUrl = notification.getUserAvatarUrl();
            ImageView imgViewChallenger = (ImageView) findViewById(R.id.img_avatar_challenger);
            if(userAvatarUrl != null && !userAvatarUrl.equals("")){
                Utils.fetchImageFromNetwork(userAvatarUrl, imgViewChallenger);
            }else{
                fetchUserProfile(notification.getNotifiedByUserId(), imgViewChallenger);
            }
            ProfileUtils.setProfilePic((ImageView) findViewById(R.id.img_avatar_challengee));
        }
    }

    /**
     * The parser carries the target ImageView, so the UserProfileData in the response can hand it
     * back to setProfileImage(UserProfileData).
     */
    private void fetchUserProfile(final String userId, final ImageView imageView) {
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        showLoader();
        NotificationParser notificationParser = new NotificationParser();
        notificationParser.setUserProfileImageView(imageView);
        new ChallengeNotificationManager(notificationParser, this)
                .getProfileImageUrlForUserId(userId, "get_user_profile_tag");
    }


    /**
     * Sends the user id as a string with the intent's testStcMapId; the reply, publish_score_tag,
     * switches the status text to Published.
     */
    private void publishScore() {
        String userId = QuavodorApplication.getInstance().getNewProfileData().getUserId() + "";
        String testSTCMapId = getIntent().getStringExtra("testStcMapId");

        new ChallengeNotificationManager(new NotificationParser(), this)
                .publishScore(userId, testSTCMapId, "publish_score_tag");
    }

    private void unPublishScore() {
    }

    /**
     * Passes true, but showChallengeHomeScreen does not read the flag, so back behaves like the
     * logo tap.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showChallengeHomeScreen(true);
    }
    /**
     * The home path starts BottomTabParentActivity with CLEAR_TOP and then broadcasts
     * finish_notification_activity. The other path broadcasts activity_resuming with the test id.
     * Both put the action into the message extra, then finish and play the slide-out animation.
     */
    private void showChallengeHomeScreen(boolean isFromBack) {
        Intent intent = new Intent("");
        if(getIntent().getBooleanExtra("is_from_notificaiton",false ) || showHome==true){
        	intent.setClass(ScoreActivity.this, BottomTabParentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            intent.setAction("finish_notification_activity");
            intent.putExtra("message", intent.getAction());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }else{
            intent.setAction("activity_resuming");
            intent.putExtra("message", intent.getAction());
            intent.putExtra("testStcMapId", getIntent().getStringExtra("testStcMapId"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
		finish();
        overridePendingTransition(0 , R.anim.slide_out);
    }

    /**
     * The loader is hidden before anything else. A null or failed result goes to the common error
     * handler and stops, and call codes not listed below are ignored.
     */
    @Override
    public void onAPIResponse(final AppData appData, final String callCode) {

        hideLoader();

        if(appData == null || !appData.isSucceeded()){
            ChallengeUtility.handleChallengeModuleCommonErrors("", appData, this);
            return;
        }


        switch(callCode){
            case "get_challenger_name": handleChallengerNameResponse(appData);
            break;
            case "get_challenger_score_tag": handleChallengeScoreResponse(appData);
                break;
            case "get_user_profile_tag": handleUserProfileResponse(appData);
                break;
            case "publish_score_tag": handlePublishChallengeResponse(appData);
                break;
            case "challenge_score_tag": handleChallengeeScoreResponse(appData);
                break;
            case "share_challenge_played_score_tag": handleShareChallengeResponse(appData);
                break;
        }
    }

	/**
	 * Step two of the challenge chain. Win, tie and loss notifications first fetch the user's own
	 * score, and any other type goes straight to the challenger score.
	 */
	private void handleChallengerNameResponse(AppData appData) {
		ChallengerProfileData challengerProfileData = (ChallengerProfileData) appData
				.getData();
		mChallengerName = challengerProfileData.getChallengerName();
		boolean isWinOrLossNotificationType = isWinOrLossNotificationType(notificationData);
		if(isWinOrLossNotificationType){
			fetchChallengeScoreInCaseOfNotification(notificationData);
		}else{
			getChallengerScore(notificationData);
		}
	}

    /**
     * Only the first list element is used; its score is kept in mChallengeeScore before the
     * challenger score is requested.
     */
    private void handleChallengeeScoreResponse(AppData appData) {
        ArrayList<UserChallengesData> userChallenges = (ArrayList<UserChallengesData>) appData.getData();
        UserChallengesData userChallengesData = userChallenges.get(0);
        mChallengeeScore = userChallengesData.getScore();
		getChallengerScore(getNotificationDataFromIntent());
    }

    private void handlePublishChallengeResponse(AppData appData) {
        setPublishScoreSatus();
    }

    /**
     * The AppData object itself is cast to UserProfileData here, not the value returned by
     * getData.
     */
    private void handleUserProfileResponse(AppData appData) {
        setProfileImage((UserProfileData) appData);
    }

    private void handleChallengeScoreResponse(AppData appData) {
        setScoreInView((ArrayList<UserChallengesData>) appData.getData());
    }

    /**
     * Shows the server's data as a toast, hides share so it cannot be sent twice, and clears the
     * stored reminders for this challenge.
     */
    private void handleShareChallengeResponse(AppData appData) {
        ChallengeUtility.showToast(this, appData.getData().toString());
        findViewById(R.id.btn_share_score).setVisibility(View.GONE);
        deletRemindedNotificationsForChallenge();
    }

    /**
     * Deletes every stored notification that has this notification's test id and type; ids are
     * passed to the DAO as strings.
     */
    private void deletRemindedNotificationsForChallenge() {
        NotificationData notification = getNotificationDataFromIntent();
        String testSTCMapId = notification.getTestStcMapId();
        ChallengeNotificationDaoManager challengeNotificationDaoManager = new ChallengeNotificationDaoManager();
        List<NotificationData> list = challengeNotificationDaoManager .getNotificationData(testSTCMapId , notification.getNotificationType());

        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            challengeNotificationDaoManager.deleteNotificationData(list.get(i).getNotificationId()+"");
        }
    }

    /**
     * Runs after a successful publish: it sets the status text, hides the cancel control and stops
     * and hides the wave.
     */
    private void setPublishScoreSatus() {
        ((TextView) findViewById(R.id.txt_score_publish_status)).setText("Published!");
        findViewById(R.id.ll_cancel_publish).setVisibility(View.GONE);

        mWaveAnimView.setShowWave(false);
        mWaveHelper.cancel();
        mWaveAnimView.setVisibility(View.GONE);
    }

    private void setProfileImage(UserProfileData userFileProfileData) {
        ImageView imgView = userFileProfileData.getImgView();
        String profileImageUrl = userFileProfileData.getProfileImageUrl();
        Utils.fetchImageFromNetwork(profileImageUrl, imgView);
    }

    /**
     * Uses the first entry whose testStcMapId matches the notification's. If none matches, or the
     * list is null, no scores are drawn.
     */
    private void setScoreInView(final ArrayList<UserChallengesData> userChallengesList) {
        if(userChallengesList == null){
            return;
        }

        NotificationData notificationData = getNotificationDataFromIntent();
        String testSTCMapId = notificationData.getTestStcMapId();
        for (int i = 0; i < userChallengesList.size(); i++) {
            UserChallengesData userChallengesData = userChallengesList.get(i);
            if (userChallengesData.getTestStcMapId().equals(testSTCMapId)) {
                mChallengerData = userChallengesData;
                setChallengeScoreProgress();
                return;
            }
            
        }
    }
    
    private void hideLoader() {
        if (mLoaderUtility == null) {
            return;
        }
        mLoaderUtility.hideLoader();
    }
    
    /**
     * Sends the server's message to the common error handler and hides any loader.
     */
    @Override
    public void onInternalServerError(String errorMsg, String callCode) {
        ChallengeUtility.handleChallengeModuleCommonErrors(errorMsg, null, this);
        hideLoader();
    }

    /**
     * A parsing failure is reported with an empty message and no data.
     */
    @Override
    public void onAPIParsingException(JSONException ex, String callCode) {
        ChallengeUtility.handleChallengeModuleCommonErrors("", null, this);
        hideLoader();
    }
    /**
     * Starts the challenge chain; its reply, get_challenger_name, leads on to the score requests
     * through handleChallengerNameResponse.
     */
    private void fetchChallengerName(
			NotificationData notificationData) {
		if (notificationData == null) {
			return;
		}
		showLoader();
		new ChallengeNotificationManager(new NotificationParser(), this)
				.fetchChallengerName(notificationData,
						"get_challenger_name");

	}
}
