/*
 * A dialog that asks for one of three radio reasons for rating an expert down; the third reason
 * enables a free-text field. onCreate inflates ask_expertratingdown and routes the clicks of the
 * three radios and the Cancel, Submit and Ok buttons to onClick. setExpertRatingDownReason
 * switches between the reason panel and the thanks or error panel. Like every view setter here, it
 * needs onCreate to have run first. Submit sends the text field, the radios, the InitListener and
 * isQuestion to the RadioButtonClickListener through expertRadioButtonClicked.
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

public class CustomDialogExpertRating extends Dialog implements
android.view.View.OnClickListener {

	private RadioButton radioOne,radioTwo,radioThree;
	private EditText editText;
	private Context context;
	private String isQuestion;
	private LinearLayout topLayout;
	private LinearLayout backLayout;
	private TextView titleView,centretextView;
	/**
	 * The Submit branch calls this listener directly, so setRadioButtonListener must be called
	 * before Submit becomes reachable.
	 */
	private RadioButtonClickListener listener;
	public CustomDialogExpertRating(Context context, String isQuestion) {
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
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask_expertratingdown);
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
	
	/*mode = 0 for the rating-down reasons*/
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
	 * Only the chosen radio stays checked, and the other two are cleared by hand. Whatever pos is,
	 * including out-of-range values, it is then passed on to setEDitTextFocus.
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
	 * For positions 0 and 1 the field is emptied, shows the expert hint and cannot be edited. Any
	 * other value enables it, so pos 2 lets the user type a custom reason.
	 */
	public void setEDitTextFocus(int pos){
		if((pos == 0)||(pos == 1))	{
			editText.setText("");
			editText.setHint(context.getResources().getString(R.string.EXPERT_FLAG_OTHER_REASONS));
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
			// The first argument is fixed at 0. The listener inspects the passed views to learn
			// which reason was chosen and what text was entered.
			listener.expertRadioButtonClicked(0, editText, radioOne, radioTwo, radioThree, initListenerSecond,isQuestion);
		}
		else if(v.getId() == R.id.flagOk){
			cancel();
		}
	}
}
