/*
 * Downloads one file through the system DownloadManager and posts a notification when a download
 * completes. onCreate gets the DownloadManager and registers the completion receiver before any
 * start command arrives. onStartCommand reads the "downloadPath" and "uploadFileName" extras into
 * a DownloadDetail, and startDownloading enqueues a request that saves to the public Downloads
 * folder and records the returned id. On a completion broadcast the receiver posts a notification,
 * drops that id from requestIdQueue and stops the service, and onDestroy then unregisters the
 * receiver.
 */
package com.quavodor.school.modules.noticeboard;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.downloader.data.DownloadDetail;
import com.quavodor.school.application.utilities.Utils;

import java.util.ArrayList;

public class NoticeBoardDownloadService extends Service {

    /**
     * Set from the intent extras in onBind and onStartCommand; the URL and target file name of the
     * latest request.
     */
    String uploadFileName;
    String downloadPath;
    DownloadDetail downloadDetail;
    /**
     * Holds the ids returned by enqueue; the completion receiver removes each id as its broadcast
     * arrives.
     */
    private ArrayList<Long> requestIdQueue = new ArrayList<>();
    private DownloadManager downloadManager;

    /**
     * Stores the extras but returns null, so a client binding to this service gets no interface to
     * call.
     */
    @Override
    public IBinder onBind(Intent intent) {
        this.downloadPath = intent.getStringExtra("downloadPath");
        this.uploadFileName = intent.getStringExtra("uploadFileName");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command overwrites these fields, so they describe only the most recent
        // intent; downloads enqueued earlier are tracked only by their id in requestIdQueue.
        this.downloadPath = intent.getStringExtra("downloadPath");
        this.uploadFileName = intent.getStringExtra("uploadFileName");
        this.downloadDetail = new DownloadDetail().setUrl(downloadPath)
                .setZipFileName(uploadFileName);

        startDownloading();
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service unless start intents are still waiting to be delivered.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Registered once per service instance, so it pairs with the single unregisterReceiver
        // call in onDestroy.
        registerReceiver(onCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void startDownloading() {
        Uri url = Uri.parse(downloadDetail.getUrl());
        DownloadManager.Request request = new DownloadManager.Request(url);
        // Either Wi-Fi or mobile data may carry the download, and roaming is allowed too.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        request.setTitle(getString(R.string.app_name));
        request.setDescription("Downloading..");
        request.setVisibleInDownloadsUi(true);
        // A request is enqueued only when external storage is mounted; otherwise the method
        // returns without enqueuing and records no id.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadDetail.getZipFileName());
            // If enqueue throws, the stack trace is printed and no id is added to the queue.
            try {
                long id = downloadManager.enqueue(request);
                requestIdQueue.add(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (onCompleteReceiver != null) {
            unregisterReceiver(onCompleteReceiver);
        }
        super.onDestroy();
    }

    BroadcastReceiver onCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendNotification(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
                    "Tap to go to Downloads",
                    "Downloaded Successfully", 1800);

            // Defaults to -1 when the extra is absent. remove(downloadId) boxes the long to a Long
            // and calls remove(Object), so it removes the matching id value, not an element at
            // that index.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            requestIdQueue.remove(downloadId);

            if (requestIdQueue.isEmpty()) {
            }

            // The service stops on the first completion broadcast it receives, whatever is left in
            // requestIdQueue.
            stopSelf();
        }
    };

    /**
     * Builds and posts a high-priority notification whose tap launches the given intent as an
     * activity; notificationId decides replacement, so posting again with 1800 replaces the
     * earlier completion notice.
     */
    private void sendNotification(Intent intent, String msgText, String title, int notificationId) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // a unique action keeps separate pending intents from being merged
        if (intent.getAction() == null) {
            intent.setAction(Long.toString(System.currentTimeMillis()));
        }
        // The cast keeps the low 32 bits of the millisecond clock, so calls made at different
        // milliseconds get different request codes and do not reuse one PendingIntent under
        // FLAG_UPDATE_CURRENT.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent,
                Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A null title falls back to the app name.
        String contentTitle = title == null ? getApplicationContext().getString(R.string.app_name) : title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
                "com.quavodor.school.notification");
        builder.setSmallIcon(getNotificationIcon(builder))
                .setContentTitle(contentTitle)
                .setContentText(msgText)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msgText))
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setColor(getApplicationContext().getResources().getColor(R.color.color_primary_dark));
        }
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26. The channel id matches the one given to the
        // builder and is created before notify, and the platform allows the same creation call to
        // repeat on every notification.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("com.quavodor.school.notification",
                    "Quavodor", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Returns the small icon for the running API level. On API 21 and later it also sets the
     * accent colour on the builder as a side effect.
     */
    private int getNotificationIcon(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setColor(getResources().getColor(R.color.color_primary_dark));
            return R.drawable.notification;
        }
        return R.drawable.butterfly;
    }

}
