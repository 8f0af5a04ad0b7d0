/*
 * Shows a list of questions from the launching intent one per page, each page a question fragment,
 * with the toolbar title following the exam name, type and year of the page on screen. onCreate
 * caches the screen size and calls inizializeUI. inizializeUI hides the pause, question and next
 * controls, builds the pager adapter over the list, and registers a page listener that keeps
 * currentPosition and the title in step with the pager. Back closes the screen.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragments' solution-click callback with an empty body.
 */
public class ChapterQuestionDetailScreenActivity extends BaseActivity implements BookmarkQuestionsScreenFragment.OnSolutionClickHandler {

    private NonSwipeableViewPager viewPager;
    private TextView tvTimer;
    private ImageButton imNext;
    private Bundle savedInstanceState;
    ImageView ivPauseTest, ivQuestion;
    private ArrayList<TestQuestionData> testQuestionDataList = new ArrayList<TestQuestionData>();
    /**
     * Index of the page on screen; it starts at 0, so the first title comes from the first
     * question, and onPageSelected updates it.
     */
    int currentPosition = 0;
    Float y1 = 0f, y2 = 0f;
    int minDiff = 50;
    int width, height;
    DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.test_screen);
        this.savedInstanceState = savedInstanceState;

        // Screen width and height in pixels are cached in fields.
        metrics = this.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        this.inizializeUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the pager's page under "CurrentQuestionPostion" before the superclass saves the
        // rest of the state.
        outState.putInt("CurrentQuestionPostion", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    private void inizializeUI() {
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        ivPauseTest = (ImageView) findViewById(R.id.ivPauseTest);
        ivPauseTest.setVisibility(View.GONE);
        ivQuestion = (ImageView) findViewById(R.id.ivQuestion);
        ivQuestion.setVisibility(View.GONE);
        imNext = (ImageButton) findViewById(R.id.imNext);
        imNext.setVisibility(View.GONE);

        // A nonzero "subjectid" extra switches the toolbar to the primary color; when the extra is
        // absent it defaults to 0 and the toolbar is left as is.
        int subId = getIntent().getIntExtra("subjectid", 0);
        if (subId != 0 ) {
            RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_primary));
        }

        // The intent must carry extras with a serializable "QuestionList"; this same list object
        // backs the adapter and every title lookup.
        testQuestionDataList = (ArrayList<TestQuestionData>) getIntent().getExtras()
                .getSerializable("QuestionList");

        final TestScreenViewPagerAdapter adapter = new TestScreenViewPagerAdapter(
                getSupportFragmentManager(), testQuestionDataList);
        viewPager.setAdapter(adapter);

        // currentPosition is still 0 here, so the title comes from the first question; an empty
        // list makes get throw.
        TestQuestionData testQuest = adapter.getTestQuestionDataList().get(currentPosition);
        // String concatenation writes a null field as the text null; for example, name A, type B
        // and year C give "A B C".
        String examName = testQuest.getExamName() + " " + testQuest.getExamType() + " "
                + testQuest.getExamYear();
        tvTimer.setText(examName);

        // Three empty fields give two spaces, which trim to empty, so the title falls back to the
        // fixed text; so does a title that equals null in any letter case.
        if (examName.trim().equalsIgnoreCase("") || examName.equalsIgnoreCase("null")) {
            tvTimer.setText("Bookmarked Questions");
        }
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with the pager so the lookup below reads the
                // selected question.
                currentPosition = position;

                TestQuestionData testQuest = adapter.getTestQuestionDataList().get(currentPosition);
                String examName = testQuest.getExamName() + " " + testQuest.getExamType() + " "
                        + testQuest.getExamYear();
                tvTimer.setText(examName);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping the pause icon finishes the screen.
        ivPauseTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
    }

    @Override
    public void onSolutionClicked(TestQuestionData testQuestionData) {

    }


    /**
     * Feeds the pager from the question list; FragmentStatePagerAdapter creates page fragments on
     * demand through getItem and may drop off-screen ones, keeping only their saved state.
     */
    public class TestScreenViewPagerAdapter extends FragmentStatePagerAdapter {
        List<TestQuestionData> testQuestionDataList;

        public TestScreenViewPagerAdapter(FragmentManager fm, List<TestQuestionData> testQuestionDataList) {
            super(fm);
            this.testQuestionDataList = testQuestionDataList;
        }

        public List<TestQuestionData> getTestQuestionDataList() {
            return testQuestionDataList;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its question and that question's index in the list.
            return BookmarkQuestionsScreenFragment.create(testQuestionDataList.get(position), position);
        }

        @Override
        public int getCount() {
            return testQuestionDataList.size();
        }
    }

    /**
     * Back closes the screen directly, without setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
