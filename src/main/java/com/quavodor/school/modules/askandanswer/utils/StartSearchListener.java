/*
 * Callback a search box uses to hand its query to the screen that hosts it.
 */
package com.quavodor.school.modules.askandanswer.utils;

/**
 * Told when the user submits a search from the keyboard, with the text as typed.
 */
public interface StartSearchListener {

    void startSearch(String searchText);
}
