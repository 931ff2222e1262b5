/*
 * Each method runs one of four list lookups synchronously: it creates a fresh task and calls its
 * doInBackground directly on the calling thread. It returns that task's string array, or null when
 * the lookup fails.
 */
package com.teldarel.banners;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
public class URLsearchBanner
{

static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
.permitAll().build();

public URLsearchBanner()
{
//Do nothing..
}
@TargetApi(9)
public String[] get_app_name_listbanner()
{		
	// Calling doInBackground instead of execute blocks the caller until the network reply arrives.
	return new getAppNameListbanner().doInBackground();
}

public String[] get_app_packagename_listbanner()
{		
	return new getAppPackagename_listbanner().doInBackground();
}

public String[] get_app_packagename_listbanner_icon()
{		
	return new getAppPackagename_listbanner_icon().doInBackground();
}

public String[] get_app_packagename_desc_listbanner()
{		
	return new get_app_packagename_desc_listbanner().doInBackground();
}

}
