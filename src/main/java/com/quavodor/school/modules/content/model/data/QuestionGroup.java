/*
 * Wraps the list of QuestionPart entries that make up one question group, in a form that Java
 * serialization can write.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.List;

public class QuestionGroup implements Serializable {

    private static final long serialVersionUID = 2205980707393687967L;
    private List<QuestionPart> qPartList;

    public List<QuestionPart> getqPartList() {
        return qPartList;
    }

    public void setqPartList(List<QuestionPart> qPartList) {
        this.qPartList = qPartList;
    }
}
