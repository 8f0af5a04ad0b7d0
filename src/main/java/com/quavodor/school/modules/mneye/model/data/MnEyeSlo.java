/*
 * Holds one matched SLO as two strings fixed by the constructor, with no setters. Because it is
 * Serializable, a whole instance can be put into an Intent extra or a Bundle.
 */
package com.quavodor.school.modules.mneye.model.data;

import java.io.Serializable;

/**
 * An SLO (topic) that the scanned page matched: its title and the matched SLO as JSON text, which
 * SloDetailFragment shows.
 */
public class MnEyeSlo implements Serializable {
    private String sloTitle;
    private String sloJson;

    public MnEyeSlo(String sloTitle, String sloJson) {
        this.sloTitle = sloTitle;
        this.sloJson = sloJson;
    }

    public String getSloTitle() {
        return sloTitle;
    }

    public String getSloJson() {
        return sloJson;
    }
}
