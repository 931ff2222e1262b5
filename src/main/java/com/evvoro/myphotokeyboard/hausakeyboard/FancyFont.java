/*
 * Maps ASCII letters, and in two tables also digits, to replacement Unicode strings, with one
 * table per decorative style. addFont appends the ten tables to the shared stringarr list in a
 * fixed order. SelectFancyFonts then fills the shared myValues map from one of them, keyed by
 * character code, so a code such as 97 can be looked up and swapped for its styled string. Every
 * field is static, so all instances share one table list and one active mapping. myValues starts
 * null and is created by the constructor, which must therefore run before SelectFancyFonts clears
 * the map.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class FancyFont 
{
	/**
	 * Tables in the order addFont appends them; an index here is the position argument of
	 * SelectFancyFonts. It stays empty until addFont runs.
	 */
	public static ArrayList<String[]> stringarr		= new ArrayList<String[]>();
	/**
	 * Current character-code to styled-string mapping. Building a FancyFont replaces it with a new
	 * empty map, discarding any earlier selection for every user of the class.
	 */
	public static HashMap<Integer, String> myValues = null;
	
	/**
	 * Eleven display strings: ten styled samples followed by a plain-text entry as the last item.
	 */
	public static String[] FancyFontList1 = 
	{
		"\u24d2\u24d8\u24e1\u24d2\u24db\u24d4\u24e2 \u24d5\u24de\ufffd?\u24e3",
		"\uff55-\uff4c\uff49\uff47\uff48\uff54 \uff46\ufffd?\uff4e\uff54",
		"\u2113\u03c3\u03bd\u0454\u2113\u0443 \u0192\u03c3\u03b7\u0442",
		"\uD83D\uDCE7\u264f\u2B55\uD83C\uDFB7\uD83D\uDCCD \uD83C\uDF8F\u2B55\u264C\uD83C\uDF34",
		"\u0492R\u0394IGHT H\u03A9US\u03A3 \u0492\u03A9\u03A0T",
		"co\u043cpac\u0442 \u0493on\u0442",
		"\u0282\u0449\u03b3\u03b3\u03b3\u0131\u03b9\u03b9 \u0284\u01a1\u014b\u026c",
		"\ufffd?\u24ad\u249c\u24ae\u24ae \u24a1\u24aa\u24a9\u24af",
		"nds\u0131p\u0259 po\ufffd?u \u025fou\u0287",
		"\u1e98\u212e\u0457\u0491\u2202 \u0192\u25ce\u03b7\u2020",
		"More FancyFont Download",
	};
	/**
	 * A growable copy of FancyFontList1, so items can be added or removed without touching the
	 * array.
	 */
	public static ArrayList<String> FancyFontList = new ArrayList<String>(Arrays.asList(FancyFontList1));

	/**
	 * 62 entries: indices 0-25 are used for 'a'-'z', 26-51 for 'A'-'Z' and 52-61 for '0'-'9'. The
	 * capital half repeats the lowercase half entry for entry, so case is lost after substitution.
	 */
	static String[] FirstFont = { "\u24d0", // 0
		    "\u24d1", // 1
		    "\u24d2", // 2
		    "\u24d3", // 3
		    "\u24d4", // 4
		    "\u24d5", // 5
		    "\u24d6", // 6
		    "\u24d7", // 7
		    "\u24d8", // 8
		    "\u24d9", // 9
		    "\u24da", // 10
		    "\u24db", // 11
		    "\u24dc", // 12
		    "\u24dd", // 13
		    "\u24de", // 14
		    "\u24df", // 15
		    "\u24e0", // 16
		    "\u24e1", // 17
		    "\u24e2", // 18
		    "\u24e3", // 19
		    "\u24e4", // 20
		    "\u24e5", // 21
		    "\u24e6", // 22
		    "\u24e7", // 23
		    "\u24e8", // 24
		    "\u24e9", // 25
		    "\u24d0", // 0
		    "\u24d1", // 1
		    "\u24d2", // 2
		    "\u24d3", // 3
		    "\u24d4", // 4
		    "\u24d5", // 5
		    "\u24d6", // 6
		    "\u24d7", // 7
		    "\u24d8", // 8
		    "\u24d9", // 9
		    "\u24da", // 10
		    "\u24db", // 11
		    "\u24dc", // 12
		    "\u24dd", // 13
		    "\u24de", // 14
		    "\u24df", // 15
		    "\u24e0", // 16
		    "\u24e1", // 17
		    "\u24e2", // 18
		    "\u24e3", // 19
		    "\u24e4", // 20
		    "\u24e5", // 21
		    "\u24e6", // 22
		    "\u24e7", // 23
		    "\u24e8", // 24
		    "\u24e9",
		    "\u24ea", // digit zero
		    "\u2460", // digit one
		    "\u2461", // digit two
		    "\u2462", // digit three
		    "\u2463", // digit four
		    "\u2464", // digit five
		    "\u2465", // digit six
		    "\u2466", // digit seven
		    "\u2467", // digit eight
		    "\u2468", // digit nine
		  };
	
	/**
	 * Also 62 entries with the same layout as FirstFont, digits included. Capitals again reuse the
	 * lowercase strings, so 'a' and 'A' give the same output.
	 */
	static String[] SecondFont = {
	    "\uFF41", // 0
	    "\uFF42", // 1
	    "\uFF43", // 2
	    "\uFF44", // 3
	    "\uFF45", // 4
	    "\uFF46", // 5
	    "\uFF47", // 6
	    "\uFF48", // 7
	    "\uFF49", // 8
	    "\uFF4A", // 9
	    "\uFF4B", // 10
	    "\uFF4C", // 11
	    "\uFF4D", // 12
	    "\uFF4E", // 13
	    "\uFF4F", // 14
	    "\uFF50", // 15
	    "\uFF51", // 16
	    "\uFF52", // 17
	    "\uFF53", // 18
	    "\uFF54", // 19
	    "\uFF55", // 20
	    "\uFF56", // 21
	    "\uFF57", // 22
	    "\uFF58", // 23
	    "\uFF59", // 24
	    "\uFF5A", // 25
	    "\uFF41", // 0
	    "\uFF42", // 1
	    "\uFF43", // 2
	    "\uFF44", // 3
	    "\uFF45", // 4
	    "\uFF46", // 5
	    "\uFF47", // 6
	    "\uFF48", // 7
	    "\uFF49", // 8
	    "\uFF4A", // 9
	    "\uFF4B", // 10
	    "\uFF4C", // 11
	    "\uFF4D", // 12
	    "\uFF4E", // 13
	    "\uFF4F", // 14
	    "\uFF50", // 15
	    "\uFF51", // 16
	    "\uFF52", // 17
	    "\uFF53", // 18
	    "\uFF54", // 19
	    "\uFF55", // 20
	    "\uFF56", // 21
	    "\uFF57", // 22
	    "\uFF58", // 23
	    "\uFF59", // 24
	    "\uFF5A", // 25
	    "\uFF10", // digit zero
	    "\uFF11", // digit one
	    "\uFF12", // digit two
	    "\uFF13", // digit three
	    "\uFF14", // digit four
	    "\uFF15", // digit five
	    "\uFF16", // digit six
	    "\uFF17", // digit seven
	    "\uFF18", // digit eight
	    "\uFF19", // digit nine
	  };
	
	/**
	 * 52 entries with no digits. Unlike FirstFont, its second half differs from the first at
	 * several indices, so this style keeps some distinction between capitals and lowercase.
	 */
	static String[] ThirdFont ={
		    "\u03B1", // 0
		    "\u0432", // 1
		    "\u00A2", // 2
		    "\u2202", // 3
		    "\u0454", // 4
		    "\u04FB", // 5
		    "\u0067", // 6
		    "\u043D", // 7
		    "\u03B9", // 8
		    "\u05E0", // 9
		    "\u043A", // 10
		    "\u2113", // 11
		    "\u043C", // 12
		    "\u0438", // 13
		    "\u03C3", // 14
		    "\u03C1", // 15
		    "\u0071", // 16
		    "\u044F", // 17
		    "\u0455", // 18
		    "\u0442", // 19
		    "\u03C5", // 20
		    "\u03BD", // 21
		    "\u03C9", // 22
		    "\u03C7", // 23
		    "\u0443", // 24
		    "\u007A", // 25
		    "\u03B1", // 0
		    "\u0412", // 1
		    "\u00A2", // 2
		    "\u2202", // 3
		    "\u0404", // 4
		    "\u04FA", // 5
		    "\u0047", // 6
		    "\u041D", // 7
		    "\u0399", // 8
		    "\u029D", // 9
		    "\u041A", // 10
		    "\u2113", // 11
		    "\u041C", // 12
		    "\u0418", // 13
		    "\u03C3", // 14
		    "\u03C1", // 15
		    "\u0071", // 16
		    "\u042F", // 17
		    "\u0405", // 18
		    "\u0422", // 19
		    "\u03C5", // 20
		    "\u03BD", // 21
		    "\u03C9", // 22
		    "\u03A7", // 23
		    "\u0423", // 24
		    "\u005A" // 25
		  };
	
		
		 /**
		  * 52 entries where each letter maps to a string made of a surrogate pair or a single
		  * char, so a substituted character may take up two Java chars. The second half repeats
		  * the first, so case is not kept.
		  */
		 static String[] FourFont = {
		    "\uD83C\uDD70", // 0
		    "\uD83C\uDD71", // 1
		    "\uD83C\uDF49", // 2
		    "\uD83D\uDC4C", // 3
		    "\uD83D\uDCE7", // 4
		    "\uD83C\uDF8F", // 5
		    "\u2761", // 6
		    "\u2653", // 7
		    "\uD83D\uDCCD", // 8
		    "\uD83C\uDFB7", // 9
		    "\uD83C\uDF8B", // 10
		    "\uD83D\uDC62", // 11
		    "\u264F", // 12
		    "\u264C", // 13
		    "\u2B55", // 14
		    "\uD83C\uDD7F", // 15
		    "\uD83C\uDF73", // 16
		    "\u00AE", // 17
		    "\u26A1", // 18
		    "\uD83C\uDF34", // 19
		    "\u26CE", // 20
		    "\u2648", // 21
		    "\uD83D\uDC50", // 22
		    "\u274C", // 23
		    "\uD83C\uDF31", // 24
		    "\uD83C\uDF43", // 25
		    "\uD83C\uDD70", // 0
		    "\uD83C\uDD71", // 1
		    "\uD83C\uDF49", // 2
		    "\uD83D\uDC4C", // 3
		    "\uD83D\uDCE7", // 4
		    "\uD83C\uDF8F", // 5
		    "\u2761", // 6
		    "\u2653", // 7
		    "\uD83D\uDCCD", // 8
		    "\uD83C\uDFB7", // 9
		    "\uD83C\uDF8B", // 10
		    "\uD83D\uDC62", // 11
		    "\u264F", // 12
		    "\u264C", // 13
		    "\u2B55", // 14
		    "\uD83C\uDD7F", // 15
		    "\uD83C\uDF73", // 16
		    "\u00AE", // 17
		    "\u26A1", // 18
		    "\uD83C\uDF34", // 19
		    "\u26CE", // 20
		    "\u2648", // 21
		    "\uD83D\uDC50", // 22
		    "\u274C", // 23
		    "\uD83C\uDF31", // 24
		    "\uD83C\uDF43", // 25
		  };
		    
		  /**
		   * 52 entries. The capital half differs from the lowercase half at several indices, for
		   * example 7, 8, 9, 13 and 17, so letter case partly survives.
		   */
		  static String[] FiveFont = {
		    "\u0394", // 0
		    "\u03B2", // 1
		    "\u03C2", // 2
		    "\u2202", // 3
		    "\u03A3", // 4
		    "\u0492", // 5
		    "\u0262", // 6
		    "\u043D", // 7
		    "\u03CA", // 8
		    "\u0458", // 9
		    "\u03BA", // 10
		    "\u0142", // 11
		    "\u046B", // 12
		    "\u03B7", // 13
		    "\u03A9", // 14
		    "\u048F", // 15
		    "\u03C6", // 16
		    "\u0393", // 17
		    "\u03B4", // 18
		    "\u03C4", // 19
		    "\u03CB", // 20
		    "\u2207", // 21
		    "\u0428", // 22
		    "\u03C7", // 23
		    "\u03A8", // 24
		    "\u005A", // 25
		    "\u0394", // 0
		    "\u03B2", // 1
		    "\u03C2", // 2
		    "\u2202", // 3
		    "\u03A3", // 4
		    "\u0492", // 5
		    "\u0262", // 6
		    "\u0397", // 7
		    "\u03AA", // 8
		    "\u0408", // 9
		    "\u039A", // 10
		    "\u0141", // 11
		    "\u046B", // 12
		    "\u0438", // 13
		    "\u03A9", // 14
		    "\u048F", // 15
		    "\u03C6", // 16
		    "\u03B3", // 17
		    "\u0218", // 18
		    "\u03A4", // 19
		    "\u03C5", // 20
		    "\u2207", // 21
		    "\u0428", // 22
		    "\u04FE", // 23
		    "\u03A8", // 24
		    "\u046F", // 25
		  };
		  /**
		   * 52 entries, with the capital half identical to the lowercase half. Several entries are
		   * plain ASCII, so those letters pass through unchanged apart from losing their case.
		   */
		  static String[] SixFont ={
		    "\u03B1", // 0
		    "\u0432", // 1
		    "\u0063", // 2
		    "\u0064", // 3
		    "\u0065", // 4
		    "\u0493", // 5
		    "\u0067", // 6
		    "\u043D", // 7
		    "\u03B9", // 8
		    "\u006A", // 9
		    "\u0138", // 10
		    "\u006C", // 11
		    "\u043C", // 12
		    "\u006E", // 13
		    "\u006F", // 14
		    "\u0070", // 15
		    "\u0071", // 16
		    "\u0072", // 17
		    "\u0455", // 18
		    "\u0442", // 19
		    "\u03C5", // 20
		    "\u0076", // 21
		    "\u03C9", // 22
		    "\u0445", // 23
		    "\u0079", // 24
		    "\u007A", // 25
		    "\u03B1", // 0
		    "\u0432", // 1
		    "\u0063", // 2
		    "\u0064", // 3
		    "\u0065", // 4
		    "\u0493", // 5
		    "\u0067", // 6
		    "\u043D", // 7
		    "\u03B9", // 8
		    "\u006A", // 9
		    "\u0138", // 10
		    "\u006C", // 11
		    "\u043C", // 12
		    "\u006E", // 13
		    "\u006F", // 14
		    "\u0070", // 15
		    "\u0071", // 16
		    "\u0072", // 17
		    "\u0455", // 18
		    "\u0442", // 19
		    "\u03C5", // 20
		    "\u0076", // 21
		    "\u03C9", // 22
		    "\u0445", // 23
		    "\u0079", // 24
		    "\u007A", // 25
		  };
		  /**
		   * 52 entries. The halves match except at index 11, where the capital entry differs from
		   * the lowercase one, so only 'l' and 'L' map differently.
		   */
		  static String[] SevenFont ={
		    "\u0105", // 0
		    "\u10EA", // 1
		    "\u00A2", // 2
		    "\u0256", // 3
		    "\u025B", // 4
		    "\u0284", // 5
		    "\u0260", // 6
		    "\u0267", // 7
		    "\u0131", // 8
		    "\u029D", // 9
		    "\u04A1", // 10
		    "\u006C", // 11
		    "\u0271", // 12
		    "\u014B", // 13
		    "\u01A1", // 14
		    "\u2118", // 15
		    "\u0566", // 16
		    "\u03B3", // 17
		    "\u0282", // 18
		    "\u026C", // 19
		    "\u0173", // 20
		    "\u06F7", // 21
		    "\u0449", // 22
		    "\u04B3", // 23
		    "\u10E7", // 24
		    "\u0291", // 25
		    "\u0105", // 0
		    "\u10EA", // 1
		    "\u00A2", // 2
		    "\u0256", // 3
		    "\u025B", // 4
		    "\u0284", // 5
		    "\u0260", // 6
		    "\u0267", // 7
		    "\u0131", // 8
		    "\u029D", // 9
		    "\u04A1", // 10
		    "\u03B9", // 11
		    "\u0271", // 12
		    "\u014B", // 13
		    "\u01A1", // 14
		    "\u2118", // 15
		    "\u0566", // 16
		    "\u03B3", // 17
		    "\u0282", // 18
		    "\u026C", // 19
		    "\u0173", // 20
		    "\u06F7", // 21
		    "\u0449", // 22
		    "\u04B3", // 23
		    "\u10E7", // 24
		    "\u0291", // 25
		  };
		  static String[] EighFont ={
		    "\u249C", // 0
		    "\u249D", // 1
		    "\u249E", // 2
		    "\u249F", // 3
		    "\u24A0", // 4
		    "\u24A1", // 5
		    "\u24A2", // 6
		    "\u24A3", // 7
		    "\u24A4", // 8
		    "\u24A5", // 9
		    "\u24A6", // 10
		    "\u24A7", // 11
		    "\u24A8", // 12
		    "\u24A9", // 13
		    "\u24AA", // 14
		    "\u24AB", // 15
		    "\u24AC", // 16
		    "\u24AD", // 17
		    "\u24AE", // 18
		    "\u24AF", // 19
		    "\u24B0", // 20
		    "\u24B1", // 21
		    "\u24B2", // 22
		    "\u24B3", // 23
		    "\u24B4", // 24
		    "\u24B5", // 25
		    "\u249C", // 0
		    "\u249D", // 1
		    "\u249E", // 2
		    "\u249F", // 3
		    "\u24A0", // 4
		    "\u24A1", // 5
		    "\u24A2", // 6
		    "\u24A3", // 7
		    "\u24A4", // 8
		    "\u24A5", // 9
		    "\u24A6", // 10
		    "\u24A7", // 11
		    "\u24A8", // 12
		    "\u24A9", // 13
		    "\u24AA", // 14
		    "\u24AB", // 15
		    "\u24AC", // 16
		    "\u24AD", // 17
		    "\u24AE", // 18
		    "\u24AF", // 19
		    "\u24B0", // 20
		    "\u24B1", // 21
		    "\u24B2", // 22
		    "\u24B3", // 23
		    "\u24B4", // 24
		    "\u24B5", // 25
		  };
		  static String[] NineFont ={
		    "\u0250", // 0
		    "\u0071", // 1
		    "\u0254", // 2
		    "\u0070", // 3
		    "\u0259", // 4
		    "\u025F", // 5
		    "\u0411", // 6
		    "\u0265", // 7
		    "\u0131", // 8
		    "\u027E", // 9
		    "\u029E", // 10
		    "\u006C", // 11
		    "\u026F", // 12
		    "\u0075", // 13
		    "\u006F", // 14
		    "\u0064", // 15
		    "\u0062", // 16
		    "\u0279", // 17
		    "\u0073", // 18
		    "\u0287", // 19
		    "\u006E", // 20
		    "\u028C", // 21
		    "\u028D", // 22
		    "\u0078", // 23
		    "\u028E", // 24
		    "\u007A", // 25
		    "\u0250", // 0
		    "\u0071", // 1
		    "\u0254", // 2
		    "\u0070", // 3
		    "\u0259", // 4
		    "\u025F", // 5
		    "\u0411", // 6
		    "\u0265", // 7
		    "\u0131", // 8
		    "\u027E", // 9
		    "\u029E", // 10
		    "\u006C", // 11
		    "\u026F", // 12
		    "\u0075", // 13
		    "\u006F", // 14
		    "\u0064", // 15
		    "\u0062", // 16
		    "\u0279", // 17
		    "\u0073", // 18
		    "\u0287", // 19
		    "\u006E", // 20
		    "\u028C", // 21
		    "\u028D", // 22
		    "\u0078", // 23
		    "\u028E", // 24
		    "\u007A", // 25
		  };
		  /**
		   * 52 entries, the last table in stringarr (position 9), with the capital half identical
		   * to the lowercase half.
		   */
		  static String[] TenFont ={
		    "\u0466", // 0
		    "\u266D", // 1
		    "\u00A2", // 2
		    "\u2202", // 3
		    "\u212E", // 4
		    "\u0192", // 5
		    "\u210A", // 6
		    "\u210C", // 7
		    "\u0457", // 8
		    "\u029D", // 9
		    "\u043A", // 10
		    "\u2113", // 11
		    "\u043C", // 12
		    "\u03B7", // 13
		    "\u25CE", // 14
		    "\u2118", // 15
		    "\u24E0", // 16
		    "\u0491", // 17
		    "\uFE69", // 18
		    "\u2020", // 19
		    "\u028A", // 20
		    "\u1E7D", // 21
		    "\u1E98", // 22
		    "\u04FD", // 23
		    "\u00A5", // 24
		    "\u1E95", // 25
		    "\u0466", // 0
		    "\u266D", // 1
		    "\u00A2", // 2
		    "\u2202", // 3
		    "\u212E", // 4
		    "\u0192", // 5
		    "\u210A", // 6
		    "\u210C", // 7
		    "\u0457", // 8
		    "\u029D", // 9
		    "\u043A", // 10
		    "\u2113", // 11
		    "\u043C", // 12
		    "\u03B7", // 13
		    "\u25CE", // 14
		    "\u2118", // 15
		    "\u24E0", // 16
		    "\u0491", // 17
		    "\uFE69", // 18
		    "\u2020", // 19
		    "\u028A", // 20
		    "\u1E7D", // 21
		    "\u1E98", // 22
		    "\u04FD", // 23
		    "\u00A5", // 24
		    "\u1E95", // 25
		  };
	
	public FancyFont()
	{
		// Replaces the shared static map, so a new instance resets the mapping that every other
		// instance sees.
		myValues = new HashMap<Integer, String>();
	}
		
	/**
	 * Appends all ten tables on each call, in the order that fixes their position indices, 0 to 9.
	 */
	public static void addFont()
	{
		stringarr.add(FirstFont);	
		stringarr.add(SecondFont);	
		stringarr.add(ThirdFont);	
		stringarr.add(FourFont);	
		stringarr.add(FiveFont);	
		stringarr.add(SixFont);	
		stringarr.add(SevenFont);	
		stringarr.add(EighFont);	
		stringarr.add(NineFont);	
		stringarr.add(TenFont);	
	}
	
	/**
	 * Rebuilds myValues from the table at position; valid positions are 0 to 9, and any other
	 * value makes stringarr.get throw IndexOutOfBoundsException.
	 */
	public void SelectFancyFonts(int position)
	{
		// Cleared first so no keys from the previously selected table remain.
		myValues.clear();

		int size=  stringarr.size();
		String[] tmpArry;
		
		// Loads the tables lazily on the first selection. After that the list is non-empty and
		// addFont is not called again from here.
		if(size > 0)
			tmpArry = stringarr.get(position);
		else
		{
			addFont();
			tmpArry = stringarr.get(position);
		}
		
		// pos walks the table in one pass: after the lowercase loop it is 26, and after the
		// capitals it is 52. With position 2, key 98 ('b') gets ThirdFont[1] and key 66 ('B') gets
		// ThirdFont[27].
		int pos=0;
		
		// Add lowercase letters
		
		for(int i=97;i<=122;i++)
		{
			myValues.put(i, tmpArry[pos]);
			pos++;
		}

		// Add Capital Letter

		for(int i=65;i<=90;i++)
		{
			// Capital codes 65-90 read indices 26-51, so every table needs at least 52 entries or
			// this loop throws ArrayIndexOutOfBoundsException.
			myValues.put(i, tmpArry[pos]);
			pos++;
		}
		
		// Add digits zero to nine (only the first two fonts have them)

		if(position == 0 || position == 1)
		{
			// Only FirstFont and SecondFont have entries 52-61. For any other position, keys 48-57
			// stay absent from the map, and a lookup of a digit returns null. With position 0, key
			// 48 ('0') gets FirstFont[52].
			for(int i=48;i<=57;i++)
			{
				myValues.put(i, tmpArry[pos]);
				pos++;
			}
		}
	}
	
	
}
