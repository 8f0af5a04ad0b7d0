/*
 * Lets the user pick friends to share a feed card with. On creation it requests the friend list,
 * fills listFriends from the GET_FRIENDS response, and shows those users through
 * FeedShareWithMNFriendsAdapter by way of listFriendsFiltered, which the search box narrows by
 * name. The adapter holds the selection. The share buttons send the chosen users, together with
 * the card JSON from the launching intent, as a SHARE_WITH_MN_FRIENDS request. Both requests
 * answer through onAPIResponse, which dispatches on the response tag. Each response callback hides
 * the dialog and the progress bar, and a successful share sends a broadcast and closes the screen.
 */
package com.quavodor.school.dashboard.feed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.controller.FriendsActivity;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedShareWithMNFriendsActivity extends BaseActivity implements OnAPIResponseListener {

    GridView                        feed_gridView;
    private LinearLayout            list_ll_1;
    private LinearLayout            search_bar_view;
    private LinearLayout            llShareButtons;
    private LinearLayout            ll_NoFriendsMessage;
    private ProgressBar             progressBar;
    /**
     * Every friend parsed so far. The search filter reads from this list and never changes it.
     */
    public                          ArrayList<User> listFriends = new ArrayList<User>();
    /**
     * The list the grid shows. It holds the same User objects as listFriends, so a selection flag
     * set on a User survives re-filtering.
     */
    public                          ArrayList<User> listFriendsFiltered = new ArrayList<User>();
    private FeedShareWithMNFriendsAdapter feedShareWithMNFriendsAdapter;
    private Button                  btnViewMoreFriends;
    private Dialog                  dialog;

    /**
     * Paging offset for the friend request. It grows by FRIEND_LIST_LIMIT after each parsed page,
     * so the first request uses 0 and a second would use 99.
     */
    private int                     offset = 0;
    /**
     * Page size sent with the request. A returned page shorter than this hides the view-more
     * button.
     */
    private int                     FRIEND_LIST_LIMIT = 99;
    /**
     * Taken from the "myactivity" extra. It decides which broadcast a successful share sends.
     */
    private boolean                 myActivity;
    /**
     * Card payload from the "jsonString" extra, forwarded unchanged with every share request.
     */
    String                          jsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_feed_share_with_mn_friends);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        list_ll_1 = (LinearLayout) findViewById(R.id.list_ll_1);
        search_bar_view = (LinearLayout) findViewById(R.id.search_bar_view);
        llShareButtons = (LinearLayout) findViewById(R.id.llShareButtons);
        ll_NoFriendsMessage = (LinearLayout) findViewById(R.id.ll_NoFriendsMessage);
        btnViewMoreFriends = (Button) findViewById(R.id.btnViewMoreFriends);

        listFriendsFiltered.clear();
        myActivity = getIntent().getBooleanExtra("myactivity", false);
        // The extras bundle and its "jsonString" value must both be present, because toString() is
        // called on the result without a null check.
        jsonString = getIntent().getExtras().get("jsonString").toString();
        // The request goes out before the adapter is built. parseFriends calls
        // notifyDataSetChanged on feedShareWithMNFriendsAdapter, so that field must be set before
        // a GET_FRIENDS response is handled.
        getFriends();
        setupToolbar();
        initUi();

        feed_gridView = (GridView) findViewById(R.id.feed_gridView);
        // The adapter keeps this exact list instance, so later clear and add calls on
        // listFriendsFiltered change what the grid shows once it is notified.
        feedShareWithMNFriendsAdapter = new FeedShareWithMNFriendsAdapter(this, listFriendsFiltered);
        feed_gridView.setAdapter(feedShareWithMNFriendsAdapter);
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar    = (Toolbar)findViewById(R.id.tlbSearch);
        // Clears the toolbar's default content insets so the search layout spans its full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The close icon stands in for the up arrow and is handled by the android.R.id.home
            // case below.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            actionBar.setTitle(getResources().getString(R.string.share_with_frnds_text));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The close icon leaves the screen without sharing anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Broadcast sent after a successful share when the screen was not opened from the user's own
     * activity.
     */
    public void broadcastIntent() {
        Intent intent = new Intent("Share Count Up");
        sendBroadcast(intent);
    }

    public void onCloseIconClick(View view) {
        finish();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registered with the screen name in onStart and unregistered in onStop, so tracking
        // covers only the visible period.
        AnalyticsHelper.registerGA(this, "FeedShareScreen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }

    @Override
    public void initUi() {
        progressBar = (ProgressBar) findViewById(R.id.s_theme_progressBar);
        final EditText editText = (EditText) findViewById(R.id.s_search_searchView);
        // Re-filters on every keystroke and logs a search analytics event each time.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GAAnalytics gaAnalytics = new GAAnalytics();
                GAEvent gaEvent = new GAEvent(GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_MN_SHARE_CARD,
                        GAConstants.LABEL_FEED_SEARCH);
                AnalyticsHelper.trackGAEvent(gaAnalytics, gaEvent,
                        FeedShareWithMNFriendsActivity.this);
        // Rebuilds the shown list from the full list using a case-insensitive substring match on
        // the name. An empty query matches everyone. For example, "an" keeps "Anna" and "Dan" but
        // drops "Bob".
        listFriendsFiltered.clear();
        for (int i = 0; i < listFriends.size(); i++) {
            if (listFriends.get(i).getName().toLowerCase().contains(editText.getText().toString().toLowerCase())) {
                listFriendsFiltered.add(listFriends.get(i));
            }
        }
        feedShareWithMNFriendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
});
}

    /**
     * Opens FriendsActivity with feedShare=true so the user can add friends from this screen.
     */
    public void addFriend(View view){
        Intent intent = new Intent(FeedShareWithMNFriendsActivity.this, FriendsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("feedShare", true);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void onClickShare(View view){
        System.out.println("onClickShare-->\t"+jsonString);
        // Both share buttons use this handler, and the branch is chosen by the clicked view's id.
        if (view.getId() == R.id.Share_with_Selected_btn){
            GAAnalytics gaAnalytics = new GAAnalytics();
            GAEvent gaEvent = new GAEvent(GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_MN_SHARE_CARD,
                    GAConstants.LABEL_FEED_SHARE_WITH_SELECTED);
            AnalyticsHelper.trackGAEvent(gaAnalytics, gaEvent, this);
            // Sharing with the selected friends needs at least one chosen friend. With none, only
            // a toast appears and no request is sent.
            if (feedShareWithMNFriendsAdapter.getSelectedFriendsUserIdList().size() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                FriendsManager friendsManager = new FriendsManager(new FriendsParser(), this);
                friendsManager.shareWitMnFriends("SHARE_WITH_MN_FRIENDS",ProfileUtils.getUserId(), feedShareWithMNFriendsAdapter.getSelectedFriendsUserIdList(), jsonString);
            }
            else {
                Toast.makeText(this,"Please select at least one contact",Toast.LENGTH_SHORT).show();
            }
        }
        else if ( view.getId() == R.id.Share_with_all_btn){
            GAAnalytics gaAnalytics = new GAAnalytics();
            GAEvent gaEvent = new GAEvent(GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_MN_SHARE_CARD,
                    GAConstants.LABEL_FEED_SHARE_WITH_ALL);
            AnalyticsHelper.trackGAEvent(gaAnalytics, gaEvent, this);
            progressBar.setVisibility(View.VISIBLE);
            FriendsManager friendsManager = new FriendsManager(new FriendsParser(), this);
            friendsManager.shareWitMnFriends("SHARE_WITH_MN_FRIENDS",ProfileUtils.getUserId(), feedShareWithMNFriendsAdapter.getSelectedFriendsUserIdList(), jsonString);
        }
    }
    /**
     * Expects a JSON object with a "friends" array. Each item must carry an int uid plus the
     * string fields name, curriculum_name, grade_name, picture, mutual_friends_count and
     * school_name, and becomes a User appended to listFriends.
     */
    private void parseFriends(String data) {
        JSONObject object;
        try {
            System.out.println("kpfriends-->\t"+data);
            object = new JSONObject(data);
            JSONArray itemsArray = object.getJSONArray("friends");
            // An empty array replaces the grid, the search bar and the share buttons with the
            // no-friends message.
            if (itemsArray.length() ==0){
                ll_NoFriendsMessage.setVisibility(View.VISIBLE);
                llShareButtons.setVisibility(View.GONE);
                list_ll_1.setVisibility(View.GONE);
                search_bar_view.setVisibility(View.GONE);
            }else{
                llShareButtons.setVisibility(View.VISIBLE);
                llShareButtons.setVisibility(View.VISIBLE);

            }
            System.out.println("kpfriends-->\t"+itemsArray);
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject o = itemsArray.getJSONObject(i);
                // A missing key or a wrong type throws JSONException and ends the loop, so users
                // added before the bad item stay in listFriends.
                listFriends.add(new User(o.getInt("uid"), o
                        .getString("name"), o.getString("curriculum_name"),o.getString("grade_name"), o.getString("picture"), o.getString("mutual_friends_count"), o.getString("school_name"),true));

            }
            // A short page means nothing more to fetch. For example, 40 items is below 99, so the
            // view-more button is hidden; exactly 99 items leaves it shown.
            if (itemsArray.length() < FRIEND_LIST_LIMIT){
                btnViewMoreFriends.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so whatever was parsed is still shown. It appends all
        // of listFriends to the shown list.
        listFriendsFiltered.addAll(listFriends);
        feedShareWithMNFriendsAdapter.notifyDataSetChanged();
        System.out.println("kpfriends-->\t"+listFriendsFiltered.size());
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Moves the offset by one page whether or not parsing succeeded.
        offset += FRIEND_LIST_LIMIT;
    }

    /**
     * When offline, no request is made and a toast explains why. When online, a dialog stays up
     * until parseFriends or hideProgress dismisses it. Integer.parseInt throws
     * NumberFormatException if the stored user id is not numeric.
     */
    public void getFriends() {

        if (NetworkUtils.isConnected(this)) {
            dialog = ProfileUtils.createDialog(this);
            dialog.show();
            FriendsManager friendsManager = new FriendsManager(new FriendsParser(), this);
            friendsManager.getFriends("GET_FRIENDS", Integer.parseInt(ProfileUtils.getUserId()), offset, FRIEND_LIST_LIMIT);
        } else {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onAPIResponse(AppData appData, String responseTag) {
        // A null or failed response skips both cases and reaches hideProgress with no message.
        if (appData != null) {
            if (appData.isSucceeded()) {
                // Parsed as text for GET_FRIENDS. The share case below casts getData() to String,
                // so its payload must already be a String.
                String data = String.valueOf(appData.getData());
                switch (responseTag){
                    case "GET_FRIENDS" :
                        parseFriends(data);
                        break;
                    case "SHARE_WITH_MN_FRIENDS":
                        String data1 = (String) appData.getData();
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        MLog.d("api response taskListenerCallback", "api response 8\t" + data1);
                        // Success is judged by a substring test on the raw response. Without
                        // "success", the screen stays open and only the progress bar is hidden.
                        if (data1.contains("success")) {
                            Toast.makeText(this, "Shared with your friend successfully", Toast.LENGTH_LONG).show();

                            // When opened from the user's own activity, this broadcasts
                            // CARD_ACTIONS with the card's itemId (0 if the launching intent had
                            // none) and shareDetails=true. Otherwise it sends the generic
                            // share-count broadcast.
                            if (myActivity) {
                                Intent i = new Intent();
                                i.setAction("com.quavodor.school.CARD_ACTIONS");
                                i.putExtra("itemId", getIntent().getIntExtra("itemId", 0));
                                i.putExtra("shareDetails", true);
                                sendBroadcast(i);
                            } else {
                                broadcastIntent();
                            }
                            // The screen closes only after the broadcast has been sent.
                            finish();
                        }
                        break;
                }
            }
        }
        // Runs after every branch, so any dialog or progress bar still showing is cleared.
        hideProgress();
    }
    @Override
    public void onInternalServerError(String errorMessage, String responseTag) {
        hideProgress();
        showShortToast(errorMessage);
    }

    @Override
    public void onAPIParsingException(JSONException parsingException, String responseTag) {
        hideProgress();
        showShortToast(parsingException.toString());
    }

    /**
     * Both fields can be null: progressBar is set only in initUi, and dialog is created only when
     * a friend request went out online.
     */
    private void hideProgress() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
