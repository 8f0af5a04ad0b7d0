/*
 * String keys for category, subcategory and category-name fields, plus a categories key, used with
 * notice-board data.
 */
package com.quavodor.school.modules.noticeboard.model.constant;

public class NoticeBoardConstant {
    public static final String CATEGORIES       = "categories";
    public static final String CATEGORY_ID      = "categoryId";
    public static final String SUBCATEGORY_ID   = "subCategoryId";
    public static final String CATEGORY_NAME    = "categoryName";
}
