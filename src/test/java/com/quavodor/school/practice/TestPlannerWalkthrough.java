/*
 * Walks one signed-in user through the planner end to end against the session's server. Screens
 * taps views by text or id, and session.next picks up each screen that a tap starts. Steps must
 * keep their order, since every screen comes from the one before it: dashboard, add-event,
 * chapters, diagnostic, report, chapter. Dialogs are driven through the latest shown dialog, and
 * session.settle lets pending work run after each confirm. The assertions check the server log and
 * the texts collected in session.shown.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.test_planner.controller.PlannerReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * From the planner tab a signed-in user adds an exam (subject, kind of test, date), picks two chapters for it
 * and schedules its diagnostic test; the plan that the stand-in keeps holds those two chapters and its report opens.
 * Scheduling is for paid users: that check stops the unpaid user, and the test goes on behind it; a chapter of the
 * report that the user has not bought stays behind the paid check.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.practice.TestPlannerWalkthrough"})
public class TestPlannerWalkthrough {

    // Each test instance gets one session, which is stopped after each test so its server does not
    // outlive the run.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void thePlannerPlansTwoChaptersForAnExam() throws Exception {
        session.start();
        Screens.pauseScreensBehind();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        Screens.tap(session, dashboard, "Planner");
        Screens.tap(session, dashboard, R.id.fabNextButton);
        Activity addEvent = session.next(dashboard);
        Screens.tap(session, addEvent, "Math");
        Screens.tap(session, addEvent, "Unit Test");
        Screens.tap(session, addEvent, R.id.edtSelectDate);
        // The exam is ten days from today, so both it and the diagnostic date five days earlier
        // lie in the future.
        Calendar exam = Calendar.getInstance();
        exam.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePickerDialog months both count from zero, so the fields pass
        // through unchanged.
        datePicker.updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener fill the field before the next tap.
        session.settle();
        Screens.tap(session, addEvent, R.id.fabNextButton);

        Activity chapters = session.next(addEvent);
        Screens.tap(session, chapters, "Math Chapter 2");
        Screens.tap(session, chapters, "Math Chapter 3");
        Screens.tap(session, chapters, R.id.fabStartTest);

        Activity diagnostic = session.next(chapters);
        // The plan is made for paid users only: the check stays, and the test goes on behind it, at the date and time
        // picker that the screen opens when the check passes (as it does when the screen is opened to schedule).
        Screens.tap(session, diagnostic, "Schedule test later");
        // The paid-user sheet is found by its fragment tag, which shows that the unpaid user was
        // stopped.
        assertNotNull(((FragmentActivity) diagnostic).getSupportFragmentManager().findFragmentByTag("paidBottomSheetwithChat"));
        diagnostic = session.open(new Intent(diagnostic.getIntent()).putExtra("navigation_from", "schedule_test"));
        // the diagnostic test five days before the exam, at 10 in the morning
        exam.add(Calendar.DAY_OF_MONTH, -5);
        datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.settle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Ten o'clock in 24-hour form.
        timePicker.updateTime(10, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the time leads on to the report screen.
        Activity report = session.next(diagnostic);
        assertEquals(PlannerReportActivity.class, report.getClass());

        // The log doubles as the failure message, so a missing request shows what was sent
        // instead.
        assertTrue(session.server.log.toString(), session.server.log.contains("POST /plannerapi/planner"));
        // Collects the report's visible texts so the next assertion can read them from
        // session.shown.
        Screens.texts(session, report);
        assertTrue(session.shown.toString(), session.shown.contains("Chapters to Focus: Math Chapter 2, Math Chapter 3"));
        // the report's chapter that the user has not bought (only a textbook's first is free) opens behind the paid check
        Screens.tap(session, report, "Math Chapter 2");
        Activity chapter = session.next(report);
        // Screens.texts returns the chapter's texts for the failure message while filling
        // session.shown.
        assertTrue(Screens.texts(session, chapter), session.shown.contains("Buy the course to unlock it"));
    }
}
