/*
 * Subclass that only seeds the launch intent before NewLoginActivity.onCreate runs.
 */
package com.quavodor.school.modules.account.controller;

import android.os.Bundle;

import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;

/**
 * The sign-in screen as the launcher opens it: NewLoginActivity in its app-start flow, which
 * goes on to the signed-in user's next screen instead of returning a result to a caller.
 */
public class LoginActivity extends NewLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // flow_type is set to 0 only when the intent has no extras at all. An intent that carries
        // any other extra but no flow_type is left as it is.
        if (getIntent().getExtras() == null) {
            getIntent().putExtra("flow_type", 0);
        }
        // Called after the extra is added, so the parent's onCreate already sees flow_type.
        super.onCreate(savedInstanceState);
    }
}
