/*
 * Every public method merges the filter's params with the caller's in filled, wraps the connection
 * setup in a Request and passes it to execute. execute calls onStart on the caller's thread and
 * runs the request on a pool. It then reads the status and body and posts either onResponse or
 * onNetworkError, followed by onFinish, to the main looper. GET sends the params in the query
 * string, POST sends them form-encoded in the body, and upload sends a multipart body of params
 * and then files. The filter is a static shared by every request.
 */
package platform.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import platform.http.handler.ResponseHandler;

/**
 * GET, POST and multipart upload over HttpURLConnection. Each request runs on a background
 * thread with the registered params filter applied; the handler hears of it on the main thread.
 */
public class HttpUtils {
    /**
     * At most four requests run at once; the rest wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read in filled when a request is made, so setting it affects only later requests.
     */
    private static HttpParamsFilter paramsFilter;

    public static void setParamsFilter(HttpParamsFilter filter) {
        paramsFilter = filter;
    }

    public static void get(final String url, Map<String, String> params, ResponseHandler handler) {
        final Map<String, String> all = filled(params);
        execute(handler, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                String query = encode(all);
                // Joins with & when the URL already has a query; e.g. "/a?x=1" with {y=2} gives
                // "/a?x=1&y=2". With no params at all the URL is used as it is.
                String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                return (HttpURLConnection) new URL(full).openConnection();
            }
        });
    }

    public static void post(final String url, final Map<String, String> headers, Map<String, String> params, ResponseHandler handler) {
        final Map<String, String> all = filled(params);
        execute(handler, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                addHeaders(conn, headers);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Closing the output stream here finishes the body before execute asks for the
                // response code.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(encode(all).getBytes("UTF-8"));
                }
                return conn;
            }
        });
    }

    public static void upload(final String url, final Map<String, String> headers, Map<String, String> params,
                              final Map<String, File> files, ResponseHandler handler) {
        final Map<String, String> all = filled(params);
        execute(handler, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                // A random boundary makes it unlikely to occur inside a value or a file.
                String boundary = "----" + UUID.randomUUID();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                addHeaders(conn, headers);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = conn.getOutputStream()) {
                    // Text fields come first, each in its own part, then one part per file. Values
                    // are written as they are, without escaping.
                    for (Map.Entry<String, String> e : all.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    if (files != null) {
                        for (Map.Entry<String, File> e : files.entrySet()) {
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                    + "\"; filename=\"" + e.getValue().getName()
                                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                            try (InputStream in = new FileInputStream(e.getValue())) {
                                copy(in, out);
                            }
                            out.write("\r\n".getBytes("UTF-8"));
                        }
                    }
                    // The closing boundary, ending in two dashes, ends the multipart body.
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                }
                return conn;
            }
        });
    }

    /**
     * Defers opening the connection and writing the body to the background thread, since both do
     * network I/O.
     */
    private interface Request {
        HttpURLConnection open() throws IOException;
    }

    private static Map<String, String> filled(Map<String, String> params) {
        // Always builds a new map, so the caller's map is left as it was. The filter's params go
        // in first and the caller's are put on top, so the caller wins on a shared name.
        Map<String, String> all = new HashMap<>();
        if (paramsFilter != null) {
            paramsFilter.fillParams(all);
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    private static void execute(final ResponseHandler handler, final Request request) {
        // Runs on the calling thread before the request is queued, unlike every other handler
        // callback.
        handler.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    HttpURLConnection conn = request.open();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    status = conn.getResponseCode();
                    // A status of 400 or above carries its body on the error stream, which may be
                    // null and then gives an empty body.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (final IOException e) {
                    // An IOException from open, connect or read reaches the handler as
                    // onNetworkError, and the finally makes onFinish follow even if the handler
                    // throws.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onNetworkError(e);
                            } finally {
                                handler.onFinish();
                            }
                        }
                    });
                    return;
                }
                // Copied to final locals so the anonymous Runnable can capture them.
                final int s = status;
                final String b = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onFinish runs after onResponse even when onResponse throws.
                            handler.onResponse(s, b);
                        } finally {
                            handler.onFinish();
                        }
                    }
                });
            }
        });
    }

    private static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined with &, in the map's iteration order. A
     * null value is sent empty; e.g. {q="a b", p=null} gives "q=a+b&p=".
     */
    static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Closes the stream it was given and decodes the bytes as UTF-8, whatever charset the
        // response declares.
        in.close();
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read reports no more bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
