/*
 * Declares five string constants; as interface fields they are implicitly public, static and
 * final.
 */
package com.quavodor.school.modules.search.constants;

public interface SearchRequestTag {

    String  SAERCH = "SAERCH";

    String  SUBJECT_CHANGE_LISt = "SUBJECT_CHANGE_LISt";

    String GET_SUBJECT_DATA_FROM_SEARCH_FILTER = "get_sub_data";

    String TRENDING_SEARCH = "TRENDING_SEARCH";

    String VIEW_ALL = "VIEW_ALL";

}
