/*
 * Holds one friend-search result (user id, display name, score, count of tests attempted and image
 * URL) as a plain bean that can also travel through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order. CREATOR is what the platform
 * calls to rebuild instances from that stream.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class SearchFriendsDataModel extends AppData implements Parcelable {

    /**
     * getName and setName read and write mUserName; there is no accessor under the field's own
     * name.
     */
    private String mUserId, mUserName;
    private int mUserScore, mTestAttempted;
    private String mUserImageUrl;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getUserScore() {
        return mUserScore;
    }

    public void setUserScore(int mUserScore) {
        this.mUserScore = mUserScore;
    }

    public int getTestAttempted() {
        return mTestAttempted;
    }

    public void setTestAttempted(int mTestAttempted) {
        this.mTestAttempted = mTestAttempted;
    }

    public String getName() {
        return mUserName;
    }

    public void setName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserImageUrl() {
        return mUserImageUrl;
    }

    public void setUserImageUrl(String mUserImageUrl) {
        this.mUserImageUrl = mUserImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeInt(this.mUserScore);
        dest.writeInt(this.mTestAttempted);
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserImageUrl);
    }

    public SearchFriendsDataModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected SearchFriendsDataModel(Parcel in) {
        this.mUserId = in.readString();
        this.mUserScore = in.readInt();
        this.mTestAttempted = in.readInt();
        this.mUserName = in.readString();
        this.mUserImageUrl = in.readString();
    }

    public static final Parcelable.Creator<SearchFriendsDataModel> CREATOR = new Parcelable.Creator<SearchFriendsDataModel>() {
        public SearchFriendsDataModel createFromParcel(Parcel source) {
            return new SearchFriendsDataModel(source);
        }

        public SearchFriendsDataModel[] newArray(int size) {
            return new SearchFriendsDataModel[size];
        }
    };
}
