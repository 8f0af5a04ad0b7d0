/*
 * Stores int values under string keys in the app-private "pref" SharedPreferences. One editor is
 * created once and reused, and every write or clear is committed at once. getValue returns -1 when
 * a key is absent.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class CustomPrefrences {
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public CustomPrefrences(Context context){
		preferences = context.getApplicationContext().getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	public void setValue(String key, int value){
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void clearPrefrences(){
		editor.clear();
		editor.commit();
	}
	public int getValue(String key){
		return preferences.getInt(key, -1);
	}

}
