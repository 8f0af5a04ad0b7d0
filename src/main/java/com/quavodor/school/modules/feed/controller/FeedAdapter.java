/*
 * Turns a list of FeedCardData into RecyclerView rows. getItemViewType maps each card's type to
 * one of the view-type constants, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder passes each holder, chosen by its class, to a bind routine for that kind of
 * card. A null entry in the card list stands for the loading row at the end. For paging, the
 * constructors attach a scroll listener that sets the loading flag and calls the
 * OnLoadMoreListener once the last row is visible; the owner must call setLoaded after appending
 * cards, or no further page is requested. Post cards and feed cards wire likes, comments, sharing
 * and closing, and reach the hosting NavigationFeedActivity's pager fragment and the application
 * singleton to hand off the state of a shared card.
 */
package com.quavodor.school.modules.feed.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.FeedCardType;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.dashboard.feed.FeedShareWithMNFriendsActivity;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedPagerFragment;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.controller.FeedActivity.AddAddressViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.AddSchoolViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.FindFriendsViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.NoResultViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.ParentDetailsViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.PeopleYouMayKnowViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.PostStatusViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.ProgressViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.VerifyEmailNumberViewHolder;
import com.quavodor.school.modules.feed.controller.FeedActivity.VerifyMobileNumberViewHolder;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.user.controller.PeopleYouMayKnowAdapter;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PeopleYouMayKnowAdapter.ListCallBack {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder, so each must
     * be distinct. LOAD_MORE_CARD_VIEW (-1) is chosen for null list entries, and any code not
     * matched in onCreateViewHolder also falls through to the progress row.
     */
    private final int FEED_CARD_VIEW = 0;
    private final int SCHOOL_CARD_VIEW = 1;
    private final int MOBILE_VERIFY_CARD_VIEW = 2;
    private final int PARENT_DETAIL_CARD_VIEW = 3;
    private final int ADDRESS_CARD_VIEW = 4;
    private final int FRIENDS_CARD_VIEW = 5;
    private final int VERIFY_EMAIL_CARD_VIEW = 6;
    private final int PEOPLE_YOU_MAY_KNOW_CARD_VIEW = 7;
    private final int POST_CARD_VIEW = 8;
    public final int POST_YOUR_STATUS_CARD = 9;
    public static final int NO_RESULT_FOUND_CARD_VIEW = 10;
    private final int LOAD_MORE_CARD_VIEW = -1;

    /**
     * Receives close taps from post and feed cards. It must be set through setOnCloseCardListener
     * before such a tap, because the click handlers call it directly.
     */
    OnCloseCardListener onCloseCardListener;
    /**
     * Message payloads of single-message feed cards, kept as adapter fields rather than per row. A
     * value stays until a later card of the same kind overwrites it, and all four are passed to
     * FeedUtils.setCardData on every single-message bind.
     */
    FeedCardData.NcertData ncertMszdata;
    FeedCardData.AnaData anaDataMsz;
    FeedCardData.VideoData videoMszData;
    FeedCardData.BadgeData badgeMszdata;
    private Context context;
    /**
     * Index of the feed tab this adapter serves. getPagerFragment uses it to pick the
     * FeedPagerFragment, and it is also forwarded to MyPagerAdapter and FeedUtils.
     */
    private int feedTabsFragmentIndex;

    /**
     * True from the moment a load-more request fires until setLoaded is called. It keeps the
     * scroll listener from firing the request again while the previous page is still pending.
     */
    private boolean loading;
    private int lastVisibleItem, totalItemCount;
    /**
     * Held by reference, not copied, so additions and removals made by the owner show up here once
     * it notifies the adapter. Null entries render as the progress row.
     */
    private List<FeedCardData> cards;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Suggested users shown in the people-you-may-know card; setCallBack marks entries in place.
     * The first constructor leaves this as the empty list created here.
     */
    public List<User> mFrndSuggested = new ArrayList<User>();
    FeedData feedData;
    RecyclerView recyclerView;

    /**
     * Stores the card list and feed data. Only when the RecyclerView uses a LinearLayoutManager
     * and the context is a BottomTabParentActivity does it attach the load-more scroll listener;
     * under any other host no load-more request is ever fired. Unlike the other constructor, it
     * does not store the RecyclerView in the recyclerView field.
     */
    public FeedAdapter(Context context, FeedData feedData, List<FeedCardData> cards, RecyclerView recyclerView,
            int index) {

        this.cards = cards;
        this.context = context;
        this.feedData = feedData;
        this.feedTabsFragmentIndex = index;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (context instanceof BottomTabParentActivity) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Fires only when there are more than 10 cards, no load is pending, and
                        // the last visible position is the final item. Example: with 15 items and
                        // position 14 visible, 15 == 14 + 1, so loading becomes true and
                        // onLoadMore runs once. With 8 cards nothing fires, however far the user
                        // scrolls.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        if (FeedAdapter.this.cards.size() > 10 && !loading
                                && totalItemCount == (lastVisibleItem + 1)) {
                            // Set before the callback so that scroll events arriving during the
                            // request are ignored. It stays set even when no listener is
                            // registered.
                            loading = true;
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Same setup as the other constructor, but it also takes the people-you-may-know list and
     * keeps the RecyclerView in the recyclerView field.
     */
    public FeedAdapter(Context context, List<User> mFrndSuggested, FeedData feedData, List<FeedCardData> cards,
            RecyclerView recyclerView, int index) {

        this.cards = cards;
        this.context = context;
        this.feedData = feedData;
        this.mFrndSuggested = mFrndSuggested;
        this.recyclerView = recyclerView;
        this.feedTabsFragmentIndex = index;
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            if (context instanceof BottomTabParentActivity) {
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Same test as in the first constructor: more than 10 cards, nothing
                        // pending, and the final item visible.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        if (FeedAdapter.this.cards.size() > 10 && !loading
                                && totalItemCount == (lastVisibleItem + 1)) {
                            loading = true;
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                });
            }
        }
    }

    public FeedData getFeedData() {
        return feedData;
    }

    /**
     * Listeners wired at bind time read this field when they are tapped, so after this call they
     * use the new FeedData without rebinding.
     */
    public void setFeedData(FeedData feedData) {
        this.feedData = feedData;
    }

    public List<FeedCardData> getCards() {
        return cards;
    }

    /**
     * Swaps only the reference; the caller must notify the adapter before the new list is shown.
     */
    public void setCards(List<FeedCardData> cards) {
        this.cards = cards;
    }

    public List<User> getmFrndSuggested() {
        return mFrndSuggested;
    }

    /**
     * A FriendsSuggestionAdapter already attached keeps the list it was built with; only the next
     * bind of the suggestion card uses the new one.
     */
    public void setmFrndSuggested(List<User> mFrndSuggested) {
        this.mFrndSuggested = mFrndSuggested;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == FEED_CARD_VIEW) {
            View v = LayoutInflater.from(context).inflate(R.layout.my_activities_row_viewpager, parent, false);

            vh = new FeedRowViewholder(v);
        } else if (viewType == POST_CARD_VIEW) {
            View v = LayoutInflater.from(context).inflate(R.layout.post_card_layout, parent, false);

            vh = new PostCardRowViewholder(v);
        } else if (viewType == POST_YOUR_STATUS_CARD) {
            View v = LayoutInflater.from(context).inflate(R.layout.post_status_card, parent, false);

            vh = new PostStatusViewHolder(v);
        } else if (viewType == PEOPLE_YOU_MAY_KNOW_CARD_VIEW) {
            View v = LayoutInflater.from(context).inflate(R.layout.people_you_may_know_card, parent, false);

            vh = new PeopleYouMayKnowViewHolder(v);
        } else if (viewType == SCHOOL_CARD_VIEW) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_page_add_school_card_view, parent, false);

            vh = new AddSchoolViewHolder(v);
        } else if (viewType == MOBILE_VERIFY_CARD_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_page_verify_mobile_number_card_view, parent, false);
            vh = new VerifyMobileNumberViewHolder(view);
        } else if (viewType == PARENT_DETAIL_CARD_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_page_parent_detail_card_view, parent, false);
            vh = new ParentDetailsViewHolder(view);
        } else if (viewType == ADDRESS_CARD_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_page_add_address_card_view, parent, false);
            vh = new AddAddressViewHolder(view);
        } else if (viewType == FRIENDS_CARD_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_page_find_friends_card_view, parent, false);
            vh = new FindFriendsViewHolder(view);
        } else if (viewType == VERIFY_EMAIL_CARD_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_page_verify_email_id_card_view, parent, false);
            vh = new VerifyEmailNumberViewHolder(view);
        } else if (viewType == NO_RESULT_FOUND_CARD_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_view_no_result_found, parent, false);
            vh = new NoResultViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null card marks the load-more row. Otherwise the card type is compared against the
        // FeedConstants values in order and the first match wins. Any type not listed here maps to
        // FEED_CARD_VIEW, which is bound as a paged or single feed row.
        if (null != cards.get(position)) {
            if (cards.get(position).getCardType() == FeedConstants.SCHOOL_CARD) {
                return SCHOOL_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.POST_YOUR_STATUS_CARD) {
                return POST_YOUR_STATUS_CARD;
            }
            if (cards.get(position).getCardType() == FeedConstants.MOBILE_VERIFY) {
                return MOBILE_VERIFY_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.PARENT_DETAIL) {
                return PARENT_DETAIL_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.ADDRESS_CARD) {
                return ADDRESS_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.FRIENDS_CARD) {
                return FRIENDS_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.VERIFY_EMAIL_CARD) {
                return VERIFY_EMAIL_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.PEOPLE_YOU_MAY_KNOW_CARD) {
                return PEOPLE_YOU_MAY_KNOW_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.NO_RESULT_FOUND_CARD) {
                return NO_RESULT_FOUND_CARD_VIEW;
            }
            if (cards.get(position).getCardType() == FeedConstants.POST_CARD) {
                return POST_CARD_VIEW;
            } else {
                return FEED_CARD_VIEW;
            }
        } else {
            return LOAD_MORE_CARD_VIEW;
        }
    }

    /**
     * Shows the signed-in user's picture from the application's profile data. The camera, photo
     * and text icons and the status field all open PostToSchool in the same way.
     */
    private void onBindPostStatusViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PostStatusViewHolder postStatusViewHolder = (PostStatusViewHolder) holder;
        postStatusViewHolder.UserImage.setImageUrl(
                QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal(),
                QuavodorApplication.getInstance().getImageLoader());
        postStatusViewHolder.tvPostStatus.setHint("Post something cool...");
        postStatusViewHolder.tvPostStatus.setHintTextColor(context.getResources().getColor(R.color.edit_text_hint_color));
        postStatusViewHolder.ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_new = new Intent(context, PostToSchool.class);
                context.startActivity(intent_new);
            }
        });
        postStatusViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_new = new Intent(context, PostToSchool.class);
                context.startActivity(intent_new);
            }
        });
        postStatusViewHolder.ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_new = new Intent(context, PostToSchool.class);
                context.startActivity(intent_new);
            }
        });
        postStatusViewHolder.tvPostStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_new = new Intent(context, PostToSchool.class);
                context.startActivity(intent_new);
            }
        });
    }

    /**
     * Builds a new horizontal FriendsSuggestionAdapter over the shared mFrndSuggested list on
     * every bind. It registers this adapter as the ListCallBack, so invite results come back
     * through setCallBack.
     */
    private void onBindPeopleYouMayKnowCard(RecyclerView.ViewHolder holder, int position) {
        PeopleYouMayKnowViewHolder peopleYouMayKnowViewHolder = (PeopleYouMayKnowViewHolder) holder;
        FriendsSuggestionAdapter mAdapter = new FriendsSuggestionAdapter(
                this.context, mFrndSuggested, peopleYouMayKnowViewHolder.mProgressBarWithAnimation);
        mAdapter.setListCallBackListener(this);
        peopleYouMayKnowViewHolder.rvFriendSuggestion.setHasFixedSize(true);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        peopleYouMayKnowViewHolder.rvFriendSuggestion.setLayoutManager(LayoutManager);
        peopleYouMayKnowViewHolder.rvFriendSuggestion.setVisibility(View.VISIBLE);
        peopleYouMayKnowViewHolder.rvFriendSuggestion.setAdapter(mAdapter);
    }

    /**
     * Prefills the mobile field from the application's profile data. When no profile data is
     * loaded, the field is left untouched.
     */
    private void onBindMobileNumberVerify(RecyclerView.ViewHolder holder, int position) {
        VerifyMobileNumberViewHolder verifyMobileNumberViewHolder = (VerifyMobileNumberViewHolder) holder;
        if (null != QuavodorApplication.getInstance().getNewProfileData()) {
            verifyMobileNumberViewHolder.etMobile.setText(
                    QuavodorApplication.getInstance().getNewProfileData().getMobileNumber());
        }
    }

    /**
     * Same pattern as the mobile card, for the email field.
     */
    private void onBindEmailVerify(RecyclerView.ViewHolder holder, int position) {
        VerifyEmailNumberViewHolder verifyEmailNumberViewHolder = (VerifyEmailNumberViewHolder) holder;
        if (QuavodorApplication.getInstance().getNewProfileData() != null) {
            verifyEmailNumberViewHolder.etEmail.setText(
                    QuavodorApplication.getInstance().getNewProfileData().getEmail());
        }
    }

    /**
     * PostCardUtils decides which parts of the post layout are shown for this card. The listeners
     * below capture carddata and position at bind time, so each acts on the card bound here.
     */
    private void onBindPostCardViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PostCardRowViewholder postCardRowViewholder = (PostCardRowViewholder) holder;
        final PostCardUtils utils = new PostCardUtils(postCardRowViewholder, feedData, context, position);
        utils.showHideViews(cards.get(position));
        final FeedCardData carddata = cards.get(position);
        postCardRowViewholder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog offers two targets. girl_ll opens
                // FeedShareWithMNFriendsActivity with the card's JSON and item id, and boy_ll
                // hands the card to the pager fragment's shareWithFb.
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                View dialogView = ((BaseActivity) context).getLayoutInflater()
                        .inflate(R.layout.select_friends_share, null);
                alertDialog.setView(dialogView);
                alertDialog.show();
                LinearLayout FB_ll = (LinearLayout) dialogView.findViewById(R.id.girl_ll);
                FB_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent i = new Intent(context, FeedShareWithMNFriendsActivity.class);
                        i.putExtra("jsonString", carddata.getJsonstring());
                        i.putExtra("myactivity", true);
                        i.putExtra("itemId", carddata.getItemId());
                        context.startActivity(i);
                    }
                });
                LinearLayout mn_ll = (LinearLayout) dialogView.findViewById(R.id.boy_ll);
                // Runs on a touch event, not a click. The card and the feed data are stored in the
                // application singleton before shareWithFb is called. When no pager fragment is
                // found, nothing is shared and the dialog stays open. Returning false leaves the
                // event unconsumed.
                mn_ll.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        FeedPagerFragment pagerFragment = getPagerFragment();
                        if (pagerFragment != null) {
                            QuavodorApplication.getInstance()
                                    .setSharedCardData(cards.get(position));
                            QuavodorApplication.getInstance().setFeedData(feedData);
                            pagerFragment.shareWithFb(position);
                            alertDialog.dismiss();
                        }
                        return false;
                    }

                });
            }
        });


        // Both close buttons report the same card to the listener; the adapter itself does not
        // remove the card or notify any change.
        postCardRowViewholder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onCloseCardListener.onCloseCard(carddata);
            }
        });

        postCardRowViewholder.ivPostedclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onCloseCardListener.onCloseCard(carddata);
            }
        });

        postCardRowViewholder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Does nothing unless feedData holds post details for this card's item id.
                if (feedData.getPostDetailData() != null
                        && feedData.getPostDetailData().get(carddata.getItemId()) != null) {
                    PostDetailData postDetail = feedData.getPostDetailData().get(carddata.getItemId());

                    // When offline, a tap shows a toast and changes nothing. When online, the like
                    // state and the UI are updated first, and only then is the request sent.
                    if (NetworkUtils.isConnected(context)) {

                        // The toggle is optimistic. A post with 3 likes, not yet liked, becomes
                        // liked with 4 and a filled heart; a second tap returns it to 3 with an
                        // outline heart. Each change happens before the server call through
                        // FeedManager. like sends the card's first user id, while unLike is called
                        // without one.
                        if (!postDetail.isLiked()) {
                            postDetail.setLiked(true);
                            postDetail.setLikeCount(postDetail.getLikeCount() + 1);
                            postCardRowViewholder.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
                            postCardRowViewholder.like_count.setVisibility(View.VISIBLE);
                            postCardRowViewholder.like_count.setText("" + postDetail.getLikeCount());
                            FeedParser response = new FeedParser(context);
                            FeedManager feedManager = new FeedManager(response, getPagerFragment());
                            feedManager.like("LIKE_POST_FEED", carddata.getObjectId(), carddata.getPostId(),
                                    carddata.getoType(), carddata.getUserId()[0]);
                        } else {
                            postDetail.setLiked(false);
                            postDetail.setLikeCount(postDetail.getLikeCount() - 1);
                            postCardRowViewholder.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
                            postCardRowViewholder.like_count.setVisibility(View.VISIBLE);
                            postCardRowViewholder.like_count.setText("" + postDetail.getLikeCount());
                            FeedParser response = new FeedParser(context);
                            FeedManager feedManager = new FeedManager(response, getPagerFragment());
                            feedManager.unLike("LIKE_POST_FEED", carddata.getObjectId(), carddata.getPostId(),
                                    carddata.getoType());
                        }
                    } else {
                        Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Tapping the count opens LikeActivity with the feed data and this card serialized into
        // the bundle. The context must be a BaseActivity.
        postCardRowViewholder.like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("FeedData", feedData);
                bundle.putSerializable("CardData", carddata);
                ((BaseActivity) context).openActivity(LikeActivity.class, bundle);
            }
        });

        // The comment count opens the comments screen with keyBoardOpen false; the comment icon
        // below opens the same screen with keyBoardOpen true.
        postCardRowViewholder.comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("keyBoardOpen", false);
                bundle.putSerializable("FeedData", feedData);
                bundle.putSerializable("CardData", carddata);
                ((BaseActivity) context).openActivity(CommentsActivity.class, bundle);
            }
        });

        postCardRowViewholder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("keyBoardOpen", true);
                bundle.putSerializable("FeedData", feedData);
                bundle.putSerializable("CardData", carddata);
                ((BaseActivity) context).openActivity(CommentsActivity.class, bundle);
            }
        });
    }

    /**
     * Binds a general feed card. It logs a CARD_SHOWN tracking event, then either pages a
     * multi-message card through a ViewPager or fills the single included view, and finally wires
     * the share count and the share dialog.
     */
    private void onBindFeedCardViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedRowViewholder rowViewHolder = (FeedRowViewholder) holder;
        // Remembers the most recently bound feed row in the finalrowViewHolder field.
        finalrowViewHolder = rowViewHolder;
        final FeedCardData carddata = cards.get(position);
        // Sent on every bind, so a card scrolled off screen and back on is logged again.
        TrackingData trackingData = InternalTrackingManager.getInstance()
                .getOTypeSpecificTrackingInstance("CARD_SHOWN");
        String cardType = FeedCardType.getCardTypeFromOtype(carddata.getoType());
        trackingData.setCardType(cardType);
        trackingData.setSubjectId(carddata.getSubjectId());
        trackingData.setCreationTime(carddata.getTimestamp());
        trackingData.setActionTime(System.currentTimeMillis());
        // The owner id is taken only when the user id array exists and is not empty.
        if (carddata.getUserId() != null && carddata.getUserId().length > 0) {
            trackingData.setCardOwnerId(carddata.getUserId()[0]);
        }
        trackingData.setCardFilter("feed_board_grade");
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
        rowViewHolder.content.setMaxLines(4);
        rowViewHolder.answer.setMaxLines(2);
        // A card with no message list skips both layouts and gets only the share wiring. A card
        // with more than one message uses the pager; any other card uses the single included view.
        if (null != cards.get(position).getMessageDatas()) {
            if (cards.get(position).getMessageDatas().size() > 1) {
                int msgSize = cards.get(position).getMessageDatas().size();
                List<FeedCardData.MessageData> msg_datas = new ArrayList<FeedCardData.MessageData>();
                FeedPagerFragment pagerFragment;
                int start;
                int end;
                // large aggregates are shown in pages, offset by the fragment's load-more count
                if (msgSize > 6) {
                    // By default the window covers positions 0 to 5. When this card is the one the
                    // pager fragment is loading more for, the window moves to load_more_count * 5
                    // through that value plus 5, both inclusive. Example: 12 messages with
                    // load_more_count 1 give 5 to 10, and since 10 < 12 six messages are copied.
                    // With load_more_count 2 the end, 15, is past the list, so the else loop
                    // copies only 10 and 11.
                    start = 0;
                    end = 5;
                    pagerFragment = getPagerFragment();
                    if (pagerFragment != null
                            && getPagerFragment().loadMore_count_position == position) {
                        start = getPagerFragment().load_more_count * 5;
                        end = start + 5;
                    }
                    // The inclusive loop runs only while end is below msgSize, so index end always
                    // exists; otherwise copying stops at the last message.
                    if (end < msgSize) {
                        for (int i = start; i <= end; i++) {
                            msg_datas.add(cards.get(position).getMessageDatas().get(i));
                        }
                    } else {
                        for (int i = start; i < msgSize; i++) {
                            msg_datas.add(cards.get(position).getMessageDatas().get(i));
                        }

                    }

                } else {
                    // A card with up to six messages shows all of them.
                    for (int i = 0; i < msgSize; i++) {
                        msg_datas.add(cards.get(position).getMessageDatas().get(i));
                    }

                }

                rowViewHolder.included_view.setVisibility(View.GONE);
                rowViewHolder.viewpager.setVisibility(View.VISIBLE);
                rowViewHolder.feed_indicator.setVisibility(View.VISIBLE);
                // Gives each row's pager a view id equal to its adapter position, so pagers in
                // different rows don't carry the same id.
                rowViewHolder.viewpager.setId(position);
                // The context must be a NavigationFeedActivity, because its support
                // FragmentManager is handed to the pager adapter.
                MyPagerAdapter pagerAdapter = new MyPagerAdapter(rowViewHolder,
                        ((NavigationFeedActivity) this.context).getSupportFragmentManager(),
                        this.context, msg_datas, (cards.get(position).getoType()), cards.get(position),
                        this.feedData, position, this.feedTabsFragmentIndex);
                rowViewHolder.viewpager.setAdapter(pagerAdapter);
                rowViewHolder.feed_indicator.setViewPager(rowViewHolder.viewpager);
            } else {
                rowViewHolder.viewpager.setVisibility(View.GONE);
                rowViewHolder.feed_indicator.setVisibility(View.GONE);
                rowViewHolder.included_view.setVisibility(View.VISIBLE);
                // The card's oType decides which payload class the first message is cast to. A
                // card whose type matches none of the groups leaves all four payload fields as
                // they were.
                if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(carddata.getoType())) {
                    this.ncertMszdata = (FeedCardData.NcertData) carddata.getMessageDatas().get(0);
                } else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(carddata.getoType())) {
                    this.anaDataMsz = (FeedCardData.AnaData) carddata.getMessageDatas().get(0);
                } else if (carddata.getoType() == Constants.OTYPE_BADGE) {
                    this.badgeMszdata = (FeedCardData.BadgeData) carddata.getMessageDatas().get(0);
                } else if (carddata.getoType() == Constants.VIDEO_CARD) {
                    this.videoMszData = (FeedCardData.VideoData) carddata.getMessageDatas().get(0);
                }

                rowViewHolder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onCloseCardListener.onCloseCard(carddata);
                    }
                });
                // FeedUtils fills the header and body from the card, the feed data and the payload
                // fields set above.
                FeedUtils utils = new FeedUtils();
                utils.setHeaderData(rowViewHolder, this.context, carddata, this.feedData, 0, this.feedTabsFragmentIndex);
                utils.setCardData(rowViewHolder, rowViewHolder, this.feedData, carddata, ncertMszdata,
                        anaDataMsz, badgeMszdata, videoMszData, 0);
            }
        }
        // The share count shows only when it is positive. The explicit GONE stops a reused holder
        // from showing the count of a card bound earlier.
        if (carddata.getShareCounts() > 0) {
            rowViewHolder.share_count.setVisibility(View.VISIBLE);
            rowViewHolder.share_count.setText("" + carddata.getShareCounts());
        } else {
            rowViewHolder.share_count.setVisibility(View.GONE);
        }
        rowViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing logs a CARD_SHARE event with the same fields as CARD_SHOWN, then opens
                // the two-option dialog with a transparent window background.
                TrackingData trackingData = InternalTrackingManager.getInstance()
                        .getOTypeSpecificTrackingInstance("CARD_SHARE");
                String cardType = FeedCardType.getCardTypeFromOtype(carddata.getoType());
                trackingData.setCardType(cardType);
                trackingData.setSubjectId(carddata.getSubjectId());
                trackingData.setCreationTime(carddata.getTimestamp());
                trackingData.setActionTime(System.currentTimeMillis());
                if (carddata.getUserId() != null && carddata.getUserId().length > 0) {
                    trackingData.setCardOwnerId(carddata.getUserId()[0]);
                }
                trackingData.setCardFilter("feed_board_grade");
                InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                View dialogView = ((BaseActivity) context).getLayoutInflater()
                        .inflate(R.layout.select_friends_share, null);
                alertDialog.setView(dialogView);
                alertDialog.show();

                LinearLayout FB_ll = (LinearLayout) dialogView.findViewById(R.id.girl_ll);
                FB_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent i = new Intent(context, FeedShareWithMNFriendsActivity.class);
                        i.putExtra("jsonString", carddata.getJsonstring());
                        i.putExtra("myactivity", true);
                        i.putExtra("itemId", carddata.getItemId());
                        context.startActivity(i);
                    }
                });

                LinearLayout mn_ll = (LinearLayout) dialogView.findViewById(R.id.boy_ll);
                // For an aggregated card, the pager's current page is stored in the application
                // singleton together with the card. getPagerFragment must return a fragment here,
                // because shareWithFb is called on it directly.
                mn_ll.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        FeedPagerFragment pagerFragment = getPagerFragment();
                        if (null != cards.get(position).getMessageDatas()
                                && cards.get(position).getMessageDatas().size() > 1) {
                            QuavodorApplication.getInstance()
                                    .setAggregatedCardPosition(
                                            rowViewHolder.viewpager.getCurrentItem());
                        }
                        QuavodorApplication.getInstance()
                                .setSharedCardData(cards.get(position));
                        QuavodorApplication.getInstance().setFeedData(feedData);
                        pagerFragment.shareWithFb(position);
                        alertDialog.dismiss();
                        return false;
                    }

                });
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedRowViewholder)
            onBindFeedCardViewHolder(holder, position);
        else if (holder instanceof PostCardRowViewholder)
            onBindPostCardViewHolder(holder, position);
        else if (holder instanceof PostStatusViewHolder)
            onBindPostStatusViewHolder(holder, position);
        else if (holder instanceof AddSchoolViewHolder)
            ((AddSchoolViewHolder) holder).verify_head_layout.setVisibility(View.VISIBLE);
        else if (holder instanceof VerifyMobileNumberViewHolder)
            onBindMobileNumberVerify(holder, position);
        else if (holder instanceof ParentDetailsViewHolder)
            ((ParentDetailsViewHolder) holder).verify_head_layout.setVisibility(View.VISIBLE);
        else if (holder instanceof AddAddressViewHolder)
            ((AddAddressViewHolder) holder).verify_head_layout.setVisibility(View.VISIBLE);
        else if (holder instanceof VerifyEmailNumberViewHolder)
            onBindEmailVerify(holder, position);
        else if (holder instanceof PeopleYouMayKnowViewHolder)
            onBindPeopleYouMayKnowCard(holder, position);
        else if (holder instanceof NoResultViewHolder)
            ((NoResultViewHolder) holder).llNoResultFound.setVisibility(View.VISIBLE);
        else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
            progressViewHolder.progressBar.getIndeterminateDrawable()
                    .setColorFilter(context.getResources().getColor(R.color.color_primary), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The owner calls this after a requested page has been added; until then, the scroll listener
     * will not ask for another page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Even without a listener, the loading flag still turns true when the end of the list is
     * reached.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnCloseCardListener(OnCloseCardListener onCloseCardListener) {
        this.onCloseCardListener = onCloseCardListener;
    }

    FeedRowViewholder finalrowViewHolder;

    public interface DynamicHeight {
        void HeightChange(int first_viewHeight, int last_viewHeight);
    }

    DynamicHeight dynamicHeight;

    @Override
    public void setCallBack(String student_id, String request_string) {
        // Only "invite" results are handled. The first suggested user whose id, as a string,
        // equals student_id is marked as having a request sent; then the item at position 5 is
        // refreshed and a toast is shown. An id with no match changes nothing.
        if (request_string.equals("invite")) {
            for (int i = 0; i < mFrndSuggested.size(); i++) {
                if (student_id.equals(String.valueOf(mFrndSuggested.get(i).getId()))) {
                    mFrndSuggested.get(i).setRequestSend(true);
                    notifyItemChanged(5);
                    Toast.makeText(context, "Friend Request Sent", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    }

    /**
     * Looks up this tab's FeedPagerFragment through the feed fragment of the hosting
     * NavigationFeedActivity, so the context must be that activity. The result can be null: the
     * aggregate paging and the post-card share check for that, while the feed-card share does not.
     */
    private FeedPagerFragment getPagerFragment() {
        return (FeedPagerFragment) ((NavigationFeedActivity) context).getFeedFragment().getFragment(feedTabsFragmentIndex);
    }
}
