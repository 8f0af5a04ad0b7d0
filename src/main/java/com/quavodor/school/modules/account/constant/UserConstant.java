/*
 * Holds server endpoint URLs, each built by putting CommonConstants.MN_DOMAIN_NAME in front of a
 * path, along with plain string keys such as "message", "error", "code" and "status". All values
 * are compile-time string concatenations, so the domain constant fixes every URL when the class
 * loads.
 */
package com.quavodor.school.modules.account.constant;

import com.quavodor.school.application.constants.CommonConstants;

/**
 * @details This is the Holder class which holds all the constant
 */
public class UserConstant {

    public static final String API_REGISTER = CommonConstants.MN_DOMAIN_NAME + "/userapi/v1/register";
    public static final String API_LOGIN = CommonConstants.MN_DOMAIN_NAME + "/userapi/v1/login";
    /**
     * Ends with an open filter value, so the curriculum id must be appended right after this
     * string.
     */
    public static final String API_SUBJECT = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/curriculum?filters[tree]=1&filters[curriculumId]=";
    public static final String API_TEXTBOOK = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/textbooks?filters[is_active]=1&filters[map_is_active]=1";
    public static final String API_SUBJECT_API = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v2/subjects";
    /**
     * Ends with "/", so a trailing path segment is appended before use; the same holds for
     * API_PURCHASE_API.
     */
    public static final String API_JUNIOR_SUBJECT_STATS = CommonConstants.MN_DOMAIN_NAME + "/juniorapi/pqstat/";
    public static final String API_COURSE = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/courses";
    public static final String API_PURCHASE_API = CommonConstants.MN_DOMAIN_NAME + "/purchaseapi/v1/";
    public static final String API_PURCHASE_ORDER_SEARCH_API = CommonConstants.MN_DOMAIN_NAME + "/purchaseapi/v1/orderSearch";
    /**
     * Ends with an open textbookId filter that takes the id appended directly.
     */
    public static final String API_CHAPTERS = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v2/chapters?types=number&filters[textbookId]=";

    public static final String API_FB_CONNECT = CommonConstants.MN_DOMAIN_NAME + "/userapi/thirdpartyauth/facebook?op_code=connect";
    public static final String API_FB_Register = CommonConstants.MN_DOMAIN_NAME + "/userapi/thirdpartyauth/facebook?op_code=association";
    public static final String API_ME_REQUEST = CommonConstants.MN_DOMAIN_NAME + "/userapi/v1/users/_me";
    /**
     * Ends with "product_id:", so the product id goes straight after the colon.
     */
    public static final String GET_UPGRADED_PRODUCTS = CommonConstants.MN_DOMAIN_NAME + "/purchaseapi/v1/products/?type=all&filters=product_id:";
    public static final String UPGRADE_PRODUCT_CONFIRM = CommonConstants.MN_DOMAIN_NAME + "/purchaseapi/v1/upgradeProducts";

    /**
     * Unlike the other URLs, this path has no api segment or version number.
     */
    public static final String API_FEEDBACK = CommonConstants.MN_DOMAIN_NAME + "/users/savenewnavFeedback";


    /**
     * Key names rather than URLs. GRADEID and BOARDID hold "Grade" and "Board", not id-style
     * names.
     */
    public static final String MESSAGE = "message";
    public static final String ERROR = "error";
    public static final String CODE = "code";
    public static final String MN_USERID = "userId";
    public static final String GRADEID = "Grade";
    public static final String BOARDID = "Board";

    public static final String STATUS = "status";
}
