/*
 * Static checks for sign-up and login form fields. Each method trims the field text, tests its
 * rules in a fixed order, shows a short Toast for the first rule that fails and returns false, or
 * returns true when all pass. Callers use the boolean to decide whether to go on, so at most one
 * message appears per call. The email checks share the pattern in eMailValidation. The combined
 * email-or-mobile check hands the mobile field to the app's form validator.
 */
package com.quavodor.school.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.validator.FormValidatorBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {

	/**
	 * Rules run in order: blank, then letters and spaces only, then more than 100 characters. For
	 * example "  Ann Lee " trims to "Ann Lee" and passes, while "Ann2" fails the letters rule.
	 */
	public static boolean validateName(Context context, EditText editText) {
		if (editText.getText().toString() == null
				|| editText.getText().toString().trim().length() == 0) {
			Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show();
			return false;
		} else if (editText.getText().toString() != null && !(editText.getText().toString().trim().matches("[a-zA-Z ]+"))) {
			Toast.makeText(context, "Name should contain only alphabets (capital or small)", Toast.LENGTH_SHORT).show();
			return false;
		} else if (editText.getText().toString().trim().length() > 100) {
			Toast.makeText(context, "Name can not be more than 100 characters", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	public static boolean validateEmail(Context ctx,EditText editText) {
		if(editText.getText() == null ||	editText.getText().toString().trim().length() == 0){
			Toast.makeText(ctx, ctx.getResources().getString(R.string.email_id_field_empty_msg), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!eMailValidation(editText.getText().toString().trim())){
			Toast.makeText(ctx, ctx.getResources().getString(R.string.invalid_email_id_msg), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * The length rule runs before the empty rule, but it only applies to non-blank text. So "abc"
	 * (3 characters) gets the wrong-password message, and "   " gets the empty-field message.
	 * Lengths 4 to 20 after trimming pass.
	 */
	public static boolean validatePassword(Context ctx,EditText editText){
		if((editText != null && !TextUtils.isEmpty(editText.getText().toString().trim())) && (editText.getText().toString().trim().length()<4 || editText.getText().toString().trim().length()>20)){
			Toast.makeText(ctx, ctx.getResources().getString(R.string.wrong_pwd_msg), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(editText != null && TextUtils.isEmpty(editText.getText().toString().trim())){
			Toast.makeText(ctx, ctx.getResources().getString(R.string.pwd_field_empty_msg), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

        /**
         * The text is not trimmed here, so a board label of only spaces counts as selected.
         */
        public static boolean validateBoard(Context ctx,TextView textView){
                    String str = textView.getText().toString();
		if(str  != null && str.length()==0){
                        Toast.makeText(ctx, "Please select your board", Toast.LENGTH_SHORT).show();
                        return false;
                }else{
                    return true;
                }
	}
        
        /**
         * Like validateBoard, this only rejects text of length zero, without trimming.
         */
        public static boolean validateClass(Context ctx,TextView textView){
                    String str = textView.getText().toString();
		if(str  != null & str.length()==0){
                        Toast.makeText(ctx, "Please select your class", Toast.LENGTH_SHORT).show();
                        return false;
                }else{
                    return true;
                }
	}
        
        /**
         * Only the trimmed length is checked, 9 to 15 characters, and any characters are accepted.
         * "12345678" (8) fails, and "123456789" passes.
         */
        public static boolean validatePhoneNumber(Context context, EditText editText) {
		if (editText.getText() == null
				|| editText.getText().toString().trim().length() == 0) {
			Toast.makeText(context, "Please enter your mobile number ", Toast.LENGTH_SHORT).show();
			return false;
		} else if (editText.getText().toString().trim().length() < 9 || editText.getText().toString().trim().length() > 15) {
			Toast.makeText(context, "Invalid mobile number", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}
        
        	public static boolean eMailValidation(String email){
		boolean ret = false;
		Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher m = p.matcher(email);
		ret = m.matches();
		return ret;
	}
        
        /**
         * Both fields blank gives one combined prompt. A non-blank email must match
         * eMailValidation. After that, the mobile field always goes to the form validator, even
         * when a valid email was entered, so its result still decides the outcome.
         */
        public static boolean validateEmailORMobile(Activity activity,EditText editTextEmail,EditText editTextMobile) {
		if ((editTextEmail.getText() == null || editTextEmail.getText().toString().trim().length() == 0)
                        && (editTextMobile.getText() == null || editTextMobile.getText().toString().trim().length() == 0 )){
			Toast.makeText(activity, "Please enter your Email id or mobile number ", Toast.LENGTH_SHORT).show();
			return false;
		} else if((editTextEmail.getText() != null && 	editTextEmail.getText().toString().trim().length() != 0) && !(eMailValidation(editTextEmail.getText().toString().trim()))){
                    Toast.makeText(activity, activity.getResources().getString(R.string.invalid_email_id_msg), Toast.LENGTH_SHORT).show();
                    return false;
                }else if(!FormValidatorBuilder.buildAppFormValidator(activity).isMobileNumberValid(editTextMobile)){
                        Toast.makeText(activity, "Invalid mobile number", Toast.LENGTH_SHORT).show();
                        return false;
                }else {
			return true;
		}
	}
        
        /**
         * A general non-blank check for any text view, with one generic message.
         */
        public static boolean validateField(Context context, TextView textView) {
		if (textView.getText().toString() == null
				|| textView.getText().toString().trim().length() == 0) {
			Toast.makeText(context, "Please enter details", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}
}
