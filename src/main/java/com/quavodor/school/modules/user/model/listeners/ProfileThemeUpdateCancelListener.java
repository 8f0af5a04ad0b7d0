/*
 * Callback invoked when a profile theme update is cancelled.
 */
package com.quavodor.school.modules.user.model.listeners;

public interface ProfileThemeUpdateCancelListener {
	public void onclickCancel();
}
