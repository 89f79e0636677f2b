// Stand-in for the app's backend: answers action=app_data from a JSON data file and serves files next to it, on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private final int port;
    private final File dataFile;
    private HttpServer server;

    public BackendServer(int port, File dataFile) { this.port = port; this.dataFile = dataFile; }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::api);
        server.createContext("/files/", this::file);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() { if (server != null) server.stop(0); }

    private void api(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        for (String p : ((q == null ? "" : q + "&") + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) form.putIfAbsent(URLDecoder.decode(p.substring(0, eq), UTF_8), URLDecoder.decode(p.substring(eq + 1), UTF_8));
        }
        String out = "{\"status\":\"error\",\"message\":\"Unknown action\"}";
        int code = 200;
        if ("app_data".equals(form.get("action"))) {
            try { // the file is read on every request, so it can be changed while serving
                String data = new String(Files.readAllBytes(dataFile.toPath()), UTF_8);
                String blocked = field(data, "blocked_devices"), config = field(data, "config");
                if (config == null) throw new IOException("no config");
                out = blocked != null && blocked.contains(json(form.get("device_id")))
                        ? "{\"status\":\"device_blocked\",\"message\":\"Device blocked\"}"
                        : "{\"status\":\"success\",\"message\":\"ok\",\"result\":" + config + "}";
            } catch (IOException | RuntimeException e) {
                code = 500;
                out = "{\"status\":\"error\",\"message\":\"Bad data file\"}";
            }
        }
        send(ex, code, "application/json; charset=utf-8", out.getBytes(UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(7);
        File f = new File(dataFile.getAbsoluteFile().getParentFile(), name);
        if (name.matches("[\\w-][\\w.-]*") && f.isFile()) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        } else send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** s as a JSON string literal, or "" for null (device ids need no escaping beyond quotes). */
    private static String json(String s) { return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    /** Index just past the JSON value that starts at i (a minimal scanner; no tree is built). */
    private static int end(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) if (s.charAt(i) == '\\') i++;
            return i + 1;
        }
        if (c != '{' && c != '[') {
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            return i;
        }
        for (int depth = 0; ; ) {
            c = s.charAt(i);
            if (c == '"') { i = end(s, i); continue; }
            if (c == '{' || c == '[') depth++;
            else if ((c == '}' || c == ']') && --depth == 0) return i + 1;
            i++;
        }
    }

    private static int ws(String s, int i) {
        while (Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    /** The raw text of a member of the top-level JSON object, or null. */
    static String field(String s, String key) {
        int i = ws(s, 0);
        if (s.charAt(i) != '{') throw new IllegalArgumentException("not a JSON object");
        for (i = ws(s, i + 1); s.charAt(i) != '}'; ) {
            int k = end(s, i), v = ws(s, ws(s, k) + 1), e = end(s, v);
            if (s.substring(i, k).equals(json(key))) return s.substring(v, e);
            i = ws(s, e);
            if (s.charAt(i) == ',') i = ws(s, i + 1);
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/app_data.json");
        int port = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8866, data).start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/api (data " + data + ")");
    }
}
