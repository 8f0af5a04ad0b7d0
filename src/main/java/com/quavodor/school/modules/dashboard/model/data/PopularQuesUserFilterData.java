/*
 * Represents one popular-question card on the dashboard, joining question content with the asking
 * user's id, image, name and school. The question content is the id, HTML, subject, thumbs-up and
 * answer counts, liked-by ids and two expert ints. It extends AnaCardTypeData and implements
 * DashboardItem, so a dashboard list can route it by the POPULAR_QUESTION type and flow constants.
 * It also implements Comparable, so a list of cards can be sorted by an int key. The Parcel
 * constructor and writeToParcel move question and user fields in matching order.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;

import java.util.List;

public class PopularQuesUserFilterData extends AnaCardTypeData implements Parcelable, Comparable<PopularQuesUserFilterData>,DashboardItem {

    private String questionId;
    private String questionHtml;

    /**
     * The thumbs-up count is kept as a String exactly as set, unlike noOfAnswers, which is an int.
     */
    private String noOfThumbsUp;

    private String userId;
    private String userImage;
    private String userFullName;
    private String userSchoolName;

    private String questionSubjectName;

    private int noOfAnswers;
    /**
     * May be null; writeList and readArrayList carry a null list through a parcel as null.
     */
    private List<String> likedByUserIdsList;
    private int isExpert;

    private int hasExpertUp;
    /**
     * Per-card flag for showing a header, exposed through isShowHeader and setShowHeader.
     */
    private boolean isShowHeader;
    private String lastAsked;

    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
    }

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

    private String url;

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

    public String getQuestionHtml() {
        return questionHtml;
    }

    public void setQuestionHtml(String questionHtml) {
        this.questionHtml = questionHtml;
    }

    public String getNoOfThumbsUp() {
        return noOfThumbsUp;
    }

    public void setNoOfThumbsUp(String noOfThumbsUp) {
        this.noOfThumbsUp = noOfThumbsUp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * setUserImageUrl and setUserImage both assign the same userImage field, so getUserImage
     * returns whichever of the two ran last.
     */
    public void setUserImageUrl(String userImage) {
        this.userImage = userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserSchoolName() {
        return userSchoolName;
    }

    public void setUserSchoolName(String userSchoolName) {
        this.userSchoolName = userSchoolName;
    }

    public String getQuestionSubjectName() {
        return questionSubjectName;
    }

    public void setQuestionSubjectName(String questionSubjectName) {
        this.questionSubjectName = questionSubjectName;
    }

    public int getNoOfAnswers() {
        return noOfAnswers;
    }

    public void setNoOfAnswers(int noOfAnswers) {
        this.noOfAnswers = noOfAnswers;
    }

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

    public PopularQuesUserFilterData() {
    }

    /**
     * Reads question id, HTML, thumbs-up, user id, image and name, then subject before school,
     * then the answer count, the liked-by list and the two expert ints. This matches writeToParcel
     * value for value. Any added field needs the same position on both sides, or every later read
     * shifts.
     */
    protected PopularQuesUserFilterData(Parcel in) {
        questionId = in.readString();
        questionHtml = in.readString();
        noOfThumbsUp = in.readString();

        userId = in.readString();
        userImage = in.readString();
        userFullName = in.readString();

        questionSubjectName = in.readString();
        userSchoolName = in.readString();

        noOfAnswers = in.readInt();
        // No class loader is passed; the list holds Strings, which Parcel reads without one.
        likedByUserIdsList = in.readArrayList(null);
        isExpert=in.readInt();
        hasExpertUp=in.readInt();
    }

    public static final Creator<PopularQuesUserFilterData> CREATOR = new Creator<PopularQuesUserFilterData>() {
        @Override
        public PopularQuesUserFilterData createFromParcel(Parcel in) {
            return new PopularQuesUserFilterData(in);
        }

        @Override
        public PopularQuesUserFilterData[] newArray(int size) {
            return new PopularQuesUserFilterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.questionHtml);
        dest.writeString(this.noOfThumbsUp);

        dest.writeString(this.userId);
        dest.writeString(this.userImage);
        dest.writeString(this.userFullName);

        dest.writeString(this.questionSubjectName);
        dest.writeString(this.userSchoolName);

        dest.writeInt(this.noOfAnswers);
        dest.writeList(this.likedByUserIdsList);
        dest.writeInt(isExpert);
        dest.writeInt(hasExpertUp);
    }

    /**
     * Sort key read only by compareTo; it is 0 until setKey is called.
     */
    private int key;
    public int getKey() {
        return key;
    }
    public void setKey(int key) {
        this.key = key;
    }
    @Override
    public int compareTo(PopularQuesUserFilterData data) {
        if (data.getKey() > this.getKey()) {
            return -1;
        } else if (data.getKey() == this.getKey()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Reports POPULAR_QUESTION so the dashboard can choose this card's view; it is paired with the
     * POPULAR_QUESTION_FLOW constant returned below.
     */
    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.POPULAR_QUESTION;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.POPULAR_QUESTION_FLOW;
    }
}
