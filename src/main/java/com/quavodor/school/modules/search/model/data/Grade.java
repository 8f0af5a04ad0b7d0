/*
 * Serializable holder of one grade name. It is stored in Curriculum's list and serialized along
 * with it, and the name is null until set.
 */
package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;

/**
 * A grade of a foundation subscription (see Curriculum).
 */
public class Grade implements Serializable {

    private String gradeName;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
