/*
 * Copies a bitmap onto a new ARGB_8888 bitmap of the same size and outlines it in white, either as
 * a full rectangle or as a circle centred in the image. Both methods use a clamped BitmapShader,
 * so the fill paint reproduces the source pixels at their own coordinates. They then stroke a
 * 3-pixel white anti-aliased border over that fill. The source bitmap is only read, and each call
 * returns a new bitmap.
 */
package com.quavodor.school.modules.user.controller.cropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 
 * @purpose: to draw the image with a white border, as a rectangle or as a circle.
 *
 */
public class ImageProcess {

	/**
	 * Fills the whole canvas with the shader, then strokes a rectangle that reaches one pixel past
	 * the right and bottom edges. The stroke is centred on the path, so mostly the left and top
	 * edges of the border show.
	 */
	public static Bitmap cropImage(Bitmap image, Bitmap bo, int height, int width) {
		int length;
		if (image.getHeight() > image.getWidth())
			length = image.getWidth();
		else
			length = image.getHeight();
		Bitmap circleBitmap = Bitmap.createBitmap(image.getWidth(),
				image.getHeight(), Bitmap.Config.ARGB_8888);
		BitmapShader bs = new BitmapShader(image, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

		Paint paint = new Paint();
		paint.setShader(bs);
		Paint border = new Paint();
		border.setColor(Color.WHITE);
		border.setStrokeWidth(3);
		border.setStyle(Paint.Style.STROKE);
		
		
		
		border.setDither(true);
		border.setAntiAlias(true);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Canvas circleCanvas = new Canvas(circleBitmap);
		circleCanvas.drawRect(0F, 0F, (float) image.getWidth(), (float) image.getHeight(),
				paint);
		circleCanvas.drawRect(0F, 0F, (float) image.getWidth()+1, (float) image.getHeight()+1,
				border);
		return circleBitmap;
	}
	
	/**
	 * Draws only a circle whose radius is half the shorter side, so pixels outside it stay
	 * transparent. For a 200x100 image, length is 100, the centre is (100,50) and the fill radius
	 * is 50.
	 */
	public static Bitmap cropImageVer2(Bitmap image, Bitmap bo, int height, int width) {
		int length;
		if (image.getHeight() > image.getWidth())
			length = image.getWidth();
		else
			length = image.getHeight();
		Bitmap circleBitmap = Bitmap.createBitmap(image.getWidth(),
				image.getHeight(), Bitmap.Config.ARGB_8888);
		BitmapShader bs = new BitmapShader(image, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

		Paint paint = new Paint();
		paint.setShader(bs);
		Paint border = new Paint();
		border.setColor(Color.WHITE);
		border.setStrokeWidth(3);
		border.setStyle(Paint.Style.STROKE);
		
		
		
		border.setDither(true);
		border.setAntiAlias(true);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Canvas circleCanvas = new Canvas(circleBitmap);
		
		circleCanvas.drawCircle(image.getWidth()/2, image.getHeight()/2, length/2,
				paint);
		
		// The border radius is two less, 48 in the example above. The 3-pixel stroke then spans
		// about 46.5 to 49.5 and stays inside the filled circle.
		circleCanvas.drawCircle(image.getWidth()/2, image.getHeight()/2, length/2-2,
				border);
		
		return circleBitmap;
	}

}
