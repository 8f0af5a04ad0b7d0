/*
 * Holds a card type of any object type. getCardType returns the value last passed to seCardType,
 * or null before any call.
 */
package com.quavodor.school.modules.doubts.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class AnaCardTypeData extends AppData implements Serializable {
   private Object cardType;

   public Object getCardType() {
      return cardType;
   }

   public void seCardType(Object cardType) {
      this.cardType = cardType;
   }

}
