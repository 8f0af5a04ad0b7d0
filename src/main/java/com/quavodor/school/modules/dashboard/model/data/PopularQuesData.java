/*
 * Holds one popular-questions response: a list of question records, a list of user records and a
 * list of feed card records, plus a total question count and a server time string. The class
 * implements Parcelable so the object can be passed between Android components. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same sequence, because
 * a Parcel carries no field names.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

public class PopularQuesData extends AppData implements Parcelable {
    
    /**
     * Question records, rebuilt from a parcel with QuestionsData.CREATOR; null until set or
     * unparceled.
     */
    private List<QuestionsData> questionsList;
    /**
     * Stored as given; nothing in this class ties it to questionsList.size().
     */
    private int totalNoOfQuestions;
    private String currentServerTime;

    public List<PopularQuesUserFilterData> getQuesUserFilterDataList() {
        return quesUserFilterDataList;
    }

    public void setQuesUserFilterDataList(List<PopularQuesUserFilterData> quesUserFilterDataList) {
        this.quesUserFilterDataList = quesUserFilterDataList;
    }

    public String getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public int getTotalNoOfQuestions() {
        return totalNoOfQuestions;
    }

    public void setTotalNoOfQuestions(int totalNoOfQuestions) {
        this.totalNoOfQuestions = totalNoOfQuestions;
    }

    public List<PopularQuesUserData> getQuesUserDataList() {
        return quesUserDataList;
    }

    public void setQuesUserDataList(List<PopularQuesUserData> quesUserDataList) {
        this.quesUserDataList = quesUserDataList;
    }
    private List<PopularQuesUserData> quesUserDataList;
    private List<PopularQuesUserFilterData> quesUserFilterDataList;

    public List<QuestionsData> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<QuestionsData> questionsList) {
        this.questionsList = questionsList;
    }

    public PopularQuesData() {
    }

    /**
     * Reads the user list, then the question list, then the count, then the time, which mirrors
     * writeToParcel. Swapping any two reads would misread every value after them.
     */
    protected PopularQuesData(Parcel in) {
        quesUserDataList = in.createTypedArrayList(PopularQuesUserData.CREATOR);
        questionsList = in.createTypedArrayList(QuestionsData.CREATOR);
        totalNoOfQuestions = in.readInt();
        this.currentServerTime = in.readString();
    }

    public static final Creator<PopularQuesData> CREATOR = new Creator<PopularQuesData>() {
        @Override
        public PopularQuesData createFromParcel(Parcel in) {
            return new PopularQuesData(in);
        }

        @Override
        public PopularQuesData[] newArray(int size) {
            return new PopularQuesData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For a null list, writeTypedList writes a -1 length, which createTypedArrayList reads
        // back as null, so null lists survive the round trip.
        parcel.writeTypedList(quesUserDataList);
        parcel.writeTypedList(questionsList);
        parcel.writeInt(totalNoOfQuestions);
        parcel.writeString(this.currentServerTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
