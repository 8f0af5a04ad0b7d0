/*
 * Runs the feed dashboard screen: it sets up the toolbar and the bottom navigation with tab 2
 * selected, then hands the feed container to FeedDashBoardUtils, which fetches and renders the
 * cards. Sharing a card starts in shareWithFb, which stores the card, question text and count
 * view, then opens the Facebook session. The session callback asks FbUtils for permissions, and
 * its success callback opens the feed dialog. A successful card post raises the share count and
 * requests the friend list; onAPIResponse passes that reply to parseFriends, which sends the card
 * to the returned friends. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * raises a share counter on "Share Count Up".
 */
package com.quavodor.school.dashboard.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.AppEventsLogger;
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
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.dashboard.feed.utils.FeedDashBoardUtils;
import com.quavodor.school.modules.user.controller.BadgeInDetailFragment;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.FbUtils;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity is the Facebook permission callback for FbUtils, the
 * response listener for FriendsManager requests, and the badge callback for CustomFeed.
 */
public class FeedDashBoardActivity extends BaseActivity implements FbUtils.QuavodorFbCallbackHandler, OnAPIResponseListener, CustomFeed.BadgesCallBacks {
    private AHBottomNavigation mBottomNavTabs;
    private FeedDashBoardUtils mFeedDashBoardUtils;
    private AQuery mAQuery;
    private SystemCardHandle mSystemCardHandle;
    public EditText mEmailEt ;
    private UiLifecycleHelper uiHelper;
    private WebDialog mFeedDialog;
    /**
     * Read only by the broadcast receiver. It is static, so the value is shared by every instance
     * of this activity.
     */
    public static  TextView shareCountTextView;

    /**
     * True between onResume and onPause.
     */
    private boolean mIsResumed = false;


    /**
     * The friend list is requested as one page of FRIEND_LIST_LIMIT from offset 0, for each share.
     */
    private int mOffset = 0;
    /**
     * Page size for the friend request; together with mOffset = 0, one share asks for at most 99
     * friends.
     */
    private int FRIEND_LIST_LIMIT = 99;
    /**
     * Rebuilt from scratch on each GET_FRIENDS response.
     */
    public ArrayList<User> mFriendsList = new ArrayList<User>();
    /**
     * Copy of mFriendsList; this copy is the list sent in the share request.
     */
    public ArrayList<User> mFriendsFilteredList = new ArrayList<User>();
    private boolean mIsShare;
    protected boolean mFbButtonClicked;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Checked in onUserPermissionSuccess to decide whether the card feed dialog opens.
     */
    private boolean mFeedFbSharing;
    /**
     * Card picked by shareWithFb. publishFeedDialog and parseFriends read it, so shareWithFb must
     * have run first, or they hit a null reference.
     */
    private Card Card;
    private String mFbShareQuestionText;
    /**
     * Set to true by shareWithFb and back to false when publishFeedDialog builds its parameters.
     */
    private boolean feedFbSharing;
    /**
     * Shared by the UiLifecycleHelper and openActiveSession, so every session change from either
     * one reaches onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    /**
     * Count view of the card being shared. Both dialog listeners parse its text as an integer and
     * write back one more, e.g. "7" becomes "8". Text that is not a number throws
     * NumberFormatException.
     */
    public static TextView sShareCountTextView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_layout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.flFeedCustomScrollView);
        mBottomNavTabs = (AHBottomNavigation) findViewById(R.id.bottomNavTabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // AQuery is scoped to the feed frame layout, so view lookups made through it stay inside
        // the feed container.
        mAQuery = new AQuery(frameLayout);

        setUpToolbar(toolbar);
        // Starts the feed fetch as soon as the views exist.
        initializeViews();

        CommonUtils.setProgressBarColor(this, (ProgressBar) findViewById(R.id.progressBar));
        CommonUtils.setUpBottomNavBar(mBottomNavTabs, this, 2);

        // Saves true as the feed dashboard choice in shared preferences.
        SharedPrefUtils.putFeedDashboardChoice(true);
        // Must be built before any of the system-card click handlers below run, because each of
        // them delegates to it.
        mSystemCardHandle = new SystemCardHandle(this);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceivers();
        initializeFacebookUiHelper(savedInstanceState);

    }

    private void setUpToolbar(Toolbar toolbar) {
        // After setSupportActionBar, getSupportActionBar returns the action bar that wraps this
        // toolbar. The title and the up arrow are then hidden.
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        final ActionBar ab = getSupportActionBar();

        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * This method is initialize all the view initially
     */
    public void initializeViews() {
        // Clears the static layout held by FeedDashBoardUtils before a new instance is built, so a
        // view kept from an earlier activity instance is not carried over.
        FeedDashBoardUtils.layout=null;
        mFeedDashBoardUtils = new FeedDashBoardUtils(this,mAQuery);
        mFeedDashBoardUtils.fetchFeedData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        // The Facebook SDK needs the helper's lifecycle calls forwarded to it. The null check
        // covers a resume before the helper exists.
        if (uiHelper != null)
            uiHelper.onResume();
        AppEventsLogger.activateApp(this);
        // Reselects tab 2 on every return to this screen. If the bar reference is missing, it is
        // looked up and set up again.
        if(mBottomNavTabs != null)
            mBottomNavTabs.setCurrentItem(2);
        else {
            mBottomNavTabs = (AHBottomNavigation) findViewById(R.id.bottomNavTabs);
            CommonUtils.setUpBottomNavBar(mBottomNavTabs, this, 2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        if (uiHelper != null)
            uiHelper.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserPermissionSuccess(GraphUser user) {
        // When the card-share flag is set, the card dialog opens. The check on user below runs on
        // its own, so both dialogs can open on the same callback.
        if(mFeedFbSharing)
            publishFeedDialog();
        if (user != null) {
            mFbButtonClicked = false;
            facebookFeedDialog(Session.getActiveSession(),"Check out Learnova Android App! It's a great way to learn on the Go #Learnova"
                    + " https://play.google.com/store/apps/details?id=com.quavodor.school");
        }
    }
    /**
     * Builds the feed dialog for the stored Card. Name and caption are both its full action line,
     * the description is the question text, and the link is made from the user ID and the card's
     * first mongo ID, so the card needs at least one mongo ID.
     */
    private void publishFeedDialog() {
        Bundle params = new Bundle();
        params.putString("name", Card.getActionLineFull());
        params.putString("caption", Card.getActionLineFull());
        params.putString("description",  mFbShareQuestionText);
        params.putString("link", "http://www.learnova.example/user_feed/user_feed/shared_card/"+ QuavodorApplication.getInstance().getAccountData().getQuavodorUserID()+"/"+ Card.getMongoIdList().get(0));
        params.putString("picture", "http://www.learnova.example/img/site_content/butterfly_1.jpg");
        feedFbSharing = false;
        mFeedDialog= new WebDialog.FeedDialogBuilder(this,
                Session.getActiveSession(),
                params)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        // Four outcomes: a post ID means the post was published, no post ID means
                        // cancel, FacebookOperationCanceledException means the dialog was closed,
                        // and anything else is an error. Each branch dismisses the dialog.
                        if (error == null) {
                            // When the story is posted, echo the success
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                showShortToast("Posted feed");
                                String count = sShareCountTextView.getText().toString();
                                int intCount = Integer.parseInt(count);
                                intCount++;
                                sShareCountTextView.setText(""+intCount);
                                // Only a published post goes on to the in-app share with friends.
                                shareWithQuavodorFriends();
                                mFeedDialog.dismiss();
                            } else {
                                // User clicked the Cancel button
                                showShortToast("Publish cancelled");
                                mFeedDialog.dismiss();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                            showShortToast("Publish cancelled");
                            mFeedDialog.dismiss();
                        } else {
                            // Generic, ex: network error
                            showShortToast("Error posting story");
                            mFeedDialog.dismiss();
                        }
                    }

                }).build();
        if (mFeedDialog != null)
            mFeedDialog.show();

    }
    private void shareWithQuavodorFriends() {
        // When offline, the progress indicator is hidden and a toast is shown; no request is sent.
        if (NetworkUtils.isConnected(this)) {
            CommonUtils.showProgress(this, true);
            // Requests the first page (offset 0, limit 99) tagged GET_FRIENDS. The reply comes
            // back through onAPIResponse because this activity is the listener. A user ID that is
            // not a number makes parseInt throw.
            new FriendsManager(new FriendsParser(), this).getFriends("GET_FRIENDS", Integer.parseInt(ProfileUtils.getUserId()), mOffset, FRIEND_LIST_LIMIT);
        } else {
            CommonUtils.showProgress(this, false);
            Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores everything the later callbacks need, then opens the session with the login UI
     * allowed. The flow continues through callback and then onSessionStateChange.
     */
    public void shareWithFb(Card card, String questionText, TextView shareCountTextView) {
        Card = card;
        mFbShareQuestionText = questionText;
        mFbButtonClicked = true;
        mIsShare = false;
        feedFbSharing = true;
        sShareCountTextView = shareCountTextView;

        Session.getActiveSession();
        Session.openActiveSession(this, true, callback);
    }

    /**
     * Shows a promotion dialog with the given message. Outcomes are handled as in
     * publishFeedDialog, but without dismiss calls and without the friend share. A published post
     * still raises sShareCountTextView.
     */
    private void facebookFeedDialog(Session session, String msg) {

        Bundle params = new Bundle();
        params.putString("name", "LearnovaLearnova App for Android");
        params.putString("description", msg);
        params.putString("link", "https://play.google.com/store/apps/details?id=com.quavodor.school");
        params.putString("picture", "http://www.learnova.example/img/learnova/mobile/application/android/app_icon.png");
        mFbButtonClicked = true;
        WebDialog feedDialog = new WebDialog.FeedDialogBuilder(this,
                Session.getActiveSession(),
                params)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        if (error == null) {
                            // When the story is posted, echo the success
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                String count = sShareCountTextView.getText().toString();
                                int intCount = Integer.parseInt(count);
                                intCount++;
                                sShareCountTextView.setText(""+intCount);
                                Toast.makeText(FeedDashBoardActivity.this,
                                        "Successfully posted",
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                // User clicked the Cancel button
                                Toast.makeText(getApplicationContext(),
                                        "sharing canceled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                            Toast.makeText(getApplicationContext(),
                                    "Publish cancelled",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Generic, ex: network error
                            Toast.makeText(getApplicationContext(),
                                    "Error posting story",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }).build();
        feedDialog.show();
    }
    private void onSessionStateChange(Session session, SessionState state,
                                      Exception exception) {
        // Only an opened state starts the permission request; other states are ignored. The
        // activity is passed because it implements FbUtils.QuavodorFbCallbackHandler and can
        // receive the result.
        if (state.isOpened()) {
            FbUtils.requsetPermission(this, this ,this);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK finish its login and dialog flows. Both callbacks are
        // empty, so their outcomes are not acted on here. uiHelper is set in onCreate, before any
        // result can arrive.
        uiHelper.onActivityResult(requestCode, resultCode, data,
                new FacebookDialog.Callback() {
                    @Override
                    public void onError(
                            FacebookDialog.PendingCall pendingCall,
                            Exception error, Bundle data) {
                    }

                    @Override
                    public void onComplete(
                            FacebookDialog.PendingCall pendingCall,
                            Bundle data) {

                    }
                });
    }

    /**
     * This function will accept the email id edit by user
     * @param v
     */
    public void editEmail(View v) {
        // Looked up on each click and then handed to SystemCardHandle.
        mEmailEt = (EditText) findViewById(R.id.email_profile_verify_edit_mobileno__etv);
        mSystemCardHandle.editEmail(mEmailEt);
    }

    /**
     * This function openEditProfileActivity for editing profile
     * @param v
     */
    public void openEditProfileActivity(View v) {
        EditText phoneEditText = (EditText) findViewById(R.id.profile_verify_edit_mobileno__etv);
        mSystemCardHandle.openEditProfileActivity(phoneEditText);
    }

    /**
     * This function is used to update profile. From here its opened if user wants to update profile.
     * @param view
     */
    public void OnClickUpdateProfileCard(View view) {
        MLog.e("DEBUG123-","systemCardHandleinoncalledprofilecard"+mSystemCardHandle);
        mSystemCardHandle.OnClickUpdateProfileCard(view, mFeedDashBoardUtils);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Failed or null responses are dropped without feedback.
        if (appData != null && appData.isSucceeded()) {
            final String res = String.valueOf(appData.getData());
            switch (requestTag) {
                case "GET_FRIENDS":
                    parseFriends(res);
                    break;
                case "SHARE_WITH_MN_FRIENDS":
                    // Success is judged only by a "success" substring in the response text.
                    if (res.contains("success")) {
                        Toast toast = Toast.makeText(this,"Shared with your friend sucessfull", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces mFriendsList with the friends in the "friends" array. A JSON error is only logged,
     * and friends added before it still receive the share. Card must already be set by
     * shareWithFb, because its JSON is sent.
     */
    private void parseFriends(String result) {
        JSONArray friends = null;
        // Cleared first so the list holds only the friends from this response.
        mFriendsList.clear();
        try {
            System.out.println("kpfriends-->\t" + result);
            JSONObject jsonObject = new JSONObject(result);
            friends = jsonObject.getJSONArray("friends");
                int total = friends.length();
                System.out.println("kpfriends-->\t" + friends);
                for (int i = 0; i < friends.length(); i++) {
                    JSONObject requestDetails = friends.getJSONObject(i);
                    // A missing key in any entry throws JSONException, which ends the loop at that
                    // entry.
                    mFriendsList.add(new User(requestDetails.getInt("uid"),
                            requestDetails.getString("name"),
                            requestDetails.getString("curriculum_name"),
                            requestDetails.getString("grade_name"),
                            requestDetails.getString("picture"),
                            requestDetails.getString("mutual_friends_count"),
                            requestDetails.getString("school_name"), true));
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mFriendsFilteredList.clear();
        mFriendsFilteredList.addAll(mFriendsList);
        // The request is sent even when the list is empty.
        CommonUtils.showProgress(this, false);
        new FriendsManager(new FriendsParser(), this).shareWitMnFriends("SHARE_WITH_MN_FRIENDS",ProfileUtils.getUserId(),mFriendsFilteredList , Card.getJsonString());
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {

    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {
    }

    @Override
    public void openBadgeDetail(int position) {
        // color starts at 0, so the theme color is always read from preferences. Color.parseColor
        // throws IllegalArgumentException on a malformed code.
        int color = 0;
        if (color == 0) {
            String colorCode = SharedPrefUtils.getUserProfileThemeColor(this);
            color = Color.parseColor(colorCode);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FragmentManager manager = getSupportFragmentManager();

        // Removes any earlier dialog with this tag, so only one badge detail is shown.
        Fragment prev = manager.findFragmentByTag("DETAILED_BADGES_FRAG");
        if (prev != null) {
            ft.remove(prev);
        }
        // show() commits its own add transaction. The removal in ft is committed right after it.
        BadgeInDetailFragment.newInstance(position,color).show(manager, "DETAILED_BADGES_FRAG");
        ft.commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are received, but only "Share Count Up" has a handler; logout broadcasts
        // are ignored.
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        intentFilter.addAction("Share Count Up");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("Share Count Up")){
                    String count = shareCountTextView.getText().toString();
                    int intCount = Integer.parseInt(count);
                    intCount++;
                    shareCountTextView.setText(""+intCount);
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        // Setting the field to null afterwards stops a second call from unregistering again, which
        // would throw IllegalArgumentException.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    private void initializeFacebookUiHelper(Bundle savedInstanceState) {
        // Uses the same callback as openActiveSession. It has to exist before onResume, onPause
        // and onActivityResult, since all three use it.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
    }

}
