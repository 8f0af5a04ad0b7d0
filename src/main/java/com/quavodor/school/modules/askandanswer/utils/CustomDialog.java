/*
 * A dialog that asks the user to pick one of three radio reasons for flagging; the third reason
 * opens a free-text field. onCreate inflates the layout, finds every view and routes the clicks of
 * the three radios and three buttons to this class's onClick. The dialog has two panels: the back
 * panel is for choosing a reason and the top panel shows a result. setFlagLayoutVisibility or
 * setExpertRatingDownReason switches between them. Both touch views that onCreate finds, so they
 * must be called only after the dialog has been shown or created. Submit does not judge the input
 * itself: it passes the text field, the radios, the stored InitListener and isQuestion to the
 * RadioButtonClickListener.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavodor.school.R;

public class CustomDialog extends Dialog implements
android.view.View.OnClickListener {

	private RadioButton radioOne,radioTwo,radioThree;
	private EditText editText;
	private Context context;
	/**
	 * The dialog never reads this string; it only passes it on unchanged in the Submit callback.
	 */
	private String isQuestion;
	private LinearLayout topLayout;
	private LinearLayout backLayout;
	private TextView titleView,centretextView;
	/**
	 * The dialog calls this listener on Submit without a null check, so setRadioButtonListener
	 * must be called before the user can press Submit.
	 */
	private RadioButtonClickListener listener;
	public CustomDialog(Context context, String isQuestion) {
		super(context);
		this.context = context;
		this.isQuestion = isQuestion;
	}
	public void setRadioButtonListener(RadioButtonClickListener listener, InitListener initListenerSecond){
		this.listener = listener;	
		this.initListenerSecond = initListenerSecond;
	}
	private InitListener initListenerSecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come before setContentView, because Android rejects window feature
		// requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask_flagdialoglayout);
		editText = (EditText)findViewById(R.id.editFlagId);
		radioOne = (RadioButton)findViewById(R.id.radioOne);
		radioTwo = (RadioButton)findViewById(R.id.radioTwo);
		radioThree = (RadioButton)findViewById(R.id.radioThree);
		radioOne.setOnClickListener(this);
		radioTwo.setOnClickListener(this);
		radioThree.setOnClickListener(this);
		Button flagCancel = (Button)findViewById(R.id.flagCancel);
		flagCancel.setOnClickListener(this);
		Button flagSubmit = (Button)findViewById(R.id.flagSubmit);
		flagSubmit.setOnClickListener(this);
		Button flagOk = (Button)findViewById(R.id.flagOk);
		flagOk.setOnClickListener(this);
		backLayout = (LinearLayout)findViewById(R.id.flagLayout_back);
		topLayout = (LinearLayout)findViewById(R.id.flagLayout_top);
		titleView = (TextView)findViewById(R.id.flagTitleViewId);
		centretextView = (TextView)findViewById(R.id.flagmainViewId);
	}
	/*mode = 0 for Flag*/
	public void setFlagLayoutVisibility(int mode){
		if(mode == 0){
			titleView.setText(context.getResources().getString(R.string.FLAG_TITLE));
			backLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
		}
		else if(mode == 1) {
			titleView.setText(context.getResources().getString(R.string.FLAG_TITLE_THANKS));
			centretextView.setText(context.getResources().getString(R.string.FLAG_THANKS));
			backLayout.setVisibility(View.INVISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}	
		else if(mode == 2){
			titleView.setText(context.getResources().getString(R.string.FLAG_ERROR));
			centretextView.setText(context.getResources().getString(R.string.FLAG_ERROR_MESSAGE));
			backLayout.setVisibility(View.INVISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * This works the same way as setFlagLayoutVisibility; only the mode 0 title differs, using the
	 * expert-rating title.
	 */
	public void setExpertRatingDownReason(int mode){
		if(mode == 0){
			titleView.setText(context.getResources().getString(R.string.EXPERT_RATING_TITLE));
			backLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
		}
		else if(mode == 1) {
			titleView.setText(context.getResources().getString(R.string.FLAG_TITLE_THANKS));
			centretextView.setText(context.getResources().getString(R.string.FLAG_THANKS));
			backLayout.setVisibility(View.INVISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}	
		else if(mode == 2){
			titleView.setText(context.getResources().getString(R.string.FLAG_ERROR));
			centretextView.setText(context.getResources().getString(R.string.FLAG_ERROR_MESSAGE));
			backLayout.setVisibility(View.INVISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The method checks the chosen radio and unchecks the other two, so that at most one stays
	 * checked. For example, pos 2 checks radioThree and enables the text field. A value outside 0
	 * to 2 leaves the radios as they are but still goes through setEDitTextFocus.
	 */
	public void setRadioCheckState(int pos){
		if(pos==0){
			radioOne.setChecked(true);
			radioTwo.setChecked(false);
			radioThree.setChecked(false);
		}
		else if(pos==1){
			radioTwo.setChecked(true);
			radioOne.setChecked(false);
			radioThree.setChecked(false);
		}
		else if(pos==2){
			radioThree.setChecked(true);
			radioOne.setChecked(false);
			radioTwo.setChecked(false);
		}
		setEDitTextFocus(pos);
	}
	/**
	 * Positions 0 and 1 clear the text, restore the hint and lock the field. Every other value,
	 * such as 2 or a stray 7, enables the field.
	 */
	public void setEDitTextFocus(int pos){
		if((pos == 0)||(pos == 1))	{
			editText.setText("");
			editText.setHint(context.getResources().getString(R.string.FLAG_OTHER_REASONS));
			editText.setEnabled(false);
		}
		else	{
			editText.setEnabled(true);
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.radioOne){
			setRadioCheckState(0);
		}
		else if(v.getId() == R.id.radioTwo){
			setRadioCheckState(1);
		}
		else if(v.getId() == R.id.radioThree){
			setRadioCheckState(2);
		}
		else if(v.getId() == R.id.flagCancel){
			cancel();
		}
		else if(v.getId() == R.id.flagSubmit){
			// The first argument is always 0 here. The listener reads the chosen reason and the
			// text straight from the views, and this method does not close the dialog.
			listener.radioButtonClicked(0, editText, radioOne, radioTwo, radioThree, initListenerSecond,isQuestion);
		}
		else if(v.getId() == R.id.flagOk){
			// Ok closes the result panel in the same way Cancel closes the entry panel: cancel()
			// fires any cancel listener and then dismisses.
			cancel();
		}
	}
}
