/*
 * Shows a full-screen list of the users tied to one feed card, using the feed and card last stored
 * in the shared FeedDataHolder singleton. onCreate sets the layout, loads that shared state,
 * builds the header and list, then configures the toolbar. The toolbar's close icon and the cross
 * image both finish the activity.
 */
package com.quavodor.school.dashboard.feed.controller;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.dashboard.feed.AggregateAdapter;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.FeedData;
import com.quavodor.school.dashboard.feed.model.FeedDataHolder;

public class AggregateUserActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView_dialog;
    private FeedData feedData;
    private Card card;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aggregate);
        // Must run before initializeView, which reads card and feedData to build the header text
        // and the adapter.
        getIntentData();
        initializeView();
        setupToolbar();
    }

    @Override
    protected void setupToolbar(){
        Toolbar toolbarSearch = (Toolbar)findViewById(R.id.tlbSearch);
        // Removes the toolbar's default start and end content insets, so its content starts at the
        // edges.
        toolbarSearch.setContentInsetsAbsolute(0,0);
        setSupportActionBar(toolbarSearch);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow is shown as a close icon; pressing it reaches the android.R.id.home
            // case below.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            actionBar.setTitle("People who answered question");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // Home/up closes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

	public void getIntentData(){
	    // Reads whatever the caller last placed in the holder, not intent extras, so the holder
	    // must be filled before this activity starts.
	    feedData = FeedDataHolder.getInstance().getFeedData();
	    card = FeedDataHolder.getInstance().getCard();
	}
	
	public void initializeView(){
		TextView headerView = (TextView)findViewById(R.id.feed_top_headerViewID);
		// For example, an action line of "liked this" gives the header "People who liked this".
		headerView.setText("People who "+card.getActionLine());
		ImageView crossImg = (ImageView)findViewById(R.id.feed_dialog_crossViewID);
		crossImg.setOnClickListener(this);
		listView_dialog = (ListView)findViewById(R.id.aggregatelistView_dialog);
				// The adapter gets the whole FeedData plus the card and inflates feed_rowitem for
				// each row.
				AggregateAdapter adapter = new AggregateAdapter(AggregateUserActivity.this, 
						feedData, R.layout.feed_rowitem,card);
				
				listView_dialog.setAdapter(adapter);
	
	}
	
	@Override
	public void onClick(View v) {
		// The shown code registers this listener only on the cross image.
		if (v.getId() == R.id.feed_dialog_crossViewID) {
			finish();
		}
		
	}
}
