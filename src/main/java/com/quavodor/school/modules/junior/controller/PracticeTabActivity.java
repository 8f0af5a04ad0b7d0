/*
 * Runs one adaptive practice session whose questions are shown by a local HTML5 template in a
 * WebView. On start it checks that the template library is downloaded and at the current version,
 * or hands off to PracticeDownloadActivity. It then chains three API requests: create the test,
 * fetch its questions, and fetch the already attempted ids. After that it fills the template with
 * the results and loads it. The page reports each answer as a JSON console message, which is
 * parsed and sent as a save request. The save response drives the score bar, lives, zone dialogs
 * and analytics, and a pause request ends the session.
 */
package com.quavodor.school.modules.junior.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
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
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.junior.JuniorTestManager;
import com.quavodor.school.modules.junior.model.MASTER_CROWN_POPUP;
import com.quavodor.school.modules.junior.model.PracticeTestQuestionData;
import com.quavodor.school.modules.junior.model.ResponseSummary;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.purchase.controller.PurchaseBottomSheetWithChat;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.school.widget.ColorBarDrawable;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Acts as the listener for every request it starts, so all results and failures come back through
 * onAPIResponse, onInternalServerError or onAPIParsingException, told apart by request tag.
 */
public class PracticeTabActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener, PurchaseBottomSheetWithChat.PurchaseBottomSheetDismissListener {

    private MnLollipopWebView questionWebView;
    private String subjectId;
    private String textbookId;
    private String sdCardPath;
    private String questionJson;
    /**
     * Absolute path of the filled-in HTML copy now loaded in the WebView; clearTempFile deletes
     * the file and resets this to null on success.
     */
    String loadedTemplateFilePath;

    /**
     * Prefix of the generated page name; chapterId and ".html" are appended, so each chapter
     * reuses one file name.
     */
    private final String filename = "question_";

    /**
     * Template token that every occurrence of is replaced with the questions JSON array.
     */
    private String questionPlaceHolderExp = "question_place_holder";
    /**
     * The single quotes are part of the token, so replacing it swaps a quoted JavaScript string
     * for the raw attempted-ids JSON array.
     */
    private String attemptedQuestionPlaceHolderExp = "'attempted_questions_ids_holder'";

    /**
     * Template token that is replaced with the total question count from the generate response.
     */
    private String questionCount_placeHolder = "total_attempted_questions_holder";
    private String testId;
    private String attemptedQuesJson;
    private String sloId;
    private ProgressBar progressBar;
    private String sloTitle;
    /**
     * Stays 0 when the launching intent has no chapterId extra; that 0 then goes into every
     * request, file name and analytics map.
     */
    int chapterId = 0;
    private ProgressBar multiProgress;
    private RelativeLayout toolbar;
    /**
     * Latest summary from the server: set by the generate response, then replaced by every save
     * response.
     */
    private ResponseSummary responseSummary;
    /**
     * Skip flag of the most recently answered question; the save response reads it to decide
     * whether to send answer and level analytics.
     */
    private int isSkipped;
    private ImageView liveOne, liveTwo;
    private PracticeTestQuestionData testQuestionData;
    /**
     * Summary from the generate response, kept for the whole session because its summary id is
     * sent with every save and pause request.
     */
    private ResponseSummary startResponseSummary;
    /**
     * These two flags ensure the mastered dialog and the score-100 dialog each appear at most once
     * per activity instance, even though both checks run after every save.
     */
    private boolean reachedMasteredOnce = false;
    private boolean reachedScore100Once = false;
    /**
     * Set by pauseTest so that clearTempFile, which runs after the pause response, knows whether
     * to return RESULT_STOP_PRACTICE.
     */
    boolean setResultInCaseMaster = false;
    /**
     * prevZoneId is the zone last reported to analytics and newZoneId the zone from the latest
     * response; comparing them detects level jumps and drops.
     */
    int score, prevZoneId, newZoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.junior_practice_activity);
        // Builds the score bar drawable before any response can call setProgress on it.
        setProgressData();
        progressBar = findViewById(R.id.progressBar);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        subjectId = getIntent().getStringExtra("subjectId");
        textbookId = getIntent().getStringExtra("textbookId");
        sloId = getIntent().getStringExtra("sloId");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        liveOne = findViewById(R.id.liveOne);
        liveTwo = findViewById(R.id.liveTwo);
        // The caller's zone seeds both values, so the first save that changes the zone is reported
        // as a jump or drop relative to it.
        prevZoneId = getIntent().getIntExtra("zoneId", 0);
        newZoneId = prevZoneId;
        // Starts the request chain, or closes this screen in favour of the download screen.
        setData();
        // In offline switch mode the toolbar takes the offline theme colour.
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Time spent on the previous screen is reported only when a referrer name exists;
        // otherwise it is forced to 0.
        int seconds = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        if (referName == null)
            seconds = 0;
        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName("Junior_Practice_Test");
        trackingData.setReferrer(referName);
        trackingData.setReferrerTimeSpent(seconds);
        // Each id string is parsed with a fallback of 0, so testId reads as 0 when onResume runs
        // before the generate response has set it.
        trackingData.setTextBookId(Utils.parseInt(textbookId, 0));
        trackingData.setSubjectId(Utils.parseInt(subjectId, 0));
        trackingData.setChapterId(chapterId);
        trackingData.setSloId(Utils.parseInt(sloId, 0));
        trackingData.setTestId(Utils.parseInt(testId, 0));

        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);

    }

    private void setProgressData() {
        multiProgress = findViewById(R.id.multiProgress);

        // Three layers: a plain white background, a pale three-colour bar, and a saturated copy of
        // the same bar that is clipped to show the score.
        Drawable[] d = new Drawable[3];
        d[0] = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xffffffff, 0xffffffff});
        d[1] = new ColorBarDrawable(
                new int[]{
                        Color.parseColor("#FACCB5"),
                        Color.parseColor("#F8F9B5"),
                        Color.parseColor("#D2FCB6")
                });
        // ClipDrawable reveals its bar from the start edge in proportion to its level. The
        // ProgressBar sets that level from progress over max, so progress 40 with max 100 shows
        // the left 40 percent.
        d[2] = new ClipDrawable(new ColorBarDrawable(
                new int[]{
                        Color.parseColor("#E95100"),
                        Color.parseColor("#FADC00"),
                        Color.parseColor("#6FE40C"),

                }), Gravity.START, ClipDrawable.HORIZONTAL);

        // The layer ids tell ProgressBar which layer is the background and which take the
        // secondary and primary progress levels.
        LayerDrawable progressDrawable = new LayerDrawable(d);
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);

        multiProgress.setProgressDrawable(progressDrawable);
    }

    private void setData() {
        File f = this.getExternalFilesDir(null);
        if (f != null) sdCardPath = f.getAbsolutePath();

        // Without the external files directory nothing can be read or written, so the user is told
        // and the activity finishes.
        if (sdCardPath == null) {
            showLongToast("Something went wrong, check sd card");
            finish();
        }

        initWebView();
        // The test is generated only when the template's js folder exists and the required
        // template version equals the downloaded one, ignoring case; a mismatch counts the same as
        // a missing download.
        if (isPuzzleLibDownloaded() && SharedPrefUtils.getJuniortempelateVersion().
                equalsIgnoreCase(SharedPrefUtils.getJuniortempelateDownloadedVersion())) {
            progressBar.setVisibility(View.VISIBLE);
            JuniorTestManager mgr = new JuniorTestManager(new ContentParser(), this);
            mgr.generatePracticeTest(
                    "req_tag_generate_practice_test",
                    subjectId, textbookId, chapterId, sloId,
                    OfflineUtils.getOfflineParamsQueryString(subjectId, textbookId, chapterId, sloId));
        } else {
            // The original extras are nested under "dataBundle" so the download screen can
            // relaunch practice with them. When the intent carries breakLoop true, no download
            // screen is opened and the activity only finishes.
            if (!getIntent().getBooleanExtra("breakLoop", false)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTest", true);
                bundle.putBundle("dataBundle", getIntent().getExtras());
                openActivity(PracticeDownloadActivity.class, bundle);
            }
            finish();
        }
    }

    private boolean isPuzzleLibDownloaded() {
        File f = this.getExternalFilesDir(null);
        if (f != null) sdCardPath = f.getAbsolutePath();
        // The presence of this folder alone is taken as proof that the puzzle library is
        // downloaded; this call also refreshes sdCardPath.
        return new File(sdCardPath + "/junior/pq_layout/js").exists();
    }

    private void setDataInWebView() {
        if (questionJson == null) {
            showLongToast("Invalid Questions Data");
            finish();
        }
        // A null or empty path means the template was missing or empty, in which case nothing is
        // loaded.
        String path = createQuestionHtml();
        if (!TextUtils.isEmpty(path)) {
            loadedTemplateFilePath = path;
            // The page is opened as a local file URL, which relies on the file-access settings
            // made in initWebView.
            questionWebView.loadUrl("file://" + path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTempFile();
    }

    /**
     * Deletes the generated page and, while a path is recorded, closes the activity. If no path
     * was ever recorded it does nothing at all, including not closing.
     */
    private void clearTempFile() {
        try {
            if (!TextUtils.isEmpty(loadedTemplateFilePath)) {
                File file = new File(loadedTemplateFilePath);
                if (file.exists() && file.delete()) {
                    MLog.d("practice", "loadedTemplate file deleted");
                    loadedTemplateFilePath = null;
                } else {
                    MLog.d("practice", "No loadedTemplate file deleted");

                }
                // Tells the caller to stop practice when the pause came from the mastered dialog,
                // the purchase sheet or the crown popup result.
                if (setResultInCaseMaster)
                    setResult(MASTER_CROWN_POPUP.RESULT_STOP_PRACTICE);
                // Calls the superclass's back handling directly, which skips this class's
                // confirmation dialog, so the activity closes without asking again.
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the template index.html, injects MathJax when its library folder exists, fills the
     * three placeholders and writes the result beside the template. It returns the new file's
     * path, or null when the template is absent or empty or the write yields none.
     */
    private String createQuestionHtml() {
        String filePath = null;
        File templateFile = new File(sdCardPath + "/junior/pq_layout/index.html");
        if (templateFile.exists()) {
            String fileContentStr = readFileContent(templateFile);
            if (!TextUtils.isEmpty(fileContentStr)) {
                // The MathJax script tag is added only when the mathjx_lib folder exists. Jsoup
                // parses the page and serialises it again so the tag lands inside head.
                File mathjxFile = getExternalFilesDir("/mathjx_lib");
                if (mathjxFile != null && mathjxFile.exists()) {
                    Document htmlDocument = Jsoup.parse(fileContentStr);
                    htmlDocument.head().append("<script type=\"text/javascript\" src=\"file://" + mathjxFile.getAbsolutePath() + "/MathJax/MathJax.js?config=MML_HTMLorMML\"></script>");
                    fileContentStr = htmlDocument.toString();
                }
                // A plain literal replace, so every occurrence of the question token is filled.
                fileContentStr = fileContentStr.replace(questionPlaceHolderExp, questionJson);
                // replaceFirst treats its arguments as a regular expression and a replacement
                // pattern, and only the first match is replaced.
                fileContentStr = fileContentStr.replaceFirst(attemptedQuestionPlaceHolderExp, attemptedQuesJson);
                // Depends on responseSummary from the generate step, which is always set before
                // this runs in the request chain.
                fileContentStr = fileContentStr.replace(questionCount_placeHolder, "" + responseSummary.getTotalQuestion());
                // For chapterId 12 the page is written as question_12.html in the pq_layout
                // folder.
                filePath = FileManager.getInstance().
                        writeContentToFile(fileContentStr, sdCardPath + "/junior/pq_layout/", filename + chapterId + ".html");
            }
        }
        return filePath;
    }

    /**
     * Reads the file as UTF-8 line by line, joining the lines with "\n". On a read error it keeps
     * whatever text it has gathered, and it closes the reader in every case.
     */
    private String readFileContent(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            // return whatever was read so far
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                // ignore close failure
            }
        }
        // Trimming turns a file with only whitespace into an empty string, which
        // createQuestionHtml treats as a missing template.
        return sb.toString().trim();
    }

    private void initWebView() {
        questionWebView = findViewById(R.id.questionWebView);

        // The client logs a load event when the page finishes and routes load errors to
        // handleError.
        questionWebView.setWebViewClient(new WebClient());
        WebSettings webSettings = questionWebView.getSettings();
        questionWebView.freeMemory();
        webSettings.setDefaultTextEncodingName("utf-8");
        // Scripts in the local page may read other file URLs, such as the template's js and
        // MathJax files, while universal cross-origin access stays off.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.getLoadsImagesAutomatically();

        // JavaScript must run for the template to render questions, post answers through console
        // messages and play the levelUpAnimation calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached resources are used when present, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setAllowContentAccess(true);
        // the page reports each answered question as a JSON console message
        questionWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("Callback", consoleMessage.message());
                try {
                    parseQuestionData(new JSONObject(consoleMessage.message()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    /**
     * Sends the board, grade and chapter with a screen-opened event once the first page load is
     * started.
     */
    private void logOpenPageInWebEngage() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        dataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        dataMap.put("Chapter", chapterId);
        Utils.trackWebEngageEvent("Open html5 puzzle screen", dataMap);
    }

    /**
     * Sends the same board, grade and chapter fields together with the given error text.
     */
    private void logErrorInWebEngage(String error) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        dataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        dataMap.put("Chapter", chapterId);
        dataMap.put("Error Message", error);
        Utils.trackWebEngageEvent("Html Puzzle Activity Error", dataMap);
    }

    /**
     * Called from WebClient.onPageFinished, so it fires on every completed page load, including
     * reloads.
     */
    private void logPuzzleLoadInWebEngage() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        dataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        dataMap.put("Chapter", chapterId);
        Utils.trackWebEngageEvent("Puzzle loaded", dataMap);
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        progressBar.setVisibility(View.GONE);
        if (data != null && data.isSucceeded()) {

            switch (requestTag) {
                case "req_tag_generate_practice_test":
                    // Both fields get the same generate result, but only responseSummary is
                    // replaced by later saves; startResponseSummary keeps the session's summary
                    // id.
                    startResponseSummary = (ResponseSummary) data.getData();
                    responseSummary = (ResponseSummary) data.getData();
                    testId = responseSummary.getTestId();
                    setLive(responseSummary);

                    // The animated setProgress overload exists only from API 24 (Android N); older
                    // versions set the value without animation.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        multiProgress.setProgress(responseSummary.getFinalScore(), true);
                    } else
                        multiProgress.setProgress(responseSummary.getFinalScore());

                    progressBar.setVisibility(View.VISIBLE);
                    // This parser is built with the subject, textbook, chapter and SLO ids, unlike
                    // the plain ContentParser used for the other requests.
                    JuniorTestManager questionMgr = new JuniorTestManager(new ContentParser(subjectId, textbookId, chapterId, sloId), this);
                    questionMgr.getPracticeQuestion("req_tag_get_practice_questions", subjectId, testId, sloId,
                            OfflineUtils.getOfflineParamsQueryString(subjectId, textbookId, chapterId, sloId));

                    break;
                case "req_tag_get_practice_questions":
                    // The parsed array is kept as JSON text for insertion into the template.
                    questionJson = ((JSONArray) data.getData()).toString();
                    JuniorTestManager testMgr = new JuniorTestManager(new ContentParser(), this);
                    testMgr.getAlreadyAttemptedQuestions("req_tag_get_already_attempted_questions", testId);
                    break;
                case "req_tag_get_already_attempted_questions":
                    // Both JSON payloads are now present, so the page can be built and loaded.
                    attemptedQuesJson = ((JSONArray) data.getData()).toString();
                    setDataInWebView();
                    logOpenPageInWebEngage();

                    // A session can open already in zone 4 or in zone 3 at score 100 or more, so
                    // the same dialogs as after a save are checked here. Zone ids are compared as
                    // text, "4" and "3".
                    newZoneId = Utils.parseInt(responseSummary.getZoneId(), 0);
                    if (responseSummary.getZoneId().equalsIgnoreCase("" + 4) && !reachedMasteredOnce) {
                        reachedMasteredOnce = true;
                        showMastered();
                    }
                    if (responseSummary.getZoneId().equalsIgnoreCase("" + 3) && responseSummary.getFinalScore() >= 100 && !reachedScore100Once) {
                        reachedScore100Once = true;
                        showScore100();
                    }
                    break;
                case "req_tag_save_practice_test":
                    // The save response lacks the subject, chapter and SLO ids, so they are copied
                    // in for the analytics that follow.
                    responseSummary = (ResponseSummary) data.getData();
                    responseSummary.setSubjectId(subjectId);
                    responseSummary.setChapterId(chapterId);
                    responseSummary.setSloId(sloId);

                    // The session summary picks up the new mastery status, so a later pause
                    // request carries it.
                    startResponseSummary.setMasterStatus(responseSummary.getMasterStatus());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        multiProgress.setProgress(responseSummary.getFinalScore(), true);
                    } else {
                        multiProgress.setProgress(responseSummary.getFinalScore());
                    }
                    setLive(responseSummary);
                    newZoneId = Utils.parseInt(responseSummary.getZoneId(), 0);
                    if (responseSummary.getZoneId().equalsIgnoreCase("" + 4) && !reachedMasteredOnce) {
                        reachedMasteredOnce = true;
                        showMastered();
                    }
                    // Entering zone 3 with a score of at least 100 also sends a Level Jump event
                    // with the level "Master Zone".
                    if (responseSummary.getZoneId().equalsIgnoreCase("" + 3) && responseSummary.getFinalScore() >= 100 && !reachedScore100Once) {
                        reachedScore100Once = true;
                        trackWebEngageEventLevel(true, "Master Zone");
                        showScore100();
                    }

                    // Skipped questions (isSkipped not 0) send no answer or level events, and
                    // prevZoneId is then left unchanged.
                    if (isSkipped == 0) {
                        trackWebEngageEvent();
                        sendWebEngaeLevelJumpEvent();
                    }
                    break;
                case "req_tag_pause_practice_test":
                    // The pause succeeded: the broadcast goes out first, then clearTempFile
                    // deletes the page and closes the activity.
                    notifyFinishTest();
                    clearTempFile();
                    break;
            }
        } else if (data != null) {
            // Every failure hides the dialog and shows the server message. Special error-code
            // handling applies only to the generate and save requests.
            hideProgressDialog();
            showShortToast(data.getErrorMessage());
            if (requestTag.equals("req_tag_generate_practice_test") || requestTag.equals("req_tag_save_practice_test")) {
                if (data.getErrorCode() == 20624) {
                    // Code 20624 is rewritten to 3 before the shared handler runs. Codes 20625,
                    // 20608, 20626 and 20627 each open a paid-plan alert; this activity is passed
                    // as the dismiss listener for the two practice alerts.
                    data.setErrorCode(3);
                    handleCommonErrors(data);
                } else if (data.getErrorCode() == 20625 || data.getErrorCode() == 20608) {
                    CommonUtils.practiceTestPaidAlert(getSupportFragmentManager(), "You have reached your daily practice limit. Come back tomorrow for more practice questions", " ", "Upgrade to Quavodor Premium to unlock unlimited practice questions", this);
                } else if (data.getErrorCode() == 20626) {
                    CommonUtils.paidAlert(getSupportFragmentManager());
                } else if (data.getErrorCode() == 20627) {
                    CommonUtils.practiceTestPaidAlert(getSupportFragmentManager(), "You have crossed the beginner level. Try practicing other topics.", " ", "Upgrade to Quavodor Premium to unlock all levels for all topics", this);
                }
            }

        }
    }

    /**
     * Logs a load event when each page finishes, and sends load errors through one shared handler.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logPuzzleLoadInWebEngage();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            Uri uri = request.getUrl();
            handleError(view, error.getErrorCode(), error.getDescription().toString(), uri);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            final Uri uri = Uri.parse(failingUrl);
            handleError(view, errorCode, description, uri);
        }

        private void handleError(WebView view, int errorCode, String description, final Uri uri) {
            uri.getHost();
            uri.getScheme();
        }
    }

    /**
     * Turns one answer message from the page into a PracticeTestQuestionData and starts the save
     * request. Missing keys become "" or 0 through the opt getters; id falls back to 0, and
     * testType and type fall back to -1.
     */
    private void parseQuestionData(JSONObject jsOnObject) throws JSONException {
        testQuestionData = new PracticeTestQuestionData();
        testQuestionData.setQuesId(Utils.parseInt(jsOnObject.optString("id"), 0));
        testQuestionData.setQuestion(jsOnObject.optString("question"));
        testQuestionData.setSolution(jsOnObject.optString("solution"));
        testQuestionData.setOption1(jsOnObject.optString("option1"));
        testQuestionData.setOption2(jsOnObject.optString("option2"));
        testQuestionData.setOption3(jsOnObject.optString("option3"));
        testQuestionData.setOption4(jsOnObject.optString("option4"));
        testQuestionData.setOption5(jsOnObject.optString("option5"));
        testQuestionData.setAnswer(jsOnObject.optString("answer"));
        testQuestionData.setTestType(Utils.parseInt(jsOnObject.optString("testType"), -1));
        testQuestionData.setQuestionType(Utils.parseInt(jsOnObject.optString("type"), -1));
        testQuestionData.setIsTempelate(jsOnObject.optString("isTemplate"));
        // testId is the numeric string from the generate response, converted here with
        // Integer.parseInt.
        testQuestionData.setTestId(Integer.parseInt(testId));
        // Kept in a field as well, because the save response checks it later to decide on
        // analytics.
        isSkipped = jsOnObject.optInt("isSkipped");
        testQuestionData.setIsSkipped(isSkipped);
        testQuestionData.setIsCorrect(jsOnObject.optInt("usrResponseIsCorrect"));
        // The attempt date is today's date in the device's default time zone, for example
        // "2024-03-05" in yyyy-MM-dd form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String currentDate = formatter.format(date);
        testQuestionData.setAttemptedDate(currentDate);
        sloTitle = jsOnObject.optString("sloTitle");
        if (jsOnObject.has("correctOptions"))
            testQuestionData.setCorrectOptionsJsonArray(jsOnObject.optString("correctOptions"));
        if (jsOnObject.has("attemptedData"))
            testQuestionData.setAttemptedDataJsonArray(jsOnObject.optString("attemptedData"));
        // dataForSaving holds one entry per question id, so for id 57 only the object under key
        // "57" is stored; when that key is absent nothing is stored.
        if (jsOnObject.has("dataForSaving")) {
            JSONObject dataForSaving = jsOnObject.optJSONObject("dataForSaving");
            JSONObject questionObj = dataForSaving.optJSONObject("" + testQuestionData.getQuesId());
            if (questionObj != null)
                testQuestionData.setDataForSaving(questionObj.toString());
        }
        // Validated offline users also have the response and the summary row written locally
        // before the server save is sent.
        if (OfflineUtils.validateUser()) {
            int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
            int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
            // Save question response offline
            new JuniorTestManager().enterQuestionResponse(testQuestionData);
            new JuniorTestManager().enterDataInSummaryTable(boardId, gradeId, subjectId, chapterId, sloId, testQuestionData.getTestId());
        }

        // Each save sends the current responseSummary along with the session summary id kept from
        // the generate step.
        new JuniorTestManager(new ContentParser(), this).
                savePracticeTestQuestionresponse(
                        "req_tag_save_practice_test",
                        testQuestionData, responseSummary, startResponseSummary.getSummaryId(),
                        OfflineUtils.getOfflineTestParamsQueryString(testId, startResponseSummary.getSummaryId()));
    }

    /**
     * Plays master.wav when the sounds folder exists, then shows the crown dialog. Continue keeps
     * practising; the other button pauses the test and returns RESULT_STOP_PRACTICE.
     */
    private void showMastered() {
        File crowd = getExternalFilesDir("/junior/pq_layout/sounds");
        if (crowd != null && crowd.exists()) {
            Utils.playSoundEffect(crowd.getAbsolutePath(), "master.wav");
        }
        LayoutInflater mInflater = getLayoutInflater();
        View view = mInflater.inflate(R.layout.d_master_crown_dialog, null);
        final ImageView crown = view.findViewById(R.id.iv_crown);
        final ImageView fireWorks = view.findViewById(R.id.iv_fire_work);
        fireWorks.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crown_scale_anim));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Master Other Topics", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pauseTest(true);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Ends the session. When no answer has been parsed yet, or no test was generated, it finishes
     * at once without a pause request. Otherwise it sends the pause request, and the response then
     * closes the activity through clearTempFile.
     */
    private void pauseTest(boolean resultInCaseMaster) {

        if (testQuestionData == null || startResponseSummary == null) {
            if (resultInCaseMaster)
                setResult(MASTER_CROWN_POPUP.RESULT_STOP_PRACTICE);
            finish();
        } else {
            // Remembered until the pause response arrives, because the result is set only then in
            // clearTempFile.
            setResultInCaseMaster = resultInCaseMaster;
            progressBar.setVisibility(View.VISIBLE);
            JuniorTestManager mgr = new JuniorTestManager(new ContentParser(), this);
            mgr.pausePracticeTest(
                    "req_tag_pause_practice_test", testQuestionData, startResponseSummary,
                    OfflineUtils.getOfflineTestParamsQueryString(testId, startResponseSummary.getSummaryId()));
        }
    }

    @Override
    public void onPurchaseScreenHide() {
        pauseTest(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crown popup launched with REQUEST_CODE that returns STOP_PRACTICE ends the session
        // with the stop result.
        if (requestCode == MASTER_CROWN_POPUP.REQUEST_CODE && resultCode == MASTER_CROWN_POPUP.STOP_PRACTICE) {
            pauseTest(true);
        }
    }

    /**
     * Tells the user they have entered the master challenge zone; the dialog can be dismissed with
     * Got It or cancelled.
     */
    private void showScore100() {
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(PracticeTabActivity.this)
                .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_check_circle).color(Color.WHITE))
                .withDialogAnimation(true)
                .setCancelable(true);
        builder.setTitle("GOOD GOING!");
        builder.setDescription("You've entered the Master Challenge Zone. Get 5 questions correct in a row to win the " +
                "Master Crown for this topic.\n");

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveText("Got It");
        builder.build().show();
    }

    @Override
    public void onInternalServerError(String errorMsg, String reqTag) {
        hideProgressDialog();
        progressBar.setVisibility(View.GONE);
        showShortToast(errorMsg);
        if (reqTag.equals("req_tag_generate_practice_test"))
            finish();
    }

    @Override
    public void onAPIParsingException(JSONException e, String reqTag) {
        hideProgressDialog();
        progressBar.setVisibility(View.GONE);
        String msg = e.getMessage().toString();
        showShortToast(msg);
        if (reqTag.equals("req_tag_generate_practice_test"))
            finish();
    }

    /**
     * Sends a local broadcast with action "action_pause_practice_test" inside this app process
     * once the pause is saved.
     */
    private void notifyFinishTest() {
        Intent testPause = new Intent();
        testPause.setAction("action_pause_practice_test");
        LocalBroadcastManager.getInstance(this).sendBroadcast(testPause);
    }

    /**
     * Compares the latest zone with the last reported one. On a rise it plays the page's level-up
     * animation and sends Level Jump; on a fall it sends Level Drop. With prev 1 and new 3, for
     * example, it calls levelUpAnimation('Proficient') and tracks "Proficient".
     */
    private void sendWebEngaeLevelJumpEvent() {
        if (prevZoneId == newZoneId)
            return;
        String zone = "";
        // Zones 1 to 4 map to Beginner, Advanced, Proficient and Crown; zone 4 uses the animation
        // label 'Mastered'. Ids outside 1 to 4 send an empty level and play no animation.
        if (newZoneId > prevZoneId) {
            switch (newZoneId) {
                case 1: {
                    zone = "Beginner";
                    questionWebView.loadUrl("javascript:levelUpAnimation('Beginner');");
                    break;
                }
                case 2: {
                    zone = "Advanced";
                    questionWebView.loadUrl("javascript:levelUpAnimation('Advanced');");
                    break;
                }
                case 3: {
                    zone = "Proficient";
                    questionWebView.loadUrl("javascript:levelUpAnimation('Proficient');");
                    break;
                }
                case 4: {
                    zone = "Crown";
                    questionWebView.loadUrl("javascript:levelUpAnimation('Mastered');");
                    break;
                }
            }
            trackWebEngageEventLevel(true, zone);
        } else {
            switch (newZoneId) {
                case 1: {
                    zone = "Beginner";
                    break;
                }
                case 2: {
                    zone = "Advanced";
                    break;
                }
                case 3: {
                    zone = "Proficient";
                    break;
                }
            }
            trackWebEngageEventLevel(false, zone);
        }
        // The new zone becomes the baseline, so the next save reports only a further change.
        prevZoneId = newZoneId;
    }

    /**
     * Sends a Submit Answer event with the course, grade, subject, SLO, topic title, correctness
     * and score. It sends nothing when no summary exists.
     */
    private void trackWebEngageEvent() {
        if (responseSummary == null)
            return;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        dataMap.put("Course_Name", (new AccountManager()).getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        dataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        List<SubjectData> courseSubjects = QuavodorApplication.getInstance().getSubjectDataList();
        // The subject id and name are added only when subjectId matches an entry in the app's
        // subject list.
        for (SubjectData subject : courseSubjects) {
            if (subject.getSubjectId() == Integer.parseInt(subjectId)) {
                dataMap.put("SubjectId", subject.getSubjectId());
                dataMap.put("SubjectName", subject.getName());
                break;
            }
        }
        dataMap.put("Slo ID", responseSummary.getSloId());
        dataMap.put("Topic Name", sloTitle);
        dataMap.put("IsCorrect", responseSummary.isCorrect());
        dataMap.put("Score", responseSummary.getFinalScore());
        Utils.trackWebEngageEvent("Submit Answer", dataMap);
    }

    /**
     * Uses the same course, grade and subject fields as the answer event, plus the level name.
     * isJump selects between the jump event and the drop event.
     */
    private void trackWebEngageEventLevel(boolean isJump, String zone) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        dataMap.put("Course_Name", (new AccountManager()).getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        dataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        List<SubjectData> courseSubjects = QuavodorApplication.getInstance().getSubjectDataList();
        for (SubjectData subject : courseSubjects) {
            if (subject.getSubjectId() == Integer.parseInt(subjectId)) {
                dataMap.put("SubjectId", subject.getSubjectId());
                dataMap.put("SubjectName", subject.getName());
                break;
            }
        }
        // Unlike the answer event, the SLO id here is sent as an int, falling back to 0.
        dataMap.put("Slo ID", Utils.parseInt(responseSummary.getSloId(), 0));
        dataMap.put("Topic Name", sloTitle);
        dataMap.put("Level", zone);


        if (isJump) {
            Utils.trackWebEngageEvent("Level Jump", dataMap);
        } else {
            Utils.trackWebEngageEvent(" Level Drop", dataMap);
        }
    }

    @Override
    public void onBackPressed() {
        showClosePopUp();
    }

    private void showClosePopUp() {
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(PracticeTabActivity.this)
                .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_info_outline).color(Color.WHITE))
                .withDialogAnimation(true)
                .setHeaderColor(R.color.accent);
        builder.setCancelable(true);
        builder.setTitle("Are you sure?");
        builder.setDescription("This action will end the practice session\n");
        builder.setPositiveText("Yes");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                // Pauses without the stop-practice result and shows a progress dialog until the
                // pause response or an error hides it.
                pauseTest(false);
                showProgressDialog(PracticeTabActivity.this);
            }
        });
        builder.setNegativeText("No");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.build().show();
    }

    /**
     * Two life icons: 0 lives shows two help icons, 1 life shows one help and one life icon, and
     * any other value shows two life icons.
     */
    private void setLive(ResponseSummary responseSummary) {
        if (responseSummary.getLives() == 0) {
            liveOne.setImageDrawable(getResources().getDrawable(R.drawable.help_junior));
            liveTwo.setImageDrawable(getResources().getDrawable(R.drawable.help_junior));
        } else if (responseSummary.getLives() == 1) {
            liveOne.setImageDrawable(getResources().getDrawable(R.drawable.help_junior));
            liveTwo.setImageDrawable(getResources().getDrawable(R.drawable.life));
        } else {
            liveOne.setImageDrawable(getResources().getDrawable(R.drawable.life));
            liveTwo.setImageDrawable(getResources().getDrawable(R.drawable.life));
        }
    }
}
