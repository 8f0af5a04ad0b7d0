/*
 * Keeps one set's challenge tally against a test mapping id (name, wins, losses, ties and total
 * score) and makes it Parcelable for passing between Android components. Getter names differ from
 * their fields and setters: getTotalChallengesWon pairs with setTotalWin, getTotalChallengesLost
 * with setTotalLoss, getName with mSetName, and the tie accessors keep the m prefix.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class UserChallengesData extends AppData implements Parcelable {

    private String mTestStcMapId, mSetName;
    /**
     * Counts start at zero; no code in the class ties mTotalScore to the win, loss and tie counts.
     */
    private int mTotalWin, mTotalLoose, mTotalScore, mTotalTie;

    public UserChallengesData() {
    }

    public String getName() {
        return mSetName;
    }

    public void setName(String mSetName) {
        this.mSetName = mSetName;
    }

    public int getTotalChallengesWon() {
        return mTotalWin;
    }

    public void setTotalWin(int mTotalWin) {
        this.mTotalWin = mTotalWin;
    }

    public int getTotalChallengesLost() {
        return mTotalLoose;
    }

    public void setTotalLoss(int mTotalLoose) {
        this.mTotalLoose = mTotalLoose;
    }

    public int getTimeLeft() {
        return mTotalScore;
    }

    public void setScore(int mTotalScore) {
        this.mTotalScore = mTotalScore;
    }

    public int getScore() {
        return mTotalScore;
    }

    public String getTestStcMapId() {
        return mTestStcMapId;
    }

    public void setTestStcMapId(String mTestStcMapId) {
        this.mTestStcMapId = mTestStcMapId;
    }

    public int getmTotalTie() {
        return mTotalTie;
    }

    public void setmTotalTie(int mTotalTie) {
        this.mTotalTie = mTotalTie;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTestStcMapId);
        dest.writeInt(this.mTotalWin);
        dest.writeInt(this.mTotalLoose);
        dest.writeInt(this.mTotalScore);
        dest.writeString(this.mSetName);
        dest.writeInt(this.mTotalTie);
    }

    protected UserChallengesData(Parcel in) {
        this.mTestStcMapId = in.readString();
        this.mTotalWin = in.readInt();
        this.mTotalLoose = in.readInt();
        this.mTotalScore = in.readInt();
        this.mSetName = in.readString();
        this.mTotalTie = in.readInt();
    }

    /**
     * Used by the platform to restore instances; newArray returns slots filled with null.
     */
    public static final Parcelable.Creator<UserChallengesData> CREATOR = new Parcelable.Creator<UserChallengesData>() {
        public UserChallengesData createFromParcel(Parcel source) {
            return new UserChallengesData(source);
        }

        public UserChallengesData[] newArray(int size) {
            return new UserChallengesData[size];
        }
    };
}
