/*
 * Planner list entry that always reports the fixed item type code 5.
 */
package com.quavodor.school.modules.test_planner.model;

public class PlannerHeaderTaskDetail implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 5;
    }
}
