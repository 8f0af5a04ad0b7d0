/*
 * Planner list entry that always reports the fixed item type code 2.
 */
package com.quavodor.school.modules.test_planner.model;

public class PlannerPracticeCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 2;
    }
}
