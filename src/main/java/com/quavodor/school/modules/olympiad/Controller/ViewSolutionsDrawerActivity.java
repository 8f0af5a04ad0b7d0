package com.quavodor.school.modules.olympiad.Controller;

import com.quavodor.school.application.controller.BaseActivity;

public class ViewSolutionsDrawerActivity extends BaseActivity {
}
