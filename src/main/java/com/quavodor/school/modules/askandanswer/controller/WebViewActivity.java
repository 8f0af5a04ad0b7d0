/*
 * Shows either inline HTML or a web page in a WebView, under a toolbar titled from the
 * "webheaderdata" extra. The "webdata" extra is loaded as a URL when CommonConstants.isUrlClick is
 * set, and as HTML otherwise. HTML containing "<math" is wrapped between the MathJax page prefix
 * from FileUtils.getMathJaxFile and closing tags so formulas render. The WebViewClient takes over
 * every link: those that Utils.parseHtmlString turns into a question id open
 * AnaQuestionDetailActivity, and the rest load in the same view. A progress bar shows while a page
 * loads, and the back key steps through WebView history before leaving.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = null;
    private View actionBarView;
    private WebView webView;
    private Dialog dialog;
    private String mathJx;
    private TextView headerText;

    String data = "<img alt=\"\" src=\"http://www.school.example/app/webroot/img/shared/content_ck_images/images/mathmlequation3457284795810769197.png\" style=\"width: 319px; height: 961px;\" /><math xmlns=\"http://www.w3.org/1998/Math/MathML\"><msub><mn>222</mn><mn>2222</mn></msub></math>";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because it becomes the HTML prefix below; the appended "</div></body></html>"
        // expects it to leave a div and the body open.
        mathJx = FileUtils.getMathJaxFile(this);
        changeScreenOrientationForTablet10Inch(WebViewActivity.this);
        setContentView(R.layout.askandanswerdummy);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        // Tints the spinner's indeterminate drawable with the primary colour, using MULTIPLY.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary), PorterDuff.Mode.MULTIPLY);
        // Precondition: the intent carries extras and a non-null "webdata", since contains and
        // loadUrl are called on it.
        Bundle b = getIntent().getExtras();
        String webheaderdata = b.getString("webheaderdata");
        initializeUi(webheaderdata);
        String htmlData = b.getString("webdata");
        webView = findViewById(R.id.webdummy);
        setWbViewSettings(webView);
        // isUrlClick is a shared static flag, so its value when this activity starts decides
        // whether webdata is treated as a URL or as HTML.
        if(!CommonConstants.isUrlClick) {
            MLog.e("DEBUG123-", "mathjxcoding resolving issue");
            // Only HTML containing "<math" gets the MathJax wrapper; for example,
            // "<p>a</p><math>…</math>" becomes mathJx + that text + "</div></body></html>".
            if (htmlData.contains("<math")) {
                String validChapters = null;
                try {
                    String encodedDatas = URLEncoder.encode(htmlData, "utf-8").replaceAll("\\+", " ");
                    validChapters = encodedDatas;

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                htmlData = mathJx + htmlData + "</div></body></html>";
                // A null base URL makes the page load with about:blank as its origin.
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                MLog.e(TAG, "dfdfdfdfdon load finished" + validChapters);
            } else {
                try {
                    webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            webView.loadUrl(htmlData);
        }

        setWebViewClient();

    }


    public void initializeUi(String webheaderdata) {

        setToolbar(webheaderdata);

    }

    private void setToolbar(String webheaderdata) {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        // Zero content insets let the title start at the toolbar edge; home-as-up shows the arrow
        // that onOptionsItemSelected turns into finish().
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(webheaderdata);
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own: question links open
            // AnaQuestionDetailActivity and leave this page in place, and any other URL is loaded
            // here explicitly.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String questionId = Utils.parseHtmlString(url);
                if(questionId != null) {
                    Intent intent = new Intent(WebViewActivity.this, AnaQuestionDetailActivity.class);
                    intent.putExtra("questionId", questionId);
                    openActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    showProgress(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
            }
        });

    }

    private void setWbViewSettings(WebView answer) {
        // Later calls repeat earlier ones and the last value wins, so the cache mode ends as
        // LOAD_CACHE_ELSE_NETWORK and cached copies are used even when stale; JavaScript is
        // enabled, which MathJax rendering depends on.
        WebSettings webSettings = answer.getSettings();
        CommonUtils.setWebViewContentFontSize(webSettings, WebViewActivity.this);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getLoadsImagesAutomatically();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        answer.setFocusable(false);
        answer.setFocusableInTouchMode(false);
        answer.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history first and only falls through to the activity's default when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showProgress(boolean isShow) {
        // Looks the bar up on each call and does nothing if the layout lacks it.
        View progressbar = findViewById(R.id.progressBar);
        if (progressbar == null)
            return;
        if (isShow) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
    }
}
