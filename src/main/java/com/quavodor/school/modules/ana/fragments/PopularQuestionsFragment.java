/*
 * Shows a paged list of recommended questions for one subject, textbook and chapter, fetched ten
 * at a time from AskAnswerManager using the board and grade of the current profile. Requests are
 * sent when the view is created, on pull-to-refresh and when the adapter asks for more. Each
 * result comes back through the OnAPIResponseListener callbacks, which either fill questionsList
 * or undo a failed page. The offset field links the two sides: it is advanced before each request
 * and read in the response to decide whether to replace the list or append to it. Returning from
 * the add-answer screen raises the answer count of the question at the returned position.
 */
package com.quavodor.school.modules.ana.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.ana.adapters.AnADashboardRecyclerViewAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the API listener for each AskAnswerManager it creates and as the adapter's add-answer
 * listener. Several calls cast the host activity, so it must be a BaseActivity.
 */
public class PopularQuestionsFragment extends Fragment implements OnAPIResponseListener,
        AnADashboardRecyclerViewAdapter.AddAnswerClickListener {

    private ProgressBar progressBar;
    private AnADashboardRecyclerViewAdapter quesAdapter;
    private RecyclerView recyclerViewQuesList;
    private List<AskandAnswerExpertQuestionList> questionsList;
    /**
     * Offset of the last page requested. Starting at -10 makes the first request, which adds 10
     * before sending, ask for offset 0.
     */
    private int offset = -10;
    private String mTextbookId;
    private String mChapterId;
    private String mSubjectId;
    private TextView tvEmptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Links the result handled in onActivityResult to the request started in onClickAddAnswer.
     */
    private final int ADD_ANSWER_REQUEST_CODE = 1988;
    private FloatingActionButton ask;
    private ProgressBar mProgressBarAsknAns;

    public PopularQuestionsFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys written here must match the keys read in onCreate exactly, including the
     * chapter key as it is spelt.
     */
    public static PopularQuestionsFragment newInstance(String subjectId, String textbookId, String chapterId) {
        PopularQuestionsFragment fragment = new PopularQuestionsFragment();
        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        args.putString("textbookID", textbookId);
        args.putString("chapter1d", chapterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSubjectId = getArguments().getString("subjectId");
            mChapterId = getArguments().getString("chapter1d");
            mTextbookId = getArguments().getString("textbookID");
            // Missing chapter and textbook ids are sent to the server as "0"; a missing subject id
            // stays null.
            if (mChapterId == null)
                mChapterId = "0";
            if (mTextbookId == null)
                mTextbookId = "0";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular_question, container, false);
        initView(view);
        showProgressBar(true);
        getRecommendedQuestions();
        return view;
    }

    private void getRecommendedQuestions() {
        // Without profile data no request is made and offset is not advanced.
        if (QuavodorApplication.getInstance().getNewProfileData() == null) {
            return;
        }
        // Advanced before the request so the response handlers see the offset of the page just
        // asked for; for example, the third request sends offset 20.
        offset += 10;
        AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        Bundle data = new Bundle();
        data.putString("curriculumId", String.valueOf(QuavodorApplication.getInstance().getNewProfileData().getBoardId()));
        data.putString("gradeId", String.valueOf(QuavodorApplication.getInstance().getNewProfileData().getGradeId()));
        data.putString("chapterId", mChapterId);
        data.putString("textbookID", mTextbookId);
        data.putString("subjectId", mSubjectId);
        data.putString("limit", String.valueOf(10));
        data.putString("offset", String.valueOf(offset));
        // onAPIResponse switches on this tag.
        askAnswerManager.AsknAnswerGetRecommendedList("ASK_AND_ANSWER_RECOMMENDED_TAG", data, null);
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        // A null or unsuccessful result is undone the same way as the other failure callbacks,
        // then passed to the activity's common error handling.
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "ASK_AND_ANSWER_RECOMMENDED_TAG":
                    // The cast matches this tag, which is the only tag this fragment requests.
                    addQuestionsInList((AskandAnswerInitData) appData);
                    break;
            }
        } else {
            pageFailed();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleCommonErrors(appData);
            }
        }
    }

    @Override
    public void onInternalServerError(String s, String s1) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        pageFailed();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(s);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        pageFailed();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(e.getMessage());
        }
    }

    /**
     * A failed page after the first leaves the loader row in place, so it is removed here, and
     * the offset goes back so the next load-more asks for that page again. A failed first page
     * has no loader row. setLoaded is called on every response path, as on the success path.
     */
    private void pageFailed() {
        if (offset > 0) {
            removeLoadMoreLoader();
            offset -= 10;
        }
        quesAdapter.setLoaded();
    }

    private void removeLoadMoreLoader() {
        // Removes the last item, which is the null loader row while a load-more is pending. Any
        // exception is printed and ignored.
        try {
            questionsList.remove(questionsList.size() - 1);
            quesAdapter.notifyItemRemoved(questionsList.size());
            quesAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addQuestionsInList(AskandAnswerInitData data) {
        quesAdapter.setAnAInitData(data);
        // An offset of 0 means a first load or a refresh, so the whole list is replaced and the
        // empty view is updated; later pages are appended.
        if (offset == 0) {
            questionsList.clear();
            questionsList.addAll(data.getQuestionList());
            refreshViewOnListSizeChange();
            quesAdapter.notifyDataSetChanged();
        } else {
            // Drops the null loader row that onLoadMore appended. For example, 10 questions plus
            // the loader make 11 items; removing it leaves 10 and notifies position 10, and a page
            // of 10 is then inserted at positions 10 to 19.
            questionsList.remove(questionsList.size() - 1);
            quesAdapter.notifyItemRemoved(questionsList.size());
            for (int i = 0; i < data.getQuestionList().size(); i++) {
                questionsList.add(data.getQuestionList().get(i));
                quesAdapter.notifyItemInserted(questionsList.size() - 1);
            }
        }
        // Marks loading finished in the adapter on success, just as pageFailed does on failure.
        quesAdapter.setLoaded();
    }

    private void showProgressBar(boolean visible) {
        try {
            if (visible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View rootview) {
        progressBar = (ProgressBar) rootview.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshLayout);
        ask = (FloatingActionButton) rootview.findViewById(R.id.fab);
        if (getActivity() != null) {
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.color_primary));
        }
        recyclerViewQuesList =
                (RecyclerView) rootview.findViewById(R.id.rvQuestionsList);
        tvEmptyView = (TextView) rootview.findViewById(R.id.empty_view);
        // Created before initRecyclerView because the adapter is built with this list. Every
        // change made to it in this class is followed by a matching notify call.
        questionsList = new ArrayList<>();
        initRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page.
                reloadRecyclerView();
            }
        });
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).openActivity(AnAPostActivity.class);
                }
            }
        });
    }

    @Override
    public void onClickAddAnswer(Intent intent) {
        startActivityForResult(intent, ADD_ANSWER_REQUEST_CODE);
    }

    private void reloadRecyclerView() {
        // Reset so that getRecommendedQuestions sends offset 0 and addQuestionsInList replaces the
        // whole list.
        offset = -10;
        // Puts the adapter into its loading state for the reload; each response path calls
        // setLoaded to leave that state.
        quesAdapter.setIsLoading();
        showProgressBar(true);
        getRecommendedQuestions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-answer result changes a count. The result intent carries the
        // question's position in this list.
        if (requestCode == ADD_ANSWER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            int questionId = data.getIntExtra("questionId", -1);
            increaseAnswerCount(position, questionId);
        }
    }

    private void increaseAnswerCount(int position, int questionId) {
        if (questionsList != null && questionsList.size() > position) {
            // The count is stored as text: it is parsed with 0 as the fallback given to
            // Utils.parseInt, incremented and written back, so "4" becomes "5". Then only that row
            // is redrawn.
            int count = Utils.parseInt(questionsList.get(position).getQuestion().getNoOfComments(), 0) + 1;
            questionsList.get(position).getQuestion().setNoOfComments(String.valueOf(count));
            quesAdapter.notifyItemChanged(position);
        }
    }

    private void initRecyclerView() {
        recyclerViewQuesList.setHasFixedSize(false);
        // Ten-inch tablets get a two-column staggered grid with no dividers. Other devices get a
        // single column with a drawable divider between rows. The cast requires a BaseActivity
        // host.
        if (((BaseActivity) getContext()).checkIsTablet10Inch()) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            recyclerViewQuesList.setLayoutManager(staggeredGridLayoutManager);
        } else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewQuesList.setLayoutManager(mLayoutManager);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recycler_view_devider));
            recyclerViewQuesList.addItemDecoration(itemDecoration);
        }
        Bundle b = getArguments();
        quesAdapter = new AnADashboardRecyclerViewAdapter(getActivity(), questionsList, recyclerViewQuesList, this);
        // Init data starts as null and is replaced by each successful response in
        // addQuestionsInList.
        quesAdapter.setAnAInitData(null);
        recyclerViewQuesList.setAdapter(quesAdapter);
        //paging
        quesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // No page is appended while a pull-to-refresh is running, because the refresh
                // resets offset and replaces the list.
                if (swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                // A null item acts as the loading row at the end of the list; addQuestionsInList
                // or pageFailed removes it when the response arrives.
                questionsList.add(null);
                quesAdapter.notifyItemInserted(questionsList.size() - 1);
                getRecommendedQuestions();
            }
        });
    }

    /**
     * Called only after a first page, so the empty text appears when that page has no questions.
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
