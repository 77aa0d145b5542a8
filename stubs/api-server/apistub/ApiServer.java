// A stand-in for the wallpaper app's API server. It serves the endpoints of ThemesService
// (themes, categories) and ThemesBackupService (getThemes, getWallpapers) and the files its data
// names (/files/...), all from a data file: <dataDir>/catalog.json plus <dataDir>/files/.
// JDK 17 only. Run from the repo root: java stubs/api-server/apistub/ApiServer.java [port] [dataDir]
// In tests: ApiServer s = ApiServer.start(0, dir); s.baseUrl(); ... s.stop();
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.zip.*;

public final class ApiServer {
    private static final Pattern ZIP = Pattern.compile("wallpapers/([^/]+)\\.zip");
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.:\\[\\]-]+");

    private final HttpServer server;
    private final ExecutorService pool;
    private final File filesDir;
    private final List<Map<String, Object>> categories;
    private final List<Map<String, Object>> items;

    private ApiServer(HttpServer server, ExecutorService pool, File dataDir, Map<?, ?> catalog) {
        this.server = server; this.pool = pool; this.filesDir = new File(dataDir, "files");
        this.categories = objects(catalog.get("categories")); this.items = objects(catalog.get("items"));
    }

    /** Reads dataDir/catalog.json and starts serving on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port, File dataDir) throws IOException {
        File file = new File(dataDir, "catalog.json");
        Object catalog;
        try {
            catalog = Json.parse(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
        if (!(catalog instanceof Map)) throw new IOException(file + ": top level must be an object");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        ApiServer api = new ApiServer(http, pool, dataDir, (Map<?, ?>) catalog);
        http.createContext("/", api::handle);
        http.setExecutor(pool);
        http.start();
        return api;
    }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** For example http://127.0.0.1:18080/ (always ends with a slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/api-server/data");
        ApiServer api = start(port, dataDir);
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        System.out.println("API stand-in listening on " + api.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static final class BadRequest extends RuntimeException { BadRequest(String m) { super(m); } }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (!"GET".equals(ex.getRequestMethod())) {
                fail(ex, 405, "only GET is supported");
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else {
                if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
                Map<String, String> q = query(rawQuery);
                String base = baseFor(ex);
                Object body = switch (path) {
                    case "/themes" -> q.containsKey("package_name")
                            ? wire(filter(m -> q.get("package_name").equals(str(m.get("package_name")))))
                            : themesPage(q, rawQuery, base);
                    case "/categories" -> categoryList(q);
                    case "/getThemes" -> Map.of("theme_array", wire(filter(m -> "theme".equals(m.get("kind")))));
                    case "/getWallpapers" -> Map.of("theme_array", wire(filter(m -> "wallpaper".equals(m.get("kind")))));
                    default -> null;
                };
                if (body == null) fail(ex, 404, "not found");
                else sendJson(ex, 200, body, base);
            }
        } catch (BadRequest e) {
            fail(ex, 400, e.getMessage());
        } catch (Exception e) {
            fail(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void fail(HttpExchange ex, int status, String detail) {
        try { sendJson(ex, status, Map.of("detail", detail), ""); } catch (IOException ignored) { /* client gone */ }
    }

    /** http://<Host>/ from the request, so that URLs in replies point back here whatever the port. */
    private String baseFor(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null && HOST.matcher(host).matches() ? "http://" + host + "/" : baseUrl();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new BadRequest("bad percent-encoding: " + s);
        }
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        String v = q.getOrDefault(key, "");
        if (v.isEmpty()) return fallback;
        try {
            int n = Integer.parseInt(v);
            if (n < 0 && !key.equals("dashboard")) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new BadRequest("bad number for " + key + ": " + v);
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object body, String base) throws IOException {
        StringBuilder sb = new StringBuilder();
        Json.write(body, base, sb);
        send(ex, status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- Endpoints ----

    private List<Map<String, Object>> filter(Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items) if (keep.test(m)) out.add(m);
        return out;
    }

    private Map<String, Object> themesPage(Map<String, String> q, String rawQuery, String base) {
        int limit = num(q, "limit", 20), offset = num(q, "offset", 0);
        boolean anyDashboard = q.getOrDefault("dashboard", "").isEmpty();
        int dashboard = num(q, "dashboard", 0);
        String rec = q.getOrDefault("recommended", "");
        if (!rec.isEmpty() && !rec.equalsIgnoreCase("true") && !rec.equalsIgnoreCase("false")) {
            throw new BadRequest("recommended must be true or false: " + rec);
        }
        boolean recommendedOnly = rec.equalsIgnoreCase("true");
        String price = q.getOrDefault("price_category", "");
        List<Map<String, Object>> hits = filter(m -> ("theme".equals(m.get("kind")) || "wallpaper".equals(m.get("kind")))
                && (anyDashboard || num(m.get("dashboard")) == dashboard)
                && (!recommendedOnly || num(m.get("recommended_rank")) > 0)
                && (price.isEmpty() || price.equals(str(m.get("price_category")))));
        hits.sort(ordering(q.getOrDefault("ordering", "")));
        int count = hits.size();
        int from = Math.min(offset, count), to = (int) Math.min(count, (long) offset + limit);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", count);
        page.put("next", limit > 0 && (long) offset + limit < count ? base + "themes?" + withOffset(rawQuery, offset + limit) : "");
        page.put("previous", limit > 0 && offset > 0 ? base + "themes?" + withOffset(rawQuery, Math.max(0, offset - limit)) : "");
        page.put("results", wire(hits.subList(from, to)));
        return page;
    }

    private static Comparator<Map<String, Object>> ordering(String ordering) {
        boolean desc = ordering.startsWith("-");
        String field = desc ? ordering.substring(1) : ordering;
        Comparator<Map<String, Object>> byId = Comparator.comparingInt(m -> num(m.get("id")));
        Comparator<Map<String, Object>> c = switch (field) {
            case "", "id" -> byId;
            case "name" -> Comparator.comparing(m -> str(m.get("name")), String.CASE_INSENSITIVE_ORDER);
            case "recommended_rank" -> Comparator.comparingInt(m -> num(m.get("recommended_rank")));
            default -> throw new BadRequest("unknown ordering: " + ordering);
        };
        return (desc ? c.reversed() : c).thenComparing(byId);
    }

    /** The same raw query with offset set to the given value (appended when absent). */
    private static String withOffset(String rawQuery, int offset) {
        StringJoiner out = new StringJoiner("&");
        boolean replaced = false;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            if (decode(pair.split("=", 2)[0]).equals("offset")) {
                if (!replaced) out.add("offset=" + offset);
                replaced = true;
            } else {
                out.add(pair);
            }
        }
        if (!replaced) out.add("offset=" + offset);
        return out.toString();
    }

    private List<Map<String, Object>> categoryList(Map<String, String> q) {
        boolean any = q.getOrDefault("dashboard", "").isEmpty();
        int dashboard = num(q, "dashboard", 0);
        List<Map<String, Object>> picked = new ArrayList<>();
        for (Map<String, Object> c : categories) if (any || num(c.get("dashboard")) == dashboard) picked.add(c);
        picked.sort(Comparator.<Map<String, Object>>comparingInt(c -> num(c.get("rank"))).thenComparingInt(c -> num(c.get("id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : picked) {
            int id = num(c.get("id"));
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", id);
            w.put("nr_themes", filter(m -> list(m.get("categories")).stream().anyMatch(x -> num(x) == id)).size());
            w.put("image_url", str(c.get("image_url")));
            w.put("name", str(c.get("name")));
            w.put("is_color", Boolean.TRUE.equals(c.get("is_color")));
            out.add(w);
        }
        return out;
    }

    /** Data items -> ThemeItem wire objects: exactly the app's keys, never null. */
    private static List<Map<String, Object>> wire(List<Map<String, Object>> src) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : src) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", num(m.get("id")));
            for (String k : List.of("store_link", "name", "icon", "facebook_interstitial_id", "thumbnail", "package_name")) {
                w.put(k, str(m.get(k)));
            }
            List<String> shots = new ArrayList<>();
            for (Object s : list(m.get("screenshots"))) shots.add(str(s));
            w.put("screenshots", shots);
            w.put("recommended_rank", num(m.get("recommended_rank")));
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : objects(m.get("account_internal_ads"))) {
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("destination_url", str(a.get("destination_url")));
                ad.put("image", str(a.get("image")));
                ads.add(ad);
            }
            w.put("account_internal_ads", ads);
            List<Integer> cats = new ArrayList<>();
            for (Object c : list(m.get("categories"))) cats.add(num(c));
            w.put("categories", cats);
            out.add(w);
        }
        return out;
    }

    // ---- Files ----

    private void serveFile(HttpExchange ex, String rawPath) throws IOException {
        String rel = decode(rawPath.replace("+", "%2B"));
        if (Arrays.asList(rel.split("/")).contains("..") || rel.indexOf('\0') >= 0) { fail(ex, 404, "not found"); return; }
        File root = filesDir.getCanonicalFile(), file = new File(root, rel).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
        Matcher zip = ZIP.matcher(rel);
        File folder = zip.matches() ? new File(root, "wallpapers/" + zip.group(1)) : null;
        if (inside && file.isFile()) {
            send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } else if (inside && folder != null && folder.isDirectory()) {
            send(ex, 200, "application/zip", zipFolder(folder, zip.group(1)));
        } else {
            fail(ex, 404, "no such file: " + rel);
        }
    }

    /** One entry per regular file of the folder, named <name>/<file name>, as the app unzips it. */
    private static byte[] zipFolder(File folder, String name) throws IOException {
        File[] files = Objects.requireNonNullElse(folder.listFiles(File::isFile), new File[0]);
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(name + "/" + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "webp" -> "image/webp";
            case "mp4" -> "video/mp4";
            case "zip" -> "application/zip";
            default -> "application/octet-stream";
        };
    }

    // ---- Data helpers (missing values become 0, "" or []) ----

    private static int num(Object o) { return o instanceof Number n ? n.intValue() : 0; }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static List<?> list(Object o) { return o instanceof List<?> l ? l : List.of(); }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objects(Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object x : list(o)) if (x instanceof Map) out.add((Map<String, Object>) x);
        return out;
    }

    // ---- Minimal JSON reader and writer ----

    static final class Json {
        private final String s;
        private int p;

        private Json(String s) { this.s = s; }

        /** Objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.p != text.length()) throw j.error("trailing characters");
            return v;
        }

        private Object value() {
            ws();
            if (p >= s.length()) throw error("unexpected end");
            char c = s.charAt(p);
            if (c == '{') {
                p++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                p++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do { l.add(value()); } while (eat(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, p)) { p += word.length(); return word.equals("null") ? null : word.equals("true"); }
            }
            Matcher m = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?").matcher(s).region(p, s.length());
            if (!m.lookingAt()) throw error("unexpected character '" + c + "'");
            p = m.end();
            return m.group(2) == null && m.group(3) == null ? (Object) Long.parseLong(m.group()) : (Object) Double.parseDouble(m.group());
        }

        private String string() {
            if (p >= s.length() || s.charAt(p) != '"') throw error("expected a string");
            StringBuilder sb = new StringBuilder();
            for (p++; p < s.length(); p++) {
                char c = s.charAt(p);
                if (c == '"') { p++; return sb.toString(); }
                if (c != '\\') { sb.append(c); continue; }
                char e = ++p < s.length() ? s.charAt(p) : ' ';
                switch (e) {
                    case 'b', 'f', 'n', 'r', 't' -> sb.append("\b\f\n\r\t".charAt("bfnrt".indexOf(e)));
                    case 'u' -> {
                        if (p + 5 > s.length()) throw error("bad \\u escape");
                        sb.append((char) Integer.parseInt(s.substring(p + 1, p + 5), 16));
                        p += 4;
                    }
                    case '"', '\\', '/' -> sb.append(e);
                    default -> throw error("bad escape");
                }
            }
            throw error("unterminated string");
        }

        private void ws() { while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++; }

        private boolean eat(char c) {
            ws();
            return p < s.length() && s.charAt(p) == c && ++p > 0;
        }

        private void expect(char c) { if (!eat(c)) throw error("expected '" + c + "'"); }

        private IllegalArgumentException error(String what) { return new IllegalArgumentException("JSON: " + what + " at offset " + p); }

        /** Writes v as JSON; in every string the token {base} becomes base. */
        static void write(Object v, String base, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String str) {
                sb.append('"');
                for (char c : str.replace("{base}", base).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                sb.append('"');
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Map<?, ?> m) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    sb.append(sep); write(String.valueOf(e.getKey()), "{base}", sb); sb.append(':'); write(e.getValue(), base, sb); sep = ",";
                }
                sb.append('}');
            } else if (v instanceof Collection<?> c) {
                sb.append('[');
                String sep = "";
                for (Object x : c) { sb.append(sep); write(x, base, sb); sep = ","; }
                sb.append(']');
            } else {
                write(String.valueOf(v), base, sb);
            }
        }
    }
}
