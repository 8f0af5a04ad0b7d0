/*
 * Holds one exercise group of NCERT questions with its type, exercise name and id, and can reorder
 * its questions by question number. sortByQuestionNumber passes the stored list to a private
 * comparator. The comparator compares question numbers as doubles when both parse. Otherwise it
 * falls back to each number's leading digits and then to plain string order. The list is sorted in
 * place, so any caller holding the same list sees the new order.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.modules.content.model.listener.Group;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NcertQuestionGroup implements Serializable, Group {

    private static final long serialVersionUID = -8527568032122589770L;
    // The leading number of a question number such as "3a"
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*\\d+(\\.\\d+)?");
    private CommonConstants.NCERT_QUES_TYPE ncertQuestionType;
    private String exerciseName;
    private int exerciseId;
    private List<NcertQuestion> ncertQuestions;

    /**
     * ncertQuestions must be set first. Example: "10", "3a", "3", "x" sorts to "3", "3a", "10",
     * "x", because "x" has no leading number and goes last.
     */
    public void sortByQuestionNumber() {
        Collections.sort(ncertQuestions, new NcertQuestionComparator());
    }

    public CommonConstants.NCERT_QUES_TYPE getNcertQuestionType() {
        return ncertQuestionType;
    }

    public void setNcertQuestionType(CommonConstants.NCERT_QUES_TYPE ncertQuestionType) {
        this.ncertQuestionType = ncertQuestionType;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public List<NcertQuestion> getNcertQuestions() {
        return ncertQuestions;
    }

    public void setNcertQuestions(List<NcertQuestion> ncertQuestions) {
        this.ncertQuestions = ncertQuestions;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    private class NcertQuestionComparator implements Comparator<NcertQuestion> {

        @Override
        public int compare(NcertQuestion lhs, NcertQuestion rhs) {
            try {
                // When both numbers parse, the sign of the difference decides: "2" against "10"
                // gives -8 and returns -1, where string order would put "10" first.
                Double num = Double.parseDouble(lhs.getQuesNo()) - Double.parseDouble(rhs.getQuesNo());
                if (num > 0) {
                    return 1;
                } else if (num < 0) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (ClassCastException e) {
                return lhs.getQuesNo().compareTo(rhs.getQuesNo());
            } catch (NumberFormatException e) {
                // A number that is not numeric (e.g. "3a") sorts by its leading number, after a
                // plain "3" and before "4"; one with no leading number sorts last. Equal leading
                // numbers are compared as plain strings.
                double lhsNumber = leadingNumber(lhs.getQuesNo());
                double rhsNumber = leadingNumber(rhs.getQuesNo());
                if (lhsNumber != rhsNumber) {
                    return lhsNumber < rhsNumber ? -1 : 1;
                }
                return lhs.getQuesNo().compareTo(rhs.getQuesNo());
            }
        }

        /**
         * Gives the whole value when quesNo parses, e.g. 2.5 for "2.5". Otherwise it gives the
         * digits matched at the start, e.g. 12 for " 12b", or Double.MAX_VALUE when there are
         * none.
         */
        private double leadingNumber(String quesNo) {
            try {
                return Double.parseDouble(quesNo);
            } catch (NumberFormatException e) {
                Matcher matcher = LEADING_NUMBER.matcher(quesNo);
                return matcher.find() ? Double.parseDouble(matcher.group().trim()) : Double.MAX_VALUE;
            }
        }
    }

}
