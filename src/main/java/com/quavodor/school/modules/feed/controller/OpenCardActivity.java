/*
 * Shows one feed post with its like count, its likers line and its comments, and lets the user
 * like, unlike and comment. onCreate inflates the card and likers views and asks FeedManager for
 * the item named by the "itemId" extra. onAPIResponse routes each reply by its tag:
 * "feed_item_info" goes to setData, which fills the card and requests the comments, and
 * "GET_CARD_COMMENT" adds those comments to the list. cardData, feedData and postDetailData are
 * set only in setData, and the like, comment and send listeners are attached only after they are
 * set. Likes and new comments change postDetailData locally, and the new counts go back to the
 * caller through the activity result.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.FeedItemComment;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class OpenCardActivity extends BaseActivity implements OnAPIResponseListener {
    /**
     * Shared application image loader, used here for the poster's profile picture.
     */
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    private ViewHolderForFeedOpenCard viewHolderForFeedCard;
    private FeedCardData cardData;
    private FeedData feedData;
    private View viewCard;
    private ImageView ivPostComment;
    public EditText editTextComment;
    private OpenCardCommentsAdapter adptComments;
    private ListView lvComments;
    private LayoutInflater inflater;
    private TextView tvLikers;
    private View viewLikers;
    private ProgressBar progressBarComments;
    /**
     * Set only from the text after the last slash of a "postIdAndObjectId" extra in onNewIntent.
     */
    private String postId;
    private PostDetailData postDetailData;
    /**
     * Nothing in this class changes this value, so every result intent carries -1 as its position.
     */
    private int position = -1;
    /**
     * One intent holds all results, so a like followed by a comment returns both sets of extras;
     * each setResult call sends everything put in so far.
     */
    private Intent likeCommentResultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_open_card);

        editTextComment = (EditText) findViewById(R.id.editTextComment);
        ivPostComment = (ImageView) findViewById(R.id.imgPostComment);
        lvComments = (ListView) findViewById(R.id.lvComments);

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Add views in the list header
        viewCard = inflater.inflate(R.layout.e_feed_open_card, null);
        viewHolderForFeedCard = new ViewHolderForFeedOpenCard(viewCard);
        // The close control on the card isn't needed on this full-screen view, so it is hidden.
        viewHolderForFeedCard.closeStory.setVisibility(View.GONE);
        LinearLayout feedContainer = (LinearLayout) viewCard.findViewById(R.id.feedContainer);
        // Removes the container's margins and gives it a white background for its place as a list
        // header.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        feedContainer.setBackgroundColor(Color.WHITE);
        viewLikers = inflater.inflate(R.layout.e_likers, null);
        tvLikers = (TextView) viewLikers.findViewById(R.id.tvLikers);
        progressBarComments = (ProgressBar) viewLikers.findViewById(R.id.progressBarComments);

        setupToolbar();

        // The rest of the screen waits for the "feed_item_info" reply, which onAPIResponse passes
        // to setData.
        getItemInfo();
    }

    /**
     * Takes the first card of the reply and its detail entry, keyed by the card's item id. If the
     * reply has no cards or no matching detail, the headers are still added but the card stays
     * unfilled and no listeners are attached; for example, an empty card list gives a null
     * cardData and returns right after addHeaderViews.
     */
    private void setData(AppData appData) {
        feedData = (FeedData) appData.getData();
        cardData = (feedData.getCards() != null && !feedData.getCards().isEmpty()) ? feedData.getCards().get(0) : null;
        postDetailData = (cardData != null && feedData.getPostDetailData() != null)
                ? feedData.getPostDetailData().get(cardData.getItemId()) : null;
        addHeaderViews();
        if (cardData != null && postDetailData != null) {
            fillDataInFeedCard();
            loadCommentList();
        } else {
            return;
        }

        Utils.hideKeyboardOnLoadingScreen(this);
        ivPostComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postComment();

            }
        });
        setOnEditorListener();
        // Reports the screen view under this name; it only happens once the card has been filled.
        sendScreenView("Open Rippl Card");
    }

    private void getItemInfo() {
        FeedManager feedManager = new FeedManager(new FeedParser(), this);
        Intent intent = getIntent();
        // The id is read as a String, so the caller must put it as a String extra for the request
        // to carry it.
        String itemId = intent.getStringExtra("itemId");
        feedManager.getFeedItemInfo("feed_item_info", itemId);
    }

    private void loadCommentList() {
        // Offline, nothing is requested and the spinner stays hidden. Otherwise the spinner is
        // shown, and it is hidden again by the comments reply or by any of the error callbacks.
        if (Utils.isInternetConnected(this)) {
            FeedManager feedManager = new FeedManager(new FeedParser(), this);
            feedManager.getFeedPostComments("GET_CARD_COMMENT", cardData.getObjectId());
            toggleCommentLoader(true);
        }
    }

    // This is hide and show the progress bar for comment loading
    private void toggleCommentLoader(boolean isShow) {
        if (isShow) {
            progressBarComments.setVisibility(View.VISIBLE);
        } else {
            progressBarComments.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the text after the last slash: "12/345" gives "345", and a value with no slash is
     * kept whole because lastIndexOf returns -1. setIntent isn't called, so getIntent still
     * returns the intent that started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        if (getIntent() != null) {
            if (intent.getExtras() != null && intent.getExtras().getString("postIdAndObjectId") != null) {
                String postIdAndObjectId = intent.getExtras().getString("postIdAndObjectId");
                MLog.d("postIdAndObjectId", "postIdAndObjectId");
                int indexOf = postIdAndObjectId.lastIndexOf("/");
                postId = postIdAndObjectId.substring(indexOf + 1);
            }
        }
    }

    /**
     * Starts the comment adapter with an empty list that the comments reply fills. The headers are
     * added before setAdapter, which older Android versions require.
     */
    private void addHeaderViews() {

        adptComments = new OpenCardCommentsAdapter(this, new ArrayList<FeedItemComment>());
        lvComments.addHeaderView(viewCard);
        lvComments.addHeaderView(viewLikers);
        lvComments.setAdapter(adptComments);
    }

    /**
     * A liked post counts the current user separately. Liked with 3 likes gives count 2 and "You
     * and 2 other liked this."; liked with 1 like gives "You liked this."; not liked with 0 likes
     * gives "Be the first to like this."
     */
    public void setLikers() {
        if (postDetailData.isLiked()) {
            int count = postDetailData.getLikeCount() - 1;
            if (count == 0) {
                tvLikers.setText(Html.fromHtml("<b>" + "You liked this."));
            } else if (count == 1) {
                tvLikers.setText(Html.fromHtml("<b>" + "You and " + count + " other " + "</b> liked this."));
            } else {
                tvLikers.setText(Html.fromHtml("<b>" + "You and " + count + " other " + "</b> liked this."));
            }

        } else {
            if (postDetailData.getLikeCount() > 0) {
                if (postDetailData.getLikeCount() == 1) {
                    tvLikers.setText(Html.fromHtml("<b>" + postDetailData.getLikeCount() + " other " + "</b> liked this."));
                } else {
                    tvLikers.setText(Html.fromHtml("<b>" + postDetailData.getLikeCount() + " other " + "</b> liked this."));
                }
            } else {
                tvLikers.setText("Be the first to like this.");
            }
        }
    }


    /**
     * A comment count of zero shows no number instead of "0".
     */
    public void setCommentCounts() {

        if (postDetailData.getCommentsCount() != 0)
            viewHolderForFeedCard.commentFeed.setText("" + postDetailData.getCommentsCount());
        else
            viewHolderForFeedCard.commentFeed.setText("");
    }

    /**
     * Needs cardData, feedData and postDetailData, which setData has already checked. The first id
     * in the card's user id array is taken as the poster, and that poster's entry in the user map
     * supplies the name and picture.
     */
    private void fillDataInFeedCard() {

        final Integer[] userIdArr = cardData.getUserId();
        if (userIdArr != null) {
            int size = userIdArr.length;
        }
        final int postedBy = userIdArr[0];
        UserData userData = feedData.getUserData().get(postedBy);


        //like and comment
        // Like
        viewHolderForFeedCard.layLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hitLikeUnlikeApi();
            }
        });

        // comment
        viewHolderForFeedCard.layComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The comment action only moves focus to the input and opens the keyboard; sending
                // happens through the send button.
                editTextComment.requestFocus();
                Utils.showKeyboard(OpenCardActivity.this);

            }
        });


        viewHolderForFeedCard.name.setText(userData.getFullName());

        // The card's timestamp is passed as text to CommonUtils.getActionAge, and the relative age
        // it returns is shown.
        String timeStamp = CommonUtils.getActionAge(String.valueOf(cardData.getTimestamp()));
        viewHolderForFeedCard.timestamp.setText(timeStamp);

        if (feedData.getPostDetailData() != null && feedData.getPostDetailData().get(cardData.getItemId()) != null) {
            viewHolderForFeedCard.statusMsg.setText(feedData.getPostDetailData().get(Integer.valueOf(cardData.getItemId())).getStoryText());
            viewHolderForFeedCard.statusMsg.setVisibility(View.VISIBLE);
        } else {
            viewHolderForFeedCard.statusMsg.setVisibility(View.GONE);
        }

        viewHolderForFeedCard.profilePic.setImageUrl(userData.getProfileImageLink(), imageLoader);

        // PostCardUtils lays out the card's images in one column, using the same view holder and
        // feed data.
        PostCardUtils pcu = new PostCardUtils(this, viewHolderForFeedCard, feedData);
        pcu.showFeedImagesInSingleColumn(cardData);

        if (postDetailData.getLikeCount() > 0)
            viewHolderForFeedCard.likeFeed.setText("" + postDetailData.getLikeCount());
        else
            viewHolderForFeedCard.likeFeed.setText("");
        setCommentCounts();

        // handleLikes sets the like icon and count first, then setLikers writes the likers line
        // from the same postDetailData.
        handleLikes();
        setLikers();
        setLikersClickListener(postDetailData);

    }

    // set like click listener on likers
    private void setLikersClickListener(PostDetailData postDetailData) {
        // The current user's own like is left out, so the likers line only opens LikeActivity when
        // someone else liked the post; for example, liked with a count of 1 gives 0 and no
        // listener is attached.
        int likeCount = postDetailData.getLikeCount();
        if (postDetailData.isLiked()) {
            likeCount = likeCount - 1;
        }
        if (likeCount >= 1) {
            tvLikers.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FeedData", feedData);
                    bundle.putSerializable("CardData", cardData);
                    // The whole feed data and card go to LikeActivity as serializable extras, so
                    // both types have to stay Serializable.
                    openActivity(LikeActivity.class, bundle);


                }
            });
        }
    }

    /**
     * Sends the like or unlike request and changes the count and flag locally right away, without
     * waiting for the reply. Unliking a post with 4 likes shows 3, and the guards keep the count
     * from going below zero.
     */
    private void hitLikeUnlikeApi() {
        FeedManager feedManager = new FeedManager(new FeedParser(), this);
        int likeCount;
        if (postDetailData.isLiked()) {
            feedManager.unLike("LIKE_POST_FEED", cardData.getObjectId(), cardData.getPostId(), cardData.getoType());
            likeCount = postDetailData.getLikeCount();
            if (likeCount > 0) {
                postDetailData.setLikeCount(--likeCount);
                postDetailData.setLiked(false);
            }
            handleLikes();
            setLikers();
        } else {

            // A like also carries the poster's id, the first entry of the card's user id array.
            feedManager.like("LIKE_POST_FEED", cardData.getObjectId(), cardData.getPostId(), cardData.getoType(),
                    cardData.getUserId()[0]);
            likeCount = postDetailData.getLikeCount();
            if (likeCount >= 0) {
                postDetailData.setLikeCount(++likeCount);
                postDetailData.setLiked(true);
            }
            handleLikes();

            setLikers();

        }
        // likeCount holds the count after the change, so the caller gets the new total and liked
        // state.
        likeCommentResultIntent.putExtra("position", position);
        likeCommentResultIntent.putExtra("likeCount", likeCount);
        likeCommentResultIntent.putExtra("isLiked", postDetailData.isLiked());
        likeCommentResultIntent.putExtra("isLikeType", true);
        setResult(Activity.RESULT_OK, likeCommentResultIntent);
    }

    /**
     * A filled or empty like icon shows whether the current user likes the post, and a count of
     * zero shows no number.
     */
    private void handleLikes() {
        if (postDetailData.isLiked()) {
            viewHolderForFeedCard.likeFeed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_after, 0, 0, 0);

        } else {
            viewHolderForFeedCard.likeFeed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_before, 0, 0, 0);

        }
        if (postDetailData.getLikeCount() > 0) {
            viewHolderForFeedCard.likeFeed.setText("" + postDetailData.getLikeCount());
        } else {
            viewHolderForFeedCard.likeFeed.setText("");
        }

    }

    private void setOnEditorListener() {

        // The send button starts disabled and is enabled as soon as the input has at least one
        // character. Whitespace alone enables it, but postComment's blank check still rejects it.
        ivPostComment.setEnabled(false);
        editTextComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() >= 1) {
                    ivPostComment.setEnabled(true);
                } else {
                    ivPostComment.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void postComment() {
        // The validator checks for blank input and uses the given message when it fails; a blank
        // comment sends nothing.
        boolean isValid = FormValidatorBuilder.buildAppFormValidator(this).isNotBlank(editTextComment, "please enter comment");
        if (isValid) {
            if (Utils.isInternetConnected(this)) {
                FeedManager createQnAFeedManager = new FeedManager(new FeedParser(), this);
                createQnAFeedManager.createComment("CREATE_COMMENT", editTextComment.getText().toString(), cardData.getObjectId(), cardData.getPostId(), cardData.getoType());
                Utils.hideKeyboardOnLeavingScreen(this, editTextComment);
                FeedItemComment feedItemComment = new FeedItemComment();
                // The comment is shown at once from the text still in the input, so the
                // "CREATE_COMMENT" reply isn't needed to display it.
                handleCreateCommentResponse(feedItemComment);
            } else {
                // Offline, the text stays in the input so the user can retry.
                showLongToast("No Internet Access! Please check your network settings and try again.");
            }
        }

    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        hideProgressDialog();
        // A missing or failed reply, for any tag, goes to the shared error handling and also hides
        // the comment spinner, since that spinner may be showing.
        if (appData == null || !appData.isSucceeded()) {
            handleCommonErrors(appData);
            toggleCommentLoader(false);
            return;
        }

        if (tag.equals("GET_CARD_COMMENT")) {
            handleFeedPostCommentList(appData);
            toggleCommentLoader(false);
        } else if (tag.equals("CREATE_COMMENT")) {
            // the new comment is already shown by postComment()
        } else if (tag.equals("feed_item_info")) {
            setData(appData);
        }

    }

    private void handleFeedPostCommentList(AppData appData)
    {
        // The comments reply carries a list of FeedItemComment as its data; the comments are
        // appended to the adapter and the list then scrolls to the end.
        List<FeedItemComment> list = (List<FeedItemComment>) appData.getData();
        adptComments.addAllComments(list);
        scrollMyListViewToBottom();
    }

    private void handleCreateCommentResponse(AppData appData)
    {
        // The text is read before the input is cleared, because the clear would otherwise empty
        // it.
        String html = editTextComment.getText().toString();
        editTextComment.getText().clear();

        FeedItemComment item = (FeedItemComment) appData;
        UserData userData = new UserData();
        // The local comment gets only the current profile's full name as its author, because that
        // is all the row needs to show.
        userData.setFullName(QuavodorApplication.getInstance().getNewProfileData().getFullName());
        item.setFeedUser(userData);
        item.setStory(html);
        item.setCreated(getCommentCreationTime());

        // The count rises by one locally, for example from 5 to 6, and the new value goes to both
        // the card and the result intent.
        int commentCount = postDetailData.getCommentsCount();
        ++commentCount;
        postDetailData.setCommentsCount(commentCount);
        setCommentCounts();
        adptComments.addComment(item);
        scrollMyListViewToBottom();
        likeCommentResultIntent.putExtra("position", position);
        likeCommentResultIntent.putExtra("commentCount", commentCount);
        likeCommentResultIntent.putExtra("isCommentType", true);
        setResult(Activity.RESULT_OK, likeCommentResultIntent);
    }

    private String getCommentCreationTime()
    {
        // Formats the current time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, so
        // a new local comment gets the same kind of created value as the comments loaded from the
        // server.
        Date CommentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String commentTime = formatter.format(CommentTime);
        return commentTime;
    }
    private void scrollMyListViewToBottom() {
        // Waits 500 ms so the list can lay out its new rows before selecting. With one comment,
        // last is 0 and no selection is made.
        lvComments.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                int last = adptComments.getCount() - 1;
                if (last > 0)
                    lvComments.setSelection(last);
            }
        }, 500);
    }


    /**
     * Shows the action name as the toast text and hides the comment spinner, whichever request
     * failed.
     */
    @Override
    public void onInternalServerError(String actionName, String message) {
        hideProgressDialog();
        showLongToast(actionName);
        toggleCommentLoader(false);

    }

    /**
     * The parser's exception message is shown to the user as a short toast.
     */
    @Override
    public void onAPIParsingException(JSONException je, String actionName) {
        showShortToast(je.getMessage());
        hideProgressDialog();
        toggleCommentLoader(false);
    }

    // function to change NULL and "0" to empty string
    private String getNoOafsFormatted(String oafs) {
        if (!(TextUtils.isEmpty(oafs)) && !(oafs.trim().equals("0"))) {
            return oafs;
        } else
            return "";
    }

    /**
     * Sets the search toolbar as the action bar, titled "Post", with an up button.
     */
    @Override
    public void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.tlbSearch);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Post");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused, so it doesn't stay open over the next
        // screen.
        Utils.hideKeyboardOnLeavingScreen(this, editTextComment);
    }
}
