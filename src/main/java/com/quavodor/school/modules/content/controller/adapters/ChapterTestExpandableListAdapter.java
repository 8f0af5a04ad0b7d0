/*
 * Backs an expandable list in which each group is a chapter and each child is one of that
 * chapter's tests, loading a chapter's tests from the server only when the list first asks how
 * many children it has. getChildrenCount or call starts a TestManager request for one chapter's
 * test list. onAPIResponse sends that result on to a second request for the user's attempt stats,
 * and the stats result is merged into the tests before MCQTestdataSuccessfull stores them and
 * refreshes the list. The fields flag, mGroupPosition and mcqTestsList carry state between these
 * steps, so only one chapter load runs at a time. Each test row shows a lock, type, duration,
 * rating and a start, resume or retake action, and these open other activities with the test
 * details.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.TestAttempts;
import com.quavodor.school.data.TestListingData;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.activities.TestInstructionActivity;
import com.quavodor.school.modules.content.controller.activities.TestQuestionActivity;
import com.quavodor.school.modules.content.controller.activities.TestReportActivity;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.TestListingDataWrapper;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.model.parser.TestParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The adapter is also the OnAPIResponseListener handed to every TestManager it creates, so each
 * server reply comes back to onAPIResponse or to the two error callbacks on this same instance.
 */
public class ChapterTestExpandableListAdapter extends BaseExpandableListAdapter
        implements OnAPIResponseListener{

    private final String TAG = "DEBUG123-" + ChapterTestExpandableListAdapter.class.getSimpleName();

    /**
     * Test list of the chapter being loaded. handleTestListResponse sets it, and
     * handleTestStatsResponse fills in its attempts before MCQTestdataSuccessfull stores it in
     * chapterTestsList.
     */
    ArrayList<TestListingData> mcqTestsList;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ChapterData> chaptersList = null;
    /**
     * Holds one list per chapter, at the same index as chaptersList. An empty list means that
     * chapter's tests are not loaded yet, and getChildrenCount checks for exactly that before it
     * sends a request.
     */
    private List<List<TestListingData>> chapterTestsList = null;
    /**
     * Taken once at construction. call uses it to rebuild chapterTestsList, so the two lists stay
     * in step only while chaptersList keeps its size.
     */
    private int chapterListSize;
    private int subjectId;
    private int textbookId;
    private SubjectData currentSubject;
    private ExpandableListView exlistView;
    /**
     * Curriculum and grade ids, sent with every test list request.
     */
    private int curricumId;
    private int gradeId;
    public static final String MCQ_TEST_REPORT_KEY = "mcq_test_report";
    public static final String WRITTEN_TEST_SOL_KEY = "written_test_sol";
    /**
     * While false, a test list request is in flight and getChildrenCount starts no other one. It
     * is set back to true whenever that request completes, fails or stops early.
     */
    private boolean flag=true;
    /**
     * Loader shown by showProgressBar while a request runs. hideProgressBar dismisses it and sets
     * it back to null.
     */
    private Dialog processDialog=null;
    /**
     * Chapter index of the request in flight. getChapterTestList sets it, and the response
     * handlers read it, because the callbacks carry only the request tag and not the chapter.
     */
    int mGroupPosition;
    
    /**
     * The context is used for resources, toasts, preferences and starting activities, and the
     * inflater comes from the activity. alrtDialog casts the context to BaseActivity, so a context
     * of any other type fails there.
     */
    public ChapterTestExpandableListAdapter(Context _context, 
            Activity chapterListingActivity, 
            int subjectId, 
            int textbookId, 
            List<ChapterData> chapters, 
            SubjectData currentSubject, 
            ExpandableListView list){
        this.context = _context;
        layoutInflater = (LayoutInflater) chapterListingActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        chaptersList = chapters;
        chapterTestsList = new ArrayList<List<TestListingData>>();
        chapterListSize = chapters.size();
        // Adds one empty list per chapter, so getChild and getChildrenCount can index by group
        // position before any test has loaded.
        initChapterTestList(chapterListSize);
        this.subjectId = subjectId;
        this.textbookId = textbookId;
        this.currentSubject = currentSubject;
        exlistView = list;
                
        // Curriculum and grade come from the subject's first textbook, so the subject needs at
        // least one textbook. If either id is 0, the app-wide board is used, together with the
        // grade that CommonUtils derives from it and the account's grade.
        curricumId = currentSubject.getTextBookList().get(0).getCurriculunId();
        gradeId = currentSubject.getTextBookList().get(0).getGradeId();
        if(curricumId == 0 || gradeId == 0){
            curricumId = CommonUtils.getAppBoardId();
            gradeId = CommonUtils.getAppGradeId(curricumId, QuavodorApplication.getInstance().getAccountData().getGradeId());
        }
    }
    
    private void initChapterTestList(int size){
        for(int i=0;i<size;i++){
            chapterTestsList.add(new ArrayList<TestListingData>()); 
        }
    }

    /*
     *  Return total numbers of chapter in book
     *  (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return chaptersList.size();
    }

    /*
     *  calculate the size of chapter tests 
     *  (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The list view calls this, for example when a group expands, so loading starts here. A
        // loaded chapter returns its size. An unloaded chapter starts its request and returns 0
        // until MCQTestdataSuccessfull calls notifyDataSetChanged and the view asks again.
        if(flag){
            if (chapterTestsList.get(groupPosition).size() != 0) {
                return chapterTestsList.get(groupPosition).size();
            } else {
                // With no network and no valid offline user, no request is sent and a toast is
                // shown. flag stays true, so the next call tries again.
                if(!NetworkUtils.isConnected(context) && !OfflineUtils.isValidOfflineUser){
                    flag = true;
                    Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
                }else {
                    // flag is cleared before the request so that the repeated calls the list view
                    // makes during layout do not start more requests for the same chapter.
                    flag = false;
                    MLog.e(TAG, "group position -getChildrenCount-"+chapterTestsList);
                    getChapterTestList(groupPosition);
                    showProgressBar();
                }
            }
           
        }
        // This is also the result while flag is false, so every chapter reports no children while
        // any load is running.
        return 0;
    }

    
    /**
     * Requests the tests of one chapter of this textbook and subject. The reply reaches
     * onAPIResponse with the tag "get_test_list_tag", which must match the case handled there.
     */
    private void getChapterTestList(int groupPosition){
        String MCQ_WRITTEN = "1";
        // Stored before the request goes out, so the response handlers know which chapter slot to
        // fill.
        mGroupPosition = groupPosition;
        TestManager testManager = new TestManager(new TestParser(), this);
        testManager.getTestList(1, false, false, String.valueOf(textbookId), String.valueOf(subjectId),
                curricumId, gradeId, QuavodorApplication.getInstance().getCourseId(),
                MCQ_WRITTEN, "" + chaptersList.get(groupPosition).getChapterId(), false,"0",
                "get_test_list_tag");
    }
    
    /**
     * Forces a reload. It drops every chapter's cached tests and requests the given chapter again,
     * and the other chapters reload the next time the list asks for their children. It does
     * nothing while offline without a valid offline user.
     */
    public void call(int groupPosition){
        if(NetworkUtils.isConnected(context) || OfflineUtils.isValidOfflineUser){
            chapterTestsList.clear();
            for (int i = 0; i < chapterListSize; i++) {
                chapterTestsList.add(new ArrayList<TestListingData>());
            }
            
            getChapterTestList(groupPosition);
            showProgressBar();
        }
    }

    /*
     * Gets the chapter details at that group position
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public ChapterData getGroup(int groupPosition) {
        return chaptersList.get(groupPosition);
    }
    

    /*
     * Gets the Test at that group and children position
     *  (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public TestListingData getChild(int groupPosition, int childPosition) {
      return chapterTestsList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, so they stay stable only while the chapter list and each test list keep
     * their order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /*
     *  (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // A recycled view is reused, but a new holder is built on every call, so the tag set below
        // is never read back here.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.e_chapter_test_group, null);
        }
        ExpendedViewHolderGroup holder = new ExpendedViewHolderGroup(convertView);
        ChapterData chapter = getGroup(groupPosition);

        holder.textViewChapterName.setText(chapter.getChapterName());
        // Hides the divider under the last chapter. chapterTestsList has one entry per chapter, so
        // its size marks the last group.
        if(groupPosition == chapterTestsList.size()-1){
            holder.group_divider_view.setVisibility(View.GONE);
        }else{
            holder.group_divider_view.setVisibility(View.VISIBLE);
        }
        // Chapters whose pressed state is set get the highlight color, and all others get the
        // normal font color.
        if(chaptersList.get(groupPosition).getPressed()){
            holder.textViewChapterName.setTextColor(context.getResources().
                    getColor(R.color.chapter_test_text_listing));
        }else{
            holder.textViewChapterName.setTextColor(context.getResources().
                    getColor(R.color.chapter_list_view_font));
        }
        convertView.setTag(holder);
        
        return convertView;
    }

    /**
     * Scales a score onto the 5-star rating bar. For example, 12 of 20 marks gives 5*12/20 = 3.0.
     * A total of 0 yields infinity or NaN in float division.
     */
    private float getUserPreviousPerformanceRating(float totallMarks, float userMarks){
        float rating;
        rating = (5*userMarks)/(totallMarks);
        return rating;
        
    }
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is ignored and a new child view is inflated on every call. As a result, each
        // rebound row starts with a new click listener and default visibilities.
        View view = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.e_chapter_test_child, null);
        }
        ExpendedViewHolderChild holder = new ExpendedViewHolderChild(view);
        final TestListingData testDetails = getChild(groupPosition, childPosition);

        // hasAccess "0" marks a locked test, which shows the lock and hides the rating. The two
        // handlers called afterwards may change the rating bar's visibility again, so their order
        // after this step matters.
        if(testDetails.getHasAccess().trim().equals("0")){
            holder.imageViewLockImage.setVisibility(View.VISIBLE);
            holder.ratingBarPreviousPerformance.setVisibility(View.INVISIBLE);
        }
        else{
            holder.imageViewLockImage.setVisibility(View.INVISIBLE);
            holder.ratingBarPreviousPerformance.setVisibility(View.VISIBLE);
        }
        
        handleRatingTestTypeAndReport(holder, testDetails, groupPosition); 
       
        //setting the time duration
        if(!testDetails.getDuration().equals("0")){
            holder.textViewTestDuration.setText(testDetails.getDuration() + " min"); 
        }
        else{
            holder.textViewTestDuration.setText("");
        }
        // Tests are named by position, so child 0 shows "Test 1". The name is stored on the test
        // so that startTest and the solution screen pass the same label.
        int position_to_display = childPosition+1;
        String testNameToPass = "Test "+position_to_display;
        holder.textViewTestName.setText(testNameToPass);
        testDetails.setTestDisplayName(testNameToPass);
        holder.mainChildView.setOnClickListener(new View.OnClickListener() {

            // toggleFlag is true while the row's detail area is hidden. Each click on an
            // accessible test flips it, while a click on a locked test opens the paid alert
            // instead.
            boolean toggleFlag = true;
            boolean lastItem = true;
            
            @Override
            public void onClick(View v) {
                if (!testDetails.getHasAccess().trim().equals("0")) {
                    if (toggleFlag) {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                                "Chapter_Tests", "Chapter_List_Item",
                                "Sub_Item_Click"), context);
                        
                        holder.subChildView.setVisibility(View.VISIBLE);
                        toggleFlag = false;
                        holder.textViewTestName.setTextColor(context.getResources().
                                getColor(R.color.chapter_test_text_listing));
                        holder.textViewTestDuration.setTextColor(context.getResources().
                                getColor(R.color.chapter_test_text_listing));

                        // Expanding the last test of a chapter scrolls that chapter's header to
                        // the top, so the opened details stay in view.
                        if (isLastChild) {
                            exlistView.setSelectionFromTop(groupPosition, 0);
                        }
                    } else {
                        holder.subChildView.setVisibility(View.GONE);
                        toggleFlag = true;
                        holder.textViewTestName.setTextColor(context.getResources().
                                getColor(R.color.chapter_list_view_font));
                        holder.textViewTestDuration.setTextColor(context.getResources().
                                getColor(R.color.chapter_list_view_font));

                    };
                } else {
                    alrtDialog();
                }
            }
        });
    
        // Restores the row the user opened before leaving. MCQTestdataSuccessfull marks that row
        // from the saved test index, the simulated click expands it, and the mark is cleared so
        // later rebinds do not expand it again.
        if(testDetails.isLastExpandedRow()){
            holder.mainChildView.performClick();
            testDetails.setLastExpandedRow(false);
        }
        // Sets the Start, Retake or Resume button from the test's attempts, and may hide the
        // rating bar or the button.
        handleStartResumeAndRetakeCases(holder, testDetails, groupPosition);
        return view;
    }
    
    /**
     * Looks up the child row's views once for each inflated view.
     */
    class ExpendedViewHolderChild {
        public TextView textViewTestName;
        public TextView textViewTestDuration;
        public TextView textViewTestTypeName;
        public TextView textViewTestStatus;
        public TextView textViewTestReport;
        public ImageView imageViewLockImage;
        public RelativeLayout mainChildView;
        public LinearLayout subChildView;
        public RatingBar ratingBarPreviousPerformance;
        private View child_divider;

        public ExpendedViewHolderChild(View v){
            textViewTestName = (TextView) v.findViewById(R.id.textViewTestName);
            textViewTestDuration = (TextView) v.findViewById(R.id.textViewTestDuration);
            textViewTestTypeName = (TextView )v.findViewById(R.id.textViewTestTypeName);
            textViewTestStatus = (TextView )v.findViewById(R.id.textViewTestStatus);
            textViewTestReport = (TextView )v.findViewById(R.id.textViewTestReport);
            imageViewLockImage = (ImageView)v.findViewById(R.id.imageViewLockImage);
            mainChildView = (RelativeLayout)v.findViewById(R.id.mainChildView);
            subChildView = (LinearLayout)v.findViewById(R.id.subChildView);
            ratingBarPreviousPerformance = (RatingBar)v.findViewById(R.id.ratingBarPerformance);
            // The rating bar is display-only
            ratingBarPreviousPerformance.setOnTouchListener(new View.OnTouchListener(){

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                    
                }
                
                
            });
        
        }
  
    }
    /**
     * Looks up the chapter name and divider of a group row.
     */
    public class ExpendedViewHolderGroup {
        public TextView textViewChapterName;
        private  View group_divider_view ;
        
        public ExpendedViewHolderGroup(View v) {
            textViewChapterName = (TextView) v.findViewById(R.id.textViewChapterName);
            group_divider_view = v.findViewById(R.id.group_view_divider);
        }
        
    }

    /**
     * Saves the chapter id and test index, which MCQTestdataSuccessfull reads on the next load to
     * re-expand this row, and then opens the instruction screen. Any hasAccess value other than
     * "1" shows the paid alert instead.
     */
    private void startTest(final TestListingData testDetails, int chapterId, final ContentConstants.TEST_ACTION testAction){
        if(testDetails.getHasAccess().trim().equals("1")){
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("save_chapter_id", chapterId);
            editor.putInt("save_test_index", testDetails.getTestIndex());
            editor.commit();
            // The button's action sets a default resume flag, and the attempt list below can
            // override it.
            int isResume = 0;
            switch (testAction) {
            case START:
            case RETAKE:
                isResume = 0;
                break;
            case RESUME:
                isResume = 1;
                break;
            default:
                break;
            }
            /*If there are no attempts either start is pressed or resume*/
            String currentAttempt = "1";
            String maxAttempts = testDetails.getTestmaxAttempts();
            if (testDetails.getAttemptsList() != null
                    && testDetails.getAttemptsList().size() > 0) {
                if (testDetails.getAttemptsList().get(0).getTestUserStatus()
                        .equals("2")) {
                    /*
                     * If newest attempt was already completed then current attempt
                     * number will be last attempt number plus one.
                     */
                    currentAttempt = "" + (testDetails.getAttemptsList().size() + 1);
                } else {
                    /*
                     * If last attempt was not complete then current attempt
                     * number is last attempt number
                     */
                    currentAttempt = "" + testDetails.getAttemptsList().size();
                    isResume = 1;
                }
            }
            Intent intentToStartTest = new Intent(context,
                    TestInstructionActivity.class);
            intentToStartTest.putExtra( "current_attempt", currentAttempt);
            intentToStartTest.putExtra( "max_attempt", maxAttempts);
            intentToStartTest.putExtra( "is_resume",isResume);
            intentToStartTest.putExtra("textbookID", textbookId);
            intentToStartTest.putExtra("TestType", 1);
            intentToStartTest.putExtra("testId_key", testDetails.getTestid());
            intentToStartTest.putExtra("TestFeature", testDetails.getTestFeature());
            intentToStartTest.putExtra("test_name", testDetails.getTestDisplayName());
            // Sends the time left of the attempt in progress, or an empty string when no attempt
            // is in progress.
            intentToStartTest.putExtra("timeLeft", getTimeLeftForTest(testDetails));
            Bundle bundle = new Bundle();
            bundle.putSerializable("passedSubject", currentSubject);
            MLog.e(TAG, "subject;;;;;;;;" + currentSubject.getName());
            intentToStartTest.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a Context that
            // may not be an Activity.
            intentToStartTest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentToStartTest);
        }
        else{
            alrtDialog();
        }
            
    }

    /**
     * Scans from the newest attempt and returns the time left of the first one whose trimmed
     * status is "1". It returns an empty string when the list is null or when no attempt has that
     * status.
     */
    private String getTimeLeftForTest(TestListingData testDetails) {
        final List<TestAttempts> attemptsList = testDetails.getAttemptsList();
        if (attemptsList != null) {
            for (int index = 0; index < attemptsList.size(); index++) {
                final TestAttempts testAttempt = attemptsList.get(index);
                if (testAttempt.getTestUserStatus().trim()
                        .equalsIgnoreCase("1")) {
                    return testAttempt.getTimeLeft();
                }
            }
        } else {
            return "";
        }
        return "";
    }
    /* Sets the start, retake or resume action of a test row */
    private void handleStartResumeAndRetakeCases(final ExpendedViewHolderChild holder,
            final TestListingData testDetails, final int groupPosition) {

        // If Attempts List == null case means start case
        if (testDetails.getAttemptsList() == null) {
            // A test with no attempt list shows Start and hides the rating.
            holder.ratingBarPreviousPerformance.setVisibility(View.INVISIBLE);
            holder.textViewTestStatus.setText("Start");
            holder.textViewTestStatus.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.start, 0, 0);
            // The action is stored in the view's tag and read back in the listener, so all three
            // branches end in the same startTest call.
            holder.textViewTestStatus.setTag (ContentConstants.TEST_ACTION.START);
            holder.textViewTestStatus.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ContentConstants.TEST_ACTION testAction = (ContentConstants.TEST_ACTION) v.getTag();
                    startTest(testDetails, chaptersList.get(groupPosition).getChapterId(), testAction);
                }
            });
        }// if last attempt is complete ie.status is 2 case is retake
        else if (testDetails != null
                && testDetails.getAttemptsList() != null
                && testDetails.getAttemptsList().size() > 0
                && testDetails.getAttemptsList().get(0).getTestUserStatus()
                        .trim().equals("2")) {
            holder.textViewTestStatus.setText("Retake");
            holder.textViewTestStatus.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.retake, 0, 0);
            holder.textViewTestStatus.setTag (ContentConstants.TEST_ACTION.RETAKE);
            holder.textViewTestStatus.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ContentConstants.TEST_ACTION testAction = (ContentConstants.TEST_ACTION) v.getTag();
                    startTest(testDetails, chaptersList.get(groupPosition).getChapterId(), testAction);
                }
            });
        } // if last attempt is not complete ie. Status is 1 then its a resume case
        else if (testDetails != null
                && testDetails.getAttemptsList() != null
                && testDetails.getAttemptsList().size() > 0
                && testDetails.getAttemptsList().get(0).getTestUserStatus()
                        .trim().equals("1")) {
            // A single attempt that is still in progress has no finished score, so the rating is
            // hidden. With more attempts, the earlier finished attempt supplies the rating.
            if(testDetails.getAttemptsList().size() == 1)
                holder.ratingBarPreviousPerformance.setVisibility(View.INVISIBLE);
            else
                holder.ratingBarPreviousPerformance.setVisibility(View.VISIBLE);
            holder.textViewTestStatus.setText("Resume");
            holder.textViewTestStatus.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.resume, 0, 0);
            holder.textViewTestStatus.setTag (ContentConstants.TEST_ACTION.RESUME);
            holder.textViewTestStatus.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ContentConstants.TEST_ACTION testAction = (ContentConstants.TEST_ACTION) v.getTag();
                    startTest(testDetails, chaptersList.get(groupPosition).getChapterId(), testAction);
                }
            });
        }
        
        /*
         * When total no of attempts is equal to last attempt number and last attempts status is 2
         * Hide the start, retake, resume button.*/
        if(  testDetails != null && testDetails.getAttemptsList() != null && testDetails.
                getTestmaxAttempts().trim().equalsIgnoreCase("" + testDetails.getAttemptsList().size()) 
                && testDetails.getAttemptsList().get(0).getTestUserattempt().trim().equalsIgnoreCase(testDetails.getTestmaxAttempts().trim()) 
                && testDetails.getAttemptsList().get(0).getTestUserStatus().trim().equalsIgnoreCase("2")){
            // The button is hidden only when the attempt count, the newest attempt's number and
            // the maximum all match and the newest attempt is finished. For example: maximum "3",
            // three attempts, newest numbered "3" with status "2". Every row view is newly
            // inflated, so nothing here needs to make the button visible again.
            holder.textViewTestStatus.setVisibility(View.INVISIBLE);
        }
    }
    private void handleRatingTestTypeAndReport(final ExpendedViewHolderChild holder, final TestListingData testDetails, int groupPosition) {
        // Feature "5" is shown as a written test with a Solution link. Feature "1" is shown as
        // MCQ, with a rating and a Report link once it has a finished attempt. Any other feature
        // leaves the type, report and rating views as inflated.
        if(testDetails.getTestFeature().trim().equals("5")){
            holder.ratingBarPreviousPerformance.setVisibility(View.INVISIBLE);
            holder.textViewTestTypeName.setText("Written");
            holder.textViewTestReport.setVisibility(View.VISIBLE);
            holder.textViewTestReport.setText("Solution");
            holder.textViewTestReport.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.listing_solution, 0, 0);
            holder.textViewTestReport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(testDetails.getHasAccess().trim().equals("1")){
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                new GAEvent("Chapter_Tests",
                                        "Chapter_List_Item",
                                        "Sub_Item_Solution"), context);
                        
                        Intent solution = new Intent(context, TestQuestionActivity.class);
                        solution.putExtra(WRITTEN_TEST_SOL_KEY, "written_test_question_solutions");
                        solution.putExtra("questionSolution", "1");
                        solution.putExtra("TestFeature", testDetails.getTestFeature());
                        solution.putExtra("testId", testDetails.getTestid());
                        // Integer.valueOf throws NumberFormatException when the duration is not an
                        // integer string.
                        solution.putExtra("duration", Integer.valueOf(testDetails.getDuration()));
                        solution.putExtra("testName", testDetails.getTestDisplayName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("passedSubject", currentSubject);
                        MLog.e(TAG, "subject;;;;;;;;"+currentSubject.getName());
                        solution.putExtras(bundle);
                        solution.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(solution);
                    }
                    else{
                        alrtDialog();
                    }
                }

            });
        }else if(testDetails.getTestFeature().trim().equals("1")){
            
            holder.textViewTestTypeName.setText("MCQ");
            // With exactly one attempt, the test is rated and given a report only once that
            // attempt is finished (status "2").
            if (testDetails.getAttemptsList() != null && testDetails.getAttemptsList().size() == 1 && testDetails.getAttemptsList().get(0).getTestUserStatus().trim().equals("2")) {
                // Marks are stored as strings, and Float.valueOf throws NumberFormatException on
                // text that is not a number.
                float userMarks = Float.valueOf(testDetails.getAttemptsList().get(0).getTestUserMarks().trim());
                float totalTestMarks = Float.valueOf(testDetails.getTestmarks().trim());
                float rating = getUserPreviousPerformanceRating(totalTestMarks, userMarks);
                holder.ratingBarPreviousPerformance.setRating(rating);
                holder.ratingBarPreviousPerformance.setVisibility(View.VISIBLE);
                holder.textViewTestReport.setVisibility(View.VISIBLE);
                holder.textViewTestReport.setText("Report");
                holder.textViewTestReport.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.report, 0, 0);
                holder.textViewTestReport.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(testDetails.getHasAccess().trim().equals("1")){
                            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                    new GAEvent("Chapter_Tests",
                                            "Chapter_List_Item",
                                            "Sub_Item_Report"), context);
                            
                            Intent reportIntent = new Intent(context, TestReportActivity.class);
                            reportIntent.putExtra("TestType", 1);
                            reportIntent.putExtra(MCQ_TEST_REPORT_KEY, "test_report");
                            reportIntent.putExtra("testUserId", testDetails.getAttemptsList().get(0).getTestUserId());
                            reportIntent.putExtra("testId", testDetails.getTestid());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("passedSubject", currentSubject);
                            MLog.e(TAG, "subject;;;;;;;;"+currentSubject.getName());
                            reportIntent.putExtras(bundle);
                            reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(reportIntent);
                        }
                        else{
                            alrtDialog();
                        }
                    }

                });
            }
            else if(testDetails.getAttemptsList() != null && testDetails.getAttemptsList().size() > 1){
                float userMarks ;
                // With two or more attempts, the newest attempt is used if finished, otherwise the
                // one before it. For example, if the newest is in progress and the previous scored
                // 15 of 20, the rating is 3.75.
                if(testDetails.getAttemptsList().get(0).getTestUserStatus().trim().equals("2"))
                    userMarks = Float.valueOf(testDetails.getAttemptsList().get(0).getTestUserMarks().trim());
                else
                    userMarks = Float.valueOf(testDetails.getAttemptsList().get(1).getTestUserMarks().trim());
                float totalTestMarks = Float.valueOf(testDetails.getTestmarks().trim());
                float rating = getUserPreviousPerformanceRating(totalTestMarks, userMarks);
                holder.ratingBarPreviousPerformance.setRating(rating);
                holder.textViewTestReport.setVisibility(View.VISIBLE);
                holder.ratingBarPreviousPerformance.setVisibility(View.VISIBLE);
                holder.textViewTestReport.setText("Report");
                holder.textViewTestReport.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.report, 0, 0);
                holder.textViewTestReport.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(testDetails.getHasAccess().trim().equals("1")){
                            // Picks the same attempt that the rating used, so the report matches
                            // the stars shown.
                            int index = 0;
                            if(testDetails.getAttemptsList().get(0).getTestUserStatus().trim().equals("2"))
                                index = 0;
                            else
                                index = 1;
                            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                    new GAEvent("Chapter_Tests",
                                            "Chapter_List_Item",
                                            "Sub_Item_Report"), context);
                            Intent reportIntent = new Intent(context, TestReportActivity.class);
                            reportIntent.putExtra("TestType", 1);
                            reportIntent.putExtra("testUserId", testDetails.getAttemptsList().get(index).getTestUserId());
                            reportIntent.putExtra("testId", testDetails.getTestid());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("passedSubject", currentSubject);
                            MLog.e(TAG, "subject;;;;;;;;"+currentSubject.getName());
                            reportIntent.putExtras(bundle);
                            reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(reportIntent);
                        }
                        else{
                            alrtDialog();
                        }
                    }

                });
            }
        }
        
    }
    /**
     * Shows the paid-content alert through the activity's fragment manager, so the adapter's
     * context has to be a BaseActivity.
     */
    private void alrtDialog()
    {
        CommonUtils.paidAlert(((BaseActivity) context).getSupportFragmentManager());
    }

    /**
     * Children are not selectable. Row clicks are handled by the listeners set on the row views
     * instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    /**
     * Final step of a load. It stores the tests in their chapter slot, releases flag, marks the
     * test saved by startTest for re-expansion, hides the loader and refreshes the list.
     */
    public void MCQTestdataSuccessfull(int groupPosition, List<TestListingData> mcqTestsList) {
        flag=true;
        chapterTestsList.set(groupPosition, mcqTestsList);
        SharedPreferences.Editor editor;
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        editor = sharedPref.edit();
        // -1 means no saved test. Once a test matches, the saved index is reset to -1, so the row
        // is restored only once.
        int testIndex = sharedPref.getInt("save_test_index", -1);

        if (testIndex != -1) {
            for (int i = 0; i < mcqTestsList.size(); i++) {
                if (mcqTestsList.get(i).getTestIndex() == testIndex) {
                    mcqTestsList.get(i).setLastExpandedRow(true);
                    editor.putInt("save_test_index", -1);
                    editor.commit();
                    break;
                }
            }
        }
        hideProgressBar();
        // Applies when this chapter's index is the last flat position, for example the last
        // chapter while no group shows children. The scroll is posted so it runs after the refresh
        // lays out the new tests, and it reveals them at the bottom.
        if (groupPosition + 1 == exlistView.getCount()) {
            exlistView.post(new Runnable(){
                @Override
                public void run() {
                    exlistView.setSelection(exlistView.getCount());
                }
            });
        }
        notifyDataSetChanged();
    }
    /**
     * Failure path for the test list or stats request. It releases flag so the chapter can be
     * requested again, and shows the message.
     */
    public void MCQTestdataFailed(int groupPosition, String string) {
        flag=true;
        hideProgressBar();
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
        
    }
    

    /**
     * Runs several times during one load. Any exception while dismissing is caught and ignored, so
     * repeated calls do nothing further.
     */
    private void hideProgressBar() {
        try {
            if (processDialog != null & processDialog.isShowing()) {
                processDialog.dismiss();
                processDialog = null;
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Creates a new loader that the user cannot cancel, so the loader stays on screen until a
     * request path reaches hideProgressBar.
     */
    private void showProgressBar() {
        processDialog = new Dialog(context, R.style.CustomDialogTheme);
        processDialog.setContentView(R.layout.dialog_loader);
        processDialog.setCancelable(false);
        processDialog.show();
    }

    /**
     * Used when the server reports a session out or a login from another device. It shows the
     * server's message and logs the user out.
     */
    public void MCQSessionOut(String Message) {
        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
        hideProgressBar();
        CommonUtils.sessionLogout(context);
        
    }
    /**
     * Receives the results of both requests. The loader is hidden first, even between the list
     * request and the stats request. A null or unsuccessful result goes to the failure path, and
     * tags other than these two are ignored.
     */
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressBar();
        if (appData != null && appData.isSucceeded()) {
            switch (requestTag) {
                case "get_test_list_tag":
                    handleTestListResponse(appData);
                    break;
        
                case "get_test_stats_tag":
                    handleTestStatsResponse(appData);
                    break;
            }
        } 
        else {
            handleErrorResponse();
        }
    }
    /**
     * The stats map is keyed by test id. Tests missing from it keep the attempt list they were
     * parsed with, and the merged list then completes the load.
     */
    private void handleTestStatsResponse(AppData appData) {
        @SuppressWarnings("unchecked")
        HashMap<String, List<TestAttempts>> testStatsHashMap = (HashMap<String, List<TestAttempts>>) appData.getData();
        // Reads mcqTestsList from the list response, so stats are handled only after that response
        // has set it.
        for (int i=0; i < mcqTestsList.size(); i++) {
            String testStcMapId = mcqTestsList.get(i).getTestid();
            if (testStatsHashMap.containsKey(testStcMapId)) {
                mcqTestsList.get(i).setAttemptsList(testStatsHashMap.get(testStcMapId));
            }
        }
        hideProgressBar();
        MCQTestdataSuccessfull(mGroupPosition, mcqTestsList);
    }

    private void handleTestListResponse(AppData appData) {
        // The result is cast to TestListingDataWrapper, so the list request must produce that
        // type. Any error arrives on the first test: no message means go on to stats, session out
        // or login elsewhere logs out, and any other error shows a toast and releases flag.
        TestListingDataWrapper testListWrapper = (TestListingDataWrapper) appData;
        mcqTestsList = testListWrapper.getTestList();
        
        if (mcqTestsList != null
                && mcqTestsList.get(0).getErrorMessage() == null) {
            getTestUserStats();
        } else if (mcqTestsList != null
                    && mcqTestsList.get(0).getErrorMessage() != null) {
            if (mcqTestsList.get(0).getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT
                    .getCode()
                    || mcqTestsList.get(0).getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE
                            .getCode()) {
                MCQSessionOut(mcqTestsList.get(0).getErrorMessage());
            } else {
                Toast.makeText(context,
                        "Chapter Test is currently not available for "
                                + currentSubject.getName(), Toast.LENGTH_LONG).show();
                flag = true;
            }
        }
    }

    private void getTestUserStats() {
        // Collects the ids of tests with feature "1" or "2" for the stats request, which leaves
        // written tests ("5") out.
        ArrayList<String> testIds = new ArrayList<String>();
        for (int i = 0; i < mcqTestsList.size(); i++) {
            if (mcqTestsList.get(i).getTestFeature().equals("1") || mcqTestsList.get(i).getTestFeature().equals("2")) {
                testIds.add(mcqTestsList.get(i).getTestid());
            }
        }
        String allTestIds = CommonUtils.mn_implode(testIds);
        // An empty joined string means no test qualified, so the load completes without a stats
        // request.
        if (allTestIds.equals("")) {
            hideProgressBar();
            MCQTestdataSuccessfull(mGroupPosition, mcqTestsList);
        } else {
            getTestStats(allTestIds);
        }
    }

    private void getTestStats(String allTestIds) {
        // Offline without a valid offline user, the stats request is skipped and flag is released.
        if (!NetworkUtils.isConnected(context) && !OfflineUtils.isValidOfflineUser) {
            Toast.makeText(context, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            flag = true;
        } else {
            String loggedUserId = ""
                    + QuavodorApplication.getInstance().getAccountData()
                            .getQuavodorUserID();
            // The reply returns to onAPIResponse tagged "get_test_stats_tag".
            TestManager testManager = new TestManager(new TestParser(), this);
            testManager.getTestUserStats(loggedUserId, allTestIds,
                    "get_test_stats_tag", "");
        }
    }
    /**
     * Reports a failed or unsuccessful response for the chapter that was being loaded.
     */
    private void handleErrorResponse() {
        MCQTestdataFailed(mGroupPosition, "Sorry! Something went wrong. Please try again later.");
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        // A server error releases flag and hides the loader without a message, so the chapter
        // stays empty until the list asks for it again.
        flag = true;
        hideProgressBar();
    }
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // A parse failure is handled like a server error: flag is released and the loader hidden,
        // with no message shown.
        flag = true;
        hideProgressBar();
    }
  
 
}
