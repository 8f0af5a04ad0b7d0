/*
 * Holds one slo entry (an id, a title and an int flow) and parcels them in that order. The Parcel
 * constructor reads id, title and flow back in the same sequence.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class SLOModel extends AppData implements Parcelable {

    private String sloId;
    private String title;
    /**
     * These three fields match the slo.sloId, slo.title and slo.flow names in
     * ChallengeConstants.TOPIC_LIST_PROJECTION.
     */
    private int flow;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSloId() {
        return sloId;
    }

    public void setSloId(String sloId) {
        this.sloId = sloId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sloId);
        dest.writeString(title);
        dest.writeInt(flow);
    }

    public SLOModel() {
    }

    protected SLOModel(Parcel in) {
        this.sloId = in.readString();
        this.title = in.readString();
        // flow is a primitive int with no null form, so when never set it parcels and reads back
        // as 0.
        this.flow = in.readInt();
    }

    public static final Parcelable.Creator<SLOModel> CREATOR = new Parcelable.Creator<SLOModel>() {
        @Override
        public SLOModel createFromParcel(Parcel source) {
            return new SLOModel(source);
        }

        @Override
        public SLOModel[] newArray(int size) {
            return new SLOModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
