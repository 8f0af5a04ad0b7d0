package com.quavodor.school.widget.bounce_button;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button that bounces to draw attention, as the answer button of an incoming call. A tap is
 * handed once to the screen (which implements ITouchCallbacks) until resetActionConsumed.
 */
public class BounceButton extends AppCompatTextView implements View.OnClickListener {

    /**
     * Implemented by the screen that holds the button.
     */
    public interface ITouchCallbacks {
        void setResult(int id, boolean action);
    }

    private static final long BOUNCE_DURATION = 600;

    private boolean actionConsumed;
    private ObjectAnimator bounceAnimator;

    public BounceButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public BounceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Starts the bounce of view, repeated while repeat is true.
     */
    public void initAnimation(View view, boolean repeat) {
        float height = 12 * getResources().getDisplayMetrics().density;
        bounceAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -height, 0);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        bounceAnimator.start();
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void resetActionConsumed() {
        actionConsumed = false;
    }

    @Override
    public void onClick(View v) {
        if (actionConsumed) {
            return;
        }
        actionConsumed = true;
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (getContext() instanceof ITouchCallbacks) {
            ((ITouchCallbacks) getContext()).setResult(getId(), true);
        }
    }
}
