/*
 * Carries puzzle content both as a raw JSONArray and as a list of PuzzleItemData entries, and each
 * setter returns this so calls can be chained.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PuzzleData extends AppData {

    private JSONArray dataJsonArray;

    public JSONArray getDataJsonArray() {
        return dataJsonArray;
    }

    public PuzzleData setDataJsonArray(JSONArray dataJsonArray) {
        this.dataJsonArray = dataJsonArray;
        return this;
    }

    /**
     * Starts as an empty list, so the getter returns a list rather than null unless the setter is
     * passed null.
     */
    private List<PuzzleItemData> puzzleListItemDataList = new ArrayList<>();

    public List<PuzzleItemData> getPuzzleListItemDataList() {
        return puzzleListItemDataList;
    }

    public PuzzleData setPuzzleListItemDataList(List<PuzzleItemData> puzzleListItemDataList) {
        this.puzzleListItemDataList = puzzleListItemDataList;
        return this;
    }
}
