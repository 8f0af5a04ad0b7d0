/*
 * Shows the practice tab for one topic of a subject. It has a gauge for the topic's score, a
 * button that starts or resumes practice in PracticeTabActivity, and a review button that opens
 * PracticeReportTabActivity. Initial values come from the arguments bundle. A resume, a visibility
 * change or updateTopicId asks AccountManager for the whole subject's stats, and onAPIResponse
 * picks out the current topicId to refresh testId, score, zoneId and the widgets. Both buttons log
 * an analytics event before navigating. A stop result from practice closes the host activity.
 */
package com.quavodor.school.modules.junior.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.github.anastr.speedviewlib.SpeedView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterConcepts;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.junior.model.JuniorSloStats;
import com.quavodor.school.modules.junior.model.MASTER_CROWN_POPUP;
import com.quavodor.school.widget.LessonListCircleBullets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JuniorPracticeTabFragment extends Fragment implements
	OnAPIResponseListener {
	
    private String textbookId;
    private String subjectId;
    private String chapterId;
    private String topicId;
    private int score;
    private String testId;
    /**
     * Zone of the current topic as parsed from the stats response; 0 means no zone yet. It is
     * never passed in as an argument, so it stays 0 until a successful response arrives.
     */
    private int zoneId;
    private int position;
    private boolean deeplink = false;
    SpeedView speedView;
    private ImageView iv_fire_work;
    private Button btnTakeTest;
    private Button btnReview;
    private LessonListCircleBullets viewProficient;
    private LessonListCircleBullets viewAdvanced;
    private LessonListCircleBullets viewBeginner;
    private Animation animScale;
    private FrameLayout crownHolder;
    private ImageView iv_crown;
        
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so onCreate can notify
     * the host with the topic id.
     */
    private FragmentChapterConcepts.OnStudyTabFragmentInteractionListener mListener;
    private Context mContext;
    private boolean getNewStats;



    /**
     * Each value is stored under the key onCreate reads back. Fragment arguments are kept across
     * recreation, so these keys must stay in step with onCreate.
     */
    public static JuniorPracticeTabFragment newInstance(String subjectId,
    String textbookId, String chapterId,String topicId,int score,String testId,int position) {
    	JuniorPracticeTabFragment fragment = new JuniorPracticeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjectId);
        bundle.putString("textbookId", textbookId);
        bundle.putString("chapterId", chapterId);
        bundle.putString("topicId", topicId);
        bundle.putInt("position", position);
        bundle.putInt("score", score);
        bundle.putString("testId", testId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public JuniorPracticeTabFragment() {
        deeplink = false;
        this.getNewStats=false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subjectId = getArguments().getString("subjectId");
            textbookId = getArguments().getString("textbookId");
            chapterId = getArguments().getString("chapterId");
            topicId = getArguments().getString("topicId");
            position = getArguments().getInt("position");
            score = getArguments().getInt("score");
            testId = getArguments().getString("testId");
            if (mListener != null) {
                // The empty-string prefix turns a null topicId into the text "null" rather than
                // passing null.
                mListener.onStudyTabFragmentInteraction("" + topicId);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_speed_view,container, false);
        ViewGroup rlMain = (ViewGroup) v.findViewById(R.id.rlMain);
        rlMain.setTag(this);
        // The root is tagged with this fragment and its first child with "fragment:" plus the
        // position, for example "fragment:2" for position 2. Code that holds only the view can use
        // these tags to find the fragment.
        rlMain.getChildAt(0).setTag("fragment:" + position);
        btnTakeTest = (Button) v.findViewById(R.id.btnTakeTest);
        crownHolder = (FrameLayout)v.findViewById(R.id.crownHolder);
        iv_fire_work = (ImageView)v.findViewById(R.id.iv_fire_work);
        iv_crown = (ImageView)v.findViewById(R.id.iv_crown);
        btnReview = (Button) v.findViewById(R.id.btnReview);
        speedView = (SpeedView)v.findViewById(R.id.speedView);
        viewProficient = (LessonListCircleBullets)v.findViewById(R.id.viewProficient);
        viewAdvanced = (LessonListCircleBullets)v.findViewById(R.id.viewAdvanced);
        viewBeginner = (LessonListCircleBullets)v.findViewById(R.id.viewBeginner);
        // mContext is assigned in onAttach, which runs before onCreateView, so it is available
        // here.
        viewBeginner.setColor(mContext.getResources().getColor(R.color.junior_begineer));
        viewAdvanced.setColor(mContext.getResources().getColor(R.color.junior_advanced));
        viewProficient.setColor(mContext.getResources().getColor(R.color.junior_proficient));
        speedView.setTickNumber(4);

        // Starts the gauge at the score from the arguments; a later stats response replaces it.
        speedView.speedTo(score);
        animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.crown_scale_anim);


        // Uses only the argument score. onAPIResponse later decides button state from zoneId
        // instead, so the two can differ until stats arrive.
        if(score > 0){
            btnReview.setVisibility(View.VISIBLE);
            btnTakeTest.setText("Resume Practice");
        }

        btnTakeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets getNewStats before the practice screen opens.
                getNewStats = true;
                trackWebEngageEvent(false);
                Bundle bundle = new Bundle();
                bundle.putString("subjectId", subjectId);
                bundle.putString("textbookId",textbookId);
                // A chapterId that is not a number is sent as 0.
                bundle.putInt("chapterId", Utils.parseInt(chapterId,0));
                bundle.putString("sloId", topicId);
                bundle.putInt("zoneId", zoneId);
                Intent intent = new Intent(getActivity(), PracticeTabActivity.class);

                intent.putExtras(bundle);
                // The request code is matched again in onActivityResult to recognise the
                // stop-practice result.
                startActivityForResult(intent,
                        MASTER_CROWN_POPUP.REQUEST_CODE_FINISH);
                // The activity can be gone once the click is handled, so the slide transition is
                // applied only when it still exists.
                if (getActivity() != null)
                    getActivity().overridePendingTransition(
                            R.anim.activity_mn_slide_in_right,
                            R.anim.activity_mn_slide_out_left);
            }
        });

        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // testId may be "0" here when the last stats response had no entry for this topic.
                trackWebEngageEvent(true);

                Bundle bundle = new Bundle();
                bundle.putString("subjectId", subjectId);
                bundle.putString("textbookId",textbookId);
                bundle.putInt("chapterId",Utils.parseInt(chapterId,0));
                bundle.putString("sloId", topicId);
                bundle.putString("testId",testId);
                ((BaseActivity)getActivity()).openActivity(PracticeReportTabActivity.class,bundle);
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Close the host screen when the practice activity reports completion
        if (requestCode == MASTER_CROWN_POPUP.REQUEST_CODE_FINISH) {
            // Any other result code from practice leaves the host screen open.
            if (resultCode == MASTER_CROWN_POPUP.RESULT_STOP_PRACTICE) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches stats for the whole subject. onAPIResponse then filters the result
        // by whatever topicId holds when the response arrives.
        new AccountManager(new UserApiParser(), this)
                .getJuniorSloStats("JUNIOR_SUBJECT_SLO_STATS",subjectId);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    	// Refetches only when the tab becomes visible and the host's selected topic differs from
    	// this one. mContext is cast to ChapterFeaturesActivity, so the host must be that
    	// activity.
    	if(isVisibleToUser && mContext != null && !((ChapterFeaturesActivity)mContext).getSelectedTopiId().equals(topicId)){
    		MLog.e("getStatus", "true");
    		// topicId is updated before the request so the response is matched to the newly
    		// selected topic.
    		topicId = ((ChapterFeaturesActivity)mContext).getSelectedTopiId();
    		new AccountManager(new UserApiParser(), this)
                    .getJuniorSloStats("JUNIOR_SUBJECT_SLO_STATS",subjectId);
    	}
    }

    /**
     * Both branches store the new values. Only when the id matches the current topic is a stats
     * request sent at once; for a different topic, fresh stats arrive on the next resume or
     * visibility change. topicId must not be null, because equals is called on it.
     */
    public void updateTopicId(String id,int score,boolean isLongDesription) {
        if(this.topicId.equals(id)){
            this.topicId=id;
            this.score=score;
            this.deeplink = isLongDesription;
            this.getNewStats = true;

            new AccountManager(new UserApiParser(), this)
                    .getJuniorSloStats("JUNIOR_SUBJECT_SLO_STATS",subjectId);
        }else{
            this.topicId=id;
            this.score=score;
            this.deeplink = isLongDesription;
            this.getNewStats = true;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof FragmentChapterConcepts.OnStudyTabFragmentInteractionListener) {
            mListener = (FragmentChapterConcepts.OnStudyTabFragmentInteractionListener) context;
        } else {
            // Attaching to a host that lacks the listener interface fails immediately, so
            // mListener is never null after onAttach.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAPIResponse(AppData result, String tag) {
        if (result != null && result.isSucceeded()) {
            switch (tag) {
                case "JUNIOR_SUBJECT_SLO_STATS":
                    // Expects the response data to be a map keyed by topic id.
                    HashMap<String,JuniorSloStats> slosMap = (HashMap<String,JuniorSloStats>)result.getData();
                    if(slosMap != null && slosMap.get(topicId) != null){
                        testId = slosMap.get(topicId).getPracticeTestId();
                        score = slosMap.get(topicId).getScore();
                        speedView.speedTo(slosMap.get(topicId).getScore());
                    }else {
                        // With no stats for this topic, the fields and gauge reset to the
                        // not-started values.
                        testId = "0";
                        score = 0;
                        speedView.speedTo(0);
                    }
                    // A zone that is missing or not a number parses to 0 and takes the not-started
                    // branch below.
                    if(slosMap != null && slosMap.get(topicId) != null && Utils.parseInt(slosMap.get(topicId).getZoneId(),0) != 0){
                        zoneId = Utils.parseInt(slosMap.get(topicId).getZoneId(),0);
                        btnReview.setVisibility(View.VISIBLE);
                        btnTakeTest.setText("Resume Practice");
                        // For example, zone 4 or higher shows the crown, runs the scale animation
                        // on the fireworks and hides the gauge. Zone 2 hides the crown and shows
                        // the gauge.
                        if( Utils.parseInt(slosMap.get(topicId).getZoneId(),0) >= 4){
                            crownHolder.setVisibility(View.VISIBLE);
                            iv_fire_work.startAnimation(animScale);
                            speedView.setVisibility(View.GONE);
                        }else{
                            crownHolder.setVisibility(View.GONE);
                            speedView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Resets the layout to a first attempt, with the Practice label and no
                        // review button.
                        zoneId = 0;
                        crownHolder.setVisibility(View.GONE);
                        speedView.setVisibility(View.VISIBLE);
                        btnReview.setVisibility(View.GONE);
                        btnTakeTest.setText("Practice");
                    }
                    break;
            }
        } else {
            // Any failure, including a null result, goes to the host's common error handling. The
            // cast requires the host to be a BaseActivity.
            if(getActivity() != null){
                ((BaseActivity)getActivity()).handleCommonErrors(result);
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {

    }

    @Override
    public void onInternalServerError(String errorCode, String tag) {

    }

    /**
     * Builds one analytics event for the current chapter and topic. isReview picks between the
     * review and start event names.
     */
    private void trackWebEngageEvent(boolean isReview){
        AccountManager am = new AccountManager();
        ArrayList<ChapterSlosData> slosList = am.getSloByChapterId(Utils.parseInt(chapterId,0),Utils.parseInt(topicId,0));
        // Without an SLO row for this chapter and topic, no event is logged at all.
        if(slosList == null || slosList.isEmpty()){
            return;
        }
        Map<String, Object> eventAttributesMap = new HashMap<>();
        eventAttributesMap.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributesMap.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributesMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());

        List<SubjectData> subjects = QuavodorApplication.getInstance().getSubjectDataList();
        // If no subject in the list matches, the SubjectId and SubjectName attributes are left out
        // of the event.
        for(SubjectData subject : subjects){
            if(subject.getSubjectId() == Integer.parseInt(subjectId)){
                eventAttributesMap.put("SubjectId",subject.getSubjectId());
                eventAttributesMap.put("SubjectName",subject.getName());
                break;
            }
        }

        eventAttributesMap.put("Slo ID",Utils.parseInt(topicId,0));
        // The topic name is taken from the first matching SLO row.
        eventAttributesMap.put("Topic Name",slosList.get(0).getSloName());

        if(isReview){
            Utils.trackWebEngageEvent("Review  Practice Questions", eventAttributesMap);
        }else {
            Utils.trackWebEngageEvent("Start Practice", eventAttributesMap);
        }
    }
        
}
