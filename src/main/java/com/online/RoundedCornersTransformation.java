/*
 * Picasso transformation that draws the source through a clamped BitmapShader into a new ARGB_8888
 * bitmap of the same size. Only a rounded rectangle inset by the margin on each side is filled, so
 * pixels outside it stay transparent.
 */
package com.online;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation {

	private int mRadius;
	private int mMargin;

	public RoundedCornersTransformation(int radius, int margin) {
		mRadius = radius;
		mMargin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin),
				mRadius, mRadius, paint);
		// Picasso expects a transformation that returns a new bitmap to recycle its input.
		source.recycle();

		return bitmap;
	}

	@Override
	public String key() {
		// Picasso uses this key for caching, so each radius and margin pair gets its own cache
		// entry.
		return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ")";
	}
}
