/*
 * Pairs an invite reply's response string with the views of the row that sent it, so the response
 * handler can update that row directly.
 */
package com.quavodor.school.modules.user.model.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.application.model.data.AppData;

/**
 * The answer to an invite, with the row views of the invited friend so the adapter can mark the
 * row as sent.
 */
public class InviteAllFriendsData extends AppData {

	private String response;
	/**
	 * transient keeps these views out of Java serialization and out of Gson, which skips transient
	 * fields by default; only response is parsed.
	 */
	private transient View buttonView;
	private transient View textView;
	private transient TextView tvFrnd;
	private transient ImageView ivTickMarkImgv;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public View getButtonView() {
		return buttonView;
	}

	public void setButtonView(View buttonView) {
		this.buttonView = buttonView;
	}

	public View getTextView() {
		return textView;
	}

	public void setTextView(View textView) {
		this.textView = textView;
	}

	public TextView getTvFrnd() {
		return tvFrnd;
	}

	public void setTvFrnd(TextView tvFrnd) {
		this.tvFrnd = tvFrnd;
	}

	public ImageView getIvTickMarkImgv() {
		return ivTickMarkImgv;
	}

	public void setIvTickMarkImgv(ImageView ivTickMarkImgv) {
		this.ivTickMarkImgv = ivTickMarkImgv;
	}
}
