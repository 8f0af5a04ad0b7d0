/*
 * Callback for taps and long presses on an item at a position.
 */
package com.quavodor.school.modules.content.model.listener;

import android.view.View;

public interface ItemClickListener {
	
	void onClick(int position, View view);
	void onLongClick(int position, View view);
	
}
