// Stand-in for the SlidingMenu library (not served): content above, a menu that slides in over it from the left or right.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout contentFrame;
    private final FrameLayout menuFrame;
    private final View scrim;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        contentFrame = new FrameLayout(context);
        scrim = new View(context);
        menuFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        showContent();
    }

    public void setContent(View content) {
        contentFrame.removeAllViews();
        contentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuLayout();
    }

    /** Swipe gestures are not followed here; the menu opens from code only. */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /** How much of the content stays visible beside the open menu. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        updateMenuLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        scrim.setBackgroundColor(Color.argb((int) (255 * Math.max(0f, Math.min(1f, fadeDegree))), 0, 0, 0));
    }

    /**
     * Does nothing, so no shadow is drawn beside the menu, unlike the real SlidingMenu;
     * setShadowDrawable does nothing either.
     */
    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void showMenu() {
        // The menu appears at once, with no slide animation, unlike the real one.
        menuFrame.setVisibility(VISIBLE);
        scrim.setVisibility(VISIBLE);
    }

    public void showSecondaryMenu() {
        // With only one menu frame, the secondary menu is the same view, and LEFT_RIGHT is laid
        // out as LEFT; the real SlidingMenu shows a separate right-hand menu set by
        // setSecondaryMenu.
        showMenu();
    }

    public void showContent() {
        menuFrame.setVisibility(GONE);
        scrim.setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuFrame.getVisibility() == VISIBLE;
    }

    private void updateMenuLayout() {
        LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
        params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        params.leftMargin = mode == RIGHT ? behindOffset : 0;
        params.rightMargin = mode == RIGHT ? 0 : behindOffset;
        menuFrame.setLayoutParams(params);
    }
}
