/*
 * Listens to the ViewPager given through setViewPager, sizes itself to the pager's page count and
 * redraws on every selection. The card position, AQuery and mongo id are stored only so
 * onPageSelected can pass them to the listener. They must be set for the card this indicator
 * currently shows.
 */
package com.quavodor.school.dashboard.feed.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidquery.AQuery;

/**
 * Draws one dot per page of a ViewPager, the current page filled, and tells its listener which
 * page of which feed card is now shown.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Told of every page change, with the card the pager belongs to.
     */
    public interface PageChangeListener {
        void pageSelected(int position, int cardPosition, AQuery aQuery, String mongoId);
    }

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private PageChangeListener mPageChangeListener;
    private int mCardPosition;
    private AQuery aQuery;
    private String mMongoId;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius of 3 dp in pixels. Each dot is 2r wide with a gap of r, so dot centres are 3r
        // apart.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.DKGRAY);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.GRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager keeps a reused indicator from reacting to two pagers.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current item, since no selection event fires for it.
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    public void setCardPosition(int cardPosition) {
        mCardPosition = cardPosition;
    }

    public void setaQuery(AQuery aQuery) {
        this.aQuery = aQuery;
    }

    public void setMongoId(String mongoId) {
        mMongoId = mongoId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example: 4 pages at density 2 give r = 6, so the width is 4·12 + 3·6 + 1 = 67 px plus
        // padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius;
        // left is the first dot's centre. With a width of 100, 4 pages and r = 6, the row is 66 px
        // wide, so left = 17 + 6 = 23 and the centres fall at 23, 41, 59 and 77.
        float left = (getWidth() - (count * step - mRadius)) / 2f + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    private int getPageCount() {
        // No pager, or a pager without an adapter, counts as zero pages, and onDraw then draws
        // nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        // The listener is optional; the dots are redrawn either way.
        if (mPageChangeListener != null) {
            mPageChangeListener.pageSelected(position, mCardPosition, aQuery, mMongoId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
