/*
 * Trim outcome callbacks; Utility.generateVideo calls only getResult, with the written file's Uri.
 */
package com.quavodor.school.modules.youteach.controller;

import android.net.Uri;

public interface OnVideoTrimListener {

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);

    void onTrimStarted();
}
