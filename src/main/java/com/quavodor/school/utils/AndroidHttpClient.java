package com.quavodor.school.utils;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Apache HTTP client with the user agent and timeouts the app's downloads use, in place of the
 * framework's android.net.http.AndroidHttpClient, which Android no longer ships. Close it when
 * done to release its connections.
 */
public class AndroidHttpClient extends DefaultHttpClient {

    private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        return client;
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
