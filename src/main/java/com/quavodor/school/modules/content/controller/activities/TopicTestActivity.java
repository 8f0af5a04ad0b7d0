/*
 * Runs a topic test for one lesson: it requests the lesson's questions, then shows them one per
 * pager page. Arrow buttons and a right-hand drawer of numbered questions move between pages, and
 * the drawer colours each question by state; submit opens TopicTestReportActivity. onCreate reads
 * the lesson and ids from the intent, starts the fetch tagged "topic_test" and wires the
 * listeners. The pager, its adapter and the drawer list are built only in onAPIResponse, once a
 * non-empty question list arrives, so until then mPager and questions_list are null. Request
 * errors show a toast and close the screen, and onResume logs a page view.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.controller.fragments.FragmentTopicTestPager;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.TopicTestDrawerList;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TopicTestActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, View.OnClickListener,OnAPIResponseListener {
    /**
     * Holds Build.VERSION.SDK_INT, read once in onCreate, which setAlphaColor checks before each
     * setAlpha call.
     */
    int currentapiVersion;
    /**
     * One drawer entry per question, built in setUpDrawerData with indices matching pager
     * positions; null until the fetch succeeds.
     */
    public List<TopicTestDrawerList> questions_list;

    private ImageButton previous;
    private ImageButton next;
    private TextView btn_submit;

    private NonSwipeableViewPager mPager;

    private PagerAdapter mPagerAdapter;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Updated by the drawer toggle callbacks so the right_dragger menu item knows whether to open
     * or close the drawer.
     */
    private boolean drawerOpen = false;

    private ActionBarDrawerToggle mDrawerToggle;
    public Lesson currentLesson;
    public int passedSubject;
    public int passedTextBookId;
    public int passedChapterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.s_topic_test);


        // GetVersionCode of Device
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // The lesson comes under "passedSubject" and the ids under "subjectId", "textbookID" and
        // "chapter1d", with missing ids defaulting to 0. The lesson must be present because its id
        // is read right away. Submit passes the same keys on to the report screen.
        currentLesson = (Lesson) getIntent().getSerializableExtra("passedSubject");
        passedSubject = getIntent().getIntExtra("subjectId", 0);
        passedTextBookId = getIntent().getIntExtra("textbookID", 0);
        passedChapterId = getIntent().getIntExtra("chapter1d", 0);

        getTopicTestOfCurrentSlo(currentLesson.getLessonId());
        previous = (ImageButton) findViewById(R.id.f_back_btn);
        next = (ImageButton) findViewById(R.id.f_forward_btn);
        btn_submit = (TextView) findViewById(R.id.submit_btn);

        //Setting Listener
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        setDrawerHandling();

        setupToolbar();
        //Set Initial Alpha
        setAlphaColor(0);
        setToolbarColor();
    }



    /**
     * The parameter shadows the field: the lesson id is passed in directly, while the offline
     * query string reads this.currentLesson. Ids become strings by concatenation with "". The tag
     * "topic_test" must match the case in onAPIResponse, which hides the progress dialog shown
     * here.
     */
    private void getTopicTestOfCurrentSlo(int currentLesson) {
        showProgressDialog(this);
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), this);
        studyModuleManager.fetchTopicTest(currentLesson,"topic_test"
                , OfflineUtils.getOfflineParamsQueryString(passedSubject + "", passedTextBookId + "", passedChapterId + "", this.currentLesson.getLessonId() + ""));
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle("Topic Test");
        }
        // The static offline flag is cleared before validateUser() is consulted; the offline
        // toolbar style is then applied only to offline users in switch mode.
        OfflineUtils.isValidOfflineUser = false;
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            CommonUtils.setToolbarOfflineMode(this,"Topic Test" );
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a PAGEVIEW record for this screen with the referrer and the seconds spent on it;
        // with no referrer name the time is sent as 0.
        int timespent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrerTitle = MnActivityLifecycleCallbacks.getInstance().getReferrerName();

        if (referrerTitle == null) {
            timespent=0;
        }

        TrackingData trackingData =
                InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");

        trackingData.setScreenName("Take_Topic_Test");
        trackingData.setReferrer(referrerTitle);
        trackingData.setReferrerTimeSpent(timespent);
        trackingData.setSubjectId(passedSubject);
        trackingData.setTextBookId(passedTextBookId);
        trackingData.setChapterId(passedChapterId);
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);

    }

    /**
     * Dims the arrow that cannot move further to alpha 0.4 and shows the other at full alpha.
     * Example with 5 questions: item 0 dims previous, item 4 dims next, items 1 to 3 show both at
     * full alpha. With one question, item 0 matches the first branch, so next stays opaque.
     * Nothing changes at API levels up to Honeycomb.
     */
    private void setAlphaColor(int currentItem) {

        if (currentItem == 0) {
            if (currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB) {
                previous.setAlpha(0.4f);
                next.setAlpha(1.0f);
            }
        } else if (currentItem == questions_list.size() - 1) {
            if (currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB) {
                next.setAlpha(0.4f);
                previous.setAlpha(1.0f);
            }
        } else {
            if (currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB) {
                previous.setAlpha(1.0f);
                next.setAlpha(1.0f);
            }
        }
    }

    private void setUpDrawerData() {
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        questions_list = new ArrayList<>();

        // Labels start at 1, so three questions give "Q1", "Q2", "Q3" at indices 0 to 2, matching
        // the pager positions.
        for (int i = 1; i <= currentLesson.getFlashTestQuestions().size(); i++) {
            TopicTestDrawerList tTest = new TopicTestDrawerList();
            tTest.setQuesNo("Q" + i);
            questions_list.add(tTest);

        }
        // The list has no adapter yet on this first call, so setQuestionList marks Q1 skipped and
        // attaches a new QuestionListAdapter.
        setQuestionList(questions_list);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    }

    private void setDrawerHandling() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.END);

        // The anonymous subclass only records the open or closed state in drawerOpen before
        // delegating to the default handling.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_subject_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; the right dragger toggles the question drawer.

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.right_dragger:
                if (!drawerOpen) {
                    mDrawerLayout.openDrawer(Gravity.END);

                } else {
                    mDrawerLayout.closeDrawer(Gravity.END);
                }

                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        if (mPager == null) {
            return;
        }
        // Each arrow updates the arrow alpha for the target page, refreshes the drawer and marks
        // the target question skipped, so it shows orange unless attempted. The checks stop at
        // page 0 and the last page, so the index ±1 stays inside questions_list.
        if (v.equals(previous)) {
            if (mPager.getCurrentItem() != 0) {
                setAlphaColor(mPager.getCurrentItem() - 1);
                setQuestionList(questions_list);
                questions_list.get(mPager.getCurrentItem() - 1).setSkipped(true);
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }

        }
        if (v.equals(this.next)) {
            if (mPager.getCurrentItem() != questions_list.size() - 1) {
                setAlphaColor(mPager.getCurrentItem() + 1);
                setQuestionList(questions_list);
                questions_list.get(mPager.getCurrentItem() + 1).setSkipped(true);
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }

        }

        // Submit hands the lesson, which now carries the fetched questions, and the same ids to
        // the report screen, then finishes so that back does not return to the test.
        if (v.equals(this.btn_submit)) {
            Intent intent = new Intent(this, TopicTestReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("passedSubject", currentLesson);
            bundle.putInt("chapter1d", passedChapterId);
            bundle.putInt("textbookID", passedTextBookId);
            bundle.putInt("subjectId", passedSubject);
            intent.putExtras(bundle);
            openActivity(intent);
            finish();
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Does the same steps as the arrows, but for a jump to any drawer position, and closes
            // the drawer first.
            setAlphaColor(position);
            mDrawerLayout.closeDrawer(Gravity.END);
            setQuestionList(questions_list);
            questions_list.get(position).setSkipped(true);
            mPager.setCurrentItem(position);
        }
    }

    /**
     * A pager adapter that shows one FragmentTopicTestPager page per question
     * of the current lesson.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentTopicTestPager.create(position);
        }

        /**
         * The page count comes from the lesson's question list, so setFlashTestQuestions must run
         * before this adapter is attached, as it does in onAPIResponse.
         */
        @Override
        public int getCount() {
            return currentLesson.getFlashTestQuestions().size();
        }
    }

    public void setQuestionList(List<TopicTestDrawerList> questions) {
        // A null or empty list is ignored. With an adapter attached, the list is swapped in and
        // redrawn; otherwise the first question is marked skipped before the adapter is created,
        // so it starts orange.
        if (questions != null && questions.size() > 0) {
            QuestionListAdapter rAdapter = (QuestionListAdapter) mDrawerList.getAdapter();
            if (rAdapter != null) {
                rAdapter.setUpdatedListData(questions);
                rAdapter.notifyDataSetChanged();
            } else {
                questions_list.get(0).setSkipped(true);
                mDrawerList.setAdapter(new QuestionListAdapter(questions));
            }
        }

    }


    /**
     * Each row shows the question label and a coloured marker: attempted is green and takes
     * precedence over skipped (orange), and neither is gray. getItem returns the position, not the
     * question.
     */
    private class QuestionListAdapter extends BaseAdapter {

        private List<TopicTestDrawerList> questions;

        public void setUpdatedListData(List<TopicTestDrawerList> questions) {
            this.questions = questions;
        }

        public QuestionListAdapter(List<TopicTestDrawerList> question) {
            this.questions = question;
        }

        public int getCount() {
            return questions.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater myInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = myInflater.inflate(R.layout.question_drawer_list_item, null);
            }

            TextView mHeaderText = (TextView) convertView.findViewById(R.id.text_header);
            TextView mText = (TextView) convertView.findViewById(R.id.text_child);
            RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.layout_sec);
            ImageView cFlag = (ImageView) convertView.findViewById(R.id.flag);

            View colorLayout = convertView.findViewById(R.id.option);
            // mutate() gives this row's background its own drawable state, so setting its colour
            // does not recolour other rows that share the resource.
            GradientDrawable drawable = (GradientDrawable) colorLayout.getBackground().mutate();

            if (questions.get(position).isAttempted()) {
                drawable.setColor(getResources().getColor(R.color.green));
            } else if (questions.get(position).isSkipped()) {
                drawable.setColor(getResources().getColor(R.color.orange));
            } else {
                drawable.setColor(getResources().getColor(R.color.gray));

            }

            mText.setText(questions.get(position).getQuesNo());
            cFlag.setVisibility(ImageView.INVISIBLE);
            return convertView;
        }

    }


    @Override
    public void onAPIParsingException(JSONException xParsingException, String mAPIRequestTag) {
        hideProgressDialog();
        if (xParsingException != null)
            showLongToast("" + xParsingException.getMessage());
        finish();
    }

    @Override
    public void onAPIResponse(AppData data, String mAPIRequestTag) {
        hideProgressDialog();
        // A null or unsuccessful response only hides the dialog and leaves the screen without
        // questions; other tags fall through to the break.
        if (data != null && data.isSucceeded()) {
            switch (mAPIRequestTag) {
                case "topic_test":
                    ArrayList mArrayList = (ArrayList) data.getData();
                    // An empty list closes the screen with a toast. Otherwise the questions are
                    // stored on the lesson and marked fetched before the pager adapter is created,
                    // because getCount reads them.
                    if (mArrayList.size() == 0) {
                        showShortToast("No Questions Available.");
                        finish();
                    } else {
                        currentLesson.setFlashTestQuestions(mArrayList);
                        currentLesson.setTopicTestsFetched(1);
                        mPager = (NonSwipeableViewPager) findViewById(R.id.f_topic_test_page_view_pager);
                        // Paging is turned off on the pager, and the arrows and drawer change
                        // pages through setCurrentItem.
                        mPager.setPagingEnabled(false);

                        // The pager adapter, which provides the pages to the view pager widget.
                        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
                        mPager.setAdapter(mPagerAdapter);

                        // Keeps up to five pages on each side of the current one alive, so nearby
                        // question fragments are not recreated when moving between them.
                        mPager.setOffscreenPageLimit(5);

                        // The drawer is built last, after mPager exists, because drawer clicks
                        // move the pager.
                        setUpDrawerData();
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onInternalServerError(String message, String mApiRequestTag) {
        hideProgressDialog();
        showLongToast("" + message);
        finish();
    }
}
