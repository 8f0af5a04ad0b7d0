package com.quavodor.school.modules.test_planner.controller;

import com.quavodor.school.application.controller.BaseActivity;

public class PreparePlannerReportActivity extends BaseActivity {
}
