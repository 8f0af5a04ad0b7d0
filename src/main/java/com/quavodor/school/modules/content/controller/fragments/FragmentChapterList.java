/*
 * Shows the chapters of one textbook in a RecyclerView and routes chapter taps and long presses to
 * other screens. Ids come from a DataBundle in passBundleValues, which calls getChapterList. That
 * method reads chapters through StudyModuleManager at once if the textbook is downloaded;
 * otherwise it first makes an API request whose success callback does the same read. Tapping a
 * chapter either asks ChapterListActivity to start textbook solutions or builds a feature list and
 * starts ChapterFeaturesActivity for a result. Long-press selections arrive as maps that drive the
 * generate-test button, and the textbook FAB switches textbooks, reusing chapter lists cached on
 * each TextbookData.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.content.controller.activities.NcertSolutionActivity;
import com.quavodor.school.modules.content.controller.activities.PopularQuestionActivity;
import com.quavodor.school.modules.content.controller.activities.RevisionNoteActivity;
import com.quavodor.school.modules.content.controller.activities.StudyMaterialActivity;
import com.quavodor.school.modules.content.controller.activities.TextBookSolutionActivity;
import com.quavodor.school.modules.content.controller.adapters.ChapterDetailAdapter;
import com.quavodor.school.modules.content.controller.adapters.TextbookChapterListAdapter;
import com.quavodor.school.modules.content.controller.utils.MnAnimationUtils;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FragmentChapterList extends Fragment implements OnAPIResponseListener,
        ChapterDetailAdapter.OnChapterDetailAdapterRowClick,
        TextbookChapterListAdapter.OnChapterListCallbacks,
        FragmentTextbookBottomSheet.OnTextbookSelectionListener {

    /**
     * Used as a suffix of the debug log tag in handleChapterData.
     */
    private String TAG = FragmentChapterList.class.getSimpleName();
    /**
     * Passed to startActivityForResult in launchChapterFeaturesActivity and matched again in
     * onActivityResult to reload chapters.
     */
    public static final int CHAPTER_ACTIVITY_REQUEST_CODE = 2585;
    /**
     * Must hold a decimal integer before any chapter load or feature click, since it is parsed
     * with Integer.parseInt there; refreshChapterList replaces it when another textbook is picked.
     */
    private String mTextbookId = "";
    private String mSubjectId = "";
    /**
     * "NCERT" or "TS" turns off the test generator and sends chapter taps to the textbook solution
     * screen; "CT" together with passedFromSearch adds quick-link extras when the features screen
     * is launched.
     */
    private String mPassedCurrentFeature;
    private String mBoardId;
    private String mGradeId;
    /**
     * Chapter to open as soon as the list loads; handleChapterData clears it after one use.
     */
    private String mChapterId;
    /**
     * Compared with "0" in setChapterFeatures through equals, so it must be non-null by the time a
     * chapter is opened.
     */
    private String mHideInAskAns;
    /**
     * Rebuilt from scratch for each opened chapter and handed to ChapterFeaturesActivity as the
     * list of features to show.
     */
    private ArrayList<String> mChapterFeaturesList = new ArrayList<>();
    private DataBundle mDataBundle;
    RecyclerView reclvChapterList;
    /**
     * Chapters currently shown; replaced by handleChapterData or by a cached list in
     * refreshChapterList, and indexed by position in onResume.
     */
    private List<ChapterData> mChapters;
    /**
     * Chapter most recently opened; every feature click handler reads its id, name and access flag
     * from here.
     */
    private ChapterData mChapterData;
    /**
     * Decorations are kept in fields so setAdapter can remove and re-add the same instance instead
     * of stacking a new copy on every reload.
     */
    private HeaderDecoration headerDecoration;
    VerticalSpaceItemDecoration verticalSpaceItemDecoration;
    GridSpaceItemDecoration gridSpaceItemDecoration;
    private boolean passedFromSearch = false;
    /**
     * Static, so every instance of this fragment shares one Snackbar; each initUi replaces it with
     * one bound to the newest view.
     */
    private static Snackbar snackbar;
    private ProgressBar progressBar;
    /**
     * Adapter position of the last opened chapter; onResume refreshes that row's access flag only
     * when it is above zero.
     */
    int position;
    /**
     * Whether the test generator is offered; worked out in passBundleValues and passed to the
     * adapter and checked before the hint snackbar shows.
     */
    private boolean enableTgFeature;
    /**
     * Selection map from the adapter's long-press callback; the generate button needs it non-empty
     * and startTest sends it as "testId_key" and then clears it.
     */
    private HashMap<String, Integer> chapter_selected;
    private HashMap<Integer, Boolean> testGeneratorMap;
    private TextbookData mTextbookData;
    /**
     * Index of the textbook currently chosen, handed to the bottom sheet so it can mark the
     * current choice; updated from its callback.
     */
    int selectedTextbookIndex = 0;

    /**
     * Callback from the chapter list adapter for a tap on a row.
     */
    @Override
    public void onNavigateToChapterDetail(ChapterData chapterData, int position) {
        navigateToChapterDetail(chapterData, position);
    }

    /**
     * Callback from the chapter list adapter whenever the long-press selection changes.
     */
    @Override
    public void tgButtonVisible(boolean isVisible,
            HashMap<String, Integer> mTestMapKeyArray,
            HashMap<Integer, Boolean> testGeneratorMap) {
        setTgButtonVisibility(isVisible, mTestMapKeyArray, testGeneratorMap);
    }

    /**
     * NO_FEATURE_AVAILABLE is the snackbar text shown when an opened chapter has no features; the
     * other two values are not read in this class.
     */
    public interface TestType {
        String RESUME = "RESUME";
        String RETAKE = "RETAKE";
        String NO_FEATURE_AVAILABLE = "No feature available";
    }

    /**
     * Gives the fragment an empty arguments Bundle, so setData takes the arguments path; callers
     * must put a DataBundle under key "DataBundle", because getDataBundle replaces mDataBundle
     * with whatever that key holds.
     */
    public static FragmentChapterList newInstance() {
        FragmentChapterList fragment = new FragmentChapterList();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentChapterList() {
        // Required empty public constructor
    }

    /**
     * Reads the bundle from the arguments when they exist, overwriting any value set through
     * setDataBundle, and otherwise returns the field as it is.
     */
    private DataBundle getDataBundle() {
        Bundle args = getArguments();
        if (args != null) {
            mDataBundle = (DataBundle) args.getSerializable("DataBundle");
        }
        return mDataBundle;
    }

    /**
     * The value set here is what setData uses only when the fragment has no arguments; it is also
     * read later for the online tuition flag and the search flag.
     */
    public void setDataBundle(DataBundle mDataBundle) {
        this.mDataBundle = mDataBundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initUi must run before setData, because setData ends in getChapterList, which uses the
        // RecyclerView and progress bar that initUi looks up.
        View v = inflater.inflate(R.layout.fragment_textbook_chapter_list, container, false);
        initUi(v);
        setData();
        return v;
    }

    /**
     * Arguments take priority; without them the bundle comes from a ChapterListActivity host, and
     * if neither gives one passBundleValues returns early and no chapters load.
     */
    private void setData() {
        FragmentActivity activity = getActivity();
        if (getArguments() != null) {
            passBundleValues(getDataBundle());
            return;
        }
        if (activity != null && activity instanceof ChapterListActivity) {
            mDataBundle = ((ChapterListActivity) activity).getDataBundle();
        }
        passBundleValues(mDataBundle);
    }


    /**
     * Looks up views, shows the progress bar until chapters arrive and wires the click listeners;
     * the host activity must be a BaseActivity because of the casts here.
     */
    private void initUi(View v) {
        reclvChapterList = (RecyclerView) v.findViewById(
                R.id.reclvChapterList);

        showHideBookFab(v);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        showProgressBar();
        CommonUtils.setProgressBarColor(getActivity(), progressBar);

        CoordinatorLayout coordinatorLayout = v.findViewById(R.id.clayout);
        // Only builds the long-press hint snackbar; displaySnackbar decides later whether to show
        // it.
        snackbar = ((BaseActivity) getActivity()).showSnackBarLong(coordinatorLayout,
                "LONG PRESS ON A CHAPTER TO SEE WHAT HAPPENS");

        setClickListeners(v);
    }

    /**
     * Logs the screen view when this page becomes visible inside ActivitySubjectDetail; other
     * hosts log nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() instanceof ActivitySubjectDetail) {
            WebEngage.get().analytics().screenNavigated("Subject_Chapter_Screen");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The FAB for switching textbooks appears only when the host supplies two or more textbooks; a
     * null or single-entry list hides it.
     */
    private void showHideBookFab(View v) {
        ArrayList<TextbookData> textbookList = getTextbookList();
        View fabButtonView = v.findViewById(R.id.fabButton);

        if (textbookList != null && textbookList.size() > 1) {
            fabButtonView.setVisibility(View.VISIBLE);
        } else {
            fabButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * The FAB opens the textbook bottom sheet, and the generate button starts a test from the
     * current long-press selection.
     */
    private void setClickListeners(View v) {
        v.findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet receives the current index and the full list; its selection comes back
                // through refreshChapterList because this fragment is registered as its listener.
                FragmentTextbookBottomSheet bottomSheet = FragmentTextbookBottomSheet
                        .newInstance(selectedTextbookIndex, getTextbookList());
                bottomSheet.show(getActivity().getSupportFragmentManager(), "Dialog");
                bottomSheet.setOnTextbookSelectionListener(FragmentChapterList.this);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                        new GAEvent("Textbook Fab",
                                "Textbook Fab",
                                "Open Fab"), getActivity());
            }
        });

        Button btnGenerateTest = (Button) v.findViewById(R.id.btnGenerateTest);
        btnGenerateTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A null or empty selection only shows a toast; one or more selected chapters
                // start the test.
                if (chapter_selected == null || chapter_selected.size() < 1) {
                    ((BaseActivity) getActivity()).showShortToast("Select at least 1 chapters to generate a test");
                } else {
                    startTest();
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                            new GAEvent("Subject Screen",
                                    "Generate Test",
                                    "Chapter Long Press"),
                            getActivity());
                }
            }
        });
    }

    /**
     * Returns the subject's textbook list only when hosted by ActivitySubjectDetail with subject
     * data; any other host gives null, which callers treat as no textbooks.
     */
    private ArrayList<TextbookData> getTextbookList() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivitySubjectDetail) {
            ActivitySubjectDetail activitySubjectDetail = (ActivitySubjectDetail) activity;
            if (activitySubjectDetail.getSubjectData() != null) {
                ArrayList textBookList = (ArrayList) activitySubjectDetail.getSubjectData().getTextBookList();
                return textBookList;
            }
        }
        return null;
    }

    /**
     * Empties the list and shows progress, then loads chapters for mTextbookId: a downloaded
     * textbook is read straight away, otherwise an API request is made and onAPIResponse calls
     * handleChapterData when it succeeds.
     */
    public void getChapterList() {
        // Removing the adapter makes setAdapter go through its first-time branch again, setting
        // the layout manager and animator anew.
        reclvChapterList.setAdapter(null);
        if (mChapters != null) {
            mChapters.clear();
        }

        showProgressBar();
        // This instance is built without a listener and is used only for the download check.
        AccountManager accountManager = new AccountManager();
        List<Integer> textbookList = new ArrayList<>();
        textbookList.add(Integer.parseInt(mTextbookId));
        boolean isDownloaded = accountManager.getChapterDownloadStatus(textbookList);
        if (isDownloaded) {
            handleChapterData();
        } else {
            // A new instance with a parser and this fragment as listener is needed for the network
            // call; its result comes back to onAPIResponse under the tag "chapter_call_tagSS".
            accountManager = new AccountManager(new UserApiParser(mTextbookId, mSubjectId), this);
            showProgressBar();
            accountManager.doSubjectData("chapter_call_tagSS",
                    mTextbookId, OfflineUtils.getOfflineParamsQueryString(mSubjectId, mTextbookId, null, null));
        }
    }

    /**
     * Reads the textbook's chapters through StudyModuleManager, rebuilds the adapter, caches the
     * list on the matching TextbookData and hides the progress bar.
     */
    private void handleChapterData() {
        MLog.e("DEBUG123-" + TAG, "Regling chapter list");
        StudyModuleManager studyModuleManager = new StudyModuleManager();
        mChapters = studyModuleManager.getChapters(Integer.parseInt(mTextbookId));
        MLog.e("DEBUG123-", "ChapterList" + mChapters.size());
        setAdapter();
        // Caching the list lets refreshChapterList show this textbook again without another load.
        updateChaptersInTextbook(mChapters);
        // This opens the chapter passed in the bundle once the list is loaded. mChapterId is then
        // cleared, so later calls here do not repeat the navigation. An id with no matching chapter
        // gives null, and navigateToChapterDetail ignores null.
        if (mChapterId != null && !mChapterId.trim().equalsIgnoreCase("")) {
            navigateToChapterDetail(getChapterIdForId(mChapterId), position);
            mChapterId = null;
        }
        hideProgressBar();
    }

    /**
     * Uses the first chapter's textbook id for the whole list, so all entries are expected to
     * share it; for example chapters of textbook 12 are stored on the entry whose id is 12, and
     * with no match nothing is stored.
     */
    private void updateChaptersInTextbook(List<ChapterData> chapterDataList) {
        ArrayList<TextbookData> textbookList = getTextbookList();
        if (textbookList == null) {
            return;
        }
        if (chapterDataList == null || chapterDataList.size() == 0) {
            return;
        }
        int textbookId = chapterDataList.get(0).getChapterTextbookId();
        for (TextbookData textbookData : textbookList) {
            if (textbookId == textbookData.getTextbookId()) {
                textbookData.setChapterDataList(chapterDataList);
                break;
            }
        }
    }

    /**
     * Returns the ChapterData whose id equals the parsed id, or null when the list is unset or
     * nothing matches.
     */
    private ChapterData getChapterIdForId(String id) {
        if (mChapters == null) {
            return null;
        }
        int cId = Integer.parseInt(id);
        for (ChapterData chapterData : mChapters) {
            if (chapterData.getChapterId() == cId) {
                return chapterData;
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets the layout manager only when no adapter is attached, then makes sure the spacing
     * decorations are present and attaches a new adapter built from mChapters.
     */
    private void setAdapter() {
        if (reclvChapterList != null && getActivity() != null) {
            if (reclvChapterList.getAdapter() == null) {
                reclvChapterList.setHasFixedSize(true);

                // Ten-inch tablets get a two-column grid; other devices get a vertical list with a
                // header.
                if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                    reclvChapterList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                } else {

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    reclvChapterList.setLayoutManager(layoutManager);
                }
                reclvChapterList.setItemAnimator(new DefaultItemAnimator());

                if (headerDecoration == null) {
                    headerDecoration = new HeaderDecoration(getActivity(),
                            reclvChapterList, R.layout.view_header);
                    if (!((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                        reclvChapterList
                                .addItemDecoration(new VerticalSpaceItemDecoration(15));
                        reclvChapterList.addItemDecoration(headerDecoration);
                    }
                }

            }

            // Creates each decoration once so the same instance can be removed and added again
            // below.
            if (headerDecoration == null) {
                headerDecoration = new HeaderDecoration(getActivity(),
                        reclvChapterList, R.layout.view_header);

            }

            if (verticalSpaceItemDecoration == null) {
                verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(15);
            }

            if (gridSpaceItemDecoration == null) {
                gridSpaceItemDecoration = new GridSpaceItemDecoration(15);
            }

            // Removing before adding keeps one copy of each decoration no matter how often
            // chapters reload; phones use header plus vertical spacing, tablets use grid spacing.
            if (!((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                reclvChapterList.removeItemDecoration(headerDecoration);
                reclvChapterList.addItemDecoration(headerDecoration);
                reclvChapterList
                        .removeItemDecoration(verticalSpaceItemDecoration);
                reclvChapterList
                        .addItemDecoration(verticalSpaceItemDecoration);
            } else {
                reclvChapterList
                        .removeItemDecoration(gridSpaceItemDecoration);
                reclvChapterList
                        .addItemDecoration(gridSpaceItemDecoration);
            }
            // A fresh adapter each time picks up the current feature and test generator flag.
            TextbookChapterListAdapter chapterListAdapter = new TextbookChapterListAdapter(this, mChapters,
                    getActivity(), mPassedCurrentFeature, enableTgFeature);
            reclvChapterList.setAdapter(chapterListAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Progress is hidden for every response; only the chapter tag leads to handleChapterData,
     * failures go to the host's error handling, and a null response does nothing more.
     */
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressBar();
        if (appData != null) {
            if (appData.isSucceeded()) {
                switch (requestTag) {
                    case "chapter_call_tagSS":
                        handleChapterData();
                        break;
                }
            } else {
                handleCommonErrors(appData);
            }
        }
    }

    /**
     * Hands failures to the host when it is a BaseActivity; with no host or another host type
     * nothing happens.
     */
    public void handleCommonErrors(AppData appData) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).handleCommonErrors(appData);
        }
    }

    /**
     * Ignored once the fragment has no host; otherwise hides progress and shows the server's
     * message as a toast.
     */
    @Override
    public void onInternalServerError(String errorMessage, String errorCode) {
        if (getActivity() == null) {
            return;
        }
        hideProgressBar();
        ((BaseActivity) getActivity()).showShortToast(errorMessage);
    }

    /**
     * Same handling as a server error, showing the exception's message.
     */
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        if (getActivity() == null) {
            return;
        }
        hideProgressBar();
        ((BaseActivity) getActivity()).showShortToast(e.getMessage());
    }

    /**
     * Copies the ids and flags out of the bundle, decides the test generator flag and starts the
     * chapter load; a null bundle leaves everything unset and loads nothing.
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
        mPassedCurrentFeature = dataBundle.getmPassedCurrentFeature();
        passedFromSearch = dataBundle.isPassedFromSearch();
        mTextbookData = dataBundle.getTextbookData();
        mChapterId = dataBundle.getChapterId();
        // For example feature "TS" gives false; feature null with a textbook whose
        // hasTestGenerator is 1 and a live network gives true.
        enableTgFeature = !(mPassedCurrentFeature != null && (mPassedCurrentFeature.equals("NCERT")
                || mPassedCurrentFeature.equals("TS")));

        if (mTextbookData == null || mTextbookData.getHasTestGenerator() == 0) {
            enableTgFeature = false;
        }
        // A valid offline user with no network also loses the test generator.
        if (!NetworkUtils.isConnected(getActivity()) && OfflineUtils.isValidOfflineUser) {
            enableTgFeature = false;
        }

        // The hint snackbar is attempted only for a ChapterListActivity host with the feature on.
        if (enableTgFeature && getActivity() instanceof ChapterListActivity) {
            showTgSnackBar();
        }
        // Runs last, after mTextbookId and the flags are set, since the load and the adapter both
        // read them.
        getChapterList();
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early for an offline user in switch mode or when there is no view; under
     * ActivitySubjectDetail it also needs the host's chapter list fragment, elsewhere it needs the
     * frml layout.
     */
    public void showTgSnackBar() {
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            return;
        }
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        FrameLayout frml = (FrameLayout) rootView.findViewById(R.id.frml);
        if (getActivity() instanceof ActivitySubjectDetail) {
            if (((ActivitySubjectDetail) getActivity()).getChapterListFragment() == null) {
                return;
            }
            displaySnackbar();
        } else {

            if (frml == null) {
                return;
            }
            displaySnackbar();
        }
    }

    /**
     * Waits one second and checks again when the delay ends, so the snackbar shows only if the
     * feature is still on, the shared preference says the hint was not yet shown, and it is not
     * already on screen.
     */
    private void displaySnackbar() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.frml);
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (enableTgFeature && !SharedPrefUtils.getIsTgShown(getActivity())
                        && snackbar != null && !snackbar.isShown()) {
                    snackbar.show();
                }
            }
        }, 1000);
    }

    /**
     * Dismisses the shared snackbar only when it exists and is showing.
     */
    public void hideSnackbar() {
        if (getSnackBar() != null && getSnackBar().isShown()) {
            getSnackBar().dismiss();
        }
    }

    /**
     * Exposes the shared snackbar to callers outside this instance.
     */
    public static Snackbar getSnackBar() {
        return snackbar;
    }

    /**
     * Keeps references to the adapter's maps, so clearing them in startTest clears the very maps
     * passed in; on show the button slides up only if hidden, so repeat calls do not replay the
     * animation.
     */
    public void setTgButtonVisibility(boolean isVisible, HashMap<String, Integer> mTestMapKeyArray,
            HashMap<Integer, Boolean> testGeneratorMap) {
        hideSnackbar();
        View view = getView();
        if (view == null) {
            return;
        }
        chapter_selected = mTestMapKeyArray;
        this.testGeneratorMap = testGeneratorMap;
        Button btnGenerateTest = (Button) view.findViewById(R.id.btnGenerateTest);
        Button btnGenerateTestAnimView = (Button) view.findViewById(R.id.btnGenerateTestAnimView);
        if (isVisible) {
            if (btnGenerateTest.getVisibility() == View.INVISIBLE
                    || btnGenerateTest.getVisibility() == View.GONE) {
                btnGenerateTest.clearAnimation();
                MnAnimationUtils.slideUp(btnGenerateTest, btnGenerateTestAnimView);
                // Recording that the button was shown stops displaySnackbar from showing the hint
                // again.
                SharedPrefUtils.putIsTgShown(getActivity(), true);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                        new GAEvent("Subject Screen",
                                "Chapter Long Press",
                                "Chapter Long Press"), getActivity());
            }
        } else {
            // Hiding needs an empty, non-null map; for example deselecting the last chapter gives
            // size 0 and slides the button down, while a null map leaves it in place.
            if (mTestMapKeyArray != null && mTestMapKeyArray.size() == 0) {
                MnAnimationUtils.slidedown(btnGenerateTest, btnGenerateTestAnimView);
            }
        }
    }

    /**
     * Starts TestInstructionActivity with the selection, textbook and subject, then clears every
     * pressed flag and both maps, slides the button down and redraws the list so rows show as
     * unselected.
     */
    private void startTest() {
        Intent alertIntent = new Intent(getActivity(), TestInstructionActivity.class);
        alertIntent.putExtra("testId_key", chapter_selected);
        alertIntent.putExtra("textbookID", "" + mTextbookId);
        // mSubjectId must parse as an integer here; Integer.valueOf throws otherwise.
        alertIntent.putExtra("subjectId", Integer.valueOf(mSubjectId));
        alertIntent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_GENERATOR);
        Bundle bundle = new Bundle();
        alertIntent.putExtras(bundle);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alertIntent);

        // A null chapter list counts as zero, so the loop is skipped.
        int chapterSize = mChapters == null ? 0 : mChapters.size();
        for (int i = 0; i < chapterSize; i++) {
            mChapters.get(i).setPressed(false);
        }
        if (chapter_selected != null) {
            chapter_selected.clear();
        }
        if (testGeneratorMap != null) {
            testGeneratorMap.clear();
        }
        View view = getView();
        if (view == null) {
            return;
        }
        Button btnGenerateTest = (Button) view.findViewById(R.id.btnGenerateTest);
        Button btnGenerateTestAnimView = (Button) view.findViewById(R.id.btnGenerateTestAnimView);
        MnAnimationUtils.slidedown(btnGenerateTest, btnGenerateTestAnimView);
        if (reclvChapterList == null) {
            return;
        }
        reclvChapterList.getAdapter().notifyDataSetChanged();
    }

    /**
     * A null chapter is ignored; otherwise the position and chapter are recorded and pushed to the
     * host before choosing where to go.
     */
    public void navigateToChapterDetail(ChapterData chapterData, int usePosition) {
        if (chapterData != null) {
            this.position = usePosition;
            mChapterData = chapterData;
            setChapterData(chapterData);

            // For "NCERT" or "TS" only a ChapterListActivity host can react; under other hosts the
            // tap does nothing further.
            if (mPassedCurrentFeature != null
                    && (mPassedCurrentFeature.equals("NCERT")
                    || mPassedCurrentFeature
                    .equals("TS"))) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ChapterListActivity) {
                    ((ChapterListActivity) activity).startTextbookSolutionActivity();
                }
            } else {
                openChapterFeatureInDetail(chapterData.getHasAccess());
            }
        }
    }

    /**
     * Either host keeps its own current chapter; any other host is left alone.
     */
    private void setChapterData(ChapterData chapterData) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChapterListActivity) {
            ChapterListActivity _activity = (ChapterListActivity) activity;
            _activity.setCurrentChapterData(chapterData);
        } else if (activity instanceof ActivitySubjectDetail) {
            ActivitySubjectDetail _activity = (ActivitySubjectDetail) activity;
            _activity.setCurrentChapterData(chapterData);
        }

    }

    /**
     * Launches the features screen when the list has at least one entry, else shows the no-feature
     * snackbar in frml.
     */
    private void openChapterFeatureInDetail(int hasAccess) {
        setChapterFeatures();
        if (mChapterFeaturesList != null && !mChapterFeaturesList.isEmpty()) {
            launchChapterFeaturesActivity(hasAccess);
        } else {
            View view = getView();
            if (view == null) {
                return;
            }
            FrameLayout frml = (FrameLayout) view.findViewById(R.id.frml);
            ((BaseActivity) getActivity()).showSnackBarLong(frml, TestType.NO_FEATURE_AVAILABLE);
        }
    }

    /**
     * Builds the features in a fixed order from the chapter's flags; for example hasLp 1,
     * hasChapterTest 1, other flags and video counts 0, mHideInAskAns "1" and no bookmark give
     * Study Material then TESTS.
     */
    private void setChapterFeatures() {
        mChapterFeaturesList.clear();

        if (mChapterData.getHasLp() != 0) {
            mChapterFeaturesList.add("Study Material");
        }

        if (mChapterData.getHasPuzzle() != 0) {
            mChapterFeaturesList.add("Activities");
        }


        if (mHideInAskAns.equals("0") && !OfflineUtils.isValidOfflineUser) {
            mChapterFeaturesList.add("Popular Questions");
        }

        // Tests, JEE/NEET and board paper questions need the flag to equal 1, while the other
        // chapter flags count any non-zero value.
        if (mChapterData.getHasChapterTest() == 1) {
            mChapterFeaturesList.add("TESTS");
        }

        if (mChapterData.getHasRevisionNotes() != 0) {
            mChapterFeaturesList.add("Revision Notes");
        }

        if (mChapterData.getHasSolvedPaperQuestion() == 1) {
            mChapterFeaturesList.add("JEE/NEET Questions");
        }

        if (mChapterData.getHasBoardPaperQuestion() == 1) {
            mChapterFeaturesList.add("Board Paper Questions");
        }

        // add bookmark feature to chapter

        AccountManager accountManager = new AccountManager();
        if (accountManager.isCurrentCourseHasBookMarkFeature()) {
            mChapterFeaturesList.add("Bookmark");
        }

        // online tuition check
        if (getActivity() instanceof ActivitySubjectDetail) {
            // Online tuition is read from the bundle and offered only under ActivitySubjectDetail.
            if (mDataBundle.getHasOnlineTuition() == 1) {
                mChapterFeaturesList.add("Online Tuition");
            }
        }

        // add video feature to chapter
        if (mChapterData.getNcertVideoCount()
                + mChapterData.getLpVideoCount() != 0) {
            // Videos appear when NCERT and learning-path video counts add up to more than zero,
            // for example 0 plus 3.
            mChapterFeaturesList
                    .add("Videos");
        }

    }

    /**
     * Finds the chapter detail fragment in the host's layout by id; a host without it gives null.
     */
    private FragmentChapterDetail getChapterDetailFragment(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        FragmentChapterDetail fragChapterDetail = (FragmentChapterDetail) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragChapterDetail);
        return fragChapterDetail;
    }

    // Study Material
    @Override
    public void onStudyMaterialClick() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // No opened chapter, or an access flag other than 1, shows the paid alert instead.
        boolean chapterAccess = mChapterData
                != null && mChapterData.getHasAccess() == 1;
        if (!chapterAccess) {
            CommonUtils.paidAlert(activity.getSupportFragmentManager());
        } else {
            // The detail panel is slid down before the new screen opens; the ids sent are parsed
            // to int and must be numeric.
            FragmentChapterDetail chapterDetailFragment = getChapterDetailFragment(activity);
            chapterDetailFragment.animateChapterDetailSlidedown();
            Bundle args = new Bundle();
            args.putInt("chapter1d", mChapterData.getChapterId());
            args.putInt("textbookID", Integer.parseInt(mTextbookId));
            args.putInt("subjectId", Integer.parseInt(mSubjectId));
            args.putString("passedChapterName", mChapterData.getChapterName());
            args.putInt("gradeId", Integer.parseInt(mGradeId));
            args.putInt("boardId", Integer.parseInt(mBoardId));
            ((BaseActivity) activity).openActivity(StudyMaterialActivity.class, args);
        }
    }

    // RevisionNotes
    @Override
    public void onRevisionNotesClick() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean chapterAccess = (mChapterData != null && mChapterData.getHasAccess() == 1);
        if (!chapterAccess) {
            CommonUtils.paidAlert(activity.getSupportFragmentManager());
        } else {
            FragmentChapterDetail chapterDetailFragment = getChapterDetailFragment(activity);
            chapterDetailFragment.animateChapterDetailSlidedown();

            // The screen also receives the full chapter list read again through
            // StudyModuleManager.
            StudyModuleManager studyModuleManager = new StudyModuleManager();
            List<ChapterData> chapterList = studyModuleManager.getChapters(Integer.parseInt(mTextbookId));
            Bundle args = new Bundle();
            args.putInt("chapter1d", mChapterData.getChapterId());
            args.putInt("textbookID", Integer.parseInt(mTextbookId));
            args.putInt("subjectId", Integer.parseInt(mSubjectId));
            args.putInt("gradeId", Integer.parseInt(mGradeId));
            args.putInt("boardId", Integer.parseInt(mBoardId));
            args.putSerializable("passedPosition_list", (Serializable) chapterList);
            ((BaseActivity) activity).openActivity(RevisionNoteActivity.class, args);
        }
    }

    @Override
    public void onTextbookSolutionsClick() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The same access rule as study material applies before either solution screen opens.
        boolean chapterAccess = (mChapterData != null && mChapterData.getHasAccess() == 1);
        if (!chapterAccess) {
            CommonUtils.paidAlert(activity.getSupportFragmentManager());
        } else {
            FragmentChapterDetail chapterDetailFragment = getChapterDetailFragment(activity);
            chapterDetailFragment.animateChapterDetailSlidedown();

            Bundle bundle = new Bundle();
            bundle.putBoolean("passed_from_search", false);
            bundle.putString("passedChapterName", mChapterData.getChapterName());
            bundle.putInt("subjectId", Integer.parseInt(mSubjectId));
            bundle.putInt("chapter1d", mChapterData.getChapterId());
            bundle.putInt("gradeId", Integer.parseInt(mGradeId));
            bundle.putInt("boardId", Integer.parseInt(mBoardId));
            // The curriculum id sent is the board id.
            bundle.putInt("curriculumId", Integer.parseInt(mBoardId));
            bundle.putInt("textbookID", Integer.parseInt(mTextbookId));
            bundle.putString("title", mChapterData.getChapterName());
            bundle.putString("imageUrl", mChapterData.getImageUrl());
            // NCERT solutions open when the textbook has curriculum content or the chapter has
            // study material, revision notes or tests; for example hasCurr 0, hasLp 0, revision
            // notes 0 and chapter test 2 still pick NCERT.
            if ((mTextbookData != null && mTextbookData.getHasCurr() > 0)
                    || mChapterData.getHasLp() > 0 || mChapterData.getHasRevisionNotes() > 0 || mChapterData.getHasChapterTest() > 0) {
                bundle.putString("subTitle", "NCERT Solutions");
                ((BaseActivity) activity).openActivity(NcertSolutionActivity.class, bundle);
            } else {
                bundle.putString("subTitle", "Textbook Solutions");
                ((BaseActivity) activity).openActivity(TextBookSolutionActivity.class, bundle);
            }
        }
    }

    @Override
    public void onPopularQuestionsClick() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Unlike the other feature clicks, popular questions are opened without an access check,
        // and the ids go as strings.
        FragmentChapterDetail chapterDetailFragment = getChapterDetailFragment(activity);
        chapterDetailFragment.animateChapterDetailSlidedown();

        Bundle bundle = new Bundle();
        bundle.putString("chapter1d", "" + mChapterData.getChapterId());
        bundle.putString("textbookID", mTextbookId);
        bundle.putString("subjectId", mSubjectId);
        ((BaseActivity) activity).openActivity(PopularQuestionActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK for the chapter features request reloads chapters; other codes and results
        // change nothing.
        switch (requestCode) {
            case CHAPTER_ACTIVITY_REQUEST_CODE:
                // When ChapterFeaturesActivity reports RESULT_OK, chapters are reloaded from the
                // local store.
                if (resultCode == Activity.RESULT_OK) {
                    handleChapterData();
                }
                break;
        }
    }

    /**
     * Sends ids as strings together with the feature list, access flag and row position; the
     * result comes back to onActivityResult.
     */
    private void launchChapterFeaturesActivity(int hasAccess) {
        Bundle args = new Bundle();
        args.putStringArrayList("chapterFeaturekey", mChapterFeaturesList);
        args.putString("chapterNameKey", mChapterData.getChapterName());
        args.putString("chapterImageUrlKey", mChapterData.getImageUrl());
        args.putString("subjectId", mSubjectId);
        args.putString("textbookID", mTextbookId);
        args.putString("chapter1d", "" + mChapterData.getChapterId());
        args.putString("boardId", mBoardId);
        args.putString("gradeId", mGradeId);
        args.putInt("hasAccess", hasAccess);
        args.putString("passedCurrentFeature", mPassedCurrentFeature);
        args.putInt("position", position);
        args.putBoolean("passed_from_search", mDataBundle.isPassedFromSearch());

        // A search that arrived with feature "CT" (any case) also marks the launch as a quick link
        // with content type 1.
        if (passedFromSearch && !TextUtils.isEmpty(mPassedCurrentFeature)
                && mPassedCurrentFeature.equalsIgnoreCase("CT")) {
            args.putInt("openFromQuickLink", 1);
            args.putInt("contentType", 1);
        }

        Intent chapterActivityIntent = new Intent(getActivity(),
                ChapterFeaturesActivity.class);
        chapterActivityIntent.putExtras(args);
        startActivityForResult(chapterActivityIntent,
                CHAPTER_ACTIVITY_REQUEST_CODE);

    }

    @Override
    public void refreshChapterList(TextbookData textbookData, int selectedTextbookIndex) {
        if (reclvChapterList == null) {
            return;
        }
        this.selectedTextbookIndex = selectedTextbookIndex;
        if (getActivity() instanceof ActivitySubjectDetail) {
            ActivitySubjectDetail activitySubjectDetail = (ActivitySubjectDetail) getActivity();
            activitySubjectDetail.updateTabText(textbookData.getName());
        }
        showGenerateTestBtn(false);
        List<ChapterData> chapterDataList = textbookData.getChapterDataList();
        // Must run before getChapterList, which reads the new mTextbookId.
        resetCurrentDataForNewTextbook(textbookData);
        if (chapterDataList == null || chapterDataList.isEmpty()) {
            getChapterList();
        } else {
            mChapters = chapterDataList;

            // An existing adapter is updated in place with the current test generator flag; a new
            // one is built with the flag off; enableTgFeature keeps the value set in
            // passBundleValues.
            TextbookChapterListAdapter adapter = (TextbookChapterListAdapter) reclvChapterList.getAdapter();
            if (adapter == null) {
                TextbookChapterListAdapter chapterListAdapter =
                        new TextbookChapterListAdapter(this, chapterDataList,
                                getActivity(), mPassedCurrentFeature, false);
                reclvChapterList.setAdapter(chapterListAdapter);
            } else {
                adapter.setChapterData(chapterDataList, mPassedCurrentFeature, enableTgFeature);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets visibility directly, without the slide animation used elsewhere.
     */
    private void showGenerateTestBtn(boolean show) {
        View view = getView();
        if (view == null) {
            return;
        }
        Button btnGenerateTest = (Button) view.findViewById(R.id.btnGenerateTest);
        if (show) {
            btnGenerateTest.setVisibility(View.VISIBLE);
        } else {
            btnGenerateTest.setVisibility(View.GONE);
        }
    }

    private void resetCurrentDataForNewTextbook(TextbookData textbookData) {
        mTextbookData = textbookData;
        mTextbookId = String.valueOf(textbookData.getTextbookId());
    }

    @Override
    public void handleTestClicks(String clickType, String BtnType, int TestId) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the access flag of the last opened row from the store, relying on mChapters
        // and the stored list sharing the same order; for example after opening row 3 its flag is
        // copied and only row 3 is redrawn.
        if (position > 0) {
            StudyModuleManager studyModuleManager = new StudyModuleManager();
            List<ChapterData> mPassedChapterList = studyModuleManager
                    .getChapters(Integer.parseInt(mTextbookId));
            if (mPassedChapterList != null && mPassedChapterList.size() > position) {
                ChapterData passedChapterData = mPassedChapterList.get(position);
                mChapters.get(position).setHasAccess(passedChapterData.getHasAccess());
                if (reclvChapterList.getAdapter() != null) {
                    reclvChapterList.getAdapter().notifyItemChanged(position);
                }
            }
        }
    }
}
