/*
 * Holds one chapter's row in a topic-wise report and passes it between Android components as a
 * Parcelable. The row has a chapter name, a percentage, question, attempted and correct counts,
 * and a question-flows string. writeToParcel and the Parcel constructor, reached through CREATOR,
 * share one fixed field order: string, float, three ints, string.
 */
package com.quavodor.school.modules.olympiad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class TopicWiseReportData extends AppData implements Parcelable {

    private String chapterName;
    /**
     * Stored as given; nothing here derives it from the counts, so setting correct or attempted
     * does not change it.
     */
    private float percentage;
    private int noOfQuestion;
    private int attempted;
    private int correct;
    private String quesFlows;

    public String getQuesFlows() {
        return quesFlows;
    }

    public void setQuesFlows(String quesFlows) {
        this.quesFlows = quesFlows;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getAttempted() {
        return attempted;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    public int getNoOfQuestion() {
        return noOfQuestion;
    }

    public void setNoOfQuestion(int noOfQuestion) {
        this.noOfQuestion = noOfQuestion;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes by position only, so this sequence is the whole format, and the constructor below
     * must follow it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chapterName);
        dest.writeFloat(this.percentage);
        dest.writeInt(this.noOfQuestion);
        dest.writeInt(this.attempted);
        dest.writeInt(this.correct);
        dest.writeString(this.quesFlows);
    }

    public TopicWiseReportData() {
    }

    /**
     * Must read in exactly writeToParcel's order. Swapping the attempted and correct reads, for
     * example, would silently exchange those two counts, since both are ints.
     */
    protected TopicWiseReportData(Parcel in) {
        this.chapterName = in.readString();
        this.percentage = in.readFloat();
        this.noOfQuestion = in.readInt();
        this.attempted = in.readInt();
        this.correct = in.readInt();
        this.quesFlows = in.readString();
    }

    public static final Creator<TopicWiseReportData> CREATOR = new Creator<TopicWiseReportData>() {
        @Override
        public TopicWiseReportData createFromParcel(Parcel source) {
            return new TopicWiseReportData(source);
        }

        @Override
        public TopicWiseReportData[] newArray(int size) {
            return new TopicWiseReportData[size];
        }
    };
}
