/*
 * Displays a read-only syllabus popup for one test, filling the syllabus layout from plain string
 * extras. It closes when the cancel text is tapped or when a logout broadcast arrives. onCreate
 * builds the UI and then registers a dynamic receiver; onDestroy removes it through
 * unregisterReceivers. The bReceiversRegistered flag and the broadcastReceiver field together
 * record whether there is a receiver to remove. The header is recoloured when CommonUtils reports
 * the user offline.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.school.R;
import com.quavodor.school.utils.CommonUtils;

public class SyllabusPopUpActivity extends AppCompatActivity {

    /**
     * Set true when registerReceivers runs and cleared on unregister, so unregisterReceiver is
     * only called for a receiver registered here.
     */
    private boolean bReceiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		initialiseUI();
        registerReceivers();

    }

    private void initialiseUI() {

        setContentView(R.layout.s_syllabus_screen);

        // Each key must match the launcher's key exactly as written here, since a missing extra
        // comes back as null.
        String pass_testname = getIntent().getStringExtra("testname");
        String pass_duration = getIntent().getStringExtra("text_duration");
        String pass_chaptername = getIntent().getStringExtra("text_chaptername");
        String pass_curriculumname = getIntent().getStringExtra("text_curriculumnae");
        String pass_textbookname = getIntent().getStringExtra("text_textbookname");
        String pass_subjectname = getIntent().getStringExtra("text_subjectname");

        TextView myname = (TextView) findViewById(R.id.name);
        TextView Testname = (TextView) findViewById(R.id.edit_testname);
        TextView duration = (TextView) findViewById(R.id.edit_duration);
        TextView chaptername = (TextView) findViewById(R.id.edit_chaptername);
        TextView curriculumname = (TextView) findViewById(R.id.edit_curriculumname);
        TextView subjectname = (TextView) findViewById(R.id.edit_subjectname);
        TextView textbookname = (TextView) findViewById(R.id.edit_textbookname);

        TextView cancelText = (TextView) findViewById(R.id.cancel);

        Testname.setText(pass_testname);
        // The title is the test name plus a suffix, e.g. "Physics Test" becomes "Physics Test-
        // Syllabus"; a null name gives "null- Syllabus" because string concatenation prints null.
        myname.setText(pass_testname + "- Syllabus");
        duration.setText(pass_duration);
        chaptername.setText(pass_chaptername);
        curriculumname.setText(pass_curriculumname);
        textbookname.setText(pass_textbookname);
        subjectname.setText(pass_subjectname);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Offline users see the header in a fixed colour instead of the layout's own background.
        if(CommonUtils.isUserOffline()) {
            findViewById(R.id.relatve_header).setBackgroundColor(Color.parseColor("#888888"));
        }

    }

    private void unregisterReceivers() {
        // Both the flag and the field are reset after the first unregister, so a second call does
        // nothing.
        if (bReceiversRegistered && broadcastReceiver!=null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver=null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BroadcastReceiver broadcastReceiver;

    // Closes the popup when a logout broadcast is received
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        bReceiversRegistered = true;
        intentFilter.addAction(
                "com.meritnaton.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Registered in onCreate and removed in onDestroy, so the receiver stays active for the
        // whole activity lifetime, including while paused.
        registerReceiver(broadcastReceiver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceivers();
        System.gc();
    }
}
