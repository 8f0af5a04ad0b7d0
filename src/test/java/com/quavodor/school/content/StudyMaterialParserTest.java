package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 10: the study material of a chapter, as StudyMaterialActivity asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialParserTest {

    private StudyModuleParser parser() {
        return new StudyModuleParser(RuntimeEnvironment.getApplication(), 3, 9, 7);
    }

    @Test
    public void lessonOfTheChapterIsParsed() throws Exception {
        String json = "{\"status\":\"1\",\"message\":\"Success\",\"data\":[{\"slo_id\":41,"
                + "\"lp_title\":\"Photosynthesis\",\"lp_html\":\"<p>Leaves make food</p>\","
                + "\"video_id\":\"5,6\",\"lp_is_active\":1}]}";
        ChapterStudyMaterial material = (ChapterStudyMaterial) parser()
                .parseApiResponse("url", json, "study_material_content_request");
        assertEquals(1, material.getLessons().size());
        Lesson lesson = material.getLessons().get(0);
        assertEquals(41, (int) lesson.getLessonId());
        assertEquals("Photosynthesis", lesson.getLessonTitle());
        assertEquals("5,6", lesson.getCommaSepVideoIds());
    }

    @Test
    public void errorAnswerCarriesCodeAndMessage() throws Exception {
        String json = "{\"error\":{\"code\":401,\"message\":\"Session expired\"}}";
        ChapterStudyMaterial material = (ChapterStudyMaterial) parser()
                .parseApiResponse("url", json, "study_material_content_request");
        assertEquals(401, material.getErrorCode());
        assertEquals("Session expired", material.getErrorMessage());
        assertNull(material.getLessons());
    }
}
