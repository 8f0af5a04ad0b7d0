/*
 * Shows the page passed in the "webUrl" intent extra inside a WebView. The toolbar title and
 * subtitle follow the loaded page, and the chrome client drives the progress bar. MyWebViewClient
 * routes each navigation: one exact URL restarts the app flow, URLs containing none of "http",
 * "https" or "www" go to an external viewer, and everything else loads in place. Page start and
 * finish callbacks swap the stop and refresh menu items through pageLoaded, which does nothing
 * until onCreateOptionsMenu has stored those items. The back key walks WebView history before
 * leaving.
 */
package com.quavodor.school.application.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.controller.NewPostAuthActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

public class WebViewActivityNew extends BaseActivity {
    /**
     * webUrl is overwritten by every routed navigation, so the in-browser menu action opens the
     * current page rather than only the starting one.
     */
    private String webUrl, title, subTitle;
    private WebView webView;
    private ProgressBar progress;
    private MenuItem actionRefresh, actionStop;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_web_view_new);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            // This is called many times during a load. The title is reapplied only when the page
            // title is non-empty and has changed, so an untitled page keeps the URL title set by
            // setupToolbar.
            public void onProgressChanged(WebView view, int progress) {
                WebViewActivityNew.this.setValue(progress);
                String newTitle = view.getTitle();
                if (!TextUtils.isEmpty(newTitle)) {
                    if (title == null || !title.equals(newTitle)) {
                        title = newTitle;
                        setTitleAndSubtitle();
                    }
                }
                super.onProgressChanged(view, progress);
            }
        });
        progress = findViewById(R.id.progressBar);
        // The bar stays hidden until onPageStarted shows it.
        progress.setVisibility(View.GONE);
        progress.getProgressDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        webUrl = getIntent().getStringExtra("webUrl");
        // Without a URL the activity finishes. setupToolbar still runs afterwards with a null
        // title, which setTitleAndSubtitle skips.
        if (webUrl != null) {
            // The cache is cleared before the first load, so the page is fetched fresh on every
            // launch.
            webView.clearCache(true);
            webView.loadUrl(webUrl);
        } else {
            showLongToast("Invalid webUrl");
            finish();
        }
        setupToolbar();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This exact URL is never loaded; it triggers reloadApp instead.
            if (url.equals("quavodor-com://m.quavodor.com/uar/")) {
                reloadApp();
                return true;
            }
            if (!url.contains("http") && !url.contains("https") && !url.contains("www")) {
                webUrl = url;
                openWebUrlInBrowser();
                return true;
            } else {
                view.loadUrl(url);
                webUrl = url;
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            progress.setProgress(100);
            title = view.getTitle();
            // After each load, the subtitle becomes the final URL and the title becomes the page
            // title.
            subTitle = url;
            setTitleAndSubtitle();
            pageLoaded(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            pageLoaded(false);
            super.onPageStarted(view, url, favicon);
        }


    }

    @Override
    protected void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Until a page reports its own title, both lines show the requested URL.
        subTitle = title = webUrl;
        setTitleAndSubtitle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_activity, menu);
        actionRefresh = menu.findItem(R.id.action_refresh);
        actionStop = menu.findItem(R.id.action_stop);
        // The menu starts in the loading state, with stop shown and refresh hidden; the page
        // callbacks switch it afterwards.
        pageLoaded(false);
        return true;
    }

    private void pageLoaded(boolean loaded) {
        // Both items are null until onCreateOptionsMenu runs, so page callbacks that arrive
        // earlier change nothing.
        if (actionRefresh != null && actionStop != null) {
            if (loaded) {
                actionRefresh.setVisible(true);
                actionStop.setVisible(false);
            } else {
                actionRefresh.setVisible(false);
                actionStop.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_in_browser:
                openWebUrlInBrowser();
                return true;
            case R.id.action_stop:
                webView.stopLoading();
                return true;
            case R.id.action_refresh:
                webView.reload();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openWebUrlInBrowser() {
        // Any exception from openActivity, for example when no app handles the URL's scheme, is
        // dropped and the user sees nothing.
        try {
            openActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        } catch (Exception e) {

        }
    }

    private void showToolBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    private void setTitleAndSubtitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                actionBar.setSubtitle(subTitle);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
    }

    private void reloadApp() {
        // Clears the offline-user flag, then starts NewPostAuthActivity in a cleared task with
        // REQUEST_TAG "profile" and closes this screen.
        OfflineUtils.isValidOfflineUser = false;
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TAG", "profile");
        openActivityClearTask(NewPostAuthActivity.class, bundle);
        finish();
    }

    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's own history first; only when no earlier page remains
        // does it close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // clears cache
        webView.clearCache(true);
        // clears history
        webView.clearHistory();
        // destroy must come last; the WebView cannot be used after it.
        webView.destroy();
        super.onDestroy();
    }
}
