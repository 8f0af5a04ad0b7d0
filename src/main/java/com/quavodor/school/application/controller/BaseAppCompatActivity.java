/*
 * Base activity that lets screens set their layout and wire a back-button row that closes the
 * screen.
 */
package com.quavodor.school.application.controller;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavodor.school.R;

public class BaseAppCompatActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The row is looked up in containerLayout, not in the new content, so containerLayout must
     * contain R.id.back_btn_rl.
     */
    public void onSetContentView(int resource, View containerLayout) {
        setContentView(resource);
        RelativeLayout backButtonLayout = (RelativeLayout) containerLayout.findViewById(R.id.back_btn_rl);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
