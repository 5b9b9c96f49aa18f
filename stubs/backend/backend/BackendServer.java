/*
 * Stand-in for the app's backend server (the service behind Apis.getBaseUrl(), paths under
 * /beautychat/ declared in com.jy.makef.net): a small HTTP server on the JDK's
 * com.sun.net.httpserver with gson. Data lives in memory (Store), seeded from backend/seed.json;
 * every answer is computed from the requests it got. Answers are BaseData {code, data, msg}:
 * code 1 success, code 2 refused with a message; api/author/ paths without a valid `token` header
 * get HTTP 403 (the app then logs in again). Handlers are registered per Retrofit interface by
 * LoginApi, BaseApi, PurposeApi, NearApi (and further Api classes).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    /** A success answer with its own msg (e.g. the Alipay order string of pay.do). */
    public static class Answer {
        public final Object data;
        public final String msg;

        public Answer(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    static final String ROOT = "/beautychat/";
    static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;
    private Store store;

    private BackendServer() {
    }

    /** Starts a server with fresh data on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot bind port " + port, e);
        }
        s.store = new Store(s.baseUrl());
        LoginApi.register(s);
        BaseApi.register(s);
        PurposeApi.register(s);
        NearApi.register(s);
        MineApi.register(s);
        MessageApi.register(s);
        s.server.createContext(ROOT, s::serve);
        s.server.start();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        BackendServer s = start(port);
        System.out.println(s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Registers the handler of a path below /beautychat/ (e.g. "api/login.do"). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(ROOT.length());
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path);
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                empty(ex, 404);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            synchronized (store) {
                Request r = new Request(store, path, ex.getRequestMethod());
                parseQuery(ex.getRequestURI().getRawQuery(), r.query);
                String token = ex.getRequestHeaders().getFirst("token");
                r.token = token == null ? "" : token;
                if (path.startsWith("api/author/")) {
                    r.user = path.equals("api/author/refreshToken.do") ? store.byRefreshToken(r.token) : store.byToken(r.token);
                    if (r.user == null) {
                        empty(ex, 403);
                        return;
                    }
                    r.user.lastSeen = System.currentTimeMillis();
                }
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), raw, r);
                JsonObject answer = new JsonObject();
                try {
                    Object result = handler.handle(r);
                    String msg = "成功";
                    if (result instanceof Answer) {
                        msg = ((Answer) result).msg;
                        result = ((Answer) result).data;
                    }
                    answer.addProperty("code", 1);
                    answer.add("data", OUT.toJsonTree(result));
                    answer.addProperty("msg", msg);
                } catch (Refused refused) {
                    answer.addProperty("code", 2);
                    answer.add("data", null);
                    answer.addProperty("msg", refused.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", OUT.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            empty(ex, 500);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.files.get(name);
            type = store.fileTypes.get(name);
        }
        if (bytes == null) {
            // Images the seed names but nobody uploaded: a small solid-colour picture.
            bytes = png(name);
            type = "image/png";
        }
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void empty(HttpExchange ex, int status) throws IOException {
        ex.sendResponseHeaders(status, -1);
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

    private static void parseQuery(String raw, Map<String, String> into) {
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

    private static void parseBody(String contentType, byte[] raw, Request r) {
        if (raw.length == 0) {
            return;
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(contentType, raw, r);
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                r.body = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: the handler sees an empty body
        }
    }

    /** Splits a multipart/form-data body at its boundary; reads each part's headers and bytes. */
    private static void parseMultipart(String contentType, byte[] raw, Request r) {
        String boundary = null;
        for (String item : contentType.split(";")) {
            item = item.trim();
            if (item.toLowerCase().startsWith("boundary=")) {
                boundary = item.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Request.Part part = new Request.Part();
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.bytes = java.util.Arrays.copyOfRange(raw, dataStart, Math.max(dataStart, dataEnd));
            r.parts.add(part);
            pos = next;
        }
    }

    private static String param(String header, String key) {
        for (String item : header.split(";")) {
            item = item.trim();
            if (item.startsWith(key + "=")) {
                return item.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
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

    /** A 64x64 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int size = 64;
        int h = name.hashCode();
        byte red = (byte) (0x80 | (h & 0x7f)), green = (byte) (0x80 | ((h >> 8) & 0x7f)), blue = (byte) (0x80 | ((h >> 16) & 0x7f));
        byte[] rows = new byte[size * (1 + size * 3)];
        int k = 0;
        for (int y = 0; y < size; y++) {
            rows[k++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                rows[k++] = red;
                rows[k++] = green;
                rows[k++] = blue;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
