/*
 * Checks how TestPlannerParser turns JSON replies into TestPlannerConfig and PlannerReportData,
 * and how AddEventActivity and DtInstructionScreenActivity use the results. Parsing a config reply
 * under the config tag leaves the config on the application, where AddEventActivity later finds
 * its test types. The screen tests build activities with Robolectric, drive their date and time
 * pickers through ShadowDialog, and answer their requests by calling onAPIResponse themselves.
 * Where a screen's own request must not complete before that hand-made answer, the request queue
 * is stopped first.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.flexbox.FlexboxLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.test_planner.AddEventActivity;
import com.quavodor.school.modules.test_planner.controller.DtInstructionScreenActivity;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.PlannerTimeIntervalData;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The planner config that AddEventActivity picks subjects, test types and months from, and the plans made with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPlannerConfigTest {

    @Test
    public void configGivesPickableTestTypesAndMonthsInOrder() throws Exception {
        // Test type 2 has status 0. The months are listed out of order, with March 2027 before
        // December 2026.
        String json = "{\"status\":1,\"data\":{"
                + "\"subject\":[{\"id\":3,\"name\":\"Science\"}],"
                + "\"testtype\":[{\"id\":1,\"name\":\"Unit test\",\"status\":1},{\"id\":2,\"name\":\"Old\",\"status\":0}],"
                + "\"timeinterval\":[{\"month\":\"3\",\"monthName\":\"March\",\"year\":\"2027\"},"
                + "{\"month\":\"12\",\"monthName\":\"December\",\"year\":\"2026\"}]}}";
        TestPlannerConfig config = (TestPlannerConfig) new TestPlannerParser()
                .parseApiResponse("url", json, "TEST_PLANNER_CONFIG_TAG");
        // The subject map is keyed by the numeric subject id.
        assertEquals("Science", config.getSubjectMap().get(3));
        // Only test types with status 1 are kept. Of the two in the reply, Unit test remains, and
        // id 2 is in neither the list nor the map.
        assertEquals(1, config.getTestTypeDataList().size());
        assertEquals("Unit test", config.getTestTypeDataList().get(0).getName());
        assertFalse(config.getTestTypeMap().containsKey(2));
        List<PlannerTimeIntervalData> months = config.getPlannerDateList();
        // The months are reordered by time, so December 2026 comes before March 2027 and its
        // timestamp is the smaller one.
        assertEquals("December", months.get(0).getMonthName());
        assertEquals("March", months.get(1).getMonthName());
        assertTrue(months.get(0).getTimeStamp() < months.get(1).getTimeStamp());
    }

    @Test
    public void addEventScreenOffersTheConfiguredTestTypes() throws Exception {
        String json = "{\"status\":1,\"data\":{\"subject\":[{\"id\":3,\"name\":\"Science\"}],"
                + "\"testtype\":[{\"id\":1,\"name\":\"Unit test\",\"status\":1}],\"timeinterval\":[]}}";
        // The parsed result is discarded here. The screen built next can find its test types only
        // through what this parse left on the application.
        new TestPlannerParser().parseApiResponse("url", json, "TEST_PLANNER_CONFIG_TAG");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class)
                .putExtra("test_date_key", "05-03-2027");
        AddEventActivity activity = Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();

        FlexboxLayout testTypes = activity.findViewById(R.id.flexboxTestType);
        // There is one button for each test type in the config.
        assertEquals(1, testTypes.getChildCount());
        Button unitTest = testTypes.getChildAt(0).findViewById(R.id.btnFlexBox);
        assertEquals("Unit test", unitTest.getText().toString());
        unitTest.performClick();
        // The click marks the type selected on the application's own config object.
        assertTrue(QuavodorApplication.getInstance().getTestPlannerConfig().getTestTypeDataList().get(0).isSelected());
        // The date field shows year-month-day without zero padding, so 05-03-2027 becomes
        // 2027-3-5.
        assertEquals("2027-3-5", ((EditText) activity.findViewById(R.id.edtSelectDate)).getText().toString());
    }

    @Test
    public void errorReplyIsReported() throws Exception {
        // A reply holding only an error object, parsed under the plan-creation tag, becomes a
        // config that reports failure and carries the server's message.
        TestPlannerConfig config = (TestPlannerConfig) new TestPlannerParser().parseApiResponse("url",
                "{\"error\":{\"code\":500,\"message\":\"Try later\"}}", "CREATE_PLANNER_TAG");
        assertFalse(config.isSucceeded());
        assertEquals("Try later", config.getErrorMessage());
    }

    @Test
    public void watchedVideosAreCountedForTheirOwnChapter() throws Exception {
        // Two chapters of textbook 4.
        ChapterData a = chapter(4, 1), b = chapter(4, 2);
        PlannerReportData report = new PlannerReportData();
        report.setChapterDataList(Arrays.asList(a, b));
        // Rows are matched on both tid and chid. Chapter 1 has videos 7 and 9, and chapter 2 has
        // video 12.
        String json = "{\"status\":1,\"data\":[{\"tid\":4,\"chid\":1,\"videoid\":7},"
                + "{\"tid\":4,\"chid\":1,\"videoid\":9},{\"tid\":4,\"chid\":2,\"videoid\":12}]}";
        // A parser built with the report writes the counts into that report's own chapter objects.
        new TestPlannerParser(report).parseApiResponse("url", json, "test_planner_videos_completed_tag");
        assertEquals(2, a.getVideoViewCount());
        // The counts are 2 and 1, not 3 each, so a video is credited only to its own chapter and
        // not to every chapter of textbook 4.
        assertEquals(1, b.getVideoViewCount());
    }

    @Test
    public void twoDiagnosticTestsScheduledForLaterKeepTheirOwnReminders() throws Exception {
        QuavodorApplication.getInstance().setNewProfileData(new NewProfileData());
        // the plan's request stays under way: its answer is given below
        QuavodorApplication.getInstance().getRequestQueue().stop();
        Calendar day = Calendar.getInstance();
        // The day starts ten days ahead and moves back one day on each pass. Planner 7 is
        // therefore set 9 days out and planner 8 is set 8 days out, each on a date of its own.
        day.add(Calendar.DAY_OF_MONTH, 10);
        HashMap<Integer, ArrayList<Integer>> chapters = new HashMap<>();
        // Textbook 4 with chapters 1 and 2, passed as the chosen chapters.
        chapters.put(4, new ArrayList<>(Arrays.asList(1, 2)));
        for (int plannerId : new int[]{7, 8}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DtInstructionScreenActivity.class)
                    .putExtra("navigation_from", "schedule_test").putExtra("tbChapters", chapters)
                    .putExtra("test_date_key", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            DtInstructionScreenActivity screen = Robolectric.buildActivity(DtInstructionScreenActivity.class, intent).setup().get();
            day.add(Calendar.DAY_OF_MONTH, -1);
            // Opening the screen with schedule_test shows a date picker right away.
            DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // Confirming the date queues the time picker, which becomes the latest dialog only
            // after the main looper is idled.
            datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // Each plan is set for 10:00 on its day.
            timePicker.updateTime(10, 0);
            timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A hand-made success answer carrying only the planner id. The distinct ids 7 and 8
            // must leave two separate alarms.
            TestPlannerConfig plan = new TestPlannerConfig();
            plan.setTestPlannerId(plannerId);
            screen.onAPIResponse(plan, "CREATE_PLANNER_TAG");
        }
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // One alarm per plan. If the second plan's alarm replaced the first, only one would be
        // counted.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void diagnosticTestScreenOpenedAgainToScheduleOffersTheDate() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DtInstructionScreenActivity.class);
        // The screen is first opened without extras.
        ActivityController<DtInstructionScreenActivity> screen = Robolectric.buildActivity(DtInstructionScreenActivity.class, intent).setup();
        // the screen already open is handed the new request, as the system does for a screen it reuses
        screen.newIntent(new Intent(intent).putExtra("navigation_from", "schedule_test").putExtra("test_planner_id", 9));
        // The date picker is expected once the schedule_test request arrives through newIntent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void aPlanTheServerRefusesIsNotShownAsMade() throws Exception {
        HashMap<Integer, ArrayList<Integer>> chapters = new HashMap<>();
        chapters.put(4, new ArrayList<>(Arrays.asList(1, 2)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DtInstructionScreenActivity.class)
                .putExtra("navigation_from", "schedule_test").putExtra("tbChapters", chapters);
        DtInstructionScreenActivity screen = Robolectric.buildActivity(DtInstructionScreenActivity.class, intent).setup().get();
        // An error reply with code 0 still counts as a refusal.
        screen.onAPIResponse(new TestPlannerParser().parseApiResponse("url",
                "{\"error\":{\"code\":0,\"message\":\"Try later\"}}", "CREATE_PLANNER_TAG"), "CREATE_PLANNER_TAG");
        // The server's message is shown as a toast, and no next screen is started.
        assertEquals("Try later", ShadowToast.getTextOfLatestToast());
        // Null means the screen started nothing after the refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static ChapterData chapter(int textbookId, int chapterId) {
        ChapterData chapter = new ChapterData();
        chapter.setChapterTextbookId(textbookId);
        chapter.setChapterId(chapterId);
        return chapter;
    }
}
