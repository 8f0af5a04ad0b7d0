/*
 * Shows the grades of one board as a dialog-styled list and returns the picked grade to the
 * caller. onCreate reads a board index from the launch intent, takes that board from the
 * application's current board list and fills the list from its grades. Tapping a row maps the
 * grade id through CommonUtils.getAppGradeId, looks the mapped id up in the same list to get its
 * name, and finishes with RESULT_OK carrying both. The header color comes from the stored profile
 * theme color and is repainted through onThemeColorChange while the theme receiver registered in
 * onCreate is active.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class GradeDialogActivity extends BaseActivity {

	private final String TAG = "DEBUG123-GradeDialogActivity";
	private ListView lv;
	private List<Grade> gradesList;
	private Subject subject;
	private BroadcastReceiver broadcastReceiver;
	private int themeColor;
	private TextView tv_HeadingTextView;
	private Dialog loginLoaderWaitDialog;
	private Handler handler;
	private List<Board> boardList;
	private int boardPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog theme is applied before setContentView so that the inflated layout uses it.
		setTheme(R.style.CustomDialogTheme);
		setContentView(R.layout.dialog_askandanswer_select);
		setupToolbar();
		lv = (ListView) findViewById(R.id.dialog_askandanswer_listview);
		// The extra holds an int that is used as an index into the current board list. A missing
		// extras bundle, or an index outside the list, makes onCreate throw.
		boardPos = getIntent().getExtras().getInt(
				"UserSelectedBoardName");
		boardList = QuavodorApplication.getInstance().getCurrentBoardList();
		MLog.d("boardPos", "boardPos " + boardPos +"\t"+ boardList.size());
		for(int i = 0;i<boardList.size();i++){
			MLog.d("boardPos", ""+boardList.size());
		}
		Board board = boardList.get(boardPos);
		gradesList = board.getGradeList();
		gradesList.remove("Select Class");
		// The adapter and the click handler share gradesList, so a row position is also an index
		// into that list.
		lv.setAdapter(new ChapterSelector(this, gradesList));
		setOnItemClickListener();
		// The returned receiver is kept so that onDestroy can unregister the same instance.
		broadcastReceiver = ProfileUtils.registerThemeColorChangeReceivers(this);
		setColorTheme();
	}
	@Override
	protected void setupToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setTitle(getResources().getString(
					R.string.question_select_class));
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
	
	@Override
	protected void onPause() {
		super.onPause();
		// deactivateApp here pairs with activateApp in onResume, so the app-events logger sees
		// each resume matched by a pause.
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	
	/**
	 * Re-reads the stored theme color and repaints the header, so a color change made elsewhere
	 * appears without recreating the screen.
	 */
	public void onThemeColorChange() {
		setColorTheme();
	}

	private void setColorTheme() {
		String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(this);
		// Color.parseColor throws IllegalArgumentException if the stored code is not a color
		// string it accepts, such as "#RRGGBB".
		themeColor = Color.parseColor(profileColorCode);
		LinearLayout title_template_title_head_ll = (LinearLayout) findViewById(R.id.title_template_title_head_ll);
		title_template_title_head_ll.setBackgroundColor(themeColor);
	}
	
	/**
	 * Both the close icon and its surrounding layout finish the dialog without calling setResult,
	 * so the caller receives the default cancelled result.
	 */
	public void onClickEditIcon1(View v) {
		switch (v.getId()) {
		case R.id.search_close_icon1_ll:
			finish();
			break;
		case R.id.search_close_icon1:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds one row per grade that shows the grade's name. getItem returns the position rather
	 * than the Grade, so code that needs the grade reads gradesList directly.
	 */
	class ChapterSelector extends BaseAdapter {
		private List<Grade> values;
		private Context context;

		public ChapterSelector(Context context, List<Grade> values) {
			this.context = context;
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.e_askanswer_spinner,
					parent, false);
			TextView adapterTxt = (TextView) rowView
					.findViewById(R.id.e_askanswer_spinner_adapter_txt);
			adapterTxt.setText(values.get(position).getName());
			return rowView;
		}

	}
	
	private void setOnItemClickListener() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Example: the tapped grade has id 9 and getAppGradeId(0, 9) returns 10. The toast
				// then names the tapped grade, and the result carries id 10 with the name of the
				// grade whose id is 10 in this list.
				int selectedGradeId = gradesList.get(position).getId();
				int gradeId = CommonUtils.getAppGradeId(0, selectedGradeId);
				String gradeName = getGradeName(gradeId);
				if (selectedGradeId != gradeId) {
					Toast.makeText(GradeDialogActivity.this,
							textToShow(position, gradeName), Toast.LENGTH_LONG)
							.show();
				}

				Intent returnIntent = new Intent();
				returnIntent.putExtra("askanswer_chapter_intent", gradeName);
				// The id is sent as a String, so the receiver must read it with getStringExtra.
				returnIntent.putExtra("SelectedGradeId", "" + gradeId);
				setResult(RESULT_OK, returnIntent); // RESULT_OK = -1
				finish();

			}

			private String textToShow(int position, String gradeName) {
				String textMsg = "Current boardPos does not support "
						+ gradesList.get(position).getName() + "You are redirecting to "+gradeName;

				return textMsg;
			}
		});
	}

	/**
	 * Scans gradesList in order and returns the name of the first grade with the given id, or null
	 * when none matches. A grade whose id is null throws on intValue.
	 */
	private String getGradeName(int intValue) {
		String gradeName = null;
		for (int i = 0; i < gradesList.size(); i++) {

			if (gradesList.get(i).getId().intValue() == intValue) {
				gradeName = gradesList.get(i).getName();
				break;
			}
		}

		return gradeName;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver saved in onCreate so that it does not outlive the activity.
		ProfileUtils.unRegisterThemeColorChangeReceivers(this, broadcastReceiver);
	}


}
