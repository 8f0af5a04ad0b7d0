/*
 * Shows another user's profile, with their name and picture in a custom action bar and an About
 * fragment below. Each onResume starts a chain of three API calls matched by tag in onAPIResponse:
 * the friend list (limit 10), then the mutual friend ids, then the bulk details for those ids. The
 * progress dialog is dismissed and the fragment added when the chain ends, or as soon as a server
 * or parsing error is reported. The public picture maps are filled during the chain.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.Profile;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.data.UserProfile;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserProfileTabActivity extends AppCompatActivity implements View.OnClickListener,
        OnAPIResponseListener {
    LinearLayout l_activities, l_messages, l_about;
    View v_activities_selection_line, v_messages_selection_line, v_about_selection_line;
    private RelativeLayout about_fragment_rl;
    /**
     * Filled per friend uid in parseFriends, and per mutual friend uid in parseUsersDetails.
     */
    public List<String> friends_image_links = new ArrayList<String>();
    public HashMap<Integer, String> friendsProfileMap = new HashMap<Integer, String>();
    public HashMap<Integer, String> friendsMutualProfileMap = new HashMap<Integer, String>();
    public UserProfile profileToShow;
    private Bundle savedInstanceState;

    private ActionBar mActionBar;
    private View actionBarView;
    private int themeColor;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so loadFragment can skip adding a fragment when the activity is being recreated.
        this.savedInstanceState = savedInstanceState;

        profileToShow = (UserProfile) getIntent().getSerializableExtra("passedProfile");

        // Must follow reading profileToShow, because the action bar reads its name and picture. It
        // runs before setContentView.
        setUpActionBar();
        setContentView(R.layout.s_otheruser_tab);

        l_activities = (LinearLayout) findViewById(R.id.part1_layout);
        l_about = (LinearLayout) findViewById(R.id.part3_layout);

        v_activities_selection_line = findViewById(R.id.part1_line);
        v_messages_selection_line = findViewById(R.id.part2_line);
        v_about_selection_line = findViewById(R.id.part3_line);

        about_fragment_rl = (RelativeLayout) findViewById(R.id.about_fragment_rl);

        l_activities.setOnClickListener(this);
        l_about.setOnClickListener(this);

        // Overwritten at once by setColorTheme. When the intent has no themeColor, the fallback 0
        // is a fully transparent color.
        v_about_selection_line.setBackgroundColor(getResources().getColor(R.color.profile_blue_bg));
        ProfileUtils.registerThemeColorChangeReceivers(this);

        themeColor = getIntent().getIntExtra("themeColor", 0);
        setColorTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    public void onThemeColorChange() {
        setColorTheme();
    }

    private void setColorTheme(){
        v_about_selection_line.setBackgroundColor(themeColor);
        about_fragment_rl.setBackgroundColor(themeColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog and the request chain repeat each time the screen
        // returns to the foreground.
        if(NetworkUtils.isConnected(this)) {
            dialog = ProfileUtils.createDialog(this);
            dialog.show();
            FriendsManager friendsManager =
                    new FriendsManager(new FriendsParser(), this);
            int limit = 10;
            // The profile uid is a String and must parse as an int, or this throws
            // NumberFormatException.
            friendsManager.getFriends("GET_FRIENDS",Integer.parseInt(profileToShow.getProfile().getUid()), 0,limit);
        }
        else {
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(this,"No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
        AppEventsLogger.activateApp(this);

    }

    private void loadFragment(){
        // Adds the About fragment only on a fresh start and only when the container is empty, so
        // repeated chains do not stack fragments.
        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState == null
                    && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                OtherUserAboutFragment firstFragment = new OtherUserAboutFragment();
                // The fragment gets this activity's intent extras, including "passedProfile" and
                // "themeColor".
                firstFragment.setArguments(getIntent().getExtras());

                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, firstFragment).commit();
            }
        }
    }

    private void setUpActionBar() {
        Profile profile = profileToShow.getProfile();
        mActionBar = getSupportActionBar();
        actionBarView = getLayoutInflater()
                .inflate(R.layout.profile_badge_pager_topbar_view, null);
        actionBarView.findViewById(R.id.back_logo_imgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView userName_tv = (TextView) actionBarView.findViewById(R.id.tv_userName_heading);
        userName_tv.setText(profile.getName());

        ImageView profilepic_iv = (ImageView) actionBarView.findViewById(R.id.img_userIcon);
        Picasso.with(this)
                .load(profile.getPicture())
                .placeholder(R.drawable.butterfly)
                .into(profilepic_iv);

        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(actionBarView);
    }

    public void getMutualFriendsIds() {
        Profile profile = profileToShow.getProfile();
        if(NetworkUtils.isConnected(this)) {
            FriendsManager friendsManager =
                    new FriendsManager(new FriendsParser(), this);
            friendsManager.getMutualFriendIds("MUTUAL_FRIEND_IDS", Integer.parseInt(profile.getUid()), Integer.parseInt(ProfileUtils.getUserId()));
        }
        else {
            dialog.dismiss();
            Toast.makeText(this,"No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the activities tab recolors it and then closes the screen; tapping the about tab
        // does nothing.
        if(v.equals(l_activities)) {
            v_activities_selection_line.setBackgroundColor(getResources().getColor(R.color.profile_blue_bg));
            v_about_selection_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
            v_activities_selection_line.setBackgroundColor(themeColor);
            finish();
        }
        if(v.equals(l_messages)) {

        }
        if(v.equals(l_about)) {
        }

    }

    private void parseFriends(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);
            JSONArray friendsArray = jsonObject.getJSONArray("friends");

            ArrayList<User> listFriends = new ArrayList<User>();
            for (int i=0; i<friendsArray.length(); i++) {
                JSONObject friendObject = friendsArray.getJSONObject(i);
                // The mutual friend count is read as a String field from each friend object.
                User user = new User(friendObject.getInt("uid"),friendObject.getString("name"),friendObject.getString("curriculum_name"),friendObject.getString("grade_name"),
                        friendObject.getString("picture"),friendObject.getString("mutual_friends_count"),friendObject.getString("school_name"),true);
                listFriends.add(user);
                friendsProfileMap.put(friendObject.getInt("uid"),friendObject.getString("picture"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after the catch, so the chain continues to mutual ids even when the friend JSON
        // fails to parse.
        getMutualFriendsIds();
    }

    private JSONArray mutualFriendIds;

    private void parseMutualFriendsIds(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Stored for both the bulk details request and parseUsersDetails; the bulk request is
            // only made when parsing succeeds.
            mutualFriendIds = jsonArray;
            getUsersDetails();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUsersDetails() {
        if(NetworkUtils.isConnected(this)) {
            UserManager userManager = new UserManager(new UserParser(), this);
            userManager.getUserDetailsBulk("GET_USER_DETAILS_BULK", mutualFriendIds);
        }
        else {
            dialog.dismiss();
            Toast.makeText(this,"No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseUsersDetails(String result) {
        try {

            JSONObject r = new JSONObject(result);

            // The response object is keyed by each id as a string. For example, id 42 reads
            // r["42"].profile and maps its uid to its picture.
            for (int i=0; i<mutualFriendIds.length(); i++) {
                JSONObject r1 = r.getJSONObject(mutualFriendIds.getString(i));
                JSONObject r2 = r1.getJSONObject("profile");
                r1.getString("mutual_friend_count");
                friendsMutualProfileMap.put(r2.getInt("uid"),r2.getString("picture"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ends the chain whether or not the details parsed: the dialog closes and the fragment is
        // added.
        dialog.dismiss();
        loadFragment();

    }


    public void OnClickBadges(View view) {
        Intent badgeintent = new Intent(this,BadgesPointsRankLeaderBoardPagerAcitvity.class);
        // The uid is passed as an int and the picture as its String form, together with the
        // current theme color.
        badgeintent.putExtra("userId", Integer.parseInt(profileToShow.getProfile().getUid()));
        badgeintent.putExtra("userImage", String.valueOf(profileToShow.getProfile().getPicture()));
        badgeintent.putExtra("themeColor", themeColor);
        startActivity(badgeintent);
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // A null or failed response runs nothing, so the chain stops and the dialog stays up.
        if (data != null && data.isSucceeded()) {
            String res = String.valueOf(data.getData());
            switch (tag) {
                case "MUTUAL_FRIEND_IDS":
                    parseMutualFriendsIds(res);
                    break;
                case "GET_FRIENDS":
                    parseFriends(res);
                    break;
                case "GET_USER_DETAILS_BULK":
                    parseUsersDetails(res);
                    break;
            }
        }
    }

    @Override
    public void onInternalServerError(String message, String tag) {
        // On server or parse errors the chain stops, but the fragment is still added with whatever
        // maps were filled.
        if (dialog != null) {
            dialog.dismiss();
        }
        loadFragment();
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        loadFragment();
    }



}
