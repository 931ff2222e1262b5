package com.evvoro.myphotokeyboard.hausakeyboard;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Robolectric plugin (test side, META-INF/services): every test starts as a new process, but
// Parse keeps its state in statics, so it is reset (its own Parse.destroy) before the test's
// Application initialises it again.
public class ParseResetPlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			// looked up by name and made accessible, so the call does not depend on its access
			// modifier
			Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
			destroy.setAccessible(true);
			try {
				// static method: no receiver
				destroy.invoke(null);
			} catch (InvocationTargetException e) {
				// Robolectric grants no permissions, so Parse's command cache has no connectivity
				// notifier and its onDestroy throws once the queue is dropped: reset the rest
				destroy.invoke(null);
			}
		} catch (Exception e) {
			// any other failure stops the test rather than let Parse's old state carry over
			throw new RuntimeException(e);
		}
	}
}
