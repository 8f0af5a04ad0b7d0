/*
 * Feeds JSON answers to a new StudyModuleParser, built with the application context and 3, 9, 7.
 * Under the study-material tag, a success answer gives a ChapterStudyMaterial holding its lessons.
 * An error answer gives one holding the code and message, with no lessons. Under the topics tag,
 * the answer becomes a list of ChapterSlosData whose chapter details keep only one chapter's
 * entry.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The study material of a chapter, as StudyMaterialActivity asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialParserTest {

    /**
     * Each call returns a new parser, so no parser is shared between tests.
     */
    private StudyModuleParser parser() {
        return new StudyModuleParser(RuntimeEnvironment.getApplication(), 3, 9, 7);
    }

    @Test
    public void lessonOfTheChapterIsParsed() throws Exception {
        // slo_id is a JSON number here, and video_id holds two ids in one string.
        String json = "{\"status\":\"1\",\"message\":\"Success\",\"data\":[{\"slo_id\":41,"
                + "\"lp_title\":\"Photosynthesis\",\"lp_html\":\"<p>Leaves make food</p>\","
                + "\"video_id\":\"5,6\",\"lp_is_active\":1}]}";
        ChapterStudyMaterial material = (ChapterStudyMaterial) parser()
                .parseApiResponse("url", json, "study_material_content_request");
        assertEquals(1, material.getLessons().size());
        Lesson lesson = material.getLessons().get(0);
        assertEquals(41, (int) lesson.getLessonId());
        assertEquals("Photosynthesis", lesson.getLessonTitle());
        // The video ids stay one comma-separated string and are not split.
        assertEquals("5,6", lesson.getCommaSepVideoIds());
    }

    @Test
    public void errorAnswerCarriesCodeAndMessage() throws Exception {
        // The answer has only an error object, with no status or data.
        String json = "{\"error\":{\"code\":401,\"message\":\"Session expired\"}}";
        ChapterStudyMaterial material = (ChapterStudyMaterial) parser()
                .parseApiResponse("url", json, "study_material_content_request");
        assertEquals(401, material.getErrorCode());
        assertEquals("Session expired", material.getErrorMessage());
        // Lessons stay null rather than becoming an empty list.
        assertNull(material.getLessons());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachTopicKeepsItsOwnPlaceInTheChapter() throws Exception {
        // This profile sets only user and grade, with no board.
        NewProfileData profile = new NewProfileData();
        profile.setUserId(5);
        profile.setGradeId(10);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        // Topic 41 has one detail, chapter 9 at flow 2. Topic 42 has chapter 4 at flow 7 and
        // chapter 9 at flow 1.
        String json = "{\"status\":\"1\",\"response_code\":\"200\",\"message\":\"Success\",\"data\":["
                + "{\"id\":\"41\",\"title\":\"Leaves\",\"chapterDetails\":[{\"chapterId\":9,\"flow\":2}]},"
                + "{\"id\":\"42\",\"title\":\"Roots\",\"chapterDetails\":[{\"chapterId\":4,\"flow\":7},"
                + "{\"chapterId\":9,\"flow\":1}]}]}";
        AppData data = parser().parseApiResponse("url", json, "fetch_slos");
        List<ChapterSlosData> slos = (List<ChapterSlosData>) data.getData();
        assertEquals(2, slos.get(0).getChapterDetails().get(0).getFlow());
        // Topic 42's chapter 4 entry is dropped, leaving only its chapter 9 entry with flow 1, so
        // neither topic takes the other chapter's place.
        assertEquals(1, slos.get(1).getChapterDetails().size());
        assertEquals(1, slos.get(1).getChapterDetails().get(0).getFlow());
    }
}
