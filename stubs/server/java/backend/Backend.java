// Part of the stand-in for the app's backend (stubs/server): the HTTP side - starts/stops a JDK HttpServer on
// 127.0.0.1, parses query strings, form bodies and multipart uploads, resolves the Authorization header
// ("<token>+g<installUuid>", see shared/server-api.md section 1), routes to Api, and writes JSON, error bodies
// ({"error","errorText","errorCode"}), ETags with If-None-Match -> 304, and raw bytes (images, pages).
// Use: Backend b = Backend.start(0); b.baseUrl(); b.store(); b.stop();   or   java backend.Backend [port]
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Api api;
    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    private Backend(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        api = new Api(this);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    /** The in-memory data; lock it (synchronized (backend.store())) when changing it while the server runs. */
    public Store store() { return store; }
    public void stop() { server.stop(0); pool.shutdownNow(); api.shutdown(); }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- request model ---------------------------------------------------------------------------

    public static class Part {
        public String name, filename, contentType;
        public byte[] bytes;
        public String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    public static class Req {
        public String method, path;
        public Headers headers;
        public Map<String, String> query = new HashMap<>(), form = new LinkedHashMap<>(), params = new HashMap<>();
        public Map<String, Part> parts = new HashMap<>();
        public Store.User user;
        public String installUuid;

        /** The signed-in user, or 401 (the app then logs in again and retries once). */
        public Store.User user() {
            if (user == null) throw new ApiError(401, "unauthorized", "Please log in again.");
            return user;
        }
        public String q(String k) { return query.get(k); }
        public String f(String k) { return form.get(k); }
        public long p(String k) { return Long.parseLong(params.get(k)); }
        public int qInt(String k, int def) { return toInt(q(k), def); }
        public boolean fBool(String k) { return "true".equalsIgnoreCase(f(k)) || "1".equals(f(k)); }
        public String fRequired(String k) {
            String v = f(k);
            if (v == null || v.isBlank()) throw new ApiError(400, "missing_" + k, "Field '" + k + "' is required.");
            return v.trim();
        }
    }

    static int toInt(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    /** Error reply: status plus the ErrorModel body. */
    public static class ApiError extends RuntimeException {
        final int status;
        final String error;
        public ApiError(int status, String error, String text) { super(text); this.status = status; this.error = error; }
    }

    /** A non-JSON reply. */
    public static class Raw {
        final int status; final String type; final byte[] body;
        public Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** A JSON reply sent with an ETag (list endpoints). */
    public static class Tagged {
        final Object body;
        public Tagged(Object body) { this.body = body; }
    }

    // ---- plumbing ----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            r.headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Optional.ofNullable(r.headers.getFirst("Content-Type")).orElse("");
            if (ct.startsWith("multipart/form-data")) parseMultipart(body, ct, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.form);
            authenticate(r);
            Object result;
            try {
                result = api.dispatch(r);
            } catch (ApiError e) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("error", e.error);
                err.put("errorText", e.getMessage());
                err.put("errorCode", e.status);
                send(ex, e.status, "application/json; charset=utf-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.type, raw.body, null);
            } else if (result instanceof Tagged) {
                byte[] json = gson.toJson(((Tagged) result).body).getBytes(StandardCharsets.UTF_8);
                String etag = "\"" + sha1(json) + "\"";
                String inm = r.headers.getFirst("If-None-Match");
                if (inm != null && Arrays.asList(inm.split("\\s*,\\s*")).contains(etag)) send(ex, 304, null, null, etag);
                else send(ex, 200, "application/json; charset=utf-8", json, etag);
            } else {
                send(ex, 200, "application/json; charset=utf-8",
                        (result == null ? "{}" : gson.toJson(result)).getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("Internal server error: " + e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** Authorization "<token>+g<uuid>"; with "No-Authentication: true" the request is anonymous. */
    private void authenticate(Req r) {
        String auth = Optional.ofNullable(r.headers.getFirst("Authorization")).orElse("");
        int g = auth.lastIndexOf("+g");
        String token = g >= 0 ? auth.substring(0, g) : auth;
        r.installUuid = g >= 0 ? auth.substring(g + 2) : null;
        if ("true".equalsIgnoreCase(r.headers.getFirst("No-Authentication")) || token.isBlank()) return;
        synchronized (store) { r.user = store.userByToken(token.trim()); }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String etag) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (etag != null) ex.getResponseHeaders().set("ETag", etag);
        boolean empty = body == null || status == 304 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static String sha1(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** application/x-www-form-urlencoded (also query strings). Raw JSON values (answers) survive decoding. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** multipart/form-data: parts with a filename go to r.parts, text parts to r.form (and r.parts). */
    static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new ApiError(400, "bad_multipart", "Missing multipart boundary.");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                           // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String h : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(h, "name");
                    part.filename = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = h.substring(13).trim();
                }
            }
            int dataEnd = next - 2;                                                               // CRLF before delimiter
            part.bytes = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            if (part.name != null) {
                r.parts.put(part.name, part);
                if (part.filename == null) r.form.put(part.name, part.text());
            }
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
