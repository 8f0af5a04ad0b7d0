/*
 * Shows a user's challenge records as a list that starts with one header row. Position 0 inflates
 * a legend layout whose three circle views are coloured for won, lost and tied, and each later
 * position n binds list entry n - 1. Each row shows whole-number percentages of won, lost and tied
 * challenges as text and as bar progress. When any count is -1, the row hides those figures and
 * shows a play-now view instead. The caller's list is kept by reference and swapped through
 * notifyAbtUserChallengeData, which redraws every row.
 */
package com.quavodor.school.modules.challenge.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.challenge.controller.widgets.RoundedEdgeProgressBar;
import com.quavodor.school.modules.challenge.model.data.UserChallengesData;
import com.quavodor.school.widget.LessonListCircleBullets;

import java.util.ArrayList;

public class UserChallengeAdapter extends RecyclerView.Adapter<UserChallengeAdapter.UserChallengeRvHolder>{

    private Context mContext;
    private ArrayList<UserChallengesData> mUserChallengeDataList;
    /**
     * Never changed in this class, so the checks at the end of updateRowData compare each share
     * against 0.
     */
    private int progress=0;
    /**
     * Also used by isPositionHeader as the header's position, which works only because the header
     * sits at position 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Stores the list without notifying; a null list gives an empty adapter until
     * notifyAbtUserChallengeData supplies one.
     */
    public UserChallengeAdapter(Context paramContext, ArrayList<UserChallengesData> paramListChallengeData) {
        mContext = paramContext;
        setData(paramListChallengeData);
    }

    @Override
    public UserChallengeRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts share one holder type, and ids missing from the inflated layout leave their
        // holder fields null. Each branch of onBindViewHolder therefore touches only the views its
        // own layout has.
        if(viewType == TYPE_HEADER) {
           view = LayoutInflater.from(mContext).inflate(R.layout.win_loss_tied_layout, parent, false);
        }else
            view = LayoutInflater.from(mContext).inflate(R.layout.user_challenge_adapter_layout, parent, false);
        return new UserChallengeRvHolder(view);
    }

    @Override
    public void onBindViewHolder(UserChallengeRvHolder holder, int position) {
        // Row positions are shifted by one for the header, so position 3 reads list index 2.
        if(isPositionHeader(position)){
            holder.circleWonView.setColor(mContext.getResources().getColor(R.color.correct_answer_bg_color));
            holder.circleLossView.setColor(mContext.getResources().getColor(R.color.incorrect_answer_bg_color));
            holder.circleTiedView.setColor(mContext.getResources().getColor(R.color.gray));
        }
        else
            updateRowData(holder, position-1);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, which only matters if stable ids are turned on for this
        // adapter.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A non-null list of n entries yields n + 1 items, so an empty list still shows the
        // header; a null list shows nothing, not even the header.
        return mUserChallengeDataList == null?0:mUserChallengeDataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public boolean isPositionHeader(int position) {
        // Compares against TYPE_HEADER, whose value 0 is also the header's position.
        return position == TYPE_HEADER;
    }

    /**
     * paramInt is a list index, already shifted past the header. Reads the three counts, where -1
     * marks a missing record, then sets percentages, visibility and bar progress in that order.
     */
    private void updateRowData(UserChallengeRvHolder paramUserGroupHolder, int paramInt) {
        int wonChallenges = mUserChallengeDataList.get(paramInt).getTotalChallengesWon();
        int lossChallenges = mUserChallengeDataList.get(paramInt).getTotalChallengesLost();
        int tieChallenges = mUserChallengeDataList.get(paramInt).getmTotalTie();

        int totalChallenge = wonChallenges + lossChallenges + tieChallenges;

        paramUserGroupHolder.mNoOfSetsTitleTv.setText(mUserChallengeDataList.get(paramInt).getName());
        // Shares default to 0, so a user whose counts sum to zero shows 0, 0 and 0 without
        // dividing by zero.
        int proWon = 0;
        int proLoss = 0;
        int proTied = 0;

        // Ties are counted in the divisor, so the three shares sum to at most 100. For
        // example, 3 won, 1 lost and 2 tied gives a divisor of 6 and shows 50, 16 and 33.
        if( totalChallenge!= 0) {
            int percentageWon = (wonChallenges * 100)/totalChallenge;
            int percentageLoss = (lossChallenges * 100)/totalChallenge;
            int percentageTie =  (tieChallenges * 100)/totalChallenge;
            proWon = percentageWon;
            proLoss = percentageLoss;
            proTied = percentageTie;
        }
        // Each figure is set visible again on every bind, because a recycled holder may still be
        // hidden from an earlier row.
        if (wonChallenges != -1){
            paramUserGroupHolder.mChallengesWonTv.setVisibility(View.VISIBLE);
            paramUserGroupHolder.mWonProgress.setVisibility(View.VISIBLE);
            paramUserGroupHolder.mChallengesWonTv.setText(String.valueOf(proWon));
        }
        if (lossChallenges != -1){
            paramUserGroupHolder.mChallengesLossTv.setVisibility(View.VISIBLE);
            paramUserGroupHolder.mLossProgress.setVisibility(View.VISIBLE);
            paramUserGroupHolder.mChallengesLossTv.setText(String.valueOf(proLoss));
        }
        if (tieChallenges != -1){
            paramUserGroupHolder.mChallengesTiedTv.setVisibility(View.VISIBLE);
            paramUserGroupHolder.mTiedProgress.setVisibility(View.VISIBLE);
            paramUserGroupHolder.mChallengesTiedTv.setText(String.valueOf(proTied));
        }
        // A -1 in any count overrides the blocks above: all three figures and bars are hidden even
        // if the other counts are valid, and play-now is shown. Holders are reused, so the else
        // branch must hide play-now again.
        if(wonChallenges == -1 || lossChallenges == -1 || tieChallenges == -1){
            paramUserGroupHolder.mChallengesLossTv.setVisibility(View.INVISIBLE);
            paramUserGroupHolder.mChallengesWonTv.setVisibility(View.INVISIBLE);
            paramUserGroupHolder.mChallengesTiedTv.setVisibility(View.INVISIBLE);
            paramUserGroupHolder.mTiedProgress.setVisibility(View.INVISIBLE);
            paramUserGroupHolder.mLossProgress.setVisibility(View.INVISIBLE);
            paramUserGroupHolder.mWonProgress.setVisibility(View.INVISIBLE);

            paramUserGroupHolder.rlChallengeScreenPlayNow.setVisibility(View.VISIBLE);
            paramUserGroupHolder.buttonPlayNow.setVisibility(View.VISIBLE);
        }else {
            paramUserGroupHolder.rlChallengeScreenPlayNow.setVisibility(View.INVISIBLE);
            paramUserGroupHolder.buttonPlayNow.setVisibility(View.INVISIBLE);
        }

        // With progress at 0, a bar gets its share only when that share is not negative; otherwise
        // it keeps whatever progress the holder last had.
        if (progress <= proWon) {
            paramUserGroupHolder.mWonProgress.setProgress(proWon);
        }
        if (progress <= proLoss) {
            paramUserGroupHolder.mLossProgress.setProgress( proLoss);
        }
        if (progress <= proTied) {
            paramUserGroupHolder.mTiedProgress.setProgress( proTied);
        }
    }

    /**
     * Replaces the list reference and redraws every row, header included, with no per-item change
     * events.
     */
    public void notifyAbtUserChallengeData(ArrayList<UserChallengesData> data){
        setData(data);
        notifyDataSetChanged();
    }

    private void setData(ArrayList<UserChallengesData> data) {
        mUserChallengeDataList = data;
    }


    /**
     * Description : View Holder for the header and the user challenge rows.
     */
    protected class UserChallengeRvHolder extends RecyclerView.ViewHolder {
        private TextView mChallengesWonTv;
        private TextView mChallengesLossTv;
        private TextView mChallengesTiedTv;
        private TextView mNoOfSetsTitleTv;
        private RoundedEdgeProgressBar mWonProgress;
        private RoundedEdgeProgressBar mLossProgress;
        private RoundedEdgeProgressBar mTiedProgress;
        private LinearLayout rlChallengeScreenPlayNow;
        private ImageView buttonPlayNow;
        private LessonListCircleBullets circleWonView;
        private LessonListCircleBullets circleLossView;
        private LessonListCircleBullets circleTiedView;

        /**
         * Looks up the views for either layout once per holder, so binding needs no further
         * lookups.
         */
        public UserChallengeRvHolder (View paramView) {

            super(paramView);

            mNoOfSetsTitleTv = (TextView) paramView.findViewById(R.id.tvNoOfSetsTitle);
            mWonProgress = (RoundedEdgeProgressBar) paramView.findViewById(R.id.pbWon);
            mLossProgress = (RoundedEdgeProgressBar) paramView.findViewById(R.id.pbLoss);
            mTiedProgress = (RoundedEdgeProgressBar) paramView.findViewById(R.id.pbTied);

            mChallengesWonTv =  (TextView) paramView.findViewById(R.id.tvNoOfWons);
            mChallengesLossTv = (TextView) paramView.findViewById(R.id.tvNoOfLosses);
            mChallengesTiedTv = (TextView) paramView.findViewById(R.id.tvNoOfTieds);
            rlChallengeScreenPlayNow = (LinearLayout) paramView.findViewById(R.id.playNowLayout);
            buttonPlayNow = (ImageView) paramView.findViewById(R.id.playNowImage);

            circleWonView = (LessonListCircleBullets) paramView.findViewById(R.id.circleWonText);
            circleLossView = (LessonListCircleBullets) paramView.findViewById(R.id.circleLossText);
            circleTiedView = (LessonListCircleBullets) paramView.findViewById(R.id.circleTiedText);

        }
    }
}
