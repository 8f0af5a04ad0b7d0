package com.quavodor.school.modules.youteach.controller.activities;

import com.quavodor.school.application.controller.BaseActivity;

public class TopAndLatestVideoActivity extends BaseActivity {
}
