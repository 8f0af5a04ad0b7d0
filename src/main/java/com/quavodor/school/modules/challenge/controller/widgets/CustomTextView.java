/*
 * Text view whose typeface, when it is inflated from XML, comes from a font file named by a layout
 * attribute and loaded from the assets fonts folder; if that fails, the error is logged and the
 * default stays. setTypeFace lets code switch fonts later.
 */
package com.quavodor.school.modules.challenge.controller.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.quavodor.school.R;

public class CustomTextView extends TextView {

	String TAG = "CustomTextView";

	public CustomTextView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		Typeface tf;
		try {
			tf = getTypeFace(mContext, attrs);
			setTypeface(tf);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "unable to fetch font");
		}
	}

	private Typeface getTypeFace(Context mContext, AttributeSet attrs) {
		TypedArray styledAttributes = mContext.obtainStyledAttributes(attrs,
				R.styleable.font);

		String fontName = styledAttributes.getString(0);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/"
				+ fontName);
		return tf;
	}

	/**
	 * Loads a font by file name at runtime; a null result leaves the current typeface in place.
	 */
	public void setTypeFace(Context con, String fontName) {
		Typeface tf = Typeface.createFromAsset(con.getAssets(), "fonts/"
				+ fontName);
		if (tf == null)
			return;
		this.setTypeface(tf);
	}
}
