/*
 * Background task that sends one SOAP 1.1 call, clickcount_bypackagename, to the click-counter
 * service, carrying three strings: the source package, the target and a type. Network and parse
 * failures are swallowed, the response's first property is only logged, and doInBackground returns
 * null on every path.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class Request_clickcounter extends AsyncTask<Void, Void, String> {
	/**
	 * Sent as: AppPackgeName → packagefrom, package_name → packageto, checkAppOrIcon → type;
	 * LangActivity passes "<pkg>.tellfriend", "<pkg>" and "banner".
	 */
	String package_name, AppPackgeName, checkAppOrIcon;

	@SuppressLint("NewApi")
	final
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();

	public Request_clickcounter(String packagename, String appPkgName,
			String type) {
		package_name = packagename;
		AppPackgeName = appPkgName;
		checkAppOrIcon = type;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Applied on the worker thread before the network call.
		StrictMode.setThreadPolicy(policy);
		final String SOAP_ACTIONname = "ns_allclickcounter/clickcount_bypackagename";
		final String METHOD_NAMEname = "clickcount_bypackagename";
		final String NAMESPACE = "ns_allclickcounter";
		final String URL = "http://www.clickservice.example/ws_allclickcounter.asmx?WSDL";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		PropertyInfo packagefrom = new PropertyInfo();
		packagefrom.setName("packagefrom");
		packagefrom.setValue(AppPackgeName);
		request.addProperty(packagefrom);

		PropertyInfo packageto = new PropertyInfo();
		packageto.setName("packageto");
		packageto.setValue(package_name);
		request.addProperty(packageto);

		PropertyInfo type = new PropertyInfo();
		type.setName("type");
		type.setValue(checkAppOrIcon);
		request.addProperty(type);

		envelope.setOutputSoapObject(request);
		// dotNet mode makes ksoap2 encode the request in the form .NET asmx services expect.
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			// Any timeout, I/O or XML error ends the task with null and no retry.
			androidHttpTransport.call(SOAP_ACTIONname, envelope);

		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (XmlPullParserException e) {
			return null;
		}

		try {
			// A missing or non-object response throws here and is silently ignored.
			final SoapObject result = (SoapObject) envelope.getResponse();
			Log.d("code", result.getProperty(0).toString());

		} catch (final Exception e) {

		}

		return null;
	}
}
