/*
 * Backs a list that runs in one of two modes chosen by mTag. With "search_data_tag", it shows
 * search results from mSearchFriendDataList, each with either the friend's score on the test or a
 * remind button; otherwise it shows mListFrndSuggestions with an add-friend button. The owner
 * switches mode and data through the two notifyAbt methods. getItem and getView compare mTag
 * without a null check, and until a tag is set getCount reports the suggestion list, which starts
 * empty. Remind and friend-request clicks show a loader and call the server. On success, the
 * shared response listener removes the row at the remembered position and reports the new list
 * through the UpdateListData callback.
 */
package com.quavodor.school.modules.challenge.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.challenge.controller.fragments.ChallengeSearchDialogFragment;
import com.quavodor.school.modules.challenge.controller.utils.LoaderUtility;
import com.quavodor.school.modules.challenge.model.data.SearchFriendsDataModel;
import com.quavodor.school.modules.challenge.model.manager.LeaderBoardChallengerManager;
import com.quavodor.school.modules.challenge.model.parser.LeaderBoardChallengerParser;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used as a data adapter for displaying user or friends.
 */
public class ChallengeSearchListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SearchFriendsDataModel> mSearchFriendDataList;
    /**
     * Created empty in the constructor, so getCount returns 0 before any data arrives.
     */
    private ArrayList<User> mListFrndSuggestions;
    private LoaderUtility mLoaderUtility;
    /**
     * The test the remind requests refer to.
     */
    private final String mTestId;
    /**
     * The current user's score, compared with each friend's score to color the score badge.
     */
    private final int mUserScore;
    private final ChallengeSearchDialogFragment.UpdateListData mUpdateDataListCallback;
    /**
     * Row index of the last remind click, removed from the search list when that request succeeds.
     */
    private int mPos;
    private boolean mIsFromEditText;
    /**
     * Row index of the last add-friend click, removed from the suggestions when the request comes
     * back as "invited".
     */
    private int mItemClickedPos;
    /** This variable is responsible to tell if row of adapter is first then show msg.*/
    private boolean isShowSearchResultTopHeader;

    /**
     * "search_data_tag" selects the search-result mode; any other value selects friend
     * suggestions.
     */
    private String mTag;

    public ChallengeSearchListAdapter(Context pContext, String pTestId,
                                      ArrayList<SearchFriendsDataModel> pSearchFriendsDataList, int userScore,
                                      ChallengeSearchDialogFragment.UpdateListData updateListCallback) {
        mSearchFriendDataList = pSearchFriendsDataList;
        mTestId = pTestId;
        mContext = pContext;
        mUserScore = userScore;
        mUpdateDataListCallback = updateListCallback;
        mListFrndSuggestions = new ArrayList<User>();
        // The cast requires the context to be an Activity.
        mLoaderUtility = new LoaderUtility((Activity) mContext);
    }

    @Override
    public int getCount() {
        // Re-arms the header flag on every count, so the next row bound in search mode, normally
        // the top row after a refresh, gets the header handling.
        isShowSearchResultTopHeader = true;
        if (mTag != null && mTag.equals("search_data_tag")) {
            if (mSearchFriendDataList == null) {
                return 0;
            }
            return mSearchFriendDataList.size();
        } else {
            if (mListFrndSuggestions == null) {
                return 0;
            }
            return mListFrndSuggestions.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {

        if (mTag.equals("search_data_tag")) {

            return mSearchFriendDataList.get(position);
        } else {
            return mListFrndSuggestions.get(position);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        } else {
            rowView = View.inflate(mContext, R.layout.search_list_adapter_layout, null);
            holder = new ViewHolder();
            holder.bindViews(rowView);
            rowView.setTag(holder);
        }
        // Header messages are hidden on every bind so a recycled row does not keep them. Only the
        // header-handled row turns them back on.
        holder.oopsMsgTv.setVisibility(View.GONE);
        holder.challengeNotAcceptTv.setVisibility(View.GONE);
        if (mTag.equals("search_data_tag")) {
            // Each mode hides the other mode's controls, because recycled rows may come from
            // either mode.
            holder.addFrndBtn.setVisibility(View.GONE);
            updateRowView(holder, position);
        } else {
            holder.remindMeButton.setVisibility(View.GONE);
            holder.challengeScoreTv.setVisibility(View.GONE);
            updateRowViewForFrndSuggestions(holder, position);
        }

        return rowView;
    }

    /**
     * This method will display friends suggestions list.
     * @param holder : view holder object
     * @param position : position of row item in adapter
     */
    private void updateRowViewForFrndSuggestions(final ViewHolder holder, final int position) {
        holder.userNameTv.setText(mListFrndSuggestions.get(position).getName());
        holder.addFrndBtn.setVisibility(View.VISIBLE);
        Utils.fetchImageFromNetwork(mListFrndSuggestions.get(position).
                getImage(), holder.userAvatarIv);
        holder.addFrndBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position is recorded so the response handler knows which suggestion to drop.
                mItemClickedPos = position;
                if (mListFrndSuggestions != null &&
                        mListFrndSuggestions.size() > 0) {
                    if (mLoaderUtility == null) {
                        mLoaderUtility = new LoaderUtility((Activity) mContext);
                    }
                    mLoaderUtility.showLoader((Activity) mContext);
                    FriendsManager friendsManager = new FriendsManager(
                            new FriendsParser(),
                            onAPIResponseListener);

                    // The signed-in user's id is parsed to an int here; the reply arrives under
                    // "SEND_FRIEND_REQUEST".
                    friendsManager.sendFriendRequests("SEND_FRIEND_REQUEST",
                            Integer.parseInt(ProfileUtils.getUserId()),
                            mListFrndSuggestions.get(position).getId());
                }

            }
        });
    }

    /**
     * This method will update list row view.
     * @param holder : view holder for row item
     * @param position : position of row item in adapter.
     */
    private void updateRowView(ViewHolder holder, int position) {

        // Only the first row bound after getCount gets the header check; the flag is then cleared
        // until the next count.
        if (isShowSearchResultTopHeader) {      // Only the first row handles the header message.
            searchUserNameHandling(holder, position);
            isShowSearchResultTopHeader = false;
        }
        int userScore = mSearchFriendDataList.get(position).getUserScore();

        //Fetching Friend Image
        Utils.fetchImageFromNetwork(mSearchFriendDataList.get(position).
                getUserImageUrl(), holder.userAvatarIv);
        holder.userNameTv.setText(mSearchFriendDataList.get(position).getName());

        showScoreOrRemindBtn(holder, userScore, position);
    }

    /**
     * This method will show or hide the header message for search results.
     * @param holder : view holder for row item
     * @param position : position of row item in adapter
     */
    private void searchUserNameHandling(ViewHolder holder, int position) {

        if (mIsFromEditText) {
                // The "oops" header and the not-accepted message appear only for results typed in
                // the search box whose test is not attempted. The message names that person.
                if (mSearchFriendDataList.get(position).getTestAttempted() == 0) {
                    holder.oopsMsgTv.setVisibility(View.VISIBLE);
                    holder.challengeNotAcceptTv.setVisibility(View.VISIBLE);
                    holder.challengeNotAcceptTv.setText(mContext.getResources().getString(R.string.challenge_not_accepted_msg,
                            mSearchFriendDataList.get(position).getName()));
                }
        }else {
            holder.oopsMsgTv.setVisibility(View.GONE);
            holder.challengeNotAcceptTv.setVisibility(View.GONE);
        }
    }

    /**
     * This method will show button for remind me or user score button.
     * @param holder : view holder for row item
     * @param userScore : user score in integer
     * @param position : position of row item in adapter.
     */
    private void showScoreOrRemindBtn(ViewHolder holder, int userScore, int position) {
        // A friend who attempted the test shows a score badge. One who has not shows a remind
        // button, tagged with its row position for the shared click listener.
        if (mSearchFriendDataList.get(position).getTestAttempted() != 0) {
            holder.remindMeButton.setVisibility(View.GONE);
            holder.challengeScoreTv.setVisibility(View.VISIBLE);
            //Red when the friend scored higher, green otherwise
            if (userScore > mUserScore) {
                holder.challengeScoreTv.setBackgroundDrawable(mContext.getResources().
                        getDrawable(R.drawable.rounded_corner_score_bg_red));
            } else {
                holder.challengeScoreTv.setBackgroundDrawable(mContext.getResources().
                        getDrawable(R.drawable.rounded_corner_score_bg_green));
            }
            holder.challengeScoreTv.setText(String.valueOf(userScore));


        } else {
            holder.challengeScoreTv.setVisibility(View.GONE);
            holder.remindMeButton.setVisibility(View.VISIBLE);
            holder.remindMeButton.setTag(position);
            holder.remindMeButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Internals for the data adapter to preserve view objects for each data object.
     */
    private static class ViewHolder {

        private LinearLayout llListViewRow;
        TextView oopsMsgTv;
        TextView challengeNotAcceptTv;
        ImageView userAvatarIv;
        TextView userNameTv;
        Button challengeScoreTv;
        Button remindMeButton;
        Button addFrndBtn;

        public void bindViews(View rowView) {
            llListViewRow = (LinearLayout) rowView.findViewById(R.id.llListViewRow);
            oopsMsgTv = (TextView) rowView.findViewById(R.id.tv_search_adapter_oops_msg);
            challengeNotAcceptTv = (TextView) rowView.findViewById(R.id.tv_search_adapter_challenge_not_accept_msg);
            userAvatarIv = (ImageView) rowView.findViewById(R.id.iv_search_adapter_user_avatar);
            userNameTv = (TextView) rowView.findViewById(R.id.tv_search_adapter_user_name);
            challengeScoreTv = (Button) rowView.findViewById(R.id.btn_search_adapter_challengee_score);
            remindMeButton = (Button) rowView.findViewById(R.id.button_search_adapter_remind_me);
            addFrndBtn=(Button)rowView.findViewById(R.id.button_search_adapter_add_frnd);

        }
    }

    /**
     * On click listener for the remind me button; sends a remind request for the friend and the test when the challenge is not attempted.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the row position stored by showScoreOrRemindBtn.
            int pos = (Integer) view.getTag();

            int userId;
            userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();

            if (mLoaderUtility == null) {
                mLoaderUtility = new LoaderUtility((Activity) mContext);
            }
            mLoaderUtility.showLoader((Activity) mContext);

            LeaderBoardChallengerManager manager = new LeaderBoardChallengerManager(new LeaderBoardChallengerParser(),
                    onAPIResponseListener);
            // The reply arrives on onAPIResponseListener under "remind_challenge_tag".
            manager.sendRemindMeReq(mTestId, mSearchFriendDataList.get(pos).getUserId(), userId, "remind_challenge_tag");
            mPos = pos;
            AnalyticsHelper.trackGAEvent( new GAAnalytics(), new GAEvent( "MY Challenges",
                            "Set_Tap", "Remind" ),mContext );
        }
    };

    /**
     * The on API response listener.
     */
    private OnAPIResponseListener onAPIResponseListener = new OnAPIResponseListener() {

        @Override
        public void onAPIResponse(AppData appData, String tag) {
            mLoaderUtility.hideLoader();
            // Both branches need non-null data and a success flag; failures only hide the loader.
            if (appData != null && appData.getData() != null &&
                    appData.isSucceeded()) {
                switch (tag) {
                case "remind_challenge_tag":
                    // The server's reply text is shown as-is, then the reminded friend is removed
                    // from the list and the owner gets the shortened list.
                    String msg = (String) appData.getData();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    mSearchFriendDataList.remove(mPos);
                    mUpdateDataListCallback.updateList(mSearchFriendDataList);
                    notifyDataSetChanged();
                    break;
                case "SEND_FRIEND_REQUEST":
                    String responce = handleJsonResponse(appData);
                    // Only an "invited" reply removes the suggestion; any other value leaves the
                    // list unchanged.
                    if (responce.equals("invited")) {
                        Toast.makeText(mContext,
                                mContext.getResources().
                                getString(R.string.req_sent_txt), Toast.LENGTH_SHORT).show();

                        mListFrndSuggestions.remove(mItemClickedPos);
                        mUpdateDataListCallback.updateSuggestedFrndsList(mListFrndSuggestions);
                        notifyDataSetChanged();
                    }
                default:
                    break;
                }
            }
        }

        @Override
        public void onInternalServerError(String errorCode, String type) {
            mLoaderUtility.hideLoader();
        }

        @Override
        public void onAPIParsingException(JSONException e, String tag) {
            mLoaderUtility.hideLoader();
        }
    };


    /**
     * This method will read the value of the first key of the JSON response.
     * @param appData : AppData object
     * @return : data
     */
    private String handleJsonResponse(AppData appData) {
        String data = null;
        try {
            JSONObject o = new JSONObject((String) appData.getData());
            Iterator<String> keys = o.keys();
            // Returns the value of the first key the object yields, so {"status":"invited"} gives
            // "invited". Returns null when parsing throws JSONException.
            data = o.getString(String.valueOf(keys.next()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Switches to the mode given by pTag with new search data, and records whether the search came
     * from the text box, for the header message.
     */
    public void notifyAbtRemindFrndsData(ArrayList<SearchFriendsDataModel> pSearchFriendDataList,
                                         boolean isFromEditText, String pTag) {
        mIsFromEditText = isFromEditText;
        mSearchFriendDataList = pSearchFriendDataList;
        mTag = pTag;
        notifyDataSetChanged();
    }

    /**
     * Switches to the mode given by pTag with new suggestions; mIsFromEditText keeps its previous
     * value.
     */
    public void notifyAbtFrndsSuggestionsData(ArrayList<User> listFrndSuggestions,
                                              boolean isFromEditText, String pTag) {
        mListFrndSuggestions = listFrndSuggestions;
        mTag = pTag;
        notifyDataSetChanged();
    }
}
