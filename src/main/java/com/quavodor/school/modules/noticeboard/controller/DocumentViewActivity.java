/*
 * Shows a notice's PDF as pages in a vertical pager, using a copy cached in the app's external
 * "NoticeBoard" folder under the name <noticeId>.pdf. onCreate reads the intent extras and
 * registers a receiver for finished downloads. It then either renders the cached file at once or
 * asks DownloadManager to fetch the "filePath" URL into that same file name. When the receiver
 * sees the last queued request finish, renderPdf opens the file with PdfRenderer and hands the
 * renderer to the pager adapter. dirPath, set by isLibDirectoryExists, has to be filled before
 * isFileExists, startDownloading or openRenderer build paths from it.
 */
package com.quavodor.school.modules.noticeboard.controller;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.noticeboard.adapters.DocumentViewFragmentPagerAdapter;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DocumentViewActivity extends BaseActivity {


    private VerticalViewPager notice_content_view_pager;
    private String filePath;
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor parcelFileDescriptor;
    private PdfRenderer.Page currentPage;
    private ProgressBar progressBar;
    private DownloadManager downloadManager;
    /**
     * IDs of DownloadManager requests not yet reported complete; the receiver renders only once
     * this list is empty.
     */
    private ArrayList<Long> requestIdQueue = new ArrayList<Long>();
     /**
      * Set by openRenderer to the cached PDF, so that renderPdf can delete it when opening fails.
      */
     File downloadedFile;
    private DocumentViewFragmentPagerAdapter documentViewFragmentPagerAdapter;
    private int pageIndex = 0;
    private Toolbar toolbar;
    /**
     * Absolute path of the app-specific external folder, filled by isLibDirectoryExists; it stays
     * null when getExternalFilesDir returns null.
     */
    String dirPath;
    /**
     * Names the cached file: id 42 gives 42.pdf, and a missing extra gives 0.pdf.
     */
    private int noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.notice_doc_view_layout);

        setupViews();
        // Registered before any download is enqueued, so the receiver is already in place when a
        // request finishes; onDestroy unregisters it.
        registerReceiver(onDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // When the external folder is unavailable, neither branch runs, so the progress bar shown
        // by setupViews stays visible.
        if (isLibDirectoryExists("NoticeBoard")) {
            if (isFileExists()) {
                renderPdf();
            } else startDownloading();
        }
    }


    private void setupViews() {

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        notice_content_view_pager = findViewById(R.id.notice_content_view_pager);
        filePath = getIntent().getStringExtra("filePath");
        noticeId = getIntent().getIntExtra("noticeId",0);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.toolbar);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        setupToolbar();
        setPageChangeListener();

    }

    @Override
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setPageChangeListener() {
        notice_content_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private boolean isLibDirectoryExists(String dirName) {

        // getExternalFilesDir creates the folder if it is needed, and returns null when shared
        // storage is unavailable.
        File dir = getExternalFilesDir(dirName);
        if (dir != null)
            dirPath = dir.getAbsolutePath();
        return dirPath != null && new File(dirPath).exists();

    }

    BroadcastReceiver onDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {

            long downloadedID = arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The long argument is boxed to Long, so this calls remove(Object) and drops the
            // matching ID instead of removing by index.
            requestIdQueue.remove(downloadedID);

            if (requestIdQueue.isEmpty()) {
                renderPdf();
            }

        }
    };

    private void startDownloading() {

        Uri uri = Uri.parse(filePath);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        request.setTitle(getString(R.string.app_name));
        request.setDescription("Downloading..");
        request.setVisibleInDownloadsUi(true);

        // Without mounted external storage, no request is enqueued from here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Saves to the same NoticeBoard/<noticeId>.pdf path that isFileExists and openRenderer
            // check, so a later open finds the file already cached.
            request.setDestinationInExternalFilesDir(this, "NoticeBoard", noticeId+ ".pdf");
            try {
                // enqueue returns the request ID that the completion broadcast later carries in
                // EXTRA_DOWNLOAD_ID.
                requestIdQueue.add(downloadManager.enqueue(request));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void renderPdf()
    {
        try {
            openRenderer(this);


            // The progress bar is hidden even when no renderer was created.
            if (this.pdfRenderer != null) {

                setupAdapter();
            }
            progressBar.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable cached file is removed so the next open downloads it again.
            if (downloadedFile != null)
                downloadedFile.delete();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        // The adapter receives the shared renderer, and closeRenderer later closes that same
        // renderer.
        documentViewFragmentPagerAdapter = new DocumentViewFragmentPagerAdapter(getSupportFragmentManager(), pdfRenderer);
        notice_content_view_pager.setAdapter(documentViewFragmentPagerAdapter);

    }

    @Override
    public void onDestroy() {
        if (onDownloadCompleteReceiver != null)
            unregisterReceiver(onDownloadCompleteReceiver);

        closeRenderer();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        onStop();
        // onDestroy calls closeRenderer again; any exception from closing a second time is caught
        // inside closeRenderer.
        closeRenderer();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Checks only that the file exists, not that it is a valid PDF. For example, with dirPath
     * ending in NoticeBoard and id 42, this tests NoticeBoard/42.pdf.
     */
    private boolean isFileExists() {
        String fileName = noticeId + ".pdf";

        String filePath = dirPath + File.separator + fileName;
        File file = new File(filePath);
        if (file.exists())
            return true;

        return false;
    }


    /**
     * Rebuilds the same path as isFileExists. ParcelFileDescriptor.open throws
     * FileNotFoundException for an absent file, and PdfRenderer throws IOException for a file that
     * is not a valid PDF; renderPdf handles both.
     */
    private void openRenderer(Context context) throws IOException {
        String fileName = noticeId + ".pdf";
        String filePath = dirPath + File.separator + fileName;
        downloadedFile = new File(filePath);

        downloadedFile.exists();

        parcelFileDescriptor = ParcelFileDescriptor.open(downloadedFile, ParcelFileDescriptor.MODE_READ_ONLY);

        if (parcelFileDescriptor != null)
        {
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            Log.e("pdf","pdf count-- "+pdfRenderer.getPageCount());
        }
    }


    /**
     * Closes the open page, then the renderer, then the descriptor it reads from. Any exception is
     * caught and printed, which also skips the closes after it.
     */
    private void closeRenderer(){


            try {
                if (null != currentPage)
                    currentPage.close();
                pdfRenderer.close();
                parcelFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    private void updateUi() {
        int index = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();
    }



}
