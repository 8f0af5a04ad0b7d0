/*
 * Shows one chapter's study lessons as pages in a vertical pager, with one page per SLO, and
 * tracks the seconds spent on each lesson. Lesson ids come from the fragment arguments, from SLO
 * data stored locally for the chapter, or from a "fetch_slos" request whose reply reaches
 * onAPIResponse. In each case loadStudyHtmlData turns the ids into Lesson objects, installs the
 * pager adapter and records the chapter as recently studied. Page changes pass the current lesson
 * id to the host and send lesson progress unless the stored status is 1. A one-second Timer counts
 * while the page is visible, and hiding, pausing or picking a topic reports that count through
 * SloTimeSpent.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.adapters.ConceptFragmentPagerAdapter;
import com.quavodor.school.modules.content.model.data.ChapterDetails;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Pages through a chapter's lessons and receives both API replies and topic picks from
 * FragmentTopicsBottomSheet. The unchecked suppression covers the cast of appData.getData() to
 * ArrayList<ChapterSlosData> in onAPIResponse.
 */
@SuppressWarnings("unchecked")
public class FragmentChapterConcepts extends Fragment implements OnAPIResponseListener,FragmentTopicsBottomSheet.OnLessonSelectionListener{

    private static final String TAG = "Concept_Fragment";
    private VerticalViewPager mChapterContentViewPager;
    private ProgressBar mProgressBar;
    private String mSubjectId;
    private String mTextbookId;
    private String mChapterId;
    private String mGradeId;
    private String mBoardId;
    /**
     * Page to open once lessons load. It is used only when it is nonzero and smaller than the
     * lesson count.
     */
    private int passedTopicIndex;
    private List<SloDetailsData> mSloDetailsDataList;
    private ArrayList<ChapterSlosData> mSlosDataList;
    /**
     * Comma-separated SLO ids. Both "" and "0" mean none are known, and in that case the ids are
     * rebuilt from local SLO data or from the fetched list.
     */
    private String mCommaSepSloIds = "";
    private ChapterFeaturesActivity mActivity;
    /**
     * Stays null until loadStudyHtmlData runs, so every method that reads lessons checks it first.
     */
    private ChapterStudyMaterial studyMaterial;
    private ConceptFragmentPagerAdapter conceptFragmentPagerAdapter;
    private View fabButton;
    /**
     * A non-null timer means seconds are being counted; startTimer and stopTimer use null as the
     * stopped state.
     */
    private Timer timer;
    /**
     * Lets onPageScrolled send progress for page 0 only once until onPageSelected sets it back to
     * true.
     */
    private boolean isConsumtionApiCall = true;
    /**
     * Incremented on the Timer's background thread. It is reset to 0 after the reports made in
     * onPause and onLessonSelection.
     */
    private long timeSpentInSeconds;
    /**
     * Task scheduled by startTimer that adds one second per tick, running on the Timer thread
     * rather than the UI thread.
     */
    class SloTimeSpent extends TimerTask {

        @Override
        public void run() {
            timeSpentInSeconds++;
        }
    }

    List<BordGradeCourseMap> purchaseDetailDataList;

    /**
     * Implemented by the host context, which receives the lesson id as a string each time
     * updateSloId runs.
     */
    public interface OnStudyTabFragmentInteractionListener {
        public void onStudyTabFragmentInteraction(String lessonId);
    }

    /**
     * Copies a DataBundle into the argument keys that onCreate, setUserVisibleHint and
     * markAsRecentStudied read back, so those key strings must match in all three places.
     */
    public static FragmentChapterConcepts newInstance(DataBundle dataBundle) {
        FragmentChapterConcepts fragment = new FragmentChapterConcepts();
        Bundle args = new Bundle();
        args.putString("subjectId", dataBundle.getSubjectId());
        args.putString("textbookID", dataBundle.getTextbookId());
        args.putString("chapter1d", dataBundle.getChapterId());
        args.putString("gradeId", dataBundle.getGradeId());
        args.putString("boardId", dataBundle.getBoardId());
        args.putInt("position", dataBundle.getPassedPosition());

        //Passing data for quick links.
        args.putInt("hasChapterTest", dataBundle.getHasChapterTest());
        args.putInt("hasLp", dataBundle.getHasLp());
        args.putInt("hasRevisionNotes", dataBundle.getHasRevisionNotes());
        args.putInt("hasPopularQuestion", dataBundle.getHasPopularQuestion());
        args.putInt("hasOnlineTuition", dataBundle.getHasOnlineTuition());
        // The quick link always gets 0 as the online tuition course id, whatever the bundle holds.
        args.putInt("onlineTuitionCourseId", 0);
        args.putInt("hasPuzzle", dataBundle.getHasPuzzles());

        args.putString("title", dataBundle.getChapterName());
        args.putString("subTitle", "Study Material");
        args.putString("imageUrl", dataBundle.getImageUrl());
        args.putInt("hasPractice",dataBundle.getHasjuniorPractice());
        args.putInt("hasWorksheet", dataBundle.getHasWorksheet());
        args.putBoolean("passedFromSearch",dataBundle.isPassedFromSearch());
        args.putString("passed_slo_ids", dataBundle.getCommaSepSloIds());
        // These two keys are read back in markAsRecentStudied and passed into the recent quick
        // link even when the screen was opened from search.
        args.putInt("Board Paper Questions",dataBundle.getHasBoardPaperQuestion());
        args.putInt("VIDEOS",dataBundle.getHasChapterVideo());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ids default to "0" and are later parsed with Integer.parseInt, so an argument that
        // is not a number throws NumberFormatException when it is first used.
        Bundle args = getArguments();
        mSubjectId = args.getString("subjectId", "0");
        mTextbookId = args.getString("textbookID", "0");
        mChapterId = args.getString("chapter1d", "0");
        mGradeId = args.getString("gradeId", "0");
        mBoardId = args.getString("boardId", "0");
        passedTopicIndex = args.getInt("position", 0);
        // A missing value becomes "0", which the rest of the class treats the same as an empty
        // string, meaning no SLO ids were passed.
        mCommaSepSloIds = args.getString("passed_slo_ids", "0");
        super.onCreate(savedInstanceState);
    }

    /**
     * Visibility hook for pager-hosted fragments. On show it fills in missing SLO ids, records the
     * chapter as recent and starts counting. On hide it stops counting, broadcasts the time and
     * reports it for the current lesson.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Bundle args = getArguments();
        if (isVisibleToUser) {
            String name = args.getString("title", "Chapter");
            String subname = args.getString("subTitle", "Study Material");
            String imageurl = args.getString("imageUrl", null);
            // Only validated offline users build ids here. For example, local SLOs 12, 15 and 20
            // give "12,15,20", with no trailing comma because the last entry is handled
            // separately.
            if((TextUtils.isEmpty(mCommaSepSloIds) || mCommaSepSloIds.equals("0")) &&
                    OfflineUtils.validateUser()){
                int chapterId = Integer.parseInt(args.getString("chapter1d", "0"));
                AccountManager accountManager=new AccountManager();
                List<SloDetailsData> sloDetailsDatas = accountManager.getsloDataforChapter(chapterId);
                // An empty local list leaves mCommaSepSloIds as it was, either "" or "0".
                if (sloDetailsDatas.size() > 0) {
                    mCommaSepSloIds = "";
                    for (int k = 0; k < sloDetailsDatas.size(); k++) {
                        if (k != sloDetailsDatas.size() - 1) {
                            mCommaSepSloIds += sloDetailsDatas.get(k).getSloId() + ",";
                        } else {
                            mCommaSepSloIds += sloDetailsDatas.get(k).getSloId();
                        }
                    }
                }
            }
            markAsRecentStudied(name, subname, imageurl);
            WebEngage.get().analytics().screenNavigated("Chapter_Concept");
            startTimer();
        } else {
            // A null timer means nothing was counted in this visible period, so there is nothing
            // to broadcast or report.
            if(timer!=null) {
                // The timer is stopped first so the count is fixed before notifyProgress and
                // SloTimeSpent read it.
                stopTimer();
                notifyProgress();
                SloTimeSpent(topicSelectionIndex);
            }
        }
        MLog.d("concept","setUserVisibleHint" + isVisibleToUser+"\tTimer " +timer);
    }

    /**
     * Set by markAsRecentStudied and used for lesson progress and the topics sheet. These stay 0
     * until markAsRecentStudied has run.
     */
    int subjectId;
    int textbookId;
    int chapterId;

    /**
     * Parses the chapter ids from the arguments into the fields above and adds a recent quick link
     * unless the screen was opened from search. It then sends a Firebase "view_item" event for the
     * lesson at topicSelectionIndex.
     */
    private void markAsRecentStudied(final String name, final String subname, final String imageUrl) {
        Bundle args = getArguments();
        final int subjectId = Integer.parseInt(args.getString("subjectId", "0"));
        final int textbookId = Integer.parseInt(args.getString("textbookID", "0"));
        final int chapterId = Integer.parseInt(args.getString("chapter1d", "0"));
        int hasBoardPaper = args.getInt("Board Paper Questions");
        int hasVideos = args.getInt("VIDEOS");
        this.subjectId = subjectId;
        this.textbookId = textbookId;
        this.chapterId = chapterId;
        boolean isFromSearch = args.getBoolean("passedFromSearch");
        if (!isFromSearch) {
            final int hasLp = args.getInt("hasLp");
            final int hasChapterTest = args.getInt("hasChapterTest");
            final int hasRevisionNotes = args.getInt("hasRevisionNotes");
            final int hasPopularQuestion = args.getInt("hasPopularQuestion");
            final int hasOnlineTuition = args.getInt("hasOnlineTuition");
            final int onlineTuitionCourseId = args.getInt("onlineTuitionCourseId");



            int hasPuzzle = args.getInt("hasPuzzle" , 0);
            int hasPractice = args.getInt("hasPractice" , 0);
            int hasWorksheet = args.getInt("hasWorksheet" , 0);
            QuickLinkData data = QuickLinkData.getStudyMaterialLink(QuickLinkData.getRecentTypeInstance(), name, subname, imageUrl, name, hasLp, hasChapterTest, hasRevisionNotes, hasPopularQuestion, hasOnlineTuition,onlineTuitionCourseId, subjectId, textbookId, chapterId , hasPuzzle, hasPractice, hasWorksheet,mCommaSepSloIds,hasBoardPaper,hasVideos);
            QuickLinkManager quickLinkManager = new QuickLinkManager();
            quickLinkManager.addRecentQuickLinkData(data);

        }

        // lessonId stays 0 when studyMaterial is still null, as on the first visible call before
        // lessons load, or when the index is out of range. The exception is caught and printed.
        int lessonId = 0;
        try {
            lessonId = studyMaterial.getLessons().get(topicSelectionIndex).getLessonId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", ""+name);
        bundle.putString("item_category", ""+subname);
        bundle.putString("item_id", ""+lessonId);
        bundle.putInt("SubjectId",subjectId);
        bundle.putInt("TextbookId",textbookId);
        bundle.putInt("ChapterId",chapterId);
        Utils.sendFireBaseAnalyticsEvent(getActivity(),"view_item",bundle);

    }

    /**
     * Sends lesson progress through a listener that ignores every reply. Nothing is sent once the
     * fragment is detached and getActivity() returns null.
     */
    public void markAsStudiedForProgress(int lessonId, int lessonCount) {
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String dataOf) {
            }

            @Override
            public void onAPIParsingException(JSONException appData, String dataOf) {
            }

            @Override
            public void onInternalServerError(String str, String dataOf) {
            }
        });
        if(getActivity()!=null) {
            studyModuleManager.sendLessonProgressDataToServer(getActivity(), subjectId, textbookId, chapterId, lessonId, 0, lessonCount);
        }
    }

    private OnStudyTabFragmentInteractionListener mListener;

    /**
     * The host must implement OnStudyTabFragmentInteractionListener; any other host fails here
     * with a RuntimeException while attaching.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStudyTabFragmentInteractionListener) {
            mListener = (OnStudyTabFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * When SLO ids were passed in, builds one ChapterSlosData per id and loads the lessons at
     * once; "4,7", for example, gives two entries. With no ids it goes through setData instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chapter_concepts_fragment_layout, container, false);

        purchaseDetailDataList = new ProductManager().getMappedProductList();
        initUi(view);
        if (!TextUtils.isEmpty(mCommaSepSloIds) && !mCommaSepSloIds.equals("0")) {
            mSlosDataList=new ArrayList<ChapterSlosData>();
            String[] commaSepIds = mCommaSepSloIds.split(",");
            if (commaSepIds != null) {
                for (int i = 0; i < commaSepIds.length; i++) {
                    ChapterSlosData chapterSlosData = new ChapterSlosData();
                    chapterSlosData.setSloId(commaSepIds[i]);
                    mSlosDataList.add(chapterSlosData);
                }
            }
            ((BaseActivity) getActivity()).showProgressBar(mProgressBar);
            loadStudyHtmlData(mCommaSepSloIds);
        } else {
            setData();
        }
        return view;
    }

    private void setData() {
        fetchDataFromNetwork();
    }

    /**
     * Index of the current page. Pager callbacks and onLessonSelection update it, and time and
     * progress reports use it as the lesson index.
     */
    int topicSelectionIndex = 0;

    /**
     * The host is cast to ChapterFeaturesActivity here, and mActivity is then used by the load and
     * error paths. The FAB opens the topics sheet with the current index and registers this
     * fragment to receive the pick.
     */
    private void initUi(View view) {
        mChapterContentViewPager = (VerticalViewPager) view.findViewById(R.id.chapter_content_view_pager);

        setPageChangeListener();

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        CommonUtils.setProgressBarColor(getActivity(), mProgressBar);


        fabButton = view.findViewById(R.id.fabContainer);
        mActivity = (ChapterFeaturesActivity) getActivity();
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before the lessons have loaded are ignored.
                if (studyMaterial == null) {
                    return;
                }
                // The sheet gets its own copy of the lesson list.
                ArrayList<Lesson> mLessonList = new ArrayList<Lesson>(studyMaterial.getLessons());

                FragmentTopicsBottomSheet topicsBottomSheet = FragmentTopicsBottomSheet.newInstance(topicSelectionIndex,mLessonList,subjectId,textbookId,chapterId);
                 topicsBottomSheet.show(getActivity().getSupportFragmentManager(),"Dialog");
                 topicsBottomSheet.setOnLessonSelectionListener(FragmentChapterConcepts.this);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent("L3", "Topics FAB", "FAB"),getActivity());

            }
        });

    }

    /**
     * onPageSelected sends progress only for positions above 0, so page 0 is covered by
     * onPageScrolled. The isConsumtionApiCall flag keeps the many scroll callbacks from sending it
     * again.
     */
    private void setPageChangeListener() {
        mChapterContentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                topicSelectionIndex = position;

                updateSloId(topicSelectionIndex);
                // For example, a scroll callback at position 0 sends progress for lesson 0 and
                // clears the flag, so later callbacks at 0 send nothing until another page is
                // selected.
                if (topicSelectionIndex == 0 &&
                        isConsumtionApiCall) {
                    sendLessonProgress(topicSelectionIndex);
                    isConsumtionApiCall = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                topicSelectionIndex = position;

                isConsumtionApiCall = true;
                // Page 0 is skipped here because the onPageScrolled branch handles it.
                if (topicSelectionIndex > 0) {
                    sendLessonProgress(topicSelectionIndex);
                }
                updateSloId(topicSelectionIndex);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Looks up the lesson's stored status in LessonProgressDao and sends progress, together with
     * the total lesson count, only when the status is not 1. The position must be within the
     * lesson list.
     */
    private void sendLessonProgress(int position) {
        if (studyMaterial != null && studyMaterial.getLessons() != null &&
                studyMaterial.getLessons().size() != 0) {
            Lesson lesson = studyMaterial.getLessons().get(position);
            LessonProgressDao lessonProgressDao = new LessonProgressDao();
            int lessonStatus = lessonProgressDao.getLessonStatus(chapterId,
                    subjectId, textbookId, lesson.getLessonId());
            if (lessonStatus != 1) {
                markAsStudiedForProgress(lesson.getLessonId(), studyMaterial.getLessons().size());
            }
        }
    }

    /**
     * Passes the lesson id at this position to the host's listener once lessons exist.
     */
    private void updateSloId(int position) {
        if (studyMaterial != null && studyMaterial.getLessons() != null &&
                studyMaterial.getLessons().size() != 0) {
            Lesson lesson = studyMaterial.getLessons().get(position);
            mListener.onStudyTabFragmentInteraction(lesson.getLessonId() + "");

        }
    }

    /**
     * Despite its name, this tries local data first for validated offline users and hands that
     * list to the host activity. It requests SLOs from the server only when the local list is
     * empty or the user is not validated.
     */
    private void fetchDataFromNetwork() {
        if (OfflineUtils.validateUser()) {
            mActivity.showProgressBar(mProgressBar);

            AccountManager accountManager = new AccountManager();
            mSloDetailsDataList = accountManager.getsloDataforChapter(Integer.parseInt(mChapterId));

            if (getActivity() instanceof ChapterFeaturesActivity) {
                ((ChapterFeaturesActivity) getActivity()).setSloDetailsData(mSloDetailsDataList);
            }

            if (mSloDetailsDataList.size() > 0) {
                mCommaSepSloIds = "";
                for (int k = 0; k < mSloDetailsDataList.size(); k++) {
                    if (k != mSloDetailsDataList.size() - 1) {
                        mCommaSepSloIds += mSloDetailsDataList.get(k).getSloId() + ",";
                    } else {
                        mCommaSepSloIds += mSloDetailsDataList.get(k).getSloId();
                    }
                }
                loadStudyHtmlData(mCommaSepSloIds);
            } else {
                fetchSloIds();
            }
        } else {
            fetchSloIds();
        }
    }

    /**
     * Builds the lesson pages from the local SLO list filtered by occuredSloIds. When that list is
     * empty and the device is online, it fetches SLOs and returns, and the reply calls this method
     * again. When offline, it makes unnamed SLO entries from the id string.
     */
    private void loadStudyHtmlData(final String occuredSloIds) {
        Bundle args = getArguments();
        String name = null;
        if (args != null) {
            name = args.getString("title", "Chapter");
            String subname = args.getString("subTitle", "Study Material");
            String imageurl = args.getString("imageUrl", null);
            markAsRecentStudied(name, subname, imageurl);
        }
        AccountManager accountManager = new AccountManager();
        mSloDetailsDataList = accountManager.getsloDataforChapter(Integer.parseInt(mChapterId));
        if (mSloDetailsDataList.isEmpty()) {
            if (Utils.isInternetConnected(getActivity())) {
                fetchSloIds();
                return;
            } else {
                // "3,9" gives two unnamed entries and "5" gives one. An id that does not parse
                // becomes 0 through Utils.parseInt.
                if(occuredSloIds.contains(",")){
                    String slosIds[] = occuredSloIds.split(",");
                    if(slosIds != null && slosIds.length > 0){
                        for(String sloID : slosIds){
                            SloDetailsData detailsData = new SloDetailsData();
                            detailsData.setSloId(Utils.parseInt(sloID, 0));
                            detailsData.setName("");
                            mSloDetailsDataList.add(detailsData);
                        }
                    }

                }else{
                    SloDetailsData detailsData = new SloDetailsData();
                    detailsData.setSloId(Utils.parseInt(occuredSloIds, 0));
                    detailsData.setName("");
                    mSloDetailsDataList.add(detailsData);
                }
            }
        }

        // Lessons follow the order of mSloDetailsDataList, not the id string. For example, ids
        // "3,9" against stored SLOs 3, 5 and 9 search ",3,9," and keep 3 and 9. The surrounding
        // commas stop "3" from matching an id such as "13".
        ArrayList<Lesson> mLessons = new ArrayList<Lesson>();
        for (int i = 0; i < mSloDetailsDataList.size(); i++) {
            // An empty id string keeps every stored SLO. Otherwise an SLO is kept when its id is
            // one of the comma-separated entries in occuredSloIds.
            if(occuredSloIds.length() > 0 && ("," + occuredSloIds + ",").indexOf("," + mSloDetailsDataList.get(i).getSloId() + ",") == -1) {
                continue;
            }
            Lesson lesson = new Lesson();

            lesson.setLessonId(mSloDetailsDataList.get(i).getSloId());
            lesson.setLessonTitle(mSloDetailsDataList.get(i).getName());
            mLessons.add(lesson);
        }

        mActivity.hideProgressBar(mProgressBar);

        studyMaterial = new ChapterStudyMaterial();
        studyMaterial.setLessons(mLessons);

        // Shares the new lesson list with the application object through updateLessonList.
        QuavodorApplication.getInstance().updateLessonList(mLessons);

        // The chapter title passed to the adapter is null when the fragment has no arguments.
        conceptFragmentPagerAdapter = new ConceptFragmentPagerAdapter(getChildFragmentManager(),
                mLessons, Integer.parseInt(mSubjectId), Integer.parseInt(mTextbookId),
                Integer.parseInt(mChapterId), name);
        mChapterContentViewPager.setAdapter(conceptFragmentPagerAdapter);

        // Opening at a passed topic goes through onLessonSelection, which also reports time and
        // restarts the timer.
        if(passedTopicIndex!=0 && passedTopicIndex < mLessons.size()){
            onLessonSelection(studyMaterial.getLessons().get(passedTopicIndex),passedTopicIndex);
        }

        showHideFabButton();
    }

    /**
     * The reply reaches onAPIResponse on this fragment tagged "fetch_slos".
     */
    private void fetchSloIds() {
        mActivity.showProgressBar(mProgressBar);
        StudyModuleParser parser = new StudyModuleParser(mActivity, Integer.parseInt(mSubjectId), Integer.parseInt(mChapterId), Integer.parseInt(mTextbookId));
        StudyModuleManager studyModuleManager = new StudyModuleManager(parser,this);
        studyModuleManager.fetchSlosData(Integer.parseInt(mChapterId),"fetch_slos");
    }

    /**
     * On success for "fetch_slos", keeps the returned list when it is not null, sorts it by flow,
     * builds the id string if none is known, then loads the lessons. On failure it runs the
     * activity's common error handling and hides progress, and if there is a message it shows a
     * toast and finishes the activity.
     */
    @Override
    public void onAPIResponse(AppData appData, String dataOf) {
        if (appData != null && appData.isSucceeded()) {
            switch (dataOf) {
                case "fetch_slos":
                    if (appData.getData() != null) {
                        mSlosDataList = (ArrayList<ChapterSlosData>) appData.getData();
                    }
                    // The ids built below follow this flow order. For example, SLO 8 with flow 1
                    // and SLO 2 with flow 3 give "8,2".
                    sortSlosAsPerFlow();
                    if (TextUtils.isEmpty(mCommaSepSloIds) || mCommaSepSloIds.equals("0")) {
                        mCommaSepSloIds = "";
                        for(int j=0;j<mSlosDataList.size();j++){
                            if(j!=mSlosDataList.size()-1){
                                mCommaSepSloIds +=mSlosDataList.get(j).getSloId()+",";
                            }else{
                                mCommaSepSloIds +=mSlosDataList.get(j).getSloId();
                            }
                        }
                    }
                    loadStudyHtmlData(mCommaSepSloIds);
                    break;

            }

        } else if (appData != null && !appData.isSucceeded()) {
            mActivity.handleCommonErrors(appData);
            mActivity.hideProgressBar(mProgressBar);
            switch (dataOf) {
                case "fetch_slos":
                    if (!TextUtils.isEmpty(appData.getErrorMessage())) {
                        final String msg = appData.getErrorMessage();
                        // The toast and finish() run on the UI thread, and finishing closes the
                        // whole chapter screen rather than only this page.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                                mActivity.finish();
                            }
                        });
                    }
                    break;
            }

        }
    }

    /**
     * Shows the FAB only when at least one lesson exists; this method never hides it.
     */
    private void showHideFabButton() {
        if (studyMaterial == null)
            return;

        List<Lesson> lessons = studyMaterial.getLessons();
        if (lessons == null || lessons.size() == 0)
            return;

        fabButton.setVisibility(View.VISIBLE);
    }

    /**
     * Also receives errors from time-spent requests, because SloTimeSpent passes this fragment as
     * their listener.
     */
    @Override
    public void onInternalServerError(String str, String dataOf) {
        mActivity.hideProgressBar(mProgressBar);
        mActivity.showLongToast(str);
    }

    @Override
    public void onAPIParsingException(JSONException appData, String dataOf) {
        mActivity.hideProgressBar(mProgressBar);
        mActivity.showLongToast(appData.getMessage());
    }

    /**
     * Sorts by the flow of each entry's first ChapterDetails, compared as integers, so flows "2"
     * and "10" stay in the order 2 then 10. Each entry needs at least one ChapterDetails, and each
     * flow must be numeric, or sorting throws.
     */
    private void sortSlosAsPerFlow(){
        Collections.sort(mSlosDataList, new Comparator<ChapterSlosData>() {
            @Override
            public int compare(ChapterSlosData obj1, ChapterSlosData obj2) {
                Integer flow1 = Integer.valueOf(obj1.getChapterDetails().get(0).getFlow());
                Integer flow2 = Integer.valueOf(obj2.getChapterDetails().get(0).getFlow());
                return flow1.compareTo(flow2);
            }
        });
    }

    /**
     * Reports the time spent on the previous topic, resets the count, restarts the timer and
     * updates the index. After 100 ms it moves the pager, which triggers onPageSelected, so that
     * callback sends progress and notifies the host.
     */
    @Override
    public void onLessonSelection(Lesson lesson, final int position) {
        stopTimer();
        SloTimeSpent(topicSelectionIndex);
        timeSpentInSeconds = 0;
        startTimer();
        topicSelectionIndex = position;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChapterContentViewPager.setCurrentItem(position);
            }
        }, 100);
    }

    /**
     * Does nothing while a timer exists. The first tick comes after one second and later ticks
     * follow every second; a new Timer is made each time because a cancelled java.util.Timer
     * cannot schedule again.
     */
    private void startTimer(){
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new SloTimeSpent(), 1000l, 1000l);
        }
    }

    private void stopTimer(){
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Records that onPause stopped a running timer, so onResume restarts counting only in that
     * case.
     */
    private boolean timerStoppedOnPause;

    /**
     * This reports and clears the count and stops the timer. Counting starts again if the
     * fragment resumes while visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The broadcast and the lesson report both read the count before it is cleared, so these
        // calls must stay in this order.
        if(timer != null) {
            notifyProgress();
            SloTimeSpent(topicSelectionIndex);
            timeSpentInSeconds = 0;
            stopTimer();
            timerStoppedOnPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(timerStoppedOnPause) {
            timerStoppedOnPause = false;
            // A page paused while hidden stays stopped, and setUserVisibleHint starts it later.
            if(getUserVisibleHint()) {
                startTimer();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer thread so it stops ticking once the fragment is destroyed.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Sends a local broadcast with action "planner_time_spent", content type 1, the current count
     * and the ids parsed to int. It needs an attached activity, because it uses getActivity().
     */
    private void notifyProgress(){
        Intent intent = new Intent();
        intent.putExtra("contentType",1);
        intent.putExtra("timeSpentInSeconds",timeSpentInSeconds);
        intent.putExtra("passedSubject", Integer.parseInt(mSubjectId));
        intent.putExtra("textbookID", Integer.parseInt(mTextbookId));
        intent.putExtra("chapter1d", Integer.parseInt(mChapterId));
        intent.setAction("planner_time_spent");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * When the count is 0 or less, it only sends internal tracking with that count, and only in
     * offline-validated switch mode. With a positive count, 45 seconds for example, it posts "45"
     * to the server when online outside that mode, or sends internal tracking in that mode
     * regardless of connection. Errors such as an out-of-range position are caught and printed.
     */
    private void SloTimeSpent(int position){
        if(studyMaterial != null && studyMaterial.getLessons() != null &&
                !studyMaterial.getLessons().isEmpty()){
            if(timeSpentInSeconds <= 0){
                int lessonId = studyMaterial.getLessons().get(position).getLessonId();
                if(OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
                    sendStudyLessonInternalTracking(mSubjectId, mTextbookId, mChapterId, "" + lessonId, "" + timeSpentInSeconds);
                }
                return;
            }
            try {
                int lessonId = studyMaterial.getLessons().get(position).getLessonId();
                if (Utils.isInternetConnected(getActivity())) {
                    if(timeSpentInSeconds > 0 && (!OfflineUtils.validateUser() || !SharedPrefUtils.getSwitchMode())) {
                        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), this);
                        studyModuleManager.sendTimeSpentOnLession(mSubjectId, mTextbookId, mChapterId, "" + lessonId, "" + timeSpentInSeconds);
                    }
                }
                if(OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()){
                    sendStudyLessonInternalTracking(mSubjectId, mTextbookId, mChapterId, "" + lessonId, "" + timeSpentInSeconds);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a "STUDY_LESSON" tracking record from the current profile's user, board and grade
     * plus the given ids. Each string id is parsed with Utils.parseInt, which falls back to 0.
     */
    public void sendStudyLessonInternalTracking(String subjectId, String bookId, String chapterId, String lessonId, String timeSpent) {
        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("STUDY_LESSON")
                        .setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId())
                        .setCourseId(Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0))
                        .setCurriculumId(QuavodorApplication.getInstance().getNewProfileData().getBoardId())
                        .setGradeId(QuavodorApplication.getInstance().getNewProfileData().getGradeId())
                        .setTextBookId(Utils.parseInt(bookId, 0))
                        .setSubjectId(Utils.parseInt(subjectId, 0))
                        .setChapterId(Utils.parseInt(chapterId, 0))
                        .setSloId(Utils.parseInt(lessonId, 0))
                        .setLessonTimeSpend(timeSpent)
        );
    }
}
