/*
 * Callback reporting which position was clicked to take a profile photo.
 */
package com.quavodor.school.modules.user.model.listeners;

public interface ProfileTakePhotoListener {
	public void ProfileTakePhotoClick(int postion);
}
