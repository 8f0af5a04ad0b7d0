/*
 * Holds one challenge question and the player's answer to it, and can be written to and rebuilt
 * from a Parcel. The Parcel constructor reads the twelve fields in exactly the order writeToParcel
 * writes them. A field added to one must be added to the other at the same place, or every later
 * field is read wrongly.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a challenge test with its four options, the position of the right one
 * (answer, 1 to 4) and what the player did with it.
 */
public class QuestionModel implements Parcelable {

    private String questionId;
    private String testStcMapId;
    /**
     * Kept as text; when the server omits it, TopicParser fills in the question's array position
     * plus one, such as "3".
     */
    private String testQuestionFlow;
    private String question;
    private String optionOne;
    private String optionTwo;
    private String optionThree;
    private String optionFour;
    /**
     * Position of the right option, 1 for optionOne up to 4 for optionFour; 0 when the server sent
     * none, since TopicParser reads it with optInt.
     */
    private int answer;
    private int choosenOption;
    private int timeTakenToAnswerQuesiton;
    /**
     * 1 until the player picks an option.
     */
    private int skipped = 1;

    public QuestionModel() {
    }

    /**
     * Read order mirrors writeToParcel; the parcel's value of skipped replaces the field default
     * of 1, so a restored question keeps whether it was answered.
     */
    protected QuestionModel(Parcel in) {
        questionId = in.readString();
        testStcMapId = in.readString();
        testQuestionFlow = in.readString();
        question = in.readString();
        optionOne = in.readString();
        optionTwo = in.readString();
        optionThree = in.readString();
        optionFour = in.readString();
        answer = in.readInt();
        choosenOption = in.readInt();
        timeTakenToAnswerQuesiton = in.readInt();
        skipped = in.readInt();
    }

    /**
     * Android finds this static field to rebuild QuestionModel objects, and arrays of them, from a
     * Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(testStcMapId);
        dest.writeString(testQuestionFlow);
        dest.writeString(question);
        dest.writeString(optionOne);
        dest.writeString(optionTwo);
        dest.writeString(optionThree);
        dest.writeString(optionFour);
        dest.writeInt(answer);
        dest.writeInt(choosenOption);
        dest.writeInt(timeTakenToAnswerQuesiton);
        dest.writeInt(skipped);
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTestStcMapId() {
        return testStcMapId;
    }

    public void setTestStcMapId(String testStcMapId) {
        this.testStcMapId = testStcMapId;
    }

    public String getTestQuestionFlow() {
        return testQuestionFlow;
    }

    public void setTestQuestionFlow(String testQuestionFlow) {
        this.testQuestionFlow = testQuestionFlow;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionOne() {
        return optionOne;
    }

    public void setOptionOne(String optionOne) {
        this.optionOne = optionOne;
    }

    public String getOptionTwo() {
        return optionTwo;
    }

    public void setOptionTwo(String optionTwo) {
        this.optionTwo = optionTwo;
    }

    public String getOptionThree() {
        return optionThree;
    }

    public void setOptionThree(String optionThree) {
        this.optionThree = optionThree;
    }

    public String getOptionFour() {
        return optionFour;
    }

    public void setOptionFour(String optionFour) {
        this.optionFour = optionFour;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getChoosenOption() {
        return choosenOption;
    }

    public void setChoosenOption(int choosenOption) {
        this.choosenOption = choosenOption;
    }

    public int getTimeTakenToAnswerQuesiton() {
        return timeTakenToAnswerQuesiton;
    }

    public void setTimeTakenToAnswerQuesiton(int timeTakenToAnswerQuesiton) {
        this.timeTakenToAnswerQuesiton = timeTakenToAnswerQuesiton;
    }

    public int getSkipped() {
        return skipped;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }
}
