/*
 * Stands in for the app's server (not reachable here): a small HTTP server on 127.0.0.1 that answers every
 * endpoint the app calls with {code, info, data} computed from an in-memory store seeded from
 * /stubserver/seed.json, serves the media it names and the files uploaded to it, and answers WeChat's
 * code-for-token exchange (/sns/oauth2/access_token). The app reaches it through -Dvideoclip.server=getBaseUrl().
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {

    static class User {
        String uid, uhex, phone, password, openid, nickname, headimg, gender, birthday, breed_id, breed_name;
        String owner_nickname, owner_gender, owner_headimg, owner_introduce;
        Set<String> follows = new LinkedHashSet<>();
    }

    static class Comment {
        String uid, content;
        long ctime;
    }

    static class Video {
        String vid, uid, title, avatar, url, tid, duration, token;
        List<String> types = new ArrayList<>();
        long fsize, ctime;
        int watch;
        boolean pending;
        Set<String> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Breed {
        String breed_id, name, pinyin, letter;
        boolean hot;
    }

    static class Race {
        String race, name, icon, utime;
        List<Breed> breeds = new ArrayList<>();
    }

    /** The store: the seed file's shape, changed in place while the server lives. */
    static class Store {
        Map<String, Object> version, vmaker;
        List<Map<String, String>> vtype, topics, banners;
        List<User> users;
        List<Video> videos;
        List<Race> races;
    }

    /** A failed request: its code and info go into the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    private static final Gson gson = new Gson();
    private static final Map<String, Object> OK_INFO = m("video/dogood", "点赞成功", "video/ungood", "已取消点赞",
            "video/docomment", "评论成功", "video/delete", "删除成功", "account/register", "注册成功");

    private final HttpServer server;
    private final String base;
    private final Store store;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 10000;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String seed = new String(readAll(StubServer.class.getResourceAsStream("/stubserver/seed.json")), StandardCharsets.UTF_8);
        store = gson.fromJson(seed.replace("${base}", base), Store.class);
        for (User u : store.users) {
            u.uhex = hex();
        }
        server.createContext("/", this::serve);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The code the last account/sendcode "texted" to this phone (stands in for the SMS). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Object reply;
        synchronized (this) {
            if (path.startsWith("/app/")) {
                reply = api(path.substring(5), parse(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.equals("/sns/oauth2/access_token")) {
                String q = ex.getRequestURI().getRawQuery();
                reply = wxToken(parse(null, (q == null ? "" : q).getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                reply = page(path);
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : reply instanceof String
                ? ((String) reply).getBytes(StandardCharsets.UTF_8) : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        String type = reply instanceof byte[] ? (path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png")
                ? "image/png" : "image/jpeg") : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (reply != null) o.write(out);
        }
    }

    /** Form fields of a urlencoded or multipart body; a file part's value is its bytes as ISO-8859-1 text. */
    private static Map<String, String> parse(String contentType, byte[] body) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1");
            for (String part : s.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!name.find()) continue;
                String value = part.substring(h + 4, part.length() - 2);
                p.put(name.group(1), part.substring(0, h).contains("filename=") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return p;
        }
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            if (!kv.isEmpty()) p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        return p;
    }

    /** GET pages: uploaded files, media named by the seed (bundled clips or solid-colour images), share and download pages. */
    private Object page(String path) throws IOException {
        if (files.containsKey(path)) return files.get(path);
        if (path.startsWith("/media/")) {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver" + path);
            if (in != null) return readAll(in);
            if (!path.endsWith(".png") && !path.endsWith(".jpg")) return null;
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), 0x606060 | path.hashCode() & 0xffffff);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", o);
            return o.toByteArray();
        }
        if (path.startsWith("/share/")) {
            Video v = find(store.videos, x -> !x.pending && x.vid.equals(path.substring(7)));
            return v == null ? null : "<html><body><h3>" + esc(v.title) + "</h3><video src=\"" + v.url + "\" poster=\""
                    + v.avatar + "\" controls></video><p>" + esc(user(v.uid).nickname) + "</p></body></html>";
        }
        if (path.equals("/download")) {
            return "<html><body><h3>" + esc(String.valueOf(store.version.get("code"))) + "</h3><pre>"
                    + esc(String.valueOf(store.version.get("description"))) + "</pre></body></html>";
        }
        return null;
    }

    /** WeChat's code-for-token exchange: a raw reply, no envelope; the openid follows from the user part of the code ("user-nonce"). */
    private Object wxToken(Map<String, String> q) {
        String code = q.get("code");
        // WeChat answers errcode 40029 for a code that is unknown, expired or already used. This
        // stub rejects only a missing or empty code and accepts the same code any number of times.
        if (code == null || code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
        // WeChat also checks the appid and secret query fields, which this stub never reads. Here
        // the openid is derived from the code's text before the first hyphen, so every code with
        // the same user part, such as "alice-1" and "alice-2", yields the same openid.
        String openid = "o" + UUID.nameUUIDFromBytes(code.split("-")[0].getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String token = hex();
        wxTokens.put(token, openid);
        // WeChat's reply also carries a scope field, and a unionid for apps that have one; this
        // stub leaves both out.
        return m("access_token", token, "expires_in", 7200, "refresh_token", hex(), "openid", openid);
    }

    private Map<String, Object> api(String op, Map<String, String> p) {
        try {
            return m("code", 1, "info", OK_INFO.containsKey(op) ? OK_INFO.get(op) : "", "data", call(op, p));
        } catch (RuntimeException e) {
            return m("code", e instanceof Fail ? ((Fail) e).code : 0, "info", String.valueOf(e.getMessage()));
        }
    }

    // ---- endpoints ----

    private Object call(String op, Map<String, String> p) {
        User me = find(store.users, u -> u.uid.equals(p.get("uid")) && u.uhex.equals(p.get("uhex")));
        switch (op) {
            case "main/version":
                return m("login", me == null ? 0 : 1, "version", store.version, "vtype", store.vtype, "vmaker", store.vmaker);
            case "account/sendcode": {
                String phone = need(p, "phone");
                if (!phone.matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("SMS " + phone + ": " + smsCodes.get(phone));
                return m();
            }
            case "account/register": {
                String phone = need(p, "phone"), password = need(p, "password");
                if (!need(p, "code").equals(smsCodes.get(phone))) throw new Fail(0, "验证码错误");
                if (find(store.users, u -> phone.equals(u.phone)) != null) throw new Fail(0, "该手机号已注册");
                smsCodes.remove(phone);
                User u = newUser("萌友" + phone.substring(7));
                u.phone = phone;
                u.password = password;
                return login(u);
            }
            case "account/login": {
                User u = find(store.users, x -> x.phone != null && x.phone.equals(p.get("phone")));
                if (u == null || !u.password.equals(p.get("password"))) throw new Fail(0, "手机号或密码错误");
                return login(u);
            }
            case "account/oauth": {
                String platform = need(p, "platform"), key = platform + ":" + need(p, "openid");
                if (!platform.equals("qq") && !platform.equals("wechat")) throw new Fail(0, "不支持的登录方式");
                if (platform.equals("wechat") && !p.get("openid").equals(wxTokens.get(p.get("access_token"))))
                    throw new Fail(0, "授权已失效");
                User u = find(store.users, x -> key.equals(x.openid));
                if (u == null) {
                    u = newUser((platform.equals("qq") ? "QQ用户" : "微信用户") + p.get("openid").substring(Math.max(0, p.get("openid").length() - 4)));
                    u.openid = key;
                }
                return m("uid", u.uid, "uhex", u.uhex, "nickname", u.nickname, "headimgurl", u.headimg);
            }
            case "account/logout":
                auth(me).uhex = hex();
                return m();
            case "index/hot":
                return list(videos(v -> true, Comparator.comparingInt((Video v) -> -v.likes.size()).thenComparingInt(v -> -v.watch)), p);
            case "index/follow":
                return list(videos(v -> me != null && me.follows.contains(v.uid), null), p);
            case "index/tag":
                return list(videos(v -> v.types.contains(p.get("type")), null), p);
            case "index/banner":
                return m("list", store.banners.stream().filter(b -> b.get("channel").equals(p.get("channel"))).collect(Collectors.toList()));
            case "index/search": {
                String kw = need(p, "keyword");
                Map<String, Object> r = list(videos(v -> v.title.contains(kw), null), p);
                r.put("users", store.users.stream().filter(u -> u.nickname.contains(kw)).map(StubServer::brief).collect(Collectors.toList()));
                return r;
            }
            case "topic/info": {
                Map<String, String> t = find(store.topics, x -> x.get("tid").equals(p.get("tid")));
                if (t == null) throw new Fail(0, "话题不存在");
                return t;
            }
            case "topic/hotvideo":
                return list(videos(v -> p.get("tid").equals(v.tid), Comparator.comparingInt((Video v) -> -v.likes.size())), p);
            case "topic/newvideo":
                return list(videos(v -> p.get("tid").equals(v.tid), null), p);
            case "video/info": {
                Video v = video(p);
                Map<String, Object> r = item(v);
                r.putAll(m("watch", "" + v.watch, "comment", "" + v.comments.size(), "share", base + "/share/" + v.vid,
                        "fsize", "" + v.fsize, "url", v.url, "duration", v.duration, "is_good", me != null && v.likes.contains(me.uid) ? "1" : "0",
                        "is_follow", me != null && me.follows.contains(v.uid) ? "1" : "0"));
                return r;
            }
            case "video/commentlist": {
                List<Object> l = new ArrayList<>();
                Video v = video(p);
                for (int i = v.comments.size() - 1; i >= 0; i--) {
                    Comment c = v.comments.get(i);
                    l.add(m("content", c.content, "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.ctime)), "user_info", brief(user(c.uid))));
                }
                return list(l, p);
            }
            case "video/docomment": {
                Comment c = new Comment();
                c.uid = auth(me).uid;
                c.content = need(p, "content");
                c.ctime = System.currentTimeMillis();
                video(p).comments.add(c);
                return m();
            }
            case "video/dogood":
                video(p).likes.add(auth(me).uid);
                return m();
            case "video/ungood":
                video(p).likes.remove(auth(me).uid);
                return m();
            case "video/delete": {
                Video v = video(p);
                if (!v.uid.equals(auth(me).uid)) throw new Fail(0, "只能删除自己的视频");
                store.videos.remove(v);
                return m();
            }
            case "video/dowatch":
                video(p).watch++;
                return m();
            case "home/dofollow":
            case "home/unfollow": {
                User h = other(p);
                if (h == auth(me)) throw new Fail(0, "不能关注自己");
                if (op.equals("home/dofollow")) me.follows.add(h.uid);
                else me.follows.remove(h.uid);
                return m();
            }
            case "home/info": {
                User h = other(p);
                List<Video> vs = videos(v -> v.uid.equals(h.uid), null);
                return m("user_info", info(h), "good_num", "" + vs.stream().mapToInt(v -> v.likes.size()).sum(), "video_num", "" + vs.size(),
                        "follow_num", "" + h.follows.size(), "fans_num", "" + store.users.stream().filter(u -> u.follows.contains(h.uid)).count(),
                        "is_follow", me != null && me.follows.contains(h.uid) ? "1" : "0");
            }
            case "home/ownerinfo":
                return owner(other(p));
            case "my/ownerinfo":
                return owner(auth(me));
            case "home/video":
            case "my/video": {
                User u = op.startsWith("my") ? auth(me) : other(p);
                return list(videos(v -> v.uid.equals(u.uid), null), p);
            }
            case "home/follow":
            case "home/fans":
                return people(other(p), op.endsWith("follow"), me, p);
            case "my/follow":
            case "my/fans":
                return people(auth(me), op.endsWith("follow"), me, p);
            case "my/userinfo":
                return info(auth(me));
            case "my/usermodify":
                auth(me);
                if (p.containsKey("headimg")) me.headimg = p.get("headimg");
                if (p.containsKey("nickname")) me.nickname = p.get("nickname");
                if (p.containsKey("gender")) me.gender = p.get("gender");
                if (p.containsKey("breed_id")) me.breed_id = p.get("breed_id");
                if (p.containsKey("breed_name")) me.breed_name = p.get("breed_name");
                if (p.containsKey("birthday")) me.birthday = p.get("birthday");
                return info(me);
            case "my/ownermodify":
                auth(me);
                if (p.containsKey("owner_nickname")) me.owner_nickname = p.get("owner_nickname");
                if (p.containsKey("owner_headimg")) me.owner_headimg = p.get("owner_headimg");
                if (p.containsKey("owner_gender")) me.owner_gender = p.get("owner_gender");
                if (p.containsKey("owner_introduce")) me.owner_introduce = p.get("owner_introduce");
                return m();
            case "pet/racelist":
                return m("list", store.races.stream().map(r -> m("race", r.race, "name", r.name, "icon", r.icon)).collect(Collectors.toList()));
            case "pet/breedhot":
            case "pet/breedlist":
                return m("icon", base + "/media/breed/#breed_id#.jpg", "list",
                        race(p).breeds.stream().filter(b -> b.hot || op.equals("pet/breedlist")).collect(Collectors.toList()));
            case "pet/breedutime":
                return m("utime", race(p).utime);
            case "upload/photo":
                auth(me);
                return m("url", save(need(p, "photo"), ".png"));
            case "upload/video": {
                Video v = new Video();
                v.vid = "" + ++seq;
                v.uid = auth(me).uid;
                v.title = p.getOrDefault("title", "");
                v.types.addAll(Arrays.asList(p.getOrDefault("types", "").split(",")));
                v.types.remove("");
                v.avatar = p.get("avatar");
                v.duration = p.get("duration");
                v.tid = find(store.topics, t -> t.get("tid").equals(p.get("tid"))) == null ? null : p.get("tid");
                v.token = hex();
                v.pending = true;
                store.videos.add(v);
                return m("token", v.token, "vid", v.vid);
            }
            case "upload/clip": {
                String uid = auth(me).uid;
                Video v = find(store.videos, x -> x.vid.equals(p.get("vid")) && x.uid.equals(uid));
                if (v == null || !need(p, "tkey").equals(v.token)) throw new Fail(0, "上传凭证无效");
                v.url = save(need(p, "video"), ".mp4");
                v.fsize = p.get("video").length();
                v.duration = "" + (Long.parseLong(need(p, "end")) - Long.parseLong(need(p, "start")));
                v.ctime = System.currentTimeMillis();
                v.pending = false;
                return m("url", base + "/share/" + v.vid);
            }
            case "main/report":
                reports.add(m("uid", p.get("uid"), "type", p.get("type"), "tkey", p.get("tkey"), "content", p.get("content")));
                return m();
            default:
                throw new Fail(0, "unknown api " + op);
        }
    }

    // ---- store helpers ----

    private User newUser(String nickname) {
        User u = new User();
        u.uid = "" + ++seq;
        u.uhex = hex();
        u.nickname = nickname;
        u.headimg = base + "/media/head" + u.uid + ".png";
        store.users.add(u);
        return u;
    }

    private String save(String bytes, String ext) {
        String path = "/files/" + ++seq + ext;
        files.put(path, bytes.getBytes(StandardCharsets.ISO_8859_1));
        return base + path;
    }

    private User user(String uid) {
        return find(store.users, u -> u.uid.equals(uid));
    }

    private User other(Map<String, String> p) {
        User u = user(p.get("huid"));
        if (u == null) throw new Fail(0, "用户不存在");
        return u;
    }

    private static User auth(User me) {
        if (me == null) throw new Fail(0, "请先登录");
        return me;
    }

    private Video video(Map<String, String> p) {
        Video v = find(store.videos, x -> !x.pending && x.vid.equals(p.get("vid")));
        if (v == null) throw new Fail(-1, "视频不存在");
        return v;
    }

    private Race race(Map<String, String> p) {
        Race r = find(store.races, x -> x.race.equals(p.get("race")));
        if (r == null) throw new Fail(0, "种类不存在");
        return r;
    }

    /** Published videos that pass the filter, newest first unless an order is given. */
    private List<Video> videos(Predicate<Video> filter, Comparator<Video> order) {
        return store.videos.stream().filter(v -> !v.pending).filter(filter)
                .sorted(order != null ? order : Comparator.comparingLong((Video v) -> -v.ctime)).collect(Collectors.toList());
    }

    private Map<String, Object> list(List<?> all, Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (Object o : page(all, p)) l.add(o instanceof Video ? item((Video) o) : o);
        return m("list", l);
    }

    private Map<String, Object> people(User u, boolean follows, User me, Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (User x : store.users) {
            if (follows ? u.follows.contains(x.uid) : x.follows.contains(u.uid))
                l.add(m("is_follow", me != null && me.follows.contains(x.uid) ? "1" : "0", "user_info", brief(x)));
        }
        return list(l, p);
    }

    /** A video as the lists show it (VideoListModel). */
    private Map<String, Object> item(Video v) {
        Map<String, String> t = find(store.topics, x -> x.get("tid").equals(v.tid));
        return m("vid", v.vid, "title", v.title, "avatar", v.avatar, "good", "" + v.likes.size(), "user_info", brief(user(v.uid)),
                "topic_info", t == null ? null : m("tid", t.get("tid"), "topic", t.get("topic")));
    }

    private static Map<String, Object> brief(User u) {
        return m("uid", u.uid, "headimg", u.headimg, "nickname", u.nickname);
    }

    private static Map<String, Object> info(User u) {
        Map<String, Object> r = brief(u);
        String age = "";
        try {
            Period a = Period.between(LocalDate.parse(u.birthday), LocalDate.now());
            age = a.getYears() > 0 ? a.getYears() + "岁" : a.toTotalMonths() + "个月";
        } catch (RuntimeException noBirthday) {
            // no or unreadable birthday: no age
        }
        r.putAll(m("gender", u.gender, "age", age, "birthday", u.birthday, "breed_id", u.breed_id, "breed_name", u.breed_name));
        return r;
    }

    private static Map<String, Object> login(User u) {
        Map<String, Object> r = info(u);
        r.put("uhex", u.uhex);
        return r;
    }

    private static Map<String, Object> owner(User u) {
        return m("owner_nickname", u.owner_nickname, "owner_gender", u.owner_gender, "owner_headimg", u.owner_headimg,
                "owner_introduce", u.owner_introduce);
    }

    // ---- small helpers ----

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        long n = Long.parseLong(p.getOrDefault("pnum", "20")), from = Math.max(0, Long.parseLong(p.getOrDefault("page", "1")) - 1) * n;
        return l.subList((int) Math.min(from, l.size()), (int) Math.min(from + n, l.size()));
    }

    private static <T> T find(List<T> l, Predicate<T> test) {
        return l.stream().filter(test).findFirst().orElse(null);
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(0, "缺少参数 " + key);
        return v;
    }

    private String hex() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        in.close();
        return o.toByteArray();
    }
}
