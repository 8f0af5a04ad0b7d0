/*
 * Shows a payment page in a WebView and reports how the user left it through the activity result.
 * The page address comes from the "webUrl" extra; without it the activity shows a toast and
 * closes. Each navigation passes through MyWebViewClient, which closes with result 2 once a URL
 * contains the payment-status path. Leaving by the toolbar arrow or the back key sets result 1
 * instead. The progress bar is fed by both clients: the chrome client sends step-by-step values,
 * and the view client shows it on page start and hides it on page finish.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

public class PaymentWebViewActivity extends BaseActivity {

    private static final String TAG = "PaymentWebViewActivity";
    private WebView webView;
    private ProgressBar progress;
    private String webUrl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);
        // getStringExtra returns null when the extra is absent, which is the case checked further
        // down before loading.
        webUrl = getIntent().getStringExtra("webUrl");
        MLog.e(TAG, "web url.." + webUrl);
        webView.setWebViewClient(new MyWebViewClient());
        // Receives load progress from 0 to 100 for the bar and keeps the latest non-empty page
        // title in the title field.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setValue(newProgress);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title) && (PaymentWebViewActivity.this.title == null || !PaymentWebViewActivity.this.title.equals(title))) {
                    PaymentWebViewActivity.this.title = title;
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        progress = (ProgressBar) findViewById(R.id.progressBar);
        // Kept hidden until onPageStarted first makes it visible.
        progress.setVisibility(View.GONE);
        progress.getProgressDrawable().setColorFilter(
                Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (webUrl != null) {
            // Clearing the cache before the first load makes the payment page be fetched from the
            // network.
            webView.clearCache(true);
            webView.loadUrl(webUrl);
        } else {
            showLongToast("Invalid webUrl");
            // finish() only schedules the close, so setupToolbar below still runs on this path.
            finish();
        }
        setupToolbar();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setTitle("Payment");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 1 matches onBackPressed, so the caller cannot tell the arrow from the
                // back key; only the status URL gives 2.
                setResult(1);
                finish();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.e(TAG, "url" + url);
            // A plain substring test, so any URL with this path anywhere, query strings included,
            // counts; returning true stops the WebView from loading it.
            if (url.contains("school-portal.example/products/paymentStatus")) {
                setResult(2);
                finish();
                return true;
            }
            view.loadUrl(url);
            webUrl = url;
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            // Setting 100 right after hiding leaves the bar full if a later load makes it visible
            // before onPageStarted resets it to 0.
            progress.setProgress(100);
            title = view.getTitle();
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }

    private void openWebUrlInBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Called by the chrome client on every progress change, with values from 0 to 100.
     */
    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cache and history are cleared before destroy(), because the WebView must not be used
        // once destroyed.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        super.onDestroy();
    }
}
