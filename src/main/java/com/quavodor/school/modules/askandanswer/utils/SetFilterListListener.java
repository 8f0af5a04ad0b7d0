/*
 * Callback that delivers filtered question data, flagged as first page or load-more.
 */
package com.quavodor.school.modules.askandanswer.utils;

import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;

/**
 * receives the filtered list data.
 */
public interface SetFilterListListener {
    public void setFilterList(AskandAnswerInitData askandAnswerInitData, boolean isLoadMore);
}
