// Stand-in for the app's backend server (Config.SERVER_URL) and its avatar upload host, which can't be
// had here: a small in-memory HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) answering every
// request the app sends (envelope {"status_code", "message"}), plus the HLS playlists and segments,
// images, web pages, version APK and the avatar upload (POST <url>/upload; point the app's
// tv.milerio.upload setting there). Data: seed.json beside this file, loaded from the class path.
package tv.milerio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.milerio.backend.BackendStore.ApiError;
import tv.milerio.backend.BackendStore.User;
import tv.milerio.backend.BackendStore.Video;

public class BackendServer {
    public static final int DEFAULT_PORT = 8900;
    private static final List<Integer> APP_PORTS = Arrays.asList(8080, 8081, 7070, 7071, 7170, 7171);
    private static final Pattern PLAYLIST = Pattern.compile("/([vc])(\\d+)\\.m3u8");
    private static final Pattern SEGMENT = Pattern.compile("/([vc])(\\d+)/(\\d+)\\.ts");
    private static final Pattern IMAGE = Pattern.compile("/img/(\\d{1,4})x(\\d{1,4})/([\\w.-]+)\\.png");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    interface Api {
        Object call(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Api api;

        Route(String method, String path, Api api) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.api = api;
        }
    }

    static final class Req {
        Matcher m;
        Map<String, String> query;
        byte[] body;
        User user;

        int id() {
            return Integer.parseInt(m.group(1));
        }

        String q(String name) {
            return query.get(name);
        }

        int q(String name, int def) {
            String v = query.get(name);
            // A value that is missing or not a plain integer, e.g. count=abc or count=1.5, gives
            // def.
            return v == null || !v.trim().matches("-?\\d+") ? def : Integer.parseInt(v.trim());
        }

        JSONObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return new JSONObject();
            }
            Object o = JSON.parse(text);
            if (!(o instanceof JSONObject)) {
                throw new ApiError(BackendStore.BAD_REQUEST, "body is not a JSON object");
            }
            return (JSONObject) o;
        }

        JSONArray ids(String name) {
            JSONArray a = json().getJSONArray(name);
            return a == null ? new JSONArray() : a;
        }

        User user() {
            if (user == null) {
                throw new ApiError(BackendStore.TOKEN_INVALID, "token invalid");
            }
            return user;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String url;
    final BackendStore store;
    private final List<Route> routes = new ArrayList<Route>();

    private BackendServer(int port) throws IOException {
        if (APP_PORTS.contains(port)) {
            throw new IllegalArgumentException("port " + port + " is one the app binds itself");
        }
        // Only the loopback interface listens, so clients reach this server from the same machine
        // or through a forwarded port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new BackendStore(url, seed());
        routes();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh seed data. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT"; the avatar upload URL is getUrl() + "/upload". */
    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Port from args[0], else DEFAULT_PORT; prints the URL and runs until killed. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(s.getUrl());
    }

    private static JSONObject seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/tv/milerio/backend/seed.json");
        }
        try {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    // ---- the API (file 3 of the gaps lists each request)

    private void route(String method, String path, Api api) {
        routes.add(new Route(method, path, api));
    }

    private void routes() {
        final BackendStore s = store;
        route("GET", "/open/timestamp", r -> obj("timestamp", BackendStore.now()));
        route("GET", "/v1/common/gameapp/entry/status", r -> s.entryOpen);
        route("GET", "/v1/common/common_dict", r -> s.dict());
        route("GET", "/v1/dispatch/download/app", r -> s.version());
        route("GET", "/v1/ad/hot", r -> {
            JSONArray a = new JSONArray();
            for (int i = 0; i < s.banners.size(); i++) {
                JSONObject b = s.banners.get(i), o = new JSONObject(true);
                o.put("ownid", b.getIntValue("ownid"));
                o.put("type", b.getIntValue("type"));
                o.put("title", b.getString("title"));
                o.put("imageurl", url + "/img/640x240/banner-" + (i + 1) + ".png");
                String link = b.getString("url");
                o.put("url", link != null && link.startsWith("/") ? url + link : link);
                a.add(o);
            }
            return a;
        });
        // games, categories, follows
        route("GET", "/v1/gameapp_list/hot", r -> s.hotGames(r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gameapp_list/list", r -> s.gamesByType(r.q("gametype", 0), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gameapp_list/follow/(\\d+)",
                r -> s.followedGames(r.id() == 0 ? r.user() : s.user(r.id()), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gameapp_info/(\\d+)", r -> s.gameJson(s.game(r.id())));
        route("GET", "/v1/game/follow", r -> s.followIds(r.user()));
        route("POST", "/v1/game/(\\d+)/follow", r -> s.follow(r.user(), r.id()));
        route("DELETE", "/v1/game/follow", r -> s.unfollow(r.user(), r.ids("appids")));
        // video lists, ranks, feeds
        route("GET", "/v1/gamevideo_list/hot", r -> s.hotVideos(r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gamevideo_list/new", r -> s.newVideos(r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gamevideo_list/top",
                r -> s.rank(Math.max(1, r.q("list_type", 1)), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gamevideo_hot_list/(\\d+)/list", r -> s.gameHotVideos(r.id(), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gamevideo_list/(\\d+)/list", r -> s.gameNewVideos(r.id(), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gamevideo_list/recommend/(\\d+)", r -> s.recommend(r.id()));
        route("GET", "/v1/gamevideo_list/user/(\\d+)",
                r -> s.userVideos(r.id() == 0 ? r.user() : s.user(r.id()), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/gamevideo/(\\d+)/info", r -> s.videoJson(s.video(r.id())));
        route("GET", "/v1/gamevideo/(\\d+)/download/url", r -> s.downloadUrl(r.id()));
        route("DELETE", "/v1/gamevideo/myupload", r -> s.deleteMyVideos(r.user(), r.ids("videoids")));
        // comments, favourites, likes, statistics, reports
        route("GET", "/v1/comments/list", r -> s.comments(r.q("videoid", 0), r.q("offset", 0), r.q("count", 20)));
        route("POST", "/v1/gamevideo/(\\d+)/comment", r -> s.comment(r.user(), r.id(), r.json().getString("comment")));
        route("GET", "/v1/user/favorite_list", r -> s.favoriteList(r.user(), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/user/favorite_ids", r -> s.favoriteIds(r.user()));
        route("DELETE", "/v1/user/favorite_list", r -> s.removeFavorites(r.user(), r.ids("videoids")));
        route("GET", "/v1/gamevideo/(\\d+)/favorite", r -> s.favoriteState(r.user(), r.id()));
        route("POST", "/v1/gamevideo/(\\d+)/favorite", r -> s.addFavorite(r.user(), r.id()));
        route("DELETE", "/v1/gamevideo/(\\d+)/favorite", r -> {
            s.removeFavorite(r.user(), s.video(r.id()).id);
            return s.favoriteState(r.user(), r.id());
        });
        route("POST", "/v1/gamevideo/(\\d+)/like", r -> s.like(r.user, r.id()));
        route("GET", "/v1/gamevideo/(\\d+)/like/count", r -> s.likesCount(r.id()));
        route("POST", "/v1/gamevideo/statistics/play/(\\d+)", r -> s.play(r.id()));
        route("POST", "/v1/report/gamevideo/(\\d+)", r -> s.report(r.id()));
        // search
        route("GET", "/v1/search/(\\d+)", r -> s.search(r.id(), r.q("key_word"), r.q("offset", 0), r.q("count", 20)));
        route("GET", "/v1/search/count/(\\d+)/hot", r -> s.hotKeywords(r.id()));
        route("GET", "/v1/search/rkeywords", r -> s.suggestions(r.q("key_word")));
        // accounts
        route("POST", "/v1/register", r -> s.register(r.json().getString("nickname"), r.json().getString("email"),
                r.json().getString("password")));
        route("POST", "/v1/login", r -> s.login(r.json().getString("email"), r.json().getString("password")));
        route("GET", "/v1/user/me", r -> s.userDetail(r.user()));
        route("GET", "/v1/user/info/(\\d+)", r -> s.userDetail(s.user(r.id())));
        route("POST", "/v1/forgot", r -> s.forgot(r.json().getString("email")));
        route("POST", "/v1/user/email/activation", r -> s.activation(r.json().getString("email")));
        route("POST", "/v1/common/email_url", r -> s.emailUrl(r.json().getString("email")));
        route("PUT", "/v1/setting/profile",
                r -> s.profile(r.user(), r.json().getString("update_key"), r.json().get("update_value")));
        route("GET", "/v1/setting/avatar/upload_token", r -> s.uploadToken(r.user(), r.q("picture_type")));
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Req r = new Req();
            r.query = query(ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            for (Route rt : routes) {
                r.m = rt.path.matcher(path);
                if (rt.method.equals(method) && r.m.matches()) {
                    JSONObject env = new JSONObject(true);
                    try {
                        // One lock on the store serialises every API call and file lookup; threads
                        // of the cached pool overlap only while reading request bodies and sending
                        // answers.
                        synchronized (store) {
                            r.user = store.userByToken(ex.getRequestHeaders().getFirst("User-Token"));
                            Object payload = rt.api.call(r);
                            env.put("status_code", 0);
                            env.put("message", payload == null ? "" : payload);
                        }
                    } catch (ApiError e) {
                        env.put("status_code", e.code);
                        env.put("message", e.getMessage());
                    } catch (RuntimeException e) { // a malformed value in the request
                        env.put("status_code", BackendStore.BAD_REQUEST);
                        env.put("message", "bad request: " + e);
                    }
                    send(ex, 200, JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                    return;
                }
            }
            Object[] file;
            synchronized (store) {
                // /upload is served only for POST; any other method there falls through to file(),
                // which has no match for it and gives 404.
                file = "POST".equals(method) && path.equals("/upload") ? upload(r.body) : file(path, r.query);
            }
            if (file == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                send(ex, (Integer) file[0], (byte[]) file[1], (String) file[2]);
            }
        } finally {
            ex.close();
        }
    }

    /** {status, bytes, content type} of a file the payloads point at, or null. */
    private Object[] file(String path, Map<String, String> query) {
        Matcher m;
        if ((m = PLAYLIST.matcher(path)).matches() || (m = SEGMENT.matcher(path)).matches()) {
            Video v = store.videos.get(Integer.parseInt(m.group(2)));
            // A commentary stream c<id> exists only when the video's commentaryType is non-zero;
            // an id missing from store.videos also gives 404.
            if (v == null || (m.group(1).equals("c") && v.commentaryType == 0)) {
                return null;
            }
            String stream = m.group(1) + v.id;
            if (m.pattern() == PLAYLIST) {
                return new Object[] {200, BackendMedia.playlist(stream, v.duration).getBytes(StandardCharsets.US_ASCII),
                        "application/vnd.apple.mpegurl"};
            }
            int index = Integer.parseInt(m.group(3));
            // Indexes from segmentCount on give 404; e.g. for a video split into 3 segments, 0.ts
            // to 2.ts are served and 3.ts is not found.
            return index >= BackendMedia.segmentCount(v.duration) ? null
                    : new Object[] {200, BackendMedia.segment(stream, v.duration, index), "video/mp2t"};
        }
        if ((m = IMAGE.matcher(path)).matches()) {
            int w = Math.max(1, Integer.parseInt(m.group(1))), h = Math.max(1, Integer.parseInt(m.group(2)));
            return new Object[] {200, BackendMedia.png(w, h, m.group(3)), "image/png"};
        }
        if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
            return new Object[] {200, store.files.get(path.substring(7)), path.endsWith(".png") ? "image/png" : "image/jpeg"};
        }
        if (path.equals("/apk/milerio-" + store.version.getString("version_name") + ".apk")) {
            return new Object[] {200, store.apk, "application/vnd.android.package-archive"};
        }
        String html = path.startsWith("/web/") ? store.page(path, query) : null;
        return html == null ? null : new Object[] {200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"};
    }

    /** The avatar upload: multipart fields token, key, file; answers {"key":…} (no envelope). */
    private Object[] upload(byte[] body) {
        Map<String, byte[]> parts = multipart(body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String stored = store.upload(token, key, parts.get("file"));
        JSONObject o = obj(stored != null ? "key" : "error", stored != null ? stored : "invalid upload token");
        return new Object[] {stored != null ? 200 : 401, JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8),
                "application/json"};
    }

    /** Parts by field name; the delimiter is the body's first line ("--boundary"). */
    static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (eol <= 2) {
            return parts;
        }
        byte[] delim = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        int start = eol + 2;
        while (true) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delim, headersEnd + 4);
            if (next < 0) {
                return parts;
            }
            Matcher m = name.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            }
            start = next + delim.length + 2; // past the delimiter and its CRLF (or the closing "--")
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Sends with a Content-Length; a "Range: bytes=N-[M]" on a 200 answer gets 206 (or 416). */
    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        // Only one range, bytes=N- or bytes=N-M, is honoured; suffix ranges such as bytes=-500 and
        // comma lists don't match RANGE and get the whole body with 200, which HTTP allows.
        // Example: 1000 bytes with bytes=100-2000 give to = min(999, 2000) = 999, so 206,
        // Content-Range bytes 100-999/1000 and 900 bytes sent.
        int from = 0, to = data.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (status == 200 && m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = Math.max(0, to - from + 1);
        // For HttpExchange a length of -1 means no body, while 0 would announce a chunked body of
        // unknown length.
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data, from, length);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query parameters, decoded leniently: %XX as UTF-8, '+' as space, raw text kept as it came. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // A key without '=' maps to an empty string, and a repeated key keeps only its last
            // value.
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    /**
     * Unlike URLDecoder, a '%' not followed by two hex digits stays as literal text instead of
     * throwing; e.g. "a+b%20c%2" decodes to "a b c%2".
     */
    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                b.write(' ');
            } else if (c < 256) {
                b.write(c);
            } else {
                byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
