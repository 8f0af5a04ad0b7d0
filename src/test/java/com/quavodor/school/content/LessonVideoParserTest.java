/*
 * Checks how two parsers turn video JSON into app objects. StudyModuleParser, given the
 * "get_videos" tag, builds a map from video id to a VideoObj that holds player markup.
 * ChapterVideoParser turns a data object with numbered keys into an ordered list. The before-step
 * puts a signed-in profile on the application instance, so every parse runs with user 5, board 1
 * and grade 10 in place. Small builders write the JSON of one video, and parse wraps those entries
 * in a success envelope.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;
import com.quavodor.school.modules.content.model.parser.ChapterVideoParser;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The videos of a lesson, turned into the player markup the lesson page embeds.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonVideoParserTest {

    @Before
    public void signedInStudent() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(5);
        profile.setBoardId(1);
        profile.setGradeId(10);
        // The profile is set on the application instance, not passed to the parser, and it is
        // replaced before every test.
        QuavodorApplication.getInstance().setNewProfileData(profile);
    }

    /**
     * Thumbnail and title come from the id: id "12" gives "t12.jpg" and "Video 12". Every video
     * shares one path prefix, so the expected full address is that prefix followed by the file
     * name.
     */
    private static String video(String id, String type, String file) {
        return "{\"video_id\":\"" + id + "\",\"video_type\":\"" + type + "\",\"thumbnail\":\"t" + id + ".jpg\","
                + "\"file_name\":\"" + file + "\",\"full_video_path\":\"https://cdn.example/v/\","
                + "\"width\":640,\"height\":360,\"title\":\"Video " + id + "\"}";
    }

    @SuppressWarnings("unchecked")
    private Map<String, VideoObj> parse(String... videos) throws Exception {
        // With no videos, String.join gives an empty data array.
        String json = "{\"status\":\"1\",\"message\":\"Success\",\"data\":[" + String.join(",", videos) + "]}";
        AppData data = new StudyModuleParser(-1, "2").parseApiResponse(
                "https://api.example/videos", json, "get_videos");
        // The cast is unchecked because getData returns an untyped value, and the map is keyed by
        // the video_id string.
        return (Map<String, VideoObj>) data.getData();
    }

    @Test
    public void eachVideoGetsPlayerMarkupWithItsFile() throws Exception {
        Map<String, VideoObj> videos = parse(video("12", "2", "lesson12.mp4"));
        VideoObj obj = videos.get("12");
        assertEquals("2", obj.getmVideoType());
        // The markup embeds the full path, the prefix joined to "lesson12.mp4", and the quoted
        // extension checked below.
        assertTrue(obj.getmVideoUrl().contains("https://cdn.example/v/lesson12.mp4"));
        assertTrue(obj.getmVideoUrl().contains("'.mp4'"));
    }

    @Test
    public void mp4VersionWinsOverFlashVersionOfSameVideo() throws Exception {
        // Both entries share id 7: type "2" with an mp4 file comes first and type "1" with a flash
        // file second, so the single map entry must keep type "2".
        Map<String, VideoObj> videos = parse(video("7", "2", "a.mp4"), video("7", "1", "a.swf"));
        assertEquals(1, videos.size());
        assertEquals("2", videos.get("7").getmVideoType());
    }

    /**
     * id, video_id and slo_id all take the given id, so entry "11" describes video 11 of topic 11.
     */
    private static String chapterVideo(String id) {
        return "{\"id\":\"" + id + "\",\"video_id\":\"" + id + "\",\"file_name\":\"v" + id + ".mp4\","
                + "\"full_video_path\":\"https://cdn.example/v/\",\"thumbnail\":\"t" + id + ".jpg\","
                + "\"title\":\"Video " + id + "\",\"slo_id\":\"" + id + "\",\"slo_title\":\"Topic " + id + "\","
                + "\"feature\":\"1\"}";
    }

    @SuppressWarnings("unchecked")
    @Test
    public void chapterVideosGivenAsNumberedEntriesAreAllListed() throws Exception {
        // Here data is an object keyed "0" and "1" rather than an array, and status is a number
        // rather than a string.
        String json = "{\"status\":1,\"data\":{\"0\":" + chapterVideo("11") + ",\"1\":" + chapterVideo("12") + "}}";
        AppData data = new ChapterVideoParser().parseApiResponse("url", json, "fetch_chapter_video");
        List<ChapterVideoDetail> videos = (List<ChapterVideoDetail>) data.getData();
        assertEquals(2, videos.size());
        // Index 1 holds "Video 12", so the list follows the numbered keys in order.
        assertEquals("Video 12", videos.get(1).getVideoTitle());
    }
}
