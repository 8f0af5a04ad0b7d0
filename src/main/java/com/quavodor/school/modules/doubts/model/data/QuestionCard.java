/*
 * An AnaCard whose type code is fixed at 0 for every instance.
 */
package com.quavodor.school.modules.doubts.model.data;

public class QuestionCard implements AnaCard {
    @Override
    public int getCardType() {
        return 0;
    }
}
