/*
 * Makes sure the junior practice template files are under sdCardPath/junior, then opens the
 * practice screen. Offline users with a practice_js folder in the offline root get it copied by
 * CopyFolderTask. Everyone else downloads pq_layout.zip from the stored template URL. The download
 * result arrives through a receiver held between onResume and onStop, and the zip is extracted on
 * a background thread. Both routes end in navigateToPuzzleScreen, which records the template
 * version and forwards the caller's bundle. Failures show a Retry button that runs setUpLibFiles
 * again.
 */
package com.quavodor.school.modules.junior.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.application.downloader.FileDownloadReceiver;
import com.quavodor.school.application.downloader.data.UnzipFilesUtils;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CopyFolderTask;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;

public class PracticeDownloadActivity extends BaseActivity implements FileDownloadReceiver.FileDownloaderListener {
    private ProgressBar progressBar;
    /**
     * Read once when the class is initialised, so a URL stored later in the same process is not
     * picked up.
     */
    private static final String PUZZLE_LIB_DOWNLOAD_URL = SharedPrefUtils.getJuniortempelateUrl();
    private TextView tv_progress;
    private Button btnAction;
    String sdCardPath;
    FileDownloadReceiver fileDownloadReceiver;
    public static final int REQUEST_CODE_PUZZLE_LIB_DOWNLOAD = 2585;
    /**
     * Success leads to navigation, which also records the template version for the copy route.
     */
    private CopyFolderTask.CallBack callBack = new CopyFolderTask.CallBack() {
        @Override
        public void onPostExecute(Boolean success) {
            if (success) {
                navigateToPuzzleScreen();
            } else {
                showLongToast("Activity lib setup failed");
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second registration when onResume runs again without an onStop in
        // between.
        if (fileDownloadReceiver == null) {
            fileDownloadReceiver = new FileDownloadReceiver(this);
            registerReceiver(fileDownloadReceiver, new IntentFilter("com.quavodor.FILE_DOWNLOAD_RECEIVER"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fileDownloadReceiver != null) {
            unregisterReceiver(fileDownloadReceiver);
            fileDownloadReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_asset_download);
        progressBar = findViewById(R.id.progressBar);
        tv_progress = findViewById(R.id.tv_progress);
        btnAction = findViewById(R.id.btnAction);
        // Must run before setUpLibFiles, because both the copy target and the download path are
        // built from sdCardPath.
        initSdCard();
        setUpLibFiles();
    }

    public void onSkip(View v) {
        finish();
    }

    private void setUpLibFiles() {
        if (OfflineUtils.validateUser()) {
            tv_progress.setText("Extracting important support files to render content clearly");
            progressBar.setIndeterminate(true);
            File offlineDir = FileManager.getInstance().getRootDir();
            if (offlineDir != null) {
                // The source is <offline root>/practice_js; if it is missing, or the offline root
                // is unavailable, the code downloads the files instead.
                String filepath = offlineDir.getAbsolutePath() + File.separator + "practice_js";
                boolean isFileExists = new File(filepath).exists();
                if (isFileExists) {
                    //copy content from sdcard
                    new CopyFolderTask(filepath, sdCardPath + "/junior", callBack).execute();
                } else {
                    downloadFile("");
                }
            } else {
                showLongToast("Please check SD Card");
                downloadFile("");
            }
        } else {
            downloadFile("");
        }
    }

    /**
     * The name is appended to the base URL, and callers pass "", so the base URL is used as it is.
     */
    private void downloadFile(String jsFileName) {
        FileDownloaderService.downloadFile(this, PUZZLE_LIB_DOWNLOAD_URL + jsFileName, sdCardPath + "/junior/pq_layout.zip", "pq_layout.zip");
    }

    private void initSdCard() {
        File externalCacheDir = getExternalFilesDir(null);
        if(externalCacheDir != null){
            sdCardPath = externalCacheDir.getAbsolutePath();
        }
        if (sdCardPath == null) {
            showLongToast("Something went wrong, check sd card");
            finish();
        }
        File outputDir = new File(sdCardPath + "/junior/");
        boolean direxists = outputDir.exists();
        if (!direxists) {
            direxists = outputDir.mkdir();
        }
    }

    /**
     * Both cases keep the bar indeterminate, so the total size does not change what is shown.
     */
    @Override
    public void onPreparingDownload(long currentSize, long totalSize) {
        if (totalSize == 0) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(true);
        }
    }

    @Override
    public void onProgress(long currentSize, long totalSize, String percentDownload) {
        tv_progress.setText("Downloading important support files to render content clearly");
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onDownloadCompleted(String filePath) {
        tv_progress.setText("Installing files...");
        // Extraction runs off the UI thread, so unzipFile must switch back to the UI thread for
        // anything that touches views.
        QuavodorApplication.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                unzipFile(filePath);
                Utils.trackWebEngageEvent("Download Successful");
            }
        });

    }

    /**
     * Files are extracted into sdCardPath/junior next to the zip. On failure the error is posted
     * to the UI thread and the zip is left in place.
     */
    private void unzipFile(String zipFilePath) {
        try {
            UnzipFilesUtils.extractZipFiles(zipFilePath, sdCardPath + "/junior");
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("Unzip", e.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onError("Installing files failed");
                }
            });
            return;
        }
        // The downloaded version is recorded and the zip deleted only after extraction succeeds.
        SharedPrefUtils.putJuniortemplateDownloadedVersion(SharedPrefUtils.getJuniortempelateVersion());
        FileUtils.deleteFile(zipFilePath);
        navigateToPuzzleScreen();
    }

    /**
     * Called from the background unzip thread and from the copy callback, so the UI work is posted
     * to the UI thread. The caller's "dataBundle" is forwarded with breakLoop set to true. The
     * "isTest" extra chooses between PracticeTabActivity and PracticeReportTabActivity. Without a
     * bundle the activity just finishes.
     */
    private void navigateToPuzzleScreen() {
        runOnUiThread(new Runnable() {

            public void run() {
                tv_progress.setText("Hurray! Its done.");
                SharedPrefUtils.putJuniortemplateDownloadedVersion(SharedPrefUtils.getJuniortempelateVersion());
                if (getIntent().getExtras() != null && getIntent().getExtras().getBundle("dataBundle") != null) {
                    Bundle bundle = getIntent().getExtras().getBundle("dataBundle");
                    bundle.putBoolean("breakLoop", true);
                    if (getIntent().getBooleanExtra("isTest", false)) {
                        openActivity(PracticeTabActivity.class, bundle);
                    } else {
                        openActivity(PracticeReportTabActivity.class, bundle);
                    }
                }
                finish();
            }
        });

    }

    @Override
    public void onError(String errorMsg) {
        tv_progress.setText(errorMsg);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("Retry");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpLibFiles();
                btnAction.setVisibility(View.GONE);
            }
        });
        Utils.trackWebEngageEvent("Download Error");
    }
}
