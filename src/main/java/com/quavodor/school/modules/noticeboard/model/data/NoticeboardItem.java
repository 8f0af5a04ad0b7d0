/*
 * Lets an object report which notice-board item type it is.
 */
package com.quavodor.school.modules.noticeboard.model.data;

public interface NoticeboardItem {

    int getNoticeboardItemType();
}
