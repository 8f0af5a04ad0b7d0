// Stand-in for Firebase Performance's HttpClient wrapper (not served): runs the request unmeasured.
package com.google.firebase.perf.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Only runs the request on the client, while Firebase Performance's version also records its
 * network timing.
 */
public class FirebasePerfHttpClient {

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context)
            throws IOException {
        return client.execute(request, context);
    }
}
