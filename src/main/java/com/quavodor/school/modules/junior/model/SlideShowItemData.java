/*
 * One slide of a slideshow: an int id, type and flow value, plus a title and HTML text, each with
 * plain accessors. It implements Serializable and declares no serialVersionUID, so the JVM derives
 * that id from the class shape, and adding or removing fields changes it.
 */
package com.quavodor.school.modules.junior.model;

import java.io.Serializable;

public class SlideShowItemData implements Serializable {

	private int slideId;
	private int slideType;
	private String slideTitle;
	private String slideHtml;
	private int slideFlow;

	public int getSlideId() {
		return slideId;
	}

	public void setSlideId(int slideId) {
		this.slideId = slideId;
	}

	public int getSlideType() {
		return slideType;
	}

	public void setSlideType(int slideType) {
		this.slideType = slideType;
	}

	public String getSlideTitle() {
		return slideTitle;
	}

	public void setSlideTitle(String slideTitle) {
		this.slideTitle = slideTitle;
	}

	public String getSlideHtml() {
		return slideHtml;
	}

	public void setSlideHtml(String slideHtml) {
		this.slideHtml = slideHtml;
	}

	public int getSlideFlow() {
		return slideFlow;
	}

	public void setSlideFlow(int slideFlow) {
		this.slideFlow = slideFlow;
	}
}
