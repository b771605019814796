/*
 * Stand-in for the app's backend (the .../breeze.brz service and the picture upload), which can't be
 * had here. A small HTTP server on 127.0.0.1 that does the real work on data.json beside it: the app
 * reaches it through the JVM proxy setting (useAsProxy), so its hard-coded hosts need no change.
 * Protocol: form field data = JSON array of {name, package, param}; answer = JSON array of
 * {code, data}, one a call; code 0 success, 20 not logged in, 21 login failed, 22 already collected,
 * 404 unknown call. The session is the JSESSIONID cookie.
 */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    /** JSESSIONID -> logged-in account ("" while not logged in) */
    private final Map<String, String> sessions = new HashMap<>();
    /** account -> collected product cids */
    private final Map<String, Set<String>> collections = new HashMap<>();
    private Path uploadDir;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backendstub/data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends the JVM's plain-HTTP traffic (the app's backend hosts) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /** The loaded data file; tests may change it. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on 127.0.0.1:" + backend.getPort());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        // through the proxy the request URI is absolute: match on its path only
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found");
            } else if (path.equals("/breeze.brz") || path.equals("/door/breeze.brz")) {
                breeze(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/upload.brz")) {
                upload(ex, body);
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found");
            }
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=UTF-8", e.toString());
        }
    }

    private void breeze(HttpExchange ex, String form) throws Exception {
        String calls = null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("data")) {
                calls = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        String session = sessionOf(ex);
        JSONArray in = new JSONArray(calls); // Android's tokener: single quotes and bare keys are fine
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject call = in.getJSONObject(i);
            JSONObject param = call.optJSONObject("param");
            out.put(call(session, call.optString("package") + "." + call.optString("name"),
                    param == null ? new JSONObject() : param));
        }
        send(ex, 200, "application/json; charset=UTF-8", out.toString());
    }

    /** The request's known JSESSIONID, or a new session sent back as a cookie. */
    private synchronized String sessionOf(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                Matcher m = Pattern.compile("(?:^|;)\\s*JSESSIONID=([^;\\s]+)").matcher(header);
                if (m.find() && sessions.containsKey(m.group(1))) {
                    return m.group(1);
                }
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(id, "");
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        return id;
    }

    private synchronized JSONObject call(String session, String service, JSONObject param) throws JSONException {
        String account = sessions.get(session);
        JSONArray result = new JSONArray();
        int code = 0;
        switch (service) {
            case "product.querySelectionProductsList": {
                int start = param.optInt("startIdx"), size = param.optInt("pageSize");
                JSONArray products = data.getJSONArray("products");
                JSONArray slice = new JSONArray();
                for (int i = start; i < Math.min(start + size, products.length()); i++) {
                    JSONObject p = new JSONObject(products.getJSONObject(i).toString());
                    p.put("page", start / size + 1);
                    slice.put(p);
                }
                JSONArray collected = new JSONArray();
                if (!account.isEmpty()) {
                    for (String cid : collected(account)) {
                        collected.put(new JSONObject().put("cid", cid));
                    }
                }
                result.put(slice).put(collected);
                break;
            }
            case "other.query.bannerList": {
                Pattern like = likePattern(param.optString("title"));
                JSONArray banners = data.getJSONArray("banners");
                for (int i = 0; i < banners.length(); i++) {
                    JSONObject b = banners.getJSONObject(i);
                    if (like.matcher(b.getString("title")).matches()) {
                        result.put(new JSONObject().put("pic", b.getString("pic")).put("href", b.getString("href")));
                    }
                }
                break;
            }
            case "other.quickEntry.queryAppQuickEntry": {
                JSONArray entries = data.getJSONArray("quickEntries");
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject e = entries.getJSONObject(i);
                    result.put(new JSONObject().put("pic1", e.getString("pic1"))
                            .put("title", e.getString("title")).put("href", e.getString("href")));
                }
                break;
            }
            case "customer.updatecollectproduct":
                if (account.isEmpty()) {
                    code = 20;
                } else if (!collected(account).add(param.optString("cid"))) {
                    code = 22;
                }
                break;
            case "customer.update.cancelCollection":
                if (account.isEmpty()) {
                    code = 20;
                } else {
                    collected(account).remove(param.optString("cid"));
                }
                break;
            case "user.userlogin": {
                String name = param.optString("account");
                String password = param.optString("password");
                code = 21;
                JSONArray accounts = data.getJSONArray("accounts");
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject a = accounts.getJSONObject(i);
                    if (!name.isEmpty() && name.equals(a.getString("account")) && password.equals(a.getString("password"))) {
                        sessions.put(session, name);
                        result.put(new JSONObject().put("account", name));
                        code = 0;
                    }
                }
                break;
            }
            case "other.version.queryAppVersion": {
                JSONObject v = data.getJSONObject("version");
                result.put(new JSONObject().put("versionName", v.getString("versionName"))
                        .put("downloadUrl", v.getString("downloadUrl")));
                break;
            }
            default:
                code = 404;
        }
        return new JSONObject().put("code", code).put("data", result);
    }

    private Set<String> collected(String account) {
        return collections.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    /** SQL LIKE pattern (% any run, _ one character) as a regex. */
    private static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    /** multipart/form-data: stores the part named "file" and answers its address. */
    private void upload(HttpExchange ex, byte[] body) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) {
            send(ex, 400, "text/plain; charset=UTF-8", "no boundary");
            return;
        }
        // ISO-8859-1 maps bytes one to one, so the parts can be cut as text
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !Pattern.compile("\\bname=\"file\"").matcher(part.substring(0, headEnd)).find()) {
                continue;
            }
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Path stored;
            synchronized (this) {
                if (uploadDir == null) {
                    uploadDir = Files.createTempDirectory("backendstub-upload");
                }
                Matcher fn = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(part.substring(0, headEnd));
                stored = Files.createTempFile(uploadDir, "up", fn.find() && fn.group(1) != null ? fn.group(1) : "");
            }
            Files.write(stored, content.getBytes(StandardCharsets.ISO_8859_1));
            send(ex, 200, "application/json; charset=UTF-8",
                    new JSONObject().put("succUrl", "http://www.app-host.example/upload/" + stored.getFileName()).toString());
            return;
        }
        send(ex, 400, "text/plain; charset=UTF-8", "no file part");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
