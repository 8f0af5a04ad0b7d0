/*
 * Plain mutable holder pairing two int results so one call returns both.
 */
package com.quavodor.school.modules.doubts;

public class TextMetaResults {
    public int maxCharsPerLine;
    public int noOfLineToIgnore;
}
