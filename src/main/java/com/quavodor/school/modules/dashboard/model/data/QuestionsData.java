/*
 * Holds one question record: question, user, board and grade ids, the question HTML and subject
 * name, thumbs-up and answer counts, and liked-by user ids. It also holds two int expert values,
 * an int key, last-asked text and a url. PopularQuesData keeps a list of these and rebuilds each
 * one with CREATOR. Every field is parcelled, and the constructor and writeToParcel share a single
 * order, with the list written last.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

public class QuestionsData extends AppData implements Parcelable {

    private String questionId;

    public String getLastAsked() {
        return lastAsked;
    }

    public void setLastAsked(String lastAsked) {
        this.lastAsked = lastAsked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String userId;
    private String questionHtml;

    private String boardId;
    private String gradeId;

    /**
     * The thumbs-up count is stored as a String exactly as set, while noOfAnswers is an int.
     */
    private String noOfThumbsUp;

    private String subjectName;

    private int noOfAnswers;
    /**
     * May be null. writeList records a -1 length for null, and readArrayList turns that back into
     * null.
     */
    private List<String> likedByUserIdsList;
    /**
     * isExpert and hasExpertUp are plain ints, stored and parcelled without range checks.
     */
    private int isExpert;

    private int hasExpertUp;
    /**
     * Defaults to 0; it is parcelled between hasExpertUp and lastAsked.
     */
    private int key;
    private String lastAsked;
    private String url;


    public int getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public int getHasExpertUp() {
        return hasExpertUp;
    }

    public void setHasExpertUp(int hasExpertUp) {
        this.hasExpertUp = hasExpertUp;
    }



    public List<String> getLikedByUserIdsList() {
        return likedByUserIdsList;
    }

    public void setLikedByUserIdsList(List<String> likedByUserIdsList) {
        this.likedByUserIdsList = likedByUserIdsList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionHtml() {
        return questionHtml;
    }

    public void setQuestionHtml(String questionHtml) {
        this.questionHtml = questionHtml;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getNoOfThumbsUp() {
        return noOfThumbsUp;
    }

    public void setNoOfThumbsUp(String noOfThumbsUp) {
        this.noOfThumbsUp = noOfThumbsUp;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getNoOfAnswers() {
        return noOfAnswers;
    }

    public void setNoOfAnswers(int noOfAnswers) {
        this.noOfAnswers = noOfAnswers;
    }

    public QuestionsData() {
    }

    /**
     * Reads in the order writeToParcel writes: id, user, HTML, board, grade, thumbs-up count,
     * subject, answer count, expert flag, expert-up flag, key, last asked, url, then the liked-by
     * list. The list stays last unless both sides move it
     * together.
     */
    protected QuestionsData(Parcel in) {
        questionId = in.readString();
        userId = in.readString();
        questionHtml = in.readString();
        boardId = in.readString();
        gradeId = in.readString();
        noOfThumbsUp = in.readString();
        subjectName = in.readString();
        noOfAnswers = in.readInt();
        isExpert = in.readInt();
        hasExpertUp = in.readInt();
        key = in.readInt();
        lastAsked = in.readString();
        url = in.readString();
        // The null class loader is enough here because the list's String elements are read by
        // Parcel without one.
        likedByUserIdsList = in.readArrayList(null);
    }

    /**
     * createTypedArrayList in PopularQuesData calls this CREATOR for each element;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<QuestionsData> CREATOR = new Creator<QuestionsData>() {
        @Override
        public QuestionsData createFromParcel(Parcel in) {
            return new QuestionsData(in);
        }

        @Override
        public QuestionsData[] newArray(int size) {
            return new QuestionsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here needs a read at the same position in the Parcel constructor; otherwise
     * every value written after it is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.userId);
        dest.writeString(this.questionHtml);
        dest.writeString(this.boardId);
        dest.writeString(this.gradeId);
        dest.writeString(this.noOfThumbsUp);
        dest.writeString(this.subjectName);
        dest.writeInt(this.noOfAnswers);
        dest.writeInt(this.isExpert);
        dest.writeInt(this.hasExpertUp);
        dest.writeInt(this.key);
        dest.writeString(this.lastAsked);
        dest.writeString(this.url);
        dest.writeList(this.likedByUserIdsList);
    }
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
