/*
 * Shows a test's pre-notes as HTML in a WebView before the test starts, and logs a page view for
 * it. onCreate's order matters: initUi builds and configures the WebView, initMathJaxObj loads the
 * MathJax prefix, getIntentData reads the test, and only then can setupToolbar title the screen
 * and setPreNoteHtml render the notes. Rendering builds the page on a worker thread and posts the
 * load back to the WebView. PreNotesWebviewClient hides the progress bar that setPreNoteHtml
 * showed once the page finishes. onResume sends a PAGEVIEW tracking event carrying the test id.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.Set;

public class TestRefresherActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking {

    private ProgressBar progressbar;
    private WebView webView;


    private String mMathJx;

    private TestListingData passedTestData;
    String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        initMathJaxObj();
        getIntentData();
        setupToolbar();
        setPreNoteHtml();

    }

    /*
        method to send page view(screen view) internal tracking
     */
    @Override
    protected void onResume() {
        super.onResume();
        MnActivityLifecycleCallbacks mnActivityLifecycleCallbacks = MnActivityLifecycleCallbacks.getInstance();
        int referrerTimeSpent = mnActivityLifecycleCallbacks.getReferrerTimeSpentInSeconds();
        String referrer = mnActivityLifecycleCallbacks.getReferrerName();
        // Without a known referrer, any time-spent value is dropped and zero is reported instead.
        if (referrer == null) {
            referrerTimeSpent = 0;
        }

        TrackingData data =
                InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");

        data.setScreenName("Test Refresher");
        data.setReferrer(referrer);
        data.setReferrerTimeSpent(referrerTimeSpent);
        // The test id is sent as an int, with 0 passed as the fallback to Utils.parseInt.
        data.setTestId(Utils.parseInt(passedTestData.getTestid(),0));

        InternalTrackingManager.getInstance().sendInternalTracking(data);
    }
    private void setPreNoteHtml() {
        // Reached when the intent carried no "testData" extra; the screen closes instead of
        // rendering.
        if (passedTestData == null) {
            showShortToast("Sorry! Something went wrong. Please try again later.");
            hideProgressbar();
            finish();
            return;
        }

        showProgressbar();
        // The shared field starts as the raw notes and is replaced by the worker thread; the
        // posted Runnable reads it, so the final value is the one loaded.
        data = passedTestData.getPreNotes();
        // The HTML is built off the main thread, but loadDataWithBaseURL is posted back through
        // webView.post so the WebView is touched only on its own thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                data = getHashedHtml(passedTestData.getPreNotes());
                // The MathJax prefix and closing tags are added only when the content contains a
                // MathML tag, so plain notes load without the MathJax file.
                if(data.contains("<math")) {
                    data = mMathJx + data + "</div></body></html>";
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                    }
                });

            }
        });
        t.start();
    }

    /*
   method to wrap the notes in a page with handlers to show video and image
    */
    public String getHashedHtml(String html) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head><title>Lesson</title><meta name='viewport' content='width=device-width'/></head><body>");

        builder.append(html);

        builder.append("</body>");

        builder.append("<script type='text/javascript'> function Large(obj, extension, height, width, vidSrc, path,id)" +
                "{  Android.showVideo(extension,id,vidSrc);  } function imageClick(src){  Android.imagePath(src);  }</script></html>");

        String htmlData = CommonUtils.manipulateHtml(builder.toString(), CommonConstants.CONTENT_TYPE.REVISION_NOTES);
        MLog.e("DEBUG123-","after refactoring"+builder.toString());
        return htmlData;
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_test_refresher);
        progressbar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressbar);
        webView = findViewById(R.id.s_revnote_revisionnote_webview);
        CommonUtils.setWebViewContentFontSize(webView.getSettings(), this);
        // JavaScript must stay on, because the Large and imageClick handlers reach the app only
        // through the script bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().getLoadsImagesAutomatically();
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The name "Android" must match the object the script in getHashedHtml calls.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setWebViewClient(new PreNotesWebviewClient());
        // Returning true consumes every long press, so the WebView's default long-press behaviour
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initMathJaxObj() {
        mMathJx = FileUtils.getMathJaxFile(this);
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setTitle(passedTestData!=null?passedTestData.getTestname():"");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The offline flag is cleared before validateUser runs; the offline theme colour is
        // applied only when that check passes and switch mode is on.
        OfflineUtils.isValidOfflineUser = false;
        if(OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()){
            if(toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.offline_color_theme));
        }
    }

    /**
     * Only the "testData" key is read. If it is absent, passedTestData stays null, which
     * setupToolbar turns into an empty title and setPreNoteHtml turns into a toast and finish.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            switch (key) {
                case "testData":
                    passedTestData = (TestListingData) extras.getSerializable("testData");
                    break;
            }
        }

    }


    private void showProgressbar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressbar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the progress bar when the page finishes, closing the spinner shown by setPreNoteHtml.
     */
    public class PreNotesWebviewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressbar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

}
