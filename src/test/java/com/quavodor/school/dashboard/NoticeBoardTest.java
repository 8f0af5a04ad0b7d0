package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.fragments.PDFTypeNoticeBoardFrag;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 24: the notice board lists its categories, a tapped category opens its notices, and a notice's
 * detail and documents reach the document screen. (Notices are for the batches of bought courses: the
 * stand-in, which answers unpaid, has none, so the answers are given here.)
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardTest {

    private static final String DETAIL = "{\"status\":1,\"data\":{\"id\":\"42\",\"categoryId\":\"3\","
            + "\"categoryName\":\"Exams\",\"title\":\"Time table\",\"contentType\":\"2\",\"isDownloadable\":\"1\","
            + "\"uploadItems\":[{\"flow\":\"1\",\"title\":\"Term 1\",\"url\":\"http://d/t1.pdf\",\"uploadFileName\":\"t1.pdf\"}]}}";

    @Test
    public void noticeDetailReachesTheDocumentScreen() throws Exception {
        AppData appData = new NoticeBoardParser().parseApiResponse("u", DETAIL, "req_tag_get_notice_detail");
        NoticeBoardDetailData detail = (NoticeBoardDetailData) appData.getData();
        assertEquals(42, detail.getId());
        assertEquals(2, detail.getContentType());

        Bundle args = PDFTypeNoticeBoardFrag.newInstance(detail).getArguments();
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        received.setClassLoader(NoticeBoardDetailData.class.getClassLoader());
        parcel.recycle();

        NoticeBoardDetailData copy = received.getParcelable("data");
        assertEquals("Time table", copy.getTitle());
        assertEquals("1", copy.getIsDownloadable());
        NoticeBoardUploadItems document = copy.getNoticeBoardUploadItemsDataArrayList().get(0);
        assertEquals("http://d/t1.pdf", document.getUrl());
        assertEquals("t1.pdf", document.getUploadfileName());
    }

    @Test
    public void categoriesAnswerIsListedOnTheNoticeBoard() throws Exception {
        NoticeBoardActivity activity = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
        AppData categories = new NoticeBoardParser().parseApiResponse("u", "{\"status\":1,\"data\":{\"categories\":["
                + "{\"categoryId\":\"3\",\"subCategoryId\":\"0\",\"categoryName\":\"Exams\"},"
                + "{\"categoryId\":\"4\",\"subCategoryId\":\"0\",\"categoryName\":\"Fees\"}]}}", "GET_NOTICE_BOARD_CATEGORY");
        activity.onAPIResponse(categories, "GET_NOTICE_BOARD_CATEGORY");

        RecyclerView list = activity.findViewById(R.id.rvCategoryList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2. Fees", ((TextView) list.getChildAt(1).findViewById(R.id.tvCategory)).getText().toString());

        // Tapping a category's title opens its sheet of notices.
        AppSession.tap(list, "2. Fees");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("bottomSheetDialog"));
    }

    @Test
    public void missingNoticeIsAnError() throws Exception {
        AppData appData = new NoticeBoardParser().parseApiResponse("u", "{\"status\":1}", "req_tag_get_notice_detail");
        assertFalse(appData.isSucceeded());
        assertEquals(4, appData.getErrorCode());
        assertNull(appData.getData());
    }

}
