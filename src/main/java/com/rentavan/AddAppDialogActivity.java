package com.rentavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.ListOnlineThemeActivity;

public class AddAppDialogActivity extends Activity {

	String packName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packName = getIntent().getStringExtra("packName");

		CharSequence label = packName;
		ImageView icon = new ImageView(this);
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packName, 0);
			label = pm.getApplicationLabel(info);
			icon.setImageDrawable(pm.getApplicationIcon(info));
		} catch (Exception e) {
		}
		setTitle(label);

		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		LinearLayout top = new LinearLayout(this);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
		TextView msg = new TextView(this);
		msg.setPadding(pad, 0, 0, 0);
		msg.setText(label + " theme is installed. Apply it to your keyboard now?");
		top.addView(msg);
		layout.addView(top);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.RIGHT);
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button apply = new Button(this);
		apply.setText("Apply");
		apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(),
						ListOnlineThemeActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				finish();
			}
		});
		buttons.addView(cancel);
		buttons.addView(apply);
		layout.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}
}
