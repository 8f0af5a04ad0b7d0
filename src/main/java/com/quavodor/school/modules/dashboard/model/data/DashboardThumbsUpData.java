/*
 * Carries the result of a like or dislike action on a popular question: the flag, the question's
 * list position and a message. It can also hold a view holder from DashboardAdapter or from
 * AskAndAnswerListAdapter, so the code handling the result can reach the row it must update. Only
 * the flag, position and message go into a Parcel.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.content.controller.adapters.AskAndAnswerListAdapter;
import com.quavodor.school.modules.dashboard.controller.DashboardAdapter;

public class DashboardThumbsUpData extends AppData implements Parcelable{

    private int likeDislikedFlag;
    private int quesPos;
    /**
     * The view holder references are not parcelled, so both are null on an instance rebuilt
     * through CREATOR.
     */
    private DashboardAdapter.PopularQuesViewHolder popularQuesViewHolder;
    private AskAndAnswerListAdapter.PopularQuesViewHolder askAnsPopularQuesViewHolder;
    private String msg ;

    public DashboardThumbsUpData() {
    }

    /**
     * Reads the int, int and String in the same order that writeToParcel writes them.
     */
    protected DashboardThumbsUpData(Parcel in) {
        likeDislikedFlag = in.readInt();
        quesPos = in.readInt();
        msg = in.readString();
    }

    public static final Creator<DashboardThumbsUpData> CREATOR = new Creator<DashboardThumbsUpData>() {
        @Override
        public DashboardThumbsUpData createFromParcel(Parcel in) {
            return new DashboardThumbsUpData(in);
        }

        @Override
        public DashboardThumbsUpData[] newArray(int size) {
            return new DashboardThumbsUpData[size];
        }
    };

    public int getLikeDislikedFlag() {
        return likeDislikedFlag;
    }

    public void setLikeDislikedFlag(int likeDislikedFlag) {
        this.likeDislikedFlag = likeDislikedFlag;
    }

    public int getQuesPos() {
        return quesPos;
    }

    public void setQuesPos(int quesPos) {
        this.quesPos = quesPos;
    }

    public DashboardAdapter.PopularQuesViewHolder getPopularQuesViewHolder() {
        return popularQuesViewHolder;
    }

    public void setPopularQuesViewHolder(DashboardAdapter.PopularQuesViewHolder popularQuesViewHolder) {
        this.popularQuesViewHolder = popularQuesViewHolder;
    }

    public AskAndAnswerListAdapter.PopularQuesViewHolder getAskAnsPopularQuesViewHolder() {
        return askAnsPopularQuesViewHolder;
    }

    public void setAskAnsPopularQuesViewHolder(AskAndAnswerListAdapter.PopularQuesViewHolder askAnsPopularQuesViewHolder) {
        this.askAnsPopularQuesViewHolder = askAnsPopularQuesViewHolder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes likeDislikedFlag, then quesPos, then msg. Both view holders are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(likeDislikedFlag);
        dest.writeInt(quesPos);
        dest.writeString(msg);
    }

    /**
     * This setter is named setMessage while its getter is getMsg, and both use the msg field.
     */
    public void setMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
