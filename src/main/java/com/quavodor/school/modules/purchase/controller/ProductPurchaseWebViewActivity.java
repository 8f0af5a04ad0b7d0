/*
 * Opens a purchase page in a WebView with the app's login cookie set for the page's host. The
 * "webUrl" extra is required; when it is empty the activity closes before any view is set, which
 * is why onDestroy checks webView for null. In onCreate the cookie is set first, then the views
 * are built and the page is loaded, so the first request already carries the cookie. The toolbar
 * title follows the page title, the back key walks back through WebView history first, and links
 * that are not web pages are handed to other apps.
 */
package com.quavodor.school.modules.purchase.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;

import org.apache.http.cookie.Cookie;

import java.util.Locale;

public class ProductPurchaseWebViewActivity extends BaseActivity {

    private WebView webView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Shown until the loaded page supplies its own title.
     */
    private String title = "Purchase";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        if (TextUtils.isEmpty(getIntent().getStringExtra("webUrl"))) {
            showLongToast("Sorry! Something went wrong. Please try again later.");
            finish();
        } else {
            setLoginCookies();
            initViews();
            startPurchaseProcess();
        }
    }

    /**
     * Existing session cookies are removed, then the single app cookie is set only when the page
     * host falls inside the cookie's domain; flush() writes the change to storage.
     */
    private void setLoginCookies() {
        Cookie cookie = QuavodorApplication.getInstance().getCooKie();
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookie != null) {
            cookieManager.removeSessionCookies(null);
            // Produces text in the form "name=value; domain=d", using the cookie's stored domain
            // unchanged.
            String cookieString = cookie.getName() + "=" + cookie.getValue() +
                    "; domain=" + cookie.getDomain();
            String url = getIntent().getStringExtra("webUrl");
            Uri uri = Uri.parse(url);
            if (isHostInCookieDomain(uri.getHost(), cookie.getDomain())) {
                cookieManager.setCookie(uri.getHost(), cookieString);
            }
            CookieManager.getInstance().flush();
        }
    }

    /**
     * A leading dot is stripped from the domain, then the host must equal it or end with "." plus
     * it: with domain ".d", host "x.d" matches but "xd" does not.
     */
    private static boolean isHostInCookieDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String cookieDomain = domain.startsWith(".") ? domain.substring(1) : domain;
        // A domain of just "." is empty after stripping and matches nothing.
        if (TextUtils.isEmpty(cookieDomain)) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing the same under every device language.
        String h = host.toLowerCase(Locale.ROOT);
        String d = cookieDomain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }

    private void startPurchaseProcess() {
        String url = getIntent().getStringExtra("webUrl");
        webView.loadUrl(url);
        setToolbarTitle();
    }

    private void initViews() {
        setContentView(R.layout.activity_purchase_web_view);
        webView = (WebView) findViewById(R.id.wevView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                String title = view.getTitle();
                // Titles beginning with "http" are skipped because they look like a URL rather
                // than a page title.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && (ProductPurchaseWebViewActivity.this.title == null || !ProductPurchaseWebViewActivity.this.title.equals(title))) {
                    ProductPurchaseWebViewActivity.this.title = title;
                    setToolbarTitle();
                }
                super.onProgressChanged(view, progress);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.clearCache(true);
    }

    private void setToolbarTitle() {
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title + "");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through page history first; the activity closes only when there
        // is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "http", "https" or "www" is loaded here, except whatsapp and
            // mailto links, which can contain those words in their parameters. Every other scheme
            // is sent to an outside app.
            if (url.contains("http") || url.contains("https") || url.contains("www")) {
                if (url.startsWith("whatsapp://send") || url.startsWith("mailto:")) {
                    openWebUrlInBrowser(url);
                    return true;
                } else {
                    view.loadUrl(url);
                    return false;
                }
            } else {
                openWebUrlInBrowser(url);
                return true;
            }
        }

        /**
         * Failures such as no app being able to open the link are swallowed, so the page stays
         * where it is.
         */
        private void openWebUrlInBrowser(String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openActivity(intent);
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            // Unlike the chrome client, this takes the page title as it is, even one that looks
            // like a URL; setToolbarTitle skips only an empty one.
            title = view.getTitle();
            setToolbarTitle();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }

}
