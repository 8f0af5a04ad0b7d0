/*
 * Lets a top-header card report its type code and its flow code.
 */
package com.quavodor.school.modules.dashboard.model.data;

public interface DashboardTopHeaderItem {
    int getDashboardTopHeaderItemType();
    int getDashBoardTopHeaderItemFlow();
}
