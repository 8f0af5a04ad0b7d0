/*
 * An ArrayAdapter for the toolbar filter spinner, in which both the closed view and the drop-down
 * rows come from getCustomView. That method inflates one of two layouts depending on whether the
 * option text is empty, then shows one of the two TextViews in the row and hides the other.
 * Drop-down rows are handed to the listener, which is AskandAnswerUtils, so it can style each row,
 * while the closed view gets the default background.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.askandanswer.utils.AskandAnswerUtils;

import java.util.List;

public class AskandAnswerSpinnerAdapter extends ArrayAdapter<String>{

	private Context ctx;
	private List<String> mList;
	private SpinnerDropDownListener spinnerDropDownListener;

	public interface SpinnerDropDownListener{
		void spinnerDropped(View view, TextView textView, int position);
	}


	/**
	 * The listener parameter is typed as AskandAnswerUtils and stored as the interface, so that
	 * class must implement SpinnerDropDownListener; mList is the same list given to super, so
	 * positions line up.
	 */
	public AskandAnswerSpinnerAdapter(Context context , int resource, List<String> objects , AskandAnswerUtils spinnerDropDownListener) {
		super(context, resource, objects);
		ctx = context;
		mList = objects;
		this.spinnerDropDownListener=spinnerDropDownListener;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// id 0 chooses the drop-down TextView, while getView passes 1 for the closed-view one.
		return getCustomView(position, convertView, parent,true,0);
	}

	@Override
	public void setNotifyOnChange(boolean notifyOnChange) {
		super.setNotifyOnChange(notifyOnChange);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent,false,1);
	}

	/**
	 * ctx must be an Activity because of the cast used for inflation; a recycled convertView is
	 * reused as it is, and only new rows choose their layout.
	 */
	public View getCustomView(final int position, View convertView, ViewGroup parent , boolean isSinnerDropped,int id) {

		String listOption = mList.get(position);

		if (convertView == null) {		
			LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();

			if(TextUtils.isEmpty(listOption))
				convertView = inflater.inflate(R.layout.drop_down_view_askandanswer_empty, parent, false);
			else 
				convertView = inflater.inflate(R.layout.drop_down_view_askandanswer, parent, false);		
		}

		TextView spinnerText = getTextView(id,convertView);
		spinnerText.setText(listOption);
		// For example, opening the spinner on a three-item list calls spinnerDropped once for each
		// row as it is drawn, with positions 0 to 2.
		if(isSinnerDropped) {
			if(spinnerDropDownListener!=null)
				spinnerDropDownListener.spinnerDropped(convertView,spinnerText,position);		
		}
		else
		{
			convertView.setBackgroundColor(ctx.getResources().getColor(R.color.default_back));
			spinnerText.setBackgroundColor(ctx.getResources().getColor(R.color.default_back));
		}
		return convertView;
	}

	/**
	 * Both layouts must contain both TextView ids, because the one not chosen is hidden and a
	 * missing one would be null.
	 */
	public TextView getTextView(int id,View convertView){
		TextView textView = null;
		TextView textView1 = (TextView)convertView.findViewById(R.id.name_view_askanswer);		
		TextView textView2 = (TextView)convertView.findViewById(R.id.name_view_drop_askanswer);	
		if(id==0){
			textView1.setVisibility(View.GONE);
			textView = textView2;
		}			
		else{
			textView2.setVisibility(View.GONE);
			textView = textView1;
		}
		return textView;
	}
}
