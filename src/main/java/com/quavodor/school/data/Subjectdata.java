/*
 * Serializable subtype of InitApiData that adds only a fixed serialVersionUID.
 */
package com.quavodor.school.data;

import java.io.Serializable;

public class Subjectdata extends InitApiData implements Serializable {

	private static final long serialVersionUID = 5407260345514355018L;

}
