package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Api.num;
import static stubserver.Api.ok;
import static stubserver.Api.str;

/**
 * Stand-in for the app's backend, which can't be had: the /api/*.jsp paths of version A (the
 * oldest UI, root MainActivity): log-in (auth.jsp, the token beside the code), the caller's info
 * and unread count (get_userinfo.jsp), a profile update (update.jsp), the hot matches and teams of
 * its hot page, its standpoint lists (list_standpoint.jsp: hottest, newest, a search by names,
 * the caller's favourites) and its squares; on the same store as the other families, whose
 * answers it reshapes into A's models (model.Newest, HotMatch, HotTeam, Square, UserInfo).
 */
final class OldestApi {
    private static final int HOT_MATCHES = 10;
    private static final int HOT_TEAMS = 8;

    private final Api api;
    private final Store store;

    OldestApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "/api/auth.jsp": return auth(req);
            case "/api/get_userinfo.jsp": return userInfo(req);
            case "/api/update.jsp": return api.user.handle("account/update", req);
            case "/api/hot_match.jsp": return hotMatches();
            case "/api/hot_team.jsp": return hotTeams();
            case "/api/list_standpoint.jsp": return standpoints(req);
            case "/api/square_list.jsp": return squares();
            default: return null;
        }
    }

    /** AccountUtils reads the token and the register mark beside the code. */
    private JsonObject auth(Request req) {
        JsonObject o = api.user.handle("auth", req);
        if (num(o, "code") == 0) {
            JsonObject u = o.getAsJsonObject("data");
            o.add("token", u.get("token"));
            o.add("register", u.get("register"));
        }
        return o;
    }

    /** model.UserInfoWrapper: the caller by token; unread counts the private messages not yet read. */
    private JsonObject userInfo(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return Api.notLoggedIn();
        }
        long uid = num(u, "id");
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(uid));
        info.addProperty("nickname", str(u, "nickname"));
        info.addProperty("head", str(u, "head"));
        info.addProperty("unread", store.where("ims", "to", uid, "status", "0").size());
        JsonObject o = ok();
        o.add("userInfo", info);
        return o;
    }

    /** Matches not yet finished, the most backed by fans first, then the soonest. */
    private JsonObject hotMatches() {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : store.table("matches")) {
            if (num(m, "state") < 2) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> backers(b) != backers(a) ? Integer.compare(backers(b), backers(a))
                : Long.compare(num(a, "time"), num(b, "time")));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size() && i < HOT_MATCHES; i++) {
            JsonObject m = api.league.jspMatch(rows.get(i));
            m.addProperty("time", num(rows.get(i), "time") / 1000); // model.HotMatch: seconds, in an int
            list.add(m);
        }
        return withList(list);
    }

    private int backers(JsonObject m) {
        return store.where("favorers", "mid", num(m, "id")).size();
    }

    /** The teams with the most followers (tags of type 1). */
    private JsonObject hotTeams() {
        List<JsonObject> rows = new ArrayList<JsonObject>(store.table("teams"));
        rows.sort((a, b) -> Integer.compare(followers(b), followers(a)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size() && i < HOT_TEAMS; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(num(rows.get(i), "id")));
            t.addProperty("name", str(rows.get(i), "name"));
            t.addProperty("icon", str(rows.get(i), "icon"));
            list.add(t);
        }
        return withList(list);
    }

    private int followers(JsonObject team) {
        return store.where("tags", "type", 1, "tid", num(team, "id")).size();
    }

    /**
     * sort=0: the hottest (most supports and comments); act=search (key: names) and act=focus (the
     * caller's favourites) as the forum's topic list answers them; else the newest. Paged.
     */
    private JsonObject standpoints(Request req) {
        JsonObject page;
        if ("0".equals(req.param("sort")) && req.param("act") == null) {
            List<JsonObject> rows = new ArrayList<JsonObject>(store.table("posts"));
            long viewer = api.meId(req);
            page = Api.page(req, api.posts(rows, viewer, (a, b) -> Integer.compare(heat(b), heat(a))));
        } else {
            page = api.bbs.handle("topic/list", req);
        }
        if (num(page, "code") != 0) {
            return page;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("data")) {
            list.add(newest(e.getAsJsonObject()));
        }
        JsonObject o = withList(list);
        o.addProperty("pageNo", Api.pageNo(req));
        o.addProperty("pageSize", req.intParam("pageSize", 20));
        o.addProperty("total", num(page, "totals"));
        o.addProperty("totals", num(page, "totals"));
        return o;
    }

    private int heat(JsonObject post) {
        long id = num(post, "id");
        return store.where("supports", "tid", id, "type", 0).size() + store.where("comments", "tid", id).size();
    }

    /** model.Newest from a rendered model.Post: its text, pictures and link, counts, writer; date in seconds. */
    private static JsonObject newest(JsonObject post) {
        JsonObject user = post.get("user").isJsonObject() ? post.getAsJsonObject("user") : new JsonObject();
        StringBuilder text = new StringBuilder();
        JsonArray imgs = new JsonArray();
        JsonArray thumbs = new JsonArray();
        String link = null;
        for (JsonElement e : post.getAsJsonArray("content")) {
            JsonObject c = e.getAsJsonObject();
            switch (String.valueOf(str(c, "type"))) {
                case "text": text.append(str(c, "text")); break;
                case "image": imgs.add(str(c, "url")); thumbs.add(str(c, "thumbUrl")); break;
                case "link": link = str(c, "link"); break;
                default: break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(num(post, "id")));
        o.addProperty("uid", num(user, "id"));
        o.addProperty("uname", str(user, "nickname"));
        o.addProperty("uhead", str(user, "head"));
        o.addProperty("content", text.toString());
        o.add("img", imgs);
        o.add("thumb", thumbs);
        o.addProperty("link", link);
        o.addProperty("approval", num(post, "approval"));
        o.addProperty("oppose", num(post, "oppose"));
        o.addProperty("comment", num(post, "maxFloor"));
        o.addProperty("date", num(post, "create") / 1000);
        return o;
    }

    /** model.Square: a square's picture and how many standpoints it holds. */
    private JsonObject squares() {
        JsonArray list = new JsonArray();
        for (JsonObject s : store.table("squares")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(s, "id"));
            o.addProperty("title", str(s, "title"));
            o.addProperty("small", str(s, "small"));
            o.addProperty("img", str(s, "small"));
            o.addProperty("tcount", store.where("posts", "sid", num(s, "id")).size());
            list.add(o);
        }
        return withList(list);
    }

    private static JsonObject withList(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("list", list);
        return o;
    }
}
