/*
 * An activity base that builds on the app-wide BaseActivity and closes itself when the app-wide
 * logout action is broadcast. The receiver is registered in onCreate and removed in onDestroy, and
 * a flag makes removal happen at most once. onSetContentView sets the layout and makes a given
 * image act as a back button that finishes the screen.
 */
package com.quavodor.school.modules.askandanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class BaseActivity extends com.quavodor.school.application.controller.BaseActivity {
    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceivers();
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        bReceiversRegistered = true;
             broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag and null check keep a second call harmless.
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }
    /**
     * The layout must contain an ImageView with the given id; a missing view gives null and the
     * listener call throws, and any other view type fails the cast.
     */
    public void onSetContentView(int layout,int id){
        setContentView(layout);
        ImageView btnBack = (ImageView) findViewById(id);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
