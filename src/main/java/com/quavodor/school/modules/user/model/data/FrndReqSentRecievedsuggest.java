/*
 * Maps only the suggestion list. Gson leaves it null when the reply lacks that key, so callers
 * must check before iterating.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * The friends answer for the types suggestion, sent and received, read by Gson.
 */
public class FrndReqSentRecievedsuggest implements Serializable {

	private List<Suggestion> suggestion;

	public List<Suggestion> getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(List<Suggestion> suggestion) {
		this.suggestion = suggestion;
	}
}
