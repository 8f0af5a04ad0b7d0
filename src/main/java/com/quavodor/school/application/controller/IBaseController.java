/*
 * Implementers must provide getBundleData, initUi and switchUserMode, while both mode switches
 * default to doing nothing.
 */
package com.quavodor.school.application.controller;

/**
 * Steps every screen goes through: read its arguments, build its views, and follow the switch
 * between online and offline use.
 */
public interface IBaseController {

    void getBundleData();

    void initUi();

    /**
     * Screens that change with the mode override these; by default nothing changes.
     */
    default void switchToOnlineMode() {
    }

    default void switchToOfflineMode() {
    }

    void switchUserMode();
}
