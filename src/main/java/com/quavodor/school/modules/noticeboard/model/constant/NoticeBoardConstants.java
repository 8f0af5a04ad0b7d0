/*
 * Integer content-type codes and string request tags for notice-board calls. The content codes 1
 * to 5 have the same values as the PDF, IMAGE, DOC, YOUTUBE and WEBURL entries of
 * NOTICE_BOARD_ITEM_TYPE.
 */
package com.quavodor.school.modules.noticeboard.model.constant;

public class NoticeBoardConstants {

    public static final int CONTENT_TYPE_PDF                = 1;
    public static final int CONTENT_TYPE_IMAGE              = 2;
    public static final int CONTENT_TYPE_DOC                = 3;
    public static final int CONTENT_TYPE_YOU_TUBE           = 4;
    public static final int CONTENT_TYPE_YOU_WEBURL         = 5;
    public static final String REQ_TAG_GET_NOTICE_DETAIL         = "req_tag_get_notice_detail";
    public static final String REQ_TAG_GET_UPLOAD_DETAIL         = "req_tag_get_upload_detail";
    public static final String REQ_TAG_GET_CAT_SUBCAT_NOTICE_LIST         = "req_tag_get_cat_subcat_notice_list";
}
