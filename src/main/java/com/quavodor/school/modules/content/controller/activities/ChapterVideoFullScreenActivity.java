/*
 * Plays a remote video full screen from a path passed in the intent, optionally starting at a
 * given offset, and hands the playback position back to the caller when the user presses back.
 * onCreate sets up the full-screen window, reads the extras and calls playVideo only for http or
 * https paths. onPause pauses playback, or stops it when the activity is finishing, and onStop
 * finishes the activity so it does not outlive leaving the screen.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

public class ChapterVideoFullScreenActivity extends BaseActivity {

    private VideoView videoView;
    private ActionBar mActionBar;
    private boolean mBackPressed;
    private View actionBarView;
    private String path = null;
    private ProgressDialog dialog = null;
    private int videoProgress;
    MediaController mediaController;
    protected static final String TAG = "VideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and full-screen flags are set before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_video);

        videoView = (VideoView) findViewById(R.id.videoView);

        ImageView ivRotateToPortrait = (ImageView) findViewById(R.id.ivRotateIcon);
        ivRotateToPortrait.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        path = extras.getString("passedVideoPath");
        // Without "VIDEO_PROGRESS" the offset stays 0 and playback starts from the beginning.
        if (extras.containsKey("VIDEO_PROGRESS")) {
            videoProgress = extras.getInt("VIDEO_PROGRESS");
        }
        // Only remote videos are played here
        if (!TextUtils.isEmpty(path)) {
            // Any other non-empty path leaves the video view idle; the scheme is matched anywhere
            // in the string, not only at its start.
            if (path.contains("http://") || path.contains("https://")) {
                playVideo();
            }
        }
    }

    private void playVideo() {
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        MLog.e("DEBUG123-VideoActivity", "path " + path);
        Uri video = Uri.parse(path);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        // The offset is in milliseconds, the same unit getCurrentPosition reports in
        // onBackPressed.
        videoView.seekTo(videoProgress);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; the screen closes without setting a result, and a toast tells the user.
                finish();
                Toast.makeText(ChapterVideoFullScreenActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.e("aa", "aa- vdo bck press  ");
        // The caller receives the current position in milliseconds under "result_video_progress"
        // with RESULT_OK.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result_video_progress", videoView.getCurrentPosition());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            // When the activity is finishing, playback is stopped to release the player; otherwise
            // it is only paused.
            if (isFinishing()) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Finishing here means that leaving the screen by any route other than back, such as the
        // home button, ends the activity without setting a result.
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
