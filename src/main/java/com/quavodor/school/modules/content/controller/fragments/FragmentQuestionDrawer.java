/*
 * Runs the side drawer of a test screen, with a strip of up to four part tabs, a list of question
 * markers for the chosen part, and pause and finish buttons. The host activity must be a
 * TestQuestionActivity that also implements OnHandleDrawerCallbackEvents. onAttach keeps it as
 * mcallback, which receives the button presses and question taps. The activity calls
 * setMainPartTab to label the tabs and setQuestionList to fill the list. A tab tap records the
 * part in currentPartNumber and then pulls that part's questions back from the activity. The
 * adapter and onItemClick both read the fragment's shared drawer_list field.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.QuestionDrawerData;
import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.modules.content.controller.activities.TestQuestionActivity;

import java.util.List;

public class FragmentQuestionDrawer extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	
	
	List<TestQuestionsDetailsData> questiondata;
	private ListView question_drawer_list;
	private Button pause, finish;
	private TextView part1, part2, part3, part4, part1_line, part2_line, part3_line, part4_line;
	private LinearLayout part1_layout, part2_layout, part3_layout, part4_layout, layout_head;
	/**
	 * Set in onAttach; the pause and finish buttons and the question taps go through it, so it
	 * must exist before any view is clicked.
	 */
	private OnHandleDrawerCallbackEvents mcallback;
	/**
	 * Zero-based index of the selected tab, 0 to 3. setQuestionList accepts only a list whose
	 * first item has this part number.
	 */
	private int currentPartNumber = 0;
	private String TAG = "DEBUG123-QuestionDrawerFragment";
	/**
	 * Held by the fragment rather than the adapter, so onItemClick resolves taps against the same
	 * list the rows were drawn from. It stays null until the first accepted list arrives.
	 */
	private  List<QuestionDrawerData> drawer_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.f_question_drawer, container,
				false);
		MLog.e(TAG, "onCreate View called");
		layout_head = (LinearLayout) view.findViewById(R.id.layout_head);

		// A solution value of "1" hides the whole header layout, and any other value shows it. The
		// value must not be null, since equals is called on it.
		if (((TestQuestionActivity) getActivity()).solution.equals("1")) {
			layout_head.setVisibility(View.GONE);
		} else {
			layout_head.setVisibility(View.VISIBLE);
		}
		
		question_drawer_list = (ListView) view.findViewById(R.id.question_list);
		question_drawer_list.setOnItemClickListener(this);
		pause = (Button) view.findViewById(R.id.pause);
		
		// Test type 4 hides only the pause button; the finish button stays visible for every type.
		if( ((TestQuestionActivity) getActivity()).testType == 4 ) {
			
			pause.setVisibility(View.GONE);
			
		}
		pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mcallback.onDrawerPauseTest();
			}
		});
		
		finish = (Button)view.findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mcallback.onDrawerFinishTest();
			}
		});
		
		part1 = (TextView)view.findViewById(R.id.part1);
		part2 = (TextView)view.findViewById(R.id.part2);
		part3 = (TextView)view.findViewById(R.id.part3);
		part4 = (TextView)view.findViewById(R.id.part4);
		part1_layout = (LinearLayout)view.findViewById(R.id.part1_layout);
		part2_layout = (LinearLayout)view.findViewById(R.id.part2_layout);
		part3_layout = (LinearLayout)view.findViewById(R.id.part3_layout);
		part4_layout = (LinearLayout)view.findViewById(R.id.part4_layout);
		
		// All four tabs share this fragment's onClick, which tells them apart by comparing the
		// clicked view.
		part1_layout.setOnClickListener(this);
		part2_layout.setOnClickListener(this);
		part3_layout.setOnClickListener(this);
		part4_layout.setOnClickListener(this);
		
		part1_line = (TextView)view.findViewById(R.id.part1_line);
		part2_line = (TextView)view.findViewById(R.id.part2_line);
		part3_line = (TextView)view.findViewById(R.id.part3_line);
		part4_line = (TextView)view.findViewById(R.id.part4_line);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			
			// If the host does not implement the interface, the cast fails and is rethrown with
			// the activity's toString as the message, so the fragment cannot attach.
			mcallback = (OnHandleDrawerCallbackEvents) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString());
		}
	}

	

	public interface OnHandleDrawerCallbackEvents {
		public void onDrawerFinishTest();
		public void onDrawerPauseTest();
		public void onDrawerItemClickListener(String name) ;
	}


	
	/**
	 * Ignores a null or empty list, and a list for another part, leaving the old rows on screen.
	 * For example, with currentPartNumber 1, a list whose first item has part number 0 is dropped.
	 * An existing adapter gets the new list and a refresh; otherwise a new adapter is built, and
	 * its constructor stores the list.
	 */
	public void setQuestionList(Context ctx, List<QuestionDrawerData> list) {
		// only show the list if it belongs to the currently selected part
		if (list != null && list.size() > 0
				&& list.get(0).getPart_number() == currentPartNumber) {
			
			MLog.e("DEBUG123-" + TAG, "questionadapter is called");
			final QuestionListAdapter adapter = (QuestionListAdapter) question_drawer_list
					.getAdapter();
			if (adapter != null) {

				adapter.setUpdatedListData(list);
				adapter.notifyDataSetChanged();
			} else {
				question_drawer_list
						.setAdapter(new QuestionListAdapter(ctx, list));

			}
		}
	}
	
	/**
	 * Needs the views from onCreateView. A size of 1 shows one tab titled "Questions", and sizes 2
	 * to 4 show that many tabs named by each part's display name. A size of 0 or above 4 changes
	 * no tab. The first tab is underlined with color_primary, but currentPartNumber is left as it
	 * is.
	 */
	public void setMainPartTab(Context ctx, List<TestQuestionsDetailsData> questiondata) {
		this.questiondata = questiondata;
		if(questiondata.size() == 1) {
			
			MLog.e(TAG, "onCreate part1" + part1);
			part1_layout.setVisibility(View.VISIBLE);
			part1.setText("Questions");
			part1_line.setBackgroundColor(((TestQuestionActivity) getActivity()).getResources().getColor(R.color.color_primary));
			
		}
		
		if(questiondata.size() > 1) {
			
			if(questiondata.size() == 2) {
				
				part1_layout.setVisibility(View.VISIBLE);
				part2_layout.setVisibility(View.VISIBLE);
				
				part1.setText(questiondata.get(0).getTestPartDisplayName());
				part2.setText(questiondata.get(1).getTestPartDisplayName());
				
				part1_line.setBackgroundColor(((TestQuestionActivity) getActivity()).getResources().getColor(R.color.color_primary));
				
			}
			
			if(questiondata.size() == 3) {
				
				part1_layout.setVisibility(View.VISIBLE);
				part2_layout.setVisibility(View.VISIBLE);
				part3_layout.setVisibility(View.VISIBLE);
				
				part1.setText(questiondata.get(0).getTestPartDisplayName());
				part2.setText(questiondata.get(1).getTestPartDisplayName());
				part3.setText(questiondata.get(2).getTestPartDisplayName());
				
				part1_line.setBackgroundColor(((TestQuestionActivity) getActivity()).getResources().getColor(R.color.color_primary));
				
			}
			
			if(questiondata.size() == 4) {
				
				part1_layout.setVisibility(View.VISIBLE);
				part2_layout.setVisibility(View.VISIBLE);
				part3_layout.setVisibility(View.VISIBLE);
				part4_layout.setVisibility(View.VISIBLE);
				
				part1.setText(questiondata.get(0).getTestPartDisplayName());
				part2.setText(questiondata.get(1).getTestPartDisplayName());
				part3.setText(questiondata.get(2).getTestPartDisplayName());
				part4.setText(questiondata.get(3).getTestPartDisplayName());
				
				part1_line.setBackgroundColor(((TestQuestionActivity) getActivity()).getResources().getColor(R.color.color_primary));
				
			}
			
		}
		
	}
	/**
	 * Holds no list of its own; it always reads the fragment's drawer_list, so swapping that field
	 * changes what every row shows.
	 */
	private class QuestionListAdapter extends BaseAdapter {
		
		
	     private Context ctx;
	     public void setUpdatedListData(List<QuestionDrawerData> list) {

				drawer_list = list;
			}

		public QuestionListAdapter(Context ctx, List<QuestionDrawerData> list) {
			this.ctx = ctx;
			drawer_list = list;
		}

		@Override
		public int getCount() {
			return drawer_list.size();
		}

		/**
		 * Returns the boxed position, not the QuestionDrawerData, so callers must index
		 * drawer_list themselves.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View listItem = convertView;
			// A recycled row is reused, so every branch below must set each visibility and colour
			// again or stale state from another row would show.
			if (listItem == null) {
				LayoutInflater inflater = (LayoutInflater) ctx
						.getSystemService("layout_inflater");
				listItem = inflater.inflate(R.layout.question_drawer_list_item,
						null);
			}
			
			TextView text_header = (TextView) listItem
					.findViewById(R.id.text_header);
			TextView text_child = (TextView) listItem
					.findViewById(R.id.text_child);
			
			RelativeLayout child_layout = (RelativeLayout) listItem
					.findViewById(R.id.layout_sec);
			
			ImageView review_flag = (ImageView) listItem
					.findViewById(R.id.flag);
			View circles = listItem
					.findViewById(R.id.option);
			
			// A header row shows only its title. A question row shows "Q" plus the display name,
			// so a display name of "5" becomes "Q5".
			if (drawer_list.get(position).isIs_header()) {
				text_header.setVisibility(View.VISIBLE);
				text_header.setText(drawer_list.get(position).getDisplay_name());
				child_layout.setVisibility(View.GONE);
			} else {
				text_header.setVisibility(View.GONE);
				child_layout.setVisibility(View.VISIBLE);
				text_child.setText("Q"+drawer_list.get(position).getDisplay_name());
				
				if ( drawer_list.get(position).getReview()){
					review_flag.setVisibility(View.VISIBLE);
				}else{
					review_flag.setVisibility(View.INVISIBLE);
				}
				
				// green: answered, orange: skipped, gray: not attempted
				GradientDrawable bgShape = (GradientDrawable)circles.getBackground();
				// A chosen option takes priority over the skipped flag, so an item with both
				// filled is painted green. Both values must be non-null strings.
				if (!drawer_list.get(position).getChoosen_option().equalsIgnoreCase("")){
					
					bgShape.setColor(getActivity().getResources().getColor(R.color.green));
				}else if (!drawer_list.get(position).getSkipped().equalsIgnoreCase("")){
					
					bgShape.setColor(getActivity().getResources().getColor(R.color.orange));
				}else{
					bgShape.setColor(getActivity().getResources().getColor(R.color.gray));
				}
				
				
			}
			return listItem;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The event is logged on every tap, header rows included, before the header check.
		AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent("Test_Consumption", "Question_Review_Slider", "Question_Change"),getActivity());
		
		// Header taps do nothing further. A question tap passes its display name, not its
		// position, to the host.
		if (!drawer_list.get(position).isIs_header()) {
			mcallback.onDrawerItemClickListener(drawer_list.get(position).getDisplay_name());
		}
	}
	
	/**
	 * Each tab sets currentPartNumber before calling setQuestionList; in the other order the part
	 * check would reject the new list. For example, tapping part3 sets 2 and asks the activity for
	 * part 2, whose first item must have part number 2. The selected tab is then underlined in the
	 * host's subColor, and the other three are reset to drawer_part_color.
	 */
	@Override
	public void onClick(View v) {

		if(v.equals(part1_layout)){
			currentPartNumber = 0;
			
			
			setQuestionList(getActivity(), ((TestQuestionActivity) getActivity()).getSelectedPartQuestions(0));
			part1_line.setBackgroundColor(((TestQuestionActivity) getActivity()).subColor);
			
			part2_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part3_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part4_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			
		}
		
		if(v.equals(part2_layout)){
			
			currentPartNumber = 1;
			setQuestionList(getActivity(), ((TestQuestionActivity) getActivity()).getSelectedPartQuestions(1));
			part2_line.setBackgroundColor(((TestQuestionActivity) getActivity()).subColor);
			
			part1_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part3_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part4_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			
		}
		if(v.equals(part3_layout)){
			
			currentPartNumber = 2;
			setQuestionList(getActivity(), ((TestQuestionActivity) getActivity()).getSelectedPartQuestions(2));
			part3_line.setBackgroundColor(((TestQuestionActivity) getActivity()).subColor);
			
			part1_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part2_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part4_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			
		}
		if(v.equals(part4_layout)){
			
			currentPartNumber = 3;
			setQuestionList(getActivity(), ((TestQuestionActivity) getActivity()).getSelectedPartQuestions(3));
			part4_line.setBackgroundColor(((TestQuestionActivity) getActivity()).subColor);
			
			part1_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part2_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			part3_line.setBackgroundColor(getResources().getColor(R.color.drawer_part_color));
			
		}
	}


}
