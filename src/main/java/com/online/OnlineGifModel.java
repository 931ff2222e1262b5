/*
 * One downloadable gif category: its name, the URL of its icon image (screenshot) and the URL of
 * its zip.
 */
package com.online;

public class OnlineGifModel {

	public String name;
	public String screenshot;
	public String url;

	public OnlineGifModel(String name, String screenshot, String url) {
		this.name = name;
		this.screenshot = screenshot;
		this.url = url;
	}
}
