/*
 * A TestPackItem with type and flow 2, the same values as a header TakeTestCard, and a fixed title
 * string.
 */
package com.quavodor.school.modules.olympiad.model;

public class TestPackHeader implements TestPackItem {

    @Override
    public int getTestPackDataItemFlow() {
        return 2;
    }

    @Override
    public int getTestPackDataItemType() {
        return 2;
    }

    public String getTitle()
    {
        return "UPCOMMING TESTS";
    }
}
