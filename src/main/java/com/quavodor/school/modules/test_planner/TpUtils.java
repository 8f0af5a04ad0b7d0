/*
 * Looks up display names for subject and test-type ids in the maps held by the application's test
 * planner config.
 */
package com.quavodor.school.modules.test_planner;

import com.quavodor.school.application.QuavodorApplication;

import java.util.HashMap;

public class TpUtils {

    /**
     * Returns "" when the map is null or empty, but returns null when the map has no entry for the
     * id.
     */
    public static String getSubjectName(int subjectId){
        HashMap<Integer, String> subjectMap = QuavodorApplication.getInstance().getTestPlannerConfig().getSubjectMap();
        if(subjectMap == null || subjectMap.isEmpty())
            return "";
        return subjectMap.get(subjectId);
    }

    /**
     * Same lookup and fallbacks as getSubjectName, over the test-type map.
     */
    public static String getTestTypeName(int testTypeId){
        HashMap<Integer, String> testTypeMap = QuavodorApplication.getInstance().getTestPlannerConfig().getTestTypeMap();
        if(testTypeMap == null || testTypeMap.isEmpty())
            return "";
        return testTypeMap.get(testTypeId);
    }



}
