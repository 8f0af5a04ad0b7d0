/*
 * Declares a public class named test that has no fields or methods.
 */
package com.quavodor.school.modules.feed.controller;

public class test {
}
