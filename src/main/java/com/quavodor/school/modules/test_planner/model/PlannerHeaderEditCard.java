/*
 * Planner list entry that always reports the fixed item type code 0.
 */
package com.quavodor.school.modules.test_planner.model;

public class PlannerHeaderEditCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 0;
    }
}
