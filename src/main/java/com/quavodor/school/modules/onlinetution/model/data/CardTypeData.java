/*
 * Holds one int, mnCardType, and is Serializable so it can travel in a Bundle or Intent extra.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import java.io.Serializable;

public class CardTypeData implements Serializable {
    private int mnCardType;

    public int getMnCardType() {
        return mnCardType;
    }

    public void setMnCardType(int mnCardType) {
        this.mnCardType = mnCardType;
    }
}
