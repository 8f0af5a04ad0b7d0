/*
 * Plays one video full screen, either streamed from an http or https address or, for a local file,
 * after a background step turns the stored path into a playable file URI. onCreate reads the path
 * and an optional start offset from the launching intent, shows a buffering dialog and picks the
 * branch; both branches end in playVideo, which starts playback and dismisses the dialog once the
 * player is prepared. The path field is shared by onCreate, the loader task and playVideo. A back
 * press, any player error or the activity stopping all finish it.
 */
package com.quavodor.school.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager.FileType;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

public class VideoActivity extends BaseActivity {
    protected static final String TAG = "VideoActivity";
    private VideoView videoView;
    MediaController mediaController;
    private String path = null;
    private ProgressDialog dialog = null;
    private boolean mBackPressed;
    private VideoLoaderTask task;
    private ActionBar mActionBar;
    private View actionBarView;
    /**
     * Start offset in milliseconds passed to seekTo; stays 0 when the intent has no VIDEO_PROGRESS
     * extra.
     */
    private int videoProgress;

    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before the content view is set, so these calls come
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_video);

        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage("Buffering....");
        dialog.show();

        // Only a dismissal that follows a back press cancels the loader and closes the screen; a
        // dismissal from onPrepared or onPostExecute finds mBackPressed false and does nothing.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (mBackPressed) {
                    if (task != null)
                        task.cancel(true);
                    mBackPressed = false;
                    finish();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface d, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mBackPressed = true;
                }
                // Returning false lets the dialog handle back itself; as it is cancelable it gets
                // dismissed, and the listener above then runs with mBackPressed set.
                return false;
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);

        Bundle bundle = getIntent().getExtras();
        path = bundle.getString("passedVideoPath");
        if (bundle.containsKey("VIDEO_PROGRESS")) {
            videoProgress = bundle
                    .getInt("VIDEO_PROGRESS");
        }

        // Remote videos are streamed directly; local ones are decrypted first
        if (!TextUtils.isEmpty(path) && ((path.contains("http://"))
                || (path.contains("https://")))) {
            playVideo();
        } else if (OfflineUtils.validateUser()) {
            dialog.setMessage("Processing....");
            task = new VideoLoaderTask();
            task.execute(path);
        }

    }

    /**
     * Does the local-file preparation off the main thread; doInBackground rewrites the path field,
     * and onPostExecute reads that field rather than its result argument.
     */
    private class VideoLoaderTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (TextUtils.isEmpty(path)) {
                showShortToast("Video not found");
                finish();
            } else
                playVideo();
        }

        @Override
        protected String doInBackground(String... params) {
            FileManager.getInstance().clearTempVideoDir();
            String videoSrcPath = params[0];
            path = CUtils.getInstance().dMf(path, path);

            // An empty result means the file could not be prepared; onPostExecute then shows Video
            // not found and finishes.
            if (TextUtils.isEmpty(path))
                return null;

            path = "file://" + path.replace(FileType.MNPOC, "");
            path = path.replace(FileType.MNPOC, "");
            return path;
        }
    }

    private void playVideo() {
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        MLog.e("DEBUG123-VideoActivity", "path "+path);
        Uri video = Uri.parse(path);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        // Seeking before start lets a relaunch resume at the passed offset; with no offset
        // playback begins at 0.
        videoView.seekTo(videoProgress);
        videoView.start();

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // start is called again once the player is prepared, and for streamed videos the
                // buffering dialog closes only here.
                videoView.start();

                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the player shows no error dialog
                // of its own and the activity just closes with a toast.
                finish();
                Toast.makeText(VideoActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                return true;
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {

        if (videoView != null) {
            // A finishing activity releases the player with stopPlayback; otherwise playback is
            // only paused.
            if (this.isFinishing()) {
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
        super.onStop();
        // Finishing on every stop means leaving the screen ends the video instead of keeping it in
        // the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-visible dialog from outliving the activity's window.
        if (dialog.isShowing())
            dialog.dismiss();
    }

    public void onResume() {
        super.onResume();
    }

    public void onClickRotate(View view) {

        Configuration config = getResources().getConfiguration();
        // Toggles between portrait and landscape; any other orientation value leaves the request
        // unchanged.
        switch (config.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        }
    }

}
