/*
 * Stand-in for the music server of com.beltebex.libmvp.ApiURL, which can't be had. It answers the
 * 18 endpoints the Actions call, from the catalogue stubs/server/music-catalogue.json (read from
 * the project directory), and serves what its answers point at: audio (a WAV made in code), video
 * (the same kind of file), lyrics (.lrc), covers (one-colour PNGs), exclusive web pages and
 * uploaded avatars. It checks every request's sign with com.beltebex.sdk.api.util.MD5.getSign and
 * answers {"ref":0,"error":n,"msgar":...,"msgzh":...} for a bad sign, an unknown id or a missing
 * sign-in. The QR sign-in: Box/code answers ref 1 with a code URL until the phone confirms the code
 * at /stub/confirm?code=CODE&uuid=USER, then ref 2 with that user and a new session.
 *
 * Start: MusicServer.start(0) in-process (returns the port), or
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.music.MusicServer -Dexec.args=PORT
 */
package stubs.music;

import com.beltebex.sdk.api.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MusicServer {
    public static final String CATALOGUE = "stubs/server/music-catalogue.json";

    /** The item codes: what kind of thing an id names. */
    static final int AUDIO = 1, ALBUM = 3, MENU = 4, STATION = 8;

    private static final int BAD_SIGN = 1, NOT_FOUND = 2, NOT_SIGNED_IN = 3;

    private static HttpServer server;
    private static Map<String, Object> catalogue;
    /** device -> code waiting to be confirmed; code -> uuid that confirmed it; session -> uuid */
    private static final Map<String, String> codes = new HashMap<>(), confirmed = new HashMap<>(), sessions = new HashMap<>();
    private static final Map<String, byte[]> avatars = new HashMap<>();

    /**
     * Reads the catalogue and listens on 127.0.0.1.
     *
     * @param port a port, or 0 for a free one
     * @return the port it listens on
     */
    @SuppressWarnings("unchecked")
    public static synchronized int start(int port) throws IOException {
        stop();
        catalogue = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(CATALOGUE).toPath()), StandardCharsets.UTF_8));
        codes.clear();
        confirmed.clear();
        sessions.clear();
        avatars.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "music-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", MusicServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Music server stand-in on http://127.0.0.1:" + port + " (run the app with -Dkuyqi.host=http://127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            // slashes merged, as web servers do; a request for "//api/..." reads as authority "api"
            String path = ((uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getRawPath()).replaceAll("/+", "/");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/stub/")) {
                serveFile(exchange, path.substring(6), base);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            boolean signed;
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, params, files);
                // the sign of a profile upload covers act, uuid, session and language only
                signed = signedPost(params, path.endsWith("/userInfo") ? new String[]{"act", "uuid", "session", "language"} : null);
            } else {
                signed = signedGet(exchange.getRequestURI().getRawQuery(), params);
            }
            Map<String, Object> reply;
            synchronized (MusicServer.class) {
                reply = signed ? answer(path, params, files, base) : fail(BAD_SIGN);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * @return the reply of an API endpoint, null for an unknown path
     */
    private static Map<String, Object> answer(String path, Map<String, String> p, Map<String, byte[]> files, String base) {
        switch (path) {
            case "/api/App/audition": {
                Map<String, Object> song = find("songs", "id", p.get("id"));
                return song == null ? fail(NOT_FOUND) : ok("audition_url", base + "/stub/audio/" + song.get("id") + ".wav",
                        "cover", cover(base, song));
            }
            case "/api/App/lyricV2": {
                Map<String, Object> song = find("songs", "id", p.get("id"));
                return song == null ? fail(NOT_FOUND) : ok("url", base + "/stub/lrc/" + song.get("id") + ".lrc");
            }
            case "/api/App/getItem": {
                Map<String, Object> video = find("videos", "id", p.get("id"));
                if (video == null || !String.valueOf(video.get("item")).equals(p.get("item"))) {
                    return fail(NOT_FOUND);
                }
                return ok("name", video.get("name"), "description", video.get("description"), "singer", video.get("singer"),
                        "url", base + "/stub/video/" + video.get("id") + ".wav", "is_share", false);
            }
            case "/api/Box/search": {
                int start = number(p.get("start")), num = number(p.get("num"));
                String key = p.get("key"), type = p.get("type");
                return ok("audio", page(render(matching("songs", key, type), base), start, num),
                        "author", page(render(matching("singers", key, type), base), start, num),
                        "video", page(render(matching("videos", key, type), base), start, num));
            }
            case "/api/App/moduleList": {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> module : entries(catalogue, "modules")) {
                    if (String.valueOf(module.get("locate")).equals(p.get("locate"))) {
                        data.add(map("module_id", module.get("module_id"), "name", module.get("name"),
                                "cover", cover(base, module), "item", module.get("item"), "detail", render(members(module), base)));
                    }
                }
                return ok("data", data);
            }
            case "/api/App/classify":
                if ("7".equals(p.get("item"))) {
                    List<Object> rankings = new ArrayList<>();
                    for (Map<String, Object> ranking : entries(catalogue, "rankings")) {
                        rankings.add(map("acid", ranking.get("acid"), "name", ranking.get("name"), "description", ranking.get("description"),
                                "cover", cover(base, ranking), "type", ranking.get("type")));
                    }
                    Map<String, Object> mv = map(catalogue.get("mvRanking"));
                    return ok("item", 7, "classify", rankings, "mvList", map("name", mv.get("name"), "item", 5,
                            "cover", cover(base, mv), "list", render(members(mv), base)));
                }
                if ("8".equals(p.get("item"))) {
                    List<Object> tabs = new ArrayList<>();
                    for (Map<String, Object> tab : entries(catalogue, "stationTabs")) {
                        tabs.add(map("acid", tab.get("acid"), "name", tab.get("name"), "description", tab.get("description"), "cover", cover(base, tab)));
                    }
                    return ok("item", 8, "classify", tabs);
                }
                return fail(NOT_FOUND);
            case "/api/App/radioList": {
                Map<String, Object> tab = find("stationTabs", "acid", p.get("id"));
                if (tab == null) {
                    return fail(NOT_FOUND);
                }
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> group : entries(tab, "groups")) {
                    groups.add(map("name", group.get("name"), "detail", render(members(group), base)));
                }
                return ok("item", STATION, "list", groups);
            }
            case "/api/App/radio_detail": {
                Map<String, Object> station = find("stations", "id", p.get("id"));
                return station == null ? fail(NOT_FOUND) : ok("item", STATION, "name", station.get("name"),
                        "description", station.get("description"), "list", render(members(station), base));
            }
            case "/api/App/asort": {
                List<Map<String, Object>> singers = new ArrayList<>();
                for (Map<String, Object> singer : entries(catalogue, "singers")) {
                    if (String.valueOf(singer.get("classify")).equals(p.get("classifyId"))) {
                        singers.add(singer);
                    }
                }
                return ok("list", page(render(singers, base), number(p.get("start")), number(p.get("num"))));
            }
            case "/api/App/audioList":
                return audioList(p, base);
            case "/api/App/playList": {
                List<Map<String, Object>> menus = new ArrayList<>();
                if (p.get("uuid") != null && !p.get("uuid").isEmpty()) {
                    Map<String, Object> user = signedInUser(p);
                    if (user == null) {
                        return fail(NOT_SIGNED_IN);
                    }
                    menus = members(user);
                } else {
                    for (Map<String, Object> menu : entries(catalogue, "menus")) {
                        if ("0".equals(p.get("classifyId")) || String.valueOf(menu.get("classify")).equals(p.get("classifyId"))) {
                            menus.add(menu);
                        }
                    }
                }
                int start = number(p.get("start")), num = number(p.get("num"));
                return ok("item", MENU, "total", menus.size(), "page", start, "list", page(render(menus, base), start, num));
            }
            case "/api/App/home/hot": {
                Map<String, Object> hot = map(catalogue.get("hot"));
                return ok("item", AUDIO, "favorite", hot.get("favorite"), "share", hot.get("share"), "download", hot.get("download"),
                        "name", hot.get("name"), "description", hot.get("description"), "coverList", cover(base, hot),
                        "coverDetail", cover(base, hot), "list", render(members(hot), base));
            }
            case "/api/User/favoriteV2": {
                Map<String, Object> user = signedInUser(p);
                if (user == null) {
                    return fail(NOT_SIGNED_IN);
                }
                Map<String, Object> favorites = map(user.get("favorites"));
                List<Object> songs = render(resolve("songs", favorites.get("1")), base);
                List<Object> stations = render(resolve("stations", favorites.get("8")), base);
                if ("3".equals(p.get("act"))) {
                    return ok("audio", songs, "radio", stations);
                }
                if (!"1".equals(p.get("act")) || !"1".equals(p.get("item")) && !"8".equals(p.get("item"))) {
                    return fail(NOT_FOUND);
                }
                return ok("list", "1".equals(p.get("item")) ? songs : stations);
            }
            case "/api/Box/code":
                return loginCode(p.get("device") == null ? "" : p.get("device"), base);
            case "/api/Box/device":
                return ok();
            case "/api/User/userInfo": {
                Map<String, Object> user = signedInUser(p);
                if (user == null) {
                    return fail(NOT_SIGNED_IN);
                }
                if ("2".equals(p.get("act"))) {
                    for (String[] field : new String[][]{{"user_name", "name"}, {"remark", "remark"}, {"sex", "sex"},
                            {"location", "location"}, {"college", "college"}}) {
                        if (p.containsKey(field[0])) {
                            user.put(field[1], p.get(field[0]));
                        }
                    }
                    return ok("user_name", user.get("name"), "remark", user.get("remark"), "location", user.get("location"),
                            "college", user.get("college"), "sex", user.get("sex"));
                }
                return ok("name", user.get("name"), "uuid", String.valueOf(user.get("uuid")), "cover", cover(base, user),
                        "sex", user.get("sex"), "location", user.get("location"), "college", user.get("college"),
                        "remark", user.get("remark"), "attention", ids(user, "attention").size(), "by_attention", followers(user));
            }
            case "/api/User/user_image": {
                Map<String, Object> user = find("users", "uuid", p.get("uuid"));
                if (user == null || !files.containsKey("file")) {
                    return fail(NOT_FOUND);
                }
                avatars.put(String.valueOf(user.get("uuid")), files.get("file"));
                user.put("avatar", "/stub/avatar/" + user.get("uuid"));
                return ok("url", cover(base, user));
            }
            case "/api/Attention/attention_user": {
                String[] data = String.valueOf(p.get("data")).split("-");
                Map<String, Object> other = data.length == 2 ? find("users", "uuid", data[1]) : null;
                if (other == null) {
                    return fail(NOT_FOUND);
                }
                Map<String, Object> own = null;
                if (!"0".equals(data[0])) {
                    own = signedInUser(map("uuid", data[0], "session", p.get("session")));
                    if (own == null) {
                        return fail(NOT_SIGNED_IN);
                    }
                }
                boolean follows = own != null && ids(own, "attention").contains(other.get("uuid"));
                return ok("user_name", other.get("name"), "remark", other.get("remark"), "location", other.get("location"),
                        "college", other.get("college"), "sex", other.get("sex"), "state", follows ? 1 : 0, "type", other.get("type"),
                        "info", map("user_name", other.get("name"), "icon", cover(base, other), "sex", other.get("sex"),
                                "location", other.get("location"), "college", other.get("college"), "remark", other.get("remark"),
                                "attention", ids(other, "attention").size(), "by_attention", followers(other)));
            }
            default:
                return null;
        }
    }

    /**
     * The songs of a singer (item 2), an album (3), a song menu (4) or a ranking (7); an album
     * ranking (type "2") lists its albums instead.
     */
    private static Map<String, Object> audioList(Map<String, String> p, String base) {
        String[] kinds = {null, null, "singers", "albums", "menus", null, null, "rankings"};
        int item = number(p.get("item"));
        Map<String, Object> owner = item < kinds.length && kinds[item] != null
                ? find(kinds[item], item == 7 ? "acid" : "id", p.get("id")) : null;
        if (owner == null) {
            return fail(NOT_FOUND);
        }
        List<Map<String, Object>> entries;
        if (item == 2) {
            entries = new ArrayList<>();
            for (Map<String, Object> song : entries(catalogue, "songs")) {
                if (song.get("singer").equals(owner.get("id"))) {
                    entries.add(song);
                }
            }
        } else {
            entries = members(owner);
        }
        List<Object> page = page(render(entries, base), number(p.get("start")), number(p.get("num")));
        return ok("name", owner.get("name"), "description", owner.get("description"),
                "item", "2".equals(owner.get("type")) ? ALBUM : AUDIO, "list", page);
    }

    /**
     * ref 1 with the device's code URL while no phone confirmed it, then ref 2 with the user.
     */
    private static Map<String, Object> loginCode(String device, String base) {
        String code = codes.get(device);
        String uuid = code == null ? null : confirmed.remove(code);
        if (uuid != null) {
            codes.remove(device);
            Map<String, Object> user = find("users", "uuid", uuid);
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, uuid);
            Map<String, Object> reply = ok("uuid", user.get("uuid"), "session", session, "cover", cover(base, user), "type", user.get("type"),
                    "vip", user.get("vip"), "vipLast", user.get("vipLast"), "name", user.get("name"),
                    "share_count", user.get("share_count"), "is_signUp", user.get("is_signUp"));
            reply.put("ref", 2);
            return reply;
        }
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            codes.put(device, code);
        }
        return ok("code_url", base + "/stub/confirm?code=" + code);
    }

    /**
     * The files the answers point at, and the phone's confirmation of a login code.
     */
    private static void serveFile(HttpExchange exchange, String name, String base) throws IOException {
        String id = name.substring(name.indexOf('/') + 1).replaceAll("\\.[a-z]+$", "");
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (MusicServer.class) {
            if (name.startsWith("confirm")) {
                Map<String, String> query = new HashMap<>();
                signedGet(exchange.getRequestURI().getRawQuery(), query);
                boolean waiting = codes.containsValue(query.get("code")) && find("users", "uuid", query.get("uuid")) != null;
                if (waiting) {
                    confirmed.put(query.get("code"), query.get("uuid"));
                }
                body = Json.write(waiting ? ok() : fail(NOT_FOUND)).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (name.startsWith("audio/") && find("songs", "id", id) != null
                    || name.startsWith("video/") && find("videos", "id", id) != null) {
                body = wav(Integer.parseInt(id));
                type = "audio/wav";
            } else if (name.startsWith("lrc/") && find("songs", "id", id) != null) {
                body = lrc(find("songs", "id", id)).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (name.startsWith("cover/")) {
                body = png(id);
                type = "image/png";
            } else if (name.startsWith("web/") && find("exclusives", "id", id) != null) {
                Map<String, Object> page = find("exclusives", "id", id);
                body = ("<html><body><h1>" + page.get("name") + "</h1><p>" + page.get("description") + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (name.startsWith("avatar/")) {
                body = avatars.get(id);
            }
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, body);
        }
    }

    /**
     * One catalogue entry as the Actions read it; each kind carries every key any Action reads for it.
     */
    private static Map<String, Object> render(Map<String, Object> e, String base) {
        Object id = e.get("id");
        Map<String, Object> out = map("id", id, "name", e.get("name"), "description", e.get("description"),
                "cover", cover(base, e), "status", e.containsKey("status") ? e.get("status") : 0,
                "price", e.containsKey("price") ? e.get("price") : 0, "relate_id", "0");
        if (e.containsKey("lyrics")) {
            Map<String, Object> singer = find("singers", "id", e.get("singer"));
            out.put("description", singer.get("name"));
            out.put("item", AUDIO);
            out.put("mv_id", String.valueOf(e.get("mv")));
            out.put("relate_id", String.valueOf(e.get("mv")));
        } else if (e.containsKey("song")) {
            out.put("item", e.get("item"));
            out.put("audio_id", String.valueOf(e.get("song")));
            out.put("relate_id", String.valueOf(e.get("song")));
        } else if (e.containsKey("from")) {
            out.put("radio_id", String.valueOf(id));
            out.put("from", e.get("from"));
            out.put("item", STATION);
        } else if (e.containsKey("time_add")) {
            out.put("web_url", base + "/stub/web/" + id + ".html");
            out.put("time_add", e.get("time_add"));
        } else if (e.containsKey("classify") && e.containsKey("songs")) {
            out.put("playlist_id", String.valueOf(id));
            out.put("item", MENU);
        }
        return out;
    }

    private static List<Object> render(List<Map<String, Object>> entries, String base) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> entry : entries) {
            out.add(render(entry, base));
        }
        return out;
    }

    /**
     * The entries an entry lists under one of the catalogue's kinds (its "songs", "videos", ...).
     */
    private static List<Map<String, Object>> members(Map<String, Object> owner) {
        for (String kind : new String[]{"songs", "albums", "menus", "videos", "stations", "exclusives"}) {
            if (owner.containsKey(kind)) {
                return resolve(kind, owner.get(kind));
            }
        }
        return Collections.emptyList();
    }

    private static List<Map<String, Object>> resolve(String kind, Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            out.add(find(kind, "id", id));
        }
        return out;
    }

    /**
     * A "letter" key matches the start of a word of the name (any case), an "Uighur" key any part of it.
     */
    private static List<Map<String, Object>> matching(String kind, String key, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> entry : entries(catalogue, kind)) {
            String name = String.valueOf(entry.get("name"));
            boolean match = key != null && !key.isEmpty() && ("Uighur".equals(type) ? name.contains(key)
                    : (" " + name.toLowerCase()).contains(" " + key.toLowerCase()));
            if (match) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * @param start the page, 0 for the first
     * @param num   entries on a page
     */
    private static List<Object> page(List<Object> entries, int start, int num) {
        int from = Math.min(entries.size(), Math.max(0, start) * Math.max(0, num));
        return new ArrayList<>(entries.subList(from, Math.min(entries.size(), from + Math.max(0, num))));
    }

    private static Map<String, Object> find(String kind, String key, Object id) {
        for (Map<String, Object> entry : entries(catalogue, kind)) {
            if (String.valueOf(entry.get(key)).equals(String.valueOf(id))) {
                return entry;
            }
        }
        return null;
    }

    private static Map<String, Object> signedInUser(Map<String, ?> p) {
        Object uuid = p.get("uuid");
        return uuid != null && uuid.equals(sessions.get(String.valueOf(p.get("session")))) ? find("users", "uuid", uuid) : null;
    }

    private static int followers(Map<String, Object> user) {
        int count = 0;
        for (Map<String, Object> other : entries(catalogue, "users")) {
            count += ids(other, "attention").contains(user.get("uuid")) ? 1 : 0;
        }
        return count;
    }

    private static String cover(String base, Map<String, Object> entry) {
        return entry.containsKey("avatar") ? base + entry.get("avatar") : base + "/stub/cover/" + entry.get("cover") + ".png";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> entries(Map<String, Object> owner, String key) {
        return (List<Map<String, Object>>) owner.get(key);
    }

    private static List<?> ids(Map<String, Object> owner, String key) {
        return (List<?>) owner.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> reply = map("ref", 1);
        reply.putAll(map(keysAndValues));
        return reply;
    }

    private static Map<String, Object> fail(int error) {
        String[] ar = {"", "التوقيع خاطئ", "لم يتم العثور على المحتوى", "يرجى تسجيل الدخول"};
        String[] zh = {"", "签名错误", "内容不存在", "请先登录"};
        return map("ref", 0, "error", error, "msgar", ar[error], "msgzh", zh[error]);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reads the query into params; a GET is signed when the sign is the MD5 sign of the decoded
     * query before "&sign=".
     */
    private static boolean signedGet(String rawQuery, Map<String, String> params) {
        String query = rawQuery == null ? "" : rawQuery;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        int sign = query.lastIndexOf("&sign=");
        return sign > 0 && MD5.getSign(decode(query.substring(0, sign))).equals(query.substring(sign + 6));
    }

    /**
     * A POST is signed over its fields (or the given ones) other than "sign", in the order of
     * android.support.v4.util.ArrayMap (ascending String.hashCode()), as the Actions sign them.
     */
    private static boolean signedPost(Map<String, String> params, String[] signedKeys) {
        List<String> keys = new ArrayList<>();
        for (String key : signedKeys == null ? params.keySet().toArray(new String[0]) : signedKeys) {
            if (!key.equals("sign") && params.containsKey(key)) {
                keys.add(key);
            }
        }
        keys.sort((a, b) -> Integer.compare(a.hashCode(), b.hashCode()));
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        return MD5.getSign(signed.toString()).equals(params.get("sign"));
    }

    /**
     * Reads a url-encoded or multipart form: text fields into params, file parts into files.
     */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!contentType.startsWith("multipart/")) {
            // A url-encoded body goes through the query reader, so a '+' in it stays '+', whereas
            // form decoding such as java.net.URLDecoder turns it into a space.
            signedGet(new String(bytes, StandardCharsets.ISO_8859_1), params);
            return;
        }
        // The boundary is everything after boundary= up to the end of the header. A quoted
        // boundary, or a parameter after it, is allowed in multipart headers, but either would
        // become part of this string and would not split the body at its delimiters.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headersEnd + 4, part.length() - 2);
            if (part.substring(0, headersEnd).contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                // A text part is always decoded as UTF-8, and any charset in the part's own
                // headers is ignored.
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Percent-decoding as UTF-8; '+' stays '+', as the app's client writes a space as %20.
     */
    private static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A % with fewer than two characters after it is kept as it is, where
            // java.net.URLDecoder throws.
            if (c == '%' && i + 2 < text.length()) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A one-second tone, 8 kHz 8-bit mono; its pitch follows the id.
     */
    private static byte[] wav(int id) {
        int rate = 8000;
        byte[] wav = new byte[44 + rate];
        String header = "RIFF....WAVEfmt ";
        for (int i = 0; i < header.length(); i++) {
            wav[i] = (byte) header.charAt(i);
        }
        int[][] fields = {{4, 36 + rate, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, rate, 4}, {28, rate, 4}, {32, 1, 2}, {34, 8, 2}, {40, rate, 4}};
        for (int[] field : fields) {
            for (int b = 0; b < field[2]; b++) {
                wav[field[0] + b] = (byte) (field[1] >> (8 * b));
            }
        }
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, wav, 36, 4);
        double pitch = 220 + (id % 12) * 30;
        for (int i = 0; i < rate; i++) {
            wav[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / rate));
        }
        return wav;
    }

    /**
     * The song's lyric lines as LRC: [ti:], [ar:], then [mm:ss.xx]line.
     */
    private static String lrc(Map<String, Object> song) {
        StringBuilder lrc = new StringBuilder("[ti:" + song.get("name") + "]\n[ar:"
                + find("singers", "id", song.get("singer")).get("name") + "]\n");
        for (Object lyric : ids(song, "lyrics")) {
            List<?> line = (List<?>) lyric;
            long centis = Math.round(((Number) line.get(0)).doubleValue() * 100);
            lrc.append(String.format("[%02d:%02d.%02d]%s\n", centis / 6000, centis / 100 % 60, centis % 100, line.get(1)));
        }
        return lrc.toString();
    }

    /**
     * A 64x64 PNG of one colour taken from the name.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
