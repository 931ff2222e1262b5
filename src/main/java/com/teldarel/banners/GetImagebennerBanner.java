/*
 * Runs off the main thread to fill the shared static arrays in ConstantsBanner. It stores the
 * package-name array from URLsearchBanner, then builds one icon URL per package name. It returns
 * true if the array was fetched and false if it was null.
 */
package com.teldarel.banners;

import android.os.AsyncTask;

public class GetImagebennerBanner extends AsyncTask<Void, Void, Boolean>
	{
	
		@Override
		public Boolean doInBackground(Void... params)
		{

				URLsearchBanner ourlsearch = new URLsearchBanner();
			
				//----- get Icon List from service
				
				ConstantsBanner.apppackagtenamelistbenner= ourlsearch.get_app_packagename_listbanner();
				
				//------
				if(ConstantsBanner.apppackagtenamelistbenner !=null)
				{
				// The URL array has the same length and order as the package-name array, so index
				// i in each refers to the same entry.
				ConstantsBanner.imageListbenner = new String[ConstantsBanner.apppackagtenamelistbenner.length];
				
				for(int i=0;i<ConstantsBanner.apppackagtenamelistbenner.length;i++)
				{
					// For a package name p, the URL is a fixed prefix followed by p and ".png".
					ConstantsBanner.imageListbenner[i]="http://www.bannerhost.example/applist/appicons/listbanner/"+ConstantsBanner.apppackagtenamelistbenner[i]+".png";
				}
				return true ;
				
				}
				else
				{
					// On null, imageListbenner keeps its previous value.
					return false ;
				}
		
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}

	}
