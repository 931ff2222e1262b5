/*
 * Pairs a font file name with a flag saying whether it is offline.
 */
package com.adapter;

public class FancyFontModel{
	public String fileName;
	public boolean isOffline;
	
	public FancyFontModel(String fileName,boolean isOffline){
		this.fileName=fileName;
		this.isOffline=isOffline;
	}
}
