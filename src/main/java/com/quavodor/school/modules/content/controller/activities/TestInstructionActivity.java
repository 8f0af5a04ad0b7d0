/*
 * Shows a test's instructions before the test starts, then launches the test, resumes it or opens
 * a board paper. onCreate reads the intent extras, and initiliseUI sends the first request through
 * a TestManager. Each result comes back asynchronously to onAPIResponse, which routes it by
 * request tag to a handler. For type 4, a slo-id request runs first; its handler stores sloIds and
 * calls fetchTGInstructions again. instructionData and testFeature are shared between the
 * instruction handler and the Start/Resume paths, and most start paths do nothing until
 * instructionData is set. A logout broadcast receiver, registered in onCreate and removed in
 * onDestroy, closes the screen.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.InstructionData;
import com.quavodor.school.data.TestProceedData;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.SloDataModel;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.model.parser.TestParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.util.HelpWebView;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * TestManager is given this activity as its listener, so every request issued here reports back
 * through onAPIResponse, onInternalServerError or onAPIParsingException with the tag it was sent
 * with.
 */
public class TestInstructionActivity extends BaseActivity implements OnAPIResponseListener {
    private String testId;
    /**
     * Replaced in onCreate by the "TestType" extra, which defaults to 1 when absent; values 3 and
     * 4 take their own branches below.
     */
    private int testType = 0;
    /**
     * Overwritten from the "test_name" extra for non-generator tests, so it can become null when
     * that extra is missing.
     */
    private String testName = "";
    private String mSubjectId;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Lets unregisterReceivers run only once per registration, since unregistering a receiver that
     * is not registered throws.
     */
    private boolean bReceiversRegistered = false;
    /**
     * Null until a successful instruction response arrives; the start paths check it before
     * launching anything.
     */
    private InstructionData instructionData;
    private HelpWebView webview;
    private TextView instructionTime, instructionquestions, instructionMarks;
    /**
     * Feature code compared as a string ("1" to "5"); it may arrive null and is then taken from
     * the instruction response.
     */
    private String testFeature;
    private String testExpirationId = "";
    /**
     * Set only for the test generator, which sends chapters instead of a single test id.
     */
    private HashMap<String, Integer> chapter_selected;
    private String textBookId;
    /**
     * Comma-separated ids built by handleSloIdResponse; while null or blank, fetchTGInstructions
     * asks for them first.
     */
    private String sloIds;
    private SubjectData currentSubject;

    /**
     * When non-empty, this remaining time replaces the time shown from the instruction response.
     */
    String timeLeft = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 1, which follows the ordinary non-generator path.
        testType = getIntent().getIntExtra("TestType", 1);

       // A passed SubjectData wins over a plain "subjectId" string; if neither extra exists,
       // mSubjectId stays null.
       if(getIntent().hasExtra("passedSubject")){
            currentSubject = (SubjectData)getIntent().getSerializableExtra("passedSubject");
            mSubjectId = currentSubject.getSubjectId() + "";
        }else if(getIntent().hasExtra("subjectId")){
            mSubjectId = getIntent().getStringExtra("subjectId");
        }

        // test type 4 is the test generator
        if(testType == 4){
            chapter_selected = (HashMap<String, Integer>)getIntent().getSerializableExtra("testId_key");
            // The int extra is turned into a string, so 12 becomes "12" and a missing extra
            // becomes "0".
            textBookId = getIntent().getIntExtra("textbookID",0) + "";
            testName = "Test Generator";
        }else{
            testName = getIntent().getStringExtra("test_name");
            testId = getIntent().getStringExtra("testId_key");
            timeLeft = getIntent().getStringExtra("timeLeft");
        }

        testFeature = getIntent().getStringExtra("TestFeature");

        // initiliseUI must run before setupToolbar because it calls setContentView, and the
        // toolbar is looked up in that layout.
        registerReceivers();
        initiliseUI();
        setupToolbar();
    }

    @Override
    protected void setupToolbar(){

        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // Removes the toolbar's start and end insets so its content sits flush with the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            actionBar.setTitle(testName);
        }

        // In offline switch mode the toolbar is restyled after the normal title has been set.
        if(SharedPrefUtils.getSwitchMode()){
            CommonUtils.setToolbarOfflineMode(this, testName);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items handled here report true; anything else takes the superclass result.
        boolean flag = true;
        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                break;

            case R.id.start_resume:
                onStartResumeClick();
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_test_instructions, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // An "is_resume" extra of 1 labels the same menu action "Resume"; any other value, or
        // none, gives "Start".
        if(getIntent().getIntExtra("is_resume",0) == 1){
            menu.findItem(R.id.start_resume).setTitle("Resume");
        }else{
            menu.findItem(R.id.start_resume).setTitle("Start");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void onStartResumeClick() {

        // Type 4 and features 3, 4 and 5 start straight from the loaded instructions with no
        // proceed request; every other feature asks the server where to resume first. testFeature
        // may be null here; it may have been filled from the instruction response.
        if(testType == 4 || "5".equals(testFeature) || "3".equals(testFeature) || "4".equals(testFeature)){

            // The board paper path runs even before instructions have loaded, because it does not
            // read instructionData.
            if("4".equals(testFeature)){//board paper

                startBoardPaper();

            }else{
                // If instructions have not arrived yet, the tap does nothing.
                if(instructionData != null){
                    Intent intent = new Intent(this, TestQuestionActivity.class);
                    intent.putExtra("testId", testId);
                    intent.putExtra("testUserId", instructionData.getTestUserId());
                    intent.putExtra("testExpirationId", instructionData.getTestExpirationId());
                    MLog.e("DEBUG123-", "time" + instructionData.getTime());
                    // The duration is the generator time parsed as an integer, so getTgTime must
                    // hold digits here; "30" gives 30.
                    intent.putExtra("duration", Integer.valueOf(instructionData.getTgTime()));
                    intent.putExtra("testBlinkDuration", instructionData.getBlinkTime());
                    //test type
                    intent.putExtra("TestType", testType);
                    intent.putExtra("testName", testName);
                    intent.putExtra("TestFeature", testFeature);
                    intent.putExtra("questionSolution", "0");
                    intent.putExtra("subjectId", mSubjectId);
                    // The instruction screen finishes right after the launch, so Back from the
                    // test does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }


        }else{
            // Every other feature first asks the server for proceed data, and proceedTest launches
            // the test from that reply.
            StartResumeTest();
        }
    }

    //used for facebook log report
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    //used for facebook log report
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    private void initiliseUI(){

        // The layout must be inflated before any of the findViewById calls below.
        setContentView(R.layout.s_test_instructions);

        CommonUtils.setProgressBarColor(this,(ProgressBar)findViewById(R.id.progressBar));

        webview=(HelpWebView) findViewById(R.id.s_instruction_webview);
        instructionTime=(TextView) findViewById(R.id.s_instruction_time);
        instructionquestions=(TextView) findViewById(R.id.s_instruction_questions);
        instructionMarks=(TextView) findViewById(R.id.s_instruction_maxmarks);
        WebSettings webSettings=webview.getSettings();
        CommonUtils.setWebViewContentFontSize(webSettings,this);
        // JavaScript is enabled and caching is off, so the instruction HTML is rendered fresh on
        // each load.
        webview.freeMemory();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getLoadsImagesAutomatically();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Without a network, the generator (type 4) and users who are not valid offline users get
        // a message and the screen closes; a valid offline user with type 2, for example, still
        // fetches instructions.
        if (!NetworkUtils.isConnected(this)) {
            if(!OfflineUtils.isValidOfflineUser || testType == 4){
                Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                fetchTGInstructions();
            }

        } else {
            fetchTGInstructions();
        }
    }

    private void fetchTGInstructions(){
        // A new manager is built on each call, with this activity as the callback target.
        TestManager testManager = new TestManager(new TestParser(), this);
        if(testType == 4){
            // Offline data for the generator is stored before any request is made.
            putOfflineData();
            // First pass: sloIds is null, so slo ids are requested. Second pass, from
            // handleSloIdResponse: the ids are present, so the generator instructions are
            // requested.
            if(sloIds == null || sloIds.trim().equals("")){
                getSloIdsForChapters(testManager);
            }else{
                testManager.getTGInstructions(sloIds, textBookId, mSubjectId, chapter_selected, 0, testType);
            }
        }else if(testType == 3){
            // Type 3 and every other non-generator type send the same request.
            testManager.getTestInstructions(testType, 1, testId);
        }else{
            testManager.getTestInstructions(testType, 1, testId);
        }
        // The progress bar is hidden again at the start of onAPIResponse.
        showProgressBar();
    }

    private void getSloIdsForChapters(TestManager testManager){
        testManager.getSloIdForChapters(chapter_selected,"get_slo_id_tag");
    }

    private void unregisterReceivers() {
        // Clearing the flag and the reference makes a second call do nothing.
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        // The flag is set before registration so that onDestroy's guard sees the receiver.
        bReceiversRegistered = true;
        // A logout broadcast closes this screen.
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }

        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the superclass teardown runs.
        unregisterReceivers();
        super.onDestroy();
        System.gc();
        webview = null;
    }


    /**
     * Fills the screen from a successful instruction response: it reveals the hidden headings,
     * copies the time, question count and marks into the views, and loads the instruction HTML.
     * Attempt notes are appended for features 1 and 2.
     */
    private void instructionData(InstructionData instructionDat) {
        hideProgressBar();
        findViewById(R.id.general_instruction_heading).setVisibility(View.VISIBLE);
        findViewById(R.id.max_marks_heading).setVisibility(View.VISIBLE);
        findViewById(R.id.no_of_ques_heading).setVisibility(View.VISIBLE);
        findViewById(R.id.time_heading).setVisibility(View.VISIBLE);
        findViewById(R.id.s_instruction_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.s_instruction_bold).setVisibility(View.VISIBLE);

        // The literal text "null" counts as missing, just like null or an empty string.
        if(testFeature == null || testFeature.equalsIgnoreCase("null") || testFeature.isEmpty()){
            testFeature = instructionDat.getTestFeature();
        }

        instructionData = instructionDat;
        LinearLayout time_layout = (LinearLayout)findViewById(R.id.s_instruction_time_ll);
        // An empty time string hides the whole time row instead of showing a blank value.
        if(instructionData.getTime().equals(""))
        {
            time_layout.setVisibility(View.GONE);
        }
        else
        {
            time_layout.setVisibility(View.VISIBLE);
            instructionTime.setText(instructionData.getTime());
        }
        instructionquestions.setText(instructionData.getNumberofQues());
        instructionMarks.setText(instructionData.getMaxMarks());
        String dataTest = instructionData.getInstructionHtml();

        // Features 1 and 2 show attempt limits from the intent. Feature 2 also copies the intent's
        // expiration id into instructionData, so the proceed request and the launched test both
        // carry it.
        if(testFeature.equals("1") || testFeature.equals("2")){

            if(testFeature.equals("2")){
                testExpirationId = getIntent().getStringExtra("test_expiration_id");
                instructionData.setTestExpirationId(testExpirationId);
            }

            String currentAttempt = getIntent().getStringExtra("current_attempt");
            String maxAttempt = getIntent().getStringExtra("max_attempt");

            // maxAttempt "1" gives "1 time(attempt)"; "3" gives "3 times(attempts)".
            if(maxAttempt.equals("1")){
                dataTest = dataTest  + "<br/><b>You can take this test " + maxAttempt + " time(attempt)</b>";
            }else{
                dataTest = dataTest  + "<br/><b>You can take this test " + maxAttempt + " times(attempts)</b>";
            }
            dataTest = dataTest  + "<br/><b>This is your attempt no. " + currentAttempt +"</b>";
        }
        // The UTF-8 charset is given so the instruction HTML renders correctly.
        webview.loadDataWithBaseURL(null, dataTest, "text/html", "UTF-8", null);

    }
    /**
     * Asks the server where to continue, tagged "get_test_proceed_tag". Without a network it
     * continues only for valid offline users, and it does nothing before instructions have loaded.
     */
    private void StartResumeTest() {
        if(instructionData != null){

            if (!NetworkUtils.isConnected(this) && !OfflineUtils.isValidOfflineUser) {
                Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
            } else {
                TestManager testManager = new TestManager(new TestParser(), this);
                testManager.getTestProceedData(testId,instructionData.getTestExpirationId(),testType, "get_test_proceed_tag");
                showProgressBar();
            }

        }
    }

    /**
     * The reply comes back tagged "board_paper_data" and is handled by handleBoardPaperResponse.
     */
    private void startBoardPaper(){
        TestManager testManager = new TestManager(new TestParser(), this);
        testManager.getTestQuestions(testId, testType, "board_paper_data", "");
        showProgressBar();
        // Offline data is stored only for valid offline users.
        if(OfflineUtils.isValidOfflineUser){
            putOfflineData();
        }
    }

    /**
     * Records the current subject, grade, board and feature for offline use. The generator passes
     * -1 as its test id because it has none; other types parse testId as an integer.
     */
    private void putOfflineData(){
        AccountData accountData = QuavodorApplication.getInstance().getAccountData();
        if(testType == 4){
            OfflineUtils.putOfflineData(Integer.valueOf(mSubjectId), -1,-1,accountData.getGradeId(),accountData.getBoardId(),
                    testFeature, -1, -1);
        }else{
            OfflineUtils.putOfflineData(Integer.valueOf(mSubjectId), -1,-1,accountData.getGradeId(),accountData.getBoardId(),
                    testFeature, -1, Integer.valueOf(testId));
        }

    }

    /**
     * The screen closes after the message, because it cannot work without instructions. An empty
     * message is replaced by a generic one.
     */
    private void instructionFetchFilure(String error_msz) {
        hideProgressBar();
        if (!error_msz.equals("")) {
            Toast.makeText(this, error_msz, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void hideProgressBar() {
        CommonUtils.showProgress(this, false);
    }

    private void showProgressBar() {
        CommonUtils.showProgress(this, true);
    }

    /**
     * Unlike the direct launch in onStartResumeClick, the duration and starting question here come
     * from the server's proceed reply, so a resumed test continues where it stopped.
     */
    private void proceedTest(TestProceedData proceedList) {
        hideProgressBar();
        if (instructionData != null) {
            Intent intent = new Intent(this, TestQuestionActivity.class);
            intent.putExtra("testId", testId);
            intent.putExtra("testUserId", proceedList.getTestUserId());
            intent.putExtra("testExpirationId", instructionData.getTestExpirationId());
            intent.putExtra("duration", proceedList.getTimeLeft());
            intent.putExtra("testBlinkDuration", instructionData.getBlinkTime());
            intent.putExtra("testCurrentQuestion", proceedList.getCurrentQuestion());
            //test type
            intent.putExtra("TestType", testType);
            intent.putExtra("testName", testName);
            intent.putExtra("TestFeature", testFeature);
            intent.putExtra("questionSolution", "0");
            intent.putExtra("subjectId", mSubjectId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void proceedTestFailed(String errormsz) {
        handleTestProceedErrorResponse(errormsz);
    }



    /**
     * The screen stays open, so the user can tap Start or Resume again. An empty message is
     * replaced by a generic one.
     */
    private void handleTestProceedErrorResponse(String errormsz) {
        hideProgressBar();
        if (!errormsz.equals("")) {
            Toast.makeText(this, errormsz, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used for proceed replies; it logs out first and then shows the message.
     */
    private void SessionOut(String message) {
        CommonUtils.sessionLogout(this);
        hideProgressBar();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Used for instruction replies; it shows the message before logging out.
     */
    private void onSessionOut(String Message) {
        Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
        hideProgressBar();
        CommonUtils.sessionLogout(this);
    }


    /**
     * The progress bar is hidden for every tag. Only a non-null, succeeded result is routed by
     * tag; everything else goes to handleError.
     */
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressBar();
        if (appData != null && appData.isSucceeded()) {
            switch (requestTag) {
                case "get_test_instructions_tag":
                    handleTestInstructionsResponse(appData);
                    break;
                case "get_tg_instructions_tag":
                    handleTestInstructionsResponse(appData);
                    break;

                case "get_test_proceed_tag":
                    handleTestProceedResponse(appData);
                    break;

                case "board_paper_data":
                    handleBoardPaperResponse(appData);
                    break;
                case "get_slo_id_tag":
                    handleSloIdResponse(appData);
                    break;
                default:
                    break;
            }
        } else {
            handleError(appData, requestTag);
        }
    }

    /**
     * The content is written to shared preferences before its type is checked. Only a
     * BoardPaperSolution opens the solution screen; any other result leaves this screen open with
     * no message.
     */
    private void handleBoardPaperResponse(AppData appData){

        QuavodorContent content = (QuavodorContent)appData;
        SharedPrefUtils.writeObject(content,this);
        if(content != null && content instanceof BoardPaperSolution){
            QuavodorApplication.getInstance().setContent(content);
            Intent intent = new Intent(this, BoardpaperSolutionActivity.class);
            intent.putExtra("subjectId",mSubjectId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stores the joined ids and re-enters fetchTGInstructions, which now takes the branch that
     * requests generator instructions.
     */
    private void handleSloIdResponse(AppData appData){
        ArrayList<SloDataModel> sloList = (ArrayList<SloDataModel>)appData.getData();
        sloIds = TestUtility.getCommaSeparatedSloIds(sloList);
        fetchTGInstructions();

    }

    /**
     * Codes 3, 10002 and 2007 go to the shared handling in handleCommonErrors. Other instruction
     * failures close the screen, and a proceed failure shows the generic message. Failures with
     * other tags, or a null result, do nothing here.
     */
    private void handleError(AppData appData, String requestTag) {
        if (appData != null) {
            if (appData.getErrorCode() == 3
                    || appData.getErrorCode() == 10002
                    || appData.getErrorCode() == 2007) {
                appData.setErrorMessage(appData.getErrorMessage());
                handleCommonErrors(appData);
            } else {
                if (requestTag.equals("get_test_instructions_tag") || requestTag.equals("get_tg_instructions_tag")) {
                    if (appData != null && appData.getErrorMessage() != null) {
                        instructionFetchFilure(appData.getErrorMessage());
                    } else {
                        instructionFetchFilure("Sorry! Something went wrong. Please try again later.");
                    }
                } else if (requestTag.equals("get_test_proceed_tag")) {
                    handleTestProceedErrorResponse("");
                }
            }
        }
    }

    private void handleTestProceedResponse(AppData appData) {
        TestProceedData test_proceed_data = (TestProceedData) appData;
        // A null error message is the success signal for the proceed reply.
        if (test_proceed_data.getErrorMessage() == null) {
            proceedTest(test_proceed_data);
        } else if (test_proceed_data.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT.getCode()
                || test_proceed_data.getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE.getCode()) {
            MLog.e("DEBUG123-", "error_msz" + test_proceed_data.getErrorMessage());

            SessionOut(test_proceed_data.getErrorMessage());
        } else {
            proceedTestFailed(test_proceed_data.getErrorMessage());
        }
    }

    private void handleTestInstructionsResponse(AppData appData) {
        // The remaining time from the intent is applied before the error checks, so a resumed test
        // shows its time left instead of the full time.
        InstructionData instructionData = (InstructionData) appData;


        if (timeLeft != null && !timeLeft.equals("")) {
            instructionData.setTime(timeLeft);
        }


        if (instructionData != null && instructionData.getError_message() == null) {
            instructionData(instructionData);
        } else if (instructionData != null && instructionData.getError_message() != null) {
            // Session failure, session timeout and login from another device all log the user out,
            // and the result is also passed to the shared error handling.
            if (instructionData.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_FAILURE.getCode()
                    || instructionData.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT.getCode()
                    || instructionData.getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE.getCode()) {
                onSessionOut(instructionData.getError_message());
                handleCommonErrors(appData);
            } else {
                instructionFetchFilure(instructionData.getError_message());
            }
        } else {
            instructionFetchFilure("Sorry! Something went wrong. Please try again later.");
        }
    }

    /**
     * Only the progress bar is hidden; the screen stays as it is, with no message.
     */
    @Override
    public void onInternalServerError(String message, String requestTag) {
        hideProgressBar();
    }

    /**
     * Only a proceed reply that fails to parse shows the generic message; other parse failures
     * just leave the progress bar hidden.
     */
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressBar();
        if (requestTag.equals("get_test_proceed_tag")) {
            handleTestProceedErrorResponse("");
        }
    }
}
