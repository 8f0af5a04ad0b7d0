/*
 * Three string constants used as source tags.
 */
package com.quavodor.school.modules.doubts;

public interface AnaSource {
    String ASK = "ASK";
    String SEARCH = "SEARCH";
    String SIMILAR_QUESTION = "SIMILAR_QUESTION_APP";

}
