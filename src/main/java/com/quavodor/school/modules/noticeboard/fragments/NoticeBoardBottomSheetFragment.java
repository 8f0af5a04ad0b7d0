/*
 * Bottom-sheet dialog that loads the notices of one category page by page and lists them.
 * setupDialog inflates the sheet, attaches a pagination scroll listener, reads the category
 * arguments and sends the first request through NoticeBoardManager, with this fragment as the
 * response listener. Responses arrive in onAPIResponse, and handleNoticeDetailData creates the
 * adapter on the first batch, appends later batches and advances the page offset. The isLoading
 * and reachedmax flags, shared with the scroll listener, decide whether another load starts, and a
 * loading footer marks a load-more request in flight. An error response, a failed request or an
 * empty first batch dismisses the sheet.
 */
package com.quavodor.school.modules.noticeboard.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.noticeboard.adapters.NoticeBoardBottomSheetAdapter;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.PaginationScrollListener;

import java.util.ArrayList;

import org.json.JSONException;

public class NoticeBoardBottomSheetFragment extends BottomSheetDialogFragment
        implements NoticeBoardBottomSheetAdapter.OnCallBackListener, OnAPIResponseListener {

    /**
     * The host must be a BaseActivity. This context is cast to one for progress, toasts and error
     * handling.
     */
    private Context context;
    /**
     * Set when a scroll-triggered load starts. It is cleared only by removeFoorterAdded, which
     * runs when a later batch arrives, when the end is reached or when the request is not sent.
     */
    private boolean isLoading = false;
    /**
     * Once set by an empty load-more batch, it stays true for the life of the fragment.
     */
    private boolean reachedmax = false;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Offset sent with each request. It grows by itemFetchCount for every non-empty batch, so it
     * goes 0, 10, 20 with the default count.
     */
    private int page = 0;
    private int itemFetchCount = 10;
    private String categoryId = "", categoryName = "",batchIds = "";
    private ArrayList<NoticeBoardData> noticeBoardDataArrayList;
    private NoticeBoardBottomSheetAdapter bottomSheetAdapter;
    private BottomSheetBehavior mBottomSheetBehavior;
    private View root;

    private int position;

    /**
     * setupDialog reads back only the category id, name, batch ids and position. Paging starts
     * from the page and itemFetchCount field values.
     */
    public static NoticeBoardBottomSheetFragment newInstance(String catId,String catName,int pos,int page,int itemFetchCount,String batchIds) {
        NoticeBoardBottomSheetFragment bottomSheetFragment = new NoticeBoardBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_ID", catId);
        bundle.putString("CATEGORY_NAME", catName);
        bundle.putInt("PAGE", page);
        bundle.putInt("COUNT", itemFetchCount);
        bundle.putString("BATCH_ID", batchIds);
        bundle.putInt("POSITION",pos);
        bottomSheetFragment.setArguments(bundle);
        return bottomSheetFragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Dims the screen behind the sheet to 80 percent. FLAG_DIM_BEHIND must be set for
            // dimAmount to take effect.
            windowParams.dimAmount = 0.80f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        root = View.inflate(getContext(), R.layout.notice_board_bs_layout, null);
        dialog.setContentView(root);

        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(),progressBar);
        View fakeShadow = root.findViewById(R.id.fakeShadow);

        // On API 21 and above the fake shadow view is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fakeShadow.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set at once, before the 500 ms delay, so the listener does not trigger again
                // while the delayed call and the request are pending.
                isLoading = true;
                //you have to call loadmore items to get more data
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore();
                    }
                }, 500);
            }

            @Override
            public boolean isMaxReached() {
                return reachedmax;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // Arguments are read before fetchNoticeDetail because the request sends categoryId and
        // batchIds.
        Bundle argument = getArguments();
        if (argument != null) {
            categoryName = argument.getString("CATEGORY_NAME");
            categoryId = argument.getString("CATEGORY_ID");
            batchIds=argument.getString("BATCH_ID");
            position =  argument.getInt("POSITION");
        }
        fetchNoticeDetail();
        setBottomSheetHeight();
    }
    private void setBottomSheetHeight() {
        final View view = root;
        // The parent of root must carry CoordinatorLayout params, or the cast throws. If its
        // behavior is not a BottomSheetBehavior, the peek height is left unchanged.
        ViewGroup.LayoutParams layoutParams = ((View) view.getParent()).getLayoutParams();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if ((behavior != null) && (behavior instanceof BottomSheetBehavior)) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first layout pass, so each call sets the height once.
                            // This method runs at setup and after every non-empty batch, and each
                            // run registers a new listener.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // peek at two thirds of the measured sheet height
                            int bottomSheetHeight = root.getMeasuredHeight();
                            // The division happens first, so a measured height of 900 gives 300 *
                            // 2 = 600, and 1000 gives 333 * 2 = 666.
                            mBottomSheetBehavior.setPeekHeight((bottomSheetHeight/3)*2);
                        }
                    });
        }
    }
    private void fetchNoticeDetail() {
        ((BaseActivity) context).showProgressBar(progressBar);
        NoticeBoardParser noticeBoardParser = new NoticeBoardParser(categoryId);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(noticeBoardParser,this);
        // page is the offset and itemFetchCount the batch size. A false result means no request
        // was sent, so the spinner is hidden and any load-more footer is removed.
        boolean isConnected = noticeBoardManager.getNoticeBoardSubcat("GET_NOTICE_BOARD_SUB_CATEGORY",categoryId,batchIds,page,itemFetchCount);
        if (!isConnected){
            ((BaseActivity) context).hideProgressBar(progressBar);
            if (isLoading && bottomSheetAdapter != null) {
                removeFoorterAdded();
            }
        }
    }

    private void hideBottomSheet() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        if(getDialog()!=null)
            getDialog().dismiss();
    }

    private void handleNoticeDetailData(AppData data) {
        // Unchecked cast. The manager must deliver an ArrayList of NoticeBoardData for this
        // request.
        noticeBoardDataArrayList = (ArrayList<NoticeBoardData>) data.getData();

        if (noticeBoardDataArrayList != null && noticeBoardDataArrayList.size() > 0){
            // The offset advances only on a non-empty batch, so an empty reply leaves page
            // unchanged.
            page += itemFetchCount;
            if (bottomSheetAdapter == null){
                recyclerView.setVisibility(View.VISIBLE);
                bottomSheetAdapter = new NoticeBoardBottomSheetAdapter(getActivity(),batchIds,categoryName,categoryId,position,noticeBoardDataArrayList,this);
                recyclerView.setAdapter(bottomSheetAdapter);
            } else {
                // The footer is removed before the new items are appended, so it does not end up
                // among them.
                removeFoorterAdded();
                ArrayList<NoticeBoardData> list = bottomSheetAdapter.getNoticeBoardDataList();
                list.addAll(noticeBoardDataArrayList);
                bottomSheetAdapter.setNoticeBoardDataList(list);
                bottomSheetAdapter.notifyDataSetChanged();
            }
            setBottomSheetHeight();
        } else {
            if (bottomSheetAdapter == null){
                recyclerView.setVisibility(View.VISIBLE);
            } else if (bottomSheetAdapter != null && isLoading) {
                // An empty reply to a load-more request marks the end of the list, and the scroll
                // listener stops asking for more.
                reachedmax = true;
                removeFoorterAdded();
            }
            // page is still 0 only if no batch has ever arrived. For example, an empty first reply
            // shows the toast and closes the sheet, while an empty third reply does not.
            if (page == 0) {
                ((BaseActivity) context)
                        .showShortToast("No data found");
                hideBottomSheet();
            }
        }

    }

    /**
     * Loads more only when the adapter already holds items. The footer is added before the request
     * and removed, with isLoading cleared, when the response is handled or the request is not sent.
     */
    public void onLoadMore() {
        // getNoticeBoardDataList is read from the existing adapter, which is created with the
        // first non-empty batch.
        if (bottomSheetAdapter.getNoticeBoardDataList().size() > 0) {
            bottomSheetAdapter.addLoadingFooter();
            fetchNoticeDetail();
        }
    }

    private void removeFoorterAdded() {
        bottomSheetAdapter.removeLoadingFooter();
        // Clearing isLoading lets the scroll listener start another load.
        isLoading = false;
    }

    @Override
    public void onListItemClick(NoticeBoardData noticeBoardData) {

    }

    @Override
    public void onAPIResponse(AppData appData, String requestIdentifier) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        // A null appData only hides the spinner.
        if (appData != null){
            if (appData.isSucceeded()){
                // Only the sub-category request is handled. Any other identifier is ignored.
                switch (requestIdentifier) {
                    case "GET_NOTICE_BOARD_SUB_CATEGORY":
                        handleNoticeDetailData(appData);
                        break;

                }
            } else {
                ((BaseActivity) context).handleCommonErrors(appData);
                // A failed response closes the whole sheet after the host handles the error, even
                // during a load-more request.
                hideBottomSheet();
            }
        }
    }

    @Override
    public void onInternalServerError(String requestIdentifier,String errorMessage) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        // A server error closes the sheet, including one that already shows earlier items.
        hideBottomSheet();
    }

    @Override
    public void onAPIParsingException(JSONException appData, String requestIdentifier) {
        ((BaseActivity) context).hideProgressBar(progressBar);
        // A JSON parsing failure also closes the sheet.
        hideBottomSheet();
    }
}
