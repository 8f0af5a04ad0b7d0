/*
 * Loads one notice by the id passed in the launching intent and shows its category, title and
 * short description. When the notice is a YouTube item with an attachment, it extracts a video id
 * from the first URL and cues that video in an embedded player fragment without playing it. As on
 * the document screen, the detail response triggers a second request for related notices; both are
 * handled in onAPIResponse by tag, and the floating button appears only when that list is
 * non-empty. Video id extraction strips a YouTube scheme-and-domain prefix, then tries the id
 * patterns in order and returns the first captured group.
 */
package com.quavodor.school.modules.noticeboard.controller;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.noticeboard.fragments.NoticeBoardListFragment;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.constant.NoticeBoardConstants;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class YouTubeNoticeActivity extends BaseActivity implements OnAPIResponseListener {

    private TextView tvTitle, tvShortDesc, tvCategory;
    private FloatingActionButton askFabButton;
    private Toolbar toolbar;
    /**
     * Set from the detail response before initializeYoutubePlayer runs; the player callback reads
     * it later, so it must be assigned first.
     */
    private String video_id = "";
    private int noticeId;
    private ArrayList<NoticeBoardData> noticeList;
    NoticeBoardDetailData detailData;
    /**
     * Read from the intent and passed to both the list request and the bottom sheet;
     * getStringExtra yields null if the extra is absent.
     */
    private String batchIds = "";
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    /**
     * Tried in order and the first match wins: a v or vi query parameter, a watch path with v
     * anywhere in its query, an embed, v or vi path segment, and finally a leading run of letters,
     * digits and dashes taken as a bare id, which can match an empty prefix.
     */
    final String[] videoIdRegex = {"\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.you_tube_notice_activity);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        askFabButton = (FloatingActionButton) findViewById(R.id.askFabButton);
        // Hidden until the related-notice list arrives non-empty.
        askFabButton.hide();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvShortDesc = (TextView) findViewById(R.id.tvShortDesc);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        noticeId = getIntent().getIntExtra("noticeId", 0);
        batchIds = getIntent().getStringExtra("batchIds");
        getNoticeDetail();

        askFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard covers taps made before the detail has loaded.
                if (detailData != null)
                    NoticeBoardListFragment.newInstance(detailData.getSubCategoryName(), noticeList, batchIds).show(getSupportFragmentManager(), "bottomSheetDialog");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getNoticeDetail() {
        showProgressDialog(this);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        noticeBoardManager.getNoticeBoardDetail("req_tag_get_notice_detail", noticeId);
    }

    private void getCatSubcatNoticeList(String catId, String subCatId) {
        showProgressDialog(this);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        boolean isRequestfired = noticeBoardManager.getCatSubcatNoticeList("req_tag_get_cat_subcat_notice_list", batchIds, catId, subCatId);
        // If the manager did not fire the request, the dialog is hidden here instead of waiting
        // for a response.
        if (!isRequestfired) {
            hideProgressDialog();
        }
    }

    @Override
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onAPIResponse(AppData result, String requestTag) {
        // Hidden first for either tag; the detail branch shows it again by starting the list
        // request.
        hideProgressDialog();
        if (result != null && result.isSucceeded()) {
            switch (requestTag) {
                case "req_tag_get_notice_detail":
                    detailData = (NoticeBoardDetailData) result.getData();
                    if (detailData != null) {
                        toolbar.setTitle(detailData.getTitle());
                        // The list request is chained off the detail; its failures do not reach
                        // handleCommonErrors.
                        getCatSubcatNoticeList(detailData.getCatId(), detailData.getSubCatId());
                        tvCategory.setText(detailData.getCategoryName() + " - " + detailData.getSubCategoryName());
                        tvTitle.setText(detailData.getTitle());
                        tvShortDesc.setText(detailData.getShortDescription());
                        ArrayList<NoticeBoardUploadItems> itemsList = detailData.getNoticeBoardUploadItemsDataArrayList();
                        if (itemsList != null && itemsList.size() > 0) {
                            // content type 4 is a YouTube video
                            if (detailData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_YOU_TUBE) {
                                // Only the first upload item's URL is used.
                                String videoUrl = detailData.getNoticeBoardUploadItemsDataArrayList().get(0).getUrl();
                                video_id = extractVideoIdFromUrl(videoUrl);
                                // The player is set up only after video_id is known, because the
                                // success callback cues whatever the field holds then.
                                initializeYoutubePlayer();
                            }
                        }
                    }

                    break;

                case "req_tag_get_cat_subcat_notice_list":
                    ArrayList<NoticeBoardData> catSubCatList = (ArrayList<NoticeBoardData>) result.getData();
                    // An empty or null list leaves noticeList unchanged and the button hidden.
                    if (catSubCatList != null && catSubCatList.size() > 0) {
                        noticeList = catSubCatList;
                        askFabButton.show();
                    }
                    break;
            }

        } else {
            // Only detail failures go to the common error handler; list failures are silent.
            if (requestTag.equalsIgnoreCase("req_tag_get_notice_detail"))
                handleCommonErrors(result);
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {
        // Server and parse errors only dismiss the dialog.
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        hideProgressDialog();
    }

    private void initializeYoutubePlayer() {
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // If the layout has no player fragment, nothing is initialized and no video is shown.
        if (youTubePlayerFragment == null) return;
        youTubePlayerFragment.initialize(getResources().getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its earlier state, so the video is cued only on a fresh
                // initialization.
                if (!wasRestored) {
                    youTubePlayer = player;
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                    /** Cue the video without playing it **/
                    youTubePlayer.cueVideo(video_id);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            }
        });
    }

    public String extractVideoIdFromUrl(String url) {

        String youTubeLinkWithoutProtocolAndDomain = youTubeLinkWithoutProtocolAndDomain(url);

        for (String regex : videoIdRegex) {

            Pattern compiledPattern = Pattern.compile(regex);
            Matcher matcher = compiledPattern.matcher(youTubeLinkWithoutProtocolAndDomain);

            if (matcher.find()) {

                return matcher.group(1);
            }
        }

        return null;
    }

    private String youTubeLinkWithoutProtocolAndDomain(String url) {

        Pattern compiledPattern = Pattern.compile(youTubeUrlRegEx);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {

            // String.replace removes every occurrence of the matched prefix text, not only the one
            // at the start.
            return url.replace(matcher.group(), "");
        }
        // With no recognised prefix, the id patterns run against the full URL unchanged.
        return url;
    }

}
