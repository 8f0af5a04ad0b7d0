/*
 * Shows a friends screen: a paged list of friends and sent requests and, for the user's own
 * profile, the friend requests received and the people-you-may-know suggestions. onResume resets
 * paging and calls getFriends, and FriendsManager replies through onAPIResponse, which uses the
 * request id string to pick parseFriends or parseAll. The first friends page triggers the request
 * for received requests and suggestions. Row actions come back through setCallBack and change the
 * shared lists in place. onBackPressed returns the final counts to the caller.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is both the row callback for all three adapters and the listener for every
 * FriendsManager request started here.
 */
public class FriendsActivity extends ProfileBaseActivity implements
        FriendsAdapter.ListCallBack, OnAPIResponseListener {

    private ListView lvFriendRequests;
    private ListView lvFriendSuggestions;
    private ListView lvFriends;
    private FriendsAdapter adptFriendRequests;
    private FriendsAdapter adptFriendSuggestions;
    private FriendsAdapter adptFriends;
    private ProgressBar progressBar;

    private LinearLayout llPeopleYouMayKnow;
    private LinearLayout llFriendRequests;
    private TextView tvNoFriends;
    private TextView tvNoFriendRequest;
    private boolean feedShare;
    private Button btnViewMoreFriends;
    private ImageView ivUserImage;
    /**
     * listFriends collects every page loaded so far, with sent requests and friends mixed
     * together; listFriendsFiltered is the list handed to the friends adapter and is rebuilt from
     * listFriends.
     */
    public List<User> listFriendRequests = new ArrayList<User>();
    public List<User> listFriendSuggestions = new ArrayList<User>();
    public List<User> listFriends = new ArrayList<User>();
    public List<User> listFriendsFiltered = new ArrayList<User>();
    /**
     * When false, the friends count header is hidden, and a profile with no received requests
     * shows the empty-request text.
     */
    Boolean showFriends = true;
    /**
     * Zero means the extra was absent; onCreate then replaces it with the logged-in user's id.
     */
    private int userId = 0;
    private String mFriends;
    private String mFriendReq;
    /**
     * Start index of the next friends page; each getFriends call adds 15 to it after the request.
     */
    private int offset = 0;
    /**
     * Read from the extras; a value above 15 makes onResume show the View more button.
     */
    private int totalFriendsCount = 0;
    private String mScreenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProfileUtils.removeActivityTitle(this);
        super.onCreate(savedInstanceState);
        // The intent must carry extras, because b is dereferenced with no null check; boolean keys
        // that are missing read as false.
        Bundle b = getIntent().getExtras();
        showFriends = b.getBoolean("showFriends");
        feedShare = b.getBoolean("feedShare");
        mFriends = getIntent().getStringExtra("friends");
        mFriendReq = getIntent().getStringExtra("friend_req");

        /*
         * If device is 10 inch tab display the activity
         * screen in landscape orientation
         */
        changeScreenOrientationForTablet10Inch(this);
        onSetContentView(R.layout.s_profile_frnd_req_notification);
        progressBar = (ProgressBar) findViewById(R.id.s_school_progressBar);
        lvFriendRequests = (ListView) findViewById(R.id.frnd_accept_listview);
        lvFriendSuggestions = (ListView) findViewById(R.id.frnd_add_listview);
        lvFriends = (ListView) findViewById(R.id.lvFriends);
        llPeopleYouMayKnow = (LinearLayout) findViewById(R.id.llPeopleYouMayKnow);
        llFriendRequests = (LinearLayout) findViewById(R.id.llFriendRequests);
        tvNoFriends = (TextView) findViewById(R.id.tvNoFriends);
        tvNoFriendRequest = (TextView) findViewById(R.id.tvNoFriendRequest);
        btnViewMoreFriends = (Button) findViewById(R.id.btnViewMoreFriends);
        ivUserImage = (ImageView) findViewById(R.id.profile_pic1);

        // The header image is always the logged-in user's original picture, whatever userId is
        // viewed, with default_image shown while it loads.
        Picasso.with(this).load(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal()).placeholder(R.drawable.default_image).into(ivUserImage);


        if (!showFriends) {
            LinearLayout llFriendsCount = (LinearLayout) findViewById(R.id.llFriendsCount);
            llFriendsCount.setVisibility(View.GONE);
        }
        totalFriendsCount = b.getInt("friendsCount", 0);
        userId = b.getInt("userId", 0);
        // ProfileUtils.getUserId returns a string, so parseInt throws NumberFormatException if it
        // is not numeric.
        if (userId == 0) {
            userId = Integer.parseInt(ProfileUtils.getUserId());
        }
        // For another user's friends, the requests and suggestions sections are hidden;
        // parseFriends still requests them for that userId after the first page.
        if (userId != Integer.parseInt(ProfileUtils.getUserId())) {
            llPeopleYouMayKnow.setVisibility(View.GONE);
            llFriendRequests.setVisibility(View.GONE);
        }

        // Feed-share mode hides the count header, the requests section, the suggestions heading
        // and the no-friends text; parseFriends shows the count header again once any friend is
        // loaded.
        if (feedShare) {
            LinearLayout llFriendsCount = (LinearLayout) findViewById(R.id.llFriendsCount);
            llFriendsCount.setVisibility(View.GONE);
            llFriendRequests.setVisibility(View.GONE);
            findViewById(R.id.people_you_may_know_tv).setVisibility(View.GONE);
            tvNoFriends.setVisibility(View.GONE);
        }
        adptFriendRequests = new FriendsAdapter(this, listFriendRequests, "accept_frnd");
        adptFriendSuggestions = new FriendsAdapter(this, listFriendSuggestions, "add_frnd");
        // The friends adapter wraps listFriendsFiltered, not listFriends, so the friends list
        // shows whatever the filtered list holds.
        adptFriends = new FriendsAdapter(this, listFriendsFiltered, "friends");
        adptFriendRequests.setListCallBackListener(this);
        adptFriendSuggestions.setListCallBackListener(this);
        adptFriends.setListCallBackListener(this);
        // setColorTheme uses btnViewMoreFriends, so it has to run after the findViewById calls
        // above.
        setColorTheme();
        setupToolbar();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Friends");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation finishes without calling setResult, unlike onBackPressed, which returns
        // the counts.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the page at the current offset, which the previous getFriends call has already
     * advanced.
     */
    public void viewMoreFriends() {
        getFriends();
    }

    /**
     * Every failure path comes through here, so each failure both stops the spinner and shows the
     * generic error toast.
     */
    private void hideLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(this, "Sorry! Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
    }

    public void getRequestReceivedAndFriendSuggestions() {
        if (NetworkUtils.isConnected(this)) {
            // The request id is passed back to onAPIResponse, which sends this response to
            // parseAll.
            new FriendsManager(new FriendsParser(), this).getFriendsRequestReceivedSuggestions("FRIENDS_REQUEST_RECEIVED_SUGGESTION", userId);
        } else {
            Toast.makeText(this, "No Internet Access! Please check your network settings and try again.",Toast.LENGTH_SHORT).show();
        }
    }

    public void getFriends() {
        if (NetworkUtils.isConnected(this)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Asks for 15 entries starting at offset; the request id routes the reply to
            // parseFriends.
            new FriendsManager(new FriendsParser(), this).getFriendsAndRequestSent("FRIENDS_PLUS_REQUEST_SENTS", userId,
                    offset, 15);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Toast.makeText(this, "No Internet Access! Please check your network settings and try again.",Toast.LENGTH_SHORT).show();
        }
        // Runs after the request is issued, so the first reply sees offset 15: onResume sets 0,
        // the request uses 0, offset becomes 15, and parseFriends then sees 15.
        offset = offset + 15;
    }

    /**
     * Appends one page to listFriends, sent requests first with the last User argument false, then
     * friends with true, and refreshes the friends list.
     */
    public void parseFriends(String response) {

        try {
            // Cleared here and refilled from all of listFriends at the end, so it holds every page
            // loaded so far.
            listFriendsFiltered.clear();
            JSONObject json = new JSONObject(response);
            JSONArray friendsJSONArray = json.getJSONArray("friends");
            JSONArray requestSentJSONArray = json.getJSONArray("sent");
            for (int i = 0; i < requestSentJSONArray.length(); i++) {
                JSONObject jsonObject = requestSentJSONArray.getJSONObject(i);
                listFriends.add(new User(jsonObject.getInt("uid"), jsonObject.getString("name"),
                        jsonObject.getString("curriculum_name"), jsonObject.getString("grade_name"),
                        jsonObject.getString("picture"), jsonObject.getString("mutual_friends_count"),
                        jsonObject.getString("school_name"), false));
            }
            for (int i = 0; i < friendsJSONArray.length(); i++) {
                JSONObject jsonObject = friendsJSONArray.getJSONObject(i);
                User user = new User(jsonObject.getInt("uid"), jsonObject.getString("name"),
                        jsonObject.getString("curriculum_name"), jsonObject.getString("grade_name"),
                        jsonObject.getString("picture"), jsonObject.getString("mutual_friends_count"),
                        jsonObject.getString("school_name"), true);
                listFriends.add(user);
            }
            // A page with fewer than 15 combined entries is treated as the last one; for example
            // 10 friends plus 2 sent gives 12, so the button is hidden, while exactly 15 leaves it
            // visible.
            if (friendsJSONArray.length() + requestSentJSONArray.length() < 15) {
                btnViewMoreFriends.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // After a JSON error, entries added before the failing one stay in listFriends, and
            // the display code below still runs.
            e.printStackTrace();
            hideLoader();
        }

        // In feed-share mode the count header comes back as soon as there are friends, and
        // tvFriendRequests1 is hidden.
        if (feedShare && listFriends.size() > 0) {
            LinearLayout llFriendsCount = (LinearLayout) findViewById(R.id.llFriendsCount);
            llFriendsCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvFriendRequests1).setVisibility(View.GONE);
        }
        listFriendsFiltered.addAll(listFriends);
        // The adapter is set again and ProfileUtils.Helper.getListViewSize is run on lvFriends for
        // every page.
        lvFriends.setAdapter(adptFriends);
        ProfileUtils.Helper.getListViewSize(lvFriends);
        if (listFriends.size() == 0) {
            tvNoFriends.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Only the reply to the first page loads received requests and suggestions; later pages
        // see offset 30, 45 and so on.
        if (offset == 15) {
            getRequestReceivedAndFriendSuggestions();
        }
    }

    /**
     * Replaces the received-request and suggestion lists with the reply's contents; received
     * requests are built with fixed literal curriculum and grade values instead of response
     * fields.
     */
    public void parseAll(String response) {
        JSONObject json;
        try {
            listFriendRequests.clear();
            listFriendSuggestions.clear();
            json = new JSONObject(response);
            JSONArray requestReceivedJsonArray = json.getJSONArray("received");
            JSONArray suggestionJsonArray = json.getJSONArray("suggestion");
            for (int i = 0; i < requestReceivedJsonArray.length(); i++) {
                JSONObject jsonObject = requestReceivedJsonArray.getJSONObject(i);
                listFriendRequests.add(new User(jsonObject.getInt("uid"), jsonObject.getString("name"),
                        "CBSE", "X", jsonObject.getString("picture"), jsonObject.getString("mutual_friends_count"),
                        jsonObject.getString("school_name"), false));
            }
            for (int i = 0; i < suggestionJsonArray.length(); i++) {
                JSONObject jsonObject = suggestionJsonArray.getJSONObject(i);
                User user = new User(jsonObject.getInt("uid"), jsonObject.getString("name"),
                        jsonObject.getString("curriculum_name"), jsonObject.getString("grade_name"),
                        jsonObject.getString("picture"), jsonObject.getString("mutual_friends_count"),
                        jsonObject.getString("school_name"), false);
                listFriendSuggestions.add(user);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            hideLoader();
        }
        // The friends are listed again, sorted by User's natural ordering.
        listFriendsFiltered.clear();
        listFriendsFiltered.addAll(listFriends);
        Collections.sort(listFriendsFiltered);
        lvFriendRequests.setAdapter(adptFriendRequests);
        lvFriendSuggestions.setAdapter(adptFriendSuggestions);
        ProfileUtils.Helper.getListViewSize(lvFriendRequests);
        ProfileUtils.Helper.getListViewSize(lvFriendSuggestions);
        // The empty-request text is shown only outside feed-share mode and when showFriends was
        // false.
        if (!feedShare && !showFriends && listFriendRequests.size() == 0) {
            tvNoFriendRequest.setVisibility(View.VISIBLE);
        }
        // Empty sections are hidden; nothing in this class makes them visible again.
        if (listFriendSuggestions.size() == 0) {
            llPeopleYouMayKnow.setVisibility(View.GONE);
        }
        if (listFriendRequests.size() == 0) {
            llFriendRequests.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCallBack(String friendId, String state) {
        if (state.equals("accept") || state.equals("reject")) {
            for (int i = 0; i < listFriendRequests.size(); i++) {
                if (friendId.equals(String.valueOf(listFriendRequests.get(i).getId()))) {
                    // An accepted request raises the logged-in user's friend count and goes into
                    // listFriends only; listFriendsFiltered picks it up on the next rebuild.
                    if (state.equals("accept")) {
                        new FriendsManager().incrementLoggedInUserFriendCount(this);
                        listFriends.add(listFriendRequests.get(i));
                    }
                    listFriendRequests.remove(i);
                    adptFriendRequests.notifyDataSetChanged();
                    ProfileUtils.Helper.getListViewSize(lvFriendRequests);
                    // A size of 1 means this was the first friend, for example 0 friends plus one
                    // accept, so the no-friends text is hidden.
                    if (listFriends.size() == 1) {
                        tvNoFriends.setVisibility(View.GONE);
                    }
                    if (listFriendRequests.size() == 0) {
                        llFriendRequests.setVisibility(View.GONE);
                    }
                }
            }
        } else if (state.equals("invite")) {
            for (int i = 0; i < listFriendSuggestions.size(); i++) {
                if (friendId.equals(String.valueOf(listFriendSuggestions.get(i).getId()))) {
                    // The suggestion moves into listFriends, the displayed list is rebuilt and
                    // refreshed, and break stops at the first match.
                    User toAdd = listFriendSuggestions.remove(i);
                    listFriendsFiltered.clear();
                    listFriends.add(toAdd);
                    listFriendsFiltered.addAll(listFriends);
                    lvFriends.setAdapter(adptFriends);
                    ProfileUtils.Helper.getListViewSize(lvFriends);
                    adptFriends.notifyDataSetChanged();
                    adptFriendSuggestions.notifyDataSetChanged();

                    ProfileUtils.Helper.getListViewSize(lvFriendSuggestions);
                    break;
                }
            }
            // Runs whether or not a matching suggestion was found.
            new FriendsManager().removeUserFromPeopleYouMayKnow(friendId);
        } else if (state.equals("cancelled")) {
            // Removes the user only from listFriendsFiltered; listFriends is left as it was.
            for (int i = 0; i < listFriendsFiltered.size(); i++) {
                if (friendId.equals(String.valueOf(listFriendsFiltered.get(i).getId()))) {
                    listFriendsFiltered.remove(i);
                    adptFriends.notifyDataSetChanged();
                    ProfileUtils.Helper.getListViewSize(lvFriends);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts paging again from zero with empty lists, which also
        // reloads requests and suggestions through the offset == 15 check.
        offset = 0;
        if (listFriendsFiltered != null) {
            listFriendsFiltered.clear();
        }
        if (listFriends != null) {
            listFriends.clear();
        }
        getFriends();
        // Shown again on each resume; parseFriends hides it once a short page arrives.
        if (totalFriendsCount > 15) {
            btnViewMoreFriends.setVisibility(View.VISIBLE);
        }

        trackFriendsScreen();
    }

    private void trackFriendsScreen() {
        // The friend_req extra takes priority over the friends extra for mScreenName.
        if (mFriendReq != null) {
            mScreenName = mFriendReq;
        } else {
            mScreenName = mFriends;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        Intent data = new Intent();
        // friend_count is the size of listFriends, which also holds sent requests and accepted or
        // invited users.
        data.putExtra("friend_count", listFriends.size());
        data.putExtra("friend_request_count", listFriendRequests.size());
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }


    @Override
    public void onCloseIconClick(View view) {
        // The close icon goes through onBackPressed so the counts are returned in the same way.
        onBackPressed();
    }

    private int themeColor;

    private void setColorTheme(){
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // valid color.
        themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
        findViewById(R.id.parent_lll).setBackgroundColor(themeColor);
        btnViewMoreFriends.setBackgroundColor(themeColor);

        btnViewMoreFriends.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press darkens the button with ProfileUtils.darker at a factor of 0.9; release
                // restores the theme color and loads the next page. Returning false lets the event
                // reach other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int darker = ProfileUtils.darker(themeColor, 0.9);
                    btnViewMoreFriends.setBackgroundColor(darker);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnViewMoreFriends.setBackgroundColor(themeColor);
                    viewMoreFriends();
                }
                return false;
            }
        });
    }

    @Override
    public void onThemeColorChange() {
        // Runs setColorTheme again, which reapplies the color and installs a new touch listener.
        setColorTheme();
    }

    @Override
    public void onAPIResponse(AppData appData, String requestId) {

        // A null or failed response hides the progress bar and shows an error message.
        if (appData == null || !appData.isSucceeded()) {
            hideLoader();
            return;
        }
        // Request ids are compared case-insensitively and the payload is cast to String; replies
        // with any other id are ignored.
        if (requestId.equalsIgnoreCase("FRIENDS_PLUS_REQUEST_SENTS")) {
            String fullList = (String) appData.getData();
            parseFriends(fullList);
        } else if(requestId.equalsIgnoreCase("FRIENDS_REQUEST_RECEIVED_SUGGESTION")) {
            String fullList = (String) appData.getData();
            parseAll(fullList);

        }
    }

    @Override
    public void onAPIParsingException(JSONException jsonParsingException, String requestId) {
        // Parsing failures are handled like failed responses, by hideLoader.
        hideLoader();
    }

    @Override
    public void onInternalServerError(String requestId, String message) {
        hideLoader();
    }

}
