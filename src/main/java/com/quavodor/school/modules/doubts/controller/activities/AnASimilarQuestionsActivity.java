/*
 * Shows the application-wide question list as a divided vertical list and reports the user's
 * choice back to the launching screen: RESULT_OK when asking anyway, RESULT_CANCELED when done.
 * The hideAskAnyWay flag comes from the launching intent and goes to the adapter with the shared
 * init data, which onDestroy clears once the screen finishes.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.doubts.controller.adapters.AnASimilarQuestionsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnASimilarQuestionsActivity extends BaseActivity{

    private RecyclerView rcvSimilarQuestions;
    private boolean hideAskAnyWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ana_similer_questions);
        rcvSimilarQuestions = (RecyclerView) findViewById(R.id.rcvSimilarQuestions);
        // Defaults to false when the launching intent lacks the extra.
        hideAskAnyWay = getIntent().getBooleanExtra("hideAskAnyWay", false);
        // Both setups look up views, so they must run after setContentView.
        initToolBar();
        initRecyclerView();

    }

    private void initRecyclerView() {
        rcvSimilarQuestions.setHasFixedSize(false);
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        rcvSimilarQuestions.setLayoutManager(llm);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_view_devider));
        rcvSimilarQuestions.addItemDecoration(dividerItemDecoration);
        AskandAnswerInitData askandAnswerInitData = QuavodorApplication.getInstance().getAskandAnswerInitData();
        List<AskandAnswerExpertQuestionList> questionList = null;
        if (askandAnswerInitData != null) {
            questionList = askandAnswerInitData.getQuestionList();
        } else {
            // Without shared init data the flag is forced to false whatever the intent asked for.
            hideAskAnyWay = false;
        }
        // A missing list becomes an empty one, so the adapter always gets a non-null list.
        if(questionList == null) {
            questionList = new ArrayList<>();
        }

        AnASimilarQuestionsAdapter adapter = new AnASimilarQuestionsAdapter(this,
                questionList, hideAskAnyWay, new AnASimilarQuestionsAdapter.AskAnywayCallBack() {
            @Override
            public void onAskAnyWay() {
                // RESULT_OK tells the caller the user chose to ask anyway.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onDone() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The same init data, possibly null, supplies user details to the adapter.
        adapter.setAnAInitData(askandAnswerInitData);

        rcvSimilarQuestions.setAdapter(adapter);

    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The back arrow sets no result, so the caller receives the default RESULT_CANCELED.
              finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared init data once the screen is done with it, not when a configuration
        // change recreates it. A later launch without fresh data shows an empty list with
        // hideAskAnyWay false.
        if (isFinishing()) {
            QuavodorApplication.getInstance().setAskandAnswerInitData(null);
        }
    }
}
