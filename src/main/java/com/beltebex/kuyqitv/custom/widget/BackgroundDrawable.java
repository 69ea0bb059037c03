/*
 * Paints a full-screen backdrop: a solid dark fill with three translucent polygons layered over
 * it. The polygon corners are computed once in the constructor as fractions of the display's width
 * and height, so the shapes scale with the screen size but do not follow later changes to the
 * drawable's bounds.
 */
package com.beltebex.kuyqitv.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

public class BackgroundDrawable extends Drawable {
	private Paint mPaint;
	private Path path1;
	private Path path2;
	private Path path3;

	public BackgroundDrawable(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		init(dm);
	}

	private void init(DisplayMetrics dm) {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(5, 8, 147, 167));
		mPaint.setAntiAlias(true);

		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// Each vertex is a fraction of the display size; on a 1920x1080 display path1 starts at
		// (729.6, 0) and its lowest corner sits at (326.4, 691.2).
		path1 = new Path();
		path1.moveTo(widthPixels * 0.38f, 0);
		path1.lineTo(widthPixels * 0.40f, 0);
		path1.lineTo(widthPixels * 0.90f, heightPixels * 0.10f);
		path1.lineTo(widthPixels * 1.00f, heightPixels * 0.18f);
		path1.lineTo(widthPixels * 1.00f, heightPixels * 0.30f);
		path1.lineTo(widthPixels * 0.17f, heightPixels * 0.64f);
		path1.lineTo(0, heightPixels * 0.26f);
		path1.lineTo(0, heightPixels * 0.12f);
		path1.close();

		path2 = new Path();
		path2.moveTo(widthPixels * 0.4f, 0);
		path2.lineTo(widthPixels * 0.80f, heightPixels * 0.14f);
		path2.lineTo(widthPixels * 0.98f, heightPixels * 0.38f);
		path2.lineTo(widthPixels * 0.36f, heightPixels);
		path2.lineTo(widthPixels * 0.22f, heightPixels);
		path2.lineTo(widthPixels * 0.02f, heightPixels * 0.50f);
		path2.close();

		path3 = new Path();
		path3.moveTo(widthPixels * 0.15f, 0);
		path3.lineTo(widthPixels * 0.67f, 0);
		path3.lineTo(widthPixels * 0.88f, heightPixels * 0.69f);
		path3.lineTo(widthPixels * 0.89f, heightPixels);
		path3.lineTo(widthPixels * 0.72f, heightPixels);
		path3.lineTo(0, heightPixels * 0.73f);
		path3.close();
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		// drawColor fills the whole canvas clip with the opaque base colour before the polygons
		// are painted on top.
		canvas.drawColor(Color.rgb(4, 48, 73));
		// The colour is reset on every draw because the previous draw left the paint at alpha 11;
		// path1 uses alpha 5, path2 and path3 alpha 11, and where shapes overlap their translucent
		// fills add up.
		mPaint.setColor(Color.argb(5, 8, 147, 167));
		canvas.drawPath(path1, mPaint);
		mPaint.setColor(Color.argb(11, 8, 147, 167));
		canvas.drawPath(path2, mPaint);
		canvas.drawPath(path3, mPaint);
	}

	/**
	 * setAlpha and setColorFilter do nothing, so neither changes how the drawable paints;
	 * getOpacity reports TRANSLUCENT.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
