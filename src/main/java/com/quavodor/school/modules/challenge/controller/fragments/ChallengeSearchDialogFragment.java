/*
 * Runs a search dialog for one test that loads the user's friends from the network, lists them and
 * filters that cached list locally by name. Arguments from newInstance are read in onCreate, views
 * and listeners are set up in onCreateView, and the first fetch starts in onViewCreated. Responses
 * come back through onAPIResponse and are routed by tag. A friends list that comes back empty
 * triggers a friend-suggestion request. Once suggestions arrive, isFriendSuggestions switches
 * searching and list restoring to the suggestion list. Flags set by the list adapter through
 * UpdateListData make a later restore refetch instead of reusing the cache.
 */
package com.quavodor.school.modules.challenge.controller.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.adapters.ChallengeSearchListAdapter;
import com.quavodor.school.modules.challenge.model.data.ChallengeSearchModel;
import com.quavodor.school.modules.challenge.model.data.SearchFriendsDataModel;
import com.quavodor.school.modules.challenge.model.manager.LeaderBoardChallengerManager;
import com.quavodor.school.modules.challenge.model.parser.LeaderBoardChallengerParser;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeSearchDialogFragment extends DialogFragment implements OnAPIResponseListener {

    /**
     * Cached friends list used for filtering; null until the first friends response or an adapter
     * update.
     */
    private ArrayList<SearchFriendsDataModel> mSearchFriendsDataList;
    private String mTestId;
    private EditText mSearchDialogEt;
    private ImageButton mCloseDialogButton;
    private ChallengeSearchModel mChallengeSearchModelData;
    private ListView mSearchListView;
    private ChallengeSearchListAdapter mSearchListAdapter;
    private static final String USER_SCORE_KEY = "user_score";
    private static final String TEST_ID_KEY = "test_id";
    private ImageView mSearchIconIv;
    private int mUserScore;
    private TextView mScoreTv;
    private TextView mErrorMsgTv;
    private TextView mScoreMsgTv;
    private ProgressBar mProgressBar;
    /**
     * Always 0 here, so every friends fetch asks for the first page.
     */
    private int mOffSet = 0;
    /**
     * Suggestions from the last suggestion response; null until one is parsed or the adapter sends
     * one.
     */
    private ArrayList<User> listFriendSuggestions;
    /**
     * Set once a suggestion response arrives and never cleared here; from then on searches and
     * restores use listFriendSuggestions.
     */
    private boolean isFriendSuggestions = false;
    /**
     * Like hasRemindReqSent, set only by updateListData and never cleared here. Once true,
     * restoring the list refetches from the network rather than showing the cache.
     */
    private boolean hasRemindReqSent = false;
    private boolean hasAddFriendReqSent = false;

    public ChallengeSearchDialogFragment() {
    }

    /**
     * Arguments go into a Bundle so they survive the fragment being recreated; onCreate reads them
     * back.
     */
    public static ChallengeSearchDialogFragment newInstance(String testId , int userScore) {
        ChallengeSearchDialogFragment fragment = new ChallengeSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(TEST_ID_KEY , testId);
        args.putInt(USER_SCORE_KEY, userScore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the host activity's window, not to the dialog's own window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (getArguments() != null) {

            // Without arguments, mTestId stays null and mUserScore stays 0.
            mTestId = getArguments().getString(TEST_ID_KEY);
            mUserScore = getArguments().getInt(USER_SCORE_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // Title removal and the transparent background leave only the inflated layout visible.
        // initializeUi must run before setClickListeners, which attaches listeners to the views it
        // finds.
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = inflater.inflate(R.layout.fragment_search_dialog, container , false);
        initializeUi(view);
        setListAdapter(view);
        setClickListeners();
        return view;

    }

    /**
     * Field initializers run at construction, so this callback exists before setListAdapter hands
     * it to the adapter. Each call replaces the matching cache and sets its flag.
     */
    private UpdateListData updateListData = new UpdateListData() {
        @Override
        public void updateList(ArrayList<SearchFriendsDataModel> mSearchListData) {
            hasRemindReqSent = true;
            mSearchFriendsDataList = mSearchListData;

        }
        @Override
        public void updateSuggestedFrndsList(ArrayList<User> listFriendSuggestions_) {
            hasAddFriendReqSent = true;
            listFriendSuggestions = listFriendSuggestions_;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before the fetch; the response, error and parsing handlers hide it again.
        mProgressBar.setVisibility(View.VISIBLE);
        fetchDataFromNw();
    }

    /**********************************************************************************
     * Method for Initializing the controls
     * Called from onCreateView and initializes all the controls used in the UI.
     **********************************************************************************/

    private void initializeUi(View paramView) {

        mSearchDialogEt = (EditText) paramView.findViewById(R.id.et_search_dialog);
        mCloseDialogButton = (ImageButton) paramView.findViewById(R.id.btn_search_dialog_close);
        mSearchIconIv = (ImageView) paramView.findViewById(R.id.iv_search_dialog_search_icon);
        mScoreTv = (TextView) paramView.findViewById(R.id.tv_search_dialog_score);
        mErrorMsgTv = (TextView) paramView.findViewById(R.id.txt_search_empty_view);
        mScoreMsgTv = (TextView) paramView.findViewById(R.id.tv_search_dialog_frag_score);
        mProgressBar = (ProgressBar)  paramView.findViewById(R.id.progressBar);

        mSearchDialogEt.requestFocus();
        mScoreTv.setText(String.valueOf(mUserScore));

    }

    /**
     * Takes the id from the application's profile data and parses it to an int, so a non-numeric
     * id throws NumberFormatException. The reply returns to onAPIResponse under search_data_tag.
     */
    private void fetchDataFromNw() {
        String mUserId = String.valueOf(QuavodorApplication.getInstance().getNewProfileData().getUserId());
        LeaderBoardChallengerManager mRemindFragManager = new LeaderBoardChallengerManager(
                new LeaderBoardChallengerParser(), this);
        mRemindFragManager.fetchSearchFriendsData(mTestId , Integer.parseInt(mUserId) , mOffSet,  "search_data_tag");
    }

    private void setClickListeners() {

        mCloseDialogButton.setOnClickListener(clickListener);
        mSearchIconIv.setOnClickListener(clickListener);
        mSearchDialogEt.setOnEditorActionListener(onEditorActionListener);
        mSearchDialogEt.addTextChangedListener(textChangedListener);
    }

    /**
     * Set the Adapter to List View :
     */

    private void setListAdapter(View paramView) {
        mSearchListView = (ListView)paramView.findViewById(R.id.lv_search_dialog_frag);
        mSearchListAdapter = new ChallengeSearchListAdapter(getActivity(),
                mTestId, new ArrayList<SearchFriendsDataModel>() , mUserScore , updateListData);
        mSearchListView.setAdapter(mSearchListAdapter);
    }



    /**
     * Restores the unfiltered list when the search text is cleared.
     */

    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted. This branch therefore runs on any
            // edit that only removes text, a single backspace included, and restores the full list
            // whatever text remains.
            if (count == 0) {
                mErrorMsgTv.setVisibility(View.GONE);
                mScoreMsgTv.setVisibility(View.VISIBLE);

                if (!isFriendSuggestions) {
                    handleOnTextChangeWhenFriends();
                }else{
                    handleOnTextChangeWhenNoFriends();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Do nothing
        }
    };

    /**
     * Once hasAddFriendReqSent is set, suggestions are fetched again; until then the cached
     * suggestions are shown unfiltered.
     */
    private void handleOnTextChangeWhenNoFriends() {
        if (hasAddFriendReqSent) {
            mProgressBar.setVisibility(View.VISIBLE);
            getFriendSuggestions();
        }else{
            mSearchListAdapter.notifyAbtFrndsSuggestionsData(listFriendSuggestions ,
                    false ,  "FRIENDS_REQUEST_RECEIVED_SUGGESTION");
        }
    }

    /**
     * Once hasRemindReqSent is set, the friends list is refetched; until then the cached list is
     * shown again with the score visible.
     */
    private void handleOnTextChangeWhenFriends() {
        mScoreTv.setVisibility(View.VISIBLE);

        if (hasRemindReqSent) {
            mProgressBar.setVisibility(View.VISIBLE);
            fetchDataFromNw();
        } else {
            mSearchListAdapter.notifyAbtRemindFrndsData(mSearchFriendsDataList , false, "search_data_tag");
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String searchValue = mSearchDialogEt.getText().toString();

            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs. The search and the analytics event fire only when CommonUtils.isActionDone
            // accepts the action.
            if (CommonUtils.isActionDone(actionId, event)) {
                handleSearchResults(searchValue);
                GAEvent gaEvent = new GAEvent("MY Challenges", "Set_Tap", "Search");
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), gaEvent, getActivity());
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_search_dialog_close) {
                dismiss();
            } else if (viewId == R.id.iv_search_dialog_search_icon) {
                String searchValue = mSearchDialogEt.getText().toString();
                handleSearchResults(searchValue);
                GAEvent gaEvent = new GAEvent("MY Challenges", "Set_Tap", "Search");
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), gaEvent, getActivity());
            }
        }
    };

    /**
     * Filters the list by the given search text, or asks for text when it is empty.
     *
     * @param paramString : Search string value.
     */

    private void handleSearchResults(String paramString) {
        // Any non-empty text, even spaces only, runs a search; the keyboard is hidden on both
        // paths.
        if (paramString.length() > 0) {
            CommonUtils.hideMyKeyboard(getActivity());
            findSearchResults(paramString);
        } else {
            CommonUtils.hideMyKeyboard(getActivity());
            Toast.makeText(getActivity(),
                    "Please enter the text to search", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void findSearchResults(String searchValue) {
        // Picks the list by mode, then hides both score views in every case. This includes the
        // case where the friends search returns early on a null list.
        if (!isFriendSuggestions) {
            handleSearchWhenFriendsExist(searchValue);
        }else{
            handleSearchWhenFriendsNotExist(searchValue);
        }
        mScoreTv.setVisibility(View.GONE);
        mScoreMsgTv.setVisibility(View.GONE);
    }

    private void handleSearchWhenFriendsNotExist(String searchValue) {
        ArrayList<User> resultList = new ArrayList<User>();
        for (int i =0 ; i < listFriendSuggestions.size() ; i++) {
            User searchedData = listFriendSuggestions.get(i);
            String name = searchedData.getName();
            // Case-insensitive substring match: searching "AN" matches the name "Dana" because
            // "dana" contains "an", but it does not match "Ada".
            if (name.toLowerCase().contains(searchValue.toLowerCase())) {
                resultList.add(searchedData);
            }
        }

        // On no match the empty-view text shows, but the adapter still gets the empty list, so the
        // old rows disappear.
        if (resultList.size() > 0) {
            mErrorMsgTv.setVisibility(View.GONE);
        } else {
            mErrorMsgTv.setVisibility(View.VISIBLE);
        }
        mSearchListAdapter.notifyAbtFrndsSuggestionsData(resultList , false ,  "FRIENDS_REQUEST_RECEIVED_SUGGESTION");
    }

    private void handleSearchWhenFriendsExist(String searchValue) {
        ArrayList<SearchFriendsDataModel> resultList = new ArrayList<SearchFriendsDataModel>();

        // With no friends list loaded there is nothing to filter, and the adapter keeps its
        // current rows.
        if (mSearchFriendsDataList == null) return;

        for (int i =0 ; i < mSearchFriendsDataList.size() ; i++) {
            SearchFriendsDataModel searchedData = mSearchFriendsDataList.get(i);
            String name = searchedData.getName();
            if (name.toLowerCase().contains(searchValue.toLowerCase())) {
                resultList.add(searchedData);
            }
        }

        if (resultList.size() > 0) {
            mErrorMsgTv.setVisibility(View.GONE);
        } else {
            mErrorMsgTv.setVisibility(View.VISIBLE);
        }
        mSearchListAdapter.notifyAbtRemindFrndsData(resultList , true, "search_data_tag");
    }

    /**
     * Method to handle API response :
     *
     * @param data : AppData.
     * @param tag : TAG.
     */

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // A null response is ignored entirely. A failed call or an empty payload shows the
        // error message and hides the progress bar.
        if (data != null) {
            if (data.isSucceeded() && data.getData() != null) {
                // Unknown tags are ignored. The suggestion case sets isFriendSuggestions before
                // parsing, so the mode switches even if parsing then fails. Its payload is raw
                // JSON text cast to String.
                switch (tag) {
                    case "search_data_tag":
                        handleResponse(data);
                        break;
                    case "FRIENDS_REQUEST_RECEIVED_SUGGESTION":
                        isFriendSuggestions = true;
                        parseAll((String) data.getData());
                        break;
                }
            }else{
                handleErrors(data);
            }
        }

    }

    /**
     * To handle errors :
     *
     * @param data : AppData.
     */

    private void handleErrors(AppData data) {
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), data.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * To handle response :
     *
     * @param data : AppData.
     */

    private void handleResponse(AppData data) {
        mChallengeSearchModelData = (ChallengeSearchModel) data.getData();
        // A null list becomes an empty one, so the check below asks for suggestions, and later
        // searches filter an empty list rather than returning early.
        mSearchFriendsDataList = mChallengeSearchModelData.getSearchFriendsDataModelList();
        if (mSearchFriendsDataList == null) {
            mSearchFriendsDataList = new ArrayList<>();
        }
        showFrndsSuggestionsOrNot(mSearchFriendsDataList);
    }

    private void showFrndsSuggestionsOrNot(ArrayList<SearchFriendsDataModel> paramList) {
        // On an empty list the progress bar stays up; the suggestion response or an error handler
        // hides it.
        if (paramList.size() == 0) {
            getFriendSuggestions();
        }else{
            mScoreTv.setVisibility(View.VISIBLE);
            mSearchListAdapter.notifyAbtRemindFrndsData(mSearchFriendsDataList , false ,  "search_data_tag");
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Expects an object whose "suggestion" array holds entries with uid as an int and with name,
     * curriculum_name, grade_name, picture, mutual_friends_count and school_name as strings. A
     * missing key throws JSONException, which is printed. The cache then holds only the entries
     * read before it, and the display is left as it was.
     */
    public void parseAll(String data) {
        try {
            listFriendSuggestions = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray suggestion = jsonObject.getJSONArray("suggestion");
            for (int i = 0; i < suggestion.length(); i++) {
                JSONObject userData = suggestion.getJSONObject(i);
                int userId = userData.getInt("uid");
                String userName = userData.getString("name");
                String userCurName = userData.getString("curriculum_name");
                String userGradeName = userData.getString("grade_name");
                String userPic = userData.getString("picture");
                String userMutualFrndCount = userData.getString("mutual_friends_count");
                String userSchoolName = userData.getString("school_name");
                User user = new User(userId, userName, userCurName ,
                        userGradeName,userPic,userMutualFrndCount,userSchoolName , false);
                listFriendSuggestions.add(user);
            }

            handleResponseOfFrndsSuggestions(listFriendSuggestions);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the heading to the suggestions text, hides the score and shows the unfiltered
     * suggestions.
     */
    private void handleResponseOfFrndsSuggestions(ArrayList<User> listFriendSuggestions_) {
        mScoreTv.setVisibility(View.GONE);
        mScoreMsgTv.setText("People you may know");
        mSearchListAdapter.notifyAbtFrndsSuggestionsData(listFriendSuggestions_ , false ,  "FRIENDS_REQUEST_RECEIVED_SUGGESTION");
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Server and parsing failures only stop the progress bar; no message is shown and the list
     * keeps its rows.
     */
    @Override
    public void onInternalServerError(String tag, String err) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Reads the user id from ProfileUtils rather than the application profile used by
     * fetchDataFromNw. The reply arrives under the suggestion tag and goes through parseAll. When
     * offline, only a toast is shown and no request is sent.
     */
    public void getFriendSuggestions () {
        if (NetworkUtils.isConnected(getActivity())) {
            FriendsManager friendsRequestReceivedSuggestions = new FriendsManager(
                    new FriendsParser(), this);
            friendsRequestReceivedSuggestions.getFriendsRequestReceivedSuggestions("FRIENDS_REQUEST_RECEIVED_SUGGESTION",
                    Integer.parseInt(ProfileUtils.getUserId()));
        } else {
            Toast.makeText(
                    getActivity(),
                    "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented by updateListData and passed to ChallengeSearchListAdapter, so the adapter can
     * push changed lists back into this fragment's caches.
     */
    public interface UpdateListData {
        public void updateList(ArrayList<SearchFriendsDataModel> mSearchListData);
        public void updateSuggestedFrndsList(ArrayList<User> listFriendSuggestions_);
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
