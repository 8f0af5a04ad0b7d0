/*
 * An AnaCard whose type code is the value given to its constructor, not a constant.
 */
package com.quavodor.school.modules.doubts.model.data;

public class AnswerCard implements AnaCard {
    int cardType;

    public AnswerCard(int cardType) {
        this.cardType = cardType;
    }

    @Override
    public int getCardType() {
        return cardType;
    }
}
