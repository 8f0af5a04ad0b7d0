/*
 * Shows a junior practice test report inside a WebView. onCreate requests the report through
 * JuniorTestManager, with this activity as the listener. onAPIResponse keeps the returned JSON
 * array as questionJson and calls setData. setData then either renders the report or hands off to
 * PracticeDownloadActivity. Rendering fills a copy of the local report.html template with that
 * JSON, writes the copy under the external files dir and loads it by file URL. The copy's path is
 * kept so onBackPressed or onDestroy can delete it, and onResume sends a page view tracking
 * record.
 */
package com.quavodor.school.modules.junior.controller;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.junior.JuniorTestManager;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PracticeReportTabActivity extends BaseActivity implements OnAPIResponseListener, MnActivityLifecycleCallbacks.ByPassPageViewTracking {

    /**
     * Prefix of the generated file name, joined with chapterId. For example, chapterId 12 gives
     * report_12.html, so every report for the same chapter is written to the same file.
     */
    private final String filename ="report_";
    private ImageView liveOne;
    private ImageView liveTwo;
    private RelativeLayout ll_toolbarview;
    private TextView tvText;
    private ProgressBar progressBar;
    private String questionJson;
    /**
     * Path of the last generated HTML file. It is set only when a non-empty path comes back and is
     * cleared once the file is deleted.
     */
    String loadedTemplateFilePath;
    /**
     * Absolute path of the app's external files dir; the template, library and output paths are
     * all built from it.
     */
    private String sdCardPath ;
    private String subjectId;
    private String sloId;
    private String testId;
    private MnLollipopWebView questionWebView;

    /**
     * chapterId starts at 0 and is replaced in onCreate by the intent extra, which also defaults
     * to 0 when absent.
     */
    public PracticeReportTabActivity() {
        chapterId =0;
    }
    int chapterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(PracticeReportTabActivity.this);
        setContentView(R.layout.junior_practice_activity);
        ll_toolbarview = (RelativeLayout) findViewById(R.id.progressHolder);
        ll_toolbarview.setVisibility(View.GONE);
        tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText("Report");
        liveOne = (ImageView) findViewById(R.id.liveOne);
        liveTwo = (ImageView) findViewById(R.id.liveTwo);
        liveOne.setVisibility(View.GONE);
        liveTwo.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        chapterId = getIntent().getIntExtra("chapterId",0);
        // These string ids may be null when the extras are missing; tracking passes each one
        // through Utils.parseInt with 0 as the fallback.
        subjectId = getIntent().getStringExtra("subjectId");
        sloId = getIntent().getStringExtra("sloId");
        testId = getIntent().getStringExtra("testId");

        RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.toolbar);
        // The offline theme color is applied only when the user validates for offline, switch mode
        // is on and the toolbar view exists.
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode() &&
                rlToolbar != null) {
            rlToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.offline_color_theme));
        }

        // The progress bar stays visible until onAPIResponse hides it, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        JuniorTestManager juniorTestManager = new JuniorTestManager(new ContentParser(), this);
        // This request name must match the case in onAPIResponse, or the returned report is
        // ignored.
        juniorTestManager.getPracticeTestReport("req_practice_test_report", testId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MnActivityLifecycleCallbacks mnActivityLifecycleCallbacks = MnActivityLifecycleCallbacks.getInstance();
        int referrerSpentInSeconds = mnActivityLifecycleCallbacks.getReferrerTimeSpentInSeconds();
        String referrerName = mnActivityLifecycleCallbacks.getReferrerName();
        // With no referrer name, the time spent is reported as 0 rather than whatever the
        // lifecycle callbacks hold.
        if (referrerName == null) {
            referrerSpentInSeconds = 0;
        }
        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName("Junior_Practice_Report");
        trackingData.setReferrer(referrerName);
        trackingData.setReferrerTimeSpent(referrerSpentInSeconds);
        trackingData.setSubjectId(Utils.parseInt(subjectId,0));
        trackingData.setChapterId(chapterId);
        trackingData.setSloId(Utils.parseInt(sloId,0));
        trackingData.setTestId(Utils.parseInt(testId,0));
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    /**
     * Runs after the report JSON arrives: resolves sdCardPath, prepares the WebView, then renders
     * the report or redirects to the download screen.
     */
    private  void setData(){
        File f = getExternalFilesDir(null);
        if (f != null)
            sdCardPath = f.getAbsolutePath();
        if(sdCardPath == null){
            showLongToast("Something went wrong, check sd card");
            finish();
        }
        initWebView();
        // Rendering needs both the js folder and equal template version strings, compared ignoring
        // case. If either check fails, the download path is taken instead.
        if(isPuzzleLibDownloaded() && SharedPrefUtils.getJuniortempelateVersion().equalsIgnoreCase(SharedPrefUtils.getJuniortempelateDownloadedVersion())){
            setDataInWebView();
            logOpenPageInWebEngage();
        }else{
            // "breakLoop" keeps the download screen from being opened again
            if(!getIntent().getBooleanExtra("breakLoop", false)){
                // The original intent extras are nested under dataBundle, and isTest is set to
                // false.
                Bundle b = new Bundle();
                b.putBoolean("isTest",false);
                b.putBundle("dataBundle",getIntent().getExtras());
                openActivity(PracticeDownloadActivity.class, b);
            }
            // The activity finishes in both cases, even when breakLoop stops the download screen
            // from opening.
            finish();
        }
    }

    /**
     * Counts the library as downloaded when the folder junior/pq_layout/js exists under the
     * external files dir. The folder's contents are not checked.
     */
    private boolean isPuzzleLibDownloaded() {
        if (questionJson == null) {
            showLongToast("Invalid puzzle");
            finish();
        }

        File f = getExternalFilesDir(null);
        if (f != null)
            sdCardPath = f.getAbsolutePath();

        File jsDir = new File(sdCardPath + "/junior/pq_layout/js");
        if (jsDir.exists())
            return true;
        return false;
    }


    /**
     * Literal token in report.html that createQuestionHtml replaces with the report JSON.
     */
    private  String questionPlaceHolderExp = "question_place_holder";

    /**
     * Loads only when createQuestionHtml returns a non-empty path; otherwise nothing is loaded
     * into the WebView.
     */
    private void setDataInWebView(){
        String htmlFilePath = createQuestionHtml();
        if(!TextUtils.isEmpty(htmlFilePath)) {
            loadedTemplateFilePath = htmlFilePath;
            questionWebView.loadUrl("file://"+htmlFilePath);
        }
    }
    /**
     * Deletes the generated file. The path is kept if the file is already gone or deletion fails,
     * so a later call tries again.
     */
    private void clearTempFile(){
        if(!TextUtils.isEmpty(loadedTemplateFilePath)) {
            final File loadedTemplate = new File(loadedTemplateFilePath);
            if(loadedTemplate.exists() && loadedTemplate.delete()){
                MLog.d("practice report","loadedTemplate file deleted");
                loadedTemplateFilePath = null;
            } else{
                MLog.d("practice report","No loadedTemplate file deleted");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onBackPressed also calls clearTempFile; once the path has been cleared, this second call
        // does nothing.
        clearTempFile();
    }

    /**
     * Builds the page from the template junior/pq_layout/report.html. It returns null when the
     * template is missing or reads as empty, and otherwise returns the path FileManager reports
     * for the written file.
     */
    private String createQuestionHtml() {
        String path = sdCardPath+"/junior/pq_layout/"+"report.html";
        File f = new File(path);
        if (f.exists()) {
            String content = readFileContent(f);
            if (!TextUtils.isEmpty(content)) {

                // When a mathjx_lib folder exists under external files, Jsoup parses the template
                // and appends a script tag for MathJax.js from that folder to the head. The whole
                // document is then reserialized back into content.
                File mathExternalDirectory = getExternalFilesDir("/mathjx_lib");
                if (mathExternalDirectory != null && mathExternalDirectory.exists()) {
                    Document doc = Jsoup.parse(content);
                    String newScriptPath = "<script type=\"text/javascript\" src=\"file://" + mathExternalDirectory.getAbsolutePath() + "/MathJax/MathJax.js?config=MML_HTMLorMML\"></script>";
                    doc.head().append(newScriptPath);
                    content = doc.toString();
                }

                // String.replace swaps every occurrence of the placeholder with the JSON text, and
                // it does so after the Jsoup step.
                content = content.replace(questionPlaceHolderExp, questionJson);
                String htmlPath = FileManager.getInstance().writeContentToFile(content,sdCardPath+"/junior/pq_layout/",filename+chapterId+".html");
                return htmlPath;
            }
        }
        return null;
    }

    /**
     * Reads the file as UTF-8 line by line, ending each line with a newline and trimming the whole
     * result. A blank file therefore gives an empty string, which createQuestionHtml treats as
     * missing content.
     */
    private String readFileContent(File f) {
        StringBuilder text = new StringBuilder();
        BufferedReader br =null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
        }catch(IOException e){
            // return whatever was read before the failure
        }finally {
            if(br != null){
                try{
                    br.close();
                }catch(IOException e){}
            }
        }
        return text.toString().trim();
    }


    /**
     * Configures the WebView for local content: JavaScript is on, and file URLs may load other
     * file URLs. This lets the report page, itself opened by file URL, pull in scripts such as the
     * MathJax file added in createQuestionHtml.
     */
    private void initWebView(){
        questionWebView = (MnLollipopWebView) findViewById(R.id.questionWebView);
        questionWebView.setWebViewClient(new WebClient());
        questionWebView.setBackgroundColor(Color.parseColor("#000000"));
        WebSettings settings = questionWebView.getSettings();
        questionWebView.freeMemory();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.getLoadsImagesAutomatically();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCacheEnabled(false);
        // Console messages from the page are written to logcat under the tag Callback.
        questionWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("Callback", cmsg.message());
                return super.onConsoleMessage(cmsg);
            }
        });
    }

    /**
     * Sends the Puzzle loaded event each time a page finishes. Both onReceivedError forms, the
     * request-based one and the older one taking a failing URL string, route to handleError.
     */
    public class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logPuzzleLoadInWebEngage();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Uri uri = request.getUrl();
            handleError(view, error.getErrorCode(), error.getDescription().toString(),uri);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The older callback gives only a string, so it is parsed into a Uri to match the
            // newer overload.
            Uri uri = Uri.parse(failingUrl);
            handleError(view,errorCode, description,uri);
        }

        private void handleError(WebView view, int errorCode, String description, Uri failingUri){
            String host = failingUri.getHost();
            String protocol = failingUri.getScheme();
        }
    }

    /**
     * Each analytics event map carries the board id and grade id from the current profile, plus
     * chapterId.
     */
    private void logOpenPageInWebEngage(){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        data.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        data.put("Chapter", chapterId);
        Utils.trackWebEngageEvent("Open html5 puzzle screen", data);
    }

    private void logErrorInWebEngage(String errorMessage){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        data.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        data.put("Chapter", chapterId);
        data.put("Error Message", errorMessage);
        Utils.trackWebEngageEvent("Html Puzzle Activity Error", data);
    }

    private void logPuzzleLoadInWebEngage(){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        data.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        data.put("Chapter", chapterId);
        Utils.trackWebEngageEvent("Puzzle loaded", data);
    }

    @Override
    public void onAPIResponse(AppData data, String requestName) {
        progressBar.setVisibility(View.GONE);
        if (data != null && data.isSucceeded()) {
            switch (requestName) {
                case "req_practice_test_report":
                    JSONArray result = (JSONArray) data.getData();
                    questionJson = result.toString();
                    setData();
                    break;
            }
        } else if (data != null && !data.getErrorMessage().equals("")) {
            showShortToast(data.getErrorMessage());
        }
    }

    @Override
    public void onAPIParsingException(JSONException parsingException, String requestName) {

    }

    @Override
    public void onInternalServerError(String calledUrl, String message) {

    }

    @Override
    public void onBackPressed() {
        // Removes the generated file before the default back handling finishes the activity.
        clearTempFile();
        super.onBackPressed();
    }
}
