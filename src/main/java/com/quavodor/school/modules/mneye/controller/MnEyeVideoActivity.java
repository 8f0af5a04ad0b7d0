/*
 * Plays an MNEye hint video bundled with the app. When the video finishes, it shows a Continue
 * button that opens MnEyeActivity and closes this screen. The hint's onboarding flag is saved as
 * soon as the screen is created, before playback starts.
 */
package com.quavodor.school.modules.mneye.controller;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.utils.SharedPrefUtils;

public class MnEyeVideoActivity extends BaseActivity {
    VideoView videoView;
    TextView btnContinue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mneye_videoplay_activity);
        SharedPrefUtils.setOnBoardingShown("mn_eye_videoHint",true);
        videoView = (VideoView) findViewById(R.id.videoView);
        btnContinue = (TextView) findViewById(R.id.btnContinue);
        // The video is addressed by an android.resource URI built from the app's package name and
        // a fixed numeric path segment.
        String uriPath = "android.resource://" + getPackageName() + "/2131755008";
        Uri uri = Uri.parse(uriPath);
        videoView.setVideoURI(uri);
        videoView.start();
        // Continue is made visible only when playback reaches the end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnContinue.setVisibility(View.VISIBLE);
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MnEyeActivity.class, null);
                // finish() takes this screen off the back stack, so pressing Back from
                // MnEyeActivity does not return to the video.
                finish();
            }
        });
    }
}
