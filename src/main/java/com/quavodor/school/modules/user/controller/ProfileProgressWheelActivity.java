/*
 * Shows the user's profile picture cropped to a circle and a greeting, then fills a
 * ProfileProgressWheel one step at a time on a background thread. After 360 steps the screen opens
 * UserProfilePageActivity when isOnboarding is true, and it always finishes. The UI thread and the
 * worker thread share progress and running. onPause stops the loop by pushing progress past 360,
 * and onResume waits for the old worker and starts a fresh one from zero when none is running.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.user.util.ProfileProgressWheel;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

public class ProfileProgressWheelActivity extends Activity {

	ProfileProgressWheel pw_three;
	/**
	 * Set by the worker for the length of its run; onResume starts a new thread only while this is
	 * false.
	 */
	boolean running = false;
	/**
	 * Volatile so that the worker's loop sees the value written by onPause on the UI thread.
	 */
	volatile int progress = 0;
	private Boolean isOnboarding;
	private Runnable fillRunnable;
	private Thread fillThread;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Bundle bundle=getIntent().getExtras();
		// getExtras() is null when the intent carries no extras, so the caller must supply at
		// least one; a missing "isOnboarding" key defaults to true.
		isOnboarding = bundle.getBoolean("isOnboarding",true);
		
		ProfileUtils.removeActivityTitle(this);
		setContentView(R.layout.s_profile_progress_wheel_activity);
        pw_three=(ProfileProgressWheel)findViewById(R.id.progressBarThree);

        ImageView imageView = (ImageView) findViewById(R.id.profile_pic_imgv);
        Bitmap profileBitmap = QuavodorApplication.getInstance().getUserProfilePicBitmap();
        if(profileBitmap != null){
        	imageView.setImageBitmap(cirCularBitMapWithoutBorer(profileBitmap));
        }
        
        String firstName = QuavodorApplication.getInstance().getUserProfile().getProfile().getFirstName();
        TextView nameTv = (TextView) findViewById(R.id.name_tv);
        // Skips a null name and the literal text "null" in any letter case; otherwise the greeting
        // uses the name passed through CommonUtils.ellipsize with a limit of 20.
        if((firstName != null)&& !firstName.equalsIgnoreCase("null")){
        	nameTv.setText("Hey " + CommonUtils.ellipsize(firstName, 20));
        }

        pw_three.setThemeColor(getResources().getColor(ProfileUtils.profile_theme_color));
        
        // Built once and kept in fillRunnable, because a Thread cannot be started twice; onResume
        // wraps it in a new Thread each time.
        Runnable r = new Runnable() {

			public void run() {
				running = true;
				// Fill the wheel one degree at a time; onPause stops it by pushing progress past 360
				while(progress < 360){
					pw_three.incrementProgress();
					progress++; 

					try {
						// 360 steps with a 7 ms sleep each take at least about 2.5 seconds in
						// total.
						Thread.sleep(7);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Exactly 360 only when the loop ran to the end; after onPause sets 361 this
				// fails, so nothing is launched and the activity does not finish.
				if(progress==360) {
                    if (isOnboarding)
						ProfileUtils.launchActivity(ProfileProgressWheelActivity.this, UserProfilePageActivity.class);
					finish();
                }
				running = false;
			}
        };

		fillRunnable = r;
    }
	
	@Override
	public void onPause() {
		super.onPause();

		progress = 361; 
		AppEventsLogger.deactivateApp(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fillThread != null) {
			try {
				// Blocks the UI thread until the previous worker exits; the worker re-checks
				// progress about every 7 ms, so the wait after onPause is short.
				fillThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(!running){
			// Resets the counter and the wheel before the new thread starts, so the fill begins
			// again at zero.
			progress = 0 ;  
			pw_three.resetCount(); 
			fillThread = new Thread(fillRunnable);
			fillThread.start();
		}
		AppEventsLogger.activateApp(this);	
	}

	/**
	 * Draws a centred circle whose diameter is the shorter side. For a 200x300 bitmap the radius
	 * is 100 at centre (100,150). The output keeps the input size, so the area outside the circle
	 * stays transparent in the new ARGB_8888 bitmap. A null input returns null.
	 */
	public  Bitmap cirCularBitMapWithoutBorer(Bitmap bitmap) {

		Bitmap output = null;
		
		if(bitmap == null)
			return null;

		int dimension = 0;
		if (bitmap.getHeight() > bitmap.getWidth()) {
			dimension = bitmap.getWidth();
		} else {
			dimension = bitmap.getHeight();
		}

		output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader (bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		Paint shaderPaint = new Paint();
		shaderPaint.setShader(shader);
		Paint strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setDither(true);
		strokePaint.setAntiAlias(true);
		shaderPaint.setDither(true);
		shaderPaint.setAntiAlias(true);
		
		final Canvas canvas = new Canvas(output);
		canvas.drawCircle(bitmap.getWidth()/2,bitmap.getHeight()/2,(dimension / 2),shaderPaint);

		return output;
	}
}
