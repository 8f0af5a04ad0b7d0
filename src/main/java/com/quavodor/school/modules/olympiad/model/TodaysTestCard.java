/*
 * Fixed list item for a test pack that always reports type 1 and flow 1.
 */
package com.quavodor.school.modules.olympiad.model;

public class TodaysTestCard implements TestPackItem {
    @Override
    public int getTestPackDataItemType() {
        return 1;
    }

    @Override
    public int getTestPackDataItemFlow() {
        return 1;
    }
}
