/*
 * Planner list entry that always reports the fixed item type code 10.
 */
package com.quavodor.school.modules.test_planner.model;

public class ProgressOverAllCompletionCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 10;
    }
}
