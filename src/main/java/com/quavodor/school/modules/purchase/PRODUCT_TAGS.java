/*
 * String tags for purchasable products, each tag spelled the same as its constant name.
 */
package com.quavodor.school.modules.purchase;

public interface PRODUCT_TAGS {
    String CTP = "CTP";
    String NEET_EXAMPREP = "NEET_EXAMPREP";
    String JEE_EXAMPREP = "JEE_EXAMPREP";
    String OLYMPIAD = "OLYMPIAD";
    String BOARDPREP = "BOARDPREP";
    String DOC = "DOC";
}
