/*
 * Contract for dashboard rows: each row reports its kind as an integer code from
 * YOUTEACH_DASHBOARD_ITEM_TYPE.
 */
package com.quavodor.school.modules.youteach.model.data;

public interface YouTeachDashboardItem {

    int getYouTeachDashboardItemType();

}
