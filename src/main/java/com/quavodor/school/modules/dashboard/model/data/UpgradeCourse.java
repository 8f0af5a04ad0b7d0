/*
 * Dashboard list entry for the update-subscription alert; it reports the matching item type and
 * flow constants and returns the alert's constant name, UPDATE_SUBSCRIPTION_ALERT, as its title
 * string.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

public class UpgradeCourse implements DashboardItem {

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.UPDATE_SUBSCRIPTION_ALERT;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.UPDATE_SUBSCRIPTION_ALERT_FLOW;
    }

    public String getTitle() {
        return "UPDATE_SUBSCRIPTION_ALERT";
    }
}
