/*
 * Shows one chapter's textbook solutions as a vertical pager of question and answer pages, with a
 * floating label showing the current page number. Loading runs as a chain of requests whose
 * results all return through onAPIResponse, told apart by tag: the question listing, then details
 * for a first batch of questions, then optionally the videos those questions reference. The chain
 * ends in fillAnswerData, which binds the pager adapter. chapterDetails, which is indexed by pager
 * position, and questionListMap1, which maps id to question and feeds the adapter, are the shared
 * state the steps build up. The floating button opens QuestionListActivity, and its result moves
 * the pager to the chosen question.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.adapters.QuestionAnswerAdapter;
import com.quavodor.school.modules.content.model.data.ChapterDetail;
import com.quavodor.school.modules.content.model.data.ChapterDetailsTextbookSolution;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.manager.SolutionManager;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.SolutionParser;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.CustomSwipeToRefresh;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.FeedbackMailEncoding;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements ByPassPageViewTracking and sends its own PAGEVIEW record in onResume, so the record
 * can carry subject, textbook and chapter ids. OnAPIResponseListener receives the results and
 * failures of every request started here.
 */
public class NewTextBookSolutionActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking,
        OnAPIResponseListener {
    private static final String TAG = NewTextBookSolutionActivity.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_new_textbook_solution);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Empties the FileManager folder before any content for this chapter is fetched.
        FileManager.getInstance().clearFolder();
        mathJx = FileUtils.getMathJaxFile(this);
        this.chapterId = getIntent().getIntExtra("chapterId", 0);
        this.textbookId = getIntent().getIntExtra("textbookId", 0);
        NewProfileData profileData =  QuavodorApplication.getInstance().getNewProfileData();
        // Without a profile there is no grade id for the key, so the screen reports an expired
        // session with error code 3 and closes. The return keeps the rest of setup from running on
        // a finishing activity.
        if(profileData == null){
            AppData appData = new AppData();
            appData.setErrorCode(3).setErrorMessage("Session Expired !!");
            handleCommonErrors(appData);
            finish();
            return;
        } else {
            gradeId = profileData.getGradeId() + "";
        }
        // Builds the key from grade, textbook and chapter, so grade 9, textbook 12, chapter 4
        // gives "9_12_4".
        key =  gradeId + "_" + getIntent().getIntExtra("textbookId", 0) +
                        "_" + getIntent().getIntExtra("chapterId", 0);
        showProgressDialog(this);
        this.context = this;
        this.chapterName =  getIntent().getStringExtra("chapterName");
        textBookData = new ContentManager().getTextBookData(textbookId);
        initlizeUi();
        setupToolbar();
        // getIntentValues sets mSubjectId, so it must run before the listing request below, whose
        // offline query string includes the subject id.
        getIntentValues();
        mSwipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh only cancels its own spinner at once; no data is reloaded.
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    mSwipeRefreshLayout.setRefreshing(false);
            }

        });
        // A ready list skips the network and is grouped, mapped and shown directly. Otherwise the
        // QUESTION_LISTING request starts the load chain in onAPIResponse.
        if(chapterDetailsArrayList!=null&&chapterDetailsArrayList.size()>0){
            this.chapterDetails = (List<ChapterDetailsTextbookSolution>)chapterDetailsArrayList;
            getQuestionListMap();
            createHashMap();

            fillAnswerData(chapterDetailsArrayList);
        }else{
            SolutionManager manager = new SolutionManager(new SolutionParser(), this);
            manager.getQuestionsListing(QUESTION_LISTING, chapterId,textbookId,OfflineUtils.getOfflineParamsQueryString(mSubjectId+"",textbookId+"",chapterId+"",""));
        }
        onNewIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        sendWEScreenView("TB_Solution_Screen");
        int refTimeSpent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String refName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        // The referrer time is reported as 0 whenever no referrer name is known, so a time is
        // never sent without a name.
        refTimeSpent = refName==null?0:refTimeSpent;

        TrackingData data = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        data.setScreenName("TB_Solution_Screen");
        data.setReferrer(refName);
        data.setReferrerTimeSpent(refTimeSpent);
        data.setSubjectId(mSubjectId).setTextBookId(textbookId).setChapterId(chapterId);
        InternalTrackingManager.getInstance().sendInternalTracking(data);
    }

    @Override
    public void setupToolbar() {
        String title = getIntent().getStringExtra("chapterName");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Clears the offline flag before validateUser runs, so the theme check below reflects the
        // current state rather than a value left over from another screen.
        OfflineUtils.isValidOfflineUser = false;
        // The offline colour is used only when the user validates for offline use and the offline
        // switch mode is on.
        if(OfflineUtils.validateUser()&& SharedPrefUtils.getSwitchMode()){

            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
        }
    }


    private void initlizeUi() {
        vpNcertPage = findViewById(R.id.vpNcertPage);
        // Init FAB
        FloatingActionButton fab = findViewById(R.id.fab);
        // attach listners to view
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchQuestionListActivity();
            }
        });
        // Page label that onPageScrolled keeps in step with the question on screen.
        btCircularView = findViewById(R.id.tvFabLabel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick from QuestionListActivity carries a question id and page number. The
        // pager jumps to the chapterDetails index where both match. If several entries match, the
        // last match wins, because the loop keeps going.
        if (resultCode == RESULT_OK) {
            String questionId = data.getStringExtra("questionId");
            String selectedPageNo = data.getStringExtra("questionPageNo");
            if (chapterDetails != null) {
                for (int index = 0; index < chapterDetails.size(); index++) {
                    if (chapterDetails.get(index).getPageNo().equals(selectedPageNo) && chapterDetails.get(index).getId().equals(questionId)) {
                        // A new adapter is built from questionListMap1 before the jump. This
                        // relies on chapterDetails and the map listing questions in the same
                        // order, so that index i is the same question in both.
                        vpNcertPage.setAdapter(new QuestionAnswerAdapter(this, questionListMap1, chapterName
                                ,mSubjectId, textbookId, chapterId));
                        vpNcertPage.setCurrentItem(index);

                    }
                }
            }
        } else if(requestCode == 6) {
            finish();
        }
    }

    private void launchQuestionListActivity() {
        // Does nothing until the listing has arrived. The picked question comes back through
        // onActivityResult under SHOW_CHAPTERLIST.
        if (chapterDetails != null) {
            Intent intent = new Intent(this, QuestionListActivity.class);
            intent.putExtra("chapterName", chapterName);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("TextbookId", textbookId);
            intent.putExtra("pageNo", pageno);
            intent.putExtra("subjectId", mSubjectId);
            startActivityForResult(intent, SHOW_CHAPTERLIST);
        }
    }
    /**
     * The adapter is built from questionListMap1, not from the data argument. The argument only
     * replaces chapterDetails, which the page listener indexes by position. The pager returns to
     * Qposition, the last position scrolled to, or 0 on the first load.
     */
    private void fillAnswerData(List<ChapterDetailsTextbookSolution> data) {
        chapterDetails = data;
        hideProgressDialog();
        vpNcertPage.setAdapter(new QuestionAnswerAdapter(this, questionListMap1, chapterName
                ,mSubjectId, textbookId, chapterId));
        vpNcertPage.setCurrentItem(Qposition);
        vpNcertPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs during every scroll and updates the page label, pageno (sent on to
            // QuestionListActivity) and Qposition from the question at the given position.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                findViewById(R.id.fabContainer).setVisibility(View.VISIBLE);
                btCircularView.setText("Page \n" + chapterDetails.get(position).getPageNo());
                pageno = chapterDetails.get(position).getPageNo();
                Qposition = position;
            }

            @Override
            public void onPageSelected(int position) {
                trackAnsweActivityScreen(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    /**
     * Sends nothing until textbook data and a non-empty question list exist. A textbook whose
     * solution flag is 1 is logged as TEXTBOOK_SOLUTION, any other as VIEW_NCERT_SOLUTION.
     * Integer.parseInt requires question ids to be numeric strings, or it throws
     * NumberFormatException.
     */
    public void trackAnsweActivityScreen(int pos) {
        if(textBookData!=null&&chapterDetails!=null&&!chapterDetails.isEmpty()){
            if(textBookData.getHasTextbookSolution()==1){
                InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("TEXTBOOK_SOLUTION").setSubjectId(textBookData.getSubjectId()).setTextBookId(textbookId).setChapterId(chapterId).setQuestionId(Integer.parseInt(chapterDetails.get(pos).getId())).setQuestionPageNumber(chapterDetails.get(pos).getPageNo()));
            } else {
                InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_NCERT_SOLUTION").setSubjectId(textBookData.getSubjectId()).setTextBookId(textbookId).setChapterId(chapterId).setQuestionId(Integer.parseInt(chapterDetails.get(pos).getId())).setQuestionPageNumber(chapterDetails.get(pos).getPageNo()));
            }
        }
    }


    /**
     * Rating dialog with three choices: open the store page, send feedback by email, or cancel.
     */
    private void showRateDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        dialog.setContentView(R.layout.view_dialog_rate);

        final Button btRateNow = dialog.findViewById(R.id.btRateNow);
        btRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Utils.showInMarket(NewTextBookSolutionActivity.this, context.getPackageName());
                dialog.dismiss();
            }
        });
        final Button btSuggestion = dialog.findViewById(R.id.btsuggestion);
        btSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The feedback text is built off the main thread and stored in feedBackData. The
                // empty message then hands control to feedBackHandler, which opens the mail
                // composer.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        FeedbackMailEncoding mailEncoding = new FeedbackMailEncoding();
                        feedBackData = mailEncoding.feedbackMailEncodingdecoding(NewTextBookSolutionActivity.this);
                        feedBackHandler.sendEmptyMessage(0);
                    }
                }).start();
                // A Handler made with no Looper argument binds to the looper of the creating
                // thread, so the mail intent is launched from the UI thread.
                feedBackHandler = new Handler(){

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Utils.email(NewTextBookSolutionActivity.this,"My Feedback for NCERT Solutions by Example Learning Android App" + feedBackData, "");//To open email
                        dialog.dismiss();
                    }

                };

            }
        });
        final Button cancelButton = dialog.findViewById(R.id.btcancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds questionListMap1 from chapterDetails as copies keyed by question id. A
     * LinkedHashMap keeps listing order, which is also the pager order. A repeated id keeps its
     * first position but takes the later item's fields, so ids "5","7","5" give two entries, with
     * "5" first holding the third item.
     */
    private void createHashMap(){
        String id ;
        if (chapterDetails != null) {
            questionListMap1= new LinkedHashMap<String, ChapterDetailsTextbookSolution>();
            questionListMap1.clear();
            for(int i=0;i<chapterDetails.size();i++){
                ChapterDetailsTextbookSolution chapterDetails1=new ChapterDetailsTextbookSolution();
                chapterDetails1.setId(chapterDetails.get(i).getId());
                chapterDetails1.setPageNo(chapterDetails.get(i).getPageNo());
                chapterDetails1.setQuestionNo(chapterDetails.get(i).getQuestionNo());
                chapterDetails1.setExerciseId(chapterDetails.get(i).getExerciseId());
                chapterDetails1.setExerciseName(chapterDetails.get(i).getExerciseName());
                chapterDetails1.setQuestionHtml(chapterDetails.get(i).getQuestionHtml());
                chapterDetails1.setSolutionHtml(chapterDetails.get(i).getSolutionHtml());
                chapterDetails1.setChapterId(chapterDetails.get(i).getChapterId());
                chapterDetails1.setTextbookId(chapterDetails.get(i).getTextbookId());
                chapterDetails1.setCommaSepVideoIds(chapterDetails.get(i).getCommaSepVideoIds());
                chapterDetails1.setHasVideo(chapterDetails.get(i).getHasVideo());
                id = chapterDetails1.getId();
                questionListMap1.put(id,chapterDetails1);
            }
        }
    }

    /**
     * Groups the listing by page number in first-seen order, so pages "12","12","13" become {"12":
     * [q1, q2], "13": [q3]}. The grouping replaces the application-wide question list, which
     * QuestionListActivity can use. chapterDetails must be non-null here, since it is read without
     * a check.
     */
    private void getQuestionListMap() {
        String pageNo;
        LinkedHashMap<String, ArrayList<ChapterDetail>> questionListMap = new LinkedHashMap<String, ArrayList<ChapterDetail>>();
        questionListMap.clear();
        for (int i = 0; i < chapterDetails.size(); i++) {
            ChapterDetail chapterDetail = new ChapterDetail();
            chapterDetail.setPageNo(chapterDetails.get(i).getPageNo());
            chapterDetail.setQuestionNo(chapterDetails.get(i).getQuestionNo());
            chapterDetail.setId(chapterDetails.get(i).getId());
            chapterDetail.setExerciseName(chapterDetails.get(i).getExerciseName());
            chapterDetail.setExerciseId(chapterDetails.get(i).getExerciseId());
            chapterDetail.setHasVideo(chapterDetails.get(i).getHasVideo());
            pageNo = chapterDetail.getPageNo();
            if (!questionListMap.containsKey(pageNo)) {
                questionListMap.put(pageNo, new ArrayList<ChapterDetail>());
            }
            questionListMap.get(pageNo).add(chapterDetail);
        }
        QuavodorApplication.getInstance().clearQuestionListMap();
        QuavodorApplication.getInstance().setQuestionList(questionListMap);
        // The page label is hidden when the chapter has no questions.
        if (btCircularView != null) {
            if (questionListMap.size() > 0) {
                btCircularView.setVisibility(View.VISIBLE);
            } else {
                btCircularView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Reads the subject id used by the requests and tracking. Unless the screen was opened from
     * search, it also records the chapter as a recent quick link, with defaults "Chapter" and
     * "Textbook Solutions" when no title or subtitle is passed.
     */
    private void getIntentValues() {
        Bundle bundle = getIntent().getExtras();
        boolean isLinkSearchActivity = bundle.getBoolean("passed_from_search", false);
        final int questionId = bundle.getInt("questionId", -1);
        final String pageNo = bundle.getString("pageNo");
        mSubjectId = bundle.getInt("subjectId", 0);
        int gradeId = bundle.getInt("gradeId", 0);
        int curriculumId = bundle.getInt("curriculumId", 0);
        QuickLinkManager manager;
        if(!isLinkSearchActivity) {
            String mTitle = bundle.getString("title", "Chapter");
            String mSubTitle = bundle.getString("subTitle", "Textbook Solutions");
            String imageUrl = bundle.getString("imageUrl", null);
            manager = new QuickLinkManager();
            manager.addRecentQuickLinkData(QuickLinkData.getTextbookSolutionQuickLink(
                    QuickLinkData.getRecentTypeInstance(), mTitle,
                    mSubTitle, imageUrl, mSubjectId, textbookId, chapterId));
        }
    }

    @Override
    public void onInternalServerError(String message, String apiTag) {
        hideProgressDialog();
        // When only the video lookup fails, the already fetched questions are shown without video
        // links instead of closing the screen.
        if(apiTag=="get_videos_ncert"){
            fillAnswerData(new ArrayList<ChapterDetailsTextbookSolution>(questionListMap1.values()));
            return; // Here we will fill data in pages anyhow since video data failed to load
        }
        showLongToast(message);
        finish();
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        hideProgressDialog();
        showLongToast(e.toString());
        finish();
    }

    @Override
    public void onAPIResponse(AppData data, String apiTag) {
        // A null or failed result goes to the shared error handling, and the load chain stops
        // there.
        if(data == null || !data.isSucceeded()) {
            hideProgressDialog();
            handleCommonErrors(data);
            return;
        }
        switch (apiTag) {
            case QUESTION_LISTING:
                // The local list declared here stays in scope for the later cases of this switch.
                ArrayList<ChapterDetailsTextbookSolution> chapterDetails = (ArrayList) data.getData();
                this.chapterDetails = chapterDetails;
                getQuestionListMap();
                countQuestion=NO_OF_QUESTIONS;
                // Joins the ids of up to NO_OF_QUESTIONS questions, starting at questionIndex,
                // into a comma list. Listing ids 101, 102, 103, 104 with questionIndex at 0 give
                // "101,102,103" and leave questionIndex at 3.
                String questionIds="";
                while(questionIndex < chapterDetails.size() && questionIndex<NO_OF_QUESTIONS) {
                    if (questionIds.equals("")) {
                        questionIds = chapterDetails.get(questionIndex).getId().toString();
                    } else {
                        questionIds = questionIds + "," + chapterDetails.get(questionIndex).getId();
                    }
                    questionIndex++;
                }
                // The parser is given textbook, chapter and type so the detail response can be
                // parsed for this chapter. The result returns under ALL_QUESTIONS_IN_CHAPTER.
                SolutionManager manager = new SolutionManager(new SolutionParser(textbookId, chapterId, "textbooksolution"), this);
                manager.getQuetionDetail(ALL_QUESTIONS_IN_CHAPTER, questionIds, textbookId,OfflineUtils.getOfflineParamsQueryString(mSubjectId+"",textbookId+"",chapterId+"",""));
                break;
            case ALL_QUESTIONS_IN_CHAPTER:
                hideProgressDialog();
                // This assignment writes to the local variable from the QUESTION_LISTING case, not
                // the field. The field still holds the full listing, so createHashMap keys every
                // listed question, and the fetched details then replace the matching entries by
                // id.
                chapterDetails = (ArrayList) data.getData();
                ChapterListTemp = (ArrayList<ChapterDetailsTextbookSolution>) data.getData();
                createHashMap();
                for(int i=0;i<ChapterListTemp.size();i++){
                    questionListMap1.put(ChapterListTemp.get(i).getId(),ChapterListTemp.get(i));
                }
                ArrayList<ChapterDetailsTextbookSolution> chapterDetailsForOnePage = new ArrayList<>(questionListMap1.values());
                // Also stores each question's running video id list on it. A non-empty result
                // means the HTML holds video placeholders that must be resolved before display.
                String videoIds = fetchVideoIdsFromAllSlos(ChapterListTemp);
                if(videoIds.length()>0){
                    fetchStudyHtmlVideosAndSetInHtml(videoIds, ChapterListTemp);
                    /* Here UI will loaded once we receive video html*/
                }else{
                    /* Here UI will be loaded now*/
                    fillAnswerData(chapterDetailsForOnePage);
                }
                break;
            case "get_videos_ncert":
                List<String> idList = new ArrayList<String>();
                // With no video data, the questions are shown as they are.
                if(data.getData() == null) {
                    fillAnswerData(new ArrayList<ChapterDetailsTextbookSolution>(questionListMap1.values()));
                    return;
                }
                // Collects every video id the questions claim, trimmed of spaces, so that
                // placeholders with no returned video can be removed later when hiding is on.
                for(ChapterDetailsTextbookSolution item : ChapterListTemp) {
                    if(item.getHasVideo() == 1) {
                        for(String vid : item.getVideoId().split(",")) {
                            idList.add(vid.trim());
                        }
                    }
                }
                HashMap<String, VideoObj> videoListMap = (HashMap<String, VideoObj>) data.getData();
                for(int i = 0; i<ChapterListTemp.size(); i++) {
                    String questionHtml = ChapterListTemp.get(i).getQuestionHtml();
                    for (Map.Entry<String, VideoObj> entry : videoListMap.entrySet()) {
                        // Placeholders take the form [[VIDEO:id]]. Each one found is replaced by
                        // that video's URL, and with hiding on, the id is dropped from idList as
                        // resolved. For example, with idList ["v1","v2"] and only v1 returned,
                        // "[[VIDEO:v1]]" becomes v1's URL and "[[VIDEO:v2]]" is erased.
                        String xmlVideoID = "[[VIDEO:" + entry.getKey() + "]]";
                        if(questionHtml.contains(xmlVideoID)) {
                            questionHtml = questionHtml.replace(xmlVideoID, entry.getValue().getmVideoUrl());
                            if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                                idList.remove(entry.getKey());
                            }
                        }
                    }
                    if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                        for(String id : idList){
                            questionHtml = questionHtml.replace("[[VIDEO:" + id + "]]","");
                        }
                    }
                    ChapterListTemp.get(i).setQuestionHtml(questionHtml);
                }
                // Same substitution for the solution HTML. idList is shared with the question
                // pass, so an id resolved in any question also counts as resolved here.
                for(int i = 0; i<ChapterListTemp.size(); i++) {
                    String solutionHtml = ChapterListTemp.get(i).getSolutionHtml();
                    for (Map.Entry<String, VideoObj> entry : videoListMap.entrySet()) {
                        String xmlVideoID = "[[VIDEO:" + entry.getKey() + "]]";
                        if(solutionHtml.contains(xmlVideoID)) {
                            solutionHtml = solutionHtml.replace(xmlVideoID, entry.getValue().getmVideoUrl());
                            if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                                idList.remove(entry.getKey());
                            }
                        }
                    }
                    if(CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                        for(String id : idList){
                            solutionHtml = solutionHtml.replace("[[VIDEO:" + id + "]]","");
                        }
                    }
                    ChapterListTemp.get(i).setSolutionHtml(solutionHtml);
                }
                // Writes the updated items back into the id map so the adapter receives the HTML
                // with video URLs.
                for(int i=0;i<ChapterListTemp.size();i++){
                    questionListMap1.put(ChapterListTemp.get(i).getId(),ChapterListTemp.get(i));
                }
                ArrayList<ChapterDetailsTextbookSolution> chapterDetailsForOnePageWithVideo = new ArrayList<>(questionListMap1.values());
                fillAnswerData(chapterDetailsForOnePageWithVideo);
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates the video ids of every item flagged 1. Each flagged item receives the running
     * list up to and including itself, not only its own ids. With A = "v1" and B = "v2,v3", A gets
     * "v1", B gets "v1,v2,v3", and "v1,v2,v3" is returned.
     */
    private String fetchVideoIdsFromAllSlos(ArrayList<ChapterDetailsTextbookSolution> slosInCurrentPage) {
        int noOfVideosInPage=0;
        String commaSeperatedVideosIdsList = "";
        for(int index=0; index<slosInCurrentPage.size(); index++){
            // 1 marks an item that has a video
            if(slosInCurrentPage.get(index).getHasVideo()== 1){

                String idsStringCombinedtmp = slosInCurrentPage.get(index).getVideoId();
                if(noOfVideosInPage>0){ commaSeperatedVideosIdsList = commaSeperatedVideosIdsList+","; }
                noOfVideosInPage++;
                commaSeperatedVideosIdsList += idsStringCombinedtmp;
                slosInCurrentPage.get(index).setCommaSepVideoIds(commaSeperatedVideosIdsList);
            }
        }
        return commaSeperatedVideosIdsList;
    }

    /**
     * Shows the progress dialog again while the videos load. The tag "get_videos_ncert" is what
     * onAPIResponse and onInternalServerError match to finish the screen.
     */
    private void fetchStudyHtmlVideosAndSetInHtml(String videoIds, ArrayList<ChapterDetailsTextbookSolution> slosInCurrentPage){
        showProgressDialog(this);
        StudyModuleManager manager = new StudyModuleManager(new StudyModuleParser(),this);
        manager.fetchStudyContentVideos(videoIds,"get_videos_ncert",OfflineUtils.getOfflineParamsQueryString(mSubjectId+"",textbookId+"",chapterId+"",""));
    }

    /**
     * Request tag for the chapter's question listing, the first step of the load chain.
     */
    public static final String QUESTION_LISTING = "QUESTION_LISTING";
    public int countQuestion;
    /**
     * Pager position last scrolled to, restored whenever fillAnswerData rebinds the adapter.
     */
    private int Qposition;
    /**
     * Request code for QuestionListActivity, answered in onActivityResult.
     */
    public static final int SHOW_CHAPTERLIST = 1001;
    private String chapterName;
    private int chapterId;
    private int textbookId;
    private Handler handler;
    private Context context;
    private Handler feedBackHandler;
    private String pageno;
    /**
     * Question id to item, in listing order. It supplies the adapter's pages and receives the
     * fetched details and video-resolved HTML.
     */
    private LinkedHashMap<String,ChapterDetailsTextbookSolution> questionListMap1;
    /**
     * Questions in pager order. Positions from the pager and from onActivityResult index into this
     * list.
     */
    List<ChapterDetailsTextbookSolution> chapterDetails;
    private ArrayList<ChapterDetailsTextbookSolution> chapterDetailsArrayList;
    private TextbookData textBookData;
    public static final String QUESTION_DETAIL = "QUESTION_DETAIL";
    /**
     * Request tag for the detailed question batch.
     */
    public static final String ALL_QUESTIONS_IN_CHAPTER = "ALL_QUESTIONS_IN_CHAPTER";
    int mSubjectId;
    private TextView btCircularView;
    private String feedBackData;
    private VerticalViewPager vpNcertPage;
    private CustomSwipeToRefresh mSwipeRefreshLayout;
    private String mathJx;
    /**
     * Closing markup for the lesson HTML. Its script hands video and image clicks to the
     * JavaScript interface named Android.
     */
    public static final String LESSON_HTML_FOOTER = "</body><script type=\'text/javascript\'> function Large(obj, extension, height, width, vidSrc, path,id){  Android.showVideo(extension,vidSrc);  } function imageClick(src){  Android.imagePath(src);  }</script></html>";

    public static final String REQUEST_VIDEOS="request_videos";
    public static final String REQUEST_TAG_LOCATION ="request_tag_location";
    public static final String REQUEST_AD_CONFIG ="request_tag_config";
    /**
     * Largest number of question ids sent in a single detail request.
     */
    public static final int NO_OF_QUESTIONS = 3;
    /**
     * Items from the latest detail response. The video step rewrites their HTML in place.
     */
    ArrayList<ChapterDetailsTextbookSolution> ChapterListTemp;
    /**
     * Index of the next listed question to request details for. It is never moved back.
     */
    int questionIndex;
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Grade, textbook and chapter key built in onCreate.
     */
    String key=null;
    String gradeId;
}
