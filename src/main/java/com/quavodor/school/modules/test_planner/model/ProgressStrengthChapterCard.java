/*
 * Planner list entry that always reports the fixed item type code 14.
 */
package com.quavodor.school.modules.test_planner.model;

public class ProgressStrengthChapterCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 14;
    }
}
