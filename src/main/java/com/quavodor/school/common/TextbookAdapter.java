/*
 * Supplies a list of textbook names to a Spinner, using one row layout for both the closed
 * selection and the open drop-down. getView and getDropDownView record which mode is being drawn
 * in a field and then call getCustomView, which sets the row's text and, for drop-down rows only,
 * lets CommonUtils style it against the spinner's selection.
 */
package com.quavodor.school.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

public class TextbookAdapter extends ArrayAdapter<String> {
	
	 private static final String TAG = "TextbookAdapter";	
	List<String> textBooks;

	private Context context;
	 LayoutInflater layoutInflater;
	/**
	 * Set just before each getCustomView call and read inside it, so the row currently being drawn
	 * decides the branch, not any earlier state.
	 */
	boolean isDropDown=false;
	private boolean isTextbooksolution;
	private Spinner mTextbookSpinner;

	public TextbookAdapter(Context context, int resource,List<String> objects,LayoutInflater layoutInflater, boolean isTextbooksolution,Spinner mTextbookSpinner) {
		
		// The list is not passed to the superclass, so its own store stays empty; getCount and
		// getItem are overridden to read textBooks instead.
		super(context, resource);
		
		MLog.e("DEBUG123-TextbookAdapter", "context"+context);
		
		MLog.e("DEBUG123-TextbookAdapter", "object"+objects.size());
		this.context = context;
		this.textBooks = objects;
		this.layoutInflater=layoutInflater;
		this.isTextbooksolution=isTextbooksolution;
		this.mTextbookSpinner=mTextbookSpinner;
	}
	 @Override
		public int getCount() {
			return textBooks.size();
		}

	 @Override
		public String getItem(int position) {
			return textBooks.get(position);
		}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		isDropDown=true;
		MLog.e("DEBUG123-TextbookAdapter", "position__dropdownView"+position+"size="+textBooks.size());
		
		return getCustomView(position, convertView, parent,0);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		isDropDown=false;
		return getCustomView(position, convertView, parent,1);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent,int isDropDown) {
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.drop_down_view, parent, false);
		}
		// The int flag is 0 for drop-down rows and 1 for the closed view, the reverse sense of the
		// boolean field.
		TextView textView=CommonUtils.getTextView(isDropDown, convertView);
		textView.setText(textBooks.get(position));
		
		if(this.isDropDown)
		{
			CommonUtils.setSpinnerBAckgroundSelection(context, isDropDown, position, textView, convertView, mTextbookSpinner);
		}
		else
		{
			// Closed-view rows always get the default background on both the text and the row,
			// whatever styling the inflated or reused view carried.
			textView.setBackgroundColor(context.getResources().getColor(R.color.default_back));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.default_back));
		}
		
		
		return convertView;
		}

	
}
