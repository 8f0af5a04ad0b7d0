/*
 * Shows a test's questions in a drawer list, split into tabs by test part and filtered into all,
 * attempted, marked and unattempted groups with a count for each. newInstance packs the questions,
 * header color and preselected part into arguments, and onCreate reads them back. initUI calls
 * getTestParts, which groups the questions by part, installs the first adapter and fills the four
 * group lists through calculateOtherList. Tab and group clicks then swap in new DrawerRVAdapter
 * instances over those lists. Tapping a row hands its question id to the host activity, which must
 * be a TestScreenActivity.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.model.TestDrawerData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drawer fragment. It must be created through newInstance, because onCreate dereferences
 * getArguments() without a null check.
 */
public class TestQuestionDrawerFragment extends Fragment {
    /**
     * Full question list taken from the arguments; getTestParts groups it by part.
     */
    private ArrayList<TestDrawerData> testQuestionDataList = new ArrayList<>();
    private LinearLayout llAll;
    private LinearLayout llAttempted;
    private LinearLayout llMarked;
    private LinearLayout llIncomplete;
    private RecyclerView rvQuestions;
    View viewAll;
    View viewAttempted;
    View viewAMarked;
    View viewNotAttempted;
    TextView tvAllQuesCount;
    TextView tvAttempedCount;
    TextView tvMarkedCount;
    TextView tvNotAttemptedCount;
    /**
     * The four group lists are rebuilt by calculateOtherList from whatever the adapter currently
     * shows, so after a tab change they cover only that part.
     */
    private List<TestDrawerData> allQuestionsList = new ArrayList<>();
    private List<TestDrawerData> reviewedQuestionList = new ArrayList<>();
    private List<TestDrawerData> attemptedQuestionList = new ArrayList<>();
    private List<TestDrawerData> unattemptedQuestionList = new ArrayList<>();
    /**
     * Both callbacks are set to the host activity in onAttach; rows call listener and onCreate
     * calls hideToolbarlistener.
     */
    QuestionSelectionHandler listener;
    HideToolBar hideToolbarlistener;
    private LinearLayout llheader;
    private int subjectColorId;
    Context context;
    private TabLayout tabLayout;
    /**
     * Part id to preselect as a tab; -1 means none was given.
     */
    private int testPart;

    /**
     * partIds and partIdNameMap keep the order in which part ids first appear, so index i in
     * either one matches tab i.
     */
    List<Integer> partIds;
    LinkedHashMap<Integer, String> partIdNameMap;
    /**
     * One question list per part, in partIds order. It is only built when there is more than one
     * part.
     */
    List<List<TestDrawerData>> partQuestionList;

    public TestQuestionDrawerFragment() {
    }

    /**
     * testPartId is matched against question part ids in initUI to pick the starting tab.
     */
    public static TestQuestionDrawerFragment newInstance(ArrayList<TestDrawerData> alSubject
            , int subjectColorId, int testPartId) {
        TestQuestionDrawerFragment fragment = new TestQuestionDrawerFragment();

        Bundle args = new Bundle();
        args.putSerializable("testQuestionDataList", alSubject);
        args.putInt("subjectColorId", subjectColorId);
        args.putInt("testPart", testPartId);
        fragment.setArguments(args);
        return fragment;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws if the host is not a TestScreenActivity. Both assignments compile only
        // because that activity implements QuestionSelectionHandler and HideToolBar.
        TestScreenActivity activity = (TestScreenActivity) context;
        listener = activity;
        hideToolbarlistener = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testQuestionDataList = (ArrayList<TestDrawerData>) getArguments().getSerializable("testQuestionDataList");
        // subjectColorId is passed straight to getColor in initUI, so it must be a valid color
        // resource id.
        subjectColorId = getArguments().getInt("subjectColorId", -1);
        testPart = getArguments().getInt("testPart", -1);
        // Safe to call here because onAttach has already set hideToolbarlistener.
        hideToolbarlistener.hideToolBar();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = ((ViewGroup) inflater
                .inflate(R.layout.test_questionlist_drawer, container, false));
        initUI(root);
        return root;
    }

    private void initUI(View v) {
        llheader = (LinearLayout) v.findViewById(R.id.llheader);
        // The subject color is applied first. The offline theme color below replaces it when the
        // offline user check and switch mode both hold.
        llheader.setBackgroundColor(getResources().getColor(subjectColorId));
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            if (llheader != null)
                llheader.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.offline_color_theme));
        }
        llAll = (LinearLayout) v.findViewById(R.id.llAll);
        llAttempted = (LinearLayout) v.findViewById(R.id.llAttempted);
        llMarked = (LinearLayout) v.findViewById(R.id.llMarked);
        llIncomplete = (LinearLayout) v.findViewById(R.id.llIncomplete);
        viewAll = v.findViewById(R.id.viewAll);
        viewAttempted = v.findViewById(R.id.viewAttempted);
        viewAMarked = v.findViewById(R.id.viewAMarked);
        viewNotAttempted = v.findViewById(R.id.viewNotAttempted);
        tvAllQuesCount = (TextView) v.findViewById(R.id.tvAllQuesCount);
        tvAttempedCount = (TextView) v.findViewById(R.id.tvAttempedCount);
        tvMarkedCount = (TextView) v.findViewById(R.id.tvMarkedCount);
        tvNotAttemptedCount = (TextView) v.findViewById(R.id.tvNotAttemptedCount);
        rvQuestions = (RecyclerView) v.findViewById(R.id.rvQuestions);
        // Each adapter swap replaces the whole list, and the row size does not depend on content.
        rvQuestions.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvQuestions.setLayoutManager(llm);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The listener is registered before any tab is added and indexes partQuestionList by tab
        // position. It therefore depends on getTestParts having built that list before tabs are
        // created.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change resets the indicator to "all". It shows that part's questions and
                // recomputes counts and group lists for that part only. An empty part is skipped
                // and the previous list stays.
                onButtonClick(viewAll, viewAttempted, viewAMarked, viewNotAttempted);
                if (partQuestionList.get(tab.getPosition()) != null && partQuestionList.get(tab.getPosition()).size() > 0) {
                    rvQuestions.setAdapter(new DrawerRVAdapter(TestQuestionDrawerFragment.this.getQuestionList(partQuestionList.get(tab.getPosition())), context));
                    calculateOtherList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // getTestParts runs only when there are questions. Besides returning the part count, it
        // sets the first adapter and the counts.
        if (testQuestionDataList != null && testQuestionDataList.size() > 0) {
            if (getTestParts() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
                List<String> partNames = new ArrayList<>();
                // Tab titles follow partIdNameMap insertion order, which matches partIds. For
                // example, part ids 5, 5, 9 give tabs for parts 5 and 9 at positions 0 and 1.
                for (Integer key : partIdNameMap.keySet()) {
                    partNames.add(partIdNameMap.get(key));
                }
                for (int i = 0; i < partNames.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(partNames.get(i)));
                }
                // Finds the preselected part's index in partIds and selects that tab, which
                // triggers onTabSelected. If no id matches, the default selection stays.
                if (testPart != -1) {
                    for (int i = 0; i < partIds.size(); i++) {
                        if (testPart == partIds.get(i)) {
                            tabLayout.setScrollPosition(i, 0f, true);
                            tabLayout.getTabAt(i).select();
                            break;
                        }
                    }
                }
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }

        // Each group click is ignored when its list is empty, so the indicator never moves to an
        // empty group. These clicks do not recompute counts.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allQuestionsList.size() > 0) {
                    onButtonClick(viewAll, viewAttempted, viewAMarked, viewNotAttempted);
                    // getQuestionList runs on the group's list itself. It rewrites header flags
                    // and "Section n" names on the shared TestDrawerData objects, numbering
                    // sections within that group.
                    rvQuestions.setAdapter(new DrawerRVAdapter(TestQuestionDrawerFragment.this.getQuestionList(allQuestionsList), context));
                }
            }
        });

        llAttempted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attemptedQuestionList.size() > 0) {
                    onButtonClick(viewAttempted, viewAll, viewAMarked, viewNotAttempted);
                    rvQuestions.setAdapter(new DrawerRVAdapter(TestQuestionDrawerFragment.this.getQuestionList(attemptedQuestionList), context));
                }
            }
        });

        llMarked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reviewedQuestionList.size() > 0) {
                    onButtonClick(viewAMarked, viewAll, viewAttempted, viewNotAttempted);
                    rvQuestions.setAdapter(new DrawerRVAdapter(TestQuestionDrawerFragment.this.getQuestionList(reviewedQuestionList), context));
                }
            }
        });

        llIncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unattemptedQuestionList.size() > 0) {
                    onButtonClick(viewNotAttempted, viewAll, viewAttempted, viewAMarked);
                    rvQuestions.setAdapter(new DrawerRVAdapter(TestQuestionDrawerFragment.this.getQuestionList(unattemptedQuestionList), context));
                }
            }
        });
    }

    /**
     * Shows the first view as the active group indicator and hides the other three. Callers put
     * the clicked group's view first.
     */
    public void onButtonClick(View view, View view1, View view2, View view3) {
        view.setVisibility(View.VISIBLE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
    }

    /**
     * Derives the four groups from the adapter's current list, so an adapter must be set before
     * this is called. If that list is empty the groups stay empty and the count texts are left
     * unchanged.
     */
    private void calculateOtherList() {
        allQuestionsList = new ArrayList<>();
        reviewedQuestionList = new ArrayList<>();
        attemptedQuestionList = new ArrayList<>();
        unattemptedQuestionList = new ArrayList<>();
        List<TestDrawerData> list = ((DrawerRVAdapter) rvQuestions.getAdapter()).getTestQuestionDataList();
        if (list != null && list.size() > 0) {
            int listSize = ((DrawerRVAdapter) rvQuestions.getAdapter()).getTestQuestionDataList().size();
            for (int i = 0; i < listSize; i++) {
                allQuestionsList.add(list.get(i));
                // Marked takes precedence: a question that is both reviewed and attempted counts
                // only as marked. Every question lands in exactly one of the three groups. For
                // example, with items reviewed, attempted, and neither, the counts are all 3,
                // attempted 1, marked 1, not attempted 1.
                if (list.get(i).isReviewed()) {
                    reviewedQuestionList.add(list.get(i));
                } else if (list.get(i).isAttempted()) {
                    attemptedQuestionList.add(list.get(i));
                } else {
                    unattemptedQuestionList.add(list.get(i));
                }
            }
            tvAllQuesCount.setText("" + allQuestionsList.size());
            tvAttempedCount.setText("" + attemptedQuestionList.size());
            tvMarkedCount.setText("" + reviewedQuestionList.size());
            tvNotAttemptedCount.setText("" + unattemptedQuestionList.size());
        }
    }

    /**
     * Implemented by the host activity, which receives the id of the tapped question.
     */
    public interface QuestionSelectionHandler {
        void onQuestionSelect(int questionId);
    }

    /**
     * Implemented by the host activity; it is invoked once from onCreate.
     */
    public interface HideToolBar {
        void hideToolBar();
    }

    /**
     * Inner class so rows can reach the fragment's listener. It keeps the list reference it is
     * given and does not copy it.
     */
    public class DrawerRVAdapter extends RecyclerView.Adapter<DrawerRVAdapter.RVViewHolder> {
        List<TestDrawerData> testQuestionDataList;
        Context context;

        public DrawerRVAdapter(List<TestDrawerData> testQuestionDataList, Context context) {
            this.testQuestionDataList = testQuestionDataList;
            this.context = context;
        }

        public List<TestDrawerData> getTestQuestionDataList() {
            return testQuestionDataList;
        }

        public void setTestQuestionDataList(List<TestDrawerData> testQuestionDataList) {
            this.testQuestionDataList = testQuestionDataList;
        }

        @Override
        public DrawerRVAdapter.RVViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.test_questionlistdrawer_listviewrow, viewGroup, false);
            return new RVViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final DrawerRVAdapter.RVViewHolder rvViewHolder, int pos) {
            // Header flags and section names come from the latest getQuestionList run over this
            // list.
            final TestDrawerData testQuestionData = testQuestionDataList.get(pos);
            // The displayed number is the question's flow value, not its position in the list.
            rvViewHolder.tvQuesNo.setText("" + testQuestionData.getTestQuestionFlow());
            if (testQuestionData.isSectionHeader()) {
                rvViewHolder.tvSection.setVisibility(View.VISIBLE);
                rvViewHolder.tvSection.setText(testQuestionDataList.get(pos).getSectionName());
            } else {
                rvViewHolder.tvSection.setVisibility(View.GONE);
            }
            // A filled circle marks an attempted question and an outlined circle an unattempted
            // one. The flag turns red for reviewed questions, so both states can show on one row.
            if (testQuestionData.isAttempted()) {
                rvViewHolder.viewOption.setBackground(context.getResources()
                        .getDrawable(R.drawable.circle_with_black_filled));
            } else {
                rvViewHolder.viewOption.setBackground(context.getResources()
                        .getDrawable(R.drawable.circle_with_black_border));
            }
            if (testQuestionData.isReviewed()) {
                rvViewHolder.ivFlag.setImageResource(R.drawable.red_flag);
            } else {
                rvViewHolder.ivFlag.setImageResource(R.drawable.flag);
            }
            rvViewHolder.rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the question id and not the row position, so it stays correct in
                    // filtered lists.
                    listener.onQuestionSelect(testQuestionData.getTestQuestionId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return testQuestionDataList.size();
        }

        /**
         * Looks up the row's views once so binding does not search for them again.
         */
        class RVViewHolder extends RecyclerView.ViewHolder {
            View viewOption;
            TextView tvQuesNo;
            ImageView ivFlag;
            TextView tvSection;
            RelativeLayout rlRow;

            RVViewHolder(View view) {
                super(view);
                viewOption = view.findViewById(R.id.viewOption);
                tvQuesNo = (TextView) view.findViewById(R.id.tvQuesNo);
                ivFlag = (ImageView) view.findViewById(R.id.ivFlag);
                tvSection = (TextView) view.findViewById(R.id.tvSection);
                rlRow = (RelativeLayout) view.findViewById(R.id.rlRow);
            }
        }
    }

    /**
     * Groups questions by part id and records each part's name from its first question. It sets
     * partIds and, when there are several parts, partQuestionList. It then shows the first part,
     * or the whole list when there is only one part, and refreshes the counts. It returns the
     * number of distinct parts; initUI shows tabs only when this is above 1.
     */
    private int getTestParts() {
        LinkedHashMap<Integer, List<TestDrawerData>> testParts = new LinkedHashMap<>();
        partIdNameMap = new LinkedHashMap<>();
        // Questions stay in input order within each part, and parts are ordered by first
        // appearance because testParts is a LinkedHashMap.
        for (int i = 0; i < testQuestionDataList.size(); i++) {
            if (testParts.containsKey(testQuestionDataList.get(i).getTestPartId())) {
                testParts.get(testQuestionDataList.get(i).getTestPartId()).add(testQuestionDataList.get(i));
            } else {
                List<TestDrawerData> list = new ArrayList<>();
                list.add(testQuestionDataList.get(i));
                testParts.put(testQuestionDataList.get(i).getTestPartId(), list);
                partIdNameMap.put(testQuestionDataList.get(i).getTestPartId(), testQuestionDataList.get(i).getTestPartName());
            }
        }
        partIds = new ArrayList<>();
        for (Integer key : testParts.keySet()) {
            partIds.add(key);
        }
        if (testParts.size() > 1) {
            partQuestionList = new ArrayList<>();
            for (int i = 0; i < partIds.size(); i++) {
                partQuestionList.add(testParts.get(partIds.get(i)));
            }
            rvQuestions.setAdapter(new DrawerRVAdapter(getQuestionList(partQuestionList.get(0)), context));
        } else {
            rvQuestions.setAdapter(new DrawerRVAdapter(getQuestionList(testQuestionDataList), context));
        }
        calculateOtherList();
        return testParts.size();
    }

    /**
     * Marks in place the first question of each section as its header and names it "Section n",
     * with n counted in order of first appearance. It returns the same list. For example, section
     * ids 7, 7, 3, 7 give header "Section 1" on item 0, header "Section 2" on item 2, and no
     * header on items 1 and 3. Section 7 is not labelled again after section 3 appears, because
     * the map already holds it.
     */
    private List<TestDrawerData> getQuestionList(List<TestDrawerData> list) {
        Map<Integer, List<TestDrawerData>> testSection = new HashMap<>();
        int count = 1;
        for (int i = 0; i < list.size(); i++) {
            if (testSection.containsKey(list.get(i).getTestSectionId())) {
                testSection.get(list.get(i).getTestSectionId()).add(list.get(i));
                list.get(i).setIsSectionHeader(false);
            } else {
                list.get(i).setIsSectionHeader(true);
                list.get(i).setSectionName("Section " + count);
                List<TestDrawerData> sectionList = new ArrayList<>();
                sectionList.add(list.get(i));
                testSection.put(list.get(i).getTestSectionId(), sectionList);
                count++;
            }
        }
        return list;
    }
}
