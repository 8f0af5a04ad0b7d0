/*
 * Lets a dashboard row report its layout type code and its flow code.
 */
package com.quavodor.school.modules.dashboard.model.data;

public interface DashboardItem {
    int getDashboardItemType();
    int getDashBoardItemFlow();
}
