/*
 * Finds font files in fixed system folders and gives each a name. enumerateFonts lists .ttf and
 * .otf files, and getTtfFontName reads the table directory and the 'name' table of each file. When
 * that finds no name, the file name without its extension is used. The result maps absolute path
 * to name, and missing folders are skipped.
 */
package com.system.fonts;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class FontManager {

	static String[] fontdirs = { "/system/fonts", "/system/font", "/data/fonts" };

	// font file path -> font name
	public static HashMap<String, String> enumerateFonts() {
		HashMap<String, String> fonts = new HashMap<String, String>();
		for (String fontdir : fontdirs) {
			File[] files = new File(fontdir).listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				String name = file.getName();
				String lower = name.toLowerCase();
				// The check ignores case, so "Roboto.TTF" is included.
				if (!lower.endsWith(".ttf") && !lower.endsWith(".otf"))
					continue;
				String fontname = getTtfFontName(file.getAbsolutePath());
				if (fontname == null)
					fontname = name.substring(0, name.lastIndexOf('.'));
				fonts.put(file.getAbsolutePath(), fontname);
			}
		}
		return fonts;
	}

	// the full font name (name id 4) from the font's 'name' table, or null
	static String getTtfFontName(String fontFilename) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(fontFilename, "r");
			file.readInt();// sfnt version
			int numTables = file.readUnsignedShort();
			// Skips the three 2-byte search fields, leaving the pointer on the first 16-byte table
			// directory entry.
			file.skipBytes(6);
			for (int i = 0; i < numTables; i++) {
				int tag = file.readInt();
				file.readInt();// checksum
				int offset = file.readInt();
				file.readInt();// length
				if (tag != 0x6E616D65)// 'name'
					continue;
				file.seek(offset);
				file.readUnsignedShort();// format
				int count = file.readUnsignedShort();
				// The string storage offset is relative to the table start, so the table offset is
				// added.
				int stringOffset = offset + file.readUnsignedShort();
				for (int j = 0; j < count; j++) {
					int platformID = file.readUnsignedShort();
					file.readUnsignedShort();// encoding
					file.readUnsignedShort();// language
					int nameID = file.readUnsignedShort();
					int length = file.readUnsignedShort();
					int nameOffset = file.readUnsignedShort();
					// Only the first record with name ID 4 on platform 1 or 3 is used; other
					// records are passed over.
					if (nameID == 4 && (platformID == 1 || platformID == 3)) {
						byte[] bytes = new byte[length];
						// Seeking away from the record list is harmless because the method returns
						// right after the read.
						file.seek(stringOffset + nameOffset);
						file.readFully(bytes);
						// Macintosh names are 8 bit, Windows names UTF-16
						return platformID == 1 ? new String(bytes, "ISO-8859-1") : new String(bytes, "UTF-16BE");
					}
				}
				// Once the 'name' table has been searched, the other tables are not scanned.
				return null;
			}
		} catch (IOException e) {
		} finally {
			try {
				if (file != null)
					file.close();
			} catch (IOException e) {
			}
		}
		// Reached when the file has no 'name' table, or on any read error, including an
		// EOFException from a truncated file.
		return null;
	}
}
