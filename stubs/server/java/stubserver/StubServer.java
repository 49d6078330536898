/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * (the JDK's HttpServer plus fastjson) that answers the API paths the app calls from the data in
 * stub-data.json and from what the requests send. Tests start it in-process on a free port; the
 * README's start command starts it too.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String API_PREFIX = "/api";

    /** One request as the server read it: query, form and multipart fields together. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String host;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An error the server reports in the envelope's code. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer sent as it is, outside the envelope: an image, say. */
    public static class Raw {
        public final String type;
        public final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public interface Route {
        Object answer(Request request);
    }

    private static StubServer shared;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Request> log = new ArrayList<>();
    public final JSONObject data;
    /** The push long connection, started and stopped with this server. */
    public final PushServer push;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        push = new PushServer(this);
        Routes.register(this);
    }

    /** The server all tests of one run share: started on a free port, HOST_URL's setting pointed at it. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared.start();
            System.setProperty("app.host", shared.url());
        }
        return shared;
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    public void start() {
        server.start();
        push.start();
    }

    public void stop() {
        server.stop(0);
        push.stop();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The newest request to the API path (without the prefix), or null. */
    public synchronized Request lastRequest(String path) {
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).path.equalsIgnoreCase(path)) {
                return log.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String fullPath = ex.getRequestURI().getPath();
        String path = fullPath.startsWith(API_PREFIX) ? fullPath.substring(API_PREFIX.length()) : fullPath;
        Request req = new Request(ex.getRequestMethod(), path);
        req.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        synchronized (this) {
            log.add(req);
        }
        Route route = routes.get(path.toLowerCase());
        if (route == null) {
            // a route ending in "/" answers every path under it, e.g. /uploads/<name>
            route = routes.get(path.substring(0, path.lastIndexOf('/') + 1).toLowerCase());
        }
        if (route == null) {
            send(ex, 404, "{\"code\":404,\"message\":\"not found\"}");
            return;
        }
        JSONObject envelope = new JSONObject(true);
        try {
            Object answer;
            synchronized (this) {
                answer = route.answer(req);
            }
            if (answer instanceof Raw) {
                ex.getResponseHeaders().set("Content-Type", ((Raw) answer).type);
                ex.sendResponseHeaders(200, ((Raw) answer).bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(((Raw) answer).bytes);
                }
                return;
            }
            envelope.put("code", 0);
            envelope.put("message", "ok");
            envelope.put("data", answer);
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"message\":\"server error\"}");
            return;
        }
        send(ex, 200, envelope.toJSONString());
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=\"")) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start) + start.length();
        return s.substring(i, s.indexOf(end, i));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer s = new StubServer(port);
        s.start();
        System.out.println("stub server on " + s.url() + ", push on port " + s.push.port());
    }
}
