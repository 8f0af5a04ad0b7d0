package com.quavodor.school.modules.askandanswer.utils;

import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;

/**
 * gets the data and sets it to list view and to the list adapter
 * So that from any class data in adapter can be updated accordingly.
 */

public interface SetListDataListener {
    /**
     * Called with each page of search results; the data may be null when nothing is found.
     */
    public void setList(AskandAnswerInitData askandAnswerInitData);
    public void setanswerList(AskandAnswerInitData askandAnswerInitData);
    public void cancelListData();
 }
