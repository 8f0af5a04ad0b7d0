/*
 * Downloads and unpacks the web support bundles (HTML templates, junior practice layout, MathJax)
 * that are missing from the app's external files directory. onCreate checks each of the three
 * bundles for a marker subdirectory and queues every absent one with the system DownloadManager.
 * It then listens for download-complete broadcasts and drops each reported id from the pending
 * list. When that list empties, it records the junior template version and unzips everything on a
 * background thread. It then copies three HTML frame files from the app assets and stops itself.
 * If nothing is missing, the service stops right after creation.
 */
package com.quavodor.school.application.downloader;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.downloader.data.DownloadDetail;
import com.quavodor.school.application.downloader.data.UnzipFilesUtils;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class QuavodorAssetDownloadService extends Service {

    /**
     * Obtained once in onCreate and used only by startDownloading to enqueue requests.
     */
    private DownloadManager manager;

    /**
     * Bundles found missing in onCreate. startDownloading enqueues them and unzipAllContent later
     * extracts the same entries, so the list must not change between those two steps.
     */
    private ArrayList<DownloadDetail> downloadDetailArrayList = new ArrayList<>();
    /**
     * Ids returned by enqueue that have not yet reported completion. An empty list after a removal
     * is the signal to start unpacking.
     */
    private ArrayList<Long> requestIdQueue = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // A bundle counts as installed when its marker subdirectory exists, for example
        // puzzles_lib/img. Only bundles without one are scheduled.
        if (!isLibDirectoryExists("/puzzles_lib","/img")) {
            DownloadDetail downloadDetail = new DownloadDetail()
                    .setUrl(CommonConstants.MN_DOMAIN_NAME + "/img/study_content/html_templates/html_templates.zip")
                    .setDestinationDirName("/puzzles_lib")
                    .setZipFileName("html_templates.zip")
                    .setOfflineSourceDirName("activity_templates");
            downloadDetailArrayList.add(downloadDetail);
        }

        if (!isLibDirectoryExists("/junior", "/pq_layout/js")) {
            DownloadDetail downloadDetail = new DownloadDetail()
                    .setUrl(SharedPrefUtils.getJuniortempelateUrl())
                    .setDestinationDirName("/junior")
                    .setZipFileName("pq_layout.zip")
                    .setOfflineSourceDirName("practice_js");
            downloadDetailArrayList.add(downloadDetail);
        }

        if (!isLibDirectoryExists("/mathjx_lib", "/MathJax")) {
            DownloadDetail downloadDetail = new DownloadDetail()
                    .setUrl("https://s3mn.mnimgs.com/img/shared/MathJax.zip")
                    .setDestinationDirName("/mathjx_lib")
                    .setZipFileName("mathjx.zip")
                    .setOfflineSourceDirName("MathJaxLib");
            downloadDetailArrayList.add(downloadDetail);
        }

        // Registered before any request is enqueued, so a completion that arrives immediately
        // after enqueue is still caught.
        registerReceiver(onCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownloading();
    }

    BroadcastReceiver onCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // The long is boxed to Long, so this removes the id by value rather than by index. An
            // id of -1, or one not in the list, leaves the list unchanged.
            requestIdQueue.remove(referenceId);
            // Once the last pending id is gone, the current junior template version is stored as
            // downloaded. Extraction is then handed to a background thread, because receivers run
            // on the main thread.
            if(requestIdQueue.isEmpty()) {
                SharedPrefUtils.putJuniortemplateDownloadedVersion(SharedPrefUtils.getJuniortempelateVersion());
                QuavodorApplication.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        unzipAllContent();
                    }
                });
            }
        }
    };


    /**
     * Returns true only when the external files directory for zipDestinationDir resolves and
     * mainDir + moduleName exists. For example, ("/junior", "/pq_layout/js") checks
     * <files>/junior/pq_layout/js. If the directory cannot be resolved, the result is false, so
     * the bundle is scheduled.
     */
    private boolean isLibDirectoryExists(String zipDestinationDir, String moduleName){
        boolean isDirectoryExists = false;

        File librariesDirectory = getExternalFilesDir(zipDestinationDir);
        String mainDir = null;

        if (null != librariesDirectory) {
            mainDir = librariesDirectory.getAbsolutePath();
        }

        File dir = new File(mainDir + moduleName);
        if ((mainDir != null) && dir.exists()) {
            isDirectoryExists = true;
        }
        return isDirectoryExists;
    }

    /**
     * Builds one DownloadManager request per missing bundle. Each zip goes to <external
     * files>/<destinationDirName>/<zipFileName>, which is the path unzipAllContent reads back.
     */
    private void startDownloading(){
        for (DownloadDetail detail : downloadDetailArrayList) {
            Uri uri = Uri.parse(detail.getUrl());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            request.setTitle("Quavodor");
            request.setDescription("Downloading important support files to render content clearly");
            request.setVisibleInDownloadsUi(true);
            File dir = getExternalFilesDir(detail.getDestinationDirName());
            // A request is enqueued only when shared storage is mounted and the target directory
            // resolved. Otherwise that bundle is skipped and no id is recorded for it.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && dir != null) {
                request.setDestinationInExternalFilesDir(this, detail.getDestinationDirName(), detail.getZipFileName());
                try {
                    // An enqueue that throws is printed and skipped, so its id never enters the
                    // pending list.
                    requestIdQueue.add(manager.enqueue(request));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With nothing to download, no completion broadcast will arrive, so the service stops
        // here. Otherwise it lives until unzipAllContent calls stopSelf.
        if(downloadDetailArrayList.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service after killing it, although requests already
        // handed to DownloadManager belong to that system service.
        return START_NOT_STICKY;
    }

    /**
     * Posts under the fixed id 455, so a repeated post replaces the earlier one. The silent
     * channel is set up before notify so the channel exists when the notification is shown.
     */
    private void showDownloadCompleteNotification(){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "com.quavodor.school.notification_silent")
                        .setSmallIcon(R.drawable.notification)
                        .setContentTitle("Quavodor")
                        .setContentText("Download completed :)");
        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        FCMNotificationHandling.setSilentNotificationChannel(notificationMgr);
        if (notificationMgr != null) {
            notificationMgr.notify(455, mBuilder.build());
        }
    }

    /**
     * Extracts each bundle's zip into its own destination directory. It then copies three HTML
     * frames from assets into puzzles_lib and mathjx_lib, each copy failing independently of the
     * others. The final stopSelf leads to onDestroy, which unregisters the receiver.
     */
    private void unzipAllContent() {
        for (DownloadDetail detail : downloadDetailArrayList) {
            File file = getExternalFilesDir(detail.getDestinationDirName());
            unzipFile(file.getAbsolutePath() + File.separator +
                    detail.getZipFileName(), getExternalFilesDir(detail.getDestinationDirName()).getAbsolutePath());
        }

        try {
            FileUtils.copyFileFromAsset(this, "swf/html5_video_frame.html",
                    getExternalFilesDir("/puzzles_lib").getAbsolutePath() + "/html5_video_frame.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileUtils.copyFileFromAsset(this, "puzzle/puzzle_frame.html",
                    getExternalFilesDir("/puzzles_lib").getAbsolutePath() + "/puzzle_frame.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileUtils.copyFileFromAsset(this, "index.html",
                    getExternalFilesDir("/mathjx_lib").getAbsolutePath() + "/index.html");
        } catch (IOException e) {
            e.printStackTrace();
        }

        stopSelf();
    }

    /**
     * The zip is deleted only after extraction returns normally. On any exception it is logged and
     * left on disk.
     */
    private void unzipFile(String zipFilePath, String outPutDir){
        try {
            UnzipFilesUtils.extractZipFiles(zipFilePath, outPutDir);

            // Delete the zip file
            FileUtils.deleteFile(zipFilePath);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Unzip", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if(onCompleteReceiver!= null) {
            // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive
            // the service.
            unregisterReceiver(onCompleteReceiver);
        }
        super.onDestroy();
    }
}
