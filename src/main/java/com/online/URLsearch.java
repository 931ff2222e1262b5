package com.online;

import android.annotation.TargetApi;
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

@TargetApi(9)
public class URLsearch
{

/**
 * permitAll lets the SOAP call run on whatever thread calls get_list, including the main thread.
 * The policy then stays set for that thread.
 */
static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
.permitAll().build();

public URLsearch()
{
//Do nothing..
}

// names (without extension) of the files in the server folder, never null
public String[] get_url_as_asked(String folderName, String subFolderName)
{
	String[] urllist = callService("get_url_as_asked", folderName, subFolderName);
	// Callers can iterate the result without a null check; a failed call looks like an empty
	// folder.
	if (urllist == null)
		return new String[0];
	return urllist;
}

// file names (with extension) of the server folder, null when the service can't be reached
public String[] get_file_list(String folderName, String subFolderName)
{
	// Unlike get_url_as_asked, this passes null through, so callers must check for it.
	return callService("get_file_list", folderName, subFolderName);
}

private String[] callService(String METHOD_NAMEname, String folderName, String subFolderName)
{
	return get_list("http://keyboard-cdn.example/keyboarddictionary/ws_urlsearch.asmx?WSDL",
			"ns_urlsearch", METHOD_NAMEname, new String[] { "foldername", "subfoldername" },
			new String[] { folderName, subFolderName });
}

// the string list a SOAP list service answers, null when it can't be had
public static String[] get_list(String URL, String NAMESPACE, String METHOD_NAMEname,
		String[] names, String[] values)
{
		StrictMode.setThreadPolicy(policy);

		//---- define parameters of the method

		final String SOAP_ACTIONname = NAMESPACE + "/" + METHOD_NAMEname;

		//----
		String[] list;

		//----- Create soap object
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);

		//------ Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);

		// Names and values are paired by index, so values must be at least as long as names.
		for (int i = 0; i < names.length; i++)
		{
			PropertyInfo pi = new PropertyInfo();
			pi.setName(names[i]);
			pi.setValue(values[i]);
			request.addProperty(pi);
		}

		envelope.setOutputSoapObject(request);

		// This is ksoap2's .NET mode, matching the .asmx service.
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// Every failure ends in null: a SOAP fault, a timeout, an I/O or parse error, or a
		// response that isn't a SoapObject and fails the cast.
		try
		{
	    	  //---- call web service
	    	  androidHttpTransport.call(SOAP_ACTIONname, envelope);

	    	  SoapObject result = (SoapObject) envelope.getResponse();

	    	  list= new String[result.getPropertyCount()];

	    	   for(int i=0; i<result.getPropertyCount(); i++)
	    	   {
					// Each property is stringified in the order the service sent it.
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
		return null ;
}

}
