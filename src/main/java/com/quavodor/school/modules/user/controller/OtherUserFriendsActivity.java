/*
 * Lists another user's friends 15 at a time and offers a second tab with the friends that user
 * shares with the logged-in user. onCreate reads the profile from intent extras, creates the
 * adapter over listFriendsFiltered and requests the first page. Every server answer comes back
 * through onAPIResponse, which sends it to a parser according to its request-type string.
 * listFriends collects the friend pages and listMutualFriends collects the mutual friends.
 * listFriendsFiltered is the only list the adapter shows, and it is refilled from whichever of
 * those two lists is active. The mutual tab loads in two requests, fetched the first time that tab
 * is opened: first the shared ids, then bulk user details for those ids.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserFriendsActivity extends ProfileBaseActivity implements OnAPIResponseListener {

    private ListView lvFriends;
    private FriendsAdapter adptFriends;
    private EditText etSearch;
    private TextView tvNoFriends;
    /**
     * Holds every friends page received so far; parseFriends appends to it and never clears it.
     */
    public List<User> listFriends = new ArrayList<>();
    /**
     * Filled from the bulk details response or by findMutualFrnds; while it is empty, opening the
     * mutual tab starts a fresh fetch.
     */
    public List<User> listMutualFriends = new ArrayList<>();
    /**
     * Backing list handed to the adapter; setFrndsListData, parseFriends and the search watcher
     * clear and refill it in place, and the adapter is then notified.
     */
    public List<User> listFriendsFiltered = new ArrayList<>();
    TextWatcher textWatcher;
    private ProgressBar progressBar;
    private TextView mMutual_frnds_tv, mUser_frnds_tv;
    int themeColor;
    /**
     * True while the mutual tab is active; the search watcher uses it to choose which source list
     * to filter.
     */
    private boolean isFilterForMutualFrnds;
    private Button btnViewMoreFriends;
    private int userId;
    private String userName;
    private String userImage;
    ArrayList<Integer> loggedUserFrndsIds;
    /**
     * Ids returned by the MUTUAL_FRIEND_IDS request; parseUsersDetails walks this array and uses
     * each entry as a key into the bulk response, so it must be set before that response is
     * parsed.
     */
    private JSONArray mutualFriendIds;
    Boolean showFriends = true;
    private int friendCount = 0;
    /**
     * Start index of the next friends page; it grows by 15 after each parsed page, so the requests
     * ask for 0, 15, 30 and so on.
     */
    private int offset = 0;
    /**
     * Set when a friends page is requested and cleared by any GET_FRIENDS callback; the view-more
     * button checks it so that two page requests for the same offset do not overlap.
     */
    private boolean isLoadingFriends = false;

    private ImageView ivUserImage = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileUtils.removeActivityTitle(OtherUserFriendsActivity.this);
        changeScreenOrientationForTablet10Inch(OtherUserFriendsActivity.this);
        // initializeUi must run before getDataFromIntent, because Picasso loads into ivUserImage.
        // The adapter is created before getFriends so that parseFriends and setFrndsListData find
        // it.
        onSetContentView(R.layout.s_profile_otheruser_frnd);
        initializeUi();
        getDataFromIntent();
        setData();
        adptFriends = new FriendsAdapter(this, listFriendsFiltered, "friends");
        getFriends();
        setProfileTheme();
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
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Friends");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Paints the tab separators, the header background, the active tab text and the view-more
     * button with themeColor. That value comes from an extra and is 0 when the extra is absent.
     */
    private void setProfileTheme() {
        findViewById(R.id.user_frnds_ll_seperator_v).setBackgroundColor(themeColor);
        findViewById(R.id.mutual_frnds_seperator_v).setBackgroundColor(themeColor);
        ((RelativeLayout) findViewById(R.id.parent_lll)).setBackgroundColor(themeColor);
        mUser_frnds_tv.setTextColor(themeColor);
        btnViewMoreFriends.setBackgroundColor(themeColor);

        btnViewMoreFriends.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the button turns a darker shade from ProfileUtils.darker with factor
                // 0.9. On release, it restores the theme colour and loads the next page unless a
                // page is already loading.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int newColor = ProfileUtils.darker(themeColor, 0.9);
                    btnViewMoreFriends.setBackgroundColor(newColor);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnViewMoreFriends.setBackgroundColor(themeColor);
                    if (!isLoadingFriends) {
                        getFriends();
                    }
                }

                // Returning false leaves the touch unconsumed, so the button's normal press and
                // click handling still runs.
                return false;
            }
        });


    }

    private void setData() {
        mUser_frnds_tv.setText(userName + "'s Friends");
    }

    private void getDataFromIntent() {
        // The intent must carry extras, or these lookups throw. userImage may be absent, in which
        // case no image load is started.
        userId = getIntent().getExtras().getInt("userId");
        userName = getIntent().getExtras().getString("userName");
        userImage = getIntent().getExtras().getString("userImage");
        final Bundle extras = getIntent().getExtras();
        showFriends = extras.getBoolean("showFriends");
        themeColor = extras.getInt("themeColor");

        if (userImage != null) {
            Picasso.with(OtherUserFriendsActivity.this).load(userImage)
                    .placeholder(R.drawable.default_image)
                    .into(ivUserImage);
        }
    }

    private void setListeners() {

        // Filters by case-insensitive substring on the name, using the default locale. An empty
        // search keeps every user, because contains("") is true. A search of "an" keeps any name
        // that contains "an" after lowercasing. The filtered list is rebuilt from scratch on each
        // edit.
        textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                if (isFilterForMutualFrnds) {
                    listFriendsFiltered.clear();
                    String selectedName = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                    for (int k = 0; k < listMutualFriends.size(); k++) {
                        User user = listMutualFriends.get(k);
                        if (user.getName().toLowerCase(Locale.getDefault()).contains(selectedName)) {
                            listFriendsFiltered.add(user);
                        }
                    }

                    adptFriends.notifyDataSetChanged();
                    ProfileUtils.Helper.getListViewSize(lvFriends);
                } else {
                    listFriendsFiltered.clear();
                    String selectedName = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                    for (int k = 0; k < listFriends.size(); k++) {
                        User user = listFriends.get(k);
                        if (user.getName().toLowerCase(Locale.getDefault()).contains(selectedName)) {
                            listFriendsFiltered.add(user);
                        }
                    }

                    adptFriends.notifyDataSetChanged();
                    ProfileUtils.Helper.getListViewSize(lvFriends);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
    }

    /**
     * Sends both the viewed user's id and the logged-in user's id. The latter is parsed from the
     * string from ProfileUtils.getUserId, so a non-numeric value throws NumberFormatException.
     */
    public void getMutualFriendsIds() {
        if (NetworkUtils.isConnected(OtherUserFriendsActivity.this)) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            new FriendsManager(new FriendsParser(), OtherUserFriendsActivity.this)
                    .getMutualFriendIds("MUTUAL_FRIEND_IDS", userId, Integer.parseInt(ProfileUtils.getUserId()));
        } else {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            Toast.makeText(OtherUserFriendsActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void getFriends() {
        if (NetworkUtils.isConnected(OtherUserFriendsActivity.this)) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            isLoadingFriends = true;
            // Asks for 15 friends starting at offset; parseFriends uses the same 15 to decide
            // whether more pages exist.
            new FriendsManager(new FriendsParser(), OtherUserFriendsActivity.this).getFriends("GET_FRIENDS", userId, offset, 15);
        } else {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            Toast.makeText(OtherUserFriendsActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void getUsersDetails() {
        if (NetworkUtils.isConnected(OtherUserFriendsActivity.this)) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            // Requests profiles for all ids in mutualFriendIds in one call; it is reached from
            // parseMutualFriendsIds, after that array has been filled.
            new UserManager(new UserParser(), OtherUserFriendsActivity.this).getUserDetailsBulk("GET_USER_DETAILS_BULK", mutualFriendIds);
        } else {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            Toast.makeText(OtherUserFriendsActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the spinner and shows a generic error toast; any exception while doing so is only
     * printed.
     */
    private void hideLoader() {
        try {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseFriends(String response) {
        try {
            // The displayed list is emptied first and, after the loop, refilled with the whole
            // accumulated listFriends, so each page is shown on top of the earlier ones.
            listFriendsFiltered.clear();
            JSONObject resultDict = new JSONObject(response);
            JSONArray friendsArr = resultDict.getJSONArray("friends");

            for (int i = 0; i < friendsArr.length(); i++) {
                JSONObject userObj = friendsArr.getJSONObject(i);
                User user = new User(userObj.getInt("uid"), userObj.getString("name"), userObj.getString("curriculum_name"),
                        userObj.getString("grade_name"), userObj.getString("picture"), userObj.getString("mutual_friends_count"),
                        userObj.getString("school_name"), true);
                listFriends.add(user);
            }
            // A page shorter than 15 is taken to be the last one. For example, a page of 12 hides
            // the view-more button, while a page of exactly 15 keeps it visible.
            if (friendsArr.length()<15){
                btnViewMoreFriends.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoader();
        }
        // These steps run even after a JSONException, so users parsed before the error are still
        // shown. The adapter is set again on every page.
        listFriendsFiltered.addAll(listFriends);
        lvFriends.setAdapter(adptFriends);
        ProfileUtils.Helper.getListViewSize(lvFriends);

        if (listFriends.size() == 0) {
            tvNoFriends.setVisibility(View.VISIBLE);
            tvNoFriends.setText("No friends's found");
        }

        if (progressBar != null) progressBar.setVisibility(View.GONE);

        // The offset moves forward even when parsing failed, so the next request asks for the
        // following page.
        offset = offset + 15;

    }

    private void parseMutualFriendsIds(String response) {
        try {
            // The response body must be a bare JSON array of ids. Parsing it starts the bulk
            // details request straight away.
            mutualFriendIds = new JSONArray(response);

            MLog.d("DEBUG123-", "mutualFriendIds: " + mutualFriendIds);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            getUsersDetails();
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoader();
        }
    }

    private void parseUsersDetails(String response) {
        try {
            JSONObject resultDict = new JSONObject(response);

            for (int k = 0; k < mutualFriendIds.length(); k++) {
                // The bulk response is keyed by each id as a string. Each entry holds a "profile"
                // object and a "mutual_friend_count". A missing key throws, which stops the loop,
                // but users added before it are still displayed.
                JSONObject userObjectFrnd = resultDict.getJSONObject(mutualFriendIds.getString(k));
                JSONObject userObj = userObjectFrnd.getJSONObject("profile");
                String mutualFrndCount = userObjectFrnd.getString("mutual_friend_count");

                User user = new User(userObj.getInt("uid"), userObj.getString("name"), userObj.getString("curriculum_name"),
                        userObj.getString("grade_name"), userObj.getString("picture"), mutualFrndCount, userObj.getString("school_name"), true);
                listMutualFriends.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoader();
        }
        setFrndsListData(listMutualFriends);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    public void onClickFrnds(View v) {
        final View mUser_frnds_ll_seperator_v = findViewById(R.id.user_frnds_ll_seperator_v);
        final View mutual_frnds_seperator_v = findViewById(R.id.mutual_frnds_seperator_v);


        // The clicked view is matched against the two tab labels. The active tab is disabled so it
        // cannot be selected again, and switching back to the friends tab always shows the
        // view-more button.
        if (v.equals(mUser_frnds_tv)) {
            isFilterForMutualFrnds = false;
            mUser_frnds_tv.setTextColor(themeColor);
            mUser_frnds_tv.setEnabled(false);
            mMutual_frnds_tv.setTextColor(getResources().getColor(R.color.black));
            mMutual_frnds_tv.setEnabled(true);
            mUser_frnds_ll_seperator_v.setVisibility(View.VISIBLE);
            mutual_frnds_seperator_v.setVisibility(View.GONE);
            setFrndsListData(listFriends);
            btnViewMoreFriends.setVisibility(View.VISIBLE);
        } else if (v.equals(mMutual_frnds_tv)) {
            isFilterForMutualFrnds = true;
            mUser_frnds_tv.setTextColor(getResources().getColor(R.color.black));
            mUser_frnds_tv.setEnabled(true);
            mMutual_frnds_tv.setTextColor(themeColor);
            mMutual_frnds_tv.setEnabled(false);
            mUser_frnds_ll_seperator_v.setVisibility(View.GONE);
            mutual_frnds_seperator_v.setVisibility(View.VISIBLE);

            // On first opening, the fetch is started and the still-empty list is shown at once;
            // the list fills when parseUsersDetails finishes.
            if (listMutualFriends.size() == 0) {
                getMutualFriendsIds();
                setFrndsListData(listMutualFriends);
            } else {
                setFrndsListData(listMutualFriends);
            }
            btnViewMoreFriends.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's contents with the given list and remeasures the ListView height
     * through ProfileUtils.Helper.getListViewSize.
     */
    private void setFrndsListData(List<User> listFrnds) {
        listFriendsFiltered.clear();
        listFriendsFiltered.addAll(listFrnds);
        adptFriends.notifyDataSetChanged();
        ProfileUtils.Helper.getListViewSize(lvFriends);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the viewed user is the logged-in user, the mutual friends section is hidden; this
        // also parses the id string and throws if it is not numeric.
        if (Integer.parseInt(ProfileUtils.getUserId()) == userId) {
            findViewById(R.id.mutual_frnds_parent_ll).setVisibility(View.GONE);
        }
    }

    private void initializeUi() {
        progressBar = (ProgressBar) findViewById(R.id.s_school_progressBar);
        mUser_frnds_tv = (TextView) findViewById(R.id.user_frnds_tv);
        mMutual_frnds_tv = (TextView) findViewById(R.id.mutual_frnds_tv);
        lvFriends = (ListView) findViewById(R.id.lvFriends);
        tvNoFriends = (TextView) findViewById(R.id.tvNoFriends);
        btnViewMoreFriends = (Button) findViewById(R.id.btnViewMoreFriends);
        ivUserImage = (ImageView) findViewById(R.id.profile_pic1);
    }

    /**
     * Collects the uids from a "friends" response as the logged-in user's friend ids, then
     * intersects them with listFriends and shows the result as the mutual list.
     */
    public void getFriendsData(String response) {
        try {
            JSONObject resultDict = new JSONObject(response);
            JSONArray friendsArr = resultDict.getJSONArray("friends");
            loggedUserFrndsIds = new ArrayList<Integer>();

            for (int i = 0; i < friendsArr.length(); i++) {
                JSONObject userObj = friendsArr.getJSONObject(i);
                loggedUserFrndsIds.add(userObj.getInt("uid"));
            }

            findMutualFrnds();
            setFrndsListData(listMutualFriends);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoader();
        }
    }

    /**
     * Keeps the entries of listFriends whose id appears in loggedUserFrndsIds. It adds to
     * listMutualFriends on top of whatever that list already holds, and only friends already paged
     * into listFriends can match.
     */
    private void findMutualFrnds() {
        for (int k = 0; k < listFriends.size(); k++) {
            if (loggedUserFrndsIds.contains(listFriends.get(k).getId())) {
                listMutualFriends.add(listFriends.get(k));
            }
        }
    }

    @Override
    public void onAPIResponse(AppData object, String requestType) {
        // The loading flag is cleared before the success check, so a failed or null page response
        // still lets the next page be requested.
        if ("GET_FRIENDS".equals(requestType)) {
            isLoadingFriends = false;
        }
        if (object == null || !object.isSucceeded()) {
            return;
        }

        // For these request types the payload is the raw response string, which the parsers turn
        // into JSON themselves. Request types not listed below are ignored.
        String response = (String) object.getData();

        switch (requestType) {
            case "GET_FRIENDS":
                parseFriends(response);
                break;

            case "MUTUAL_FRIEND_IDS":
                parseMutualFriendsIds(response);
                break;

            case "GET_USER_DETAILS_BULK":
                parseUsersDetails(response);
                break;
        }
    }

    /**
     * Only the paging flag is reset here; the spinner and the lists stay as they are.
     */
    @Override
    public void onInternalServerError(String errorMessage, String requestType) {
        if ("GET_FRIENDS".equals(requestType)) {
            isLoadingFriends = false;
        }

    }

    /**
     * Like the server-error path, a parsing failure only unlocks further page requests and shows
     * nothing to the user.
     */
    @Override
    public void onAPIParsingException(JSONException exception, String requestType) {
        if ("GET_FRIENDS".equals(requestType)) {
            isLoadingFriends = false;
        }

    }
}
