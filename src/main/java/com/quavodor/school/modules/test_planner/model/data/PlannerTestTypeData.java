/*
 * Plain bean of id, name and a selected flag. The flag has no link between instances, so several
 * entries can be selected at once unless the caller clears the others.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A kind of test the planner can schedule, and whether it is picked on the add event screen.
 */
public class PlannerTestTypeData extends AppData {

    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
