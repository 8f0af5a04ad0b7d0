/*
 * Planner list entry that always reports the fixed item type code 12.
 */
package com.quavodor.school.modules.test_planner.model;

public class ProgressStrengthOverTimeCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 12;
    }
}
