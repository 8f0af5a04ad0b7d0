/*
 * Plays one chapter video at a time in a VideoView and keeps two side lists, Up Next and More,
 * built around the playing video's index in the full chapter list passed in the launching intent.
 * onCreate builds the views and listeners, then getBundleExtras reads that list, sets up the first
 * video and creates both adapters. Picks from either list, the next and previous buttons and video
 * completion all run the same steps: send tracking, call setUpVideoUri, rebuild both lists in
 * place and notify the adapters. Streamed http(s) videos play directly. Other paths go through
 * VideoLoaderTask in the background, and the path, isShowingProgressDialog and pendingVideoDetail
 * fields coordinate loads that overlap. setOverlayScreen switches the overlay between loading,
 * hidden controls and visible controls, a fade animation hides visible controls again after about
 * three seconds, and full screen is a layout change on 10-inch tablets and an orientation change
 * on phones.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.adapters.ChapterMoreVideoAdapter;
import com.quavodor.school.modules.content.controller.adapters.ChapterUpNextVideoAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterVideoList.ChapterVideoItemType;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both adapters' click callbacks, so a tap on an Up Next or More row comes back here as
 * upNextVideoClick or moreVideoClick.
 */
public class ChapterVideoListActivity extends BaseActivity implements ChapterMoreVideoAdapter.ChapterMoreVideoClickListener,
        ChapterUpNextVideoAdapter.ChapterUpNextVideoClickListener{

    /**
     * Filled once in initUi to read the display width that sets the portrait player height.
     */
    private DisplayMetrics metrics;
    private VideoView video_vw;
    private RecyclerView next_vdo_RV;
    private RecyclerView more_vdo_RV;
    private SeekBar vdo_progress_sb;
    private TextView vdo_time_tv;
    private TextView vdo_total_time_tv;
    private TextView vdo_title_tv;
    private TextView vdo_views_tv;
    private MediaController mediaController;
    private ImageView full_screen_iv;
    private ImageView back_iv;
    private ImageView next_vdo_play_iv;
    private ImageView vdo_player_btn_iv;
    private ImageView pre_vdo_play_iv;
    private TextView no_next_vdo_tv;
    private TextView no_more_vdo_tv;
    /**
     * The most recently started loader. A new one is created only while isShowingProgressDialog is
     * false, so setUpVideoUri never starts a second load while one is still pending.
     */
    private VideoLoaderTask task;
    private RelativeLayout video_vw_option_rl;
    private LinearLayout vdo_loading_ll;
    private LinearLayout vdo_vw_main_ll;
    private LinearLayout next_vdo_ll;
    private LinearLayout more_vdo_ll;
    private String path;
    /**
     * Pixel size of the prepared video, recorded in onPrepared and only written to the log.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * True from the start of an offline load until its onPostExecute runs. While it is set,
     * further offline picks are parked in pendingVideoDetail instead of starting another load.
     */
    private boolean isShowingProgressDialog;
    // An offline video picked while another is loading; it is loaded when that one is done.
    private ChapterVideoDetail pendingVideoDetail;
    /**
     * Full screen state for 10-inch tablets, read by the full screen button, because on tablets
     * full screen is a layout change and cannot be told apart by orientation.
     */
    private boolean full_screen_click_tab = false;
    /**
     * Set by setFullScreenView and cleared by setNormalScreenView. It decides whether hiding the
     * controls also hides the seek bar and the system bars, and whether Back leaves full screen or
     * leaves the screen.
     */
    private boolean isFullScreen = false;
    /**
     * Width in pixels at creation. It is never updated, so rotating later does not change the 16:9
     * portrait height.
     */
    private int screenWidth;
    private ArrayList<ChapterVideoDetail> tempChapterUpNextVideoList;
    /**
     * Holds at most one entry after setUpNextVideoList2: the video after the playing one, or the
     * first video when the last one plays. The Up Next adapter keeps this same list object, so it
     * is only cleared and refilled, never reassigned.
     */
    private ArrayList<ChapterVideoDetail> chapterUpNextVideoList;
    /**
     * The chapter's other videos in wrap-around order, excluding the playing video and the Up Next
     * one. The More adapter holds this same object, so it too must be refilled in place.
     */
    private ArrayList<ChapterVideoDetail> chapterMoreVideoList;
    /**
     * Full chapter list from the intent, in the order that next and previous follow. Indexes into
     * it, found by video id, drive both side lists and the button states.
     */
    private ArrayList<ChapterVideoDetail> chapterVideoDetailArrayList;
    private ChapterUpNextVideoAdapter chapterUpNextVideoAdapter;
    private ChapterMoreVideoAdapter chapterMoreVideoAdapter;
    private Dialog loginLoaderWaitDialog;
    /**
     * A 250 ms fade-in followed by a 250 ms fade-out starting at 3000 ms, about 3.25 s in all. Its
     * end listener hides the controls.
     */
    private AnimationSet fadeAnimSet;
    private int nextVideoPosition;
    /**
     * The video being shown. Next, previous and the enabled state of their buttons are all
     * computed from its index in the full list.
     */
    private ChapterVideoDetail playingVideoDetail;
    private RelativeLayout vdo_vw_rl;
    private String mChapterID;
    private String mSubjectID;
    private String mTextBookID;
    private String chapterName;
    /**
     * When this is 0, playVideo blocks any video whose item type equals 1 and shows a purchase or
     * unlock prompt instead.
     */
    private int hasAccess;
    /**
     * A value of 1, together with the subject being for sale, makes showBecomePaidAlert choose the
     * purchase sheet.
     */
    private int hasLp;
    /**
     * Empties the temp video directory first. initUi must run before getBundleExtras, because the
     * latter shows and hides views and binds adapters to the RecyclerViews that initUi looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileManager.getInstance().clearTempVideoDir();
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        initUi();
        getBundleExtras();
    }

    /**
     * Applies the tablet orientation setting before inflating the layout, looks up every view,
     * sets the normal player size, and attaches all listeners. The three side lists are created
     * empty here, so that getBundleExtras and the adapters share the same list objects from then
     * on.
     */
    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_chapter_video);
        video_vw = (VideoView) findViewById(R.id.video_vw);
        next_vdo_RV = (RecyclerView) findViewById(R.id.next_vdo_RV);
        more_vdo_RV = (RecyclerView) findViewById(R.id.more_vdo_RV);
        vdo_progress_sb = (SeekBar) findViewById(R.id.vdo_progress_sb);
        vdo_time_tv = (TextView) findViewById(R.id.vdo_time_tv);
        vdo_total_time_tv = (TextView) findViewById(R.id.vdo_total_time_tv);
        vdo_title_tv = (TextView) findViewById(R.id.vdo_title_tv);
        vdo_views_tv = (TextView) findViewById(R.id.vdo_views_tv);
        full_screen_iv = (ImageView) findViewById(R.id.full_screen_iv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        vdo_player_btn_iv = (ImageView) findViewById(R.id.vdo_player_btn_iv);
        pre_vdo_play_iv = (ImageView) findViewById(R.id.pre_vdo_play_iv);
        next_vdo_play_iv = (ImageView) findViewById(R.id.next_vdo_play_iv);
        no_next_vdo_tv = (TextView) findViewById(R.id.no_next_vdo_tv);
        no_more_vdo_tv = (TextView) findViewById(R.id.no_more_vdo_tv);
        video_vw_option_rl = (RelativeLayout) findViewById(R.id.video_vw_option_rl);
        vdo_loading_ll = (LinearLayout) findViewById(R.id.vdo_loading_ll);
        vdo_vw_rl = (RelativeLayout) findViewById(R.id.vdo_vw_rl);
        next_vdo_ll = (LinearLayout) findViewById(R.id.next_vdo_ll);
        more_vdo_ll = (LinearLayout) findViewById(R.id.more_vdo_ll);
        vdo_vw_main_ll = (LinearLayout) findViewById(R.id.vdo_vw_main_ll);

        // Removes the seek bar's default padding so its track runs the full width of the player.
        vdo_progress_sb.setPadding(0, 0, 0, 0);

        mediaController = new MediaController(this);
        mediaController.setAnchorView(video_vw);

        // Reads the display size only once. Later size changes come from setNormalScreenView,
        // which reads the metrics again on tablets.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Must come after the view lookups, because it resizes the player container and reads the
        // overlay's visibility. Being called here also sets the very first layout.
        setNormalScreenView();

        chapterUpNextVideoList = new ArrayList<>();
        chapterMoreVideoList = new ArrayList<>();
        tempChapterUpNextVideoList = new ArrayList<>();

        // fadeAnimSet has to exist before its animation listener is attached further down.
        setAnimation();

        // One shared listener serves every control and dispatches on the view id; see
        // clickListener.
        video_vw.setOnClickListener(clickListener);
        video_vw_option_rl.setOnClickListener(clickListener);
        vdo_player_btn_iv.setOnClickListener(clickListener);
        pre_vdo_play_iv.setOnClickListener(clickListener);
        next_vdo_play_iv.setOnClickListener(clickListener);
        full_screen_iv.setOnClickListener(clickListener);
        back_iv.setOnClickListener(clickListener);

        // Playback of a newly set URI starts here. The listener shows the total time, sizes the
        // seek bar in milliseconds, starts the progress updater, starts the video, then hides the
        // overlay with the playing icon.
        video_vw.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showVideoTime(video_vw.getDuration(),true);

                // Seek bar max and progress are both in milliseconds, so a 90,000 ms video gives a
                // max of 90000 and each updater tick copies the current position straight in.
                vdo_progress_sb.setMax(video_vw.getDuration());
                vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 0);

                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                Log.e("aa","aa -- wd-- he "+videoWidth+" -- "+videoHeight);

                video_vw.start();

                // Hidden controls with the playing icon. This also refreshes the next and previous
                // buttons for the new video.
                setOverlayScreen(false, false, 1);
            }
        });

        // When a video ends, the next one in the chapter plays and is tracked as Auto_Next. At the
        // last video, playNextVideo3 stops and shows the controls instead of wrapping.
        video_vw.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNextVideo3("Auto_Next");
            }
        });

        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // the completion listener is not called for it.
        video_vw.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(ChapterVideoListActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        vdo_progress_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user seek the player. Progress set by the updater also
                // arrives here, with fromUser false, and only refreshes the elapsed time label.
                if (fromUser) {
                    video_vw.seekTo(progress);
                    if (video_vw.isPlaying()) {
                        video_vw.start();
                    }
                    // Restarts the updater so the thumb keeps tracking after a drag. The updater
                    // stops itself again whenever playback is paused.
                    vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 0);
                }
                // Runs for both user and updater changes, so the elapsed label follows every
                // progress update; for example, progress 65,000 shows 1:05.
                showVideoTime(progress, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once more on release, but only while the video is playing.
                if (video_vw != null && video_vw.isPlaying()) {
                    video_vw.seekTo(seekBar.getProgress());
                }
            }
        });

        // The end callback fires once the fade-out finishes, about 3.25 s after the controls were
        // shown.
        fadeAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                video_vw_option_rl.setVisibility(View.GONE);

                // The thumb is hidden by alpha, so the bar itself stays visible in normal view.
                // mutate keeps this alpha change from being shared with other users of the same
                // drawable.
                vdo_progress_sb.getThumb().mutate().setAlpha(0);
                // setSplitTrack exists only from API 21. Turning it off stops the track leaving a
                // gap around the now invisible thumb.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vdo_progress_sb.setSplitTrack(false);
                }

                // In full screen the whole bar and the system bars go away too, leaving only the
                // video.
                if (isFullScreen) {
                    vdo_progress_sb.setVisibility(View.GONE);
                    showNavigationAndStatusBar(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Turns every touch event on the video into a click and returns false so the view still
        // gets the touch. The video_vw click case acts only while the controls are GONE, so once
        // the first event of a gesture shows them, the later events of that gesture do nothing.
        video_vw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                video_vw.performClick();
                return false;
            }
        });
    }

    /**
     * Sets nothing up unless all three of PLAYING_VIDEO_DATA, CHAPTER_ALL_VIDEO_LIST and
     * PLAYING_VIDEO_POSITION are present and the two serializable ones are non-null. The chapter,
     * subject and textbook IDs read here are later passed to Integer.parseInt in every tracking
     * call, so they need to hold numeric strings.
     */
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle == null){
            return;
        }

        if (bundle.containsKey("PLAYING_VIDEO_DATA") && bundle.containsKey("CHAPTER_ALL_VIDEO_LIST")
                && bundle.containsKey("PLAYING_VIDEO_POSITION") && bundle.getSerializable("PLAYING_VIDEO_DATA") != null
                && bundle.getSerializable("CHAPTER_ALL_VIDEO_LIST") != null) {
            ChapterVideoDetail chapterVideoDetail = (ChapterVideoDetail) bundle.getSerializable("PLAYING_VIDEO_DATA");
            chapterVideoDetailArrayList = (ArrayList<ChapterVideoDetail>) bundle.getSerializable("CHAPTER_ALL_VIDEO_LIST");
            int playingVideoPosition = bundle.getInt("PLAYING_VIDEO_POSITION");
            mChapterID = bundle.getString("CHAPTER_ID");
            mSubjectID = bundle.getString("SUBJECT_ID");
            mTextBookID = bundle.getString("TEXTBOOK_ID");
            hasAccess = bundle.getInt("HAS_ACCESS");
            hasLp = bundle.getInt("HAS_LP");

            // Section visibility follows the list size. One video hides both side sections. Two
            // videos show only Up Next, since the More list would then hold the same video. Three
            // or more show both.
            if (chapterVideoDetailArrayList != null && chapterVideoDetailArrayList.size() > 0) {
                if (chapterVideoDetailArrayList.size() == 1){
                    next_vdo_ll.setVisibility(View.GONE);
                    more_vdo_ll.setVisibility(View.GONE);
                }else if (chapterVideoDetailArrayList.size() == 2){
                    next_vdo_ll.setVisibility(View.VISIBLE);
                    more_vdo_ll.setVisibility(View.GONE);
                }else {
                    next_vdo_ll.setVisibility(View.VISIBLE);
                    more_vdo_ll.setVisibility(View.VISIBLE);
                }

                // Set before setUpVideoUri so next and previous have a current video even while an
                // offline video is still loading.
                playingVideoDetail = chapterVideoDetail;

                setUpVideoUri(chapterVideoDetail);

                // The first build uses the position from the intent. Later picks find the index
                // with getVideoPosition2 instead.
                setUpNextVideoList2(playingVideoPosition);

                setMoreVideoList2(playingVideoPosition);

                // Up Next holds at most one entry at this point, so this search yields 0.
                nextVideoPosition = getVideoPosition(chapterVideoDetail);

                // The adapters are created only here. Every later pick refills the same lists and
                // calls notifyDataSetChanged on both.
                setUpNextVideoAdapter2();

                setMoreVideoAdapter();
            }
        }
    }

    private void setUpVideoUri(ChapterVideoDetail chapterVideoDetail1) {
        path = chapterVideoDetail1.getFullVideoPath();
        if (TextUtils.isEmpty(path) || (!path.contains("http://") && !(path.contains("https://")))) {
            if (!OfflineUtils.validateUser()) {
                return;
            }

            // Offline videos are prepared in the background before playback
            if (!isShowingProgressDialog) {
                // The title is shown now, because playVideo only runs once the load finishes.
                setVideoTitle(chapterVideoDetail1);
                isShowingProgressDialog = true;
                // The loading overlay also stops any current playback and disables taps on the
                // video until the load ends.
                setOverlayScreen(true, false, 0);
                task = new VideoLoaderTask(chapterVideoDetail1);
                task.execute(path);
            } else {
                // Only the latest pick is kept. For example, while A loads, picking B and then C
                // parks C; when A's task ends it finds path holding C's path and loads C instead
                // of playing A.
                pendingVideoDetail = chapterVideoDetail1;
            }
        } else {
            // A streamed pick drops any parked offline pick. A load still running is then
            // discarded when it finishes, because path no longer matches its video.
            pendingVideoDetail = null;
            playVideo(chapterVideoDetail1);
        }
    }

    /**
     * Both fades live in one AnimationSet with a shared interpolator. The timeline is 0 to 250 ms
     * fade in, then 3000 to 3250 ms fade out, and the set's end listener fires after the fade-out.
     */
    private void setAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.setDuration(250);
        fadeOut.setDuration(250);

        fadeAnimSet = new AnimationSet(true);
        fadeAnimSet.addAnimation(fadeIn);
        fadeOut.setStartOffset(3000);
        fadeAnimSet.addAnimation(fadeOut);
    }

    /**
     * Rounds milliseconds up to whole seconds, then splits them into hours, minutes and seconds;
     * only the seconds get a leading zero. For example, 125,400 ms becomes 126 s, which is 2 min 6
     * s and shows "2:06", and 3,725,000 ms becomes 1 h 2 min 5 s. isTotalTime selects the
     * total-duration label, otherwise the elapsed label is set.
     */
    private void showVideoTime(long time, boolean isTotalTime) {
        int sec = (int) Math.ceil(time / 1000.0f);
        int min = 0, hrs = 0;
        if (sec >= 60) {
            min = sec / 60;
            sec = sec % 60;
        }
        if (min >= 60) {
            hrs = min / 60;
            min = min % 60;
        }
        if (isTotalTime) {
            if (hrs > 0) {
                if (sec < 10) {
                    vdo_total_time_tv.setText(hrs + ":" + min + ":0" + sec);
                } else {
                    vdo_total_time_tv.setText(hrs + ":" + min + ":" + sec);
                }
            } else {
                if (sec < 10) {
                    vdo_total_time_tv.setText(min + ":0" + sec);
                } else {
                    vdo_total_time_tv.setText(min + ":" + sec);
                }
            }
        } else {
            if (hrs > 0) {
                if (sec < 10) {
                    vdo_time_tv.setText(hrs + ":" + min + ":0" + sec);
                } else {
                    vdo_time_tv.setText(hrs + ":" + min + ":" + sec);
                }
            } else {
                if (sec < 10) {
                    vdo_time_tv.setText(min + ":0" + sec);
                } else {
                    vdo_time_tv.setText(min + ":" + sec);
                }
            }
        }
    }

    private void setUpNextVideoAdapter() {
        chapterUpNextVideoAdapter = new ChapterUpNextVideoAdapter(this, this, tempChapterUpNextVideoList);
        next_vdo_RV.setAdapter(chapterUpNextVideoAdapter);

        if (checkIsTablet10Inch()) {
            next_vdo_RV.setLayoutManager(new GridLayoutManager(this,2));
        } else {
            next_vdo_RV.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Binds the More adapter to chapterMoreVideoList, which has to be filled beforehand. When that
     * list has no entries, the empty-state text is shown in place of the list.
     */
    private void setMoreVideoAdapter() {

        chapterMoreVideoAdapter = new ChapterMoreVideoAdapter(this, this, chapterMoreVideoList);
        more_vdo_RV.setAdapter(chapterMoreVideoAdapter);
        more_vdo_RV.setLayoutManager(new LinearLayoutManager(this));

        if (chapterMoreVideoList != null && chapterMoreVideoList.size() > 0) {
            no_more_vdo_tv.setVisibility(View.GONE);
            more_vdo_RV.setVisibility(View.VISIBLE);
        } else {
            no_more_vdo_tv.setVisibility(View.VISIBLE);
            more_vdo_RV.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the Up Next adapter to chapterUpNextVideoList itself, using two columns on 10-inch
     * tablets and a single column otherwise.
     */
    private void setUpNextVideoAdapter2() {

        chapterUpNextVideoAdapter = new ChapterUpNextVideoAdapter(this, this, chapterUpNextVideoList);
        next_vdo_RV.setAdapter(chapterUpNextVideoAdapter);

        if (checkIsTablet10Inch()) {
            next_vdo_RV.setLayoutManager(new GridLayoutManager(this,2));
        } else {
            next_vdo_RV.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Fills Up Next with the single video after position, wrapping to the first video when
     * position is the last index. With 5 videos, position 1 gives [2] and position 4 gives [0].
     * With one video, position 0 is also the last index, so the list holds the playing video
     * itself.
     */
    private void setUpNextVideoList2(int position){
        chapterUpNextVideoList.clear();
        if (position == chapterVideoDetailArrayList.size() - 1){
            chapterUpNextVideoList.add(chapterVideoDetailArrayList.get(0));
        }else if (position < chapterVideoDetailArrayList.size()){
            chapterUpNextVideoList.add(chapterVideoDetailArrayList.get(position+1));
        }

        // Shows the empty-state text instead of the list when Up Next ended up empty.
        if (chapterUpNextVideoList != null && chapterUpNextVideoList.size() > 0) {
            no_next_vdo_tv.setVisibility(View.GONE);
            next_vdo_RV.setVisibility(View.VISIBLE);
        } else {
            no_next_vdo_tv.setVisibility(View.VISIBLE);
            next_vdo_RV.setVisibility(View.GONE);
        }

        Log.e("aa","aa - nxt vdo "+chapterUpNextVideoList.size());
    }

    /**
     * For more than two videos, collects those from position+2 to the end, then those from the
     * start up to position-1. With 5 videos, position 1 gives [3, 4, 0] and position 4 gives [1,
     * 2, 3]. The last entry is therefore the video before the playing one, which
     * playPreviousVideo3 relies on. With two videos the list holds just the other one, and with
     * fewer it stays empty.
     */
    private void setMoreVideoList2(int position){
        chapterMoreVideoList.clear();
        int startIndex = 0;
        if (chapterVideoDetailArrayList.size() > 2) {
            for (int i = position + 2; i < chapterVideoDetailArrayList.size(); i++) {
                ChapterVideoDetail chapterVideoDetail = chapterVideoDetailArrayList.get(i);
                // Item types are written onto the very objects held in the full chapter list,
                // because the More list stores the same references, so playVideo later sees these
                // types. Feature ids other than "1" and "2" keep whatever type the item had.
                if (chapterVideoDetail.getFeatureId().equals("1")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.CONCEPT_VIDEOS);
                }else if (chapterVideoDetail.getFeatureId().equals("2")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.NCERT_VIDEOS);
                }
                chapterMoreVideoList.add(chapterVideoDetail);
            }
            // When the last video plays, index 0 is already in Up Next, so the second pass starts
            // at 1 to avoid listing it twice.
            if (position == chapterVideoDetailArrayList.size() - 1){
                startIndex = 1;
            }
            for (int j = startIndex; j < position; j++) {
                ChapterVideoDetail chapterVideoDetail = chapterVideoDetailArrayList.get(j);
                if (chapterVideoDetail.getFeatureId().equals("1")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.CONCEPT_VIDEOS);
                }else if (chapterVideoDetail.getFeatureId().equals("2")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.NCERT_VIDEOS);
                }
                chapterMoreVideoList.add(chapterVideoDetail);
            }
        }else if (chapterVideoDetailArrayList.size() == 2){
            // With two videos, the More list holds whichever index is not playing.
            if (position == 0){
                ChapterVideoDetail chapterVideoDetail = chapterVideoDetailArrayList.get(1);
                if (chapterVideoDetail.getFeatureId().equals("1")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.CONCEPT_VIDEOS);
                }else if (chapterVideoDetail.getFeatureId().equals("2")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.NCERT_VIDEOS);
                }
                chapterMoreVideoList.add(chapterVideoDetail);
            }else {
                ChapterVideoDetail chapterVideoDetail = chapterVideoDetailArrayList.get(0);
                if (chapterVideoDetail.getFeatureId().equals("1")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.CONCEPT_VIDEOS);
                }else if (chapterVideoDetail.getFeatureId().equals("2")){
                    chapterVideoDetail.setItemType(ChapterVideoItemType.NCERT_VIDEOS);
                }
                chapterMoreVideoList.add(chapterVideoDetail);
            }
        }
        Log.e("aa","aa - more vdo "+chapterMoreVideoList.size());
    }

    private void setTempUpNextVideoList2(){
        tempChapterUpNextVideoList.clear();
        if (chapterUpNextVideoList != null && chapterUpNextVideoList.size() > 0) {
            tempChapterUpNextVideoList.addAll(chapterUpNextVideoList);
            Log.e("aa", "aa - temp vdo " + tempChapterUpNextVideoList.size());
        }
        if (tempChapterUpNextVideoList != null && tempChapterUpNextVideoList.size() > 0) {
            no_next_vdo_tv.setVisibility(View.GONE);
            next_vdo_RV.setVisibility(View.VISIBLE);
        } else {
            no_next_vdo_tv.setVisibility(View.VISIBLE);
            next_vdo_RV.setVisibility(View.GONE);
        }
    }

    private void setTempUpNextVideoList(int position){
        tempChapterUpNextVideoList.clear();
        if (chapterUpNextVideoList != null && chapterUpNextVideoList.size() > 0) {
            tempChapterUpNextVideoList.addAll(chapterUpNextVideoList);
            tempChapterUpNextVideoList.remove(position);
            Log.e("aa", "aa - temp vdo " + tempChapterUpNextVideoList.size());
        }

        if (tempChapterUpNextVideoList != null && tempChapterUpNextVideoList.size() > 0) {
            no_next_vdo_tv.setVisibility(View.GONE);
            next_vdo_RV.setVisibility(View.VISIBLE);
        } else {
            no_next_vdo_tv.setVisibility(View.VISIBLE);
            next_vdo_RV.setVisibility(View.GONE);
        }
    }

    private void setUpNextVideoList(String sloId) {
        chapterUpNextVideoList.clear();
        for (ChapterVideoDetail chapterVideoDetail : chapterVideoDetailArrayList) {
            if (sloId.equals(chapterVideoDetail.getSloId())){
                chapterUpNextVideoList.add(chapterVideoDetail);
            }
        }
        Log.e("aa","aa - nxt vdo "+chapterUpNextVideoList.size());
    }

    private void setMoreVideoList(String sloId) {
        chapterMoreVideoList.clear();
        for (ChapterVideoDetail chapterVideoDetail : chapterVideoDetailArrayList) {
            if (!sloId.equals(chapterVideoDetail.getSloId())) {
                chapterMoreVideoList.add(chapterVideoDetail);
            }
        }
        Log.e("aa","aa - more vdo "+chapterMoreVideoList.size());
    }

    /**
     * Returns the index of the last Up Next entry whose video id matches, or 0 when none matches
     * or the list is empty. A result of 0 therefore covers both a match at index 0 and no match at
     * all.
     */
    private int getVideoPosition(ChapterVideoDetail chapterVideoDetail){
        int position = 0;
        if (chapterUpNextVideoList != null && chapterUpNextVideoList.size() > 0) {
            for (int i = 0; i < chapterUpNextVideoList.size(); i++) {
                if (chapterVideoDetail.getVideoId().equals(chapterUpNextVideoList.get(i).getVideoId())) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * The same search over the full chapter list, matching by video id alone, so a repeated id
     * resolves to its last occurrence and an unknown one to 0. Next, previous and every list
     * rebuild depend on this index.
     */
    private int getVideoPosition2(ChapterVideoDetail chapterVideoDetail){
        int position = 0;
        if (chapterVideoDetailArrayList != null && chapterVideoDetailArrayList.size() > 0) {
            for (int i = 0; i < chapterVideoDetailArrayList.size(); i++) {
                if (chapterVideoDetail.getVideoId().equals(chapterVideoDetailArrayList.get(i).getVideoId())) {
                    position = i;
                }
            }
        }
        return position;
    }

    private void playVideo(ChapterVideoDetail chapterVideoDetail1) {

        // Stops the running fade on the controls before the overlay is switched to loading.
        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();
        }

        setOverlayScreen(true, false, 0);

        Uri uri;
        // For offline videos the path from the loader is used as is. For streamed ones the base
        // path and the video file name are joined with nothing added, so any separator has to come
        // from the stored values.
        if (TextUtils.isEmpty(path) || (!path.contains("http://") && !(path.contains("https://")))) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.parse(chapterVideoDetail1.getFullVideoPath() + chapterVideoDetail1.getVideoFile());
        }

        setVideoTitle(chapterVideoDetail1);
        // Concept videos show only their view count: hidden at 0, "1 View" for one, and "N Views"
        // otherwise. NCERT videos show the page, question and views text, hidden when that text is
        // empty. Any other type leaves the label as it was.
        if (chapterVideoDetail1.getChpaterVideoItemType() == ChapterVideoItemType.CONCEPT_VIDEOS) {
            if (chapterVideoDetail1.getVideoViews() == 0) {
                vdo_views_tv.setVisibility(View.GONE);
            } else {
                vdo_views_tv.setVisibility(View.VISIBLE);
                if (chapterVideoDetail1.getVideoViews() == 1) {
                    vdo_views_tv.setText(chapterVideoDetail1.getVideoViews() + " View");
                } else {
                    vdo_views_tv.setText(chapterVideoDetail1.getVideoViews() + " Views");
                }
            }
        } else if (chapterVideoDetail1.getChpaterVideoItemType() == ChapterVideoItemType.NCERT_VIDEOS) {
            if (getNcertVideoMetaDataWithViews(chapterVideoDetail1).equals("")){
                vdo_views_tv.setVisibility(View.GONE);
            }else {
                vdo_views_tv.setVisibility(View.VISIBLE);

                vdo_views_tv.setText(getNcertVideoMetaDataWithViews(chapterVideoDetail1));
            }
        }

        playingVideoDetail = chapterVideoDetail1;

        // A type 1 video without access is never set on the player. The overlay is hidden with the
        // play icon, taps on the video are disabled, the view is painted black, and a prompt
        // chosen by showBecomePaidAlert is shown.
        if (chapterVideoDetail1.getChpaterVideoItemType() == 1 && hasAccess == 0) {
            setOverlayScreen(false, false, 0);
            video_vw.setOnClickListener(null);
            video_vw.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            showBecomePaidAlert();
        } else {
            // Restores the click listener and transparent background that the locked branch
            // removes, in case the previous video was blocked.
            video_vw.setOnClickListener(clickListener);
            video_vw.setBackgroundColor(Color.TRANSPARENT);
            // Setting the URI starts preparation; the prepared listener then starts playback.
            video_vw.setVideoURI(uri);

            playingVideoDetail = chapterVideoDetail1;

            if (video_vw != null && video_vw.isPlaying()) {
                setOverlayScreen(false, false, 0);
                video_vw.pause();
            }
        }
    }

    /**
     * Falls back to the slo title when the video title is null or empty.
     */
    private void setVideoTitle(ChapterVideoDetail chapterVideoDetail1) {
        if (TextUtils.isEmpty(chapterVideoDetail1.getVideoTitle())) {
            vdo_title_tv.setText(chapterVideoDetail1.getSloTitle());
        } else {
            vdo_title_tv.setText(chapterVideoDetail1.getVideoTitle());
        }
    }

    private void playPreviousVideo() {
        boolean hasFiles = (tempChapterUpNextVideoList != null) & (tempChapterUpNextVideoList.size() > 0);
        if (hasFiles) {
            int pos = nextVideoPosition - 1;
            if (pos <= tempChapterUpNextVideoList.size()) {

                playingVideoDetail = tempChapterUpNextVideoList.get(pos);
                playVideo(playingVideoDetail);

                nextVideoPosition = pos;

                setTempUpNextVideoList(pos);

                chapterUpNextVideoAdapter.notifyDataSetChanged();
            } else {
                setOverlayScreen(false, true, 0);
                if (isFullScreen) {
                    showNavigationAndStatusBar(true);
                }
            }
        } else {
            setOverlayScreen(false, true, 0);
            if (isFullScreen) {
                showNavigationAndStatusBar(true);
            }
        }
    }

    private void playPreviousVideo2() {
        boolean hasFiles = (tempChapterUpNextVideoList != null) & (tempChapterUpNextVideoList.size() > 0);
        if (hasFiles) {
            int pos = nextVideoPosition - 1;
            if (pos <= tempChapterUpNextVideoList.size() && pos >= 0) {

                playingVideoDetail = tempChapterUpNextVideoList.get(pos);
                playVideo(playingVideoDetail);

                nextVideoPosition = pos;

                setTempUpNextVideoList(pos);

                chapterUpNextVideoAdapter.notifyDataSetChanged();
            } else {
                setOverlayScreen(false, true, 0);
                autoPlayPreviousVideo();
                if (isFullScreen) {
                    showNavigationAndStatusBar(true);
                }
            }
        } else {
            setOverlayScreen(false, true, 0);
            autoPlayPreviousVideo();
            if (isFullScreen) {
                showNavigationAndStatusBar(true);
            }
        }
    }

    /**
     * Takes the last More entry as the previous video, which setMoreVideoList2's order makes the
     * one just before the playing video: with 5 videos at position 2, More is [4, 0, 1], so video
     * 1 plays. When More is empty, it only shows the controls, plus the system bars in full
     * screen. The previous button is disabled on the first video by setUpPreNextButton2.
     */
    private void playPreviousVideo3() {
        boolean hasFiles = (chapterMoreVideoList != null) & (chapterMoreVideoList.size() > 0);
        if (hasFiles) {
            ChapterVideoDetail previousVideo = chapterMoreVideoList.get(chapterMoreVideoList.size() - 1);

            playingVideoDetail = previousVideo;

            // Tracked under feature F6. Every ID passes through Integer.parseInt, so a non-numeric
            // subject, textbook, chapter, slo or video id throws here before the video is set up.
            InternalTrackingManager.getInstance().sendInternalTracking(
                    InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                            .setSubjectId(Integer.parseInt(mSubjectID))
                            .setTextBookId(Integer.parseInt(mTextBookID))
                            .setChapterId(Integer.parseInt(mChapterID))
                            .setSloId(Integer.parseInt(playingVideoDetail.getSloId()))
                            .setVideoId(Integer.parseInt(playingVideoDetail.getVideoId()))
                            .setFeatureId("F6"));

            // The analytics event records where the play came from as Previous_Video. Grade_Id is
            // turned into a string by concatenation.
            Map<String, String> eventAttributes = new HashMap<String, String>();

            eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
            eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
            eventAttributes.put("Grade_Id", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
            eventAttributes.put("SubjectId", mSubjectID);
            eventAttributes.put("Chapter", mChapterID);
            eventAttributes.put("Chapter Name", chapterName +"");
            eventAttributes.put("Slo ID", playingVideoDetail.getSloId());
            eventAttributes.put("Played_From", "Previous_Video");
            Utils.trackWebEngageEvent("Played a video", eventAttributes);

            // Both lists are rebuilt around the new video's index in the full list. The notify
            // calls are needed because the adapters keep the same list objects that were just
            // refilled.
            setUpVideoUri(playingVideoDetail);
            setUpNextVideoList2(getVideoPosition2(playingVideoDetail));
            setMoreVideoList2(getVideoPosition2(playingVideoDetail));
            chapterUpNextVideoAdapter.notifyDataSetChanged();
            chapterMoreVideoAdapter.notifyDataSetChanged();

        } else {
            setOverlayScreen(false, true, 0);
            if (isFullScreen) {
                showNavigationAndStatusBar(true);
            }
        }
    }

    private void playNextVideo() {
        boolean hasFiles = (tempChapterUpNextVideoList != null) & (tempChapterUpNextVideoList.size() > 0);
        if (hasFiles) {
            int pos = nextVideoPosition + 1;
            if (pos <= tempChapterUpNextVideoList.size()) {

                playingVideoDetail = tempChapterUpNextVideoList.get(pos - 1);
                playVideo(playingVideoDetail);

                nextVideoPosition = pos;

                setTempUpNextVideoList(pos);

                chapterUpNextVideoAdapter.notifyDataSetChanged();
            } else {
                setOverlayScreen(false, true, 0);
                if (isFullScreen) {
                    showNavigationAndStatusBar(true);
                }
            }
        } else {
            setOverlayScreen(false, true, 0);
            if (isFullScreen) {
                showNavigationAndStatusBar(true);
            }
        }
    }

    private void playNextVideo2() {
        boolean hasFiles = (tempChapterUpNextVideoList != null) & (tempChapterUpNextVideoList.size() > 0);
        if (hasFiles) {
            int pos = nextVideoPosition + 1;
            if (pos <= tempChapterUpNextVideoList.size()) {

                playingVideoDetail = tempChapterUpNextVideoList.get(pos - 1);
                playVideo(playingVideoDetail);

                nextVideoPosition = pos;

                setTempUpNextVideoList(pos);

                chapterUpNextVideoAdapter.notifyDataSetChanged();
            } else {
                setOverlayScreen(false, true, 0);
                autoPlayNextVideo();
                if (isFullScreen) {
                    showNavigationAndStatusBar(true);
                }
            }
        } else {
            setOverlayScreen(false, true, 0);
            autoPlayNextVideo();
            if (isFullScreen) {
                showNavigationAndStatusBar(true);
            }
        }
    }

    /**
     * Plays Up Next's single entry, unless the playing video is the last in the full list; in that
     * case it only shows the controls, so playback does not wrap even though Up Next shows the
     * first video. playedFrom chooses the internal tracking feature: Auto_Next gives F4,
     * Next_Video gives F5, and any other value sends none. The analytics event is sent either way,
     * with playedFrom as Played_From.
     */
    private void playNextVideo3(String playedFrom) {
        boolean hasFiles = (chapterUpNextVideoList != null) & (chapterUpNextVideoList.size() > 0);
        if (hasFiles) {
            if (getVideoPosition2(playingVideoDetail) == chapterVideoDetailArrayList.size()-1){
                setOverlayScreen(false, true, 0);
            }else {
                // Up Next holds only the following video, so index 0 is the one to play.
                playingVideoDetail = chapterUpNextVideoList.get(0);

                if (playedFrom.equals("Auto_Next")) {
                    InternalTrackingManager.getInstance().sendInternalTracking(
                            InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                                    .setSubjectId(Integer.parseInt(mSubjectID))
                                    .setTextBookId(Integer.parseInt(mTextBookID))
                                    .setChapterId(Integer.parseInt(mChapterID))
                                    .setSloId(Integer.parseInt(playingVideoDetail.getSloId()))
                                    .setVideoId(Integer.parseInt(playingVideoDetail.getVideoId()))
                                    .setFeatureId("F4"));
                }else if (playedFrom.equals("Next_Video")) {
                    InternalTrackingManager.getInstance().sendInternalTracking(
                            InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                                    .setSubjectId(Integer.parseInt(mSubjectID))
                                    .setTextBookId(Integer.parseInt(mTextBookID))
                                    .setChapterId(Integer.parseInt(mChapterID))
                                    .setSloId(Integer.parseInt(playingVideoDetail.getSloId()))
                                    .setVideoId(Integer.parseInt(playingVideoDetail.getVideoId()))
                                    .setFeatureId("F5"));
                }

                Map<String, String> eventAttributes = new HashMap<String, String>();
                eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
                eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
                eventAttributes.put("Grade_Id", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                eventAttributes.put("SubjectId", mSubjectID);
                eventAttributes.put("Chapter", mChapterID);
                eventAttributes.put("Slo ID", playingVideoDetail.getSloId());
                eventAttributes.put("Played_From", playedFrom);
                eventAttributes.put("Chapter Name", chapterName +"");

                Utils.trackWebEngageEvent("Played a video", eventAttributes);

                // The same steps as the list clicks: set up the video, rebuild both lists around
                // its full-list index, and refresh both adapters.
                setUpVideoUri(playingVideoDetail);
                setUpNextVideoList2(getVideoPosition2(playingVideoDetail));
                setMoreVideoList2(getVideoPosition2(playingVideoDetail));
                chapterUpNextVideoAdapter.notifyDataSetChanged();
                chapterMoreVideoAdapter.notifyDataSetChanged();
            }
        } else {
            setOverlayScreen(false, true, 0);
            if (isFullScreen) {
                showNavigationAndStatusBar(true);
            }
        }
    }


    private void autoPlayNextVideo() {
        if (chapterVideoDetailArrayList != null
                && chapterVideoDetailArrayList.size() > 0) {
            String playingSloID = playingVideoDetail.getSloId();
            String playingVideoID = playingVideoDetail.getVideoId();
            int nextVideo = 0;
            for (int i = 0; i < chapterVideoDetailArrayList.size(); i++) {
                if (playingSloID.equals(chapterVideoDetailArrayList.get(i).getSloId())
                        && playingVideoID.equals(chapterVideoDetailArrayList.get(i).getVideoId())) {
                    nextVideo = i+1;
                }
            }
            if (nextVideo < chapterVideoDetailArrayList.size()) {
                playingVideoDetail = chapterVideoDetailArrayList.get(nextVideo);
                String sloID = playingVideoDetail.getSloId();
                setUpNextVideoList(sloID);
                setMoreVideoList(sloID);
                setUpVideoUri(playingVideoDetail);
                nextVideoPosition = 0;
                setTempUpNextVideoList(getVideoPosition(playingVideoDetail));
                chapterUpNextVideoAdapter.notifyDataSetChanged();
                chapterMoreVideoAdapter.notifyDataSetChanged();
            } else {
                showPlayIconEnable(0);
            }
        }
    }

    private void autoPlayPreviousVideo() {
        if (chapterVideoDetailArrayList != null
                && chapterVideoDetailArrayList.size() > 0) {
            String playingSloID = playingVideoDetail.getSloId();
            String playingVideoID = playingVideoDetail.getVideoId();
            int nextVideo = 0;
            for (int i = 0; i < chapterVideoDetailArrayList.size(); i++) {
                ChapterVideoDetail chapterVideoDetail = chapterVideoDetailArrayList.get(i);
                if (playingSloID.equals(chapterVideoDetail.getSloId())
                        && playingVideoID.equals(chapterVideoDetail.getVideoId())) {
                    nextVideo = i-1;
                }
            }
            if (nextVideo < chapterVideoDetailArrayList.size()) {
                playingVideoDetail = chapterVideoDetailArrayList.get(nextVideo);
                String sloID = playingVideoDetail.getSloId();
                setUpNextVideoList(sloID);
                setMoreVideoList(sloID);
                setUpVideoUri(playingVideoDetail);
                nextVideoPosition = 1;
                setTempUpNextVideoList(getVideoPosition(playingVideoDetail));
                chapterUpNextVideoAdapter.notifyDataSetChanged();
                chapterMoreVideoAdapter.notifyDataSetChanged();
            } else {
                showPlayIconEnable(1);
            }
        }
    }

    private void setUpPreNextButton() {

        if (tempChapterUpNextVideoList != null && tempChapterUpNextVideoList.size() > 0) {
            int pos = getVideoPosition(playingVideoDetail);
            if (tempChapterUpNextVideoList.size() == 1) {
                if (pos == 0) {
                    showPlayIconEnable(1);
                } else {
                    showPlayIconEnable(0);
                }
            } else if (tempChapterUpNextVideoList.size() > 1) {
                if (pos == 0) {
                    showPlayIconEnable(1);
                } else if (pos == tempChapterUpNextVideoList.size()) {
                    showPlayIconEnable(0);
                } else {
                    showPlayIconEnable(2);
                }
            }
        } else {
            showPlayIconEnable(3);
        }
    }

    /**
     * Sets the buttons from the playing video's place in the full list, matched by video id. The
     * first video gets state 1 (previous disabled), the last gets 0 (next disabled), and any other
     * gets 2. A single video hides both buttons with state 3. Nothing changes while no video or
     * list is set yet.
     */
    private void setUpPreNextButton2() {
        if (playingVideoDetail != null) {
            if (chapterVideoDetailArrayList != null && chapterVideoDetailArrayList.size() > 0) {
                if (chapterVideoDetailArrayList.size() == 1){
                    showPlayIconEnable(3);
                }else {
                    if (chapterVideoDetailArrayList.get(0).getVideoId().equals(playingVideoDetail.getVideoId())){
                        showPlayIconEnable(1);
                    }else if (chapterVideoDetailArrayList.get(chapterVideoDetailArrayList.size()-1).getVideoId().equals(playingVideoDetail.getVideoId())){
                        showPlayIconEnable(0);
                    }else {
                        showPlayIconEnable(2);
                    }
                }
            }
        }
    }

    /**
     * Switches between three overlay states: loading, which stops playback if playing, hides the
     * seek bar and controls and disables taps on the video; hidden controls; and visible controls.
     * playBtnState 0 shows the play icon, 1 the playing icon, and any other value leaves the icon
     * unchanged. Only the non-loading branch refreshes the next and previous buttons.
     */
    private void setOverlayScreen(boolean showLoading, boolean showControls, int playBtnState) {

        if (showLoading) {
            if (video_vw != null && video_vw.isPlaying()) {
                video_vw.stopPlayback();
            }

            video_vw.setOnClickListener(null);
            vdo_progress_sb.setVisibility(View.GONE);
            vdo_loading_ll.setVisibility(View.VISIBLE);
            video_vw_option_rl.setVisibility(View.GONE);
        } else {
            // Leaving the loading state gives taps back to the video and shows the seek bar again.
            video_vw.setOnClickListener(clickListener);
            vdo_progress_sb.setVisibility(View.VISIBLE);
            vdo_loading_ll.setVisibility(View.GONE);
            if (showControls) {
                video_vw_option_rl.setVisibility(View.VISIBLE);
                // The thumb uses alpha 255 while controls are visible and alpha 0 otherwise,
                // matching the fade's end listener.
                vdo_progress_sb.getThumb().mutate().setAlpha(255);
            } else {
                video_vw_option_rl.setVisibility(View.GONE);
                vdo_progress_sb.getThumb().mutate().setAlpha(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vdo_progress_sb.setSplitTrack(false);
                }
            }

            if (playBtnState == 0) {
                vdo_player_btn_iv.setImageResource(R.drawable.ic_play_white);
            } else if (playBtnState == 1) {
                vdo_player_btn_iv.setImageResource(R.drawable.ic_playing);
            }

            setUpPreNextButton2();
        }
    }

    /**
     * On 10-inch tablets full screen is done by layout: the player container and main column fill
     * the parent, More is hidden, and the video is centred; full_screen_click_tab records this
     * state for the next toggle. On phones the activity is forced to landscape and the player
     * fills the screen. In both cases the system bars and the seek bar are hidden first.
     */
    private void setFullScreenView() {
        isFullScreen = true;
        showNavigationAndStatusBar(false);

        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();
        }

        vdo_progress_sb.setVisibility(View.GONE);
        // checkIsTablet10Inch decides between the tablet layout change and the phone orientation
        // change; the same check chooses the branch in setNormalScreenView and the full screen
        // button.
        if (checkIsTablet10Inch()) {
            full_screen_click_tab = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            vdo_vw_rl.setLayoutParams(params);

            LinearLayout.LayoutParams vdo_vw_main_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            vdo_vw_main_params.weight = 1.0f;
            vdo_vw_main_ll.setLayoutParams(vdo_vw_main_params);

            more_vdo_ll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            paramms.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_vw.setLayoutParams(paramms);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            vdo_vw_rl.setLayoutParams(params);
            RelativeLayout.LayoutParams paramms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            paramms.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_vw.setLayoutParams(paramms);
        }
    }

    /**
     * Reverses setFullScreenView. On tablets the player gets 0.60 and the main column 0.70 layout
     * weight, More is shown again, and the video is sized to the display metrics read at that
     * moment. Phones return to portrait with a 16:9 player height from the width at creation.
     */
    private void setNormalScreenView() {
        isFullScreen = false;

        if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
            video_vw_option_rl.clearAnimation();
        }
        vdo_progress_sb.setVisibility(View.VISIBLE);

        if (checkIsTablet10Inch()) {
            full_screen_click_tab = false;

            // A zero height with weight 0.60 leaves the container's size to the weight share in
            // its parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 0.60f;
            vdo_vw_rl.setLayoutParams(params);

            LinearLayout.LayoutParams vdo_vw_main_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            vdo_vw_main_params.weight = 0.70f;
            vdo_vw_main_ll.setLayoutParams(vdo_vw_main_params);

            more_vdo_ll.setVisibility(View.VISIBLE);
            DisplayMetrics m = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(m);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(m.widthPixels, m.heightPixels);
            video_vw.setLayoutParams(params2);

        } else {
            // The height comes from screenWidth read at creation rather than the current width,
            // which keeps the portrait size fixed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVideoScreenSize(calculateVideoRatio(screenWidth));
        }
    }

    /**
     * Only the container's height changes; its width fills the parent.
     */
    private void setVideoScreenSize(int vw_hei) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, vw_hei);
        vdo_vw_rl.setLayoutParams(params);
    }

    // Height for a 16:9 video at the given width
    private int calculateVideoRatio(int wd) {
        // For example, a width of 1080 px gives 9720 / 16 = 607.5, which integer division
        // truncates to 607.
        int val = (wd * 9) / 16;
        Log.e("aa", "aa-- hei " + val);
        Log.e("aa", "aa-- wd " + wd);
        return val;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set on each call, so in full screen the second
     * call's flags win and the bars come back as sticky immersive, stable and low profile. Hiding
     * sets fullscreen and hide-navigation together with sticky immersive, so a swipe from the edge
     * only shows the bars briefly.
     */
    private void showNavigationAndStatusBar(boolean show) {
        if (show) {
            video_vw.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (isFullScreen) {
                video_vw.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            video_vw.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Copies the playback position to the seek bar and reposts itself every 50 ms while the video
     * plays. Once paused or finished it stops, and onPrepared, the play button and user seeks
     * start it again. Each progress change also refreshes the elapsed label through the seek bar
     * listener.
     */
    private Runnable mSeekbarUpdateHandler = new Runnable() {
        @Override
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
     * Button states: 0 means previous on and next off; 1 means previous off and next on; 2 means
     * both on; 3 hides both. Enabled buttons are tinted white and disabled ones gray, and disabled
     * views receive no clicks. States 0 to 2 also make both buttons visible again after a 3.
     */
    private void showPlayIconEnable(int btnState) {
        pre_vdo_play_iv.setVisibility(View.VISIBLE);
        next_vdo_play_iv.setVisibility(View.VISIBLE);

        if (btnState == 0) {
            pre_vdo_play_iv.setEnabled(true);
            next_vdo_play_iv.setEnabled(false);
            DrawableCompat.setTint(pre_vdo_play_iv.getDrawable(), ContextCompat.getColor(this, R.color.white));
            DrawableCompat.setTint(next_vdo_play_iv.getDrawable(), ContextCompat.getColor(this, R.color.gray));
        } else if (btnState == 1) {
            pre_vdo_play_iv.setEnabled(false);
            next_vdo_play_iv.setEnabled(true);
            DrawableCompat.setTint(pre_vdo_play_iv.getDrawable(), ContextCompat.getColor(this, R.color.gray));
            DrawableCompat.setTint(next_vdo_play_iv.getDrawable(), ContextCompat.getColor(this, R.color.white));
        } else if (btnState == 2) {
            pre_vdo_play_iv.setEnabled(true);
            next_vdo_play_iv.setEnabled(true);
            DrawableCompat.setTint(pre_vdo_play_iv.getDrawable(), ContextCompat.getColor(this, R.color.white));
            DrawableCompat.setTint(next_vdo_play_iv.getDrawable(), ContextCompat.getColor(this, R.color.white));
        } else if (btnState == 3) {
            pre_vdo_play_iv.setVisibility(View.GONE);
            next_vdo_play_iv.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_vw:
                    // A tap on the video shows the controls only while they are hidden; the fade
                    // set then hides them again after about 3.25 s.
                    if (video_vw_option_rl.getVisibility() == View.GONE) {
                        video_vw_option_rl.startAnimation(fadeAnimSet);

                        if (video_vw.isPlaying()) {
                            setOverlayScreen(false, true, 1);
                        } else {
                            setOverlayScreen(false, true, 0);
                        }
                        if (isFullScreen) {
                            showNavigationAndStatusBar(true);
                        }
                    }
                    break;
                case R.id.video_vw_option_rl:
                    // A tap on the overlay background hides the controls at once and resets the
                    // icon to play. In full screen the seek bar and system bars go too.
                    if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
                        video_vw_option_rl.clearAnimation();
                        setOverlayScreen(false, false, 0);
                        if (isFullScreen) {
                            vdo_progress_sb.setVisibility(View.GONE);
                            showNavigationAndStatusBar(false);
                        }
                    }
                    break;
                case R.id.vdo_player_btn_iv:
                    if (video_vw != null) {
                        // Pausing shows the play icon. Starting shows the playing icon and
                        // restarts the progress updater, which had stopped itself while paused.
                        if (video_vw.isPlaying()) {
                            setOverlayScreen(false, true, 0);
                            video_vw.pause();
                        } else {
                            setOverlayScreen(false, true, 1);
                            video_vw.start();
                            vdo_progress_sb.postDelayed(mSeekbarUpdateHandler, 0);
                        }
                        // The fade restarts only when none is attached, so a running fade keeps
                        // its original timing.
                        if (video_vw_option_rl.getAnimation() == null) {
                            video_vw_option_rl.startAnimation(fadeAnimSet);
                        }
                    }
                    break;
                case R.id.next_vdo_play_iv:
                    // Next and previous act only while the controls are visible, and they cancel
                    // the fade before switching videos.
                    if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
                        video_vw_option_rl.clearAnimation();
                        setOverlayScreen(false, false, 0);
                        playNextVideo3("Next_Video");
                    }
                    break;
                case R.id.pre_vdo_play_iv:
                    if (video_vw_option_rl.getVisibility() == View.VISIBLE) {
                        video_vw_option_rl.clearAnimation();
                        setOverlayScreen(false, false, 0);
                        playPreviousVideo3();
                    }
                    break;
                // Tablets toggle on full_screen_click_tab. Phones decide from the current
                // orientation: landscape returns to normal view and portrait enters full screen.
                case R.id.full_screen_iv:
                    if (checkIsTablet10Inch()) {
                        if (!full_screen_click_tab) {
                            setFullScreenView();
                        } else {
                            setNormalScreenView();
                        }
                    } else {
                        int orientation = getResources().getConfiguration().orientation;
                        switch (orientation) {
                            case Configuration.ORIENTATION_LANDSCAPE:
                                setNormalScreenView();
                                break;

                            case Configuration.ORIENTATION_PORTRAIT:
                                setFullScreenView();
                                break;
                        }
                    }
                    break;
                case R.id.back_iv:
                    onBackPressed();
                    break;
            }
        }
    };

    // Decrypts an offline video into a temp file and plays it from there
    private class VideoLoaderTask extends AsyncTask<String, Void, String> {

        /**
         * The video this task loads; its full path is compared with the path field when the task
         * finishes.
         */
        private ChapterVideoDetail chapterVideoDetailData;

        public VideoLoaderTask(ChapterVideoDetail chapterVideoDetailData) {
            this.chapterVideoDetailData = chapterVideoDetailData;
        }

        /**
         * Runs off the main thread. It clears the temp video directory, then passes the path as
         * both arguments to CUtils.getInstance().dMf. An empty result returns null, which
         * onPostExecute treats as a missing video.
         */
        @Override
        protected String doInBackground(String... params) {
            FileManager.getInstance().clearTempVideoDir();
            String uri = params[0];
            uri = CUtils.getInstance().dMf(uri, uri);

            if (TextUtils.isEmpty(uri)) {
                return null;
            } else {
                uri = "file://" + uri.replace(FileManager.FileType.MNPOC, "");
            }
            uri = uri.replace(FileManager.FileType.MNPOC, "");
            return uri;
        }

        /**
         * Runs on the main thread after the load, so it can touch views and the shared fields that
         * setUpVideoUri also writes.
         */
        @Override
        protected void onPostExecute(String path1) {

            // Another video picked while this one was loading takes its place.
            if (!TextUtils.equals(path, chapterVideoDetailData.getFullVideoPath())) {
                isShowingProgressDialog = false;
                // The parked pick is started now. Because the flag was just cleared, setUpVideoUri
                // launches a fresh load for it, or plays it directly if it is streamed.
                if (pendingVideoDetail != null) {
                    ChapterVideoDetail next = pendingVideoDetail;
                    pendingVideoDetail = null;
                    setUpVideoUri(next);
                }
                return;
            }
            // This is still the current pick. Anything parked meanwhile can only be this same
            // video, so it is dropped. path must take the loaded file path before playVideo reads
            // it.
            pendingVideoDetail = null;
            path = path1;

            // A null or empty result shows "Video not found" and closes the screen.
            if (TextUtils.isEmpty(path)) {
                showShortToast("Video not found");
                finish();
            } else {
                playVideo(chapterVideoDetailData);
            }
            isShowingProgressDialog = false;
        }
    }

    /**
     * Builds up to two lines: "Page P" and "Question Q" joined by a comma, then the view count on
     * a new line when above zero. For example, page "12", question "3" and 5 views give "Page 12,
     * Question 3\n5 Views". With neither number and 0 views it returns an empty string, which
     * makes playVideo hide the label.
     */
    private String getNcertVideoMetaDataWithViews(ChapterVideoDetail chapterVideoDetail){
        String pageNo = chapterVideoDetail.getPageNo();
        String queNo = chapterVideoDetail.getQuesNo();
        int views = chapterVideoDetail.getVideoViews();
        String pageAndQuesNo = "";
        ArrayList<String> list = new ArrayList<>();
        if(!TextUtils.isEmpty(pageNo)){
            list.add("Page "+pageNo);
        }
        if(!TextUtils.isEmpty(queNo)){
            list.add("Question "+queNo);
        }
        if(list.size() > 1) {
            pageAndQuesNo = TextUtils.join(", ", list);
        } else if(!list.isEmpty()){
            pageAndQuesNo = list.get(0);
        }

        if (TextUtils.isEmpty(pageAndQuesNo)){
            if (views > 0){
                if (views == 1) {
                    pageAndQuesNo = views + " View";
                } else {
                    pageAndQuesNo = views + " Views";
                }
            }
        }else {
            if (views > 0){
                if (views == 1) {
                    pageAndQuesNo = pageAndQuesNo + "\n"+views + " View";
                } else {
                    pageAndQuesNo = pageAndQuesNo + "\n"+views + " Views";
                }
            }
        }

        return pageAndQuesNo;
    }

    /**
     * Tracked under feature F9 with Played_From More_From_Chapter, then handled like next and
     * previous: set up the chosen video, rebuild both lists around its full-list index, and notify
     * both adapters. playingVideoDetail is updated inside playVideo, which for an offline video
     * runs only after its load.
     */
    @Override
    public void moreVideoClick(ChapterVideoDetail chapterVideoDetail) {
        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                        .setSubjectId(Integer.parseInt(mSubjectID))
                        .setTextBookId(Integer.parseInt(mTextBookID))
                        .setChapterId(Integer.parseInt(mChapterID))
                        .setSloId(Integer.parseInt(chapterVideoDetail.getSloId()))
                        .setVideoId(Integer.parseInt(chapterVideoDetail.getVideoId()))
                        .setFeatureId("F9"));

        Map<String, String> eventAttributes = new HashMap<String, String>();
        eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributes.put("Grade_Id", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventAttributes.put("SubjectId", mSubjectID);
        eventAttributes.put("Chapter", mChapterID);
        eventAttributes.put("Slo ID", chapterVideoDetail.getSloId());
        eventAttributes.put("Played_From", "More_From_Chapter");
        eventAttributes.put("Chapter Name", chapterName +"");
        Utils.trackWebEngageEvent("Played a video", eventAttributes);

        setUpVideoUri(chapterVideoDetail);
        setUpNextVideoList2(getVideoPosition2(chapterVideoDetail));
        setMoreVideoList2(getVideoPosition2(chapterVideoDetail));
        chapterUpNextVideoAdapter.notifyDataSetChanged();
        chapterMoreVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Tracked under feature F8 with Played_From Up_Next. The lists are then rebuilt around the
     * chosen video's index in the full list, found by getVideoPosition2, the same way
     * moreVideoClick does.
     */
    @Override
    public void upNextVideoClick(ChapterVideoDetail chapterVideoDetail, int position) {
        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                        .setSubjectId(Integer.parseInt(mSubjectID))
                        .setTextBookId(Integer.parseInt(mTextBookID))
                        .setChapterId(Integer.parseInt(mChapterID))
                        .setSloId(Integer.parseInt(chapterVideoDetail.getSloId()))
                        .setVideoId(Integer.parseInt(chapterVideoDetail.getVideoId()))
                        .setFeatureId("F8"));

        Map<String, String> eventAttributes = new HashMap<String, String>();
        eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributes.put("Grade_Id", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventAttributes.put("SubjectId", mSubjectID);
        eventAttributes.put("Chapter", mChapterID);
        eventAttributes.put("Slo ID", chapterVideoDetail.getSloId());
        eventAttributes.put("Played_From", "Up_Next");
        eventAttributes.put("Chapter Name", chapterName +"");
        Utils.trackWebEngageEvent("Played a video", eventAttributes);

        setUpVideoUri(chapterVideoDetail);
        setUpNextVideoList2(getVideoPosition2(chapterVideoDetail));
        setMoreVideoList2(getVideoPosition2(chapterVideoDetail));
        chapterUpNextVideoAdapter.notifyDataSetChanged();
        chapterMoreVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses one prompt, in this order: the unlock sheet when SharedPrefUtils reports an unlock
     * count above 0; the purchase sheet when the subject is for sale and hasLp is 1; otherwise the
     * general paid alert.
     */
    private void showBecomePaidAlert() {
        if (SharedPrefUtils.getChapterUnlockCount() > 0) {
            CommonUtils.showUnlockChapterBottomSheet(getSupportFragmentManager());
        }else if(Utils.isSubjectForSale(mSubjectID) && hasLp == 1){
            CommonUtils.showPurchaseChapterBottomSheet(getSupportFragmentManager());
        } else {
            CommonUtils.paidAlert(getSupportFragmentManager());
        }
    }

    /**
     * In full screen, Back only returns to the normal view. Otherwise the activity closes and the
     * temp video directory is cleared.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen){
            setNormalScreenView();
        }else {
            super.onBackPressed();
            FileManager.getInstance().clearTempVideoDir();
        }
    }
}
