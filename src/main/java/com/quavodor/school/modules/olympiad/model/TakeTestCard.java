/*
 * A TestPackItem whose type and flow both equal 2 when built as a header, and 3 otherwise.
 */
package com.quavodor.school.modules.olympiad.model;

public class TakeTestCard implements TestPackItem {

	private boolean isCardTypeHeader;

	public TakeTestCard(boolean isCardTypeHeader) {
		this.isCardTypeHeader = isCardTypeHeader;
	}

	@Override
	public int getTestPackDataItemType() {
		return isCardTypeHeader ? 2 : 3;
	}

	@Override
	public int getTestPackDataItemFlow() {
		return isCardTypeHeader ? 2 : 3;
	}
}
