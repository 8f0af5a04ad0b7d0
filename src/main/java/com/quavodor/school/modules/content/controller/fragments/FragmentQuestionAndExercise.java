/*
 * Lists exercises and questions for a solution screen hosted by NcertSolutionActivity, and moves
 * that activity's question pager to whichever entry is tapped. The host pushes data in through
 * setSectioned, a sectioned list where SectionItem headers separate NcertQuestion rows, and
 * through setQuestionList, a flat question list; both must run after onCreateView has created the
 * list views. A tap maps the row back to a question id, finds that id in the activity's full
 * question list, moves the pager there and closes the activity's shutter. Lists and views live in
 * static fields, so all instances of the fragment share them.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.NcertSolutionActivity;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.SectionItem;
import com.quavodor.school.modules.content.model.listener.Group;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class FragmentQuestionAndExercise extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Kept so that onItemClick can map a tapped row back to its entry; it is set only when a
	 * non-empty list arrives.
	 */
	private static List<Group> mList;
	/**
	 * The flat question list used by onItemClick, stored only when setQuestionList receives a
	 * non-empty list.
	 */
	private static List<NcertQuestion> mquestionlist;
	private static ListView mexerciseListView, mquestionsListview;
	public String TAG = "QuestionAndExerciseFragment";
	int height;
	DisplayMetrics metrics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View exerco = inflater.inflate(R.layout.f_questionandexercise,container, false);
		
		mexerciseListView = (ListView) exerco.findViewById(R.id.f_questionexercise_exercise_list);
		mquestionsListview = (ListView) exerco.findViewById(R.id.f_questionexercise_questions_list);
		
		// Each list gets a header row that cannot be selected, which shifts every item position up
		// by one; onItemClick subtracts it back.
		View header = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.e_ncertquestionexcersise_listheader, null);
		TextView title=(TextView) header.findViewById(R.id.e_ncertquestions_header_text);
		title.setText(getActivity().getResources().getString(R.string.exercise_title));
		mexerciseListView.addHeaderView(header,null,false);
		
		
		View header_question = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.e_ncertquestionexcersise_listheader, null);
		TextView title_question=(TextView) header_question.findViewById(R.id.e_ncertquestions_header_text);
		title_question.setText(getActivity().getResources().getString(R.string.question_title));
		mquestionsListview.addHeaderView(header_question,null,false);
		
		mexerciseListView.setOnItemClickListener(this);
		mquestionsListview.setOnItemClickListener(this);

		super.onCreateView(inflater, container, savedInstanceState);
		// Casts the host to NcertSolutionActivity, so this fragment only works inside that
		// activity. When the screen was opened from search, the activity's callback initializes
		// the question list from search at this point.
		if(((NcertSolutionActivity)getActivity()).isFromSearch()){
			((NcertSolutionActivity)getActivity()).callBack.initializeQuesListFromSearch();
		}
		return exerco;
	}

	public void setSectioned(Context context, List<Group> list) {

		// A null or empty list hides the exercise list and removes its adapter, while mList keeps
		// the previous entries.
		if (list != null && list.size() > 0) {
			
			mexerciseListView.setVisibility(View.VISIBLE);
			
			MLog.e("DEBUG123-" + TAG, "exercise adapter is called");
			mList = list;
			mexerciseListView.setAdapter(new EntryAdapter(context, list));
		} else {
			mexerciseListView.setAdapter(null);
			mexerciseListView.setVisibility(View.GONE);
		}

	}

	public void setQuestionList(Context context, List<NcertQuestion> questionlist) {

		// Only null hides the question list. An empty list matches neither branch, so the current
		// adapter and visibility stay as they were.
		if (questionlist == null) {

			MLog.e("DEBUG123-" + TAG, "null adapter is called");
			
			mquestionsListview.setVisibility(View.GONE);

		} else if (questionlist != null && questionlist.size() > 0) {
			
			mquestionsListview.setVisibility(View.VISIBLE);
			
			MLog.e("DEBUG123-" + TAG, "questionadapter is called");
			mquestionlist = questionlist;
			mquestionsListview.setAdapter(new QuestionListAdapter(context,
					questionlist));

		}

	}

	public void Questions(Context context, List<NcertQuestion> questionlist) {

	}

	/**
	 * getItem and getItemId return placeholders; the click handler reads mquestionlist directly
	 * instead of asking the adapter.
	 */
	class QuestionListAdapter extends BaseAdapter {

		private List<NcertQuestion> mList;
		private Context ctx;

		public QuestionListAdapter(Context ctx, List<NcertQuestion> questionlist) {
			this.ctx = ctx;
			mList = questionlist;

		}

		@Override
		public int getCount() {

			return mList.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			TextView temptxt;
			MLog.e("DEBUG123-" + TAG, "checking question adapter");

			// Recycled rows are reused and only their label is rewritten; for example, question
			// number 3 shows as Q3.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.e_questionandexercie, null);

			}

			temptxt = (TextView) convertView.findViewById(R.id.e_questionexercise_txt);

			temptxt.setText("Q" + mList.get(pos).getQuesNo());

			return convertView;
		}

	}

	public class EntryAdapter extends BaseAdapter {

		private Context context;
		private List<Group> items;

		private LayoutInflater vi;

		public EntryAdapter(Context context, List<Group> items) {
			this.context = context;
			this.items = items;
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	    @Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is inflated afresh instead of reusing convertView, because section rows
			// change the shared layout's background and label size, and a recycled header would
			// carry that styling onto a question row.
			View v = convertView;
			final Group i = items.get(position);
			if (i != null) {
				if (i.isSection()) {
					final SectionItem si = (SectionItem) i;
					v = vi.inflate(R.layout.e_questionandexercie, null);

					// Setting a click listener, even a null one, marks the row clickable. Taps on
					// a header are therefore taken by the row itself and never reach onItemClick,
					// which expects only questions.
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);
					v.setBackgroundColor(context.getResources().getColor(R.color.exercise_subject_head));
					
					TextView sectionView = (TextView) v.findViewById(R.id.e_questionexercise_txt);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sectionView.getLayoutParams();
					// Header labels get a fixed 40 dp height, converted to pixels, and are centred
					// both horizontally and vertically.
					params.height = CommonUtils.convertDpToPixel(40.0F,context);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
					sectionView.setLayoutParams(params);
					
					MLog.e("DEBUG123-" + TAG, "header question tag"
							+ si.getTitle());

					
					// Section titles may carry HTML markup, which is rendered rather than shown as
					// raw text.
					sectionView.setText(Html.fromHtml( si.getTitle()));

				} else {
					final NcertQuestion ei = (NcertQuestion) i;

					v = vi.inflate(R.layout.e_questionandexercie, null);
					final TextView temptxt = (TextView) v.findViewById(R.id.e_questionexercise_txt);
					if (temptxt != null)
						MLog.e("DEBUG123-" + TAG, "question tag"
								+ ei.getQuesNo());


					temptxt.setText("Q" + ei.getQuesNo());
					
					ImageView ivVideo = (ImageView) v.findViewById(R.id.ivVideo);
					
					// The video icon shows only when the flag equals exactly 1; any other value
					// hides it.
					if(ei.getHasVideo()==1){
						ivVideo.setVisibility(View.VISIBLE);
					} else {
						ivVideo.setVisibility(View.GONE);
					}

				}
			}
			return v;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Every tap is tracked under the current page category before any navigation happens.
		CommonConstants.CURRENT_PAGE_CATEGORY shortName = SharedPrefUtils.getCurrentPageType();
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
				shortName.toString(), "Ncert_Question_Slider", "Question_Change"),getActivity());
		
		
		// list positions are offset by one because of the header view
		if (parent.equals(mexerciseListView)) {
			// The cast to NcertQuestion relies on section rows never delivering item clicks, as
			// set up in EntryAdapter.
			if (mList != null && mList.size() > 0) {
				
				MLog.e(TAG, "common word---------------------------------"
						+ mList.get(pos-1));
				
				NcertQuestion temp = (NcertQuestion)mList.get(pos-1);
				arrangePagerAdapter(temp.getQuesId());
			}
		} else {
			// Clicks here can only come from a visible question list, and that list is shown only
			// after setQuestionList has stored a non-empty list.
			NcertQuestion temp = mquestionlist.get(pos-1);
			arrangePagerAdapter(temp.getQuesId());
		}

	}

	/**
	 * Searches the activity's full question list in order for the id, moves the question
	 * fragment's pager to the first match and notifies its adapter. For example, with ids 101, 105
	 * and 110 and questionid 105, the pager moves to page 1. The shutter is closed even when no id
	 * matches.
	 */
	public void arrangePagerAdapter(int questionid) {

		 List<NcertQuestion> list = ((NcertSolutionActivity)getActivity()).getList();
		
		MLog.e("DEBUG123-" + TAG, "questionid i find "+questionid);
		
		for (int i = 0; i < list.size(); i++) {
			MLog.e("DEBUG123-" + TAG, "questionid i_given "+list.get(i).getQuesId());
			if (list.get(i).getQuesId()== questionid) {
				MLog.e("DEBUG123-" + TAG, "questionid i "+i);
				((NcertSolutionActivity)getActivity()).getNcertQuestionFragmentInstance().mPager
						.setCurrentItem(i);
				((NcertSolutionActivity)getActivity()).getNcertQuestionFragmentInstance().mPager.getAdapter()
						.notifyDataSetChanged();
				break;
			}
		}

		((NcertSolutionActivity)getActivity()).closeShutter();
		
	}

}
