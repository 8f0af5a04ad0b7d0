/*
 * A TestPackItem whose type and flow both equal 4 when built as a header, and 5 otherwise.
 */
package com.quavodor.school.modules.olympiad.model;

public class ExamAnalysisCard implements TestPackItem{

	private boolean isCardTypeHeader;

	public ExamAnalysisCard(boolean isCardTypeHeader) {
		this.isCardTypeHeader = isCardTypeHeader;
	}

	@Override
	public int getTestPackDataItemType() {
		return isCardTypeHeader?4:5;
	}

	@Override
	public int getTestPackDataItemFlow() {
		return isCardTypeHeader?4:5;
	}

}
