/*
 * Starts StandInServer on stubs/content and launches the package's first launcher activity. It
 * then waits up to 10 seconds for that activity to start another one and sets that one up. Each
 * screen is saved as a PNG under target/screens, and the keyboard shown on a text field in the
 * second screen is rendered too.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evvoro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The start command (README): runs the app from its launcher activity and
// writes a PNG of each screen it shows. Not a test: run it with -Dtest=AppStart.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Started before the run and stopped after it, even when the run fails.
	 */
	StandInServer server;

	// the app's servers: the stand-in server (stubs/) on the placeholder content in stubs/content
	@Before
	public void startServer() throws Exception {
		server = new StandInServer(new File("stubs/content"));
		// Port 80 is the default HTTP port.
		server.start(80);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.evvoro.myphotokeyboard.hausakeyboard");
		// The first activity the manifest registers for the launcher intent.
		Intent splashIntent = new Intent().setComponent(RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(launcher, 0).get(0)
				.activityInfo.getComponentName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(splashIntent.getComponent().getClassName()).asSubclass(Activity.class),
				splashIntent).setup().get();
		screenshot(splash, "splash");
		Intent next = null;
		long end = System.currentTimeMillis() + 10000;
		// Polls every 100 ms, idling the main looper so posted and delayed work runs. If nothing
		// starts within 10 seconds, next stays null and the run fails at the next step.
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("splash opened: " + next);
		Activity start = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Idling lets posted layout and loading work finish before the screenshot.
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(start, "start");

		// the keyboard, as the system brings it up on a text field
		SimpleIME ime = KeyboardTest.showKeyboard(new EditText(start));
		KeyboardTest.render(ime, "keyboard");
	}

	/**
	 * Lays the window out at exactly 1080x1920, draws it into a bitmap and writes name.png,
	 * returning that file.
	 */
	static File screenshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen " + a.getClass().getSimpleName() + ": " + f.getAbsolutePath());
		return f;
	}
}
