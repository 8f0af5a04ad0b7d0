/*
 * Shows a dialog-styled list of a subject's textbooks, each followed by its chapters and led by a
 * "Select Chapters" row, and returns the tapped row to the caller. onCreate shows a blocking
 * loader, reads the subject and board/grade extras, and calls fetchChapters to fill
 * askAnswerChapterlist. If no chapters are found, loadChapters runs once: it either reads them
 * again or requests them through AccountManager, whose callbacks on this activity rebuild the list
 * or give up. The paths end in a message to handler, which dismisses the loader and attaches the
 * adapter; a logout broadcast finishes the activity.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerChapterSelectData;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchChapterDialogActivity extends Activity implements
		OnAPIResponseListener {

	private ListView lv;
	private final String TAG = "DEBUG123-ChapterDialogActivity";
	List<ChapterData> chapterList;
	private Dialog loginLoaderWaitDialog;
	private List<AskAnswerChapterSelectData> askanswerchapterList;
	private SubjectData subject;
	private List<TextbookData> listTextbook;
	/**
	 * Set together with broadcastReceiver so unregisterReceivers only unregisters after a
	 * successful registerReceivers.
	 */
	private boolean bReceiversRegistered = false;
	private BroadcastReceiver broadcastReceiver;
	private Handler handler;
	/**
	 * Flat row model shared by the adapter and the click listener, so a list position indexes the
	 * same entry in both.
	 */
	private ArrayList<AskAnswerChapterSelectData> askAnswerChapterlist;
	private int boardId;
	private int gradeId;
	private boolean isBoardGradeChangeSearch;
	/**
	 * Limits loadChapters to one attempt, so a second empty result shows the list instead of
	 * requesting again.
	 */
	private boolean isChapterLoadTried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks up the dialog style.
		setTheme(R.style.CustomDialogTheme);
		setContentView(R.layout.dialog_askandanswer_select);
		// Must run before the loader is shown below, because it creates loginLoaderWaitDialog.
		initlizeUi();
		// A Handler built on the main thread delivers its messages there after onCreate returns,
		// even when fetchChapters sends one synchronously below.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loginLoaderWaitDialog.dismiss();
				lv.setAdapter(new ChapterSelector(
						SearchChapterDialogActivity.this, askAnswerChapterlist));
			}
		};
		loginLoaderWaitDialog.show();

		subject = (SubjectData) getIntent().getExtras().getSerializable(
				"passedSubject");
		isBoardGradeChangeSearch = getIntent().getBooleanExtra(
				"OtherBoardGradeSearch", false);
		// Both ids default to 0 when the extra is absent, which then only matches the app's ids if
		// those are also 0.
		boardId = getIntent().getIntExtra("Board_Id", 0);
		gradeId = getIntent().getIntExtra("Grade_Id", 0);
		getChapterData(subject);
		registerReceivers();
	}

	/**
	 * Any broadcast with the logout action closes this dialog without a result.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		bReceiversRegistered = true;
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();

			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Builds the same handler as onCreate; fetchChapters calls it if handler is still null.
	 */
	public void handleMessage() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loginLoaderWaitDialog.dismiss();
				lv.setAdapter(new ChapterSelector(
						SearchChapterDialogActivity.this, askAnswerChapterlist));
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	/**
	 * Guarded by the flag and null check, so a repeated call does nothing.
	 */
	private void unregisterReceivers() {
		if (bReceiversRegistered && null != broadcastReceiver) {
			unregisterReceiver(broadcastReceiver);
			bReceiversRegistered = false;
			broadcastReceiver = null;
		}
	}

	/**
	 * Closes without calling setResult, so the caller receives the default cancelled result.
	 */
	public void onClickEditIcon1(View v) {
		finish();

	}

	private void initlizeUi() {
		lv = (ListView) findViewById(R.id.dialog_askandanswer_listview);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row at the tapped position, including the placeholder at 0 (chapter and
				// textbook id 0), is sent back in the bundle.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("askanswer_chapter_intent",
						(Serializable) askAnswerChapterlist.get(position));
				intent.putExtras(bundle);
				MLog.e(TAG,
						"textBookB name"
								+ askAnswerChapterlist.get(position).getTextbookId());

				MLog.e(TAG,
						"clicked chapter name"
								+ askAnswerChapterlist.get(position).getChapterName());
				// The caller distinguishes a chosen row by this result code.
				setResult(20001, intent);
				finish();
			}
		});

		// Not cancelable, so it stays up until handler dismisses it.
		loginLoaderWaitDialog = new Dialog(this, R.style.CustomDialogTheme);
		loginLoaderWaitDialog.setContentView(R.layout.loader);
		loginLoaderWaitDialog.setCancelable(false);
	}

	/**
	 * Renders two row kinds from the same list: textbook headers and chapter entries, picked by
	 * isTextBook.
	 */
	class ChapterSelector extends BaseAdapter {

		private List<AskAnswerChapterSelectData> values;
		private Context context;

		public ChapterSelector(Context context,
				List<AskAnswerChapterSelectData> values) {
			this.context = context;
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row data; ids are all 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.e_askanswer_spinner, parent,
					false);

			TextView adapterTxt = (TextView) view
					.findViewById(R.id.e_askanswer_spinner_adapter_txt);
			TextView txtBook = (TextView) view
					.findViewById(R.id.e_askanswer_spinner_textbook_adapter_txt);
			final View rowSeparator = view.findViewById(R.id.row_separator);
			rowSeparator.setVisibility(View.GONE);
			// Header rows show the textbook name and have click and long-click listeners cleared.
			if (values.get(position).isTextBook()) {
				txtBook.setVisibility(View.VISIBLE);
				adapterTxt.setVisibility(View.GONE);
				txtBook.setText(values.get(position).getTextBookName());
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
				view.setLongClickable(false);
			} else {
				txtBook.setVisibility(View.GONE);
				adapterTxt.setVisibility(View.VISIBLE);
				adapterTxt.setText(values.get(position).getChapterName());
			}
			return view;
		}
	}

	private void getChapterData(SubjectData subject) {
		askAnswerChapterlist = new ArrayList<AskAnswerChapterSelectData>();
		// fetchChapters reads listTextbook.get(0), so the subject needs at least one textbook.
		listTextbook = subject.getTextBookList();
		fetchChapters(subject);
	}

	private void fetchChapters(SubjectData subject) {
		List<ChapterData> chapterList;
		boolean isChaptersInDb = false;
		// When the requested board and grade equal the app's own, chapters come from
		// StudyModuleManager; otherwise from the chapter lists already held by each textbook.
		if((boardId == CommonUtils.getAppBoardId() && gradeId == CommonUtils
				.getAppGradeId(CommonUtils.getAppBoardId(),
						QuavodorApplication.getInstance().getAccountData()
								.getGradeId()))){
			isChaptersInDb = true;
			chapterList = (new StudyModuleManager())
					.getChapters(listTextbook.get(0)
							.getTextbookId());
		}else{
			chapterList = listTextbook.get(0).getChapterDataList();
		}

		// Only the first textbook's chapters decide emptiness. Example: textbooks A with 3
		// chapters and B with 2 give rows placeholder, A, 3 chapters, B, 2 chapters, 8 rows in
		// all.
		if (chapterList.size() != 0) {
			for (int i = 0; i < listTextbook.size(); i++) {
				AskAnswerChapterSelectData textbookdata = new AskAnswerChapterSelectData();
				textbookdata.setTextBook(true);
				textbookdata.setTextBookName(listTextbook.get(i).getName());
				textbookdata.setTextbookId(listTextbook.get(i).getTextbookId());
				askAnswerChapterlist.add(textbookdata);

				if (!isChaptersInDb) {
					chapterList = listTextbook.get(i).getChapterDataList();
				} else {
					chapterList = (new StudyModuleManager())
							.getChapters(listTextbook.get(i)
									.getTextbookId());
				}

				for (ChapterData chapter : chapterList) {
					AskAnswerChapterSelectData data = new AskAnswerChapterSelectData();
					data.setTextBook(false);
					data.setChapterId(chapter.getChapterId());// for both
					data.setChapterName(chapter.getChapterName());// for both
					// Each chapter row keeps its textbook's id so the returned selection
					// identifies both.
					data.setTextbookId(listTextbook.get(i).getTextbookId());
					askAnswerChapterlist.add(data);
				}
			}
			AskAnswerChapterSelectData data = new AskAnswerChapterSelectData();
			data.setChapterName("Select Chapters");
			data.setChapterId(0);
			data.setTextbookId(0);
			data.setTextBook(false);
			// Inserted at index 0 after the loop so the placeholder precedes every header.
			askAnswerChapterlist.add(0, data);
			if (handler == null) {
				handleMessage();
			}

			handler.sendEmptyMessage(0);
		} else if (!isChapterLoadTried) {
			isChapterLoadTried = true;
			loadChapters(subject);
		} else {
			// A later empty result just dismisses the loader and shows the rows built so far.
			handler.sendEmptyMessage(0);
		}
	}

	private void loadChapters(SubjectData subject) {
		// Collects ids as "12,15,"; the trailing comma is cut off below to give "12,15".
		String txtbookId = "";
		AccountManager manager = new AccountManager();
		List<TextbookData> textbookDataList = manager.getTextBookListsBySubjectid(subject.getSubjectId());
		List<Integer> textBookIdsList = new ArrayList<Integer>();
		for (TextbookData textbookData : textbookDataList) {
			txtbookId += textbookData.getTextbookId() + ",";
			textBookIdsList.add(textbookData.getTextbookId());
		}

		// If chapters are reported downloaded, fetchChapters runs again; isChapterLoadTried is
		// already true, so another empty result ends at handler.
		if(manager.getChapterDownloadStatus(textBookIdsList)){
			fetchChapters(subject);
		}
		else
		{
			AccountManager accountManager = new AccountManager(
					new UserApiParser(), this);
			String textBookIds = txtbookId.trim()
					.substring(0, txtbookId.length() - 1).trim();

			MLog.e("DEBUG123-", "textBookIds" + textBookIds);
			// The reply arrives through onAPIResponse or the error callbacks with this tag.
			accountManager.doSubjectData("chapter_call_tagSS", textBookIds, "");
		}
		
	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		// Only a failure of the chapter request closes the loader here.
		if ("chapter_call_tagSS".equals(requestTag)) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		// Only a successful reply to the chapter request triggers a rebuild; a failed reply
		// closes the loader, and other tags are ignored.
		if (requestTag.equals("chapter_call_tagSS")) {
			if ((appData != null) && (appData.isSucceeded())) {
				// Rebuilds from the downloaded chapters; an empty result now shows the list rather
				// than requesting again.
				fetchChapters(subject);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onAPIParsingException(JSONException jsonException,
			String requestTag) {
		// A parse failure of the chapter reply closes the loader with the rows built so far.
		if ("chapter_call_tagSS".equals(requestTag)) {
			handler.sendEmptyMessage(0);
		}
	}
	
}
