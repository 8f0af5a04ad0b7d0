/*
 * Shows suggested users in a list, with name, class, school and photo, and lets the current user
 * send each of them a friend request. When the device is online, a click on a row's add button
 * shows a progress bar shared by all rows and sends the request through a FriendsManager, with
 * this adapter as the listener. onAPIResponse reads the first key and value of the JSON reply; on
 * "invited" it passes the key to the registered callback and hides the bar. A row's sent state is
 * read from the User's isRequestSend flag and is never changed here, so the rows only change if
 * the callback's owner updates the list.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.user.controller.PeopleYouMayKnowAdapter;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsSuggestionAdapter extends RecyclerView.Adapter<FriendsSuggestionAdapter.FriendsSuggestionViewHolder> implements OnAPIResponseListener {
    private Context mcontext;
    /**
     * The constructor replaces this empty list with the caller's list, which must be non-null
     * because getItemCount calls size on it.
     */
    private List<User> suggested_list = new ArrayList<>();
    Button button;

    ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    ImageView iv;
    int itemClicked, imageBackground;
    private ProgressBar progressBar;
    private Dialog dialog;
    /**
     * The callback has the type defined in PeopleYouMayKnowAdapter, not the nested ListCallBack
     * below; it may stay null, since its use is null-checked.
     */
    private PeopleYouMayKnowAdapter.ListCallBack listCallBackListener;

    public void setListCallBackListener(PeopleYouMayKnowAdapter.ListCallBack callBack) {
        listCallBackListener = callBack;
    }

    /**
     * The progress bar belongs to the caller and is shared by all rows: a click shows it, and only
     * an "invited" reply hides it.
     */
    public FriendsSuggestionAdapter(Context context, List<User> filtered_users, ProgressBar progressBar) {
        mcontext = context;
        this.suggested_list = filtered_users;
        this.progressBar = progressBar;
    }


    public class FriendsSuggestionViewHolder extends RecyclerView.ViewHolder {
        private TextView name, grade, schoolname, tvRequestSent;
        private Button pople_u_may_know_add_btn;
        private CircleImageView person_image;

        public FriendsSuggestionViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            grade = view.findViewById(R.id.class_text);
            schoolname = view.findViewById(R.id.schoolname);
            tvRequestSent = view.findViewById(R.id.tvRequestSent);

            pople_u_may_know_add_btn = view.findViewById(R.id.pople_u_may_know_add_btn);
            person_image = view.findViewById(R.id.user_profile_pic_imgv);


        }


    }

    @Override
    public FriendsSuggestionAdapter.FriendsSuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(mcontext)
                .inflate(R.layout.profile_people_you_may_know_view, parent, false);
        return new FriendsSuggestionAdapter.FriendsSuggestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FriendsSuggestionAdapter.FriendsSuggestionViewHolder holder, final int position) {
        holder.name.setText(CommonUtils.ellipsize(suggested_list.get(position).getName(), 18));

        holder.schoolname.setText(suggested_list.get(position).getSchoolname());

        String grade = suggested_list.get(position).getGrade();
        if (grade != null) {
            // Stream names are shortened before display. For example, "12 Science" becomes "Class
            // - 12 Sc".
            grade = grade.replace("Humanities", "Hu").replace("Science", "Sc").replace("Commerce", "Com");
            holder.grade.setText("Class - " + grade);
        }
        // Both views are set in each branch because recycled holders carry over the visibility
        // from the row they showed before.
        if (suggested_list.get(position).isRequestSend()) {
            holder.tvRequestSent.setVisibility(View.VISIBLE);
            holder.pople_u_may_know_add_btn.setVisibility(View.GONE);

        } else {
            holder.tvRequestSent.setVisibility(View.GONE);
            holder.pople_u_may_know_add_btn.setVisibility(View.VISIBLE);
        }
        // The listener is made again on each bind and captures the bind-time position, which picks
        // the user sent in the request.
        holder.pople_u_may_know_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only a toast appears: nothing is sent and the progress bar is left
                // as it is.
                if (NetworkUtils.isConnected(mcontext)) {
                    progressBar.setVisibility(View.VISIBLE);
                    FriendsManager friendsManager = new FriendsManager(new FriendsParser(), FriendsSuggestionAdapter.this);
                    // The stored user id must parse as an int, or parseInt throws here inside the
                    // click handler.
                    friendsManager.sendFriendRequests("SEND_FRIEND_REQUEST", Integer.parseInt(ProfileUtils.getUserId()), suggested_list.get(position).getId());
                } else {
                    Toast.makeText(mcontext, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.person_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileUtils.goToOtherUsersProfile(mcontext, suggested_list.get(position).getId());
            }
        });

        Picasso.with(mcontext).load(suggested_list.get(position).getImage()).into(holder.person_image);
    }


    @Override
    public int getItemCount() {
        return suggested_list.size();
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {

        if (data != null && data.isSucceeded()) {
            // The tag is compared ignoring case, against the same string passed to
            // sendFriendRequests.
            if (requestTag.equalsIgnoreCase("SEND_FRIEND_REQUEST")) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                JSONObject json;
                String value = null, key = null;
                try {
                    // The reply must be a String holding a JSON object, and only its first key is
                    // used. Example: {"42":"invited"} gives key "42" and value "invited", and then
                    // setCallBack("42", "invite"). An empty object makes keys().next() throw
                    // NoSuchElementException, which the JSONException catch does not cover.
                    json = new JSONObject((String) data.getData());
                    key = String.valueOf(json.keys().next());
                    value = json.getString(key);

                } catch (JSONException e) {
                    // After a parse error, value stays null: no callback fires and the progress
                    // bar stays visible.
                    e.printStackTrace();
                }
                if ("invited".equals(value)) {
                    if (listCallBackListener != null) {
                        listCallBackListener.setCallBack(key, "invite");
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {

    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {

    }

    /**
     * Has the same shape as PeopleYouMayKnowAdapter.ListCallBack but is a separate type, and
     * setListCallBackListener does not accept it.
     */
    public interface ListCallBack {
        void setCallBack(String id, String action);
    }
}
