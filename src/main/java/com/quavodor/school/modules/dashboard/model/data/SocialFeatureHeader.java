/*
 * Dashboard list entry for the social section header: it reports the social-header item type, a
 * fixed flow value of 20, and the title SOCIAL.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class SocialFeatureHeader implements DashboardItem {

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.SOCIAL_HEADER;
    }

    @Override
    public int getDashBoardItemFlow() {
        return 20;
    }

    public String getTitle() {
        return "SOCIAL";
    }
}
