/*
 * Shows the student's challenge topics in a cover flow and launches timed question sets from it.
 * Data loads through three chained requests that all report to onAPIResponse, told apart by tag:
 * the topic list, then the sets for those topics' SLO ids, then the test stats for the sets' map
 * ids. Each response starts the next request. The stats are then given their SLO id and flow from
 * the sets and sorted, and per-topic progress is computed before the cover flow is rebuilt. A tap
 * on the centred cover flow item, or a local broadcast, starts the first unattempted set of a
 * topic in TimerActivity.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.activities.ActivityChallengeLeaderboard;
import com.quavodor.school.modules.challenge.controller.activities.ChallengeNotificationActivity;
import com.quavodor.school.modules.challenge.controller.activities.TimerActivity;
import com.quavodor.school.modules.challenge.controller.adapters.CoverFlowAdapter;
import com.quavodor.school.modules.challenge.controller.fragments.HelpDialogFragment;
import com.quavodor.school.modules.challenge.controller.fragments.NewNotificationDialogFragment;
import com.quavodor.school.modules.challenge.controller.fragments.TopicFinishDialogFragment;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.controller.utils.LoaderUtility;
import com.quavodor.school.modules.challenge.model.data.SLOModel;
import com.quavodor.school.modules.challenge.model.data.SetsModel;
import com.quavodor.school.modules.challenge.model.data.SloProgressData;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.manager.TopicManager;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;
import com.quavodor.school.utils.NetworkUtils;
import com.webengage.sdk.android.WebEngage;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;

/**
 * Receives the async network callbacks through OnAPIResponseListener, because every TopicManager
 * here is created with this fragment as its listener. Help and notification button clicks go
 * through its own onClick.
 */
public class FragmentChallenge extends Fragment
        implements NewNotificationDialogFragment.OnFragmentInteractionListener,
        TopicFinishDialogFragment.OnTopicFinishFragmentInteractionListener,OnAPIResponseListener, View.OnClickListener {

    /* Cover flow view */
    View coverFlowView;
    /* Custom views for this fragment. */
    private ImageButton mHelpDialogBtn, mNotificationBtn;
    /**
     * Sets returned by the "get_topics_sets_tag" request. sortSloSetsList sorts this list in place
     * every time getTestDataMapAsPerSloId runs.
     */
    private ArrayList<SetsModel> mSloSetsList;
    /**
     * Topic list from the first request. Its index order matches mData and the cover flow
     * positions, so the item click listener indexes this list directly by the reduced position.
     */
    private ArrayList<SLOModel> mSloModelArrayList;
    /**
     * Rebuilt from scratch by each call to getCommaSeparatedSloIds, in the same order as
     * mSloModelArrayList.
     */
    private ArrayList<String> mSloIdsList;
    /**
     * Topic titles in the same order as mSloModelArrayList; sent to the leaderboard screen.
     */
    private ArrayList<String> mSLOsTopicList;
    /**
     * Stays null until the third request succeeds, and many methods return early while it is null.
     * Entries are sorted in place and their attempted flags are changed in place.
     */
    private ArrayList<TestStatsModel> mTestStatsArray;

    /**
     * Last position reported by the scroll listener, already reduced modulo the item count. A
     * click starts a test only when the clicked item equals this position.
     */
    private int topPosition = 0;
    private FeatureCoverFlow mCoverFlow;
    private LoaderUtility mLoaderUtility;
    /**
     * One SloProgressData per topic, in topic order. setTopicData clears it and refills it;
     * setCoverFlowData hands it to a new adapter.
     */
    private ArrayList<SloProgressData> mData = new ArrayList<>();
    /**
     * Item count used as the modulus in both cover flow listeners. It is set before the listeners
     * are attached.
     */
    int totalCoverFlowItems;

    /*challenge question answered.*/
    private boolean setProgress = false;

    ArrayList<String> topicSloIdList;

    /**
     * Maps an SLO id to its progress value, which is the attempted set count times ten. Entries
     * are only added or overwritten here, never removed.
     */
    HashMap<String,Integer> sloIdProgressMap = new HashMap<>();

    /* Broadcast receiver to start new set questionnaire */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch value comes from the "message" extra. Only the start_test_stc_map_id
            // branch checks the intent's own action.
            String action = intent.getStringExtra("message");

            // A new challenge notification only refreshes the icon, and returns before any test
            // lookup.
            if(action != null && action.equals("challenge_app_notification")) {
                handleNotificationIcon();
                return;
            }else if(action != null && action.equals("app_reopened_through_noitfication")) {
                getActivity().finish();
                return;
            }else if(intent.getAction().equalsIgnoreCase("start_test_stc_map_id")){
                String testStcMapIdToLunch = intent.getStringExtra("testStcMapId");
                startTestFromChallenge(testStcMapIdToLunch);
                return;
            }
            // The lookup also marks the matching test as attempted, unless the message is
            // StartTestFromUserChallenge. Either way, the next search below skips a set that was
            // just finished.
            String mTestStcMapId = intent.getStringExtra("testStcMapId");
            String id = getSloIdForTestStcMapId(mTestStcMapId,action);
            // Starts the next unattempted set of the same topic. For example, once the flow 1 set
            // of an SLO is marked attempted, the flow 2 set is chosen.
            if (action != null && (action.equalsIgnoreCase("OnSwipeForNextTest") ||
                    action.equalsIgnoreCase("StartTestFromUserChallenge"))) {
                startNextSetForTopicTest(id,getSloTitle(id));
            }
            // Recounts progress, which also rebuilds the cover flow. The flag then makes onResume
            // refresh the notification icon.
            updateProgressVarsForTopics();
            setProgress = true;
        }
    };

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are still handled
        // while the fragment's view is gone or in the background.
        setLocalBroadCastToStartNextTopic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        coverFlowView = null;
        // coverFlowView was reset just above, so setCoverFlowData inflates a fresh cover flow into
        // this new view hierarchy. initViewAndData only starts the async topic fetch; data arrives
        // later in onAPIResponse.
        View view = inflater.inflate(R.layout.activity_challenge_home, container, false);
        initViewAndData(getActivity(), view);
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Reports the screen to WebEngage on every start, not just on first creation.
        WebEngage.get().analytics().screenNavigated("Challenge");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Stays false until the first progress broadcast is handled, so earlier resumes leave the
        // icon as it is.
        if(setProgress){
            handleNotificationIcon();
        }
    }

    /**
     * METHOD : SET LOCAL BROADCAST TO START THE NEXT TOPIC TEST.
     */
    private void setLocalBroadCastToStartNextTopic(){
        // Intents with an action such as activity_resuming and no recognised message fall through
        // to the lookup and progress refresh in onReceive.
        IntentFilter mIntentFilter = new IntentFilter("OnSwipeForNextTest");
        mIntentFilter.addAction("activity_resuming");
        mIntentFilter.addAction("challenge_app_notification");
        mIntentFilter.addAction("StartTestFromUserChallenge");
        mIntentFilter.addAction("app_reopened_through_noitfication");
        mIntentFilter.addAction("start_test_stc_map_id");
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                mIntentFilter);
    }


    /**
     * METHOD RETURNS SLO TITLE FOR GIVEN SLO ID OBTAINED FORM THE TEST_STATS API.
     * @param sloid OBTAINED FROM TEST STATS API.
     * @return SLO TITLE.
     */
    private String getSloTitle(String sloid){
        // Falls back to the application-wide list that processSloArrayList stored, when this
        // instance has not loaded topics yet.
        if(mSloModelArrayList==null) mSloModelArrayList = QuavodorApplication.getInstance().getSloModelArrayList();
        for(int i=0;i<mSloModelArrayList.size();i++){
            // Only the argument is trimmed; stored ids are compared as they are. The method
            // returns null when no topic matches.
            if(sloid.trim().equals(mSloModelArrayList.get(i).getSloId())){
                return mSloModelArrayList.get(i).getTitle();
            }
        }
        return null;
    }

    /**
     * METHOD RETURNS SLO ID FOR THE GIVEN TEST_STC_MAP_ID.
     * MARKS THE TEST AS ATTEMPTED UNLESS THE ACTION IS "StartTestFromUserChallenge".
     * @param testStcMapId TEST STC MAP ID TO LOOK UP.
     * @param action BROADCAST MESSAGE.
     * @return SLO ID, OR AN EMPTY STRING IF NOT FOUND.
     */
    public String getSloIdForTestStcMapId(String testStcMapId, String action){
        // Returns "" before the stats are loaded. startNextSetForTopicTest treats an empty id as a
        // no-op.
        if(mTestStatsArray==null){
            return "";
        }
        for(int i=0;i<mTestStatsArray.size();i++){
            if(mTestStatsArray.get(i).getTestStcMapId().equals(testStcMapId)){
                // StartTestFromUserChallenge leaves the set unattempted, so it can still be chosen
                // when the next unattempted set of its SLO is searched for.
                if (action.equals("StartTestFromUserChallenge")){
                    return mTestStatsArray.get(i).getSloId();
                }
                // Only the first entry with this map id is marked, because the loop returns at
                // once.
                mTestStatsArray.get(i).setIsAttempted(1);
                return mTestStatsArray.get(i).getSloId();
            }
        }
        return "";
    }

    /**
     * METHOD : INITIALIES VIEW AND EXECUTES DATA FETCH HANDLES.
     * @param activity CURRENT ACTIVITY REFERENCE.
     * @param view HOMEFRAGMENT ROOT VIEW.
     */
    private void initViewAndData(Activity activity, View view) {
        // Returns immediately; the result comes back in onAPIResponse. When offline, only a toast
        // is shown and nothing else loads.
        fetchTopicListForChallenge(activity);
        if(topicSloIdList == null)
            topicSloIdList = new ArrayList<>();
        mHelpDialogBtn = (ImageButton) view.findViewById(R.id.img_btn_help);
        mNotificationBtn = (ImageButton) view.findViewById(R.id.img_btn_notification);
        // Pops the unread notification dialog at view creation, only when the unread count is
        // nonzero.
        showNewNotificationDialog();
        setClickListeners(view);
    }

    /* *
     * METHOD : FETCHES LIST OF AVAILABLE TOPICS FOR CHALLENGES.
     * @param mContext FRAGMENT CONTEXT.
     */
    private void fetchTopicListForChallenge(Activity mContext){
        // When offline, no loader is shown and no request is made, so the chain never starts.
        if(!NetworkUtils.isConnected(mContext)){
            ChallengeUtility.showNoNetworkToast(mContext);
            return;
        }
        showLoader();
        TopicManager mTopicManager = new TopicManager(new TopicParser(),this);
        int mGradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        String mGradeCode;
        // Grade ids 6 to 8 inclusive map to "2007" and all others to "2005". For example, grade 7
        // gives "2007" and grade 9 gives "2005". fetchSetsForChallenge repeats this mapping.
        if(mGradeId >= 6 && mGradeId <=8)
            mGradeCode = "2007";
        else
            mGradeCode = "2005";
        // The response comes back in onAPIResponse with tag "get_topic_list_tag".
        mTopicManager.getTopics(mGradeCode, "get_topic_list_tag");
    }

    /* *
     * METHOD : FETCHES QUESTION SET DATA FOR CHALLENGES.
     */
    private void fetchSetsForChallenge(){
        // Second step of the chain. The loader from the topic fetch is still visible, so the
        // offline path must hide it.
        FragmentActivity mContext = getActivity();
        if(!NetworkUtils.isConnected(mContext)){
            ChallengeUtility.showNoNetworkToast(mContext);
            hideLoader();
            return;
        }
        int mGradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();

        String mGradeCode;
        if(mGradeId >= 6 && mGradeId <=8)
            mGradeCode = "2007";
        else
            mGradeCode = "2005";

        // Also rebuilds mSloIdsList as a side effect; getTestDataMapAsPerSloId and the leaderboard
        // extras depend on that list.
        String mCommaSeperatedSloIds = getCommaSeparatedSloIds();
        TopicManager mTopicManager = new TopicManager(new TopicParser(), this);
        // The response comes back with tag "get_topics_sets_tag".
        mTopicManager.getAllTheSetsData(mCommaSeperatedSloIds,
                mGradeCode, "get_topics_sets_tag");
    }

    /**
     * METHOD SHOWS LOADER INTERFACE WITH PROGRESS BAR.
     */
    private void showLoader(){
        FragmentActivity mContext = getActivity();
        // A single LoaderUtility is created lazily and reused for the fragment's lifetime.
        if(mLoaderUtility==null)
            mLoaderUtility = new LoaderUtility(mContext);
        mLoaderUtility.showLoader(mContext);
    }

    /**
     * METHOD HIDES THE CURRENT LOADER INTERFACE.
     */
    private void hideLoader(){
        // Hiding before any loader was shown does nothing.
        if(mLoaderUtility==null) return;
        mLoaderUtility.hideLoader();
    }

    /**
     * METHOD GENERATES COMMA SEPERATED SET OF SLO IDS FORM THE LIST OF SLOMODEL ARRAY.
     * @return STRING SET OF SLO IDS.
     */
    private String getCommaSeparatedSloIds(){
        // Builds the result by concatenation; for example, ids A, B and C give "A,B,C". An empty
        // or null topic list gives "".
        String mFinalSloIds = "";
        mSloIdsList = new ArrayList<>();
        if(mSloModelArrayList==null) return mFinalSloIds;
        int mArrayListSize = this.mSloModelArrayList.size();
        for(int i=0; i< mArrayListSize;i++){
            mFinalSloIds+=this.mSloModelArrayList.get(i).getSloId();
            // A comma goes between items only, never after the last one.
            if(i!=(mArrayListSize-1))
                mFinalSloIds +=",";
            mSloIdsList.add(mSloModelArrayList.get(i).getSloId());
        }
        return mFinalSloIds;
    }

    /**
     * METHOD SETS REFERENCE FOR SLO MODEL ARRAY.
     * SLO MODEL CONTAINS VITAL INFORMATION LIKE SLO ID,SLO TITLE AND FLOW.
     */
    private void setTopicData(){
        // Returns before the topic list exists, leaving mData as it was.
        if(this.mSloModelArrayList == null)
            return;
        mSLOsTopicList = new ArrayList<String>();
        // Clearing first keeps repeated calls from duplicating cover flow entries.
        mData.clear();
        for(int i=0; i< this.mSloModelArrayList.size();i++){
            // Topics are numbered from 1, so the first topic gets colour index 1 (orange).
            setTopicTitles(mSloModelArrayList.get(i), i+1);
            mSLOsTopicList.add(mSloModelArrayList.get(i).getTitle());
        }
    }

    /**
     * SETS UP THE REFERENCE FOR COVER FLOW.
     * INITIALIZES AND SETS CLICK EVENT LISTENER FOR THE COVER FLOW ITEMS.
     */
    private void setCoverFlowData(){
        // Runs from async callbacks and broadcasts, which can arrive after the view is destroyed;
        // in that case nothing is done.
        FragmentActivity fragmentActivity = getActivity();
        View rootView = getView();

        if(fragmentActivity==null || rootView ==null)
            return;

        /* Set up the feature coverflow image scroller. */
        if(coverFlowView == null) {
            // Inflated once per view hierarchy. Later calls reuse it and only replace the adapter
            // and listeners.
            coverFlowView = View.inflate(fragmentActivity, R.layout.coverflow_view, null);

            LinearLayout mLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_coverflow_parent);
            // Takes the parent's current height, which is 0 if the parent has not been laid out
            // yet.
            coverFlowView.setMinimumHeight(mLinearLayout.getHeight());

            LinearLayout coverFlowParent = (LinearLayout) rootView.findViewById(R.id.ll_coverflow_parent);
            mCoverFlow = (FeatureCoverFlow) coverFlowView;
            mCoverFlow.setReflectionGap(10);

            // Masks the screen size bits from the configuration. Value 2 is
            // SCREENLAYOUT_SIZE_NORMAL, which gets the tighter spacing of 0.4; other sizes get
            // 0.5.
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize == 2)
                mCoverFlow.setSpacing(0.4f);
            else
                mCoverFlow.setSpacing(0.5f);

            coverFlowParent.addView(mCoverFlow);
        }

        /* Set the coverflow data. */
        final int mSeletedCoverFlowItemPosition = mCoverFlow.getSelectedItemPosition();
        // The selected position was read before the adapter is replaced, so the selection can be
        // restored after a rebuild.
        final CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(fragmentActivity);
        // Applies the latest progress values to mData before the adapter takes it.
        updatemDataWithTestProgress();
        coverFlowAdapter.setData(mData);
        mCoverFlow.setAdapter(coverFlowAdapter);
        totalCoverFlowItems = mData.size();

        // Position 0, or -1 for no selection, selects the first item. Any other position scrolls
        // back to where the user was.
        if(mSeletedCoverFlowItemPosition==0 || mSeletedCoverFlowItemPosition==-1)
            mCoverFlow.setSeletedItemPosition(0);
        else
            mCoverFlow.scrollToPosition(mSeletedCoverFlowItemPosition);
        mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reduces the raw position modulo the item count. For example, with 5 topics,
                // position 12 becomes 2.
                int mPosition = position%totalCoverFlowItems;
                mCoverFlow.setSeletedItemPosition(mPosition);
                // Tapping a side item only centres it. Tapping the item that is already on top
                // starts its next set.
                if(topPosition==mPosition) {
                    SLOModel mCurrentSloModelSelected = mSloModelArrayList.get(mPosition);
                    startNextSetTestForTopic(mCurrentSloModelSelected);
                }
            }
        });
        mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {
                // Same modulo reduction as the click listener, so both compare like positions.
                int mPosition = position%totalCoverFlowItems;
                topPosition = mPosition;
            }

            @Override
            public void onScrolling() { }
        });
    }

    /**
     * UPDATES THE TEST PROGRESS AS PER TEST(SLO ID) FETCHED FROM API.
     */
    private void updatemDataWithTestProgress(){
        // mData is created at declaration; this guard only matters if it is ever reset to null.
        if (mData == null) return;
        for(int i = 0;i<mData.size();i++){
            SloProgressData data = mData.get(i);
            String id = data.getSloId();
            // Ids with no map entry keep the progress they already have.
            if(sloIdProgressMap.containsKey(id)){
                data.setSloProgress(sloIdProgressMap.get(id));
            }
        }
    }

    /**
     * METHOD UPDATES THE SLO ID AND TEST PROGRESS MAP.
     */
    private void setProgressForSloId(String sloid, int progress){
        // Recreates the map if it is null.
        if(sloIdProgressMap==null)
            sloIdProgressMap = new HashMap<>();
        sloIdProgressMap.put(sloid,progress);
    }

    /**
     * Cycles through five colours by topicId modulo 5. For example, 1 is orange, 2 red, 3 blue, 4
     * light blue, 5 yellow and 6 orange again. Negative ids have a negative remainder and hit the
     * default.
     */
    private int getSloColorForTopicIndex(Activity mContext, int topicId){
        int modulus = topicId%5;
        switch (modulus){
            case 0:
                return ContextCompat.getColor(mContext,R.color.textbook_yello_color);
            case 1:
                return ContextCompat.getColor(mContext,R.color.textbook_orange_color);
            case 2:
                return ContextCompat.getColor(mContext,R.color.textbook_red_color);
            case 3:
                return ContextCompat.getColor(mContext,R.color.textbook_blue_color);
            case 4:
                return ContextCompat.getColor(mContext,R.color.textbook_lightblue_color);
            default:
                return ContextCompat.getColor(mContext,R.color.textbook_orange_color);
        }
    }

    /**
     * When the fragment is detached, nothing is appended for this topic.
     */
    private void setTopicTitles(SLOModel sloModel, int id){
        FragmentActivity mContext = getActivity();
        if(mContext==null)  return;
        // On the first build the map is usually empty, so progress starts at 0 until the test
        // stats arrive.
        int mProgress = sloIdProgressMap.containsKey(sloModel.getSloId())?sloIdProgressMap.get(sloModel.getSloId()) : 0;

        int mColor = getSloColorForTopicIndex(mContext, id);
        // Stores the title in upper case for display in the cover flow.
        mData.add(new SloProgressData(sloModel.getSloId(),
                sloModel.getTitle().toUpperCase(), sloModel.getFlow(), mProgress,
                mColor));
    }

    /**
     * HANDLES THE SHOWING AND HIDING DIALOG FOR THE NEW NOTIFICATIONS.
     */
    private void showNewNotificationDialog(){
        FragmentActivity activity = getActivity();
        if(activity == null) return;

        ChallengeNotificationDaoManager manager = new ChallengeNotificationDaoManager();
        int unReadCount = manager.getUnReadNotificationsCount();
        // Nothing is shown when there are no unread notifications.
        if(unReadCount==0) return;

        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();

        FragmentManager fm = activity.getSupportFragmentManager();
        NewNotificationDialogFragment newNotificationDialogFragment =
                NewNotificationDialogFragment.newInstance(unReadCount);
        // DialogFragment.show adds the dialog to fm under the "NEW NOTIFICATION DIALOG" tag in its
        // own transaction.
        newNotificationDialogFragment.show(fm, "NEW NOTIFICATION DIALOG");
        ft.commit();
    }

    /**
     * ATTACHES CLICK LISTENERS WITH APPROPRIATE VIEWS.
     * @param rootView ROOT VIEW OF CURRENT FRAGMENT.
     */
    private void setClickListeners(View rootView) {
        // Both header buttons are routed to this fragment's onClick switch.
        mHelpDialogBtn.setOnClickListener(this);
        mNotificationBtn.setOnClickListener(this);
        rootView.findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity mActivity = getActivity();
                if(mActivity == null) return;
                Intent intent = new Intent(mActivity, ActivityChallengeLeaderboard.class);
                Bundle bundleMap = new Bundle();
                // Serialises the SLO-to-sets map to JSON with Gson. Building the map also sorts
                // mSloSetsList.
                String map = new Gson().toJson(getTestDataMapAsPerSloId());
                bundleMap.putString("param_test_map",map);
                // ArrayList is Serializable, so the topic titles and ids are passed as is.
                bundleMap.putSerializable("param_slo_list",mSLOsTopicList);
                bundleMap.putSerializable("param_slo_id_list",mSloIdsList);
                intent.putExtras(bundleMap);
                startActivity(intent);
                // Applies the depth animations to this screen change.
                mActivity.overridePendingTransition(R.anim.depth_enter, R.anim.depth_exit);
            }
        });
    }

    /**
     * HANDLES ALL THE CLICKS FROM OTHER VIEWS OF PARENT ACTIVITY .
     * @param v CLICKED VIEW.
     */
    @Override
    public void onClick(View v) {
        Activity mContext = getActivity();
        if(mContext == null) return;
        // Dispatches on the clicked view's id.
        switch (v.getId()){
            case R.id.img_btn_help:
                //disabling mHelpDialogBtn for 300ms
                mHelpDialogBtn.setClickable(false);
                // The Handler posts to the current thread's looper. The help button is re-enabled
                // after 300 ms, so quick repeated taps cannot stack help dialogs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHelpDialogBtn.setClickable(true);
                    }
                }, 300);
                showHelpDialog();
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        "Home Screen", "Header", "Help"), mContext);
                break;
            case R.id.img_btn_notification:
                startNotificationActivity();
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        "Home Screen", "Header", "Notification Icon"), mContext);
                break;
            case R.id.rb_leaderboard:
                View rootView = getView();
                if(rootView == null) return;
                // Shows the leaderboard layout and hides the challenge layout; the next case does
                // the reverse.
                rootView.findViewById(R.id.rl_leaderboard_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rl_challenge_layout).setVisibility(View.GONE);
                break;
            case R.id.rb_my_challenges:
                rootView = getView();
                if(rootView == null) return;
                rootView.findViewById(R.id.rl_leaderboard_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_challenge_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * HANDLES THE ACTION RESPONSIBLE TO START A NEW QUESTIONNAIRE DEPENDING ON THE TOPIC SELECTED.
     * TRACKS ANALYTICS EVENT WITH LABEL AS TOPIC NAME.
     * @param mCurrentSloModelSelected CURRENTLY SELECTED SLOMODEL TOPIC.
     */
    private void startNextSetTestForTopic(SLOModel mCurrentSloModelSelected){
        // Ignores a null selection.
        if (mCurrentSloModelSelected == null) return;
        // Starts the set first, then logs a GA event labelled with the topic title.
        startNextSetForTopicTest(mCurrentSloModelSelected.getSloId(), mCurrentSloModelSelected.getTitle());
        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                new GAEvent("Home Screen","Topic Selector",
                        mCurrentSloModelSelected.getTitle()),getActivity());
    }

    /**
     * DELIVERS THE NEXT SET OF QUESTIONS FROM THE FILTERED SLO MODEL.
     * SHOWS THE TOPIC FINISH DIALOG IF NO UNATTEMPTED SET IS LEFT.
     * @param selectedSloId CURRENTLY SWIPED SLO ID.
     */

    public void startNextSetForTopicTest(String selectedSloId, String sloTitle){
        FragmentActivity activity = getActivity();
        // Returns silently before the stats load, for an empty id, or when the fragment is
        // detached.
        if (mTestStatsArray == null || selectedSloId.isEmpty() || activity==null) return;
        for(int i=0;i<mTestStatsArray.size();i++){
            TestStatsModel testStatsModel = mTestStatsArray.get(i);
            // Picks the first unattempted set of this SLO in array order. Once sortTestStatsArray
            // has run, that is the one with the lowest flow; for example, with flows 1, 2 and 3
            // and flow 1 attempted, flow 2 is chosen.
            if(selectedSloId.equals(testStatsModel.getSloId())){
                if(testStatsModel.getIsAttempted() == 0){

                    // Passes the whole array to setLastSetFlag before launch. The model's
                    // getIsLastSet value is later sent as the is_last_set extra.
                    ChallengeUtility.setLastSetFlag(testStatsModel,mTestStatsArray);
                    startTimerScreen(testStatsModel, sloTitle);
                    // Stores the chosen model on the host activity's intent under
                    // "TestStatsModel".
                    activity.getIntent().putExtra("TestStatsModel",testStatsModel);
                    return;
                }
            }
        }
        // Reached when the SLO has no unattempted set or no set at all, and shows the
        // topic-finished dialog.
        ChallengeUtility.showFinishTopicDialog(activity);
    }

    /**
     * DELIVERS THE NEXT SET OF QUESTIONS FROM THE FILTERED SLO MODEL.
     * @param mTestStatsModel
     */
    private void startTimerScreen(TestStatsModel mTestStatsModel, String sloTitle){
        Activity mContext = getActivity();
        if (mContext == null) return;
        // When offline, only a toast is shown and no test is launched.
        if(!NetworkUtils.isConnected(mContext)){
            ChallengeUtility.showNoNetworkToast(mContext);
            return;
        }
        startQuestionnaireActivitySession(mTestStatsModel, sloTitle);
    }

    /**
     * Perform network call to fech all the set(sets) model list using
     * test stc map ids of the set(sets) fetched from topic api.
     */
    private void fetchTestStats(){
        FragmentActivity activity = getActivity();
        String mCommaSeperatedTestStcMapIds = getCommaSeparatedTestStcMapIds();
        // With no sets, the chain ends here: the loader is hidden and a toast is shown when the
        // fragment is attached.
        if(mCommaSeperatedTestStcMapIds.equals("")){
            hideLoader();
            if(activity == null) return;
            Toast.makeText(activity, "Test sets not available", Toast.LENGTH_SHORT).show();
            return;
        }

        TopicManager mTopicManager = new TopicManager(new TopicParser(), this);
        // The response comes back with tag "get_topics_test_stats_tag".
        mTopicManager.getTestStatsForSets(mCommaSeperatedTestStcMapIds, "get_topics_test_stats_tag");
    }

    /**
     * create comma separated test stc map ids.
     * @return
     * comma separated test stc map ids.
     */
    private String getCommaSeparatedTestStcMapIds() {
        // Returns "" for a null or empty sets list, which fetchTestStats treats as "no sets".
        if (this.mSloSetsList == null || this.mSloSetsList.size() == 0) return "";
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < this.mSloSetsList.size(); i++) {
            sb.append(this.mSloSetsList.get(i).getTestStcMapId());
            sb.append(",");
        }
        // Removes the trailing comma. For example, map ids 11 and 12 give "11,12," and then
        // "11,12".
        sb.replace(sb.length() - 1, sb.length(), "");
        return sb.toString();
    }

    public void startNotificationActivity(){
        Activity mContext = getActivity();
        if(mContext == null) return;
        Intent intent = new Intent(mContext,ChallengeNotificationActivity.class);
        // Passes the whole stats list as parcelables under "TestStatsModel", with request code 4.
        // onActivityResult only calls super.
        intent.putParcelableArrayListExtra("TestStatsModel",mTestStatsArray);
        startActivityForResult(intent, 4);
        mContext.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void showHelpDialog() {
        FragmentActivity activity = getActivity();
        if(activity ==null) return;
        // Create an instance of the dialog fragment and show it
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();

        FragmentManager fm = activity.getSupportFragmentManager();
        HelpDialogFragment newHelpDialogFragment =
                HelpDialogFragment.newInstance("", "");
        newHelpDialogFragment.show(fm, "HELP DIALOG");
        ft.commit();
    }


    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only forwards to super; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onDestroy() {
        // Captures the activity before super.onDestroy, and unregisters the receiver that onCreate
        // registered.
        Activity mActivity = getActivity();
        super.onDestroy();
        if(mActivity != null) LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMessageReceiver);
        // Hides the loader so it does not outlive the fragment.
        hideLoader();
    }

    @Override
    public void onAPIResponse(AppData result, String tag) {
        final FragmentActivity mContext = getActivity();
        // A null or failed result goes to the common error handler, hides the loader and stops the
        // chain.
        if(result==null || !result.isSucceeded() ){
            if(mContext!=null)
                ChallengeUtility.handleChallengeModuleCommonErrors("", result, mContext);
            hideLoader();
            return;
        }

        // Dispatches on the tag passed to the TopicManager call that started the request.
        switch (tag){
            case "get_topic_list_tag":
                // The cast is unchecked; the data type depends on which request the tag belongs
                // to.
                ArrayList<SLOModel> mSloModels = (ArrayList<SLOModel>) result.getData();
                // A null topic list is reported as an error, and no further request starts.
                if(mSloModels==null){
                    if(mContext!=null)
                        ChallengeUtility.handleChallengeModuleCommonErrors("", result, mContext);
                    return;
                }
                processSloArrayList(mSloModels);
                break;
            case "get_topics_sets_tag":
                ArrayList<SetsModel> setsList = (ArrayList<SetsModel>) result.getData();
                // Keeps the sets, then starts the third request.
                mSloSetsList = setsList;
                fetchTestStats();
                break;
            case "get_topics_test_stats_tag":
                // The last step of the chain, so the loader is hidden here.
                hideLoader();
                ArrayList<TestStatsModel> testStatsList = (ArrayList<TestStatsModel>) result.getData();
                mTestStatsArray = testStatsList;
                updateViewDataSetForTestStats();
                break;


        }
    }

    private void updateViewDataSetForTestStats(){
        // Stats must get their SLO id and flow before progress is counted, and this call also
        // rebuilds the cover flow. The final setCoverFlowData reuses the inflated view and
        // installs a new adapter.
        updateTestStatsAndSetProgress();
        // Also sorts mSloSetsList
        getTestDataMapAsPerSloId();
        setCoverFlowData();
    }

    @Override
    public void onInternalServerError(String error, String tag) {
        // Shows the server error text through the common handler, then hides the loader.
        FragmentActivity mContext = getActivity();
        if(mContext!=null)
            ChallengeUtility.handleChallengeModuleCommonErrors(error, null, mContext);
        hideLoader();

    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {
        // Reports a fixed "Parsing exception" message and hides the loader.
        FragmentActivity mContext = getActivity();
        if(mContext!=null)
            ChallengeUtility.handleChallengeModuleCommonErrors("Parsing exception", null, mContext);
        hideLoader();
    }


    /**
     * Assign array list to the local array list data for future use and also assign the value
     * in Quavodor Application singleton class instance, so that it is accesible
     * throughout the application.
     *
     * @param result list of SLO models
     */
    private void processSloArrayList(ArrayList<SLOModel> result) {
        // Keeps the list here and in the application instance, which getSloTitle falls back to.
        mSloModelArrayList = result;
        QuavodorApplication.getInstance().setSloModelList(mSloModelArrayList);
        // Builds mData before the sets request, so the cover flow entries already exist when the
        // stats arrive.
        setTopicData();
        fetchSetsForChallenge();
    }

    /*Start the questionnaire session*/
    private void startQuestionnaireActivitySession(TestStatsModel mTestStatsModel, String sloTitle) {
        FragmentActivity mContext = getActivity();
        if(mContext == null) return;
        // TimerActivity receives the set's ids, its last-set flag, the topic title and the set
        // name as extras.
        Intent intent = new Intent(mContext,TimerActivity.class);
        intent.putExtra("testStcMapId",mTestStatsModel.getTestStcMapId());
        intent.putExtra("test_id",mTestStatsModel.getTestId());
        intent.putExtra("testUserId",mTestStatsModel.getTestUserId());
        intent.putExtra("is_last_set",mTestStatsModel.getIsLastSet());
        intent.putExtra("slo_title",sloTitle);
        intent.putExtra("set_name", mTestStatsModel.getTestName());
        startActivity(intent);
        // Applies the slide animations to the launch.
        mContext.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Updates the test stats array list.
     */

    private void updateTestStatsAndSetProgress(){
        // Returns before the stats are loaded.
        if(this.mTestStatsArray==null) return;
        int size = this.mTestStatsArray.size();
        for (int i=0;i<size;i++){
            TestStatsModel model = this.mTestStatsArray.get(i);
            // Copies the SLO id and flow onto each stats entry; the counting and sorting that
            // follow read those values.
            updateTestStatModelWithSloData(model);
        }
        // Progress is counted before the sort; the counts do not depend on order.
        updateProgressVarsForTopics();
        sortTestStatsArray();
    }

    /**
     * Counts attempted sets per SLO id and stores the progress values. Does nothing until
     * mTestStatsArray is loaded, and each model needs its SLO id set.
     */
    private void updateProgressVarsForTopics(){
        // Returns before the stats are loaded.
        if(mTestStatsArray == null) return;
        Set<String> sloids = new HashSet<>(5);
        HashMap<String,Integer> sloIdAttemptCountMap = new HashMap<>();
        HashMap<String,Integer> sloIdLeftToAttemptCountMap = new HashMap<>();

        int size = mTestStatsArray.size();

        // Counts attempted and unattempted sets per SLO id. Entries without an SLO id are counted
        // under a null key.
        for(int i=0;i<size;i++){
            TestStatsModel model = mTestStatsArray.get(i);
            String sloId = model.getSloId();
            sloids.add(sloId);
            if(model.getIsAttempted() == 1){
                if(sloIdAttemptCountMap.containsKey(sloId)){
                    int attemptedCount = sloIdAttemptCountMap.get(sloId);
                    sloIdAttemptCountMap.put(sloId,attemptedCount+1);
                }else{
                    sloIdAttemptCountMap.put(sloId,1);
                }
            }else{
                if(sloIdLeftToAttemptCountMap.containsKey(sloId)){
                    int leftToAttemptCount = sloIdLeftToAttemptCountMap.get(sloId);
                    sloIdLeftToAttemptCountMap.put(sloId,leftToAttemptCount+1);
                }else{
                    sloIdLeftToAttemptCountMap.put(sloId,1);
                }
            }
        }

        // Progress is the attempted count times ten, whatever the total number of sets. For
        // example, 2 of 3 sets attempted gives 20. SLOs with no attempted sets get no update and
        // keep their current value.
        for(String id : sloids){
            if(!sloIdAttemptCountMap.containsKey(id)) continue;
            int attemptedCount = sloIdAttemptCountMap.get(id);
            setProgressForSloId(id,attemptedCount*10);
        }
        // Rebuilds the cover flow so the new progress values show.
        setCoverFlowData();
    }

    /**
     * Sorts the test stats array list in ascending order of flow within similar slo ids.
     */
    private void sortTestStatsArray(){
        // Sorts by SLO id, case-sensitive, then by flow. For example, (B,1), (A,2), (A,1) becomes
        // (A,1), (A,2), (B,1).
        Collections.sort(mTestStatsArray, new Comparator<TestStatsModel>() {
            @Override
            public int compare(TestStatsModel lhs, TestStatsModel rhs) {
                return lhs.getSloId().compareTo(rhs.getSloId()) != 0 ?
                        lhs.getSloId().compareTo(rhs.getSloId()) :
                        ((Integer)lhs.getFlow()).compareTo(rhs.getFlow());
            }
        });
    }

    /**
     * Updates the Set Test model after the test stats withun the test stats
     * array list which is fetched from the api.
     *
     * @param testModel Set's test model.
     */
    private void updateTestStatModelWithSloData(TestStatsModel testModel){
        // Returns before the sets are loaded.
        if(this.mSloSetsList==null) return;
        for(int i=0; i< this.mSloSetsList.size();i++){
            SetsModel model = this.mSloSetsList.get(i);
            // Takes the first set with the same map id. Stats with no matching set keep their
            // existing SLO id and flow.
            if(testModel.getTestStcMapId().equals(model.getTestStcMapId())){
                testModel.setSloId(model.getSloId());
                testModel.setFlow(model.getFlow());
                break;
            }
        }
    }

    /* Getters */
    /**
     * Get the slo ids list.
     *
     * @return ArrayList of String Objects.
     */
    public ArrayList<String> getSloIdsList() {
        // Returns the list that getCommaSeparatedSloIds last built, or null if it has not run yet.
        return mSloIdsList;
    }

    /**
     *  SloId => List<SetsModel>
     *
     * @return map of slo ids to their sorted sets, or null if the data is not loaded.
     */
    public LinkedHashMap<String,ArrayList<SetsModel>> getTestDataMapAsPerSloId(){
        // Keys follow mSloIdsList order, and each list follows flow order. SLO ids with no sets
        // are absent, and sets whose SLO id is not in the list are left out.
        LinkedHashMap<String,ArrayList<SetsModel>> sloIdMapWithTestsList = new LinkedHashMap<>();
        // Returns null until both the topic ids and the sets are loaded.
        if(mSloIdsList==null || mSloSetsList==null) return null;
        // Sorts mSloSetsList in place, which also affects any other reader of that list.
        sortSloSetsList();
        for(int i = 0;i<mSloIdsList.size();i++){
            ArrayList<SetsModel> list = new ArrayList<>();
            for(int j = 0;j<mSloSetsList.size();j++){
                if(mSloSetsList.get(j).getSloId().equals(mSloIdsList.get(i))){
                    // Both branches add the set and put the same list object, so the result does
                    // not depend on whether the key already exists.
                    if(sloIdMapWithTestsList.containsKey(mSloIdsList.get(i))){
                        list.add(mSloSetsList.get(j));
                        sloIdMapWithTestsList.put(mSloIdsList.get(i),list);
                    }else{
                        list.add(mSloSetsList.get(j));
                        sloIdMapWithTestsList.put(mSloIdsList.get(i),list);
                    }
                }
            }
        }
        return sloIdMapWithTestsList;
    }

    private void sortSloSetsList() {
        // Compares SLO ids ignoring case, then by flow; sortTestStatsArray compares its ids
        // case-sensitively.
        Collections.sort(this.mSloSetsList, new Comparator<SetsModel>() {
            @Override
            public int compare(SetsModel lhs, SetsModel rhs) {
                return lhs.getSloId().compareToIgnoreCase(rhs.getSloId()) != 0 ?
                        lhs.getSloId().compareToIgnoreCase(rhs.getSloId()) :
                        ((Integer)lhs.getFlow()).compareTo(rhs.getFlow());
            }
        });
    }

    public void startTestFromChallenge(String testStcMapIdToLaunch) {
        // Returns silently before the stats load or for an empty id.
        if (mTestStatsArray == null || testStcMapIdToLaunch.isEmpty()) return;
        for(int i=0;i<mTestStatsArray.size();i++){
            TestStatsModel testStatsModel = mTestStatsArray.get(i);
            if(testStcMapIdToLaunch.equals(testStatsModel.getTestStcMapId())){
                // Launches this exact set even if it is already attempted. The lookup uses
                // StartTestFromUserChallenge, so the set is not marked attempted here.
                ChallengeUtility.setLastSetFlag(testStatsModel,mTestStatsArray);
                String id = getSloIdForTestStcMapId(testStcMapIdToLaunch,"StartTestFromUserChallenge");
                startTimerScreen(testStatsModel, getSloTitle(id));
                FragmentActivity activity = getActivity();
                if(activity!=null)
                    activity.getIntent().putExtra("TestStatsModel",testStatsModel);
                // Only the first entry with this map id is launched.
                break;
            }
        }
    }

    /**
     * Single-method callback interface.
     */
    public interface HelpDialogClickedEvent {
        void setClickedEvent();
    }

    /**
     * HANDLES THE NOTIFICATION ICON.
     */
    private void handleNotificationIcon() {
        // Chooses the plain icon when there are no unread notifications, and the icon with a dot
        // otherwise.
        ChallengeNotificationDaoManager daoManager = new ChallengeNotificationDaoManager();
        int unReadCount = daoManager.getUnReadNotificationsCount();
        if(unReadCount == 0) mNotificationBtn.setImageDrawable(getResources().
                getDrawable(R.drawable.notification_challenge));
        else
            mNotificationBtn.setImageDrawable(getResources().
                    getDrawable(R.drawable.notification_challenge_home_with_dot));
    }


    /**
     * Returns the field itself, so callers see later in-place sorting and changes to the attempted
     * flags.
     */
    public ArrayList<TestStatsModel> getTestStatsArray(){
        return mTestStatsArray;
    }

}
