/*
 * Pairs an SLO id with a chapter id, both strings, and passes them through an Android Parcel.
 * writeToParcel writes sloId then chapterId, and the Parcel constructor reads them in that order.
 * Nothing from AppData is written.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class SloDataModel extends AppData implements Parcelable {
    String sloId;
    String chapterId;

    public String getSloId() {
        return sloId;
    }

    public void setSloId(String sloId) {
        this.sloId = sloId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sloId);
        parcel.writeString(chapterId);
    }

    /**
     * Android reads this static field by name to rebuild instances; createFromParcel goes through
     * the protected Parcel constructor.
     */
    public static final Creator<SloDataModel> CREATOR = new Creator<SloDataModel>() {
        @Override
        public SloDataModel createFromParcel(Parcel in) {
            return new SloDataModel(in);
        }

        @Override
        public SloDataModel[] newArray(int size) {
            return new SloDataModel[size];
        }
    };

    /**
     * Leaves both ids null.
     */
    public SloDataModel(){

    }

    protected SloDataModel(Parcel in) {
        sloId = in.readString();
        chapterId = in.readString();
    }
}
