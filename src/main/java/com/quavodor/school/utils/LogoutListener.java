/*
 * Callback HttpUtils invokes when a response shows the session ended.
 */
package com.quavodor.school.utils;

public interface LogoutListener {
    public void logout();
}
