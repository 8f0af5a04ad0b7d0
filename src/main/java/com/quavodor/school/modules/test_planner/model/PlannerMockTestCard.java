/*
 * Planner list entry that always reports the fixed item type code 4.
 */
package com.quavodor.school.modules.test_planner.model;

public class PlannerMockTestCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 4;
    }
}
