/*
 * Shows one textbook question and its solution in a WebView inside a layout built in code.
 * onCreate stacks an inflated toolbar view, a spinner and the WebView, then asks UserManager for
 * the question named by the questionId intent extra. UserManager answers through the
 * OnAPIResponseListener callbacks. The callbacks hide the spinner. A successful answer is turned
 * into a single HTML page. That page is loaded one of two ways, depending on whether it contains
 * math markup.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.model.data.ChapterDetailsTextbookSolution;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.net.URLEncoder;

import org.json.JSONException;

public class NcertActivity extends BaseActivity implements OnAPIResponseListener {

    private LinearLayout llWrapper, llMain, llOuter;
    private MnLollipopWebView wvQuestionDetails;
    private ProgressBar progressBar;
    private View actionBarView;
    private ScrollView sv;
    LinearLayout.LayoutParams paramsSV;
    String chapterName;
    /**
     * HTML prefix read once in onCreate from FileUtils.getMathJaxFile; it is put in front of the
     * URL-encoded content only when that content contains math markup.
     */
    private String mathJx;
    /**
     * Taken from the required "questionId" intent extra and sent as the key of the details
     * request.
     */
    private int questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(NcertActivity.this);
        ProfileUtils.removeActivityTitle(this);
        mathJx = FileUtils.getMathJaxFile(this);
        actionBarView = getLayoutInflater().inflate(R.layout.e_toolbar, null);
        progressBar = (ProgressBar) getLayoutInflater().inflate(R.layout.e_progressbar, null);
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.setProgressBarColor(NcertActivity.this, progressBar);
        // The dimension resource is cast to int, so fractional pixels are dropped; the same value
        // pads all four sides of the WebView.
        int p = (int) this.getResources().getDimension(R.dimen.feed_margin_top_5);
        wvQuestionDetails = new MnLollipopWebView(this);
        wvQuestionDetails.setPadding(p,p,p,p);
        WebSettings webSettings = wvQuestionDetails.getSettings();
        CommonUtils.setWebViewContentFontSize(webSettings, NcertActivity.this);
        // JavaScript and file and content access are switched on before anything is loaded, so
        // scripts in the prefix from FileUtils.getMathJaxFile can run in this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        LinearLayout.LayoutParams paramsWV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wvQuestionDetails.setLayoutParams(paramsWV);
        llMain = new LinearLayout(NcertActivity.this);
        llMain.setOrientation(LinearLayout.VERTICAL);
        // The order of addView sets the vertical stack: toolbar on top, then the spinner, then the
        // WebView filling the remaining height.
        llMain.addView(actionBarView);
        llMain.addView(progressBar);
        llMain.addView(wvQuestionDetails);
        LinearLayout.LayoutParams llMainPrms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llMain.setLayoutParams(llMainPrms);
        setContentView(llMain);

        // The launching intent must carry extras; if getExtras() returns null, the next line
        // throws and the screen never opens.
        Bundle extras = getIntent().getExtras();
        questionId = extras.getInt("questionId");

        // When offline, only a toast is shown; the spinner stays visible because only the API
        // callbacks hide it.
        if (NetworkUtils.isConnected(NcertActivity.this)) {
            new UserManager(new UserParser(), NcertActivity.this).getQuestionDetails(questionId, "GET_QUESTION_DETAILS");
        } else {
            Toast.makeText(NcertActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAPIResponse(AppData data, String requestType) {
        // The spinner is hidden before any checks, so it disappears on every response, including a
        // null one.
        setProgressbarVisibility(View.GONE);
        if (null == data) {
            return;
        }
        if (null != data.getData()) {
            // An unsucceeded result leaves the WebView empty, with no message to the user.
            if (!data.isSucceeded()) {
            } else {
                ChapterDetailsTextbookSolution cds = (ChapterDetailsTextbookSolution) data.getData();
                String question = cds.getQuestionHtml();
                String solution = cds.getSolutionHtml();
                String sNo = cds.getQuestionNo();

                StringBuilder queSol = new StringBuilder();
                // For question "<p>2+2?</p>", number "3" and solution "<p>4</p>", the page reads:
                // a bold Question div, the question, a line break, a bold "Solution to Q. 3" div,
                // then the solution.
                queSol.append("<div><b>Question</b></div>").append(question).append("<br/>").append("<div><b>Solution to Q. " + sNo + "</b></div>").append(solution);

                // A plain substring test on "<math" chooses the path; any tag starting with those
                // characters sends the page through the MathJax branch.
                if (queSol.toString().contains("<math")) {
                    String encodedHTML = "";
                    try {
                        // loadData treats its string as URL-encoded. URLEncoder writes spaces as
                        // '+', so the next line turns them back into spaces, while literal pluses
                        // stay as %2B. If encoding throws, encodedHTML stays empty and only the
                        // prefix and suffix are loaded.
                        encodedHTML = URLEncoder.encode(queSol.toString(), "utf-8");
                        encodedHTML = encodedHTML.replaceAll("\\+", " ");
                    } catch (Exception e) {
                    }
                    // The appended suffix closes a div, body and html, wrapping the encoded
                    // content after the prefix; the prefix itself is added unencoded.
                    String s = mathJx + encodedHTML + "</div></body></html>";
                    wvQuestionDetails.loadData(s, "text/html", "UTF-8");
                } else {
                    // The HTML is passed as-is with a null base URL, so no URL decoding applies
                    // to it.
                    wvQuestionDetails.loadDataWithBaseURL(null, queSol.toString(), "text/html", "UTF-8", null);
                }
            }
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestType) {
        setProgressbarVisibility(View.GONE);
        this.showShortToast(errorMessage);
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestType) {
        setProgressbarVisibility(View.GONE);
        this.showShortToast(exception.getMessage());
    }

    /**
     * Guards against a callback arriving before onCreate has created the spinner.
     */
    private void setProgressbarVisibility(int visiblility) {
        if (null != progressBar) {
            progressBar.setVisibility(visiblility);
        }
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
