/*
 * Plays one video post, chosen by an intent extra, and lists top-ranked videos under it, with its
 * own overlay for play/pause, seeking and full screen. onCreate builds the views, the seek bar,
 * the overlay fade and the listeners, then reads POST_ID, records a view and requests the post
 * detail. Responses come back through onAPIResponse and the two error callbacks, keyed by request
 * tag. An approved detail triggers the top-list request, and every outcome of that request calls
 * setAdapter, which starts loading the main video and rebuilds the list. Overlay state is shared
 * through setOverlayScreen, fadeAnimSet and isFullScreen, and full-screen toggling uses layout
 * weights on 10-inch tablets and screen orientation on phones.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.controller.adpters.YouTeachVideoPlayingAdapter;
import com.quavodor.school.modules.youteach.controller.fragments.FragmentVideoCommentBottomSheet;
import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.youteach.model.data.YouTeachDashboardItem;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_DashboardVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_PlayingVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as both the item-click listener for the list adapter and the response listener for every
 * manager request, so each request and item callback reports back to this same instance.
 */
public class YouTeachVideoPlayingActivity extends BaseActivity implements YouTeachItemClickListener, OnAPIResponseListener {

    private VideoView video_vw;
    private RecyclerView youteach_vdo_rv;
    private YouTeachVideoPlayingAdapter youTeachVideoPlayingAdapter;
    /**
     * Detail of the post being played, set by handleVideoData or by a list selection in
     * onPlayingVideoData; setAdapter plays it and puts it as the first row.
     */
    private YouTeachVideoData playingVideoData;
    private String videoCategory;
    /**
     * Rebuilt from scratch on each setAdapter call in a fixed order: the playing-video row, then
     * the header and the top-videos row.
     */
    private ArrayList<YouTeachDashboardItem> youTeachVideoItemArrayList = new ArrayList<>();
    private ImageView full_screen_iv, vdo_player_btn_iv;
    private TextView no_vdo_tv;
    private RelativeLayout vdo_vw_rl, video_vw_option_rl;
    private SeekBar vdo_progress_sb;
    private LinearLayout vdo_loading_ll, vdo_vw_main_ll;
    /**
     * Stays -1 when the extra is absent or cannot be parsed, which makes onCreate close the
     * screen.
     */
    private int postId = -1;
    /**
     * page, itemFetchCount, filterGradeData and tag are passed as they stand to
     * getTopAndLatestVideos; the shown code never changes them, so every top-list request asks for
     * page 1 with 5 items.
     */
    private int page = 1;
    private int itemFetchCount = 5;
    private boolean filterGradeData = false;

    private String tag = "top";
    /**
     * Replaced by each successful top-list response and then sorted by rank before setAdapter
     * reads it.
     */
    private ArrayList<YouTeachVideoData> topVideoDataArrayList = new ArrayList<>();
    /**
     * mProgressBar covers network requests for the whole screen; vdo_load_pb belongs to the
     * loading panel inside the player.
     */
    private ProgressBar mProgressBar, vdo_load_pb;
    private TextView vdo_error_msg_tv;

    private MediaController mediaController;
    private DisplayMetrics metrics;

    /**
     * Both are set by the share callbacks right before the share request and the share intent are
     * started.
     */
    private int shareType;
    private String selectedShareUrl;

    /**
     * Full-screen flag used only on 10-inch tablets, where orientation does not change; phones
     * decide by the current orientation instead.
     */
    private boolean full_screen_click_tab = false;
    /**
     * Captured once in setVideoScreen and used for the phone's 16:9 player height.
     */
    private int screenWidth;
    /**
     * Built in setAnimation and given its listener in setVideoListener, so setAnimation has to run
     * first.
     */
    private AnimationSet fadeAnimSet;

    // Full Screen Cond
    private boolean isFullScreen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youteach_video_playing);

        // Views must be bound before anything else touches them; setNormalScreenView then sizes
        // the player for portrait, and setAnimation must precede setVideoListener because the
        // latter attaches a listener to fadeAnimSet.
        setUpViews();
        setVideoScreen();
        setNormalScreenView();
        setAnimation();
        video_vw.setOnClickListener(clickListener);
        video_vw_option_rl.setOnClickListener(clickListener);
        vdo_player_btn_iv.setOnClickListener(clickListener);
        full_screen_iv.setOnClickListener(clickListener);
        setVideoListener();

        // POST_ID is read as a string and parsed, with -1 handed to Utils.parseInt as the fallback
        // value.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("POST_ID")) {
                postId = Utils.parseInt(data.getString("POST_ID"), -1);
            }
        }
        if (postId == -1) {
            showLongToast("Invalid post id");
            finish();
        } else {
            // The view-tracking response arrives under "TRACK_VIDEO_VIEW", which only reaches the
            // default branch in onAPIResponse and neither branch in the error callbacks.
            trackVideoView();               // track User Request for Video View
            fetchPlayingVideoDetail();
        }

    }

    /**
     * Each request builds a new parser and manager with this activity as listener; the same
     * pattern repeats for every server call below.
     */
    private void trackVideoView() {
        YouTeachVideoParser youTeachVideoParser = new YouTeachVideoParser(this);
        YouTeachVideoManager youTeachVideoManager = new YouTeachVideoManager(youTeachVideoParser, this);
        youTeachVideoManager.trackVideoView("TRACK_VIDEO_VIEW", postId);
    }

    private void setUpViews() {
        youteach_vdo_rv = (RecyclerView) findViewById(R.id.youteach_vdo_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        no_vdo_tv = (TextView) findViewById(R.id.no_vdo_tv);
        video_vw = (VideoView) findViewById(R.id.video_vw);

        vdo_player_btn_iv = (ImageView) findViewById(R.id.vdo_player_btn_iv);
        full_screen_iv = (ImageView) findViewById(R.id.full_screen_iv);

        video_vw_option_rl = (RelativeLayout) findViewById(R.id.video_vw_option_rl);
        vdo_loading_ll = (LinearLayout) findViewById(R.id.vdo_loading_ll);
        vdo_vw_rl = (RelativeLayout) findViewById(R.id.vdo_vw_rl);
        vdo_progress_sb = (SeekBar) findViewById(R.id.vdo_progress_sb);
        vdo_vw_main_ll = (LinearLayout) findViewById(R.id.vdo_vw_main_ll);
        vdo_error_msg_tv = (TextView) findViewById(R.id.vdo_error_msg_tv);
        vdo_load_pb = (ProgressBar) findViewById(R.id.vdo_load_pb);
    }

    /**
     * Removes seek bar padding so the bar sits flush with the player edges, and reads the display
     * width once for later 16:9 sizing.
     */
    private void setVideoScreen() {
        vdo_progress_sb.setPadding(0, 0, 0, 0);
        mediaController = new MediaController(this); // context
        mediaController.setAnchorView(video_vw);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Clearing a running fade here stops it from hiding the overlay later on its own.
        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();            // To clear setAnimation
        }
        vdo_progress_sb.setVisibility(View.VISIBLE);
    }

    /**
     * The answer arrives as "get_video_data" and goes to handleVideoData on success; on a server
     * or parsing error the screen closes.
     */
    private void fetchPlayingVideoDetail() {
        showProgressBar(mProgressBar);
        YouTeachVideoParser youTeachVideoParser = new YouTeachVideoParser(this);
        YouTeachVideoManager youTeachVideoManager = new YouTeachVideoManager(youTeachVideoParser, this);
        youTeachVideoManager.getYouTeachVideoData("get_video_data", postId);
    }

    /**
     * Always called after an approved detail; whatever the outcome, the response handlers call
     * setAdapter, which is what starts the main video.
     */
    private void fetchTopVideoList() {
        showProgressBar(mProgressBar);
        YouTeachVideoParser youTeachVideoParser = new YouTeachVideoParser(this);
        YouTeachVideoManager youTeachVideoManager = new YouTeachVideoManager(youTeachVideoParser, this);
        youTeachVideoManager.getTopAndLatestVideos("req_get_top_latest_videos", tag, page, itemFetchCount, filterGradeData);
    }

    private void setVideoListener() {

        // Duration and current position are both in milliseconds, so setting the seek bar max to
        // the duration lets the update loop copy positions straight into progress; playback starts
        // here, not in playVideo.
        video_vw.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                vdo_progress_sb.setMax(video_vw.getDuration());
                vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 0); // Now update the SeekBar
                video_vw.start();
                setOverlayScreen(false, false, 1);
                vdo_load_pb.setVisibility(View.VISIBLE);
                vdo_error_msg_tv.setVisibility(View.GONE);
            }
        });

        // At the end of the video the overlay stays visible with the play icon, and in full screen
        // the system bars come back.
        video_vw.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                setOverlayScreen(false, true, 0);
                if (isFullScreen){
                    showNavigationAndStatusBar(true);
                }
            }
        });

        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not go on to call the completion listener; only the in-player error text is shown.
        video_vw.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer videoPlayer, int what, int extra) {
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.stop();
                }
                vdo_load_pb.setVisibility(View.GONE);
                vdo_error_msg_tv.setVisibility(View.VISIBLE);
                return true;        // Error Handled
            }
        });


        vdo_progress_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the update loop's own setProgress calls report fromUser
                // false and so never feed back into seekTo.
                if (fromUser) {
                    video_vw.seekTo(progress);
                    if (video_vw.isPlaying()) {
                        video_vw.start();
                    }
                    // Restarts the update loop, which may have stopped while playback was paused.
                    vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 0); // Now update the SeekBar
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final thumb position is applied again, but only while the video
                // is playing.
                if (video_vw != null) {
                    if (video_vw.isPlaying()) {
                        video_vw.seekTo(seekBar.getProgress());
                    }
                }

            }
        });

        fadeAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs when the fade-in, three-second hold and fade-out finish: the overlay is hidden
            // and the seek bar thumb made invisible; mutate keeps this alpha change from reaching
            // other views that share the drawable.
            @Override
            public void onAnimationEnd(Animation animation) {
                video_vw_option_rl.setVisibility(View.GONE);
                vdo_progress_sb.getThumb().mutate().setAlpha(0);
                // From API 21 the track is drawn unsplit, so the hidden thumb leaves no visible
                // gap in the bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vdo_progress_sb.setSplitTrack(false);
                }
                // In full screen the bar itself and the system bars are hidden as well, leaving
                // only the video.
                if (isFullScreen){
                    vdo_progress_sb.setVisibility(View.GONE);
                    showNavigationAndStatusBar(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each touch is turned into a click so clickListener can toggle the overlay; returning
        // false lets the VideoView keep handling the event.
        video_vw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                video_vw.performClick();
                return false;
            }
        });
    }

    /**
     * Copies the playback position into the seek bar and reschedules itself every 50 ms, about 20
     * updates a second, while playing; once playback stops it stops rescheduling until onPrepared,
     * a seek or the play button posts it again.
     */
    private Runnable mSeekbarUpdateHandler = new Runnable() {
        public void run() {
            if (vdo_progress_sb != null) {
                vdo_progress_sb.setProgress(video_vw.getCurrentPosition());
            }
            if (video_vw.isPlaying()) {
                vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 50);
            }
        }
    };


    /**
     * Puts the player into loading mode, which also stops any current playback, then hands the URL
     * to the VideoView; onPrepared later hides the loading panel and starts playback.
     */
    private void playVideo(YouTeachVideoData item) {
        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();            // To clear setAnimation
        }
        vdo_load_pb.setVisibility(View.VISIBLE);
        vdo_error_msg_tv.setVisibility(View.GONE);
        setOverlayScreen(true, false, 0);

        String video_url = item.getVideoFullPath();
        Uri uri = null;
        if (!TextUtils.isEmpty(video_url) && (video_url.contains("http://") || video_url.contains("https://"))) {
            uri = Uri.parse(video_url);
        }
        // Clears any background colour so the decoded frames can be seen through the view.
        video_vw.setBackgroundColor(Color.TRANSPARENT);
        video_vw.setVideoURI(uri);

        // Pauses anything still playing and switches back to the overlay with the play icon.
        if (video_vw != null && video_vw.isPlaying()) {
            setOverlayScreen(false, false, 0);
            video_vw.pause();
        }
    }

// iconState 0 shows the play icon, 1 the playing icon
    private void setOverlayScreen(boolean progress_bar_visibility, boolean option_visibilty, int iconState) {
        // Loading mode stops playback, removes the video's click listener so taps do nothing while
        // loading, and hides the seek bar and options; player mode re-attaches the listener and
        // shows the seek bar. Any iconState other than 0 or 1 leaves the current icon in place.
        if (progress_bar_visibility) {
            if (video_vw != null && video_vw.isPlaying()) {
                video_vw.stopPlayback();
            }
            video_vw.setOnClickListener(null);
            vdo_progress_sb.setVisibility(View.GONE);
            vdo_loading_ll.setVisibility(View.VISIBLE);
            video_vw_option_rl.setVisibility(View.GONE);

        } else {    //  Show Player Options
            video_vw.setOnClickListener(clickListener);
            vdo_progress_sb.setVisibility(View.VISIBLE);
            vdo_loading_ll.setVisibility(View.GONE);

            // Showing the options also makes the seek bar thumb fully opaque again, undoing the
            // alpha 0 set when they were hidden.
            if (option_visibilty) {
                video_vw_option_rl.setVisibility(View.VISIBLE);
                vdo_progress_sb.getThumb().mutate().setAlpha(255);
            } else {
                // Hide ThumbNail
                video_vw_option_rl.setVisibility(View.GONE);
                vdo_progress_sb.getThumb().mutate().setAlpha(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vdo_progress_sb.setSplitTrack(false);
                }
            }

            if (iconState == 0) {
                vdo_player_btn_iv.setImageResource(R.drawable.ic_play_white);
            } else if (iconState == 1) {
                vdo_player_btn_iv.setImageResource(R.drawable.ic_playing);
            }
        }
    }

    /**
     * One listener serves the video, the overlay, the play button and the full-screen button, and
     * dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.video_vw:
                    // A tap on the video acts only while the overlay is hidden: it runs the fade
                    // set and shows the options with an icon that matches the play state; taps on
                    // a visible overlay go to the overlay case instead.
                    if (video_vw_option_rl.getVisibility() == View.GONE) {
                        video_vw_option_rl.startAnimation(fadeAnimSet);
                        if (video_vw.isPlaying()) {
                            setOverlayScreen(false, true, 1);
                        } else {
                            setOverlayScreen(false, true, 0);
                        }
                        if (isFullScreen){
                            showNavigationAndStatusBar(true);
                        }
                    }

                    break;

                case R.id.video_vw_option_rl:

                    // A tap on the visible overlay hides it at once instead of waiting for the
                    // fade to end.
                    if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
                        video_vw_option_rl.clearAnimation();            // To clear setAnimation
                        setOverlayScreen(false, false, 0);

                        if (isFullScreen){
                            vdo_progress_sb.setVisibility(View.GONE);
                            showNavigationAndStatusBar(false);
                        }
                    }
                    break;

                case R.id.vdo_player_btn_iv:
                    if (video_vw != null) {
                        // Toggles playback and restarts the seek loop on resume; the fade is
                        // restarted only when none is attached, so the overlay still hides itself
                        // about three seconds later.
                        if (video_vw.isPlaying()) {
                            setOverlayScreen(false, true, 0);
                            video_vw.pause();
                        } else {
                            setOverlayScreen(false, true, 1);
                            video_vw.start();
                            vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 0); // Now update the SeekBar
                        }
                        if (video_vw_option_rl.getAnimation() == null) {
                            video_vw_option_rl.startAnimation(fadeAnimSet);
                        }
                    }
                    break;

                case R.id.full_screen_iv:
                    // Tablets toggle on their own flag, while phones choose by current
                    // orientation; any other orientation value does nothing.
                    if (checkIsTablet10Inch()) {
                        if (!full_screen_click_tab) {
                            setFullScreenView();
                        } else {
                            setNormalScreenView();
                        }
                    } else {         // Phone
                        int orientation = getResources().getConfiguration().orientation;
                        switch (orientation) {
                            case Configuration.ORIENTATION_PORTRAIT:
                                setFullScreenView();
                                break;
                            case Configuration.ORIENTATION_LANDSCAPE:
                                setNormalScreenView();
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Hides the system bars and the seek bar, then stretches the player: on tablets the player
     * container and the main layout fill the parent (weight 1) with the video centred; on phones
     * the screen is forced to landscape and the container fills the parent.
     */
    private void setFullScreenView() {
        isFullScreen = true;
        showNavigationAndStatusBar(false);
        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();            // To clear setAnimation
        }
        vdo_progress_sb.setVisibility(View.GONE);

        if (checkIsTablet10Inch()) {
            full_screen_click_tab = true;
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            vdo_vw_rl.setLayoutParams(linearLayoutParams);

            linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayoutParams.weight = 1.0f;
            vdo_vw_main_ll.setLayoutParams(linearLayoutParams);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_vw.setLayoutParams(layoutParams);
        } else {                // Phone View
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            vdo_vw_rl.setLayoutParams(linearLayoutParams);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_vw.setLayoutParams(layoutParams);
        }
    }

    /**
     * true keeps the layout flags that let content sit under the bars, while false hides the
     * status and navigation bars in sticky immersive mode, so a swipe shows them only for a
     * moment.
     */
    private void showNavigationAndStatusBar(boolean status){
        if (status) {
            video_vw.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (isFullScreen) {
                // setSystemUiVisibility replaces the whole flag set, so in full screen this call
                // takes the place of the flags set just above.
                video_vw.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            video_vw.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Restores the normal layout: on tablets the player gets weight 0.6 of its column height and
     * the main layout weight 0.7 of the width, with the video sized to the display's pixel size;
     * on phones portrait is forced and the height follows the 16:9 rule.
     */
    private void setNormalScreenView() {
        isFullScreen = false;
        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();            // To clear setAnimation
        }
        vdo_progress_sb.setVisibility(View.VISIBLE);

        if (checkIsTablet10Inch()) { // Tab
            full_screen_click_tab = false;
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            linearLayoutParams.weight = 0.6f;                                                              //height by weight
            vdo_vw_rl.setLayoutParams(linearLayoutParams);

            linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayoutParams.weight = 0.7f;
            vdo_vw_main_ll.setLayoutParams(linearLayoutParams);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
            video_vw.setLayoutParams(layoutParams);
        } else {        // Phone view
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVideoScreenSize(calculateVideoRatio(screenWidth));
        }
    }

    /**
     * The set shares one interpolator: fade in over 250 ms, hold, then fade out from 3000 ms for
     * 250 ms, so the overlay shows for about 3250 ms before onAnimationEnd hides it.
     */
    private void setAnimation() {
        AlphaAnimation alphaAnimationFadeIn = new AlphaAnimation(0f, 1f);
        AlphaAnimation alphaAnimationFadeOut = new AlphaAnimation(1f, 0f);

        alphaAnimationFadeIn.setDuration(250);
        alphaAnimationFadeOut.setDuration(250);

        fadeAnimSet = new AnimationSet(true);
        fadeAnimSet.addAnimation(alphaAnimationFadeIn);
        alphaAnimationFadeOut.setStartOffset(3000);
        fadeAnimSet.addAnimation(alphaAnimationFadeOut);
    }

    private void setVideoScreenSize(int height) {
        // FILL_PARENT is the older name for MATCH_PARENT, so the container takes the full width at
        // the given height.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        vdo_vw_rl.setLayoutParams(linearLayoutParams);
    }

    private int calculateVideoRatio(int screenWidth) {
        // Integer 16:9 height from the width, truncated; for example 1080 gives 1080 * 9 = 9720,
        // and 9720 / 16 = 607.
        int height = ((screenWidth * 9) / 16);
        Log.e("aa","aa-- hei "+height);
        Log.e("aa","aa-- wd "+screenWidth);
        return height;
    }

    /**
     * Each call starts loading the main video again through playVideo and builds a new adapter and
     * layout manager; the header and top-videos rows are added only when the list is non-empty.
     */
    private void setAdapter() {
        youTeachVideoItemArrayList.clear();

        if (playingVideoData != null) {
            playVideo(playingVideoData);

            YouTeach_PlayingVideoData playingVideoData1 = new YouTeach_PlayingVideoData();
            playingVideoData1.setPlayingVideoData(playingVideoData);
            youTeachVideoItemArrayList.add(playingVideoData1);

        }

        if (topVideoDataArrayList != null && topVideoDataArrayList.size() > 0) {
            YouTeach_DashboardVideoData dashboardVideoData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS_HEADER);
            dashboardVideoData.setHeaderTitle("TOP VIDEOS");
            youTeachVideoItemArrayList.add(dashboardVideoData);

            YouTeach_DashboardVideoData yt_dashbord_vdo_data = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS);
            yt_dashbord_vdo_data.setVideoArrayList(topVideoDataArrayList);
            youTeachVideoItemArrayList.add(yt_dashbord_vdo_data);       // Adding List into Layout
        }

        youTeachVideoPlayingAdapter = new YouTeachVideoPlayingAdapter(this, youTeachVideoItemArrayList, videoCategory, this);
        youteach_vdo_rv.setAdapter(youTeachVideoPlayingAdapter);
        youteach_vdo_rv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Records the share on the server; the "post_share_video_tag" response only hides the progress
     * bar.
     */
    private void shareVideoPost(int video_id, int share_mode) {
        YouTeachVideoParser youTeachVideoParser = new YouTeachVideoParser(this);
        YouTeachVideoManager youTeachVideoManager = new YouTeachVideoManager(youTeachVideoParser, this);
        youTeachVideoManager.postShareVideo("post_share_video_tag", video_id, share_mode);
    }

    @Override
    public void onPlayingVideoData(YouTeachVideoData item) {
        this.playingVideoData = item;
        setAdapter();
    }

    @Override
    public void onCommentClick(YouTeachVideoData item) {
        // The post id is parsed with 0 as the fallback, and the sheet is shown over this screen
        // under the "bottomSheetDialog" tag.
        FragmentVideoCommentBottomSheet bottomSheetFragment = FragmentVideoCommentBottomSheet.newInstance(Utils.parseInt(item.getId(), 0),
                1, 10, item.getLikeCount(), item.getUserId(), item);
        bottomSheetFragment.show(getSupportFragmentManager(), "bottomSheetDialog");
    }

    @Override
    public void onWhatsappClick(YouTeachVideoData item) {
        // The server share request and the share intent start one after the other, so sharing does
        // not wait for the server response.
        shareType = 4;
        String videoText = getShareMessage(item);
        selectedShareUrl = item.getShareUrl() + "\n" + videoText;
        shareVideoPost(Utils.parseInt(item.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    @Override
    public void onFacebookClick(YouTeachVideoData item) {
        shareType = 5;
        String videoText = getShareMessage(item);
        selectedShareUrl = item.getShareUrl() + "\n" + videoText;
        shareVideoPost(Utils.parseInt(item.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    @Override
    public void onInstagramClick(YouTeachVideoData item) {
        shareType = 6;
        String videoText = getShareMessage(item);
        selectedShareUrl = item.getShareUrl() + "\n" + videoText;
        shareVideoPost(Utils.parseInt(item.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    @Override
    public void onShareClick(YouTeachVideoData item) {
        shareType = 6;
        String videoText = getShareMessage(item);
        selectedShareUrl = item.getShareUrl() + "\n" + videoText;
        shareVideoPost(Utils.parseInt(item.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    /**
     * The first line depends on whether the logged-in user uploaded the video, with the uploader
     * id parsed using 0 as the fallback; the result is newline, message, blank line, closing
     * message, newline, app URL, added after the share URL.
     */
    private String getShareMessage(YouTeachVideoData item) {
        String videoText = "";
        if (QuavodorApplication.getInstance().getLoggedInUserId() == Utils.parseInt(item.getUserId(), 0)) {
            videoText += "\n" + getResources().getString(R.string.youteach_share_video_msg);
        } else {
            videoText += "\n" + getResources().getString(R.string.youteach_share_video_msg_2);
        }
        videoText += "\n\n" + getResources().getString(R.string.youteach_share_video_msg_3);
        videoText += "\n" + getResources().getString(R.string.youteach_app_url);
        return videoText;
    }

    @Override
    public void onAPIResponse(AppData result, String requestTag) {
        // A response without success hides the progress bar; for the top list it also loads the
        // main video, otherwise the list and the player stay as they are.
        if (result != null && result.isSucceeded()) {
            hideProgressBar(mProgressBar);
            // The cases must match the tags passed to the manager requests above; a tag without a
            // case is ignored.
            switch (requestTag) {
                case "get_video_data":      // Fetch Video Details
                    hideProgressBar(mProgressBar);
                    handleVideoData(result);
                    break;
                case "req_get_top_latest_videos":           // Update Top Video List
                    hideProgressBar(mProgressBar);
                    // The data is cast to a list of videos and sorted by rank in place before it
                    // is shown.
                    topVideoDataArrayList = (ArrayList<YouTeachVideoData>) result.getData();
                    topVideoDataArrayList = getSortedVideoListByRank(topVideoDataArrayList);
                    if (topVideoDataArrayList != null && topVideoDataArrayList.size() > 0) {
                        youteach_vdo_rv.setVisibility(View.VISIBLE);
                        no_vdo_tv.setVisibility(View.GONE);
                        setAdapter();
                    } else {
                        // With no top videos the list view is hidden and the empty-state text
                        // shown, but setAdapter still runs so the main video loads.
                        youteach_vdo_rv.setVisibility(View.GONE);
                        no_vdo_tv.setVisibility(View.VISIBLE);
                        setAdapter();
                    }
                    break;

                case "post_share_video_tag":

                    hideProgressBar(mProgressBar);
                    break;

                default:    // do nothing
                    break;
            }
        } else {
            hideProgressBar(mProgressBar);
            if ("req_get_top_latest_videos".equals(requestTag)) {
                setAdapter();
            }
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        hideProgressBar(mProgressBar);
        showShortToast(errorMessage);

        // Only a failed detail request closes the screen; a failed top list still loads the main
        // video, and failed share requests just show the toast.
        if(requestTag.equals("get_video_data")){
            finish();
        } else if (requestTag.equals("req_get_top_latest_videos")) {
            setAdapter();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Handled like a server error, except that the toast shows the parsing exception's
        // message.
        hideProgressBar(mProgressBar);
        showShortToast(e.getMessage());

        if(requestTag.equals("get_video_data")){
            finish();
        } else if (requestTag.equals("req_get_top_latest_videos")) {
            setAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen the first back press only returns to the normal layout, and a second one
        // leaves the screen.
        if (isFullScreen) {
            setNormalScreenView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used by both approval popups; since those videos are not played, confirming closes the
     * screen.
     */
    private DialogInterface.OnClickListener okButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            YouTeachVideoPlayingActivity.this.finish();
        }
    };

    private void handleVideoData(AppData result) {
        // Null data, or an approval value other than "1", "2" or "0", leaves the screen with no
        // video and no list.
        if (result.getData() != null) {
            playingVideoData = (YouTeachVideoData) result.getData();

            if (playingVideoData.getIsApproved().equalsIgnoreCase("1")) {
                // Playback is started from setAdapter. The top-list response calls setAdapter
                // whether the list is empty, filled or failed, so the main video loads after it returns.
                fetchTopVideoList();
                sendwebengageEvent();
            } else if (playingVideoData.getIsApproved().equalsIgnoreCase("2")) {
                // Pending and rejected videos only get a popup; neither the top list nor playback
                // is started for them.
                showPopupMessage("This video is pending for approval. You will be notified once your video is live. Stay tuned",
                        "Alert", "Ok", okButtonClickListener);
            } else if (playingVideoData.getIsApproved().equalsIgnoreCase("0")) {
                showPopupMessage("This video has been disapproved by Quavodor's Authorities due to violation of YouTeach's policies. In case you believe this is an error, please write us on support@mail.example",
                        "Alert", "Ok", okButtonClickListener);
            }
        }
    }

    /**
     * Sent only for approved videos, with grade id parsed to an int (0 as the fallback), the other
     * fields passed as returned, and the uploader name built as first and last name joined by a
     * space.
     */
    private void sendwebengageEvent(){
        Map attrib = new HashMap();
        attrib.put("Class",Utils.parseInt(playingVideoData.getGradeId(),0));
        attrib.put("SubjectName",playingVideoData.getSubject());
        attrib.put("SubjectId",playingVideoData.getSubjectId());
        attrib.put("VideoId",playingVideoData.getId());
        attrib.put("Title",playingVideoData.getVideoTitle());
        attrib.put("Video_URL",playingVideoData.getShareUrl());
        attrib.put("UploaderUserId",playingVideoData.getUserId());
        attrib.put("VideoThumbnailURL",playingVideoData.getThumbnailFullPath());
        attrib.put("UploaderUserName",playingVideoData.getUserFirstName()+" "+playingVideoData.getUserLastName());
        Utils.trackWebEngageEvent("Youteach_played_video",attrib);
    }

    private ArrayList<YouTeachVideoData> getSortedVideoListByRank(ArrayList<YouTeachVideoData> videoArrayList) {
        // Sorts ascending by rank parsed with 0 as the fallback, so unparseable ranks come first;
        // for ranks "3", "1" and "x" the order is "x", "1", "3". Collections.sort is stable, so
        // equal ranks keep the server's order, and the same list object is returned.
        Collections.sort(videoArrayList, new Comparator<YouTeachVideoData>() {
            @Override
            public int compare(YouTeachVideoData arg0, YouTeachVideoData arg1) {
                int val = (Utils.parseInt(arg0.getRank(), 0) - Utils.parseInt(arg1.getRank(), 0));
                if (val == 0) {
                    return (Utils.parseInt(arg0.getRank(), 0) - Utils.parseInt(arg1.getRank(), 0));
                }
                return val;
            }
        });
        return videoArrayList;
    }
}
