package com.quavodor.school.modules.user.model.data;

import org.json.JSONException;

public class ProfileParamParsingException extends JSONException{

	/**
	 * Default Serial Version UId
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Raised when a profile field of a login or profile answer cannot be read.
	 * @param message - Exception message
	 */
	public ProfileParamParsingException(String message){
		super(message);
	}
}
