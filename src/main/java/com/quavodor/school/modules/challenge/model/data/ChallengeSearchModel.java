/*
 * Holds friend-search results as a total count plus a list of SearchFriendsDataModel, and moves
 * them between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order: the int first, then the list.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

public class ChallengeSearchModel extends AppData implements Parcelable {

    /**
     * Stored exactly as set; nothing here ties it to the list's size.
     */
    private int totalCount;
    private ArrayList<SearchFriendsDataModel> searchFriendsDataModelList;

    public ArrayList<SearchFriendsDataModel> getSearchFriendsDataModelList() {
        return searchFriendsDataModelList;
    }

    public void setSearchFriendsDataModelList(ArrayList<SearchFriendsDataModel> searchFriendsDataModelList) {
        this.searchFriendsDataModelList = searchFriendsDataModelList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        // A null list is written as a -1 length marker, so it reads back as null rather than as an
        // empty list.
        dest.writeTypedList(searchFriendsDataModelList);
    }

    public ChallengeSearchModel() {
    }

    protected ChallengeSearchModel(Parcel in) {
        this.totalCount = in.readInt();
        // Rebuilds each element through SearchFriendsDataModel.CREATOR, reading in the same order
        // writeToParcel writes.
        this.searchFriendsDataModelList = in.createTypedArrayList(SearchFriendsDataModel.CREATOR);
    }

    public static final Parcelable.Creator<ChallengeSearchModel> CREATOR = new Parcelable.Creator<ChallengeSearchModel>() {
        @Override
        public ChallengeSearchModel createFromParcel(Parcel source) {
            return new ChallengeSearchModel(source);
        }

        @Override
        public ChallengeSearchModel[] newArray(int size) {
            return new ChallengeSearchModel[size];
        }
    };
}
