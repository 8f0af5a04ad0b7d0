/*
 * Hosts the web page from the "webUrl" extra in a WebView with a toolbar and a progress bar, and
 * closes itself when that extra is missing. onCreate decides whether tracking applies, wires the
 * page callbacks, loads the page and sends a start report. onResume then starts a repeating
 * two-minute CountDownTimer whose ticks count seconds into timespent. Each finished cycle and each
 * onStop sends timespent through sendAttendance, and stopCountdown resets the count so the next
 * resume starts again from 1. The chrome and page clients share the progress bar and the title
 * field.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

import java.util.HashMap;

/**
 * Shows a live-class page in a WebView. When the URL is outside .quavodor.com and smapId is
 * nonzero, it also reports the start and the time spent to InternalTrackingManager.
 */
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";
    private String webUrl;
    private WebView webView;
    private ProgressBar progress;
    private String title;

    /**
     * Counts timer ticks, about one per second, starting at 1 rather than 0; sendAttendance treats
     * any value above 1 as real time spent.
     */
    private int timespent = 1;
    private CountDownTimer timer;
    /**
     * Length of one counting cycle in milliseconds: 120000 ms at a 1000 ms tick interval gives a
     * report about every two minutes.
     */
    private int TOTAL_TIME = 120000;
    private Boolean isNotQuavodorClass = false;

    /**
     * Both ids come from int extras that default to 0; a zero smapId turns tracking off in
     * onResume, onStop and sendStartTime.
     */
    private int smapId;
    private int sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(WebViewActivity.this);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);

        webUrl = getIntent().getStringExtra("webUrl");

        // Time tracking only runs for pages that are not on .quavodor.com. A null URL leaves
        // the flag false.
        if (webUrl != null && !webUrl.contains(".quavodor.com")) {
            isNotQuavodorClass = true;
        }

        sessionId = getIntent().getIntExtra("sessionId", 0);
        smapId = getIntent().getIntExtra("smapId", 0);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                setValue(progress);
                String newTitle = view.getTitle();
                // Keeps the latest non-empty page title, replacing it only when the page reports a
                // different one.
                if (!TextUtils.isEmpty(newTitle) && (title == null || !title.equals(newTitle))) {
                    title = newTitle;
                }
                super.onProgressChanged(view, progress);
            }
        });
        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setVisibility(View.GONE);
        progress.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);

        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // From API 21, lets an HTTPS page load HTTP subresources; older versions lack this
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // finish() does not return, so setupToolbar and sendStartTime still run for a null URL;
        // sendStartTime then exits early because the tracking flag stayed false.
        if (webUrl != null) {
            // Clears the cache before loading so the page is fetched fresh rather than served from
            // an earlier visit.
            webView.clearCache(true);
            webView.loadUrl(webUrl);
        } else {
            showLongToast("Invalid webUrl");
            finish();
        }

        setupToolbar();
        sendStartTime();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Class");
        toolbar.setTitleTextColor(getResources().getColor(R.color.background_material_light));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void openWebUrlInBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of navigating the web history
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The cache and history are cleared and the WebView destroyed before the base class runs
        // its own teardown.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (!isNotQuavodorClass || smapId == 0) {
            super.onStop();
            return;
        }

        // The report must come before stopCountdown, which resets timespent to 1; in the other
        // order every stop would report 1 with no end marker.
        sendAttendance();
        stopCountdown();
        super.onStop();
    }

    private void stopCountdown() {
        timespent = 1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called from onResume; cancels any running timer first so only one is counting. In each 120 s
     * cycle onTick adds one per second, so timespent grows from 1 to about 120, and onFinish then
     * reports it, restarts the same timer and resets the count to 1.
     */
    public void sendAttendanceSeconds() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ++timespent;
            }

            @Override
            public void onFinish() {
                sendAttendance();
                timer.start();
                timespent = 1;
            }
        }.start();
    }

    private void sendStartTime() {
        if (!isNotQuavodorClass || smapId == 0) {
            return;
        }
        HashMap<String, String> parts = new HashMap<>();
        // The start report carries only the id and a fixed "0" start value, with no time spent.
        parts.put("smap_id", "" + smapId);
        parts.put("smap_start_time", "0");

        InternalTrackingManager.getInstance().sendOnlineClassTimeSpentTracking(sessionId, smapId, parts);
    }

    private void sendAttendance() {
        HashMap<String, String> parts = new HashMap<>();
        // smap_end_time is added only when some time was counted; a report sent right after a
        // reset, such as an onStop just after a cycle ended, holds only a time spent of 1 and the
        // id.
        if (timespent > 1) {
            parts.put("smap_end_time", "1");
        }
        parts.put("smap_time_spent", String.valueOf(timespent));
        parts.put("smap_id", "" + smapId);

        InternalTrackingManager.getInstance().sendOnlineClassTimeSpentTracking(sessionId, smapId, parts);
    }

    @Override
    public void onResume() {
        // Starts counting again on every resume of a tracked page; onStop has already reset
        // timespent, so a return from the background begins a new count.
        if (isNotQuavodorClass && smapId != 0) {
            sendAttendanceSeconds();
        }
        super.onResume();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.e(TAG, "url" + url);
            view.loadUrl(url);
            webUrl = url;
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar and reads the final title, which may overwrite one picked up while
            // loading.
            progress.setVisibility(View.GONE);
            progress.setProgress(100);
            title = view.getTitle();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the bar reset to 0 at each page start; onProgressChanged then fills it as the
            // page loads.
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }
}
