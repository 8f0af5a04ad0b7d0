package com.quavodor.school.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's circular network image, under the name the widget package uses.
 */
public class CircleImageView extends com.quavodor.school.application.widgets.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
