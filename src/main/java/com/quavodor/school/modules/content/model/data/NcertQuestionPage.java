/*
 * Holds one page number and the question groups found on that page, lets callers pull out the
 * questions of one group type, and orders pages by page number. Page numbers are strings.
 * compareTo reads them as dotted numbers or plain numbers, or as text when parsing fails.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.constants.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NcertQuestionPage implements Serializable, Comparable<NcertQuestionPage> {

    private static final long serialVersionUID = 4460172083263425306L;
    public static String ACCESS_URL = "" + CommonConstants.MN_DOMAIN_NAME;
    private String pageNo;
    private List<NcertQuestionGroup> ncertQuestionGroups;

    /**
     * Collects, in group order, the questions of every RANDOM_QUESTION group into a new list, so
     * ncertQuestionGroups must be set. Groups of other types are skipped, and an empty list comes
     * back when none match.
     */
    public List<NcertQuestion> getAllRandomQuestions() {
        List<NcertQuestion> randomQuestions = new ArrayList<NcertQuestion>();

        for (NcertQuestionGroup ncertQuestionGroup : ncertQuestionGroups) {
            if (ncertQuestionGroup.getNcertQuestionType() == CommonConstants.NCERT_QUES_TYPE.RANDOM_QUESTION) {
                randomQuestions.addAll(ncertQuestionGroup.getNcertQuestions());
            }
        }
        return randomQuestions;
    }

    /**
     * Same walk as getAllRandomQuestions, but keeps groups of type EXERCISE_QUESTION.
     */
    public List<NcertQuestion> getAllExerciseQuestions() {
        List<NcertQuestion> randomQuestions = new ArrayList<NcertQuestion>();

        for (NcertQuestionGroup ncertQuestionGroup : ncertQuestionGroups) {
            if (ncertQuestionGroup.getNcertQuestionType() == CommonConstants.NCERT_QUES_TYPE.EXERCISE_QUESTION) {
                randomQuestions.addAll(ncertQuestionGroup.getNcertQuestions());
            }
        }
        return randomQuestions;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public List<NcertQuestionGroup> getNcertQuestionGroups() {
        return ncertQuestionGroups;
    }

    public void setNcertQuestionGroups(List<NcertQuestionGroup> ncertQuestionGroups) {
        this.ncertQuestionGroups = ncertQuestionGroups;
    }

    @Override
    public int compareTo(NcertQuestionPage ncertQuestionPager) {
        try {
            // Only this page's number is tested. "12.3" against "12.10" compares 12 with 12, then
            // 3 with 10, and returns -1, although 12.3 is larger as a decimal. A part that is not
            // an integer, such as the empty first part of ".5", throws NumberFormatException and
            // falls back to string order.
            if (Pattern.matches("^-?\\d*\\.\\d+$", pageNo)) {

                String[] variableArray = pageNo.split("\\.");
                String[] argumentArray = ncertQuestionPager.getPageNo().split("\\.");

                int minNoOfVariables = Math.min(variableArray.length, argumentArray.length);

                for (int i = 0; i < minNoOfVariables; i++) {
                    int num = new Integer(variableArray[i]).compareTo(Integer.parseInt(argumentArray[i]));
                    if (num != 0) {
                        return num;
                    }
                }

                // When all shared parts are equal, the number with more parts sorts later, so
                // "4.1" comes after "4".
                int num = variableArray.length - argumentArray.length;

                if (num > 0) {
                    return 1;
                } else if (num < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
            // Plain numbers compare by value, so "9" sorts before "10". A non-numeric page number
            // such as "iv" drops to String.compareTo.
            Double num2 = Double.parseDouble(pageNo) - Double.parseDouble(ncertQuestionPager.getPageNo());
            if (num2 > 0) {
                return 1;
            } else if (num2 < 0) {
                return -1;
            } else {
                return 0;
            }
        } catch (ClassCastException e) {
            return pageNo.compareTo(ncertQuestionPager.getPageNo());
        } catch (NumberFormatException e) {
            return pageNo.compareTo(ncertQuestionPager.getPageNo());
        }
    }
}
