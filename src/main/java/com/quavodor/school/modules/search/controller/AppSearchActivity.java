/*
 * Drives a search screen with three views: trending searches while the query has fewer than two
 * characters, live suggestions (chapters, tests, questions and a promoted-feature header) while
 * typing, and a paged three-tab result list after a submit or a view-all tap. Requests go out
 * through SearchManager with this activity as listener. onAPIResponse routes each reply by its tag
 * to a handler that switches the visible container and records it in SEARCH_STATE, which back
 * presses and filter changes read. Board, grade, subject and chapter filter fields travel with
 * every request, and result taps resolve subject and textbook data before opening content screens.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.LoadMoreListView;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.data.Chapter;
import com.quavodor.school.data.Textbook;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.askandanswer.controller.QuestionScreenActivity;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.content.controller.activities.NcertSolutionActivity;
import com.quavodor.school.modules.content.controller.activities.RevisionNoteActivity;
import com.quavodor.school.modules.content.controller.activities.TextBookSolutionActivity;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.search.model.data.FeatureSubject;
import com.quavodor.school.modules.search.model.data.SearchData;
import com.quavodor.school.modules.search.model.data.SearchResultData;
import com.quavodor.school.modules.search.model.data.SearchSubject;
import com.quavodor.school.modules.search.model.data.SearchSubjects;
import com.quavodor.school.modules.search.model.data.TrendingData;
import com.quavodor.school.modules.search.model.data.TrendingSearchResult;
import com.quavodor.school.modules.search.model.manager.SearchManager;
import com.quavodor.school.modules.search.model.parser.SearchParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.school.widget.TextViewRegular;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.jsoup.Jsoup;

/**
 * Assumes the launching intent has an extras bundle, because initValues calls getExtras()
 * directly. The "navigation_from" extra then picks dashboard mode, where all subjects are
 * searched, or subject mode, which needs "subjectData" and "subjectId" extras. The search state
 * lives in fields that the UI listeners, the API callback and the lifecycle methods all read and
 * write, so the order in which they run decides what the screen shows.
 */
public class AppSearchActivity extends BaseActivity implements
        OnAPIResponseListener
{

    /**
     * Tab indices held in chapterTabSelection and passed to selectTab. They are separate from the
     * *_CAT strings below, which are the category ids sent to the server and compared with a
     * reply's category id.
     */
    private final int CHAPTER = 0;
    private final int QUESTION = 1;
    private final int TEST = 2;
    /**
     * Set to 1 while a combined request (category "0") from a submit or a filter change is
     * outstanding. While it is 1, hideProgressBar keeps the bar visible and onSearchsuccess
     * ignores suggestion replies. onViewAllSearchSuccess then takes the server's priority category
     * instead of the reply's own category id and sets it back to 0. The offline, no-result and
     * failure paths also reset it so the bar can hide.
     */
    private int useWeightageCategory = 0;
    private ProgressBar progressBar = null;
    /**
     * Filter ids kept as strings and sent with every request; defaultFilter restores each to "0".
     * changeFilter sets the subject and chapter from the filter screen, while textBookId is only
     * ever set to "0".
     */
    private String subjectId = "0";
    private String textBookId = "0";
    private String chapterId = "0";
    /**
     * Both flags are set by changeFilter and cleared by defaultFilter. isFilterChanged stays set,
     * so openFilterScreen keeps prefilling the chosen filters and an empty trending list reopens
     * the filter screen. isFilterChanged2 is cleared by the next successful search, so only the
     * first empty result after a filter change reopens the filter screen instead of showing the
     * no-result view.
     */
    private boolean isFilterChanged = false;
    private boolean isFilterChanged2 = false;
    /**
     * Next page to request per category. Each starts at 1, goes back to 1 wherever the tab
     * adapters are dropped, and is incremented in onViewAllSearchSuccess after a page of its
     * category arrives. So with 1 the first page is asked for, and the following load-more asks
     * for page 2.
     */
    private int pageRankQuestion = 1;
    private int pageRankTest = 1;
    private int pageRankChapter = 1;
    /**
     * Category ids sent as the last argument of getViewAllSearchResult and matched against the
     * reply's category id in onViewAllSearchSuccess. getAllSearchDataFromServer sends "0" instead
     * to ask for all categories in one reply.
     */
    private final String CHAPTER_CAT = "1";
    private final String QUESTION_CAT = "2";
    private final String TEST_CAT = "4";
    /**
     * Index of the tab whose list is shown. The load-more listener reads it to decide which
     * category's next page to request, and initTabSelectionFlagValue presets it from suggestion
     * counts.
     */
    private int chapterTabSelection = 0;
    private String chapterName = null;

    /**
     * Tab visibility flags read by showViewAllSearchScreen. A submit sets all four to true so the
     * tab strip stays hidden until the combined reply recomputes them in
     * hideNumberOfResultIfNoDataInRelatedSection; typing two or more characters sets them back to
     * false.
     */
    boolean hideChapterQuestionTab;
    boolean hideChapterTab;
    boolean hideQuestionTab;
    boolean hideTestTab;

    private SearchManager searchTask;
    private LoadMoreListView listViewViewAllSearch;
    private ListView trendingSearchListView;
    private TrendingSearchAdapter trendingSearchAdapter;
    /**
     * Filled from the application's search subject list in initValues and appended to again in
     * defaultFilter.
     */
    public List<SubjectData> subjectsList = new ArrayList<SubjectData>();

    private LinearLayout trendingSearchContainer;
    private ScrollView autoSearchContainer;
    private ScrollView no_result_container;
    private LinearLayout view_all_search_container;

    private SearchView searchView;

    private LayoutInflater layoutInflater;

    private RelativeLayout s_search_chapter_tab_container;
    private RelativeLayout s_search_test_tab_container;
    private RelativeLayout s_search_question_tab_container;

    private View s_search_chapter_tab_selector;
    private View s_search_test_tab_selector;
    private View s_search_question_tab_selector;

    private LinearLayout retrySearchLl;

    private LinearLayout noResultSuggestionImgLl;
    private LinearLayout noResultSuggestionMaterialContainer;
    private LinearLayout suggestionContainer;
    private TextView textViewNoResultHeading;
    private TextView retryTextView;

    public static final int FROM_DASH_BOARD = 0;
    public static final int FROM_L2_SCREEN = 1;
    public static final int FROM_DASH_BOARD2 = 2;
    private Dialog contentLoaderWaitDialog;

    /**
     * Which container was last shown through showTrendingSearchScreen, showAutoSearchScreen or
     * showViewAllSearchScreen. It starts at 0, which onBackPressed and applyFilter treat as none
     * of the three; showNoResultScreen leaves it unchanged.
     */
    private int SEARCH_STATE = 0;
    private static final int STATE_TRENDING = 1;
    private static final int STATE_AUTO_SEARCH = 2;
    private static final int STATE_VIEW_ALL = 3;

    // header

    private TextView chapterNoOfResult;
    private TextView questionNoOfResult;
    private TextView testNoOfResult;
    private TextView tredingSearchHeading;

    /**
     * The single promoted-feature header. removeOldPromotedKeywordsFromSearchResult removes this
     * exact instance from the list, so the field must still point at the attached header when a
     * new one is built; getPromotedKeyWordView makes sure of that by removing before it inflates.
     */
    private View promotedKeywordXmlView;
    private RelativeLayout question_auto_search_header;
    private RelativeLayout test_auto_search_header;
    private RelativeLayout chapter_auto_search_header;

    private LinearLayout chapterCustomList;
    private LinearLayout questionCustomListView;
    private LinearLayout testCustomList;

    /**
     * True while the query box holds two or more characters. A suggestion reply that lands after
     * the box was cut back to one character therefore brings back the trending view instead of the
     * results.
     */
    private boolean shouldShowResult;
    private LinearLayout linearLayoutTab;

    private String gradeId;
    private String curriculamId;

    /**
     * Set in initValues from the "navigation_from" extra. True means results and no-result
     * suggestions span all subjects; false means the screen is scoped to the subject passed in the
     * intent.
     */
    private boolean isNavigationFromDashBoard;
    /**
     * Subjects of the current board and grade as id and name pairs, built only in dashboard mode.
     * updateNoResultScreenUI shows subject suggestions only when it is non-null.
     */
    private SearchSubjects currentBoardGradeSubjects;
    private SubjectData currentSubject;
    private String infoMessageForFeatureUnavailability = "This subject is currently not available on App. You can access it from our desktop website.";

    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;
    /**
     * Page text and content id from the last openNcertQuestionScreen call. The solution-row
     * listeners in setUpListeners read these fields at click time, so a row opens with whatever
     * values were set most recently, or "-1" and -1 before any such call.
     */
    private String pageNumber = "-1";
    int questionId = -1;
    /**
     * Chosen by the filter screen. When true, subject lookups use the application's change-subject
     * list instead of the search subject list, and trending is refetched when the query is
     * cleared.
     */
    private boolean isBoardChange = false;
    /**
     * True between onResume and onPause or onStop. openFilterScreen launches the filter screen
     * only while it is set, so a reply that arrives while the activity is in the background cannot
     * open it.
     */
    private boolean alreadyOpenedFilterScreen;
    /**
     * Result code that the filter screen returns to ask for the default filters; onActivityResult
     * then calls defaultFilter. FILTER_REQUESTCODE tags the filter request itself.
     */
    public static int DEFAULT_FILTER = 4420;
    private static final int FILTER_REQUESTCODE = 2014;

    /**
     * Cached adapter per tab. null means the tab's first page has not been fetched for the current
     * query, so tapping the tab fetches it; every new query or filter drops all three.
     */
    ChapterListAdapter chapterListAdapter;
    QuestionListAdapter questionListAdapter;
    ChapterListAdapter testListAdapter;

    /**
     * Footer row under the view-all list for the end-of-results message. addFooterViewMessage
     * attaches it once, and its text is cleared whenever the tab or the header changes.
     */
    private TextView footerMessage;
    private String query = "";
    /**
     * Totals from the last view-all reply, parsed from its count strings. The load-more listener
     * compares the list's row count with the total of the selected tab.
     */
    private int questionCount;
    private int chaptersCount;
    private int testCount;
    /**
     * Last non-empty text of the search box, sent with analytics events; it keeps its previous
     * value when the box is empty.
     */
    private String textEntered;
    ChapterRevisionNote chapRevNote;

    /**
     * Carry a revision-notes request across the asynchronous chapter download that loadChapters
     * starts; onAPIResponse reads mBundle and mSearchData when the "chapter_call_tagSS" reply
     * arrives.
     */
    private List<ChapterData> mChaptersList;
    private Bundle mBundle;
    private SearchData mSearchData;
    /**
     * Outputs of getSubjectAndChapter, overwritten on every call. PASSED_POSITION is the index of
     * the chosen textbook in the subject's textbook list, or the list size when no textbook
     * matched.
     */
    TextbookData choosenTextBook=null;
    ChapterData choosenChapter=null;
    int PASSED_POSITION=0;
    SubjectData choosenSubject =null;

    public AppSearchActivity()
    {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_search);

        // Built before initialiseUI because the load-more listener and
        // removeOldPromotedKeywordsFromSearchResult write to it as soon as the list exists.
        footerMessage = new TextView(this);
        footerMessage.setGravity(Gravity.CENTER);
        footerMessage.setPadding(0, 5, 0, 5);
        footerMessage.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // initValues runs before initialiseUI because initialiseUI reads query to decide whether
        // to load trending searches, and every request it sends uses the filter ids that
        // initValues sets.
        registerReceivers();
        initValues();
        setupToolbar();
        initialiseUI();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the logout receiver before the base teardown; the flag check inside makes a
        // second call harmless.
        unregisterReceivers();
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // Removes the default content insets so the search view can span the full toolbar width.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up button shows a close icon; onOptionsItemSelected finishes the activity when
            // it is tapped.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean value = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                finish();
                break;
            }

            case R.id.filter:
            {
                // Opens the filter screen without the no-result prefill; it launches only while
                // the activity is resumed.
                openFilterScreen(false);
                break;
            }

            default:
            {
                value = super.onOptionsItemSelected(item);
                break;
            }
        }
        return value;
    }

    private void initialiseUI()
    {
        // searchTask is the one manager used for "SAERCH" suggestion requests, so
        // cancelRequestByTag on it can drop a pending suggestion. Trending and view-all requests
        // each build their own manager and parser.
        searchTask = new SearchManager(new SearchParser(), this);
        searchView = (SearchView) findViewById(R.id.searchView);
        setSerachViewToolBar(this);
        retrySearchLl = (LinearLayout) findViewById(R.id.retrySearchLl);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        CommonUtils.setProgressBarColor(AppSearchActivity.this, progressBar);

        trendingSearchListView = (ListView) findViewById(R.id.listViewTrendingSearch);
        tredingSearchHeading = (TextView) findViewById(R.id.textViewHeading);
        no_result_container = (ScrollView) findViewById(R.id.no_result_container);
        textViewNoResultHeading = (TextView) findViewById(R.id.textViewNoResultHeading);
        noResultSuggestionMaterialContainer = (LinearLayout) findViewById(R.id.layout_container);
        noResultSuggestionImgLl = (LinearLayout) findViewById(R.id.layout_container_img);
        suggestionContainer = (LinearLayout) findViewById(R.id.suggestionContainer);
        retryTextView = (TextView) findViewById(R.id.retryTextView);

        /*
         * for view all search
         */
        view_all_search_container = (LinearLayout) findViewById(R.id.view_all_search_container);
        linearLayoutTab = (LinearLayout) findViewById(R.id.linearLayoutTab);
        s_search_chapter_tab_selector = findViewById(R.id.s_search_chapter_tab_selector);
        s_search_question_tab_selector = findViewById(R.id.s_search_question_tab_selector);
        s_search_test_tab_selector = findViewById(R.id.s_search_test_tab_selector);

        s_search_chapter_tab_container = (RelativeLayout) findViewById(R.id.s_search_chapter_tab_container);

        s_search_test_tab_container = (RelativeLayout) findViewById(R.id.s_search_test_tab_container);

        s_search_question_tab_container = (RelativeLayout) findViewById(R.id.s_search_question_tab_container);

        listViewViewAllSearch = (LoadMoreListView) findViewById(R.id.listViewViewAllSearch);

        // Paging for the view-all list. For the selected tab it asks for the next page while the
        // list holds fewer rows than that category's total; otherwise it ends the load-more state
        // and writes a tab-specific message into the footer.
        listViewViewAllSearch
                .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
                {
                    @Override
                    public void onLoadMore()
                    {
                        String message = "No more results to display for <b>\"Chapters\"</b>. Some results may be available only on desktop site.";
                        if (chapterTabSelection == CHAPTER)
                        {
                            // Example: with chaptersCount 25 and 20 rows loaded, page
                            // pageRankChapter is requested; once the count reaches 25 no more
                            // requests go out. When header or footer views are attached,
                            // getAdapter returns the wrapping adapter, so its count includes those
                            // views.
                            if (listViewViewAllSearch.getAdapter().getCount() < chaptersCount)
                            {
                                // send chapter tab request.
                                SearchParser parser2 = new SearchParser(
                                        CHAPTER_CAT, true);
                                SearchManager task2 = new SearchManager(parser2,
                                        AppSearchActivity.this);
                                task2.getViewAllSearchResult("VIEW_ALL", query,
                                        curriculamId, gradeId, subjectId,
                                        chapterId, pageRankChapter, CHAPTER_CAT);
                            }
                            else
                            {

                                listViewViewAllSearch.onLoadMoreComplete();
                                footerMessage.setText(Html.fromHtml(message));
                            }
                        }
                        else if (chapterTabSelection == TEST)
                        {
                            if (listViewViewAllSearch.getAdapter().getCount() < testCount)
                            {
                                // send test tab request.
                                SearchParser parser2 = new SearchParser(
                                        TEST_CAT, true);
                                SearchManager task2 = new SearchManager(parser2,
                                        AppSearchActivity.this);
                                task2.getViewAllSearchResult("VIEW_ALL", query,
                                        curriculamId, gradeId, subjectId,
                                        chapterId, pageRankTest, TEST_CAT);
                            }
                            else
                            {
                                message = "No more results to display for <b>\"Tests\"</b>. Some results may be available only on desktop site.";
                                listViewViewAllSearch.onLoadMoreComplete();
                                footerMessage.setText(Html.fromHtml(message));
                            }
                        }
                        else
                        {
                            if (listViewViewAllSearch.getAdapter().getCount() < questionCount)
                            {
                                // send question tab request.
                                SearchParser parser2 = new SearchParser(
                                        QUESTION_CAT, true);
                                SearchManager task2 = new SearchManager(parser2,
                                        AppSearchActivity.this);
                                task2.getViewAllSearchResult("VIEW_ALL", query,
                                        curriculamId, gradeId, subjectId,
                                        chapterId, pageRankQuestion,
                                        QUESTION_CAT);
                            }
                            else
                            {
                                message = "No more results to display for <b>\"Questions\"</b>. Some results may be available only on desktop site.";
                                listViewViewAllSearch.onLoadMoreComplete();
                                footerMessage.setText(Html.fromHtml(message));
                            }
                        }
                    }
                });

        // Switching tabs reuses the cached adapter and rebuilds the promoted header from that
        // adapter's result data. Without a cached adapter the list is cleared and the tab's first
        // page is fetched.
        s_search_chapter_tab_container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(CHAPTER);

                trackTabScreens("search_chapter_results");

                if (chapterListAdapter != null)
                {
                    removeOldPromotedKeywordsFromSearchResult();
                    // A header is added only when the cached result has promoted content: a
                    // feature subject list, feature study data or feature solution data.
                    if ((chapterListAdapter.searchResultData
                            .getFetureSubjectList() != null)
                            || (chapterListAdapter.searchResultData
                            .getFeatureStudy() != null) || (chapterListAdapter.searchResultData
                            .getFeatureNcert() != null))
                    {
                        promotedKeywordXmlView = getPromotedKeyWordView(chapterListAdapter.searchResultData);
                        listViewViewAllSearch
                                .addHeaderView(promotedKeywordXmlView);
                    }
                    listViewViewAllSearch.setAdapter(chapterListAdapter);

                }
                else
                {
                    listViewViewAllSearch.setAdapter(null);

                    getAllChapterFromServer(query);
                }

            }
        });
        s_search_test_tab_container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(TEST);
                trackTabScreens("search_test_results");
                if (testListAdapter != null)
                {
                    removeOldPromotedKeywordsFromSearchResult();
                    if ((testListAdapter.searchResultData
                            .getFetureSubjectList() != null)
                            || (testListAdapter.searchResultData
                            .getFeatureStudy() != null) || (testListAdapter.searchResultData
                            .getFeatureNcert() != null))
                    {
                        promotedKeywordXmlView = getPromotedKeyWordView(testListAdapter.searchResultData);
                        listViewViewAllSearch
                                .addHeaderView(promotedKeywordXmlView);
                    }
                    listViewViewAllSearch.setAdapter(testListAdapter);
                }
                else
                {
                    listViewViewAllSearch.setAdapter(null);
                    getAllTestFromServer(query);
                }

            }
        });

        s_search_question_tab_container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(QUESTION);
                trackTabScreens("search_ques_results");
                if (questionListAdapter != null)
                {
                    removeOldPromotedKeywordsFromSearchResult();
                    if ((questionListAdapter.searchResultData
                            .getFetureSubjectList() != null)
                            || (questionListAdapter.searchResultData
                            .getFeatureStudy() != null) || (questionListAdapter.searchResultData
                            .getFeatureNcert() != null))
                    {
                        promotedKeywordXmlView = getPromotedKeyWordView(questionListAdapter.searchResultData);
                        listViewViewAllSearch
                                .addHeaderView(promotedKeywordXmlView);
                    }
                    listViewViewAllSearch.setAdapter(questionListAdapter);
                }
                else
                {
                    listViewViewAllSearch.setAdapter(null);
                    getAllQuestionFromServer(query);
                }

            }
        });

        chapterNoOfResult = (TextView) findViewById(R.id.textViewChaptersCount);
        questionNoOfResult = (TextView) findViewById(R.id.textViewQuestionResultsCount);
        testNoOfResult = (TextView) findViewById(R.id.textViewTestsCount);

        question_auto_search_header = (RelativeLayout) findViewById(R.id.question_auto_search_header);
        test_auto_search_header = (RelativeLayout) findViewById(R.id.test_auto_search_header);
        chapter_auto_search_header = (RelativeLayout) findViewById(R.id.chapter_auto_search_header);

        TextView chapterViewAll = (TextView) findViewById(R.id.textViewChapterViewAll);
        TextView questionViewAll = (TextView) findViewById(R.id.textViewQuestionViewAll);
        TextView testViewAll = (TextView) findViewById(R.id.textViewTestViewAll);

        // view all listeners.

        chapterViewAll.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchTask.cancelRequestByTag("SAERCH");
                removeOldPromotedKeywordsFromSearchResult();
                showViewAllSearchScreen();
                chapterListAdapter = null;
                questionListAdapter = null;
                testListAdapter = null;
                pageRankChapter = 1;
                pageRankQuestion = 1;
                pageRankTest = 1;
                selectTab(CHAPTER);
                getAllChapterFromServer(query);
            }
        });

        // Same reset as the chapter link, opening on the tests tab.
        testViewAll.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchTask.cancelRequestByTag("SAERCH");
                removeOldPromotedKeywordsFromSearchResult();
                showViewAllSearchScreen();
                chapterListAdapter = null;
                questionListAdapter = null;
                testListAdapter = null;
                pageRankChapter = 1;
                pageRankQuestion = 1;
                pageRankTest = 1;
                selectTab(TEST);
                getAllTestFromServer(query);
            }
        });

        // Same reset as the chapter link, opening on the questions tab.
        questionViewAll.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchTask.cancelRequestByTag("SAERCH");
                removeOldPromotedKeywordsFromSearchResult();
                showViewAllSearchScreen();
                chapterListAdapter = null;
                questionListAdapter = null;
                testListAdapter = null;
                pageRankChapter = 1;
                pageRankQuestion = 1;
                pageRankTest = 1;
                selectTab(QUESTION);
                getAllQuestionFromServer(query);
            }
        });

        chapterCustomList = (LinearLayout) findViewById(R.id.chapterCustomListView);
        questionCustomListView = (LinearLayout) findViewById(R.id.questionCustomListView);
        testCustomList = (LinearLayout) findViewById(R.id.testCustomListView);
        trendingSearchContainer = (LinearLayout) findViewById(R.id.trending_search_container);
        autoSearchContainer = (ScrollView) findViewById(R.id.auto_search_container);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            // The parameter shadows the field query. The text sent here comes from the parameter,
            // while the field keeps the last text that doMySearch sent, which the row highlighting
            // and tab fetches use.
            public boolean onQueryTextSubmit(String query)
            {

                if (searchTask != null)
                {
                    searchTask.cancelRequestByTag("SAERCH");
                }

                removeOldPromotedKeywordsFromSearchResult();
                // Flags the combined request before the length check, so the progress bar stays
                // visible across any suggestion replies; the short-query branch clears it again.
                useWeightageCategory = 1;

                // Two or more characters are required: "ab" starts a combined search, "a" only
                // shows a toast.
                if (query.length() > 1)
                {
                    // All hide flags start true so showViewAllSearchScreen hides the tab strip
                    // until the combined reply recomputes them.
                    hideChapterTab = true;
                    hideQuestionTab = true;
                    hideTestTab = true;
                    hideChapterQuestionTab = true;

                    if (searchTask != null)
                    {
                        searchTask.cancelRequestByTag("SAERCH");
                    }

                    showViewAllSearchScreen();
                    chapterListAdapter = null;
                    questionListAdapter = null;
                    testListAdapter = null;
                    pageRankTest = 1;
                    pageRankChapter = 1;
                    pageRankQuestion = 1;
                    getAllSearchDataFromServer(query);

                }
                else
                {
                    useWeightageCategory = 0;
                    hideProgressBar();
                    Toast.makeText(AppSearchActivity.this,
                            "Enter at least 2 char...", Toast.LENGTH_LONG)
                            .show();
                }
                // Returning false lets the SearchView also perform its default submit action.
                return false;
            }

            // Typing two or more characters starts a delayed suggestion search. Anything shorter
            // cancels pending suggestions, returns to trending and drops the cached tabs and page
            // counters.
            public boolean onQueryTextChange(String newText)
            {
                if (newText.length() > 1)
                {
                    hideChapterQuestionTab = false;
                    hideChapterTab = false;
                    hideQuestionTab = false;
                    hideTestTab = false;

                    doMySearch(newText);
                    shouldShowResult = true;
                }
                else
                {
                    shouldShowResult = false;
                    if (searchTask != null)
                    {
                        searchTask.cancelRequestByTag("SAERCH");
                    }
                    // Trending is refetched only after a board change; otherwise the trending list
                    // already on screen is reused.
                    if (isBoardChange)
                    {
                        getCurrentTrendingSearches();
                    }
                    showTrendingSearchScreen();
                    chapterListAdapter = null;
                    questionListAdapter = null;
                    testListAdapter = null;
                    pageRankChapter = 1;
                    pageRankTest = 1;
                    pageRankQuestion = 1;
                }
                return false;
            }
        });

        // query is non-empty only when initValues copied a "searchTerm" extra, so trending loads
        // on a fresh open.
        if (query.length() <= 0)
        {
            getCurrentTrendingSearches();
        }

        // Retry restarts the screen as a new instance. From the dashboard it starts clean;
        // otherwise it passes FROM_DASH_BOARD2 with the current term, which initValues also treats
        // as dashboard mode, so the retried search spans all subjects.
        retrySearchLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isNavigationFromDashBoard)
                {
                    Intent intent = new Intent(AppSearchActivity.this,
                            AppSearchActivity.class);
                    intent.putExtra("navigation_from", FROM_DASH_BOARD);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(AppSearchActivity.this,
                            AppSearchActivity.class);
                    intent.putExtra("navigation_from", FROM_DASH_BOARD2);
                    intent.putExtra("searchTerm", query);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void setFilterClickListener()
    {
        ImageView filterButton = (ImageView) findViewById(R.id.toolbarActionIv);
        filterButton.setImageResource(R.drawable.filter);
        filterButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                openFilterScreen(false);
            }
        });

    }

    /**
     * Logs a tab-change event with the current filter ids; textEntered is refreshed only when the
     * box is non-empty.
     */
    private void trackTabScreens(String data)
    {
        if (!TextUtils.isEmpty(searchView.getQuery().toString()))
            textEntered = searchView.getQuery().toString();
        try
        {
            new Utils().trackApplicationEvents(data, true,
                    AppSearchActivity.this, subjectId, textBookId, chapterId,
                    null, null, null, textEntered);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The extras depend on the caller. A no-result call always sends the current filters plus
     * "noResult", while a toolbar call sends them only after the filters were changed. The
     * capitalised "SubjectId" extra is sent in subject mode in both cases. SearchFilterActivity
     * answers through onActivityResult under FILTER_REQUESTCODE.
     */
    private void openFilterScreen(boolean noResultAfterFilter)
    {
        Intent intent = new Intent(AppSearchActivity.this,
                SearchFilterActivity.class);
        if (!isNavigationFromDashBoard)
        {
            intent.putExtra("SubjectId", subjectId);
        }
        if (noResultAfterFilter)
        {
            intent.putExtra("noResult", true);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("boardId", curriculamId);
            intent.putExtra("gradeId", gradeId);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("is_board_change", isBoardChange);
            intent.putExtra("passedChapterName", chapterName);

        }
        else
        {
            if (isFilterChanged)
            {
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("boardId", curriculamId);
                intent.putExtra("gradeId", gradeId);
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("is_board_change", isBoardChange);
                intent.putExtra("passedChapterName", chapterName);
            }
        }
        // Launches only while resumed; the flag is set in onResume and cleared in onPause and
        // onStop.
        if (alreadyOpenedFilterScreen)
            startActivityForResult(intent, FILTER_REQUESTCODE);
    }

    /**
     * The flag check keeps unregisterReceiver from running twice, which would throw
     * IllegalArgumentException for a receiver no longer registered.
     */
    private void unregisterReceivers()
    {
        if (bReceiversRegistered && broadcastReceiver != null)
        {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    private int getSearchIconId()
    {
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.searchIcon, outValue, true);
        int magId = outValue.resourceId;
        return magId;
    }

    /**
     * Suggestion search. It cancels any pending "SAERCH" request, clears the view-all list and
     * header, then sends the new request 400 ms later through the progress bar's handler on the
     * main thread.
     */
    private void doMySearch(final String query)
    {
        // Do fetching the results based on the query
        if (query.length() > 1)
        {
            if (NetworkUtils.isConnected(AppSearchActivity.this))
            {
                listViewViewAllSearch.setAdapter(null);
                removeOldPromotedKeywordsFromSearchResult();
                searchTask.cancelRequestByTag("SAERCH");
                progressBar.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showProgressBar();
                        // The field query is set only when the request is sent, so row
                        // highlighting and later view-all requests use exactly this text.
                        AppSearchActivity.this.query = query;
                        searchTask.getSearchResult("SAERCH", query,
                                curriculamId, gradeId, subjectId, chapterId);
                    }
                }, 400);

            }
            else
            {
                Toast.makeText(
                        this,
                        "No Internet Access! Please check your network settings and try again.",
                        Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            searchTask.cancelRequestByTag("SAERCH");
        }
    }

    /**
     * Does not change SEARCH_STATE, so back from the no-result view behaves as it would for the
     * view shown before it.
     */
    private void showNoResultScreen()
    {
        trendingSearchContainer.setVisibility(View.GONE);
        autoSearchContainer.setVisibility(View.GONE);
        view_all_search_container.setVisibility(View.GONE);
        no_result_container.setVisibility(View.VISIBLE);
    }

    private void showTrendingSearchScreen()
    {
        SEARCH_STATE = STATE_TRENDING;
        trendingSearchContainer.setVisibility(View.VISIBLE);
        autoSearchContainer.setVisibility(View.GONE);
        view_all_search_container.setVisibility(View.GONE);
        no_result_container.setVisibility(View.GONE);
    }

    /**
     * Shows the tab strip and each tab according to the hide flags; with two or more tabs empty
     * the whole strip is hidden.
     */
    private void showViewAllSearchScreen()
    {
        SEARCH_STATE = STATE_VIEW_ALL;
        trendingSearchContainer.setVisibility(View.GONE);
        autoSearchContainer.setVisibility(View.GONE);
        view_all_search_container.setVisibility(View.VISIBLE);
        if (hideChapterQuestionTab)
        {
            linearLayoutTab.setVisibility(View.GONE);
        }
        else
        {
            linearLayoutTab.setVisibility(View.VISIBLE);
        }

        if (hideChapterTab)
        {
            s_search_chapter_tab_container.setVisibility(View.GONE);
        }
        else
        {
            s_search_chapter_tab_container.setVisibility(View.VISIBLE);
        }

        if (hideQuestionTab)
        {
            s_search_question_tab_container.setVisibility(View.GONE);
        }
        else
        {
            s_search_question_tab_container.setVisibility(View.VISIBLE);
        }

        if (hideTestTab)
        {
            s_search_test_tab_container.setVisibility(View.GONE);
        }
        else
        {
            s_search_test_tab_container.setVisibility(View.VISIBLE);
        }
        no_result_container.setVisibility(View.GONE);
    }

    /**
     * Fetches the current page of question results with a fresh manager, so cancelling "SAERCH" on
     * searchTask does not touch it; the reply arrives under the "VIEW_ALL" tag. The chapter and
     * test fetchers below follow the same pattern with their own category and page counter.
     */
    protected void getAllQuestionFromServer(String query)
    {
        if (NetworkUtils.isConnected(AppSearchActivity.this))
        {
            showProgressBar();
            removeOldPromotedKeywordsFromSearchResult();
            SearchParser parser2 = new SearchParser(QUESTION_CAT, false);
            SearchManager task2 = new SearchManager(parser2,
                    AppSearchActivity.this);
            task2.getViewAllSearchResult("VIEW_ALL", query, curriculamId,
                    gradeId, subjectId, chapterId, pageRankQuestion,
                    QUESTION_CAT);

        }
        else
        {
            Toast.makeText(
                    this,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG).show();
        }

    }

    protected void getAllChapterFromServer(String query)
    {
        if (NetworkUtils.isConnected(AppSearchActivity.this))
        {
            showProgressBar();
            removeOldPromotedKeywordsFromSearchResult();
            SearchParser parser2 = new SearchParser(CHAPTER_CAT, false);
            SearchManager task2 = new SearchManager(parser2,
                    AppSearchActivity.this);
            task2.getViewAllSearchResult("VIEW_ALL", query, curriculamId,
                    gradeId, subjectId, chapterId, pageRankChapter, CHAPTER_CAT);

        }
        else
        {
            Toast.makeText(
                    this,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG).show();
        }

    }

    protected void getAllTestFromServer(String query)
    {
        if (NetworkUtils.isConnected(AppSearchActivity.this))
        {
            showProgressBar();
            removeOldPromotedKeywordsFromSearchResult();
            SearchParser parser2 = new SearchParser(TEST_CAT, false);
            SearchManager task2 = new SearchManager(parser2,
                    AppSearchActivity.this);
            task2.getViewAllSearchResult("VIEW_ALL", query, curriculamId,
                    gradeId, subjectId, chapterId, pageRankTest, TEST_CAT);

        }
        else
        {
            Toast.makeText(
                    this,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Combined request for category "0". The page argument is pageRankQuestion, which every caller
     * resets to 1 first. Offline, the weight flag is cleared so the bar can hide.
     */
    protected void getAllSearchDataFromServer(String query)
    {
        if (NetworkUtils.isConnected(AppSearchActivity.this))
        {
            showProgressBar();
            removeOldPromotedKeywordsFromSearchResult();
            SearchParser parser2 = new SearchParser("0", false);
            SearchManager task2 = new SearchManager(parser2,
                    AppSearchActivity.this);
            task2.getViewAllSearchResult("VIEW_ALL", query, curriculamId, gradeId, subjectId, chapterId, pageRankQuestion, "0");

        }
        else
        {
            useWeightageCategory = 0;
            hideProgressBar();
            Toast.makeText(
                    this,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the promoted header from the first usable source in this order: a non-empty feature
     * subject list, feature study data, feature solution data. Each source adds one tappable tile
     * per available feature. The returned view is also stored in promotedKeywordXmlView; a
     * non-null but empty feature subject list skips the first branch and moves on to the next.
     */
    private View getPromotedKeyWordView(final SearchResultData searchResult)
    {

        // Removes the previous header while the field still refers to it; the next step overwrites
        // the field.
        removeOldPromotedKeywordsFromSearchResult();
        promotedKeywordXmlView = layoutInflater.inflate(
                R.layout.e_search_promoted_keywords, null);

        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                "Search", "Results",
                "Promoted Keyword"), AppSearchActivity.this);

        if (searchResult.getFetureSubjectList() != null && searchResult.getFetureSubjectList().size() > 0)
        {
            TextView feature_title = (TextView) promotedKeywordXmlView
                    .findViewById(R.id.textViewFeatureTitle);
            // The header title comes from the first feature subject entry.
            feature_title.setText(searchResult.getFetureSubjectList().get(0).getTitle());

            LinearLayout promotedKyWrdContainer = (LinearLayout) promotedKeywordXmlView
                    .findViewById(R.id.layout_feature_container);

            final LinearLayout mainLayout = (LinearLayout) promotedKeywordXmlView
                    .findViewById(R.id.mainContainer);

            // One tile per feature subject, labelled with the subject name.
            for (int i = 0; i < searchResult.getFetureSubjectList().size(); i++)
            {

                TextViewRegular textViewSubject = new TextViewRegular(
                        AppSearchActivity.this);

                textViewSubject
                        .setLayoutParams(new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewSubject.setPadding(20, 20, 20, 20);

                // Resolves the theme's selectableItemBackground so the tile shows press feedback;
                // the TypedArray is recycled right after the drawable is read.
                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewSubject.setBackgroundDrawable(drawableFromTheme);
                textViewSubject.setText(searchResult.getFetureSubjectList()
                        .get(i).getSubjectName());
                // Icon looked up by subject name, falling back to the "default" entry; if neither
                // exists the tile has no icon.
                Integer val = SubjectDesignConstants.SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP
                        .get(searchResult.getFetureSubjectList().get(i).getSubjectName());
                if(val == null)
                {
                    val = SubjectDesignConstants.SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.get("default");
                }
                if(val != null)
                {
                    textViewSubject.setCompoundDrawablesWithIntrinsicBounds(0,val,0, 0);
                }

                // set on clicks
                textViewSubject.setClickable(true);
                final FeatureSubject featureSubject = searchResult
                        .getFetureSubjectList().get(i);

                // Resolved when the header is built, not at click time. Integer.parseInt throws
                // NumberFormatException on a non-numeric id, and a subject missing from the active
                // subject list gives null, so its tap does nothing.
                final SubjectData currentSubject = getSubjectById(
                        Integer.parseInt(featureSubject.getSubjectId()));

                textViewSubject
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // Feature id to destination: "9" opens the book list with "SP",
                                // "7" the listing page for "NCERT", "4" for "STUDY_MATERIAL" and
                                // "44" for "REVISION_NOTES".
                                if (featureSubject.getFeatureId().equals("9"))
                                {

                                    if (currentSubject != null)
                                    {

                                        openBookList(currentSubject, "SP");

                                    }
                                }
                                else if (featureSubject.getFeatureId().equals(
                                        "7"))
                                {

                                    if (currentSubject != null)
                                    {
                                        open_listing_page(currentSubject,
                                                "NCERT");

                                    }
                                }
                                else if (featureSubject.getFeatureId().equals(
                                        "4"))
                                {
                                    if (currentSubject != null)
                                        open_listing_page(currentSubject,
                                                "STUDY_MATERIAL");

                                }

                                else if (featureSubject.getFeatureId().equals(
                                        "44"))
                                {
                                    if (currentSubject != null)
                                        open_listing_page(currentSubject,
                                                "REVISION_NOTES");

                                }

                                else if (featureSubject.getFeatureId().equals(
                                        "11"))
                                {
                                }
                            }
                        });

                promotedKyWrdContainer.addView(textViewSubject);
                // The header background is set once a tile is added, so a header with no tiles
                // keeps the layout's own background.
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

        }
        else if (searchResult.getFeatureStudy() != null)
        {
            SubjectData currentSubject = getSubjectById(
                    Integer.parseInt(searchResult.getFeatureStudy()
                            .getSubjectId()));
            // Final copy so the tile listeners can capture it; it is null when the subject is not
            // in the active subject list.
            final SubjectData currentSubject_final = currentSubject;
            TextView feature_title = (TextView) promotedKeywordXmlView
                    .findViewById(R.id.textViewFeatureTitle);
            LinearLayout promotedKyWrdContainer = (LinearLayout) promotedKeywordXmlView
                    .findViewById(R.id.layout_feature_container);
            LinearLayout mainLayout = (LinearLayout) promotedKeywordXmlView
                    .findViewById(R.id.mainContainer);

            // Study-material tile; its tap opens the "STUDY_MATERIAL" listing and does nothing for
            // an unknown subject.
            if (searchResult.getFeatureStudy().getHasLp().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewStudyMaterial = new TextViewRegular(
                        AppSearchActivity.this);

                textViewStudyMaterial
                        .setLayoutParams(new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewStudyMaterial.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewStudyMaterial.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewStudyMaterial.setBackgroundDrawable(drawableFromTheme);
                textViewStudyMaterial.setText("Study Material");

                textViewStudyMaterial.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.study_material, 0, 0);

                // set on clicks
                textViewStudyMaterial.setClickable(true);
                textViewStudyMaterial
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (currentSubject_final != null)
                                    open_listing_page(currentSubject_final,
                                            "STUDY_MATERIAL");

                            }
                        });

                promotedKyWrdContainer.addView(textViewStudyMaterial);
                feature_title.setText(searchResult.getFeatureStudy()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            // Solution tile; its tap opens the "NCERT" listing and does nothing for an unknown
            // subject.
            if (searchResult.getFeatureStudy().getHasCurr().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewNcertSolution = new TextViewRegular(
                        AppSearchActivity.this);

                textViewNcertSolution
                        .setLayoutParams(new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewNcertSolution.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewNcertSolution.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewNcertSolution.setBackgroundDrawable(drawableFromTheme);
                textViewNcertSolution.setText("NCERT Solution");

                textViewNcertSolution.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ncert_solutions, 0, 0);

                // set on clicks
                textViewNcertSolution.setClickable(true);
                textViewNcertSolution
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (currentSubject_final != null)
                                    open_listing_page(currentSubject_final,
                                            "NCERT");

                            }
                        });
                promotedKyWrdContainer.addView(textViewNcertSolution);
                feature_title.setText(searchResult.getFeatureStudy()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            // One test tile for either a chapter test or a model test. It opens the "CHAPTER_TEST"
            // listing, or shows the unavailability toast when the subject is unknown.
            if (searchResult.getFeatureStudy().getHasChapterTest().trim()
                    .equalsIgnoreCase("1")
                    || searchResult.getFeatureStudy().getHasModelTest().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewTest = new TextViewRegular(
                        AppSearchActivity.this);

                textViewTest.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewTest.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewTest.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewTest.setBackgroundDrawable(drawableFromTheme);
                textViewTest.setText("Test");

                textViewTest.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.test_blue, 0, 0);

                // set on clicks
                textViewTest.setClickable(true);
                textViewTest.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        if (currentSubject_final != null)
                            open_listing_page(currentSubject_final,
                                    "CHAPTER_TEST");
                        else
                            showLongToast(infoMessageForFeatureUnavailability);
                    }
                });
                promotedKyWrdContainer.addView(textViewTest);

                feature_title.setText(searchResult.getFeatureStudy()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            // Revision-notes tile; an unknown subject gets the unavailability toast instead of the
            // listing.
            if (searchResult.getFeatureStudy().getHasRevisionNotes().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewRevisionNotes = new TextViewRegular(
                        AppSearchActivity.this);

                textViewRevisionNotes.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewRevisionNotes.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewRevisionNotes.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewRevisionNotes.setBackgroundDrawable(drawableFromTheme);
                textViewRevisionNotes.setText("Revision Notes");

                textViewRevisionNotes.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.revision_notes, 0, 0);

                // set on clicks
                textViewRevisionNotes.setClickable(true);
                textViewRevisionNotes
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {

                                if (currentSubject_final != null)
                                    open_listing_page(currentSubject_final,
                                            "REVISION_NOTES");
                                else
                                    showLongToast(infoMessageForFeatureUnavailability);
                            }
                        });
                promotedKyWrdContainer.addView(textViewRevisionNotes);
                feature_title.setText(searchResult.getFeatureStudy()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }
            // The textbook-solution tile needs feature id "4" and a paid-solution flag of "1";
            // this flag is compared without trim. It sets the title to the textbook name,
            // replacing the subject name set by earlier tiles.
            if (searchResult.getFeatureStudy().getFeatureId().trim()
                    .equalsIgnoreCase("4")
                    && searchResult.getFeatureStudy().getIsSolutionPaid()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewRevisionNotes = new TextViewRegular(
                        AppSearchActivity.this);

                textViewRevisionNotes.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewRevisionNotes.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewRevisionNotes.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewRevisionNotes.setBackgroundDrawable(drawableFromTheme);
                textViewRevisionNotes.setText("TextBook Solution");

                textViewRevisionNotes.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.textbook_icon, 0, 0);

                // set on clicks
                textViewRevisionNotes.setClickable(true);
                textViewRevisionNotes
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {

                                open_listing_page(currentSubject_final,
                                        "TEXTBOOK_SOLUTION");
                            }
                        });
                promotedKyWrdContainer.addView(textViewRevisionNotes);
                feature_title.setText(searchResult.getFeatureStudy()
                        .getTextbookName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            // Linear, case-insensitive scan of a fixed subject-id list; a match suppresses the Ask
            // & Answer tile.
            boolean restricted = false;
            String[] restriced_subject_id_for_ana =
                    {
                            "10", "11", "15", "19", "20", "21", "22", "23",
                            "24", "25", "26", "27", "29", "30", "31", "34",
                            "36", "37"
                    };
            for (int j = 0; j < restriced_subject_id_for_ana.length; j++)
            {
                if (searchResult
                        .getFeatureStudy()
                        .getSubjectId()
                        .equalsIgnoreCase(restriced_subject_id_for_ana[j]))
                {
                    restricted = true;
                    break;
                }
            }

            if (!restricted)
            {

                TextViewRegular textViewTest = new TextViewRegular(
                        AppSearchActivity.this);

                textViewTest.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewTest.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewTest.setPadding(30, 20, 40, 30);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewTest.setBackgroundDrawable(drawableFromTheme);
                textViewTest.setText("Ask & Answer");

                textViewTest.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.asknanswer_blue, 0, 0);

                // set on clicks
                textViewTest.setClickable(true);
                textViewTest.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Ask & Answer opens with the board, grade and subject of the feature data
                        // and chapter "0"; this branch passes the board under "boardId".
                        Bundle b = new Bundle();
                        b.putString("boardId", searchResult.getFeatureStudy().getCurriculumId());
                        b.putString("gradeId", searchResult.getFeatureStudy().getGradeId());
                        b.putString("subjectId", searchResult.getFeatureStudy().getSubjectId());
                        b.putString("chapterId", "0");
                        CommonUtils.openAskAndAnswerTab(AppSearchActivity.this, "0", b);
                    }
                });
                promotedKyWrdContainer.addView(textViewTest);

                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

        }
        else if (searchResult.getFeatureNcert() != null)
        {
            // Same tiles as the feature study branch, minus the textbook-solution tile, with the
            // title taken from the feature solution data.
            SubjectData currentSubject = getSubjectById(
                    Integer.parseInt(searchResult.getFeatureNcert()
                            .getSubjectId()));
            final SubjectData currentSubject_final = currentSubject;
            TextView feature_title = (TextView) promotedKeywordXmlView
                    .findViewById(R.id.textViewFeatureTitle);
            LinearLayout promotedKyWrdContainer = (LinearLayout) promotedKeywordXmlView
                    .findViewById(R.id.layout_feature_container);
            LinearLayout mainLayout = (LinearLayout) promotedKeywordXmlView
                    .findViewById(R.id.mainContainer);

            if (searchResult.getFeatureNcert().getHasLp().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewStudyMaterial = new TextViewRegular(
                        AppSearchActivity.this);

                textViewStudyMaterial
                        .setLayoutParams(new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewStudyMaterial.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewStudyMaterial.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewStudyMaterial.setBackgroundDrawable(drawableFromTheme);
                textViewStudyMaterial.setText("Study Material");

                textViewStudyMaterial.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.study_material, 0, 0);

                // set on clicks
                textViewStudyMaterial.setClickable(true);
                textViewStudyMaterial
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (currentSubject_final != null)
                                    open_listing_page(currentSubject_final,
                                            "STUDY_MATERIAL");

                            }
                        });

                promotedKyWrdContainer.addView(textViewStudyMaterial);
                feature_title.setText(searchResult.getFeatureNcert()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            if (searchResult.getFeatureNcert().getHasCurr().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewNcertSolution = new TextViewRegular(
                        AppSearchActivity.this);

                textViewNcertSolution
                        .setLayoutParams(new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewNcertSolution.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewNcertSolution.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewNcertSolution.setBackgroundDrawable(drawableFromTheme);
                textViewNcertSolution.setText("NCERT Solution");

                textViewNcertSolution.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ncert_solutions, 0, 0);

                // set on clicks
                textViewNcertSolution.setClickable(true);
                textViewNcertSolution
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (currentSubject_final != null)
                                    open_listing_page(currentSubject_final,
                                            "NCERT");

                            }
                        });
                promotedKyWrdContainer.addView(textViewNcertSolution);
                feature_title.setText(searchResult.getFeatureNcert()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            if (searchResult.getFeatureNcert().getHasChapterTest().trim()
                    .equalsIgnoreCase("1")
                    || searchResult.getFeatureNcert().getHasModelTest().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewTest = new TextViewRegular(
                        AppSearchActivity.this);

                textViewTest.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewTest.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewTest.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewTest.setBackgroundDrawable(drawableFromTheme);
                textViewTest.setText("Test");

                textViewTest.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.test_blue, 0, 0);

                // set on clicks
                textViewTest.setClickable(true);
                textViewTest.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        if (currentSubject_final != null)
                            open_listing_page(currentSubject_final,
                                    "CHAPTER_TEST");
                        else
                            showLongToast(infoMessageForFeatureUnavailability);
                    }
                });
                promotedKyWrdContainer.addView(textViewTest);

                feature_title.setText(searchResult.getFeatureNcert()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            if (searchResult.getFeatureNcert().getHasRevisionNotes().trim()
                    .equalsIgnoreCase("1"))
            {

                TextViewRegular textViewRevisionNotes = new TextViewRegular(
                        AppSearchActivity.this);

                textViewRevisionNotes.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewRevisionNotes.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewRevisionNotes.setPadding(20, 20, 20, 20);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewRevisionNotes.setBackgroundDrawable(drawableFromTheme);
                textViewRevisionNotes.setText("Revision Notes");

                textViewRevisionNotes.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.revision_notes, 0, 0);

                // set on clicks
                textViewRevisionNotes.setClickable(true);
                textViewRevisionNotes
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {

                                if (currentSubject_final != null)
                                    open_listing_page(currentSubject_final,
                                            "REVISION_NOTES");
                                else
                                    showLongToast(infoMessageForFeatureUnavailability);
                            }
                        });
                promotedKyWrdContainer.addView(textViewRevisionNotes);
                feature_title.setText(searchResult.getFeatureNcert()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

            boolean restricted = false;
            String[] restriced_subject_id_for_ana =
                    {
                            "10", "11", "15", "19", "20", "21", "22", "23",
                            "24", "25", "26", "27", "29", "30", "31", "34",
                            "36", "37"
                    };
            for (int j = 0; j < restriced_subject_id_for_ana.length; j++)
            {
                if (searchResult
                        .getFeatureNcert()
                        .getSubjectId()
                        .equalsIgnoreCase(restriced_subject_id_for_ana[j]))
                {
                    restricted = true;
                    break;
                }
            }

            if (!restricted)
            {

                TextViewRegular textViewTest = new TextViewRegular(
                        AppSearchActivity.this);

                textViewTest.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textViewTest.setGravity(Gravity.CENTER_HORIZONTAL);

                textViewTest.setPadding(30, 20, 40, 30);

                int[] attrs = new int[]
                        {
                                android.R.attr.selectableItemBackground
                        /* index 0 */};
                TypedArray ta = obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                textViewTest.setBackgroundDrawable(drawableFromTheme);
                textViewTest.setText("Ask & Answer");

                textViewTest.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.asknanswer_blue, 0, 0);

                // set on clicks
                textViewTest.setClickable(true);
                textViewTest.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Bundle b = new Bundle();
                        // This branch passes the board under "curriculumId", whereas the feature
                        // study branch uses "boardId".
                        b.putString("curriculumId", searchResult.getFeatureNcert().getCurriculumId());
                        b.putString("gradeId", searchResult.getFeatureNcert().getGradeId());
                        b.putString("subjectId", searchResult.getFeatureNcert().getSubjectId());
                        b.putString("chapterId", "0");
                        CommonUtils.openAskAndAnswerTab(AppSearchActivity.this, "0", b);
                    }
                });
                promotedKyWrdContainer.addView(textViewTest);

                feature_title.setText(searchResult.getFeatureNcert()
                        .getSubjectName());
                mainLayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }

        }

        // Returned even when no branch added tiles; callers attach it as a header.
        return promotedKeywordXmlView;
    }


    /**
     * Opens the chapter list for one feature of a subject. It picks the first textbook in the
     * subject's textbook list carrying the feature's flag; for "NCERT" and "TEXTBOOK_SOLUTION"
     * with no match there it searches the solution list. With no match at all, the id and name
     * come from the first solution entry while the passed textbook stays the first listed one. The
     * subject must have at least one textbook.
     */
    public void open_listing_page(SubjectData currentSubject, String feature)
    {

        Intent intent = new Intent(AppSearchActivity.this,
                ChapterListActivity.class);
        Bundle bundle;
        bundle = new Bundle();
        bundle.putBoolean("passed_from_search", true);

        // Replaced by the put near the end, which stores the chosen textbook.
        bundle.putSerializable("passedTextbook", currentSubject.getTextBookList().get(0));
        bundle.putString("boardId", ""+currentSubject.getTextBookList().get(0).getCurriculunId());
        bundle.putString("gradeId", ""+currentSubject.getTextBookList().get(0).getGradeId());
        bundle.putString("subjectId", ""+currentSubject.getSubjectId());
        bundle.putString("hideInAskAns", ""+currentSubject.getHideInAskAns());

        String textBookId = "";
        String textBookName = "";
        TextbookData textBook = currentSubject.getTextBookList().get(0);
        for (int i = 0; i < currentSubject.getTextBookList().size(); i++)
        {
            // Example: feature "NCERT" with textbooks [A with hasCurr 0, B with hasCurr 1] picks B
            // and marks the feature "NCERT". "CHAPTER_TEST" with no chapter-test textbook leaves
            // the id empty, so the fallbacks below decide.
            if ((feature.equalsIgnoreCase("NCERT"))
                    && (currentSubject.getTextBookList().get(i).getHasCurr() == 1))
            {
                textBook = currentSubject.getTextBookList().get(i);
                textBookId = ""
                        + currentSubject.getTextBookList().get(i)
                        .getTextbookId();
                textBookName = currentSubject.getTextBookList().get(i)
                        .getName();
                bundle.putString("passedCurrentFeature", "NCERT");
                break;
            }
            else if ((feature.equalsIgnoreCase("CHAPTER_TEST"))
                    && (currentSubject.getTextBookList().get(i)
                    .getHasChapterTest() == 1))
            {
                textBook = currentSubject.getTextBookList().get(i);
                textBookId = ""
                        + currentSubject.getTextBookList().get(i)
                        .getTextbookId();
                textBookName = currentSubject.getTextBookList().get(i)
                        .getName();
                bundle.putString("passedCurrentFeature", "CT");
                break;
            }
            else if ((feature.equalsIgnoreCase("STUDY_MATERIAL"))
                    && (currentSubject.getTextBookList().get(i).getHasLp() == 1))
            {
                textBook = currentSubject.getTextBookList().get(i);
                textBookId = ""
                        + currentSubject.getTextBookList().get(i)
                        .getTextbookId();
                textBookName = currentSubject.getTextBookList().get(i)
                        .getName();
                bundle.putString("passedCurrentFeature", "SM");
                break;
            }
            else if ((feature.equalsIgnoreCase("REVISION_NOTES"))
                    && (currentSubject.getTextBookList().get(i)
                    .getHasRevisionNotes() == 1))
            {
                textBook = currentSubject.getTextBookList().get(i);
                textBookId = ""
                        + currentSubject.getTextBookList().get(i)
                        .getTextbookId();
                textBookName = currentSubject.getTextBookList().get(i)
                        .getName();
                bundle.putString("passedCurrentFeature", "RN");
                break;
            }
        }

        // Fallback search in the solution list. This loop has no break, so the last textbook with
        // the flag is kept: entries [C, D] both with hasCurr 1 give D.
        if ((feature.equalsIgnoreCase("NCERT")) && (textBookId.equals("")))
        {
            for (int j = 0; j < currentSubject.getTextBookSolutions().size(); j++)
            {
                if (currentSubject.getTextBookSolutions().get(j).getHasCurr() == 1)
                {
                    textBook = currentSubject.getTextBookSolutions().get(j);
                    textBookId = ""
                            + currentSubject.getTextBookSolutions().get(j)
                            .getTextbookId();
                    textBookName = currentSubject.getTextBookSolutions().get(j)
                            .getName();
                    bundle.putString("passedCurrentFeature", "NCERT");
                }
            }
        }
        else if ((feature.equalsIgnoreCase("TEXTBOOK_SOLUTION"))
                && (textBookId.equals("")))
        {
            for (int j = 0; j < currentSubject.getTextBookSolutions().size(); j++)
            {
                if (currentSubject.getTextBookSolutions().get(j)
                        .getHasTextbookSolution() == 1)
                {
                    textBook = currentSubject.getTextBookSolutions().get(j);
                    textBookId = ""
                            + currentSubject.getTextBookSolutions().get(j)
                            .getTextbookId();
                    textBookName = currentSubject.getTextBookSolutions().get(j)
                            .getName();
                    bundle.putString("passedCurrentFeature", "TS");
                }
            }

        }

        // Last resort: the first solution entry's id and name, with no "passedCurrentFeature"
        // extra set.
        if (textBookId.equals(""))
        {
            textBookId = ""+currentSubject.getTextBookSolutions().get(0).getTextbookId();
            textBookName = currentSubject.getTextBookSolutions().get(0).getName();
        }
        bundle.putSerializable("passedTextbook", textBook);

        bundle.putString("textbookID", textBookId);
        bundle.putString("PASSED_TEXTBOOK_NAME", textBookName);

        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Clears the footer text and removes the promoted header; it assumes the only header in the
     * list is promotedKeywordXmlView.
     */
    private void removeOldPromotedKeywordsFromSearchResult()
    {
        footerMessage.setText("");
        if (listViewViewAllSearch.getHeaderViewsCount() > 0)
        {
            listViewViewAllSearch.removeHeaderView(promotedKeywordXmlView);
        }
    }

    /**
     * Shows the selector under one tab and records the choice; any value other than the three tab
     * indices changes only the footer text.
     */
    protected void selectTab(int chapter)
    {
        footerMessage.setText("");
        switch (chapter)
        {
            case CHAPTER:
                s_search_chapter_tab_selector.setVisibility(View.VISIBLE);
                s_search_question_tab_selector.setVisibility(View.GONE);
                s_search_test_tab_selector.setVisibility(View.GONE);
                chapterTabSelection = CHAPTER;
                break;

            case QUESTION:
                s_search_chapter_tab_selector.setVisibility(View.GONE);
                s_search_question_tab_selector.setVisibility(View.VISIBLE);
                s_search_test_tab_selector.setVisibility(View.GONE);
                chapterTabSelection = QUESTION;
                break;

            case TEST:
                s_search_chapter_tab_selector.setVisibility(View.GONE);
                s_search_question_tab_selector.setVisibility(View.GONE);
                s_search_test_tab_selector.setVisibility(View.VISIBLE);
                chapterTabSelection = TEST;
                break;

            default:
                break;
        }
    }

    /**
     * Looks the subject up by numeric id in the change-subject list after a board change, or in
     * the search subject list otherwise; returns null when no subject matches.
     */
    private SubjectData getSubjectById(int id)
    {
        List<SubjectData> subjectList;
        if(isBoardChange)
        {
            subjectList = QuavodorApplication.getInstance().getChangeSubjectList();
        }
        else
        {
            subjectList = QuavodorApplication.getInstance().getSubjectListForSearch();
        }
        SubjectData value = null;
        for (SubjectData subject : subjectList)
        {
            if (subject.getSubjectId() == id)
            {
                value = subject;
                break;
            }
        }
        return value;

    }

    /**
     * Finishes the screen when the logout broadcast arrives. The flag is set here so
     * unregisterReceivers knows there is a receiver to remove.
     */
    private void registerReceivers()
    {
        final IntentFilter intentFilter = new IntentFilter();
        bReceiversRegistered = true;
        intentFilter
                .addAction("com.meritnaton.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Loads defaults: copies the search subject list, first asking AccountManager to set subject
     * data when the application has none; reads board and grade from account data; then reads the
     * navigation mode from the intent.
     */
    private void initValues()
    {
        if (subjectsList == null)
        {
            subjectsList = new ArrayList<SubjectData>();
        }
        if (QuavodorApplication.getInstance().getSubjectListForSearch() == null)
        {
            new AccountManager().setSubjectData();
        }
        subjectsList.addAll(QuavodorApplication.getInstance().getSubjectListForSearch());
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        curriculamId = "" + CommonUtils.getAppBoardId();
        gradeId = "" + CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(), QuavodorApplication.getInstance().getAccountData().getGradeId());

        // A missing "navigation_from" extra reads as 0, which is FROM_DASH_BOARD. FROM_DASH_BOARD2
        // is also dashboard mode but brings a search term; any other value, such as
        // FROM_L2_SCREEN, means subject mode.
        if (getIntent().getExtras().getInt("navigation_from", 0) == FROM_DASH_BOARD)
        {
            isNavigationFromDashBoard = true;

        }
        else if (getIntent().getIntExtra("navigation_from", 0) == FROM_DASH_BOARD2)
        {
            isNavigationFromDashBoard = true;
            query = getIntent().getStringExtra("searchTerm");
        }
        else
        {
            isNavigationFromDashBoard = false;

        }

        if (isNavigationFromDashBoard)
        {

            // Copies the id and name of every search subject into the board-grade subject list.
            List<SubjectData> subjectList = QuavodorApplication.getInstance().getSubjectListForSearch();
            currentBoardGradeSubjects = new SearchSubjects();
            currentBoardGradeSubjects.setSubjectList(new ArrayList<SearchSubject>());
            for (SubjectData subject : subjectList)
            {
                SearchSubject searchSubject = new SearchSubject();
                searchSubject.setSubjectId(subject.getSubjectId());
                searchSubject.setSubjectName(subject.getName());
                currentBoardGradeSubjects.getSubjectList().add(searchSubject);


            }
        }
        else
        {
            // Subject mode reads both extras; updateNoResultScreenUI later uses the subject's name
            // and feature flags.
            currentSubject = (SubjectData) getIntent().getSerializableExtra("subjectData");
            subjectId = getIntent().getStringExtra("subjectId");

        }

    }

    public void showProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Leaves the bar showing while a combined request is outstanding, so unrelated replies do not
     * hide it early.
     */
    public void hideProgressBar()
    {
        if (useWeightageCategory != 1)
            progressBar.setVisibility(View.GONE);

    }

    /**
     * Marks the trending state even when offline, then requests trending searches for the current
     * filters under the "TRENDING_SEARCH" tag.
     */
    private void getCurrentTrendingSearches()
    {
        SEARCH_STATE = STATE_TRENDING;
        if (NetworkUtils.isConnected(AppSearchActivity.this))
        {
            AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(
                    "Search", "Trending Search","Keyword Press"),AppSearchActivity.this);
            SearchParser parser = new SearchParser();
            SearchManager task = new SearchManager(parser,
                    AppSearchActivity.this);

            task.getTrendingSearchResult("TRENDING_SEARCH", curriculamId,
                    gradeId, subjectId, textBookId);
            showProgressBar();

        }
        else
        {
            Toast.makeText(
                    this,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG).show();
        }

    }

    private void showAutoSearchScreen()
    {
        SEARCH_STATE = STATE_AUTO_SEARCH;
        trendingSearchContainer.setVisibility(View.GONE);
        autoSearchContainer.setVisibility(View.VISIBLE);
        view_all_search_container.setVisibility(View.GONE);
        no_result_container.setVisibility(View.GONE);
    }

    private void updateTrendingListView(List<TrendingData> trendingSearchDataList)
    {
        tredingSearchHeading.setVisibility(View.VISIBLE);
        trendingSearchAdapter = new TrendingSearchAdapter(AppSearchActivity.this,
                trendingSearchDataList, isBoardChange);
        trendingSearchListView.setAdapter(trendingSearchAdapter);
        try
        {
            new Utils().trackApplicationEvents(
                    "trending_search",
                    true, AppSearchActivity.this, subjectId, textBookId,
                    chapterId, null, null, null, null);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Suggestion reply. It is ignored while a combined request is outstanding. If the box still
     * holds two or more characters, the suggestion view is rebuilt and all tab caches and page
     * counters are reset; otherwise the trending view returns.
     */
    private void onSearchsuccess(SearchResultData searchResult)
    {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                "Search", "Jumplist",
                "Suggestion"), AppSearchActivity.this);
        if (useWeightageCategory != 1)
        {
            hideProgressBar();
            if (shouldShowResult)
            {
                isFilterChanged2 = false;
                showAutoSearchScreen();
                chapterListAdapter = null;
                questionListAdapter = null;
                testListAdapter = null;
                pageRankChapter = 1;
                pageRankQuestion = 1;
                pageRankTest = 1;

                initTabSelectionFlagValue(searchResult);
                updateAutoSearchUi(searchResult);
            }
            else
            {
                showTrendingSearchScreen();
            }
        }
    }

    /**
     * Decides which tab gets selected: chapters first, then tests, then
     * questions, depending on which has results.
     * 
     * @param searchResult
     */
    private void initTabSelectionFlagValue(SearchResultData searchResult)
    {
        // Counts arrive as strings and are compared with "0" after trimming; if all three are "0"
        // the selection keeps its previous value.
        if (!searchResult.getChapterCount().trim()
                .equals("0"))
        {
            chapterTabSelection = CHAPTER;
        }
        else if (!searchResult.getTestCount().trim()
                .equals("0"))
        {
            chapterTabSelection = TEST;
        }
        else if (!searchResult.getQuestionCount().trim()
                .equals("0"))
        {
            chapterTabSelection = QUESTION;
        }
    }

    /**
     * Hides the data section if no data found also hides tab in case of no data
     * found.
     * 
     * @param searchResult
     */
    private void hideNumberOfResultIfNoDataInRelatedSection(
            SearchResultData searchResult)
    {
        // Chapter and question sections go by their count strings, the test section by the size of
        // its result list.
        if (searchResult.getChapterCount().trim()
                .equals("0"))
        {
            chapter_auto_search_header.setVisibility(View.GONE);
            hideChapterTab = true;
        }
        else
        {
            hideChapterTab = false;
            chapter_auto_search_header.setVisibility(View.VISIBLE);
        }
        if (searchResult.getQuestionCount().trim()
                .equals("0"))
        {
            question_auto_search_header.setVisibility(View.GONE);
            hideQuestionTab = true;
        }
        else
        {
            hideQuestionTab = false;
            question_auto_search_header.setVisibility(View.VISIBLE);
        }
        if (searchResult.getTestDataList().size() == 0)
        {
            test_auto_search_header.setVisibility(View.GONE);
            hideTestTab = true;
        }
        else
        {
            hideTestTab = false;
            test_auto_search_header.setVisibility(View.VISIBLE);
        }

        // True when at least two tabs are hidden, so the strip never shows a single tab. With only
        // chapters having results, questions and tests are hidden and the strip goes too; with one
        // empty category the two remaining tabs are shown.
        hideChapterQuestionTab = (hideChapterTab && hideQuestionTab) ? true
                : ((hideChapterTab && hideTestTab) ? true
                : ((hideQuestionTab && hideTestTab) ? true : false));
    }

    /**
     * Rebuilds the suggestion view: result counts, section visibility, then rows for chapters
     * (promoted header first), tests and questions, each with the query highlighted.
     */
    private void updateAutoSearchUi(SearchResultData searchResult)
    {
        trackAutoSearchScreen();

        // Shown as "(shown of total results)": 5 chapter rows out of 23 give "(5 of 23 results)".
        chapterNoOfResult.setText("(" + searchResult.getChapterDataList().size()
                + " of " + searchResult.getChapterCount() + " results"
                + ")");

        questionNoOfResult.setText("("
                + searchResult.getQuestionDataList().size() + " of "
                + searchResult.getQuestionCount() + " results" + ")");

        testNoOfResult.setText("(" + searchResult.getTestDataList().size()
                + " of " + searchResult.getTestCount() + " results" + ")");

        hideNumberOfResultIfNoDataInRelatedSection(searchResult);

        // Old rows are removed so each reply replaces the previous one instead of adding to it.
        if(chapterCustomList.getChildCount()>0)
        {
            chapterCustomList.removeAllViews();
        }

        if(questionCustomListView.getChildCount()>0)
        {
            questionCustomListView.removeAllViews();
        }

        if(testCustomList.getChildCount()>0)
        {
            testCustomList.removeAllViews();
        }

        if ((searchResult.getFetureSubjectList() != null)
                || (searchResult.getFeatureStudy() != null)
                || (searchResult.getFeatureNcert() != null))
        {
            promotedKeywordXmlView = getPromotedKeyWordView(searchResult);
            if(promotedKeywordXmlView!=null)
            {
                // The promoted header counts as one chapter row: 5 rows plus the header out of 23
                // shows "(6 of 23 results)".
                chapterNoOfResult.setText("("
                        + (searchResult.getChapterDataList().size() + 1)
                        + " of "
                        + searchResult.getChapterCount()
                        + " results" + ")");
            }
            chapterCustomList.addView(promotedKeywordXmlView);
        }

        for (int i = 0; i < searchResult.getChapterDataList().size(); i++)
        {

            final View convertView = layoutInflater.inflate(
                    R.layout.e_autosearch_chapter_item, null);
            ViewHolderChapters viewHolder = new ViewHolderChapters(convertView);

            final SearchData searchData = searchResult.getChapterDataList().get(
                    i);
            doFeatureRelatedActions(viewHolder, searchData);
            // Option buttons: "0" hides the solution or study-material button, any other value
            // shows it.
            if (searchData.getHasCurr().equalsIgnoreCase("0"))
            {
                viewHolder.textViewNcertSolution.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.textViewNcertSolution.setVisibility(View.VISIBLE);
            }

            if (searchData.getHasLp().equalsIgnoreCase("0"))
            {
                viewHolder.textViewStudyMaterial.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.textViewStudyMaterial.setVisibility(View.VISIBLE);
            }

            // Test button for feature "4" with a chapter test, or for feature ids 9 to 12.
            if ((searchData.getFeatureId().equalsIgnoreCase("4") && searchData
                    .getHasChapterTest().equalsIgnoreCase("1"))
                    || searchData.getFeatureId().equalsIgnoreCase("9")
                    || searchData.getFeatureId().equalsIgnoreCase("10")
                    || searchData.getFeatureId().equalsIgnoreCase("11")
                    || searchData.getFeatureId().equalsIgnoreCase("12"))
            {
                viewHolder.textViewTest.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.textViewTest.setVisibility(View.GONE);
            }

            // Same restricted-subject scan as in the promoted header; a match hides the Ask &
            // Answer button on this row.
            boolean restricted = false;
            String[] restriced_subject_id_for_ana =
                    {
                            "10", "11", "15", "19", "20", "21", "22", "23",
                            "24", "25", "26", "27", "29", "30", "31", "34",
                            "36", "37"
                    };
            for (int j = 0; j < restriced_subject_id_for_ana.length; j++)
            {
                if (searchData
                        .getSubjectId()
                        .equalsIgnoreCase(restriced_subject_id_for_ana[j]))
                {
                    restricted = true;
                    break;
                }
            }

            if (restricted)
            {
                viewHolder.textViewAskNAnswer.setVisibility(View.GONE);

            }
            else
            {
                viewHolder.textViewAskNAnswer.setVisibility(View.VISIBLE);

            }

            // Runs after doFeatureRelatedActions, so its row listener replaces any set there.
            setUpListeners(viewHolder, searchData);
            chapterCustomList.addView(convertView);
        }


        // Test rows reuse the chapter row layout and listeners without the option-visibility rules
        // above.
        for (int i = 0; i < searchResult.getTestDataList().size(); i++)
        {

            final View convertView = layoutInflater.inflate(
                    R.layout.e_autosearch_chapter_item, null);
            ViewHolderChapters viewHolder = new ViewHolderChapters(convertView);

            final SearchData searchData = searchResult.getTestDataList().get(i);
            doFeatureRelatedActions(viewHolder, searchData);

            setUpListeners(viewHolder, searchData);
            testCustomList.addView(convertView);
        }

        for (int i = 0; i < searchResult.getQuestionDataList().size(); i++)
        {

            View convertView = layoutInflater.inflate(
                    R.layout.e_autosearch_question_item, null);
            ViewHolderQuestions viewHolder = new ViewHolderQuestions(
                    convertView);

            final SearchData searchData = searchResult.getQuestionDataList()
                    .get(i);
            String question = searchData.getTitle();
            // Case-insensitive highlight. Pattern.quote makes regex characters in the query
            // literal, and quoteReplacement does the same for $ and \ in the replacement. The bold
            // text is the query as typed, so "ALG" over "Algebra" shows "<b>ALG</b>ebra".
            question = question.replaceAll("(?i)" + Pattern.quote(query),
                    Matcher.quoteReplacement("<b>" + query + "</b>"));
            viewHolder.tvQuestionText.setText(Html.fromHtml(question));
            viewHolder.tvQuestionText.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    gotoQuestionScreen(searchData);

                }
            });
            questionCustomListView.addView(convertView);
        }
    }

    /**
     * Logs the suggestion view event with the filter ids and the last non-empty query.
     */
    private void trackAutoSearchScreen()
    {
        if (!TextUtils.isEmpty(searchView.getQuery().toString()))
            textEntered = searchView.getQuery().toString();
        try
        {
            new Utils().trackApplicationEvents(
                    "auto_search", true,
                    AppSearchActivity.this, subjectId, textBookId, chapterId,
                    null, null, null, textEntered);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts the string ids of a result to ints for the content screens; Integer.valueOf throws
     * NumberFormatException for a null or non-numeric id. The subject and textbook may be null
     * when the lookup found nothing.
     */
    private Bundle prepareBundle(SearchData searchData, SubjectData subject,TextbookData textbook)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId", Integer.valueOf(searchData.getSubjectId()));
        bundle.putInt("textbookID", Integer.valueOf(searchData.getTextbookId()));
        bundle.putInt("chapter1d", Integer.valueOf(searchData.getChapterId()));
        bundle.putString("passedChapterName", searchData.getChapterName());
        bundle.putSerializable("passedSubject", subject);
        bundle.putSerializable("passedTextbook", textbook);
        bundle.putInt("gradeId", Integer.valueOf(searchData.getGradeId()));
        bundle.putInt("curriculumId", Integer.valueOf(searchData.getCurriculumId()));
        return bundle;
    }

    private void getSubjectAndChapter(SearchData searchData)
    {
        List<SubjectData> subjectList;
        if (isBoardChange)
        {
            subjectList = QuavodorApplication.getInstance().getChangeSubjectList();
        } else
        {
            subjectList = QuavodorApplication.getInstance().getSubjectListForSearch();
        }
        choosenSubject = null;
        choosenTextBook = null;
        choosenChapter = null;
        PASSED_POSITION = 0;
        // The subject id is parsed on every comparison, so a non-numeric id throws before any
        // match.
        for (SubjectData subject : subjectList)
        {
            if(subject.getSubjectId() == Integer.parseInt(searchData.getSubjectId()))
            {
                choosenSubject = subject;
                break;
            }
        }

        // Each field is cleared above and assigned only on a match, so a subject or textbook
        // that is not found this time stays null. PASSED_POSITION counts the textbooks passed
        // over before the match.
        if(choosenSubject!=null)
        {
            List<TextbookData> textbookList = choosenSubject.getTextBookList();
            for (TextbookData textbook : textbookList)
            {
                if(textbook.getTextbookId() == Integer.valueOf(searchData.getTextbookId()))
                {
                    choosenTextBook = textbook;
                    break;
                }
                PASSED_POSITION++;
            }
        }

        if(choosenSubject!=null && choosenTextBook!=null)
        {
            // Chapters are looked up only once both subject and textbook are known.
            StudyModuleManager manager = new StudyModuleManager();
            List<ChapterData> chapterList = manager.getChapters(choosenTextBook.getTextbookId());
            for (ChapterData chapter : chapterList)
            {
                if(chapter.getChapterId() == Integer.valueOf(searchData.getChapterId()))
                {
                    choosenChapter = chapter;
                    break;
                }
            }
        }
    }

    /**
     * Binds one result row. The bundle and textbook position are computed now, at bind time,
     * because choosenSubject, choosenTextBook and PASSED_POSITION are fields that the next row's
     * bind overwrites.
     */
    private void setUpListeners(ViewHolderChapters holder,
                                final SearchData searchData)
    {

        getSubjectAndChapter(searchData);
        final Bundle bundle = prepareBundle(searchData,choosenSubject,choosenTextBook);
        final int passedPosition = PASSED_POSITION;

        // The row listeners below are set in sequence and each replaces the last, so a row that
        // matches several conditions gets the last one: a paid-solution row that also has hasCurr
        // "1" opens the solution screen of the next block. A row matching none keeps the expand
        // and collapse listener from ViewHolderChapters.
        if (searchData.getIsSolutionPaid().equals("1"))
        {
            holder.chapterContainer
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AnalyticsHelper.trackGAEvent(
                                    new GAAnalytics(),
                                    new GAEvent("Search",
                                            "Results",
                                            "Textbook SOLUTIONS"),
                                    AppSearchActivity.this);
                            Intent intent = new Intent(AppSearchActivity.this,
                                    TextBookSolutionActivity.class);
                            intent.putExtras(bundle);

                            // for searching in text book solution screen
                            intent.putExtra("questionId", questionId);
                            intent.putExtra("pageNo", pageNumber);
                            intent.putExtra("passed_from_search", true);


                            startActivity(intent);

                        }
                    });
        }

        // Rows with hasCurr "1" open the solution screen with the row bundle and the shared page
        // fields.
        if (searchData.getHasCurr().equals("1"))
        {
            holder.chapterContainer
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AnalyticsHelper.trackGAEvent(
                                    new GAAnalytics(),
                                    new GAEvent("Search",
                                            "Results",
                                            "NCERT SOLUTIONS"),
                                    AppSearchActivity.this);
                            final Intent intent = new Intent(
                                    AppSearchActivity.this,
                                    NcertSolutionActivity.class);
                            intent.putExtras(bundle);

                            // for searching in the NCERT solution screen
                            intent.putExtra("questionId", questionId);
                            intent.putExtra("pageNo", pageNumber);
                            intent.putExtra("passed_from_search", true);

                            startActivity(intent);

                        }
                    });
        }
        // Topic results, feature "5" or "55", open the study material screen from both the row and
        // its description.
        if (searchData.getFeatureId().equals("5")
                || searchData.getFeatureId().equals("55"))
        {
            holder.chapterContainer
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                    new GAEvent("Search",
                                            "Results",
                                            "Topic"),
                                    AppSearchActivity.this);
                            openNewStudyMaterialActivity(searchData);

                        }
                    });
            holder.descriptionContainer
                    .setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openNewStudyMaterialActivity(searchData);
                }
            });
        }
        // Revision-notes rows restore their own textbook position, then open notes through
        // loadChapters using the bundle's subject id.
        if (searchData.getFeatureId().equals("44"))
        {
            holder.chapterContainer
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                    new GAEvent("Search",
                                            "Results",
                                            "REVISION NOTES"),
                                    AppSearchActivity.this);
                            // Sets PASSED_POSITION for this row again; a later bind has replaced it.
                            PASSED_POSITION = passedPosition;
                            int subjectId = bundle.getInt("subjectId");
                            loadChapters(subjectId,bundle,searchData);
                        }
                    });
        }

        // Test results go through testCases with the row's parsed ids.
        if (searchData.getFeatureId().equals("9")
                || searchData.getFeatureId().equals("10")
                || searchData.getFeatureId().equals("11")
                || searchData.getFeatureId().equals("12"))
        {
            holder.chapterContainer
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                    new GAEvent("Search",
                                            "Results",
                                            "Test"),
                                    AppSearchActivity.this);

                            testCases(Integer.parseInt(searchData.getSubjectId()),
                                    Integer.parseInt(searchData.getFeatureId()),
                                    Integer.parseInt(searchData.getTextbookId()),
                                    Integer.parseInt(searchData.getChapterId()),
                                    searchData.getCurriculumId(),
                                    searchData.getGradeId());
                        }
                    });
        }

        // Option buttons are wired on every row; the caller already set their visibility.
        holder.textViewStudyMaterial.setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                new GAEvent("Search",
                                        "Results",
                                        "STUDY MATERIAL"),
                                AppSearchActivity.this);
                        openNewStudyMaterialActivity(searchData);
                    }
                });

        // The solution option opens the solution screen with the row bundle only, without the page
        // fields used by the row tap.
        holder.textViewNcertSolution.setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                new GAEvent("Search",
                                        "Results",
                                        "NCERT SOLUTIONS"),
                                AppSearchActivity.this);
                        final Intent intent = new Intent(AppSearchActivity.this,
                                NcertSolutionActivity.class);

                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });



        holder.textViewAskNAnswer.setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                new GAEvent("Search",
                                        "Results",
                                        "ASK n ANS"),
                                AppSearchActivity.this);

                        // Ask & Answer opens with the result's board, grade, subject and chapter.
                        Bundle b = new Bundle();
                        MLog.e("DEBUG123-", "Filter is removed or not intent:::::::: "+searchData.getCurriculumId());
                        b.putString("boardId", searchData.getCurriculumId());
                        b.putString("gradeId", searchData.getGradeId());
                        b.putString("subjectId", searchData.getSubjectId());
                        b.putString("chapterId", searchData.getChapterId());
                        CommonUtils.openAskAndAnswerTab(AppSearchActivity.this, "0", b);
                    }
                });

        holder.textViewTest.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                        new GAEvent("Search",
                                "Results", "Test"),
                        AppSearchActivity.this);
                testCases(Integer.parseInt(searchData.getSubjectId()),
                        Integer.parseInt(searchData.getFeatureId()),
                        Integer.parseInt(searchData.getTextbookId()),
                        Integer.parseInt(searchData.getChapterId()),
                        searchData.getCurriculumId(), searchData.getGradeId());
            }
        });

    }


    /**
     * Opens the chapter features screen on its study-material entry, with the result's ids as
     * strings and access set to 1.
     */
    private void openNewStudyMaterialActivity(SearchData searchData)
    {
        Bundle bundle = new Bundle();
        ArrayList<String> mChapterFeaturesList = new ArrayList<String>();
        mChapterFeaturesList.add("Study Material");

        bundle.putStringArrayList(
                "chapterFeaturekey",
                mChapterFeaturesList);
        bundle.putString("chapterNameKey",
                searchData.getChapterName());
        bundle.putString("chapterImageUrlKey", null);
        bundle.putString("subjectId",
                "" + searchData.getSubjectId());
        bundle.putString("textbookID",
                "" + searchData.getTextbookId());
        bundle.putString("chapter1d",
                "" + searchData.getChapterId());

        bundle.putString("boardId", searchData.getCurriculumId());
        bundle.putString("gradeId", searchData.getGradeId());
        bundle.putBoolean("passed_from_search", true);
        bundle.putInt("hasAccess", 1);


        openActivity(ChapterFeaturesActivity.class, bundle);

    }


    /**
     * Needs mChaptersList filled first, by loadChapters or by the download reply. The list is
     * copied into an ArrayList because putSerializable needs a Serializable type and List is only
     * an interface; the textbook position goes in as "passedSloId".
     */
    private void prepareRevNotesIntent(Bundle bundle,SearchData searchData)
    {
        ArrayList<ChapterData> chaptersList = new ArrayList<ChapterData>();

        chaptersList.addAll(mChaptersList);

        Intent mIntent = new Intent(this, RevisionNoteActivity.class);
        bundle.putInt("chapter1d",
                Integer.valueOf(searchData.getChapterId()));

        bundle.putSerializable("passedPosition_list", chaptersList);
        bundle.putSerializable("passedSloId", PASSED_POSITION);

        mIntent.putExtras(bundle);

        startActivity(mIntent);

    }


    /**
     * Opens revision notes. When chapters for every textbook of the subject are reported as
     * downloaded, they are read locally and the screen opens at once; otherwise the request is
     * stored and a chapter download for all textbook ids is started, which onAPIResponse finishes.
     */
    private void loadChapters(int subjectId, Bundle bundle,SearchData searchData)
    {
        String txtBookIds="";
        AccountManager manager = new AccountManager();
        List<TextbookData> textBookList = manager.getTextBookListsBySubjectid(subjectId);
        List<Integer> listTextIds = new ArrayList<Integer>();
        for (TextbookData textBook : textBookList)
        {
            // Builds "12,15," for textbooks 12 and 15; the trailing comma is cut before the
            // download request, giving "12,15".
            txtBookIds = txtBookIds + textBook.getTextbookId() + ",";
            listTextIds.add(textBook.getTextbookId());
        }
        boolean isDownloaded = manager.getChapterDownloadStatus(listTextIds);
        if (isDownloaded)
        {
            if(searchData.getTextbookId()!=null)
            {
                StudyModuleManager study = new StudyModuleManager();
                mChaptersList = study.getChapters(Integer.parseInt(searchData.getTextbookId()));
                prepareRevNotesIntent(bundle,searchData);
            }

        }
        else
        {

            AccountManager manager1 = new AccountManager(new UserApiParser(), this);
            txtBookIds = txtBookIds.trim().substring(0,txtBookIds.length() - 1).trim();
            MLog.e("DEBUG123-", "textBookIds"+txtBookIds);
            showProgressDialog(this);
            mBundle = bundle;
            mSearchData = searchData;
            manager1.doSubjectData("chapter_call_tagSS", txtBookIds, "");
        }
    }


    /**
     * Routes a test result by feature id: 9 opens the book list with "SP", 10 and 4 the
     * "CHAPTER_TEST" listing, 11 and 12 the book list with "LTS". Other ids do nothing, and an
     * unknown subject gets the unavailability toast.
     */
    private void testCases(int subjectId, int FeatureId, int textbookId,
                           int chapterId, String curriculumId, String gradeId)
    {
        SubjectData choosenSubject=null;
        List<SubjectData> subjectList;
        if(isBoardChange)
        {
            subjectList = QuavodorApplication.getInstance().getChangeSubjectList();
        }
        else
        {
            subjectList = QuavodorApplication.getInstance().getSubjectListForSearch();
        }
        for (SubjectData subject : subjectList)
        {
            if(subject.getSubjectId() == subjectId)
            {
                choosenSubject = subject;
                break;
            }
        }

        switch (FeatureId)
        {

            case 9:
            {
                if (choosenSubject != null)
                {
                    openBookList(choosenSubject, "SP");
                }
                else
                {
                    showShortToast(infoMessageForFeatureUnavailability);
                }

                break;
            }
            case 10:
            {

                if (choosenSubject != null)
                {
                    open_listing_page(choosenSubject, "CHAPTER_TEST");
                }
                else
                {
                    showShortToast(infoMessageForFeatureUnavailability);
                }
                break;
            }
            case 11:
            case 12:
                if (choosenSubject != null)
                {
                    openBookList(choosenSubject, "LTS");
                }
                else
                {
                    showShortToast(infoMessageForFeatureUnavailability);
                }

                break;
            case 4:

                if (choosenSubject != null)
                {
                    open_listing_page(choosenSubject, "CHAPTER_TEST");
                }
                else
                {
                    showShortToast(infoMessageForFeatureUnavailability);
                }
                break;

        }

    }

    /**
     * Opens the subject detail screen on the given feature code, started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void openBookList(SubjectData choosenSubject, String passFeature)
    {

        final Intent ltsScreen = new Intent(AppSearchActivity.this,
                ActivitySubjectDetail.class);

        ltsScreen.putExtra("passedSubject", (Serializable) choosenSubject);
        ltsScreen.putExtra("passedCurrentFeature", passFeature);
        ltsScreen.putExtra("passed_from_search", true);

        ltsScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(ltsScreen);

    }

    /**
     * Question rows: features 6 and 7 open the solution screens through openNcertQuestionScreen
     * when a content id exists, 8 opens the question screen with that id, and other ids do
     * nothing. Integer.valueOf throws on a non-numeric feature id.
     */
    protected void gotoQuestionScreen(SearchData searchData)
    {

        switch (Integer.valueOf(searchData.getFeatureId()))
        {
            case 6:
            {
                String contentId = searchData.getContentId();
                if (contentId != null)
                {
                    openNcertQuestionScreen(Integer.parseInt(contentId),
                            searchData);
                }
                break;
            }

            case 7:
            {
                String contentId = searchData.getContentId();
                if (contentId != null)
                {
                    openNcertQuestionScreen(Integer.parseInt(contentId),
                            searchData);
                }
                break;
            }

            case 8:
            {
                Intent intent = new Intent(this, QuestionScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("questionId", searchData.getContentId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }

        }
    }

    /**
     * Records the content type, builds the row bundle, then derives the page number from the
     * result text and stores it with the content id in the fields that row listeners also read.
     */
    public void openNcertQuestionScreen(int sloId, SearchData searchData)
    {

        SharedPrefUtils
                .putCurrentContentType(CommonConstants.CONTENT_TYPE.NCERT_SOLUTIONS);
        getSubjectAndChapter(searchData);
        final Bundle bundle = prepareBundle(searchData,choosenSubject,choosenTextBook);

        questionId = sloId;
        if (searchData.getFeatureId().equals("6"))
        {
            // String.split takes a regex, so the dot in "Page No." matches any character. Example:
            // "Exercise 1.2 Page No. 15, Q 3" splits to " 15, Q 3", and the part before the first
            // comma gives " 15", with its leading space kept.
            String s = searchData.getTitle();

            String[] split_page = s.split("Page No.");

            String[] split2 = split_page[1].split(",");

            String pageText = split2[0];
            pageNumber = pageText;

            MLog.e("Page No", pageText);

            final Intent intent = new Intent(AppSearchActivity.this,
                    TextBookSolutionActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("questionId", sloId);
            intent.putExtra("pageNo", pageNumber);
            intent.putExtra("passed_from_search", true);
            startActivity(intent);

        }

        else if (searchData.getFeatureId().equals("7"))
        {
            String s = searchData.getLink();

            MLog.e("Link", s);

            // Example: a link ".../page12-solution" with no earlier "page" gives "12-solution"
            // after the split, then "12" before the first hyphen.
            String[] split_page = s.split("page");

            String[] split2 = split_page[1].split("-");

            String pageText = split2[0];
            pageNumber = pageText;

            MLog.e("Page No", pageText);

            final Intent intent = new Intent(AppSearchActivity.this,
                    NcertSolutionActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("questionId", sloId);
            intent.putExtra("pageNo", pageNumber);
            intent.putExtra("passed_from_search", true);
            startActivity(intent);

        }

    }

    /**
     * Fills a row's type label and title per feature id. Titles are first reduced to plain text by
     * html2text so markup cannot break the highlight, then the query is wrapped in bold and
     * rendered with Html.fromHtml. Ids outside the listed cases leave the labels as inflated.
     */
    private void doFeatureRelatedActions(ViewHolderChapters viewHolder,
                                         SearchData searchData)
    {
        switch (Integer.valueOf(searchData.getFeatureId()))
        {
            case 4:
            {
                viewHolder.tvChaperSearchResultType.setText("Chapter");

                String s = searchData.getChapterName();

                MLog.e("String_name", s);

                // Label choice: hasCurr "1" shows " NCERT Solutions", else a paid solution shows
                // the textbook name plus " Solutions", else the label is hidden.
                if (searchData.getHasCurr().equals("1"))
                {
                    viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
                    viewHolder.tvTextBookName.setText(" NCERT Solutions");
                }
                else
                {
                    if (searchData.getIsSolutionPaid().equals("1"))
                    {
                        viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
                        viewHolder.tvTextBookName.setText(searchData
                                .getTextbookName() + " Solutions");
                    }
                    else
                    {
                        viewHolder.tvTextBookName.setVisibility(View.GONE);

                    }

                }

                s = html2text(s);

                s = s.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));
                viewHolder.tvChapterName.setText(Html.fromHtml(s));

                break;
            }

            case 6:
            {
                viewHolder.chapterContainer
                        .setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                            }
                        });

                viewHolder.tvTextBookName.setText(searchData.getTextbookName());
                viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
                String chapterName = searchData.getTruncated_title();

                MLog.e("String_name", chapterName);

                chapterName = html2text(chapterName);
                chapterName = chapterName.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));
                viewHolder.tvChapterName.setText(Html.fromHtml(chapterName));
                break;
            }
            case 5:
            {
                // Feature 5 uses the full title; feature 55 below uses the truncated title.
                viewHolder.tvChaperSearchResultType.setText("Topic");

                String topicName = searchData.getTitle();

                MLog.e("String_name", topicName);

                topicName = html2text(topicName);
                topicName = topicName.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));

                MLog.e("TopicName", topicName);

                viewHolder.tvChapterName.setText(Html.fromHtml(topicName));
                break;
            }

            // Feature 55 also fills the description from the truncated content and shows the info
            // icon that toggles it.
            case 55:
            {
                viewHolder.tvChaperSearchResultType.setText("Topic");

                String topicName = searchData.getTruncated_title();

                MLog.e("String_name", topicName);

                topicName = html2text(topicName);
                topicName = topicName.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));
                viewHolder.tvChapterName.setText(Html.fromHtml(topicName));

                topicName = searchData.getTruncated_content();

                MLog.e("String_name", topicName);

                topicName = html2text(topicName);
                topicName = topicName.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));
                viewHolder.tvDescription.setText(Html.fromHtml(topicName));
                viewHolder.imageViewInfo.setVisibility(View.VISIBLE);
                break;
            }
            case 9:
            case 10:
            case 11:
            case 12:
            {
                // Feature ids 9 to 12 are all labelled "Test".
                viewHolder.tvChaperSearchResultType.setText("Test");
                String testName = searchData.getTitle();
                MLog.e("String_name", testName);

                testName = html2text(testName);
                testName = testName.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));
                viewHolder.tvChapterName.setText(Html.fromHtml(testName));

                break;

            }
            case 44:
            {
                viewHolder.tvChaperSearchResultType.setText("Chapter");
                String contentName = searchData.getTruncated_title();

                MLog.e("String_name", contentName);

                contentName = html2text(contentName);
                contentName = contentName.replaceAll("(?i)" + Pattern.quote(query),
                        Matcher.quoteReplacement("<b>" + query + "</b>"));
                contentName = html2text(contentName);
                viewHolder.tvChapterName.setText(Html.fromHtml(contentName));
                viewHolder.tvTextBookName.setVisibility(View.VISIBLE);
                viewHolder.tvTextBookName.setText(" Revision Notes");
                break;
            }
        }
    }

    /**
     * Jsoup parses the HTML and text() returns the visible text with tags removed and entities
     * decoded: "<p>Light &amp; Sound</p>" gives "Light & Sound".
     */
    private String html2text(String html)
    {
        return Jsoup.parse(html).text();
    }

    /**
     * Single callback for every request from this screen. The progress bar is hidden first, unless
     * a combined request is outstanding; a successful reply then goes to its handler by tag, while
     * a null or failed reply dismisses the progress dialog and goes to the shared error handling.
     */
    @Override
    public void onAPIResponse(AppData appData, String tag)
    {
        hideProgressBar();

        if (appData != null && appData.isSucceeded())
        {
            if (tag.equals("TRENDING_SEARCH"))
            {
                TrendingSearchResult trendingSearchResult = (TrendingSearchResult) appData;
                handleTrendingSearchResult(trendingSearchResult
                        .getTrendingDataList());
            }
            else if (tag.equals("SAERCH"))
            {
                SearchResultData searchResult = (SearchResultData) appData;
                handleSearchData(searchResult);
            }
            else if (tag.equals("VIEW_ALL"))
            {
                SearchResultData searchResult = (SearchResultData) appData;
                handleViewAllResult(searchResult);
            }
            else if("chapter_call_tagSS".equals(tag))
            {
                // Chapter download finished: reads the chapters of the stored result's textbook
                // and opens revision notes with the stored bundle.
                hideProgressDialog();
                // Chapters are read for the textbook of mSearchData. mBundle and mSearchData were
                // stored by loadChapters.
                if(mSearchData!=null && mSearchData.getTextbookId()!=null)
                {
                    StudyModuleManager manager = new StudyModuleManager();
                    mChaptersList = manager.getChapters(Integer.parseInt(mSearchData.getTextbookId()));
                    prepareRevNotesIntent(mBundle,mSearchData);

                }

                hideProgressDialog();
            }
        }

        else
        {
            hideProgressDialog();
            handleCommonErrors(appData);

            if (appData != null)
                MLog.d("App Search Activity", appData.getErrorMessage());
        }

    }

    /**
     * An empty list goes to the no-result handling, a list whose first entry has no error message
     * is shown, and a null list shows the failure toast; a list whose first entry carries an error
     * message leads to no update.
     */
    private void handleTrendingSearchResult(
            List<TrendingData> trendingSearchDataList)
    {
        if (trendingSearchDataList != null && trendingSearchDataList.size() == 0)
            onTrendingSearchNoResult();
        else if (trendingSearchDataList != null
                && trendingSearchDataList.get(0).getErrorMessage() == null)
            updateTrendingListView(trendingSearchDataList);
        else if (trendingSearchDataList == null
                || trendingSearchDataList.get(0).getErrorMessage() == null)
            onTreandingSearchFailed("Sorry! Something went wrong. Please try again later.");
    }


    public void onTreandingSearchFailed(String errorMessage)
    {
        hideProgressBar();

        showLongToast(errorMessage);

    }


    /**
     * An empty trending list reopens the filter screen only after the filters were changed.
     */
    public void onTrendingSearchNoResult()
    {
        hideProgressBar();

        if (isFilterChanged)
        {
            openFilterScreen(true);
        }
    }

    /**
     * A reply with all three counts "0" is a no-result unless it carries promoted content, which
     * still goes to the success path. Only a null reply reaches the failure toast; a reply with an
     * error message gets no further handling here.
     */
    private void handleViewAllResult(SearchResultData searchResult)
    {

        if (searchResult != null && searchResult.getErrorMessage() == null)
        {
            if (searchResult.getTestCount().trim()
                    .equals("0")
                    && searchResult.getChapterCount().trim()
                    .equals("0")
                    && searchResult.getQuestionCount().trim()
                    .equals("0"))
            {
                if ((searchResult.getFetureSubjectList() == null || searchResult
                        .getFetureSubjectList().size() <= 0)
                        && searchResult.getFeatureStudy() == null
                        && searchResult.getFeatureNcert() == null)
                {
                    onViewAllSearchNoResult();
                }
                else
                {
                    onViewAllSearchSuccess(searchResult);
                }
            }
            else
            {
                onViewAllSearchSuccess(searchResult);
            }
        }
        else if (searchResult == null || searchResult.getErrorMessage() == null)
        {
            onViewAllSearchFailed("Sorry! Something went wrong. Please try again later.");
        }

    }

    /**
     * Suggestion reply: all counts "0" and no promoted content means no result. Unlike the
     * view-all check, an empty but non-null feature subject list counts as content here. Both
     * error paths show the same toast.
     */
    private void handleSearchData(SearchResultData searchResultData)
    {
        if (searchResultData != null
                && searchResultData.getErrorMessage() == null)
        {
            if (searchResultData.getTestCount().trim()
                    .equals("0")
                    && searchResultData.getChapterCount().trim()
                    .equals("0")
                    && searchResultData.getQuestionCount().trim()
                    .equals("0")
                    && searchResultData.getFetureSubjectList() == null
                    && searchResultData.getFeatureStudy() == null
                    && searchResultData.getFeatureNcert() == null)
            {
                onSearchNoResult();
            }
            else
            {
                onSearchsuccess(searchResultData);
            }
        }
        else if (searchResultData != null
                && searchResultData.getErrorMessage() != null)
        {
            onSearchFailed("Sorry! Something went wrong. Please try again later.");

        }
        else
        {
            onSearchFailed("Sorry! Something went wrong. Please try again later.");

        }
    }

    public void onSearchFailed(String errorMessage)
    {
        hideProgressBar();
        showShortToast(errorMessage);

    }

    /**
     * Runs the no-result flow only while the box still holds two or more characters. The first
     * empty result after a filter change reopens the filter screen; otherwise the no-result view
     * is shown and logged.
     */
    private void onSearchNoResult()
    {
        hideProgressBar();
        if (shouldShowResult)
        {
            if (isFilterChanged2)
            {
                openFilterScreen(true);
            }
            else
            {
                showNoResultScreen();
                updateNoResultScreenUI();

                trackNoResultFound();
            }
        }
        else
        {
            showTrendingSearchScreen();
        }
    }

    /**
     * track no result found.
     */
    private void trackNoResultFound()
    {
        if (!TextUtils.isEmpty(searchView.getQuery().toString()))
            textEntered = searchView.getQuery().toString();
        try
        {
            new Utils().trackApplicationEvents(
                    "no_search_record_found",
                    true, AppSearchActivity.this, subjectId, textBookId,
                    chapterId, null, null, null, textEntered);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the combined-request flag before hiding, so the bar actually hides.
     */
    public void onViewAllSearchNoResult()
    {
        useWeightageCategory = 0;
        hideProgressBar();

        if (isFilterChanged2)
        {
            openFilterScreen(true);
        }
        else
        {
            showNoResultScreen();
            updateNoResultScreenUI();

        }
    }

    /**
     * Clears the combined-request flag so the bar hides, then shows the message.
     */
    public void onViewAllSearchFailed(String errorMessage)
    {
        useWeightageCategory = 0;
        hideProgressBar();

        showLongToast(errorMessage);

    }


    /**
     * Square subject icon sized from a dimension resource, with the same tap action as the
     * subject's text tile; the icon is looked up by subject name.
     */
    private View getSubjectImage(final SubjectData currentSUbject)
    {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                (int) getResources().getDimension(R.dimen.subject_icon_size_search),
                (int)getResources().getDimension(R.dimen.subject_icon_size_search)));
        imageView.setPadding(20, 20, 20, 20);
        imageView.setImageDrawable(getResources().getDrawable(SubjectDesignConstants.SUBJECT_SEARCH_PROMO_KEYWORD_IMAGE_MAP.get(currentSUbject.getName())));
        imageView.setClickable(true);
        imageView
                .setOnClickListener(clickListener(currentSUbject));

        return imageView;
    }

    /**
     * Subject name tile for the no-result suggestions; taps share clickListener with the icon.
     */
    private TextView getSuggestedMaterialElement(final SubjectData curSubject)
    {
        TextViewRegular textViewSubject = new TextViewRegular(this);
        textViewSubject.setLayoutParams(new ViewGroup.LayoutParams(
                (int) getResources().getDimension(R.dimen.subject_icon_size_search),
                LayoutParams.WRAP_CONTENT));
        textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

        textViewSubject.setPadding(20, 20, 20, 20);

        textViewSubject.setTextColor(getResources().getColor(R.color.black));

        int[] attrs = new int[]
                {
                        android.R.attr.selectableItemBackground
                /* index 0 */};
        TypedArray ta = obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();
        textViewSubject.setBackgroundDrawable(drawableFromTheme);
        textViewSubject.setText(curSubject.getName());
        textViewSubject.setClickable(true);
        textViewSubject
                .setOnClickListener(clickListener(curSubject));

        return textViewSubject;
    }

    /**
     * Opens the subject's chapter list when it has solutions, study material or revision notes,
     * otherwise its model tests through the book list with "SP". A subject with none of these
     * ignores the tap.
     */
    private OnClickListener clickListener(
            final SubjectData curSubject)
    {
        return new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                if ((curSubject.getHasNcertSolution() == 1)
                        || (curSubject.getHasStudyMaterial() == 1)
                        || (curSubject.getHasRevisionNotes() == 1))
                {
                    Intent intent = new Intent(AppSearchActivity.this,
                            ChapterListActivity.class);
                    Bundle bundle = new Bundle();
                    TextbookData textbook = curSubject.getTextBookList().get(0);

                    bundle.putBoolean("passed_from_search", true);
                    bundle.putString("boardId", ""+curSubject.getTextBookList().get(0).getCurriculunId());
                    bundle.putString("gradeId", ""+curSubject.getTextBookList().get(0).getGradeId());
                    bundle.putString("subjectId", ""+curSubject.getSubjectId());
                    bundle.putString("hideInAskAns", ""+curSubject.getHideInAskAns());

                    String textBookId = ""
                            +curSubject.getTextBookList().get(0)
                            .getTextbookId();
                    String textBookName = curSubject.getTextBookList().get(0)
                            .getName();
                    // Stops at the first textbook that passes any check, testing solution, then
                    // study material, then revision notes for each textbook. Example: [A with
                    // hasLp 1, B with hasCurr 1] on a subject with both features picks A as "SM",
                    // because A is checked before B.
                    for (int i = 0; i < curSubject.getTextBookList().size(); i++)
                    {

                        if ((curSubject.isHasNcertSolution())
                                && (curSubject.getTextBookList().get(i)
                                .getHasCurr() == 1))
                        {
                            textBookId = ""
                                    + curSubject.getTextBookList().get(i)
                                    .getTextbookId();
                            textBookName = curSubject.getTextBookList().get(i)
                                    .getName();
                            textbook = curSubject.getTextBookList().get(i);
                            bundle.putString("passedCurrentFeature", "NCERT");
                            break;
                        }
                        else if ((curSubject.isHasStudyMaterial())
                                && (curSubject.getTextBookList().get(i)
                                .getHasLp() == 1))
                        {
                            textBookId = ""
                                    + curSubject.getTextBookList().get(i)
                                    .getTextbookId();

                            textbook = curSubject.getTextBookList().get(i);
                            bundle.putString("passedCurrentFeature", "SM");
                            textBookName = curSubject.getTextBookList().get(i)
                                    .getName();
                            break;
                        }
                        else if ((curSubject.isHasRevisionNotes())
                                && (curSubject.getTextBookList().get(i)
                                .getHasRevisionNotes() == 1))
                        {
                            textBookId = ""
                                    + curSubject.getTextBookList().get(i)
                                    .getTextbookId();
                            textBookName = curSubject.getTextBookList().get(i)
                                    .getName();
                            textbook = curSubject.getTextBookList().get(i);
                            bundle.putString("passedCurrentFeature", "RN");
                            break;
                        }

                    }

                    // For subjects with solutions, the last solution-list entry with hasCurr 1
                    // replaces that choice.
                    if (curSubject.isHasNcertSolution())
                    {
                        for (int j = 0; j < curSubject.getTextBookSolutions().size(); j++)
                        {
                            if (curSubject.getTextBookSolutions().get(j)
                                    .getHasCurr() == 1)
                            {
                                textBookId = ""
                                        + curSubject.getTextBookSolutions().get(j)
                                        .getTextbookId();
                                textBookName = curSubject.getTextBookSolutions().get(j)
                                        .getName();
                                textbook = curSubject.getTextBookSolutions().get(j);
                                bundle.putString("passedCurrentFeature", "NCERT");

                            }
                        }
                    }

                    if (textBookId.equals(""))
                    {
                        textBookId = ""+curSubject.getTextBookSolutions().get(0).getTextbookId();
                    }

                    bundle.putSerializable("passedTextbook", textbook);
                    bundle.putString("textbookID", textBookId);
                    bundle.putString("PASSED_TEXTBOOK_NAME", textBookName);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (curSubject.getHasModelTest() == 1)
                {

                    openBookList(curSubject, "SP");
                }
            }
        };
    }

    /**
     * Fills the no-result view. Dashboard mode lists every active subject as a text and icon
     * suggestion plus a line naming the board and grade ids searched; subject mode offers the
     * subject's own features and a link to search everything.
     */
    private void updateNoResultScreenUI()
    {

        if (isNavigationFromDashBoard)
        {
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                    "Search", "No Results in All",
                    "Retry Search"), AppSearchActivity.this);

            String noResultString = "We could not find any result for ^.";
            String searchTerm;

            // Terms of 50 or more characters are cut to their first 48: a 60-character query shows
            // characters 0 to 47 inside the quotes.
            if (query.length() >= 50)
            {
                searchTerm = query.substring(0, 49 - 1);

            }
            else
            {
                searchTerm = query;

            }
            char intertedComma = '"';
            noResultString = noResultString
                    .replace("^", "" + intertedComma + searchTerm
                            + intertedComma);

            textViewNoResultHeading.setText(noResultString);

            if (currentBoardGradeSubjects != null)
            {
                currentBoardGradeSubjects.getSubjectList();

                // The text container is cleared only when both containers have children; the icon
                // container is always cleared.
                if (noResultSuggestionMaterialContainer.getChildCount() > 0
                        && noResultSuggestionImgLl.getChildCount() > 0)
                {
                    noResultSuggestionMaterialContainer.removeAllViews();
                }

                noResultSuggestionImgLl.removeAllViews();

                List<SubjectData> subjectList1 = QuavodorApplication.getInstance().getSubjectListForSearch();
                if (isBoardChange)
                {
                    subjectList1 = QuavodorApplication.getInstance().getChangeSubjectList();
                }

                for (SubjectData subject : subjectList1)
                {

                    noResultSuggestionMaterialContainer
                            .addView(getSuggestedMaterialElement(subject));

                    noResultSuggestionImgLl.addView(getSubjectImage(subject));
                }

                (suggestionContainer).setVisibility(View.VISIBLE);
            }

            TextView textViewLastSuggestion = (TextView) findViewById(R.id.textViewLastSuggestion);

            // Example: board "3" and grade "9" show "Change the filters (we searched for 3-9)".
            textViewLastSuggestion.setText("Change the filters (we searched for "
                    + curriculamId +  "-" + gradeId+ ")");

        }
        else
        {

            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                    "Search",
                    "No Results in Textbook",
                    "Retry Search"), AppSearchActivity.this);

            // Subject mode names the current subject in the heading, so it needs the "subjectData"
            // extra.
            String noResultString = "We could not find any result for ^ in "
                    + currentSubject.getName();
            String searchTerm;

            if (query.length() >= 50)
            {
                searchTerm = query.substring(0, 49 - 1);

            }
            else
            {
                searchTerm = query;

            }
            char intertedComma = '"';
            noResultString = noResultString
                    .replace("^", "" + intertedComma + searchTerm
                            + intertedComma);

            textViewNoResultHeading.setText(noResultString);

            if (noResultSuggestionMaterialContainer.getChildCount() > 0)
            {
                noResultSuggestionMaterialContainer.removeAllViews();
            }
            // Each suggestion builder returns null when the subject lacks that feature, so only
            // available features are added and logged; Ask & Answer is always added.
            final View studyMaterial = getSubjectSuggestedStudyMaterial(currentSubject);
            if (studyMaterial != null)
            {
                AnalyticsHelper.trackGAEvent(
                        new GAAnalytics(),
                        new GAEvent(
                                "Search",
                                "No Results in Textbook",
                                "ExploreApp Study Material"),
                        AppSearchActivity.this);
                noResultSuggestionMaterialContainer.addView(studyMaterial);
            }
            final View test = getSubjectSuggestedTest(currentSubject);
            if (test != null)
            {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        "Search",
                        "No Results in Textbook",
                        "ExploreApp Test"), AppSearchActivity.this);
                noResultSuggestionMaterialContainer.addView(test);
            }
            final View ncertSol = getSubjectSuggestedNCERTSolution(currentSubject);
            if (ncertSol != null)
            {
                AnalyticsHelper
                        .trackGAEvent(
                                new GAAnalytics(),
                                new GAEvent(
                                        "Search",
                                        "No Results in Textbook",
                                        "ExploreApp Ncert solutions"),
                                AppSearchActivity.this);
                noResultSuggestionMaterialContainer.addView(ncertSol);
            }
            final View revisionNotes = getSubjectSuggestedRevisionNotes(currentSubject);
            if (revisionNotes != null)
            {
                AnalyticsHelper
                        .trackGAEvent(
                                new GAAnalytics(),
                                new GAEvent(
                                        "Search",
                                        "No Results in Textbook",
                                        "ExploreApp Revision Notes"),
                                AppSearchActivity.this);
                noResultSuggestionMaterialContainer.addView(revisionNotes);

            }
            final View askAndAnswer = getSubjectSuggestedAskAndAnswer(currentSubject);
            if (askAndAnswer != null)
            {
                AnalyticsHelper.trackGAEvent(
                        new GAAnalytics(),
                        new GAEvent(
                                "Search",
                                "No Results in Textbook",
                                "ExploreApp Ask-Answer"),
                        AppSearchActivity.this);
                noResultSuggestionMaterialContainer.addView(askAndAnswer);

            }

            String retryText = "Search ^ in all of Quavodor";
            String searchTerm2;
            // Retry text: 34 or more characters are cut to the first 30, while 31 to 33 characters
            // are kept whole.
            if (query.length() >= 34)
            {
                searchTerm2 = query.substring(0, 30);

            }
            else
            {
                searchTerm2 = query;

            }

            retryText = retryText.replace("^", "" + intertedComma + searchTerm2
                    + intertedComma);
            retryTextView.setText(retryText);
            (suggestionContainer).setVisibility(View.GONE);


        }
    }

    /**
     * Revision-notes tile, or null when the subject's revision-notes flag is not 1.
     */
    private View getSubjectSuggestedRevisionNotes(final SubjectData currentSubject)
    {
        TextViewRegular textViewSubject = null;

        if (currentSubject.getHasRevisionNotes() == 1)
        {
            textViewSubject = new TextViewRegular(this);
            textViewSubject
                    .setLayoutParams(new LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

            textViewSubject.setPadding(20, 20, 20, 20);
            int[] attrs = new int[]
                    {
                            android.R.attr.selectableItemBackground
                            /* index 0 */
                    };
            TypedArray ta = obtainStyledAttributes(attrs);
            Drawable drawableFromTheme = ta.getDrawable(0);
            ta.recycle();
            textViewSubject.setBackgroundDrawable(drawableFromTheme);
            textViewSubject.setText("Revision Notes");
            textViewSubject.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.revision_notes, 0, 0);

            // set on clicks
            textViewSubject.setClickable(true);
            textViewSubject
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                            if (currentSubject != null)
                            {
                                open_listing_page(currentSubject,
                                        "REVISION_NOTES");

                            }
                            else
                            {
                                showShortToast(infoMessageForFeatureUnavailability);
                            }

                        }
                    });

        }

        return textViewSubject;
    }

    /**
     * Test tile, or null when the subject has no chapter test; it opens the "CHAPTER_TEST"
     * listing.
     */
    private TextView getSubjectSuggestedTest(final SubjectData currentSUbject)
    {
        TextViewRegular textViewSubject = null;

        if (currentSUbject.getHasChapterTest() == 1)
        {
            textViewSubject = new TextViewRegular(this);
            textViewSubject
                    .setLayoutParams(new LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

            textViewSubject.setPadding(20, 20, 20, 20);
            int[] attrs = new int[]
                    {
                            android.R.attr.selectableItemBackground
                            /* index 0 */
                    };
            TypedArray ta = obtainStyledAttributes(attrs);
            Drawable drawableFromTheme = ta.getDrawable(0);
            ta.recycle();
            textViewSubject.setBackgroundDrawable(drawableFromTheme);
            textViewSubject.setText("Test");

            textViewSubject.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.test_blue, 0, 0);

            // set on clicks
            textViewSubject.setClickable(true);
            textViewSubject
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                            open_listing_page(currentSUbject, "CHAPTER_TEST");
                        }
                    });

        }

        return textViewSubject;
    }


    /**
     * Solution tile, or null when the subject has no solutions; it opens the "NCERT" listing.
     */
    private TextView getSubjectSuggestedNCERTSolution(
            final SubjectData currentSUbject)
    {
        TextViewRegular textViewSubject = null;

        if (currentSUbject.isHasNcertSolution())
        {
            textViewSubject = new TextViewRegular(this);
            textViewSubject
                    .setLayoutParams(new LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

            textViewSubject.setPadding(20, 20, 20, 20);
            int[] attrs = new int[]
                    {
                            android.R.attr.selectableItemBackground
                            /* index 0 */
                    };
            TypedArray ta = obtainStyledAttributes(attrs);
            Drawable drawableFromTheme = ta.getDrawable(0);
            ta.recycle();
            textViewSubject.setBackgroundDrawable(drawableFromTheme);
            textViewSubject.setText("NCERT Solution");

            textViewSubject.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ncert_solutions, 0, 0);

            // set on clicks
            textViewSubject.setClickable(true);
            textViewSubject
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {

                            open_listing_page(currentSUbject, "NCERT");

                        }
                    });

        }

        return textViewSubject;
    }

    private void openNCERTSolutionActivity(Subject currentSUbject)
    {
        final SearchData searchData = new SearchData();

        searchData.setSubjectId("" + currentSUbject.getId());
        searchData.setTextbookId(""
                + currentSUbject.getTextbooks().get(0).getId());
        searchData.setChapterId(""
                + currentSUbject.getTextbooks().get(0).getChapters().get(0)
                .getChapterId());
        searchData.setChapterName(currentSUbject.getTextbooks().get(0)
                .getChapters().get(0).getChapterName());
        searchData.setFeatureId("6");
    }

    /**
     * Study-material tile, or null when the subject has none; it opens the "STUDY_MATERIAL"
     * listing.
     */
    private TextView getSubjectSuggestedStudyMaterial(
            final SubjectData currentSUbject)
    {
        TextViewRegular textViewSubject = null;
        if (currentSUbject.isHasStudyMaterial())
        {
            textViewSubject = new TextViewRegular(this);
            textViewSubject
                    .setLayoutParams(new LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

            textViewSubject.setPadding(20, 20, 20, 20);
            int[] attrs = new int[]
                    {
                            android.R.attr.selectableItemBackground
                            /* index 0 */
                    };
            TypedArray ta = obtainStyledAttributes(attrs);
            Drawable drawableFromTheme = ta.getDrawable(0);
            ta.recycle();
            textViewSubject.setBackgroundDrawable(drawableFromTheme);
            textViewSubject.setText("Study Material");
            textViewSubject.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.study_material, 0, 0);

            // set on clicks
            textViewSubject.setClickable(true);
            textViewSubject
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            open_listing_page(currentSUbject, "STUDY_MATERIAL");

                        }
                    });
        }

        return textViewSubject;
    }

    /**
     * Always built; opens Ask & Answer with the screen's current board and grade, the subject's id
     * and chapter "0".
     */
    private TextView getSubjectSuggestedAskAndAnswer(final SubjectData currentSubject)
    {
        TextViewRegular textViewSubject = new TextViewRegular(this);
        textViewSubject
                .setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewSubject.setGravity(Gravity.CENTER_HORIZONTAL);

        textViewSubject.setPadding(20, 20, 20, 20);
        int[] attrs = new int[]
                {
                        android.R.attr.selectableItemBackground
                        /* index 0 */
                };
        TypedArray ta = obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();
        textViewSubject.setBackgroundDrawable(drawableFromTheme);
        textViewSubject.setText("Ask & Answer");
        textViewSubject.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.asknanswer_blue, 0, 0);

        // set on clicks
        textViewSubject.setClickable(true);
        textViewSubject
                .setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Bundle b = new Bundle();
                        b.putString("curriculumId", curriculamId);
                        b.putString("gradeId", gradeId);
                        b.putString("subjectId", ""+currentSubject.getSubjectId());
                        b.putString("chapterId", "0");
                        CommonUtils.openAskAndAnswerTab(AppSearchActivity.this, "0", b);
                    }
                });

        return textViewSubject;
    }

    /**
     * Server errors only hide the bar, which stays visible while a combined request is
     * outstanding.
     */
    @Override
    public void onInternalServerError(String message, String apiTag)
    {
        hideProgressBar();

    }

    /**
     * Parse errors are handled the same way as server errors.
     */
    @Override
    public void onAPIParsingException(JSONException e, String apiTag)
    {
        hideProgressBar();

    }

    /**
     * Adds the message footer when the list has exactly one footer; after that the count is two,
     * so later calls add nothing.
     */
    private void addFooterViewMessage()
    {
        if (listViewViewAllSearch.getFooterViewsCount() == 1)
        {
            footerMessage.setText("");
            listViewViewAllSearch.addFooterView(footerMessage);
        }
    }

    /**
     * Jumps to the tests tab with fresh caches; onViewAllSearchSuccess uses it when the requested
     * category came back empty. The chapter and question versions below differ only in tab and
     * fetch.
     */
    private void setTestViewAll()
    {
        removeOldPromotedKeywordsFromSearchResult();
        showViewAllSearchScreen();
        chapterListAdapter = null;
        questionListAdapter = null;
        testListAdapter = null;
        pageRankChapter = 1;
        pageRankQuestion = 1;
        pageRankTest = 1;
        selectTab(TEST);
        getAllTestFromServer(query);
    }

    private void setChapterViewAll()
    {
        removeOldPromotedKeywordsFromSearchResult();
        showViewAllSearchScreen();
        chapterListAdapter = null;
        questionListAdapter = null;
        testListAdapter = null;
        pageRankChapter = 1;
        pageRankQuestion = 1;
        pageRankTest = 1;
        selectTab(CHAPTER);
        getAllChapterFromServer(query);
    }

    private void setQuestionViewAll()
    {
        removeOldPromotedKeywordsFromSearchResult();
        showViewAllSearchScreen();
        chapterListAdapter = null;
        questionListAdapter = null;
        testListAdapter = null;
        pageRankChapter = 1;
        pageRankQuestion = 1;
        pageRankTest = 1;
        selectTab(QUESTION);
        getAllQuestionFromServer(query);
    }

    @Override
    protected void onResume()
    {
        // Lets openFilterScreen launch again once the screen is in front.
        alreadyOpenedFilterScreen = true;

        super.onResume();
        // Reports app activation to the Facebook events logger; onPause reports deactivation.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onStop()
    {

        super.onStop();
        // Cleared so a stopped screen never launches the filter screen.
        alreadyOpenedFilterScreen = false;
        AnalyticsHelper.UnregisterGA(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AnalyticsHelper.registerGA(this, "Search Activity");
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        alreadyOpenedFilterScreen = false;

        // Dismisses dialogs held by the activity and by the chapter, test and trending adapters so
        // none is left showing when the screen goes to the background.
        hideAllPossibleDialogDuringFinishActivity();
        AppEventsLogger.deactivateApp(this);
    }

    private void hideAllPossibleDialogDuringFinishActivity()
    {
        if (contentLoaderWaitDialog != null && contentLoaderWaitDialog.isShowing())
        {
            contentLoaderWaitDialog.dismiss();
        }
        contentLoaderWaitDialog = null;

        if (chapterListAdapter != null)
        {
            if (chapterListAdapter.contentLoaderWaitDialog != null && chapterListAdapter.contentLoaderWaitDialog.isShowing())
            {
                chapterListAdapter.contentLoaderWaitDialog.dismiss();
            }
            chapterListAdapter.contentLoaderWaitDialog = null;
        }

        if (testListAdapter != null)
        {
            if (testListAdapter.contentLoaderWaitDialog != null && testListAdapter.contentLoaderWaitDialog.isShowing())
            {
                testListAdapter.contentLoaderWaitDialog.dismiss();
            }
            testListAdapter.contentLoaderWaitDialog = null;
        }

        if (trendingSearchAdapter != null)
        {
            if (trendingSearchAdapter.contentLoaderWaitDialog != null && trendingSearchAdapter.contentLoaderWaitDialog.isShowing())
            {
                trendingSearchAdapter.contentLoaderWaitDialog.dismiss();
            }
            trendingSearchAdapter.contentLoaderWaitDialog = null;
        }
    }

    /**
     * Back steps down the views: trending exits, suggestions return to trending and refetch it,
     * view-all returns to the suggestion view with its last rows, and any other state exits.
     */
    @Override
    public void onBackPressed()
    {

        if (SEARCH_STATE == STATE_TRENDING)
        {
            super.onBackPressed();
        }
        else if (SEARCH_STATE == STATE_AUTO_SEARCH)
        {
            showTrendingSearchScreen();
            getCurrentTrendingSearches();
        }
        else if (SEARCH_STATE == STATE_VIEW_ALL)
        {
            showAutoSearchScreen();
            if (query != null && query.length() > 0)
            {
            }
        }
        else
        {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case FILTER_REQUESTCODE:
                if (resultCode == RESULT_OK)
                {
                    // The filter screen returns ids as strings; Integer.parseInt converts them for
                    // changeFilter.
                    Bundle intent = data.getExtras();

                    String curriculumId = intent.getString("boardId");
                    String gradeId = intent.getString("gradeId");
                    String subjectId = intent.getString("subjectId");
                    String chapterId = intent.getString("chapterId");
                    boolean board_change = intent.getBoolean("is_board_change", false);
                    String passedChapterName = intent.getString("passedChapterName");

                    changeFilter(Integer.parseInt(curriculumId),
                            Integer.parseInt(gradeId),
                            Integer.parseInt(subjectId),
                            Integer.parseInt(chapterId),
                            passedChapterName,
                            board_change);
                }
                else if (resultCode == DEFAULT_FILTER)
                {
                    defaultFilter();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Restores account board and grade, clears subject, textbook and chapter, clears both filter
     * flags and the board-change flag, appends the search subject list again, then reapplies.
     */
    private void defaultFilter()
    {

        curriculamId = "" + CommonUtils.getAppBoardId();
        gradeId = "" + CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(), QuavodorApplication.getInstance().getAccountData().getGradeId());
        subjectId = "0";
        textBookId = "0";
        chapterId = "0";
        chapterName = null;
        isFilterChanged = false;
        isFilterChanged2 = false;
        isBoardChange = false;
        subjectsList.addAll(QuavodorApplication.getInstance().getSubjectListForSearch());
        applyFilter();
    }

    /**
     * Stores the chosen filters and sets both change flags, so openFilterScreen prefills them and
     * the next empty result can reopen the filter screen.
     */
    private void changeFilter(int curriculumId, int gradeId, int subjectId,
                              int chapterId, String passedChapterName, boolean board_change)
    {

        curriculamId = "" + curriculumId;
        this.gradeId = "" + gradeId;
        this.subjectId = "" + subjectId;
        this.chapterId = "" + chapterId;
        chapterName = passedChapterName;
        isFilterChanged = true;
        isFilterChanged2 = true;
        isBoardChange = board_change;

        applyFilter();

    }

    /**
     * Reloads the current view for the new filters: trending refetches trending, view-all drops
     * caches and sends a combined request with the weight flag, and the suggestion view keeps its
     * current rows.
     */
    private void applyFilter()
    {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                "Search", "Results",
                "Filter"), AppSearchActivity.this);
        if (SEARCH_STATE == STATE_TRENDING)
        {
            getCurrentTrendingSearches();
        }
        else if (SEARCH_STATE == STATE_AUTO_SEARCH)
        {
            if (query != null && query.length() > 0)
            {
            }
        }
        else if (SEARCH_STATE == STATE_VIEW_ALL)
        {
            useWeightageCategory = 1;
            searchTask.cancelRequestByTag("SAERCH");
            removeOldPromotedKeywordsFromSearchResult();
            showViewAllSearchScreen();
            chapterListAdapter = null;
            questionListAdapter = null;
            testListAdapter = null;
            pageRankChapter = 1;
            pageRankQuestion = 1;
            pageRankTest = 1;

            getAllSearchDataFromServer(query);
        }
    }

    /**
     * Handles each view-all page. For a combined reply it uses the server's priority category and
     * recomputes tab visibility. If the chosen category is empty it jumps to another with results;
     * otherwise it selects the tab, advances its page counter, adds the promoted header and either
     * appends to the cached adapter or installs a first-page adapter.
     */
    private void onViewAllSearchSuccess(SearchResultData searchResult)
    {
        String categoryId = searchResult.getCategoryId();
        boolean isInLoadMoreState = searchResult.isInLoadMoreState();

        if(searchTask!=null)
        {
            searchTask.cancelRequestByTag("SAERCH");
        }


        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                "Search", "Jumplist",
                "View All"), AppSearchActivity.this);

        // Example: a combined reply with priority category "1", zero chapters and 3 tests goes to
        // setTestViewAll, which sends a new request for test page 1.
        if (useWeightageCategory == 1)
        {
            categoryId = searchResult.getPriorityWeightCategory();
            useWeightageCategory = 0;
            hideNumberOfResultIfNoDataInRelatedSection(searchResult);
        }
        hideProgressBar();

        addFooterViewMessage();
        // Counts are parsed here, so a non-numeric count throws NumberFormatException.
        chaptersCount = Integer.parseInt(searchResult.getChapterCount());
        questionCount = Integer.parseInt(searchResult.getQuestionCount());
        testCount = Integer.parseInt(searchResult.getTestCount());

        if (isFilterChanged2)
        {
            isFilterChanged2 = false;
        }

        showViewAllSearchScreen();
        if (categoryId.equalsIgnoreCase(CHAPTER_CAT))
        {
            if (chaptersCount == 0)
            {

                if (testCount > 0)
                {
                    setTestViewAll();
                }
                else
                {
                    setQuestionViewAll();
                }

            }
            else
            {
                selectTab(CHAPTER);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        "Search", "Results",
                        "Chapter Tab"), AppSearchActivity.this);
                // Advances after the page is received: 1 becomes 2, so the next load-more asks for
                // page 2.
                pageRankChapter++;

                if ((searchResult.getFetureSubjectList() != null)
                        || (searchResult.getFeatureStudy() != null)
                        || (searchResult.getFeatureNcert() != null))
                {
                    promotedKeywordXmlView = getPromotedKeyWordView(searchResult);
                    listViewViewAllSearch
                            .addHeaderView(promotedKeywordXmlView);
                }

                // Load-more pages are appended to the cached adapter; first pages build an adapter
                // only when none is cached and then attach it.
                if (isInLoadMoreState)
                {
                    if (chapterListAdapter != null)
                    {
                        chapterListAdapter.updateListOfChapter(searchResult);
                        chapterListAdapter.notifyDataSetChanged();
                        listViewViewAllSearch.onLoadMoreComplete();
                    }
                }
                else
                {
                    listViewViewAllSearch.setAdapter(null);
                    if (chapterListAdapter == null)
                    {
                        chapterListAdapter = new ChapterListAdapter(
                                searchResult, AppSearchActivity.this, query,
                                true, isBoardChange);
                    }
                    listViewViewAllSearch.setAdapter(chapterListAdapter);
                }
            }
        }
        else if (categoryId.equalsIgnoreCase(TEST_CAT))
        {
            // An empty tests category jumps to chapters when there are any, else to questions.
            if (testCount == 0)
            {

                if (chaptersCount > 0)
                {
                    setChapterViewAll();
                }
                else
                {
                    setQuestionViewAll();
                }

            }
            else
            {
                selectTab(TEST);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Search", "Results", "Test Tab"), AppSearchActivity.this);

                pageRankTest++;
                if ((searchResult.getFetureSubjectList() != null)
                        || (searchResult.getFeatureStudy() != null)
                        || (searchResult.getFeatureNcert() != null))
                {
                    promotedKeywordXmlView = getPromotedKeyWordView(searchResult);

                    listViewViewAllSearch
                            .addHeaderView(promotedKeywordXmlView);
                }

                if (isInLoadMoreState)
                {
                    if (testListAdapter != null)
                    {
                        testListAdapter.updateListOfTest(searchResult);
                        testListAdapter.notifyDataSetChanged();
                        listViewViewAllSearch.onLoadMoreComplete();
                    }
                }
                else
                {
                    listViewViewAllSearch.setAdapter(null);
                    if (testListAdapter == null)
                    {
                        testListAdapter = new ChapterListAdapter(searchResult, AppSearchActivity.this, query, false, isBoardChange);
                    }
                    listViewViewAllSearch.setAdapter(testListAdapter);
                }
            }
        }
        else if (categoryId.equalsIgnoreCase(QUESTION_CAT))
        {
            // Questions fall back to another tab only when chapters or tests have results, so a
            // reply with all counts zero (promoted content only) still shows the questions tab.
            if (questionCount == 0 && (chaptersCount > 0 || testCount > 0))
            {

                if (chaptersCount > 0)
                {
                    setChapterViewAll();
                }
                else
                {
                    setTestViewAll();
                }

            }
            else
            {
                selectTab(QUESTION);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        "Search", "Results",
                        "Question Tab"), AppSearchActivity.this);

                pageRankQuestion++;
                if ((searchResult.getFetureSubjectList() != null)
                        || (searchResult.getFeatureStudy() != null)
                        || (searchResult.getFeatureNcert() != null))
                {
                    promotedKeywordXmlView = getPromotedKeyWordView(searchResult);
                    listViewViewAllSearch
                            .addHeaderView(promotedKeywordXmlView);
                }
                if (isInLoadMoreState)
                {
                    if (questionListAdapter != null)
                    {
                        questionListAdapter.updateListOfQuestions(searchResult);
                        questionListAdapter.notifyDataSetChanged();
                        listViewViewAllSearch.onLoadMoreComplete();
                    }
                }
                else
                {
                    listViewViewAllSearch.setAdapter(null);
                    if (questionListAdapter == null)
                    {
                        questionListAdapter = new QuestionListAdapter(
                                searchResult, AppSearchActivity.this, query);
                    }
                    listViewViewAllSearch.setAdapter(questionListAdapter);
                }
            }
        }
    }

    /**
     * Same restart as the retry link: a fresh screen in dashboard mode, carrying the current term
     * when not opened from the dashboard.
     */
    public void gotoTrendingSearch(View v)
    {
        if (isNavigationFromDashBoard)
        {
            {
                Intent intent = new Intent(AppSearchActivity.this,
                        AppSearchActivity.class);
                intent.putExtra("navigation_from", FROM_DASH_BOARD);
                startActivity(intent);
                finish();
            }
        }
        else
        {
            {
                Intent intent = new Intent(AppSearchActivity.this,
                        AppSearchActivity.class);
                intent.putExtra("navigation_from", FROM_DASH_BOARD2);
                intent.putExtra("searchTerm", query);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Holds the question text view of an inflated question row.
     */
    private class ViewHolderQuestions
    {

        public TextView tvQuestionText;

        public ViewHolderQuestions(View convertView)
        {
            tvQuestionText = (TextView) convertView
                    .findViewById(R.id.tvQuestionText);
        }
    }

    /**
     * Holds the views of one chapter or test row. The constructor wires two toggles that show and
     * hide the description and the options strip together with the separator; setUpListeners may
     * replace the row toggle.
     */
    public class ViewHolderChapters
    {

        public TextView tvChaperSearchResultType;
        public TextView tvChapterName;
        public TextView tvTextBookName;
        public TextView textViewStudyMaterial;
        public TextView textViewTest;
        public TextView textViewNcertSolution;
        public TextView textViewAskNAnswer;
        public HorizontalScrollView optionsContainer;
        public RelativeLayout chapterContainer;
        public ImageView imageViewInfo;
        public RelativeLayout descriptionContainer;
        public TextView tvDescription;
        public View separator;

        public ViewHolderChapters(View convertView)
        {
            tvChaperSearchResultType = (TextView) convertView.findViewById(R.id.tvChaperSearchResultType);
            tvChapterName = (TextView) convertView.findViewById(R.id.tvChapterName);
            tvTextBookName = (TextView) convertView.findViewById(R.id.tvTextBookName);
            textViewStudyMaterial = (TextView) convertView.findViewById(R.id.textViewStudyMaterial);
            textViewTest = (TextView) convertView.findViewById(R.id.textViewTest);
            textViewNcertSolution = (TextView) convertView.findViewById(R.id.textViewNcertSolution);
            textViewAskNAnswer = (TextView) convertView.findViewById(R.id.textViewAskNAnswer);
            optionsContainer = (HorizontalScrollView) convertView.findViewById(R.id.optionsContainer);
            chapterContainer = (RelativeLayout) convertView.findViewById(R.id.chapterContainer);
            imageViewInfo = (ImageView) convertView.findViewById(R.id.imageViewInfo);
            descriptionContainer = (RelativeLayout) convertView.findViewById(R.id.description_container);
            tvDescription = (TextView) convertView.findViewById(R.id.tvdescription);
            separator = convertView.findViewById(R.id.separator);
            imageViewInfo.setOnClickListener(new View.OnClickListener()
            {
                // Toggle state for this row only; each listener instance keeps its own flag.
                private boolean isNotPressed = true;

                @Override
                public void onClick(View v)
                {
                    if (isNotPressed)
                    {
                        descriptionContainer.setVisibility(View.VISIBLE);
                        separator.setVisibility(View.VISIBLE);
                        isNotPressed = false;
                    }
                    else
                    {
                        descriptionContainer.setVisibility(View.GONE);
                        separator.setVisibility(View.GONE);
                        isNotPressed = true;
                    }
                }
            });
            chapterContainer.setOnClickListener(new View.OnClickListener()
            {
                private boolean isNotPressed = true;

                @Override
                public void onClick(View v)
                {
                    if (isNotPressed)
                    {
                        optionsContainer.setVisibility(View.VISIBLE);
                        separator.setVisibility(View.VISIBLE);
                        isNotPressed = false;
                    }
                    else
                    {
                        optionsContainer.setVisibility(View.GONE);
                        separator.setVisibility(View.GONE);
                        isNotPressed = true;
                    }
                }
            });
        }
    }

    private void openDialog()
    {
        final Dialog dialog = new Dialog(this,
                R.style.CustomDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_pdf, null);

        Button cancel = (Button) v.findViewById(R.id.button_cancel_pdf_dialog);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog != null)
                {
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
            }
        });
        Button yes = (Button) v.findViewById(R.id.button_ok_pdf_dialog);
        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String pdf = chapRevNote.getRevisionNotesHtml();
                String googleDocsUrl = "http://docs.google.com/viewer?url="
                        + pdf;
                Intent pdfintent = new Intent("android.intent.action.VIEW");
                pdfintent.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
                startActivity(pdfintent);
                if (dialog != null)
                {
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

}
