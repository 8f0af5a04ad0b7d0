/*
 * Describes one test set (its SLO id, test mapping id, name and an integer flow) and carries it
 * between Android components as a Parcelable. The four fields go out in writeToParcel and come
 * back in the Parcel constructor in the same sequence: three strings, then the int.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SetsModel implements Parcelable {

    private String mSloId;
    private String mTestStcMapId;
    private String mTestName;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or set it
     * without getFlow and setFlow.
     */
    int flow;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getSloId() {
        return mSloId;
    }

    public void setSloId(String mSloId) {
        this.mSloId = mSloId;
    }

    public String getTestStcMapId() {
        return mTestStcMapId;
    }

    public void setTestStcMapId(String mTestStcMapId) {
        this.mTestStcMapId = mTestStcMapId;
    }

    public String getName() {
        return mTestName;
    }

    public void setName(String mTestName) {
        this.mTestName = mTestName;
    }

    public SetsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSloId);
        dest.writeString(this.mTestStcMapId);
        dest.writeString(this.mTestName);
        dest.writeInt(flow);
    }

    protected SetsModel(Parcel in) {
        this.mSloId = in.readString();
        this.mTestStcMapId = in.readString();
        this.mTestName = in.readString();
        flow = in.readInt();
    }

    /**
     * Required by the Parcelable contract to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<SetsModel> CREATOR = new Parcelable.Creator<SetsModel>() {
        public SetsModel createFromParcel(Parcel source) {
            return new SetsModel(source);
        }

        public SetsModel[] newArray(int size) {
            return new SetsModel[size];
        }
    };
}
