package com.kbd.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class AmbilWarnaDialog implements OnSeekBarChangeListener {

	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	final AlertDialog dialog;
	final boolean supportsAlpha;
	final OnAmbilWarnaListener listener;
	final float[] currentColorHsv = new float[3];
	int alpha;

	final View viewNewColor;
	final SeekBar sbHue, sbSat, sbVal, sbAlpha;

	public AmbilWarnaDialog(final Context context, int color,
			boolean supportsAlpha, OnAmbilWarnaListener listener) {
		this.supportsAlpha = supportsAlpha;
		this.listener = listener;

		if (!supportsAlpha) {
			color = color | 0xff000000;
		}
		Color.colorToHSV(color, currentColorHsv);
		alpha = Color.alpha(color);

		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		viewNewColor = new View(context);
		layout.addView(viewNewColor, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));

		sbHue = addBar(context, layout, "Hue", 360, (int) currentColorHsv[0]);
		sbSat = addBar(context, layout, "Saturation", 100,
				(int) (currentColorHsv[1] * 100));
		sbVal = addBar(context, layout, "Value", 100,
				(int) (currentColorHsv[2] * 100));
		sbAlpha = supportsAlpha ? addBar(context, layout, "Alpha", 255, alpha)
				: null;
		updateColor();

		dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								if (AmbilWarnaDialog.this.listener != null) {
									AmbilWarnaDialog.this.listener.onOk(
											AmbilWarnaDialog.this, getColor());
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								if (AmbilWarnaDialog.this.listener != null) {
									AmbilWarnaDialog.this.listener
											.onCancel(AmbilWarnaDialog.this);
								}
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (AmbilWarnaDialog.this.listener != null) {
							AmbilWarnaDialog.this.listener
									.onCancel(AmbilWarnaDialog.this);
						}
					}
				}).create();
	}

	private SeekBar addBar(Context context, LinearLayout layout, String label,
			int max, int progress) {
		TextView tv = new TextView(context);
		tv.setText(label);
		layout.addView(tv);
		SeekBar sb = new SeekBar(context);
		sb.setMax(max);
		sb.setProgress(progress);
		sb.setOnSeekBarChangeListener(this);
		layout.addView(sb);
		return sb;
	}

	private int getColor() {
		int argb = Color.HSVToColor(currentColorHsv);
		return alpha << 24 | (argb & 0x00ffffff);
	}

	private void updateColor() {
		viewNewColor.setBackgroundColor(getColor());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == sbHue) {
			currentColorHsv[0] = progress == 360 ? 0 : progress;
		} else if (seekBar == sbSat) {
			currentColorHsv[1] = progress / 100f;
		} else if (seekBar == sbVal) {
			currentColorHsv[2] = progress / 100f;
		} else if (seekBar == sbAlpha) {
			alpha = progress;
		}
		updateColor();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void show() {
		dialog.show();
	}
}
