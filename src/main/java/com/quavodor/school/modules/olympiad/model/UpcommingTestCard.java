/*
 * Fixed list item for a test pack that always reports type 3 and flow 3.
 */
package com.quavodor.school.modules.olympiad.model;

public class UpcommingTestCard implements TestPackItem {
    @Override
    public int getTestPackDataItemType() {
        return 3;
    }

    @Override
    public int getTestPackDataItemFlow() {
        return 3;
    }
}
