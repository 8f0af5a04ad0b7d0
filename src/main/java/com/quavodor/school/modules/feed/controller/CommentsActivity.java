/*
 * Shows the comments on one feed card and lets the signed-in user add a comment. The card and its
 * FeedData arrive in the intent, and the card's PostDetailData, looked up by item id, supplies the
 * count shown in the toolbar. Comments are requested through FeedManager with tag GET_CARD_COMMENT
 * and fill OpenCardCommentsAdapter when the reply arrives. Posting sends CREATE_COMMENT and,
 * without waiting for a reply, appends a comment built from the user's profile. It then raises the
 * count by one and broadcasts the new count under com.quavodor.school.CARD_ACTIONS.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.FeedItemComment;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class CommentsActivity extends BaseActivity implements OnAPIResponseListener {

    public EditText editTextComment;
    private TextView toolbarTv;
    private ImageView ivPostComment;
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();

    private CircleImageView ivMyImage;
    private ListView lvComments;
    private LinearLayout llYourComment;
    private OpenCardCommentsAdapter adptComments;

    private FeedData feedData;
    private FeedCardData cardData;
    private PostDetailData postDetailData;
    private ProgressBar progressBarComments;

    /**
     * Index passed in by the caller; it stays -1 when the intent has no "position" extra.
     */
    private int position = -1;
    /**
     * One intent is reused for every posted comment; each post overwrites its extras and
     * broadcasts it again.
     */
    private Intent likeCommentResultIntent = new Intent();
    /**
     * Set only by onNewIntent.
     */
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);

        setContentView(R.layout.activity_open_comments);
        toolbarTv = (TextView) findViewById(R.id.toolbarTv);
        editTextComment = (EditText) findViewById(R.id.editTextComment);
        ivPostComment = (ImageView) findViewById(R.id.imgPostComment);
        lvComments = (ListView) findViewById(R.id.lvComments);
        progressBarComments = (ProgressBar) findViewById(R.id.progressBarComments);
        ivMyImage = (CircleImageView) findViewById(R.id.ivMyImage);
        llYourComment = (LinearLayout) findViewById(R.id.llYourComment);
        llYourComment.setVisibility(View.VISIBLE);

        ivMyImage.setImageUrl(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal(), QuavodorApplication.getInstance().getImageLoader());

        setupToolbar();

        feedData = (FeedData) getIntent().getSerializableExtra("FeedData");
        cardData = (FeedCardData) getIntent().getSerializableExtra("CardData");
        position = getIntent().getIntExtra("position", position);
        // The lookup needs both extras, because the card's item id is the key into the FeedData
        // map.
        postDetailData = feedData.getPostDetailData().get(cardData.getItemId());

        // The adapter must exist before loadCommentList runs, because the fetched comments are
        // added to it.
        addHeaderViews();
        if (cardData != null) {

            setCommentCounts();
            loadCommentList();
        }

        // With "keyBoardOpen" set, the field takes focus and the list scrolls to the newest
        // comment; otherwise the keyboard is hidden.
        if (getIntent().getBooleanExtra("keyBoardOpen", false)) {
            editTextComment.requestFocus();
            scrollMyListViewToBottom();
        } else
            Utils.hideKeyboardOnLoadingScreen(this);


        ivPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });

        setOnEditorListener();

        sendScreenView("Open Rippl Card");

        ImageButton ib_close = (ImageButton) findViewById(R.id.ib_close);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void loadCommentList() {
        // When offline, nothing is requested and the spinner stays hidden. Otherwise the spinner
        // is shown after the request is queued and hidden again by the response handlers.
        if (Utils.isInternetConnected(this)) {
            FeedManager feedManager = new FeedManager(new FeedParser(), this);
            feedManager.getFeedPostComments("GET_CARD_COMMENT", cardData.getObjectId());
            toggleCommentLoader(true);
        }
    }

    private void toggleCommentLoader(boolean isLoading) {
        if (isLoading)
            progressBarComments.setVisibility(View.VISIBLE);
        else
            progressBarComments.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (getIntent() != null) {
            if (intent.getExtras() != null && intent.getExtras().getString("postIdAndObjectId") != null) {
                String subStringPostIdAndObjectId = intent.getExtras().getString("postIdAndObjectId");
                MLog.d("postIdAndObjectId", "postIdAndObjectId");
                // Keeps the text after the last slash, so "post/42/99" gives "99". With no slash,
                // lastIndexOf returns -1 and the whole string is kept.
                String subStringPostId = subStringPostIdAndObjectId.substring(subStringPostIdAndObjectId.lastIndexOf("/") + 1);
                postId = subStringPostId;
            }
        }

    }


    private void addHeaderViews() {


        adptComments = new OpenCardCommentsAdapter(this, new ArrayList<FeedItemComment>());
        lvComments.setAdapter(adptComments);

    }


    @Override
    public void setupToolbar() {
    }


    /**
     * A count of 3 shows "Comments 3", and a count of zero shows just "Comments".
     */
    public void setCommentCounts() {

        if (postDetailData.getCommentsCount() != 0) {
            toolbarTv.setText("Comments " + postDetailData.getCommentsCount());
        } else {
            toolbarTv.setText("Comments");
        }
    }

    private void setOnEditorListener() {

        // The post icon starts disabled and is enabled only while the field holds at least one
        // character.
        ivPostComment.setEnabled(false);
        editTextComment.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.length() >= 1) {
                    ivPostComment.setEnabled(true);
                } else {
                    ivPostComment.setEnabled(false);
                }
            }
        });

    }

    private void postComment() {

        // Only when the validator accepts the field, using the given message, is the network
        // checked and the comment sent.
        if (FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(editTextComment, "please enter comment")) {

            if (Utils.isInternetConnected(this)) {
                FeedManager feedManager = new FeedManager(new FeedParser(), this);
                feedManager.createComment("CREATE_COMMENT", editTextComment.getText().toString(), cardData.getObjectId(), cardData.getPostId(), cardData.getoType());
                Utils.hideKeyboardOnLeavingScreen(CommentsActivity.this, editTextComment);
                // A new, empty FeedItemComment is filled in locally and shown at once. The
                // CREATE_COMMENT reply itself is not acted on in onAPIResponse.
                AppData dummyCommentData = new FeedItemComment();
                handleCreateCommentResponse(dummyCommentData);
            } else {
                showLongToast("No Internet Access! Please check your network settings and try again.");
            }

        }

    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        hideProgressDialog();

        // A null or failed reply goes to handleCommonErrors whatever its tag, and the spinner is
        // hidden.
        if (appData != null && appData.isSucceeded()) {

            if (tag.equals("GET_CARD_COMMENT")) {

                handleFeedPostCommentList(appData);
                toggleCommentLoader(false);

            } else if (tag.equals("CREATE_COMMENT")) {

            }
        } else {
            handleCommonErrors(appData);
            toggleCommentLoader(false);
        }

    }

    private void handleFeedPostCommentList(AppData appData) {

        adptComments.addAllComments((List) appData.getData());
        scrollMyListViewToBottom();
    }

    private void handleCreateCommentResponse(AppData appData) {


        // The text must be read before the field is cleared, because clearing empties it.
        String commentText = editTextComment.getText().toString();
        editTextComment.getText().clear();


        FeedItemComment comment = (FeedItemComment) appData;
        UserData userData = new UserData();
        userData.setFullName(QuavodorApplication.getInstance().getNewProfileData().getFirstName());
        userData.setProfileImageLink(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal());
        comment.setFeedUser(userData);
        comment.setStory(commentText);
        comment.setCreated(getCommentCreationTime());
        // The count grows locally by one, so 4 becomes 5, and both the toolbar and the broadcast
        // use the new value.
        int commentCount = (postDetailData.getCommentsCount() + 1);
        postDetailData.setCommentsCount(commentCount);
        adptComments.addComment(comment);
        scrollMyListViewToBottom();
        setCommentCounts();

        // Receivers of CARD_ACTIONS get the item id, the new count and isCommentType set to true,
        // so they can update that card's comment count.
        likeCommentResultIntent.setAction("com.quavodor.school.CARD_ACTIONS");
        likeCommentResultIntent.putExtra("itemId", cardData.getItemId());
        likeCommentResultIntent.putExtra("commentCount", commentCount);
        likeCommentResultIntent.putExtra("isCommentType", true);

        sendBroadcast(likeCommentResultIntent);


    }


    private String getCommentCreationTime() {
        Date d = new Date();
        // The pattern gives the year first and a 24-hour time, formatted in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String currentDateTimeString = sdf.format(d);
        return currentDateTimeString;

    }

    private void scrollMyListViewToBottom() {
        // The 500 ms delay lets newly added rows reach the list before a row is selected. With 6
        // rows, index 5 is selected; with one row or none, lastItemIndex is 0 or -1 and nothing is
        // selected.
        lvComments.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                int lastItemIndex = adptComments.getCount() - 1;

                if (lastItemIndex > 0)
                    lvComments.setSelection(lastItemIndex);
            }
        }, 500);
    }


    @Override
    public void onInternalServerError(String message, String errMsg) {
        hideProgressDialog();
        showLongToast(message);
        toggleCommentLoader(false);
    }

    @Override
    public void onAPIParsingException(JSONException exception, String reqTag) {
        showShortToast(exception.getMessage());
        hideProgressDialog();
        toggleCommentLoader(false);
    }


    /**
     * Returns an empty string for null, empty or "0" after trimming, and otherwise the input
     * unchanged. For example, " 0 " gives "" and "12" gives "12".
     */
    private String getNoOafsFormatted(String numberStr) {
        if (TextUtils.isEmpty(numberStr) || numberStr.trim().equals("0"))
            return "";
        return numberStr;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen pauses, so it does not stay open over the
        // next screen.
        Utils.hideKeyboardOnLeavingScreen(CommentsActivity.this, editTextComment);
    }

}
