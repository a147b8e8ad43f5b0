package cvu.development.kiss.BLL.ServerCommunication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import cvu.development.kiss.BLL.Utils.CachedEnglishRawResources;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClass
{
    private static final String LOG_TAG = HttpClass.class.getName();

    //region :: class vars
    private String _RequestType;
    Context _CallerContext;
    private String _Title = "";
    private Boolean _ShowLoadingDialog = true;
    private OnHttpCallEventsListener _HttpCallEventsListener;
    //endregion

    /**
     * Constructor
     * @param context - Calling context
     */
    public HttpClass(Context context)
    {
        super();
        _CallerContext = context;
    }

    //region :: public METHODS
    /**
     * A Method that checks the connectivity status
     * @return True if has connection, False if there is no connection
     */
    public boolean isConnected()
    {
        ConnectivityManager connMgr = (ConnectivityManager)
                _CallerContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;


        } else {
            return false;
        }
    }

    //region :: SendRequest() FAMILY
    /**
     * A Method that sends an http call to the web server with the parameters passed to it.
     * @param reqType the Request type for the request
     * @param params the parameters for the request
     */
    public void sendRequest(String reqType, HashMap<String, String> params) {
        sendRequest(reqType, params, "");
    }

    public void sendRequest(String reqType, HashMap<String, String> params, Boolean showLoadingDialog) {
        if (!isConnected()) {
            createPopupDialog(_CallerContext.getString(R.string.error), _CallerContext.getString(R.string.connectivity_error));
        } else {
            _ShowLoadingDialog = showLoadingDialog;
            sendRequest(reqType, params, "");
        }
    }

    public void createPopupDialog(String title, String message){
        CustomWhiteDialog dialog = new CustomWhiteDialog(_CallerContext, message, title);
        dialog.setDismissButton();
        dialog.show();
    }

    public void sendRequest(String reqType, HashMap<String, String> params, String title) {
        if (!isConnected()) {
            createPopupDialog(_CallerContext.getString(R.string.error), _CallerContext.getString(R.string.connectivity_error));
        } else {
            _Title = title;
            _RequestType = reqType;
            String url = convertParametersToUrl(_RequestType, params, true);
            new HttpAsyncTask().execute(url);
        }
    }
    //endregion


    /**
     * A Method that converts the parameters of the request into one url fitting to send the server
     */
    public static String convertParametersToUrl(String reqType, HashMap<String, String> params, boolean translateParamsToEnglish) {
        String responseURL = "";

        //translate parameter values to English where a mapping exists
        if (translateParamsToEnglish) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String curParamValue = params.get(key);
                if (curParamValue != null) {
                    params.put(key, CachedEnglishRawResources.getEnglishStringIfExists(curParamValue));
                }
            }
        }

        Set<String> keys = params.keySet();
        for (String key : keys) {
            //If in parameter list
            if (params.get(key) != null) {
                //If first parameter
                if (responseURL.equals("")) {
                    responseURL = Strings.HTTP_REQUESTS_URL + reqType + "?";
                } else {
                    responseURL += "&";
                }
                try {
                    responseURL += key + "=" + URLEncoder.encode(params.get(key), "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return responseURL;
    }

    /**
     * A method that executes the http request with the passed url and returns the result
     * @param url The url of the requested page
     */
    public static String GET(String url)
    {
        String result = "";

        Log.d(LOG_TAG, "HTTP URL: " + url);

        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            // make GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

            // convert response entity to string
            result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            result = result.replace("\n", "");

            if(result == null) {
                result = "<error>" + BlowAKissApplication.getInstance().getResources().getString(R.string.error_http_call) + "</error>";
            }

        } catch (Exception e) {
            Log.d(LOG_TAG, "HTTP error: " + e.getLocalizedMessage());
            result = "<error>" + BlowAKissApplication.getInstance().getResources().getString(R.string.error_http_call) + "</error>";
        }

        return result;
    }

    public void setOnHttpCallEventsListener(OnHttpCallEventsListener listener){
        _HttpCallEventsListener = listener;
    }

    //region :: private httpasynctask class
    /**
     * An Asyntask class that sends the http request and waits for results
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        private CustomWhiteDialog progressDialog;

        //region :: override METHODS
        @Override
        protected String doInBackground(String... url) {
            return GET(url[0]);
        }

        // onPreExecute shows the loading dialog if requested.
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(_ShowLoadingDialog){
                if(_Title.equals("")){
                    progressDialog = new CustomWhiteDialog(_CallerContext, _CallerContext.getResources().getString(R.string.processing));
                }else{
                    progressDialog = new CustomWhiteDialog(_CallerContext, _CallerContext.getResources().getString(R.string.processing), _Title);
                }
                progressDialog.Loading();
                progressDialog.show();
            }


        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            Log.i(LOG_TAG, "HTTP result: " + result);
            String errorString = "";

            if(_HttpCallEventsListener != null)
            {
                if(result.contains("<error>"))
                {
                    ArrayList<HashMap<String,String>> XMLData = new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "error");

                    if(XMLData == null || XMLData.size() == 0) {
                        errorString = "error: " + result;

                    } else {
                        if(XMLData.get(0) == null || XMLData.get(0).size() == 0 || XMLData.get(0).get("error") == null) {
                            errorString = "error: " + result;
                        } else {
                            errorString = XMLData.get(0).get("error");
                        }
                    }
                    _HttpCallEventsListener.onError(errorString);
                }
                else if (result.contains("<html>"))
                {
                    _HttpCallEventsListener.onError(_CallerContext.getResources().getString(R.string.error_http_call));
                }
                else
                    _HttpCallEventsListener.onSuccess(result);
            }
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
        //endregion
    }
    //endregion
}
