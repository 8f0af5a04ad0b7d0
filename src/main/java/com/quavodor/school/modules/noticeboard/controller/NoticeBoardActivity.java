/*
 * Lists the notice board categories for the user's batches, with pull-to-refresh. onCreate shows a
 * progress dialog and requests the batch-student map for the current grade's paid course IDs. The
 * batchIds string in that response then triggers the category request. The category response fills
 * the RecyclerView or shows the empty view. Refreshing reissues only the category request with the
 * stored batchIds, and tapping a category opens a bottom sheet for it.
 */
package com.quavodor.school.modules.noticeboard.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.noticeboard.adapters.NoticeBoardAdapter;
import com.quavodor.school.modules.noticeboard.fragments.NoticeBoardBottomSheetFragment;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;

import java.util.ArrayList;

import org.json.JSONException;

public class NoticeBoardActivity extends BaseActivity implements NoticeBoardAdapter.OnNoticeCategorySelectedListener, OnAPIResponseListener {
    private Toolbar mToolbar;
    private RecyclerView rvCategoryList;
    private ArrayList<NoticeBoardData> noticeCategoryList;
    private NoticeBoardAdapter noticeBoardAdapter;
    private TextView empty_view;
    private NoticeBoardAdapter.OnNoticeCategorySelectedListener listener;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Empty until the batch response arrives; a refresh before then sends an empty string.
     */
    String batchIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_notice_board);
        initUI();
        setUpToolbar();
        showProgressDialog(this);
        getBatchDetails();
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initUI() {
        rvCategoryList = (RecyclerView) findViewById(R.id.rvCategoryList);
        empty_view = (TextView) findViewById(R.id.empty_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Passed to each new adapter so category taps come back to onNoticeCategorySelect.
        listener = this;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the stored batchIds; the batch map is not reloaded on refresh.
                getNoticeBoardCategory();
            }
        });
    }

    private void getBatchDetails() {
        // Supported course IDs are narrowed to the current grade's paid ones and joined with
        // commas, so IDs 12 and 15 are sent as "12,15".
        new DashboardManager(new DashboardParser(), this)
                .getBatchStudentMap("batch_student_map_tag",
                        TextUtils.join(",",
                                new ProductManager().getCurrentGradePaidCourseIds(new
                                        AccountManager().getSupportedCourseIds())));

    }

    private void getNoticeBoardCategory(){
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        noticeBoardManager.getNoticeBoardCategory("GET_NOTICE_BOARD_CATEGORY",batchIds);
    }

    private void setAdapter() {
        // A null or empty list hides the RecyclerView and shows the empty view; otherwise a new
        // adapter is built on every response.
        if (noticeCategoryList != null && noticeCategoryList.size() > 0) {
            rvCategoryList.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
            noticeBoardAdapter = new NoticeBoardAdapter(NoticeBoardActivity.this, noticeCategoryList, listener);
            rvCategoryList.setLayoutManager(new LinearLayoutManager(NoticeBoardActivity.this));
            rvCategoryList.setAdapter(noticeBoardAdapter);
        } else {
            rvCategoryList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoticeCategorySelect(int position, NoticeBoardData categoryData) {
        // Passes the one-based position (row 0 gives 1), the fixed values 1 and 10, and the
        // batchIds used for the category request.
        NoticeBoardBottomSheetFragment bottomSheetFragment = NoticeBoardBottomSheetFragment.newInstance(categoryData.getCategoryId(), categoryData.getCategoryName(), position+1,1,10,batchIds);
        bottomSheetFragment.show(getSupportFragmentManager(),"bottomSheetDialog");

    }

    @Override
    public void onAPIResponse(AppData appData, String apiTag) {
        // Hidden for both tags, so the category request chained from the batch response runs
        // without the dialog.
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (apiTag) {
                case "GET_NOTICE_BOARD_CATEGORY":
                    // The swipe indicator is stopped here after a successful category response,
                    // and in the failure paths below.
                    noticeCategoryList = (ArrayList<NoticeBoardData>) appData.getData();
                    setAdapter();
                    if(swipeRefreshLayout!=null){
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    break;
                case "batch_student_map_tag":
                    // The batch response's data is cast to the comma-separated batch ID string
                    // that later requests send.
                    batchIds = (String) appData.getData();
                    getNoticeBoardCategory();
                    break;
            }
        } else {
            // Any failed or null response, for either tag, stops the refresh indicator and goes to
            // the shared error handling.
            swipeRefreshLayout.setRefreshing(false);
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String message, String apiTag) {
        // Server errors stop both indicators and show the server's message as a long toast.
        hideProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        showLongToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException e, String apiTag) {
        // Parse failures show the exception's message the same way.
        hideProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        showLongToast(e.getMessage());
    }
}
