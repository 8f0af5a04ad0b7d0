/*
 * Static confirmation screen: onCreate inflates its layout and wires the done button to finish(),
 * so this activity leaves the stack and the screen that launched it shows again, with no result
 * set.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.os.Bundle;
import android.view.View;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * Confirms a doubt asked from the test planner was posted; the button returns to the plan.
 */
public class PostAskQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_ask_question);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
