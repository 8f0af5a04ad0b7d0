/*
 * Shows a test plan's progress report as a fixed list of four cards, built from the
 * PlannerReportData passed in through newInstance. If that data has no created date yet, the
 * fragment first requests the planner details from the server and copies the created date into the
 * data before building the cards; otherwise it builds them at once. Server replies arrive through
 * the OnAPIResponseListener callbacks. These hide the progress bar and report errors through the
 * host activity when it is a BaseActivity.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.test_planner.adapter.ProgressReportAdapter;
import com.quavodor.school.modules.test_planner.model.PlannerHeaderEditCard;
import com.quavodor.school.modules.test_planner.model.PlannerReportCardTypeData;
import com.quavodor.school.modules.test_planner.model.ProgressCompletionChapterCard;
import com.quavodor.school.modules.test_planner.model.ProgressOverAllCompletionCard;
import com.quavodor.school.modules.test_planner.model.ProgressStrengthChapterCard;
import com.quavodor.school.modules.test_planner.model.data.PlannerDetails;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class PlannerProgressFragment extends Fragment implements OnAPIResponseListener {
    private RecyclerView rcvPlannerReport;
    private ProgressBar progressBar;

    /**
     * Planner report data.
     */
    private PlannerReportData plannerReportData;

    /**
     * Planner report card list.
     */
    ArrayList<PlannerReportCardTypeData> planReportDataList = new ArrayList<PlannerReportCardTypeData>();

    /**
     * Getting the Test Planner report fragment.
     * @param reportData - reportData.
     * @return fragment.
     */
    public static PlannerProgressFragment newInstance(PlannerReportData reportData) {

        // The data travels as a Serializable argument, so it is kept when the fragment is
        // re-created; onCreate reads it back under the same key.
        PlannerProgressFragment fragment = new PlannerProgressFragment();
        Bundle args = new Bundle();
        args.putSerializable("DataKey", reportData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the data stored by newInstance.
        plannerReportData = (PlannerReportData) getArguments().getSerializable("DataKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tp_progress_report, null, false);
        initUi(view);

        // With no report data, nothing is requested and the list stays empty. An empty created
        // date triggers a detail request, and its reply fills in the date before the cards are
        // built.
        if (plannerReportData != null){
            if (TextUtils.isEmpty(plannerReportData.getPassedTestCreatedDate())){
                getPlannerDetail(plannerReportData.getTestPlannerId());
            }else {
                getVideosCompleted();
            }
        }

        return view;
    }

    public void initUi(View view) {
        rcvPlannerReport = view.findViewById(R.id.rcvPlannerReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPlannerReport.setLayoutManager(layoutManager);
        rcvPlannerReport.setItemAnimator(new DefaultItemAnimator());
        rcvPlannerReport.setNestedScrollingEnabled(true);
        rcvPlannerReport.setHasFixedSize(false);

        // The progress bar is hidden again after each reply or error.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(),progressBar);
    }

    /**
     * Builds the report cards and sets the adapter.
     */

    private void setAdapter() {
        PlannerReportCardTypeData headerData = new PlannerReportCardTypeData();
        PlannerHeaderEditCard plannerHeaderEditCard = new PlannerHeaderEditCard();
        headerData.seCardType(plannerHeaderEditCard);

        PlannerReportCardTypeData cardTypeData1 = new PlannerReportCardTypeData();
        ProgressOverAllCompletionCard progressOverAllCompletionCard = new ProgressOverAllCompletionCard();
        cardTypeData1.seCardType(progressOverAllCompletionCard);

        PlannerReportCardTypeData cardTypeData2 = new PlannerReportCardTypeData();
        ProgressCompletionChapterCard progressCompletionChapterCard = new ProgressCompletionChapterCard();
        cardTypeData2.seCardType(progressCompletionChapterCard);

        PlannerReportCardTypeData cardTypeData3 = new PlannerReportCardTypeData();
        ProgressStrengthChapterCard progressStrengthChapterCard = new ProgressStrengthChapterCard();
        cardTypeData3.seCardType(progressStrengthChapterCard);

        // The adapter shows the cards in this order: header, overall completion, chapter
        // completion, then strength. The list is cleared first, so each call holds only these four
        // cards.
        planReportDataList.clear();
        planReportDataList.add(headerData);
        planReportDataList.add(cardTypeData1);
        planReportDataList.add(cardTypeData2);
        planReportDataList.add(cardTypeData3);

        // The adapter gets the four cards and the report data, and is attached only when that data
        // exists.
        if (plannerReportData != null){
            rcvPlannerReport.setAdapter(new ProgressReportAdapter(getActivity(), planReportDataList, plannerReportData));
        }
    }

    /**
     * Only hides the progress bar and builds the cards; no request is made here.
     */
    private void getVideosCompleted() {
        hideProgressbar();
        setAdapter();
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // A null reply just clears the progress bar and leaves the list as it was.
        if (appData == null){
            hideProgressbar();
            return;
        }
        if (appData.isSucceeded()){
            switch (tag){
                case "test_planner_videos_completed_tag":
                    setAdapter();
                    break;
                case "TEST_PLANNER_DETAIL_TAG":
                    // The reply object is the parsed PlannerDetails. Its created date is stored
                    // into the report data before the cards are built from it.
                    PlannerDetails plannerDetails = (PlannerDetails) appData;
                    plannerReportData.setPassedTestCreatedDate(plannerDetails.getCreatedDate());
                    getVideosCompleted();
                    break;
            }
        }else {
            // On failure, the host activity handles the error and the cards are still built.
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseActivity){
                ((BaseActivity)activity).handleCommonErrors(appData);
            }
            setAdapter();
        }
        // Reached after every non-null reply, whatever its tag or outcome.
        hideProgressbar();
    }

    /**
     * TO SHOW THE PROGRESS
     */
    private void showProgressbar(){
        if (progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TO HIDE THE PROGRESSBAR
     */
    private void hideProgressbar(){
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress and requests the details with this fragment as the listener; the reply comes
     * back under TEST_PLANNER_DETAIL_TAG.
     */
    private void getPlannerDetail(int plannerId) {
        showProgressbar();
        TestPlannerManager testPlannerManager = new TestPlannerManager(new TestPlannerParser(),this);
        testPlannerManager.getPlannerDetails("TEST_PLANNER_DETAIL_TAG",plannerId);
    }

    @Override
    public void onInternalServerError(String serverMessage, String tag) {
        // A server error only shows its message; no cards are built, so the list keeps its
        // previous state.
        hideProgressbar();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).showShortToast(serverMessage);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        // A parsing error only shows the exception message; the cards are not built.
        hideProgressbar();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).showShortToast(e.getMessage());
        }

    }
}
