/*
 * Retrieves a list of icon entries for this app from the SOAP service at clickhost.example, keyed
 * by ConstantsBanner.PACKAGE_NAME. One synchronous pass builds a SOAP 1.1 request, sends it, then
 * converts each property of the response object to a string. Any exception, including a service
 * fault, yields null.
 */
package com.teldarel.banners;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner_icon extends AsyncTask<Void, Void, String[]> 
{  
    
static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    .permitAll().build();
 
	@Override
	protected String[] doInBackground(Void... params) 
	{  
			// Sets a permit-all StrictMode policy on the running thread before any network access,
			// since callers invoke this method directly.
			StrictMode.setThreadPolicy(policy);

			//---- define parameters of the method

			final String SOAP_ACTIONname = "ns_applistby_apppackagename/get_app_package_listicon";  
			final String METHOD_NAMEname = "get_app_package_listicon";
			final String NAMESPACE = "ns_applistby_apppackagename";
			final String URL = "http://clickhost.example/applist/ws_applist.asmx?WSDL";

			//----
			String[] list;

			//----- Create soap object
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);

			//------ Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

			PropertyInfo apppackagename = new PropertyInfo();
			apppackagename.setName("apppackagename");
			apppackagename.setValue(ConstantsBanner.PACKAGE_NAME);
			request.addProperty(apppackagename);

			envelope.setOutputSoapObject(request);

			envelope.dotNet = true;  

			// A new transport is made per call, so no connection state carries over between
			// lookups.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			try 
			{  
		    	  //---- call web service
		    	  androidHttpTransport.call(SOAP_ACTIONname, envelope);
		    	  
		    	  // getResponse throws SoapFault when the body holds a fault, which the first
		    	  // catch handles.
		    	  SoapObject result = (SoapObject) envelope.getResponse();

		    	  list= new String[result.getPropertyCount()];
	    	    
		    	   for(int i=0; i<result.getPropertyCount(); i++) 
		    	   {
						// toString on each child gives its text value. Order follows the response,
						// so index 0 is the first returned item.
						list[i] = result.getProperty(i).toString();
		    	   }

					return list;
			} 
			catch(SoapFault  e1)
			{
				return null ;
			}
			catch (SocketTimeoutException e) 
			{ 

			} catch (IOException e) { 

			} catch (XmlPullParserException e)
			{

			} 
			catch(Exception e1)
			{
				return null ;
			}
			// This fallback covers SocketTimeoutException, IOException and XmlPullParserException,
			// whose catch blocks are empty.
			return null ;
	}     
	    
	@Override
	protected void onProgressUpdate(Void... values) 
	{	        
		super.onProgressUpdate(values);
	}	

}
