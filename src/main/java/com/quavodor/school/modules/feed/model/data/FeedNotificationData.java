/*
 * Pairs a list of Notification entries with an integer-keyed map of UserData. Both start empty,
 * and the getters return the held collections, so callers can fill them in place.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedNotificationData extends AppData {

    /**
     * The keys of this map are plain integers that carry no link to the list, so matching a
     * notification to its user is left to the caller.
     */
    private HashMap<Integer, UserData> userData = new HashMap<>();

    private List<Notification> notificationList = new ArrayList<>();

    public HashMap<Integer, UserData> getUserData() {
        return userData;
    }

    public void setUserData(HashMap<Integer, UserData> userData) {
        this.userData = userData;
    }

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }



}
