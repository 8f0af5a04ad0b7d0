/*
 * AppData holder that wraps a single int, set by the constructor and read or replaced through its
 * accessors.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.application.model.data.AppData;

public class TestPackItemData extends AppData {

    private int item;

    public TestPackItemData(int data){
        item = data;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
