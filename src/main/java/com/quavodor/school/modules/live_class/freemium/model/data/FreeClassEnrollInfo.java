/*
 * Pairs a class id with an int attendance flag, and bases identity on the class id alone.
 */
package com.quavodor.school.modules.live_class.freemium.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * The user's enrolment in one free live class and whether it was attended (1) or not (0).
 * Two infos are equal when their class ids are, so a list can be searched by class id.
 */
public class FreeClassEnrollInfo extends AppData {

    private int classId;
    private int isAttended;

    public int getClassId() {
        return classId;
    }

    /**
     * Returns this, so a search probe fits in one expression. For example, list.contains(new
     * FreeClassEnrollInfo().setClassId(7)) matches any entry for class 7.
     */
    public FreeClassEnrollInfo setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getIsAttended() {
        return isAttended;
    }

    public void setIsAttended(int isAttended) {
        this.isAttended = isAttended;
    }

    /**
     * Only classId is compared and isAttended is ignored. Two infos for the same class with
     * different attendance are therefore equal, and a HashSet keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FreeClassEnrollInfo && ((FreeClassEnrollInfo) o).classId == classId;
    }

    @Override
    public int hashCode() {
        // The hash is classId itself, which stays consistent with equals.
        return classId;
    }
}
