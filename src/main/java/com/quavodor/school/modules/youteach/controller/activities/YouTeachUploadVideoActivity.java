/*
 * Shows progress for a single video upload. On first creation it passes the intent extras to
 * UploadVideoService, and it registers the upload broadcast receiver through Utility, removing it
 * in onDestroy. The thumbnail and size label both come from the path in the "file" extra.
 * uploadSuccess turns the indeterminate bar into a full one, and the dashboard button returns
 * RESULT_OK to the caller.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.model.manager.UploadVideoService;

import java.io.File;

public class YouTeachUploadVideoActivity extends BaseActivity {

    private Button goToDashboard_btn;
    private ImageView ivThumbnail;
    private ProgressBar progressBar;
    private View.OnClickListener onClickGotoDashboard = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    };
    boolean videoUploadedSuccess = false;
    private BroadcastReceiver uploadReceiver;
    private TextView tvVideoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_upload_video_layout);

        uploadReceiver = Utility.registerVideoUploadReceivers(this);

        setupViews();
        loadThumbnail();
        // The upload starts only on first creation, so a recreated activity (after rotation, for
        // example) does not upload the file a second time.
        if (savedInstanceState == null) {
            postVideo();
        }

        tvVideoSize.setText(getVideoSize());
    }

    private String getVideoSize() {
        String videoSize = "";
        try {
            String absolutePath = getIntent().getStringExtra("file");
            if (!TextUtils.isEmpty(absolutePath) && new File(absolutePath).exists()) {
                // Whole megabytes, truncated. 5500000 bytes gives 5, shown as "5 MB", while a file
                // under 1048576 bytes gives 0 and leaves the label empty.
                int bytes = (int) (new File(absolutePath).length() / (1024 * 1024));
                if (bytes > 0)
                    videoSize = bytes + " MB";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoSize;
    }

    @Override
    protected void onDestroy() {
        if (uploadReceiver != null) Utility.unRegisterVideoUploadReceivers(this, uploadReceiver);
        super.onDestroy();
    }

    private void loadThumbnail() {
        try {
            // The frame is decoded off the main thread, and the bitmap is set back on the UI
            // thread because views may only be touched there.
            QuavodorApplication.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = ThumbnailUtils.createVideoThumbnail(getIntent().getStringExtra("file"), MediaStore.Video.Thumbnails.MINI_KIND);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumbnail.setImageBitmap(bmp);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postVideo() {
        UploadVideoService.uploadFileOnServer(this, getIntent().getExtras());
    }

    private void setupViews() {
        goToDashboard_btn = (Button) findViewById(R.id.goToDashboard_btn);
        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        goToDashboard_btn.setOnClickListener(onClickGotoDashboard);
        tvVideoSize = (TextView) findViewById(R.id.tvVideoSize);
    }

    /**
     * Switches the bar from indeterminate to a fixed 100 out of 100 and records the success in
     * videoUploadedSuccess.
     */
    public void uploadSuccess() {
        videoUploadedSuccess = true;
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(100);
    }
}
