/*
 * Lists the signed-in user's own videos one page at a time and lets them open, comment on, or
 * share each one. Both the first load and every later page go through getYourVIdeos, and all
 * results come back to onAPIResponse with the tag "req_get_user_videos". The paging state (page,
 * isLoading, reachedmax) is shared by the scroll listener, the pull-to-refresh handler and the
 * response callbacks. The adapter is created from the first non-empty page, and later pages are
 * appended to its list. The share handlers build a share text, post a share record to the server,
 * and start the share at once without waiting for that post.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.controller.adpters.YouTeachMyVideosAdapter;
import com.quavodor.school.modules.youteach.controller.fragments.FragmentVideoCommentBottomSheet;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.utils.PaginationScrollListener;

import java.util.ArrayList;

import org.json.JSONException;

public class YouTeachYourVideoActivity extends BaseActivity implements OnAPIResponseListener, YouTeachItemClickListener {

    private Toolbar mToolbar;
    private TextView no_vdo_tv;
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView rvVideoList;
    private YouTeachMyVideosAdapter yourVideosAdapter;
    /**
     * Holds only the page parsed from the latest response, not the full list; the accumulated list
     * lives in the adapter.
     */
    private ArrayList<YouTeachVideoData> videoDataArrayList;

    /**
     * Next page to request; starts at 1 and is bumped only after a non-empty page arrives, so a
     * failed or empty fetch asks for the same page again.
     */
    private int page = 1;
    private int itemFetchCount = 10;
    private boolean isLoading = false;
    /**
     * Once true, isMaxReached reports the end of the list; only pull-to-refresh clears it.
     */
    private boolean reachedmax = false;
    /**
     * Share URL plus the text from getShareMessage, rebuilt on every share click.
     */
    private String selectedShareUrl;
    private String selectedVideoId;
    int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_your_videos_activity);
        initUi();
        // The spinner is shown only for the first load; every response and error callback hides
        // it.
        showProgressBar(progressBar);
        getYourVIdeos();
    }

    @Override
    public void initUi() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        no_vdo_tv = findViewById(R.id.no_vdo_tv);
        progressBar = findViewById( R.id.progressBar );

        rvVideoList = findViewById(R.id.youteach_vdo_rv);
        rvVideoList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvVideoList.setLayoutManager(layoutManager);
        rvVideoList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set at once, before the 500 ms delay, so isLoading() already reports true while
                // the fetch is still pending.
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

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Color of the animation
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_primary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the adapter sends the next response into the "adapter == null" branch,
                // which rebuilds the list from page 1 instead of appending to it.
                yourVideosAdapter = null;
                page = 1;
                isLoading = false;
                reachedmax = false;
                rvVideoList.setAdapter(null);
                getYourVIdeos();
            }
        });

    }

    private void getYourVIdeos() {
        int id = QuavodorApplication.getInstance().getNewProfileData().getUserId();
        // Example with page = 2 and itemFetchCount = 10: this asks for the user's second block of
        // ten videos, and the result arrives in onAPIResponse.
        new YouTeachVideoManager(new YouTeachVideoParser(), this).getUserVideos("req_get_user_videos", page, itemFetchCount, id);
    }

    public void onLoadMore() {
        // With no adapter, or an empty one, nothing is fetched and isLoading stays true until a
        // refresh resets it.
        if (yourVideosAdapter != null && yourVideosAdapter.getmVideoDataArrayList().size() > 0) {
            // The adapter gets a loading footer before the request; the response handlers remove
            // it again through removeFoorterAdded.
            yourVideosAdapter.addLoadingFooter();
            getYourVIdeos();
        }

    }

    /**
     * Call this only while a footer is present, because it removes the adapter's last element and
     * also re-enables paging by clearing isLoading.
     */
    private void removeFoorterAdded() {
        yourVideosAdapter.removeLoadingFooter();
        isLoading = false;
    }

    @Override
    public void onAPIResponse(AppData data, String apiTag) {

        hideProgressBar(progressBar);

        if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (data != null && data.isSucceeded()) {
            switch (apiTag) {
                case "req_get_user_videos":
                    // Unchecked cast that depends on the parser returning an ArrayList of
                    // YouTeachVideoData for this tag.
                    videoDataArrayList = (ArrayList<YouTeachVideoData>) data.getData();

                    if (videoDataArrayList != null && videoDataArrayList.size() > 0) {
                        // Example: the first page arrives while page = 1, so the next
                        // scroll-triggered fetch requests page 2.
                        page = page + 1;
                        if (yourVideosAdapter == null) {
                            rvVideoList.setVisibility(View.VISIBLE);
                            no_vdo_tv.setVisibility(View.GONE);

                            yourVideosAdapter = new YouTeachMyVideosAdapter(this, videoDataArrayList, this );

                            rvVideoList.setAdapter(yourVideosAdapter);
                        } else {
                            // The footer has to come off before appending, or it would stay in the
                            // middle of the list with the new page after it.
                            removeFoorterAdded();

                            ArrayList<YouTeachVideoData> mVideoDataArrayList = yourVideosAdapter.getmVideoDataArrayList();
                            mVideoDataArrayList.addAll(videoDataArrayList);
                            yourVideosAdapter.setmVideoDataArrayList(mVideoDataArrayList);
                            yourVideosAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // If the first page is empty, the empty-state text replaces the list. If a
                        // later page is empty, that marks the end of the data.
                        if (yourVideosAdapter == null) {
                            rvVideoList.setVisibility(View.GONE);
                            no_vdo_tv.setVisibility(View.VISIBLE);
                        } else if (yourVideosAdapter != null && isLoading) {
                            reachedmax = true;
                            removeFoorterAdded();
                        }
                    }
                    break;

                case "post_share_video_tag":
                    hideProgressBar(progressBar);
                    break;

            }

        } else {
            // A failed first load shows the empty state. A failed later page is treated like an
            // empty one and ends paging.
            switch (apiTag) {
                case "req_get_user_videos":
                    if (yourVideosAdapter == null) {
                        rvVideoList.setVisibility(View.GONE);
                        no_vdo_tv.setVisibility(View.VISIBLE);
                    } else if (yourVideosAdapter != null && isLoading) {
                        reachedmax = true;
                        removeFoorterAdded();
                    }
                    break;
            }
        }

    }

    @Override
    public void onInternalServerError(String error, String apiTag) {
        hideProgressBar(progressBar);
        if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Unlike a failed response, this removes the footer but leaves reachedmax false, so
        // scrolling can try the same page again.
        if (apiTag.equalsIgnoreCase("req_get_user_videos")) {
            if (yourVideosAdapter != null && isLoading) {
                removeFoorterAdded();
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException je, String apiTag) {
        hideProgressBar(progressBar);
        if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (apiTag.equalsIgnoreCase("req_get_user_videos")) {
            if (yourVideosAdapter != null && isLoading) {
                removeFoorterAdded();
            }
        }
    }

    @Override
    public void onCommentClick(YouTeachVideoData videoData) {
        // The video id string goes through Utils.parseInt with a fallback of 0. The sheet also
        // gets the like count, the owner id and the full video data.
        FragmentVideoCommentBottomSheet fragmentVideoCommentBottomSheet =
                FragmentVideoCommentBottomSheet.newInstance(
                        Utils.parseInt(videoData.getId(),0 ),
                        1,
                        10,
                        videoData.getLikeCount() ,
                        videoData.getUserId(),
                        videoData);
        fragmentVideoCommentBottomSheet.show(getSupportFragmentManager(), "bottomSheetDialog");

    }

    @Override
    public void onWhatsappClick(YouTeachVideoData videoDetails) {
        shareType = 4;

        String msg = getShareMessage(videoDetails);
        // The share text is the video's share URL, a line break, and then the message from
        // getShareMessage.
        selectedShareUrl = videoDetails.getShareUrl() + "\n" + msg;

        // The share record is posted first, then the share starts at once; the reply to the post
        // only hides the progress bar.
        shareVideoPost( Utils.parseInt(videoDetails.getId(),0 ), shareType);
        Utility.shareVideoBeforeAPIResponse(this,shareType, selectedShareUrl);

    }

    @Override
    public void onFacebookClick(YouTeachVideoData videoDetails) {
        shareType = 5;

        String msg = getShareMessage(videoDetails);
        selectedShareUrl = videoDetails.getShareUrl() + "\n" + msg;

        shareVideoPost( Utils.parseInt(videoDetails.getId(),0 ), shareType);
        Utility.shareVideoBeforeAPIResponse(this,shareType, selectedShareUrl);

    }

    @Override
    public void onInstagramClick(YouTeachVideoData videoDetails) {
        shareType = 6;

        String msg = getShareMessage(videoDetails);
        selectedShareUrl = videoDetails.getShareUrl() + "\n" + msg;

        shareVideoPost( Utils.parseInt(videoDetails.getId(),0 ), shareType);
        Utility.shareVideoBeforeAPIResponse(this,shareType, selectedShareUrl);

    }

    @Override
    public void onShareClick(YouTeachVideoData videoDetails) {

        shareType = 6;

        String msg = getShareMessage(videoDetails);
        selectedShareUrl = videoDetails.getShareUrl() + "\n" + msg;

        shareVideoPost( Utils.parseInt(videoDetails.getId(),0 ), shareType);
        Utility.shareVideoBeforeAPIResponse(this,shareType, selectedShareUrl);


    }

    @Override
    public void onPlayingVideoData(YouTeachVideoData videoData) {
        Intent intent = new Intent(this, YouTeachVideoPlayingActivity.class);
        intent.putExtra("POST_ID", videoData.getId());
        openActivity(intent);
    }

    /**
     * Picks the opening sentence by whether the signed-in user owns the video, then adds a blank
     * line, a second fixed sentence, and the app URL on its own line.
     */
    private String getShareMessage(YouTeachVideoData videoData) {
        String msg = "";

        // An owner id that fails to parse becomes 0, so that message would get the non-owner text
        // unless the logged-in id is also 0.
        if(QuavodorApplication.getInstance().getLoggedInUserId() == Utils.parseInt(videoData.getUserId(), 0))
        {
            msg = "\n" + getResources().getString(R.string.youteach_share_video_msg) ;
        } else
        {
            msg = "\n" + getResources().getString(R.string.youteach_share_video_msg_2);

        }

        msg += "\n\n";
        msg += getResources().getString(R.string.youteach_share_video_msg_3) ;

        // url
        msg += "\n" + getResources().getString(R.string.youteach_app_url );

        return msg;

    }

    /**
     * Uses the same manager with a context-aware parser; the reply comes back to onAPIResponse
     * under "post_share_video_tag".
     */
    private void shareVideoPost(int postId, int shareType )
    {
        new YouTeachVideoManager(new YouTeachVideoParser(this), this).postShareVideo("post_share_video_tag", postId , shareType  );
    }

}
