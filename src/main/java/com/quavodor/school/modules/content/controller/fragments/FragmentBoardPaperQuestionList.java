/*
 * Lists the paper's questions as "Q<id>" rows and, when one is tapped, moves the question pager
 * held by BoardpaperSolutionActivity to the matching question. Rows come in through
 * setQuestionList, which needs onCreateView to have run first because it uses the list view found
 * there. The list view and the question list are static, so all instances share them.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.BoardpaperSolutionActivity;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;

import java.util.List;

public class FragmentBoardPaperQuestionList extends Fragment implements
		AdapterView.OnItemClickListener {
	private ListView mexerciseListView;
	private static ListView mquestionsListview;

	private int height;

	private static List<BoardPapersQuestions> mquestionlist;
	private static TextView exercisetxt;
	 public String TAG ="TextbookquestionListFragment";
	DisplayMetrics metrics;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_questionandexercise, container,
				false);
		mexerciseListView = (ListView) view
				.findViewById(R.id.f_questionexercise_exercise_list);

		mquestionsListview = (ListView) view
				.findViewById(R.id.f_questionexercise_questions_list);
		mexerciseListView.setVisibility(View.GONE);
		view.findViewById(R.id.f_boardpaperssolution_header_div).setVisibility(View.VISIBLE);
		TextView tv = (TextView)view.findViewById(R.id.f_boardpaperssolution_header_text);
        tv.setVisibility(View.VISIBLE);  
        tv.setText("QUESTIONS");
		
		mquestionsListview.setOnItemClickListener(this);
		super.onCreateView(inflater, container, savedInstanceState);
	

		return view;
	}

	@Override
	public void onDestroyView() {
		View view = getView();
		// Clears the static list view only while it still belongs to this fragment's layout, so a
		// list view set by a newer instance is kept.
		if (view != null && view.findViewById(R.id.f_questionexercise_questions_list) == mquestionsListview) {
			mquestionsListview = null;
		}
		super.onDestroyView();
	}

	public void setQuestionList(Context ctx,List<BoardPapersQuestions> boardpaperquestion) {
	
		mquestionsListview.setVisibility(View.VISIBLE);
		MLog.e("DEBUG123-"+TAG, "questionadapter is called");
		mquestionlist = boardpaperquestion;
		mquestionsListview.setAdapter(new QuestionListAdapter(ctx,
				mquestionlist));

		
	}

	/**
	 * Row adapter whose getItem and getItemId return null and 0; clicks are therefore resolved by
	 * position through mquestionlist.
	 */
	class QuestionListAdapter extends BaseAdapter {
		private List<BoardPapersQuestions> mList;
		private Context ctx;
		public QuestionListAdapter(Context ctx, List<BoardPapersQuestions> list) {
			this.ctx = ctx;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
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
			View view = convertView;
			MLog.e("DEBUG123-"+TAG, "checking question adapter"+mList.get(position).getQuestionId());
			// A recycled row view is reused and only its text is reset.
			if (view == null) {
				LayoutInflater inflator = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflator.inflate(R.layout.e_questionandexercie, null);
			}
			TextView listitem = (TextView) view
					.findViewById(R.id.e_questionexercise_txt);
			listitem.setText("Q"+mList.get(position).getQuestionId());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> exercise, View itemView, int position, long id) {
		// Question ids are strings, and Integer.parseInt throws NumberFormatException for an id
		// that is not numeric.
		int questionid = Integer.parseInt(mquestionlist.get(position).getQuestionId());
		arrangePagerAdapter(questionid);	
	}
	/**
	 * Moves the question fragment's pager to the first entry in the activity's list whose numeric
	 * id equals questionid, then refreshes the pager's adapter. For example, id 12 found at index
	 * 3 selects page 3. The activity's pager values are reset and its shutter closed whether or
	 * not a match is found.
	 */
	public void arrangePagerAdapter(int questionid){
		List<BoardPapersQuestions> minnerList = ((BoardpaperSolutionActivity)getActivity()).getList();
		MLog.e("DEBUG123-" + TAG, "questionid i find "+questionid);
		for(int i=0;i<minnerList.size();i++){
			MLog.e("DEBUG123-" + TAG, "questionid i_given "+minnerList.get(i).getQuestionId());
		if(Integer.parseInt(minnerList.get(i).getQuestionId()) == questionid){
			MLog.e("DEBUG123-" + TAG, "questionid i "+i);
			((BoardpaperSolutionActivity) getActivity()).getBoardPaperQuestionFragmentInstance().mPagernonswipe.setCurrentItem(i);
			((BoardpaperSolutionActivity) getActivity()).getBoardPaperQuestionFragmentInstance().mPagernonswipe.getAdapter().notifyDataSetChanged();
			break;
		}
		}
		((BoardpaperSolutionActivity) getActivity()).resetPagerFragmentValues();
		((BoardpaperSolutionActivity) getActivity()).closeShutter();
	  }
}
