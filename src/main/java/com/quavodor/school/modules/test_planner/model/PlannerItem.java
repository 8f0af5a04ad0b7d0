/*
 * Contract for planner list entries: each one reports an integer item type and is Serializable.
 */
package com.quavodor.school.modules.test_planner.model;

import java.io.Serializable;

public interface PlannerItem extends Serializable {

    public int getTestPalnnerDataItemType();
}
