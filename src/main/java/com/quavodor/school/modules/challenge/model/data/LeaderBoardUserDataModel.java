/*
 * One leaderboard row, parcelled as string, int, string, string, int: user id, win count, name,
 * image URL and rank. LeaderBoardDataModel keeps these rows in its list and rebuilds them through
 * CREATOR. A mismatch here therefore breaks decoding of the whole leaderboard list, not just one
 * row.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class LeaderBoardUserDataModel extends AppData implements Parcelable {
    /**
     * The id, name and URL are strings and may be null; writeString and readString carry null
     * through unchanged.
     */
    private String mUserId;
    /**
     * The win count and rank are primitive ints, so they default to 0 when never set.
     */
    private int mTotalWin;
    private String mUserName;
    private String mUserImageUrl;
    private int mRank;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All five fields are written, with mRank last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeInt(this.mTotalWin);
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserImageUrl);
        dest.writeInt(this.mRank);
    }

    public LeaderBoardUserDataModel() {
    }

    /**
     * Must read the same five fields in the same order that writeToParcel writes them. Any field
     * added to one side has to be added to the other in the same position.
     */
    protected LeaderBoardUserDataModel(Parcel in) {
        this.mUserId = in.readString();
        this.mTotalWin = in.readInt();
        this.mUserName = in.readString();
        this.mUserImageUrl = in.readString();
        this.mRank = in.readInt();
    }

    /**
     * LeaderBoardDataModel's createTypedArrayList calls this to rebuild each row from the Parcel.
     */
    public static final Parcelable.Creator<LeaderBoardUserDataModel> CREATOR = new Parcelable.Creator<LeaderBoardUserDataModel>() {
        @Override
        public LeaderBoardUserDataModel createFromParcel(Parcel source) {
            return new LeaderBoardUserDataModel(source);
        }

        @Override
        public LeaderBoardUserDataModel[] newArray(int size) {
            return new LeaderBoardUserDataModel[size];
        }
    };

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getTotalWin() {
        return mTotalWin;
    }

    public void setTotalWin(int mTotalWin) {
        this.mTotalWin = mTotalWin;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserImageUrl() {
        return mUserImageUrl;
    }

    public void setUserImageUrl(String mUserImageUrl) {
        this.mUserImageUrl = mUserImageUrl;
    }

    /**
     * Rank is stored as given; nothing here derives it from mTotalWin or from the row's position
     * in a list.
     */
    public int getRank() {
        return mRank;
    }

    public void setRank(int mRank) {
        this.mRank = mRank;
    }
}
