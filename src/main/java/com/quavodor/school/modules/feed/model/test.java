/*
 * Declares an empty public class named test with no members or behavior.
 */
package com.quavodor.school.modules.feed.model;

public class test {
}
