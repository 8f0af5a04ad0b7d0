/*
 * Carries the profile fields of one user linked to popular questions: id, full name, grade and
 * board ids, a numeric type, an image URL and a school name. Each field has a getter and setter
 * pair. The Parcel constructor and writeToParcel move all seven fields in one fixed order so
 * CREATOR can rebuild the object. PopularQuesData rebuilds its user list element by element
 * through that CREATOR.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class PopularQuesUserData extends AppData implements Parcelable {
    private String userId;
    private String userFullName;
    private String userGradeId;
    private String userBoardId;
    /**
     * Kept as a raw int and parcelled with readInt/writeInt; nothing here limits its range.
     */
    private int userType;

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserBoardId() {
        return userBoardId;
    }

    public void setUserBoardId(String userBoardId) {
        this.userBoardId = userBoardId;
    }

    public String getUserGradeId() {
        return userGradeId;
    }

    public void setUserGradeId(String userGradeId) {
        this.userGradeId = userGradeId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSchoolName() {
        return userSchoolName;
    }

    public void setUserSchoolName(String userSchoolName) {
        this.userSchoolName = userSchoolName;
    }

    private String userSchoolName;
    private String userImageUrl;

    public PopularQuesUserData() {
    }

    /**
     * Reads the four id and name strings, then the int type, then the image URL and school name,
     * exactly as writeToParcel writes them. The image URL comes before the school name even though
     * the fields are declared the other way round. A new field must go at the same position in
     * both methods.
     */
    protected PopularQuesUserData(Parcel in) {
        this.userId = in.readString();
        this.userFullName = in.readString();
        this.userGradeId = in.readString();
        this.userBoardId = in.readString();
        this.userType = in.readInt();
        this.userImageUrl = in.readString();
        this.userSchoolName = in.readString();
    }

    /**
     * createTypedArrayList in PopularQuesData calls this CREATOR once per list element; each call
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<PopularQuesUserData> CREATOR = new Creator<PopularQuesUserData>() {
        @Override
        public PopularQuesUserData createFromParcel(Parcel in) {
            return new PopularQuesUserData(in);
        }

        @Override
        public PopularQuesUserData[] newArray(int size) {
            return new PopularQuesUserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userFullName);
        dest.writeString(this.userGradeId);
        dest.writeString(this.userBoardId);
        dest.writeInt(this.userType);
        dest.writeString(this.userImageUrl);
        dest.writeString(this.userSchoolName);
    }
}
