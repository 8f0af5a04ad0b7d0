/*
 * Sends a JSON request through Volley and turns the reply into an AppData with the supplied
 * ApiParser. The constructor picks GET or POST by whether a body is given. Parsing follows the
 * same steps as in AppDataRequest: decode the bytes with the header charset, check for an expired
 * session unless that is bypassed, otherwise parse, and on any failure notify the
 * ParsingExceptionCallback and cancel.
 */
package com.quavodor.school.application.model.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.ParsingExceptionCallback;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MNJsonObjectRequest extends JsonRequest<AppData> {

    private String TAG = "WebService";
    private String url;
    private String requestTag;
    private ApiParser apiParser;
    private ParsingExceptionCallback parsingExceptionCallback;
    private boolean bypassSessionCheck;
    
    public MNJsonObjectRequest(String url, JSONObject jsonRequest,
            Response.Listener<AppData> listener, Response.ErrorListener errorListener, String requestTag
            ,ApiParser apiParser, ParsingExceptionCallback cb, boolean bypassSessionCheck) {
        // A null jsonRequest means a GET with no body; otherwise it is a POST whose body is the
        // object's toString, which JsonRequest sends as JSON. For example, passing new
        // JSONObject() gives a POST with the body {}.
        super((jsonRequest == null) ? Method.GET : Method.POST, url,
                (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
        this.requestTag  = requestTag;
        this.apiParser = apiParser;
        this.parsingExceptionCallback = cb;
        this.bypassSessionCheck = bypassSessionCheck;
        this.url = url;
    }
    


    @Override
    protected void deliverResponse(AppData response) {
        // Adds nothing over JsonRequest, which passes the result to the listener given to the
        // constructor.
        super.deliverResponse(response);
    }


    @Override
    protected Response<AppData> parseNetworkResponse(NetworkResponse response) {
        String mString;
        try {
            // The charset comes from the response headers; a name that is not supported falls back
            // to the platform default.
            mString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            mString = new String(response.data);
        }
       MLog.e(TAG + " " + requestTag + " Response", " : " + mString);
       AppData mAppData  = null;
       
       try {
           // The session check runs first unless bypassed, so a reply flagged as expired never
           // reaches the parser.
           if(!bypassSessionCheck && Utils.isSessionExpired(mString)) {
               mAppData = new AppData();
               // 3 marks an expired session
               mAppData.setErrorCode(3);
               mAppData.setErrorMessage("Session expired !!");
           } else { 
               mAppData = apiParser.parseApiResponse(url, mString, requestTag);
           }
       } catch (JSONException e) {
           // Reported here and not to the error listener, so cb must be non-null. The request is
           // then cancelled, so Volley delivers nothing more for it.
           parsingExceptionCallback.onApiParsingException(e);
           e.printStackTrace();
           cancel();
           return Response.error(new ParseError(e));
       } catch (Exception e) {
           // Any non-JSON failure from the check or the parser lands here and is reported without
           // its cause.
           parsingExceptionCallback.onException();
           e.printStackTrace();
           cancel();
           return Response.error(new ParseError(e));
       }
       return Response.success(mAppData,
               HttpHeaderParser.parseCacheHeaders(response));
    }

}
