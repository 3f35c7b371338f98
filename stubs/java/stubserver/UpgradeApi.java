package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * tabs' top banners (banners.json) and the data tab's leagues, rounds, schedules, tables and
 * scorers (computed from C's leagues, rounds, matches and scorers). It also adds the fields
 * B's models read to answers the two versions share (userFields, hotestType).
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
            case "/match/api/league_round.jsp": return rounds(req);
            case "/match/api/league_round_match.jsp": return roundMatches(req);
            case "/match/api/league_score.jsp": return standings(req);
            case "/match/api/league_scorer.jsp": return scorers(req);
            default: return standpoints.handle(p, req);
        }
    }

    /** The tags the caller follows: teams carry their picture, name and followers. */
    private JsonObject tags(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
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

    /** The time of the newest system message the caller can see. */
    private JsonObject sysMessage(Request req) {
        long me = api.meId(req);
        long last = 0;
        for (JsonObject m : store.table("messages")) {
            if (num(m, "uid") == 0 || num(m, "uid") == me) {
                last = Math.max(last, num(m, "time"));
            }
        }
        JsonObject o = ok();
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

    /** A league's rounds, the latest first. */
    private JsonObject rounds(Request req) {
        List<JsonObject> rows = store.where("rounds", "lid", req.longParam("league_id", 0));
        rows.sort((a, b) -> Long.compare(num(b, "date"), num(a, "date")));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("roundId", num(r, "id"));
            o.addProperty("name", str(r, "name"));
            out.add(o);
        }
        return ok(out);
    }

    /** A round's matches by day; without a round, the round of the latest match played. */
    private JsonObject roundMatches(Request req) {
        long lid = req.longParam("league_id", 0);
        long rid = req.longParam("round_id", 0);
        long latest = -1;
        for (JsonObject m : store.where("matches", "lid", lid)) {
            if (rid == 0 && num(m, "time") <= System.currentTimeMillis() && num(m, "time") > latest) {
                latest = num(m, "time");
                rid = num(m, "rid");
            }
        }
        JsonObject o = ok(api.league.byDay(store.where("matches", "lid", lid, "rid", rid), true));
        o.addProperty("round_id", String.valueOf(rid));
        return o;
    }

    /** The league table, from the results the store holds, with the league's followers (fcount). */
    private JsonObject standings(Request req) {
        long lid = req.longParam("league_id", 0);
        JsonArray out = new JsonArray();
        for (JsonObject row : api.league.table(store.where("teams", "lid", lid), store.where("matches", "lid", lid))) {
            JsonObject o = new JsonObject();
            o.addProperty("team_id", num(row, "id"));
            o.addProperty("team_name", str(row, "name"));
            o.addProperty("team_icon", str(row, "team"));
            for (String[] f : new String[][] { { "count", "count" }, { "win", "win" }, { "draw", "draw" },
                    { "lose", "loss" }, { "goals", "goals" }, { "fumble", "fnumble" }, { "score", "score" } }) {
                o.addProperty(f[0], num(row, f[1]));
            }
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("fcount", store.where("favors", "tid", lid, "type", 3).size());
        data.add("list", out);
        return ok(data);
    }

    /** The league's scorers, most goals first. */
    private JsonObject scorers(Request req) {
        List<JsonObject> rows = store.where("scorers", "lid", req.longParam("league_id", 0));
        rows.sort((a, b) -> Long.compare(num(b, "goals"), num(a, "goals")));
        JsonArray out = new JsonArray();
        for (JsonObject s : rows) {
            JsonObject team = store.get("teams", num(s, "tid"));
            JsonObject o = new JsonObject();
            o.addProperty("member_id", num(s, "id"));
            o.addProperty("member_name", str(s, "name"));
            o.addProperty("goals", num(s, "goals"));
            o.addProperty("team_name", str(team, "name"));
            o.addProperty("team_icon", str(team, "icon"));
            out.add(o);
        }
        return ok(out);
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
