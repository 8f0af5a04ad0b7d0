/*
 * Planner list entry that always reports the fixed item type code 1.
 */
package com.quavodor.school.modules.test_planner.model;

public class PlannerConceptCard implements PlannerItem {
    @Override
    public int getTestPalnnerDataItemType() {
        return 1;
    }
}
