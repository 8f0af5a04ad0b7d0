/*
 * A constructor-only value extending MnEyeResults. All nine strings are fixed when it is built and
 * are exposed by getters only. The ids are kept as text, so a caller that needs numbers parses
 * them itself. Nothing here checks that the ids are present or numeric.
 */
package com.quavodor.school.modules.mneye.model.data;

/**
 * A result card of a found SLO (study material, revision notes, important questions) with the ids
 * that open its content.
 */
public class MnEyeResult extends MnEyeResults {
    private String title;
    private String desc;
    private String subDesc;
    private String currId;
    private String gradeId;
    private String subjectId;
    private String textbookId;
    private String chapterId;
    private String sloId;

    /**
     * The arguments are positional and all Strings, so swapping two ids, for example gradeId and
     * subjectId, still compiles. Pass them in the declared order: currId, gradeId, subjectId,
     * textbookId, chapterId, sloId.
     */
    public MnEyeResult(String title, String desc, String subDesc, String currId, String gradeId,
                       String subjectId, String textbookId, String chapterId, String sloId) {
        this.title = title;
        this.desc = desc;
        this.subDesc = subDesc;
        this.currId = currId;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.textbookId = textbookId;
        this.chapterId = chapterId;
        this.sloId = sloId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getCurrId() {
        return currId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTextbookId() {
        return textbookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getSloId() {
        return sloId;
    }
}
