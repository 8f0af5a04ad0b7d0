/*
 * Hands the stream URL from the "liveClassStreamUrl" extra to a browser tab and closes itself
 * right away. With no extras or an empty URL it returns before finish, leaving this screen open on
 * its own layout.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/*
 Opens the live class stream URL in a Custom Tab, falling back to a WebView if that fails.
 */
public class RedirectToLiveClassActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.changeScreenOrientationForTablet10Inch(RedirectToLiveClassActivity.this);

        setContentView(R.layout.activity_redirect_to_live_class);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        String liveClassStreamUrl = extras.getString("liveClassStreamUrl");
        if (TextUtils.isEmpty(liveClassStreamUrl)) {
            return;
        }
        // Any exception while building or launching the tab, such as no app able to open the link,
        // sends the same URL to WebViewActivity under the "webUrl" extra.
        try {
            openLiveClassInCustomTab(liveClassStreamUrl);
        } catch (Exception ex) {
            openLiveClassInWebView(liveClassStreamUrl);
        }
        // Reached on either path, so this activity does not stay behind the opened page and going
        // back skips it.
        finish();
    }

    private void openLiveClassInWebView(String liveClassStreamUrl) {
        Intent intent = new Intent(RedirectToLiveClassActivity.this, WebViewActivity.class);
        intent.putExtra("webUrl", liveClassStreamUrl);
        openActivity(intent);
    }

    private void openLiveClassInCustomTab(String liveClassStreamUrl){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // The tab hides the page title, lets its URL bar scroll away and uses a back arrow as the
        // close button.
        builder.setShowTitle(false);
        builder.enableUrlBarHiding();
        builder.setToolbarColor(ContextCompat.getColor(RedirectToLiveClassActivity.this,R.color.color_primary_dark));
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(),R.drawable.arrow_back_white_24dp));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(RedirectToLiveClassActivity.this, Uri.parse(liveClassStreamUrl));
    }
}
