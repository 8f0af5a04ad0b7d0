/*
 * Common card type: each card reports an integer type code and is Serializable.
 */
package com.quavodor.school.modules.doubts.model.data;

import java.io.Serializable;

public interface AnaCard extends Serializable {
   int getCardType();
}
