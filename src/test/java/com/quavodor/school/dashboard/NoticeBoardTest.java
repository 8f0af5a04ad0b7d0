/*
 * Checks the notice board from two sides. Parser tests read a notice detail, carry it to the
 * document fragment through a Bundle and a Parcel, and treat a reply with no data as an error. A
 * journey test seeds the server with a bought course and a notice, then follows the dashboard card
 * to the notice. From there it checks the download request, the category list and one category's
 * sheet. The journey's steps depend on earlier screens, so their order matters.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.noticeboard.NoticeBoardDownloadService;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.fragments.PDFTypeNoticeBoardFrag;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A user who bought a course sees the notices published to it on the dashboard, opens one and downloads
 * its document, and the notice board lists their categories, a tapped category its notices; a notice's documents
 * reach the document screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.dashboard.NoticeBoardTest"})
public class NoticeBoardTest {

    // Holds the test server; stopping it after each test keeps one test's stored users and notices
    // out of the next.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    // A notice detail answer: notice 42 of category 3, content type 2, marked downloadable, with
    // one uploaded PDF.
    private static final String DETAIL = "{\"status\":1,\"data\":{\"id\":\"42\",\"categoryId\":\"3\","
            + "\"categoryName\":\"Exams\",\"title\":\"Time table\",\"contentType\":\"2\",\"isDownloadable\":\"1\","
            + "\"uploadItems\":[{\"flow\":\"1\",\"title\":\"Term 1\",\"url\":\"http://d/t1.pdf\",\"uploadFileName\":\"t1.pdf\"}]}}";

    @Test
    public void noticeDetailReachesTheDocumentScreen() throws Exception {
        // The tag "req_tag_get_notice_detail" selects detail parsing. The numeric strings id and
        // contentType come back as ints 42 and 2.
        AppData appData = new NoticeBoardParser().parseApiResponse("u", DETAIL, "req_tag_get_notice_detail");
        NoticeBoardDetailData detail = (NoticeBoardDetailData) appData.getData();
        assertEquals(42, detail.getId());
        assertEquals(2, detail.getContentType());

        // newInstance stores the detail in the fragment's arguments under "data", which the round
        // trip below reads back.
        Bundle args = PDFTypeNoticeBoardFrag.newInstance(detail).getArguments();
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // The Bundle needs the app's class loader before getParcelable, or the notice class cannot
        // be rebuilt from the Parcel.
        received.setClassLoader(NoticeBoardDetailData.class.getClassLoader());
        parcel.recycle();

        NoticeBoardDetailData copy = received.getParcelable("data");
        assertEquals("Time table", copy.getTitle());
        // isDownloadable stays a string after parceling; only id and content type are numbers.
        assertEquals("1", copy.getIsDownloadable());
        NoticeBoardUploadItems document = copy.getNoticeBoardUploadItemsDataArrayList().get(0);
        assertEquals("http://d/t1.pdf", document.getUrl());
        assertEquals("t1.pdf", document.getUploadfileName());
    }

    @Test
    public void noticesOfABoughtCourseFromTheDashboard() throws Exception {
        session.start();
        // The parent details are written straight into the server's stored user, so sign-in does
        // not stop at the form that asks for them.
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // A subscriber's parent details were given before (else the app asks for them first).
        session.server.store.users.get("asha@example.com").put("father_name", "Ravi Rao")
                .put("father_mobile", "9876500000").put("father_email", "ravi@example.com");
        // The user has bought the course (only a test's own call says so) and the school published a notice to its batches.
        session.server.store.posted("courses bought").put(new JSONObject().put("email", "asha@example.com").put("course_id", "1"));
        // The notice is tied to course 1, the course the user bought above. Its one document has a
        // title, a file name and text.
        session.server.store.posted("notices").put(new JSONObject().put("title", "Time table for Term 1")
                .put("shortDescription", "Exams begin on 5 March").put("categoryName", "Exams")
                .put("subCategoryName", "Term 1").put("courseId", "1").put("documents", new JSONArray().put(new JSONObject()
                        .put("title", "Term 1 dates").put("fileName", "timetable.pdf").put("text", "Maths: 5 March"))));
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        // The dashboard's notice card opens the notice.
        RecyclerView cards = dashboard.findViewById(R.id.rvDashboard);
        // Brings the notice card into view before tapping it.
        scrollTo(dashboard, cards, "Time table for Term 1");
        session.tap(dashboard, "Time table for Term 1");
        Activity notice = session.next(dashboard);
        // The notice screen shows category and subcategory joined by " - ", then the title and
        // short description.
        assertTrue(session.shown.toString(), session.shown.containsAll(Arrays.asList(
                "Exams - Term 1", "Time table for Term 1", "Exams begin on 5 March")));
        // Its document downloads, once the user allows the storage, from where the school uploaded it.
        notice.findViewById(R.id.btnDownload).performClick();
        // The download only starts once storage permission is granted.
        session.allowPermissions(notice);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are drained until the download service's intent appears, or the queue
        // runs out and the null check below fails.
        while (download != null && !download.getComponent().getClassName().equals(NoticeBoardDownloadService.class.getName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the download service was not started", download);
        // The download path is built from the server address, so the file is fetched from where
        // the server stores the school's upload.
        assertEquals(session.address + "/noticeboardapi/v1/files/101/timetable.pdf", download.getStringExtra("downloadPath"));
        assertEquals("timetable.pdf", download.getStringExtra("uploadFileName"));

        // The card's VIEW ALL lists the categories; a category's sheet lists its notices.
        scrollTo(dashboard, cards, "VIEW ALL");
        session.tap(dashboard, "VIEW ALL");
        // VIEW ALL opens the board screen, whose categories are numbered from 1.
        NoticeBoardActivity board = (NoticeBoardActivity) session.next(dashboard);
        assertTrue(session.shown.toString(), session.shown.contains("1. Exams"));
        session.tap(board, "1. Exams");
        // Lets the tap's request finish so the bottom sheet fragment exists before it is looked up
        // by its tag.
        session.settle();
        View sheet = ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag("bottomSheetDialog"))
                .getDialog().getWindow().getDecorView();
        // The sheet's notices load after it opens, so the test polls for the title instead of
        // checking once.
        session.waitFor("the category's notices", () -> AppSession.viewWithText(sheet, "Time table for Term 1") != null);
        // Notices in a category are numbered under the category's number, with the category name
        // in capitals.
        assertNotNull(AppSession.viewWithText(sheet, "1.1 EXAMS - Term 1"));
    }

    /** Swipes down to the text, then back by the one swipe that AppSession.scrollTo takes past it. */
    private void scrollTo(Activity screen, RecyclerView list, String text) throws Exception {
        // Swiping down can carry the text past the visible area, so the list is moved back by that
        // 300-pixel swipe and redrawn.
        session.scrollTo(screen, list, text);
        list.scrollBy(0, -300);
        session.show(screen);
    }

    @Test
    public void missingNoticeIsAnError() throws Exception {
        AppData appData = new NoticeBoardParser().parseApiResponse("u", "{\"status\":1}", "req_tag_get_notice_detail");
        // A status of 1 with no data object is not a success: the parser reports error code 4 and
        // no data.
        assertFalse(appData.isSucceeded());
        assertEquals(4, appData.getErrorCode());
        assertNull(appData.getData());
    }

}
