package com.quavodor.school.modules.olympiad.Controller;

import com.quavodor.school.application.controller.BaseActivity;

public class ImageViewWebViewActivity extends BaseActivity {
}
