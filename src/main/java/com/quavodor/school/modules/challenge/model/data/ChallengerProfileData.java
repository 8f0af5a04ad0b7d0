/*
 * Pairs a user id with a challenger name and carries both through a Parcel. The two strings are
 * written and read back in the same order: userId, then challengerName.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class ChallengerProfileData extends AppData implements Parcelable {
    private String userId;
    private String challengerName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChallengerName() {
        return challengerName;
    }

    public void setChallengerName(String challengerName) {
        this.challengerName = challengerName;
    }

    public ChallengerProfileData() {
    }

    protected ChallengerProfileData(Parcel in) {
        // Both reads are strings, so swapping these two lines would silently exchange the values
        // instead of failing. Keep this order aligned with writeToParcel.
        this.userId = in.readString();
        this.challengerName = in.readString();
    }

    public static final Parcelable.Creator<ChallengerProfileData> CREATOR = new Parcelable.Creator<ChallengerProfileData>() {
        @Override
        public ChallengerProfileData createFromParcel(Parcel source) {
            return new ChallengerProfileData(source);
        }

        @Override
        public ChallengerProfileData[] newArray(int size) {
            return new ChallengerProfileData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        // A null name is written as a null string and reads back as null.
        dest.writeString(this.challengerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
