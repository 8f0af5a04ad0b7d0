/*
 * Shows one tab of a question-and-answer dashboard, picked by an int argument: latest,
 * recommended, the user's own questions, answers and followed questions, or expert-answered
 * questions. onCreateView builds the views, wires the My Q&A sub-tabs when that type is set, and
 * fetches the first page. Each fetch adds 10 to a shared offset and passes a Bundle to
 * AskAnswerManager, with this fragment as the listener. onAPIResponse either replaces the list
 * (offset 0) or appends a page; failures take the offset back. Swipe-to-refresh and a filter
 * result reset the offset and reload, and the Latest tab caches its first page to a file and shows
 * it at start.
 */
package com.quavodor.school.modules.ana.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.activities.AnAFilterActivity;
import com.quavodor.school.modules.ana.adapters.AnADashboardRecyclerViewAdapter;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.doubts.controller.OnLoadMoreListener;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnaDashboardTabFragment extends Fragment implements OnAPIResponseListener, AnADashboardRecyclerViewAdapter.AddAnswerClickListener {

    /**
     * Key for the tab type in the fragment arguments, written by newInstance and read wherever the
     * tab type matters. A missing key reads as 0 through Bundle.getInt, which is LATEST.
     */
    private static final String ARG_ANA_TAB_TYPE = "AnATabType";

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewQuesList;
    private AnADashboardRecyclerViewAdapter quesAdapter;
    /**
     * Backing list shared with the adapter, which receives this same list in initRecyclerView.
     * While a load-more is pending, it may end with a null placeholder row.
     */
    private List<AskandAnswerExpertQuestionList> questionsList;
    private TabLayout myQnATabLayout;
    private TextView tvEmptyView;
    /**
     * Offset of the next page to request; every fetch adds 10 before sending. Starting at -10
     * makes the first request use 0, and 0 is the value that makes addQuestionsInList replace the
     * list. Successive pages use 0, 10, 20 and so on.
     */
    private int offset = -10;
    /** The My Q&A sub-tab (its status) whose list was asked for last: its requests are tagged with it. */
    private String myQnAStatus;
    private View filterIndicator;
    /**
     * Current filter choice. When isFilterApplied is true, its board and grade ids replace the
     * profile's ids in the Latest, Recommended and Expert requests.
     */
    private AnAFilterData anAFilterData = new AnAFilterData();
    private LottieAnimationView lottieAnimationView;
    private FloatingActionButton ivAnAFilter;
    private RelativeLayout rlContentHolder;
    /**
     * Request codes that onActivityResult uses to tell the filter screen's result from the
     * add-answer screen's result.
     */
    private final int FILTER_REQUEST_CODE = 1987;
    private final int ADD_ANSWER_REQUEST_CODE = 1988;

    public static AnaDashboardTabFragment newInstance(int anATabType) {
        Bundle args = new Bundle();
        args.putInt(ARG_ANA_TAB_TYPE, anATabType);
        AnaDashboardTabFragment fragment = new AnaDashboardTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tab types stored in the arguments, plus the name of the file that holds the Latest tab's
     * first page.
     */
    private interface ANA_TAB_TYPE {
        int LATEST = 0;
        int RECOMMENDED = 1;
        int MY_QNA = 2;
        int EXPERT_ANSWERED = 3;
        String LATEST_CACHE_FILE = "ana_latest_questions_cache_file";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ana_dashboard_tab, container, false);
        // initView must run first, because it creates the tab layout, the adapter and the list
        // that the next two calls use.
        initView(rootView);
        handleMyQnATabs();
        getAnAQuestionList(false);
        return rootView;
    }

    /**
     * Sets up sub-tabs only for the My Q&A type. The filter button is hidden there, because
     * getMyQuesAndAns sends no board or grade.
     */
    private void handleMyQnATabs() {
        Bundle arguments = getArguments();
        if (arguments != null && (arguments.getInt(ARG_ANA_TAB_TYPE) == ANA_TAB_TYPE.MY_QNA)) {
            myQnATabLayout.setVisibility(View.VISIBLE);
            ivAnAFilter.setVisibility(View.GONE);
            myQnATabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The central spinner is shown for every sub-tab switch, because each switch
                    // starts from the first page.
                    showProgressBar(true);
                    switch (tab.getPosition()) {
                        case MY_QnA_TABS.MY_QUESTIONS:
                            quesAdapter.setIsLoading();
                            getMyQuesAndAns(CommonConstants.MYQUESTIONS);
                            break;
                        case MY_QnA_TABS.MY_ANSWERS:
                            quesAdapter.setIsLoading();
                            getMyQuesAndAns(CommonConstants.MYANSWERS);
                            break;
                        case MY_QnA_TABS.MY_FOLLOWED_QUES:
                            quesAdapter.setIsLoading();
                            getMyQuesAndAns(CommonConstants.MYFOLLOWUP);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Unselecting a tab clears the list and resets the offset, so the fetch for
                    // the newly selected tab asks for offset 0 and replaces the list.
                    offset = -10; // resetting the offset
                    questionsList.clear();
                    quesAdapter.notifyDataSetChanged();
                }

                // Tapping the current sub-tab again sends no request.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * A load-more passes true, so the central spinner stays hidden and the placeholder row shows
     * progress instead. Without arguments, no request is sent.
     */
    private void getAnAQuestionList(boolean isLoadMore) {
        showProgressBar(!isLoadMore);
        Bundle arguments = getArguments();
        if (arguments != null) {
            switch (arguments.getInt(ARG_ANA_TAB_TYPE)) {
                case ANA_TAB_TYPE.LATEST:
                    getLatestQuestions();
                    break;
                case ANA_TAB_TYPE.RECOMMENDED:
                    getRecommendedQuestions();
                    break;
                case ANA_TAB_TYPE.MY_QNA:
                    getMyQnA();
                    break;
                case ANA_TAB_TYPE.EXPERT_ANSWERED:
                    getExpertAnsweredQuestions();
                    break;
            }
        }
    }

    /**
     * Fetches for whichever sub-tab is selected. If no tab is selected, the position is -1, no
     * case matches, and nothing is sent.
     */
    private void getMyQnA() {
        switch (myQnATabLayout.getSelectedTabPosition()) {
            case MY_QnA_TABS.MY_QUESTIONS:
                getMyQuesAndAns(CommonConstants.MYQUESTIONS);
                break;
            case MY_QnA_TABS.MY_ANSWERS:
                getMyQuesAndAns(CommonConstants.MYANSWERS);
                break;
            case MY_QnA_TABS.MY_FOLLOWED_QUES:
                getMyQuesAndAns(CommonConstants.MYFOLLOWUP);
                break;
        }
    }

    /**
     * Requests a page of recommended questions, 10 per page, tagged
     * ASK_AND_ANSWER_RECOMMENDED_TAG. The board and grade come from the filter when it is applied,
     * otherwise from the profile.
     */
    private void getRecommendedQuestions() {
        offset = offset + 10;
        AskAnswerManager askandAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        Bundle bundle = new Bundle();
        if (anAFilterData.isFilterApplied()) {
            bundle.putString("curriculumId", "" + anAFilterData.getSelectedBoardId());
            bundle.putString("gradeId", "" + anAFilterData.getSelectedGradeId());
        } else {
            bundle.putString("curriculumId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
            bundle.putString("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        }
        bundle.putString("limit", String.valueOf(10));
        bundle.putString("offset", String.valueOf(offset));
        askandAnswerManager.AsknAnswerGetRecommendedList(
                "ASK_AND_ANSWER_RECOMMENDED_TAG", bundle, anAFilterData);
    }

    /**
     * The status string does three jobs: it is the questionStatus parameter, the parser's
     * argument, and the tag passed to the manager. It is stored in myQnAStatus so that
     * onAPIResponse can drop pages belonging to a sub-tab that was left.
     */
    private void getMyQuesAndAns(String schoolMQAMy) {
        offset = offset + 10;
        myQnAStatus = schoolMQAMy;

        AskAnswerManager askandAnswerManager = new AskAnswerManager(new AskAnswerParser(schoolMQAMy), this);
        Bundle _bundle = new Bundle();
        _bundle.putString("questionStatus", String.valueOf(schoolMQAMy));
        _bundle.putString("limit", String.valueOf(10));
        _bundle.putString("offset", String.valueOf(offset));
        askandAnswerManager.muQuestionAnswerData(schoolMQAMy,
                _bundle);
    }

    /**
     * Requests expert-answered questions, 10 per page, tagged ASK_AND_ANSWER_TAG. It uses the same
     * filter-or-profile choice of board and grade as the recommended fetch.
     */
    private void getExpertAnsweredQuestions() {
        offset = offset + 10;

        AskAnswerManager askandAnswerManager = new AskAnswerManager(
                new AskAnswerParser(), this);
        Bundle _bundle = new Bundle();

        if (anAFilterData.isFilterApplied()) {
            _bundle.putString("curriculumId", "" + anAFilterData.getSelectedBoardId());
            _bundle.putString("gradeId", "" + anAFilterData.getSelectedGradeId());
        } else {
            _bundle.putString("curriculumId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
            _bundle.putString("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        }
        _bundle.putString("limit", String.valueOf(10));
        _bundle.putString("offset", String.valueOf(offset));
        askandAnswerManager.getAskandAnswerQuestionList(
                "ASK_AND_ANSWER_TAG", _bundle, anAFilterData);
    }

    /**
     * Requests the latest open questions, 10 per page, tagged POST_OPEN_QUESTION_TAG. It uses the
     * same filter-or-profile board and grade.
     */
    private void getLatestQuestions() {
        offset = offset + 10;
        AskAnswerManager askandAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        Bundle _bundle = new Bundle();
        _bundle.putString("offset", String.valueOf(offset));
        _bundle.putString("limit", String.valueOf(10));
        if (anAFilterData.isFilterApplied()) {
            _bundle.putString("curriculumId", "" + anAFilterData.getSelectedBoardId());
            _bundle.putString("gradeId", "" + anAFilterData.getSelectedGradeId());
        } else {
            _bundle.putString("curriculumId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
            _bundle.putString("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        }
        askandAnswerManager.getOpenQuestionList("POST_OPEN_QUESTION_TAG", _bundle, anAFilterData);
    }

    /**
     * Each fetch method sends its own tag (My QnA its sub-tab's status). All return an
     * AskandAnswerInitData and share one list path. Any other tag only stops the spinners.
     */
    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // Both spinners stop before the result is checked, so they also stop for tags that are
        // ignored.
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "ASK_AND_ANSWER_TAG":
                case "POST_OPEN_QUESTION_TAG":
                case "ASK_AND_ANSWER_RECOMMENDED_TAG":
                    addQuestionsInList((AskandAnswerInitData) appData);
                    break;
                default:
                    // A late page of a sub-tab left since (its load-more, which a short list sends by itself)
                    // would replace the chosen sub-tab's list: only the chosen one's pages are shown.
                    if (tag.equals(myQnAStatus)) {
                        addQuestionsInList((AskandAnswerInitData) appData);
                    }
            }
        } else {
            // Passing the response to the activity assumes the host is a BaseActivity.
            pageFailed();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleCommonErrors(appData);
            }
        }
    }

    /**
     * Parsing and server errors end every loading state, including the adapter's load-more flag,
     * so a later scroll can trigger another load. A failed load-more's placeholder is removed and
     * its offset given back, as for a failed response.
     */
    @Override
    public void onInternalServerError(String msg, String tag) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        pageFailed();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(msg);
        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        pageFailed();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(exception.getMessage());
        }
    }

    /**
     * Offset above 0 means the failed request was a load-more, so a null placeholder sits at the
     * end and must be removed, and its offset is given back.
     */
    private void pageFailed() {
        // A first-page failure has offset 0 and no placeholder, so nothing is removed and the
        // offset stays at 0.
        if (offset > 0) {
            removeLoadMoreLoader();
            // If a load-more at offset 20 fails, the offset goes back to 10, so the next scroll
            // asks for 20 again.
            offset = offset - 10;
        }
        quesAdapter.setLoaded();
    }

    /**
     * Removes the last row, which is expected to be the null placeholder. The index passed to
     * notifyItemRemoved is the new size, which equals the index of the removed row. An exception,
     * such as the one from an empty list's index -1, is printed and ignored.
     */
    private void removeLoadMoreLoader() {
        try {
            questionsList.remove(questionsList.size() - 1);
            quesAdapter.notifyItemRemoved(questionsList.size());
            quesAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one page of results. With 10 rows plus a placeholder (11), the placeholder is
     * removed at index 10, and 10 new rows are inserted at indexes 10 through 19, each announced
     * separately.
     */
    private void addQuestionsInList(AskandAnswerInitData qLists) {
        // The adapter gets the whole response object for every page, not only the first.
        quesAdapter.setAnAInitData(qLists);
        if (offset == 0) {
            questionsList.clear();
            questionsList.addAll(qLists.getQuestionList());

            //to handle empty view if no questions returned
            refreshViewOnListSizeChange();

            quesAdapter.notifyDataSetChanged();

            // Only a first-page response is passed on for caching.
            cacheFirstLotOfQuestions(qLists);
        } else {
            // remove heldup progress bar
            questionsList.remove(questionsList.size() - 1);
            quesAdapter.notifyItemRemoved(questionsList.size());

            for (int i = 0; i < qLists.getQuestionList().size(); i++) {
                questionsList.add(qLists.getQuestionList().get(i));
                quesAdapter.notifyItemInserted(questionsList.size() - 1);
            }
        }
        quesAdapter.setLoaded();
    }

    /**
     * Saves the first page to the cache file only on the Latest tab, wrapped in an AppData. Save
     * errors are printed and not passed on. Nothing is saved once the fragment has no activity.
     */
    private void cacheFirstLotOfQuestions(AskandAnswerInitData qLists) {
        if (getActivity() != null) {

            Bundle arguments = getArguments();
            if (arguments != null && arguments.getInt(ARG_ANA_TAB_TYPE) == ANA_TAB_TYPE.LATEST) {
                try {
                    new AnAManager().saveSerializedBeanObject(getActivity(), ANA_TAB_TYPE.LATEST_CACHE_FILE,
                            new AppData().setData(qLists));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing progress bar, or any other exception while changing its visibility, is printed and
     * ignored.
     */
    private void showProgressBar(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        filterIndicator = view.findViewById(R.id.filterIndicator);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (getActivity() != null) {
            // The refresh colour is set only while an activity is attached.
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.color_primary));
        }
        recyclerViewQuesList = view.findViewById(R.id.rvQuestionsList);
        tvEmptyView = view.findViewById(R.id.empty_view);
        myQnATabLayout = view.findViewById(R.id.myQnATabs);
        ivAnAFilter = view.findViewById(R.id.ivAnAFilter);
        ivAnAFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent anAFilterIntent = new Intent(getActivity(), AnAFilterActivity.class);
                    // The current filter goes in as an extra, so the filter screen opens with the
                    // current choice. Its result arrives in onActivityResult under
                    // FILTER_REQUEST_CODE.
                    anAFilterIntent.putExtra("anAFilterData", anAFilterData);
                    startActivityForResult(anAFilterIntent, FILTER_REQUEST_CODE);
                    getActivity().overridePendingTransition(R.anim.activity_mn_slide_in_right,
                            R.anim.activity_mn_slide_out_left);
                    // Records a tracking event for the filter button tap.
                    Utils.trackWebEngageEvent("Filter Fab");
                }
            }
        });

        rlContentHolder = view.findViewById(R.id.rlContentHolder);
        rlContentHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the chat menu item only when the host is a BottomTabParentActivity; in
                // any other host, the tap does nothing.
                if (getActivity() instanceof BottomTabParentActivity) {
                    ((BottomTabParentActivity) getActivity())
                            .moveToFragment(R.id.menu_chat);
                }
            }
        });

        lottieAnimationView = view.findViewById(R.id.lottieAnimationView);
        // The chat animation plays once, without looping.
        lottieAnimationView.loop(false);
        lottieAnimationView.setAnimation("lottie/white_chat.json");
        lottieAnimationView.playAnimation();

        // The list must exist before initRecyclerView, which fills it from the cache and gives it
        // to the adapter.
        questionsList = new ArrayList<>();
        initRecyclerView();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadRecyclerView();
            }
        });
    }

    @Override
    public void onClickAddAnswer(Intent intent) {
        startActivityForResult(intent, ADD_ANSWER_REQUEST_CODE);
    }

    /**
     * Resetting to -10 makes the reload request offset 0, so its response replaces the list. It is
     * used by swipe-to-refresh and after a filter result.
     */
    private void reloadRecyclerView() {
        offset = -10;
        quesAdapter.setIsLoading();
        getAnAQuestionList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned filter replaces the current one before the reload, so the new
                // requests carry its board and grade. Then the indicator shows whether a filter is
                // now applied.
                anAFilterData = data.getParcelableExtra("anAFilterData");
                reloadRecyclerView();
                if (anAFilterData.isFilterApplied()) {
                    filterIndicator.setVisibility(View.VISIBLE);
                } else {
                    filterIndicator.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == ADD_ANSWER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned position chooses which row gets its answer count raised; both
                // extras default to -1 when missing.
                increaseAnswerCount(data.getIntExtra("position", -1),
                        data.getIntExtra("questionId", -1));
            }
        }
    }

    /**
     * Reads the row's comment count as text and parses it, using 0 when it cannot be parsed. It
     * adds one, writes the result back as text and redraws that row. For example, "4" becomes "5",
     * and unparseable text becomes "1".
     */
    private void increaseAnswerCount(int questionPosition, int questionId) {
        if (questionsList != null && questionsList.size() > questionPosition) {
            int noOfComments = Utils.parseInt(questionsList.get(questionPosition).getQuestion().getNoOfComments(),0);
            noOfComments ++;
            questionsList.get(questionPosition).getQuestion().setNoOfComments("" + noOfComments);
            quesAdapter.notifyItemChanged(questionPosition);
        }
    }

    /**
     * On a 10-inch tablet, the list is a two-column staggered grid with no dividers; otherwise it
     * is a single column with a divider drawable. The cast assumes the host is a BaseActivity.
     */
    private void initRecyclerView() {
        recyclerViewQuesList.setHasFixedSize(false);
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            recyclerViewQuesList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerViewQuesList.setLayoutManager(layoutManager);
            DividerItemDecoration divider = new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recycler_view_devider));
            recyclerViewQuesList.addItemDecoration(divider);
        }
        AskandAnswerInitData lastSavedLatestQuestion = null;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getInt(ARG_ANA_TAB_TYPE) == ANA_TAB_TYPE.LATEST) {
            // The Latest tab shows its cached first page at once, before the network page arrives
            // and replaces it.
            lastSavedLatestQuestion = readLastSavedLatestQuestionFromCache();
            if (lastSavedLatestQuestion != null) {
                questionsList.clear();
                questionsList.addAll(lastSavedLatestQuestion.getQuestionList());
            }
        }

        quesAdapter = new AnADashboardRecyclerViewAdapter(getActivity(), questionsList, recyclerViewQuesList, this);
        // The adapter gets the cached response, or null when there is none or the tab is not
        // Latest.
        quesAdapter.setAnAInitData(lastSavedLatestQuestion);
        recyclerViewQuesList.setAdapter(quesAdapter);
        quesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more during a swipe refresh is ignored, because the refresh's offset-0
                // response will replace the list anyway.
                if (swipeRefreshLayout.isRefreshing()) {
                    return;
                }

                // Adds a null placeholder row for the page being loaded. addQuestionsInList
                // removes it on success, and pageFailed removes it on failure.
                questionsList.add(null);
                quesAdapter.notifyItemInserted(questionsList.size() - 1);
                getAnAQuestionList(true);
            }
        });

    }

    /**
     * Reads the Latest tab's cached page from the file. It returns null when the file holds
     * nothing or when reading throws an IOException, which is printed.
     */
    private AskandAnswerInitData readLastSavedLatestQuestionFromCache() {
        AppData objectFromFile;
        AskandAnswerInitData lastSavedLatestQuestion = null;
        try {
            objectFromFile = new AnAManager().getDeSerializedBeanObject(getActivity(), ANA_TAB_TYPE.LATEST_CACHE_FILE);
            if (objectFromFile != null) {
                lastSavedLatestQuestion = (AskandAnswerInitData) objectFromFile.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lastSavedLatestQuestion;
    }

    /**
     * Positions of the My Q&A sub-tabs in the tab layout, counted from 0. They are matched against
     * the tab position when a tab is selected and when getMyQnA runs.
     */
    interface MY_QnA_TABS {
        int MY_QUESTIONS = 0;
        int MY_ANSWERS = 1;
        int MY_FOLLOWED_QUES = 2;
    }

    /**
     * With no rows, the list is hidden and the empty-state text is shown; with rows, it is the
     * other way round.
     */
    private void refreshViewOnListSizeChange() {
        if (questionsList.isEmpty()) {
            recyclerViewQuesList.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerViewQuesList.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }
    }

}
