/*
 * Empty interface with no methods; ExpertAnswerAdapter implements it.
 */
package com.quavodor.school.modules.askandanswer.controller;

public interface FilterParentAdapter {
}
