/*
 * Carries only the reply's status string; callers decide success or failure from it together with
 * the inherited AppData fields.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * The answer to a change-password request, read by Gson; the error message is set when the
 * status is "failed".
 */
public class ChangePassword extends AppData {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
