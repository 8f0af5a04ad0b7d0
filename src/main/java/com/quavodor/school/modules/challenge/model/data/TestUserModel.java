/*
 * Gives one test-user record plain accessors and a Parcelable form, so it can be handed between
 * Android components and rebuilt on the other side. writeToParcel and the Parcel constructor agree
 * on the order: the string first, then timeLeft, currentQuestion, status and attempt.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

/**
 * Holds testUserId with timeLeft, currentQuestion, status and attempt.
 */
public class TestUserModel extends AppData implements Parcelable {
    /**
     * Fields are package-private, so other classes in this package can change them without going
     * through the setters.
     */
    String testUserId;
    /**
     * No range is enforced on any of these ints; a model made with the no-argument constructor
     * starts with all of them at zero.
     */
    int timeLeft, currentQuestion, status, attempt;

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getTestUserId() {
        return testUserId;
    }

    public void setTestUserId(String testUserId) {
        this.testUserId = testUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testUserId);
        dest.writeInt(this.timeLeft);
        dest.writeInt(this.currentQuestion);
        dest.writeInt(this.status);
        dest.writeInt(this.attempt);
    }

    public TestUserModel() {
    }

    /**
     * Must read exactly as many values, of the same types and in the same order, as writeToParcel
     * writes.
     */
    protected TestUserModel(Parcel in) {
        this.testUserId = in.readString();
        this.timeLeft = in.readInt();
        this.currentQuestion = in.readInt();
        this.status = in.readInt();
        this.attempt = in.readInt();
    }

    public static final Parcelable.Creator<TestUserModel> CREATOR = new Parcelable.Creator<TestUserModel>() {
        public TestUserModel createFromParcel(Parcel source) {
            return new TestUserModel(source);
        }

        public TestUserModel[] newArray(int size) {
            return new TestUserModel[size];
        }
    };
}
