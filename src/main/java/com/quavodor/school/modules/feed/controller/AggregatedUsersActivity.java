/*
 * Shows the users tied to one aggregated feed card as a vertical list, under a heading chosen by
 * the card's type. The intent must carry three extras: a map of user id to UserData under
 * "userData", the card under "cardData" and an int under "oType". Only map entries whose key
 * appears in the card's user id array are kept. The user whose id equals that array's first entry
 * is then removed, and the rest are handed to AggregatedUsersAdapter.
 */
package com.quavodor.school.modules.feed.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.UserData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AggregatedUsersActivity extends BaseActivity {

    private RecyclerView rvUsers;
    /**
     * Keyed by user id and read from the intent; it is used only to pick out the card's users.
     */
    private HashMap<Integer,UserData> userData;
    private AggregatedUsersAdapter adptAggregatedUsers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);

        setContentView(R.layout.activity_aggregated_users);

        ImageView ivClose=(ImageView)findViewById(R.id.feed_dialog_crossViewID);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(AggregatedUsersActivity.this);
        rvUsers = (RecyclerView) this.findViewById(R.id.rvUsers);
        rvUsers.setLayoutManager(linearLayoutManager);
        // getExtras() is dereferenced with no check, so the activity expects to be started with
        // these extras present.
        Serializable extra = getIntent().getExtras().getSerializable("userData");
        userData = (HashMap<Integer, UserData>) extra;
        FeedCardData cardData = (FeedCardData) getIntent().getExtras().getSerializable("cardData");
        int oType = getIntent().getExtras().getInt("oType");
        List<UserData> userlist = new ArrayList<UserData>();
        Integer[] userIds = cardData.getUserId();
        // The list follows the map's iteration order, not the order of the card's id array. For
        // example, ids {7, 3} with map keys 3, 5 and 7 keep users 3 and 7 and skip user 5.
        Iterator it = userData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (Arrays.asList(userIds).contains(pair.getKey())) {
                UserData u = (UserData) pair.getValue();
                userlist.add(u);
            }
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getTitle(oType));

        // Drops the user whose id equals the card's first id. With ids {7, 3}, user 7 is removed
        // and only user 3 is listed.
        for (int in = 0; in < userlist.size(); in++) {
            if (userlist.get(in).getUserId() == userIds[0]) {
                userlist.remove(userlist.get(in));
            }
        }
        adptAggregatedUsers = new AggregatedUsersAdapter(userlist, AggregatedUsersActivity.this);
        rvUsers.setAdapter(adptAggregatedUsers);
    }

    /**
     * Maps the card type to a fixed heading. Any other type gives an empty string, so the title is
     * left blank.
     */
    public String getTitle(int oType) {
        String title = "";
        switch (oType) {
            case Constants.OTYPE_ANSWER_QUESTION:
                title = "People who answered question";
                break;
            case Constants.OTYPE_BADGE:
                title = "People who unlocked a badge";
                break;
            case Constants.OTYPE_NCERT_SOLUTION:
                title = "People who viewed NCERT Solution";
                break;
            case Constants.OTYPE_TEXTBOOK_SOLUTION:
                title = "People who viewed Textbook Solution";
                break;
            case Constants.OTYPE_LIKE_A:
                title = "People who liked this answer";
                break;
            case Constants.OTYPE_LIKE_Q:
                title = "People who liked this question";
                break;

        }
        return title;
    }




}
