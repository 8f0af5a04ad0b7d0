/*
 * Shows a fixed web page in a WebView with JavaScript enabled, covered by a progress dialog until
 * loading first passes 25 percent. Links that do not start with "http" or "www" are handed to
 * another app through an ACTION_VIEW intent; all others load in the WebView. The back key walks
 * the WebView's history before leaving the screen, and onDestroy clears the cache and history
 * before destroying the view.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

public class YouTeachWebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * Makes sure the progress dialog is hidden only once, even though progress callbacks keep
     * arriving for this page and any later ones.
     */
    private boolean hideOnce = true;
    private String webUrl;

    public void onBackArrowClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_web_view);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Loading past 25 percent is treated as enough content to remove the dialog. Later
                // callbacks above 25 do nothing because hideOnce is now false.
                if (newProgress > 25) {
                    if (hideOnce) {
                        hideOnce = false;
                        hideProgressDialog();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The cache is cleared before loading, so the page is fetched fresh each time the screen
        // opens.
        webView.clearCache(true);
        webView.loadUrl("https://www.school-portal.example/youteach?source=app");
        webView.getSettings().setJavaScriptEnabled(true);
        showProgressDialog(this);
    }

    private void openWebUrlInBrowser() {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            openActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pageLoaded(boolean isLoaded) {

    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, "mailto:" or "tel:" links fail all three prefix checks. They are sent
            // to openWebUrlInBrowser and the WebView does not handle them.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("www")) {
                webUrl = url;
                openWebUrlInBrowser();
                return true;
            } else {
                webUrl = url;
                view.loadUrl(url);
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoaded(true);
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoaded(false);
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back one page inside the WebView while it has history. Only when there is none does
        // the key fall through to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared and destroyed before super.onDestroy, while the activity is still
        // being torn down.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        super.onDestroy();
    }
}
