// Stand-in for the SlidingMenu library (not served): a FragmentActivity whose content sits in a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResId) {
        setBehindContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
    }

    public void setBehindContentView(View view) {
        getSlidingMenu().setMenu(view);
        attachSlidingMenu();
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
        attachSlidingMenu();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view);
    }

    public void showSecondaryMenu() {
        getSlidingMenu().showSecondaryMenu();
    }

    public void showContent() {
        getSlidingMenu().showContent();
    }

    private void attachSlidingMenu() {
        // Attaches the menu as soon as either view is set, while the real activity throws in
        // onPostCreate unless both setContentView and setBehindContentView were called.
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }
}
