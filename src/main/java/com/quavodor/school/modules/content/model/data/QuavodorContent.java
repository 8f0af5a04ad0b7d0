/*
 * Adds one API call result from CommonConstants.API_CALL_RESULT on top of AppData; the result
 * stays null until setContentCallResult is called.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class QuavodorContent extends AppData implements Serializable{

	private static final long	serialVersionUID	= -3971990379200685618L;
	private CommonConstants.API_CALL_RESULT		contentCallResult;

	public CommonConstants.API_CALL_RESULT getContentCallResult() {
		return contentCallResult;
	}

	public void setContentCallResult(CommonConstants.API_CALL_RESULT contentCallResult) {
		this.contentCallResult = contentCallResult;
	}
}
