/*
 * Serializable holder for one question entry in a drawer list: its question number as a string and
 * flags for whether it was attempted or skipped.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

/**
 * Used to define drawer bottom list entity
 */
public class TopicTestDrawerList implements Serializable  {
	
	/**
	 * The fixed id keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = 2444002336762047582L;
	private boolean attempted;
	private boolean isSkipped;
	private String quesNo;
	
	public boolean isSkipped() {
		return isSkipped;
	}
	public void setSkipped(boolean isSkipped) {
		this.isSkipped = isSkipped;
	}
	public String getQuesNo() {
		return quesNo;
	}
	public void setQuesNo(String quesNo) {
		this.quesNo = quesNo;
	}
	public boolean isAttempted() {
		return attempted;
	}
	public void setAttempted(boolean attempted) {
		this.attempted = attempted;
	}

}
