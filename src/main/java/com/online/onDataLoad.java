/*
 * Callback for PrefetchData: the file names on success, or isInternetAvailable(false) when the
 * fetch did not run or returned nothing.
 */
package com.online;

public interface onDataLoad {

	void onlistLoaded(String[] list);

	void isInternetAvailable(boolean isAvailable);
}
