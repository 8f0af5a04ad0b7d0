package com.quavodor.school.modules.onlinetution.model.data;

import android.text.style.ClickableSpan;

public class MySpannable extends ClickableSpan {
}
