/*
 * Wraps Picasso for remote pictures. A null or empty URL shows the bundled default image at once;
 * otherwise Picasso loads the URL and shows the default as a placeholder until the load finishes.
 */
package com.quavodor.school.modules.user.controller.lazzyLoader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavodor.school.R;
import com.squareup.picasso.Picasso;

/**
 * Loads a picture from its URL into an ImageView in the background (through Picasso, which also
 * caches it), showing the default image until it arrives or when there is no URL.
 */
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		// Keeps the application context, so a long-lived loader does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.default_image);
			return;
		}
		Picasso.with(context).load(url).placeholder(R.drawable.default_image).into(imageView);
	}
}
