// Stand-in for the moondroid coverflow library (not served): a horizontal Gallery that reports the centred item.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class FeatureCoverFlow extends Gallery {

    private OnScrollPositionListener onScrollPositionListener;
    private int reflectionGap;

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scroll position reaches the listener only through this selection listener, so a caller
        // that sets its own OnItemSelectedListener stops those reports.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (onScrollPositionListener != null) {
                    onScrollPositionListener.onScrolledToPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Space between covers as a fraction of the view's width. */
    public void setSpacing(float fraction) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        setSpacing((int) (width * fraction / 10));
    }

    /** Covers are drawn without reflections; the gap is kept only for callers that read it. */
    public void setReflectionGap(int reflectionGap) {
        this.reflectionGap = reflectionGap;
    }

    public void setSeletedItemPosition(int position) {
        setSelection(position);
    }

    public void scrollToPosition(int position) {
        setSelection(position, true);
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        onScrollPositionListener = listener;
    }

    /**
     * onScrolling is never called by this class; only onScrolledToPosition fires, once Gallery
     * settles on a selection.
     */
    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }
}
