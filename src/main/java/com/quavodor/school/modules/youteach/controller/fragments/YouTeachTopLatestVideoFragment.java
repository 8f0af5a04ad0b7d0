/*
 * Shows one tab of a paginated video list, either "top" or "latest", chosen by the PageNumber
 * argument. Each page is requested through YouTeachVideoManager, and the result comes back to this
 * fragment's onAPIResponse callback. There the page is sorted and either builds a new adapter or
 * is appended to the existing one. The fields page, isLoading, reachedmax, filterGradeData and
 * youTeachTopVideosAdapter hold the pagination state shared by the scroll listener, the swipe
 * refresh, the filter switch and the response callbacks; refresh and the switch reset that state
 * together. Row callbacks open comments, share a video or start playback.
 */
package com.quavodor.school.modules.youteach.controller.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.feed.controller.OnLoadMoreListener;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachVideoPlayingActivity;
import com.quavodor.school.modules.youteach.controller.adpters.YouTeachTopVideosAdapter;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

/**
 * Passes itself as the API listener to each manager, as the item listener to the adapter and as
 * the switch's change listener.
 */
public class YouTeachTopLatestVideoFragment extends Fragment implements OnAPIResponseListener, YouTeachItemClickListener, CompoundButton.OnCheckedChangeListener {

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set in onAttach and cast to BaseActivity wherever the progress bar, fragment manager or
     * activity launching is needed.
     */
    private Context mContext;
    private YouTeachTopVideosAdapter youTeachTopVideosAdapter;
    private SwitchCompat switchCompat;
    /**
     * Index 0 selects the "top" tab; any other value selects "latest".
     */
    private int videoTabIndex;
    private ArrayList<YouTeachVideoData> youTeachVideoDataArrayList;
    /**
     * Sent with every request, and also decides how each returned page is sorted.
     */
    private String tag;
    private RecyclerView rvVideoList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView no_vdo_tv;
    private ProgressBar progressBar;
    /**
     * The next page to request; starts at 1 and advances only after a non-empty successful page.
     */
    private int page = 1;
    private int itemFetchCount = 10;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a scroll-triggered load begins until removeFoorterAdded clears it.
     */
    private boolean isLoading = false;
    /**
     * Once true, the scroll listener's isMaxReached override reports that no more pages exist;
     * only refresh or the switch sets it back to false.
     */
    private boolean reachedmax = false;
    private boolean filterGradeData = false;
    private String selectedShareUrl;
    private String selectedVideoId;
    private int shareType;

    /**
     * Both argument keys are read back later, so a fragment made here always has arguments;
     * create(0, true) gives the top tab with the class filter switched on.
     */
    public static YouTeachTopLatestVideoFragment create(int pageNumber, boolean applyFilter) {
        YouTeachTopLatestVideoFragment fragment = new YouTeachTopLatestVideoFragment();
        Bundle args = new Bundle();
        args.putInt("PageNumber", pageNumber);
        args.putBoolean("applyMyClassFilter", applyFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dereferences the arguments without a null check, so the fragment must be built through
        // create.
        videoTabIndex = getArguments().getInt("PageNumber");
        if (videoTabIndex == 0) {
            tag = "top";
        } else {
            tag = "latest";
        }
    }

    /**
     * The parameter picks show or hide, and mContext must be a BaseActivity for either call to
     * work.
     */
    private void showProgressBar(boolean w) {
        if (w) {
            ((BaseActivity) mContext).showProgressBar(progressBar);
        } else {
            ((BaseActivity) mContext).hideProgressBar(progressBar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.youteach_video_list_frag, null, false);
        initializeViews(view);
        Bundle bundle = getArguments();
        // On the filtered top tab, checking the switch fires onCheckedChanged, which sets the
        // filter and fetches the first page itself; every other case fetches directly.
        // initializeViews must run first so the listener is already attached when setChecked is
        // called.
        if (bundle != null && bundle.getBoolean("applyMyClassFilter") && videoTabIndex == 0) {
            switchCompat.setChecked(true);
        } else
            getTopVideos(true);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is available while the views are built.
        mContext = (BaseActivity) context;
    }

    private void initializeViews(View view) {

        progressBar = view.findViewById(R.id.progressBar);
        no_vdo_tv = view.findViewById(R.id.no_vdo_tv);
        switchCompat = view.findViewById(R.id.switchFilter);
        switchCompat.setSwitchPadding(40);
        switchCompat.setOnCheckedChangeListener(this);
        // The switch label includes the logged-in user's grade name taken from the profile data.
        String loggedInUserGrade = QuavodorApplication.getInstance().getNewProfileData().getGradeName();
        switchCompat.setText("Show videos only from class " + loggedInUserGrade);

        rvVideoList = view.findViewById(R.id.youteach_vdo_rv);
        rvVideoList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvVideoList.setLayoutManager(mLayoutManager);

        // The overrides hand the fragment's own isLoading and reachedmax flags to the scroll
        // listener.
        rvVideoList.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is set right away, while the actual load runs 500 ms later on a Handler
                // bound to the current thread's looper.
                isLoading = true;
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

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.color_primary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter makes the next successful response build a fresh one
                // instead of appending; false means only the swipe indicator shows, not the
                // progress bar.
                youTeachTopVideosAdapter = null;
                page = 1;
                isLoading = false;
                reachedmax = false;
                rvVideoList.setAdapter(null);
                getTopVideos(false);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the filter switch is handled; any other button id is ignored.
        switch (buttonView.getId()) {
            case R.id.switchFilter:
                // Same reset as swipe refresh, so the filtered or unfiltered list starts again
                // from page 1.
                youTeachTopVideosAdapter = null;
                page = 1;
                isLoading = false;
                reachedmax = false;
                rvVideoList.setAdapter(null);
                if (isChecked) {
                    filterGradeData = true;
                } else {
                    filterGradeData = false;
                }
                getTopVideos(true);
                break;
        }

    }

    /**
     * The boolean parameter hides the progressBar field within this method. A new manager is
     * created for each request, and its result reaches this fragment's callbacks under the
     * "req_get_top_latest_videos" tag.
     */
    private void getTopVideos(boolean progressBar) {
        showProgressBar(progressBar);
        YouTeachVideoManager youTeachVideoManager = new YouTeachVideoManager(new YouTeachVideoParser(), this);
        youTeachVideoManager.getTopAndLatestVideos("req_get_top_latest_videos", tag, page, itemFetchCount, filterGradeData);
    }

    private void hideSwipeRefreshLayoutProgress() {
        // Only stops the indicator when a swipe refresh actually started it.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAPIResponse(AppData response, String requestTag) {

        showProgressBar(false);
        hideSwipeRefreshLayoutProgress();
        // On a failed or missing response, a failure on the first page shows the empty-list text,
        // while a failure during a load-more ends pagination and removes the footer.
        if (response == null || !response.isSucceeded()) {
            switch (requestTag) {
                case "req_get_top_latest_videos":
                    if (youTeachTopVideosAdapter == null) {
                        rvVideoList.setVisibility(View.GONE);
                        no_vdo_tv.setVisibility(View.VISIBLE);
                    } else {
                        if (youTeachTopVideosAdapter != null && isLoading) {
                            reachedmax = true;
                            removeFoorterAdded();
                        }
                    }
            }
            return;
        }

        switch (requestTag) {
            case "req_get_top_latest_videos":
                // Casts the response data to a list of videos.
                youTeachVideoDataArrayList = (ArrayList<YouTeachVideoData>) response.getData();
                // Each page is sorted on its own before it is appended, so the order holds within
                // a page but not across page boundaries.
                if (tag.equalsIgnoreCase("top")){
                    youTeachVideoDataArrayList = getSortedVideoListByRank(youTeachVideoDataArrayList);
                } else if(tag.equalsIgnoreCase("latest")){
                    youTeachVideoDataArrayList = getSortedVideoListByDate(youTeachVideoDataArrayList);
                }
                if (youTeachVideoDataArrayList != null && youTeachVideoDataArrayList.size() > 0) {
                    // For example, a first page of 10 items moves page from 1 to 2, so the next
                    // scroll request asks for page 2.
                    page++;
                    if (youTeachTopVideosAdapter == null) {
                        rvVideoList.setVisibility(View.VISIBLE);
                        no_vdo_tv.setVisibility(View.GONE);
                        youTeachTopVideosAdapter = new YouTeachTopVideosAdapter(mContext, youTeachVideoDataArrayList, this);
                        rvVideoList.setAdapter(youTeachTopVideosAdapter);
                    } else {
                        // Drops the loading footer that onLoadMore added and clears isLoading
                        // before the new items are added.
                        removeFoorterAdded();
                        ArrayList<YouTeachVideoData> youTeachVideoDataArrayList1;
                        // Appends to the adapter's own list, writes it back and redraws the whole
                        // list.
                        youTeachVideoDataArrayList1 = youTeachTopVideosAdapter.getmVideoDataArrayList();
                        youTeachVideoDataArrayList1.addAll(youTeachVideoDataArrayList);
                        youTeachTopVideosAdapter.setmVideoDataArrayList(youTeachVideoDataArrayList1);
                        youTeachTopVideosAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page shows the empty text if nothing is loaded yet; during a
                    // load-more it marks the end of the list.
                    if (youTeachTopVideosAdapter == null) {
                        rvVideoList.setVisibility(View.GONE);
                        no_vdo_tv.setVisibility(View.VISIBLE);
                    } else {
                        if (youTeachTopVideosAdapter != null && isLoading) {
                            reachedmax = true;
                            removeFoorterAdded();
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        showProgressBar(false);
        hideSwipeRefreshLayoutProgress();
        // A server error only changes pagination state during a load-more; on the first page, only
        // the progress indicators are cleared.
        if (requestTag.equalsIgnoreCase("req_get_top_latest_videos") && youTeachTopVideosAdapter != null && isLoading) {
            reachedmax = true;
            removeFoorterAdded();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        showProgressBar(false);
        hideSwipeRefreshLayoutProgress();
        // Handled the same way as onInternalServerError.
        if (requestTag.equalsIgnoreCase("req_get_top_latest_videos") && youTeachTopVideosAdapter != null && isLoading) {
            reachedmax = true;
            removeFoorterAdded();
        }
    }

    public void onLoadMore() {
        // Runs 500 ms after the scroll trigger. page was already advanced by the previous success,
        // so this requests the next page behind a loading footer.
        if (youTeachTopVideosAdapter.getmVideoDataArrayList().size() > 0) {
            youTeachTopVideosAdapter.addLoadingFooter();
            getTopVideos(false);
        }
    }

    private void removeFoorterAdded() {
        // Resetting isLoading lets the scroll listener trigger another load.
        youTeachTopVideosAdapter.removeLoadingFooter();
        isLoading = false;
    }

    private void shareVideoPost(int videoId, int shareType) {
        // The reply comes back with "post_share_video_tag", which onAPIResponse doesn't match, so
        // it only clears the progress indicators.
        YouTeachVideoManager youTeachVideoManager = new YouTeachVideoManager(new YouTeachVideoParser(), this);
        youTeachVideoManager.postShareVideo("post_share_video_tag", videoId, shareType);
    }

    @Override
    public void onCommentClick(YouTeachVideoData youTeachVideoData) {
        // The video id is parsed from its string form, and a value that can't be parsed becomes 0.
        FragmentVideoCommentBottomSheet fragmentVideoCommentBottomSheet = FragmentVideoCommentBottomSheet.newInstance(
                Utils.parseInt(youTeachVideoData.getId(), 0),
                1,
                10,
                youTeachVideoData.getLikeCount(),
                youTeachVideoData.getUserId(),
                youTeachVideoData);
        fragmentVideoCommentBottomSheet.show((((BaseActivity) mContext).getSupportFragmentManager()), "bottomSheetDialog");
    }

    @Override
    public void onWhatsappClick(YouTeachVideoData youTeachVideoData) {
        // The Utility share call is made right after the record request is issued, without waiting
        // for onAPIResponse.
        shareType = 4;
        String currentUserFlagMsg = this.getShareMessage(youTeachVideoData);
        // The shared text is the video's share URL followed by the message from getShareMessage.
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + currentUserFlagMsg;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(mContext, shareType, selectedShareUrl);
    }

    @Override
    public void onFacebookClick(YouTeachVideoData youTeachVideoData) {
        shareType = 5;
        String currentUserFlagMsg = this.getShareMessage(youTeachVideoData);
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + currentUserFlagMsg;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(mContext, shareType, selectedShareUrl);
    }

    @Override
    public void onInstagramClick(YouTeachVideoData youTeachVideoData) {
        shareType = 6;
        String currentUserFlagMsg = this.getShareMessage(youTeachVideoData);
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + currentUserFlagMsg;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(mContext, shareType, selectedShareUrl);
    }

    @Override
    public void onShareClick(YouTeachVideoData youTeachVideoData) {
        // Uses the same share type value as onInstagramClick, so the two handlers behave
        // identically.
        shareType = 6;
        String currentUserFlagMsg = this.getShareMessage(youTeachVideoData);
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + currentUserFlagMsg;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(mContext, shareType, selectedShareUrl);
    }

    @Override
    public void onPlayingVideoData(YouTeachVideoData youTeachVideoData) {
        Intent intent = new Intent(mContext, YouTeachVideoPlayingActivity.class);
        // Passes the video id as the string stored on the video, not parsed to an int.
        intent.putExtra("POST_ID", youTeachVideoData.getId());
        ((BaseActivity) mContext).openActivity(intent);
    }

    /**
     * Builds a newline, then one of two strings depending on whether the logged-in user wrote the
     * video, then a blank line, a third string and the app URL string. For example, user id 42 and
     * a video user id of "42" pick the first string; a user id that can't be parsed becomes 0.
     */
    private String getShareMessage(YouTeachVideoData youTeachVideoData) {
        String msg = "";
        int currentUserId = QuavodorApplication.getInstance().getLoggedInUserId();
        int authId = Utils.parseInt(youTeachVideoData.getUserId(), 0);
        if (currentUserId == authId) {
            msg = "\n" + getResources().getString(R.string.youteach_share_video_msg);
        } else {
            msg = "\n" + getResources().getString(R.string.youteach_share_video_msg_2);
        }
        msg = msg + "\n\n" + getResources().getString(R.string.youteach_share_video_msg_3);
        msg = msg + "\n" + getResources().getString(R.string.youteach_app_url);
        return msg;
    }

    /**
     * Sorts the given list in place by ascending numeric rank and returns the same list; a rank
     * that can't be parsed counts as 0. For example, ranks "3", "1", "2" end up ordered 1, 2, 3.
     */
    private ArrayList<YouTeachVideoData> getSortedVideoListByRank(ArrayList<YouTeachVideoData> arrayData){
        Collections.sort(arrayData, new Comparator<YouTeachVideoData>() {
            @Override
            public int compare(YouTeachVideoData o1, YouTeachVideoData o2) {
                int rank1 = Utils.parseInt(o1.getRank(), 0);
                int rank2 = Utils.parseInt(o2.getRank(), 0);
                int score = rank1 - rank2;

                if (score == 0) {
                    rank1 = Utils.parseInt(o1.getRank(), 0);
                    rank2 = Utils.parseInt(o2.getRank(), 0);
                    score = rank1 - rank2;
                }

                return score;
            }
        });
        return arrayData;
    }

    /**
     * Sorts in place with the newest first: Long.compare(date2, date1) puts a create date of 200
     * before one of 100.
     */
    private ArrayList<YouTeachVideoData> getSortedVideoListByDate(ArrayList<YouTeachVideoData> arrayData){
        Collections.sort(arrayData, new Comparator<YouTeachVideoData>() {
            @Override
            public int compare(YouTeachVideoData o1, YouTeachVideoData o2) {
                long date1 = o1.getCreateDate();
                long date2 = o2.getCreateDate();
                return Long.compare(date2, date1);
            }
        });
        return arrayData;
    }
}
