package com.quavodor.school.data;

import java.io.Serializable;

/**
 * One entry in the question drawer. Its text fields start as "" rather than null, and its flags
 * start as false.
 */
public class QuestionDrawerData implements Serializable {
	/**
	 * Data pojo class to hold drawer view information
	 */
	private static final long serialVersionUID = 3067205803289962183L;
	/**
	 * Gets or sets the part_number of integer type.
	 */
	private int part_number;
	/**
	 * Gets or sets the display_name of string type.
	 */
	private String display_name=""; 
	/**
	 * Gets or sets the boolean type is_header to check if part is header or not. 
	 */
	private boolean is_header =false;
	/**
	 * Gets or sets the boolean value of review isMarked for review or not.
	 */
	private boolean review=false;
	/**
	 * Gets or sets the string value to display whether particular question is skipped or not .
	 */
	private String skipped="";
	/**
	 * Gets or sets the string value to display whether particular option is chosen or not .
	 */
	private String choosen_option="";
	
	public int getPart_number() {
		return part_number;
	}
	
	/**
	 * Sets integer value to the part_number . 
	 * @param - int part_number
	 */
	public void setPart_number(int part_number) {
		this.part_number = part_number;
	}
	public String getChoosen_option() {
		return choosen_option;
	}
	
	/**
	 * Sets the string value to the choosen_option . 
	 * @param - String choosen_option
	 */
	public void setChoosen_option(String choosen_option) {
		this.choosen_option = choosen_option;
	}
	/**
	 * Starts as "", so it reads empty rather than null until set. The setter still accepts null,
	 * which would replace that default.
	 */
	public String getSkipped() {
		return skipped;
	}
	
	/**
	 * Sets the string value to the skipped . 
	 * @param - String skipped
	 */
	public void setSkipped(String skipped) {
		this.skipped = skipped;
	}
	/**
	 * Returns the primitive review field autoboxed, so the result is never null.
	 */
	public Boolean getReview() {
		return review;
	}
	
	/**
	 * Sets the boolean value to the review . 
	 * @param - boolean review
	 */
	public void setReview(boolean review) {
		this.review = review;
	}
	public String getDisplay_name() {
		return display_name;
	}
	/**
	 * Sets the string value to the display_name . 
	 * @param - String display_name
	 */
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	/**
	 * Named with the "is" prefix on top of the field is_header. The bean property is therefore
	 * is_header, not header.
	 */
	public boolean isIs_header() {
		return is_header;
	}
	/**
	 * Sets the boolean value to the header . 
	 * @param - boolean is_header
	 */
	public void setIs_header(boolean is_header) {
		this.is_header = is_header;
	}
	
	
	
}
