/*
 * Declares the integer type and flow that each live class list item reports.
 */
package com.quavodor.school.modules.live_class.freemium.model.data;

public interface LiveClassItem {

     int getLiveClassItemType();

     int getLiveClassItemFlow();

}
