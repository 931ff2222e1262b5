/*
 * Reads a word-list file on a background thread into the shared Utils.SuggestionWords collection,
 * one entry per line, then collapses duplicates. When the task finishes, onPostExecute sets
 * Utils.dictionaryisLoad on the UI thread. Exceptions are caught and ignored, so that flag is
 * still set when loading fails.
 */
package com.bellador;

import android.content.Context;
import android.os.AsyncTask;

import com.evvoro.myphotokeyboard.hausakeyboard.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

@SuppressWarnings("all")
public class AppendDictionary extends AsyncTask<File, String, String> {

    private String resp = "load";
    Context c;
    public AppendDictionary(Context c) {
        this.c = c;
    }

    @Override
    protected String doInBackground(File... params) {
        try{
            // Only the first file passed to execute is read; calling with no argument throws, and
            // the catch below absorbs it.
            AddDictionaryWord(params[0]);
        }catch(Exception e){}
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.dictionaryisLoad = true;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(String... text) {
    }

    public void AddDictionaryWord(File f) {
        try {
            InputStream is = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            if(Utils.isEnglishCharacter()){
                Utils.getMobileData(c);
            }
            String str = null;
            while ((str = reader.readLine()) != null) {
                Utils.SuggestionWords.add(str);
            }
            reader.close();
            is.close();

            // Duplicates collapse to one; words come back in the set's iteration order, not the
            // file's.
            HashSet<String> tmp = new HashSet<String>();
            tmp.addAll(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(tmp);
        }
        catch (IOException e) {}
    }
}
