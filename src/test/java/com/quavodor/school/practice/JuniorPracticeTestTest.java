/*
 * Checks JuniorTestManager's on-device tables for a signed-in junior user. It tests the lookup of
 * a test by its concept before and after the test is entered, and a summary kept once per test.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.junior.JuniorTestManager;
import com.quavodor.school.modules.junior.model.ResponseSummary;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A junior practice test kept on the device, as the practice screens start and report it.
 */
@RunWith(RobolectricTestRunner.class)
public class JuniorPracticeTestTest {

    @Before
    public void signedInJuniorUser() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(11);
        profile.setBoardId(2);
        profile.setGradeId(1);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        // Locates the offline database folder, as the app does before its practice screens open.
        FileManager.getInstance();
    }

    @Test
    public void startedTestIsFoundAgainForItsConcept() {
        JuniorTestManager manager = new JuniorTestManager();
        // Before any entry, the lookup gives 0, meaning no test is stored.
        assertEquals(0, (int) manager.getTestId("4", "6", 8, "31", 2, 1));
        manager.enterDataInTestTable("4", "6", 8, "31");
        int testId = manager.getTestId("4", "6", 8, "31", 2, 1);
        assertTrue(testId > 0);
        // Changing only the fourth key, from "31" to "32", finds nothing, so the lookup matches on
        // that key too.
        assertEquals(0, (int) manager.getTestId("4", "6", 8, "32", 2, 1));
    }

    @Test
    public void aTestHasOneSummaryStartingInTheFirstZone() {
        JuniorTestManager manager = new JuniorTestManager();
        manager.enterDataInSummaryTable(2, 1, "4", 8, "31", 5);
        // The second identical entry must not add a second summary.
        manager.enterDataInSummaryTable(2, 1, "4", 8, "31", 5);
        List<ResponseSummary> summaries = manager.getGradeSloStatus();
        assertEquals(1, summaries.size());
        // The one summary starts in zone "1".
        assertEquals("1", summaries.get(0).getZoneId());
    }
}
