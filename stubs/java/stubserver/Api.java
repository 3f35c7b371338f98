package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's backend, which can't be had: routes an API path to its family
 * (/user/api -> {@link UserApi}, /bbs/api -> {@link BbsApi}, /league/api, /match/api and *.jsp ->
 * {@link LeagueApi}; what they don't answer, version B's paths, -> {@link UpgradeApi}) and holds what they share: the envelope the app's models read
 * ({"code", "message", "data", "totals", "pageNo", "exp"}; "succeed" is the message of a success,
 * which InformationFragment compares), paging by pageNo/pageSize, and the renderers that turn
 * store rows into the JSON of model.User, Post, Comment and Association.
 */
final class Api {
    static final int NOT_LOGGED_IN = 101;

    final Store store;
    final UserApi user;
    final BbsApi bbs;
    final LeagueApi league;
    final UpgradeApi upgrade;
    final PersonalApi personal;
    final MatchApi match;
    final OldestApi oldest;

    Api(Store store) {
        this.store = store;
        this.user = new UserApi(this);
        this.bbs = new BbsApi(this);
        this.league = new LeagueApi(this);
        this.upgrade = new UpgradeApi(this);
        this.personal = new PersonalApi(this);
        this.match = new MatchApi(this);
        this.oldest = new OldestApi(this);
    }

    JsonElement handle(Request req) {
        synchronized (store) {
            String p = req.path;
            JsonObject out = match.handle(p, req);
            if (out != null) {
                // a match's page (MatchApi) is answered before the families
            } else if (p.startsWith("/user/api/")) {
                out = user.handle(p.substring(10), req);
            } else if (p.startsWith("/bbs/api/")) {
                out = bbs.handle(p.substring(9), req);
            } else {
                out = league.handle(p, req);
            }
            if (out == null) {
                out = upgrade.handle(p, req);
            }
            if (out == null) {
                out = personal.handle(p, req);
            }
            if (out == null) {
                out = oldest.handle(p, req);
            }
            return out != null ? out : error(404, "unknown path " + p);
        }
    }

    // ---- envelope ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "succeed");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject notLoggedIn() {
        return error(NOT_LOGGED_IN, "请先登录");
    }

    /**
     * One page of rows, rendered, in a list envelope: data is the array, plus totals and pageNo
     * ("total" too, the name version B's lists read when the app's version code is 150529 or less).
     */
    static JsonObject page(Request req, List<? extends JsonElement> rows) {
        JsonObject o = ok(pageArray(req, rows));
        o.addProperty("totals", rows.size());
        o.addProperty("total", rows.size());
        o.addProperty("pageNo", pageNo(req));
        return o;
    }

    /** A page envelope whose data is an object holding the page (e.g. {"topics": [...]}). */
    static JsonObject pageIn(Request req, List<? extends JsonElement> rows, JsonObject data, String field) {
        data.add(field, pageArray(req, rows));
        JsonObject o = ok(data);
        o.addProperty("totals", rows.size());
        o.addProperty("total", rows.size());
        o.addProperty("pageNo", pageNo(req));
        return o;
    }

    static int pageNo(Request req) {
        return Math.max(1, req.intParam("pageNo", 1));
    }

    static JsonArray pageArray(Request req, List<? extends JsonElement> rows) {
        int size = Math.max(1, req.intParam("pageSize", 20));
        int from = (pageNo(req) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            a.add(e);
        }
        return a;
    }

    static void withExp(JsonObject envelope, int changeGold, int gold) {
        JsonObject exp = new JsonObject();
        exp.addProperty("changeGold", changeGold);
        exp.addProperty("gold", gold);
        // Version B's exchange reads the gold total as exp.attrs.gold.
        JsonObject attrs = new JsonObject();
        attrs.addProperty("gold", gold);
        exp.add("attrs", attrs);
        envelope.add("exp", exp);
    }

    // ---- row access ----

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static Comparator<JsonObject> newestFirst(String field) {
        return (a, b) -> Long.compare(num(b, field), num(a, field));
    }

    static boolean contains(JsonObject o, String field, String key) {
        String v = str(o, field);
        return v != null && key != null && v.toLowerCase().contains(key.toLowerCase());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    // ---- who is calling ----

    JsonObject me(Request req) {
        return store.userForToken(req.param("token"));
    }

    long meId(Request req) {
        JsonObject u = me(req);
        return u == null ? 0 : num(u, "id");
    }

    /**
     * Whose follows (the "uid" of tags and favors) a call keeps: the user's id, else the device's,
     * "d" + the udid the app sends (as supports are counted).
     */
    String follower(Request req) {
        long me = meId(req);
        return me != 0 ? String.valueOf(me) : "d" + req.param("udid", "");
    }

    // ---- gold ----

    int goldOf(long uid) {
        int sum = 0;
        for (JsonObject g : store.where("golds", "uid", uid)) {
            sum += num(g, "gold");
        }
        return sum;
    }

    /** Adds a gold record for a rule in goldrules.json; "daily" rules pay once a day. Returns the amount. */
    int award(long uid, String rule) {
        JsonObject r = store.first("goldrules", "key", rule);
        if (uid == 0 || r == null) {
            return 0;
        }
        if ("true".equals(str(r, "daily")) && doneToday(uid, rule)) {
            return 0;
        }
        int gold = (int) num(r, "score");
        addGold(uid, str(r, "name"), gold, rule);
        return gold;
    }

    void addGold(long uid, String name, int gold, String rule) {
        JsonObject g = new JsonObject();
        g.addProperty("uid", uid);
        g.addProperty("name", name);
        g.addProperty("gold", gold);
        g.addProperty("time", System.currentTimeMillis());
        if (rule != null) {
            g.addProperty("rule", rule);
        }
        store.insert("golds", g);
    }

    boolean doneToday(long uid, String rule) {
        for (JsonObject g : store.where("golds", "uid", uid, "rule", rule)) {
            if (day(num(g, "time")).equals(today())) {
                return true;
            }
        }
        return false;
    }

    /** ok(data) carrying the exp block the app toasts after actions that pay gold. */
    JsonObject okWithGold(JsonElement data, long uid, String rule) {
        int change = award(uid, rule);
        JsonObject o = ok(data);
        withExp(o, change, goldOf(uid));
        return o;
    }

    // ---- renderers (field names are those of the app's model classes) ----

    /** model.User, seen by viewer (0 = nobody). */
    JsonObject user(JsonObject u, long viewer) {
        if (u == null) {
            return null;
        }
        long id = num(u, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("uid", String.valueOf(id));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("head", str(u, "head"));
        o.addProperty("sign", str(u, "sign"));
        o.addProperty("gender", num(u, "gender"));
        o.addProperty("topics", store.where("posts", "uid", id).size());
        o.addProperty("comments", store.where("comments", "uid", id).size());
        o.addProperty("follows", store.where("friends", "uid", id).size());
        o.addProperty("replys", repliesTo(id).size());
        // "1" when the viewer and the user follow each other (the follow list's mutual mark).
        o.addProperty("friend", follows(viewer, id) && follows(id, viewer) ? "1" : "0");
        o.addProperty("register", 0);
        return o;
    }

    boolean follows(long uid, long fid) {
        return uid != 0 && store.first("friends", "uid", uid, "fid", fid) != null;
    }

    JsonObject userById(long id, long viewer) {
        return user(store.get("users", id), viewer);
    }

    /** Comments on the user's posts that answer no one, and replies to the user's comments, by others. */
    List<JsonObject> repliesTo(long uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("comments")) {
            if (num(c, "uid") == uid) {
                continue;
            }
            JsonObject post = store.get("posts", num(c, "tid"));
            JsonObject reply = store.get("comments", num(c, "reply"));
            if ((post != null && num(post, "uid") == uid && num(c, "reply") == 0) || (reply != null && num(reply, "uid") == uid)) {
                out.add(c);
            }
        }
        out.sort(newestFirst("create"));
        return out;
    }

    /** model.Post; crole is the viewer's role in the post's club (PostContentLayout's manager buttons). */
    JsonObject post(JsonObject p, long viewer) {
        long id = num(p, "id");
        List<JsonObject> comments = store.where("comments", "tid", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", str(p, "title"));
        o.add("content", p.has("content") ? p.get("content") : new JsonArray());
        o.add("user", orNull(userById(num(p, "uid"), viewer)));
        o.addProperty("create", num(p, "create"));
        o.addProperty("lastReply", lastReply(p));
        o.addProperty("maxFloor", comments.size());
        o.addProperty("approval", store.where("supports", "tid", id, "type", 0).size());
        o.addProperty("oppose", store.where("supports", "tid", id, "type", 2).size());
        o.addProperty("crole", role(num(p, "cid"), viewer));
        o.addProperty("good", num(p, "good"));
        o.addProperty("top", num(p, "top"));
        o.add("tags", p.has("tags") ? p.get("tags") : new JsonArray());
        o.addProperty("cid", num(p, "cid"));
        return o;
    }

    /** The time of a post's newest comment, or of the post itself. */
    long lastReply(JsonObject p) {
        long last = num(p, "create");
        for (JsonObject c : store.where("comments", "tid", num(p, "id"))) {
            last = Math.max(last, num(c, "create"));
        }
        return last;
    }

    List<JsonElement> posts(List<JsonObject> rows, long viewer) {
        return posts(rows, viewer, newestFirst("create"));
    }

    List<JsonElement> posts(List<JsonObject> rows, long viewer, Comparator<JsonObject> order) {
        rows.sort(order);
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject p : rows) {
            out.add(post(p, viewer));
        }
        return out;
    }

    /** model.Comment; withTopic adds the post it belongs to (for "my comments" lists). */
    JsonObject comment(JsonObject c, long viewer, boolean withReply, boolean withTopic) {
        JsonObject o = new JsonObject();
        long id = num(c, "id");
        o.addProperty("id", id);
        o.addProperty("tid", num(c, "tid"));
        o.addProperty("floor", num(c, "floor"));
        o.addProperty("anon", str(c, "anon"));
        o.addProperty("approval", store.where("supports", "tid", id, "type", 1).size());
        o.add("content", c.has("content") ? c.get("content") : new JsonArray());
        o.addProperty("create", num(c, "create"));
        o.add("user", orNull(userById(num(c, "uid"), viewer)));
        JsonObject reply = store.get("comments", num(c, "reply"));
        if (withReply && reply != null) {
            o.add("reply", comment(reply, viewer, false, false));
        }
        JsonObject post = store.get("posts", num(c, "tid"));
        if (withTopic && post != null) {
            o.add("topic", post(post, viewer));
        }
        return o;
    }

    /** model.Association (a fans club). */
    JsonObject club(JsonObject c, long viewer) {
        long id = num(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(c, "name"));
        o.addProperty("icon", str(c, "icon"));
        o.addProperty("intro", str(c, "intro"));
        o.addProperty("type", num(c, "type"));
        o.addProperty("fcount", store.where("members", "cid", id).size());
        o.addProperty("tcount", store.where("posts", "cid", id).size());
        o.addProperty("isJoin", viewer != 0 && store.first("members", "cid", id, "uid", viewer) != null ? 1 : 0);
        return o;
    }

    /** 1 for a club's chairman, 0 otherwise. */
    int role(long cid, long uid) {
        JsonObject m = store.first("members", "cid", cid, "uid", uid);
        return m != null && "chairman".equals(str(m, "role")) ? 1 : 0;
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    /** Turns the text, image urls and links a client sends into the content elements Post carries. */
    static JsonArray content(String text, List<String> imgs, List<String> links) {
        JsonArray a = new JsonArray();
        if (text != null && !text.isEmpty()) {
            JsonObject t = new JsonObject();
            t.addProperty("type", "text");
            t.addProperty("text", text);
            a.add(t);
        }
        for (String img : imgs) {
            JsonObject i = new JsonObject();
            i.addProperty("type", "image");
            i.addProperty("url", img);
            i.addProperty("thumbUrl", img);
            a.add(i);
        }
        for (String link : links) {
            JsonObject l = new JsonObject();
            l.addProperty("type", "link");
            l.addProperty("link", link);
            l.addProperty("name", link);
            a.add(l);
        }
        return a;
    }

    /** Splits a comma list, dropping blanks. */
    static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }
}
