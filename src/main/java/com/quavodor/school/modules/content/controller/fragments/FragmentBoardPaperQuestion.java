/*
 * Shows board-paper questions one at a time in a pager that cannot be swiped. The user steps with
 * back and forward buttons and can flip a page between its question and its solution. Page content
 * comes from the hosting BoardpaperSolutionActivity's list. Each page is found by the view tags
 * "mainview", "view" and "text" plus its index, and its WebView is filled by setQuestion or
 * setSolution. A solution toggle runs a two-stage flip: animation1 shrinks the page, its end
 * handler swaps the content and starts animation2, and the end of animation2 toggles
 * isflipanimationON. Stepping past either end of the list moves the activity's section spinner and
 * asks the activity to rebuild the pager.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.FeatureTabViewCallbackHandler;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.activities.BoardpaperSolutionActivity;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;
import com.quavodor.school.modules.content.model.data.BoardQuestionsSectionList;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;

import java.util.List;

/**
 * Must be hosted by a BoardpaperSolutionActivity that also implements
 * FragmentLesson.FragmentCallBackHandler, since most methods cast getActivity() to the former and
 * onAttach requires the latter.
 */
public class FragmentBoardPaperQuestion extends Fragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener, FeatureTabViewCallbackHandler, 
		Animation.AnimationListener {

	/**
	 * Loaded from R.anim.to_middle as the first half of the flip; onAnimationEnd tells the two
	 * halves apart by comparing against these field references.
	 */
	private Animation animation1;
	/**
	 * Second half of the flip, loaded from R.anim.from_middle and started on the same page view
	 * once its content has been swapped.
	 */
	private Animation animation2;
	private ImageButton mBack;
	private ImageButton mForward;
	public NonSwipeableViewPager mPagernonswipe;
	public Button mSolution;
	/**
	 * True while the current page shows its question and false while it shows the solution; the
	 * solution button reads it to choose which way to flip.
	 */
	public boolean isQuestion = true;
	public LinearLayout ncertparent;
	private View rootView;
	private LinearLayout lineDiv;
	private boolean changed = false;
	/**
	 * Page index captured by flipAnimation and read in onAnimationEnd, so the content swap targets
	 * the page that started flipping.
	 */
	private int currentposition;
	/**
	 * Chooses what onAnimationEnd loads after the first half: true loads the question, false the
	 * solution. It toggles each time animation2 ends and navigation forces it to false, so
	 * starting from false the first flip shows the solution and the next shows the question.
	 */
	private boolean isflipanimationON;
	private String mSubjectId;
	private SubjectData subject;
	private TextView textView;
	FragmentLesson.FragmentCallBackHandler callBackHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.f_ncertquestion, container, false);
		animation1 = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.to_middle);
		// Both animations report to this fragment so that onAnimationEnd can chain the second half
		// after the first.
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.from_middle);
		animation2.setAnimationListener(this);
		ncertparent = (LinearLayout) rootView.findViewById(R.id.f_ncertpage_parent);
		lineDiv = (LinearLayout) rootView.findViewById(R.id.f_ncertpage_div_line);
		textView = (TextView) rootView.findViewById(R.id.f_ncertpage_text);
		textView.setText("BOARD PAPER SOLUTIONS");
		// The serialized SubjectData extra takes precedence; the plain "subjectId" string extra is
		// read only when it is absent.
		if (getActivity().getIntent().hasExtra("passedSubject")) {
			subject = (SubjectData) getActivity().getIntent().getSerializableExtra("passedSubject");
			mSubjectId = "" + subject.getSubjectId();
		} else if (getActivity().getIntent().hasExtra("subjectId")) {
			mSubjectId = getActivity().getIntent().getStringExtra("subjectId");
		}
		// The layout holds two pagers. The swipeable one is hidden, so pages change only through
		// the buttons or setCurrentItem on the non-swipeable pager, whose paging is disabled.
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.f_ncert_page_view_pager);
		pager.setVisibility(View.GONE);
		mPagernonswipe = (NonSwipeableViewPager) rootView.findViewById(R.id.f_ncert_page_view_pager_non_swipe);
		mPagernonswipe.setVisibility(View.VISIBLE);
		mPagernonswipe.setPagingEnabled(false);
		mSolution = (Button) rootView.findViewById(R.id.f_ncertpage_view_solution_btn);
		mBack = (ImageButton) rootView.findViewById(R.id.f_ncertpage_back_btn);
		mForward = (ImageButton) rootView.findViewById(R.id.f_ncertpage_forward_btn);
		mSolution.setOnClickListener(this);
		mForward.setOnClickListener(this);
		mBack.setOnClickListener(this);
		// Page callbacks keep currentPage, updatedpage and the button states in step with the
		// pager.
		mPagernonswipe.setOnPageChangeListener(this);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	/**
	 * Starts the first half of the flip on the page view tagged "mainview"+position; the content
	 * swap and the second half follow in onAnimationEnd. If that view is not in the pager, a
	 * message is shown and the activity is finished.
	 */
	private void flipAnimation(int position) {
		View view = mPagernonswipe.findViewWithTag("mainview" + position);
		MLog.e("DEBUG123-" + TAG, "flip animation position " + position);
		MLog.e("DEBUG123-" + TAG, "flip animation " + view);
		if (view != null) {
			view.clearAnimation();
			view.setAnimation(animation1);
			view.startAnimation(animation1);
			currentposition = position;
		} else {
			Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		MLog.e("DEBUG123-" + TAG, "set onresume ");
		super.onResume();
	}
    
	@Override
	public void onDestroyView() {
		MLog.e("DEBUG123-" + TAG, "set onresume ");
		super.onDestroyView();
	}
	/**
	 * Does nothing when the activity's question list is empty; any exception thrown while handling
	 * a click is printed and swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			List<BoardPapersQuestions> mList = ((BoardpaperSolutionActivity) getActivity()).getList();
			if (mList.size() != 0) {
				if (v.equals(mSolution)) {
					if (isQuestion) {
						mSolution.setTextColor(getResources().getColor(android.R.color.black));
						// The posted task runs after this click handler returns. It loads the
						// solution right after starting the flip, and onAnimationEnd loads content
						// again once animation1 ends.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								flipAnimation(currentPage);
								setSolution(currentPage);
							}
						});
						// Records that the solution is showing, so the back handler can restore
						// the question before leaving the page.
						checkedSolution = true;
						isQuestion = false;
						MLog.e("DEBUG123-" + TAG, "set currenttitem" + mPagernonswipe.getCurrentItem());
					} else if (!isQuestion) {
						mSolution.setTextColor(getResources().getColor(R.color.ncert_div_line));
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								flipAnimation(currentPage);
								setQuestion(currentPage);
							}
						});
						checkedSolution = false;
						isQuestion = true;
					}
				} else if (v.equals(mForward)) {
					// When the pager is not on the last page of the current section, the current
					// page is reset to its question before moving one page on, so returning to it
					// shows the question.
					if (mPagernonswipe.getCurrentItem() != (((BoardpaperSolutionActivity) getActivity())
							.getList().size()) - 1) {
						isQuestion = true;
						setQuestion(mPagernonswipe.getCurrentItem());
						isflipanimationON = false;
						mPagernonswipe.setCurrentItem(mPagernonswipe.getCurrentItem() + 1, true);
						buttonDissable();
						mSolution.setTextColor(getResources().getColor(android.R.color.black));
					} else if (mPagernonswipe.getCurrentItem() + 1 == (((BoardpaperSolutionActivity) getActivity())
							.getList().size())) {
						// On the last page, nextPageSetter moves to the next section if there is
						// one, and back is re-enabled before buttonDissable recomputes both
						// buttons.
						isflipanimationON = false;
						nextPageSetter();
						mBack.setEnabled(true);
						buttonDissable();
					}
				} else if (v.equals(mBack)) {
					// When the pager is not on the first page, it steps back one page; if a
					// solution was showing, the current page is first switched back to its
					// question.
					if (mPagernonswipe.getCurrentItem() != 0) {
						buttonDissable();
						isflipanimationON = false;
						isQuestion = true;
						if (checkedSolution) {
							int currentItem = mPagernonswipe.getCurrentItem();
							setQuestion(mPagernonswipe.getCurrentItem());
							mPagernonswipe.setCurrentItem(currentItem - 1, true);
							mSolution.setTextColor(getResources().getColor(R.color.black));
							checkedSolution = false;
						} else {
							mPagernonswipe.setCurrentItem(mPagernonswipe.getCurrentItem() - 1, true);
						}
					} else {
						// On the first page, previousPageSetter moves to the previous section if
						// there is one.
						isflipanimationON = false;
						previousPageSetter();
						buttonDissable();
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Advances the activity's section spinner by one and rebuilds the pager through updatePager,
	 * unless the selected section's number already equals the last section's. Sections come from
	 * the application-wide content when it is set, otherwise from the activity. currentPage is
	 * then reset to 0, and question mode is restored if a solution was showing.
	 */
	private void nextPageSetter() {
		List<BoardQuestionsSectionList> list;
		BoardPaperSolution boardpaperobject=(BoardPaperSolution)QuavodorApplication.getInstance().getContent();
        if(boardpaperobject==null){
	     boardpaperobject =((BoardpaperSolutionActivity) getActivity()).getBoardPaperSolutionObj();
        } 
        list = boardpaperobject.getSection();
		if (((BoardQuestionsSectionList) (((BoardpaperSolutionActivity) getActivity()).mIcsSpinner.getSelectedItem()))
				.getSectionNo() != list.get(list.size() - 1).getSectionNo()) {
			((BoardpaperSolutionActivity) getActivity()).mIcsSpinner.setSelection(
					((BoardpaperSolutionActivity) getActivity()).mIcsSpinner.getSelectedItemPosition() + 1, true);
			((BoardpaperSolutionActivity) getActivity()).updatePager();
			updatedpage = mPagernonswipe.getCurrentItem();
			MLog.e("DEBUG123-" + TAG, "updatedpagexcxcxcx" + mPagernonswipe.getCurrentItem());
			currentPage = 0;
			if (!isQuestion) {
				isQuestion = true;
				checkedSolution = false;
				mSolution.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Counterpart of nextPageSetter: steps the spinner back one section unless it already holds
	 * the first section's number, rebuilds through updatePreviousPager, then takes currentPage and
	 * updatedpage from the pager's position after the rebuild.
	 */
	private void previousPageSetter() {
		List<BoardQuestionsSectionList> list;
		BoardPaperSolution boardpaperobject=(BoardPaperSolution)QuavodorApplication.getInstance().getContent();
        if(boardpaperobject==null){
	     boardpaperobject =((BoardpaperSolutionActivity) getActivity()).getBoardPaperSolutionObj();
        } 
        list = boardpaperobject.getSection();
		if (((BoardQuestionsSectionList) (((BoardpaperSolutionActivity) getActivity()).mIcsSpinner.getSelectedItem()))
				.getSectionNo() != list.get(0).getSectionNo()) {
			MLog.e(
					"DEBUG123-" + TAG,
					"list current item selected"
							+ ((BoardQuestionsSectionList) (((BoardpaperSolutionActivity) getActivity()).mIcsSpinner
									.getSelectedItem())).getSectionNo());
			((BoardpaperSolutionActivity) getActivity()).mIcsSpinner.setSelection(
					((BoardpaperSolutionActivity) getActivity()).mIcsSpinner.getSelectedItemPosition() - 1, true);
			((BoardpaperSolutionActivity) getActivity()).updatePreviousPager();
			MLog.e("DEBUG123-" + TAG, "back page selected current item" + mPagernonswipe.getCurrentItem());
			updatedpage =currentPage = mPagernonswipe.getCurrentItem();
			if (!isQuestion) {
				isQuestion = true;
				checkedSolution = false;
				mSolution.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Fails fast with a ClassCastException if the host does not implement
	 * FragmentLesson.FragmentCallBackHandler, which updateFragmentView calls into.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callBackHandler = (FragmentLesson.FragmentCallBackHandler) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ChapterFragmentDataHandler");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		MLog.e("DEBUG123-" + TAG, "selltelinge" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updatedpage = position;
		// positionOffset is 0 once the pager rests exactly on a page, and that is when the button
		// states are recomputed.
		if (positionOffset == 0) {
			buttonDissable();
		}
	}
	/**
	 * Index of the last page reported by onPageSelected; the solution button flips this page, and
	 * section changes overwrite it.
	 */
	private int currentPage;
	@Override
	public void onPageSelected(int position) {
		MLog.e("DEBUG123-" + TAG, "current pageselected" + position);
		currentPage = position;
	}

	@Override
	public void updateFragmentView() {
		callBackHandler.sendBackReturnIntent();
	}

	/**
	 * Loads the solution HTML for the page at position into the WebView tagged "view"+position and
	 * relabels the TextView tagged "text"+position. A missing view or entry shows a message and
	 * finishes the activity; any other exception finishes it without a message.
	 */
	public void setSolution(int position) {
		try {
			List<BoardPapersQuestions> mList = ((BoardpaperSolutionActivity) getActivity()) .getList();
			WebView solutionWebview = (WebView) mPagernonswipe.findViewWithTag("view" + position);
			solutionWebview.clearCache(true);
			solutionWebview.getSettings().setJavaScriptEnabled(true);
			solutionWebview.getSettings().setAllowFileAccess(true);
			solutionWebview.getSettings().setAllowContentAccess(true);
			solutionWebview.getSettings().setDefaultTextEncodingName("utf-8");
			solutionWebview.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			solutionWebview.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			TextView tv = (TextView) mPagernonswipe.findViewWithTag("text" + position);
			MLog.e("DEBUG123-" + TAG, "solutio mpagerswipe" + tv);
			MLog.e("DEBUG123-" + TAG, "solutio solutionWebview" + solutionWebview);

			tv.setText("Solution:");
			// HTML containing a "<math" tag is placed between the activity's mathJx prefix and a
			// suffix that closes div, body and html, so the prefix must open those elements. Other
			// HTML is loaded unchanged.
			if (mList.get(position).getSolutionhtml().contains("<math")) {
				solutionWebview.loadDataWithBaseURL(null, ((BoardpaperSolutionActivity)getActivity()).mathJx
								+ mList.get(position).getSolutionhtml()
								+ "</div></body></html>", "text/html",
						"UTF-8", null);
			} else {
				solutionWebview.loadDataWithBaseURL(null, mList.get(position).getSolutionhtml(), "text/html",
						"UTF-8", null);
			}
			solutionWebview.invalidate();
		} catch (NullPointerException e) {
			e.printStackTrace();
			getActivity().finish();
			Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			getActivity().finish();
		}
	}

	/**
	 * Works like setSolution but loads the question HTML and labels it "Q<questionId>:", for
	 * example "Q7:" for id 7. Only a NullPointerException is handled, by showing a message and
	 * finishing the activity.
	 */
	private void setQuestion(int position) {
		try {
			List<BoardPapersQuestions> mList = ((BoardpaperSolutionActivity) getActivity())
					.getList();
		WebView WebviewQuestion = (WebView) mPagernonswipe.findViewWithTag("view"+ position);
		WebviewQuestion.clearCache(true);
		WebviewQuestion.getSettings().setJavaScriptEnabled(true);
		WebviewQuestion.getSettings().setAllowFileAccess(true);
		WebviewQuestion.getSettings().setAllowContentAccess(true);
		WebviewQuestion.getSettings().setDefaultTextEncodingName("utf-8");
		WebviewQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		WebviewQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		TextView tv = (TextView) mPagernonswipe.findViewWithTag("text" + position);
		tv.setText("Q" + mList.get(position).getQuestionId() + ":");
		if (mList.get(position).getQuestionhtml().contains("<math")) {
			WebviewQuestion.loadDataWithBaseURL(
					null,
					((BoardpaperSolutionActivity) getActivity()).mathJx
								+ mList.get(position).getQuestionhtml()
								+"</div></body></html>", "text/html","UTF-8", null);
		} else {
			WebviewQuestion.loadDataWithBaseURL(null, mList.get(position)
					.getQuestionhtml(), "text/html", "UTF-8", null);
		}
		WebviewQuestion.invalidate();
		} catch (NullPointerException e) {
			Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}

	/**
	 * When animation1 ends, content on currentposition is swapped according to isflipanimationON,
	 * the button colour is set to match, and animation2 is started on the same view. The end of
	 * any other animation, which here is animation2, toggles isflipanimationON for the next flip.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == animation1) {
			if(isflipanimationON){
			setQuestion(currentposition);
			mSolution.setTextColor(getResources().getColor(R.color.black));
			}
			else{
				mSolution.setTextColor(getResources().getColor(R.color.ncert_div_line));
				setSolution(currentposition);
			}
			View findViewWithTag = mPagernonswipe
					.findViewWithTag("mainview" + currentposition);
			try {
				findViewWithTag.clearAnimation();
				findViewWithTag.setAnimation(animation2);
				findViewWithTag.startAnimation(animation2);
			} catch (NullPointerException e) {
				Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again", Toast.LENGTH_LONG).show();
				getActivity().finish();
				
			}
		}else{
			isflipanimationON=!isflipanimationON;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Set while a solution is shown through the solution button; the back handler checks it to
	 * reset the page to its question before moving.
	 */
	private boolean checkedSolution = false;
	private String TAG = "NcertQuestionFragment";

	/**
	 * Pager position recorded by onPageScrolled and by section changes.
	 */
	public int updatedpage;

	  /**
	   * True only when the selected section's number equals the last section's and the pager is on
	   * the final item of the activity's list, so forward counts as blocked only at the end of the
	   * whole paper.
	   */
	  private boolean isLastQuestion() {
		List<BoardQuestionsSectionList> list;
		int selecteditemlist = 0;
		int arraysize = 0;
		try {
			
			BoardPaperSolution boardpaperobject=(BoardPaperSolution)QuavodorApplication.getInstance().getContent();
		    if(boardpaperobject==null){	
		     boardpaperobject =((BoardpaperSolutionActivity) getActivity()).getBoardPaperSolutionObj();
		    } 
		    list = boardpaperobject.getSection();
			selecteditemlist = ((BoardQuestionsSectionList) (((BoardpaperSolutionActivity) getActivity()).mIcsSpinner
					.getSelectedItem())).getSectionNo();
			arraysize = list.get(list.size() - 1).getSectionNo();
		} catch (NullPointerException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		if (selecteditemlist != arraysize) {
			return false;
		} else {
			MLog.e("DEBUG123-" + TAG, "get list Activity"
					+ ((BoardpaperSolutionActivity) getActivity()).getList());
			if (mPagernonswipe.getCurrentItem() ==(((BoardpaperSolutionActivity)getActivity()).getList().size()-1))
			  {
				return true;	
			  }
			else{
				return false;
			}
		}
	}

	/**
	 * True only when the selected section's number equals the first section's and the pager is on
	 * item 0.
	 */
	private boolean isFirstquestion() {
		List<BoardQuestionsSectionList> list;
		int selecteditemlist = 0;
		int arraysize = 0;
		try {
			
			BoardPaperSolution boardpaperobject=(BoardPaperSolution)QuavodorApplication.getInstance().getContent();
		    if(boardpaperobject==null){	
		     boardpaperobject =((BoardpaperSolutionActivity) getActivity()).getBoardPaperSolutionObj();
		    } 
		    list = boardpaperobject.getSection();
			selecteditemlist = ((BoardQuestionsSectionList) (((BoardpaperSolutionActivity) getActivity()).mIcsSpinner
					.getSelectedItem())).getSectionNo();
			arraysize = list.get(0).getSectionNo();
		} catch (NullPointerException e) {
			Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		if (selecteditemlist != arraysize) {
			return false;
		} else {
			if (mPagernonswipe.getCurrentItem() == 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * Sets back and forward from the first and last tests: a button at its end of the paper is
	 * disabled and dimmed to alpha 0.3, otherwise it is enabled at 1.0. The four branches cover
	 * each combination of the two tests. Runs only on Honeycomb or later, where View.setAlpha is
	 * available.
	 */
	public void buttonDissable() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (isLastQuestion() && isFirstquestion()) {
				mForward.setAlpha(0.3f);
				mForward.setEnabled(false);
				mBack.setAlpha(0.3f);
				mBack.setEnabled(false);
			}
			if (isFirstquestion() && !isLastQuestion()) {
				mBack.setAlpha(0.3f);
				mBack.setEnabled(false);
				mForward.setEnabled(true);
				mForward.setAlpha(1.0f);
			}
			if (!isFirstquestion() && isLastQuestion()) {
				mBack.setAlpha(1.0f);
				mBack.setEnabled(true);
				mForward.setEnabled(false);
				mForward.setAlpha(0.3f);
			}
			if (!isFirstquestion() && !isLastQuestion()) {
				mBack.setAlpha(1.0f);
				mBack.setEnabled(true);
				mForward.setEnabled(true);
				mForward.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Puts the fragment back in question mode with the flip direction reset, then refreshes the
	 * buttons.
	 */
	public void drawerReset() {
		isflipanimationON=false;
		 checkedSolution = false;
		 isQuestion = true;
		buttonDissable();
	}

	public void questionChange() {
		// Restores the black colour that the solution button has in question mode.
		mSolution.setTextColor(getResources().getColor(R.color.black));

	}
}
