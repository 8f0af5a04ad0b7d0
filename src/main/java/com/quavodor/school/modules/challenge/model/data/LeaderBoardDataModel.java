/*
 * A leaderboard page: a total count and a list of LeaderBoardUserDataModel rows. It is parcelled
 * as one int followed by a typed list, and the Parcel constructor rebuilds it in the same order.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

public class LeaderBoardDataModel extends AppData implements Parcelable {

    /**
     * Not derived from the list size; it holds whatever value was last set.
     */
    private int mTotalCount;
    private ArrayList<LeaderBoardUserDataModel> mUserDataModelList;

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public ArrayList<LeaderBoardUserDataModel> getUserDataModelList() {
        return mUserDataModelList;
    }

    public void setUserDataModelList(ArrayList<LeaderBoardUserDataModel> mUserDataModelList) {
        this.mUserDataModelList = mUserDataModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTotalCount);
        // Each element is flattened through its own writeToParcel. A null list becomes a -1 marker
        // and reads back as null.
        dest.writeTypedList(mUserDataModelList);
    }

    public LeaderBoardDataModel() {
    }

    protected LeaderBoardDataModel(Parcel in) {
        this.mTotalCount = in.readInt();
        // Elements are rebuilt with LeaderBoardUserDataModel.CREATOR, so that class's read and
        // write order must stay matched for this list to decode.
        this.mUserDataModelList = in.createTypedArrayList(LeaderBoardUserDataModel.CREATOR);
    }

    public static final Parcelable.Creator<LeaderBoardDataModel> CREATOR = new Parcelable.Creator<LeaderBoardDataModel>() {
        @Override
        public LeaderBoardDataModel createFromParcel(Parcel source) {
            return new LeaderBoardDataModel(source);
        }

        @Override
        public LeaderBoardDataModel[] newArray(int size) {
            return new LeaderBoardDataModel[size];
        }
    };
}
