/*
 * Plays the chosen video and, when the trim button is pressed, cuts it on a background task. The
 * cut runs from zero to the smaller of the configured trim length and the video's own duration,
 * and the result is written into the external cache directory. Utility.startTrim reports back
 * through the OnVideoTrimListener methods here. getResult returns the new file to the caller, and
 * onError restores the button and shows a message. UI work in these callbacks is posted with
 * runOnUiThread because the trim runs off the main thread.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.controller.OnVideoTrimListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Cuts a video that is too large to upload down to the YouTeach trim length (minutes, from the
 * config), from its start. The "srcPath" extra is the video; the result carries the cut file as
 * "videoFilePath".
 */
public class EditVideoActivity extends BaseActivity implements OnVideoTrimListener {

    private static final String TAG = "EditVideoActivity";
    private String srcPath;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_edit_video_activity);
        srcPath = getIntent().getStringExtra("srcPath");
        progressBar = findViewById(R.id.progressBar);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.fromFile(new File(srcPath)));
        videoView.start();
        findViewById(R.id.btnTrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second press cannot start a parallel trim. Only onError
                // enables it again, because success finishes the activity.
                v.setEnabled(false);
                trimVideo();
            }
        });
    }

    private void trimVideo() {
        onTrimStarted();
        QuavodorApplication.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The config gives minutes; a trim length of 2 becomes 120000 ms.
                    long endMs = TimeUnit.MINUTES.toMillis(QuavodorApplication.getInstance().getYouTeachConfig().getTrimLength());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(srcPath);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Released before trimming so the retriever does not keep the source open
                    // during the cut.
                    retriever.release();
                    if (duration != null) {
                        // Duration metadata is in milliseconds. A 90 second clip with a 2 minute
                        // limit gives endMs 90000, so the cut never asks for more than the file
                        // holds. When the key is missing, the configured length is used as it is.
                        endMs = Math.min(endMs, Long.parseLong(duration));
                    }
                    // The timestamp gives every attempt its own file name.
                    String dst = new File(getExternalCacheDir(), "youteach_" + System.currentTimeMillis()
                            + Utility.VIDEO_FORMAT).getAbsolutePath();
                    Utility.startTrim(new File(srcPath), dst, 0, endMs, EditVideoActivity.this);
                } catch (Exception e) {
                    MLog.e(TAG, "trim failed: " + e.getMessage());
                    // Every failure here, including a duration string that cannot be parsed, ends
                    // in the same message and a re-enabled button.
                    onError("Sorry! This video could not be cut. Please try another one.");
                }
            }
        });
    }

    @Override
    public void getResult(final Uri uri) {
        // Posted to the main thread so setResult and finish run there, whatever thread delivers
        // the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("videoFilePath", uri.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void cancelAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar(progressBar);
                showLongToast(message);
                findViewById(R.id.btnTrim).setEnabled(true);
            }
        });
    }

    @Override
    public void onTrimStarted() {
        // Called from trimVideo on the main thread before the background work starts, so the
        // spinner is already visible when a callback can arrive.
        showProgressBar(progressBar);
    }
}
