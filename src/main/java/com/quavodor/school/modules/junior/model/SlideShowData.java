/*
 * Slideshow description held as app data: int ids, title, thumbnail, slide count, asset and
 * template locations, activity ids, library version, raw slide and activity JSON, and a list of
 * SlideShowItemData slides. Each field has a plain getter and setter that store or return the
 * value as it is. The slide count and the list are set separately and nothing keeps them in step.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

public class SlideShowData extends AppData {

	private int slideShowId;
	private int sloId;
	private int flashSlideshowId;
	private String title;
	private String thumbnail;
	/**
	 * Set on its own; it doesn't have to equal the size of the item list.
	 */
	private int noOfSlides;
	private String slideshowAssetsPath;
	/**
	 * Null until the setter runs, unlike slideJson and activityJson, which start as empty strings.
	 */
	private ArrayList<SlideShowItemData> slideShowItemDataArrayList;
	private int templateId;
	private String templatePath;
	private String templateFileName;
	private String activitiesId;
	private String libraryVersion;
	/**
	 * Starts as "" so callers can read it without a null check even when no JSON was provided.
	 */
	private String slideJson = "";
	private String activityJson = "";

	public String getSlideJson() {
		return slideJson;
	}

	public void setSlideJson(String slideJson) {
		this.slideJson = slideJson;
	}

	public String getActivityJson() {
		return activityJson;
	}

	public void setActivityJson(String activityJson) {
		this.activityJson = activityJson;
	}

	public String getLibraryVersion() {
		return libraryVersion;
	}

	public void setLibraryVersion(String libraryVersion) {
		this.libraryVersion = libraryVersion;
	}

	public String getActivitiesId() {
		return activitiesId;
	}

	public void setActivitiesId(String activitiesId) {
		this.activitiesId = activitiesId;
	}

	/**
	 * Returns the stored list itself, which may be null; changes made by the caller alter this
	 * object's slides.
	 */
	public ArrayList<SlideShowItemData> getSlideShowItemDataArrayList() {
		return slideShowItemDataArrayList;
	}

	/**
	 * Stores the caller's list by reference and doesn't update noOfSlides.
	 */
	public void setSlideShowItemDataArrayList(
			ArrayList<SlideShowItemData> slideShowItemDataArrayList) {
		this.slideShowItemDataArrayList = slideShowItemDataArrayList;
	}

	public int getSlideShowId() {
		return slideShowId;
	}

	public void setSlideShowId(int slideShowId) {
		this.slideShowId = slideShowId;
	}

	public int getSloId() {
		return sloId;
	}

	public void setSloId(int sloId) {
		this.sloId = sloId;
	}

	public int getFlashSlideshowId() {
		return flashSlideshowId;
	}

	public void setFlashSlideshowId(int flashSlideshowId) {
		this.flashSlideshowId = flashSlideshowId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getNoOfSlides() {
		return noOfSlides;
	}

	public void setNoOfSlides(int noOfSlides) {
		this.noOfSlides = noOfSlides;
	}

	public String getSlideshowAssetsPath() {
		return slideshowAssetsPath;
	}

	public void setSlideshowAssetsPath(String slideshowAssetsPath) {
		this.slideshowAssetsPath = slideshowAssetsPath;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getTemplateFileName() {
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

}
