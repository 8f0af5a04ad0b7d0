/*
 * Serializable model of one help entry holding three strings, all null until set.
 */
package com.quavodor.school.data;

import java.io.Serializable;

/**
 * One help topic: the question shown in the help list, the header of its answer screen and the
 * answer HTML.
 */
public class HelpSectionData implements Serializable {

    private String question;
    private String header;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
