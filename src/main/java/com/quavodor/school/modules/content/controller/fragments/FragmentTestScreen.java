/*
 * Shows a test's questions one per page in a pager whose swiping is turned off, so only the back
 * and forward arrows change the question. For most test features an arrow tap shows a
 * non-cancellable loader and asks the host activity to save through onSave. The save result then
 * reaches onAPIResponse, which updates the question drawer and calls dataSaved. dataSaved makes
 * the page move chosen by the forward and backward flags. For features "5" and "3" the arrows move
 * the page directly and nothing is saved. The host must be a TestQuestionActivity that implements
 * OnHandleReviewSolution.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.QuestionDrawerData;
import com.quavodor.school.data.TestQuestions;
import com.quavodor.school.modules.content.controller.activities.TestQuestionActivity;
import com.quavodor.school.modules.content.controller.adapters.TestPagerAdapter;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;

@SuppressLint("NewApi")
public class FragmentTestScreen extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener ,OnAPIResponseListener {

	/**
	 * Paging is disabled in onCreateView, so the page changes only through setCurrentItem calls in
	 * this class.
	 */
	public NonSwipeableViewPager mPager;

	public ImageView mBack;

	public ImageView mForward;

	/**
	 * Flag button: its image follows the current question's review state in
	 * setQuestionReviewColor, and it is hidden for features "5" and "3".
	 */
	public ImageView mSolution;

	private View rootView;

	/**
	 * Set in onAttach and used for every save, review and out-of-range move request.
	 */
	private OnHandleReviewSolution mcallback;

	/**
	 * These flags record which arrow started the pending save, so dataSaved knows which way to
	 * move. An arrow tap sets one true and the other false. Nothing here clears them, so a later
	 * dataSaved call moves again in the same direction.
	 */
	private boolean forward, backward;

	/**
	 * Besides blocking input, its showing state is the guard in dataSaved, noNetwork, error and
	 * saveFailed: they dismiss it, restart the timer or toast only while it is showing.
	 */
	private Dialog loginLoaderWaitDialog;
	
	private static final String TAG = "DEBUG123-TestScreenFragment";

	/*
	 * Container Activity must implement this interface
	 */
	public interface OnHandleReviewSolution {

		public void onReview();

		/**
		 * Receives this fragment; the result of the save is expected back through onAPIResponse or
		 * the failure callbacks below.
		 */
		public void onSave(FragmentTestScreen fragmentTestScreen);

		/**
		 * Called with a question number one past or one before the current page's ques_no when the
		 * pager is already at an end.
		 */
		public void onNextMove(int quesNo);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		rootView = inflater.inflate(R.layout.f_testquestion, container, false);
		mPager = (NonSwipeableViewPager) rootView.findViewById(R.id.f_ncert_page_view_pager);
		// Without this, a swipe could change the page without the save and button-state updates
		// done by the arrows.
		mPager.setPagingEnabled(false);
		mSolution = (ImageView) rootView.findViewById(R.id.f_ncertpage_view_solution_btn);
		mBack = (ImageView) rootView.findViewById(R.id.f_ncertpage_back_btn);
		mForward = (ImageView) rootView.findViewById(R.id.f_ncertpage_forward_btn);
		
		// The dialog is built once per view. setCancelable(false) stops the back key from
		// dismissing it while a save is pending.
		loginLoaderWaitDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		loginLoaderWaitDialog.setContentView(R.layout.dialog_loader);
		loginLoaderWaitDialog.setCancelable(false);
		
		mSolution.setOnClickListener(this);
		mForward.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);

		// Casts the host to TestQuestionActivity, which throws ClassCastException under any other
		// activity. A null testFeature would throw at the equals below.
		String currTestFeature = ((TestQuestionActivity) getActivity()).testFeature;

		// The same two feature values select the no-save path in onClick.
		if (currTestFeature.equals("5") || currTestFeature.equals("3")) {
			mSolution.setVisibility(View.GONE);
		}

		// The superclass result is ignored; the inflated rootView is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The rethrown exception carries only the activity's toString as its message.
			mcallback = (OnHandleReviewSolution) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString());
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPageSelected(int position) {

		// Page selection is only logged; button state is updated by the arrow paths instead.
		MLog.e("DEBUG123-","page selected"+position);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		int quesToDisplay;
		String current_ques;
		if(v.equals(mForward)){

			// Not on the last page. Example: with 10 questions and current item 9, this test fails
			// and control drops to the end-of-list branches.
			if(mPager.getCurrentItem()!= ((TestPagerAdapter)mPager.getAdapter()).getList().size()-1){

				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Question_Change","Right_Arrow"), getActivity());
				
				mBack.setClickable(true);
				mBack.setEnabled(true);

				if(!((TestQuestionActivity)getActivity()).testFeature.equals("5")
						&& !((TestQuestionActivity)getActivity()).testFeature.equals("3")){

					// Saves first; the page moves later in dataSaved once the save succeeds.
					forward = true;
					backward = false;
					loginLoaderWaitDialog.show();
					mcallback.onSave(this);

				}else{
					((TestQuestionActivity)getActivity()).timeTaken = 0;
					// Direct move with no save: timeTaken is reset, then the pager and the
					// adapter's stored position are both set to the next page.
					int pageToSet = mPager.getCurrentItem()+1;
					mPager.setCurrentItem(pageToSet, true);
					((TestPagerAdapter)mPager.getAdapter()).setCurrentPagerPosition(pageToSet);
					setQuestionReviewColor(pageToSet,((TestQuestionActivity)getActivity()).allques_count);
				}

			}else if(((TestQuestionActivity)getActivity()).bool_attempt || ((TestQuestionActivity)getActivity()).bool_incomplete || ((TestQuestionActivity)getActivity()).bool_marked){

				// At the last page with any of the activity's three flags set, the next number
				// comes from the question's own ques_no, not the pager index: "10" gives 11. A
				// non-numeric ques_no throws NumberFormatException.
				current_ques = ((TestPagerAdapter)mPager.getAdapter()).getList().get(mPager.getCurrentItem()).getQues_no();
				quesToDisplay = Integer.valueOf(current_ques) + 1;				
				mcallback.onNextMove(quesToDisplay);

			}else{
				// Otherwise the forward arrow is disabled. A later successful back tap re-enables
				// it.
				mForward.setClickable(false);
				mForward.setEnabled(false);
			}
		}

		if(v.equals(mBack)){

			// Mirror of the forward path; page 0 is the lower bound.
			if(mPager.getCurrentItem()!= 0){

				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Question_Change","Left_Arrow"), getActivity());
				mForward.setClickable(true);
				mForward.setEnabled(true);

				if(!((TestQuestionActivity)getActivity()).testFeature.equals("5")
						&& !((TestQuestionActivity)getActivity()).testFeature.equals("3")){

					backward = true;
					forward = false;
					loginLoaderWaitDialog.show();
					mcallback.onSave(this);

				}else{
					((TestQuestionActivity)getActivity()).timeTaken = 0;
					int pageToSet = mPager.getCurrentItem()-1;
					mPager.setCurrentItem(pageToSet, true);
					((TestPagerAdapter)mPager.getAdapter()).setCurrentPagerPosition(pageToSet);
					setQuestionReviewColor(pageToSet,((TestQuestionActivity)getActivity()).allques_count);
				}

			}else if(((TestQuestionActivity)getActivity()).bool_attempt || ((TestQuestionActivity)getActivity()).bool_incomplete || ((TestQuestionActivity)getActivity()).bool_marked){

				current_ques = ((TestPagerAdapter)mPager.getAdapter()).getList().get(mPager.getCurrentItem()).getQues_no();
				// Example: ques_no "10" gives 9 for onNextMove. At page 0 with ques_no "1" it
				// gives 0.
				quesToDisplay = Integer.valueOf(current_ques) - 1;				
				mcallback.onNextMove(quesToDisplay);

			}else{
				// The back arrow stays disabled until a forward tap re-enables it.
				mBack.setClickable(false);
				mBack.setEnabled(false);
			}
		}

		// Review taps are sent to the activity with no page change.
		if(v.equals(mSolution)){
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Mark_Question","Click"), this.getActivity());
			mcallback.onReview();
		}

	}

	public int currentItemPosition(){
		return mPager.getCurrentItem();
	}
	
	/**
	 * The loader is dismissed and the timer restarted only if the loader was still showing. The
	 * page move below runs either way, driven only by the flags.
	 */
	public void dataSaved(){

		if(loginLoaderWaitDialog!=null && loginLoaderWaitDialog.isShowing()){
			loginLoaderWaitDialog.dismiss();
			((TestQuestionActivity)getActivity()).startTimer();
		}

		if(forward){
			// Bounds are checked again because the pager may have moved since the tap.
			if(mPager.getCurrentItem()!= ((TestPagerAdapter)mPager.getAdapter()).getList().size()-1){
				int pageToSet = mPager.getCurrentItem()+1;
				mPager.setCurrentItem(pageToSet, true);
				((TestPagerAdapter)mPager.getAdapter()).setCurrentPagerPosition(pageToSet);
				setQuestionReviewColor(pageToSet,((TestQuestionActivity)getActivity()).allques_count);
			}
		}

		if(backward){
			if(mPager.getCurrentItem()!= 0){
				int pageToSet = mPager.getCurrentItem()-1;
				mPager.setCurrentItem(pageToSet, true);
				((TestPagerAdapter)mPager.getAdapter()).setCurrentPagerPosition(pageToSet);
				setQuestionReviewColor(pageToSet,((TestQuestionActivity)getActivity()).allques_count);
		}
		}
	}

	@SuppressLint("NewApi")
	public void setQuestionReviewColor(int pageToSet,int all_count){

		// Only all_count bounds pageToSet here; the list is indexed by the same value.
		if(pageToSet >= 0 && pageToSet < all_count){ // sanity check
			final int currentapiVersion = Build.VERSION.SDK_INT;
			List<TestQuestions> questions = ((TestPagerAdapter)mPager.getAdapter()).getList();
			// An isReview of "1" shows the flagged image; any other value shows the gray flag.
			if(questions.get(pageToSet).getIsReview().equals("1")){
				mSolution.setImageResource(R.drawable.big_flag_lineart);
			}else{
				mSolution.setImageResource(R.drawable.gray_flag);
			}

			String ques_no = questions.get(pageToSet).getQues_no();

			// The arrows are dimmed by question number, not by pager index. ques_no "1" dims back
			// to 0.4, and with all_count 25, ques_no "25" dims forward. Alpha is applied only
			// above API level 11 and leaves clickability unchanged.
			if(ques_no.equals("1")){
				if(currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB){
					mBack.setAlpha(0.4f);
				}
			}else{
				if(currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB){
					mBack.setAlpha(1f);
				}
			}

			if(ques_no.equals(""+all_count)){
				if(currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB){
					mForward.setAlpha(0.4f);
				}
			}else{
				if(currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB){
					mForward.setAlpha(1f);
				}
			}
		}

	}
	
	/**
	 * Only while a save is pending: dismisses the loader, shows the toast and finishes the host
	 * activity.
	 */
	public void noNetwork(){
		
		if(loginLoaderWaitDialog!=null && loginLoaderWaitDialog.isShowing()){
			loginLoaderWaitDialog.dismiss();
			Toast.makeText(getActivity(), "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}
	
	/**
	 * Only while a save is pending: dismisses the loader and hands off to
	 * CommonUtils.sessionLogout after the toast.
	 */
	public void error(){
		
		if(loginLoaderWaitDialog!=null && loginLoaderWaitDialog.isShowing()){
			loginLoaderWaitDialog.dismiss();
			Toast.makeText(getActivity(), "Session Logout", Toast.LENGTH_LONG).show();
			CommonUtils.sessionLogout(getActivity());
		}
	}

	@Override
	public void onAPIResponse(AppData data, String requestTag) {
		
		// Handles only successful responses tagged "save_test_tag". Null data, failed responses
		// and other tags do nothing here.
		if(data !=null && data.isSucceeded()){
			if(requestTag.equals("save_test_tag")){
				TestQuestions testQuestion = (TestQuestions) data.getData();
				
				List<QuestionDrawerData> questionDrawerData = ((TestQuestionActivity)getActivity()).getDrawerList();
				// Finds the first drawer entry whose trimmed display name equals the saved ques_no
				// and copies its skipped state. With no match, the drawer is still refreshed
				// unchanged.
				for(int k=0 ; k < questionDrawerData.size();k++){
					if(questionDrawerData.get(k).getDisplay_name().trim().equals(testQuestion.getQues_no())){
						questionDrawerData.get(k).setSkipped(testQuestion.getSkipped());
						break;
					}
				}
				
				FragmentQuestionDrawer questionDrawerFragment = ((TestQuestionActivity)getActivity()).getQuestionDrawerFragmentInstance();
				questionDrawerFragment.setQuestionList(getActivity(), questionDrawerData);
				// The page move happens only after the drawer is updated.
				dataSaved();
				
			}
		}
	}

	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
		// Any parsing failure is treated as a failed save, whatever the request tag.
		saveFailed();
	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		saveFailed();
	}

	/**
	 * Restarts the timer and toasts, but does not move the page or reset the direction flags, so
	 * the user stays on the same question.
	 */
	private void saveFailed(){
		if(loginLoaderWaitDialog!=null && loginLoaderWaitDialog.isShowing()){
			loginLoaderWaitDialog.dismiss();
			((TestQuestionActivity)getActivity()).startTimer();
			Toast.makeText(getActivity(), "Unable to save your answer. Please try again.", Toast.LENGTH_LONG).show();
		}
	}

}
