/*
 * Wraps the path from the Intent in a small HTML page and loads that page into a WebView. Scaling
 * is left to the WebView's own pinch zoom rather than to an image view.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * Shows an image tapped in a question or solution page full screen, zoomable, from the
 * "imagepath" extra.
 */
public class ImageViewWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_webview);
        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Pinch zoom is turned on, while the next line hides the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Together with wide-viewport mode, this lays out the page at full width and then zooms
        // out to fit, so the image first appears whole.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        String imagePath = getIntent().getStringExtra("imagepath");
        // The base URL is null, so the image source only resolves when imagePath is a full URL.
        // margin:0 and width:100% make the image reach from edge to edge.
        webView.loadDataWithBaseURL(null, "<html><body style=\"margin:0\"><img style=\"width:100%\" src=\""
                + imagePath + "\"/></body></html>", "text/html", "utf-8", null);
    }
}
