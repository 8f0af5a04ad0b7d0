/*
 * Feeds LiveClassParser canned replies under the GET_MY_ENROLLED_CLASSES tag and checks the
 * AppData it returns. A success gives a list of FreeClassEnrollInfo, a non-success status gives an
 * empty list, and a reply with an error object gives a failure carrying its message. Lookups use
 * indexOf with a fresh FreeClassEnrollInfo that holds only a class id, so they depend on its
 * equals matching by class id.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.live_class.freemium.model.data.FreeClassEnrollInfo;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Which free live classes the user is enrolled in, as LiveClassManager marks them on the
 * upcoming class cards.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassEnrolmentTest {

    @Test
    @SuppressWarnings("unchecked")
    public void enrolledClassIsFoundByItsClassId() throws Exception {
        // Class ids and the attended flag arrive as strings; the parser must turn "41" into 41 and
        // "1" into 1.
        String json = "{\"status\":\"success\",\"data\":[{\"smap_class_id\":\"41\",\"smap_is_attended\":\"1\"},"
                + "{\"smap_class_id\":\"42\",\"smap_is_attended\":\"0\"}]}";
        AppData data = new LiveClassParser().parseApiResponse("url", json, "GET_MY_ENROLLED_CLASSES");
        List<FreeClassEnrollInfo> infos = (List<FreeClassEnrollInfo>) data.getData();
        int index = infos.indexOf(new FreeClassEnrollInfo().setClassId(41));
        assertEquals(0, index);
        assertEquals(1, infos.get(index).getIsAttended());
        // An id that is absent from the reply, 7, is not found.
        assertEquals(-1, infos.indexOf(new FreeClassEnrollInfo().setClassId(7)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void replyWithoutSuccessStatusMeansNoEnrolment() throws Exception {
        AppData data = new LiveClassParser().parseApiResponse("url",
                "{\"status\":\"failed\",\"data\":[{\"smap_class_id\":\"41\"}]}", "GET_MY_ENROLLED_CLASSES");
        // A non-success status still counts as a successful parse, but the entries in the reply
        // are not returned.
        assertTrue(data.isSucceeded());
        assertTrue(((List<FreeClassEnrollInfo>) data.getData()).isEmpty());
    }

    @Test
    public void errorReplyFails() throws Exception {
        AppData data = new LiveClassParser().parseApiResponse("url",
                "{\"error\":{\"message\":\"Not logged in\"}}", "GET_MY_ENROLLED_CLASSES");
        assertFalse(data.isSucceeded());
        assertEquals("Not logged in", data.getErrorMessage());
    }
}
