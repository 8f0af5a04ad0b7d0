/*
 * Serializable AppData result holding a list of TGChapterData entries, an accessible flag and a
 * maximum attempt count, all set and read directly without checks.
 */
package com.quavodor.school.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;
import java.util.List;

public class TGChapterListData extends AppData implements Serializable{
	
	private static final long serialVersionUID = -8564629425869582542L;
	/**
	 * Starts false, so the data reads as not accessible until setAccessable(true) is called.
	 */
	private boolean accessable = false;
	/**
	 * Null until set; the getter returns the stored list itself.
	 */
	private List<TGChapterData> tgChapterList;
	private int maxAttempt;
	
	public int getMaxAttempt() {
		return maxAttempt;
	}
	public void setMaxAttempt(int maxAttempt) {
		this.maxAttempt = maxAttempt;
	}
	public boolean isAccessable() {
		return accessable;
	}
	public void setAccessable(boolean accessable) {
		this.accessable = accessable;
	}
	public List<TGChapterData> getTgChapterList() {
		return tgChapterList;
	}
	public void setTgChapterList(List<TGChapterData> tgChapterList) {
		this.tgChapterList = tgChapterList;
	}

	

	
}
