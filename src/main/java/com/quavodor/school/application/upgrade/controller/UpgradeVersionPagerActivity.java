/*
 * Shows a version status screen built from the AppVersionStatusData passed as the serializable
 * "data" extra: a message, an image pager with dot indicators, and update and skip buttons
 * configured by the status string. onCreate first runs initializeUi, which loads the views and
 * reads the extras (building the adapter, dots and button setup), then setListener, which moves
 * the filled dot as pages change. Back presses are ignored, so the screen is left only through its
 * buttons. onDestroy clears the application's ad bundle.
 */
package com.quavodor.school.application.upgrade.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.school.application.utilities.Utils;

import java.util.ArrayList;

public class UpgradeVersionPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private ScreenPagerAdapter _adapter;
    private String message;
    private TextView tvMessage;
    private LinearLayout llPageIndicator;
    private Button btnUpdate;
    private AppVersionStatusData appData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUi();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuavodorApplication.getInstance().setAdBundle(null);
    }

    private void initializeUi() {
        setContentView(R.layout.activity_upgrade_version_pager);
        viewPager = (ViewPager) findViewById(R.id.viewPagerImage);
        llPageIndicator = (LinearLayout) findViewById(R.id.llPageIndicator);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        // Must run after the views above are looked up, because filling the adapter, dots and
        // buttons uses them.
        getBundleArguments();
    }

    /**
     * Adds one hollow dot per image with 10 px left and top margins; the margins are set after
     * setLayoutParams but on the same params object, before layout, so they still apply.
     */
    private void createPageIndicators(ArrayList<String> imageList) {
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.shape_holo_circle);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            layoutParams.setMargins(10, 10, 0, 0);
            llPageIndicator.addView(imageView);
        }
        if (imageList.size() > 0)
            llPageIndicator.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                if (llPageIndicator.getChildCount() < 0) {
                    return;
                }
                // Resets every dot to hollow and then fills the one at the selected position; the
                // positions line up because createPageIndicators added exactly one dot per image.
                for (int i = 0; i < llPageIndicator.getChildCount(); i++) {
                    ImageView indicator = (ImageView) llPageIndicator.getChildAt(i);
                    indicator.setImageResource(R.drawable.shape_holo_circle);
                }
                ImageView indicator = (ImageView) llPageIndicator.getChildAt(position);
                indicator.setImageResource(R.drawable.shape_fill_circle);
            }

            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * Without extras, appData stays null and no adapter, dots or button setup happen.
     */
    private void getBundleArguments() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            appData = (AppVersionStatusData) b.getSerializable("data");
            setAdapter();
            handleAddStaus();
        }
    }

    private void setAdapter() {
        ArrayList<String> imageList = (ArrayList<String>) appData.getData();
        String message = appData.getMessage();
        if (message != null)
            tvMessage.setText(message);
        viewPager.setAdapter(new ScreenPagerAdapter(this, appData));
        if (imageList != null)
            createPageIndicators(imageList);
        // The first dot is filled to match page 0. With 0 or 1 images the row is made INVISIBLE,
        // which keeps its space; with 3 images there are 3 dots, the first filled and the row
        // visible.
        viewPager.setCurrentItem(0);
        ImageView indicator = (ImageView) llPageIndicator.getChildAt(0);
        if (indicator != null) {
            indicator.setImageResource(R.drawable.shape_fill_circle);
        }
        if (llPageIndicator.getChildCount() <= 1) {
            llPageIndicator.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * "supported" and "partially-supported" match no case, so both buttons keep the layout
     * defaults.
     */
    private void handleAddStaus() {
        String status = appData.getStatus();
        switch (status) {
            // In advertisement status the update button shows the ad text and gets its own
            // listener, which stores the ad id, finishes, then opens the ad URL with ACTION_VIEW;
            // a missing handler app is ignored silently.
            case VersionUpdateStatus.ADVERTISEMENT:
                final String btnText = appData.getText();
                btnUpdate.setText(btnText);
                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i;
                        try {
                            Utils.setVersionUpdateAdId(UpgradeVersionPagerActivity.this, appData.getId());
                            finish();
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse(appData.getUrl()));
                            UpgradeVersionPagerActivity.this.openActivity(i);
                        } catch (ActivityNotFoundException anf) {
                        }
                    }
                });
                break;

            // Coming-soon hides the whole update row, leaving skip as the only action.
            case VersionUpdateStatus.COMMING_SOON:
                btnUpdate.setVisibility(View.GONE);
                findViewById(R.id.llUpdate).setVisibility(View.GONE);
                break;

            // Not-supported hides skip, so the user can only go to the store.
            case VersionUpdateStatus.NOT_SUPPORTED:
                Button btnSkip = (Button) findViewById(R.id.btnSkip);
                btnSkip.setVisibility(View.GONE);
                findViewById(R.id.llSkip).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Click handler for the skip and update buttons. For every status except not-supported it
     * first stores the ad id, so the screen is marked as seen for that id before either action.
     */
    public void onClickView(View view) {
        final String status = appData.getStatus();
        if (!status.equals(VersionUpdateStatus.NOT_SUPPORTED))
            Utils.setVersionUpdateAdId(this, appData.getId());
        switch (view.getId()) {
            case R.id.btnSkip:
                finish();
                break;
            case R.id.btnUpdate:
                Utils.showInMarket(UpgradeVersionPagerActivity.this, getApplication().getPackageName());
                // For not-supported the activity stays open after sending the user to the store,
                // so returning to the app shows this screen again.
                if (!status.equals(VersionUpdateStatus.NOT_SUPPORTED))
                    finish();
                break;
        }
    }

    /**
     * String values matched against appData.getStatus() in handleAddStaus and onClickView.
     */
    public interface VersionUpdateStatus {
        String SUPPORTED = "supported";
        String PARTIALLY_SUPPORTED = "partially-supported";
        String NOT_SUPPORTED = "not-supported";
        String COMMING_SOON = "coming-soon";
        String ADVERTISEMENT = "advertisement";
    }

    @Override
    public void onBackPressed() {

    }
}
