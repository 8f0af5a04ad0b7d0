/*
 * Callback told whether storage permission was granted after a request.
 */
package com.quavodor.school.modules.doubts;

public interface MNStoragePermission {
    void onAction(boolean isPermissionGranted);
}
