/*
 * An AnaCard that reports whatever type code its constructor received; the class fixes none
 * itself.
 */
package com.quavodor.school.modules.doubts.model.data;

public class AddAnswerCard implements AnaCard {
    int cardType;

    public AddAnswerCard(int cardType) {
        this.cardType = cardType;
    }

    @Override
    public int getCardType() {
        return cardType;
    }
}
