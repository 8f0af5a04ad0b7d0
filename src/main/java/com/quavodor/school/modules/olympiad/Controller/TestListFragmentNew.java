/*
 * Shows the tests of one subject, course and category in a RecyclerView, and adds each user's
 * attempt stats to them. onCreateView calls getTestList, and onAPIResponse sends each reply to a
 * handler chosen by its request tag: the listing reply triggers getTestUserStats, the stats reply
 * merges attempts into mcqTestsList, and MCQTestdataSuccessfull then binds the adapter. On resume,
 * when the adapter has set its refresh flag, stats for just one test are fetched and only that row
 * is redrawn, using positionToRefresh and testIdToRefresh. The fragment also starts the payment
 * screen for the adapter and handles its result codes.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.purchase.AskForPaymentCallback;
import com.quavodor.school.modules.purchase.controller.MicroProductListActivity;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TestListFragmentNew extends Fragment implements OnAPIResponseListener, AskForPaymentCallback {

    /**
     * These defaults are overwritten in onCreate; when no SubjectData was given, subjectName
     * becomes null and subjectId becomes 0 there.
     */
    String subjectName = "Math";
    String testFeature = "3,5";
    int subjectId = 1;
    int courseId;
    RecyclerView lvQuestionList;
    private View mView;

    /**
     * Copied from the adapter in onResume, then used by handleSingleTestStatsResponse after the
     * adapter's own values are reset to -1.
     */
    private int positionToRefresh;
    private int testIdToRefresh;
    /**
     * Filled by the listing reply; stats replies merge attempts into these same objects in place.
     */
    ArrayList<TestListingData> mcqTestsList;
    private ProgressBar progressBar;

    /**
     * Stays -1 when the arguments carry no "test_category".
     */
    private int testCategory;

    /**
     * The bundle keys must match the ones read in onCreate; with a null subjectData the subject
     * keys are left out.
     */
    public static TestListFragmentNew newInstance(int courseId, String testFeature, int testCategory, SubjectData subjectData) {
        TestListFragmentNew mQpListReg = new TestListFragmentNew();
        Bundle bundle = new Bundle();
                        
        if(subjectData != null){
            bundle.putString("subjectName", subjectData.getName());
            bundle.putInt("subjectId", subjectData.getSubjectId());
        }
        bundle.putInt("courseId", courseId);
        bundle.putString("testFeature", testFeature);
        bundle.putInt("test_category", testCategory);
        
        mQpListReg.setArguments(bundle);
        return mQpListReg;
    }


    public TestListFragmentNew() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes non-null arguments, so the fragment is expected to be built through newInstance.
        Bundle b = getArguments();

        subjectName = b.getString("subjectName");
        subjectId = b.getInt("subjectId");
        courseId = b.getInt("courseId");
        testFeature = b.getString("testFeature", "0");
        testCategory = b.getInt("test_category", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            final Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_question_list, container, false);
        lvQuestionList = (RecyclerView) mView.findViewById(R.id.list);

        // The host must be a BaseActivity. A 10-inch tablet gets a two-column grid, and other
        // devices get a vertical list with spacing and a header row.
        if (((BaseActivity)this.getActivity()).checkIsTablet10Inch()) {
            lvQuestionList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            lvQuestionList.addItemDecoration(new GridSpaceItemDecoration(10));
        }else {
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
            mLayoutManager1.setOrientation(RecyclerView.VERTICAL);
            lvQuestionList.setLayoutManager(mLayoutManager1);
            lvQuestionList.addItemDecoration(new VerticalSpaceItemDecoration(15));
            lvQuestionList.addItemDecoration(new HeaderDecoration(getActivity(), lvQuestionList, R.layout.view_header));
        }

        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        // Runs each time the view is created; the progress bar stays visible until a response
        // handler hides it.
        getTestList();

        return mView;
    }




    @Override
    public void onResume() {
        super.onResume();

        // Only the row the adapter flagged is reloaded. The flags are reset to false and -1
        // afterwards, so a later resume does not repeat the request. With no profile loaded the
        // method returns before that reset, which leaves the flags set and the bar visible.
        if ((TestListAdapterNew) lvQuestionList.getAdapter() != null && ((TestListAdapterNew) lvQuestionList.getAdapter()).refresh) {
            progressBar.setVisibility(View.VISIBLE);
            positionToRefresh = ((TestListAdapterNew) lvQuestionList.getAdapter()).positionToRefresh;
            testIdToRefresh = ((TestListAdapterNew) lvQuestionList.getAdapter()).testIdToRefresh;

            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();

            if(newProfileData==null){
                return;
            }
            String userId = "" + newProfileData.getUserId();

            // The reply comes back through onAPIResponse under the single-test tag and is handled
            // by handleSingleTestStatsResponse.
            TestManager m = new TestManager(new TestParser(), this);
            String params = OfflineUtils.getOfflineTestParamsQueryString(""+newProfileData.getBoardId(), ""+newProfileData.getGradeId(), ""+subjectId, "", "", ""+testFeature, ""+testCategory, ""+testIdToRefresh);
            m.getTestStatsforSingleTest(userId, testIdToRefresh, "request_tag_get_single_o_test_stats",params);

            ((TestListAdapterNew) lvQuestionList.getAdapter()).refresh = false;
            ((TestListAdapterNew) lvQuestionList.getAdapter()).positionToRefresh = -1;
            ((TestListAdapterNew) lvQuestionList.getAdapter()).testIdToRefresh = -1;
        }
    }

    private void getTestList() {
        progressBar.setVisibility(View.VISIBLE);
        TestManager m = new TestManager(new TestParser(), this);
        m.getTestList(testCategory, String.valueOf(subjectId), String.valueOf(courseId), testFeature,
                "get_o_test_list_tag");

    }

    /**
     * Tags must match the strings passed to TestManager. A successful reply with an unknown tag is
     * ignored, and null or failed data goes to the activity's common error handling.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {
        if (data != null && data.isSucceeded()) {
            switch (tag) {

                case "get_o_test_list_tag":
                    handleTestListingResponse(data);
                    break;

                case "get_o_test_stats_tag":
                    handleTestStatsResponse(data);
                    break;

                case "request_tag_get_single_o_test_stats":
                    handleSingleTestStatsResponse(data);
                    break;
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).handleCommonErrors(data);
            }
            hideProgressbar();
        }
    }

    private void handleTestListingResponse(AppData data) {
        // The cast relies on the parser returning an ArrayList of TestListingData for the listing
        // tag.
        mcqTestsList = (ArrayList<TestListingData>) data.getData();

        // Stats are requested only when the first item carries no error message. An empty list
        // or an error item shows the empty view instead.
        if (mcqTestsList != null && mcqTestsList.size() > 0 && mcqTestsList.get(0).getErrorMessage() == null) {
            getTestUserStats();
        } else {
            hideProgressbar();
            if (mView != null)
                setEmptyView(null, mView, lvQuestionList);
        }
    }
    private void handleTestStatsResponse(AppData data) {
        progressBar.setVisibility(View.GONE);

        if (data == null)
            return;

        // The map is keyed by test id; tests with no entry keep whatever attempts list they
        // already had.
        HashMap<String, List> attempts = (HashMap<String, List>) data.getData();

        // Example: with ids "11" and "12" and a map holding only "12", only the item at index 1
        // gets a new attempts list.
        for (int i = 0; i < mcqTestsList.size(); i++) {
            String id = mcqTestsList.get(i).getTestid();
            if (attempts.containsKey(id)) {
                mcqTestsList.get(i).setAttemptsList(attempts.get(id));
            }
        }

        MCQTestdataSuccessfull();
    }

    /**
     * Merges the whole reply into mcqTestsList, then copies only the entry at positionToRefresh
     * into the adapter's list and redraws that single item. Index positionToRefresh is assumed to
     * name the same test in both lists.
     */
    private void handleSingleTestStatsResponse(AppData data) {
        progressBar.setVisibility(View.GONE);

        if (data == null)
            return;

        HashMap<String, List> attempts = (HashMap<String, List>) data.getData();

        for (int i = 0; i < mcqTestsList.size(); i++) {
            String id = mcqTestsList.get(i).getTestid();
            if (attempts.containsKey(id)) {
                mcqTestsList.get(i).setAttemptsList(attempts.get(id));
            }
        }

        List<TestListingData> temp = ((TestListAdapterNew) lvQuestionList.getAdapter()).getmTestList();


        temp.set(positionToRefresh, mcqTestsList.get(positionToRefresh));

        ((TestListAdapterNew) lvQuestionList.getAdapter()).setListData(temp);
        ((TestListAdapterNew) lvQuestionList.getAdapter()).notifyItemChanged
                (positionToRefresh);
    }

    @Override
    public void askForPayment(final Bundle bundle) {
        Intent in = new Intent(getActivity(), MicroProductListActivity.class);
        in.putExtras(bundle);
        startActivityForResult(in, 7707, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7707 is handled; other codes are ignored.
        switch (requestCode) {
            case 7707:
                handlePaymentResponse(resultCode, data);
                break;
        }
    }

    /*
     * Handles the result returned by the payment screen
     */
    private void handlePaymentResponse(int resultCode, Intent data) {
        // Result 3 shows dialog 1 on the OlympiadActivity host and recreates the activity after
        // 2000 ms. Result 4 shows dialog 2 and hides it after 2000 ms. Other result codes do
        // nothing.
        switch (resultCode) {
            case 3:
                if (getActivity() != null) {

                    ((OlympiadActivity) getActivity()).showPaymentDialog(1);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reloadActivity();
                        }
                    }, 2000);
                }
                break;

            case 4:
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showPaymentDialog(2);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached by the time the delayed task runs, so
                            // the activity is looked up again.
                            FragmentActivity activity = getActivity();
                            if (activity != null)
                                ((BaseActivity) activity).hidePaymentDialog();
                        }
                    }, 2000);

                }

                break;
        }
    }

    /**
     * Restarts OlympiadActivity with the same intent extras and finishes the current one; without
     * extras only the dialog is hidden.
     */
    private void reloadActivity() {
        if (getActivity() != null) {
            OlympiadActivity activity = (OlympiadActivity) getActivity();
            Bundle b = activity.getIntent().getExtras();
            activity.hidePaymentDialog();
            if (b != null) {
                activity.openActivity(OlympiadActivity.class, b);
                activity.finish();
            }
        }
    }

    /**
     * Only tests of type "1" or "2" need stats. For types "1", "3", "2" with ids a, b, c, the
     * request covers a and c. getType must not return null.
     */
    private void getTestUserStats() {

        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < mcqTestsList.size(); i++) {
            if (mcqTestsList.get(i).getType().equals("1")|| mcqTestsList.get(i).getType().equals("2")) {
                temp.add(mcqTestsList.get(i).getTestid());
            }
        }
        
        String testIds = CommonUtils.mn_implode(temp);

        // When no test qualifies, the list is shown at once without a stats request.
        if (testIds.equals("")) {
            MCQTestdataSuccessfull();
            return;
        } else {

            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();

            if(newProfileData==null){
                return;
            }
            String userId = "" + newProfileData.getUserId();

            TestManager m = new TestManager(new TestParser(), this);
            // testIdToRefresh is still 0 here unless onResume has already stored a refreshed test
            // id.
            String params = OfflineUtils.getOfflineTestParamsQueryString("" + newProfileData.getBoardId(), "" + newProfileData.getGradeId(), "" + subjectId, "", "", "" + testFeature, "" + testCategory, "" + testIdToRefresh);
            m.getTestUserStats(userId, testIds, "get_o_test_stats_tag",params);

        }

    }

    /**
     * Final step of both the full-stats path and the no-stats path; binds mcqTestsList and hides
     * the progress bar.
     */
    private void MCQTestdataSuccessfull() {

        List<TestListingData> temp = new ArrayList<>();
        temp.addAll(mcqTestsList);
        setTestListAdapter();
        hideProgressbar();
    }

    @Override
    public void onInternalServerError(String errorMsg, String requestTag) {
        // When the fragment is detached, it returns before either the toast or the progress bar
        // change.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ((BaseActivity) activity).showLongToast(errorMsg);
        hideProgressbar();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Same detached check as above; the parsing error's message is shown as a toast.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ((BaseActivity) activity).showLongToast(e.getMessage());
        hideProgressbar();
    }

    private void setTestListAdapter() {

        // Replies can arrive when no view has been inflated, and then nothing is bound.
        if (mView == null) {
            return;
        }

        TestListAdapterNew adapter = (TestListAdapterNew) (lvQuestionList.getAdapter());

        // A later load reuses the existing adapter and toggles the empty view. On first creation
        // the empty view keeps its layout state.
        if (adapter != null) {
            adapter.setListData(mcqTestsList);
            adapter.notifyDataSetChanged();
            setEmptyView(mcqTestsList, mView, lvQuestionList);

        } else {

            // Only the subject id of this object reaches the adapter.
            SubjectData temp = new SubjectData();
            temp.setName(subjectName);
            temp.setSubjectId(subjectId);

            TestListAdapterNew tLAdapter = new TestListAdapterNew(getActivity(),
                    mcqTestsList, temp.getSubjectId(),
                    testCategory,this);

            lvQuestionList.setAdapter(tLAdapter);
        }
        
    }
    /**
     * A null or empty list hides the RecyclerView and shows the layout's empty_view instead, so
     * the layout must contain that id.
     */
    private void setEmptyView(List<TestListingData> list, View parent, RecyclerView listView) {
    	View v = parent.findViewById(R.id.empty_view);
    	
    	if (list == null || list.isEmpty()) {

        	listView.setVisibility(View.GONE);
        	v.setVisibility(View.VISIBLE);
        } else {

        	listView.setVisibility(View.VISIBLE);
        	v.setVisibility(View.GONE);
        }
	}

    /**
     * progressBar is assigned only in onCreateView, hence the null check.
     */
    private void hideProgressbar() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
