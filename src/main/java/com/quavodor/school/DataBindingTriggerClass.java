/*
 * Declares an empty public class that has no members.
 */
package com.quavodor.school;

public class DataBindingTriggerClass {
}
