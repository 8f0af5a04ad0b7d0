/*
 * Serializable board paper entry whose natural order is ascending testFlow, so sorting a list of
 * them puts the papers in flow order.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

/**
 * One board paper of a list. Papers sort by their test flow.
 */
public class BoardPapersData implements Serializable, Comparable<BoardPapersData> {

	/**
	 * A fixed id keeps stored copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -3016957254860185271L;
	private int testId;
	private String testName;
	private String location;
	private int testFlow;

	@Override
	public int compareTo(BoardPapersData another) {
		// Compares rather than subtracts, so large or negative flows cannot overflow; flows 2 and
		// 5 give -1, and 5 and 5 give 0.
		return testFlow < another.testFlow ? -1 : (testFlow == another.testFlow ? 0 : 1);
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getTestFlow() {
		return testFlow;
	}

	public void setTestFlow(int testFlow) {
		this.testFlow = testFlow;
	}

}
