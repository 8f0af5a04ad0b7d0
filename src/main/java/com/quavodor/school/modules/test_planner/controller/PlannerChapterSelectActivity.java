/*
 * Lets the user pick chapters of one subject for a planned test, then opens the test instruction
 * screen with that selection. onCreate reads the subject, test type and date from the launching
 * intent and looks up the subject's textbooks. It walks those textbooks in order, with
 * chapterApiHitCounter as the shared cursor. Textbooks whose chapters are already stored locally
 * are appended at once; the first one with none triggers a server call, and the reply resumes the
 * walk. When the cursor reaches the end of the textbook list, the combined list is shown through
 * PlannerChapterListAdapter, whose selection map is what plan creation later reads.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.test_planner.adapter.PlannerChapterListAdapter;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class PlannerChapterSelectActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * Recycler view.
     */
    private RecyclerView reclvChapterList;

    /**
     * Text book,Chapter data.
     */
    private ArrayList<ChapterData> finalChaptersList;


    private ProgressBar progressBar;
    /**
     * chapterApi hit count
     */
    private int chapterApiHitCounter = -1;

    /**
     * Text books list.
     */
    private List<TextbookData> textBooksList = new ArrayList<TextbookData>();

    /**
     * Test planner adapter.
     */
    private PlannerChapterListAdapter plannerChapterListAdapter;

    /**
     * Comma-joined ids of the subject's textbooks, built in getTextbookList; ids 3 and 7 give
     * "3,7". It is sent to the next screen as the textbookID extra.
     */
    String textbooksIds = "";
    /**
     * These three are filled from the intent extras; each stays 0 or null when its key is absent.
     */
    private int passedSubjectId;
    private int passedTestypeId;
    private String passedTestDate;
    /**
     * Set once navigation starts, so repeated taps on the FAB or the done item do not start the
     * next screen twice. It is reset when navigation begins and on every error callback.
     */
    private boolean isPlanCreated = false;

    /**
     * Anchor view for the onboarding prompt shown in initUi.
     */
    private RelativeLayout fabContainer;

    /**
     * Oncreate.
     *
     * @param savedInstanceState - savedInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before views are looked up. The extras must be read before
        // getTextbookList, because the subject id selects which textbooks are loaded.
        initUi();
        getIntentData();
        setupToolbar();
        getTextbookList();
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_planner_select_chapter);
        reclvChapterList = findViewById(R.id.reclvChapterList);
        progressBar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this,progressBar);
        FloatingActionButton fbStartTest = findViewById(R.id.fabStartTest);
        fbStartTest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                createTestPlan();
            }


        });
        fabContainer = findViewById(R.id.fabContainer);
        // Shows the tap-target prompt on the FAB container each time the screen is created; the
        // false flag keeps the shorter message.
        showFabOnBoarding(fabContainer,false);
    }

    private void showFabOnBoarding(View target, boolean isPaytmUser) {
        String msg = "Ask our expert & get guaranteed answer within an hour";
        // The flag only appends a second line to the secondary text.
        if(isPaytmUser){
            msg += "\nExclusive offer for Paytm users inside";
        }

        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(target)
                .setPrimaryText("Have a doubt?")
                .setSecondaryText(msg)
                .setBackgroundColour(getResources().getColor(R.color.color_primary))
                .setCaptureTouchEventOutsidePrompt(true)
                .show();
    }

    /**
     * Get intent data.
     */
    private void getIntentData() {
        Bundle b = getIntent().getExtras();
        if (b == null) {
            return;
        }
        // Only the three known keys are read and any others are ignored. A missing subject key
        // leaves the id at 0, so subject "0" is looked up.
        for (String key : b.keySet()) {
            switch (key) {
                case "passedSubject":
                    passedSubjectId = b.getInt("passedSubject");
                    break;
                case "passed_test_type_id":
                    passedTestypeId = b.getInt("passed_test_type_id");
                    break;
                case "test_date_key":
                    passedTestDate = b.getString("test_date_key");
                    break;
                default:
                    break;
            }
        }
    }


    public void getTextbookList() {
        // The accumulated list is reset here. The progress bar stays visible until setAdapter
        // hides it.
        finalChaptersList = new ArrayList<ChapterData>();
        List<Integer> textbookIds = new ArrayList<Integer>();

        showProgressBar(progressBar);

        AccountManager manager = new AccountManager();
        // Course and subject ids are passed as strings. The order of the returned textbooks sets
        // the order of sections in the chapter list.
        textBooksList = manager.getSubjectByCourseAndSubjectId(QuavodorApplication.getInstance().getCourseId() + "", passedSubjectId + "").getTextBookList();

        for (int i = 0; i < textBooksList.size(); i++) {
            textbookIds.add(textBooksList.get(i).getTextbookId());
        }
        // For textbooks with ids [3, 7], this produces "3,7".
        textbooksIds = TextUtils.join(",", textbookIds);
        getChapterList();
    }


    /**
     * To get the chapters list.
     */
    private void getChapterList() {
        // Advances the shared cursor: from -1 to 0 on the first call, and past the textbook just
        // fetched when called again from onAPIResponse.
        chapterApiHitCounter++;
        int i = chapterApiHitCounter ;
        // i moves in step with the cursor, so the loop keeps reading textbooks from the cursor
        // onward while each one has chapters stored locally.
        while(i < textBooksList.size()){
            TextbookData textbook = textBooksList.get(chapterApiHitCounter);
            List<ChapterData> currentChapterLst = new StudyModuleManager().getChapters(textbook.getTextbookId());
            if(currentChapterLst.size()>0){
                // A ChapterData flagged as a textbook acts as a section header carrying the
                // textbook name. That textbook's chapters are appended right after it.
                ChapterData chapterData = new ChapterData();
                chapterData.setIsTextBook(true);
                chapterData.setChapterName(textbook.getName());
                finalChaptersList.add(chapterData);
                finalChaptersList.addAll(currentChapterLst);
                i++;
                chapterApiHitCounter++;
            }else{
                // For the first textbook without local chapters, a server call is made and the
                // walk stops; onAPIResponse resumes it at the same cursor position.
                if (!(chapterApiHitCounter > textBooksList.size())) {
                    getChaptersFromApi(textbook.getTextbookId());
                }
                break;
            }
        }
        // The list is shown only once the cursor has passed every textbook. With three textbooks
        // where only the third lacks local chapters, the cursor stops at 2. The reply appends that
        // textbook's chapters, and the next call moves the cursor to 3, which equals the size, so
        // setAdapter runs. With no textbooks, the cursor is 0, equal to the size, so an empty list
        // is shown.
        if(chapterApiHitCounter == textBooksList.size()){
            setAdapter();
        }
    }

    private void getChaptersFromApi(int textbookId) {
        if (!(chapterApiHitCounter > textBooksList.size())) {
            // The parser gets the textbook and subject ids and this activity is the listener, so
            // the result arrives in onAPIResponse under the tag matched there.
            AccountManager manager = new AccountManager(new UserApiParser(textbookId + "", passedSubjectId + ""), this);
            showProgressBar(progressBar);
            manager.doSubjectData("chapter_call_tagSS", textbookId + "", "");
        }
    }

    /**
     * Handle chapter data
     */

    private void handleChapterData() {
        // Shows whatever has been gathered so far; it is reached when a chapter reply arrives with
        // the cursor past the end of the textbook list.
        setAdapter();
        hideProgressBar(progressBar);
    }



    /**
     * To set the adapter
     */
    private void setAdapter() {
        hideProgressBar(progressBar);
        if(reclvChapterList == null){
            return;
        }
        // The layout manager and divider are set only the first time, so repeat calls do not stack
        // dividers. A new adapter over finalChaptersList replaces the old one on every call.
        if (reclvChapterList.getAdapter() == null) {
            reclvChapterList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            reclvChapterList.setLayoutManager(layoutManager);
            reclvChapterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        plannerChapterListAdapter = new PlannerChapterListAdapter(finalChaptersList, this);
        reclvChapterList.setAdapter(plannerChapterListAdapter);
    }

    /**
     * Setup toolbar
     */
    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        toolbar.setTitle("Select Chapters");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        // The done item in this menu leads to createTestPlan, the same as the FAB.
        toolbar.inflateMenu(R.menu.menu_done);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item_done:
                        createTestPlan();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * To create the test plan and navigate to dt intro screen
     */
    private void createTestPlan() {
        // Ignores taps while a navigation is already under way.
        if (isPlanCreated) {
            return;
        }
        // Nothing happens until the chapter list has been shown, because the selection lives in
        // the adapter.
        if (plannerChapterListAdapter != null) {
            // The adapter's map groups selected chapter ids by textbook id; an empty map means no
            // chapter is selected.
            if(plannerChapterListAdapter.getTbChapterIdMap() != null &&
                    plannerChapterListAdapter.getTbChapterIdMap().size() == 0){
                showLongToast("Select at least 1 chapter to generate a test");
            }else{
                showProgressBar(progressBar);
                isPlanCreated = true;
                naigateToDtIntroScreen();
            }
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        hideProgressBar(progressBar);
        if (appData != null) {
            if (appData.isSucceeded()) {
                switch (tag) {
                    case "chapter_call_tagSS":
                        // The reply belongs to the textbook at the cursor. Its chapters are
                        // re-read from StudyModuleManager and appended with a header if any came
                        // back. getChapterList then moves on, so a textbook that still has no
                        // chapters is skipped.
                        if(!(chapterApiHitCounter > textBooksList.size())){
                            TextbookData textbook = textBooksList.get(chapterApiHitCounter);
                            List<ChapterData> currentChapterLst = new StudyModuleManager().getChapters(textbook.getTextbookId());
                            if(currentChapterLst.size()>0){
                                ChapterData chapterData = new ChapterData();
                                chapterData.setIsTextBook(true);
                                chapterData.setChapterName(textbook.getName());
                                finalChaptersList.add(chapterData);
                                finalChaptersList.addAll(currentChapterLst);
                            }
                            getChapterList();
                        }else{
                            handleChapterData();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // A failed reply resets the plan guard and leaves the message to the base
                // activity; a null reply only hides the progress bar.
                isPlanCreated = false;
                handleCommonErrors(appData);
            }
        }
    }

    /**
     * Naigate to dt intro screen
     */
    private void naigateToDtIntroScreen() {
        hideProgressBar(progressBar);
        // Reset before leaving, so coming back to this screen allows another plan.
        isPlanCreated = false;
        wenbengageTracking();

        // Flattens the selection into keys made of the textbook id followed by the chapter's index
        // within it. Textbook 12 with chapters [5, 9] gives "120" mapped to 5 and "121" mapped to
        // 9.
        HashMap<String, Integer> idsMap = new HashMap<String, Integer>();
        for (Map.Entry<Integer, ArrayList<Integer>> entry : plannerChapterListAdapter
                .getTbChapterIdMap().entrySet()) {
            int key = entry.getKey();
            ArrayList<Integer> cIds = entry.getValue();
            for (int i = 0; i < cIds.size(); i++) {
                idsMap.put(key + "" + i, cIds.get(i));
            }
        }

        Intent intent = new Intent(this, DtInstructionScreenActivity.class);
        intent.putExtra("test_planner_id", -1);
        intent.putExtra("testId_key", idsMap);
        intent.putExtra("textbookID", textbooksIds);
        // The grouped map itself is also passed, alongside the flattened one.
        intent.putExtra("tbChapters", plannerChapterListAdapter.getTbChapterIdMap());
        intent.putExtra("passedSubject", passedSubjectId);
        intent.putExtra("passed_test_type_id", passedTestypeId);
        intent.putExtra("test_date_key", passedTestDate);
        intent.putExtra("test_category", TEST_CATEGORY.PLANNER_TESTS);

        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onInternalServerError(String serverMessage, String tag) {
        // Shows the server message and resets the plan guard so the user can try again.
        hideProgressBar(progressBar);
        showShortToast(serverMessage);
        isPlanCreated = false;
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        // Shows the parser's message and resets the plan guard.
        hideProgressBar(progressBar);
        showShortToast(e.getMessage());
        isPlanCreated = false;
    }

    /**
     * send broadcast that plan is created
     */
    private void notifyCalender() {
        // Sends a broadcast with action planner_event_created through LocalBroadcastManager, so
        // only receivers registered with it inside this app get it.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("planner_event_created");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    private void wenbengageTracking() {
        Intent intent = getIntent();
        // Re-reads the extras with 0 as the default rather than using the fields filled in
        // getIntentData.
        int subjectId = intent.getIntExtra("passedSubject", 0);
        int testTypeId = getIntent().getIntExtra("passed_test_type_id", 0);
        String testDate = getIntent().getStringExtra("test_date_key");

        // Chapter names come from the app-wide TestPlannerConfig, not from this screen's adapter.
        // The LinkedHashMap keeps their insertion order for the numbering below.
        LinkedHashMap<Integer, String> chapterNameMap = QuavodorApplication.getInstance().getTestPlannerConfig().getSelectedChapterNameList();

        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        // A missing or malformed date leaves date1 null, so the event carries a null Date.
        try { date1 = dt1.parse(testDate); } catch (Exception e) { }



        Map<String,Object> map = new HashMap<>();
        map.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        map.put("Subject_Id", subjectId);
        map.put("Date", date1);
        map.put("Test_Type", TestPlannerConfig.getTestTypeName(testTypeId));
        map.put("Subject_name", TestPlannerConfig.getSubjectName(subjectId));

        // Names are stored as Chapter_name_0, Chapter_name_1 and so on, in map order.
        if (chapterNameMap != null && !chapterNameMap.isEmpty()){
            int i = 0;
            for (Map.Entry<Integer,String> entry : chapterNameMap.entrySet()){
                String chapterName = chapterNameMap.get(entry.getKey());
                map.put("Chapter_name_" + i, chapterName);
                i++;
            }
        }
        // Sends the gathered values as the TP_Pre_DT event through Utils.
        Utils.trackWebEngageEvent("TP_Pre_DT", map);
    }
}
