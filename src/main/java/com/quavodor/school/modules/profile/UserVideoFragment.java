/*
 * Shows one user's uploaded videos as a list that loads more pages as the user scrolls, starting
 * at page 1 with 10 items per page. A scroll listener shares the isLoading and reachedmax flags
 * with the response handler: loading more sets isLoading, and each response clears it or sets
 * reachedmax to stop paging. The first non-empty page creates the adapter, and later pages are
 * appended to it. If the first page is empty or fails, the list is replaced by an upload prompt
 * for the logged-in user or a "no videos" message for others. The host must implement
 * VideoFragmentCallback and extend BaseActivity, because both casts are made on it.
 */
package com.quavodor.school.modules.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.quavodor.school.utils.PaginationScrollListener;

import java.util.ArrayList;

import org.json.JSONException;

public class UserVideoFragment extends Fragment implements OnAPIResponseListener{
    private RecyclerView rvVideoList;
    private ProgressBar progressBar;
    private LinearLayout llNoVideoUploaded,llUploadVideo;
    private Button btnUploadVideo;
    /**
     * page is the next page to request and only advances after a non-empty response.
     * itemFetchCount is the page size sent with every request.
     */
    private int userId, page = 1, itemFetchCount = 10;
    private String userName, starredVideoId = "";
    private TextView tvNoVideoUpload;
    private boolean isLoading = false, reachedmax = false, isLoggedInuser;
    private UserVideosAdapter yourVideosAdapter;
    private ArrayList<YouTeachVideoData> videoDataArrayList;
    private Context context;
    private VideoFragmentCallback videoFragmentCallback;
    int shareType;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if(activity!=null){
            context = activity;
            // If the host does not implement VideoFragmentCallback, this cast throws a
            // ClassCastException.
            videoFragmentCallback = (VideoFragmentCallback)activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity!=null){
            context = activity;
            videoFragmentCallback = (VideoFragmentCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userName = bundle.getString("userName");
        userId = bundle.getInt("userId");
        isLoggedInuser = bundle.getBoolean("isLoggedInUser");
        // getString returns null when the key is absent. In that case no video gets starred, since
        // an equals call with null returns false.
        starredVideoId = bundle.getString("starredVideoId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.profile_video_list_frag, null, false);
        rvVideoList = view.findViewById(R.id.rvVideos);
        progressBar = view.findViewById(R.id.progressBar);
        rvVideoList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVideoList.setLayoutManager(layoutManager);
        rvVideoList.setNestedScrollingEnabled(false);
        llNoVideoUploaded = view.findViewById(R.id.llNoVideoUploaded);
        llUploadVideo = view.findViewById(R.id.llUploadVideo);
        tvNoVideoUpload = view.findViewById(R.id.tvNoVideoUpload);
        btnUploadVideo = view.findViewById(R.id.btnUploadVideo);

        initUi(view);
        // The adapter is a field, so it outlives the view. When the view is recreated, the loaded
        // pages are reattached without fetching again.
        if(yourVideosAdapter != null) {
            rvVideoList.setVisibility(View.VISIBLE);
            llNoVideoUploaded.setVisibility(View.GONE);
            llUploadVideo.setVisibility(View.GONE);
            rvVideoList.setAdapter(yourVideosAdapter);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            getYourVIdeos();
        }

        return view;
    }

    public void initUi(View view)
    {
        progressBar = view.findViewById(R.id.progressBar);
        rvVideoList = view.findViewById(R.id.rvVideos);
        rvVideoList.setHasFixedSize(true);
        rvVideoList.setNestedScrollingEnabled(false);
        // This layout manager replaces the one set in onCreateView. The pagination listener
        // measures scroll position through this instance.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvVideoList.setLayoutManager(layoutManager);
        rvVideoList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set at once so that further scroll events do not queue more loads
                // during the 500 ms delay before onLoadMore runs.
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
                // Once this is true, scrolling no longer triggers loads for the rest of this
                // fragment's life.
                return reachedmax;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        btnUploadVideo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(videoFragmentCallback !=null){
                   videoFragmentCallback.uploadVideoClicked();
               }
           }
       });
    }

    /**
     * Hooks the host provides. This fragment calls uploadVideoClicked from the upload button and
     * hideUploadButton when the logged-in user has no videos.
     */
    public interface VideoFragmentCallback{
        void onStarmarked(YouTeachVideoData videoData);
        void uploadVideoClicked();
        void hideUploadButton();
    }

    /**
     * Requests the current page. The result arrives in onAPIResponse under the tag
     * "req_get_user_videos", so that tag must match the case label.
     */
    private void getYourVIdeos(){
        YouTeachVideoManager manager = new YouTeachVideoManager(new YouTeachVideoParser(), this);
        manager.getUserVideos("req_get_user_videos", page, itemFetchCount, userId);
    }

    public void onLoadMore(){
        // A footer is shown only when the list already has items. The fetch then asks for the page
        // that the last response advanced to.
        if(yourVideosAdapter.getmVideoDataArrayList().size()>0){
            yourVideosAdapter.addLoadingFooter();
            getYourVIdeos();
        }
    }

    /**
     * Clearing isLoading here is what lets the scroll listener request the next page.
     */
    private void removeFoorterAdded(){
        yourVideosAdapter.removeLoadingFooter();
        isLoading = false;
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        progressBar.setVisibility(View.GONE);
        if(data!=null && data.isSucceeded()) {
            switch (requestTag) {
                case "req_get_user_videos":
                    videoDataArrayList = (ArrayList<YouTeachVideoData>) data.getData();
                    if(videoDataArrayList!=null && videoDataArrayList.size()>0) {
                        for(int cnt = 0 ; cnt < videoDataArrayList.size(); cnt++){
                            // Only the first video whose id matches starredVideoId is marked.
                            if(videoDataArrayList.get(cnt).getId().equals(starredVideoId)){
                                videoDataArrayList.get(cnt).setStar(true);
                                break;
                            }
                        }
                        // For example, after page 1 returns items, page becomes 2 for the next
                        // scroll-triggered request.
                        page++;
                        if(yourVideosAdapter == null) {
                            rvVideoList.setVisibility(View.VISIBLE);
                            llNoVideoUploaded.setVisibility(View.GONE);
                            llUploadVideo.setVisibility(View.GONE);
                            yourVideosAdapter = new UserVideosAdapter(context, videoDataArrayList, isLoggedInuser);
                            rvVideoList.setAdapter(yourVideosAdapter);
                        } else{
                            // Later pages are appended to the adapter's existing list, and the
                            // footer added by onLoadMore is removed first.
                            removeFoorterAdded();
                            ArrayList<YouTeachVideoData> tempVideoArrayList = yourVideosAdapter.getmVideoDataArrayList();
                            tempVideoArrayList.addAll(videoDataArrayList);
                            yourVideosAdapter.setmVideoDataArrayList(tempVideoArrayList);
                            yourVideosAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // An empty first page shows the empty-state layout. An empty later page
                        // during loading means there is nothing more, so paging stops.
                        if (yourVideosAdapter == null) {
                            rvVideoList.setVisibility(View.GONE);
                            if(isLoggedInuser){
                                if(videoFragmentCallback!=null){
                                    videoFragmentCallback.hideUploadButton();
                                }
                                llNoVideoUploaded.setVisibility(View.GONE);
                                llUploadVideo.setVisibility(View.VISIBLE);
                            } else{
                                llNoVideoUploaded.setVisibility(View.VISIBLE);
                                llUploadVideo.setVisibility(View.GONE);
                                // Put the viewed user's name in place of the sample name in the message
                                tvNoVideoUpload.setText(tvNoVideoUpload.getText().toString().replace("Alex Doe", userName));
                            }
                        }else if(yourVideosAdapter != null && isLoading){
                            reachedmax = true;
                            removeFoorterAdded();
                        }
                    }
                    break;

                // The share tag only hides the progress bar here.
                case "post_share_video_tag":
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (requestTag) {
                case "req_get_user_videos":
                    // A failed first page shows the same empty-state layout, but without calling
                    // hideUploadButton or substituting the name. A failed later page sets
                    // reachedmax, so paging stops.
                    if (yourVideosAdapter == null) {
                        rvVideoList.setVisibility(View.GONE);
                        if(isLoggedInuser){
                            llNoVideoUploaded.setVisibility(View.GONE);
                            llUploadVideo.setVisibility(View.VISIBLE);
                        } else{
                            llNoVideoUploaded.setVisibility(View.VISIBLE);
                            llUploadVideo.setVisibility(View.GONE);
                        }

                    } else if (yourVideosAdapter != null && isLoading) {
                        reachedmax = true;
                        removeFoorterAdded();
                    }
                    break;
            }
        }
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        progressBar.setVisibility(View.GONE);
        // The footer is removed and isLoading cleared, but reachedmax is left unchanged, so
        // further scrolling can request the same page again.
        if (requestTag.equalsIgnoreCase("req_get_user_videos")) {
            if (yourVideosAdapter != null && isLoading) {
                removeFoorterAdded();
            }
        }
        ((BaseActivity) context).showShortToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {
        progressBar.setVisibility(View.GONE);
        // Handled the same way as a server error, with the exception message shown as the toast.
        if (requestTag.equalsIgnoreCase("req_get_user_videos")) {
            if (yourVideosAdapter != null && isLoading) {
                removeFoorterAdded();
            }
        }

        ((BaseActivity) context).showShortToast(ex.getMessage());
    }
}
