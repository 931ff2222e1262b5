package com.galletro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

	private int progress = 0;
	private int max = 100;
	private Paint finishedPaint;
	private Paint unfinishedPaint;
	private Paint textPaint;
	private RectF rect = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;

		finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		finishedPaint.setColor(Color.rgb(66, 145, 241));
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(10 * density);

		unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unfinishedPaint.setColor(Color.rgb(204, 204, 204));
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(10 * density);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		if (progress > max)
			progress = max;
		if (progress < 0)
			progress = 0;
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = finishedPaint.getStrokeWidth();
		rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight()
				- stroke / 2);
		float sweep = progress * 360f / max;
		canvas.drawArc(rect, -90 + sweep, 360 - sweep, false, unfinishedPaint);
		canvas.drawArc(rect, -90, sweep, false, finishedPaint);

		String text = progress + "%";
		float y = getHeight() / 2
				- (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, textPaint);
	}
}
