/*
 * Lets a screen request storage permission asynchronously or check the current grant.
 */
package com.quavodor.school.modules.doubts;

public interface MNStoragePermissionListener {
    void checkStoragePermission(MNStoragePermission mnStoragePermission);

    boolean isStoragePermissionGranted();
}
