/*
 * Serializable holder for one board paper question's id and its question and solution HTML,
 * ordered by id so a list of questions can be sorted. Ids with one dot are compared part by part
 * as integers, and other numeric ids are compared as doubles. Ids that fail to parse fall back to
 * plain string order.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.regex.Pattern;

public class BoardPapersQuestions implements Serializable, Comparable<BoardPapersQuestions> {
    
    private static final long serialVersionUID = 263288081911415500L;
    
    private String questionId;
    private String questionhtml;
    private String solutionhtml;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionhtml() {
        return questionhtml;
    }

    public void setQuestionhtml(String questionhtml) {
        this.questionhtml = questionhtml;
    }

    public String getSolutionhtml() {
        return solutionhtml;
    }

    public void setSolutionhtml(String solutionhtml) {
        this.solutionhtml = solutionhtml;
    }

    @Override
    public int compareTo(BoardPapersQuestions another) {
        int result = -1;
        try {
            // Matches an optional minus sign, optional digits, one dot and at least one digit,
            // such as "2.3" or ".5". An id like "2" or "1.2.3" takes the double branch instead.
            final String regex = "^-?\\d*\\.\\d+$";
            if (Pattern.matches(regex, questionId)) {
                String thisArray[] = questionId.split("\\.");
                String otherArray[] = another.getQuestionId().split("\\.");
                for (int i = 0; i < Math.min(thisArray.length, otherArray.length); i++) {
                    result = new Integer(thisArray[i]).compareTo(Integer.parseInt(otherArray[i]));
                    if (result != 0) {
                        return result;
                    }
                }
                // When all shared parts are equal, the id with more parts sorts later, so "2.1"
                // against "2.1.4" gives -1.
                result = thisArray.length - otherArray.length;
                if (result > 0) {
                    result = 1;
                } else if (result < 0) {
                    result = -1;
                } else {
                    result = 0;
                }
            } else {
                // Ids without a dot parse as doubles, so "10" sorts after "9". "1.2.3" or any text
                // throws NumberFormatException and lands in the string comparison below.
                Double i = Double.parseDouble(questionId) - Double.parseDouble(another.getQuestionId());
                if (i > 0) {
                    result = 1;
                } else if (i < 0) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        } catch (ClassCastException ex) {
            result = questionId.compareTo(another.getQuestionId());
        } catch (NumberFormatException ex) {
            result = questionId.compareTo(another.getQuestionId());
        }
        return result;
    }
}
