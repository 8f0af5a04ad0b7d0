/*
 * Wraps one prize text. Unlike the sibling models, its setter returns nothing, so it cannot be
 * chained.
 */
package com.quavodor.school.modules.youteach.model.data;

public class YouTeachPrizesData {


    String prize;

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }
}
