/*
 * Shows a chapter's puzzles in a two-column grid, loading them through StudyModuleManager, which
 * reports back to this fragment's onAPIResponse. Online, the chapter's SLO ids are fetched first
 * under the tag "fetch_slos_ids", and that reply starts the puzzle request under
 * "fetch_slos_puzzles". Offline, the first step is skipped and the puzzle request goes out with
 * the single id 0. initViews runs before any request, so the callbacks always find the progress
 * bar, grid and error text in place. The host activity is cast to BaseActivity and, on the offline
 * and puzzle paths, to ChapterFeaturesActivity.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.adapters.PuzzleRecyclerViewAdapter;
import com.quavodor.school.modules.content.model.data.PuzzleData;
import com.quavodor.school.modules.content.model.data.PuzzleItemData;
import com.quavodor.school.modules.content.model.data.PuzzleReference;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PuzzleFragment extends Fragment implements
        OnAPIResponseListener{
        
    private RecyclerView rvPuzzles;
    
    private ProgressBar mProgressBar;
    private TextView tvErrorMessage;
    /**
     * Number of grid columns. Each item takes half of them (see initializeLayoutManager), so the
     * grid shows two items per row.
     */
    int SPAN_COUNT = 4;
    /**
     * Read from the arguments in onCreateView. Its chapter, subject and textbook ids build the
     * puzzle request, so it must be set before that request goes out.
     */
    private PuzzleReference puzzleReference;
    public PuzzleFragment() {
    }

    /**
     * The way to create this fragment: onCreateView reads these three argument keys and cannot run
     * without arguments. The chapter id is stored separately from the reference so that a zero id
     * can be caught before any request.
     */
    public static PuzzleFragment getInstance(PuzzleReference data, int hasAccess) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("puzzleReference", data);
        arguments.putInt("chapterId",data.getChapterId());
        arguments.putInt("hasAccess",hasAccess);

        PuzzleFragment puzzleFragment = new PuzzleFragment();
        puzzleFragment.setArguments(arguments);
        return puzzleFragment;
    }

    /**
     * A null message leaves the views untouched; otherwise the grid is hidden and the message
     * takes its place.
     */
    private void showErrorMessage(String msg) {
        if (msg != null) {
            tvErrorMessage.setVisibility(View.VISIBLE);
            rvPuzzles.setVisibility(View.GONE);
            tvErrorMessage.setText(msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzle, container, false);
        int chapterId = getArguments().getInt("chapterId");
        puzzleReference = getArguments().getParcelable("puzzleReference");
        initViews(view);
        // A chapter id of 0 or a missing reference stops before any network call and shows an
        // error instead.
        if (chapterId != 0 && puzzleReference != null) {
            getSloIdsInChapter(chapterId);
        }
        else{
            showErrorMessage("Invalid Chapter Id");
        }
        return view;
    }

    private void getSloIdsInChapter(int chapterId) {
        // Offline, the SLO lookup is skipped and a list holding only 0 goes to the puzzle request,
        // which lets it pass the non-empty check there.
        if (CommonUtils.isUserOffline()) {
            ((ChapterFeaturesActivity) getActivity()).showProgressBar(mProgressBar);
            List<Integer> updatedSloIds = new ArrayList<>();
            updatedSloIds.add(0);
            getPuzzleListFromServer(updatedSloIds);
        }
        else
            fetchSloForChapter(chapterId);
    }

    private void fetchSloForChapter(int chapterId) {
        ((BaseActivity) this.getActivity()).showProgressBar(mProgressBar);
        StudyModuleManager studyModuleManager= new StudyModuleManager(new StudyModuleParser(),this);
        // The reply comes back through onAPIResponse under this tag.
        studyModuleManager.fetchSloIdsOfTheChapter(chapterId,"fetch_slos_ids");
    }

    //initialize all views
    private void initViews(View view) {
        tvErrorMessage = view.findViewById(R.id.tvMessage);
        rvPuzzles = view.findViewById(R.id.rvPuzzles);
        rvPuzzles.setNestedScrollingEnabled(true);
        rvPuzzles.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = initializeLayoutManager();
        rvPuzzles.setLayoutManager(mLayoutManager);
        mProgressBar = view.findViewById(R.id.progressBar);
    }

    private GridLayoutManager initializeLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        // Every position spans SPAN_COUNT/2 columns, e.g. 4/2 = 2 of the 4 columns, which gives
        // two items per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
               return SPAN_COUNT/2;
            }
        });
        return gridLayoutManager;
    }
    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        // The progress bar is hidden on every reply, success or failure, as long as the fragment
        // is still attached.
        if(getActivity() != null) {
            ((BaseActivity) this.getActivity()).hideProgressBar(mProgressBar);
        }
        if (data != null && data.isSucceeded()) {
            // Tags match those given to StudyModuleManager. The SLO reply chains into the puzzle
            // request, and the puzzle reply fills the grid; any other tag is ignored.
            switch (requestTag) {
                case "fetch_slos_ids":
                    if(data.getData() != null) {
                        // The SLO reply carries its ids as a list of integers in getData.
                        List<Integer> slos = (List<Integer>) data.getData();
                        getPuzzleListFromServer(slos);
                    }
                    break;
                case "fetch_slos_puzzles":
                    // For this tag the reply object itself is the PuzzleData.
                    renderRecyclerView((PuzzleData) data);
                    break;
            }

        }
        else{
            // A server message is shown in place of the grid. A null reply, or one without a
            // message, goes to the activity's common error handling.
            if (data != null && data.getErrorMessage() != null) {
                showErrorMessage(data.getErrorMessage());

            }
            else{
                if(getActivity() == null)
                return;
                ((BaseActivity) this.getActivity()).handleCommonErrors(data);
            }
        }
    }

    private void renderRecyclerView(PuzzleData puzzleData) {
        List<PuzzleItemData> puzzleList = puzzleData.getPuzzleListItemDataList();
        if (puzzleList != null && puzzleList.size() > 0) {
            // The adapter gets the hasAccess flag that getInstance stored in the arguments.
            PuzzleRecyclerViewAdapter puzzleRecyclerViewAdapter = new PuzzleRecyclerViewAdapter(getActivity(),puzzleData,puzzleReference,getArguments().getInt("hasAccess"));
            rvPuzzles.setAdapter(puzzleRecyclerViewAdapter);
        }
        else{
            showErrorMessage("No Test Available");
        }
    }

    private void getPuzzleListFromServer(List<Integer> sloIds) {
        // Shown again because onAPIResponse hid it when the SLO reply arrived.
        if(getActivity() != null) {
            ((ChapterFeaturesActivity) this.getActivity()).showProgressBar(mProgressBar);
        }

        if (sloIds !=null && sloIds.size()>0){
            // E.g. the ids [12, 15] become "12,15".
            String commaSeperatedSloIds = TextUtils.join(",",sloIds);
            StudyModuleManager studyModuleManager= new StudyModuleManager(new StudyModuleParser(),this);
            // The last argument is the offline query string, built from the reference's subject,
            // textbook and chapter ids.
            studyModuleManager.fetchPuzzlesForChapterAndSlos(puzzleReference.getChapterId(),commaSeperatedSloIds,"fetch_slos_puzzles", OfflineUtils.getOfflineParamsQueryString(""+puzzleReference.getSubjectId(),""+puzzleReference.getTextBookId(),""+puzzleReference.getChapterId(),""));
        }
        else {
            // No ids means nothing to fetch, so the spinner is hidden and the empty message is
            // shown.
            if(getActivity() != null) {
                ((BaseActivity) this.getActivity()).hideProgressBar(mProgressBar);
            }
            showErrorMessage("No Test Available");
        }
    }

    @Override
    public void onInternalServerError(String message, String exceptionMessage) {
        // Both error callbacks only show a toast, and they do nothing once the fragment is
        // detached.
        if(getActivity() == null)
            return;
        ((BaseActivity) this.getActivity()).showLongToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String requestTag) {
        if(getActivity() == null)
            return;
        ((BaseActivity) this.getActivity()).showLongToast(jsonException.getMessage());
    }
}
