/*
 * Only afterTextChanged does work: it runs after each edit and shows or removes the end icon
 * depending on whether the text is empty.
 */
package com.quavodor.school.modules.user.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a location field (country, state or city) and shows the clear icon at its end while the
 * field holds text. It registers itself on the field when made.
 */
public class CustomTextWatcher implements TextWatcher {

	private EditText editText;
	private Context context;

	public CustomTextWatcher(EditText editText, Context context) {
		this.editText = editText;
		this.context = context;
		// Because it registers itself here, making one is enough; making a second for the same
		// field adds a second watcher.
		editText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			ProfileUtils.setCrossIconToEditText(editText, context);
		} else {
			// Clears all four drawables of the field, not just the end one.
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
}
