/*
 * ArrayAdapter over a list of UserDetail objects. The adapter keeps its own reference to the list,
 * takes its count from that list, and returns the given convertView from getView.
 */
package com.quavodor.school.dashboard.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quavodor.school.dashboard.feed.model.UserDetail;

import java.util.ArrayList;

public class PopupAdapters extends ArrayAdapter<UserDetail> {

    int layout;
    Context context;
    int text_id;
    ArrayList<UserDetail> userList;

    public PopupAdapters(Context context, int resource,
            ArrayList<UserDetail> userList) {
        // The list is not passed to the superclass, so ArrayAdapter's own storage stays empty.
        // getCount is overridden to read userList instead.
        super(context, resource);
        this.userList = userList;
        this.layout = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserDetail currentUser = userList.get(position);

        return convertView;
    }

    @Override
    public int getCount() {
        // The count follows the current size of userList. A null list throws here.
        return userList.size();
    }
}
