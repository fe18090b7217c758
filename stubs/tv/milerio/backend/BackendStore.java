// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had here: the in-memory
// data (seeded from seed.json) and the work behind each API request. BackendServer serves it over HTTP.
package tv.milerio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all of the backend's data in memory and turns each request into a JSON reply, an error or
 * an HTML page. The constructor loads a seed object into its maps, and each seeded user's follows,
 * favourites and likes are added on top of the seeded totals. Lookups through video, game and user
 * throw ApiError with a numeric code when an id is unknown, for the caller to turn into a reply.
 * Follow, favourite and like totals change only when the user's own set actually gains or loses
 * the id. Mail codes and avatar upload tokens are removed on first use, so each link or upload
 * works once.
 */
final class BackendStore {
    static final int TOKEN_INVALID = 20000, EMAIL_UNKNOWN = 20400, WRONG_PASSWORD = 20500, EMAIL_TAKEN = 20402,
            NICKNAME_TAKEN = 20601, NICKNAME_TOO_OFTEN = 20602, NICKNAME_ILLEGAL = 20710, NO_VIDEO = 40000,
            NO_GAME = 40100, COMMENT_NOT_ALLOWED = 40400, FAILURE = 10100, BAD_REQUEST = 10001, NO_USER = 20404;
    static final int TOKEN_LIFETIME = 30 * 86400, SEGMENT_SECONDS = 10;

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        int id, gender, activated;
        String email, password, nickname, avatarUrl, avatarLargeUrl;
        long nicknameTime;
        final Set<Integer> follows = new LinkedHashSet<Integer>(), favorites = new LinkedHashSet<Integer>();
        final Set<Integer> likes = new HashSet<Integer>();
    }

    static final class Game {
        int appid, type, follows;
        String name, description, pkg;
    }

    static final class Video {
        int id, appid, userid, views, likes, favorites, reports, commentaryType, commentaryPosition;
        String title;
        double duration;
        long uploaded;
    }

    static final class Comment {
        long id;
        int videoid, userid;
        String text;
        long time;
    }

    final String base;
    final JSONObject pages;
    final Map<Integer, String> dict = new LinkedHashMap<Integer, String>();
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, User> tokens = new HashMap<String, User>();
    final Map<Integer, Game> games = new LinkedHashMap<Integer, Game>();
    final Map<Integer, Video> videos = new LinkedHashMap<Integer, Video>();
    final List<Comment> comments = new ArrayList<Comment>();
    final List<JSONObject> banners = new ArrayList<JSONObject>();
    final Map<String, int[]> keywords = new LinkedHashMap<String, int[]>(); // keyword -> {count, first time}
    final List<String[]> mails = new ArrayList<String[]>(); // {to, subject, html, time}
    final Map<String, Integer> mailCodes = new HashMap<String, Integer>(); // "a…"/"r…" code -> userid
    final Map<String, String[]> uploadTokens = new HashMap<String, String[]>(); // token -> {userid, key}
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final int entryOpen;
    final JSONObject version;
    final byte[] apk;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private long nextCommentId = 1;

    BackendStore(String base, JSONObject seed) {
        this.base = base;
        long now = now();
        pages = seed.getJSONObject("pages");
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            dict.put(c.getIntValue("dictid"), c.getString("dictname"));
        }
        for (Object o : seed.getJSONArray("games")) {
            JSONObject j = (JSONObject) o;
            Game g = new Game();
            g.appid = j.getIntValue("appid");
            g.name = j.getString("name");
            g.type = j.getIntValue("type");
            g.follows = j.getIntValue("follows");
            g.description = j.getString("description");
            g.pkg = j.getString("package");
            games.put(g.appid, g);
        }
        for (Object o : seed.getJSONArray("videos")) {
            JSONObject j = (JSONObject) o;
            Video v = new Video();
            v.id = j.getIntValue("videoid");
            v.appid = j.getIntValue("appid");
            v.userid = j.getIntValue("userid");
            v.title = j.getString("title");
            v.duration = j.getDoubleValue("duration");
            v.views = j.getIntValue("views");
            v.likes = j.getIntValue("likes");
            v.favorites = j.getIntValue("favorites");
            v.commentaryType = j.getIntValue("commentary_type");
            v.commentaryPosition = j.getIntValue("commentary_position");
            v.uploaded = now - j.getIntValue("age_hours") * 3600L;
            videos.put(v.id, v);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.id = j.getIntValue("userid");
            u.email = j.getString("email");
            u.password = j.getString("password");
            u.nickname = j.getString("nickname");
            u.gender = j.getIntValue("gender");
            u.activated = j.getIntValue("activated");
            // seeded follows, favourites and likes count on top of the seeded totals
            for (Object a : j.getJSONArray("follows")) {
                u.follows.add(((Number) a).intValue());
                games.get(((Number) a).intValue()).follows++;
            }
            for (Object a : j.getJSONArray("favorites")) {
                u.favorites.add(((Number) a).intValue());
                videos.get(((Number) a).intValue()).favorites++;
            }
            for (Object a : j.getJSONArray("likes")) {
                u.likes.add(((Number) a).intValue());
                videos.get(((Number) a).intValue()).likes++;
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject j = (JSONObject) o;
            addComment(j.getIntValue("videoid"), j.getIntValue("userid"), j.getString("comment"),
                    now - j.getIntValue("age_hours") * 3600L);
        }
        for (Object o : seed.getJSONArray("banners")) {
            banners.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("hot_keywords")) {
            JSONObject j = (JSONObject) o;
            keywords.put(j.getString("keyword"),
                    new int[] {j.getIntValue("count"), (int) (now - j.getIntValue("age_hours") * 3600L)});
        }
        entryOpen = seed.getIntValue("entry_open");
        version = seed.getJSONObject("version");
        apk = BackendMedia.apk(version.getString("version_name"), version.getString("update_content"));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static <T> List<T> page(List<T> list, int offset, int count) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + Math.max(count, 0))));
    }

    // ---- lookups and JSON shapes

    User userByToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    Video video(int id) {
        Video v = videos.get(id);
        if (v == null) {
            throw new ApiError(NO_VIDEO, "video does not exist");
        }
        return v;
    }

    Game game(int appid) {
        Game g = games.get(appid);
        if (g == null) {
            throw new ApiError(NO_GAME, "game does not exist");
        }
        return g;
    }

    User user(int id) {
        User u = users.get(id);
        if (u == null) {
            throw new ApiError(NO_USER, "user does not exist");
        }
        return u;
    }

    private String avatar(User u, boolean large) {
        String own = large ? u.avatarLargeUrl : u.avatarUrl;
        return own != null ? own : base + (large ? "/img/256x256/avatar-" : "/img/96x96/avatar-") + u.id + ".png";
    }

    private int commentCount(int videoid) {
        int n = 0;
        for (Comment c : comments) {
            if (c.videoid == videoid) {
                n++;
            }
        }
        return n;
    }

    JSONObject videoJson(Video v) {
        User u = users.get(v.userid);
        Game g = games.get(v.appid);
        JSONObject o = new JSONObject(true);
        o.put("videoid", v.id);
        o.put("title", v.title);
        o.put("video_hls_url", base + "/v" + v.id + ".m3u8");
        o.put("commentary_video_hls_url", v.commentaryType != 0 ? base + "/c" + v.id + ".m3u8" : "");
        o.put("commentary_position", v.commentaryPosition);
        o.put("commentary_type", v.commentaryType);
        o.put("appid", v.appid);
        o.put("gamename", g != null ? g.name : "");
        o.put("views", v.views);
        o.put("userid", v.userid);
        o.put("user_avatar_url", u != null ? avatar(u, false) : "");
        o.put("user_nickname", u != null ? u.nickname : "");
        o.put("upload_timestamp", v.uploaded);
        o.put("likes", v.likes);
        o.put("comments", commentCount(v.id));
        o.put("favorites", v.favorites);
        o.put("duration", v.duration);
        int secs = (int) Math.round(v.duration);
        o.put("duration_format", String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60));
        o.put("utime", v.uploaded);
        o.put("video_share_url", base + "/web/video/" + v.id);
        o.put("video_thumb_image_small_url", base + "/img/120x68/video-" + v.id + ".png");
        o.put("video_thumb_image_middle_url", base + "/img/240x135/video-" + v.id + ".png");
        o.put("video_thumb_image_large_url", base + "/img/480x270/video-" + v.id + ".png");
        return o;
    }

    JSONArray videosJson(List<Video> list) {
        JSONArray a = new JSONArray();
        for (Video v : list) {
            a.add(videoJson(v));
        }
        return a;
    }

    private int gameVideoCount(int appid, long since) {
        int n = 0;
        for (Video v : videos.values()) {
            if (v.appid == appid && v.uploaded >= since) {
                n++;
            }
        }
        return n;
    }

    JSONObject gameJson(Game g) {
        JSONObject o = new JSONObject(true);
        o.put("appid", g.appid);
        o.put("name", g.name);
        o.put("avatar_url", base + "/img/64x64/game-" + g.appid + ".png");
        o.put("avatar_small", base + "/img/32x32/game-" + g.appid + ".png");
        o.put("avatar_large", base + "/img/128x128/game-" + g.appid + ".png");
        o.put("type", g.type);
        o.put("gamevideo_count", gameVideoCount(g.appid, Long.MIN_VALUE));
        o.put("follow_count", g.follows);
        o.put("description", g.description);
        o.put("android_download_url", "");
        o.put("android_package_name", g.pkg);
        o.put("today_video_count", gameVideoCount(g.appid, now() - 86400));
        return o;
    }

    JSONArray gamesJson(List<Game> list) {
        JSONArray a = new JSONArray();
        for (Game g : list) {
            a.add(gameJson(g));
        }
        return a;
    }

    JSONObject commentJson(Comment c) {
        User u = users.get(c.userid);
        JSONObject o = new JSONObject(true);
        o.put("commentid", c.id);
        o.put("comment", c.text);
        o.put("userid", c.userid);
        o.put("user_nickname", u != null ? u.nickname : "");
        o.put("avatar_url", u != null ? avatar(u, false) : "");
        o.put("avatar_large_url", u != null ? avatar(u, true) : "");
        o.put("comment_timestamp", c.time);
        o.put("videoid", c.videoid);
        return o;
    }

    private int uploadCount(int userid) {
        int n = 0;
        for (Video v : videos.values()) {
            if (v.userid == userid) {
                n++;
            }
        }
        return n;
    }

    JSONObject userDetail(User u) {
        JSONObject info = new JSONObject(true);
        info.put("userid", u.id);
        info.put("nickname", u.nickname);
        info.put("email", u.email);
        // The app reads "activated" 1 as an email still to verify (InformationActivity, its email row and
        // EmailVerifyedFragment all agree), so the flag goes out in that sense.
        info.put("activated", u.activated == 1 ? 0 : 1);
        info.put("gender", u.gender);
        info.put("avatar_url", avatar(u, false));
        info.put("avatar_large_url", avatar(u, true));
        info.put("nickname_lastutime", u.nicknameTime);
        JSONObject stat = new JSONObject(true);
        stat.put("video_upload_count", uploadCount(u.id));
        stat.put("video_favorite_count", liveFavorites(u).size());
        stat.put("game_follow_count", u.follows.size());
        JSONObject o = new JSONObject(true);
        o.put("user_info", info);
        o.put("statistic", stat);
        return o;
    }

    // ---- videos, ranks, feeds

    private List<Video> sorted(Comparator<Video> order, int appid, long since) {
        List<Video> list = new ArrayList<Video>();
        for (Video v : videos.values()) {
            if ((appid == 0 || v.appid == appid) && v.uploaded >= since) {
                list.add(v);
            }
        }
        Collections.sort(list, order);
        return list;
    }

    static final Comparator<Video> BY_HEAT = new Comparator<Video>() {
        public int compare(Video a, Video b) {
            return Integer.compare(b.views + 5 * b.likes + 10 * b.favorites, a.views + 5 * a.likes + 10 * a.favorites);
        }
    };
    static final Comparator<Video> BY_VIEWS = new Comparator<Video>() {
        public int compare(Video a, Video b) {
            return a.views != b.views ? Integer.compare(b.views, a.views) : Integer.compare(b.likes, a.likes);
        }
    };
    static final Comparator<Video> BY_TIME = new Comparator<Video>() {
        public int compare(Video a, Video b) {
            return a.uploaded != b.uploaded ? Long.compare(b.uploaded, a.uploaded) : Integer.compare(b.id, a.id);
        }
    };

    static JSONObject timed(JSONArray data) {
        JSONObject o = new JSONObject(true);
        o.put("update_time", now());
        o.put("data", data);
        return o;
    }

    JSONObject hotVideos(int offset, int count) {
        return timed(videosJson(page(sorted(BY_HEAT, 0, Long.MIN_VALUE), offset, count)));
    }

    JSONObject newVideos(int offset, int count) {
        return timed(videosJson(page(sorted(BY_TIME, 0, Long.MIN_VALUE), offset, count)));
    }

    /** Day (1) or week (7) rank: the videos uploaded in that many days, most viewed first. */
    JSONObject rank(int days, int offset, int count) {
        return timed(videosJson(page(sorted(BY_VIEWS, 0, now() - days * 86400L), offset, count)));
    }

    JSONObject gameHotVideos(int appid, int offset, int count) {
        game(appid);
        return timed(videosJson(page(sorted(BY_HEAT, appid, Long.MIN_VALUE), offset, count)));
    }

    JSONArray gameNewVideos(int appid, int offset, int count) {
        game(appid);
        return videosJson(page(sorted(BY_TIME, appid, Long.MIN_VALUE), offset, count));
    }

    /** The game's most viewed videos, then the others, at most 10. */
    JSONArray recommend(int appid) {
        List<Video> list = sorted(BY_VIEWS, appid, Long.MIN_VALUE);
        for (Video v : sorted(BY_VIEWS, 0, Long.MIN_VALUE)) {
            if (v.appid != appid) {
                list.add(v);
            }
        }
        return videosJson(page(list, 0, 10));
    }

    JSONArray userVideos(User u, int offset, int count) {
        List<Video> list = new ArrayList<Video>();
        for (Video v : sorted(BY_TIME, 0, Long.MIN_VALUE)) {
            if (v.userid == u.id) {
                list.add(v);
            }
        }
        return videosJson(page(list, offset, count));
    }

    JSONObject deleteMyVideos(User u, JSONArray ids) {
        JSONObject o = new JSONObject(true);
        for (Object id : ids) {
            Video v = videos.get(Integer.parseInt(id.toString()));
            boolean mine = v != null && v.userid == u.id;
            if (mine) {
                videos.remove(v.id);
            }
            o.put(id.toString(), mine ? 1 : 0);
        }
        return o;
    }

    JSONObject downloadUrl(int videoid) {
        video(videoid);
        JSONObject o = new JSONObject(true);
        o.put("videoid", videoid);
        o.put("expired_time", now() + 3600);
        o.put("download_url", base + "/v" + videoid + ".m3u8");
        return o;
    }

    JSONObject play(int videoid) {
        Video v = video(videoid);
        v.views++;
        JSONObject o = new JSONObject(true);
        o.put("videoid", videoid);
        o.put("views", v.views);
        return o;
    }

    JSONObject report(int videoid) {
        Video v = video(videoid);
        v.reports++;
        JSONObject o = new JSONObject(true);
        o.put("videoid", videoid);
        o.put("reports", v.reports);
        return o;
    }

    /** A like counts once per logged-in user; likes without a login always count. */
    JSONObject like(User u, int videoid) {
        Video v = video(videoid);
        if (u == null || u.likes.add(videoid)) {
            v.likes++;
        }
        JSONObject o = new JSONObject(true);
        o.put("appid", v.appid);
        o.put("videoid", videoid);
        return o;
    }

    JSONObject likesCount(int videoid) {
        JSONObject o = new JSONObject(true);
        o.put("videoid", videoid);
        o.put("likes_count", video(videoid).likes);
        return o;
    }

    // ---- favourites

    private List<Video> liveFavorites(User u) {
        List<Video> list = new ArrayList<Video>();
        for (Integer id : u.favorites) {
            if (videos.containsKey(id)) {
                list.add(0, videos.get(id)); // latest favourite first
            }
        }
        return list;
    }

    JSONArray favoriteList(User u, int offset, int count) {
        return videosJson(page(liveFavorites(u), offset, count));
    }

    JSONArray favoriteIds(User u) {
        JSONArray a = new JSONArray();
        for (Video v : liveFavorites(u)) {
            a.add(v.id);
        }
        return a;
    }

    JSONObject favoriteState(User u, int videoid) {
        video(videoid);
        JSONObject o = new JSONObject(true);
        o.put("videoid", videoid);
        o.put("favorite_state", u.favorites.contains(videoid) ? 1 : 0);
        return o;
    }

    JSONObject addFavorite(User u, int videoid) {
        Video v = video(videoid);
        if (u.favorites.add(videoid)) {
            v.favorites++;
        }
        return favoriteState(u, videoid);
    }

    boolean removeFavorite(User u, int videoid) {
        boolean removed = u.favorites.remove(videoid);
        Video v = videos.get(videoid);
        if (removed && v != null) {
            v.favorites--;
        }
        return removed;
    }

    JSONObject removeFavorites(User u, JSONArray ids) {
        int n = 0;
        for (Object id : ids) {
            if (removeFavorite(u, Integer.parseInt(id.toString()))) {
                n++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("number", n);
        return o;
    }

    // ---- comments

    Comment addComment(int videoid, int userid, String text, long time) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.videoid = videoid;
        c.userid = userid;
        c.text = text;
        c.time = time;
        comments.add(c);
        return c;
    }

    JSONObject comment(User u, int videoid, String text) {
        video(videoid);
        if (text == null || text.trim().isEmpty() || text.length() > 500) {
            throw new ApiError(COMMENT_NOT_ALLOWED, "comment not allowed");
        }
        return commentJson(addComment(videoid, u.id, text.trim(), now()));
    }

    JSONArray comments(int videoid, int offset, int count) {
        video(videoid);
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.videoid == videoid) {
                list.add(0, c); // newest first
            }
        }
        JSONArray a = new JSONArray();
        for (Comment c : page(list, offset, count)) {
            a.add(commentJson(c));
        }
        return a;
    }

    // ---- games, categories, follows

    JSONArray dict() {
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, String> e : dict.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("dictid", e.getKey());
            o.put("dictname", e.getValue());
            a.add(o);
        }
        return a;
    }

    /** Hot games: most followed first, then by their videos' views; sortkey is the place. */
    JSONArray hotGames(int offset, int count) {
        final Map<Integer, Integer> views = new HashMap<Integer, Integer>();
        for (Video v : videos.values()) {
            views.put(v.appid, (views.containsKey(v.appid) ? views.get(v.appid) : 0) + v.views);
        }
        List<Game> list = new ArrayList<Game>(games.values());
        Collections.sort(list, new Comparator<Game>() {
            public int compare(Game a, Game b) {
                if (a.follows != b.follows) {
                    return Integer.compare(b.follows, a.follows);
                }
                Integer va = views.get(a.appid), vb = views.get(b.appid);
                return Integer.compare(vb == null ? 0 : vb, va == null ? 0 : va);
            }
        });
        JSONArray a = new JSONArray();
        int place = Math.max(offset, 0);
        for (Game g : page(list, offset, count)) {
            JSONObject o = new JSONObject(true);
            o.put("appid", g.appid);
            o.put("bannerImage", base + "/img/320x120/game-" + g.appid + ".png");
            o.put("sortkey", ++place);
            o.put("gamename", g.name);
            a.add(o);
        }
        return a;
    }

    /** Games of a category (0 or none: all games). */
    JSONArray gamesByType(int type, int offset, int count) {
        List<Game> list = new ArrayList<Game>();
        for (Game g : games.values()) {
            if (type == 0 || g.type == type) {
                list.add(g);
            }
        }
        return gamesJson(page(list, offset, count));
    }

    JSONArray followedGames(User u, int offset, int count) {
        List<Game> list = new ArrayList<Game>();
        for (Integer appid : u.follows) {
            if (games.containsKey(appid)) {
                list.add(0, games.get(appid)); // latest follow first
            }
        }
        return gamesJson(page(list, offset, count));
    }

    JSONArray followIds(User u) {
        return new JSONArray(new ArrayList<Object>(u.follows));
    }

    JSONObject follow(User u, int appid) {
        Game g = game(appid);
        if (u.follows.add(appid)) {
            g.follows++;
        }
        JSONObject o = new JSONObject(true);
        o.put("userid", u.id);
        o.put("appid", appid);
        return o;
    }

    JSONObject unfollow(User u, JSONArray appids) {
        JSONObject o = new JSONObject(true);
        for (Object id : appids) {
            int appid = Integer.parseInt(id.toString());
            boolean removed = u.follows.remove(appid);
            if (removed && games.containsKey(appid)) {
                games.get(appid).follows--;
            }
            o.put(id.toString(), removed ? 1 : 0);
        }
        return o;
    }

    // ---- search, hot keywords, suggestions

    private static boolean matches(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    /** type 1: videos by title or game name; 2: games by name; 3: users by nickname. */
    JSONObject search(int type, String key, int offset, int count) {
        key = key == null ? "" : key.trim();
        JSONArray all = new JSONArray();
        if (type == 1) {
            if (offset <= 0 && !key.isEmpty()) {
                String known = key;
                for (String k : keywords.keySet()) {
                    known = k.equalsIgnoreCase(key) ? k : known;
                }
                int[] k = keywords.get(known);
                keywords.put(known, new int[] {k == null ? 1 : k[0] + 1, k == null ? (int) now() : k[1]});
            }
            for (Video v : sorted(BY_HEAT, 0, Long.MIN_VALUE)) {
                Game g = games.get(v.appid);
                if (matches(v.title, key) || (g != null && matches(g.name, key))) {
                    JSONObject o = videoJson(v);
                    o.put("gameName", o.get("gamename"));
                    o.put("gameId", v.appid);
                    o.put("timestamp", v.uploaded);
                    o.put("videoHlsUrl", o.get("video_hls_url"));
                    o.put("video_thumb_image_url", o.get("video_thumb_image_middle_url"));
                    all.add(o);
                }
            }
        } else if (type == 2) {
            for (Game g : games.values()) {
                if (matches(g.name, key)) {
                    JSONObject o = gameJson(g);
                    o.put("discription", g.description);
                    all.add(o);
                }
            }
        } else if (type == 3) {
            for (User u : users.values()) {
                if (matches(u.nickname, key)) {
                    JSONObject o = new JSONObject(true);
                    o.put("userid", u.id);
                    o.put("nickname", u.nickname);
                    o.put("gender", u.gender);
                    o.put("video_upload_count", uploadCount(u.id));
                    o.put("avatar_url", avatar(u, false));
                    o.put("avatar_large_url", avatar(u, true));
                    all.add(o);
                }
            }
        } else {
            throw new ApiError(BAD_REQUEST, "unknown search type");
        }
        JSONObject o = new JSONObject(true);
        o.put("total", all.size());
        o.put("list", new JSONArray(page(all, offset, count)));
        return o;
    }

    /** The n most searched keywords; sortkey is the place. */
    JSONArray hotKeywords(int n) {
        List<Map.Entry<String, int[]>> list = new ArrayList<Map.Entry<String, int[]>>(keywords.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, int[]>>() {
            public int compare(Map.Entry<String, int[]> a, Map.Entry<String, int[]> b) {
                return Integer.compare(b.getValue()[0], a.getValue()[0]);
            }
        });
        JSONArray a = new JSONArray();
        int place = 0;
        for (Map.Entry<String, int[]> e : page(list, 0, n)) {
            JSONObject o = new JSONObject(true);
            o.put("keyword", e.getKey());
            o.put("sortkey", ++place);
            o.put("create_timestamp", String.valueOf(e.getValue()[1]));
            a.add(o);
        }
        return a;
    }

    /**
     * The recommended keywords: hot keywords, game names, titles and nicknames, those starting with the text first,
     * then those holding it, then the rest; at most 50. (The app asks once, with a fixed text, and filters the list
     * itself as the user types.)
     */
    JSONArray suggestions(String key) {
        key = key == null ? "" : key.trim();
        List<String> names = new ArrayList<String>(keywords.keySet());
        for (Game g : games.values()) {
            names.add(g.name);
        }
        for (Video v : videos.values()) {
            names.add(v.title);
        }
        for (User u : users.values()) {
            names.add(u.nickname);
        }
        Set<String> first = new LinkedHashSet<String>(), rest = new LinkedHashSet<String>();
        if (!key.isEmpty()) {
            for (String s : names) {
                if (s.toLowerCase(Locale.ROOT).startsWith(key.toLowerCase(Locale.ROOT))) {
                    first.add(s);
                } else if (matches(s, key)) {
                    rest.add(s);
                }
            }
        }
        first.addAll(rest);
        first.addAll(names);
        return new JSONArray(new ArrayList<Object>(page(new ArrayList<String>(first), 0, 50)));
    }

    // ---- accounts

    private JSONObject login(User u) {
        String token = randomHex(16);
        tokens.put(token, u);
        JSONObject o = new JSONObject(true);
        o.put("userid", u.id);
        o.put("nickname", u.nickname);
        o.put("token", token);
        o.put("expires_in", TOKEN_LIFETIME);
        o.put("expire", TOKEN_LIFETIME);
        return o;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return u;
            }
        }
        return null;
    }

    private void checkNickname(String nickname, User self) {
        if (nickname == null || !nickname.matches("[\\p{L}\\p{N}_\\-]{2,16}")) {
            throw new ApiError(NICKNAME_ILLEGAL, "nickname illegal");
        }
        for (User u : users.values()) {
            if (u != self && u.nickname.equalsIgnoreCase(nickname)) {
                throw new ApiError(NICKNAME_TAKEN, "nickname already used");
            }
        }
    }

    JSONObject register(String nickname, String email, String password) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+") || password == null || password.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "email and password needed");
        }
        checkNickname(nickname, null);
        if (byEmail(email) != null) {
            throw new ApiError(EMAIL_TAKEN, "email already registered");
        }
        User u = new User();
        u.id = nextUserId++;
        u.email = email.trim();
        u.password = password;
        u.nickname = nickname;
        users.put(u.id, u);
        sendActivation(u);
        return login(u);
    }

    JSONObject login(String email, String password) {
        User u = byEmail(email);
        if (u == null) {
            throw new ApiError(EMAIL_UNKNOWN, "email not registered");
        }
        if (!u.password.equals(password)) {
            throw new ApiError(WRONG_PASSWORD, "wrong password");
        }
        return login(u);
    }

    private void mail(User u, String subject, String html) {
        mails.add(new String[] {u.email, subject, html, String.valueOf(now())});
    }

    private void sendActivation(User u) {
        String code = "a" + randomHex(8);
        mailCodes.put(code, u.id);
        mail(u, "Activate your account", "<a href=\"" + base + "/web/activate?code=" + code + "\">Activate "
                + BackendMedia.html(u.nickname) + "</a>");
    }

    JSONObject forgot(String email) {
        User u = byEmail(email);
        if (u == null) {
            throw new ApiError(EMAIL_UNKNOWN, "email not registered");
        }
        String code = "r" + randomHex(8);
        mailCodes.put(code, u.id);
        mail(u, "Reset your password", "<a href=\"" + base + "/web/reset?code=" + code + "\">Set a new password</a>");
        JSONObject o = new JSONObject(true);
        o.put("email", u.email);
        return o;
    }

    JSONObject activation(String email) {
        User u = byEmail(email);
        if (u == null) {
            throw new ApiError(EMAIL_UNKNOWN, "email not registered");
        }
        sendActivation(u);
        JSONObject o = new JSONObject(true);
        o.put("email", u.email);
        return o;
    }

    String emailUrl(String email) {
        if (byEmail(email) == null) {
            throw new ApiError(FAILURE, "no mailbox for this email");
        }
        return base + "/web/mail?email=" + BackendServer.encode(email.trim());
    }

    /** Nickname may change once a day. */
    JSONObject profile(User u, String key, Object value) {
        if ("gender".equals(key)) {
            u.gender = Integer.parseInt(String.valueOf(value)) == 1 ? 1 : 0;
        } else if ("nickname".equals(key)) {
            String nickname = value == null ? null : value.toString().trim();
            checkNickname(nickname, u);
            if (u.nicknameTime > now() - 86400 && !nickname.equals(u.nickname)) {
                throw new ApiError(NICKNAME_TOO_OFTEN, "nickname changed too often");
            }
            u.nickname = nickname;
            u.nicknameTime = now();
        } else {
            throw new ApiError(BAD_REQUEST, "unknown update_key");
        }
        return userDetail(u).getJSONObject("user_info");
    }

    JSONObject uploadToken(User u, String pictureType) {
        String token = randomHex(12);
        String key = "avatar/" + u.id + "/" + randomHex(4) + "." + ("png".equals(pictureType) ? "png" : "jpg");
        uploadTokens.put(token, new String[] {String.valueOf(u.id), key});
        JSONObject o = new JSONObject(true);
        o.put("avatar_upload_token", token);
        o.put("avatar_key", key);
        return o;
    }

    /** The upload of a token's file: stored under its key, it becomes that user's avatar. Null if refused. */
    String upload(String token, String key, byte[] file) {
        String[] grant = token == null ? null : uploadTokens.get(token);
        if (grant == null || file == null || file.length == 0 || (key != null && !key.equals(grant[1]))) {
            return null;
        }
        uploadTokens.remove(token);
        files.put(grant[1], file);
        User u = users.get(Integer.parseInt(grant[0]));
        if (u != null) {
            u.avatarUrl = u.avatarLargeUrl = base + "/files/" + grant[1];
        }
        return grant[1];
    }

    // ---- version

    JSONObject version() {
        JSONObject o = new JSONObject(true);
        o.put("version_code", version.getIntValue("version_code"));
        o.put("version_name", version.getString("version_name"));
        o.put("md5", BackendMedia.md5(apk));
        o.put("download_url", base + "/apk/milerio-" + version.getString("version_name") + ".apk");
        o.put("production", version.getString("production"));
        o.put("update_content", version.getString("update_content"));
        return o;
    }

    // ---- web pages

    String page(String path, Map<String, String> query) {
        String title, body;
        if (path.equals("/web/user_terms") || path.equals("/web/privacy_policy") || path.equals("/web/intro/app")) {
            JSONObject page = pages.getJSONObject(path.equals("/web/intro/app") ? "intro" : path.substring(5));
            title = page.getString("title");
            body = "<p>" + BackendMedia.html(page.getString("text")) + "</p>";
        } else if (path.equals("/web/mail")) {
            String to = query.get("email");
            title = "Mailbox of " + to;
            StringBuilder sb = new StringBuilder();
            for (int i = mails.size() - 1; i >= 0; i--) {
                String[] m = mails.get(i);
                if (m[0].equalsIgnoreCase(to == null ? "" : to.trim())) {
                    sb.append("<li><b>").append(BackendMedia.html(m[1])).append("</b> ").append(m[2]).append("</li>");
                }
            }
            body = sb.length() == 0 ? "<p>No mail.</p>" : "<ul>" + sb + "</ul>";
        } else if (path.equals("/web/activate") || path.equals("/web/reset")) {
            String code = query.get("code");
            Integer id = code == null ? null : mailCodes.remove(code);
            User u = id == null ? null : users.get(id);
            if (u == null) {
                title = "Link expired";
                body = "<p>This link is no longer valid.</p>";
            } else if (code.startsWith("a")) {
                u.activated = 1;
                title = "Account activated";
                body = "<p>" + BackendMedia.html(u.nickname) + ", your email is verified.</p>";
            } else {
                u.password = randomHex(4);
                title = "New password";
                body = "<p>Your new password: <b>" + u.password + "</b></p>";
            }
        } else if (path.startsWith("/web/video/") && path.substring(11).matches("\\d+")
                && videos.containsKey(Integer.parseInt(path.substring(11)))) {
            Video v = videos.get(Integer.parseInt(path.substring(11)));
            title = v.title;
            body = "<img src=\"" + base + "/img/480x270/video-" + v.id + ".png\"><p>" + v.views + " views</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + BackendMedia.html(title)
                + "</title></head><body><h1>" + BackendMedia.html(title) + "</h1>" + body + "</body></html>";
    }
}
