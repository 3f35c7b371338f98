package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Api.error;
import static stubserver.Api.notLoggedIn;
import static stubserver.Api.num;
import static stubserver.Api.ok;
import static stubserver.Api.str;

/**
 * Stand-in for the app's backend, which can't be had: the paths that version B (the "upgrade"
 * UI) calls and version C doesn't, on the same store: the tags a user follows (tags.json: a team,
 * type 1, or a keyword, type 0), the daily check-in, the time of the newest system message, the
 * tabs' top banners (banners.json) and the league list of the data tab; following and unfollowing
 * teams, keywords and leagues (a guest's by the device, Api.follower), and the order of the tags.
 * It also adds the fields B's models read to answers the two versions share (userFields, hotestType).
 */
final class UpgradeApi {
    /** A user's gold record of the day's check-in, as goldrules.json pays it. */
    static final String CHECKIN = "checkin";

    private final Api api;
    private final Store store;
    private final StandpointApi standpoints;

    UpgradeApi(Api api) {
        this.api = api;
        this.store = api.store;
        this.standpoints = new StandpointApi(api);
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "/user/api/tag/list": return tags(req);
            case "/user/api/exp/checkin": return checkin(req);
            case "/user/api/user/sysmessage": return sysMessage(req);
            case "/bbs/api/column/banner": return Api.page(req, new ArrayList<JsonElement>(store.table("banners")));
            case "/match/api/list_league_member.jsp": return leagues();
            case "/user/api/tag/add": return tagAdd(req);
            case "/user/api/tag/del": return tagDel(req);
            case "/user/api/tag/sort": return tagSort(req);
            default: return standpoints.handle(p, req);
        }
    }

    /** The tags the caller (a guest's device) follows: teams carry their picture, name and followers. */
    private JsonObject tags(Request req) {
        // Another user's (a user's page) by "uid", else the caller's.
        String me = req.param("uid", api.follower(req));
        JsonArray out = new JsonArray();
        for (JsonObject t : store.where("tags", "uid", me)) {
            out.add(tag(t));
        }
        return ok(out);
    }

    private JsonObject tag(JsonObject t) {
        JsonObject o = new JsonObject();
        long tid = num(t, "tid");
        o.addProperty("tid", tid);
        o.addProperty("type", num(t, "type"));
        int followers = store.where("tags", "type", num(t, "type"), "tid", tid).size();
        o.addProperty("fcount", followers);
        o.addProperty("scount", followers);
        JsonObject team = num(t, "type") == 1 ? store.get("teams", tid) : null;
        o.addProperty("tag", team != null ? str(team, "name") : str(t, "tag"));
        if (team != null) {
            o.addProperty("master", str(team, "name"));
            o.addProperty("img", str(team, "icon"));
        }
        return o;
    }

    /**
     * Follows a team by its name (a tag of type 1) or a keyword (type 0): "tag", or "tagName" with
     * act=del to unfollow. "sort" or "add" carry league follows instead (leagueFollows).
     */
    private JsonObject tagAdd(Request req) {
        String me = api.follower(req);
        if (req.param("sort") != null || req.param("add") != null) {
            return leagueFollows(req, me);
        }
        for (String name : names(req.param("tag", req.param("tagName", "")))) {
            if ("del".equals(req.param("act", ""))) {
                store.table("tags").removeAll(tagsNamed(me, name));
            } else if (tagsNamed(me, name).isEmpty()) {
                JsonObject team = store.first("teams", "name", name);
                JsonObject t = new JsonObject();
                t.addProperty("uid", me);
                t.addProperty("type", team != null ? 1 : 0);
                t.addProperty("tid", team != null ? num(team, "id") : 0);
                t.addProperty("tag", name);
                store.insert("tags", t);
            }
        }
        return ok();
    }

    /** Unfollows the tags named in "tag" (a name, a comma list or a JSON array of names). */
    private JsonObject tagDel(Request req) {
        String me = api.follower(req);
        for (String name : names(req.param("tag", ""))) {
            store.table("tags").removeAll(tagsNamed(me, name));
        }
        return ok();
    }

    /** Puts the caller's tags in the order of the names in "tags" (or "tagName"); the rest follow. */
    private JsonObject tagSort(Request req) {
        String me = api.follower(req);
        List<JsonObject> mine = store.where("tags", "uid", me);
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (String name : names(req.param("tags", req.param("tagName", "")))) {
            sorted.addAll(tagsNamed(me, name));
        }
        for (JsonObject t : mine) {
            if (!sorted.contains(t)) {
                sorted.add(t);
            }
        }
        store.table("tags").removeAll(mine);
        store.table("tags").addAll(sorted);
        return ok();
    }

    /** The caller's tags of a name: a team's by the team's id, a keyword's by its text. */
    private List<JsonObject> tagsNamed(String me, String name) {
        JsonObject team = store.first("teams", "name", name);
        return team != null ? store.where("tags", "uid", me, "type", 1, "tid", num(team, "id"))
                : store.where("tags", "uid", me, "type", 0, "tag", name);
    }

    private static List<String> names(String param) {
        return Api.split(param == null ? null : param.replaceAll("[\\[\\]\"]", ""));
    }

    /**
     * League follows as WelnoriaFocusHelper sends them, {league:[ids],team:[..],match:[..]}: "sort"
     * holds the league just followed, "add" every league still followed after an unfollow. Teams
     * and matches are followed by name (tags) and by favour, so only the leagues are taken; they
     * are kept as favors of type "league".
     */
    private JsonObject leagueFollows(Request req, String me) {
        boolean all = req.param("sort") == null;
        JsonElement ids;
        try {
            ids = JsonParser.parseString(req.param(all ? "add" : "sort")).getAsJsonObject().get("league");
        } catch (RuntimeException e) {
            return error(1, "关注参数错误");
        }
        if (all) {
            store.delete("favors", "uid", me, "type", "league");
        }
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            store.delete("favors", "uid", me, "type", "league", "tid", id.getAsString());
            JsonObject f = new JsonObject();
            f.addProperty("uid", me);
            f.addProperty("tid", id.getAsString());
            f.addProperty("type", "league");
            store.insert("favors", f);
        }
        return ok();
    }

    /** Once a day: pays the check-in gold and answers the user with the gold total in "exp". */
    private JsonObject checkin(Request req) {
        JsonObject u = api.me(req);
        if (u == null) {
            return notLoggedIn();
        }
        long uid = num(u, "id");
        if (api.doneToday(uid, CHECKIN)) {
            return error(1, "今天已经签到过了");
        }
        return api.okWithGold(userFields(api.user(u, uid), u), uid, CHECKIN);
    }

    /** The system messages the caller can see, newest first, and the time of the newest. */
    private JsonObject sysMessage(Request req) {
        long me = api.meId(req);
        long last = 0;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : store.table("messages")) {
            if (num(m, "uid") == 0 || num(m, "uid") == me) {
                last = Math.max(last, num(m, "time"));
                rows.add(m);
            }
        }
        rows.sort(Api.newestFirst("time"));
        JsonObject o = Api.page(req, rows);
        o.addProperty("lastMsgTime", last);
        return o;
    }

    /** Every league; cups (type 2) keep no standings (isScore 0). */
    private JsonObject leagues() {
        JsonArray all = new JsonArray();
        for (JsonObject l : store.table("leagues")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(num(l, "id")));
            o.addProperty("name", str(l, "name"));
            o.addProperty("isScore", num(l, "type") == 1 ? 1 : 0);
            all.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("allLeague", all);
        o.add("hotLeague", all);
        o.add("hotTeam", standpoints.teams(store.table("teams")));
        return o;
    }

    /**
     * What B's user model reads beyond C's: the gold total (credit), whether today's check-in is
     * done, the unread private messages and the followed matches.
     */
    JsonObject userFields(JsonObject o, JsonObject u) {
        long uid = num(u, "id");
        JsonObject credit = new JsonObject();
        credit.addProperty("creditScore", api.goldOf(uid));
        o.add("credit", credit);
        o.addProperty("isSignUp", api.doneToday(uid, CHECKIN) ? 1 : 0);
        o.addProperty("phone", str(u, "phone"));
        o.addProperty("unread", store.where("ims", "to", uid, "status", "0").size());
        JsonArray matches = new JsonArray();
        for (JsonObject f : store.where("favors", "uid", uid, "type", 2)) {
            matches.add(str(f, "tid"));
        }
        o.add("match", matches);
        return o;
    }

    /** B's number for a hottest row's kind (HotestStandpointListUpgradeFragment.HotestType). */
    static int hotestType(String hType) {
        String[] kinds = { "StandpointPost", "GroupGame", "Match", "Link", "Associations", "Square" };
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i].equals(hType)) {
                return i + 1;
            }
        }
        return -1;
    }
}
