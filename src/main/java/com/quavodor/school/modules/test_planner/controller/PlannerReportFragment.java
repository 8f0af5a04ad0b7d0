/*
 * Builds a fixed list of five plan cards and hands it, together with the report data, to
 * PlanReportAdapter for a vertical RecyclerView. newInstance packs the report and the animation
 * flag into the arguments. onCreate unpacks them, and onCreateView then sets up the list and calls
 * setAdapter, so the arguments are always read before the view is built. The cards are created
 * here with no arguments, and the report goes to the adapter alongside them.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.test_planner.adapter.PlanReportAdapter;
import com.quavodor.school.modules.test_planner.model.PlannerConceptCard;
import com.quavodor.school.modules.test_planner.model.PlannerHeaderEditCard;
import com.quavodor.school.modules.test_planner.model.PlannerItem;
import com.quavodor.school.modules.test_planner.model.PlannerMockTestCard;
import com.quavodor.school.modules.test_planner.model.PlannerPracticeCard;
import com.quavodor.school.modules.test_planner.model.PlannerReportCardTypeData;
import com.quavodor.school.modules.test_planner.model.PlannerRevisionNotesCard;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;

import java.util.ArrayList;

/**
 * Shows the plan of one test plan: the header, then the concept, practice, revision notes and
 * mock test cards, built from the PlannerReportData passed in through newInstance.
 */
public class PlannerReportFragment extends Fragment {
    private RecyclerView rcvPlannerReport;
    private PlannerReportData plannerReportData;
    private boolean isShowCardAnimation;

    /**
     * This list lives on the fragment rather than the view, so it survives when the view is
     * destroyed and rebuilt.
     */
    ArrayList<PlannerReportCardTypeData> planReportDataList = new ArrayList<PlannerReportCardTypeData>();

    /**
     * The fragment must be made through this method, because onCreate reads getArguments() without
     * a null check. A fragment built with the plain constructor would throw a NullPointerException
     * there.
     */
    public static PlannerReportFragment newInstance(PlannerReportData reportData, boolean isShowCardAnimation) {
        PlannerReportFragment fragment = new PlannerReportFragment();
        Bundle args = new Bundle();
        // A null report is allowed here. It only means setAdapter later sets no adapter.
        args.putSerializable("DataKey", reportData);
        args.putBoolean("isShowCardAnimation", isShowCardAnimation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plannerReportData = (PlannerReportData) getArguments().getSerializable("DataKey");
        isShowCardAnimation = getArguments().getBoolean("isShowCardAnimation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_tp_progress_report, null, false);
        rcvPlannerReport = view.findViewById(R.id.rcvPlannerReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPlannerReport.setLayoutManager(layoutManager);
        rcvPlannerReport.setItemAnimator(new DefaultItemAnimator());
        ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(View.GONE);
        setAdapter();
        return view;
    }

    private void addCard(PlannerItem card) {
        // Each card is wrapped in a PlannerReportCardTypeData through seCardType, which is the
        // form the adapter's list holds.
        PlannerReportCardTypeData cardTypeData = new PlannerReportCardTypeData();
        cardTypeData.seCardType(card);
        planReportDataList.add(cardTypeData);
    }

    /**
     * Without report data no adapter is set.
     */
    private void setAdapter() {
        // Clearing prevents duplicate cards when the view is rebuilt, for example after returning
        // from the back stack, because the list field is kept.
        planReportDataList.clear();
        // The order here is the display order: the header first and the mock test last.
        addCard(new PlannerHeaderEditCard());
        addCard(new PlannerConceptCard());
        addCard(new PlannerPracticeCard());
        addCard(new PlannerRevisionNotesCard());
        addCard(new PlannerMockTestCard());
        if (plannerReportData != null) {
            rcvPlannerReport.setAdapter(new PlanReportAdapter(getActivity(), planReportDataList, plannerReportData, isShowCardAnimation));
        }
    }
}
