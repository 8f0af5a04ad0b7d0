/*
 * A TestPackItem whose type and flow both equal 6 when built as a header, and 7 otherwise.
 */
package com.quavodor.school.modules.olympiad.model;

public class DoubtSessionCard implements TestPackItem {

	private boolean isCardTypeHeader;

	public DoubtSessionCard(boolean isCardTypeHeader) {
		this.isCardTypeHeader = isCardTypeHeader;
	}

	@Override
	public int getTestPackDataItemType() {
		return isCardTypeHeader?6:7;
	}

	@Override
	public int getTestPackDataItemFlow() {
		return isCardTypeHeader?6:7;
	}
}
