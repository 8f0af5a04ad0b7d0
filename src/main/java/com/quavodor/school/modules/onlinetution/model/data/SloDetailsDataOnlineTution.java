/*
 * ORMLite-mapped row with an id generated by the database. The same sloId can therefore appear in
 * many rows, one for each class and chapter it is saved under.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * A concept taught in a live class, saved with the class and chapter it belongs to.
 */
@DatabaseTable(tableName = "slo_details_online_tution_table")
public class SloDetailsDataOnlineTution extends AppData {

    /**
     * With generatedId, the database assigns the id on insert and ORMLite writes it back into the
     * object. Leave it at 0 for new rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int classId;
    @DatabaseField
    private int chapterId;
    /**
     * Not unique here, unlike in SloDetailsData where sloId is the key, so a lookup by sloId can
     * return several rows.
     */
    @DatabaseField
    private int sloId;
    @DatabaseField
    private String name;
    /**
     * Free text stored as given; nothing here limits its length or content.
     */
    @DatabaseField
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSloId() {
        return sloId;
    }

    public void setSloId(int sloId) {
        this.sloId = sloId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
