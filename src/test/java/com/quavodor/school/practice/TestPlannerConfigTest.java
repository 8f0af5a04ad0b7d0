/*
 * Checks how TestPlannerParser turns planner replies into data and how AddEventActivity uses the
 * result. A config reply yields subject and test-type maps, a list of active test types and a
 * time-ordered list of months. The screen test relies on that parse alone making the config
 * available through QuavodorApplication, which it reads back after a click. An error reply is
 * reported on the returned config, and a completed-videos reply adds view counts to the chapters
 * of the report given to the parser's constructor.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.flexbox.FlexboxLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.test_planner.AddEventActivity;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.PlannerTimeIntervalData;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The planner config that AddEventActivity picks subjects, test types and months from.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPlannerConfigTest {

    @Test
    public void configGivesPickableTestTypesAndMonthsInOrder() throws Exception {
        // Test type 2 has status 0 and the months come newest first, so the asserts below check
        // filtering and reordering.
        String json = "{\"status\":1,\"data\":{"
                + "\"subject\":[{\"id\":3,\"name\":\"Science\"}],"
                + "\"testtype\":[{\"id\":1,\"name\":\"Unit test\",\"status\":1},{\"id\":2,\"name\":\"Old\",\"status\":0}],"
                + "\"timeinterval\":[{\"month\":\"3\",\"monthName\":\"March\",\"year\":\"2027\"},"
                + "{\"month\":\"12\",\"monthName\":\"December\",\"year\":\"2026\"}]}}";
        TestPlannerConfig config = (TestPlannerConfig) new TestPlannerParser()
                .parseApiResponse("url", json, "TEST_PLANNER_CONFIG_TAG");
        assertEquals("Science", config.getSubjectMap().get(3));
        // Only the status 1 type survives, both in the list and in the map.
        assertEquals(1, config.getTestTypeDataList().size());
        assertEquals("Unit test", config.getTestTypeDataList().get(0).getName());
        assertFalse(config.getTestTypeMap().containsKey(2));
        // December comes before March because its year is earlier, even though the reply lists
        // March first.
        List<PlannerTimeIntervalData> months = config.getPlannerDateList();
        assertEquals("December", months.get(0).getMonthName());
        assertEquals("March", months.get(1).getMonthName());
        assertTrue(months.get(0).getTimeStamp() < months.get(1).getTimeStamp());
    }

    @Test
    public void addEventScreenOffersTheConfiguredTestTypes() throws Exception {
        String json = "{\"status\":1,\"data\":{\"subject\":[{\"id\":3,\"name\":\"Science\"}],"
                + "\"testtype\":[{\"id\":1,\"name\":\"Unit test\",\"status\":1}],\"timeinterval\":[]}}";
        // The returned config is dropped; the screen must find it on its own.
        new TestPlannerParser().parseApiResponse("url", json, "TEST_PLANNER_CONFIG_TAG");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class)
                .putExtra("test_date_key", "05-03-2027");
        AddEventActivity activity = Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();

        FlexboxLayout testTypes = activity.findViewById(R.id.flexboxTestType);
        // There is one flexbox child per configured test type.
        assertEquals(1, testTypes.getChildCount());
        Button unitTest = testTypes.getChildAt(0).findViewById(R.id.btnFlexBox);
        assertEquals("Unit test", unitTest.getText().toString());
        // The click marks the shared test-type entry selected, which is read back from the
        // application's config.
        unitTest.performClick();
        assertTrue(QuavodorApplication.getInstance().getTestPlannerConfig().getTestTypeDataList().get(0).isSelected());
        assertEquals("2027-3-5", ((EditText) activity.findViewById(R.id.edtSelectDate)).getText().toString());
    }

    @Test
    public void errorReplyIsReported() throws Exception {
        // An error object with no status gives a config marked failed and carrying the message.
        TestPlannerConfig config = (TestPlannerConfig) new TestPlannerParser().parseApiResponse("url",
                "{\"error\":{\"code\":500,\"message\":\"Try later\"}}", "CREATE_PLANNER_TAG");
        assertFalse(config.isSucceeded());
        assertEquals("Try later", config.getErrorMessage());
    }

    @Test
    public void watchedVideosAreCountedForTheirOwnChapter() throws Exception {
        ChapterData a = chapter(4, 1), b = chapter(4, 2);
        PlannerReportData report = new PlannerReportData();
        report.setChapterDataList(Arrays.asList(a, b));
        // Two rows belong to chapter 1 and one to chapter 2 of textbook 4, so the counts should be
        // 2 and 1.
        String json = "{\"status\":1,\"data\":[{\"tid\":4,\"chid\":1,\"videoid\":7},"
                + "{\"tid\":4,\"chid\":1,\"videoid\":9},{\"tid\":4,\"chid\":2,\"videoid\":12}]}";
        // The parser writes the counts into the chapters of this report, matching on textbook and
        // chapter id; its return value is not needed.
        new TestPlannerParser(report).parseApiResponse("url", json, "test_planner_videos_completed_tag");
        assertEquals(2, a.getVideoViewCount());
        assertEquals(1, b.getVideoViewCount());
    }

    private static ChapterData chapter(int textbookId, int chapterId) {
        ChapterData chapter = new ChapterData();
        chapter.setChapterTextbookId(textbookId);
        chapter.setChapterId(chapterId);
        return chapter;
    }
}
