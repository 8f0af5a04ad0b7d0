package com.quavodor.school.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.net.MalformedURLException;

public abstract class FileDownloadHelper {

    public static final String TAG = "FileDownloadHelper";
    private DownloadManager downloadManager;

    private long downloadReference;

    private String outputFilePath;

    private String outputFileName;

    private Context context;

    /**
     * This is static, so every constructor call replaces the value for all instances.
     */
    public static String downloadObject = "";

    public abstract void publishDownloadProgress(int partialDownloadSize,int completeDownloadSize);

    public abstract void postSuccessfulDownload(final int position);

    public abstract void postSuccessfulFailed();

    public abstract boolean verifyDownloadCancel();

    private int position;

    public FileDownloadHelper(String downloadObject){
        this.downloadObject = downloadObject;
    }

    /**
     * Download content.
     *
     * @param position          position reported back on successful download
     * @param url               content URL to download
     * @param context           context component
     * @param outputFilePath    directory within the application's external files directory
     * @param outputFileName    name of the downloaded file
     * @param title             download title
     * @param subTitle          download description
     * @throws MalformedURLException
     * @throws IOException
     */
    public void download(int position,String url, Context context, final String outputFilePath,
                         final String outputFileName, String title, String subTitle)
            throws MalformedURLException, IOException {
        this.position = position;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.outputFilePath = outputFilePath;
        this.outputFileName = outputFileName;
        this.context = context;

        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                Download_Uri);

        request.setVisibleInDownloadsUi(true);

        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(title);
        request.setDescription(subTitle);

        //Set the local destination for the downloaded file to a path within the
        // application's external files directory
        request.setDestinationInExternalFilesDir(context,outputFilePath,outputFileName);

        //Enqueue a new download. The download will start automatically once the download manager is ready to execute it and connectivity is available.
        downloadReference = downloadManager.enqueue(request);

        // The receiver gets completion broadcasts for every DownloadManager download, not just
        // this one, hence the ID check in onReceive.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    protected BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // Only the download enqueued by the latest download() call counts; a missing ID extra
            // gives -1 and is ignored.
            if(reference != downloadReference)
                return;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                DownloadManager.Query fileDownloadQuery = new DownloadManager.Query();
                fileDownloadQuery.setFilterById(reference);

                Cursor fileCursor = downloadManager.query(fileDownloadQuery);
                // An empty cursor, or a row that fails CommonUtils.checkStatus, goes to the
                // failure callback.
                if (fileCursor.moveToFirst() && CommonUtils.checkStatus(fileCursor)) {
                    // This reports the position from the most recent download() call, because each
                    // call overwrites it.
                    postSuccessfulDownload(FileDownloadHelper.this.position);
                } else {
                    postSuccessfulFailed();
                }
            }
        }

    };

}
