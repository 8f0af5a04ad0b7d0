/*
 * Shows one feed tab in a RecyclerView, with the tab chosen by the "PageNumber" argument. The
 * tab's cached FeedData is displayed first, and the same tab is then requested from the server
 * using offset and limit; every result returns through the onAPIResponse callbacks, sorted by tag.
 * setAdapter takes one of three paths: show the cache, append a page in place of a load-more
 * placeholder, or replace everything on a first load or pull-to-refresh. Each path sets card types
 * and calls prepareCards, which places system cards from the arrangeCards list between feed cards.
 * Dialogs delete, report or share cards, and sharing opens a Facebook session whose login result
 * has to be forwarded through onActivityResult.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.ReadWriteObjects;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.controller.FeedAdapter;
import com.quavodor.school.modules.feed.controller.FeedConstants;
import com.quavodor.school.modules.feed.controller.FeedUtils;
import com.quavodor.school.modules.feed.controller.OnCloseCardListener;
import com.quavodor.school.modules.feed.controller.OnLoadMoreListener;
import com.quavodor.school.modules.feed.controller.onLoadMorePageListener;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.NCERTData;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.controller.BadgeInDetailFragment;
import com.quavodor.school.modules.user.model.data.FriendsData;
import com.quavodor.school.modules.user.model.data.QuestionData;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the listener for its own network managers, for the adapter's load-more and close-card
 * callbacks, for badge taps and for per-card load-more-pages taps, so all of these results come
 * back to this one instance and its shared fields.
 */
public class FeedPagerFragment extends Fragment implements OnAPIResponseListener, OnLoadMoreListener,
        OnCloseCardListener, CustomFeed.BadgesCallBacks, onLoadMorePageListener {
    /**
     * Set in onAttach to the hosting activity. Later casts to BaseActivity and
     * NavigationFeedActivity assume that host, and a different host would throw
     * ClassCastException.
     */
    private Context mContext ;
    private RecyclerView rvFeed;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the cached feed only between reading it and handing it to setAdapter; it is cleared
     * straight after.
     */
    private FeedData mCachedFeedDataObj;
    private FeedAdapter feedAdapter;
    /**
     * Selects the request, the cache slot and the filterName entry: 1 friends, 2 section, 3 class,
     * 4 school, 5 own posts, and 0 (or any other value in the request and cache branches) the main
     * feed. Values 0 to 5 line up with filterName.
     */
    private int feedTabsFragmentIndex;
    /**
     * Filled only on tab 0 by the FRIENDS_REQUEST_RECEIVED_SUGGESTIONS response. A non-empty list
     * adds a suggestion card on the replace path and is handed to the adapter.
     */
    private List<User> mFrndSuggested = new ArrayList<User>();
    /**
     * Start of the next page to request. It advances by limit after each page that is shown and
     * returns to 0 on pull-to-refresh. Example: the first load requests 0 with limit 20, offset
     * becomes 20, and the next load-more asks from 20.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * True after the cache has been displayed, so the next server response takes the replace path
     * instead of being appended after cached cards.
     */
    private boolean dataSavedFromCache = false;
    /**
     * Set by pull-to-refresh so the response replaces the list. The replace path clears it again.
     */
    private boolean refreshFeed;
    /**
     * Set to true only on the replace path, and there it allows the suggestion card.
     */
    boolean firstTime = false;
    /**
     * With load_more_count and loadMore_count_position, tracks repeated load-more-pages taps on
     * one card (see onLoadMorepages).
     */
    public int previous_load_more_card_position = -1;
    public int load_more_count = 0;
    public int loadMore_count_position = -1;
    /**
     * Remembers the loader request so that onResume can restore the overlay when showLoader was
     * called before the views existed.
     */
    boolean showLoader = false;
    private CircleImageView userPic;
    private LinearLayout progressBarHolder;
    private ProgressBar progressBar;
    private View layout_fillSection;
    private EditText etSection;
    private TextView tvSubmit;

    public FeedAdapter getFeedAdapter() {
        return feedAdapter;
    }

    public void setFeedAdapter(FeedAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    /**
     * Indexed by feedTabsFragmentIndex and passed to deletePostCard, so the order must match the
     * tab numbering used in getFeedApiResponse.
     */
    private String[] filterName = {"feed", "friends", "my_section", "my_class", "my_school", "my_post"};
    private int shared_card_position;


    /**
     * The tab index goes into the fragment arguments, so it is still there when the system
     * recreates the fragment. onCreate reads it back.
     */
    public static FeedPagerFragment create(int pageNumber) {
        FeedPagerFragment fragment = new FeedPagerFragment();
        Bundle args = new Bundle();
        args.putInt("PageNumber", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Facebook session status callback created in facebookFeedDialog. While it is null,
     * onActivityResult forwards nothing.
     */
    Session.StatusCallback callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by create. A fragment built without them would have null
        // arguments and fail here.
        feedTabsFragmentIndex = getArguments().getInt("PageNumber");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_layout_new, null, false);

        // The container is tagged with this fragment, and its second child with "fragment:" plus
        // the tab index, so anyone holding the view can reach the fragment and tell the pages
        // apart.
        ViewGroup llFeedContainer = ((ViewGroup) view.findViewById(R.id.llFeedContainer));
        llFeedContainer.setTag(this);
        llFeedContainer.getChildAt(1).setTag("fragment:" + feedTabsFragmentIndex);
        // initializeViews also starts the first data fetch, so loading begins while the view is
        // being created.
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        etSection = view.findViewById(R.id.editTextOtp);
        layout_fillSection = view.findViewById(R.id.layout_fillSection);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the typed section to the server. Only the USER_UPDATE_PROFILE_TAG success
                // branch stores it locally and reloads the feed.
                updateSection(etSection.getText().toString());
            }
        });
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.color_primary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is nothing to request when offline, or on the section tab while no section
                // is set. The spinner is stopped so it does not keep turning.
                if (!NetworkUtils.isConnected(mContext) || (feedTabsFragmentIndex == 2 && showSectionFill())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Setting refreshFeed and resetting offset to 0 sends the coming response down the
                // replace path in setAdapter and starts paging again from the first page.
                refreshFeed = true;
                offset = 0;
                limit = 20;
                getFeedApiResponse();
            }
        });
        progressBar = view.findViewById(R.id.progressBar);
        progressBarHolder = view.findViewById(R.id.progressBarHolder);
        userPic = view.findViewById(R.id.userPic);
        rvFeed = (RecyclerView) view.findViewById(R.id.rvFeed);
        rvFeed.setHasFixedSize(true);
        // mContext is already set because onAttach runs before onCreateView.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);

        rvFeed.setLayoutManager(llm);
        rvFeed.setVisibility(View.VISIBLE);
        fetchFeedData();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Scrolls to the top whenever the pager changes visibility, whether the page is shown or
        // hidden. rvFeed is null before the view exists.
        if (rvFeed != null) {
            rvFeed.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Applies the showLoader flag again, because showLoader() and hideLoader() may have run
        // while progressBarHolder was still null.
        if (showLoader) {
            progressBarHolder.setVisibility(View.VISIBLE);
            userPic.setImageUrl(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            progressBarHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The spinner is shown only when online, since offline no request is made that could hide it.
     * Cached data is displayed at once. The network request is still sent, and because
     * dataSavedFromCache is now true its result replaces the cached list instead of being
     * appended.
     */
    public void fetchFeedData() {
        if (NetworkUtils.isConnected(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        mCachedFeedDataObj = getCache();


        // Display cache if exist
        if (mCachedFeedDataObj != null) {
            progressBar.setVisibility(View.GONE);
            setAdapter(mCachedFeedDataObj, true);
            mCachedFeedDataObj = null;
        }


        getFeedApiResponse();

        // For Friend Request & Suggestions
        if (feedTabsFragmentIndex == 0
                ) {
            loadFrndReqSentRecievedSuggesttion();
        }
    }

    /**
     * Opens the activity's progress dialog. The USER_UPDATE_PROFILE_TAG success branch closes it.
     */
    private void updateSection(String section) {
        ((BaseActivity) mContext).showProgressDialog(mContext);
        UserManager userManager = new UserManager(new UserParser(), this);
        userManager.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][section]", section);
    }


    /**
     * Every tab uses the tag "GET_USER_FEED", so one case in onAPIResponse handles every tab.
     * Offline nothing is sent and no callback follows. All tabs send the current offset and limit,
     * so the same call serves first load, refresh and load-more.
     */
    public void getFeedApiResponse() {
        // Loading Online Data
        if (NetworkUtils.isConnected(mContext)) {
            if (feedTabsFragmentIndex == 1) {
                FeedManager feedManager = new FeedManager(new FeedParser(mContext), this);
                feedManager.getPosts("GET_USER_FEED", getUserId(), offset, limit, "friends");
            } else if (feedTabsFragmentIndex == 2) {
                // getSection prefixes "" to the value, so a null section arrives as the text
                // "null" and never as null. That is why "null" is tested alongside the empty
                // string.
                if (getSection() == null || getSection().equalsIgnoreCase("") || getSection().equalsIgnoreCase("null")) {
                    // Without a section, the fill-section form is shown instead of sending a
                    // request.
                    progressBar.setVisibility(View.GONE);
                    layout_fillSection.setVisibility(View.VISIBLE);
                } else {
                    layout_fillSection.setVisibility(View.GONE);
                    FeedManager feedManager = new FeedManager(new FeedParser(mContext), this);
                    feedManager.getSectionPosts("GET_USER_FEED", getSchoolId(), offset, limit, getGradeId(), getSection());
                }
            } else if (feedTabsFragmentIndex == 3) {
                FeedManager feedManager = new FeedManager(new FeedParser(mContext), this);
                feedManager.getGradePosts("GET_USER_FEED", getSchoolId(), offset, limit, getGradeId());
            } else if (feedTabsFragmentIndex == 4) {
                FeedManager feedManager = new FeedManager(new FeedParser(mContext), this);
                feedManager.getSchoolPosts("GET_USER_FEED", getSchoolId(), offset, limit);
            } else if (feedTabsFragmentIndex == 5) {
                FeedManager feedManager = new FeedManager(new FeedParser(mContext), this);
                feedManager.getPosts("GET_USER_FEED", getUserId(), offset, limit, "my_post");
            } else {
                FeedManager feedManager = new FeedManager(new FeedParser(mContext), this);
                feedManager.getUserFeed("GET_USER_FEED", getUserId(), offset, limit);
            }
        }
    }

    // Data Cache
    private FeedData getCache() {
        NavigationFeedActivity mContext = (NavigationFeedActivity) this.mContext;

        if (feedTabsFragmentIndex == 1) {
            return ReadWriteObjects.getFriendsFeed(mContext);
        } else if (feedTabsFragmentIndex == 2) {
            return ReadWriteObjects.getMySectionFeed(mContext);
        } else if (feedTabsFragmentIndex == 3) {
            return ReadWriteObjects.getClassFeed(mContext);
        } else if (feedTabsFragmentIndex == 4) {
            return ReadWriteObjects.getSchoolFeed(mContext);
        } else if (feedTabsFragmentIndex == 5) {
            return ReadWriteObjects.getMyPost(mContext);
        } else {
            return ReadWriteObjects.getMyFeed(mContext);
        }
    }

    /**
     * Mirrors getCache slot for slot. writeFeedObject calls it from a background thread.
     */
    private void setCache(FeedData feedData) {
        if (feedTabsFragmentIndex == 1) {
            ReadWriteObjects.writeFriendsFeed(feedData, mContext);
        } else if (feedTabsFragmentIndex == 2) {
            ReadWriteObjects.writeMySectionFeed(feedData, mContext);
        } else if (feedTabsFragmentIndex == 3) {
            ReadWriteObjects.writeClassFeed(feedData, mContext);
        } else if (feedTabsFragmentIndex == 4) {
            ReadWriteObjects.writeSchoolFeed(feedData, mContext);
        } else if (feedTabsFragmentIndex == 5) {
            ReadWriteObjects.writeMyPost(feedData, mContext);
        } else {
            ReadWriteObjects.writeMyFeed(feedData, mContext);
        }
    }

    /*------------------------Friends Request Response--------*/

    public void loadFrndReqSentRecievedSuggesttion() {
        if (NetworkUtils.isConnected(mContext)) {
            FriendsManager friendsManager =
                    new FriendsManager(new FriendsParser(), this);
            // The profile user id is parsed as an int, and a non-numeric id would throw
            // NumberFormatException.
            friendsManager.getFriendsRequestReceivedSuggestions(
                    "FRIENDS_REQUEST_RECEIVED_SUGGESTIONS", Integer.parseInt(ProfileUtils.getUserId()));
        }
    }

    /**
     * Returns the id as text built by string concatenation, or "" when no profile is loaded.
     * getSchoolId, getGradeId and getSection follow the same pattern.
     */
    private String getUserId() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            return "" + newProfileData.getUserId();
        }
        return "";
    }

    private String getSchoolId() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            return "" + newProfileData.getSchoolId();
        }
        return "";
    }

    private String getGradeId() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            return "" + newProfileData.getGradeId();
        }
        return "";
    }

    private String getSection() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            return "" + newProfileData.getSection();
        }
        return "";
    }

    /**
     * Checks the raw section value, unlike getSection, so it is true for a missing profile, a null
     * section, an empty one, or the literal text "null".
     */
    private boolean showSectionFill() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData == null || newProfileData.getSection() == null || newProfileData.getSection().equalsIgnoreCase("") || newProfileData.getSection().equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Copies the typed text into the in-memory profile and then persists the profile through
     * AuthManager. It runs after the server has accepted the update.
     */
    private void setSection() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            newProfileData.setSection(etSection.getText().toString());
        }
        AuthManager authManager = new AuthManager();
        authManager.updateUserProfile(newProfileData);
    }

    /*-----------------------------------------------------*/
    /**
     * callback method for success response
     */
    @Override
    public void onAPIResponse(AppData response, String tag) {
        if (response != null && response.isSucceeded()) {
            // The success switch below sorts results by the tag given when each request was made.
            String apiTxtResponse = String.valueOf(response.getData());

            switch (tag) {
                case "GET_USER_FEED":


                    // The spinner is hidden even when the data is not used. The feed is applied
                    // only while the host activity reports a feed fragment.
                    progressBar.setVisibility(View.GONE);
                    FeedData appFeedData = (FeedData) response.getData();

                    if (((NavigationFeedActivity)mContext).getFeedFragment() != null)
                        setAdapter(appFeedData, false);

                    break;

                case "FRIENDS_REQUEST_RECEIVED_SUGGESTIONS":
                    FriendsData friendsData = (FriendsData) response.getData();
                    if (friendsData != null) {
                        // The old list is cleared first, and then the reference is replaced by the
                        // response's list. An empty response therefore leaves no suggestions.
                        mFrndSuggested.clear();

                        if (friendsData.getFriendSuggestions() != null
                                && friendsData.getFriendSuggestions().size() > 0) {
                            mFrndSuggested = friendsData.getFriendSuggestions();
                            MLog.e("DEBUG123-", "addpeople calling test::::::::::" + "taskListenerCallback");
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;

                case "USER_UPDATE_PROFILE_TAG":
                    // The local profile is updated before the reload, so getFeedApiResponse reads
                    // the new section and requests section posts instead of showing the form
                    // again.
                    setSection();
                    ((BaseActivity) mContext).hideProgressDialog();
                    progressBar.setVisibility(View.VISIBLE);
                    getFeedApiResponse();
                    break;


            }

        } else if (tag.equalsIgnoreCase("GET_USER_FEED")
                && ((NavigationFeedActivity) mContext).getFeedFragment() != null && feedAdapter != null) {
            // Remove the loading item after a failed load
            progressBar.setVisibility(View.GONE);
            // Only a trailing null is removed, which is the placeholder added by onLoadMore. A
            // failed first load keeps its real cards. setLoaded lets the adapter trigger load-more
            // again.
            int lastPosition = feedAdapter.getCards().size() - 1;
            if (lastPosition >= 0 && feedAdapter.getCards().get(lastPosition) == null) {
                feedAdapter.getCards().remove(lastPosition);
                feedAdapter.notifyItemRemoved(lastPosition);
            }
            feedAdapter.setLoaded();
        } else {
            // Any other failure, including a null response, is passed to the activity's shared
            // error handling.
            if (mContext != null)
                ((BaseActivity) mContext).handleCommonErrors(response);
        }
    }

    /**
     * The cache path always builds a new adapter. The append path needs an existing adapter with
     * both flags false. Everything else takes the replace path. Only the replace path writes the
     * cache, so the stored copy is the first page of the latest server load.
     */
    private void setAdapter(FeedData appFeedData, boolean fromCache) {
        // Calling by getting cached data
        if (fromCache) {
            firstTime = false;
            dataSavedFromCache = true;
            // Resets the system-card cycle so a fresh list starts from the first entry of
            // cardsList.
            cardsCounter = 0;
            for (int c = 0; c < appFeedData.getCards().size(); c++) {
                // Types are chosen by oType group: post-group types become POST_CARD and all
                // others FEED_CARD. This happens before prepareCards so that the adapter and
                // closeCard can branch on the type.
                if (Arrays.asList(Constants.OTYPE_GROUP_POST).contains(appFeedData.getCards().get(c).getoType())) {
                    appFeedData.getCards().get(c).setCardType(FeedConstants.POST_CARD);
                } else {
                    appFeedData.getCards().get(c).setCardType(FeedConstants.FEED_CARD);
                }
            }
            // Only tab 0 calls arrangeCards. On other tabs cardsList stays empty for this
            // instance, so addSystemCard adds nothing.
            if (feedTabsFragmentIndex == 0)
                arrangeCards();
            List<FeedCardData> cards = prepareCards(appFeedData.getCards(), true);
            feedAdapter = new FeedAdapter(mContext, appFeedData, cards, rvFeed, feedTabsFragmentIndex);
            rvFeed.setAdapter(feedAdapter);
            rvFeed.smoothScrollToPosition(0);

        } else if (feedAdapter != null && !dataSavedFromCache && !refreshFeed) {
            firstTime = false;
            // calling by get on bottom reached
            feedAdapter.notifyItemRemoved(feedAdapter.getCards().size() - 1);
            feedAdapter.getCards().remove(feedAdapter.getCards().size() - 1);
            feedAdapter.setLoaded();
            FeedData adapterFeedData = feedAdapter.getFeedData();
            List<FeedCardData> adapterCardsList = feedAdapter.getCards();
            // An empty page leaves the list and offset unchanged, so the next load-more asks for
            // the same range.
            if (appFeedData.getCards().size() > 0) {
                List<FeedCardData> appCardsList = new ArrayList<FeedCardData>();
                // Merges the lookup maps (users, NCERT, answers, questions, video and post
                // details) into the adapter's FeedData so the new cards can resolve their ids.
                // putAll lets the newer page win on duplicate keys.
                adapterFeedData.getCards().addAll(appFeedData.getCards());
                adapterFeedData.getUserData().putAll(appFeedData.getUserData());
                adapterFeedData.getNcertData().putAll(appFeedData.getNcertData());
                adapterFeedData.getAnaData().getAnswers().putAll(appFeedData.getAnaData().getAnswers());
                adapterFeedData.getAnaData().getQuestions().putAll(appFeedData.getAnaData().getQuestions());
                adapterFeedData.getVideoDetailData().putAll(appFeedData.getVideoDetailData());
                adapterFeedData.getPostDetailData().putAll(appFeedData.getPostDetailData());
                appCardsList = appFeedData.getCards();
                for (int c = 0; c < appCardsList.size(); c++) {
                    if (Arrays.asList(Constants.OTYPE_GROUP_POST).contains(appFeedData.getCards().get(c).getoType())) {
                        appFeedData.getCards().get(c).setCardType(FeedConstants.POST_CARD);
                    } else {
                        appFeedData.getCards().get(c).setCardType(FeedConstants.FEED_CARD);
                    }
                }
                if (feedTabsFragmentIndex == 0)
                    arrangeCards();
                // Called with showIntroCard false, so no intro card appears mid-list. cardsCounter
                // is not reset, so system cards continue the cycle from where the previous page
                // stopped.
                adapterCardsList.addAll(prepareCards(appCardsList, false));
                feedAdapter.setCards(adapterCardsList);
                feedAdapter.setFeedData(adapterFeedData);
                feedAdapter.notifyDataSetChanged();
                // Example: after the first load offset is 20, and this page moves it to 40.
                offset = offset + limit;
            }

        } else {
            // Calling for first time or on refresh
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                // Stops the pull-to-refresh spinner once its data has arrived.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            firstTime = true;
            dataSavedFromCache = false;
            refreshFeed = false;
            cardsCounter = 0;
            for (int c = 0; c < appFeedData.getCards().size(); c++) {
                if (Arrays.asList(Constants.OTYPE_GROUP_POST).contains(appFeedData.getCards().get(c).getoType())) {
                    appFeedData.getCards().get(c).setCardType(FeedConstants.POST_CARD);
                } else {
                    appFeedData.getCards().get(c).setCardType(FeedConstants.FEED_CARD);
                }
            }
            // Saves the fresh data as this tab's cache in the background before cards are
            // rearranged.
            writeFeedObject(true, appFeedData);


            if (feedTabsFragmentIndex == 0)
                arrangeCards();
            List<FeedCardData> apiFeedCards = prepareCards(appFeedData.getCards(), true);
            if (feedTabsFragmentIndex == 0 && mFrndSuggested.size() > 0 && firstTime) {
                FeedCardData feedCardData = new FeedCardData();
                feedCardData.setCardType(FeedConstants.PEOPLE_YOU_MAY_KNOW_CARD);
                // The suggestion card goes at position 5, counting the intro card, or at the end
                // when apiFeedCards holds fewer cards. firstTime was set to
                // true just above, so only tab 0 and a non-empty suggestion list decide this.
                apiFeedCards.add(Math.min(5, apiFeedCards.size()), feedCardData);
            }

            // A first load with no cache creates the adapter, using the constructor that takes
            // suggestions when any exist. Otherwise the existing adapter has its data and cards
            // replaced.
            if (feedAdapter == null) {
                if (mFrndSuggested.size() > 0) {
                    feedAdapter = new FeedAdapter(mContext, mFrndSuggested, appFeedData, apiFeedCards, rvFeed, feedTabsFragmentIndex);
                } else {
                    feedAdapter = new FeedAdapter(mContext, appFeedData, apiFeedCards, rvFeed, feedTabsFragmentIndex);
                }
                rvFeed.setAdapter(feedAdapter);
            } else {
                if (mFrndSuggested.size() > 0) {
                    // Only a non-empty list is pushed, so an adapter that already holds
                    // suggestions keeps them when the new list is empty.
                    feedAdapter.setmFrndSuggested(mFrndSuggested);
                }
                feedAdapter.setFeedData(appFeedData);
                feedAdapter.setCards(apiFeedCards);
                feedAdapter.notifyDataSetChanged();
            }
            rvFeed.smoothScrollToPosition(0);
            if (!fromCache) {
                // After a refresh this moves offset from 0 to 20.
                offset = offset + limit;
            }

        }
        // Listeners are attached again after every path, because the cache and first-load paths
        // may have created a new adapter.
        feedAdapter.setOnLoadMoreListener(this);
        feedAdapter.setOnCloseCardListener(this);
    }

    /**
     * Does nothing when save is false. Otherwise it writes on a new thread so disk work stays off
     * the UI thread.
     */
    public void writeFeedObject(boolean save, final FeedData appFeedData) {

        if (save) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    setCache(appFeedData);
                }
            };
            thread.start();
        }
    }

    /**
     * callback method for failure response
     */
    @Override
    public void onInternalServerError(final String tag, String Id) {
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            // Moves onto the UI thread before touching the progress bar, so this works whichever
            // thread the manager calls back on. The toast shows the tag text.
            public void run() {
                progressBar.setVisibility(View.GONE);
                ((BaseActivity) mContext).showShortToast(tag);
            }
        });
    }

    /**
     * callback method for failure response
     */
    @Override
    public void onAPIParsingException(final JSONException tag, String Id) {
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            // Same as onInternalServerError, but the toast shows the parse exception's message.
            public void run() {
                progressBar.setVisibility(View.GONE);
                ((BaseActivity) mContext).showShortToast(tag.getMessage());
            }
        });
    }

    /**
     * System-card type values chosen by arrangeCards, read in order through cardsCounter.
     */
    private ArrayList<Integer> cardsList = new ArrayList<>();
    /**
     * Pool of system-card type values. arrangeCards adds entries by fixed index.
     */
    private int[] cards = new int[]{1, 2, 3, 4, 5, 6};

    /**
     * Rebuilds the list from the current profile on every call, in a fixed order, with one value
     * per unmet condition. Example: a school id of 0 and an unverified mobile give [1, 2]. For the
     * email flag, 0 adds nothing, 2 adds cards[5] and any other value adds nothing. A missing
     * profile leaves the list empty.
     */
    private void arrangeCards() {
        cardsList.clear();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            if (newProfileData.getSchoolId() == 0) {
                cardsList.add(cards[0]);
            }

            if (newProfileData.getIsMobileVerified() == 0) {
                cardsList.add(cards[1]);
            }

            if (newProfileData.getFatherName() == null || newProfileData.getParentEmailId() == null || newProfileData.getParentMobileNumber() == null ||
                    newProfileData.getFatherName().isEmpty() || newProfileData.getParentEmailId().isEmpty() || newProfileData.getParentMobileNumber().isEmpty()) {
                cardsList.add(cards[2]);
            }

            if (newProfileData.getAddress() == null || newProfileData.getMnCountryId() == 0 || newProfileData.getMnStateId() == 0 || newProfileData.getMnCityId() == 0
                    || newProfileData.getAddress().isEmpty()) {
                cardsList.add(cards[3]);
            }

            if (newProfileData.getIsEmailVerified() == 0) {

            } else {
                if (newProfileData.getIsEmailVerified() == 2) {
                    cardsList.add(cards[5]);
                }
            }
        }
    }

    /**
     * Index of the next system card in cardsList. It wraps to 0 after the last entry and is reset
     * at the start of the cache and replace paths.
     */
    private int cardsCounter;

    /**
     * Places feed cards in growing runs of 2, 4, then 8 from getSystemCardFrequencyNumber, with a
     * system card after each run that leaves cards behind, then finishes the current cardsList
     * cycle at the end. Example: 20 cards with cardsList [a, b] give intro, 2 cards, a, 4 cards,
     * b, 8 cards, a, 6 cards, b. The original card order is kept.
     */
    private List<FeedCardData> prepareCards(List<FeedCardData> cards, boolean showIntroCard) {
        List<FeedCardData> arrangedList = new ArrayList<>();
        if (showIntroCard) {
            FeedCardData introCard = new FeedCardData();
            introCard.setCardType(FeedConstants.POST_YOUR_STATUS_CARD);
            arrangedList.add(introCard);
        }

        // An empty input gets a no-result card unless the section tab is waiting for its section
        // form. cards must not be null, because addAll below would throw.
        if (cards == null || cards.size() == 0) {
            // Filter fill section
            if (feedTabsFragmentIndex == 2 && showSectionFill()) {

            } else {
                FeedCardData introCard = new FeedCardData();
                introCard.setCardType(FeedConstants.NO_RESULT_FOUND_CARD);
                arrangedList.add(introCard);
            }

        }

        int itemNumber = 0;
        List<FeedCardData> tempList = new ArrayList<>();
        tempList.addAll(cards);
        int listSize = tempList.size();
        for (int i = 0; i < listSize; i++) {
            itemNumber = getSystemCardFrequencyNumber(i);
            int j;
            for (j = 0; j < itemNumber; j++) {
                // When fewer cards remain than the run length, this branch moves about half of
                // what is left on each pass. Example: 6 left moves 3, then 2, then 1, and the rest
                // of the run's passes find nothing to move.
                if (itemNumber < tempList.size()) {
                    arrangedList.add(tempList.get(0));
                    tempList.remove(0);
                } else {
                    for (int k = 0; k < tempList.size(); k++) {
                        arrangedList.add(tempList.get(0));
                        tempList.remove(0);
                    }
                }
            }
            // The inner loop always ends with j equal to itemNumber, so a system card follows
            // every run that leaves cards behind. Once the list is used up, later rounds add
            // nothing.
            if (j == itemNumber) {
                if (tempList.size() > 0) {
                    addSystemCard(arrangedList);
                }
            }
        }
        // Completes the current cycle of cardsList. When the counter sits at 0 the whole list is
        // appended. Example: 2 cards with [a, b] end as 2 cards, a, b.
        if (cardsCounter < cardsList.size()) {
            for (int i = cardsCounter; i < cardsList.size(); i++) {
                addSystemCard(arrangedList);
            }
        }

        return arrangedList;
    }

    private void addSystemCard(List<FeedCardData> list) {

        // An empty list, or a counter past the end, adds nothing.
        if (cardsList.size() > cardsCounter) {
            FeedCardData sysCard = new FeedCardData();
            sysCard.setCardType(cardsList.get(cardsCounter));
            list.add(sysCard);
            cardsCounter++;
        } else {
            return;
        }
        if (cardsCounter >= cardsList.size()) {
            cardsCounter = 0;
        }
    }

    /**
     * Returns twice 2 to the power pow, capped at 8: 0 gives 2, 1 gives 4, and 2 onward gives 8.
     * From pow 30 on the int product overflows to a negative value, which the < 0 test also maps
     * to 8.
     */
    private int getSystemCardFrequencyNumber(int pow) {
        int maxSize = 8;
        int freq = (int) Math.pow(2, pow) * 2;
        if (freq > maxSize || freq < 0) {
            freq = maxSize;
        }
        return freq;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // An empty list is ignored. Otherwise a null is appended as a loading row, and the next
        // page is requested at the current offset. The append path removes that null on success,
        // and the failure branch removes it on error.
        if (feedAdapter.getCards().size() > 0) {
            feedAdapter.getCards().add(null);
            feedAdapter.notifyItemInserted(feedAdapter.getCards().size() - 1);
            getFeedApiResponse();
        }
    }


    public void shareWithFb(int position) {
        // The card to share is read from the application-wide shared card data, not from this
        // position.
        shared_card_position = position;
        facebookFeedDialog();
    }

    /**
     * Builds the share description from the shared card. For an aggregated card with several
     * messages, the application's aggregated position picks the message. NCERT cards give textbook
     * text, an empty or "null" URL gives "", ANA cards give the truncated question text, and every
     * other case gives "".
     */
    private String getContent() {
        FeedCardData feedCardData = QuavodorApplication.getInstance().getSharedCardData();
        FeedData appFeedData = QuavodorApplication.getInstance().getFeedData();
        if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(feedCardData.getoType())) {
            String ncertText = "";
            List<? extends FeedCardData.MessageData> msgsList = feedCardData.getMessageDatas();
            FeedCardData.NcertData ncertData = null;
            if (feedCardData.getMessageDatas() != null) {
                if (feedCardData.getMessageDatas().size() > 1) {
                    ncertData = (FeedCardData.NcertData) msgsList.get(QuavodorApplication.getInstance().getAggregatedCardPosition());
                } else {
                    ncertData = (FeedCardData.NcertData) msgsList.get(0);
                }
            }

            final NCERTData ncertObj = appFeedData.getNcertData().get(ncertData.getQuestionId());
            if (ncertObj != null) {
                if (ncertData.getUrl().equals("") || ncertData.getUrl().equals("null")) {
                    return ncertText;
                }
                String[] textBookText = new FeedUtils().getNcertTextBookText(ncertData.getUrl(), feedCardData.getoType());
                if (textBookText[0].replace("\\", "").contains("http://") || textBookText[0].replace("\\", "").contains("http://")) {
                    ncertText = textBookText[0];
                } else {
                    ncertText = Html.fromHtml(textBookText[0].replace("\\", "")).toString();
                }
                return ncertText;
            }
        } else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(feedCardData.getoType())) {
            List<? extends FeedCardData.MessageData> msgsList = feedCardData.getMessageDatas();
            FeedCardData.AnaData anaData = null;

            if (feedCardData.getMessageDatas() != null) {
                if (feedCardData.getMessageDatas().size() > 1) {
                    anaData = (FeedCardData.AnaData) msgsList.get(QuavodorApplication.getInstance().getAggregatedCardPosition());
                } else {
                    anaData = (FeedCardData.AnaData) msgsList.get(0);
                }

            }

            QuestionData questionObj = appFeedData.getAnaData().getQuestions().get(anaData.getQuestionId());
            if (questionObj != null) {
                return questionObj.getTextTruncated();
            }
        } else if (feedCardData.getoType() == Constants.OTYPE_BADGE) {
            List<? extends FeedCardData.MessageData> msgsList = feedCardData.getMessageDatas();
            FeedCardData.BadgeData badgeData = (FeedCardData.BadgeData) msgsList.get(0);
            return "";

        } else if (feedCardData.getoType() == Constants.VIDEO_CARD) {
            List<? extends FeedCardData.MessageData> msgsList = feedCardData.getMessageDatas();
            FeedCardData.VideoData videoData = (FeedCardData.VideoData) msgsList.get(0);
            String videoId = String.valueOf(videoData.getVideoId());
        }

        return "";
    }


    private void facebookFeedDialog() {
        final FragmentActivity activity = (NavigationFeedActivity) mContext;
        final FeedCardData feedCardData = QuavodorApplication.getInstance().getSharedCardData();
        // With no shared card there is nothing to post, so no session is opened.
        if (feedCardData == null) {
            return;
        }
        // Posts only once the session reports that it is open. Cancel and error outcomes are just
        // printed.
        callbackManager = new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        if (session.isOpened()) {
                            shareContent(activity, feedCardData);
                        } else if (exception instanceof FacebookOperationCanceledException) {
                            System.out.println("onCancel");
                        } else if (exception != null) {
                            System.out.println("onError");
                        }
                    }
                };
        // A new session is made active on every share and opened with the publish permission. Its
        // result arrives through onActivityResult.
        Session session = new Session(mContext.getApplicationContext());
        Session.setActiveSession(session);
        session.openForPublish(new Session.OpenRequest(activity).setPermissions(Arrays.asList("publish_actions")).setCallback(callbackManager));
    }

    /**
     * Posts a feed story (description, name, picture and link) to "me/feed" asynchronously. The
     * link is built from the user id and the card's first mongo id. On success it broadcasts a
     * CARD_ACTIONS intent with the item id and a shareDetails flag, shows a toast, and reports the
     * share to the server through a listener that ignores every result.
     */
    private void shareContent(final FragmentActivity activity, final FeedCardData feedCardData) {
        Bundle builder = new Bundle();

        // getContent runs here, before the shared state is cleared below, so the description is
        // ready even though the request finishes later.
        builder.putString("description", getContent());
        builder.putString("name", feedCardData.getActionLine());
        builder.putString("picture", "http://www.school-portal.example/img/site_content/butterfly_1.jpg");
        builder.putString("link", "http://www.school-portal.example/user_feed/user_feed/shared_card/" + QuavodorApplication.getInstance().getNewProfileData().getUserId() + "/" + feedCardData.getMongoId()[0]);
        new Request(Session.getActiveSession(), "me/feed", builder, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    if (error.getException() instanceof FacebookOperationCanceledException) {
                        Toast.makeText(activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                Intent cardActionsIntent = new Intent();
                cardActionsIntent.setAction("com.quavodor.school.CARD_ACTIONS");
                cardActionsIntent.putExtra("itemId", feedCardData.getItemId());
                cardActionsIntent.putExtra("shareDetails", true);

                mContext.sendBroadcast(cardActionsIntent);
                Toast.makeText(activity, "Successfully posted", Toast.LENGTH_SHORT).show();

                FriendsManager friendsManager = new FriendsManager(new FriendsParser(), new OnAPIResponseListener() {
                    @Override
                    public void onAPIResponse(AppData response, String tag) {
                    }

                    @Override
                    public void onInternalServerError(String tag, String Id) {
                    }

                    @Override
                    public void onAPIParsingException(JSONException tag, String Id) {
                    }
                });
                friendsManager.shareWitMnFriends("SHARE_WITH_MN_FRIENDS", ProfileUtils.getUserId(), feedCardData.getJsonstring());
            }
        }).executeAsync();
        // The application-wide share state is cleared as soon as the request starts. The callback
        // still works because feedCardData was captured as a final local.
        QuavodorApplication.getInstance().setSharedCardData(null);
        QuavodorApplication.getInstance().setFeedData(null);
        QuavodorApplication.getInstance().setAggregatedCardPosition(0);
    }

    @Override
    public void onCloseCard(FeedCardData carddata) {
        closeCard(carddata);
    }

    public void closeCard(final FeedCardData carddata) {
        // Post cards: own posts can be deleted, others' posts reported; other cards are deleted after confirmation
        if (carddata.getCardType() == FeedConstants.POST_CARD) {
            // The author is the first user id. For reports, that author must be present in the
            // adapter's merged user map.
            int userId = carddata.getUserId()[0];
            // An activity value of 1 opens delete for one's own post and report for someone
            // else's. Any other value opens report with the shared-post option.
            if (carddata.getActivity() == 1) {
                if (userId == QuavodorApplication.getInstance().getNewProfileData().getUserId()) {
                    showPostDeleteDialog(carddata.getPostId(), carddata);
                } else {
                    UserData userdata = feedAdapter.getFeedData().getUserData().get(userId);
                    showReportPostActionDialog(carddata.getObjectId(), userdata.getFullName(), userdata.getUserId(), carddata, false);
                }
            } else {
                UserData userdata = feedAdapter.getFeedData().getUserData().get(userId);
                showReportPostActionDialog(carddata.getObjectId(), userdata.getFullName(), userdata.getUserId(), carddata, true);
            }
        } else {
            // Non-post cards are removed after a Yes confirmation. The card leaves the list as
            // soon as the request is sent, without waiting for the response.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

            alertDialogBuilder.setMessage("Are you sure you want to Delete this card?");
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    if (NetworkUtils.isConnected(mContext)) {
                                        FeedManager feedManager = new FeedManager(new FeedParser(mContext), FeedPagerFragment.this);
                                        feedManager.deletCard("DELETE_CARD", getUserId(), carddata.getMongoId(), carddata.getCacheName());
                                        notifyAdapter(carddata);
                                    } else {
                                        Toast.makeText(mContext, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setTitle("Confirm")
                    .setIcon(R.drawable.ic_dialog_alert_holo_light);

            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }

    /**
     * Deletes through deletePostCard with the tab's filter name and removes the card locally at
     * once. objectId is not read.
     */
    private void showPostDeleteDialog(final int objectId, final FeedCardData carddata) {

        // custom dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.e_post_delete);

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        // if button is clicked, delete the post and close the custom dialog
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedManager feedManager = new FeedManager(new FeedParser(), FeedPagerFragment.this);
                feedManager.deletePostCard("DELETE_CARD", carddata, filterName[feedTabsFragmentIndex]);
                notifyAdapter(carddata);
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        // if button is clicked, close the custom dialog
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * For shared posts, the sharer comes from the card's share details and is stored in
     * shareCardUserId for the submit handler. With no sharer id the method returns before the
     * dialog is shown.
     */
    public void showReportPostActionDialog(final int objectId, String postAbusedby, final int postAbuserId,
                                           final FeedCardData cardData, final boolean isShared) {
        // custom dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)
                mContext.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContent = inflater.inflate(R.layout.e_dashboard_report_post_action_dialog, null);
        dialog.setContentView(dialogContent);
        final RadioGroup radioGroup = (RadioGroup) dialogContent.findViewById(R.id.radioGroup);

        radioGroup.clearCheck();
        RadioButton radioButton2 = (RadioButton) dialogContent.findViewById(R.id.radioButton1);
        radioButton2.setText("I don't want to see posts from " + postAbusedby);
        RadioButton shareByRadioButton = (RadioButton) dialogContent.findViewById(R.id.radioButton2);
        if (isShared) {
            UserData shareUserData = null;
            Integer[] shareUserId = cardData.getCardShareDetails().getUserId();
            if (shareUserId != null && shareUserId.length != 0) {
                shareCardUserId = shareUserId[0];
                shareUserData = feedAdapter.getFeedData().getUserData().get(shareCardUserId);
            } else {
                return;
            }


            shareByRadioButton.setVisibility(View.VISIBLE);
            shareByRadioButton.setText("I don't want to see posts from " + shareUserData.getFullName());
        } else {
            shareByRadioButton.setVisibility(View.GONE);
        }
        RadioButton radioButton5 = (RadioButton) dialogContent.findViewById(R.id.radioButton5);
        radioButton5.setText(postAbusedby + " is not from my school");

        Button cancelButton = (Button) dialogContent.findViewById(R.id.cancel_Btn);
        // if button is clicked, close the custom dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button submitButton = (Button) dialogContent.findViewById(R.id.submit_Btn);
        // if button is clicked, report and delete the post, then close the custom dialog
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reasonId = "0";
                //get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();

                //find the radiobutton by returned id
                View rb = radioGroup.findViewById(selectedId);
                // Reasons map from the child index in the radio group, so they depend on the child
                // order in the layout. With nothing checked, findViewById(-1) returns null,
                // indexOfChild gives -1, and reasonId stays "0".
                int index = radioGroup.indexOfChild(rb);
                switch (index) {
                    case 0:
                        reasonId = "4";
                        break;
                    case 1:
                        reasonId = "4";
                        break;
                    case 2:
                        reasonId = "5";
                        break;
                    case 3:
                        reasonId = "6";
                        break;
                    case 4:
                        reasonId = "7";
                        break;
                    case 5:
                        reasonId = "8";
                        break;
                    case 6:
                        reasonId = "9";
                        break;


                }
                if (reasonId.equals("0")) {
                    ((BaseActivity) mContext).showShortToast("Please select a reason.");
                } else {
                    // Index 1 is the option for the sharer, so the report targets shareCardUserId.
                    // Every other option targets the post author.
                    if (index == 1) {
                        FeedManager feedManager = new FeedManager(new FeedParser(), FeedPagerFragment.this);
                        feedManager.abuse("feed_abuse_card", objectId, reasonId, shareCardUserId);
                    } else {
                        FeedManager feedManager = new FeedManager(new FeedParser(), FeedPagerFragment.this);
                        feedManager.abuse("feed_abuse_card", objectId, reasonId, postAbuserId);
                    }
                    // A reported post is also deleted for this tab and removed from the list.
                    FeedManager feedManager = new FeedManager(new FeedParser(), FeedPagerFragment.this);
                    feedManager.deletePostCard("DELETE_CARD", cardData, filterName[feedTabsFragmentIndex]);
                    notifyAdapter(cardData);
                    dialog.dismiss();
                }
            }
        });


        dialog.show();

    }

    /**
     * Set only by the shared-post report dialog and read by its submit handler.
     */
    int shareCardUserId;

    /**
     * Matches post cards by item id and other cards by first mongo id, stopping at the first
     * match. With no match nothing changes.
     */
    private void notifyAdapter(FeedCardData carddata) {
        int matchedPosition = -1;
        if (carddata.getCardType() == FeedConstants.POST_CARD) {
            for (int i = 0; i < feedAdapter.getCards().size(); i++) {
                if (feedAdapter.getCards().get(i).getItemId() == carddata.getItemId()) {
                    matchedPosition = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < feedAdapter.getCards().size(); i++) {
                if (feedAdapter.getCards().get(i).getMongoId() != null && feedAdapter.getCards().get(i).getMongoId().length > 0) {
                    if (feedAdapter.getCards().get(i).getMongoId()[0].equals(carddata.getMongoId()[0])) {
                        matchedPosition = i;
                        break;
                    }
                }
            }
        }
        if (matchedPosition != -1) {
            feedAdapter.getCards().remove(matchedPosition);
            feedAdapter.notifyItemRemoved(matchedPosition);
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void openBadgeDetail(int badgeId) {
        FragmentActivity activity = (NavigationFeedActivity) mContext;
        // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
        // valid color string.
        int nominatedDetailColorCode = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(activity));
        final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Remove a previously shown badge dialog
        Fragment prev = fm.findFragmentByTag("DETAILED_BADGES_FRAG");
        // Removing any dialog already shown under the same tag keeps only one badge detail on
        // screen.
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        DialogFragment newFragment = BadgeInDetailFragment.newInstance(badgeId, nominatedDetailColorCode);
        newFragment.show(fm, "DETAILED_BADGES_FRAG");
        ft.commit();
    }

    @Override
    public void onLoadMorepages(int cardposition) {
        // Example: taps on cards 3, 3, then 5 give counts 1, 2, then 1. Only the tapped item is
        // redrawn.
        if (previous_load_more_card_position == cardposition) {
            load_more_count += 1;
        } else {
            load_more_count = 1;
        }
        previous_load_more_card_position = cardposition;
        loadMore_count_position = cardposition;
        feedAdapter.notifyItemChanged(cardposition);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the Facebook login result to the active session. Without this the session
        // callback set in facebookFeedDialog never fires.
        if (callbackManager != null && Session.getActiveSession() != null)
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Shows the overlay with the user's photo when the views exist. Otherwise the flag lets
     * onResume show it later.
     */
    public void showLoader() {
        showLoader = true;
        if (progressBarHolder != null) {
            progressBarHolder.setVisibility(View.VISIBLE);
            userPic.setImageUrl(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal(), QuavodorApplication.getInstance().getImageLoader());
        }
    }

    public void hideLoader() {
        showLoader = false;
        if (progressBarHolder != null)
            progressBarHolder.setVisibility(View.GONE);
    }

    /**
     * Returns null until a share has been started.
     */
    public Session.StatusCallback getCallBack() {
        return callbackManager;
    }
}
