/*
 * Renders one page of a multiple-choice topic test: the question and one selectable row per
 * option. The page index is read from the fragment arguments, and the question data comes from the
 * host TopicTestActivity's currentLesson. HTML containing "<math" is prefixed with the MathJax
 * file content before loading into a WebView. Choosing an option, by tapping the row or its
 * WebView, checks that row's radio button and clears the others. It also stores the choice on the
 * McQuestion and marks the matching questions_list entry attempted and not skipped.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.TopicTestActivity;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.util.List;

public class FragmentTopicTestPager extends Fragment {

	public static final String ARG_PAGE = "page";

	private int mPageNumber;
	LinearLayout options_container;
	String mathJx;

	/**
	 * The page number goes into the arguments bundle rather than a field, so it is still available
	 * when the system recreates the fragment through the empty constructor.
	 */
	public static FragmentTopicTestPager create(int pageNumber) {
		FragmentTopicTestPager fragment = new FragmentTopicTestPager();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentTopicTestPager() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate requires arguments set by create(); without them getArguments() is null.
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
		                R.layout.f_topic_test, container, false);
		String htmllink = "";
		String text = "";
		WebView webView = (WebView) rootView.findViewById(R.id.question);
		CommonUtils.setWebViewContentFontSize(webView.getSettings(), getActivity());
		mathJx = FileUtils.getMathJaxFile(getActivity());
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		options_container = (LinearLayout) rootView.findViewById(R.id.options_container);
		// Pages are zero-based but labels are one-based: page 0 is labelled "Q1".
		int i = mPageNumber + 1;
		
		List<McQuestion> flashTestQuestions = ((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions();
		// If the page index has no matching question, text stays empty and only the label is
		// shown.
		if (flashTestQuestions != null && mPageNumber < flashTestQuestions.size()) {
			String questionHtml = flashTestQuestions.get(mPageNumber).getQuestionHtml();
			
			// HTML with no paragraph tag is wrapped in one. For example, "x + 1" becomes "<p>x +
			// 1</p>".
			if(!questionHtml.contains("<p>")){
			    	questionHtml = "<p>"+questionHtml+"</p>";
			}
			text = questionHtml;
		}
		// The label is put before the HTML, giving e.g. "Q1<p>...</p>".
		text = "Q"+i + text;


		// Only math content gets the MathJax prefix plus closing div, body and html tags; plain
		// HTML is loaded as it is.
		if(text.contains("<math")){
			htmllink = mathJx+  text+ "</div></body></html>";
			webView.loadDataWithBaseURL(null, htmllink, "text/html", "UTF-8", null);
		} else {
			webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
		}
		
		createoptions(options_container);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public void createoptions(LinearLayout options_container){

		// Splitting on commas gives five labels, " (A)  " to " (E)  ", and option i takes label i.
		String optionLabels = " (A)  , (B)  , (C)  , (D)  , (E)  ";
		String[] optionslist = optionLabels.split(",");

		// These early returns leave the options container empty when there is no activity, lesson
		// or question for this page.
		if((TopicTestActivity)getActivity()==null){return;}
		if(((TopicTestActivity)getActivity()).currentLesson==null){return;}
		if(((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().size()<=0){return;}
		if(((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().get(mPageNumber)==null){return;}

		int size = ((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().get(mPageNumber).getOptionsHtml().size();

		for(int i =0;i<size;i++){
			LinearLayout test = (LinearLayout) LayoutInflater
			                .from(getActivity()).inflate(
			                                R.layout.f_topic_test_options, null);
			test.setClickable(true);
			test.setFocusable(true);
			TextView t =(TextView)test.findViewById(R.id.option_text);
			t.setText(optionslist[i]);
			RadioButton option_radio = (RadioButton)test.findViewById(R.id.button);
			// The radio button neither takes focus nor handles clicks, so taps reach the row whose
			// listener sets its state.
			option_radio.setFocusable(false);
			option_radio.setClickable(false);
			option_radio.setButtonDrawable(R.drawable.custom_radio_button);
			WebView optionWebView =(WebView)test.findViewById(R.id.edit_text);

			CommonUtils.setWebViewContentFontSize(optionWebView.getSettings(), getActivity());
			optionWebView.clearCache(true);
			WebSettings webSettings = optionWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The option WebView is made non-clickable; its touches are handled by the listener
			// set in performClick.
			optionWebView.setClickable(false);

			String htmllink = "";
			String text = ((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().get(mPageNumber).getOptionsHtml().get(i);

			if(text.contains("<math")){
				htmllink = mathJx+  text+ "</div></body></html>";
				optionWebView.loadDataWithBaseURL(null, htmllink, "text/html", "UTF-8", null);
			}
			else{
				optionWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
			}
			// Rows are added in order, so child i of the container is option i. This holds only
			// while the container starts empty, and the two calls below rely on it.
			options_container.addView(test);

			final int option_list_position =i;
			// Re-checks a choice already stored on the question, so returning to this page shows
			// the earlier answer.
			showPreviousSelection(options_container,option_list_position);
			performClick(options_container,option_list_position,optionWebView);
		}


	}



	private void performClick(final LinearLayout options_container, final int option_list_position
	                ,WebView optionWebView){

		// The listener captures the option index, so each row records its own position when
		// tapped.
		options_container.getChildAt(option_list_position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View test) {

				MLog.e("DEBUG123-", "option_position" + option_list_position);
				for(int i=0;i<options_container.getChildCount();i++){
					if(option_list_position!=i){
						LinearLayout current = (LinearLayout) options_container.getChildAt(i);
						// The radio button is taken as child 1 of the option row layout; the other
						// two handlers read it at the same index.
						RadioButton rd = (RadioButton) current.getChildAt(1);
						rd.setChecked(false);
					}
				}
				RadioButton rd = (RadioButton) ((LinearLayout)test).getChildAt(1);
				rd.setChecked(true);
				((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().get(mPageNumber).setChoosenOption(option_list_position);
				MLog.e("mPageNumber", "" + mPageNumber);
				((TopicTestActivity)getActivity()).questions_list.get(mPageNumber).setAttempted(true);
				((TopicTestActivity)getActivity()).questions_list.get(mPageNumber).setSkipped(false);
				((TopicTestActivity)getActivity()).setQuestionList(((TopicTestActivity)getActivity()).questions_list);
			}
		});

		// Touches on the option WebView run the same selection logic, acting only on ACTION_UP so
		// a single tap selects once.
		optionWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_UP){
					MLog.e("DEBUG123-", "option_position" + option_list_position);
					for(int i=0;i<options_container.getChildCount();i++){
						if(option_list_position!=i){
							LinearLayout current = (LinearLayout) options_container.getChildAt(i);
							RadioButton rd = (RadioButton) current.getChildAt(1);
							rd.setChecked(false);
						}
					}
					RadioButton rd = (RadioButton) ((LinearLayout)options_container.getChildAt(option_list_position)).getChildAt(1);
					rd.setChecked(true);
					((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().get(mPageNumber).setChoosenOption(option_list_position);
					MLog.e("mPageNumber", "" + mPageNumber);
					((TopicTestActivity)getActivity()).questions_list.get(mPageNumber).setAttempted(true);
					((TopicTestActivity)getActivity()).questions_list.get(mPageNumber).setSkipped(false);
					((TopicTestActivity)getActivity()).setQuestionList(((TopicTestActivity)getActivity()).questions_list);
				}
				// Returning false leaves the touch unconsumed, so the WebView still processes it.
				return false;
			}
		});

	}
	private void showPreviousSelection( LinearLayout options_container_init, int  option_list_position){
		int choosen_option = ((TopicTestActivity)getActivity()).currentLesson.getFlashTestQuestions().get(mPageNumber).getChoosenOption();
		// A stored choice of -1 means nothing was chosen, so no radio button is checked.
		if(choosen_option == -1){return;}
		if(option_list_position == choosen_option){

			LinearLayout test = (LinearLayout) options_container_init.getChildAt(option_list_position);
			RadioButton radio= (RadioButton) test.getChildAt(1);
			radio.setChecked(true);

		}

	}


}
