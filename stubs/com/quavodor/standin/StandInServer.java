// Stand-in for the app's backend server, which can't be had here: a small HTTP server on this machine that answers
// the app's requests in the shapes that the app's own parsers read, and keeps what the app sends.
package com.quavodor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One request as the routes see it: method, path, query and form (or JSON) parameters. */
    public static class Call {
        public String method;
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();
        public Matcher match;
        /** The file parts of a multipart/form-data body, by part name: their bytes and their file names. */
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> fileNames = new LinkedHashMap<>();
        /** This server's base URL as the app reached it, for the addresses an answer gives. */
        public String base;
        /** Headers that the route adds to its answer (a session cookie), and a binary answer (a file) in place of the text. */
        public Map<String, String> answerHeaders = new LinkedHashMap<>();
        public byte[] file;

        public String param(String name) {
            return params.get(name);
        }
    }

    public interface Route {
        String answer(Call call) throws JSONException;
    }

    private final List<Object[]> routes = new ArrayList<>();
    /** Every request the app made, in order: "METHOD path", or "METHOD path?query -> status" when not answered with 200. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    public final Store store = new Store();
    /** The base URL the server answers on, once started (the full address of what it serves). */
    public volatile String address;
    /** How many requests the server is answering now (the test helper waits for none). */
    public final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer server;

    public StandInServer() {
        Routes.register(this);
        AuthRoutes.register(this);
        FeedRoutes.register(this);
        AskRoutes.register(this);
        PracticeRoutes.register(this);
        ContentRoutes.register(this);
        AccountRoutes.register(this);
        SearchRoutes.register(this);
    }

    /**
     * The server's wall-clock time, the one source of every time that the stand-in gives. Robolectric's sandbox
     * rewrites System.currentTimeMillis() in the classes it loads, these too, but not java.time.
     */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    public void on(String method, String pathRegex, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), route});
    }

    /** Starts on a free port of the loopback address and returns the base URL to give the app. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            answering.incrementAndGet();
            try {
                handle(exchange);
            } finally {
                answering.decrementAndGet();
            }
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        return address;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] raw = readBytes(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(java.util.Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(contentType, raw, call);
        } else if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    call.params.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                // not JSON after all: keep only the query parameters
            }
        } else {
            parseForm(body, call.params);
        }
        int status = 200;
        String answer = null;
        try {
            for (Object[] route : routes) {
                if (!route[0].equals("*") && !route[0].equals(call.method)) {
                    continue;
                }
                Matcher m = ((Pattern) route[1]).matcher(call.path);
                if (m.matches()) {
                    call.match = m;
                    answer = ((Route) route[2]).answer(call);
                    // A route that answers null leaves the request to the next route of the same path.
                    if (answer != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        if (answer == null) {
            status = 404;
            answer = error(404, "Not found: " + call.path);
        }
        log.add(call.method + " " + (status == 200 ? call.path : exchange.getRequestURI() + " -> " + status));
        byte[] bytes = call.file != null && status == 200 ? call.file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.file != null && status == 200 ? "application/octet-stream" : "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : call.answerHeaders.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String error(int code, String message) {
        try {
            return new JSONObject().put("status", 0)
                    .put("error", new JSONObject().put("code", code).put("message", message)).toString();
        } catch (JSONException e) {
            return "{\"status\":0}";
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A multipart/form-data body: text parts go into the call's params, file parts into its files. */
    private static void parseMultipart(String contentType, byte[] body, Call call) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // the closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // the CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, contentEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    call.files.put(name.group(1), content);
                    call.fileNames.put(name.group(1), fileName.group(1));
                } else {
                    call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** What the app has sent: users by e-mail (with their password and profile) and posted items by kind. */
    public static class Store {
        public final Map<String, JSONObject> users = new LinkedHashMap<>();
        public final Map<String, JSONArray> posts = new LinkedHashMap<>();
        public volatile JSONObject signedIn;
        /** The app's releases that the server holds: the latest version code and the lowest one still supported. */
        public volatile int latestVersionCode = 40;
        public volatile int lowestSupportedVersionCode = 40;
        /** The sessions that sign-in opened, by the value of their MNATION cookie: the user's uid. */
        public final Map<String, Integer> sessions = new java.util.concurrent.ConcurrentHashMap<>();

        public synchronized JSONObject addUser(Map<String, String> form) throws JSONException {
            JSONObject user = new JSONObject();
            for (Map.Entry<String, String> e : form.entrySet()) {
                user.put(e.getKey(), e.getValue());
            }
            user.put("uid", 1000 + users.size() + 1);
            users.put(form.get("email"), user);
            return user;
        }

        public synchronized JSONArray posted(String kind) {
            JSONArray list = posts.get(kind);
            if (list == null) {
                list = new JSONArray();
                posts.put(kind, list);
            }
            return list;
        }
    }
}
