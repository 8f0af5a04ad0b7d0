/*
 * Passes test HTML through CommonUtils' shared HTML pass with the TEST content type, so test
 * content gets its own sizes.
 */
package com.quavodor.school.application.utilities;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.utils.CommonUtils;

/**
 * HTML preparation of test questions and solutions for the WebView.
 */
public class HtmlparsingUtil {

    /**
     * Same pass as the lesson HTML (image sizing, table cleanup, marker removal), with the sizes
     * of test content.
     */
    public static String manipulateHtml(String html) {
        return CommonUtils.manipulateHtml(html, CommonConstants.CONTENT_TYPE.TEST);
    }
}
