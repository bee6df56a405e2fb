// Stands in for the app's backend: a small HTTP server on this machine, all state in memory (Store).
// POST /appsrv runs the operation named by the body's actType (see the *Ops files), /imageUpload and
// /videoUpload store a multipart pic_file and answer its URL (served by GET /files/), /send_msg stores
// a chat message. Request signatures (secret_key) are not verified: the app's keys are placeholders.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public interface Op {
        Object handle(Req req, Store store);
    }

    /** A business error: answered as HTTP 200 with this code and message. */
    public static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int PAGE_SIZE = 10;
    // Keys starting with "_" (passwords, tokens, file bytes) never leave the server.
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Row.class,
            (com.google.gson.JsonSerializer<Row>) (row, t, ctx) -> {
                JsonObject o = new JsonObject();
                row.forEach((k, v) -> {
                    if (!k.startsWith("_")) o.add(k, ctx.serialize(v));
                });
                return o;
            }).create();
    private static final Map<String, Op> OPS = new ConcurrentHashMap<>();
    public static final Store STORE = new Store();
    private static HttpServer server;

    public static void register(String actType, Op op) {
        OPS.put(actType, op);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free one) once; returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return port();
        loadOps();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::serve);
        server.start();
        System.out.println("[backend] listening on " + url());
        return port();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** What the payment provider's notify would do: marks a pending buy record paid and grants it. */
    public static void markPaid(int buyRecordId) {
        synchronized (STORE) {
            PayOps.markPaid(STORE, buyRecordId);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    // Every class of this package named *Ops registers its operations in its static block.
    private static void loadOps() {
        try {
            URL dir = BackendServer.class.getResource("");
            List<String> names = new ArrayList<>();
            if ("file".equals(dir.getProtocol())) {
                for (String f : new File(dir.toURI()).list()) names.add(f);
            } else {
                String jar = dir.getPath().substring(5, dir.getPath().indexOf('!'));
                for (java.util.Enumeration<java.util.jar.JarEntry> e = new java.util.jar.JarFile(
                        java.net.URLDecoder.decode(jar, "UTF-8")).entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith("backend/")) names.add(n.substring(8));
                }
            }
            for (String f : names) {
                if (f.matches("\\w+Ops\\.class")) {
                    Class.forName("backend." + f.substring(0, f.length() - 6));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Row ok() {
        return Row.of("error", "0000", "msg", "操作成功");
    }

    public static Row ok(Object value) {
        return ok().set("value", value);
    }

    public static Row err(String code, String msg) {
        return Row.of("error", code, "msg", msg);
    }

    public static Fail fail(String msg) {
        return new Fail("0001", msg);
    }

    /** One page of list (page number from the request's currentPage, 1-based). */
    public static Row page(List<Row> list, Req req) {
        int cur = Math.max(1, req.i("currentPage"));
        int total = list.size();
        int from = Math.min(total, (cur - 1) * PAGE_SIZE);
        return ok().set("currentPage", cur).set("totalPageNum", (total + PAGE_SIZE - 1) / PAGE_SIZE)
                .set("totalCount", total).set("list", new ArrayList<>(list.subList(from, Math.min(total, from + PAGE_SIZE))));
    }

    /** The whole list as one page. */
    public static Row all(List<Row> list) {
        return ok().set("currentPage", 1).set("totalPageNum", 1).set("totalCount", list.size()).set("list", list);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                Row f = STORE.t("file").get(Store.intOf(path.substring(7).replaceAll("\\..*", "")));
                if (f == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, f.s("type"), (byte[]) f.get("_bytes"));
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Object answer;
            synchronized (STORE) {
                try {
                    answer = handle(path, ex.getRequestHeaders().getFirst("Content-Type"), body);
                } catch (Fail f) {
                    answer = err(f.code, f.getMessage());
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object handle(String path, String type, byte[] body) {
        if (path.equals("/appsrv")) {
            JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            Req req = new Req(json != null ? json : new JsonObject());
            Op op = OPS.get(String.valueOf(req.s("actType")));
            if (op == null) {
                System.out.println("[backend] unknown actType " + req.s("actType"));
                return err("9999", "未知操作");
            }
            return op.handle(req, STORE);
        }
        if (!path.equals("/imageUpload") && !path.equals("/videoUpload") && !path.equals("/send_msg")) {
            return null;
        }
        Map<String, Row> parts = multipart(type, body);
        Row file = parts.get("pic_file");
        String url = null;
        if (file != null && !file.s("filename").isEmpty()) { // a part without a file name is a plain field
            Row stored = STORE.t("file").add(Row.of("type", file.s("type"), "_bytes", file.get("_bytes")));
            String name = file.s("filename");
            url = url() + "files/" + stored.i("id") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            stored.set("url", url);
        }
        if (path.equals("/send_msg")) {
            return MessageOps.chatMessage(new Req(GSON.fromJson(parts.get("msg_info").s("text"), JsonObject.class)), url, STORE);
        }
        if (url == null) throw fail("请选择文件");
        if (parts.containsKey("user_id")) {
            Row u = STORE.user(new Req(GSON.fromJson(parts.get("user_id").s("text"), JsonObject.class)).s("user_id"));
            if (u != null) u.set("head_img", url);
        }
        return ok(url);
    }

    // Parts by name; the app's names look like pic_file";filename="x.png, so name and file name are
    // taken from the header text by pattern rather than by a strict parser.
    static Map<String, Row> multipart(String type, byte[] body) {
        Map<String, Row> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(type));
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*\"?([^\r\n;\"]+)").matcher(head);
            if (n.find()) {
                parts.put(n.group(1), Row.of("filename", fn.find() ? fn.group(1) : "", "type", ct.find() ? ct.group(1) : "application/octet-stream",
                        "_bytes", content, "text", new String(content, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON request body; fields read as text, as the app's request classes declare them. */
    public static class Req {
        public final JsonObject json;

        public Req(JsonObject json) {
            this.json = json;
        }

        public String s(String k) {
            JsonElement e = json.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public boolean has(String k) {
            String v = s(k);
            return v != null && !v.isEmpty();
        }

        public int i(String k) {
            return Store.intOf(s(k));
        }

        public BigDecimal money(String k) {
            try {
                return has(k) ? new BigDecimal(s(k)) : BigDecimal.ZERO;
            } catch (NumberFormatException e) {
                throw fail("金额格式不正确");
            }
        }
    }
}
