/*
 * Maps one rating option to a row of the RateData table through ORMLite. It is Serializable, so
 * Java serialization carries it whole, rowId included.
 */
package com.quavodor.school.modules.doubts.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One reason a student can give when rating an expert, grouped by rateCategoryName. The options
 * from the server are also stored for when the server sends none.
 */
@DatabaseTable(tableName = "RateData")
public class RateData implements Serializable {

    /**
     * A local key made on insert, separate from the server's id, which has no unique rule. Saving
     * the same option twice therefore gives two rows.
     */
    @DatabaseField(generatedId = true)
    private int rowId;
    @DatabaseField
    private String id;
    @DatabaseField
    private String description;
    @DatabaseField
    private String rateCategoryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRateCategoryName() {
        return rateCategoryName;
    }

    public void setRateCategoryName(String rateCategoryName) {
        this.rateCategoryName = rateCategoryName;
    }
}
