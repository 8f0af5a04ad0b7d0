/*
 * Carries one nullable Integer per named badge, along with a map for any extra properties.
 */
package com.quavodor.school.modules.user.model.data;

import java.util.HashMap;
import java.util.Map;

public class BadgePoints {
	
	public Integer getDEDICATED() {
		return DEDICATED;
	}

	public void setDEDICATED(Integer DEDICATED) {
		this.DEDICATED = DEDICATED;
	}

	public Integer getSTUDIOUS() {
		return STUDIOUS;
	}

	public void setSTUDIOUS(Integer STUDIOUS) {
		this.STUDIOUS = STUDIOUS;
	}

	/**
	 * The accessors for FUN_LEARNER and WELL_CONNECTED drop the underscore from their names, while
	 * the fields keep it.
	 */
	public Integer getFUNLEARNER() {
		return FUN_LEARNER;
	}

	public void setFUNLEARNER(Integer FUN_LEARNER) {
		this.FUN_LEARNER = FUN_LEARNER;
	}

	public Integer getPOPULAR() {
		return POPULAR;
	}

	public void setPOPULAR(Integer POPULAR) {
		this.POPULAR = POPULAR;
	}

	public Integer getENLIGHTENED() {
		return ENLIGHTENED;
	}

	public void setENLIGHTENED(Integer ENLIGHTENED) {
		this.ENLIGHTENED = ENLIGHTENED;
	}

	public Integer getENTHUSIAST() {
		return ENTHUSIAST;
	}

	public void setENTHUSIAST(Integer ENTHUSIAST) {
		this.ENTHUSIAST = ENTHUSIAST;
	}

	public Integer getWELLCONNECTED() {
		return WELL_CONNECTED;
	}

	public void setWELLCONNECTED(Integer WELL_CONNECTED) {
		this.WELL_CONNECTED = WELL_CONNECTED;
	}

	public Integer getAUTOBIOGRAPHER() {
		return AUTOBIOGRAPHER;
	}

	public void setAUTOBIOGRAPHER(Integer AUTOBIOGRAPHER) {
		this.AUTOBIOGRAPHER = AUTOBIOGRAPHER;
	}

	/**
	 * Boxed Integers stay null until set, so unboxing an unset value throws NullPointerException.
	 */
	private Integer DEDICATED;
	private Integer STUDIOUS;
	private Integer FUN_LEARNER;
	private Integer POPULAR;
	private Integer ENLIGHTENED;
	private Integer ENTHUSIAST;
	private Integer WELL_CONNECTED;
	private Integer AUTOBIOGRAPHER;
	/**
	 * Created with the object, so getAdditionalProperties never returns null.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
	public Map<String, Object> getAdditionalProperties() {
		    return this.additionalProperties;
		}
		
	/**
	 * Adds or overwrites one entry by name in the live map.
	 */
	public void setAdditionalProperty(String name, Object value) {
		    this.additionalProperties.put(name, value);
		}
}
