/*
 * Package-private holder with a single WebView field for question content.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.webkit.WebView;

class ViewHolder {			
	
	WebView questionWebView; 
	
};
