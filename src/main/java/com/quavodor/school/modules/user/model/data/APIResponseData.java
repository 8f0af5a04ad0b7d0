/*
 * Holds the status and message strings of a server reply through plain setters, with error details
 * inherited from AppData; it adds no logic of its own.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A plain status answer of the server ("status", "message", and the error code and message when
 * it failed).
 */
public class APIResponseData extends AppData {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
