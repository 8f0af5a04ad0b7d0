/*
 * Declares a single callback, popUpViewClose, for closing a popup view.
 */
package com.quavodor.school.dashboard;

public interface PopUpMenuClickListner {
	public void popUpViewClose();
	
}
