/*
 * Shows a textbook chapter's exercises and questions as two tappable lists and jumps the host
 * activity's question pager to the one tapped. The host activity must be a
 * TextBookSolutionActivity. onCreateView finds both lists, adds a header row to each and registers
 * this fragment as their click listener. The activity then fills them through setSectioned and
 * setQuestionList. onItemClick maps a tapped row back to a question id through the lists those
 * setters stored. arrangePagerAdapter searches the activity's full question list for that id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.TextBookSolutionActivity;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.SectionItem;
import com.quavodor.school.modules.content.model.listener.Group;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

public class FragmentTextbookquestionList extends Fragment implements AdapterView.OnItemClickListener{

	  /**
	   * Both list views are static, so they are shared by every instance of this fragment and stay
	   * reachable after the views are gone unless onDestroyView clears them.
	   */
	  private static ListView mexerciseListView; 
	  private static ListView mquestionsListview;
	  /**
	   * These hold the lists last passed to setSectioned and setQuestionList; onItemClick reads
	   * them to turn a clicked row into a question id.
	   */
	  private static List<Group> mList; 
	  private static List<NcertQuestion> mquestionlist;
	  int height;
	  DisplayMetrics metrics;
	  
	  public String TAG = "QuestionAndExerciseFragment";
	 
	 	
	  @Override
	  public void onDestroyView() {
	    // A static field is cleared only if it still points at this fragment's own view, so a
	    // newer instance that already replaced it keeps its list.
	    View root = getView();
	    if (root != null) {
	      if (mexerciseListView == root.findViewById(R.id.f_textbooksolutionlist_exercise_list))
	        mexerciseListView = null;
	      if (mquestionsListview == root.findViewById(R.id.f_textbooksolutionlist_questions_list))
	        mquestionsListview = null;
	    }
	    super.onDestroyView();
	  }

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.f_textbookquestionlist, container, false);
	    
	    mexerciseListView = (ListView) rootView.findViewById(R.id.f_textbooksolutionlist_exercise_list);
	    mquestionsListview = (ListView) rootView.findViewById(R.id.f_textbooksolutionlist_questions_list);
	    
	    
	    
	    LayoutInflater linflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // Each list gets its own inflated header, since one view cannot be a child of two lists.
	    // Passing false makes the header unselectable, and it takes position 0 in both lists.
	    View listheader = linflater.inflate(R.layout.e_ncertquestionexcersise_listheader, null);
	    TextView t =(TextView) listheader.findViewById(R.id.e_ncertquestions_header_text);
	    t.setText("QUESTIONS");


	    mexerciseListView.addHeaderView(listheader,null, false);

	    LayoutInflater linflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View questionsHeader = linflater1.inflate(R.layout.e_ncertquestionexcersise_listheader, null);
	    TextView q =(TextView) questionsHeader.findViewById(R.id.e_ncertquestions_header_text);
	    q.setText("QUESTIONS");

	    mquestionsListview.addHeaderView(questionsHeader,null,false);
	    
	    // One listener serves both lists; onItemClick tells them apart by the parent view.
	    mexerciseListView.setOnItemClickListener(this);
	    mquestionsListview.setOnItemClickListener(this);
	    
	    super.onCreateView(inflater, container, savedInstanceState);
	    // When the activity was opened from search, its callback fills the question list as soon
	    // as the views exist, since the setters need the list views created above.
	    if(((TextBookSolutionActivity) getActivity()).isFromSearch())
		((TextBookSolutionActivity) getActivity()).callBack.initializeQuesListFromSearch();
	    return rootView;
	  }
	  
	  /**
	   * Sets the sectioned exercise data on the exercise list, or clears and hides
	   * the list when there is nothing to show.
	   * @param context the context used to build the adapter
	   * @param mList the sectioned items to show
	   */
	  
	  public void setSectioned(Context context, List<Group> mList){
		  
		  // Null and empty input are handled alike here: the adapter is removed and the list takes
		  // no space. The stored mList then keeps its previous value.
		  if(mList==null || mList.size() == 0){
			  mexerciseListView.setAdapter(null);
			  mexerciseListView.setVisibility(View.GONE);
		  }
		  else{
			  mexerciseListView.setVisibility(View.VISIBLE);
				MLog.e("DEBUG123-"+TAG, "exercise adapter is called");
				this.mList=mList;
				mexerciseListView.setAdapter(new EntryAdapter(context, mList));
		  }
	  }
	  
	  
	 
	  
	  /**
	   * Sets the questions on the question list, or hides the list when it is null.
	   * An empty list leaves the view unchanged.
	   * @param context the context used to build the adapter
	   * @param mquestionlist the questions to show
	   */
	  
	  public void setQuestionList(Context context, List<NcertQuestion> mquestionlist){
		  // Null hides the list, but the stored question list and the adapter stay as they were.
		  if(mquestionlist==null){
			  MLog.e("DEBUG123-"+TAG, "null adapter is called");
			  mquestionsListview.setVisibility(View.GONE);
		  }
		  else if(mquestionlist.size()>0){
			  		     
			  mquestionsListview.setVisibility(View.VISIBLE);
				MLog.e("DEBUG123-"+TAG, "questionadapter is called");
				this.mquestionlist=mquestionlist;
				mquestionsListview.setAdapter(new QuestionListAdapter(context, mquestionlist));
		  }
	  }
	  
	  
	  /**
	   * Shows one "Q<number>" row per question; getItem and getItemId return placeholders, so
	   * clicks are resolved through mquestionlist in onItemClick instead.
	   */
	  class QuestionListAdapter extends BaseAdapter{

		  private List<NcertQuestion> mList;
		  private Context ctx;
		  
		  public QuestionListAdapter(Context ctxy, List<NcertQuestion> list) {
			  this.ctx=ctxy;
			  this.mList=list;
		  }
		  
		  @Override
		  public int getCount() {
			  return mList.size();
		  }
		  
		  @Override
		  public Object getItem(int arg0) {
			  
			  return null;
		  }
		  
		  @Override
		  public long getItemId(int position) {
			  
			  return 0;
		  }
		  
		  @Override
		  public View getView(int position, View convertView, ViewGroup arg2) {
			  MLog.e("DEBUG123-"+TAG, "checking question adapter");
			  // Recycled rows are reused, and only the text is rewritten for the new position.
			  if( convertView == null){
				  LayoutInflater linflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  convertView = linflater.inflate(R.layout.e_questionandexercie, null);
			  }
			  
			  
			
				  TextView t =(TextView) convertView.findViewById(R.id.e_questionexercise_txt);
				  // For example, a question whose getQuesNo() is 5 shows as "Q5".
				  t.setText("Q"+mList.get(position).getQuesNo());
				  return  convertView;
			  }
		}
	  
	  
	  

	  /**
	   * Draws a mixed list where each Group is either a section heading (a SectionItem) or a
	   * question (an NcertQuestion). getItem and getItemId return placeholders, so onItemClick
	   * reads the Group from mList instead.
	   */
	  public class EntryAdapter extends BaseAdapter {
			
			private Context context;
			private List<Group> items;
			private LayoutInflater vi;
			public EntryAdapter(Context context,List<Group> items) {  
			    this.context = context;
			    this.items = items;
			    
			     vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int arg0) {

				return null;
			}

			@Override
			public long getItemId(int arg0) {
			    return 0;
			}
			
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				// If the item is null, the row falls through to convertView unchanged.
				Group i = items.get(position);
				
				
		        if (i != null) {
		           
		            if(i.isSection()){
		            	
		                SectionItem si = (SectionItem)i;
		                // Section rows ignore convertView and inflate a fresh row, because the
		                // layout params and background changed below would otherwise carry over to
		                // recycled question rows.
		                v = vi.inflate(R.layout.e_questionandexercie, null);
		               
		                // Clearing the click and long-click handlers keeps the heading row out of
		                // normal row interaction.
		                v.setOnClickListener(null);
		                v.setOnLongClickListener(null);
		                v.setLongClickable(false);
		                v.setBackgroundColor(context.getResources().getColor(R.color.default_back));
		                TextView t =(TextView) v.findViewById(R.id.e_questionexercise_txt);
		                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t.getLayoutParams();
		                float dp = 40.0f;
		                // The heading is a fixed 40 dp tall and centred both ways, converted to
		                // pixels for the current screen density.
		                params.height = CommonUtils.convertDpToPixel(dp,context);
		    			params.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
		    			params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		                t.setLayoutParams(params);
		                MLog.e("DEBUG123-"+TAG, "header question tag"+si.getTitle());
		                	// Any title containing "#" is shown as the plain label "Exercise";
		                	// other titles are shown as they are.
		                	if(si.getTitle().contains("#"))
		                		t.setText("Exercise");
		                	else
		                		t.setText(si.getTitle());
		                
		                
		            }
		            else{
			           NcertQuestion question = (NcertQuestion)i;
			            // Question rows also inflate a new view each time rather than reusing
			            // convertView.
			            v = vi.inflate(R.layout.e_questionandexercie, null);
			            TextView t =(TextView) v.findViewById(R.id.e_questionexercise_txt);
			            if(t != null)
			            	MLog.e("DEBUG123-"+TAG, "question tag"+question.getQuesNo());
			            t.setText("Q"+question.getQuesNo());
		            }
		        }
		        return v;
				
			}

		}
	  
	  
	  public void Questions(Context context,List<NcertQuestion> mlist){
		  		  
	  }
	  
			

	/**
	 * Handles item clicks on both lists. A click on the exercise list or on the question list
	 * moves the question pager to the clicked question; positions are offset by one for the header.
	 */  
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// List positions count the header, so the first data row is position 1 and maps to index 0
		// of the stored list.
		if(parent.equals(mexerciseListView)){
			if(mList!=null && mList.size()>0)
				arrangePagerAdapter(((NcertQuestion) mList.get(position-1)).getQuesId());
		}else{
			// Any click not from the exercise list is treated as a question-list click and read
			// from mquestionlist.
			arrangePagerAdapter(mquestionlist.get(position-1).getQuesId());
		}
	}
	/**
	 * Moves the question pager of the host activity's question fragment to the question
	 * with the given id, then closes the shutter.
	 */
	
	public void arrangePagerAdapter(int questionid){
		int i;
		List<NcertQuestion> list=((TextBookSolutionActivity) getActivity()).getList();
		MLog.e("DEBUG123-"+TAG, "questionid i find "+questionid);
		// Linear search by id; getQuesId() is compared through intValue(), so ids are matched by
		// numeric value.
		for(i=0;i<list.size();i++){
			MLog.e("DEBUG123-"+TAG, "questionid i_given "+list.get(i).getQuesId());
			if(list.get(i).getQuesId().intValue()==questionid){
				MLog.e("DEBUG123-"+TAG, "questionid i "+i);
				((TextBookSolutionActivity) getActivity()).getNcertQuestionFragmentInstance().mPager.setCurrentItem(i);
				((TextBookSolutionActivity) getActivity()).getNcertQuestionFragmentInstance().mPager.getAdapter().notifyDataSetChanged();
				// The first matching question wins. If none matches, the pager is left as it is,
				// but the shutter below still closes.
				break;
			}
		}
		((TextBookSolutionActivity) getActivity()).closeShutter();
	}
	
}
