/*
 * Maps int codes to user types: getValue returns the first constant whose code matches and falls
 * back to FREE, so getValue(7) yields FREE.
 */
package com.quavodor.school.data;

public class DataConstants {
    public enum USER_TYPE{
    	FREE(0),
    	PAID(1);
    	private int code;
    	USER_TYPE(){}
    	USER_TYPE(int code){
    		this.code = code;
    	}
    	
    	public static USER_TYPE getValue(int code){
    		for (USER_TYPE value : USER_TYPE.values()) {
				if(value.getCode() == code)
					return value;
			}
    		return USER_TYPE.FREE;
    	}
    	
    	public int getCode(){
    		return this.code;
    	}
    }
  	
}
