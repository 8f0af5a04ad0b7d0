/*
 * Fixed app name, package name, purchase deep link and default curriculum id, shared as static
 * constants.
 */
package com.quavodor.school;

public class AppConstants {

    public static final String MN_APP_NAME = "Quavodor";
    public static final String MN_APP_PACKAGE_NAME = "com.quavodor.school";
    public static final String URL_PURCHASE_DEEP_LINK = "quavodor-com://m.quavodor.com";


    public static final int DEFAULT_APP_CURRICULUM_ID = 0;

}
