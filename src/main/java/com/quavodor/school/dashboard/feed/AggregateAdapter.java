/*
 * Builds its item list once, in the constructor, by looking up each of the card's user ids in the
 * feed's user-detail map. Each row binds one user's name to the tvName view of the given layout.
 */
package com.quavodor.school.dashboard.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.FeedData;
import com.quavodor.school.dashboard.feed.model.UserDetail;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users behind an aggregated feed card, as found in the feed's user details. A tap
 * opens the user's profile.
 */
public class AggregateAdapter extends ArrayAdapter<UserDetail> {

    private final int resource;

    public AggregateAdapter(Context context, FeedData feedData, int resource, Card card) {
        super(context, resource, getUsers(feedData, card));
        this.resource = resource;
    }

    /**
     * Static because it runs inside the super constructor call, before any field is set. Ids are
     * looked up as strings, so id 42 matches key "42". Ids with no entry are skipped, and a null
     * feed, card or id list gives an empty list.
     */
    private static List<UserDetail> getUsers(FeedData feedData, Card card) {
        List<UserDetail> users = new ArrayList<UserDetail>();
        if (feedData != null && card != null && card.getUserIds() != null) {
            for (Integer userId : card.getUserIds()) {
                UserDetail userDetail = feedData.getUserDetailMap().get(String.valueOf(userId));
                if (userDetail != null) {
                    users.add(userDetail);
                }
            }
        }
        return users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list has none to recycle.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        final UserDetail userDetail = getItem(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvName.setText(userDetail.getName());
        // A fresh listener is set on every bind, so a recycled row opens the profile of its
        // current user, not its previous one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetail.getId() != null) {
                    ProfileUtils.goToOtherUsersProfile(getContext(), userDetail.getId());
                }
            }
        });
        return convertView;
    }
}
