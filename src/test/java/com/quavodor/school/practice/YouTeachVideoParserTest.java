/*
 * Checks YouTeachVideoParser on list replies, dashboard replies and errors. The request tag
 * decides the shape of the parsed data: a flat list for top/latest requests and a map of sections
 * for the dashboard. Tests read it back through AppData.getData with an unchecked cast.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * YouTeach video lists as the dashboard, the top/latest tabs and "your videos" ask for them.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTeachVideoParserTest {

    /**
     * Builds one video record in which only the id, the title built from it and the file name
     * vary, so tests can tell entries apart and vary the file type.
     */
    private static String video(String id, String fileName) {
        return "{\"id\":\"" + id + "\",\"userId\":\"5\",\"fName\":\"Asha\",\"lName\":\"Rao\",\"schoolName\":\"DPS\","
                + "\"title\":\"Magnets " + id + "\",\"text\":\"How magnets work\",\"curriculumId\":\"1\",\"gradeId\":\"8\","
                + "\"subjectId\":\"3\",\"rank\":\"2\",\"rankChange\":\"1\",\"likeCount\":\"10\",\"commentCount\":\"4\","
                + "\"shareCount\":\"1\",\"abuseCount\":\"0\",\"viewCount\":\"99\",\"path\":\"/v/\",\"fileName\":\"" + fileName + "\","
                + "\"thumbnailPath\":\"/t/\",\"thumbnailFile\":\"t.jpg\",\"subject\":\"Science\",\"grade\":\"8\","
                + "\"voteCount\":\"7\",\"isLikedByYou\":\"1\",\"voting\":true,\"created\":\"2026-01-02 10:00:00\"}";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoListKeepsOnlyPlayableVideos() throws Exception {
        // One mp4 and one avi record; the avi one is dropped, leaving a single video whose fields
        // are read back as strings and flags.
        String json = "{\"status\":1,\"data\":[" + video("1", "a.mp4") + "," + video("2", "b.avi") + "]}";
        // The top/latest tag makes getData a list of videos.
        AppData data = new YouTeachVideoParser().parseApiResponse("url", json, "req_get_top_latest_videos");
        List<YouTeachVideoData> videos = (List<YouTeachVideoData>) data.getData();
        assertEquals(1, videos.size());
        YouTeachVideoData video = videos.get(0);
        assertEquals("1", video.getId());
        assertEquals("Magnets 1", video.getVideoTitle());
        assertEquals("10", video.getLikeCount());
        assertEquals("1", video.getIsLikedByYou());
        assertTrue(video.isVoting());
        // The created text is parsed into a positive numeric time value.
        assertTrue(video.getCreateDate() > 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dashboardReadsOnlyRequestedSections() throws Exception {
        String json = "{\"status\":1,\"data\":{\"top\":[" + video("1", "a.mp4") + "],\"latest\":[],\"my\":["
                + video("3", "c.mp4") + "]}}";
        // The parser is told which sections to read: top, latest and trending.
        AppData data = new YouTeachVideoParser(Arrays.asList("top", "latest", "trending"))
                .parseApiResponse("url", json, "get_dashbaord_video_data_tag");
        // Only sections that are both requested and present become keys: latest stays as an empty
        // list, trending is absent from the reply and my was not requested.
        Map<String, List<YouTeachVideoData>> sections = (Map<String, List<YouTeachVideoData>>) data.getData();
        assertEquals(1, sections.get("top").size());
        assertTrue(sections.get("latest").isEmpty());
        assertFalse(sections.containsKey("trending"));
        assertFalse(sections.containsKey("my"));
    }

    @Test
    public void serverErrorIsReported() throws Exception {
        // An error object gives failure, its code and message, and no data.
        String json = "{\"status\":0,\"error\":{\"code\":401,\"message\":\"Session expired\"}}";
        AppData data = new YouTeachVideoParser().parseApiResponse("url", json, "get_video_data");
        assertFalse(data.isSucceeded());
        assertEquals(401, data.getErrorCode());
        assertEquals("Session expired", data.getErrorMessage());
        assertNull(data.getData());

        // the error may also come as a plain string
        data = new YouTeachVideoParser().parseApiResponse("url", "{\"status\":0,\"error\":\"No such video\"}",
                "get_video_data");
        assertFalse(data.isSucceeded());
        assertEquals("No such video", data.getErrorMessage());
    }
}
