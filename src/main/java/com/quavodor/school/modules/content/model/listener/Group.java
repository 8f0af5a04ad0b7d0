/*
 * Interface for items that report whether each one is a section.
 */
package com.quavodor.school.modules.content.model.listener;

public interface Group {
	
	boolean isSection();
	
}
