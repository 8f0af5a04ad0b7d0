/*
 * Shows a chapter's popular questions in a list fragment declared in the layout, and reports a
 * page view for the screen. onCreate calls initUi, which builds the layout and toolbar, reads the
 * subject, textbook and chapter ids from the intent extras, and hands them to the fragment.
 * getBundleExtras must run before setData, because setData passes the fields it fills. onResume
 * sends a PAGEVIEW tracking record with the same ids, parsed to ints, plus the referrer details
 * from MnActivityLifecycleCallbacks.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.content.controller.fragments.FragmentAskAndAnswerList;

import java.util.Set;

public class PopularQuestionActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking {

    /**
     * The ids stay as strings and remain null when their extra is absent; the fragment gets them
     * unchanged, while tracking parses them to ints.
     */
    private String mSubjectId;
    private String mTextbookId;
    private String mChapterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();

    }

    @Override
    public void initUi() {
        // Order matters: the layout must be set before the toolbar is looked up, and the extras
        // must be read before setData uses the id fields.
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.content_populer_questions_list);
        setupToolbar();
        getBundleExtras();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int referrerTime = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrerName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();

        // With no referrer name, the time spent is sent as 0 instead of whatever the callbacks
        // reported.
        if (referrerName == null) {
            referrerTime = 0;
        }

        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName("Popular Question");
        trackingData.setReferrer(referrerName);
        trackingData.setReferrerTimeSpent(referrerTime);
        // 0 is the fallback passed to Utils.parseInt, so an id that was never set is still sent as
        // a number.
        trackingData.setSubjectId(Utils.parseInt(mSubjectId, 0));
        trackingData.setTextBookId(Utils.parseInt(mTextbookId, 0));
        trackingData.setChapterId(Utils.parseInt(mChapterId, 0));
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        // Zero insets let the toolbar content start at the very edge instead of the default start
        // inset.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getResources().getString(R.string.popular_ques_text));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this activity, returning to whatever screen is below it
            // on the back stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the three exact keys below are read, with the spelling and case "subjectId",
     * "textbookID" and "chapter1d"; any other key is ignored.
     */
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            switch (key) {
                case "subjectId":
                    mSubjectId = bundle.getString("subjectId");
                    break;
                case "textbookID":
                    mTextbookId = bundle.getString("textbookID");
                    break;
                case "chapter1d":
                    mChapterId = bundle.getString("chapter1d");
                    break;
            }
        }
    }

    private void setData() {
        // The cast assumes the layout holds a FragmentAskAndAnswerList under this id; if
        // findFragmentById returns null, the next call throws a NullPointerException.
        FragmentAskAndAnswerList fragment = (FragmentAskAndAnswerList) getSupportFragmentManager().findFragmentById(R.id.fragPopulerQuestionList);
        fragment.fetchChapterPopularQuestions(mSubjectId, mTextbookId, mChapterId);
    }
}
