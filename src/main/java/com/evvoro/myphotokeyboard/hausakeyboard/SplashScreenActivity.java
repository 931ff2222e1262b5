/*
 * Shows a splash screen whose background image drifts up and to the left, then after six seconds
 * opens StartActivity and finishes, unless Back was pressed first. Two timers run: a one-shot
 * timer for the hand-off, and MovingView's repeating timer in mTimer, which moves the image and
 * asks for redraws on the UI thread.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

	/**
	 * Set by Back and checked on the UI thread before StartActivity is launched.
	 */
	boolean flg;
	/**
	 * Assigned in MovingView's constructor, which runs when onCreate builds the view.
	 */
	Timer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.flFlies);

		MovingView v = new MovingView(getApplicationContext());
		frameLayout.addView(v);

		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(!flg){
						Intent i = new Intent(getApplicationContext(), StartActivity.class);
						startActivity(i);
						finish();
						}
					}
				});
			}
		}, 6000);
	}
	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}
	@Override
	public void onBackPressed()
	{
		flg=true;
		super.onBackPressed();
	}

	public class MovingView extends View {
		Bitmap fullImage;

		/**
		 * Drawing offset in pixels; after n ticks the bitmap's top-left corner sits at (-n, -n).
		 */
		int x = 0, y = 0;

		public MovingView(Context context) {
			super(context);
			fullImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg);

			// The tick period in milliseconds comes from a dimension resource truncated to an int,
			// and the first tick also waits one period.
			int time = (int) getResources().getDimension(R.dimen.splash_time);
			mTimer = new Timer();
			mTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// The offsets change on the timer thread, and invalidate is posted to the UI
					// thread because views may only be redrawn there.
					x--;
					y--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							invalidate();
						}
					});
				}
			}, time, time);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(fullImage, x, y, null);
			super.onDraw(canvas);
		}

	}

}
