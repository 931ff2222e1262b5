/*
 * Holds a word paired with an integer position in public mutable fields.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

public class SortingModel {
	public String word;
	public int position;

	public SortingModel(String word, int position) {
		this.word = word;
		this.position = position;
	}
}
