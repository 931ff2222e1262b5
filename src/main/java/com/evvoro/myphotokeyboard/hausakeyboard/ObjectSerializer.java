/*
 * Java-serializes an object and writes each byte as two letters from 'a' to 'p', high nibble
 * first, so the string is twice the byte count; null becomes an empty string.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// turns a serializable object into a string that fits in the prefs
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		if (obj == null)
			return "";
		ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
		ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
		objStream.writeObject(obj);
		objStream.close();
		StringBuilder sb = new StringBuilder();
		for (byte b : serialObj.toByteArray()) {
			// The mask makes negative bytes safe: 0x3F gives "dp", and -1 (0xFF) gives "pp".
			sb.append((char) ('a' + ((b >> 4) & 0xF)));
			sb.append((char) ('a' + (b & 0xF)));
		}
		return sb.toString();
	}
}
