/*
 * A string key, FLOW_KEY, plus distinct integer product-type codes numbered 1 to 11 without gaps,
 * used to tell purchasable products apart.
 */
package com.quavodor.school.modules.purchase;

public interface PRODUCT_TYPE {
    String FLOW_KEY = "flow_key";

    int PURCHASE_CHAPTER = 1;
    int ASK_EXPERT = 2;
    int OLYMPIAD_SCIENCE = 3;
    int OLYMPIAD_MATH = 4;
    int OLYMPIAD_MATH_SCIENCE = 5;
    int TEST_GEN = 6;
    int CTP = 7;
    int BOARD_EXAM_PREP = 8;
    int AITS_JEE = 9;
    int AITS_NEET = 10;
    int DOC = 11;
}
