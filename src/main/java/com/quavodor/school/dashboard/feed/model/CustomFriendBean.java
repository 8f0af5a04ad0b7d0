/*
 * Plain mutable holder that keeps a UserDetail together with an untyped result object and an
 * AQuery instance.
 */
package com.quavodor.school.dashboard.feed.model;

import com.androidquery.AQuery;

public class CustomFriendBean {
	
	/**
	 * Typed as Object, so callers must cast it to use it.
	 */
	private Object result;
	private AQuery aq;
	private UserDetail userDetail;
	public Object getResult() {
		return result;
	}
	public void setResult(Object result) {
		this.result = result;
	}
	public AQuery getaQuery() {
		return aq;
	}
	public void setaQuery(AQuery aq) {
		this.aq = aq;
	}
	public UserDetail getUserDetail() {
		return userDetail;
	}
	public void setUserDetail(UserDetail userDetail) {
		this.userDetail = userDetail;
	}
}
