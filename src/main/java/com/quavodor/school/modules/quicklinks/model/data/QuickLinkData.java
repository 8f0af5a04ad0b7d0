/*
 * Builds recent-link rows in two steps. getRecentTypeInstance creates a row stamped with the
 * current time, the course, and the signed-in user's board and grade. One of the get*Link
 * factories then fills that same object for its content type and returns it. fill sets the common
 * fields and fillChapter adds the chapter's feature flags on top, so call order matters because
 * later assignments overwrite earlier ones. Fields have no public setters apart from setId, so
 * only these factories write them.
 */
package com.quavodor.school.modules.quicklinks.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

/**
 * A chapter the user opened, kept for the "recently studied" links of the dashboard. linkType 0
 * marks a recent entry; contentType says which screen reopens it (0 study material, 1 chapter
 * test, 2 NCERT solutions, 3 revision notes, 4 textbook solutions). The has* flags are 1 when the
 * chapter offers that feature.
 */
@DatabaseTable(tableName = "QuickLinkData")
public class QuickLinkData {

    /**
     * linkType is the only one of these set in this class, and only ever to LINK_TYPE_RECENT. The
     * CONTENT_TYPE values go into contentType.
     */
    public static final int LINK_TYPE_RECENT = 0;
    public static final int CONTENT_TYPE_STUDY_MATERIAL = 0;
    public static final int CONTENT_TYPE_CHAPTER_TEST = 1;
    public static final int CONTENT_TYPE_NCERT_SOLUTIONS = 2;
    public static final int CONTENT_TYPE_REVISION_NOTES = 3;
    public static final int CONTENT_TYPE_TEXTBOOK_SOLUTIONS = 4;

    /**
     * ORMLite generates this on insert. A new row keeps it at 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * When the link was last opened; recent links are listed newest first.
     */
    @DatabaseField
    private long timeStamp;

    /**
     * userId, boardId and gradeId stay 0 when no profile was stored at the moment the row was
     * created.
     */
    @DatabaseField
    private int userId;

    @DatabaseField
    private int courseId;

    @DatabaseField
    private int boardId;

    @DatabaseField
    private int gradeId;

    @DatabaseField
    private int linkType;

    @DatabaseField
    private int contentType;

    @DatabaseField
    private int subjectId;

    @DatabaseField
    private int textbookId;

    @DatabaseField
    private int chapterId;

    @DatabaseField
    private int hasLp;

    @DatabaseField
    private int hasPuzzles;

    @DatabaseField
    private int hasPopularQuestions;

    @DatabaseField
    private int hasRevisionNotes;

    @DatabaseField
    private int hasOnlineTuition;

    @DatabaseField
    private int hasChapterTest;

    @DatabaseField
    private int hasBoardPaperQuestion;

    @DatabaseField
    private int hasChapterVideos;

    @DatabaseField
    private int hasWorksheet;

    @DatabaseField
    private int hasPractice;

    @DatabaseField
    private int onlineTuitionCourseId;

    @DatabaseField
    private String title;

    @DatabaseField
    private String subTitle;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String chapterName;

    /**
     * Only getStudyMaterialLink sets sloIds. The other factories leave whatever the passed object
     * already held.
     */
    @DatabaseField
    private String sloIds;

    /**
     * A recent link of the signed-in user in the current course, stamped now.
     */
    public static QuickLinkData getRecentTypeInstance() {
        QuickLinkData quickLinkData = new QuickLinkData();
        quickLinkData.linkType = LINK_TYPE_RECENT;
        quickLinkData.timeStamp = System.currentTimeMillis();
        // The application keeps the course id as a String. It is converted here, and 0 is passed
        // to Utils.parseInt as the fallback value.
        quickLinkData.courseId = Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0);
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        // Without a stored profile, the user, board and grade stay 0, which ties the link to no
        // user.
        if (profileData != null) {
            quickLinkData.userId = profileData.getUserId();
            quickLinkData.boardId = profileData.getBoardId();
            quickLinkData.gradeId = profileData.getGradeId();
        }
        return quickLinkData;
    }

    /**
     * NCERT links go through fill only, so they carry no chapter feature flags, and chapterName
     * equals the title.
     */
    public static QuickLinkData getNcertQuickLink(QuickLinkData quickLinkData, String title, String subTitle,
                                                  String imageUrl, int subjectId, int textbookId, int chapterId) {
        return fill(quickLinkData, CONTENT_TYPE_NCERT_SOLUTIONS, title, subTitle, imageUrl, subjectId, textbookId, chapterId);
    }

    /**
     * Same as the NCERT link apart from its content type.
     */
    public static QuickLinkData getTextbookSolutionQuickLink(QuickLinkData quickLinkData, String title, String subTitle,
                                                             String imageUrl, int subjectId, int textbookId, int chapterId) {
        return fill(quickLinkData, CONTENT_TYPE_TEXTBOOK_SOLUTIONS, title, subTitle, imageUrl, subjectId, textbookId, chapterId);
    }

    public static QuickLinkData getStudyMaterialLink(QuickLinkData quickLinkData, String title, String subTitle, String imageUrl,
                                                     String chapterName, int hasLp, int hasChapterTest, int hasRevisionNotes,
                                                     int hasPopularQuestions, int hasOnlineTuition, int onlineTuitionCourseId,
                                                     int subjectId, int textbookId, int chapterId, int hasPuzzles, int hasPractice,
                                                     int hasWorksheet, String sloIds, int hasBoardPaperQuestion, int hasChapterVideos) {
        // fillChapter runs first, and then the three fields only study-material links carry are
        // added after it.
        fillChapter(quickLinkData, CONTENT_TYPE_STUDY_MATERIAL, title, subTitle, imageUrl, chapterName, hasLp, hasChapterTest,
                hasRevisionNotes, hasPopularQuestions, hasOnlineTuition, onlineTuitionCourseId, subjectId, textbookId, chapterId,
                hasPuzzles, hasBoardPaperQuestion, hasChapterVideos);
        quickLinkData.hasPractice = hasPractice;
        quickLinkData.hasWorksheet = hasWorksheet;
        quickLinkData.sloIds = sloIds;
        return quickLinkData;
    }

    /**
     * Chapter-test links share fillChapter with revision notes. hasPractice, hasWorksheet and
     * sloIds are left untouched.
     */
    public static QuickLinkData getChapterTestLink(QuickLinkData quickLinkData, String title, String subTitle, String imageUrl,
                                                   String chapterName, int hasLp, int hasChapterTest, int hasRevisionNotes,
                                                   int hasPopularQuestions, int hasOnlineTuition, int onlineTuitionCourseId,
                                                   int subjectId, int textbookId, int chapterId, int hasPuzzles,
                                                   int hasBoardPaperQuestion, int hasChapterVideos) {
        return fillChapter(quickLinkData, CONTENT_TYPE_CHAPTER_TEST, title, subTitle, imageUrl, chapterName, hasLp, hasChapterTest,
                hasRevisionNotes, hasPopularQuestions, hasOnlineTuition, onlineTuitionCourseId, subjectId, textbookId, chapterId,
                hasPuzzles, hasBoardPaperQuestion, hasChapterVideos);
    }

    public static QuickLinkData getRevisionNoteLink(QuickLinkData quickLinkData, String title, String subTitle, String imageUrl,
                                                    String chapterName, int hasLp, int hasChapterTest, int hasRevisionNotes,
                                                    int hasPopularQuestions, int hasOnlineTuition, int onlineTuitionCourseId,
                                                    int subjectId, int textbookId, int chapterId, int hasPuzzles,
                                                    int hasBoardPaperQuestion, int hasChapterVideos) {
        return fillChapter(quickLinkData, CONTENT_TYPE_REVISION_NOTES, title, subTitle, imageUrl, chapterName, hasLp, hasChapterTest,
                hasRevisionNotes, hasPopularQuestions, hasOnlineTuition, onlineTuitionCourseId, subjectId, textbookId, chapterId,
                hasPuzzles, hasBoardPaperQuestion, hasChapterVideos);
    }

    /**
     * A link that reopens the chapter's feature screen with the features the chapter offers.
     */
    private static QuickLinkData fillChapter(QuickLinkData quickLinkData, int contentType, String title, String subTitle,
                                             String imageUrl, String chapterName, int hasLp, int hasChapterTest,
                                             int hasRevisionNotes, int hasPopularQuestions, int hasOnlineTuition,
                                             int onlineTuitionCourseId, int subjectId, int textbookId, int chapterId,
                                             int hasPuzzles, int hasBoardPaperQuestion, int hasChapterVideos) {
        // fill must come first because it sets chapterName to the title. The next line then
        // overwrites it with the real chapter name. Reversing the order would lose that name.
        fill(quickLinkData, contentType, title, subTitle, imageUrl, subjectId, textbookId, chapterId);
        quickLinkData.chapterName = chapterName;
        quickLinkData.hasLp = hasLp;
        quickLinkData.hasChapterTest = hasChapterTest;
        quickLinkData.hasRevisionNotes = hasRevisionNotes;
        quickLinkData.hasPopularQuestions = hasPopularQuestions;
        quickLinkData.hasOnlineTuition = hasOnlineTuition;
        quickLinkData.onlineTuitionCourseId = onlineTuitionCourseId;
        quickLinkData.hasPuzzles = hasPuzzles;
        quickLinkData.hasBoardPaperQuestion = hasBoardPaperQuestion;
        quickLinkData.hasChapterVideos = hasChapterVideos;
        return quickLinkData;
    }

    /**
     * Mutates and returns the object it is given, so a null quickLinkData throws a
     * NullPointerException. The caller's row and the returned row are the same object.
     */
    private static QuickLinkData fill(QuickLinkData quickLinkData, int contentType, String title, String subTitle,
                                      String imageUrl, int subjectId, int textbookId, int chapterId) {
        quickLinkData.contentType = contentType;
        quickLinkData.title = title;
        quickLinkData.subTitle = subTitle;
        // Defaulting chapterName to the title gives NCERT and textbook links a name. fillChapter
        // replaces it for chapter links.
        quickLinkData.chapterName = title;
        quickLinkData.imageUrl = imageUrl;
        quickLinkData.subjectId = subjectId;
        quickLinkData.textbookId = textbookId;
        quickLinkData.chapterId = chapterId;
        return quickLinkData;
    }

    public int getId() {
        return id;
    }

    /**
     * Setter for the generated id, which lets an existing row be rewritten under its stored key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getBoardId() {
        return boardId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getTextbookId() {
        return textbookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getHasLp() {
        return hasLp;
    }

    public int getHasPuzzles() {
        return hasPuzzles;
    }

    public int getHasPopularQuestions() {
        return hasPopularQuestions;
    }

    public int getHasRevisionNotes() {
        return hasRevisionNotes;
    }

    public int getHasOnlineTuition() {
        return hasOnlineTuition;
    }

    public int getHasChapterTest() {
        return hasChapterTest;
    }

    public int getHasBoardPaperQuestion() {
        return hasBoardPaperQuestion;
    }

    public int getHasChapterVideos() {
        return hasChapterVideos;
    }

    public int getHasWorksheet() {
        return hasWorksheet;
    }

    public int getHasPractice() {
        return hasPractice;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getSloIds() {
        return sloIds;
    }

}
