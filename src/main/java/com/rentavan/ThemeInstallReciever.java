/*
 * Watches package installs and opens AddAppDialogActivity two seconds later in one case: an added
 * package's name contains this app's package name while this app's SimpleIME is the default input
 * method. onReceive extracts the package name, and KeyboardIsSet compares the IME setting with the
 * SimpleIME component.
 */
package com.rentavan;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.evvoro.myphotokeyboard.hausakeyboard.SimpleIME;

public class ThemeInstallReciever extends BroadcastReceiver{
	
	String packName;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
		{
			Bundle extra = intent.getExtras();
			
		    // The data string has the form scheme:package, so removing everything through the last
		    // colon turns package:com.example.theme into com.example.theme.
		    packName = intent.getDataString();
		    final int lastIndex = packName.lastIndexOf(":");
		    packName = packName.replace(packName.substring(0,lastIndex+1), "");
		    
		    Log.d("main", "packname: "+packName+" Replacing: "
				    +extra.getBoolean("android.intent.extra.REPLACING"
					)+"   keyboard is set? "+KeyboardIsSet(context));
		    
		    Log.d("main", "contains key:? "+extra.containsKey("android.intent.extra.REPLACING")+
		    		" Replacing: : "+extra.getBoolean("android.intent.extra.REPLACING")+
		    		"   pacj COntains:?  "+packName.contains(context.getPackageName()));
		    
		    // contains also matches packages whose names merely include this app's package name.
		    if(packName.contains(context.getPackageName()) && KeyboardIsSet(context))
			{
				// goAsync keeps the broadcast open until result.finish() runs in the delayed task;
				// the Handler posts to the current thread's looper.
				final PendingResult result = goAsync();
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	
			        	Intent it = new Intent(context, AddAppDialogActivity.class);
			        	it.putExtra("packName", packName);
			        	// NEW_TASK is needed because the activity is started from a receiver's
			        	// context rather than from an activity.
			        	it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
			        			| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			        	context.startActivity(it);
			        	result.finish();
			        }
			    }, 2000);
			}
		}
	}
	
	private boolean KeyboardIsSet(Context c)
	{	 
	    // Find out which is the current IME component.
	       String id = Settings.Secure.getString( 
	    		   c.getContentResolver(), 
	               Settings.Secure.DEFAULT_INPUT_METHOD); 

	       // The setting stores the component in flattened form; if it cannot be parsed,
	       // unflattenFromString gives null and the comparison returns false.
	       ComponentName defaultInputMethod = 
	   		ComponentName.unflattenFromString(id);

	       // Find out which is our IME component.
	       ComponentName myInputMethod = new ComponentName( c, 
	   		SimpleIME.class); 

	       // Are we the default IME? 
	       return myInputMethod.equals(defaultInputMethod); 
	}
}
