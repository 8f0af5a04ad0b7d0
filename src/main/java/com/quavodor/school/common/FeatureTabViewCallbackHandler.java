/*
 * Lets a screen ask each of its tabs to rebuild their views.
 */
package com.quavodor.school.common;

/**
 * A tab of a chapter feature screen that redraws itself when the screen's data changes.
 */
public interface FeatureTabViewCallbackHandler {

    void updateFragmentView();
}
