/*
 * Carries a profile image url for a user id back from NotificationParser together with the
 * ImageView that was set when the request was made, so the answer can be matched to that view.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.widget.ImageView;

import com.quavodor.school.application.model.data.AppData;

/**
 * A user's profile image url, with the image view that asked for it.
 */
public class UserProfileData extends AppData {

    private String userId;
    private String profileImageUrl;
    /**
     * transient keeps the view out of any serialized form of this object.
     */
    private transient ImageView imgView;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public void setImgView(ImageView imgView) {
        this.imgView = imgView;
    }
}
