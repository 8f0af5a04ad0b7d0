/*
 * Binds each user to a row showing picture, name and school, and opens that user's profile when
 * the picture or name is tapped. Tapping the friend button for a non-friend sends a friend request
 * through FriendsManager, with this adapter as the response listener. The tapped position is
 * stored in a field so that onAPIResponse knows which row to update. On success the row is
 * flagged, every row is rebound and the user is broadcast. The context must be a BaseActivity,
 * because the progress dialog calls cast it.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregatedUsersAdapter extends RecyclerView.Adapter<AggregatedUsersAdapter.AggregatedUserViewHolder> implements OnAPIResponseListener {

    List<UserData> userData;
    Context context;
    ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    /**
     * Id of the signed-in user, parsed once when the adapter is built and sent as the requester.
     * Integer.valueOf throws NumberFormatException if the profile id is not numeric.
     */
    int userId=Integer.valueOf(QuavodorApplication.getInstance().getNewProfileData().getUserId());

    /**
     * Row whose request is awaiting a reply, or -1 before any tap; each tap overwrites it.
     */
    private int requestSentUserIdPosition = -1;

    public AggregatedUsersAdapter(List userData, Context context) {
        this.userData = userData;
        this.context = context;
    }

    @Override
    public AggregatedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e_aggregated_users, parent, false);

        return new AggregatedUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AggregatedUserViewHolder holder, final int position) {

        holder.tvName.setText(userData.get(position).getFullName());
        holder.tvSchool.setText(userData.get(position).getSchoolName());

        holder.ivUserImage.setImageUrl(userData.get(position).getProfileImageLink(), imageLoader);

        // Both listeners capture the position passed to this bind, so they act on that index.
        holder.ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileUtils.goToOtherUsersProfile(context, userData.get(position).getUserId());
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileUtils.goToOtherUsersProfile(context, userData.get(position).getUserId());
            }
        });

        // Friends get no button container. Every other row shows the container and gets a new
        // click listener on each bind, which replaces any listener left on a recycled view.
        if (userData.get(position).getIsFriend()) {
            holder.addFriendContainer.setVisibility(View.GONE);
        } else {
            holder.addFriendContainer.setVisibility(View.VISIBLE);
            holder.btnAddFriends.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A user already flagged as having a request is not sent another one. The
                    // progress dialog opens before the call and is hidden in each of the three
                    // response callbacks.
                    if (!userData.get(position).getIsFriend() && !userData.get(position).getIsFriendRequestReceived()) {
                        requestSentUserIdPosition = position;
                        ((BaseActivity) context).showProgressDialog(context);
                        FriendsManager friendsManager = new FriendsManager(new FriendsParser(), AggregatedUsersAdapter.this);
                        friendsManager.sendFriendRequests("SEND_FRIEND_REQUEST", userId, userData.get(position).getUserId());
                    }
                }
            });
        }

        // The label follows the row's flags in order: friend, then request already flagged, then
        // neither.
        if (userData.get(position).getIsFriend()) {
            holder.btnAddFriends.setText("Friend");
            holder.btnAddFriends.setCompoundDrawables(context.getResources().getDrawable(R.drawable.ic_done_black_18dp), null, null, null);
        } else {

            if (userData.get(position).getIsFriendRequestReceived()) {
                holder.btnAddFriends.setText("Friend Request Sent");
            } else {
                holder.btnAddFriends.setText("Add as Friend");
            }
        }
    }

    @Override
    public int getItemCount() {
        return userData.size();
    }

    public static class AggregatedUserViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvSchool;
        CircleImageView ivUserImage;
        Button btnAddFriends;
        LinearLayout addFriendContainer;

        public AggregatedUserViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSchool = (TextView) itemView.findViewById(R.id.tvSchool);
            ivUserImage = (CircleImageView) itemView.findViewById(R.id.ivUserImage);
            btnAddFriends = (Button) itemView.findViewById(R.id.btnAddFriend);
            addFriendContainer = (LinearLayout) itemView.findViewById(R.id.addFriendContainer);
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        ((BaseActivity) context).hideProgressDialog();
        // A null or unsuccessful reply only hides the dialog and changes nothing else.
        if (appData != null && appData.isSucceeded()) {
            if (tag.equalsIgnoreCase("SEND_FRIEND_REQUEST")) {

                try {
                    if (appData.getData() instanceof APIResponseData) {
                        APIResponseData apiResponseData = (APIResponseData) appData.getData();
                        // A "failed" status shows the server's error message, if there is one, and
                        // returns before the row is flagged. The button therefore keeps reading
                        // "Add as Friend".
                        if (apiResponseData.getStatus()
                                .equalsIgnoreCase("failed")) {
                            String message = apiResponseData.getErrorMessage();
                            if (message != null) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        } else {
                            String message = apiResponseData.getMessage();
                        }
                    } else {
                        // A payload that is not APIResponseData is parsed as a JSON string. If
                        // that throws JSONException, the trace is printed and the code still goes
                        // on to flag the row.
                        JSONObject jsonObject = new JSONObject((String)appData.getData());
                        String message = jsonObject
                                .getString(jsonObject.keys().next());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Once flagged, the row's guard rejects further taps, and after
                // notifyDataSetChanged rebinds it the label reads "Friend Request Sent".
                userData.get(requestSentUserIdPosition).setIsFriendRequestReceived(true);
                notifyDataSetChanged();
                // Receivers registered for this action get the updated UserData under the
                // "UserData" key.
                Intent friendIntent = new Intent();
                friendIntent.setAction("com.quavodor.school.FRIEND_REQUEST_SENT");
                Bundle bundle = new Bundle();
                bundle.putSerializable("UserData", userData.get(requestSentUserIdPosition));
                friendIntent.putExtras(bundle);
                context.sendBroadcast(friendIntent);
                Toast.makeText(context, "Friend Request Sent", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onInternalServerError(String s, String s1) {
        ((BaseActivity) context).hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) context).hideProgressDialog();
            }
        });
    }
}
