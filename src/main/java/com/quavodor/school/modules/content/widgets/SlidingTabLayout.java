/*
 * Fills a horizontally scrolling TabStrip with one bold, all-caps TextView per adapter page and
 * keeps it in step with a ViewPager. setViewPager clears the strip, registers a page listener and
 * builds the tabs. The listener passes position and offset to the strip, which slides the
 * indicator between the current and next tab while paging, and scrolls the selected tab into view
 * once a page is selected. Tab taps call setCurrentItem, which returns through the same listener.
 * Colour comes from a TabColorizer, or a fixed default when none is set.
 */
package com.quavodor.school.modules.content.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tab titles for a ViewPager, with a coloured strip under the selected tab. A tap on a
 * title selects its page; paging moves the strip.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the strip under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Padding and indicator thickness are in dp and scaled by display density before use; text
     * size is passed in sp.
     */
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Read only while tabs are built, so call setDistributeEvenly before setViewPager for it to
     * take effect.
     */
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, so weighted tabs fill the row when
        // they fit.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(final int... colors) {
        setCustomTabColorizer(new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Colours cycle by position: with three colours, tab 4 uses colors[1]. An empty
                // array makes the modulo throw ArithmeticException when the strip draws.
                return colors[position % colors.length];
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // positionOffset goes from 0 to 1 as the page slides toward position+1, and
                    // the strip blends the indicator by that amount.
                    mTabStrip.onViewPagerPageChanged(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    mTabStrip.onViewPagerPageChanged(position, 0f);
                    View selected = mTabStrip.getChildAt(position);
                    if (selected != null) {
                        // Scrolls until the selected tab's left edge reaches the scroll origin, so
                        // a tab far along a long row comes into view.
                        smoothScrollTo(selected.getLeft(), 0);
                    }
                }
            });
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter there are no titles, and the strip stays empty until setViewPager is
        // called again with a pager that has one.
        if (adapter == null) {
            return;
        }
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
            tabView.setTypeface(Typeface.DEFAULT_BOLD);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setAllCaps(true);
            tabView.setText(adapter.getPageTitle(i));
            if (mDistributeEvenly) {
                // Zero width with weight 1 splits the strip's width equally among the tabs,
                // whatever the title lengths.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tabView.setLayoutParams(lp);
            }
            // A final copy of the loop index, captured by the click listener.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        // Places the indicator under the pager's current page straight away, before any page event
        // arrives.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
    }

    private static class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorThickness;
        private TabColorizer mColorizer;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and this turns drawing back on so the
            // indicator appears.
            setWillNotDraw(false);
            mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selectedTitle = getChildAt(mSelectedPosition);
            if (selectedTitle == null) {
                return;
            }
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            View nextTitle = getChildAt(mSelectedPosition + 1);
            if (mSelectionOffset > 0f && nextTitle != null) {
                // A linear blend between the two tabs: offset 0.25 with left edges 0 and 200 gives
                // 0.25*200 + 0.75*0 = 50.
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }
            // The fixed colour is used only when no colorizer has been set.
            mIndicatorPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mSelectedPosition) : 0xFF33B5E5);
            canvas.drawRect(left, getHeight() - mIndicatorThickness, right, getHeight(), mIndicatorPaint);
        }
    }
}
