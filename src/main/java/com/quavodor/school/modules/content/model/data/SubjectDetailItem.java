/*
 * Lets a subject-detail entry report its item type and flow as ints.
 */
package com.quavodor.school.modules.content.model.data;

public interface SubjectDetailItem {

    int getSubjectDetailItemType();

    int getSubjectDetailItemFlow();
}
