/*
 * Shows the answer of one help entry as HTML in a WebView, with the entry's header as the title.
 * The entry arrives serialized in the launch intent under the key that HelpSectionListingActivity
 * writes. It is read before setupToolbar because the title comes from it.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.HelpSectionData;
import com.quavodor.school.utils.CommonUtils;

public class HelpAnswerActivity extends BaseActivity {

	private static final String TAG = "DEBUG123-HelpAnswerActivity";
	private HelpSectionData helpSectionData;
	private WebView helpQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_helpanswer);
		// Without extras in the launch intent, this call throws and the screen cannot open.
		helpSectionData = (HelpSectionData) getIntent().getExtras().getSerializable("helpsectionparam");
		setupToolbar();
		initlizeUiandData();
	}
	@Override
	protected void setupToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(helpSectionData.getHeader());
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// Up navigation is enabled in setupToolbar, and it closes this screen here.
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void initlizeUiandData() {
		helpQuestion = (WebView) findViewById(R.id.s_helpanswer_webview);
		final WebSettings helpSettings = helpQuestion.getSettings();
		CommonUtils.setWebViewContentFontSize(helpSettings, HelpAnswerActivity.this);
		helpQuestion.freeMemory();
		helpSettings.setDefaultTextEncodingName("utf-8");
		helpSettings.getLoadsImagesAutomatically();
		// JavaScript is enabled so that scripts inside the answer HTML can run.
		helpSettings.setJavaScriptEnabled(true);
		helpSettings.setUseWideViewPort(false);
		helpSettings.setLoadWithOverviewMode(true);
		helpSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With LOAD_NO_CACHE, resources referenced by the HTML are loaded from the network each
		// time rather than from the cache.
		helpSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		MLog.e(TAG, helpSectionData.getAnswer());
		// loadDataWithBaseURL takes the string as-is, so any '#'
		// or '%' in the answer is shown literally.
		helpQuestion.loadDataWithBaseURL(null, helpSectionData.getAnswer(), "text/html", "UTF-8", null);
	}
}
