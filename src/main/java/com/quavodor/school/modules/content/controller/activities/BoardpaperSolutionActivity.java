/*
 * Shows a board paper's solution one section at a time. A toolbar spinner lists the sections by
 * letter, and the selected section's questions fill a ViewPager held by the
 * FragmentBoardPaperQuestion found in the layout. Content comes from the application's shared
 * content holder, or else from SharedPrefUtils, whose copy is then put back into the holder.
 * Choosing a section rebuilds the pager adapter and resets the fragment's drawer and question
 * state. A right-side drawer disables the fragment's ncertparent view group while it is open, a
 * logout broadcast finishes the screen, and many steps catch NullPointerException, show a toast
 * and finish.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.adapters.BoardPaperPageradapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentBoardPaperQuestion;
import com.quavodor.school.modules.content.controller.fragments.FragmentBoardPaperQuestionList;
import com.quavodor.school.modules.content.controller.fragments.FragmentLesson;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;
import com.quavodor.school.modules.content.model.data.BoardQuestionsSectionList;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class BoardpaperSolutionActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, FragmentLesson.FragmentCallBackHandler {

	private static final String TAG = "BoardpaperSolutionActivity";

	private TextView mSpinnerTv;
	private DrawerLayout mDrawerLayout;
	public Spinner mIcsSpinner;
	/**
	 * Sections of the current board paper; each entry supplies a section number and its question
	 * list.
	 */
	private List<BoardQuestionsSectionList> sectionList;
	/**
	 * True from registerReceivers until unregisterReceivers, so onDestroy unregisters only a
	 * receiver that was registered.
	 */
	private boolean bReceiversRegistered = false;
	/**
	 * Loaded once in onCreate from FileUtils.getMathJaxFile.
	 */
	public String mathJx;
	/**
	 * Last question list passed to setList by selectedPageQuestions; read back through getList.
	 */
	private List<BoardPapersQuestions> boardPapersquestionslist;
	/**
	 * Whether the right drawer is open. The drawer callbacks, openCloseDrawer and closeShutter all
	 * set it, and the last two read it to decide between opening and closing.
	 */
	private boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeScreenOrientationForTablet10Inch(this);
		setContentView(R.layout.s_boardpapersolution);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mathJx = FileUtils.getMathJaxFile(this);
		registerReceivers();
		try {
			// The shared holder is read first; if it is empty, getBoardPaperSolutionObj loads from
			// preferences and stores the result back in the holder.
			BoardPaperSolution boardPaperSolution = (BoardPaperSolution) QuavodorApplication
					.getInstance().getContent();
			if (boardPaperSolution == null) {
				boardPaperSolution = getBoardPaperSolutionObj();
			}
			// If both sources return null, this dereference throws NullPointerException, which the
			// catch below turns into a toast and finish.
			sectionList = boardPaperSolution.getSection();
		} catch (NullPointerException npe) {
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
		setupToolbar();
		View v = findViewById(R.id.rlActionBarView);
		mIcsSpinner = (Spinner) v.findViewById(R.id.ics_spinner);
		// Sets the spinner width to 150 dp, converted to pixels for the screen density.
		mIcsSpinner.getLayoutParams().width = CommonUtils.convertDpToPixel(150,
				BoardpaperSolutionActivity.this);
		try{
			if (sectionList != null || sectionList.size() != 0) {

			IcsAdapter adapter = new IcsAdapter(this,
					R.layout.drop_down_view, sectionList, mIcsSpinner);
			mIcsSpinner.setAdapter(adapter);
		}
		mIcsSpinner.setOnItemSelectedListener(this);
	}catch(NullPointerException npe){
		Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
		finish();
	}
		mSpinnerTv = (TextView) v.findViewById(R.id.tvSpinnerText);
		mSpinnerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIcsSpinner.performClick();
			}
		});

		updatePager();
		MLog.e("DEBUG123-" + TAG, "pager update post");
		try{
			// With a single section the spinner background is removed, and the touch listener
			// below consumes every touch so the list cannot be opened.
			if (sectionList.size() == 1) {
				mIcsSpinner.setBackgroundResource(0);
			}
		}catch(NullPointerException npe){
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}

		mIcsSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (sectionList.size() == 1) {
					return true;
				}
				return false;
			}
		});

		mDrawerLayout = (DrawerLayout) findViewById(R.id.s_boardpapersolution_drawer_layout);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.END);
		// The toggle disables the fragment's ncertparent while the drawer is open and re-enables
		// it on close, where the fragment's drawerReset is also called.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
				this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			// Called when a drawer has settled in a completely closed state.
			public void onDrawerClosed(View view) {
				CommonUtils
						.enableDisableViewGroup(
								getBoardPaperQuestionFragmentInstance().ncertparent,
								true);
				isOpen = false;
				super.onDrawerClosed(view);
				getBoardPaperQuestionFragmentInstance().drawerReset();
			}

			// Called when a drawer has settled in a completely open state.
			public void onDrawerOpened(View drawerView) {
				isOpen = true;
				CommonUtils
						.enableDisableViewGroup(
								getBoardPaperQuestionFragmentInstance().ncertparent,
								false);
				super.onDrawerOpened(drawerView);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	@Override
	protected void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
		}
		if (CommonUtils.isUserOffline()) {
			CommonUtils.setToolbarOfflineMode(this, "");
		}
	}

	/**
	 * Puts the overflow icon on toolbarActionIv and makes it toggle the right drawer, like the
	 * right_dragger menu item.
	 */
	private void setFilterClickListener() {
		ImageView toolbarActionIv = (ImageView) findViewById(R.id.toolbarActionIv);
		toolbarActionIv.setImageResource(R.drawable.ic_more_vert_white_18dp);
		toolbarActionIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_subject_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.right_dragger :
				openCloseDrawer();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Decides from isOpen, not from the DrawerLayout, whether to open the end drawer or close all
	 * drawers. The toggle callbacks also update isOpen, so a swipe is reflected here.
	 */
	private void openCloseDrawer(){
		if (mDrawerLayout != null) {
		    if (!isOpen) {
		        mDrawerLayout.openDrawer(Gravity.END);
		        isOpen = true;
		    } else {
		    	MLog.e("DEBUG123-" + TAG, "close");
		    mDrawerLayout.closeDrawers();
		   isOpen = false;
		    }
		}
	}


	
	/**
	 * Spinner adapter over the section list. Both the closed view and the dropdown rows use
	 * drop_down_view and show "Sec " plus a letter.
	 */
	public class IcsAdapter extends ArrayAdapter<BoardQuestionsSectionList>  {
		Context ctx;
		List<BoardQuestionsSectionList> mpages;
		private Spinner icsSpinner;
		/**
		 * Set by whichever of getView or getDropDownView ran last, and read at once in
		 * getCustomView to choose the styling.
		 */
		boolean isDropDown = false;

		public IcsAdapter(Context context, int resourceId,
				List<BoardQuestionsSectionList> pages, Spinner spinner) {
			super(context, resourceId, pages);
			ctx = context;
			mpages = pages;
			icsSpinner = spinner;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			isDropDown = true;
			// type 0 marks a dropdown row and 1 the closed view; the value is passed on to
			// CommonUtils.setSpinnerBAckgroundSelection.
			return getCustomView(position, convertView, parent, 0);
		}

		@Override
		public void setNotifyOnChange(final boolean flag) {
			super.setNotifyOnChange(flag);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			isDropDown = false;
			return getCustomView(position, convertView, parent, 1);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent, int type) {
			View row = convertView;
			// A recycled convertView is reused and only its text and colours are reset.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.drop_down_view, parent, false);
			}

			TextView nameView = (TextView) row.findViewById(R.id.name_view);

			int sectionNo = mpages.get(position).getSectionNo();
			// Section numbers become letters by adding 64 to the character code: section 1 gives
			// 65, 'A', and section 3 gives 'C'.
			char secName = (char) (sectionNo + 64);

			MLog.e("DEBUG123-" + TAG, "Section No " + (sectionNo + 64));
			nameView.setText("Sec " + secName + "");

			// Dropdown rows get selection styling, while the closed spinner row uses default_back
			// for both text and row.
			if (isDropDown) {
				CommonUtils.setSpinnerBAckgroundSelection(ctx, type, position,
						nameView, row, icsSpinner);
			} else {
				nameView.setBackgroundColor(ctx.getResources().getColor(
						R.color.default_back));
				row.setBackgroundColor(ctx.getResources().getColor(
						R.color.default_back));
			}
		
			return row;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		// Reloads the solution through getBoardPaperSolutionObj, which also places it in the
		// application holder, and then clears its section list.
		BoardPaperSolution boardPaperSolution = getBoardPaperSolutionObj();
		if (boardPaperSolution != null) {

			boardPaperSolution.setSection(null);
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void unregisterReceivers() {
		if (bReceiversRegistered) {
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
				bReceiversRegistered = false;
				broadcastReceiver = null;
			}
		}
	}

	BroadcastReceiver broadcastReceiver;

	/**
	 * Any "com.meritnaton.ACTION_LOGOUT" broadcast finishes this screen.
	 */
	private void registerReceivers() {
		IntentFilter mFilter = new IntentFilter();
		bReceiversRegistered = true;
		mFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		registerReceiver(broadcastReceiver, mFilter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the screen directly, and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * METHOD HOOK VIEWPAGER FROM FRAGMENT
	 */
	public void updatePager() {
		// Reuses the pager's existing adapter when there is one, swapping in the selected
		// section's questions and jumping to page 0 with no animation; the first call creates the
		// adapter instead. Each selectedPageQuestions call here also updates the list kept by
		// setList.
		try{
			MLog.e("DEBUG123-" + TAG, "pager called");
			getBoardPaperQuestionFragmentInstance();
			// If no fragment is attached, this dereference throws NullPointerException, which is
			// caught to toast and finish.
			ViewPager vp = getBoardPaperQuestionFragmentInstance().mPagernonswipe;
			MLog.e("DEBUG123-" + TAG, "pager" + vp);
			if (vp != null) {
				MLog.e("DEBUG123-" + TAG, "hellotest"
						+ selectedPageQuestions().size());

				BoardPaperPageradapter mCustomePagerAdapter = null;
				mCustomePagerAdapter = (BoardPaperPageradapter) vp
						.getAdapter();
				if (mCustomePagerAdapter == null) {
					mCustomePagerAdapter = new BoardPaperPageradapter(this,
							selectedPageQuestions());
					vp.setAdapter(mCustomePagerAdapter);
					vp.getAdapter().notifyDataSetChanged();
				} else {
					mCustomePagerAdapter
							.setQuestionList(selectedPageQuestions());
					vp.getAdapter().notifyDataSetChanged();
					vp.setCurrentItem(0, false);
				}
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Returns the spinner's current section questions and records them through setList. With no
	 * selection it toasts, finishes and returns null.
	 */
	private List<BoardPapersQuestions> selectedPageQuestions() {
		BoardQuestionsSectionList myitem = null;
		List<BoardPapersQuestions> myarraylist = null;
		try{
			myitem = (BoardQuestionsSectionList) mIcsSpinner.getSelectedItem();
			myarraylist = myitem.getQuestionslist();
			setList(myarraylist);

		}catch(NullPointerException npe){
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
		return myarraylist;
	}

	/**
	 * Creates a FragmentBoardPaperQuestionList and passes it this activity and the selected
	 * section's questions.
	 */
	public void arrangeQuestion() {
		try{
			BoardQuestionsSectionList myitem = (BoardQuestionsSectionList) mIcsSpinner
					.getSelectedItem();
			List<BoardPapersQuestions> myarraylist = myitem.getQuestionslist();
			FragmentBoardPaperQuestionList fragment = new FragmentBoardPaperQuestionList();
			fragment.setQuestionList(this, myarraylist);
		}catch(NullPointerException npe){
			npe.printStackTrace();
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Looks the fragment up by its container id on every call rather than keeping it. It returns
	 * null when none is attached, and callers dereference the result directly.
	 */
	public FragmentBoardPaperQuestion getBoardPaperQuestionFragmentInstance() {
		FragmentBoardPaperQuestion boardPaperQuestionobj = (FragmentBoardPaperQuestion) getSupportFragmentManager()
				.findFragmentById(R.id.s_boardpapersolutionfragment);
		MLog.e("DEBUG123-" + TAG, "NcertQuestionobj without"
				+ boardPaperQuestionobj);
		return boardPaperQuestionobj;

	}

	/**
	 * Loads the saved solution from SharedPrefUtils and publishes it to the application holder. On
	 * null it toasts and finishes, then still returns null.
	 */
	public BoardPaperSolution getBoardPaperSolutionObj() {
		BoardPaperSolution data = SharedPrefUtils
				.getBoardPaperSolution(getApplicationContext());

		if (data != null) {
			QuavodorApplication.getInstance().setContent(data);
		} else {
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
		return data;
	}

	/**
	 * Same open/close toggle as openCloseDrawer, without the log line.
	 */
	public void closeShutter() {
		if (mDrawerLayout != null) {
			if (!isOpen) {
				mDrawerLayout.openDrawer(Gravity.END);
				isOpen = true;
			} else {
				mDrawerLayout.closeDrawers();
				isOpen = false;
			}
		}

	}

	/**
	 * Always builds a new adapter for the selected section and lands on its last page, so a
	 * 5-question section opens at index 4.
	 */
	public void updatePreviousPager() {
		try{

			ViewPager vp = getBoardPaperQuestionFragmentInstance().mPagernonswipe;
			if (vp != null) {
				MLog.e("DEBUG123-" + TAG, "hellotest"
						+ selectedPageQuestions().size());
				BoardPaperPageradapter boardPaperPageradapter = new BoardPaperPageradapter(
						this, selectedPageQuestions());
				vp.setAdapter(boardPaperPageradapter);
				vp.getAdapter().notifyDataSetChanged();
				vp.setCurrentItem(selectedPageQuestions().size() - 1, false);

			}			
		}catch(NullPointerException npe){
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * These FragmentLesson callbacks do nothing here or return null or 0.
	 */
	@Override
	public void slideContent(int currentPosition) {

	}

	@Override
	public SubjectData getCurrSubject() {
		return null;
	}

	@Override
	public TextbookData getCurrentBook() {
		return null;
	}

	@Override
	public int getSubjectId() {
		return 0;
	}

	@Override
	public List<String> getLessonNameList() {
		return null;
	}

	@Override
	public void sendBackReturnIntent() {

	}

	public void setList(List<BoardPapersQuestions> arrayList) {
		this.boardPapersquestionslist = arrayList;
	}
	
	public List<BoardPapersQuestions> getList() {
		return boardPapersquestionslist;
	}

	/**
	 * Shows the chosen section's letter in mSpinnerTv, so section 2 shows "Sec B". It then
	 * rebuilds the pager from the spinner's selection, which already holds the new index, and
	 * resets the fragment's drawer, its question state and updatedpage to 0.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View arg1, int index,
			long arg3) {
		IcsAdapter adp = (IcsAdapter) mIcsSpinner.getAdapter();
		// This local sectionList is one section and shadows the field of the same name.
		BoardQuestionsSectionList sectionList = adp.getItem(index);
		int sectionNo = sectionList.getSectionNo();
		char secName = (char) (sectionNo + 64);
		mSpinnerTv.setText("Sec " + secName);
		updatePager();
		arrangeQuestion();
		getBoardPaperQuestionFragmentInstance().drawerReset();
		getBoardPaperQuestionFragmentInstance().questionChange();
		getBoardPaperQuestionFragmentInstance().updatedpage = 0;

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
/**
 * Runs the same fragment resets as onItemSelected, without rebuilding the pager or resetting
 * updatedpage.
 */
public void resetPagerFragmentValues(){
	getBoardPaperQuestionFragmentInstance().drawerReset();
	getBoardPaperQuestionFragmentInstance().questionChange();

}
}
