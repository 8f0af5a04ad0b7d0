/*
 * Shows one tab of the user's challenge results, with one grid cell for each test set of the tab's
 * SLO. setArgs must run before the view is built: it supplies the SLO-to-sets map, the SLO id list
 * and the tab position. onCreateView then calls setUpData, which sends the tab's set ids to
 * LeaderBoardChallengerManager with this fragment as listener. onAPIResponse merges the returned
 * rows with the local set list in customizeDataList and gives the result to the adapter. Tapping a
 * cell either opens ChallengeSearchDialogFragment or broadcasts a start-test intent, and that
 * broadcast also clears mHasDataDownloaded so onResume fetches fresh results.
 */
package com.quavodor.school.modules.challenge.controller.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.adapters.UserChallengeAdapter;
import com.quavodor.school.modules.challenge.model.data.SetsModel;
import com.quavodor.school.modules.challenge.model.data.UserChallengesData;
import com.quavodor.school.modules.challenge.model.manager.LeaderBoardChallengerManager;
import com.quavodor.school.modules.challenge.model.parser.LeaderBoardChallengerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * Implements OnAPIResponseListener, so the manager built in loadDataFromNw reports back through
 * onAPIResponse, onInternalServerError and onAPIParsingException.
 */
public class UserChallengesFragment extends Fragment implements OnAPIResponseListener {

    private RecyclerView dataChallengesRv;
    private ProgressBar mProgressBar;
    private Dialog mProgressDialog;
    private UserChallengeAdapter mUserChallengeListAdapter;
    private ArrayList<UserChallengesData> mUserChallengesDataList;// challenge details returned by the server for the tests
    private static final String TAB_POS_KEY = "tab_pos";
    private static final String TAB_TITLE_KEY = "tab_title";
    private int mTabPos;
    private String mTabTitle;
    private LinkedHashMap<String, ArrayList<SetsModel>> mTestMapDataAsPerSlo;// maps each SLO id to its list of Sets
    /**
     * Indexed by mTabPos to choose which key of mTestMapDataAsPerSlo this tab shows.
     */
    private ArrayList<String> mSloIdsList;
    private ArrayList<UserChallengesData> mChallengesDataList;//contains customized list having Set name and its details from mUserChallengesDataList list
    /**
     * Set true by setUpData once a load has been started, and reset by startTest, so onResume
     * fetches again only after a test has been launched.
     */
    private boolean mHasDataDownloaded = false;
    private RelativeLayout rlConnectionLost;

    /**
     * Only the position and title go into the arguments Bundle. The map and id list live only in
     * fields, so a fragment rebuilt from its arguments alone has them null, and setUpData then
     * shows the "Servers not responding" toast instead of loading.
     */
    public void setArgs(LinkedHashMap<String, ArrayList<SetsModel>> data, ArrayList<String> sloIdsList, int pos, String tabTitle) {
        Bundle args = new Bundle();
        args.putInt(TAB_POS_KEY, pos);
        args.putString(TAB_TITLE_KEY, tabTitle);
        setArguments(args);
        mSloIdsList = sloIdsList;
        mTestMapDataAsPerSlo = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabPos = getArguments().getInt(TAB_POS_KEY);
            mTabTitle = getArguments().getString(TAB_TITLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_challenges_fragment_new, null);
        dataChallengesRv =  view.findViewById(R.id.rvUserChallengeScreen);
        rlConnectionLost=view.findViewById(R.id.rlConnectionLost);
        rlConnectionLost.setVisibility(View.GONE);
        // The adapter starts empty and is filled by notifyAbtUserChallengeData once the reply
        // arrives, or at once when data from an earlier load is already held.
        mUserChallengeListAdapter = new UserChallengeAdapter(getActivity(),new ArrayList<UserChallengesData>());
        if (mChallengesDataList != null) {
            mUserChallengeListAdapter.notifyAbtUserChallengeData(mChallengesDataList);
        }
        GridLayoutManager mGridLayoutManager;
        // Uses three columns on a 10-inch tablet and two otherwise. The span lookup below must use
        // the same count so that the header fills a whole row: on a tablet the header gets span 3
        // and each set cell gets span 1.
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        dataChallengesRv.setLayoutManager(mGridLayoutManager);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                    return ((mUserChallengeListAdapter.isPositionHeader(position)) ? 3 : 1);
                } else {
                    return ((mUserChallengeListAdapter.isPositionHeader(position)) ? 2 : 1);
                }
            }
        });
        dataChallengesRv.setAdapter(mUserChallengeListAdapter);
        dataChallengesRv.addOnItemTouchListener(rvClickListener());
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        setUpData();
        CommonUtils.setProgressBarColor(getActivity(), mProgressBar);
        return view;
    }

    /**
     * The flag is set true whenever the map is present, even if loadDataFromNw sends nothing
     * because this tab's SLO has no sets.
     */
    private void setUpData() {
        if (!mHasDataDownloaded) {
            if (mTestMapDataAsPerSlo != null) {
                loadDataFromNw();
                mHasDataDownloaded = true;
            } else {
                Toast.makeText(getActivity(), "Servers not responding", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the position directly, with no header offset. A row whose testStcMapId is null starts
     * the test, and any other row opens the search dialog.
     */
    private AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mChallengesDataList.get(position).getTestStcMapId() == null) {
                handingToStartTest(position);
            } else {
                showSearchDialog(position);
            }
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges", "Body", "Set"), getActivity());
        }
    };

    private RecyclerViewItemClickListener rvClickListener() {
        return new RecyclerViewItemClickListener(getActivity(), new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position 0 is the header
                if(position == 0){
                    return;
                }
                // Adapter positions are one ahead of list indexes because of the header; for
                // example, a tap at position 3 reads mChallengesDataList index 2.
                int newPos = position - 1;
                if (mChallengesDataList.get(newPos).getTestStcMapId() == null) {
                    handingToStartTest(newPos);
                } else {
                    showSearchDialog(newPos);
                }
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges", "Body", "Set"), getActivity());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume setUpData has already set the flag, so nothing is sent twice. After
        // startTest resets the flag, returning to this screen reloads the results.
        if (!mHasDataDownloaded && mTestMapDataAsPerSlo != null) {
            loadDataFromNw();
        }

    }

    private void loadDataFromNw() {
        LeaderBoardChallengerManager leaderBoardManager = new LeaderBoardChallengerManager(new LeaderBoardChallengerParser(), this);
        int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();
        // A request is made only when the tab's SLO has a set list. The tag string must match the
        // one checked in onAPIResponse.
        if (mTestMapDataAsPerSlo.get(mSloIdsList.get(mTabPos)) != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            leaderBoardManager.getUserChallengesDataFromNw(getCommaSeparatedTestIds(mTestMapDataAsPerSlo.get(mSloIdsList.get(mTabPos))), userId, "user_challenge_topic_data_tag");
        }
    }

    /**
     * Joins the ids in list order with commas and no trailing comma. For example, ids 11, 12 and
     * 13 give "11,12,13", and an empty list gives "".
     */
    private String getCommaSeparatedTestIds(ArrayList<SetsModel> list) {
        StringBuffer buffer = new StringBuffer();
        int size = list.size();
        for (int count = 0; count < size; count++) {
            buffer.append(list.get(count).getTestStcMapId());
            if (count != size - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    private void showSearchDialog(int position) {
        int timeLeft;
        // Only rows that have a testStcMapId can open the dialog. The id and the row's time left
        // are passed to the dialog.
        String testStcMapId = mChallengesDataList.get(position).getTestStcMapId();
        if (testStcMapId != null) {
            timeLeft = mChallengesDataList.get(position).getTimeLeft();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ChallengeSearchDialogFragment.newInstance(testStcMapId, timeLeft).show(fragmentManager, "ChallengeSearchDialogFragment");
            ft.commit();
        }
    }

    @Override
    public void onAPIResponse(AppData result, String tag) {
        mProgressBar.setVisibility(View.GONE);
        dataChallengesRv.setVisibility(View.VISIBLE);
        rlConnectionLost.setVisibility(View.GONE);
        if (result != null) {
            if (result.isSucceeded()) {
                if (result.getData() != null && tag.equals("user_challenge_topic_data_tag")) {
                    handleResponseForServerData(result);
                } else {
                    handleResponseForServerData(result);
                }
            } else {
                handleErrors(result);
            }
        }
    }

    private void handleErrors(AppData result) {
        // Skips the toast when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleResponseForServerData(AppData result) {
        // When the reply has no data, the rows from an earlier reply (or null on the first load)
        // are kept and merged again.
        if (result.getData() != null) {
            mUserChallengesDataList = (ArrayList<UserChallengesData>) result.getData();
        }
        customizeDataList();
        if (mUserChallengeListAdapter != null) {
            mUserChallengeListAdapter.notifyAbtUserChallengeData(mChallengesDataList);
        }

    }

    /**
     * Builds one entry for each set, in the tab's set order. If a server row has the same
     * testStcMapId, it gets the set's name and is added. Otherwise a new entry with the set's name
     * and win, loss and tie of -1 is added. For example, sets A (id 11) and B (id 12) with server
     * rows only for 12 give [placeholder A, server row named B]: for A the single server row does
     * not match, and because it is also the last row, the placeholder branch runs.
     */
    private void customizeDataList() {
        ArrayList<SetsModel> setsmodelList = mTestMapDataAsPerSlo.get(mSloIdsList.get(mTabPos));
        UserChallengesData data;
        mChallengesDataList = new ArrayList<UserChallengesData>();
        for (int count = 0; count < setsmodelList.size(); count++) {
            data = new UserChallengesData();
            if (mUserChallengesDataList != null && !mUserChallengesDataList.isEmpty()) {
                for (int dataCount = 0; dataCount < mUserChallengesDataList.size(); dataCount++) {
                    // Every server row must have a non-null testStcMapId, because equals is called
                    // on it.
                    if (mUserChallengesDataList.get(dataCount).getTestStcMapId().equals(setsmodelList.get(count).getTestStcMapId())) {
                        mUserChallengesDataList.get(dataCount).setName(setsmodelList.get(count).getName());
                        mChallengesDataList.add(mUserChallengesDataList.get(dataCount));
                        break;
                    }
                    // no server data for this set: add a placeholder entry
                    if (dataCount == mUserChallengesDataList.size() - 1) {
                        data.setName(setsmodelList.get(count).getName());
                        data.setTotalWin(-1);
                        data.setTotalLoss(-1);
                        data.setmTotalTie(-1);
                        mChallengesDataList.add(data);
                        break;
                    }
                }
            } else {
                data.setName(setsmodelList.get(count).getName());
                data.setTotalWin(-1);
                data.setTotalLoss(-1);
                data.setmTotalTie(-1);
                mChallengesDataList.add(data);
            }
        }
    }

    @Override
        public void onInternalServerError(String tag, String result) {
        mProgressBar.setVisibility(View.GONE);
        if(dataChallengesRv!=null){
            dataChallengesRv.setVisibility(View.GONE);
        }
        if(rlConnectionLost!=null){
            rlConnectionLost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String tag) {
        // Hides the spinner and shows the parser's message, but leaves the list and
        // connection-lost views as they were.
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), jsonException.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void handingToStartTest(int position) {
        // Maps the tapped row back to its set by comparing names without regard to case. A start
        // broadcast is sent for each set whose name matches, so duplicate names send more than
        // one.
        ArrayList<SetsModel> setsModelArrayList = mTestMapDataAsPerSlo.get(mSloIdsList.get(mTabPos));
        for (int count = 0; count < setsModelArrayList.size(); count++) {
            if (mChallengesDataList.get(position).getName().equalsIgnoreCase(setsModelArrayList.get(count).getName())) {
                startTest(setsModelArrayList.get(count).getTestStcMapId());
            }
        }
    }

    private void startTest(String testStcMapId) {
        // Cleared so that onResume reloads the results when the user comes back from the test.
        mHasDataDownloaded = false;
        FragmentActivity context = getActivity();
        Intent startDiagnosticTest = new Intent();
        // The test is started by whatever receiver listens for this local broadcast action. If the
        // fragment is detached, nothing is sent, but the flag has already been cleared.
        startDiagnosticTest.setAction("start_test_stc_map_id");
        startDiagnosticTest.putExtra("testStcMapId", testStcMapId);
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(startDiagnosticTest);
        }

    }
}
