/*
 * Shows one textbook's chapters as a vertical list in which every chapter row holds a horizontal
 * list of its SLO items, each marked by a coloured bullet or a master icon taken from per-SLO
 * stats. The load starts from the "DataBundle" argument: passBundleValues copies its ids and calls
 * getChapterList. That method uses chapters from the local database when it can, and otherwise
 * asks the server under the tag "chapter_call_tagSS". Once chapters exist it requests stats under
 * "JUNIOR_SUBJECT_SLO_STATS", and onAPIResponse stores them in sloZoneMap and attaches the
 * adapter. Picking another textbook in the bottom sheet reruns the same chain through
 * refreshChapterList, and a local "action_pause_practice_test" broadcast refetches only the stats.
 */
package com.quavodor.school.modules.junior.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.fragments.FragmentTextbookBottomSheet;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.junior.model.JuniorSloStats;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.widget.LessonListCircleBullets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives server results through OnAPIResponseListener, keyed by the tag string passed with each
 * AccountManager request, and textbook picks from the bottom sheet through refreshChapterList.
 */
public class JuniorChapterFragment extends Fragment implements OnAPIResponseListener,
        FragmentTextbookBottomSheet.OnTextbookSelectionListener {

    /**
     * Decides whether topContainer is shown, through getHasPracticeQues; it is replaced when
     * another textbook is picked.
     */
    private TextbookData mTextbookData;
    private HorizontalScrollView topContainer;
    /**
     * Kept as a string but passed to Integer.parseInt in fetchDbChapterList, so it must hold
     * digits by the time chapters load; parseInt throws NumberFormatException on the empty
     * default.
     */
    private String mTextbookId = "";
    private String mSubjectId = "";
    private String mBoardId;
    private String mGradeId;
    private Context mContext;
    private String mHideInAskAns;
    private ArrayList<ChapterSlosData> mSlosDataList;
    private String mPassedCurrentFeature;
    /**
     * Shared by the database load, the server response and the adapter. Its emptiness is what
     * getChapterList tests to choose between the local and the server path.
     */
    private List<ChapterData> mChapters = new ArrayList<ChapterData>();
    public static final int CHAPTER_ACTIVITY_REQUEST_CODE = 2585;
    private boolean passedFromSearch = false;

    private ProgressBar progressBar;
    private List<SloDetailsData> mSloDetailsDataList;
    private RecyclerView mRecyclerview;
    private ChapterStudyMaterial studyMaterial;
    /**
     * The bundle set here is empty, so getSerializable("DataBundle") later returns null and
     * passBundleValues returns at once. No load starts until a caller puts a DataBundle into the
     * arguments.
     */
    public static JuniorChapterFragment newInstance() {
        JuniorChapterFragment fragment = new JuniorChapterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Required empty public constructor
    public JuniorChapterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * initializeView must run before setData, because getChapterList calls showProgressBar, which
     * silently does nothing while progressBar is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_study_module, container, false);
        initializeView(view);
        setData();
        registerReceiver();

        // A value of 0 hides the top container; any other value shows it. The same rule is
        // repeated in refreshChapterList.
        if(mTextbookData.getHasPracticeQues() == 0){
            topContainer.setVisibility(View.GONE);
        }else{
            topContainer.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * The FAB shows only when the host supplies more than one textbook: a list of 1, or null,
     * hides it. A click opens the bottom sheet with the current index, and the pick comes back
     * through refreshChapterList.
     */
    private void showHideBookFab(View view) {
        ArrayList<TextbookData> textbookList = getTextbookList();
        View fabView = view.findViewById(R.id.fabButton);
        if (textbookList != null && (textbookList.size()) > 1) {
            fabView.setVisibility(View.VISIBLE);
        } else {
            fabView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTextbookBottomSheet fragmentTextbookBottomSheet = FragmentTextbookBottomSheet
                        .newInstance(selectedTextbookIndex,getTextbookList());
                fragmentTextbookBottomSheet.show(getActivity().getSupportFragmentManager(), "Dialog");
                fragmentTextbookBottomSheet.setOnTextbookSelectionListener(JuniorChapterFragment.this);
            }
        });
    }

    /**
     * Returns null unless the host is ActivitySubjectDetail with subject data set. The cast
     * assumes the subject's textbook list is an ArrayList.
     */
    private ArrayList<TextbookData> getTextbookList()  {
        ArrayList<TextbookData> textbookList = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivitySubjectDetail)  {
            ActivitySubjectDetail activitySubjectDetail = (ActivitySubjectDetail)activity;
            if (activitySubjectDetail.getSubjectData() != null)  {
                textbookList = (ArrayList<TextbookData>) activitySubjectDetail
                        .getSubjectData().getTextBookList();
            }
        }
        return textbookList;
    }

    public void showProgressBar() {

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * getArguments is non-null even when created through newInstance, so the real guard is the
     * null check inside passBundleValues.
     */
    private void setData() {
        if (getArguments() != null) {
            passBundleValues(getDataBundle());
        }
    }

    /**
     * When the bundle is null, every field keeps its default and getChapterList is never called.
     */
    private void passBundleValues(DataBundle dataBundle) {
        if (dataBundle == null) {
            return;
        }
        mSubjectId = dataBundle.getSubjectId();
        mTextbookId = dataBundle.getTextbookId();
        mBoardId = dataBundle.getBoardId();
        mGradeId = dataBundle.getGradeId();
        mHideInAskAns = dataBundle.getHideAskNAns();
        mPassedCurrentFeature = (dataBundle.getmPassedCurrentFeature());
        passedFromSearch = dataBundle.isPassedFromSearch();
        mTextbookData = dataBundle.getTextbookData();
        getChapterList();
    }

    /**
     * Tries the database first. If mChapters is still empty, chapters are fetched from the server,
     * and onAPIResponse chains on to the stats request. Otherwise the stats are requested at once.
     * Either way the adapter is attached only when the stats response arrives.
     */
    public void getChapterList() {
        showProgressBar();
        fetchDbChapterList();
        if (mChapters == null || mChapters.isEmpty()) {
            //get data from Server then fetch from DB.
            AccountManager accountManager = new AccountManager(new UserApiParser(mTextbookId,
                    mSubjectId), this);
            showProgressBar();
            accountManager.getChapterDetailsWithoutProjection(
                    "chapter_call_tagSS", mTextbookId,
                    OfflineUtils.getOfflineParamsQueryString(mSubjectId, mTextbookId,
                            null, null));
        } else {
            //Get slo stats
            AccountManager accountManager = new AccountManager(new UserApiParser(),this);
            accountManager.getJuniorSloStats("JUNIOR_SUBJECT_SLO_STATS", mSubjectId);
        }
    }

    /**
     * Caches the bundle in mDataBundle. launchChapterFeaturesActivity reads mDataBundle directly,
     * so it relies on this having run with a non-null bundle.
     */
    private DataBundle getDataBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return mDataBundle;
        }
        mDataBundle = (DataBundle) bundle.getSerializable("DataBundle");
        return mDataBundle;

    }

    private DataBundle mDataBundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because initializeView and both adapters read resources through mContext,
        // and onAttach runs before onCreateView.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initializeView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        topContainer = (HorizontalScrollView) view.findViewById(R.id.topContainer);
        // Row heights come from the adapter's layout, so a fixed size lets RecyclerView skip
        // relayout of the list itself on item changes.
        mRecyclerview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setVisibility(View.VISIBLE);

        viewProficient = (LessonListCircleBullets) view.findViewById(R.id.viewProficient);
        viewAdvanced = (LessonListCircleBullets) view.findViewById(R.id.viewAdvanced);
        viewBeginner = (LessonListCircleBullets) view.findViewById(R.id.viewBeginner);


        // The legend uses the same three colours that HorizontalListAdapter gives to zones "1",
        // "2" and "3".
        viewBeginner.setColor(mContext.getResources().getColor(R.color.junior_begineer));
        viewAdvanced.setColor(mContext.getResources().getColor(R.color.junior_advanced));
        viewProficient.setColor(mContext.getResources().getColor(R.color.junior_proficient));
        showHideBookFab(view);

    }

    private LessonListCircleBullets viewBeginner, viewAdvanced, viewProficient;

    /**
     * A null data object is ignored apart from hiding the progress bar. A failed result goes to
     * the host's common error handling, and unknown tags fall through the switch.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {
        hideProgressBar();

        if (data != null) {
            if (data.isSucceeded()) {
                switch (tag) {
                    case "chapter_call_tagSS":
                        // The server list replaces mChapters. fetchDbChapterList then skips its
                        // database load, because the list is no longer empty, but still fills in
                        // empty SLO lists from the database.
                        mChapters = (ArrayList<ChapterData>) data.getData();
                        fetchDbChapterList();
                        AccountManager accountManager = new AccountManager(new UserApiParser(),this);
                        accountManager.getJuniorSloStats("JUNIOR_SUBJECT_SLO_STATS", mSubjectId);
                        break;
                    case "JUNIOR_SUBJECT_SLO_STATS":
                        // The stats map is keyed by SLO id. A fresh VerticalListAdapter is built
                        // on every stats response, including ones started by the broadcast
                        // receiver, so the whole list rebinds with the new zones.
                        sloZoneMap = (HashMap<String, JuniorSloStats>) data.getData();
                        mRecyclerview.setAdapter(new VerticalListAdapter(mChapters));
                        hideProgressBar();
                        break;
                }
            } else {
                handleCommonErrors(data);
            }
        }
    }

    /**
     * Works in two steps. First it loads chapters from the database only when none are held and
     * the textbook's chapters are marked downloaded. Then it fills SLO details for every chapter,
     * but only when the first chapter's SLO list is non-null and empty.
     */
    public void fetchDbChapterList() {
        if (mChapters == null || mChapters.isEmpty()) {
            List<Integer> textbookIds = new ArrayList<>();
            textbookIds.add(Integer.parseInt(mTextbookId));
            boolean areChapterReady = new AccountManager().getChapterDownloadStatus(textbookIds);
            if (areChapterReady) {
                mChapters = new StudyModuleManager().getChapters(Integer.parseInt(mTextbookId));
            }
        }
        // Only chapter 0 is tested. For example, with three chapters where the first already has
        // SLOs, none of the three is refilled, even if the others are empty.
        if (mChapters != null && !mChapters.isEmpty() && mChapters.get(0).getChapterSloDetails() != null
                && mChapters.get(0).getChapterSloDetails().isEmpty()) {
            for (int i = 0; i < mChapters.size(); i++) {
                ChapterData chapterData = mChapters.get(i);
                if (chapterData != null) {
                    chapterData.setChapterSloDetails(new AccountManager().getSloByChapterId(chapterData.getChapterId()));
                }
            }
        }

    }

    /**
     * Errors are passed on only when the host extends BaseActivity; with any other host they are
     * dropped.
     */
    public void handleCommonErrors(AppData data) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).handleCommonErrors(data);
        }
    }

    /**
     * Both error callbacks cast the host to BaseActivity to show a toast, so they assume that host
     * type.
     */
    @Override
    public void onInternalServerError(String message, String tag) {
        if (getActivity() == null) {
            return;
        }
        hideProgressBar();
        ((BaseActivity) getActivity()).showShortToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException ex, String tag) {
        if (getActivity() == null) {
            return;
        }
        hideProgressBar();
        ((BaseActivity) getActivity()).showShortToast(ex.getMessage());
    }

    /**
     * Callback from the bottom sheet. Chapters are cleared only when the picked id differs, which
     * makes getChapterList reload. For example, with "12" held and textbook 15 picked, the list is
     * cleared, mTextbookId becomes "15", and chapters load for 15. Picking the same textbook keeps
     * the chapters and only refetches stats.
     */
    @Override
    public void refreshChapterList(TextbookData textbookData, int position) {
        // Returns early when no view has been built yet.
        if(mRecyclerview == null)  {
            return;
        }
        selectedTextbookIndex =  position;
        if (!TextUtils.isEmpty(mTextbookId) && !mTextbookId.equals("" + textbookData.getTextbookId())) {
            mChapters.clear();
        }
        // Concatenating with "" turns the numeric id into the string form used by the other
        // requests.
        mTextbookId = "" + textbookData.getTextbookId();

        FragmentActivity activity = getActivity();
        if(activity instanceof ActivitySubjectDetail) {
            ActivitySubjectDetail activitySubjectDetail = ((ActivitySubjectDetail) activity);
            activitySubjectDetail.updateTabText(textbookData.getName());
        }

        getChapterList();
        // getChapterList does not read mTextbookData, so assigning it after the load starts does
        // not change which chapters are fetched.
        this.mTextbookData = textbookData;
        if(mTextbookData.getHasPracticeQues() == 0){
            topContainer.setVisibility(View.GONE);
        }else{
            topContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stays null until the first stats response. Until then the horizontal items keep the gray
     * default bullet.
     */
    HashMap<String, JuniorSloStats> sloZoneMap;
    /**
     * Passed to the bottom sheet so it can mark the current textbook; it is updated on each pick.
     */
    int selectedTextbookIndex = 0;
    /**
     * Builds one row per chapter, and each bind gives that row a new horizontal layout manager and
     * adapter.
     */
    public class VerticalListAdapter extends RecyclerView.Adapter<VerticalListViewHolder> {
        private List<ChapterData> chapterDataList = new ArrayList<>();

        public VerticalListAdapter(List<ChapterData> chapterDataList) {
            // A null list leaves the empty default, so getItemCount returns 0 instead of throwing.
            if (null != chapterDataList) {
                this.chapterDataList = chapterDataList;
            }
        }

        @Override
        public VerticalListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_vertical_adapter, viewGroup, false);
            return new VerticalListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VerticalListViewHolder verticalListViewHolder, int position) {
            ChapterData data = chapterDataList.get(position);
            verticalListViewHolder.heading.setText(data.getChapterName());

            verticalListViewHolder.horizontalRV.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            verticalListViewHolder.horizontalRV.setLayoutManager(linearLayoutManager);
            verticalListViewHolder.horizontalRV.setVisibility(View.VISIBLE);

            // A new adapter is created per bind, so a recycled row never keeps the previous
            // chapter's SLOs.
            HorizontalListAdapter musicAlbumAdapter = new HorizontalListAdapter(chapterDataList.get(position));
            verticalListViewHolder.horizontalRV.setAdapter(musicAlbumAdapter);

        }

        @Override
        public int getItemCount() {
            return chapterDataList.size();
        }
    }

    public class VerticalListViewHolder extends RecyclerView.ViewHolder {
        private TextView heading;
        private RecyclerView horizontalRV;
        private LinearLayout llChapter;

        public VerticalListViewHolder(View verticalView) {
            super(verticalView);
            heading = (TextView) verticalView.findViewById(R.id.heading);
            horizontalRV = (RecyclerView) verticalView.findViewById(R.id.horizontalRV);
            llChapter = (LinearLayout) verticalView.findViewById(R.id.llChapter);
        }
    }

    /**
     * Builds the extras for ChapterFeaturesActivity. The score map holds the chapter's SLO scores
     * as they are at click time. onBindViewHolder copies scores from sloZoneMap, so an SLO that
     * has not been bound yet carries the score it came with. When two SLOs share an id, the later
     * one wins the map entry.
     */
    private void launchChapterFeaturesActivity(ChapterData chapterData, ChapterSlosData data, int currentClicked) {

        Bundle bundle = new Bundle();
        ArrayList<String> chapterStudyMaterials = new ArrayList<String>();
        // The feature list passed on holds this single entry.
        chapterStudyMaterials.add("Study Material");

        HashMap<String,Integer> juniorSloMap = new HashMap<>();
        for (int i = 0; i < chapterData.getChapterSloDetails().size(); i++) {
            ChapterSlosData chapterSlosData  = chapterData.getChapterSloDetails().get(i);
            juniorSloMap.put(chapterSlosData.getSloId(),chapterSlosData.getScore());
        }
        bundle.putSerializable("juniorSloScoreMap", juniorSloMap);
        bundle.putStringArrayList("chapterFeaturekey", chapterStudyMaterials);
        bundle.putString("chapterNameKey", chapterData.getChapterName());
        bundle.putString("chapterImageUrlKey", chapterData.getImageUrl());
        bundle.putString("subjectId", mSubjectId);
        bundle.putString("textbookID", mTextbookId);
        bundle.putString("chapter1d", chapterData.getChapterId() +"");
        bundle.putString("boardId", mBoardId);
        bundle.putString("gradeId", mGradeId);
        bundle.putInt("hasAccess", chapterData.getHasAccess());
        bundle.putString("passedCurrentFeature", mPassedCurrentFeature);
        bundle.putBoolean("passed_from_search", mDataBundle.isPassedFromSearch());
        bundle.putInt("position", currentClicked);
        bundle.putString("passedSloId", data.getSloId());
        bundle.putString("junior_p_testId", data.getPracticeTestId());
        bundle.putInt("juniorScore", data.getScore());
        bundle.putInt("hasWorksheet" , data.getHasWorksheet());
        bundle.putInt("hasPractice" , data.getHasPracticeQuestion());
        // The quick-link flags are added only when opened from search and the passed feature
        // equals "CT", ignoring case.
        if (passedFromSearch) {
            if (!TextUtils.isEmpty(mPassedCurrentFeature)
                    && mPassedCurrentFeature.equalsIgnoreCase("CT")) {
                bundle.putInt("openFromQuickLink", 1);
                bundle.putInt("contentType", 1);
            }
        }

        Intent intent = new Intent(getActivity(), ChapterFeaturesActivity.class);
        intent.putExtras(bundle);
        // Started from the fragment, so the result is delivered to this fragment tagged with
        // CHAPTER_ACTIVITY_REQUEST_CODE.
        startActivityForResult(intent, CHAPTER_ACTIVITY_REQUEST_CODE);
    }

    /**
     * One item per SLO of a single chapter. The zone ids from the stats are matched against the
     * string constants "0" to "4".
     */
    public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListViewHolder> {
        ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
        private ChapterData chapterData;
        private ArrayList<ChapterSlosData> slosDataArrayList;
        /**
         * These are final and set from literals, so they count as constant variables, which lets
         * them serve as case labels in the String switch below.
         */
        private final  String notStarted = "0";
        private final  String beginnerZone = "1";
        private final  String advancedZone = "2";
        private final  String proficientZone = "3";
        private final  String masteredZone = "4";

        public HorizontalListAdapter(ChapterData chapterData) {
            this.chapterData = chapterData;
            this.slosDataArrayList = chapterData.getChapterSloDetails();
        }

        @Override
        public HorizontalListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_horizontal_adapter, viewGroup, false);
            return new HorizontalListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HorizontalListViewHolder holder, final int position) {

            // Declared final so the click listener can capture it. The stats block below also
            // writes into this same object, so the launch sees the updated score and test id.
            final ChapterSlosData slosData = slosDataArrayList.get(position);

            holder.tvTextbookName.setText(slosData.getSloTitle());
            setChapterIcon(holder,slosData);

            // This first visibility depends only on the practice flag. A matched zone of "0" to
            // "3" makes the bullet visible again regardless of the flag.
            if (slosData.getHasPracticeQuestion() == 1) {
                holder.bullet.setVisibility(View.VISIBLE);
            } else {
                holder.bullet.setVisibility(View.GONE);
            }

            // Reset to the defaults before zone handling, because recycled holders would otherwise
            // keep the last item's icon and colour.
            holder.ivMaster.setVisibility(View.GONE);
            holder.bullet.setColor(mContext.getResources().getColor(R.color.lessonlist_gray));
            // Only SLOs found in the stats map get a score, zone and practice test id; others keep
            // their own values and the gray bullet.
            if(sloZoneMap != null && sloZoneMap.containsKey(slosData.getSloId())){
                slosData.setScore(sloZoneMap.get(slosData.getSloId()).getScore());
                slosData.setZoneId(sloZoneMap.get(slosData.getSloId()).getZoneId());
                slosData.setPracticeTestId(sloZoneMap.get(slosData.getSloId()).getPracticeTestId());


                // Zone "0" is gray, while "1", "2" and "3" use the beginner, advanced and
                // proficient colours; for example "2" gives the advanced colour. Zone "4" hides
                // the bullet and shows the master icon, and any other value keeps the defaults set
                // above. A switch on a String throws NullPointerException if the zone id is null.
                switch (slosData.getZoneId()){
                    case notStarted:
                        holder.bullet.setVisibility(View.VISIBLE);
                        holder.ivMaster.setVisibility(View.GONE);
                        holder.bullet.setColor(mContext.getResources().getColor(R.color.lessonlist_gray));
                        break;

                    case beginnerZone:
                        holder.bullet.setVisibility(View.VISIBLE);
                        holder.ivMaster.setVisibility(View.GONE);
                        holder.bullet.setColor(mContext.getResources().getColor(R.color.junior_begineer));
                        break;

                    case advancedZone:
                        holder.bullet.setVisibility(View.VISIBLE);
                        holder.ivMaster.setVisibility(View.GONE);
                        holder.bullet.setColor(mContext.getResources().getColor(R.color.junior_advanced));
                        break;

                    case proficientZone:
                        holder.bullet.setVisibility(View.VISIBLE);
                        holder.ivMaster.setVisibility(View.GONE);
                        holder.bullet.setColor(mContext.getResources().getColor(R.color.junior_proficient));
                        break;

                    case masteredZone:
                        holder.bullet.setVisibility(View.GONE);
                        holder.ivMaster.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
            // The tap records the analytics event first, then opens the features screen with the
            // item's position in this chapter's SLO list.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackWebEngageEvent(slosData);
                    launchChapterFeaturesActivity(chapterData,slosData, position);
                }
            });
        }

        /**
         * The fallback is looked up by drawable name, and getIdentifier returns 0 when no such
         * resource exists. An empty thumbnail URL returns before setImageUrl, so no load is
         * started for that item.
         */
        private void setChapterIcon(HorizontalListViewHolder chapterViewHolder, ChapterSlosData data) {

            int defaultResourceId = mContext.getResources().getIdentifier("fallback_chapter",
                    "drawable", mContext.getPackageName());
            chapterViewHolder.ivTextbookIcon.setDefaultImageResId(defaultResourceId);

            String thumbnailUrl = data.getSloDefaultThumbnail();
            if (TextUtils.isEmpty(thumbnailUrl)) {
                return;
            }
            chapterViewHolder.ivTextbookIcon.setImageUrl(thumbnailUrl, imageLoader);
        }

        @Override
        public int getItemCount() {
            return slosDataArrayList.size();
        }
    }

    public class HorizontalListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTextbookName;
        private NetworkImageView ivTextbookIcon;
        private LinearLayout llMain;
        public LessonListCircleBullets bullet;
        private ImageView ivMaster;

        public HorizontalListViewHolder(View itemHorizontalView) {
            super(itemHorizontalView);
            tvTextbookName = (TextView) itemHorizontalView.findViewById(R.id.tvTextbookName);
            ivTextbookIcon = (NetworkImageView) itemHorizontalView.findViewById(R.id.ivTextbookIcon);
            llMain = (LinearLayout) itemHorizontalView.findViewById(R.id.llMain);
            bullet = (LessonListCircleBullets) itemHorizontalView.findViewById(R.id.progressBullet);
            ivMaster = (ImageView) itemHorizontalView.findViewById(R.id.ivMaster);

        }
    }

    /**
     * Kept in a field so it can be unregistered later.
     */
    BroadcastReceiver getStatsReceiver;

    /**
     * Unregisters any earlier receiver first, so repeated view creation does not stack receivers.
     * Each broadcast only refetches stats, and the response rebuilds the list with new zones.
     */
    private void registerReceiver() {
        unregisterReceiver();
        getStatsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AccountManager accountManager = new AccountManager(new UserApiParser(),JuniorChapterFragment.this);
                accountManager.getJuniorSloStats("JUNIOR_SUBJECT_SLO_STATS", mSubjectId);
            }
        };

        IntentFilter getStatsIntent = new IntentFilter();
        getStatsIntent.addAction("action_pause_practice_test");
        // Registration uses getContext() while unregistering uses the application context.
        // LocalBroadcastManager.getInstance resolves both to the same application-wide instance.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(getStatsReceiver, getStatsIntent);
    }

    /**
     * An IllegalArgumentException from unregistering is printed and then ignored.
     */
    private void unregisterReceiver() {
        try {
            if (getStatsReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(getStatsReceiver);
            }
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects course, grade, subject and SLO attributes for the "Select Topic" event. The subject
     * attributes are added only when a listed subject's id equals mSubjectId parsed as an int; the
     * first match ends the loop.
     */
    private void trackWebEngageEvent(ChapterSlosData chapterSlosData) {
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributes.put("Course_Name", new AccountManager()
                .getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributes.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());

        List<SubjectData> subjectDataList = QuavodorApplication.getInstance().getSubjectDataList();
        for (SubjectData subjectData : subjectDataList) {
            if (subjectData.getSubjectId() == Integer.parseInt(mSubjectId)) {
                eventAttributes.put("SubjectId", subjectData.getSubjectId());
                eventAttributes.put("SubjectName", subjectData.getName());
                break;
            }
        }

        if (chapterSlosData != null) {
            // The SLO id goes through Utils.parseInt with 0 as the fallback argument, and the
            // attributes are skipped entirely when the SLO is null.
            eventAttributes.put("Slo ID", Utils.parseInt(chapterSlosData.getSloId(), 0));
            eventAttributes.put("Topic Name", chapterSlosData.getSloName());
        }

        Utils.trackWebEngageEvent("Select Topic", eventAttributes);

    }
    /**
     * The receiver is removed in onDestroy, not when the view is destroyed, so a refetch can still
     * arrive while the fragment has no view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }
}
