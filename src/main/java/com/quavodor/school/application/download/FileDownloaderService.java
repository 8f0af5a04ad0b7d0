/*
 * Downloads a URL to a file path on the IntentService worker thread and resumes from where an
 * earlier attempt stopped. A persisted DownloadState row per URL holds the bytes so far, the
 * total, the path and a lifecycle code. That row supplies the Range header and is rewritten at
 * PREPARING, DOWNLOADING, COMPLETED and ERROR. Progress is reported in two ways: as broadcasts
 * built by FileDownloadReceiver.getIntent, and as one notification whose id is the URL's hashCode,
 * so later updates replace it. On failure the notification gains Retry and Cancel actions, which
 * send RETRY_ACTION or CANCEL_ACTION intents back into onHandleIntent.
 */
package com.quavodor.school.application.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.downloader.FileDownloadReceiver;
import com.quavodor.school.application.downloader.data.DownloadState;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.application.ssl.TlsSniSocketFactory;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class FileDownloaderService extends IntentService {

    /**
     * This is the minimum gap in milliseconds between progress publications. getSpeedMessage
     * divides the byte delta by 5, treating each gap as five seconds.
     */
    private final long PUBLISH_PROGRESS_INTERVAL = 5000;
    /**
     * Both fields belong to the service instance, not to one download, so they carry over between
     * intents handled by the same instance.
     */
    private long lastProgressPublishTime = 0;
    private long lastDownloadedBytes = 0;

    public FileDownloaderService(String name) {
        super(name);
    }

    /**
     * The system creates services through this no-argument constructor; it supplies the worker
     * thread name.
     */
    public FileDownloaderService() {
        this("FileDownloaderService");
    }

    /**
     * Queues a START_DOWNLOAD_ACTION intent. onHandleIntent then processes queued intents one at a
     * time off the main thread.
     */
    public static void downloadFile(Context context, String downloadUrl, String outputFilePath, String notificationTitle) {
        Intent intent = new Intent(context, FileDownloaderService.class);
        intent.setAction(ACTION.START_DOWNLOAD_ACTION);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("outputFilePath", outputFilePath);
        intent.putExtra("notificationTitle", notificationTitle);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A retry intent carries the same three extras as a start intent, so both go through
        // makeDownloadRequest, which resumes from the stored byte count.
        if (intent.getAction().equals(ACTION.START_DOWNLOAD_ACTION) || intent.getAction().equals(ACTION.RETRY_ACTION)) {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            String outputFilePath = intent.getStringExtra("outputFilePath");
            String notificationTitle = intent.getStringExtra("notificationTitle");
            makeDownloadRequest(downloadUrl, outputFilePath, notificationTitle);
        } else if (intent.getAction().equals(ACTION.CANCEL_ACTION)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String downloadUrl = intent.getStringExtra("downloadUrl");
            FCMNotificationHandling.setSilentNotificationChannel(notificationManager);
            if (notificationManager != null)
                notificationManager.cancel(downloadUrl.hashCode());
            stopSelf();
        }
    }

    /**
     * Runs the whole download synchronously. It returns early on a non-2xx status or too little
     * space and reports failures through broadcast, notification and stored state, never by
     * throwing.
     */
    private void makeDownloadRequest(String downloadUrl, String outputFilePath, String notificationTitle) {
        HttpClient httpClient = new DefaultHttpClient();
        /*
         * Plain sockets for http, an SNI-capable TLS socket factory for https.
         */
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TlsSniSocketFactory(), 443));
        final HttpParams httpParams = httpClient.getParams();
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, registry);
        // The client is rebuilt on a thread-safe connection manager so that the scheme registry
        // applies; it keeps the params taken from the first client.
        httpClient = new DefaultHttpClient(manager, httpParams);

        HttpContext httpContext = new BasicHttpContext();
        // The request uses the application-wide cookie store, so it sends whatever cookies the app
        // holds for that host.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, QuavodorApplication.getInstance().cookieStore);

        HttpGet get = new HttpGet(downloadUrl);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.quavodor.school.notification_silent");
        builder.setContentTitle(notificationTitle)
                .setContentText("Downloading...")
                .setSmallIcon(R.drawable.ic_cloud_download_white_24dp);
        // Returns the stored row, or a new one with zero counts. For example, 3,000,000 bytes
        // stored gives "Range: bytes=3000000-".
        DownloadState downloadState = getDownloadState(downloadUrl);
        long downloadedBytesSoFar = downloadState.getDownloadedBytesSoFar();
        long totalBytes = downloadState.getTotalBytes();
        if (downloadedBytesSoFar > 0)
            get.addHeader("Range", "bytes=" + downloadedBytesSoFar + "-");
        FCMNotificationHandling.setSilentNotificationChannel(notificationManager);
        // For a new download totalBytes is 0, so this first notification shows an indeterminate
        // bar.
        publishDownloadPercentToNotification(downloadUrl, downloadedBytesSoFar, totalBytes, notificationManager, builder, "");
        onPreparingDownload(downloadedBytesSoFar, totalBytes);

        downloadState.setDownloadFilePath(outputFilePath);
        downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.PREPARING);
        updateDownloadState(downloadState);

        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            // Free space is measured on the target file's parent directory before the request is
            // sent.
            long freeBytesAvailable = new File(outputFilePath).getParentFile().getFreeSpace();
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient, get, httpContext);
            // Any status outside 200–299 counts as failure; for example, 404/100 is 4. The stored
            // byte count is left unchanged, so Retry resumes from the same offset.
            if (response.getStatusLine().getStatusCode() / 100 != 2) {
                final String errorMessage = "Downloading failed, http response code : " + response.getStatusLine().getStatusCode();
                onError(errorMessage);
                downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
                downloadState.setDownloadedBytesSoFar(downloadedBytesSoFar);
                updateDownloadState(downloadState);
                publishErrorOnNotification(downloadState, errorMessage, notificationManager, builder, notificationTitle);
                return;
            }
            // A 200 instead of a 206 means the server ignored the Range and is sending the whole
            // file, so writing restarts at offset 0.
            if (response.getStatusLine().getStatusCode() != 206) {
                downloadedBytesSoFar = 0;
            }
            if (totalBytes == 0) {
                // The total comes from Content-Length only for a fresh download. A resumed 206
                // response reports just the remaining length, so the stored total is kept.
                totalBytes = response.getEntity().getContentLength();
            }
            if (totalBytes >= freeBytesAvailable) {
                // The whole file size is compared with free space. For example, a 500 MB total
                // with 200 MB free gives "300 MB more space required", using integer division by
                // 1,048,576.
                final String errorMessage = "No enough storage. " + (totalBytes - freeBytesAvailable) / (1024 * 1024) + " MB more space required";
                onError(errorMessage);
                downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
                downloadState.setDownloadedBytesSoFar(downloadedBytesSoFar);
                updateDownloadState(downloadState);
                publishErrorOnNotification(downloadState, errorMessage, notificationManager, builder, notificationTitle);
                return;
            }

            int bufferSize = 1024;
            bis = new BufferedInputStream(response.getEntity().getContent());
            // Mode "rw" creates the file if it is missing and keeps existing bytes. The seek
            // places new data right after the part already saved, or at 0 after a full response.
            raf = new RandomAccessFile(outputFilePath, "rw");
            raf.seek(downloadedBytesSoFar);
            byte[] buffer = new byte[bufferSize];
            downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING);
            downloadState.setDownloadedBytesSoFar(downloadedBytesSoFar);
            downloadState.setTotalBytes(totalBytes);
            updateDownloadState(downloadState);
            while (true) {
                int readBytes = bis.read(buffer, 0, bufferSize);
                if (readBytes == -1)
                    break;
                raf.write(buffer, 0, readBytes);
                downloadedBytesSoFar += readBytes;
                // Every chunk is written, but broadcasts, notification updates and state saves
                // happen at most once per PUBLISH_PROGRESS_INTERVAL.
                if (isTimeSuitableToPublishProgress()) {
                    String speedMessage = getSpeedMessage(downloadedBytesSoFar, totalBytes);
                    onProgress(downloadedBytesSoFar, totalBytes, speedMessage);
                    publishDownloadPercentToNotification(downloadUrl, downloadedBytesSoFar, totalBytes, notificationManager, builder, speedMessage);
                    downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING);
                    downloadState.setDownloadedBytesSoFar(downloadedBytesSoFar);
                    updateDownloadState(downloadState);
                }
            }
            // read returns -1 only at end of stream. Completion is then broadcast, stored and
            // shown, in that order.
            onDownloadCompleted(outputFilePath);
            downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.COMPLETED);
            downloadState.setDownloadFilePath(outputFilePath);
            updateDownloadState(downloadState);
            // The progress bar is removed, the done icon is set, and the notification can now be
            // swiped away or dismissed by a tap.
            builder.setContentText("Download complete").setProgress(0, 0, false).setOngoing(false).setSmallIcon(R.drawable.ic_cloud_done_white_24dp).setAutoCancel(true);
            notificationManager.notify(downloadUrl.hashCode(), builder.build());
            StudyModuleManager studyModuleManager = new StudyModuleManager();
            studyModuleManager.deleteLastDownloadedState(downloadUrl);
        } catch (UnknownHostException e) {
            StudyModuleManager studyModuleManager = new StudyModuleManager();
            studyModuleManager.deleteLastDownloadedState(downloadUrl);
            final String errorMessage = "No Internet Access! Please check your network settings and try again.";
            onError(errorMessage);
            publishErrorOnNotification(downloadState, errorMessage, notificationManager, builder, notificationTitle);
            downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
            downloadState.setDownloadedBytesSoFar(downloadedBytesSoFar);
            updateDownloadState(downloadState);
            e.printStackTrace();
        } catch (Exception e) {
            StudyModuleManager studyModuleManager = new StudyModuleManager();
            studyModuleManager.deleteLastDownloadedState(downloadUrl);
            onError(e.getMessage());
            publishErrorOnNotification(downloadState, e.getMessage(), notificationManager, builder, notificationTitle);
            downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
            downloadState.setDownloadedBytesSoFar(downloadedBytesSoFar);
            updateDownloadState(downloadState);
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failed close of the file still lets the
            // network stream close.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    ;
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
    }

    /**
     * Speed is the byte delta divided by 1024 and then by 5. For example, a delta of 10,240,000
     * bytes gives 2000, which is above 1024 and is shown as 2000/1024 = 1 " Mbps ". With
     * 60,000,000 bytes left, the ETA is 60000000/2000/1024 ≈ 29 second(s).
     */
    private String getSpeedMessage(long downloadedBytes, long totalBytes) {
        float downloadingSpeed = (float) (downloadedBytes - lastDownloadedBytes) / (float) 1024 / 5;
        lastDownloadedBytes = downloadedBytes;
        int downloadingSpeedMB = (int) downloadingSpeed;
        int etaSeconds = (int) ((totalBytes - downloadedBytes) / downloadingSpeed / 1024);
        String speedUnit, etaUnit;
        if (downloadingSpeedMB > 1024) {
            speedUnit = " Mbps ";
            downloadingSpeedMB /= 1024;
        } else {
            speedUnit = " Kbps ";
        }
        // The ETA is shown in the largest whole unit that fits. For example, 90 gives 1 minute(s),
        // 7,200 gives 2 hour(s), and 700,000 gives 1 week(s).
        if (etaSeconds >= 60 && etaSeconds < 60 * 60) {
            etaSeconds = etaSeconds / 60;
            etaUnit = " minute(s)";
        } else if (etaSeconds >= 60 * 60 && etaSeconds < 60 * 60 * 24) {
            etaSeconds = etaSeconds / (60 * 60);
            etaUnit = " hour(s)";
        } else if (etaSeconds >= 60 * 60 * 24 && etaSeconds < 60 * 60 * 24 * 7) {
            etaSeconds = etaSeconds / (60 * 60 * 24);
            etaUnit = " day(s)";
        } else if (etaSeconds >= 60 * 60 * 24 * 7) {
            etaSeconds = etaSeconds / (60 * 60 * 24 * 7);
            etaUnit = " week(s)";
        } else {
            etaUnit = " second(s)";
        }
        return downloadingSpeedMB + speedUnit + "ETA " + etaSeconds + etaUnit;
    }

    /**
     * Uses the first row whose downloadUrl matches. If there is none, or the query fails, a new
     * row is created; SQL errors are only printed, so a state object is always returned.
     */
    private DownloadState getDownloadState(String downloadUrl) {
        List<DownloadState> downloadStates = null;
        DownloadState downloadState = null;

        try {
            downloadStates = QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().queryForEq("downloadUrl", downloadUrl);
            if (downloadStates != null && downloadStates.size() > 0)
                downloadState = downloadStates.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downloadState == null) {
            downloadState = new DownloadState();
            downloadState.setDownloadUrl(downloadUrl);
            try {
                QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().create(downloadState);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return downloadState;
    }

    /**
     * createOrUpdate inserts or overwrites the row. Any failure is only printed, and the download
     * carries on.
     */
    private void updateDownloadState(DownloadState downloadState) {
        try {
            QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().createOrUpdate(downloadState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The percent uses long division before the float conversion. For example, 26,214,400 of
     * 104,857,600 bytes gives 25, with the text "25 MB / 100 MB " plus the speed. A zero total
     * shows an indeterminate bar and leaves the text unchanged.
     */
    private void publishDownloadPercentToNotification(String downloadUrl, long downloadedBytes, long totalBytes, NotificationManager notificationManager, NotificationCompat.Builder builder, String speedMessage) {
        if (totalBytes != 0) {
            float downloadedPercent = 0.0f;
            downloadedPercent = 100 * downloadedBytes / totalBytes;
            builder.setProgress(100, (int) downloadedPercent, false);
            builder.setContentText((int) (downloadedBytes / (1024 * 1024f)) + " MB / " + (int) (totalBytes / (1024 * 1024f)) + " MB " + speedMessage);
        } else {
            builder.setProgress(100, (int) 0.0f, true);
        }
        builder.setOngoing(false);
        notificationManager.notify(downloadUrl.hashCode(), builder.build());
    }

    private void publishErrorOnNotification(DownloadState downloadState, String errorMessage, NotificationManager notificationManager, NotificationCompat.Builder builder, String notificationTitle) {
        builder.setContentText(errorMessage);
        builder.setSmallIcon(R.drawable.ic_warning_white_24dp);

        // The retry intent rebuilds the start extras from the stored state, so a retry writes to
        // the same path and resumes at the saved offset.
        Intent retryIntent = new Intent(FileDownloaderService.this, FileDownloaderService.class);
        retryIntent.putExtra("downloadUrl", downloadState.getDownloadUrl());
        retryIntent.putExtra("outputFilePath", downloadState.getDownloadFilePath());
        retryIntent.putExtra("notificationTitle", notificationTitle);
        retryIntent.setAction(ACTION.RETRY_ACTION);
        // Retry and Cancel share the URL-hash request code but use different actions, so they stay
        // separate PendingIntents. FLAG_CANCEL_CURRENT replaces any earlier one with the same
        // action.
        builder.addAction(R.drawable.ic_refresh_white_24dp, "Retry", PendingIntent.getService(FileDownloaderService.this, downloadState.getDownloadUrl().hashCode(), retryIntent, Utils.getImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)));

        Intent cancelIntent = new Intent(FileDownloaderService.this, FileDownloaderService.class);
        cancelIntent.setAction(ACTION.CANCEL_ACTION);
        cancelIntent.putExtra("downloadUrl", downloadState.getDownloadUrl());
        builder.addAction(R.drawable.ic_close_white_24dp, "Cancel", PendingIntent.getService(FileDownloaderService.this, downloadState.getDownloadUrl().hashCode(), cancelIntent, Utils.getImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)));
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        notificationManager.notify(downloadState.getDownloadUrl().hashCode(), builder.build());
    }

    private void onDownloadCompleted(String fileDownloadedPath) {
        // The receiver intent is chosen by lifecycle code, and the saved file path is added under
        // "FILE_PATH".
        Intent downloadCompletedRequest = FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.COMPLETED);
        downloadCompletedRequest.putExtra("FILE_PATH", fileDownloadedPath);
        sendBroadcast(downloadCompletedRequest);
    }

    private void onProgress(long downloadedBytes, long totalBytes, String speedMessage) {
        // Broadcasts the byte counts and the speed text under the keys the receiver reads for
        // DOWNLOADING.
        Intent progressRequest = FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING);
        progressRequest.putExtra("FILE_SO_FAR_DOWNLOADED_SIZE", downloadedBytes);
        progressRequest.putExtra("FILE_TOTAL_SIZE", totalBytes);
        progressRequest.putExtra("DOWNLOADING_SPEED_MESSAGE", speedMessage);

        sendBroadcast(progressRequest);
    }

    private void onError(String reason) {
        // The reason may be null when it comes from an exception without a message.
        Intent errorRequest = FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
        errorRequest.putExtra("ERROR_MESSAGE", reason);
        sendBroadcast(errorRequest);
    }

    private void onPreparingDownload(long downloadedBytes, long totalBytes) {
        // Sent before the request with the stored counts, which are zero for a new download.
        Intent downloadingRequest = FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.PREPARING);
        downloadingRequest.putExtra("FILE_SO_FAR_DOWNLOADED_SIZE", downloadedBytes);
        downloadingRequest.putExtra("FILE_TOTAL_SIZE", totalBytes);
        sendBroadcast(downloadingRequest);
    }

    /**
     * Returns true at most once per interval and records the time as it does. The first call
     * returns true because the last publish time starts at 0.
     */
    private synchronized boolean isTimeSuitableToPublishProgress() {
        if (System.currentTimeMillis() - lastProgressPublishTime > PUBLISH_PROGRESS_INTERVAL) {
            lastProgressPublishTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private final int BUFFER_SIZE = 1024;

    /**
     * These are the action strings onHandleIntent compares; any other action is ignored.
     */
    public interface ACTION {
        String START_DOWNLOAD_ACTION = "com.quavodor.action.START_DOWNLOAD";
        String CANCEL_ACTION = "com.quavodor.action.CANCEL_DOWNLOAD";
        String RETRY_ACTION = "com.quavodor.action.RETRY_DOWNLOAD";
    }

    /**
     * The codes are stored through setDownloadState and passed to FileDownloadReceiver.getIntent.
     * ERROR is 2 and COMPLETED is 3, not in the order they are listed.
     */
    public interface FILE_DOWNLOAD_LIFE_CYCLE_STATE {
        int PREPARING = 0;
        int DOWNLOADING = 1;
        int COMPLETED = 3;
        int ERROR = 2;
    }
}
