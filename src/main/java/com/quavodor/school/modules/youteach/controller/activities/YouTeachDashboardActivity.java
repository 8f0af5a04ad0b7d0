/*
 * Shows the YouTeach dashboard: a list of video sections built from a map of tag to video list,
 * plus the flow that picks, optionally edits, describes and uploads a new video. onCreate first
 * fills the list from a serialized cache or with placeholder cards, then asks the server for fresh
 * data for the five tags. onAPIResponse replaces the shared map, rebuilds the adapter through
 * setAdapter and rewrites the cache. A picked video moves through onVideoSelected and a chain of
 * onActivityResult request codes: edit (large files only), then details, then upload. The share
 * callbacks record the share on the server and open the share target at the same time.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.dashboard.controller.fragments.DashboardFragment;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.controller.VideoPickerHelper;
import com.quavodor.school.modules.youteach.controller.adpters.YouTeachDashBoardAdapter;
import com.quavodor.school.modules.youteach.controller.fragments.FragmentVideoCommentBottomSheet;
import com.quavodor.school.modules.youteach.model.constants.YOUTEACH_DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.youteach.model.data.YouTeachDashboardItem;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_DashboardVideoData;
import com.quavodor.school.modules.youteach.model.data.YouTeach_SampleVideoCard;
import com.quavodor.school.modules.youteach.model.data.YouTeach_UploadVideoStepsCard;
import com.quavodor.school.modules.youteach.model.listener.YouTeachItemClickListener;
import com.quavodor.school.modules.youteach.model.manager.YouTeachVideoManager;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;
import com.webengage.sdk.android.WebEngage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class YouTeachDashboardActivity extends BaseActivity implements View.OnClickListener, OnAPIResponseListener, VideoPickerHelper.VideoPickerHelperCallback, YouTeachItemClickListener {

    /**
     * Request codes for the pick, edit, details and upload chain. onActivityResult tells the steps
     * apart by these values, so each must differ from the codes VideoPickerHelper uses.
     */
    public static final int EDIT_VIDEO_FILE = 9394;
    public static final int GET_VIDEO_DETAIL = 9395;
    public static final int UPLOAD_VIDEO = 9396;
    /**
     * Key under which the tag-to-videos map is serialized by YouTeachVideoManager, and read back
     * on the next launch.
     */
    public static final String YOU_TEACH_DASH_BOARD_VIDEOS_CACHE="you_teach_videos_cache";
    private RecyclerView youteach_vdo_rv;
    private ProgressBar mProgressBar;
    private VideoPickerHelper videoPickerHelper;
    private String selectedVideoId;
    /**
     * Maps a tag from dashBoardVideoTags to its videos. The server response or the cache replaces
     * it as a whole object, and it is never merged.
     */
    private HashMap<String, ArrayList<YouTeachVideoData>> uTeachVideoTagAndListMap = new HashMap<>();
    private YouTeachDashBoardAdapter youTeachDashBoardAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled by both builder methods, so
     * its order is the on-screen order.
     */
    private ArrayList<YouTeachDashboardItem> youTeachDashboardItemArrayList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Share channel code sent to the server and to Utility: 4 for WhatsApp, 5 for Facebook, 6 for
     * Instagram and the generic share.
     */
    int shareType;
    /**
     * Tags in request order. They are joined with commas for the request and also handed to the
     * parser.
     */
    List<String> dashBoardVideoTags = new ArrayList<>();
    private String selectedShareUrl;
    /**
     * Files up to this many bytes skip the editor. The default is 10 * 1024 * 1024.
     */
    private long MIN_SIZE = 10485760;//10485760 bytes in 10 mb

    @Override
    public void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("YouTeach Dashboard");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config value is in megabytes, and 0 keeps the default. For example, 25 gives 25 *
        // 1024 * 1024 = 26214400 bytes.
        int minSize = QuavodorApplication.getInstance().getYouTeachConfig().getMinComSize();
        if (minSize != 0) MIN_SIZE = minSize * 1024 * 1024;

        // Tags must be filled before the fetch below, or the request and parser would get an empty
        // tag list.
        initVideoTags();

        setContentView(R.layout.activity_youteach);

        videoPickerHelper = new VideoPickerHelper(this).setCallback(this);

        // Must run before either adapter builder, because both use youteach_vdo_rv, which is
        // assigned here.
        setupViews();

        // A non-empty cache shows the last known sections at once; otherwise only the sample and
        // upload-steps cards appear until the server answers.
        if (initialiseMapFromCache()) {
            setAdapter();
        } else {
            setAdVideoAndStepsInAdapter();
        }
        // Always refreshes from the server, even when the cache was shown. The response then
        // replaces the cached sections.
        fetchYouTeachDashboardVideosList(true);
        checkUserSession();
    }

    private void initVideoTags() {
        dashBoardVideoTags.add("my");
        dashBoardVideoTags.add("latest");
        dashBoardVideoTags.add("trending");
        dashBoardVideoTags.add("myclass");
        dashBoardVideoTags.add("top");
    }

    private void checkUserSession() {
        AuthManager authManager = new AuthManager(new AuthParser(), this);
        authManager.checkSession("SESSION_CHECK");
    }

    private void setupViews() {
        FloatingActionButton uploadVideoFab = findViewById(R.id.upload_vdo_fab);
        TextView uploadVideoBtn = findViewById(R.id.upload_vdo_btn);
        youteach_vdo_rv = findViewById(R.id.youteach_vdo_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        uploadVideoFab.setOnClickListener(this);
        uploadVideoBtn.setOnClickListener(this);

        // Once the YouTeach end date has passed, both upload entry points are hidden, so the pick
        // and upload chain cannot start.
        if (DashboardFragment.isYouTeachEndDateHasPassed()) {
            uploadVideoFab.setVisibility(View.GONE);
            findViewById(R.id.upload_vdo_ll).setVisibility(View.GONE);
        }

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_primary));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh skips the centre progress bar. The swipe spinner is
                        // cleared in every response callback.
                        fetchYouTeachDashboardVideosList(false);
                    }
                });
    }

    private void fetchYouTeachDashboardVideosList(boolean showProgress) {
        if (showProgress) showProgressBar(mProgressBar);

        // With the default tags this sends "my,latest,trending,myclass,top". The parser gets the
        // same list so it can key the returned map by these tags.
        YouTeachVideoManager manager = new YouTeachVideoManager(new YouTeachVideoParser(dashBoardVideoTags), this);
        manager.getYouTeachDashboardVideoData("get_dashbaord_video_data_tag", TextUtils.join(",", dashBoardVideoTags));
    }

    private void shareVideoPost(int videoId, int shareType) {
        YouTeachVideoManager videoManager = new YouTeachVideoManager(new YouTeachVideoParser(this), this);
        videoManager.postShareVideo("post_share_video_tag", videoId, shareType);
    }

    /**
     * Placeholder layout used when there is no usable cache: a sample video card followed by the
     * upload-steps card.
     */
    private void setAdVideoAndStepsInAdapter() {
        youTeachDashboardItemArrayList.clear();

        YouTeach_SampleVideoCard adVideoCard = new YouTeach_SampleVideoCard();
        youTeachDashboardItemArrayList.add(adVideoCard);

        YouTeach_UploadVideoStepsCard uploadVideoStepsCard = new YouTeach_UploadVideoStepsCard();
        youTeachDashboardItemArrayList.add(uploadVideoStepsCard);

        youteach_vdo_rv.setLayoutManager(new LinearLayoutManager(this));
        youTeachDashBoardAdapter = new YouTeachDashBoardAdapter(this, youTeachDashboardItemArrayList, this);
        youteach_vdo_rv.setAdapter(youTeachDashBoardAdapter);
    }

    /**
     * Rebuilds the whole list from the map in a fixed order: sample card, my videos, latest,
     * trending, class top, ranked top, and a browse-all row. Each section adds a header item and
     * then one item holding its whole video list, and only when that list is non-empty. A tag
     * missing from the map adds nothing.
     */
    private void setAdapter() {
        youTeachDashboardItemArrayList.clear();

        YouTeach_SampleVideoCard adVideoCard = new YouTeach_SampleVideoCard();
        youTeachDashboardItemArrayList.add(adVideoCard);

        // When "my" is present but empty, the upload-steps card takes the place of the my-videos
        // section. When "my" is absent, neither appears.
        if (uTeachVideoTagAndListMap.containsKey("my")) {
            ArrayList<YouTeachVideoData> myVideoArrayList = uTeachVideoTagAndListMap.get("my");
            if (myVideoArrayList != null && myVideoArrayList.size() > 0) {
                YouTeach_DashboardVideoData head = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.MY_VIDEOS_HEADER).setHeaderTitle("MY VIDEOS");
                youTeachDashboardItemArrayList.add(head);
                YouTeach_DashboardVideoData videoData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.MY_VIDEOS);
                videoData.setVideoArrayList(myVideoArrayList);
                youTeachDashboardItemArrayList.add(videoData);
            } else {
                YouTeach_UploadVideoStepsCard uploadVideoStepsCard = new YouTeach_UploadVideoStepsCard();
                youTeachDashboardItemArrayList.add(uploadVideoStepsCard);
            }
        }
        if (uTeachVideoTagAndListMap.containsKey("latest")) {
            ArrayList<YouTeachVideoData> videoArrayList = uTeachVideoTagAndListMap.get("latest");
            if (videoArrayList != null && videoArrayList.size() > 0) {
                YouTeach_DashboardVideoData head = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.LATEST_VIDEOS_HEADER).setHeaderTitle("LATEST VIDEOS");
                youTeachDashboardItemArrayList.add(head);
                YouTeach_DashboardVideoData videoData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.LATEST_VIDEOS);
                videoData.setVideoArrayList(videoArrayList);
                youTeachDashboardItemArrayList.add(videoData);
            }
        }
        if (uTeachVideoTagAndListMap.containsKey("trending")) {
            ArrayList<YouTeachVideoData> trendingVideoArrayList = uTeachVideoTagAndListMap.get("trending");
            if (trendingVideoArrayList != null && trendingVideoArrayList.size() > 0) {
                YouTeach_DashboardVideoData head = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TRENDING_VIDEO_HEADER).setHeaderTitle(("TRENDING VIDEOS"));
                youTeachDashboardItemArrayList.add(head);
                YouTeach_DashboardVideoData videoData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TRENDING_VIDEO);
                videoData.setVideoArrayList(trendingVideoArrayList);
                youTeachDashboardItemArrayList.add(videoData);
            }
        }
        if (uTeachVideoTagAndListMap.containsKey("myclass")) {
            ArrayList<YouTeachVideoData> myClassVideoArrayList = uTeachVideoTagAndListMap.get("myclass");
            if (myClassVideoArrayList != null && myClassVideoArrayList.size() > 0) {
                YouTeach_DashboardVideoData head = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEO_MY_CLASS_HEADER).setHeaderTitle("TOP VIDEOS FROM CLASS");
                youTeachDashboardItemArrayList.add(head);
                YouTeach_DashboardVideoData videoData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEO_MY_CLASS);
                videoData.setVideoArrayList(myClassVideoArrayList);
                youTeachDashboardItemArrayList.add(videoData);
            }
        }
        if (uTeachVideoTagAndListMap.containsKey("top")) {
            ArrayList<YouTeachVideoData> topVideoArrayList = uTeachVideoTagAndListMap.get("top");
            if (topVideoArrayList != null && topVideoArrayList.size() > 0) {
                // Sorted before display. The sort works in place, so the list stored in the map,
                // which saveCache writes next, is reordered too.
                ArrayList<YouTeachVideoData> sortedVideoList = getSortedVideoListByRank(topVideoArrayList);
                YouTeach_DashboardVideoData head = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS_HEADER).setHeaderTitle("TOP VIDEOS");
                youTeachDashboardItemArrayList.add(head);
                YouTeach_DashboardVideoData videoData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.TOP_VIDEOS);
                videoData.setVideoArrayList(sortedVideoList);
                youTeachDashboardItemArrayList.add(videoData);
            }
        }
        // Added even when every section is empty, so the list always ends with the browse-all row.
        YouTeach_DashboardVideoData browseAllData = new YouTeach_DashboardVideoData(YOUTEACH_DASHBOARD_ITEM_TYPE.BROWSE_ALL_VIDEOS);
        youTeachDashboardItemArrayList.add(browseAllData);

        // A new adapter is created on every rebuild instead of notifying the old one, so the item
        // list and the adapter stay paired.
        youteach_vdo_rv.setLayoutManager(new LinearLayoutManager(this));
        youTeachDashBoardAdapter = new YouTeachDashBoardAdapter(this, youTeachDashboardItemArrayList, this);
        youteach_vdo_rv.setAdapter(youTeachDashBoardAdapter);
    }

    @Override
    public void onPlayingVideoData(YouTeachVideoData youTeachVideoData) {
        Intent intent = new Intent(this, YouTeachVideoPlayingActivity.class);
        // The player receives the video id as the string from getId().
        intent.putExtra("POST_ID", youTeachVideoData.getId());
        openActivity(intent);
    }

    @Override
    public void onCommentClick(YouTeachVideoData youTeachVideoData) {
        // The id is parsed with 0 as the fallback passed to Utils.parseInt. The like count, owner
        // id and the whole video object go to the bottom sheet.
        FragmentVideoCommentBottomSheet fragmentVideoCommentBottomSheet = FragmentVideoCommentBottomSheet.newInstance(Utils.parseInt(youTeachVideoData.getId(), 0),
                1, 10, youTeachVideoData.getLikeCount(), youTeachVideoData.getUserId(), youTeachVideoData);
        fragmentVideoCommentBottomSheet.show(getSupportFragmentManager(), "bottomSheetDialog");
    }

    @Override
    public void onWhatsappClick(YouTeachVideoData youTeachVideoData) {
        shareType = 4;
        String shareMessage = getShareMessage(youTeachVideoData);
        // The text sent is the video's share URL, a newline, then the message from
        // getShareMessage.
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + shareMessage;
        // The share is recorded on the server and the share target is opened right away without
        // waiting. The "post_share_video_tag" response falls to the default case in onAPIResponse.
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    @Override
    public void onFacebookClick(YouTeachVideoData youTeachVideoData) {
        shareType = 5;
        String shareMessage = getShareMessage(youTeachVideoData);
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + shareMessage;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    @Override
    public void onInstagramClick(YouTeachVideoData youTeachVideoData) {
        shareType = 6;
        String shareMessage = getShareMessage(youTeachVideoData);
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + shareMessage;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    @Override
    public void onShareClick(YouTeachVideoData youTeachVideoData) {
        // The generic share sends channel code 6, the same code the Instagram handler uses.
        shareType = 6;
        String shareMessage = getShareMessage(youTeachVideoData);
        selectedShareUrl = youTeachVideoData.getShareUrl() + "\n" + shareMessage;
        shareVideoPost(Utils.parseInt(youTeachVideoData.getId(), 0), shareType);
        Utility.shareVideoBeforeAPIResponse(this, shareType, selectedShareUrl);
    }

    private String getShareMessage(YouTeachVideoData youTeachVideoData) {
        String shareMessage;
        // The owner gets youteach_share_video_msg, and anyone else gets
        // youteach_share_video_msg_2. Either is followed by a blank line, msg_3, a newline and the
        // app URL.
        if (QuavodorApplication.getInstance().getLoggedInUserId() == Utils.parseInt(youTeachVideoData.getUserId(), 0)) {
            shareMessage = getResources().getString(R.string.youteach_share_video_msg);
        } else {
            shareMessage = getResources().getString(R.string.youteach_share_video_msg_2);
        }
        shareMessage += "\n\n";
        shareMessage += getResources().getString(R.string.youteach_share_video_msg_3);
        shareMessage += "\n";
        shareMessage += getResources().getString(R.string.youteach_app_url);

        return shareMessage;
    }

    /**
     * Sets isLikedByYou to "1" for "Liked" or "0" for "Unliked" on every entry whose id equals
     * selectedVideoId, in the lists under keys "MY", "LATEST" and "TOP". It then refreshes the
     * adapter.
     */
    private void setVideoLike(AppData appData) {
        String likeFlag = (String) appData.getData();
        if (uTeachVideoTagAndListMap.containsKey("MY")) {
            ArrayList<YouTeachVideoData> ytMyVideoList = uTeachVideoTagAndListMap.get("MY");
            for (YouTeachVideoData ytVideoData : ytMyVideoList) {
                if (ytVideoData.getId().equals(selectedVideoId)) {
                    if (likeFlag.equalsIgnoreCase("Liked")) {
                        ytVideoData.setIsLikedByYou("1");
                    }
                    if (likeFlag.equalsIgnoreCase("Unliked")) {
                        ytVideoData.setIsLikedByYou("0");
                    }
                }
            }
        }
        if (uTeachVideoTagAndListMap.containsKey("LATEST")) {
            ArrayList<YouTeachVideoData> ytMyVideoList = uTeachVideoTagAndListMap.get("LATEST");
            for (YouTeachVideoData ytVideoData : ytMyVideoList) {
                if (ytVideoData.getId().equals(selectedVideoId)) {
                    if (likeFlag.equalsIgnoreCase("Liked")) {
                        ytVideoData.setIsLikedByYou("1");
                    }
                    if (likeFlag.equalsIgnoreCase("Unliked")) {
                        ytVideoData.setIsLikedByYou("0");
                    }
                }
            }
        }
        if (uTeachVideoTagAndListMap.containsKey("TOP")) {
            ArrayList<YouTeachVideoData> ytMyVideoList = uTeachVideoTagAndListMap.get("TOP");
            for (YouTeachVideoData ytVideoData : ytMyVideoList) {
                if (ytVideoData.getId().equals(selectedVideoId)) {
                    if (likeFlag.equalsIgnoreCase("Liked")) {
                        ytVideoData.setIsLikedByYou("1");
                    }
                    if (likeFlag.equalsIgnoreCase("Unliked")) {
                        ytVideoData.setIsLikedByYou("0");
                    }
                }
            }
        }
        youTeachDashBoardAdapter.notifyDataSetChanged();
    }

    private ArrayList<YouTeachVideoData> getSortedVideoListByRank(ArrayList<YouTeachVideoData> videoArrayList) {
        // Sorts ascending by rank parsed as an int, with 0 as the fallback. For example, ranks
        // "3", "1", "2" end up as 1, 2, 3, and a rank that falls back to 0 sorts before rank 1.
        Collections.sort(videoArrayList, new Comparator<YouTeachVideoData>() {
            @Override
            public int compare(YouTeachVideoData firstVideoObj, YouTeachVideoData secondVideoObj) {
                int rankComparison = Utils.parseInt(firstVideoObj.getRank(), 0)
                        - Utils.parseInt(secondVideoObj.getRank(), 0);
                return rankComparison == 0 ? Utils.parseInt(firstVideoObj.getRank(), 0)
                        - Utils.parseInt(secondVideoObj.getRank(), 0) : rankComparison;
            }
        });
        // Returns the same list instance it was given, not a copy.
        return videoArrayList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_vdo_btn:
                // The text button opens the picker's media options, while the FAB below goes
                // straight to the camera.
                Utils.trackWebEngageEvent("Youteach_Upload_Video_Button");
                showMediaOptions();
                break;
            case R.id.upload_vdo_fab:
                if (videoPickerHelper != null) {
                    videoPickerHelper.getVideoFromCamera();
                }
                break;
            default:
                break;
        }
    }

    private void showMediaOptions() {
        if (videoPickerHelper != null) videoPickerHelper.showMediaOptions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Successful chain steps: an edited file's "videoFilePath" opens the details screen. The
        // details result's extras are passed unchanged to the upload screen. The upload result
        // ends the chain with no further action.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case EDIT_VIDEO_FILE:
                    if (resultIntent != null)
                        getVideoDetails(resultIntent.getStringExtra("videoFilePath"));
                    return;
                case GET_VIDEO_DETAIL:
                    if (resultIntent != null)
                        openActivityForResult(YouTeachUploadVideoActivity.class, resultIntent.getExtras(), UPLOAD_VIDEO);
                    return;
                case UPLOAD_VIDEO:
                    return;
                default:
                    break;
            }
        }
        // Only codes not handled above reach the picker, and only on RESULT_OK. Cancelled or
        // failed results are dropped here.
        if (videoPickerHelper != null && resultCode == RESULT_OK) {
            videoPickerHelper.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    private void getVideoDetails(String videoFilePath) {
        Bundle bundle = new Bundle();
        bundle.putString("videoFilePath", videoFilePath);
        openActivityForResult(YouTeachVideoDetailsActivity.class, bundle, GET_VIDEO_DETAIL);
    }

    @Override
    public void onVideoSelected(File videoFile) {
        // A missing file, or a null one, gives the generic error toast. A name the picker rejects
        // gives the format toast and stops.
        if (null != videoFile && videoFile.exists()) {
            if (!VideoPickerHelper.isVideoFormatSupportedInYouTeach(videoFile.getName())) {
                showLongToast("This video format is not supported. Please upload only mp4 videos");
                return;
            }
            // With the default limit, an 8 MB file (8388608 bytes) goes straight to the details
            // screen. A 15 MB file opens EditVideoActivity first, and its result re-enters through
            // EDIT_VIDEO_FILE.
            if (videoFile.length() <= MIN_SIZE) {
                getVideoDetails(videoFile.getAbsolutePath());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("srcPath", videoFile.getAbsolutePath());
                openActivityForResult(EditVideoActivity.class, bundle, EDIT_VIDEO_FILE);
            }
        } else {
            showLongToast("Sorry! Something went wrong. Please try again later.");
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // The swipe spinner is cleared for every response, including the share and session-check
        // tags, which fall to the default case.
        hideSwipeRefreshLayout();
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "get_dashbaord_video_data_tag": {
                    hideProgressBar(mProgressBar);
                    // The field is replaced before the check. When the parsed map is null or
                    // empty, the list already on screen is left as it was and the cache is not
                    // rewritten.
                    uTeachVideoTagAndListMap = (HashMap) appData.getData();
                    if (uTeachVideoTagAndListMap != null && uTeachVideoTagAndListMap.size() > 0) {
                        youteach_vdo_rv.setVisibility(View.VISIBLE);
                        setAdapter();
                        saveCache();
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            hideProgressBar(mProgressBar);
            handleCommonErrors(appData);
        }
    }

    /**
     * Returns true only when a cached map was read and is non-empty. An IOException is logged and
     * treated as no cache, and a null map is replaced by an empty one so later containsKey calls
     * have a map to query.
     */
    private boolean initialiseMapFromCache(){
        AppData appData=null;
        try {
            appData= (new YouTeachVideoManager()).getDeSerializedBeanObject(this, YOU_TEACH_DASH_BOARD_VIDEOS_CACHE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(null==appData) return false;
        uTeachVideoTagAndListMap=(HashMap<String, ArrayList<YouTeachVideoData>>) appData.getData();
        if(null==uTeachVideoTagAndListMap) uTeachVideoTagAndListMap=new HashMap<>();
        return !uTeachVideoTagAndListMap.isEmpty();
    }

    private void saveCache(){
        // Skips the write for a null or empty map, so an empty response never overwrites a good
        // cache.
        if(null==uTeachVideoTagAndListMap || uTeachVideoTagAndListMap.isEmpty()) return;

        AppData appData=new AppData();
        appData.setData(uTeachVideoTagAndListMap);
        try {
            (new YouTeachVideoManager()).saveSerializedBeanObject(this, YOU_TEACH_DASH_BOARD_VIDEOS_CACHE, appData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInternalServerError(String tag, String errorMsg) {
        hideProgressBar(mProgressBar);
        hideSwipeRefreshLayout();
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressBar(mProgressBar);
        hideSwipeRefreshLayout();
    }

    /**
     * Stops the pull-to-refresh spinner only if it is running; it may not have started when the
     * initial fetch used the progress bar.
     */
    private void hideSwipeRefreshLayout() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
