/*
 * Opens PlayStroreActivity as a push tap would, with a packName extra, and checks its effects in
 * one test: a BADGE_COUNT_UPDATE broadcast with count 0, the stored nCount reset from 3 to 0, an
 * ACTION_VIEW of that package's Play Store page, and the activity finishing.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A push notification's tap: the badge is reset and the app's Play Store page opens.
@RunWith(RobolectricTestRunner.class)
public class PlayStoreTest {

	@Test
	public void pushOpensThePlayStorePageAndResetsTheBadge() {
		Application app = RuntimeEnvironment.getApplication();
		// nCount starts at 3 so the reset to 0 is visible; the -1 defaults tell a missing value
		// apart from 0.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("nCount", 3).commit();
		PlayStroreActivity psa = Robolectric.buildActivity(PlayStroreActivity.class,
				new Intent(app, PlayStroreActivity.class).putExtra("packName", "com.example.theme")).setup().get();

		// The badge update must be the first broadcast the app sent.
		Intent badge = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(0, badge.getIntExtra("badge_count", -1));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("nCount", -1));
		Intent store = shadowOf(psa).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The page URL ends with the packName extra.
		assertEquals("http://play.google.com/store/apps/details?id=com.example.theme", store.getDataString());
		assertTrue(psa.isFinishing());
	}
}
