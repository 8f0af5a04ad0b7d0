/*
 * A plain bean with getters and setters for one comment and no logic. Every field is a string,
 * including the active flag and both dates, so callers convert values themselves.
 */
package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * One comment on a YouTeach video, with its author and dates as the server sends them.
 */
public class YouTeachVideoCommentData extends AppData {

    /**
     * The comment's own id. YouTeachVideoManager.postDeleteVideoComment takes this id as an int,
     * so callers parse it first.
     */
    private String id;
    /**
     * Id of the comment's author; the name fields and userImage describe the same person.
     */
    private String userId;
    private String userFirstName;
    private String userLastName;
    /**
     * The video the comment belongs to. The manager's comment calls put this id into their URLs.
     */
    private String postId;
    private String comment;
    /**
     * A deleted comment is sent to the server with isActive "0", so this field holds that flag as
     * text.
     */
    private String isActive;
    private String dataCenter;
    private String userImage;
    /**
     * The uploader of the video that was commented on. postVideoComment sends the same value with
     * a new comment, taken from the video's userId.
     */
    private String postOwnerId;
    /**
     * Both dates are kept exactly as received; nothing here parses or formats them.
     */
    private String createdDate;
    private String modifiedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getPostOwnerId() {
        return postOwnerId;
    }

    public void setPostOwnerId(String postOwnerId) {
        this.postOwnerId = postOwnerId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

}
