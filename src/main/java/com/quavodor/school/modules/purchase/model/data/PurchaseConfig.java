/*
 * Carries a chapter-purchase product id and a map from grade id to a list of subject ids, as an
 * AppData; MICRO_PAY_CONFIG is a public string constant naming this config.
 */
package com.quavodor.school.modules.purchase.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseConfig extends AppData {
    public static final String MICRO_PAY_CONFIG = "microPayConfig";
    /**
     * Stays -1 until the setter runs.
     */
    private int chapterPurchaseProductId = -1;
    /**
     * Starts empty, not null; the getter hands out this same map, so callers' changes show
     * through.
     */
    private HashMap<Integer, ArrayList<Integer>> gradeIdSubjectIdMap = new HashMap<>();

    public int getChapterPurchaseProductId() {
        return chapterPurchaseProductId;
    }

    public void setChapterPurchaseProductId(int chapterPurchaseProductId) {
        this.chapterPurchaseProductId = chapterPurchaseProductId;
    }

    public HashMap<Integer, ArrayList<Integer>> getGradeIdSubjectIdMap() {
        return gradeIdSubjectIdMap;
    }

    public void setGradeIdSubjectIdMap(HashMap<Integer, ArrayList<Integer>> gradeIdSubjectIdMap) {
        this.gradeIdSubjectIdMap = gradeIdSubjectIdMap;
    }
}
