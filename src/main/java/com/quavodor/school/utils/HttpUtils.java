/*
 * Wraps one shared Apache HttpClient for the app's server calls, keeping the session's cookies
 * between requests and spotting responses that say the user is logged out. Each string-returning
 * request method runs its call through Firebase Performance's wrapper on the shared client and
 * reads the body into one string. It then saves the client's cookies through SharedPrefUtils using
 * the bytes from getLoginCookie, and on most paths passes the body through validateResult.
 * setLoginCookie does the reverse, rebuilding the cookie store from those bytes, with a fallback
 * for bytes holding an ArrayList. validateResult calls logoutListener when a response reports an
 * ended session, so the listener must be set, and be an Activity, for that handling to work.
 */
package com.quavodor.school.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.init.SerializedCookie;
import com.quavodor.school.modules.user.controller.ProfileBaseActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    private static HttpParams params;
    private static SchemeRegistry schemeRegistry;
    private static ClientConnectionManager connectionManager;
    /**
     * One client serves every string-returning request method; its thread-safe connection manager
     * lets calls from several threads share the pool.
     */
    private static DefaultHttpClient httpClient;
    /**
     * After the static block this is the client's own store, so cookies set by any response land
     * here and getLoginCookie reads them without further wiring.
     */
    private static CookieStore cookieStore;
    /**
     * While null, validateResult neither rewrites messages nor triggers logout on most paths;
     * logout() casts it to Activity, and showLogoutToast only shows a toast for a
     * ProfileBaseActivity.
     */
    public static LogoutListener logoutListener;

    static {
        params = new BasicHttpParams();
        // The pool holds at most 100 connections in total across all routes.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(connectionManager, params);
        cookieStore = new BasicCookieStore();
        // Reassigns to the store the client already uses, so this field and the client share one
        // object.
        cookieStore = httpClient.getCookieStore();
    }

    public static void refereshHttpClient() {

    }


    /**
     * Serializes the current cookies into bytes for SharedPrefUtils, and records the MNATION
     * cookie's value on the application as a side effect. Example: two stored cookies become one
     * CopyOnWriteArrayList of two SerializedCookie objects, written as a single object. Returns
     * null when the store is empty or anything throws. The class lock is held only while building
     * the bytes, so concurrent callers take turns.
     */
    public static byte[] getLoginCookie() {
    	synchronized (HttpUtils.class) {
			List<Cookie> cookies;
			try {
				cookies = cookieStore.getCookies();
				// This list type is what setLoginCookie casts to first; bytes holding an ArrayList
				// go through setCopyOnWriteArrayListCokie.
				CopyOnWriteArrayList<SerializedCookie> serializableList = new CopyOnWriteArrayList<SerializedCookie>();
				synchronized (serializableList) {
					if (cookies.isEmpty() == false) {
						// Persist the cookies

						for (Cookie cookie : cookies) {
							// The name match ignores case, so "mnation" also matches.
							if (cookie.getName().equalsIgnoreCase("MNATION")) {
								QuavodorApplication.getInstance()
										.setCookieValue(cookie.getValue());
						 	}
							MLog.e("DEBUG123-", "cookie info " + cookie.getName() + "  Time" + cookie.getExpiryDate());
							serializableList.add(new SerializedCookie(cookie));
						}
						ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
						ObjectOutputStream objectStream = new ObjectOutputStream(
								byteStream);
						objectStream.writeObject(serializableList);
						return byteStream.toByteArray();
					} else {
						return null;
					}
				}
			} catch (ConcurrentModificationException E) {
				return null;
			} catch (Exception E) {
				return null;
			}
		}

    }

    /**
     * Rebuilds the cookie store from bytes made by getLoginCookie, keeping only cookies not yet
     * expired. Null input returns at once and leaves the store as it is.
     */
    public static void setLoginCookie(byte[] sessionBytes) {
        MLog.d("DEBUG123-HttpUtils", "getting logging cookie" + sessionBytes);
        if(sessionBytes == null) return;
        ByteArrayInputStream byteStream = new ByteArrayInputStream(sessionBytes);
        try {
            // The ObjectInputStream constructor reads the stream header first, so a bad header
            // throws before clear() and the existing cookies survive.
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            cookieStore.clear();
            MLog.d("DEBUG123-HttpUtils", "getting logging CopyOnWriteArrayList of:::::::::::" );
            // If the bytes hold an ArrayList the cast throws ClassCastException; by then the store
            // is already cleared, and the fallback rebuilds it from the start.
            CopyOnWriteArrayList<SerializedCookie> toSerializableList = (CopyOnWriteArrayList<SerializedCookie>) objectStream
                    .readObject();

            MLog.d("DEBUG123-HttpUtils", "CookieName CopyOnWriteArrayList" + toSerializableList.size());
            for (SerializedCookie cookie : toSerializableList) {
                BasicClientCookie restoredCookie = new BasicClientCookie(
                        cookie.getName(), cookie.getValue());
                restoredCookie.setExpiryDate(cookie.getExpireDate());
                restoredCookie.setPath(cookie.getPath());
                restoredCookie.setDomain(cookie.getDomain());
                restoredCookie.setVersion(restoredCookie.getVersion());
                MLog.d("DEBUG123-HttpUtils", "CookieName CookieName CopyOnWriteArrayList::" + restoredCookie.getName() + "Cookie expirationtime::" + restoredCookie.getExpiryDate()+" IsExpired "+ restoredCookie.isExpired(new Date()));
                MLog.d("DEBUG123-HttpUtils", "CookieNameexpiration:CookieName CopyOnWriteArrayList:" + restoredCookie.getName() + " is Expired " + restoredCookie.isExpired(new Date()));
                // BasicClientCookie treats a null expiry date as never expired, so session cookies
                // without one are kept.
                if (!restoredCookie.isExpired(new Date())) {
                    cookieStore.addCookie(restoredCookie);
                }
            }
            MLog.d("DEBUG123-HttpUtils", "CookieName data CopyOnWriteArrayList" + cookieStore);
            httpClient.setCookieStore(cookieStore);
        }catch (ClassCastException E) {
           // Re-reads the same bytes as an ArrayList.
           setCopyOnWriteArrayListCokie(sessionBytes);
        }catch (Exception E) {
            // Failures after clear() leave the store empty or partly filled.
            E.printStackTrace();
            // Any other failure keeps the cookie store attached to the client.
            httpClient.setCookieStore(cookieStore);
        }
    }

    @SuppressWarnings("unchecked")
	private static void setCopyOnWriteArrayListCokie(byte[] sessionBytes) {
        MLog.d("DEBUG123-HttpUtils", "getting logging cookie setCopyOnWriteArrayListCokiee " + sessionBytes);
        if(sessionBytes == null) return;
        ByteArrayInputStream byteStream = new ByteArrayInputStream(sessionBytes);
        try {
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            cookieStore.clear();
            MLog.d("DEBUG123-HttpUtils", "getting logging Arraylist of:::::::::::");
            ArrayList<SerializedCookie> toSerializableList = (ArrayList<SerializedCookie>) objectStream
                    .readObject();
            MLog.d("DEBUG123-HttpUtils", "CookieName ArrayList" + toSerializableList.size());
            for (SerializedCookie cookie : toSerializableList) {
                BasicClientCookie restoredCookie = new BasicClientCookie(
                        cookie.getName(), cookie.getValue());
                restoredCookie.setExpiryDate(cookie.getExpireDate());
                restoredCookie.setPath(cookie.getPath());
                restoredCookie.setDomain(cookie.getDomain());
                restoredCookie.setVersion(restoredCookie.getVersion());
                MLog.d("DEBUG123-HttpUtils", "CookieName CookieName ArrayList::" + restoredCookie.getName() + "Cookie expirationtime::" + restoredCookie.getExpiryDate()+" IsExpired "+ restoredCookie.isExpired(new Date()));
                MLog.d("DEBUG123-HttpUtils", "CookieNameexpiration:CookieName ArrayList:" + restoredCookie.getName() + " is Expired " + restoredCookie.isExpired(new Date()));
                if (!restoredCookie.isExpired(new Date())) {
                    cookieStore.addCookie(restoredCookie);
                }
            }

            MLog.d("DEBUG123-HttpUtils", "CookieName data ClassCastException" + cookieStore);
            httpClient.setCookieStore(cookieStore);
        } catch (ClassCastException e) {
            e.printStackTrace();
            httpClient.setCookieStore(null);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            httpClient.setCookieStore(null);
        } catch (IOException e) {
            e.printStackTrace();
            httpClient.setCookieStore(null);
        } catch (Exception E) {
            E.printStackTrace();
            httpClient.setCookieStore(null);
        }
    }

    /**
     * Reads line by line and drops the line breaks, so a body "a\nb" becomes "ab"; the text is
     * decoded with the platform default charset and the stream is closed once the end is reached.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Parameters go right after baseUrl with commas between them and no separator before the
     * first: "…/items/" with "5" and "7" requests "…/items/5,7".
     */
    public static String executeHttpGet(String baseUrl,
                                        String... postParameters) {
        int size = postParameters != null ? postParameters.length : 0;
        String result = "";

        StringBuilder builder = new StringBuilder(baseUrl);

        if (size > 0) {
            // With one or more extra arguments Java picks this method, but a single String
            // argument resolves to the fixed-arity executeHttpGet(String) below.
            for (int i = 0; i < size; i++) {
                if (i > 0)
                    builder.append(",");

                builder.append(postParameters[i]);

            }
        }
        try {
            MLog.d("timelog", "Current URL:  " + baseUrl);
            MLog.d("timelog", "Before Execute  " + new Date());

            HttpGet request = new HttpGet(builder.toString());
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,request);
            MLog.d("timelog", "After Execute  " + new Date());

            InputStream inputStream = response.getEntity().getContent();

            // Null content gives the literal text "Did not work!", which validateResult passes
            // through untouched because it does not start with '{'.
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
            // Validation sits inside the try, so if any step throws, the method returns "" without
            // calling validateResult.
            result = validateResult(baseUrl, result);
        } catch (Exception e) {
        }
        // Cookies are saved even when the request failed.
        SharedPrefUtils.writeCookieObject(HttpUtils.getLoginCookie(), QuavodorApplication.getInstance().getApplicationContext());
        return result;
    }

    /**
     * Sends json as a UTF-8 body typed application/json. Any exception, including a null json,
     * leaves result as "", which validateResult returns unchanged.
     */
    public static String executeHttpPostJson(String url, String json) {
        String result = "";
        try {
            HttpPost httpPostRequest = new HttpPost(url);
            StringEntity params = new StringEntity(json.toString(), "UTF-8");
            params.setContentType("application/json");
            httpPostRequest.setEntity(params);
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httpPostRequest);
            InputStream inputStream = response.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPrefUtils.writeCookieObject(HttpUtils.getLoginCookie(),QuavodorApplication.getInstance().getApplicationContext());
        return validateResult(url,result);
    }

    /**
     * Only ClientProtocolException and IOException are caught; an invalid URL makes the HttpGet
     * constructor throw before the try. An IOException during reading keeps the lines read so far,
     * and those go through validateResult.
     */
    public static String executeHttpGet1(String url) {
        String result = "";
        HttpGet httpRequest = new HttpGet(url);

        try {
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httpRequest);
            // receive response as inputStream
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            while ((line = in.readLine()) != null) {
                result = result + line;
            }

            result.trim();
            in.close();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPrefUtils.writeCookieObject(HttpUtils.getLoginCookie(), QuavodorApplication.getInstance().getApplicationContext());
        return validateResult(url,result);
    }


    /**
     * Any exception inside the try is caught and the lines appended so far are validated and
     * returned, possibly "". The HttpGet constructor sits outside the try, so an invalid URL still
     * throws to the caller.
     */
    public static String executeHttpGet(String url) {
        MLog.e("URL", "" + url);
        StringBuilder builder = new StringBuilder();
        HttpGet request = new HttpGet(url);
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,request);


            // receive response as inputStream
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            while ((line = bufferedReader.readLine()) != null)
                builder.append(line);
            bufferedReader.close();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPrefUtils.writeCookieObject(HttpUtils.getLoginCookie(),QuavodorApplication.getInstance().getApplicationContext());
        return validateResult(url,builder.toString());
    }

    // Get image from given URL
    public static Bitmap getBitmapFroUrlm(String bitmapUrl) {
        Bitmap bm = null;
        try {
            // Opens the URL directly rather than through the shared client, so this request
            // neither sends the stored cookies nor saves cookies afterwards; any failure, or a
            // stream BitmapFactory cannot decode, returns null.
            URL url = new URL(bitmapUrl);

            bm = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Sends nvps as a UTF-8 URL-encoded form. If building the entity throws, the post goes out
     * without a body. Only ClientProtocolException and IOException from the call are caught, and
     * whatever was read is validated and returned.
     */
    public static String executeHttpPost(String url, List<NameValuePair> nvps) {
        StringBuilder builder = new StringBuilder();

        BasicResponseHandler handler = new BasicResponseHandler();
        HttpPost requestPost = new HttpPost(url);
        try {
            requestPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            MLog.d("timelog", "Current URL:  " + url);
            MLog.d("timelog", "Before Execute  " + new Date());
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,requestPost);
            MLog.d("timelog", "After Execute  " + new Date());

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            while ((line = bufferedReader.readLine()) != null)
                builder.append(line);
            bufferedReader.close();
            MLog.d("timelog", "After bufferedReader  " + new Date());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPrefUtils.writeCookieObject(HttpUtils.getLoginCookie(), QuavodorApplication.getInstance().getApplicationContext());
        return validateResult(url,builder.toString());
    }

    /**
     * Behaves like executeHttpPostJson but drops exceptions without printing them.
     */
    public static String executeHttpPostJson2(String url, String json) {
        String result = "";
        try {
            HttpPost httpPostRequest = new HttpPost(url);
            StringEntity params = new StringEntity(json.toString(), "UTF-8");
            params.setContentType("application/json");
            httpPostRequest.setEntity(params);
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httpPostRequest);
            InputStream inputStream = response.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
        } catch (Exception e) {

        }
        SharedPrefUtils.writeCookieObject(HttpUtils.getLoginCookie(),QuavodorApplication.getInstance().getApplicationContext());

        return validateResult(url,result);
    }

    /**
     * Scans a response for logged-out signals in two passes and returns the body, possibly
     * rewritten. Pass one: when a listener is set and error.message contains "Unauthorized
     * access", that text is replaced with the logged-out message so the caller and pass two see
     * the new wording. Example: {"status":"failed","error":{"message":"Unauthorized access"}} is
     * rewritten, then pass two finds status failed and the new message and calls showLogoutToast
     * and logout(). Without a listener neither pass acts on it.
     */
    public static String validateResult(String url, String result){
        MLog.d("api", "URL: " + url);
        MLog.d("api", "Result: " + result);
        try {
            JSONObject resultObject = new JSONObject(result);
            if(resultObject.has("error")) {
                JSONObject errorContainer = resultObject.getJSONObject("error");
                String errorMsg = errorContainer.optString("message");
                if(errorMsg.contains("Unauthorized access")){
                    if(logoutListener != null){
                        result = result.replace("Unauthorized access", "Oops! You have been logged out! Please login again.");
                    }
                }
            }
        } catch (Exception E) {

        }
        System.currentTimeMillis();
        String code = null;
        // 123 is the code of '{', so only JSON-object bodies are checked; arrays, plain text and
        // "" pass through unchanged.
        if (!result.isEmpty() &&(Character.valueOf(result.charAt(0))).charValue() == 123) {
            try {
                JSONObject resultObject = new JSONObject(result);
                // optString gives an error object as its JSON text, so this match works only when
                // "error" is a plain string.
                String error = resultObject.optString("error");
                if (logoutListener != null && error != null && error.equalsIgnoreCase("Please login")) {
                    showLogoutToast();
                    // This path calls the listener on the current thread, while logout() posts the
                    // call to the UI thread.
                    logoutListener.logout();
                    return result;
                }
                JSONObject object = resultObject.optJSONObject("error");
                if (object != null)
                    code = object.optString("code");
                if (resultObject.optString("status").equalsIgnoreCase("failed")) {
                    // getJSONObject throws JSONException when "error" is missing or not an object;
                    // the catch below then returns the body unchanged.
                    JSONObject errorContainer = resultObject.getJSONObject("error");
                    String errorMsg = errorContainer.getString("message");
                    // The second phrase matches bodies already rewritten by pass one, and bodies
                    // where the server sent that wording itself even with no listener set.
                    if ((errorMsg.contains("Unauthorized access") && logoutListener != null) || errorMsg.contains("Oops! You have been logged out! Please login again.")) {
                        showLogoutToast();
                        logout();
                    }
            } else if (logoutListener != null && code != null && !url.equalsIgnoreCase("http://www.school-app.example/mnapi/json/logout/") && (code.equalsIgnoreCase(CommonConstants.LOGOUT_CODE_OLD_API) || code.equalsIgnoreCase(CommonConstants.LOGOUT_CODE_2007) || code.equalsIgnoreCase(CommonConstants.LOGOUT_CODE_1450))) {
                    showLogoutToast();
                    logout();
                }
            } catch (JSONException e) {
                MLog.d("devlog", "exception occurred in validateResult");
            }
        }
        return result;
    }

    /**
     * Shows the toast only when the listener is a ProfileBaseActivity, posting it to the UI thread
     * because validateResult runs on whatever thread made the request.
     */
    public static void showLogoutToast(){
        if (logoutListener instanceof ProfileBaseActivity) {
            final Activity activity = (Activity)logoutListener;
            final Context context = (Context) activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast(context, "Oops! You have been logged out! Please login again.");
                }
            });
        }
    }

    /**
     * Requires logoutListener to be an Activity, since the cast happens before the null check; the
     * call itself runs later on that Activity's UI thread.
     */
    public static void logout(){
        ((Activity)logoutListener).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (logoutListener != null) {
                    logoutListener.logout();
                }
            }
        });
    }
}
