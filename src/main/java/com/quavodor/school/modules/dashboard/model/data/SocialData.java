/*
 * Dashboard item for the social section: it holds a list of further SocialData objects and two
 * flags for feed and challenge availability. It reports the SOCIAL type, the literal 21 as its
 * flow and a fixed title. Unlike most models here, it is not Parcelable.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import java.util.ArrayList;

public class SocialData implements DashboardItem{

    /**
     * The elements are SocialData objects themselves; the list is null until the setter runs.
     */
    private ArrayList<SocialData> socialDataArrayList;
    private boolean isFeedAvailable;

    public boolean isFeedAvailable() {
        return isFeedAvailable;
    }

    public void setFeedAvailable(boolean feedAvailable) {
        isFeedAvailable = feedAvailable;
    }

    public boolean isChallangeavailable() {
        return isChallangeavailable;
    }

    public void setChallangeavailable(boolean challangeavailable) {
        isChallangeavailable = challangeavailable;
    }

    private boolean isChallangeavailable;

    public ArrayList<SocialData> getSocialDataArrayList() {
        return socialDataArrayList;
    }

    public void setSocialDataArrayList(ArrayList<SocialData> socialDataArrayList) {
        this.socialDataArrayList = socialDataArrayList;
    }

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.SOCIAL;
    }

    /**
     * Returns the literal 21 rather than a DASHBOARD_ITEM_FLOW constant; both the type and this
     * flow are fixed for every instance.
     */
    @Override
    public int getDashBoardItemFlow() {
        return 21;
    }

    public String getTitle() {
        return "SOCIAL";
    }
}
