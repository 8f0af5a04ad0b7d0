/*
 * Planner list entry that always reports the fixed item type code 13.
 */
package com.quavodor.school.modules.test_planner.model;

public class ProgressCompletionChapterCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 13;
    }
}
