/*
 * Carries one notification's text, image, time, the item it refers to and its read state as plain
 * fields. Nothing here checks or converts them.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * One feed notification.
 */
public class Notification extends AppData {

    private String id;
    private String userId;
    private String story;
    private String image;
    /**
     * The time stays as text; nothing here turns it into a number.
     */
    private String activityTime;
    /**
     * oType and itemId are Strings here, while FeedCardData keeps them as ints, so comparing the
     * two needs a conversion.
     */
    private String oType;
    private String itemId;
    /**
     * feature and activity are ints and are 0 when never set.
     */
    private int feature;
    private int activity;
    /**
     * Read state is an int, not a boolean. It is 0 when never set, and the setter keeps whatever
     * value it is given.
     */
    private int isRead;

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

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getoType() {
        return oType;
    }

    public void setoType(String oType) {
        this.oType = oType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
