/*
 * Shows NCERT questions one at a time in a pager that does not swipe, and flips the current page
 * between its question and its solution with a two-stage animation. Arrow clicks move through the
 * activity's question list. At either end of that list they move the activity's page spinner to
 * the next or previous question page and reload the pager. Question and solution HTML goes into
 * the WebView and label found by tag inside the current pager page. Solutions with videos fetch
 * video URLs through the API and splice them into the HTML. The flags isQuestion, checkedSolution
 * and isflipanimationON are shared by the click, pager and animation callbacks, and all of them
 * reset to the question face whenever the page changes.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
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
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.FeatureTabViewCallbackHandler;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.content.controller.activities.NcertSolutionActivity;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionPage;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @description This class handles the NCERT Question screen.
 */
public class FragmentNcertQuestion extends Fragment implements
		View.OnClickListener,
		ViewPager.OnPageChangeListener,
		FeatureTabViewCallbackHandler, Animation.AnimationListener,OnAPIResponseListener{
	
	private View rootView;
	/**
	 * Assigned in onAttach, which runs before onCreateView reads the subject id from it.
	 */
	FragmentLesson.FragmentCallBackHandler callBackHandler;
	private LinearLayout lineDiv;
	public Button mSolution;
	private ImageButton mBack;
	private ImageButton mForward;
	public NonSwipeableViewPager mPager;
	/**
	 * Shrinks the page to its middle; when it ends, onAnimationEnd swaps the content and starts
	 * animation2.
	 */
	private Animation animation1;
	/**
	 * Grows the page back from its middle; its end only toggles isflipanimationON.
	 */
	private Animation animation2;
	/**
	 * Pager item last reported by onPageSelected; the solution button flips this item.
	 */
	private int currentPage;
	/**
	 * Pager item recorded on each scroll callback and after a page-spinner change.
	 */
	public int updatedpage;
	private boolean changed = false;
	/**
	 * True while the visible face of the current item is the question.
	 */
	public boolean isQuestion = true;
	/**
	 * Set when a solution was opened, so leaving the item first restores its question.
	 */
	public boolean checkedSolution = false;
	/**
	 * Chooses what the end of animation1 loads: false loads the solution, true loads the question.
	 * Each completed animation2 toggles it, so it alternates with every flip. Navigation sets it
	 * back to false because a newly shown item starts on its question.
	 */
	private boolean isflipanimationON;
	public LinearLayout ncertparent;
	/**
	 * Item being flipped, saved by flipAnimation for use in onAnimationEnd.
	 */
	private int currentposition;
        private String TAG="NcertQuestionFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.f_ncertquestion, container, false);			
		
		
		//Initialize animations
		animation1 = AnimationUtils.loadAnimation(
				getActivity().getApplicationContext(), R.anim.to_middle);
		// Both animations report to this fragment, and onAnimationEnd tells them apart by
		// identity.
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.from_middle);
		animation2.setAnimationListener(this);
		

		ncertparent = (LinearLayout) rootView.findViewById(R.id.f_ncertpage_parent);
		setUpNcertparent(ncertparent);
		lineDiv = (LinearLayout) rootView.findViewById(R.id.f_ncertpage_div_line);
		// Subjects without their own color use the map's entry for key 0.
		if(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.containsKey(callBackHandler.getSubjectId())){
			lineDiv.setBackgroundColor(getResources().getColor
					(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.get(callBackHandler.getSubjectId())));
        }else{
			lineDiv.setBackgroundColor(getResources().getColor
					(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.get(0)));
        }
		mPager = (NonSwipeableViewPager) rootView
				.findViewById(R.id.f_ncert_page_view_pager);
		// Swiping is off, so only the arrow buttons and spinner change items.
		mPager.setPagingEnabled(false);
		mSolution = (Button) rootView.findViewById(R.id.f_ncertpage_view_solution_btn);
		mBack = (ImageButton) rootView.findViewById(R.id.f_ncertpage_back_btn);
		mForward = (ImageButton) rootView
				.findViewById(R.id.f_ncertpage_forward_btn);
                
            CommonConstants.CURRENT_PAGE_CATEGORY categoryname=SharedPrefUtils.getCurrentPageType();
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
                      new GAEvent(categoryname.toString(), "Content_Page", "View_question"),
                       getActivity());		
		mSolution.setOnClickListener(this);
		mForward.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);
		((NcertSolutionActivity) getActivity()).setUpIcsSpinner();
		((NcertSolutionActivity) getActivity()).updatePager();
		((NcertSolutionActivity) getActivity()).setUpDrawer();
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
	
	//flip animation
		private void flipAnimation(int position) {
			// Each pager page is looked up by tags of the form "mainview" plus its position, for
			// example "mainview3" for item 3.
			View v = mPager.findViewWithTag("mainview" + position);
			MLog.e("DEBUG123-" + TAG, "flip animation position "+position );
			MLog.e("DEBUG123-" + TAG, "flip animation "+v );
			if (v != null) {
				v.clearAnimation();
				v.setAnimation(animation1);
				v.startAnimation(animation1);
				currentposition = position;
			} else {
				// Without a view for the item there is nothing to flip, so the screen shows an
				// error toast and closes.
				Toast.makeText(getActivity(),
                                    "Sorry! Something went wrong. Please try again later.",
                                    Toast.LENGTH_LONG).show();
				getActivity().finish();
			}
		}
		
		@Override
		public void onResume() {
			MLog.e("DEBUG123-" + TAG, "set onresume " );
			super.onResume();
		}
			
		@Override
		public void onDestroyView() {
			MLog.e("DEBUG123-" + TAG, "set onresume " );
			super.onDestroyView();
		}


		@Override
		public void onClick(View v) {
                    
                    try{
			// Clicks do nothing while the activity's question list is empty.
			if ((((NcertSolutionActivity) getActivity()).getList().size()) != 0) {
				if (v.equals(mSolution)) {
					// The button text names the face the button leads to next. After flipping to
					// the solution it reads the question text, and after flipping back it reads
					// the solution text.
					if (isQuestion) {
                                                mSolution.setText(getActivity().getResources().getString(R.string.question_text));
						// The flip and content swap are posted to run on a later pass of the main
						// thread's message loop. The flags below are changed at once, before the
						// posted work runs.
						new Handler().post(new Runnable() {									
							@Override
							public void run() {
                                                     CommonConstants.CURRENT_PAGE_CATEGORY categoryname=SharedPrefUtils.getCurrentPageType();
                                                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
                                                                     new GAEvent(categoryname.toString(), "Content_Page", "View_solution"),
                                                                     getActivity());
								flipAnimation(currentPage);
								setSolution(currentPage);
							}
						});
						checkedSolution = true;
						isQuestion = false;
						MLog.e("DEBUG123-" + TAG, "set currenttitem" + mPager.getCurrentItem());
					} else {
                                                mSolution.setText(getActivity().getResources().getString(R.string.solution_text));
						new Handler().post(new Runnable() {
							@Override
							public void run() {
                                                        CommonConstants.CURRENT_PAGE_CATEGORY categoryname=SharedPrefUtils.getCurrentPageType();
                                                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
                                                                  new GAEvent(categoryname.toString(), "Content_Page", "View_question"),
                                                                    getActivity());
								flipAnimation(currentPage);
								setQuestion(currentPage);
							}
						});
						checkedSolution = false;
						isQuestion = true;
					}
				} else if (v.equals(mForward)) {
					mSolution.setText(getActivity().getResources().getString(R.string.solution_text));
					// Anywhere before the last item, the current item is restored to its question
					// before the pager moves one item forward.
					if (mPager.getCurrentItem() != (((NcertSolutionActivity) getActivity())
							.getList().size() - 1)) {
						
						isQuestion = true;
                                                 CommonConstants.CURRENT_PAGE_CATEGORY categoryname=SharedPrefUtils.getCurrentPageType();
                                                 AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
                                                                  new GAEvent(categoryname.toString(), "Content_Page", "Arrow_Right"),
                                                                    getActivity());
						setQuestion(mPager.getCurrentItem());
						
						isflipanimationON = false;
						mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
						buttonDissable();
					} else if (mPager.getCurrentItem() + 1 == (((NcertSolutionActivity) getActivity())
							.getList().size())) {
						// On the last item the pager cannot advance, so nextPageSetter tries the
						// next question page. The back arrow is enabled first, and then
						// buttonDissable recomputes both arrows.
						isflipanimationON = false;
						nextPageSetter();
						mBack.setEnabled(true);
						buttonDissable();
					}
				} else if (v.equals(mBack)) {
					mSolution.setText(getActivity().getResources().getString(R.string.solution_text));
					if (mPager.getCurrentItem() != 0) {
						buttonDissable();
						isflipanimationON = false;
						isQuestion = true;
						// If the current item shows its solution, it is switched back to its
						// question before the pager moves, and checkedSolution is cleared.
						if (checkedSolution) {									
							int currentItem = mPager.getCurrentItem();
							setQuestion(mPager.getCurrentItem());
							mPager.setCurrentItem(currentItem - 1, true);
							mSolution.setTextColor(getResources()
									.getColor(android.R.color.black));
							checkedSolution = false;
						}
						else {
							mPager.setCurrentItem(mPager.getCurrentItem() - 1,
									true);
						}
						 CommonConstants.CURRENT_PAGE_CATEGORY categoryname=SharedPrefUtils.getCurrentPageType();
                                                 AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
                                                                 new GAEvent(categoryname.toString(), "Content_Page", "Arrow_Left"),
                                                                    getActivity());
					}
					else {
						// At item 0, previousPageSetter tries the previous question page instead.
						isflipanimationON = false;
						previousPageSetter();
						buttonDissable();
					}
				}
			}
                    }catch (NullPointerException npe){						
                         // Any failure while handling a click ends the screen with an error toast.
                         Toast.makeText(getActivity(),
                                        "Sorry! Something went wrong. Please try again later.",
                                                    Toast.LENGTH_LONG).show();
                            getActivity().finish();
                    }
                    catch (Exception e) {						
                         Toast.makeText(getActivity(),
                                    "Sorry! Something went wrong. Please try again later.",
                                            Toast.LENGTH_LONG).show();
	    getActivity().finish();
                    }
		}
		
		/**
		 * Moves the page spinner one entry forward unless it already shows the last question page.
		 * The page list comes from the application's cached content when that exists or the
		 * offline-user flag is set, and from the activity's solution object otherwise. Example:
		 * with pages "5", "6", "7" and the spinner on "6", the spinner moves to "7", the activity
		 * reloads the pager, and currentPage becomes 0 so the next flip targets the new first
		 * item.
		 */
		private void nextPageSetter() {
			List<NcertQuestionPage> questionPagelist=null;
			ChapterNcertSolution cachedContent = (ChapterNcertSolution) QuavodorApplication
	                .getInstance().getContent();
			
	    	if(OfflineUtils.isValidOfflineUser || cachedContent!=null){
	    		questionPagelist=cachedContent.getQuestionPageList();
	    	}else{
            	cachedContent = ((NcertSolutionActivity) getActivity())
       		    		.getNcertSolutionObj();
            	questionPagelist=cachedContent.getQuestionPageList();
            }
	    	
			// Page numbers are compared as parsed integers, so a non-numeric page number throws.
			if (Integer
					.parseInt(((NcertQuestionPage) ((NcertSolutionActivity) getActivity()).mIcsSpinner
							.getSelectedItem()).getPageNo()) != Integer
					.parseInt(questionPagelist
							.get(questionPagelist.size() - 1)
							.getPageNo())) {
				
				((NcertSolutionActivity) getActivity()).mIcsSpinner.setSelection(((NcertSolutionActivity) getActivity()).mIcsSpinner.getSelectedItemPosition()+1,true);
				((NcertSolutionActivity) getActivity()).updatePager();
				updatedpage=mPager.getCurrentItem();
				currentPage=0;
				// A solution left open on the old page is forgotten, so the new page starts on its
				// question.
				if(!isQuestion){
					isQuestion=true;
					checkedSolution=false;
					mSolution.setTextColor(getResources()
							.getColor(android.R.color.black));
				}
			}
		}
		
		/**
		 * Mirror of nextPageSetter: it steps the spinner back unless it is on the first question
		 * page, then calls the activity's updatePreviousPager. currentPage is set to whatever item
		 * the pager shows after that reload, not to 0.
		 */
		private void previousPageSetter() {
			List<NcertQuestionPage> questionPagelist;
			ChapterNcertSolution cachedContent = (ChapterNcertSolution) QuavodorApplication
	                .getInstance().getContent();
	    	if(OfflineUtils.isValidOfflineUser || (cachedContent!=null)){
		    	questionPagelist=cachedContent.getQuestionPageList();
	    	}else{
	    		cachedContent = ((NcertSolutionActivity) getActivity())
	    	    		.getNcertSolutionObj();
		    	questionPagelist=cachedContent.getQuestionPageList();
	    	}
			
			
			if (Integer
					.parseInt(((NcertQuestionPage) ((NcertSolutionActivity) getActivity()).mIcsSpinner
							.getSelectedItem()).getPageNo()) != Integer
					.parseInt(questionPagelist.get(0).getPageNo())) {
				MLog.e("DEBUG123-" + TAG, "list current item selected"+((NcertQuestionPage) ((NcertSolutionActivity) getActivity()).mIcsSpinner
										.getSelectedItem()).getPageNo());
				((NcertSolutionActivity) getActivity()).mIcsSpinner.setSelection(((NcertSolutionActivity) getActivity()).mIcsSpinner.getSelectedItemPosition()-1,true);
				((NcertSolutionActivity) getActivity()).updatePreviousPager();
				MLog.e("DEBUG123-" + TAG, "back page selected current item"+mPager.getCurrentItem());
				updatedpage=mPager.getCurrentItem();
				currentPage=updatedpage;
				if(!isQuestion){
					isQuestion=true;
					checkedSolution=false;
					mSolution.setTextColor(getResources()
							.getColor(android.R.color.black));
				}
			}

		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			try {
				// The host must implement FragmentLesson.FragmentCallBackHandler; any other
				// activity makes attachment fail with a ClassCastException.
				callBackHandler = (FragmentLesson.FragmentCallBackHandler) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement ChapterFragmentDataHandler");
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
                    MLog.e("DEBUG123-" + TAG, "selltelinge" + state);					
			// State 1 is ViewPager's dragging state. When a drag starts, the flip state resets and
			// the current item is reloaded as a question.
			if(state==1){
				MLog.e("DEBUG123-" + TAG, "updatedpage" + updatedpage);					
				isflipanimationON=false;
				setQuestion(mPager.getCurrentItem());
			}
		}
		
		
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Runs on every scroll frame, so the Slide analytics event below is sent many times
			// per page change.
			updatedpage = position;
                        
                        CommonConstants.CURRENT_PAGE_CATEGORY categoryname=SharedPrefUtils.getCurrentPageType();
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
                                      new GAEvent(categoryname.toString(), "Content_Page", "Slide"),
                                       getActivity());
			// An offset of 0 means the pager rests on an item. The arrows are then refreshed, and
			// an open solution is switched back to its question.
			if(positionOffset==0){
				buttonDissable();
				if(checkedSolution){
					mSolution.setTextColor(getResources()
							.getColor(android.R.color.black));
					isQuestion=true;
					setQuestion(position);
					checkedSolution=false;
				}
			}
			
		}
		
		@Override
		public void onPageSelected(int position) {
			MLog.e("DEBUG123-" + TAG, "current pageselected" + position);	
			// Records the item that the solution button flips next.
			currentPage = position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void updateFragmentView() {
			// Delegates to the host activity's callback handler.
			callBackHandler.sendBackReturnIntent();		
		}
		
		/**
		 * Loads the solution HTML of item "position" into the WebView tagged "view" plus position
		 * and labels it "Solution:". The WebView gets JavaScript, file and content access, no
		 * caching, and an "Android" JavaScript interface. Solutions with video IDs start one fetch
		 * that is answered in onAPIResponse.
		 */
		public void setSolution(int position) {
                    try{
			List<NcertQuestion> list = ((NcertSolutionActivity) getActivity())
					.getList();
			 WebView wr = (WebView) mPager.findViewWithTag("view"
					+ position);
			TextView tv = (TextView) mPager.findViewWithTag("text"
					+ position);
                        tv.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.webview_content_text_size));
                        CommonUtils.setWebViewContentFontSize(wr.getSettings(), getActivity());
                        
			tv.setText("Solution:");
			wr.getSettings().setJavaScriptEnabled(true);
			wr.getSettings().setAllowFileAccess(true);
            wr.getSettings().setAllowContentAccess(true);
			wr.getSettings().getLoadsImagesAutomatically();
			wr.getSettings().setDefaultTextEncodingName("utf-8");
			wr.getSettings().setUseWideViewPort(false);
			wr.getSettings().setLoadWithOverviewMode(true);

			wr.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			wr.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			wr.getSettings().setEnableSmoothTransition(true);
			wr.addJavascriptInterface(new WebAppInterface(getActivity()),
					"Android");
			// Solutions containing MathML, or flagged as having video, are passed through
			// CommonUtils.getHashedHtml and loaded after the MathJax file's contents. All other
			// solutions load as plain HTML.
			if (list.get(position).getSolutionsHtml().contains("<math") || list.get(position).getHasVideo()==1 ) {
				String hashedHtml = CommonUtils.getHashedHtml(true, list.get(position).getSolutionsHtml());
				wr.loadDataWithBaseURL(
						null,
						FileUtils.getMathJaxFile(getActivity()) + hashedHtml,
								"text/html", "UTF-8", null);
			} else {

				wr.loadDataWithBaseURL(null, list.get(position).getSolutionsHtml(), "text/html", "UTF-8", null);
			}
			
			//Video ncert fetching videos by API call
			NcertQuestion answObj = list.get(position);
			// The video fetch runs only once per question because isVideoFetched turns true after
			// a reply. A progress dialog stays up until one of the three API callbacks hides it.
			if(answObj.getHasVideo()==1 && !answObj.isVideoFetched()){
				((BaseActivity)getActivity()).showProgressDialog(getActivity());
				StudyModuleManager manager = new StudyModuleManager(new StudyModuleParser(), this);
				manager.fetchStudyContentVideos(answObj.getVideoIds(), "get_videos_ncert", "");
			}
                    }catch (NullPointerException npe){						
						// A missing view or list entry closes the screen; other exceptions close
						// it without a message.
						getActivity().finish();
                            Toast.makeText(getActivity(),
                                        "Sorry,Something technically wrong please try again",
                                                    Toast.LENGTH_LONG).show();
                    }
		catch (Exception e) {						
			getActivity().finish();
	}
		}

		@Override
		public void onAPIResponse(AppData appData, String featureName) {
			// A reply can arrive after the fragment has detached, so it is dropped when no
			// activity is attached.
			if (getActivity() == null) return;
					((BaseActivity) getActivity()).hideProgressDialog();
					if(appData == null || !appData.isSucceeded())return;
					if (featureName.equals("get_videos_ncert")) {
							if(appData.getData()==null) return;
							List<NcertQuestion> list = ((NcertSolutionActivity) getActivity()).getList();
							// The reply is applied to whichever item the pager shows now, not
							// necessarily the item that asked for it.
							if(list==null || list.size()<mPager.getCurrentItem()) return;
							HashMap<String, VideoObj> videos = (HashMap<String, VideoObj>) appData.getData();
							NcertQuestion answObj = list.get(mPager.getCurrentItem());
							// Marking the question fetched before the loop means no new request is
							// made even if no placeholder matches.
							answObj.setVideoFetched(true);
							for(Map.Entry<String, VideoObj> entry: videos.entrySet()){
								// Each returned video ID is matched against a placeholder in the
								// solution HTML. For example, the key "v12" matches
								// "[[VIDEO:v12]]", which is replaced by that video's URL.
								// setSolution then reloads the page with the URLs in place.
								String id = "[[VIDEO:"+entry.getKey()+"]]";
								if(answObj.getSolutionsHtml().contains(id)){
						    		answObj.setSolutionsHtml(
						    				answObj.getSolutionsHtml().replace(id, entry.getValue().getmVideoUrl()));
						    		answObj.setVideoFetched(true);
						    	}
						}
						setSolution(mPager.getCurrentItem());
           			}
		}
		

		@Override
		public void onInternalServerError(String featureName, String message) {
			// Both failure callbacks only hide the progress dialog, so the question stays unmarked
			// and the next setSolution fetches its videos again.
			if (getActivity() == null) return;
                      ((BaseActivity) getActivity()).hideProgressDialog();
		}
		
		@Override
		public void onAPIParsingException(JSONException jsonException,
				String featureName) {
			if (getActivity() == null) return;
           		((BaseActivity) getActivity()).hideProgressDialog();
		}
		
		/**
		 * Loads the question of item "position" with the label "Q" plus its number, for example
		 * "Q4:". It then sends a VIEW_NCERT_SOLUTION tracking record with the question's ID and
		 * number. Unlike setSolution, this method catches only NullPointerException.
		 */
		private void setQuestion(final int position) {
			try{
				List<NcertQuestion> list = ((NcertSolutionActivity) getActivity())
					.getList();
				 WebView wr = (WebView) mPager.findViewWithTag("view"
					+ position);
				 TextView tv = (TextView) mPager.findViewWithTag("text"
					+ position);
					wr.getSettings().setJavaScriptEnabled(true);
					wr.getSettings().setAllowFileAccess(true);
                wr.getSettings().setAllowContentAccess(true);
					wr.getSettings().setDefaultTextEncodingName("utf-8");
					wr.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
					wr.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
					wr.getSettings().setEnableSmoothTransition(true);
			
			 	tv.setText("Q" + list.get(position).getQuesNo() + ":");
			 	tv.setTextSize(
			 		TypedValue.COMPLEX_UNIT_PX,
                                getActivity().getResources().getDimension(R.dimen.webview_content_text_size));
                CommonUtils.setWebViewContentFontSize(wr.getSettings(), getActivity());
			 	// Questions with MathML are wrapped in the activity's MathJax header and closed
			 	// with the matching end tags.
			 	if (list.get(position).getQuesHtml().contains("<math")) {
			 		wr.loadDataWithBaseURL(
					null,
					 ((NcertSolutionActivity) getActivity()).getMathJx() + list.get(position).getQuesHtml() +"</div></body></html>", "text/html", "UTF-8", null);
				}
			 	else {
			 		wr.loadDataWithBaseURL(null, list.get(position).getQuesHtml(), "text/html", "UTF-8", null);
				}
			 	TrackingData trackingData = InternalTrackingManager.getInstance()
						.getOTypeSpecificTrackingInstance("VIEW_NCERT_SOLUTION");
				
				// Subject, textbook, chapter and page number are added only when the host is an
				// NcertSolutionActivity.
				if (getActivity() != null
						&& getActivity() instanceof NcertSolutionActivity) {
					NcertSolutionActivity activity = (NcertSolutionActivity) getActivity();
					trackingData.setSubjectId(activity.getSubjectId()).setTextBookId(activity.getmTextbookId()).
					setChapterId(activity.getmChapterId());
					trackingData.setQuestionPageNumber(activity.getPageNo());
				}
				NcertQuestion ncertQuestion = list.get(position);
				trackingData.setQuestionId(ncertQuestion.getQuesId());
				trackingData.setQuestionNumber(ncertQuestion.getQuesNo());
				InternalTrackingManager.getInstance().sendInternalTracking(
						trackingData);
			}
			catch (NullPointerException e) {
					Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again",Toast.LENGTH_LONG).show();
					getActivity().finish();	
					e.printStackTrace();
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the end of animation1 swaps content. At that point the page is edge-on, so the
			// switch is hidden before animation2 reveals it.
			if (animation == animation1) {
				if (!isflipanimationON) {
					setSolution(currentposition);
				} else {

					setQuestion(currentposition);

				}
				// The page is looked up again by its saved position because the pager may have
				// rebuilt its views during the animation.
				View v = mPager.findViewWithTag("mainview" + currentposition);
					try{
						v.clearAnimation();
						v.setAnimation(animation2);
						v.startAnimation(animation2);
					}catch (NullPointerException e) {
							Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again",Toast.LENGTH_LONG).show();
							getActivity().finish();	
					}
					
			}
			else {
				
				// This branch runs when animation2 ends, and it records which face is now visible
				// for the next flip.
				isflipanimationON = !isflipanimationON;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
		
		/**
		 * Returns true only when the spinner shows the last question page and the pager is on the
		 * last item of the list. For example, with pages "5", "6", "7", the spinner on "7" and
		 * four items, item 3 is the last question. Page lists are chosen as in nextPageSetter.
		 */
		private boolean isLastQuestion() {
			List<NcertQuestionPage> questionPagelist = null;  
			int currentpageno=0,lastpageno=0;
			try{
				ChapterNcertSolution cachedContent = null;

				MLog.e("DEBUG123-" + TAG, "get list Activity in start"+ ((NcertSolutionActivity) getActivity()).getList());
				cachedContent = (ChapterNcertSolution) QuavodorApplication.getInstance().getContent();
				if(OfflineUtils.isValidOfflineUser || cachedContent!=null){
		    		questionPagelist=cachedContent.getQuestionPageList();
				}else{
					cachedContent = ((NcertSolutionActivity) getActivity()).getNcertSolutionObj();
					questionPagelist = cachedContent.getQuestionPageList();
				}
				currentpageno = Integer.parseInt(((NcertQuestionPage) ((NcertSolutionActivity) getActivity()).mIcsSpinner
							.getSelectedItem()).getPageNo());
				lastpageno = Integer.parseInt(questionPagelist.get(questionPagelist.size() - 1).getPageNo());
			}catch (NullPointerException e) {
					Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again",Toast.LENGTH_LONG).show();
					getActivity().finish();	
			}
			catch (Exception e) {
				// page numbers stay at their defaults
			}
			if (currentpageno == lastpageno) {
				MLog.e("DEBUG123-" + TAG, "get list Activity"+ ((NcertSolutionActivity) getActivity()).getList());
				if (mPager.getCurrentItem() == (((NcertSolutionActivity) getActivity())
						.getList().size() - 1)) {
					return true;
				}

			}
			return false;
		}
		
		/**
		 * Counterpart of isLastQuestion: true only when the spinner shows the first question page
		 * and the pager is on item 0.
		 */
		private boolean isFirstquestion() {
			List<NcertQuestionPage> questionPagelist;
			int currentpageno=0,lastpageno=0;
			try{
				ChapterNcertSolution cachedContent = (ChapterNcertSolution) QuavodorApplication
					.getInstance().getContent();
				if(OfflineUtils.isValidOfflineUser || cachedContent!=null){
		    		questionPagelist=cachedContent.getQuestionPageList();
				}else{
					cachedContent = ((NcertSolutionActivity) getActivity())
		    	    		.getNcertSolutionObj();
			    	questionPagelist=cachedContent.getQuestionPageList();
				}
				currentpageno = Integer.parseInt(((NcertQuestionPage) ((NcertSolutionActivity) getActivity()).mIcsSpinner
						.getSelectedItem()).getPageNo());
				lastpageno = Integer.parseInt(questionPagelist.get(0).getPageNo());
			}   catch (NullPointerException e) {
					Toast.makeText(getActivity(),"Sorry,Something technically wrong please try again",Toast.LENGTH_LONG).show();
					getActivity().finish();	
			}catch (Exception e) {
					// page numbers stay at their defaults
			}
			if (currentpageno == lastpageno) {
				if (mPager.getCurrentItem() == 0) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Greys out arrows that lead nowhere: a disabled arrow gets alpha 0.3, and an enabled one
		 * gets alpha 1. Exactly one of the four first/last combinations applies, but each check
		 * calls the helpers again, so a page-number error can show its toast several times.
		 */
		public void buttonDissable() {
			// View.setAlpha exists only from Honeycomb, so older versions keep both arrows as they
			// are.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				if (isLastQuestion()&&isFirstquestion()) {
					mForward.setAlpha(.3f);
					mForward.setEnabled(false);
					mBack.setAlpha(.3f);
					mBack.setEnabled(false);
				}
				if(isFirstquestion() && !isLastQuestion()){
					mBack.setAlpha(.3f);
					mBack.setEnabled(false);
					mForward.setEnabled(true);
					mForward.setAlpha(1f);
				}
				if(!isFirstquestion() && isLastQuestion()){
					mBack.setAlpha(1f);
					mBack.setEnabled(true);
					mForward.setEnabled(false);
					mForward.setAlpha(.3f);
				}
				if(!isFirstquestion() && !isLastQuestion()){
					mBack.setAlpha(1f);
					mBack.setEnabled(true);
					mForward.setEnabled(true);
					mForward.setAlpha(1f);
				}
			}
		}
		
		/**
		 * Resets the flip state to the question face and refreshes the arrows.
		 */
		public void drawerReset() {
			checkedSolution = false;
			isflipanimationON = false;
			isQuestion = true;
			mSolution.setTextColor(getResources().getColor(
					android.R.color.black));
			buttonDissable();
		}

		/**
		 * @param ncertparent the ncertparent to set
		 */
		public void setUpNcertparent(LinearLayout ncertparent) {
			// Stores the parent layout that onCreateView finds, so getNcertParent can return it to
			// other callers.
			this.ncertparent = ncertparent;
		}

		/**
		 * @return the ncertparent
		 */
		public LinearLayout getNcertParent() {
			return ncertparent;
		}

}
