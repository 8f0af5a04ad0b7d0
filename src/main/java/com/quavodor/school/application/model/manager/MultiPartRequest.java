/*
 * Builds a Volley POST whose body carries text fields and files as multipart/form-data.
 * getBodyContentType and getBody share one boundary, which lets the server split the parts.
 * parseNetworkResponse decodes the reply into a String using the charset named in its headers, and
 * deliverResponse hands that String to the listener given at construction. Errors reach the error
 * listener through the Request base class.
 */
package com.quavodor.school.application.model.manager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST of form fields and files as multipart/form-data. The raw response body goes to the
 * listener as text. additionalHeaders are written into each file part.
 */
public class MultiPartRequest extends Request<String> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final Response.Listener<String> listener;
    private final Map<String, File> files;
    private final Map<String, String> params;
    private final Map<String, String> additionalHeaders;
    /**
     * Fixed once per instance from the creation time in milliseconds, so the header and every
     * delimiter getBody writes always match.
     */
    private final String boundary = "QuavodorBoundary" + System.currentTimeMillis();

    public MultiPartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            Map<String, File> files, Map<String, String> params, Map<String, String> additionalHeaders) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // Null maps become empty ones so getBody can iterate without checks. additionalHeaders
        // stays null and is tested where it is used.
        this.files = files != null ? files : new HashMap<String, File>();
        this.params = params != null ? params : new HashMap<String, String>();
        this.additionalHeaders = additionalHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file contents included, is built in memory on each call. Fields come
        // first, then files, and each part opens with two hyphens, the boundary and CRLF.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                write(body, TWO_HYPHENS + boundary + LINE_END);
                // For a field "grade" with value "7" this writes the disposition line and a blank
                // line, then "7" and CRLF. A null value is sent as an empty string.
                write(body, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END + LINE_END);
                write(body, (param.getValue() == null ? "" : param.getValue()) + LINE_END);
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                write(body, TWO_HYPHENS + boundary + LINE_END);
                write(body, "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + file.getValue().getName() + "\"" + LINE_END);
                if (additionalHeaders != null) {
                    for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                        write(body, header.getKey() + ": " + header.getValue() + LINE_END);
                    }
                }
                // The blank line after this header ends the part headers; the raw file bytes
                // follow directly.
                write(body, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                InputStream inputStream = new FileInputStream(file.getValue());
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    inputStream.close();
                }
                write(body, LINE_END);
            }
            // The closing delimiter ends with two extra hyphens, which tells the server that no
            // parts follow.
            write(body, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // AuthFailureError is the only checked exception getBody may throw, so a missing or
            // unreadable file is reported through it.
            throw new AuthFailureError("Unable to build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Field names, values, file names and the extra headers are all sent as UTF-8 bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Used only when the header names a charset this runtime does not support; the
            // platform default charset then decodes the bytes.
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
