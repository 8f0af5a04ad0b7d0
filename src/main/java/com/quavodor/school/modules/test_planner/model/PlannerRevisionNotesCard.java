/*
 * Planner list entry that always reports the fixed item type code 3.
 */
package com.quavodor.school.modules.test_planner.model;

public class PlannerRevisionNotesCard implements PlannerItem{
    @Override
    public int getTestPalnnerDataItemType() {
        return 3;
    }
}
