/*
 * Downloads a notice's PDF to the scratch file .temp/temp.pdf in the app's external files folder
 * and shows it one page at a time as a bitmap, with floating buttons to step back and forward.
 * When storage is mounted, onCreate deletes any old temp.pdf and enqueues a fresh DownloadManager
 * request. The completion receiver then opens a PdfRenderer on the file and draws page pageIndex.
 * showPage closes the previous page before opening the next one, then calls updateUi to enable the
 * buttons within the page bounds. onStop and onDestroy delete the temp file, and onDestroy also
 * closes the renderer.
 */
package com.quavodor.school.modules.noticeboard.controller;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DocumentViewerWebviewActivity extends BaseActivity {

    private WebView wvPdfViewer;
    private String filePath;
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor parcelFileDescriptor;
    /**
     * The single open page: PdfRenderer allows only one page open at a time, so showPage closes
     * this one before opening another.
     */
    private PdfRenderer.Page currentPage;
    private ProgressBar progressBar;
    private DownloadManager downloadManager;
    private ArrayList<Long> requestIdQueue = new ArrayList<Long>();
    /**
     * Set by openRenderer; onStop and onDestroy delete this file to remove the temp copy.
     */
    File downloadedFile;
    /**
     * First page drawn after the download; nothing in this class changes it from 0.
     */
    private int pageIndex = 0;
    private Toolbar toolbar;
    String dirPath;
    private ImageView pdf_image;
    private FloatingActionButton button_pre_doc;
    private FloatingActionButton button_next_doc;
    Integer pageNumber = 0;
    String pdfFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.notice_pdf_webview_layout);
        // FLAG_SECURE keeps the rendered pages out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        filePath = getIntent().getStringExtra("filePath");
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        wvPdfViewer = findViewById(R.id.wvPdfViewer);
        pdf_image = findViewById(R.id.pdf_image);

        button_next_doc = findViewById(R.id.button_next_doc);
        button_pre_doc = findViewById(R.id.button_pre_doc);
        button_next_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward only while a page is open; showPage itself ignores an index past
                // the last page.
                if (null != currentPage)
                    showPage(currentPage.getIndex() + 1);
            }
        });
        button_pre_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index check keeps the request from going below page 0, since openPage
                // rejects a negative index.
                if (null != currentPage && currentPage.getIndex() > 0)
                    showPage(currentPage.getIndex() - 1);
            }
        });

        toolbar = findViewById(R.id.toolbar);
        setupToolbar();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(onDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Downloads on every open because the temp copy is not kept. If the folder is unavailable,
        // nothing loads and the progress bar stays visible.
        if (isLibDirectoryExists(".temp")) {
                startDownloading();
        }

        wvPdfViewer.getSettings().setAllowFileAccess(true);
        wvPdfViewer.getSettings().setJavaScriptEnabled(true);
        wvPdfViewer.getSettings().setAllowFileAccess(true);
        wvPdfViewer.getSettings().setAllowContentAccess(true);
        wvPdfViewer.getSettings().setLoadWithOverviewMode(true);
        wvPdfViewer.getSettings().setUseWideViewPort(true);
        wvPdfViewer.clearHistory();
        wvPdfViewer.clearCache(true);

        wvPdfViewer.getSettings().setBuiltInZoomControls(true);
        // Loads every clicked link inside this WebView instead of handing it to another app.
        wvPdfViewer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvPdfViewer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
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

    private boolean isLibDirectoryExists(String dirName) {

        File dir = getExternalFilesDir(dirName);
        if (dir != null)
            dirPath = dir.getAbsolutePath();
        return dirPath != null && new File(dirPath).exists();

    }

    BroadcastReceiver onDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {

            long downloadedID = arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The long is boxed to Long, so remove(Object) drops the matching ID rather than
            // removing by index.
            requestIdQueue.remove(downloadedID);

            if (requestIdQueue.isEmpty()) {

            }

            // Opens temp.pdf and draws pageIndex. A failure, such as a missing or invalid file, is
            // only printed, and the progress bar stays visible because the hide call is skipped.
            try {
                openRenderer(DocumentViewerWebviewActivity.this);
                showPage(pageIndex);
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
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

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Deletes any leftover temp.pdf before enqueuing a download to that same name, which
            // openRenderer later opens.
            new File(dirPath + File.separator + "temp.pdf").delete();
            request.setDestinationInExternalFilesDir(this, ".temp", "temp.pdf");
            try {
                requestIdQueue.add(downloadManager.enqueue(request));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        // The null check is needed because closeRenderer dereferences pdfRenderer without a guard
        // of its own.
        if (null != pdfRenderer) {
            try {
                closeRenderer();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != downloadedFile)
            downloadedFile.delete();
        if (onDownloadCompleteReceiver != null)
            unregisterReceiver(onDownloadCompleteReceiver);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        onStop();
        finish();
    }

    @Override
    protected void onStop() {
        // Removes the temp copy as soon as the screen is no longer visible, not only on destroy.
        if (null != downloadedFile)
            downloadedFile.delete();

        super.onStop();
    }


    private void openRenderer(Context context) throws IOException {
        String filePath = dirPath + File.separator + "temp.pdf";
        downloadedFile = new File(filePath);

        downloadedFile.exists();

        // ParcelFileDescriptor.open throws FileNotFoundException when the download has not
        // produced the file; the receiver catches it.
        parcelFileDescriptor = ParcelFileDescriptor.open(downloadedFile, ParcelFileDescriptor.MODE_READ_ONLY);

        if (parcelFileDescriptor != null)
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
    }


    /**
     * Closes in the order page, renderer, descriptor. Exceptions go to the caller, and both
     * pdfRenderer and parcelFileDescriptor have to be set.
     */
    private void closeRenderer() throws IOException {
        if (null != currentPage)
            currentPage.close();
        pdfRenderer.close();
        parcelFileDescriptor.close();


    }


    private void showPage(int index) {

        // For example, with 5 pages, index 5 returns at once and index 4 opens the last page.
        if (pdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != currentPage)
            currentPage.close();


        // Use `openPage` to open a specific page in PDF.
        currentPage = pdfRenderer.openPage(index);

        // Allocates a bitmap at the page's size in points, in ARGB_8888 as render requires. A new
        // bitmap is made for each page and replaces the one shown before.
        final Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdf_image.setImageBitmap(bitmap);

        updateUi();
    }

    private void updateUi() {
        int index = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();
        // For example, with 3 pages: at index 0, previous is off and next is on; at index 2, next
        // turns off because 3 < 3 is false.
        button_pre_doc.setEnabled(0 != index);
        button_next_doc.setEnabled(index + 1 < pageCount);
    }

}
