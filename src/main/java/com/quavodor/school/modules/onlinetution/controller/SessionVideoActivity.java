/*
 * Checks the URL extra, attaches a MediaController to the VideoView, registers an error listener
 * that closes the screen, and then starts playback. The activity ends itself on an empty URL or
 * any playback error, and pauses the video whenever it goes into the background.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * Plays the recording of a live class from its "videoUrl", with the standard media controls.
 */
public class SessionVideoActivity extends BaseActivity {

    /**
     * Kept as a field so onPause can reach it.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // TextUtils.isEmpty is true for both null and "", so a missing extra stops here before any
        // player setup.
        if (TextUtils.isEmpty(videoUrl)) {
            showShortToast("Video not found");
            finish();
            // The return is needed because finish() only schedules closing. Without it, the code
            // below would still run with an empty URL.
            return;
        }
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showShortToast("Unable to play this recording");
                finish();
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // of its own and does not call a completion listener.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Can be called before preparation finishes; VideoView starts playing once it is prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps a hidden screen from playing sound.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
