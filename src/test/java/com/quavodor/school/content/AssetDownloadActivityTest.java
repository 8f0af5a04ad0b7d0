package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.modules.content.controller.activities.AssetDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: the screen that fetches the support files lessons and puzzles are drawn with.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDownloadActivityTest {

    @Test
    public void onlineUserStartsTheTemplateDownload() {
        AssetDownloadActivity activity = Robolectric.buildActivity(AssetDownloadActivity.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(FileDownloaderService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("downloadUrl").endsWith("/html_templates.zip"));
        assertTrue(service.getStringExtra("outputFilePath").endsWith("/puzzles_lib/html_templates.zip"));
    }

    @Test
    public void failedDownloadOffersRetry() {
        AssetDownloadActivity activity = Robolectric.buildActivity(AssetDownloadActivity.class).setup().get();
        shadowOf(activity).getNextStartedService();
        activity.onError("No network");
        Button retry = activity.findViewById(R.id.btnAction);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("No network", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());

        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(FileDownloaderService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
