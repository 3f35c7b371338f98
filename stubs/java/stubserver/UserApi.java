package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.*;

/**
 * Stand-in for the app's backend, which can't be had: the /user/api/... family. Accounts
 * (register, log in, tokens, profile), friends, favourites, gold and the shop, messages, push
 * settings, emoji, devices and Qiniu upload tokens, all on the {@link Store}.
 */
final class UserApi {
    /** The host uploaded files are served back from (any host reaches this server). */
    static final String QINIU_DOMAIN = "http://img.sportsapp.example";

    private final Api api;
    private final Store store;

    UserApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "upload/qiniu": return qiniu();
            case "device": return device(req);
            case "auth": return auth(req);
            case "account/create": return create(req);
            case "account/find": return resetPassword(req);
            case "account/update": return update(req);
            case "account/truename": return truename(req);
            case "user/userInfo":
            case "user/myInfo": return userInfo(req);
            case "friend/add": return friend(req, true);
            case "friend/del": return friend(req, false);
            case "friend/list": return friends(req);
            case "favor/add": return favor(req, true);
            case "favor/del": return favor(req, false);
            case "favor/list": return api.bbs.favourites(req);
            case "gold/gold": return gold(req);
            case "gold/goldrule": return goldRules(req);
            case "shop/list": return shop(req);
            case "shop/exchange": return exchange(req);
            case "shop/my": return myGoods(req);
            case "msg/sys": return sysMessages(req);
            case "msg/at": return atMe(req);
            case "im/list": return imList(req);
            case "im/session": return imSession(req);
            case "im/send": return imSend(req);
            case "push/mypush": return pushSettings(req);
            case "push/setting": return pushSet(req);
            case "emoji/my": return page(req, new ArrayList<JsonElement>(store.table("emoji")));
            default: return null;
        }
    }

    /** A Qiniu upload token: "ak:sign:base64(policy)" with a scope and a deadline, as the SDK parses it. */
    private JsonObject qiniu() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "stub-bucket");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 24 * 3600);
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder();
        String encoded = b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("uptoken", "stubak:" + qiniuSign(encoded) + ":" + encoded);
        data.addProperty("domain", QINIU_DOMAIN);
        return ok(data);
    }

    private static String qiniuSign(String encodedPolicy) {
        // Unlike Qiniu, which signs the encoded put policy with HMAC-SHA1 under the account's
        // secret key, this stub uses no key: the sign is the URL-safe Base64 of the encoded
        // policy's MD5 in hex. A token from qiniu() therefore passes only qiniuTokenValid here,
        // not Qiniu's own check.
        return java.util.Base64.getUrlEncoder().encodeToString(md5(encodedPolicy).getBytes(StandardCharsets.UTF_8));
    }

    /** True for a token that qiniu() handed out: its sign matches its policy. */
    static boolean qiniuTokenValid(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        return parts.length == 3 && parts[1].equals(qiniuSign(parts[2]));
    }

    private JsonObject device(Request req) {
        String udid = req.param("udid", "");
        store.delete("devices", "udid", udid);
        JsonObject d = new JsonObject();
        for (String k : new String[] {"udid", "os", "os_v", "app_v", "j_id"}) {
            d.addProperty(k, req.param(k, ""));
        }
        d.addProperty("uid", api.meId(req));
        store.insert("devices", d);
        return ok();
    }

    /**
     * Phone log-in sends phone + passwd (the app's signed password); third-party log-in sends uid
     * and from (the AccountType value), and a first third-party log-in creates the account
     * (register = 1). The answer is the user with a fresh token.
     */
    private JsonObject auth(Request req) {
        String from = req.param("from", "0");
        JsonObject u;
        int register = 0;
        if ("0".equals(from)) {
            u = store.first("users", "phone", req.param("phone", ""));
            if (u == null) {
                return error(1, "该手机号还没有注册");
            }
            if (!passwordMatches(u, req.param("passwd", ""))) {
                return error(2, "密码错误");
            }
        } else {
            String openId = req.param("uid", "");
            if (openId.isEmpty()) {
                return error(3, "授权失败");
            }
            u = store.first("users", "openId", openId, "from", from);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("openId", openId);
                u.addProperty("from", from);
                u.addProperty("nickname", "球迷" + openId);
                u.addProperty("gender", 0);
                store.insert("users", u);
                register = 1;
            }
        }
        long uid = num(u, "id");
        api.award(uid, "login");
        return ok(withToken(u, register));
    }

    private JsonObject withToken(JsonObject u, int register) {
        long uid = num(u, "id");
        JsonObject o = api.user(u, uid);
        // The account's own phone, which only its owner's login or registration answer holds.
        o.addProperty("phone", str(u, "phone"));
        o.addProperty("register", register);
        o.addProperty("token", store.issueToken(uid));
        o.addProperty("gold", api.goldOf(uid));
        return o;
    }

    private JsonObject create(Request req) {
        String phone = req.param("phone", "");
        String passwd = req.param("passwd", "");
        if (phone.isEmpty() || passwd.isEmpty()) {
            return error(1, "手机号和密码不能为空");
        }
        if (store.first("users", "phone", phone) != null) {
            return error(2, "该手机号已注册");
        }
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("passwd", passwd);
        u.addProperty("nickname", req.param("nickname", phone));
        u.addProperty("gender", 0);
        store.insert("users", u);
        long uid = num(u, "id");
        int change = api.award(uid, "register");
        JsonObject o = ok(withToken(u, 1));
        withExp(o, change, api.goldOf(uid));
        return o;
    }

    private JsonObject resetPassword(Request req) {
        JsonObject u = store.first("users", "phone", req.param("phone", ""));
        if (u == null) {
            return error(1, "该手机号还没有注册");
        }
        u.addProperty("passwd", req.param("passwd", ""));
        u.remove("password");
        return ok(withToken(u, 0));
    }

    private JsonObject update(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return notLoggedIn();
        }
        String nickname = req.param("nickname");
        if (nickname != null && !nickname.trim().isEmpty()) {
            JsonObject other = store.first("users", "nickname", nickname.trim());
            if (other != null && other != u) {
                return error(2, "昵称已被使用");
            }
            u.addProperty("nickname", nickname.trim());
        }
        if (req.param("head") != null) {
            u.addProperty("head", req.param("head"));
        }
        if (req.param("gender") != null) {
            u.addProperty("gender", req.intParam("gender", 0));
        }
        String sign = req.param("sign");
        if (sign != null) {
            u.addProperty("sign", sign);
        }
        return ok(api.user(u, num(u, "id")));
    }

    private JsonObject truename(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return notLoggedIn();
        }
        u.addProperty("truename", req.param("truename", ""));
        u.addProperty("zipCode", req.param("zip_code", ""));
        u.addProperty("address", req.param("address", ""));
        u.addProperty("contactPhone", req.param("phone", ""));
        return ok();
    }

    /** A user's page: by uid, else by nickname, else the caller. Flags are "0"/"1" strings. */
    private JsonObject userInfo(Request req) {
        long viewer = api.meId(req);
        JsonObject u = null;
        if (!req.param("uid", "").isEmpty()) {
            u = store.get("users", req.longParam("uid", 0));
        } else if (!req.param("nickname", "").isEmpty()) {
            u = store.first("users", "nickname", req.param("nickname"));
        } else {
            u = api.me(req);
        }
        if (u == null) {
            return error(1, "用户不存在");
        }
        JsonObject o = api.user(u, viewer);
        o.addProperty("gender", String.valueOf(num(u, "gender")));
        o.addProperty("isFocus", api.follows(viewer, num(u, "id")) ? "1" : "0");
        o.addProperty("gold", api.goldOf(num(u, "id")));
        api.upgrade.userFields(o, u);
        return ok(o);
    }

    private JsonObject friend(Request req, boolean add) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long target = req.longParam("uid", 0);
        if (store.get("users", target) == null) {
            return error(1, "用户不存在");
        }
        if (target == me) {
            return error(2, "不能关注自己");
        }
        store.delete("friends", "uid", me, "fid", target);
        if (add) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", me);
            f.addProperty("fid", target);
            store.insert("friends", f);
        }
        return ok();
    }

    /** The users someone follows: the uid asked for, else the caller. */
    private JsonObject friends(Request req) {
        long viewer = api.meId(req);
        long of = req.longParam("uid", viewer);
        if (of == 0) {
            return notLoggedIn();
        }
        List<JsonObject> rows = store.where("friends", "uid", of);
        rows.sort(newestFirst("create"));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject f : rows) {
            JsonObject u = api.userById(num(f, "fid"), viewer);
            if (u != null) {
                out.add(u);
            }
        }
        return page(req, out);
    }

    /**
     * Favourite posts (type 4, a user's only, as the favourites list) or teams/matches (other types,
     * a guest's kept by the device, Api.follower): tid + type.
     */
    private JsonObject favor(Request req, boolean add) {
        String me = api.follower(req);
        String tid = req.param("tid", "");
        String type = req.param("type", "0");
        if (api.meId(req) == 0 && "4".equals(type)) {
            return notLoggedIn();
        }
        store.delete("favors", "uid", me, "tid", tid, "type", type);
        if (add) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", me);
            f.addProperty("tid", tid);
            f.addProperty("type", type);
            store.insert("favors", f);
        }
        return ok();
    }

    /** Gold total under data.gold.gold and the records grouped by day under data.list. */
    private JsonObject gold(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return notLoggedIn();
        }
        long uid = num(u, "id");
        List<JsonObject> rows = store.where("golds", "uid", uid);
        rows.sort(newestFirst("time"));
        Map<String, JsonArray> byDay = new LinkedHashMap<String, JsonArray>();
        for (JsonObject g : rows) {
            String day = day(num(g, "time"));
            if (!byDay.containsKey(day)) {
                byDay.put(day, new JsonArray());
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", str(g, "name"));
            o.addProperty("gold", num(g, "gold"));
            o.addProperty("time", num(g, "time"));
            byDay.get(day).add(o);
        }
        JsonObject total = new JsonObject();
        total.addProperty("gold", api.goldOf(uid));
        JsonObject list = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
            list.add(e.getKey(), e.getValue());
        }
        JsonObject data = new JsonObject();
        data.add("gold", total);
        data.add("list", list);
        return ok(data);
    }

    /** The gold rules with isDone = 1 when the caller earned that rule: a daily one today, another ever. */
    private JsonObject goldRules(Request req) {
        long uid = api.meId(req);
        JsonArray a = new JsonArray();
        for (JsonObject r : store.table("goldrules")) {
            boolean done = "true".equals(str(r, "daily")) ? api.doneToday(uid, str(r, "key"))
                    : store.first("golds", "uid", uid, "rule", str(r, "key")) != null;
            JsonObject o = new JsonObject();
            o.addProperty("name", str(r, "name"));
            o.addProperty("score", num(r, "score"));
            o.addProperty("isDone", uid != 0 && done ? 1 : 0);
            a.add(o);
        }
        return ok(a);
    }

    /** Goods page in data.data, with data.bannerCount. */
    private JsonObject shop(Request req) {
        List<JsonElement> goods = new ArrayList<JsonElement>();
        for (JsonObject g : store.table("goods")) {
            goods.add(goods(g));
        }
        JsonObject data = new JsonObject();
        data.addProperty("bannerCount", 0);
        return pageIn(req, goods, data, "data");
    }

    /** model.GoldGoods. */
    private static JsonObject goods(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(g, "id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("gold", num(g, "gold"));
        o.addProperty("small", str(g, "small"));
        o.addProperty("big", str(g, "big"));
        o.addProperty("stock", num(g, "stock"));
        return o;
    }

    /** The goods the caller exchanged, newest first. */
    private JsonObject myGoods(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        List<JsonObject> rows = store.where("exchanges", "uid", me);
        rows.sort(newestFirst("create"));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject x : rows) {
            JsonObject g = store.get("goods", num(x, "gid"));
            if (g != null) {
                out.add(goods(g));
            }
        }
        return page(req, out);
    }

    /** Exchanging goods costs their gold and one item of stock. */
    private JsonObject exchange(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject g = store.get("goods", req.longParam("gid", 0));
        if (g == null) {
            return error(1, "商品不存在");
        }
        long uid = num(u, "id");
        int price = (int) num(g, "gold");
        if (num(g, "stock") <= 0) {
            return error(2, "商品已兑完");
        }
        if (api.goldOf(uid) < price) {
            return error(3, "金币不足");
        }
        g.addProperty("stock", num(g, "stock") - 1);
        api.addGold(uid, "兑换" + str(g, "name"), -price, null);
        JsonObject x = new JsonObject();
        x.addProperty("uid", uid);
        x.addProperty("gid", num(g, "id"));
        x.addProperty("note", req.param("note", ""));
        x.addProperty("truename", str(u, "truename"));
        x.addProperty("address", str(u, "address"));
        store.insert("exchanges", x);
        JsonObject o = ok();
        withExp(o, -price, api.goldOf(uid));
        return o;
    }

    /** System messages to everyone (uid 0) and to the caller, newest first. */
    private JsonObject sysMessages(Request req) {
        long uid = api.meId(req);
        List<JsonObject> rows = new ArrayList<JsonObject>(store.where("messages", "uid", 0));
        if (uid != 0) {
            rows.addAll(store.where("messages", "uid", uid));
        }
        rows.sort(newestFirst("time"));
        return page(req, new ArrayList<JsonElement>(rows));
    }

    /** Posts and comments whose text names the caller as "@nickname". */
    private JsonObject atMe(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return notLoggedIn();
        }
        long uid = num(u, "id");
        String at = "@" + str(u, "nickname");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (String table : new String[] {"posts", "comments"}) {
            for (JsonObject r : store.table(table)) {
                if (r.has("content") && r.get("content").toString().contains(at)) {
                    boolean isPost = table.equals("posts");
                    JsonObject o = new JsonObject();
                    o.addProperty("tid", isPost ? num(r, "id") : num(r, "tid"));
                    o.addProperty("create", num(r, "create"));
                    o.add("content", r.get("content"));
                    o.add("user", orNull(api.userById(num(r, "uid"), uid)));
                    JsonObject post = store.get("posts", isPost ? num(r, "id") : num(r, "tid"));
                    if (post != null) {
                        o.add("topic", api.post(post, uid));
                    }
                    hits.add(o);
                }
            }
        }
        hits.sort(newestFirst("create"));
        return page(req, new ArrayList<JsonElement>(hits));
    }

    private JsonObject im(JsonObject m, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(m, "id"));
        o.addProperty("content", str(m, "content"));
        o.addProperty("img", str(m, "img"));
        o.add("sender", orNull(api.userById(num(m, "from"), viewer)));
        o.add("receiver", orNull(api.userById(num(m, "to"), viewer)));
        o.addProperty("status", str(m, "status"));
        o.addProperty("time", num(m, "time"));
        return o;
    }

    /** The caller's conversations: the newest message with each other user. */
    private JsonObject imList(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : store.table("ims")) {
            if (num(m, "from") == me || num(m, "to") == me) {
                rows.add(m);
            }
        }
        rows.sort(newestFirst("time"));
        Map<Long, JsonObject> latest = new LinkedHashMap<Long, JsonObject>();
        for (JsonObject m : rows) {
            long other = num(m, "from") == me ? num(m, "to") : num(m, "from");
            if (!latest.containsKey(other)) {
                latest.put(other, im(m, me));
            }
        }
        return page(req, new ArrayList<JsonElement>(latest.values()));
    }

    /** Messages between the caller and uid, newest first; the ones to the caller become read. */
    private JsonObject imSession(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long other = req.longParam("uid", 0);
        List<JsonObject> rows = new ArrayList<JsonObject>(store.where("ims", "from", me, "to", other));
        rows.addAll(store.where("ims", "from", other, "to", me));
        rows.sort(newestFirst("time"));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject m : rows) {
            out.add(im(m, me));
        }
        JsonObject page = page(req, out);
        for (JsonObject m : rows) {
            if (num(m, "to") == me) {
                m.addProperty("status", "1");
            }
        }
        return page;
    }

    private JsonObject imSend(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long to = req.longParam("uid", 0);
        if (store.get("users", to) == null) {
            return error(1, "用户不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("from", me);
        m.addProperty("to", to);
        m.addProperty("content", req.param("content", ""));
        m.addProperty("img", req.param("img", ""));
        m.addProperty("status", "0");
        m.addProperty("time", System.currentTimeMillis());
        store.insert("ims", m);
        return ok(im(m, me));
    }

    /** The push switches with the caller's (or this device's) choice over the default. */
    private JsonObject pushSettings(Request req) {
        String owner = owner(req);
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject item : store.table("pushitems")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(item, "id"));
            o.addProperty("name", str(item, "name"));
            JsonObject set = store.first("pushsettings", "owner", owner, "item", str(item, "id"));
            o.addProperty("onoff", set != null ? num(set, "onoff") : num(item, "onoff"));
            out.add(o);
        }
        return page(req, out);
    }

    private JsonObject pushSet(Request req) {
        String id = req.param("id", "");
        if (store.first("pushitems", "id", id) == null) {
            return error(1, "设置项不存在");
        }
        String owner = owner(req);
        store.delete("pushsettings", "owner", owner, "item", id);
        JsonObject s = new JsonObject();
        s.addProperty("owner", owner);
        s.addProperty("item", id);
        s.addProperty("onoff", req.intParam("on-off", 1));
        store.insert("pushsettings", s);
        return ok();
    }

    private String owner(Request req) {
        long me = api.meId(req);
        return me != 0 ? "u" + me : "d" + req.param("udid", "");
    }

    /** A stored password matches the one sent as is, or (seeded plain "password") its MD5 in hex. */
    private static boolean passwordMatches(JsonObject u, String sent) {
        String stored = str(u, "passwd");
        if (stored != null) {
            return stored.equals(sent);
        }
        String plain = str(u, "password");
        return plain != null && (plain.equals(sent) || md5(plain).equalsIgnoreCase(sent));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
