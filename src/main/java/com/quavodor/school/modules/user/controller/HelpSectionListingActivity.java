/*
 * Lists the questions of the help entries held on the application object and opens
 * HelpAnswerActivity for the tapped one. onCreate builds the screen only when that shared list is
 * non-empty. Otherwise it shows a toast and finishes without setting a layout or registering
 * anything. While the screen is open, a receiver for the logout action closes it, and onDestroy
 * unregisters that receiver behind the bReceiversRegistered guard, so the early-finish path skips
 * the unregister.
 */
package com.quavodor.school.modules.user.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.data.HelpSectionData;

import java.util.List;

public class HelpSectionListingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<HelpSectionData> helpsectionList;
	private ListView questionListView;
	private static final String TAG = "DEBUG123-HelpSectionListingActivity";
	private BroadcastReceiver broadcastReceiver;
	/**
	 * This is true only between registerReceivers and unregisterReceivers. It keeps onDestroy from
	 * unregistering a receiver that was never registered.
	 */
	private boolean bReceiversRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helpsectionList = QuavodorApplication.getInstance().getHelpsectionList();
		if(helpsectionList != null && helpsectionList.size() >0){
			// uiSetup must run before setupToolbar because it sets the layout that contains the
			// toolbar view.
			uiSetup();
			setupToolbar();
			registerReceivers();
		}else{
			Toast.makeText(HelpSectionListingActivity.this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	@Override
	protected void setupToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Help");
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	private void registerReceivers() {
		final IntentFilter filter = new IntentFilter();
		bReceiversRegistered = true;
		filter.addAction("com.meritnaton.ACTION_LOGOUT");

		// Finishes the screen whenever the logout broadcast arrives, whatever the broadcast
		// carries.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();

			}
		};

		registerReceiver(broadcastReceiver, filter);
	}

	private void unregisterReceivers() {
		// Both checks must pass. After unregistering, the flag and the field are reset, so a
		// second call does nothing.
		if (bReceiversRegistered) {
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
				bReceiversRegistered = false;
				broadcastReceiver = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared list is cleared once the screen finishes, not when the system recreates it, so
		// a later launch finishes at once unless the list has been set again.
		if (isFinishing()) {
			QuavodorApplication.getInstance().setHelpsectionList(null);
		}
		unregisterReceivers();
	}
	private void uiSetup() {
		setContentView(R.layout.s_helpsectionlisting);
		questionListView = (ListView) findViewById(R.id.s_helpsectionlistview);
		questionListView.setAdapter(new HelpQuestionListAdapter(HelpSectionListingActivity.this));
		questionListView.setOnItemClickListener(HelpSectionListingActivity.this);
	}


	/**
	 * Reads helpsectionList from the enclosing activity and keeps no copy of its own. Rows are
	 * reused through convertView, and getItem and getItemId both return the position.
	 */
	class HelpQuestionListAdapter extends BaseAdapter {
		private Context context;

		public HelpQuestionListAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			// The count is read from the shared list on each call, so the adapter only works while
			// that list is non-null. onCreate checks this before the adapter is attached.
			return helpsectionList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;

		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.e_helpsectionlistitem, parent, false);
			}
			final TextView helpQues_txt = (TextView) convertView.findViewById(R.id.e_helpsectionitem_txt);
			helpQues_txt.setText(helpsectionList.get(position).getQuestion());
			return convertView;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(HelpSectionListingActivity.this, HelpAnswerActivity.class);
		Bundle bundle = new Bundle();
		// The entry is passed as a Serializable under the key that HelpAnswerActivity reads, so
		// HelpSectionData must stay serializable.
		bundle.putSerializable("helpsectionparam", helpsectionList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
