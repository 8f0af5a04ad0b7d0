/*
 * Stores an AppData under a string key, reads it back or removes it; saving and reading may throw
 * IOException, and removal returns a boolean.
 */
package com.quavodor.school.application.model.manager;

import android.content.Context;

import com.quavodor.school.application.model.data.AppData;

import java.io.IOException;

public interface SerializeAndDeserializePOJORules {
    public void saveSerializedBeanObject(Context mContext, String key, AppData value) throws IOException ;
    public AppData getDeSerializedBeanObject(Context mContext, String key) throws IOException ;
    public boolean cleanSerializedFile(Context mContext, String key) ;
}
