/*
 * Lists the chapter's lessons next to the lesson pages. The lessons come from the
 * ChapterStudyMaterial held by StudyMaterialActivity, and the subject, textbook and chapter ids
 * come from that activity's intent extras. Tapping a row asks the host, through
 * FragmentLesson.FragmentCallBackHandler, to slide the content to that position and logs a GA
 * event. The host must be a StudyMaterialActivity that also implements that callback interface.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.StudyMaterialActivity;
import com.quavodor.school.modules.content.controller.adapters.LessonDraggerListAdapter;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.listener.SpeedScrollListener;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class FragmentLessonList extends Fragment{ 
    private static final String TAG="LessonListFragment";
    private ListView listview;
    private List<Lesson> lessonNameList=null;
    private View mainContainer;

    private FragmentLesson.FragmentCallBackHandler callBackHandler;
    
    private LessonDraggerListAdapter draggerListAdapter;
    private ChapterStudyMaterial studyMaterial;
    
    private SpeedScrollListener listener;
    
    
    


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	 // This cast fails unless the host is a StudyMaterialActivity; the lesson list is stored
    	 // before the adapter reads it through getLessonList.
    	 StudyMaterialActivity studyMaterialActivity =  (StudyMaterialActivity) getActivity();
    	 studyMaterial = studyMaterialActivity.getChapterStudyMaterialObj();
    	 List<Lesson> lessons = studyMaterial.getLessons();
    	 setLessonList(lessons);

    		mainContainer =inflater.inflate(R.layout.f_lessonlist, container, false);
    		listview=(ListView) mainContainer.findViewById(R.id.f_lesson_list);
    		
    		// The same scroll listener instance is passed to both the ListView and the adapter.
    		listener = new SpeedScrollListener();
    		this.listview.setOnScrollListener(listener);
    		
    		// The extras must not be null. Bundle.getInt returns 0 for any of the three keys that
    		// is missing.
    		Bundle b = getActivity().getIntent().getExtras();
    		
    		draggerListAdapter = new LessonDraggerListAdapter(getActivity(), listener, getLessonList(), b.getInt("subjectId"), b.getInt("textbookID"), b.getInt("chapter1d"));
    		listview.setAdapter(draggerListAdapter);
            
    		
    	  	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	        @Override
    	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	        	// callBackHandler is assigned in onAttach; the position goes to the host
    	        	// unchanged.
    	        	callBackHandler.slideContent(position);
    	        	
    				//GATracking for each SLO/Lesson tapped
    				CommonConstants.CURRENT_PAGE_CATEGORY pageCategory = SharedPrefUtils.getCurrentPageType();
    				AnalyticsHelper.trackGAEvent(new GAAnalytics(), 
    						  new GAEvent(pageCategory.toString(),"Lesson_List_Slider","Lesson tap"), 
    						  getActivity().getApplicationContext());
    	        	
    	        }
    	    });
    		return mainContainer;
    }
    
    /* Method to update the ListView after lesson data is updated */
     
    public void updateLessonnList(){
    	// Takes the adapter back from the ListView and calls notifyDataSetChanged; it does nothing
    	// when no adapter has been set.
    	LessonDraggerListAdapter adapter = (LessonDraggerListAdapter) listview.getAdapter();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroyView() {
	    super.onDestroyView();
	    // Drops the list references and unbinds the drawables of the inflated layout.
	    // draggerListAdapter is set in onCreateView, so that method must have run first.
	    this.lessonNameList = null;
	    draggerListAdapter.setLessonList(null);
	    CommonUtils.unbindDrawables(mainContainer);
       
	    System.gc();
	    
	}
    

    /**
     * The Activity form of onAttach; when the cast fails, a ClassCastException is thrown again
     * with a message naming the host.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
             callBackHandler = (FragmentLesson.FragmentCallBackHandler) activity;
         } catch (ClassCastException e) {
             throw new ClassCastException(activity.toString()
                     + " must implement ChapterFragmentDataHandler");
         }
       }
    public List<Lesson> getLessonList() {
		return lessonNameList;
	}

	public void setLessonList(List<Lesson> lessonNameList) {
		this.lessonNameList = lessonNameList;
	}  

	@Override
	public void onResume() {
		super.onResume();
		MLog.d("LessonListFrag", "I am in LessonListFrag");

	}
}
