/*
 * An AnaCard whose type code is fixed at 3 for every instance.
 */
package com.quavodor.school.modules.doubts.model.data;

public class PopularQuestionCard implements AnaCard {
    @Override
    public int getCardType() {
        return 3;
    }
}
