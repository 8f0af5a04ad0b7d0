/*
 * Carries an HTML string, a URL and an untyped list; setQuestionList appends whole
 * AskAnswerInstantSearch objects to that list, so one instance can group several results.
 */
package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

public class AskAnswerInstantSearch extends AppData{

	private String html;
	private String url;
	/**
	 * Created empty up front so setQuestionList can append at once; setHtmlList replaces the list
	 * that later appends go to.
	 */
	private ArrayList htmlList = new ArrayList();
	
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public ArrayList getHtmlList() {
		return htmlList;
	}
	public void setHtmlList(ArrayList htmlList) {
		this.htmlList = htmlList;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setQuestionList(AskAnswerInstantSearch askAnswerInstantSearch) {
	    this.htmlList.add(askAnswerInstantSearch);	    
    }
	
}
