/*
 * Planner list entry that always reports the fixed item type code 11.
 */
package com.quavodor.school.modules.test_planner.model;

public class ProgressCompletionOverTimeCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 11;
    }
}
