/*
 * Shows the feed tab inside BottomTabParentActivity and shares a feed card on Facebook and then
 * with the user's in-app friends. onCreateView binds AQuery to the feed frame, and
 * FeedDashBoardUtils fetches the cards into it. It also registers two broadcast receivers, which
 * onDestroy removes, and sets up the Facebook UiLifecycleHelper. A share starts in shareWithFb,
 * which stores the card and the count view and opens a Facebook session. An opened state asks for
 * permissions, and onUserPermissionSuccess then shows the feed dialog. A successful post bumps the
 * share count and fetches friends; GET_FRIENDS goes to parseFriends, whose share request answers
 * under SHARE_WITH_MN_FRIENDS.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.SystemCardHandle;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.utils.FeedDashBoardUtils;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.search.controller.AppSearchActivity;
import com.quavodor.school.modules.user.controller.BadgeInDetailFragment;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.FbUtils;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity registers this fragment as its badges listener in onCreateView, so
 * openBadgeDetail is driven from the activity. The other two interfaces receive the Facebook
 * permission result and the API responses of the friend fetch and share requests.
 */
public class FeedFragment extends Fragment implements FbUtils.QuavodorFbCallbackHandler, OnAPIResponseListener,
        BottomTabParentActivity.BadgesCallbackListener {
    /**
     * shareWithFb replaces sShareCountTextView on each call, and a feed post that returns a post
     * id increments it. The "Share Count Up" broadcast increments shareCountTextView. Both
     * increments parse the shown text with Integer.parseInt, so it must be a plain decimal number
     * such as "4", which becomes "5". Being static, both fields outlive this fragment instance.
     */
    public static TextView sShareCountTextView, shareCountTextView;
    /**
     * Set only by shareWithFb; publishFeedDialog and parseFriends read it, so both need a prior
     * shareWithFb call.
     */
    private Card Card;
    /**
     * Listens on the local profile_update_tag action and removes verified profile cards from the
     * feed.
     */
    BroadcastReceiver mCardInfoUpdatedReceiver;
    private SystemCardHandle mSystemCardHandle;
    private FeedDashBoardUtils mFeedDashBoardUtils;
    private AQuery mAQuery;
    private UiLifecycleHelper uiHelper;
    /**
     * True between onResume and onPause.
     */
    private boolean mIsResumed;
    private boolean mIsShare;
    protected boolean mFbButtonClicked;
    private String mFbShareQuestionText;
    private Dialog mDialog;
    private WebDialog mFeedDialog;
    private boolean mFeedFbSharing;
    /**
     * Starts each friend fetch at 0 and moves forward by FRIEND_LIST_LIMIT after each friends
     * response.
     */
    private int mOffset = 0;
    /**
     * Page size sent with each getFriends request, so one response holds at most 99 friends.
     */
    private int FRIEND_LIST_LIMIT = 99;
    public EditText mEmailEt;
    // Friends list
    public ArrayList<User> mFriendsList = new ArrayList<User>();
    /**
     * Copy of mFriendsList that is sent as the recipient list of the share request.
     */
    public ArrayList<User> mFriendsFilteredList = new ArrayList<User>();
    private BroadcastReceiver broadcastReceiver;
    private boolean feedFbSharing;

    /**
     * The same callback goes to UiLifecycleHelper and to openActiveSession, so every session state
     * change from either path reaches onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }

    };

    public UiLifecycleHelper getUiHelper() {
        return uiHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_layout, null, false);

        final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.flFeedCustomScrollView);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.tlbSearch);
        // mAQuery must exist before initializeViews, which hands it to FeedDashBoardUtils.
        mAQuery = new AQuery(frameLayout);

        // The host must be a BottomTabParentActivity, or this cast throws ClassCastException.
        final BottomTabParentActivity parentActivity = ((BottomTabParentActivity) getActivity());

        setActivityTheme(parentActivity);

        parentActivity.setBadgesCallbackListener(this);
        initializeViews();
        // Records in shared preferences that the feed dashboard is the current choice.
        SharedPrefUtils.putFeedDashboardChoice(true);
        mSystemCardHandle = new SystemCardHandle((parentActivity));
        registerReceivers();
        // The helper is created here, so by onResume and onActivityResult uiHelper already holds
        // it.
        initializeFacebookUiHelper(savedInstanceState);

        return view;
    }

    private void setActivityTheme(BottomTabParentActivity parentActivity) {
        int theme = 0;
        parentActivity.setTheme(theme);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final BottomTabParentActivity parentActivity = ((BottomTabParentActivity) getActivity());
        // The search icon belongs to the activity's toolbar, not to this fragment's view, so it is
        // looked up through the parent activity.
        ImageView imgView = (ImageView) parentActivity.findViewById(R.id.toolbarActionIv);
        imgView.setImageResource(R.drawable.ic_search_white_24dp);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleSearch = new Bundle();
                // The search screen receives navigation_from set to 0 in its extras.
                bundleSearch.putInt("navigation_from", 0);
                parentActivity.openActivity(AppSearchActivity.class, bundleSearch);
            }
        });
        parentActivity.setToolbarViews(parentActivity, false, false, true,
                getActivity().getResources().getString(R.string.feed_title),
                false, false, null, true, false, true);
        parentActivity.showToolBar(true);
    }

    public void initializeViews() {

        // layout is static, so without this it would still hold whatever an earlier fragment
        // instance left before the new utils fetch data.
        FeedDashBoardUtils.layout = null;
        mFeedDashBoardUtils = new FeedDashBoardUtils(getActivity(), mAQuery);
        mFeedDashBoardUtils.fetchFeedData();
    }

    /* Facebook Method Override Starts -> */
    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        // Forwards resume and pause to the Facebook helper so its session tracking follows this
        // fragment's lifecycle.
        if (uiHelper != null) {
            uiHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
        if (uiHelper != null) {
            uiHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUserPermissionSuccess(GraphUser user) {
        publishFeedDialog();
    }

    private void publishFeedDialog() {
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        Bundle params = new Bundle();
        // Name and caption both use the card's full action line, and the description is the
        // question text given to shareWithFb.
        params.putString("name", Card.getActionLineFull());
        params.putString("caption", Card.getActionLineFull());
        params.putString("description", mFbShareQuestionText);
        // The shared link combines the account's user ID with the first mongo id of the card, so
        // getMongoIdList must hold at least one entry or get(0) throws.
        params.putString("link", "http://www.learnportal.example/user_feed/user_feed/shared_card/"
                + QuavodorApplication.getInstance().getAccountData().getQuavodorUserID() + "/"
                + Card.getMongoIdList().get(0));
        params.putString("picture", "http://www.learnportal.example/img/site_content/butterfly_1.jpg");

        feedFbSharing = false;
        mFeedDialog = (new WebDialog.FeedDialogBuilder(getActivity(), Session.getActiveSession(), params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        // Every outcome shows a toast and dismisses the dialog: post id present,
                        // no post id (cancel button), cancel exception (close button), or any
                        // other error.
                        if (error == null) {
                            // When the story is posted, echo the success
                            // and the post Id.
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                baseActivity.showShortToast("Posted feed");
                                // The count in the stored view goes up by one, for example "7"
                                // becomes "8".
                                String sCount = sShareCountTextView.getText().toString();
                                int shareCount = Integer.parseInt(sCount);
                                sShareCountTextView.setText("" + ++shareCount);
                                // Only a post that returns a post id continues to the in-app
                                // friends share.
                                shareWithQuavodorFriends();
                                mFeedDialog.dismiss();
                            } else {
                                // User clicked the Cancel button
                                baseActivity.showShortToast("Publish cancelled");
                                mFeedDialog.dismiss();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                            baseActivity.showShortToast("Publish cancelled");
                            mFeedDialog.dismiss();
                        } else {
                            // Generic, ex: network error
                            baseActivity.showShortToast("Error posting story");
                            mFeedDialog.dismiss();
                        }
                    }

                })  //end of OnComplete listener
                .build();
        if (mFeedDialog != null) {
            mFeedDialog.show();
        }

    }

    private void shareWithQuavodorFriends() {
        final FragmentActivity activity = getActivity();
        // When offline, a loading dialog left showing is dismissed and a toast replaces the friend
        // fetch.
        if (NetworkUtils.isConnected(activity)) {
            // Display dialog while fetching friends list
            mDialog = ProfileUtils.createDialog(activity);
            mDialog.show();
            // A new share restarts paging and empties both lists so earlier friends are not shared
            // again.
            mOffset = 0;
            mFriendsList.clear();
            mFriendsFilteredList.clear();

            FriendsManager friendsManager = new FriendsManager(new FriendsParser(), this);
            // The user ID is parsed as an int, so a non-numeric ID throws NumberFormatException;
            // the response comes back through onAPIResponse under GET_FRIENDS.
            friendsManager.getFriends("GET_FRIENDS", Integer.parseInt(ProfileUtils.getUserId()),
                    mOffset, FRIEND_LIST_LIMIT);

        } else {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Toast.makeText(activity,
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point of a card share. It stores the card, question text and count view for the later
     * dialog callbacks, then opens the active session with the login UI allowed. State changes
     * arrive through callback.
     */
    public void shareWithFb(Card card, String questionText, TextView shareCountTextView) {

        Card = card;
        mFbShareQuestionText = questionText;
        mFbButtonClicked = true;
        mIsShare = false;
        feedFbSharing = true;
        sShareCountTextView = shareCountTextView;
        Session.getActiveSession();

        Session.openActiveSession(getActivity(), true, callback);
    }

    /**
     * Builds a feed post that promotes the app, with msg as its description. A post that returns a
     * post id bumps sShareCountTextView like publishFeedDialog does, but it neither dismisses the
     * dialog nor shares with in-app friends.
     */
    private void facebookFeedDialog(Session session, String msg) {

        final FragmentActivity activity = getActivity();

        String FeedCaption = "LearnPortalLearnPortal App for Android";
        Bundle params = new Bundle();
        params.putString("name", FeedCaption);
        params.putString("description", msg);
        params.putString("link", "https://play.google.com/store/apps/details?id=com.quavodor.school");
        params.putString("picture", "http://www.learnportal" +
                ".example/img/quavodor/mobile/application/android/app_icon.png");
        mFbButtonClicked = true;
        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (error == null) {
                            // When the story is posted, echo the success
                            // and the post Id.
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                String sCount = sShareCountTextView.getText().toString();
                                int shareCount = Integer.parseInt(sCount);
                                sShareCountTextView.setText("" + ++shareCount);
                                Toast.makeText(activity, "Successfully posted", Toast.LENGTH_SHORT).show();
                            } else {
                                // User clicked the Cancel button
                                Toast.makeText(activity.getApplicationContext(),
                                        "sharing canceled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                            Toast.makeText(activity.getApplicationContext(),
                                    "Publish cancelled",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Generic, ex: network error
                            Toast.makeText(activity.getApplicationContext(),
                                    "Error posting story",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                })  //end of OnComplete listener
                .build();
        feedDialog.show();
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Only opened states lead on; closed or failed states and the exception are ignored. This
        // fragment is passed as the FbUtils callback handler.
        if (state.isOpened()) {
            FbUtils.requsetPermission(getActivity(), this, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes login and dialog activity results to the Facebook helper so the session can
        // finish opening. Both dialog callbacks are empty, so dialog outcomes are not acted on
        // here.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {

            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {

            }
        });
    }

    /* Facebook Method Override Ends <- */

    public void editEmail(View v) {
        // Looks up the edit text in this fragment's view, so it works only once onCreateView has
        // returned a view.
        mEmailEt = (EditText) getView().findViewById(R.id.email_profile_verify_edit_mobileno__etv);
        mSystemCardHandle.editEmail(mEmailEt);
    }

    public void openEditProfileActivity(View v) {
        EditText phoneEditText = (EditText) getView().findViewById(R.id.profile_verify_edit_mobileno__etv);
        mSystemCardHandle.openEditProfileActivity(phoneEditText);
    }

    public void OnClickUpdateProfileCard(View view) {
        MLog.e("DEBUG123-", "systemCardHandleinoncalledprofilecard" + mSystemCardHandle);
        mSystemCardHandle.OnClickUpdateProfileCard(view, mFeedDashBoardUtils);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Null or failed responses are dropped. GET_FRIENDS continues the share, and
        // SHARE_WITH_MN_FRIENDS shows a centred toast only when the body text contains "success".
        if (appData != null && appData.isSucceeded()) {
            // String.valueOf turns null data into the text "null", which parseFriends then fails
            // to read as JSON.
            String res = String.valueOf(appData.getData());
            switch (requestTag) {
                case "GET_FRIENDS":
                    parseFriends(res);
                    break;
                case "SHARE_WITH_MN_FRIENDS":
                    if (res.contains("success")) {
                        // Display response
                        Toast toast = Toast.makeText(getActivity(),
                                "Shared with your friend successfully", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void parseFriends(String result) {
        try {
            // Expects an object with a "friends" array. Each entry needs uid, name,
            // curriculum_name, grade_name, picture, mutual_friends_count and school_name; a
            // missing key throws and ends the loop.
            JSONObject quavodorFriends = new JSONObject(result);
            JSONArray friendsArray = quavodorFriends.getJSONArray("friends");

            for (int i = 0; i < friendsArray.length(); i++) {
                JSONObject requestDetails = friendsArray.getJSONObject(i);
                // Each parsed friend is created with the final flag set to true.
                mFriendsList.add(new User(requestDetails.getInt("uid"), requestDetails.getString("name"),
                        requestDetails.getString("curriculum_name"), requestDetails.getString("grade_name"),
                        requestDetails.getString("picture"), requestDetails.getString("mutual_friends_count"),
                        requestDetails.getString("school_name"), true));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both lists are cleared when a share starts, so each response holds only that share's
        // friends. After a JSONException, the friends parsed before the bad entry are
        // still shared.
        mFriendsFilteredList.addAll(mFriendsList);
        // The loading dialog shown by shareWithQuavodorFriends is closed once the friends response
        // is handled.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // The offset moves forward by the page size after each response; each new share resets it
        // to 0 before its getFriends call.
        mOffset = mOffset + FRIEND_LIST_LIMIT;
        // The share request carries the whole filtered list, the user ID as a string and the
        // stored card's JSON; its answer returns under SHARE_WITH_MN_FRIENDS.
        FriendsManager friendsManager = new FriendsManager(new FriendsParser(), this);
        friendsManager.shareWitMnFriends("SHARE_WITH_MN_FRIENDS",
                ProfileUtils.getUserId(), mFriendsFilteredList, Card.getJsonString());
    }

    /**
     * Server errors and parsing failures for both request tags get no handling in this fragment.
     */
    @Override
    public void onInternalServerError(String message, String requestTag) {
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
    }

    @Override
    public void openBadgeDetail(int position) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag("DETAILED_BADGES_FRAG");

            // Remove a badge detail dialog that is already shown
            if (prev != null) {
                ft.remove(prev);
            }
            BadgeInDetailFragment badgeFragment = BadgeInDetailFragment.newInstance(position, 0);
            badgeFragment.show(fm, "DETAILED_BADGES_FRAG");

            ft.commit();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreateView are removed here.
        unregisterReceivers();
    }

    private void registerReceivers() {
        // The profile receiver is registered through LocalBroadcastManager on the application
        // context. The share-count receiver is registered on the activity itself.
        registerReceiver(getActivity().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are matched, but only "Share Count Up" changes anything; the logout action
        // does nothing here.
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        intentFilter.addAction("Share Count Up");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("Share Count Up")) {
                    String sCount = shareCountTextView.getText().toString();
                    int shareCount = Integer.parseInt(sCount);
                    shareCountTextView.setText("" + ++shareCount);
                }
            }
        };
        // The receiver is registered on the activity, so onDestroy must unregister it through that
        // same activity.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    private void registerReceiver(Context context) {

        mCardInfoUpdatedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast must carry a message extra, or equalsIgnoreCase throws
                // NullPointerException. Only "parent_details" and "address", in any case, remove a
                // card, and nothing happens before the feed utils exist.
                final String message = intent.getStringExtra("message");

                if (mFeedDashBoardUtils != null) {
                    if (message.equalsIgnoreCase("parent_details")) {

                        mFeedDashBoardUtils.refreshAdapterToRemoveVerifiedCard("parent_details");
                    } else if (message.equalsIgnoreCase("address")) {
                        mFeedDashBoardUtils.refreshAdapterToRemoveVerifiedCard("address");
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("profile_update_tag");
        // LocalBroadcastManager delivers only broadcasts sent through it within this app.
        LocalBroadcastManager.getInstance(context).registerReceiver(mCardInfoUpdatedReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver();
        // Clearing the field keeps a later call from unregistering the same receiver twice, which
        // would throw IllegalArgumentException.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    private void unregisterReceiver() {
        // Unregistering a receiver that LocalBroadcastManager no longer holds throws
        // IllegalArgumentException, which is caught and printed here.
        try {
            if (mCardInfoUpdatedReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                        .unregisterReceiver(mCardInfoUpdatedReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initializeFacebookUiHelper(Bundle savedInstanceState) {
        // Uses the same status callback as openActiveSession, and onCreate lets the helper restore
        // session state from the saved bundle.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
    }

    /**
     * Lets other code reach the feed utils that own the feed's cards.
     */
    public FeedDashBoardUtils getFeedDashboardUtilInstance() {
        return mFeedDashBoardUtils;
    }

}
