/*
 * Declares a JSONException subtype that carries only a message, so any code that catches
 * JSONException also catches it.
 */
package com.quavodor.school.modules.user.model.data;

import org.json.JSONException;

public class UserParamParsingException extends JSONException{

	/**
	 * Default Serial Version UId
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * UserParmException constructor to set exception message
	 * @param message - Exception message
	 */
	public UserParamParsingException(String message){
		super(message);
	}
}
