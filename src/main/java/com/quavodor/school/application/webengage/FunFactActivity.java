/*
 * Shows a fun fact passed in the starting intent: an optional network image and an optional HTML
 * body, rendered in a WebView with JavaScript enabled. PushNotificationCallbacksImpl starts it
 * with the "imageUrl" and "funFact" extras read here.
 */
package com.quavodor.school.application.webengage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;

public class FunFactActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_fact);
        NetworkImageView ivFunFactImage = findViewById(R.id.ivFunFactImage);
        WebView wvFunFactHtml = findViewById(R.id.wvFunFactHtml);
        wvFunFactHtml.getSettings().setJavaScriptEnabled(true);
        wvFunFactHtml.getSettings().setDefaultTextEncodingName("utf-8");
        wvFunFactHtml.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvFunFactHtml.getSettings().setCacheMode(2);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        String funFactHTML = getIntent().getStringExtra("funFact");

        // Without an image URL the image view is removed from the layout rather than left as an
        // empty box.
        if (imageUrl != null) {
            ivFunFactImage.setVisibility(View.VISIBLE);
            ivFunFactImage.setImageUrl(imageUrl,QuavodorApplication.getInstance().getImageLoader());
        } else {
            ivFunFactImage.setVisibility(View.GONE);
        }

        if (funFactHTML != null) {
            // With a null base URL the page loads as about:blank, so relative links in the HTML do
            // not resolve against any server. A missing funFact extra leaves the WebView blank.
            wvFunFactHtml.loadDataWithBaseURL(null,funFactHTML,"text/html","UTF-8",null);
        }
    }
}
