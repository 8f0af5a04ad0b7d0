/*
 * Serializable holder of one grade's id and name, with a boxed Integer id that is null until set;
 * Board keeps a list of these.
 */
package com.quavodor.school.modules.account.model.data;

import java.io.Serializable;

/**
 * A grade (class) as the board and grade lists of the filters and dialogs show it.
 */
public class Grade implements Serializable {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
