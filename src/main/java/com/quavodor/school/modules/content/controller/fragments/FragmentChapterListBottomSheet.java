/*
 * Shows the chapters of one textbook in a bottom sheet dialog, lets the user open one chapter, and
 * lets them select several chapters to start a generated test. setupDialog builds the view, reads
 * the arguments, starts loading chapters and finds the sheet's BottomSheetBehavior. Chapters come
 * from local storage or from an API call that answers through onAPIResponse, and handleChapterData
 * then fills the RecyclerView and passes the list to the host through CallBackListener. The
 * adapter reports taps to onNavigateToChapterDetail and selections to tgButtonVisible, which
 * stores the selection maps that startTest and onResume later read and clear. The host context
 * must implement CallBackListener and be a BaseActivity, because onAttach and several methods cast
 * it to both.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.content.controller.adapters.FragmentChapterListBottomSheetAdapter;
import com.quavodor.school.modules.content.controller.adapters.TextbookChapterListAdapter;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Bottom sheet listing the chapters of a textbook.
 */
public class FragmentChapterListBottomSheet extends BottomSheetDialogFragment implements TextbookChapterListAdapter.OnChapterListCallbacks, OnAPIResponseListener {

    private RecyclerView recyclerView;
    /**
     * Assigned only in setBottomSheetHeight; setupDialog and setTgButtonVisibility call methods on
     * it, so they depend on that method having found a BottomSheetBehavior first.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private List<ChapterData> chapterDataList;
    private ProgressBar progressBar;
    /**
     * The attached context, cast to BaseActivity wherever a progress bar, toast or error handling
     * is needed.
     */
    private Context context;
    private View root;
    private CallBackListener callBackListener;
    private boolean mEnableTgFeature;

    /**
     * Selection handed over by the adapter through tgButtonVisible; startTest sends it as the
     * "testId_key" extra, and both startTest and onResume empty it.
     */
    private HashMap<String, Integer> chapter_selected;
    /**
     * Only whether this map is empty matters here: a non-empty map makes the test-generator
     * buttons eligible to show.
     */
    private HashMap<Integer, Boolean> testGeneratorMap;

    private FloatingActionButton fabTgUp, fabTgBottom;
    /**
     * Set by setTgButtonVisibility and read by the sheet state callback to decide which of the two
     * buttons to show on expand or collapse.
     */
    boolean tgFabVisibility;

    /**
     * Column count for the tablet grid; each item takes SPAN_COUNT / 2 = 3 spans, so two chapters
     * share each row.
     */
    int SPAN_COUNT = 6;

    /**
     * The argument keys are case-sensitive ("textbookID" but "subjectId"), and getChaptersData,
     * handleChapterData, startTest and setupDialog read them back under exactly these names.
     */
    public static FragmentChapterListBottomSheet newInstance(int subjectID, int textbookID, int courseId
      , String textbookName, boolean enableTgFeature) {
        FragmentChapterListBottomSheet fragmentChapterListBottomSheet = new FragmentChapterListBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putInt("textbookID", textbookID);
        bundle.putInt("subjectId", subjectID);
        bundle.putInt("courseId", courseId);
        bundle.putString("textbookName", textbookName);
        bundle.putBoolean("mEnableTgFeature", enableTgFeature);
        fragmentChapterListBottomSheet.setArguments(bundle);
        return fragmentChapterListBottomSheet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement CallBackListener, so every host
        // activity must implement it.
        this.callBackListener = (CallBackListener) context;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart; a dim amount of 0.8 with FLAG_DIM_BEHIND darkens
        // the screen behind the sheet strongly.
        Window window = getDialog().getWindow();
        if (window!=null){
            final WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.8f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent; setContentView below attaches it, and setBottomSheetHeight
        // needs that parent to find the sheet behavior.
        root = View.inflate(getContext(), R.layout.fragment_chapter_list_bottom_sheet, null);
        dialog.setContentView(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
        fabTgUp = root.findViewById(R.id.fabTgUp);
        fabTgBottom = root.findViewById(R.id.fabTgBottom);
        CommonUtils.setProgressBarColor(getActivity(), progressBar);
        final View fakeShadow = root.findViewById(R.id.fakeShadow);
        TextView titleTv = root.findViewById(R.id.title_tv);
        final AppBarLayout appBarLayout = root.findViewById(R.id.appBarLayout);
        // Lollipop and later draw real elevation shadows, so the drawn fake shadow is only kept on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fakeShadow.setVisibility(View.GONE);
        }

        if(getArguments() != null) {
            titleTv.setText(getArguments().getString("textbookName", ""));
            mEnableTgFeature = getArguments().getBoolean("mEnableTgFeature", false);
        }

        setListener(fabTgUp);
        setListener(fabTgBottom);

        // Hidden until the sheet is fully expanded; the state callback below shows it on expand
        // and hides it again on collapse.
        appBarLayout.setVisibility(View.INVISIBLE);

        // May finish synchronously when chapters are already stored locally, in which case
        // handleChapterData runs before this method returns.
        getChaptersData();
        // Must run before the callback is registered below, because it is what assigns
        // mBottomSheetBehavior.
        setBottomSheetHeight();

        if (CommonUtils.isUserOffline()) {
            root.findViewById(R.id.appBar).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.offline_color_theme));
        }

        // The top button shows while collapsed and the bottom button while expanded, and only if
        // tgFabVisibility is set; dragging the sheet fully away closes the dialog.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch(newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.d("ContentValues", "State Dragging");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.d("ContentValues", "State Settling");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.d("ContentValues", "State Expanded");
                        appBarLayout.setVisibility(View.VISIBLE);
                        if(tgFabVisibility) {
                            fabTgBottom.setVisibility(View.VISIBLE);
                            fabTgUp.setVisibility(View.GONE);
                        } else {
                            fabTgBottom.setVisibility(View.GONE);
                            fabTgUp.setVisibility(View.GONE);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBarLayout.setVisibility(View.INVISIBLE);
                        Log.d("ContentValues", "State Collapsed");
                        if(tgFabVisibility) {
                            fabTgBottom.setVisibility(View.GONE);
                            fabTgUp.setVisibility(View.VISIBLE);
                        } else {
                            fabTgBottom.setVisibility(View.GONE);
                            fabTgUp.setVisibility(View.GONE);
                        }
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.d("ContentValues", "State Hidden");
                        // Dismissing here removes the dialog fragment as well, instead of leaving
                        // an empty dialog behind the hidden sheet.
                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    /**
     * Both buttons share this handler; a test starts only when at least one chapter entry is
     * selected, otherwise a toast asks for a selection.
     */
    private void setListener(FloatingActionButton fabTg) {
        fabTg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chapter_selected != null && chapter_selected.size() >= 1) {
                    startTest();
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Generate Test", "Chapter Long Press"), getActivity());
                }
                else {
                    ((BaseActivity)getActivity()).showShortToast("Select at least 1 chapters to generate a test");
                }
            }
        });
    }

    /**
     * Shows the progress bar, then checks the stored download status of this single textbook. If
     * it is already downloaded the chapters are read at once; otherwise an API request is sent
     * with this fragment as listener, and the reply arrives in onAPIResponse or one of the error
     * callbacks. The ids are turned into strings by joining them with "".
     */
    private void getChaptersData() {
        ((BaseActivity) context).showProgressBar(progressBar);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int subjectId = bundle.getInt("subjectId", 0);
            int textbookId = bundle.getInt("textbookID", 0);
            int courseId = bundle.getInt("courseId", 0);
            AccountManager accountManager = new AccountManager();
            List<Integer> textbookList = new ArrayList<>();
            textbookList.add(textbookId);
            if (accountManager.getChapterDownloadStatus(textbookList)) {
                handleChapterData();
            } else {
                AccountManager accountManager1 = new AccountManager(new UserApiParser(""
                  + textbookId, "" + subjectId), this);
                // This tag must match the case in onAPIResponse, or a successful reply is ignored
                // and the list never fills.
                String CHAPTER_CALL_TAG = "chapter_call_tagSS";
                accountManager1.getChapters(CHAPTER_CALL_TAG, ""
                  + textbookId, "" + courseId, OfflineUtils
                  .getOfflineParamsQueryString("" + subjectId, ""
                    + textbookId, null, null));
            }
        }
    }

    /**
     * Passes the chosen chapter to the host before closing the sheet, so the host gets it even
     * though the dialog is going away.
     */
    public void onItemClick(ChapterData data) {
        if (callBackListener != null) {
            callBackListener.onClickChapter(data);
        }
        hideBottomSheet();
    }

    /**
     * Setting STATE_HIDDEN also triggers the callback's dismiss, and the direct dismiss covers the
     * case where no behavior was found.
     */
    private void hideBottomSheet() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        if(getDialog() != null)
            getDialog().dismiss();
    }

    /**
     * Every position returns the same span size, so with SPAN_COUNT 6 each item takes 3 of the 6
     * columns.
     */
    private GridLayoutManager getGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return SPAN_COUNT / 2;
            }
        });
        return gridLayoutManager;
    }

    /**
     * On a server error the progress bar is hidden, the message is shown and the sheet closes,
     * because there is nothing to list.
     */
    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        ((BaseActivity) context).showShortToast(errorMessage);
        hideBottomSheet();
    }

    /**
     * A reply that cannot be parsed is treated like a server error: the parser's message is shown
     * and the sheet closes.
     */
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        ((BaseActivity) context).showShortToast(e.getMessage());
        hideBottomSheet();
    }

    /**
     * The progress bar is hidden in every case. A null reply does nothing more and leaves the
     * sheet open and empty; a failed reply goes to the shared error handling and closes the sheet.
     */
    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        if (data != null)
            if (data.isSucceeded()) {
                switch (requestTag) {
                    case "chapter_call_tagSS":
                        handleChapterData();
                        break;
                }
            } else {
                ((BaseActivity) context).handleCommonErrors(data);
                hideBottomSheet();
            }
    }

    /**
     * Finds the sheet behavior through the CoordinatorLayout params of the root's parent; a parent
     * with other layout params would throw ClassCastException.
     */
    private void setBottomSheetHeight() {
        View view = root;
        View parent = (View) view.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Measured height is only known after layout, so the peek height is set in a one-shot
            // listener that removes itself. The division comes first, for example 1000 / 3 = 333
            // and 333 * 2 = 666 pixels.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = view.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(height / 3 * 2);
                }
            });
        }
    }


    /**
     * Reads the chapters for the argument textbook id and gives them to the host. It then picks a
     * grid on 10-inch tablets or a plain list elsewhere, sets the adapter and recomputes the peek
     * height for the new content. A null or empty list closes the sheet.
     */
    private void handleChapterData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int textbookID = bundle.getInt("textbookID", 0);
            ((BaseActivity) context).hideProgressBar(progressBar);
            chapterDataList = new StudyModuleManager().getChapters(textbookID);
            if (chapterDataList != null && !chapterDataList.isEmpty()) {
                if (callBackListener != null) {
                    callBackListener.onChaptersFetched(chapterDataList);
                }
                recyclerView.setHasFixedSize(true);
                if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                    recyclerView.setLayoutManager(getGridLayoutManager());
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                recyclerView.setAdapter(new FragmentChapterListBottomSheetAdapter(getActivity(), chapterDataList, this, mEnableTgFeature));
                setBottomSheetHeight();
            } else {
                hideBottomSheet();
            }
        }
    }

    /**
     * Called by the adapter when a chapter is tapped; the tracking event is sent after the sheet
     * has started closing.
     */
    @Override
    public void onNavigateToChapterDetail(ChapterData data, int position) {
        onItemClick(data);
        Utils.trackWebEngageEvent("SS_Chapter");
    }

    @Override
    public void tgButtonVisible(boolean isTgShown, HashMap<String, Integer> chapter_selected, HashMap<Integer, Boolean> testGeneratorMap) {
        setTgButtonVisibility(isTgShown, chapter_selected, testGeneratorMap);
    }

    /**
     * Stores the adapter's maps for startTest. When test generation is possible, the current sheet
     * state picks the button: bottom when expanded, top when collapsed. In other states, such as
     * dragging or settling, both buttons are left as they were.
     */
    public void setTgButtonVisibility(boolean isTgShown, HashMap<String, Integer > chapter_selected, HashMap<Integer, Boolean> testGeneratorMap) {
        this.chapter_selected = chapter_selected;
        this.testGeneratorMap = testGeneratorMap;
        if (testGeneratorMap != null && !testGeneratorMap.isEmpty()) {
            tgFabVisibility = true;
        } else {
            tgFabVisibility = false;
        }
        if (tgFabVisibility) {
            int state = mBottomSheetBehavior.getState();
            switch (state) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    fabTgBottom.setVisibility(View.VISIBLE);
                    fabTgUp.setVisibility(View.GONE);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    fabTgBottom.setVisibility(View.GONE);
                    fabTgUp.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            fabTgBottom.setVisibility(View.GONE);
            fabTgUp.setVisibility(View.GONE);
        }

        // Saves the flag in shared preferences and logs a long-press event; nothing here ever
        // writes false.
        if(isTgShown) {
            SharedPrefUtils.putIsTgShown(getActivity(), true);
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Chapter Long Press", "Chapter Long Press"), getActivity());
        }
    }

    /**
     * The textbook id goes into the intent as a string while the subject id goes in as an int, so
     * the receiving activity must read each with the matching type.
     */
    private void startTest() {
        int subjectId = 0;
        int textbookId = 0;
        Bundle bundle = getArguments();

        if(bundle != null) {
            subjectId = bundle.getInt("subjectId", 0);
            textbookId = bundle.getInt("textbookID", 0);
        }

        Intent intent = new Intent(getActivity(), TestInstructionActivity.class);
        intent.putExtra("testId_key", chapter_selected);
        intent.putExtra("textbookID", "" + textbookId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_GENERATOR);
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Unpressing each chapter and clearing both maps after launch means no chapters are still
        // shown as selected when the user comes back.
        int chapterDataCount = chapterDataList == null ? 0 : chapterDataList.size();
        for (int i = 0; i < chapterDataCount; i++) {
            chapterDataList.get(i).setPressed(false);
        }
        if (chapter_selected != null) {
            chapter_selected.clear();
        }
        if (testGeneratorMap != null) {
            testGeneratorMap.clear();
        }
    }

    /**
     * Runs the same reset as startTest, then redraws through the adapter so the items appear
     * unpressed; it is skipped until chapters are loaded and an adapter is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chapterDataList != null && recyclerView.getAdapter() != null) {

            int chapterDataCount = chapterDataList == null ? 0 : chapterDataList.size();
            for (int i = 0; i < chapterDataCount; i++) {
                chapterDataList.get(i).setPressed(false);
            }
            if (chapter_selected != null) {
                chapter_selected.clear();
            }
            if (testGeneratorMap != null) {
                testGeneratorMap.clear();
            }
            if (recyclerView == null) return;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Host contract: onChaptersFetched receives each non-empty list that is loaded, and
     * onClickChapter receives a tapped chapter just before the sheet closes.
     */
    public interface CallBackListener {
        void onClickChapter(ChapterData chapterData);
        void onChaptersFetched(List<ChapterData> chapterDataList);
    }
}
