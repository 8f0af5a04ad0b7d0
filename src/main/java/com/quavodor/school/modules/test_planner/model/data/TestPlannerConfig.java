/*
 * Planner setup data: start and end dates, subject and test type lists with id-to-name maps, the
 * planner id, date intervals and the selected chapter names. The two static lookups do not read
 * this instance. They fetch the application-wide config from QuavodorApplication and resolve names
 * from its maps.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.account.model.data.SubjectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TestPlannerConfig extends AppData {

    private String plannerStartDate;
    private String plannerEndDate;
    /**
     * Key name for the cached config; the value itself is not used anywhere in this class.
     */
    public static final String TEST_PLNANNER_CONFIG = "TestPlannerConfigCache";
    /**
     * Starts as an empty list, but the setter can replace it with null.
     */
    private ArrayList<SubjectData> subjectList = new ArrayList<>();
    private ArrayList<PlannerTestTypeData> testTypeList = new ArrayList<>();

    /**
     * Null until set. The static getTestTypeName reads this map from the application's config
     * instance.
     */
    private HashMap<Integer, String> testTypeMap;
    private HashMap<Integer, String> subjectMap;
    private int testPlannerId;
    /**
     * Field name starts with a capital letter; it is null until setPlannerDateList is called.
     */
    private ArrayList<PlannerTimeIntervalData> PlannerDateList;
    /**
     * A LinkedHashMap, so iteration follows the order in which chapters were put, not the order of
     * their ids.
     */
    private LinkedHashMap<Integer,String> selectedChapterNameList = new LinkedHashMap<>();
    public LinkedHashMap<Integer, String> getSelectedChapterNameList() {
        return selectedChapterNameList;
    }

    public void setSelectedChapterNameList(LinkedHashMap<Integer, String> selectedChapterNameList) {
        this.selectedChapterNameList = selectedChapterNameList;
    }

    public String getPlannerStartDate() {
        return plannerStartDate;
    }

    public void setPlannerStartDate(String plannerStartDate) {
        this.plannerStartDate = plannerStartDate;
    }

    public String getPlannerEndDate() {
        return plannerEndDate;
    }

    public void setPlannerEndDate(String plannerEndDate) {
        this.plannerEndDate = plannerEndDate;
    }

    public ArrayList<SubjectData> getSubjectDataList() {
        return subjectList;
    }

    public void setSubjectDataList(ArrayList<SubjectData> subjectList) {
        this.subjectList = subjectList;
    }

    public ArrayList<PlannerTestTypeData> getTestTypeDataList() {
        return testTypeList;
    }

    public void setTestTypeDataList(ArrayList<PlannerTestTypeData> testTypeList) {
        this.testTypeList = testTypeList;
    }

    public HashMap<Integer, String> getTestTypeMap() {
        return testTypeMap;
    }

    public void setTestTypeMap(HashMap<Integer, String> testTypeMap) {
        this.testTypeMap = testTypeMap;
    }

    public HashMap<Integer, String> getSubjectMap() {
        return subjectMap;
    }

    public void setSubjectMap(HashMap<Integer, String> subjectMap) {
        this.subjectMap = subjectMap;
    }

    public int getTestPlannerId() {
        return testPlannerId;
    }

    public void setTestPlannerId(int testPlannerId) {
        this.testPlannerId = testPlannerId;
    }

    public ArrayList<PlannerTimeIntervalData> getPlannerDateList() {
        return PlannerDateList;
    }

    public void setPlannerDateList(ArrayList<PlannerTimeIntervalData> plannerDateList) {
        PlannerDateList = plannerDateList;
    }

    /**
     * Looks up a name in the application config's subject map, not in this instance. It returns ""
     * when that map is null or empty. When the map has entries but no key for subjectId,
     * HashMap.get returns null. For example, with a map of {3:"X"}, an id of 3 gives "X" and an id
     * of 5 gives null. There is no null check on the result of getTestPlannerConfig().
     */
    public static String getSubjectName(int subjectId){
        HashMap<Integer, String> subjectNameList = QuavodorApplication.getInstance().getTestPlannerConfig().getSubjectMap();
        if (subjectNameList != null && !subjectNameList.isEmpty()) {
            return subjectNameList.get(subjectId);
        }
        return "";
    }

    /**
     * Works like getSubjectName but on the test type map: "" for a null or empty map, null for an
     * id that is missing from a non-empty map.
     */
    public static String getTestTypeName(int testTypeId) {
        HashMap<Integer, String> testTypeMap = QuavodorApplication.getInstance().getTestPlannerConfig().getTestTypeMap();
        if (testTypeMap != null && !testTypeMap.isEmpty()) {
            return testTypeMap.get(testTypeId);
        }
        return "";
    }

}
