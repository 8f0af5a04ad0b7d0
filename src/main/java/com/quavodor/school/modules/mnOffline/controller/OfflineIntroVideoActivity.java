/*
 * Plays the offline intro video full screen, then routes the user on to the next screen. The video
 * path comes from the passedVideoPath extra, or else from offline_intro.mp4 in FileManager's root
 * directory, and the skip button can appear only in that second case. Finishing the video and
 * pressing skip both clear the intro-screen preference and call navigate. navigate sends a
 * logged-in user through AppNavigationManager and otherwise opens login or the app intro for a
 * result; onActivityResult then either continues as logged in or closes. A playback error closes
 * the screen with a toast.
 */
package com.quavodor.school.modules.mnOffline.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.app_init_auth.controller.AppIntroActivity;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;

public class OfflineIntroVideoActivity extends BaseActivity {

    private static final String TAG = OfflineIntroVideoActivity.class.getSimpleName();
    /**
     * Set from the passedVideoPath extra. When it is null or empty, the fallback file in the root
     * directory is tried.
     */
    private String path = null;

    private ProgressDialog dialog = null;
    private VideoView videoView;
    long playbackTimeMs;
    private int seekTimeMs = 0;
    private Button btnSkip;

    /**
     * True only when the fallback intro file is used; a path passed in the intent keeps the skip
     * button hidden for the whole of playback.
     */
    private boolean isEnableSkipBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1. Make things fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window feature and fullscreen flag are applied above, before setContentView, because
        // requestWindowFeature fails once content has been added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_intro_video);

        getIntentData();

        btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping clears the intro preference in the same way that completion does.
                SharedPrefUtils.setShowOfflineVideoIntroScreenStatus(false);
                navigate();
            }
        });

        // 2. Create a progress dialog while your video prepare for start
        dialog = new ProgressDialog(this);
        // The dialog is cancelable, so the user can dismiss it with back while the video prepares;
        // playback still starts once the video is ready.
        dialog.setCancelable(true);
        dialog.setMessage("Preparing video for you....");
        dialog.show();

        videoView = findViewById(R.id.videoView);


        if (TextUtils.isEmpty(path)) {
            // The fallback file is used only if it exists on disk. Otherwise path stays empty, and
            // the check below closes the screen.
            if (new File(FileManager.getInstance().getRootDir().getPath() + File.separator + "offline_intro.mp4").exists()) {
                path = FileManager.getInstance().getRootDir().getPath() + File.separator + "offline_intro.mp4";
                isEnableSkipBtn = true;
            }
        }



        if (TextUtils.isEmpty(path)) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            finish();
            return;
        }
        // 4. Assign local resource to video Uri and start

        Uri video = Uri.parse(path);
        // Passing null removes the playback controls, so the skip button is the only way to leave
        // early.
        videoView.setMediaController(null);
        videoView.setVideoURI(video);

        setListener();
    }

    /**
     * With no extras, the fields keep their defaults: path stays null and seekTimeMs stays 0.
     */
    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        seekTimeMs =  bundle.getInt("seekTimeMs",0);
        path =  bundle.getString("passedVideoPath");
    }

    private void navigate() {
        AuthManager authManager = new AuthManager();
        // A user who is not logged in goes to NewLoginActivity with request code 100 if onboarded,
        // or to AppIntroActivity with 102 if not; onActivityResult handles both codes.
        if (authManager.isUserLoggedIn())
            navigateForLoggedInUser();
        else {
            if (SharedPrefUtils.isUserOnBoarded())
                openActivityForResult(NewLoginActivity.class, null, 100);
            else {
                openActivityForResult(AppIntroActivity.class, null, 102);
            }
        }
    }

    private void setListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                setVideoFrame();

                // 5. If it's getting ready for playing dismiss dialog
                videoView.start();

                if (dialog.isShowing())
                    dialog.dismiss();

                // The skip button is hidden when playback starts and shown 2000 ms later, and only
                // if isEnableSkipBtn is true.
                btnSkip.setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {


                    public void run() {
                        // wait for 2 sec after starting video then enable skip btn
                        if (isEnableSkipBtn)
                            btnSkip.setVisibility(View.VISIBLE);
                    }
                }, 2000);

            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                SharedPrefUtils.setShowOfflineVideoIntroScreenStatus(false);
                navigate();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and navigate is not triggered.
                finish();
                Toast.makeText(OfflineIntroVideoActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                return true;
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For either request code, RESULT_OK continues as a logged-in user, and any other result,
        // cancel included, closes this screen. Other request codes get only the superclass
        // handling.
        if (requestCode == 100 || requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                navigateForLoggedInUser();
            } else {
                finish();
            }
        }
    }

    private void navigateForLoggedInUser() {
        NewProfileData userData = QuavodorApplication.getInstance()
                .getNewProfileData();
        AppNavigationManager navigationManager = new AppNavigationManager();
        navigationManager.navigate(OfflineIntroVideoActivity.this, userData);
    }

    private void setVideoFrame() {
    }
}
