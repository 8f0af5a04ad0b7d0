/*
 * Shows a paged leaderboard for one of three scopes (school, city or country), chosen by the
 * tab-position argument. The first view creation asks for offset 0. Scrolling to the bottom asks
 * for the next page, 20 rows further on, while fewer rows are loaded than the server's total
 * count. Replies come back through OnAPIResponseListener with a per-scope tag. Each successful
 * page is added to one shared list, ranks are worked out again over the whole list, and the
 * adapter is refreshed. A reply with no data shows a no-data panel, and failures show an error
 * panel or a toast. mISDataDownlaoding stops page loads from overlapping, and mHasDataDownloaded
 * makes the first load happen once per fragment instance.
 */
package com.quavodor.school.modules.challenge.controller.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.adapters.LeaderBoardListAdapter;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardDataModel;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardUserDataModel;
import com.quavodor.school.modules.challenge.model.manager.LeaderBoardChallengerManager;
import com.quavodor.school.modules.challenge.model.parser.LeaderBoardChallengerParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class LeaderBoardFragment extends Fragment implements OnAPIResponseListener {

    private ListView mDataLv;
    /**
     * Holds the most recent page reply; downloadData reads its total count from here. It stays
     * null until the first page arrives, and until then scrolling never triggers a load.
     */
    private LeaderBoardDataModel mLeaderBoardData;
    /**
     * Lives on the fragment instance rather than the view, so rows already loaded survive when the
     * view is destroyed and created again.
     */
    private ArrayList<LeaderBoardUserDataModel> mLeaderBoardDataList;
    private LeaderBoardListAdapter mLeaderBoardListAdapter;
    private RelativeLayout mPaginationProgressRl;
    private RelativeLayout rlConnectionLost;
    private ImageView mConnectionLostIv;
    private TextView mOopsTv;
    private TextView mNoDataTv;

    private View mProgressBar;
    private Dialog mProgressDialog;

    /**
     * The offset of the latest request; each further page moves it on by 20 (0, 20, 40, ...).
     */
    private int mOffSet = 0;
    /**
     * True from a page request until its reply or error arrives. It stops the many onScroll calls
     * at the bottom from sending duplicate requests.
     */
    private boolean mISDataDownlaoding = false;
    /**
     * Set straight after the first request is sent, not when it succeeds, so a recreated view
     * never sends the first request again.
     */
    private boolean mHasDataDownloaded = false;
    /**
     * Once a page is requested this stays true, and from then on the full-screen progress bar is
     * no longer shown or hidden.
     */
    private boolean isFromPagination = false;
    private String mTabTitle;
    private int mTabPos;

    private static final String TAB_TITLE = "tabTitle";
    private static final String TAB_POS = "tabPos";
    /**
     * These positions must match the switch in loadDataFromNw. Any other value sends no request at
     * all.
     */
    private static final int SCHOOL_TAB_POS = 0;
    private static final int CITY_TAB_POS = 1;
    private static final int COUNTRY_TAB_POS = 2;


    public LeaderBoardFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new fragment carrying the tab position and title as arguments; the receiver itself
     * is left unchanged.
     */
    public LeaderBoardFragment newInstance(int tabPos, String tabTitle) {
        LeaderBoardFragment fragment = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POS, tabPos);
        args.putString(TAB_TITLE, tabTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the same arguments on this instance. It must be called before onCreate reads them;
     * otherwise mTabPos stays 0 and the school tab is used.
     */
    public void setArgs(int tabPos, String tabTitle){
        Bundle args = new Bundle();
        args.putInt(TAB_POS, tabPos);
        args.putString(TAB_TITLE, tabTitle);
        this.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments the fields keep their defaults, so mTabPos is 0 (school).
            mTabPos = getArguments().getInt(TAB_POS);
            mTabTitle = getArguments().getString(TAB_TITLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_leaderboard_child, null);
        mDataLv = ((ListView) v.findViewById(R.id.lv_leader_board_fragment));
        mPaginationProgressRl = (RelativeLayout) v.findViewById(R.id.rl_leader_board_frag_pagination_progress);
        mProgressBar = v.findViewById(R.id.progressBar);

        rlConnectionLost = (RelativeLayout) v.findViewById(R.id.rlConnectionLost);
        rlConnectionLost.setVisibility(View.GONE);
        mConnectionLostIv = (ImageView) rlConnectionLost.findViewById(R.id.ivLlConnectionLost);
        mOopsTv = (TextView) rlConnectionLost.findViewById(R.id.tvSorryLlConnectionLost);
        mNoDataTv = (TextView) rlConnectionLost.findViewById(R.id.tvBottomLlConnectionLost);


        // mLeaderBoardDataList is the accumulated list handed to the adapter when the view is
        // created and after every page.
        mLeaderBoardListAdapter = new LeaderBoardListAdapter(getActivity(), new ArrayList<LeaderBoardUserDataModel>());
        // The list is created only the first time; on later views the existing rows go to the new
        // adapter at once.
        if (mLeaderBoardDataList == null) {
            mLeaderBoardDataList = new ArrayList<>();
        }
        mDataLv.setAdapter(mLeaderBoardListAdapter);
        mLeaderBoardListAdapter.notifyUpdatedDataToAdapter(mLeaderBoardDataList);
        mDataLv.setOnScrollListener(scrollListener);
        setUpData();
        CommonUtils.setProgressBarColor(getActivity(), (ProgressBar) mProgressBar);
        return v;
    }

    private void setUpData() {
        if (!mHasDataDownloaded) {
            loadDataFromNw(0);
            mHasDataDownloaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A new manager is built for each request. The tag chosen per tab is what onAPIResponse later
     * switches on, and the ids are sent as strings built by concatenation.
     */
    private void loadDataFromNw(int offSet){
        mOffSet = offSet;
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        LeaderBoardChallengerManager manager =
                new LeaderBoardChallengerManager(new LeaderBoardChallengerParser(), this, gradeId);
        // Only requests made before any pagination show the full-screen bar; later pages rely on
        // the pagination footer.
        if(!isFromPagination){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        switch (mTabPos){
            case SCHOOL_TAB_POS:
                int schoolId = QuavodorApplication.getInstance().getNewProfileData().getSchoolId();
                manager.fetchLeaderBoardDataForSchool(""+schoolId, mOffSet, "school_tab_tag");
                break;
            case CITY_TAB_POS:
                int cityId = QuavodorApplication.getInstance().getNewProfileData().getSchoolCityId();
                manager.fetchLeaderBoardDataForCity(""+cityId, mOffSet, "city_tab_tag");
                break;
            case COUNTRY_TAB_POS:

                int countryId = QuavodorApplication.getInstance().getNewProfileData().getSchoolCountryId();
                manager.fetchLeaderBoardDataForCountry(""+countryId, mOffSet, "country_tab_tag");
                break;
        }
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        if(!isFromPagination){
            mProgressBar.setVisibility(View.GONE);
        }


        mDataLv.setVisibility(View.VISIBLE);
        rlConnectionLost.setVisibility(View.GONE);
        mPaginationProgressRl.setVisibility(View.GONE);

        // A null reply changes only the visibility set above. A tag outside the three scopes is
        // ignored.
        if (data != null) {
            if (data.isSucceeded()) {

                if(data.getData() != null) {

                    switch (tag) {

                        case "school_tab_tag":
                        case "city_tab_tag":
                        case "country_tab_tag":
                            processData(data);
                            break;
                    }

                }
                else {
                    // The no-data panel is shown without its image, and its text ends with the
                    // scope word, such as " city".
                    rlConnectionLost.setVisibility(View.VISIBLE);
                    mConnectionLostIv.setVisibility(View.GONE);
                    // The texts are read through the activity's resources, so when the fragment is
                    // detached the method returns and leaves them unset.
                    if (getActivity() == null) {
                        return;
                    }

                    mOopsTv.setText(getActivity().getResources().getString(R.string.oops_msg));

                    switch (tag) {
                        case "school_tab_tag":
                            mNoDataTv.setText(getActivity().getResources().getString(R.string.no_data) + " school");
                            break;
                        case "city_tab_tag":
                            mNoDataTv.setText(getActivity().getResources().getString(R.string.no_data) + " city");
                            break;
                        case "country_tab_tag":
                            mNoDataTv.setText(getActivity().getResources().getString(R.string.no_data) + " country");
                            break;
                    }
                }

            } else {
                handleErrors(data);
            }
        }
    }

    /**
     * Clears the in-flight flag, adds the new page to the rows already loaded, and ranks the whole
     * list again. The cast expects the parser to have produced a LeaderBoardDataModel.
     */
    private void processData(AppData data) {
        mISDataDownlaoding = false;
        mLeaderBoardData = (LeaderBoardDataModel) data.getData();
        mLeaderBoardDataList.addAll(mLeaderBoardData.getUserDataModelList());
        processListToSetRank();
        mLeaderBoardListAdapter.notifyUpdatedDataToAdapter(mLeaderBoardDataList);
    }

    /**
     * Dense ranking by adjacent comparison, in the order the rows were received: wins 10, 10, 8,
     * 8, 5 give ranks 1, 1, 2, 2, 3. Because the whole list is ranked again, a tie across a page
     * boundary keeps the same rank.
     */
    private void processListToSetRank() {
        if (mLeaderBoardDataList.isEmpty()) {
            return;
        }
        // users with equal win counts share a rank; each new win count takes the next rank
        mLeaderBoardDataList.get(0).setRank(1);
        int rank = 1;
        for(int i = 1; i < mLeaderBoardDataList.size(); i++){

            if(mLeaderBoardDataList.get(i).getTotalWin() == mLeaderBoardDataList.get(i-1).getTotalWin()){

                mLeaderBoardDataList.get(i).setRank(rank);
            }
            else{
                mLeaderBoardDataList.get(i).setRank(++rank);
            }
        }
    }

    /**
     * Shows the server's error message as a toast, but only while the fragment is attached to an
     * activity.
     */
    private void handleErrors(AppData data) {
        if (getActivity() != null) {
            String message = data.getErrorMessage();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides the list and shows the error panel with its image and the "sorry" texts. Each view is
     * null-checked, since this can arrive when no view exists. Clearing the in-flight flag lets a
     * later scroll try the page again.
     */
    @Override
    public void onInternalServerError(String errorMsg, String tag) {
        if(!isFromPagination){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mDataLv != null) {
            mDataLv.setVisibility(View.GONE);
        }
        if (rlConnectionLost != null) {
            rlConnectionLost.setVisibility(View.VISIBLE);
        }

        if (mConnectionLostIv != null) {
            mConnectionLostIv.setVisibility(View.VISIBLE);
        }

        if (mOopsTv != null && getActivity() != null) {
            mOopsTv.setText(getActivity().getResources().getString(R.string.sorry));
        }
        if (mNoDataTv != null && getActivity() != null) {
            mNoDataTv.setText(getActivity().getResources().getString(R.string.we_are_unable_text));
        }

        if (mPaginationProgressRl != null) {
            mPaginationProgressRl.setVisibility(View.GONE);
        }
        mISDataDownlaoding = false;
    }

    /**
     * A reply that fails to parse shows the exception message as a toast and clears the in-flight
     * flag so scrolling can try again.
     */
    @Override
    public void onAPIParsingException(JSONException ex, String tag) {
        if(!isFromPagination){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mPaginationProgressRl != null) {
            mPaginationProgressRl.setVisibility(View.GONE);
        }
        mISDataDownlaoding = false;
        if(getActivity()!=null)
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
    }


    private AbsListView.OnScrollListener scrollListener =
            new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // onScroll fires repeatedly while the list is at the bottom; downloadData and
                    // the flag set next keep that to one request.
                    if (downloadData(totalItemCount, firstVisibleItem + visibleItemCount)) {
                        mPaginationProgressRl.setVisibility(View.VISIBLE);
                        mISDataDownlaoding = true;
                        // Moves the offset on by one page of 20 before requesting; loadDataFromNw
                        // stores it again.
                        mOffSet = mOffSet + 20;
                        isFromPagination = true;
                        loadDataFromNw(mOffSet);
                    }
                }
            };

    /**
     * Returns true only when the last visible position equals the row count (the bottom is
     * reached), no request is in flight, and fewer rows are loaded than the server's total. For
     * example, with 20 rows loaded and a total of 45, reaching row 20 loads more; once 45 rows are
     * loaded it returns false.
     */
    private boolean downloadData(int totalItemCount, int lastItemCount) {
        if (mLeaderBoardData != null) {
            int TotalCount = mLeaderBoardData.getTotalCount();
            if ((lastItemCount == totalItemCount) && !mISDataDownlaoding && (totalItemCount < TotalCount))
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Maps the clicked position to that row's user id, parsed as an int, and opens that user's
     * profile. A non-numeric id makes Integer.parseInt throw.
     */
    private AdapterView.OnItemClickListener mClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mLeaderBoardDataList != null) {

                        int userId = Integer.parseInt(mLeaderBoardDataList.get(position).getUserId());
                        ProfileUtils.goToOtherUsersProfile(getActivity(), userId);
                    }
                }
            };
}
