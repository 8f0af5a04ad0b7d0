/*
 * Integer codes tell apart the header cards and recently studied item kinds.
 */
package com.quavodor.school.modules.content.model.constants;

public interface SUBJECT_DETAIL_ITEM_TYPE {
    public static final int TOP_HEADER_CARDS = 0;
    public static final int RECENTLY_STUDIED = 1;
}
