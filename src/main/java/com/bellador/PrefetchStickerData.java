package com.bellador;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class PrefetchStickerData extends AsyncTask<Void, Void, Boolean> {

    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    Context context;
    StickerListListener loadInterface;
    boolean available;
    String[] stickerList;
    String packageName;

    // constructor
    public PrefetchStickerData(Context context, String packageName, StickerListListener stickerLoadListener) {
        this.context = context;
        available = isNetworkAvailable();
        loadInterface = stickerLoadListener;
        this.packageName = packageName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ret = false;
        if (available && packageName != null) {
            // You have internet, go get the data
            stickerList = get_sticker_list();
            ret = stickerList != null;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            loadInterface.onlistLoaded(stickerList);
        } else {
            loadInterface.onConnectionError();
        }
    }

    // "name,count,size" of each sticker pack on the server, null on error
    private String[] get_sticker_list() {
        StrictMode.setThreadPolicy(policy);

        //---- define parameters of the method

        final String SOAP_ACTIONname = "ns_stickers/get_sticker_list";
        final String METHOD_NAMEname = "get_sticker_list";
        final String NAMESPACE = "ns_stickers";
        final String URL = "http://keyboard-cdn.example/stickers/ws_stickers.asmx?WSDL";

        //----
        String[] mStringsmyurls;

        //----- Create soap object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);

        //------ Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        PropertyInfo pipackage = new PropertyInfo();
        pipackage.setName("packagename");
        pipackage.setValue(packageName);
        request.addProperty(pipackage);

        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            //---- call web service
            androidHttpTransport.call(SOAP_ACTIONname, envelope);

            SoapObject result = (SoapObject) envelope.getResponse();

            mStringsmyurls = new String[result.getPropertyCount()];

            for (int i = 0; i < result.getPropertyCount(); i++) {
                mStringsmyurls[i] = result.getProperty(i).toString();
            }

            return mStringsmyurls;
        } catch (SoapFault e1) {
            return null;
        } catch (SocketTimeoutException e) {

        } catch (IOException e) {

        } catch (XmlPullParserException e) {

        } catch (Exception e1) {
            return null;
        }
        return null;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public interface StickerListListener {
        void onlistLoaded(String[] list);

        void onConnectionError();
    }
}
