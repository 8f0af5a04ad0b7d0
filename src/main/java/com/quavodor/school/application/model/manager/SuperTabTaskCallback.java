/*
 * Receives SuperTabTask's result on the main thread; it may be null.
 */
package com.quavodor.school.application.model.manager;

import com.quavodor.school.application.model.data.MnResponse;

public interface SuperTabTaskCallback {
    public void onSuperTabTaskResponse(MnResponse mnResponse);
}
