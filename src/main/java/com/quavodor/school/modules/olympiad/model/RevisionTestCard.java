/*
 * A TestPackItem whose type and flow both equal 0 when built as a header, and 1 otherwise.
 */
package com.quavodor.school.modules.olympiad.model;

public class RevisionTestCard implements TestPackItem {

	private boolean isCardTypeHeader;

	public RevisionTestCard(boolean isCardTypeHeader) {
		this.isCardTypeHeader = isCardTypeHeader;
	}

	@Override
	public int getTestPackDataItemType() {
		return isCardTypeHeader ? 0 : 1;
	}

	@Override
	public int getTestPackDataItemFlow() {
		return isCardTypeHeader ? 0 : 1;
	}
}
