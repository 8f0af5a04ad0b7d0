// Stand-in for a multipart upload request that only forks of Volley carried: posts form fields and files as multipart/form-data.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class MultiPartRequest extends Request<String> {

    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> listener;
    private final Map<String, File> files;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String boundary = "----VolleyBoundary" + System.currentTimeMillis();

    public MultiPartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            Map<String, File> files, Map<String, String> params, Map<String, String> headers) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.files = files != null ? files : new HashMap<String, File>();
        this.params = params != null ? params : new HashMap<String, String>();
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END);
                write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                write(out, (param.getValue() != null ? param.getValue() : "") + LINE_END);
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                File value = file.getValue();
                if (value == null) {
                    continue;
                }
                String type = URLConnection.guessContentTypeFromName(value.getName());
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + value.getName() + "\"" + LINE_END);
                write(out, "Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END + LINE_END);
                copy(value, out);
                write(out, LINE_END);
            }
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            throw new AuthFailureError("Could not build the upload body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
