/*
 * Text input whose typeface, when it is inflated from XML, comes from a font file named by a
 * layout attribute and loaded from the assets fonts folder. If that fails, the error is logged and
 * the default typeface stays.
 */
package com.quavodor.school.modules.challenge.controller.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.quavodor.school.R;

public class CustomEditText extends EditText{

	String TAG = "CustomEditText";
	
	public CustomEditText(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		Typeface tf;
		try{
			tf = getTypeFace(mContext, attrs);
			setTypeface(tf);
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "unable to fetch font");
		}
	}
	
	private Typeface getTypeFace(Context mContext, AttributeSet attrs) {
		TypedArray styledAttributes = mContext.obtainStyledAttributes(attrs,
				R.styleable.font);

		// Index 0 is the first attribute of the font styleable; its value becomes the file name
		// under fonts/.
		String fontName = styledAttributes.getString(0);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/"
				+ fontName);
		return tf;
	}

}
