/*
 * Lists friends passed in the launching intent and lets the user invite all of them at once.
 * onCreate takes the serialized ArrayList stored under "key", sorts it by its natural order and
 * shows it through FrndsFromSocialMediaAdapter. onClickInviteAll sends every uid as a JSON array
 * with the tag "INVITE_ALL_FRIENDS_TASK". The response's first field is shown as a toast, then
 * every friend is marked as request-sent and the list refreshes. The click handlers are empty, so
 * taps on rows do nothing.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.FbFriend;
import com.quavodor.school.modules.user.model.data.FrndsFromSocialMedia;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FbFriendsListActivity extends ProfileBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnAPIResponseListener {

    private ListView mList;
    private FrndsFromSocialMediaAdapter mAdapter;
    private final String[] mSettingItems = new String[]{"Account Settings", "Privacy Settings"};
    ArrayList<FrndsFromSocialMedia> arrayList;

    private static FbFriend _friends;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeScreenOrientationForTablet10Inch(this);
        onSetContentView(R.layout.fb_friends_list_activity);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry an ArrayList of FrndsFromSocialMedia under "key". A null list
        // makes the sort below throw.
        arrayList = (ArrayList<FrndsFromSocialMedia>) bundle.getSerializable("key");
        // Sorts in place with the elements' compareTo. The adapter, makeJson and setRequestSent
        // all see this sorted list.
        Collections.sort(arrayList);
        mList = (ListView) findViewById(R.id.listview);
        mAdapter = new FrndsFromSocialMediaAdapter(this, arrayList);
        mList.setAdapter(mAdapter);
        // Calls getView for every position with no convertView or parent and invalidates the
        // result. These views are not added to the ListView.
        for (int i = 0; i < mList.getAdapter().getCount(); i++) {
            View view = mList.getAdapter().getView(i, null, null);
            view.invalidate();
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {

        try {
           // The response data's toString must be JSON object text. For example {"message":"Sent"}
           // gives key "message" and shows "Sent". With an empty object, keys().next() throws
           // NoSuchElementException.
           String s = appData.getData().toString();
            JSONObject obj =  new JSONObject(s);
            String key = obj .keys().next();
            String msg = obj.getString(key);
            ProfileUtils.showToast(FbFriendsListActivity.this, msg);
            // Runs only after the message was read. A JSONException skips both the toast and the
            // marking.
            setRequestSent();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInternalServerError(String message, String requestTag) {

    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String requestTag) {

    }

    public void onClickInviteAll(View v){
        new UserManager(new UserParser(), this).inviteAllFrndTk("INVITE_ALL_FRIENDS_TASK", makeJson());
    }


    /**
     * Collects the uid of each friend in list order and serialises them with Gson. For example
     * uids "a" and "b" give ["a","b"], and an empty list gives [].
     */
    private String makeJson(){
        Gson gson = new Gson();
        List<String> uidlist = new ArrayList<>();

        for (FrndsFromSocialMedia _frnds : arrayList){
            uidlist.add(_frnds.getUid());
        }
        for (int i = 0; i < uidlist.size(); i++){
        }
        String json = gson.toJson(uidlist);
        return json;
    }

    /**
     * Flags every friend in the shared arrayList, then notifies the adapter so the rows redraw
     * with the sent state.
     */
    private void setRequestSent(){
        for (int i = 0; i < arrayList.size(); i++){
            arrayList.get(i).setRequestSent(true);
        }

        ((FrndsFromSocialMediaAdapter)mList.getAdapter()).notifyDataSetChanged();
    }
}
