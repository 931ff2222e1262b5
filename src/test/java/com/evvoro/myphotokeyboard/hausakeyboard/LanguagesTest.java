/*
 * Exercises the languages screen together with the keyboard, tracking Utils.langueges,
 * selectedLang and SuggestionWords. Before each test the statics are cleared and reloaded from
 * prefs by setStaticVariables; restart does the same to stand for a new process, and after each
 * test everything is cleared again. Rows are read by laying the screen out at a fixed 1080x1920,
 * so the ListView has made its children. The static helpers field, menuLanguage, languages and
 * waitFor are also used by KeyboardTest.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Languages screen (LangActivity + LangAdapter): rows Hausa (0) and English (1)
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {
	/**
	 * Application context whose prefs are the ones the screen and the keyboard read.
	 */
	Context app = RuntimeEnvironment.getApplication();
	ListView list;
	View root;

	@Before
	public void freshProcess() {
		Utils.langueges.clear();
		Utils.SuggestionWords.clear();
		Utils.CurrentLang = Utils.selectedLang = 0;
		Utils.setStaticVariables(app);
	}

	@After
	public void noLanguagesLeft() {
		// Also resets selectLangName, so later tests start from the same language.
		Utils.langueges.clear();
		Utils.SuggestionWords.clear();
		Utils.CurrentLang = Utils.selectedLang = 0;
		Utils.selectLangName = "English";
	}

	LangActivity open() {
		LangActivity a = Robolectric.buildActivity(LangActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.listlang);
		root = a.getWindow().getDecorView();
		return a;
	}

	/**
	 * Idles and lays the screen out first, so row i is the list's i-th child view; with two rows
	 * this matches the adapter position.
	 */
	View row(int i) {
		shadowOf(Looper.getMainLooper()).idle();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		return list.getChildAt(i);
	}

	/**
	 * The radio button of row i, read after a fresh layout.
	 */
	boolean ticked(int i) {
		return ((RadioButton) row(i).findViewById(R.id.langselection)).isChecked();
	}

	// the keyboard's process starting again: statics gone, read back from the prefs
	void restart() {
		freshProcess();
	}

	@Test
	public void tickingAndUntickingChangesTheKeyboardsLanguagesAndOutlivesARestart() {
		// The keyboard is shown first, so languages(ime) shows the list changing while the screen
		// is used.
		SimpleIME ime = KeyboardTest.showKeyboard(field());
		open();
		assertEquals("Hausa", ((TextView) row(0).findViewById(R.id.textlang)).getText());
		assertEquals("English", ((TextView) row(1).findViewById(R.id.textlang)).getText());
		assertTrue(ticked(0) && ticked(1));

		row(1).performClick();
		assertTrue(!ticked(1));
		// Entries in Utils.langueges carry a suffix such as ".0", but languages returns the names
		// the keyboard's list shows.
		assertEquals(Arrays.asList("English(AZERTY)", "English(QWERTZ)", "Hausa"), languages(ime));
		restart();
		ime = KeyboardTest.showKeyboard(field());
		assertEquals(Arrays.asList("English(AZERTY)", "English(QWERTZ)", "Hausa"), languages(ime));
		open();
		assertTrue(ticked(0) && !ticked(1));

		row(1).performClick();
		assertTrue(ticked(1));
		// Re-ticking adds English at the end, and selectedLang 3 is its position in the list.
		assertEquals(Arrays.asList("English(AZERTY)", "English(QWERTZ)", "Hausa", "English"), languages(ime));
		assertEquals(3, Utils.selectedLang);
		// the keyboard comes up in the chosen English: QWERTY
		ime = KeyboardTest.showKeyboard(field());
		assertEquals("qwertyuiop", KeyboardTest.labels(ime.kv.getKeyboard().getKeys(), 0, 10));
		restart();
		assertEquals(Arrays.asList("English(AZERTY)", "English(QWERTZ)", "Hausa", "English"),
				languages(KeyboardTest.showKeyboard(field())));
	}

	// the language picked in the keyboard's menu, then on the Languages
	// screen, is the one of the next start
	@Test
	public void theLastChosenLanguageOutlivesARestart() throws Exception {
		// The Hausa dictionary is written before the keyboard starts, so choosing Hausa loads
		// "sannu".
		write(Utils.rootPath + "/dictionaries/Hausa.txt", "sannu\n");
		SimpleIME ime = KeyboardTest.showKeyboard(field());
		menuLanguage(ime, "Hausa.0");
		restart();
		ime = KeyboardTest.showKeyboard(field());
		waitFor("sannu");
		KeyboardTest.type(ime, "san");
		assertEquals(Arrays.asList("sannu"), KeyboardTest.hints(ime));

		// English dropped on the screen: Hausa, the fourth, is now the third
		open();
		row(1).performClick();
		restart();
		// Done on the screen after the restart must load the words of Hausa, the language chosen
		// last.
		open().findViewById(R.id.button1).performClick();
		waitFor("sannu");
	}

	@Test
	public void theNextFieldHasTheKeysOfTheLanguageChosenOnTheScreen() {
		SimpleIME ime = KeyboardTest.showKeyboard(field());
		menuLanguage(ime, "English(AZERTY).1");
		open();
		row(1).performClick();
		// Input moves to a new field on the same service instead of making a new keyboard.
		KeyboardTest.startInput(ime, field());
		assertEquals("qwertyuiop", KeyboardTest.labels(ime.kv.getKeyboard().getKeys(), 0, 10));
	}

	static void menuLanguage(SimpleIME ime, String language) {
		ime.menuButton.performClick();
		// indexOf gives -1 when the entry is missing, and getView then fails.
		ime.langList.getAdapter().getView(Utils.langueges.indexOf(language), null, ime.langList)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A plain EditText with its default input type, focused in its own activity.
	 */
	static EditText field() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText e = new EditText(a);
		a.setContentView(e);
		e.requestFocus();
		return e;
	}

	// the names in the keyboard's language list
	static List<String> languages(SimpleIME ime) {
		List<String> names = new ArrayList<String>();
		ListAdapter ad = ime.langList.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			names.add(((TextView) ad.getView(i, null, ime.langList).findViewById(R.id.textlang)).getText().toString());
		return names;
	}

	@Test
	public void theRadioButtonUnticksToo() {
		open();
		View radio = row(0).findViewById(R.id.langselection);
		// Clicking the radio button itself unticks the row and removes "Hausa.0".
		radio.performClick();
		assertTrue(!ticked(0));
		assertTrue(!Utils.langueges.contains("Hausa.0"));
		radio.performClick();
		// Ticking it again and then unticking leaves Hausa out.
		radio.performClick();
		assertTrue(!Utils.langueges.contains("Hausa.0"));
	}

	@Test
	public void unTickingTheLastLanguageKeepsIt() {
		// One saved language only; restart loads it into Utils.langueges.
		app.getSharedPreferences(Utils.THEME_PREFS, 0).edit()
				.putString("langueges", "[\"English.0\"]").commit();
		restart();
		open();
		// Unticking the only language keeps it in the list and its box ticked.
		row(1).performClick();
		assertEquals(Arrays.asList("English.0"), Utils.langueges);
		assertTrue(ticked(1));
	}

	@Test
	public void doneLoadsTheChosenLanguagesDictionaryAndLearntWords() throws Exception {
		write(Utils.rootPath + "/dictionaries/English.txt", "hello\nworld\n");
		// Learnt words live under backupPath, one file per language.
		write(Utils.backupPath + "English.txt", "learnt\n");
		write(Utils.backupPath + "Hausa.txt", "sannu\n");
		LangActivity a = open();
		row(1).performClick();
		// Unticking and ticking English again makes it the chosen language.
		row(1).performClick();
		// the dictionary and the learnt words load one after the other (a race lost words)
		for (int i = 0; i < 10; i++) {
			Utils.SuggestionWords.clear();
			a.findViewById(R.id.button1).performClick();
			waitFor("hello", "world", "learnt");
		}

		Utils.SuggestionWords.clear();
		a = open();
		// Ticking Hausa again in the same way makes Hausa the chosen one, and Done must replace
		// the English words with Hausa's.
		row(0).performClick();
		row(0).performClick();
		a.findViewById(R.id.button1).performClick();
		waitFor("sannu");
		assertTrue(!Utils.SuggestionWords.contains("hello"));
	}

	static void write(String path, String text) throws Exception {
		// Creates the parent folders, then writes text, replacing any file already there.
		new File(path).getParentFile().mkdirs();
		FileWriter w = new FileWriter(path);
		w.write(text);
		w.close();
	}

	static void waitFor(String... words) throws Exception {
		// Polls every 20 ms for up to 5000 ms until all the words are in SuggestionWords.
		long end = System.currentTimeMillis() + 5000;
		while (!Utils.SuggestionWords.containsAll(Arrays.asList(words))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A further 200 ms and idle let any load still running finish, so words arriving late also
		// count; on failure the message prints the word list.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Utils.SuggestionWords.toString(),
				Utils.SuggestionWords.containsAll(Arrays.asList(words)));
	}
}
