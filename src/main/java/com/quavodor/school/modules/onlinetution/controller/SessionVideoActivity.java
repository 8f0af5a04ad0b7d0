package com.quavodor.school.modules.onlinetution.controller;

import com.quavodor.school.application.controller.BaseActivity;

public class SessionVideoActivity extends BaseActivity {
}
