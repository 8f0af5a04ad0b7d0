/*
 * Runs a Volley request whose reply is decoded to text and turned into an AppData by the supplied
 * ApiParser. parseNetworkResponse runs on Volley's worker thread: it decodes the bytes and, unless
 * the check is bypassed, first tests for an expired session, otherwise handing the text to the
 * parser. deliverResponse then passes the result to the success listener. Parse failures go to
 * ParsingExceptionCallback, and the request is then cancelled.
 */
package com.quavodor.school.application.model.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.ParsingExceptionCallback;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class AppDataRequest extends Request<AppData> {

    private String TAG = "WebService";
    private String url;
    /**
     * Request keeps only the error listener, so deliverResponse relies on this field for
     * successful results.
     */
    private com.android.volley.Response.Listener<AppData> responseOk;
    private String requestTag;
    private ApiParser apiParser;
    private ParsingExceptionCallback parsingExceptionCallback;
    private boolean bypassSessionCheck;

    public AppDataRequest(int method, String url,
            Response.Listener<AppData> responseOk,
            com.android.volley.Response.ErrorListener errorListener,
            ApiParser apiParser, String requestTag, ParsingExceptionCallback cb, boolean bypassSessionCheck) {
        super(method, url, errorListener);
        this.responseOk = responseOk;
        this.apiParser = apiParser;
        this.requestTag = requestTag;
        this.parsingExceptionCallback = cb;
        this.bypassSessionCheck = bypassSessionCheck;
        this.url = url;
    }

    @Override
    protected Response<AppData> parseNetworkResponse(NetworkResponse response) {
        String mString;
        // Uses the charset named in the Content-Type header, for which HttpHeaderParser falls back
        // to ISO-8859-1 when none is given; a charset name that is not supported drops to the
        // platform default.
        try {
            mString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            mString = new String(response.data);
        }
       MLog.e(TAG + " " + requestTag + " Response", " : " + mString);
       AppData mAppData  = null;
       
       try {
           // When bypassSessionCheck is true, the expiry check is skipped and the text always goes
           // to the parser.
           if(!bypassSessionCheck && Utils.isSessionExpired(mString)) {
               mAppData = new AppData();
               // 3 marks an expired session
               mAppData.setErrorCode(3);
               mAppData.setErrorMessage("Session expired !!");
           } else { 
               mAppData = apiParser.parseApiResponse(url, mString, requestTag);
           }
       } catch (JSONException e) {
           // Parsing failures go to this callback, not to the error listener, so cb must be
           // non-null whenever parsing can throw. The request is then cancelled, so Volley
           // delivers nothing more for it.
           parsingExceptionCallback.onApiParsingException(e);
           e.printStackTrace();
           cancel();
           return Response.error(new ParseError(e));
       } catch (Exception e) {
           parsingExceptionCallback.onException();
           e.printStackTrace();
           cancel();
           return Response.error(new ParseError(e));
       }
       // Cache headers are taken from the HTTP response, so Volley's cache rules apply to the
       // parsed AppData.
       return Response.success(mAppData,
               HttpHeaderParser.parseCacheHeaders(response));
    }
    
    private boolean isNotValidJSON(String response) {
        Character ch = response.charAt(0);
        return ch != '{' && ch != '[';
    }

    @Override
    protected void deliverResponse(AppData response) {
        // Volley calls this on the main thread, and responseOk must be non-null.
        responseOk.onResponse(response);
    }

}
