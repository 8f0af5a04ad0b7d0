/*
 * An immutable value: the three fields are set once in the constructor and only read afterwards,
 * with no check for null text or the resource id.
 */
package com.quavodor.school.modules.mneye.model.data;

/**
 * One step of the MnEye introduction: title, text and a drawable resource id.
 */
public class MnEyeFeature {
    private String title;
    private String desc;
    private int resource;

    public MnEyeFeature(String title, String desc, int resource) {
        this.title = title;
        this.desc = desc;
        this.resource = resource;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getResource() {
        return resource;
    }
}
