/*
 * Holds one testimonial: the author's numeric user id, the feedback text and the author's
 * NewProfileData. It is a plain bean with getters and setters and no checks, so fields stay null
 * or 0 until set.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

public class TestimonialsData {
    private int userId;
    private String feedbackComment;
    private NewProfileData userProfileData;

    public NewProfileData getUserProfileData() {
        return userProfileData;
    }

    public void setUserProfileData(NewProfileData userProfileData) {
        this.userProfileData = userProfileData;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFeedbackComment() {
        return feedbackComment;
    }

    public void setFeedbackComment(String feedbackComment) {
        this.feedbackComment = feedbackComment;
    }
}
