/*
 * Reads a word list line by line on a background thread, then on the UI thread appends the words
 * not yet present to Utils.SuggestionWords and sets Utils.dictionaryisLoad.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

// loads the dictionary of a language id into the suggestion words
public class DictionaryLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {

	Context c;
	int id;

	public DictionaryLoadTask(Context c, int id) {
		this.c = c;
		this.id = id;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		ArrayList<String> words = new ArrayList<String>();
		try {
			// ids 0-2 are the English layouts; their words ship as english.txt
			File dict = new File(c.getFilesDir(), "dictionaries/English.txt");
			// A downloaded English.txt in the app's files folder takes priority over the bundled
			// asset.
			InputStream is = dict.exists() ? new FileInputStream(dict) : c
					.getAssets().open("english.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				words.add(line);
			}
			reader.close();
		} catch (IOException e) {
		}
		// On an I/O error the words read before it are returned, possibly none, and the load flag
		// is still set.
		return words;
	}

	@Override
	protected void onPostExecute(ArrayList<String> words) {
		for (String word : words) {
			// Also drops duplicates inside the file itself, keeping the first occurrence.
			if (!Utils.SuggestionWords.contains(word))
				Utils.SuggestionWords.add(word);
		}
		Utils.dictionaryisLoad = true;
	}
}
