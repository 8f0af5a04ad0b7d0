/*
 * An EditText that restyles its surroundings when it gains or loses focus and treats taps near its
 * right edge as a clear or search icon. The focus listener set in each constructor drives
 * setFocusViewVisibility, which recolors the text, swaps the right icon when mode is 0, and shows
 * or hides the shadow view, the filter view and the parent background. setCompoundDrawables
 * records the current right drawable in dRight, and onTouchEvent uses that drawable's width to
 * size the tap zone. The optional StartSearchListener, together with isCross, decides whether a
 * tap in that zone clears the text.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.utils.CommonUtils;

public class CustomEditText extends EditText {
	
	private StartSearchListener searchListener;
	/**
	 * This stays -1 until setParentLayout is called. Only mode 0 turns on the right-icon swap when
	 * focus changes.
	 */
	private int mode = -1;
	private ViewGroup parentLayout;
	private Rect rBounds;
	private View filterView;
	private View shadowView;
	/**
	 * This is true while the focused icon from setDrawableRight is shown. onTouchEvent reads it to
	 * decide whether a right-edge tap clears the text.
	 */
	private boolean isCross = false;
	private Context context;

	public CustomEditText(Context context) {
		super(context);
		this.context = context;
		clearFocus();
		setFocusChangeListener();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		clearFocus();
		setFocusChangeListener();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		clearFocus();
		setFocusChangeListener();
	}

	public  void setParentLayout(ViewGroup parentLayout, int mode, View filterView) {
		this.parentLayout = parentLayout;
		this.mode = mode;
		this.filterView = filterView;
	}

	/**
	 * The shadow view must not be null. Touching it removes focus from this field, and returning
	 * false lets the touch still reach the shadow view's own handling.
	 */
	public void setShadowView(View shadowView) {
		this.shadowView = shadowView;
		this.shadowView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearFocus();
				return false;
			}
		});

	}

	public void setSearchListener(StartSearchListener searchListener) {
		this.searchListener = searchListener;
	}

	public void setFocusChangeListener(){

		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewVisibility(hasFocus);

			}
		});
	}

	public void clearEdittextFocus(){
		if (this.hasFocus()){
			this.clearFocus();
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// When the Back key is released while the keyboard is up, the field drops focus, which
		// also runs the unfocused restyling. Returning false lets the back press go on to close
		// the keyboard.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearEdittextFocus();
			return false;
		}else {
			return super.dispatchKeyEvent(event);
		}
	}

	private Drawable dRight;

	/**
	 * The local dRight hides the field of the same name. The field is still updated because
	 * setCompoundDrawablesWithIntrinsicBounds goes through the overridden setCompoundDrawables.
	 */
	public void setDrawableRight(boolean hasFocus){

		Drawable dRight;

		if (hasFocus) {
			isCross = true;
			dRight = getContext().getResources().getDrawable(R.drawable.search_selector);
		} else {
			isCross = false;
			dRight = getContext().getResources().getDrawable(R.drawable.search);
		}

		setCompoundDrawablesWithIntrinsicBounds(null, null, dRight, null);
	}

	public void setTextColor(boolean hasFocus){
		if (hasFocus) {
			setTextColor(getContext().getResources().getColor(R.color.white));
		} else {
			setTextColor(getContext().getResources().getColor(R.color.hintColor));
		}
	}

	/**
	 * The text color always follows focus. The filter, parent background and shadow changes only
	 * happen once setShadowView has been called. The keyboard is hidden only when the shadow was
	 * actually visible, so repeated focus losses don't hide it again.
	 */
	public void setFocusViewVisibility(boolean hasFocus){

			setTextColor(hasFocus);
			
			if(mode == 0){
				setDrawableRight(hasFocus);
			}

			if (shadowView != null) {
				if (hasFocus){
					if (filterView != null) {
						filterView.setVisibility(View.GONE);
					}
					if (parentLayout != null) {
						parentLayout.setBackgroundResource(R.color.chapter_list_view_font);
					}
					if (shadowView.getVisibility() == View.GONE) {
						shadowView.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (filterView != null) {
						filterView.setVisibility(View.VISIBLE);
					}
					if (parentLayout != null) {
						parentLayout.setBackgroundResource(R.color.askandanswersecondaryheadercolor);
					}
					if (shadowView.getVisibility() == View.VISIBLE) {
						shadowView.setVisibility(View.GONE);
						CommonUtils.hideKeyBoard(this, context);
					}
				}
			}
		
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {

		// A null right drawable keeps the last recorded one. This means onTouchEvent keeps using
		// the previous icon bounds.
		if (right != null) {
			dRight = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MLog.e("DEBUG123-","clicked");
		
		// The analytics event is sent for every touch event that reaches the view, not just for
		// completed taps.
		Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_TOP_HEADER,
				GAConstants.LABEL_ANA_SEARCH_FIELD, context);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dRight != null) {

				rBounds = dRight.getBounds();
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				// The tap zone reaches from the view's right edge minus a multiple of the icon
				// width, up to the right padding. For a 24px icon the zone is 144px wide, or 96px
				// when a search listener is set and the search icon (not the cross) is showing.
				int rightDrawableWidth = rBounds.width() * 6;
				if (searchListener!=null && !isCross) {
					rightDrawableWidth = rBounds.width() * 4;
				}

				//check to make sure the touch event was within the bounds of the cancel drawable icon
				if (x >= (this.getRight() - rightDrawableWidth) && x <= (this.getRight() - this.getPaddingRight())
						&& y >= this.getPaddingTop() && y <= (this.getHeight() - this.getPaddingBottom())) {
					MLog.e("DEBUG123-","clicked");	
					// With a search listener, a tap only clears the text while the cross icon is
					// shown. Without one, any tap in the zone clears the text and focus.
					if (searchListener!=null){
						if(isCross){
							((EditText) this).setText("");
							clearEdittextFocus();
						}
					}else {
						((EditText) this).setText("");
						clearEdittextFocus();
					}
				}
			}
		}
		// The base class still handles every touch, so cursor placement and focus work as usual
		// even after the text has been cleared.
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		dRight = null;
		rBounds = null;
		super.finalize();
	}
}
