/*
 * Pairs a subject id with a name, using chaining setters that return this. A new instance has id 0
 * and a null name until set.
 */
package com.quavodor.school.modules.youteach.model.data;

public class YouTeachSubject {

    int subjectId;
    String subjectName;

    public int getSubjectId() {
        return subjectId;
    }

    public YouTeachSubject setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public YouTeachSubject setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }
}
