/*
 * Feeds JSON answers to DashboardParser under different request tags and reads the results back
 * through DashboardManager for course "12". The tests check the attendance card and the
 * per-subject till-date rows, batch slots grouped by subject, and live-class subjects taken from
 * purchases. The course id is set before each test because the manager's lookups are tied to the
 * selected course.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.BatchData;
import com.quavodor.school.modules.dashboard.model.data.LiveClassCourseMap;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard cards' data as DashboardParser reads it and DashboardManager keeps it for
 * the selected course.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardDataTest {

    /**
     * Runs before every test, so the parsed rows and the manager's lookups both use course "12".
     */
    @Before
    public void selectCourse() {
        QuavodorApplication.getInstance().setCourseId("12");
    }

    /**
     * The URL is built from the tag only for form; the tag is what picks the parse branch.
     */
    private AppData parse(DashboardParser parser, String tag, String json) throws Exception {
        return parser.parseApiResponse("https://api.example/" + tag, json, tag);
    }

    @Test
    public void attendanceCardAndSubjectRowsTillDate() throws Exception {
        // The row whose subject_id is "total" becomes the attendance card: 20 classes, 15
        // attended.
        AttendanceData total = (AttendanceData) parse(new DashboardParser(), "attendence_request_tag",
                "{\"status\":\"success\",\"data\":[{\"subject_id\":\"total\",\"total\":\"20\",\"attended\":\"15\"}]}").getData();
        assertEquals("20", total.getTotalClasses());
        assertEquals("15", total.getAttendedClasses());
        assertEquals(TOP_HEADER_ITEM_TYPE.ATTENDANCE_CARD, total.getDashboardTopHeaderItemType());

        // This parser gets the course id and the existing card; the subject 4 row (6 total, 5
        // attended) then becomes readable by subject id.
        parse(new DashboardParser("12", total), "attendence_request_tilldate_tag",
                "{\"status\":\"success\",\"data\":[{\"subject_id\":\"total\",\"total\":\"18\",\"attended\":\"15\"},"
                        + "{\"subject_id\":\"4\",\"total\":\"6\",\"attended\":\"5\"}]}");
        // Subject 4 gives 6 as its till-date total and 5 attended; subject 9 had no row, so its
        // lookup returns null.
        AttendanceData maths = new DashboardManager().getUserAttendance(4);
        assertEquals("6", maths.getTotalClassesTillDate());
        assertEquals("5", maths.getAttendedClasses());
        assertNull(new DashboardManager().getUserAttendance(9));
    }

    @Test
    public void batchSlotsAreKeptPerSubject() throws Exception {
        // Two rows give subject 4 a Mon and a Thu slot. The third row has cbsm_subjectId "null" as
        // text, so it is found through its linked sub-subject 5.
        parse(new DashboardParser(), "batch_info_tag", "{\"status\":\"success\",\"data\":["
                + "{\"batch_id\":\"1\",\"course_id\":\"12\",\"cbsm_subjectId\":\"4\",\"batch_schedule_weekday\":\"Mon\",\"batch_schedule_start_time\":\"10:00\"},"
                + "{\"batch_id\":\"1\",\"course_id\":\"12\",\"cbsm_subjectId\":\"4\",\"batch_schedule_weekday\":\"Thu\",\"batch_schedule_start_time\":\"11:00\"},"
                + "{\"batch_id\":\"2\",\"course_id\":\"12\",\"cbsm_subjectId\":\"null\",\"batch_schedule_linked_sub_subject_id\":\"5\"}]}");

        List<BatchData> maths = new DashboardManager().geBatchInfo(4);
        assertEquals(2, maths.size());
        // The slots keep the order of the answer, so Thu is second.
        assertEquals("Thu", maths.get(1).getWeekDay());
        assertEquals(1, new DashboardManager().geBatchInfo(5).size());
    }

    @Test
    public void liveClassSubjectsFromPurchases() throws Exception {
        // Three access rows: course 12 with is_live "1", course 13 with "0", and course 12 with
        // "2".
        LiveClassCourseMap map = (LiveClassCourseMap) parse(new DashboardParser(), "get_purchase_product_list_attendance",
                "{\"status_code\":200,\"data\":{\"orders\":[{\"access\":["
                        + "{\"is_live\":\"1\",\"course_id\":\"12\",\"subject_id\":\"4\"},"
                        + "{\"is_live\":\"0\",\"course_id\":\"13\",\"subject_id\":\"7\"},"
                        + "{\"is_live\":\"2\",\"course_id\":\"12\",\"subject_id\":\"5\"}]}]}}").getData();
        // The expected result lists course 12 once and subjects 4 and 5, so the course 13 row with
        // is_live "0" is not among them.
        assertEquals(1, map.getCourseIdList().size());
        assertEquals("5", map.getSubjectIdList().get(1));
        // Those two kept rows are also written to the live-class table.
        assertEquals(2, QuavodorApplication.getInstance().getHelper().getLiveClassMap().queryForAll().size());
    }
}
