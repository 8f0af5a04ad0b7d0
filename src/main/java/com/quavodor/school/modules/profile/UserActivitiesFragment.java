/*
 * Shows a user's activity feed as a vertical list. Arguments from create are read in onCreate.
 * Each new view requests the feed, and the response fills the list through setActivitiesAdapter.
 * From attach to detach, a receiver for card-action broadcasts is registered on the attached
 * context; a system-card broadcast clears the list and requests it again. The host context must be
 * a BaseActivity, because the error callbacks cast it to show a toast.
 */
package com.quavodor.school.modules.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class UserActivitiesFragment extends Fragment implements OnAPIResponseListener
{
    private RecyclerView rvVideos;
    private ProgressBar progressBar;
    Feed myFeedActivitiesInstance;
    String[] feedPicUrls;
    private int userId;
    private String name;
    private String imageUrl;
    private Context context;
    private boolean isLoggedInUser;
    private BroadcastReceiver broadcastReceiverCardActions;

    /**
     * Stores the values under string keys that onCreate reads back, so the keys in both places
     * must match.
     */
    public static UserActivitiesFragment create(int userId, String name, String imageUrl, boolean isLoggedInUser)
    {
        UserActivitiesFragment fragment = new UserActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("name", name);
        bundle.putString("imageUrl", imageUrl);
        bundle.putBoolean("isLoggedInUser", isLoggedInUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if(activity != null) {
            context = activity;
            // Both onAttach variants may run for one attach; register only once
            if (broadcastReceiverCardActions == null) {
                broadcastReceiverCardActions = registerCardActionReceivers(context);
            }
        }
    }

    /**
     * This is the older platform callback, guarded the same way as the Context variant so that
     * only one receiver exists per attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity!=null){
            context = activity;
            if (broadcastReceiverCardActions == null) {
                broadcastReceiverCardActions = registerCardActionReceivers(context);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterCardActionsReceivers(context, broadcastReceiverCardActions);
        broadcastReceiverCardActions = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getInt("userId");
        name = getArguments().getString("name");
        imageUrl = getArguments().getString("imageUrl");
        isLoggedInUser = (getArguments().getBoolean("isLoggedInUser"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.profile_activity_list_frag, null, false);
        rvVideos = view.findViewById(R.id.rvVideos);
        progressBar = view.findViewById(R.id.progressBar);
        rvVideos.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVideos.setLayoutManager(layoutManager);
        rvVideos.setNestedScrollingEnabled(false);
        loadUserActivites();
        return view;
    }

    /**
     * The request tag must equal the case label in onAPIResponse, or the result is ignored.
     * Offline, it only shows a toast and the progress bar stays as it was.
     */
    private void loadUserActivites(){
        if(NetworkUtils.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            UserManager manager = new UserManager(new UserParser(), this);
            manager.getUserActivities("GET_USER_ACTIVITIES", String.valueOf(userId));
        } else {
            ProfileUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");
        }
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag)
    {
        progressBar.setVisibility(View.GONE);
        if(data!=null && data.isSucceeded()){
            switch (requestTag)
            {
                case "GET_USER_ACTIVITIES":
                    Feed feed = (Feed)data;
                    if(feed!=null) {
                        // Builds one picture URL per feed item, each set to this profile's
                        // imageUrl. For example, 3 items give 3 copies. toArray fills and returns
                        // tempFeed because it is already exactly the right size.
                        String[] tempFeed = new String[feed.getFeed().size()];
                        ArrayList<String> urlArray = new ArrayList<>();
                        for(int cnt = 0 ; cnt < feed.getFeed().size() ; cnt++) {
                            urlArray.add(imageUrl);
                        }
                        String[] feedPicUrls =  urlArray.toArray(tempFeed);
                        // Both fields must be set before setActivitiesAdapter, which reads them.
                        myFeedActivitiesInstance = feed;
                        this.feedPicUrls = feedPicUrls;
                        setActivitiesAdapter();
                    }
                    break;
            }
        }
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        progressBar.setVisibility(View.GONE);
        ((BaseActivity)context).showShortToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {
        progressBar.setVisibility(View.GONE);
        ((BaseActivity)context).showShortToast(ex.getMessage());
    }

    public void setActivitiesAdapter()
    {

        // The logged-in user's own feed gets the "my_activity" card type. Any other user's feed
        // gets an empty string.
        String cardType = "";
        if(isLoggedInUser)
            cardType = "my_activity";

        UserActivitiesAdapter userActivitiesAdapter = new UserActivitiesAdapter(context, feedPicUrls, myFeedActivitiesInstance, cardType, isLoggedInUser, name);
        rvVideos.setAdapter(userActivitiesAdapter);
    }

    /**
     * Registers on the given context and returns the receiver. The caller keeps it so that the
     * same instance can later be passed to unRegisterCardActionsReceivers.
     */
    public BroadcastReceiver registerCardActionReceivers(Context context)
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavodor.school.CARD_ACTIONS");
        BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as false, so only broadcasts that mark a system card
                // trigger a reload. The adapter is cleared first, so the old items disappear while
                // the new request runs.
                boolean systemCard = intent.getBooleanExtra("systemCard",false);
                if(systemCard) {
                    intent.getIntExtra("cardType", -1);
                    rvVideos.setAdapter(null);
                    loadUserActivites();
                }
            }
        };
        context.registerReceiver(broadCastReceiver, intentFilter);
        return broadCastReceiver;
    }

    /**
     * Must receive the same receiver instance and context that were used when registering.
     */
    public void unRegisterCardActionsReceivers(Context context, BroadcastReceiver broadcastReceiver){
        context.unregisterReceiver(broadcastReceiver);
    }
}
