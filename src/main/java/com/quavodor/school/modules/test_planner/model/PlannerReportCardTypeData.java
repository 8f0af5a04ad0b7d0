/*
 * Holds a single card type value of any kind as Serializable AppData, read with getCardType and
 * written with seCardType.
 */
package com.quavodor.school.modules.test_planner.model;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class PlannerReportCardTypeData extends AppData implements Serializable {

    /**
     * Declared as Object, so callers have to cast the value to whatever type they stored.
     */
    private Object cardType;

    public Object getCardType() {
        return cardType;
    }

    public void seCardType(Object cardType) {
        this.cardType = cardType;
    }

}
