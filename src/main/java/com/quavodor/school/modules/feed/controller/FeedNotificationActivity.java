/*
 * Shows the user's feed notifications in a vertical list and offers a menu action that marks them
 * all as read. onCreate builds the list and toolbar, then getNotification sends the fetch through
 * a FeedManager with this activity as listener; MarkAllRead sends the second request the same way.
 * Each request first shows a progress dialog, and every listener callback hides it. onAPIResponse
 * then picks its work by request tag: the fetch installs a new NotificationAdapter, and the
 * mark-all-read reply flags the already loaded rows as read in place. The tag strings passed to
 * the manager must match the cases in onAPIResponse.
 */
package com.quavodor.school.modules.feed.controller;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.feed.model.data.FeedNotificationData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;

import org.json.JSONException;

public class FeedNotificationActivity extends BaseActivity implements OnAPIResponseListener {

    RecyclerView rvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.feed_notification_activity);
        rvNotification = (RecyclerView) findViewById(R.id.rvNotification);
        // Adapter content changes do not resize the RecyclerView itself, so layout passes can skip
        // measuring it.
        rvNotification.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(layoutManager);
        setupToolbar();
        getNotification();
    }

    /**
     * The dialog is shown before the request so that whichever callback answers, success, server
     * error or parse error, has a dialog to hide.
     */
    private void getNotification() {
        showProgressDialog(this);
        FeedManager feedManager = new FeedManager(new FeedParser(), this);
        feedManager.getFeedNotifications("feed_notifications_request_tag");
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Notifications");
        }
    }

    /**
     * Home closes the screen. The start_resume item comes from a shared menu resource and is
     * relabelled in onPrepareOptionsMenu; here it triggers mark-all-read.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;

            case R.id.start_resume:
                MarkAllRead();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Inflating the menu
        getMenuInflater().inflate(R.menu.menu_test_instructions, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title is set in code because the inflated menu resource is shared with another
        // screen and carries a different label.
        menu.findItem(R.id.start_resume).setTitle("Mark all read");
        return super.onPrepareOptionsMenu(menu);
    }

    private void MarkAllRead() {
        showProgressDialog(this);
        FeedManager feedManager = new FeedManager(new FeedParser(), this);
        feedManager.putAllNotificationRead("mark_all_read_request_tag");
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        // The dialog is hidden before the success check, so a null or failed reply closes it and
        // leaves the list as it was.
        hideProgressDialog();
        if (data != null && data.isSucceeded()) {
            switch (requestTag) {
                case "feed_notifications_request_tag":
                    FeedNotificationData feedNotificationData = (FeedNotificationData) data.getData();
                    NotificationAdapter notificationAdapter = new NotificationAdapter(feedNotificationData, this);
                    rvNotification.setAdapter(notificationAdapter);
                    break;
                case "mark_all_read_request_tag":
                    NotificationAdapter adapter = ((NotificationAdapter) rvNotification.getAdapter());
                    // The list may not have loaded yet
                    if (adapter == null) {
                        break;
                    }
                    // Rows are flagged locally only after the server confirms, using 1 as the read
                    // value; the adapter's list is changed in place and then redrawn once.
                    for(int i = 0 ; i < adapter.getNotificationList().size(); i++){
                        adapter.getNotificationList().get(i).setIsRead(1);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        hideProgressDialog();
    }
}
