/*
 * Runs a search filter screen where the user narrows results by board, class, subject and chapter,
 * then hands the choice back to the calling screen as an activity result. onCreate reads the
 * previous filter from intent extras. initlizeUI then fills the board spinner, the class spinner
 * and the subject list in that order, because each step reads the selection made by the one
 * before. Spinner changes cascade through onItemSelected: a board rebuilds the classes, a class
 * reloads subjects, and a subject shows or hides the chapter row. Subjects come either from
 * app-wide cached lists or from a server request answered in onAPIResponse, and chapters come back
 * from ChapterDialogActivity. The old_* fields hold the incoming filter and are cleared as soon as
 * the selection departs from it, so later events stop restoring it.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.askandanswer.controller.ChapterDialogActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerChapterSelectData;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.search.model.data.SearchSubjectData;
import com.quavodor.school.modules.search.model.manager.SearchManager;
import com.quavodor.school.modules.search.model.parser.SearchParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own API callback for the subject request and as the single item-selected listener
 * shared by the board, class and subject spinners.
 */
public class SearchFilterActivity extends BaseActivity implements OnAPIResponseListener, AdapterView.OnItemSelectedListener {

	private Spinner boardSelector, classSelector, subjectSelector;
	private TextView chapterSelector;
	/**
	 * Toggle state for the board and class rows: true means the next tap on changeOptionTxt shows
	 * them, false means it hides them.
	 */
	private boolean isDissable = true;
	private RelativeLayout boardlayout, classlayout, subjectlayout,
			chapterlayout;
	private TextView changeOptionTxt;

	private Dialog loginLoaderWaitDialog;

	/**
	 * Position of the subject whose id equals currentSubjectId, or -1 until a match is found.
	 */
	private int subjectIndex = -1;
	/**
	 * Filter values gathered in onApply and written into the result bundle by
	 * redirectToSearchActivity.
	 */
	private int subjectId, chapterId, gradeId, boardId;

	/**
	 * The filter passed in by the caller, kept as strings; set to null once the user picks a
	 * board, class or subject that no longer matches it.
	 */
	private String currentSubjectId, old_curriculumId, old_gradeId ,old_chapterId ,chapterName = null;

	private static final String TAG = "DEBUG123-AskquestionSelectActivity";
	private PackageInfo pInfo;
	/**
	 * Comes from the "is_board_change" extra. When true, setSubject reads the change-subject list
	 * and never requests subjects from the server.
	 */
	private boolean isBoardChange = false;
	/**
	 * Set during a board event only when the remembered grade exists in the new board's list and
	 * the board still matches; otherwise the remembered filter is reset.
	 */
	private boolean hasBoardChanges = false;
	/**
	 * Board and mapped grade of the last server subject request; the chapter dialog uses these
	 * unless both are still 0.
	 */
	private int boardIdToComp, gradeIdToComp;
	private boolean issavedData;
	private boolean inSubjectChange;
	private boolean isClassChange = false;
	/**
	 * Chapter returned by the chapter dialog; its id becomes chapterId on apply.
	 */
	private AskAnswerChapterSelectData askanswerchapterselectObj;
	/**
	 * Built by getChapterData, so its first entry is the "Select Chapters" placeholder with
	 * chapter id 0.
	 */
	private List<AskAnswerChapterSelectData> chapterData;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Guards unregisterReceivers so the receiver is unregistered at most once.
	 */
	private boolean bReceiversRegistered;
	private ImageView backbutton;
	/**
	 * Id of the board selected at the previous board event; 0 before the first event.
	 */
	private int oldboardId;
	private TextView textViewUndoFilter;
	/**
	 * From the "noResult" extra; decides whether the no-result banner is shown.
	 */
	private boolean noResult;
	private LinearLayout noResultLayout;
	private TextView boardGradeTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_top, R.anim.hold);
		// Extras are read before initlizeUI, because fillAdapter and fillClassAdapter use
		// old_curriculumId and old_gradeId to preselect the spinners.
		currentSubjectId = getIntent().getStringExtra("subjectId");
		old_curriculumId = getIntent().getStringExtra("boardId");
		old_gradeId = getIntent().getStringExtra("gradeId");
		old_chapterId = getIntent().getStringExtra("chapterId");
		chapterName = getIntent().getStringExtra("passedChapterName");
		noResult = getIntent().getBooleanExtra("noResult",false);
		isBoardChange = getIntent().getBooleanExtra("is_board_change",
				false);
		if (old_curriculumId != null) {
			issavedData = true;
		}
		setContentView(R.layout.s_search_filter);

		// Views, adapters and preselections are set up before the listeners are attached, since
		// the listener code reads the spinners' selected items.
		initlizeUI();
		initlizeListeners();

		// The logout receiver closes this screen when the logout action is broadcast while it is
		// alive.
		registerReceivers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// App-event logging is deactivated in onPause and activated in onResume, so the two calls
		// stay paired with the visible lifetime.
		AppEventsLogger.deactivateApp(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	/**
	 * Listens for the logout action and finishes the activity when it arrives; the flag is set so
	 * unregisterReceivers knows there is something to undo.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		bReceiversRegistered = true;
		intentFilter
				.addAction("com.meritnaton.ACTION_LOGOUT");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SearchFilterActivity.this.finish();
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Nulling the receiver after unregistering keeps a second call from unregistering it again.
	 */
	private void unregisterReceivers() {
		if (bReceiversRegistered && broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			bReceiversRegistered = false;
			broadcastReceiver = null;
		}
	}

	/**
	 * Dismisses the loader dialog created in initlizeUI and drops the reference. Any exception is
	 * swallowed so that onDestroy goes on to unregister the receiver.
	 */
	private void hideProgressBar() {
		try {
			if (loginLoaderWaitDialog != null & loginLoaderWaitDialog.isShowing()) {
				loginLoaderWaitDialog.dismiss();
				loginLoaderWaitDialog = null;
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgressBar();
		unregisterReceivers();
	}

	private void initlizeUI() {
		changeOptionTxt = (TextView) findViewById(R.id.s_filter_selectcategory_changebutton);
		boardlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_board_rl);
		classlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_class_rl);
		subjectlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_subject_rl);
		chapterlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_chapter_rl);
		boardSelector = (Spinner) findViewById(R.id.s_filter_selectcategory_board_spinner);
		classSelector = (Spinner) findViewById(R.id.s_filter_selectcategory_class_spinner);
		subjectSelector = (Spinner) findViewById(R.id.s_filter_selectcategory_subject_spinner);
		chapterSelector = (TextView) findViewById(R.id.s_filter_selectcategory_chapter_spinner);
		textViewUndoFilter=(TextView)findViewById(R.id.textViewUndoFilter);
		
		setupToolbar();

		
		// Undo ends the screen with AppSearchActivity.DEFAULT_FILTER as the result code and no
		// intent, so no filter extras reach the caller.
		textViewUndoFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(AppSearchActivity.DEFAULT_FILTER, null);
				finish();
				overridePendingTransition(R.anim.pull_in_from_top, R.anim.hold);
			}
		});

		noResultLayout = (LinearLayout) findViewById(R.id.noResultLayout);
		// The banner appears only when the caller passed noResult as true.
		if (noResult) {
			noResultLayout.setVisibility(View.VISIBLE);
		} else {
			noResultLayout.setVisibility(View.GONE);
		}


		boardSelector.setPrompt("Select Board");
		classSelector.setPrompt("Select Class");
		subjectSelector.setPrompt("Select Subject");
		chapterSelector.setText("Select Chapter");
		// Loader shown while subjects are fetched; it cannot be cancelled, so it stays up until
		// one of the API callbacks hides it.
		loginLoaderWaitDialog = new Dialog(this, R.style.CustomDialogTheme);
		loginLoaderWaitDialog.setContentView(R.layout.loader);
		loginLoaderWaitDialog.setCancelable(false);
		// This order is required: fillAdapter selects a board, fillClassAdapter reads that board's
		// grade list, and setSubject reads both selected items.
		fillAdapter();
		fillClassAdapter();
		setSubject();
	}

	@Override
	protected void setupToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.tlbSearch);
		mToolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
			actionBar.setTitle(getResources().getString(R.string.FILTER));
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Home closes the screen with no filter. The start_resume item, relabelled in
		// onPrepareOptionsMenu, applies the filter. Other items go to the base class.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.start_resume:
				onApply();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the menu_test_instructions resource; the title of its start_resume item is
		// replaced with the apply label before display.
		this.getMenuInflater().inflate(R.menu.menu_test_instructions, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.start_resume).setTitle(getResources().getString(R.string.FILTER_APPLY));
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// The screen-tracking registration in onStart is undone here, keeping the pair tied to the
		// visible lifetime.
		AnalyticsHelper.UnregisterGA(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.registerGA(this, "SearchFilterActivity");
	}


	private void initlizeListeners() {

		changeOptionTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips both rows and the button label together; isDissable records which state
				// was just applied.
				if (!isDissable) {
					boardlayout.setVisibility(View.GONE);
					classlayout.setVisibility(View.GONE);
					changeOptionTxt.setText("Change Board & Grade");
					isDissable = true;
				} else {
					boardlayout.setVisibility(View.VISIBLE);
					classlayout.setVisibility(View.VISIBLE);
					changeOptionTxt.setText("Hide Board & Grade");
					isDissable = false;
				}
			}
		});

		boardSelector.setOnItemSelectedListener(this);
		classSelector.setOnItemSelectedListener(this);
		subjectSelector.setOnItemSelectedListener(this);

		chapterSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Open Chapter Dialog
				SubjectData subject = (SubjectData) subjectSelector.getSelectedItem();

				// getChapterData puts a chapter-id-0 placeholder first, so for lists built there
				// this reduces to "subject id is 0". For example, with "Select Subject" (id 0)
				// selected the toast appears and no dialog opens.
				if (!(chapterData != null && chapterData.size() > 0 && chapterData.get(0).getChapterId() != 0) && subject.getSubjectId() == 0) {
					Toast.makeText(SearchFilterActivity.this, "Please select a Subject", Toast.LENGTH_LONG).show();
				} else {
					int curriculumId = 0, gradeId = 0;

					// Both ids are 0 only before any server subject request. In that case the
					// caller's board and grade are used if given; otherwise the app board and the
					// account grade are used, mapped through getAppGradeId.
					if ((boardIdToComp == 0
							&& gradeIdToComp == 0)) {

						if (old_curriculumId != null && old_gradeId != null) {
							curriculumId = Integer.parseInt(old_curriculumId);
							gradeId = Integer.parseInt(old_gradeId);
						} else {
							curriculumId = CommonUtils.getAppBoardId();
							gradeId = CommonUtils
									.getAppGradeId(
											curriculumId,
											QuavodorApplication
													.getInstance()
													.getAccountData()
													.getGradeId());

						}
					} else {
						curriculumId = boardIdToComp;
						gradeId = gradeIdToComp;
					}
					Intent intent = new Intent(SearchFilterActivity.this,
							ChapterDialogActivity.class);
					// The board-change flag and the chosen board, grade and subject tell the
					// dialog which chapters to offer; the picked chapter comes back in
					// onActivityResult.
					intent.putExtra("OtherBoardGradeSearch",
							(isBoardChange));

					Bundle bundle = new Bundle();
					bundle.putSerializable("passedSubject",
							subject);
					bundle.putInt("Board_Id", curriculumId);
					bundle.putInt("Grade_Id", gradeId);
					bundle.putBoolean("isFromExpertAns",
							false);
					intent.putExtras(bundle);

					startActivityForResult(intent, 1101);
				}
			}
		});

	}

	/**
	 * Collects the selected board, class, subject and chapter; an empty board or class selection
	 * falls back to the account's board or grade.
	 */
	private void onApply()
	{
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Search", "Filter", "Apply"), this);

		int curr = 0;

		if (boardSelector.getSelectedItem() != null) {
			curr = (((Board) boardSelector.getSelectedItem())).getId();
			boardId = curr;
		} else {
			curr = (QuavodorApplication.getInstance().getAccountData()
					.getBoardId());
			boardId = curr;
		}

		if (classSelector.getSelectedItem() != null) {
			gradeId = (((Grade) classSelector.getSelectedItem())).getId();
		} else {
			gradeId = (QuavodorApplication.getInstance().getAccountData().getGradeId());
		}

		subjectId = subjectSelector.getSelectedItem() != null
				? ((SubjectData) subjectSelector.getSelectedItem()).getSubjectId() : 0;

		chapterSelector.getId();
		// If no chapter was picked in this screen, chapterId keeps its current field value, which
		// is 0 unless set earlier.
		if (askanswerchapterselectObj != null)
			chapterId = askanswerchapterselectObj.getChapterId();

		// old_curriculumId and old_gradeId are overwritten with the app's own board and mapped
		// account grade; they now serve as the reference for detecting a board change.
		old_curriculumId = "" + CommonUtils.getAppBoardId();

		old_gradeId = ""
				+ CommonUtils.getAppGradeId(
				Integer.parseInt(old_curriculumId),
				QuavodorApplication.getInstance().getAccountData()
						.getGradeId());

		boolean isboardchange = false;

		// isboardchange is true when the selected board or class differs from the app's own. For
		// example, app board 3 and selected board 5 give true; with no board selected it stays
		// false.
		if (boardSelector.getSelectedItem() != null) {
			if (((Board) boardSelector.getSelectedItem()).getId() == Integer.parseInt(old_curriculumId)
					&& ((Grade) classSelector.getSelectedItem()).getId() == Integer.parseInt(old_gradeId)) {

				redirectToSearchActivity(isboardchange);

			} else {
				isboardchange = true;
				redirectToSearchActivity(isboardchange);
			}

		} else {
			redirectToSearchActivity(isboardchange);
		}

	}

	/**
	 * Writes the filter under the same keys that onCreate reads, so the caller can pass the bundle
	 * back to reopen this screen with the same selection.
	 */
	private void redirectToSearchActivity(boolean isboardchange) {

		Bundle bundle = new Bundle();
		int currId = boardId;
		// The grade is mapped through getAppGradeId with the board before it is returned, matching
		// the mapping used for the server subject request.
		int gradeID = CommonUtils.getAppGradeId(currId,gradeId);
		bundle.putString("boardId", "" + currId);
		bundle.putString("gradeId", "" + gradeID);
		bundle.putString("subjectId", "" + subjectId);
		bundle.putString("chapterId", "" + chapterId);
		bundle.putBoolean("is_board_change", isboardchange);
		// Returns the label currently shown, which may be a placeholder text when no chapter was
		// chosen.
		bundle.putString("passedChapterName", chapterSelector.getText().toString());

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.pull_in_from_top, R.anim.hold);
	}


	/**
	 * This stores the fetched list app-wide as the change-subject list, which setSubject reads
	 * when isBoardChange is set. The placeholder (id 0) is added when the list is empty or does
	 * not already start with it.
	 */
	public void SubjecttdataSuccessfull(List<SubjectData> list) {
		QuavodorApplication.getInstance().setChangeSubjectList(list);
		List<SubjectData> subjectsList = new ArrayList<SubjectData>();
		subjectsList.addAll(QuavodorApplication.getInstance()
				.getChangeSubjectList());
		if (subjectsList.size()==0 || !subjectsList.get(0).getName().equals("Select Subject")) {
			SubjectData obj = new SubjectData();
			obj.setName("Select Subject");
			obj.setSubjectId(0);
			subjectsList.add(0, obj);
		} 

		subjectSelector.setAdapter(new SubjectAdapter(this,
				R.layout.e_askanswer_spinner, subjectsList));

		// Reselects the caller's subject if it is in the new list, otherwise the placeholder.
		if (currentSubjectId != null) {
			for (int i = 0; i < subjectsList.size(); i++) {
				SubjectData subject = subjectsList.get(i);
				if (currentSubjectId.equals("" + subject.getSubjectId())) {
					subjectIndex = i;
					break;
				}
			}
			if(subjectIndex != -1){
				subjectSelector.setSelection(subjectIndex, true);
			}else{
				subjectSelector.setSelection(0, true);
			}

		}

		// The list always starts with the id-0 placeholder, and getChapterData returns only
		// "Select Chapters" for id 0, so the chapter label resets to that entry.
		chapterData = getChapterData(subjectsList.get(0));
		chapterSelector.setText(chapterData.get(0).getChapterName());

	}

	/**
	 * Hides the loader if it is showing and shows a generic failure toast.
	 */
	public void SubjectdataFailed(String errorMessage) {
      if(loginLoaderWaitDialog!=null && loginLoaderWaitDialog.isShowing())
     	 loginLoaderWaitDialog.dismiss();
		Toast.makeText(
				SearchFilterActivity.this,
				"Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();

	}


	@Override
	public void onAPIResponse(AppData data, String methodName) {
		// The loader is hidden before the outcome is checked, so it goes away on success and on
		// failure alike.
		hideProgressDialog();
		if (data != null && data.isSucceeded()) {
			// Only the "get_sub_data" request is handled; any failed or null response goes to the
			// base class's common error handling.
			if (methodName.equals("get_sub_data")) {
				SearchSubjectData dataObj = (SearchSubjectData) data;
				SubjecttdataSuccessfull(dataObj.getSubjectlist());

			}

		} else {
			handleCommonErrors(data);
			
		}
		
	}

	@Override
	public void onInternalServerError(String errorMessage, String methodName) {
		hideProgressDialog();
		showLongToast(errorMessage);
		
		
	}

	@Override
	public void onAPIParsingException(JSONException e, String methodName) {
		hideProgressDialog();
		showLongToast(e.getMessage());
		
		
	}
	
	/**
	 * Holds its own reference to the list, and getCount and getItem read that reference.
	 * setSubjects can therefore swap the content, but notifyDataSetChanged must follow for the
	 * spinner to redraw.
	 */
	class SubjectAdapter extends ArrayAdapter<SubjectData> {
		private Context context;
		private List<SubjectData> values;

		public SubjectAdapter(Context context, int textViewResourceId,
				List<SubjectData> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public SubjectData getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.e_askanswer_spinner, parent,
					false);

			TextView adapterTxt = (TextView) view
					.findViewById(R.id.e_askanswer_spinner_adapter_txt);

			adapterTxt.setText(values.get(position).getName());

			View rowSeparator = view.findViewById(R.id.row_separator);

			rowSeparator.setVisibility(View.VISIBLE);

			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		public void setSubjects(List<SubjectData> subjects) {
			this.values = subjects;
		}

		public List<SubjectData> getSubjects() {
			return values;
		}
	}

	


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		MLog.e(TAG, "onItemselected");
		// One handler serves all three spinners; the parent decides which of the three branches
		// runs.
		if (parent.equals(boardSelector)) {
			hasBoardChanges = false;
			MLog.e(TAG, "isBoardChange"
					+ ((Board)    boardSelector.getSelectedItem()).getName());
			// The grade list comes from the selected board. The name check keeps a second "Select
			// Class" placeholder from being inserted when the list already starts with one.
			List<Grade> gradelist = ((Board)    boardSelector.getSelectedItem())
					.getGradeList();
			if (gradelist!=null && !gradelist.get(0).getName().equalsIgnoreCase("Select Class")) {
				Grade obj = new Grade();
				obj.setName("Select Class");
				obj.setId(0);
				gradelist.add(0, obj);
			}
			// A board without grades still gets a list holding just the placeholder, so the class
			// spinner is never left without an adapter.
			if (gradelist == null) {
				gradelist = new ArrayList<Grade>();
				Grade obj = new Grade();
				obj.setName("Select Class");
				obj.setId(0);
				gradelist.add(0, obj);
			}
			ClassAdapter adapter  = (ClassAdapter) classSelector.getAdapter();
			if(adapter!=null){
				adapter.setClass(gradelist);
				adapter.notifyDataSetChanged();
			}else{
				classSelector.setAdapter(new ClassAdapter(this,R.layout.e_askanswer_spinner, gradelist));
			}
			// The grade to restore is the caller's grade if one was passed, otherwise the account
			// grade.
			int gradeId = QuavodorApplication.getInstance()
					.getAccountData().getGradeId();
			if(old_gradeId != null ){
				gradeId =Integer.parseInt(old_gradeId);
			}
			
			for (Grade grade : gradelist) {
				if (gradeId == grade.getId()) {
					// The grade is restored only when the board matches both the caller's board
					// (or none was passed) and the board at the previous event (or this is the
					// first). For example, with a passed board 2 and grade 9, switching to board 4
					// fails the check and leads to the reset below.
					if((old_curriculumId == null || Integer.parseInt(old_curriculumId) == ((Board)    boardSelector.getSelectedItem()).getId()) && (oldboardId == 0 || oldboardId == ((Board)    boardSelector.getSelectedItem()).getId())){
						MLog.e(TAG, "gradeIdchange::::::"+gradelist.indexOf(grade));
						classSelector.setSelection(gradelist.indexOf(grade));
						hasBoardChanges = true;
						break;
				  }
				}
			}
			// Clears the remembered filter so later class and subject events stop restoring the
			// old subject and chapter, and turns board-change mode off.
			if (!hasBoardChanges) {
				classSelector.setSelection(0);
				subjectSelector.setSelection(0);
				chapterlayout.setVisibility(View.GONE);
				old_curriculumId = null;
				old_gradeId  = null;
				old_chapterId  = null;
		    	chapterName = null;
		        askanswerchapterselectObj = null;
		    	currentSubjectId = null;
		    	isBoardChange = false;
			}
			MLog.e(TAG, "board Selector");
			// Recorded after the grade check so the next board event compares against this board.
			oldboardId = ((Board)    boardSelector.getSelectedItem()).getId();
			
		
		} else if (parent.equals(classSelector)) {
			
			// A class change reloads the subject list for the new board and class pair.
			setSubject();
		
		} else if (parent.equals(subjectSelector)) {
			
			if (old_gradeId != null) {
				 MLog.e(TAG, "gradeIdchange:::::class selevctore" +	Integer.parseInt(old_gradeId) + " selected class"
						+ ((Grade)  classSelector.getSelectedItem()).getId() + " old curr"
						+ Integer.parseInt(old_curriculumId) +" selectedBoard"+((Board)    boardSelector.getSelectedItem()).getId());
			}
			// Runs only while a caller filter is remembered: if the class or board no longer match
			// it, the subject returns to the placeholder and the memory is cleared. Once
			// old_gradeId is null, later subject events take the else branch.
			if ((old_gradeId != null)
					&& (Integer.parseInt(old_gradeId) != ((Grade) classSelector.getSelectedItem()).getId()
					|| Integer.parseInt(old_curriculumId) != ((Board)    boardSelector.getSelectedItem()).getId())) {
				subjectSelector.setSelection(0);
				MLog.e(TAG, "gradeIdchange:::::class selevctore");
				chapterlayout.setVisibility(View.GONE);
				old_gradeId = null;
				old_curriculumId  = null;
				old_gradeId  = null;
				
		        askanswerchapterselectObj = null;
				hasBoardChanges = false;
				old_chapterId = null;
		    	currentSubjectId = null;
		    	chapterName = null;
		    	
			} else {
				MLog.e(TAG, "Subject selector");
				MLog.e(TAG, "isDissable" + isDissable);
				SubjectData subject = (SubjectData) subjectSelector.getSelectedItem();
				
				// The chapter row is shown only for subjects flagged with at least one of the
				// three content kinds.
				if (subject.isHasNcertSolution() || subject.isHasStudyMaterial() || subject.isHasRevisionNotes()) {
					chapterlayout.setVisibility(View.VISIBLE);
					// The caller's chapter name is restored only while the selected subject is the
					// caller's subject.
					if(subject!=null && currentSubjectId!=null ){
					 int macthSubjectId = Integer.parseInt(currentSubjectId);
					 if(subject.getSubjectId() == macthSubjectId && chapterName!=null && chapterName.trim().length() > 0){
						 chapterSelector.setText(chapterName);
					 }
				 }
				}else{
					chapterlayout.setVisibility(View.GONE);
				}

			}

			

		}

	}

	private void setSubject() {
		
	// When not in board-change mode and the selection differs from the account's board or grade,
	// subjects are fetched from the server. For example, account board 1 and grade 10: selecting
	// board 1, grade 10 uses the cached search list, while grade 9 triggers boardSetter. The raw
	// class id is compared here without mapping.
	if(	!isBoardChange && !(QuavodorApplication.getInstance().getAccountData().getBoardId() == ((Board)    boardSelector.getSelectedItem()).getId() &&
				QuavodorApplication.getInstance().getAccountData().getGradeId() == ((Grade) classSelector.getSelectedItem())
				.getId())){
   	 
   	           boardSetter();
        	
        }else{
		List<SubjectData> subjectsList = new ArrayList<SubjectData>();
		List<SubjectData> subjectsListTemp = new ArrayList<SubjectData>();
		// Board-change mode reads the list stored by SubjecttdataSuccessfull; otherwise the
		// app-wide search subject list is used.
		if (isBoardChange) {
			
			subjectsListTemp.addAll(QuavodorApplication.getInstance().getChangeSubjectList());
		} else {
			subjectsListTemp.addAll(QuavodorApplication.getInstance()
					.getSubjectListForSearch());
		}
		for ( SubjectData subjectData : subjectsListTemp) {
			subjectsList.add(subjectData);
		}

		// Unlike SubjecttdataSuccessfull, this adds no placeholder when the list is empty.
		if (subjectsList != null && subjectsList.size() > 0 && !subjectsList.get(0).getName().equalsIgnoreCase("Select Subject")) {
			SubjectData obj = new SubjectData();
			obj.setName("Select Subject");
			obj.setSubjectId(0);
			subjectsList.add(0, obj);
		}
		
		// An existing adapter is refilled in place; a new one is created only on the first fill.
		SubjectAdapter adapter  = (SubjectAdapter) subjectSelector.getAdapter();
		
		if(adapter != null){
			adapter.setSubjects(subjectsList);
			adapter.notifyDataSetChanged();
		}else{
			subjectSelector.setAdapter(new SubjectAdapter(this,	R.layout.e_askanswer_spinner, subjectsList));
		}

		// Restores the caller's subject when it is in the list, otherwise selects the placeholder.
		if (currentSubjectId != null) {
			for (int i = 0; i < subjectsList.size(); i++) {
				SubjectData subject = subjectsList.get(i);
				if (currentSubjectId.equals("" + subject.getSubjectId())) {
					subjectIndex = i;
					break;
				}
			}
			if(subjectIndex != -1){
				subjectSelector.setSelection(subjectIndex, true);
			}else{
				subjectSelector.setSelection(0, true);
			}

		}
		SubjectData subject = (SubjectData) subjectSelector.getSelectedItem();
		 
		 if (subject.isHasNcertSolution() || subject.isHasStudyMaterial() || subject.isHasRevisionNotes()) {
			   chapterlayout.setVisibility(View.VISIBLE);
			   // Rebuilds the chapter list for the selected subject and shows the caller's chapter
			   // name when one was passed.
			   chapterData = getChapterData(subject);
			   MLog.e(TAG,"subjectsList###"+ chapterData.size());
			   
			   if(chapterName!=null && chapterName.trim().length() > 0){
				   chapterSelector.setText(chapterName);
				}
			 
		} else {
			chapterlayout.setVisibility(View.GONE);
		}
		}



	}

	private void boardSetter() {
		// When offline, only a toast is shown and the subject list stays unchanged.
		if (!NetworkUtils.isConnected(this)) {
			Toast.makeText(this,
					"No Internet Access! Please check your network settings and try again.",
					Toast.LENGTH_LONG).show();

		} else {
			
			Board board = ((Board)    boardSelector.getSelectedItem());
			 Grade grade = ((Grade) classSelector.getSelectedItem());;

			// A placeholder board or class (id 0) gets a subject list holding only "Select
			// Subject", and no request is sent.
			if (board.getId() == 0 || grade.getId() == 0) {

				List<SubjectData> subjectlist = new ArrayList<SubjectData> ();
				SubjectData obj = new SubjectData();
				obj.setName("Select Subject");
				obj.setSubjectId(0);
				subjectlist.add(obj);
				
				SubjectAdapter adapter  = (SubjectAdapter) subjectSelector.getAdapter();
				if(adapter!=null){
					adapter.setSubjects(subjectlist);
					adapter.notifyDataSetChanged();
				}else{
					subjectSelector.setAdapter(new SubjectAdapter(this,	R.layout.e_askanswer_spinner, subjectlist));
				}
				

			} else {
			

				// The loader stays up until onAPIResponse, onInternalServerError or
				// onAPIParsingException hides it.
				showProgressDialog(this);
				int curr = 0;
				int gradeId = 0;
				curr = (((Board) boardSelector.getSelectedItem()))
						.getId();
				gradeId = CommonUtils
						.getAppGradeId(curr,

								((Grade) classSelector
										.getSelectedItem()).getId());

				// Stored so the chapter dialog opens for the same board and mapped grade the
				// subjects were fetched for.
				boardIdToComp = curr;
				gradeIdToComp = gradeId;

				PackageInfo pInfo = getPackageInfo();
				SearchManager searchManager = new SearchManager(
						new SearchParser(), this);
				// The answer arrives in onAPIResponse under the "get_sub_data" method name.
				searchManager.getSubjects("get_sub_data",
						String.valueOf(curr), String.valueOf(gradeId), pInfo);

			}

		}

	}





	/**
	 * The package info is refreshed only while online. Offline it returns the last stored value,
	 * or null if it was never fetched; a lookup failure is only logged.
	 */
	private PackageInfo getPackageInfo() {
		if (NetworkUtils.isConnected(this)) {

			try {
				pInfo = this.getPackageManager().getPackageInfo(getPackageName(),
						0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();

			}
		}
		return pInfo;
	}

	/**
	 * Flattens a subject into one list: a header row for each textbook (textbook flag true)
	 * followed by that textbook's chapters, with a "Select Chapters" placeholder inserted at index
	 * 0. For example, two textbooks with 3 and 2 chapters give 1 + 2 + 5 = 8 entries, and subject
	 * id 0 gives only the placeholder.
	 */
	private List<AskAnswerChapterSelectData> getChapterData(SubjectData subject) {

		ArrayList<AskAnswerChapterSelectData> askAnswerChapterlist = new ArrayList<AskAnswerChapterSelectData>();
		MLog.e(TAG, "Subject id" + subject.getSubjectId());
		if (subject.getSubjectId() != 0) {

			List<TextbookData> listTextbook = subject.getTextBookList();
			for (TextbookData textbook : listTextbook) {
				AskAnswerChapterSelectData textbookdata = new AskAnswerChapterSelectData();
				textbookdata.setTextBook(true);
				textbookdata.setTextBookName(textbook.getName());
				askAnswerChapterlist.add(textbookdata);
				StudyModuleManager obj = new StudyModuleManager();
				List<ChapterData> chapterList = obj.getChapters(textbook
						.getTextbookId());

				for (ChapterData chapter : chapterList) {
					AskAnswerChapterSelectData askdata = new AskAnswerChapterSelectData();
					askdata.setTextBook(false);
					askdata.setChapterId(chapter.getChapterId());
					askdata.setChapterName(chapter.getChapterName());
					askdata.setTextbookId(textbook.getTextbookId());
					askAnswerChapterlist.add(askdata);
				}
			}

		}
		AskAnswerChapterSelectData noneBook = new AskAnswerChapterSelectData();
		noneBook.setChapterName("Select Chapters");
		noneBook.setChapterId(0);
		noneBook.setTextbookId(0);
		noneBook.setTextBook(false);
		
		askAnswerChapterlist.add(0,noneBook);
		
		return askAnswerChapterlist;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent is treated as a chapter choice regardless of the request code; a
		// dialog that returns no intent leaves the current chapter as it was.
		if (data != null) {
			askanswerchapterselectObj = (AskAnswerChapterSelectData) data.getExtras().getSerializable("askanswer_chapter_intent");
			chapterSelector.setText(askanswerchapterselectObj.getChapterName());
			MLog.e(TAG, "chapterSelectordata" + chapterSelector);
			super.onActivityResult(requestCode, resultCode, data);	
		}
	}
	/**
	 * Fills the board spinner from a copy of the app-wide board list, with a "Select Board"
	 * placeholder at the front. It then selects the caller's board, or the account board when none
	 * was passed.
	 */
	private void fillAdapter() {

		int currentCurr = QuavodorApplication.getInstance()
				.getAccountData().getBoardId();
		if(old_curriculumId!=null){
			currentCurr = Integer.parseInt(old_curriculumId);
		}
		List<Board> curr = new ArrayList<Board>();
		curr.addAll(QuavodorApplication.getInstance().getCurrentBoardList());
		if (curr != null && !curr.get(0).getName().equals("Select Board")) {
			Board obj = new Board();
			obj.setName("Select Board");
			obj.setId(0);
			curr.add(0, obj);
		}
		BoardAdapter adapter  = (BoardAdapter) boardSelector.getAdapter();
		if(adapter!=null){
			adapter.setBoardList(curr);
			adapter.notifyDataSetChanged();
		}else{
			boardSelector.setAdapter(new BoardAdapter(this, R.layout.e_askanswer_spinner, curr));
		}

		// If no board id matches, the selection is left unchanged.
		for (Board currboard : curr) {
			if (currboard.getId() == currentCurr) {
				boardSelector.setSelection(curr.indexOf(currboard));

				break;
			}
		}

	}
	
	
	/**
	 * Fills the class spinner from the selected board's grades and then selects the caller's
	 * grade, or the account grade mapped with board 0.
	 */
	private void fillClassAdapter() {

		List<Grade> gradelist = ((Board)    boardSelector.getSelectedItem())
				.getGradeList();
		if (gradelist!=null && !gradelist.get(0).getName().equalsIgnoreCase("Select Class")) {
			Grade obj = new Grade();
			obj.setName("Select Class");
			obj.setId(0);
			gradelist.add(0, obj);
		}
		if (gradelist == null) {
			gradelist = new ArrayList<Grade>();
			Grade obj = new Grade();
			obj.setName("Select Class");
			obj.setId(0);
			gradelist.add(0, obj);
		}
		ClassAdapter adapter  = (ClassAdapter) classSelector.getAdapter();
		if(adapter!=null){
			adapter.setClass(gradelist);
			adapter.notifyDataSetChanged();
		}else{
			classSelector.setAdapter(new ClassAdapter(this,R.layout.e_askanswer_spinner, gradelist));
		}
		
		classSelector.setAdapter(new ClassAdapter(this,
				R.layout.e_askanswer_spinner, gradelist));
		int gradeId = CommonUtils.getAppGradeId(0, QuavodorApplication.getInstance().getAccountData().getGradeId());
		if(old_gradeId != null ){
			gradeId =Integer.parseInt(old_gradeId);
		}
		
		// The first grade with a matching id is selected; if none matches, the selection is not
		// changed here.
		for (Grade grade : gradelist) {
			if (gradeId == grade.getId()) {
				MLog.e(TAG, "gradeId" + gradelist.indexOf(grade));
				classSelector.setSelection(gradelist.indexOf(grade));
				break;
			}
		}
		MLog.e(TAG, "board Selector");

	}

	/**
	 * Same pattern as SubjectAdapter: it keeps its own list reference, and setClass swaps it, so
	 * notifyDataSetChanged must follow.
	 */
	class ClassAdapter extends ArrayAdapter<Grade> {
		private Context context;
		private List<Grade> values;

		public ClassAdapter(Context context, int textViewResourceId,
				List<Grade> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public Grade getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.e_askanswer_spinner, parent,
					false);

			TextView adapterTxt = (TextView) view
					.findViewById(R.id.e_askanswer_spinner_adapter_txt);

			adapterTxt.setText(values.get(position).getName());

			View rowSeparator = view.findViewById(R.id.row_separator);

			rowSeparator.setVisibility(View.VISIBLE);

			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		public void setClass(List<Grade> grades) {
			this.values = grades;
		}
	}

	/**
	 * Same pattern for boards; setBoardList replaces the list that getCount and getItem read.
	 */
	class BoardAdapter extends ArrayAdapter<Board> {
		private Context context;
		private List<Board> values;

		public BoardAdapter(Context context, int textViewResourceId,
				List<Board> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public void setBoardList(List<Board> board) {
			this.values = board;
		}
		public int getCount() {
			return values.size();
		}

		public Board getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.e_askanswer_spinner, parent,
					false);

			TextView adapterTxt = (TextView) view
					.findViewById(R.id.e_askanswer_spinner_adapter_txt);

			adapterTxt.setText(values.get(position).getName());

			View rowSeparator = view.findViewById(R.id.row_separator);

			rowSeparator.setVisibility(View.VISIBLE);

			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}
	}

	/**
	 * Serializable holder for a list of subjects, exposed through a plain getter and setter.
	 */
	public class CurrentFilterSubject implements Serializable {
		public List<Subject> values;

		public List<Subject> getValues() {
			return values;
		}

		public void setValues(List<Subject> values) {
			this.values = values;
		}
	}

	
}
