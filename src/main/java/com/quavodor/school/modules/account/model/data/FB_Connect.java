/*
 * Holder extending AppData for one Facebook connect exchange. The caller fills the token and the
 * Facebook profile, reads state after the server answers, and fills the user name, password,
 * mobile number, pincode and board and grade ids when a registration follows. It only has getter
 * and setter pairs; nothing is checked or derived.
 */
package com.quavodor.school.modules.account.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * What connecting a Facebook session to an account needs and answers: the token, the Facebook
 * user, the state the server reports (already_linked, fb_email_registered,
 * fb_email_not_registered, connected) and the form fields of the Facebook registration.
 */
public class FB_Connect extends AppData {

    private String accessToken;
    private String fbId;
    private String name;
    private String fbEmail;
    private String imageUrl;
    /**
     * A plain String rather than an enum, so any text the server sends is kept, including values
     * outside the four named states or null.
     */
    private String state;
    private String userName;
    private String password;
    private String mobileNo;
    private String pincode;
    /**
     * boardId and gradeId are ints, so they read 0 until the registration form sets them, while
     * every String field reads null until set.
     */
    private int boardId;
    private int gradeId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFbEmail() {
        return fbEmail;
    }

    public void setFbEmail(String fbEmail) {
        this.fbEmail = fbEmail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }
}
