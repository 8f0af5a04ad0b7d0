/*
 * Serializable list item that reports an int type and an int flow.
 */
package com.quavodor.school.modules.olympiad.model;

import java.io.Serializable;

public interface TestPackItem extends Serializable {
	public int getTestPackDataItemType();

	public int getTestPackDataItemFlow();
}
