/*
 * Lists the users who liked a feed post, reusing the comments screen layout with its comment entry
 * row hidden. onCreate reads the FeedData and CardData intent extras, looks up the post's
 * PostDetailData by the card's item id and sets the toolbar title. When online, it requests the
 * likes with the tag GET_CARD_LIKE while a progress bar shows. FeedManager reports back through
 * the OnAPIResponseListener methods. The error callbacks and a GET_CARD_LIKE success hide the bar,
 * and a success also appends the users to CardLikesAdapter and scrolls to the last row. Tapping a
 * user's picture opens that user's profile.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LikeActivity extends BaseActivity implements OnAPIResponseListener {
    private TextView toolbarTv;
    private ListView lvComments;
    private ProgressBar progressBarComments;
    private CardLikesAdapter adptComments;
    private PostDetailData postDetailData;
    private LinearLayout llYourComment;
    private FeedData feedData;
    private FeedCardData cardData;
    private ImageView toolbarActionIv;
    private int position = -1;
    private ImageButton ib_close;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_open_comments);

        toolbarTv = (TextView) findViewById(R.id.toolbarTv);

        toolbarActionIv = (ImageView) findViewById(R.id.toolbarActionIv);
        toolbarActionIv.setImageResource(R.drawable.like_after);

        lvComments = (ListView) findViewById(R.id.lvComments);
        progressBarComments = (ProgressBar) findViewById(R.id.progressBarComments);

        llYourComment = (LinearLayout) findViewById(R.id.llYourComment);
        llYourComment.setVisibility(View.GONE);

        // Both extras are required: the lookup below dereferences feedData and cardData before the
        // null check further down.
        feedData = (FeedData) getIntent().getSerializableExtra("FeedData");
        cardData = (FeedCardData) getIntent().getSerializableExtra("CardData");
        postDetailData = feedData.getPostDetailData().get(cardData.getItemId());

        // The adapter has to exist before any response arrives, because onAPIResponse appends into
        // it.
        addHeaderViews();
        if (cardData != null) {
            setCommentCounts();
            loadCommentList();
        }
        ib_close = (ImageButton)findViewById(R.id.ib_close);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Offline, no request is made and the loader is never shown, leaving the list empty.
     */
    private void loadCommentList() {
        if (Utils.isInternetConnected(LikeActivity.this)) {
            // The tag is matched again in onAPIResponse, and the card's object id selects which
            // post's likes are fetched.
            new FeedManager(new FeedParser(), LikeActivity.this).getFeedPostLike("GET_CARD_LIKE", cardData.getObjectId());
            toggleCommentLoader(true);
        }
    }

    private void toggleCommentLoader(boolean toggle) {
        if (toggle) {
            progressBarComments.setVisibility(View.VISIBLE);
        } else {
            progressBarComments.setVisibility(View.GONE);
        }
    }

    private void addHeaderViews() {
        adptComments = new CardLikesAdapter(LikeActivity.this, new ArrayList<UserData>());
        lvComments.setAdapter(adptComments);
    }

    public void setCommentCounts() {

        if (postDetailData.getCommentsCount() != 0) {
            toolbarTv.setText("Likes " + postDetailData.getLikeCount());
        } else {
            toolbarTv.setText("Likes");
        }


    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressDialog();
        // A null appData or a failed one goes to handleCommonErrors; a success carrying any other
        // tag leaves the loader as it was.
        if (appData != null && appData.isSucceeded()) {
            if (requestTag.equals("GET_CARD_LIKE")) {
                handleFeedPostCommentList(appData);
                toggleCommentLoader(false);
            }

        } else {
            handleCommonErrors(appData);
            toggleCommentLoader(false);
        }
    }

    /**
     * Adds the fetched list of users who liked the post to the adapter.
     */
    @SuppressWarnings("unchecked")
    private void handleFeedPostCommentList(AppData appData) {
        // The unchecked cast relies on the parser putting a List of UserData into the response;
        // users are appended to earlier ones, not replacing them.
        adptComments.addAllLikes((List<UserData>) appData.getData());
        scrollMyListViewToBottom();
    }

    private void scrollMyListViewToBottom() {
        // Delayed by 500 ms, the selection uses the adapter's count at that moment rather than at
        // the call.
        lvComments.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                int lvCommentsCount = adptComments.getCount() - 1;
                // Index of the last row: 5 users give 4, while a single user gives 0, which is
                // skipped because the list already starts there.
                if (lvCommentsCount > 0)
                    lvComments.setSelection(lvCommentsCount);

            }
        }, 500);

    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        hideProgressDialog();
        showLongToast(message);
        toggleCommentLoader(false);
    }

    @Override
    public void onAPIParsingException(JSONException je, String requestTag) {
        // The parsing exception's own message is shown to the user as a toast.
        showShortToast(je.getMessage());
        hideProgressDialog();
        toggleCommentLoader(false);
    }

    /**
     * Returns the text unchanged unless it is null, empty or reads 0 after trimming: "12" stays
     * "12", while " 0 " and null give "".
     */
    private String getNoOafsFormatted(String answers) {
        if (!TextUtils.isEmpty(answers) && !answers.trim().equals("0")) {
            return answers;
        }
        return "";
    }

    /**
     * Each row shows one UserData from the list given to the constructor, which addAllLikes
     * appends to in place.
     */
    public class CardLikesAdapter extends BaseAdapter {

        private Context context;
        private List<UserData> userDatas;
        /**
         * Taken once per adapter from the application singleton and shared by every row for
         * loading profile pictures.
         */
        private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();

        public CardLikesAdapter(Context context, List<UserData> userDatas) {
            this.context = context;
            this.userDatas = userDatas;
        }

        public void addAllLikes(List<UserData> userDatas) {
            this.userDatas.addAll(userDatas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userDatas.size();
        }

        @Override
        public UserData getItem(int position) {
            return userDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is given for reuse, and its ViewHolder is kept in
            // the tag so later binds skip the view lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.e_like, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final UserData userData = getItem(position);
            holder.tvFullName.setText(userData.getFullName());
            // String concatenation turns a null grade or school into the text "null"; the two are
            // joined by a comma with no space.
            holder.tvSchool.setText(userData.getGradeName() + "," + userData.getSchoolName());

            holder.userImage.setImageUrl(userData.getProfileImageLink(), imageLoader);
            // A new listener is set on every bind, replacing the one left from the row's previous
            // user.
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userData != null)
                        ProfileUtils.goToOtherUsersProfile(LikeActivity.CardLikesAdapter.this.context, userData.getUserId());
                }
            });

            return convertView;
        }

        /**
         * Caches the three child views of an e_like row.
         */
        class ViewHolder {

            public TextView tvFullName;
            public TextView tvSchool;
            public CircleImageView userImage;

            public ViewHolder(View view) {
                tvFullName = (TextView) view.findViewById(R.id.tvFullName);
                tvSchool = (TextView) view.findViewById(R.id.tvSchool);
                userImage = (CircleImageView) view.findViewById(R.id.userImage);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
