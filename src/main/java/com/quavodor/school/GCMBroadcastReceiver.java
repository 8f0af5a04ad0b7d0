/*
 * Tells the GCM library which intent service handles this app's messages, named by its fully
 * qualified class-name string.
 */
package com.quavodor.school;

import android.content.Context;

public class GCMBroadcastReceiver extends
		com.google.android.gcm.GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.quavodor.school.GCMIntentService";
	}
}
