package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.*;

/**
 * Stand-in for the app's backend, which can't be had: a match's page in version B (MatchActivity).
 * Its header (match_info.jsp: the match, the side the caller supports, supports, shakes and the
 * waves they made), its events (matchevents.json: minute, kind as MatchEventCell's log ids, team,
 * a player of players.json or a name), statistics (matchstats.json), line-ups (lineups.json:
 * starters by position and substitutes), the posts about it (matchposts.json links posts to
 * matches) and its live comments (comments with a "mid"; anchors.json names the match's anchors,
 * whose comments "只看主播" keeps). Supports and shakes are LeagueApi's favorer.jsp and wave.jsp.
 * It answers before the other families, and only the paths and parameters that are a match's.
 */
final class MatchApi {
    /** Shakes of one team's fans that make one wave (人浪). */
    static final int WAVE = 10;

    private static final String[] POSITIONS = { "goalkeeper", "defend", "midfield", "forward" };
    private static final String[] POSITION_NAMES = { "门将", "后卫", "中场", "前锋" };

    private final Api api;
    private final Store store;

    MatchApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "/match/api/match_info.jsp": return info(req);
            case "/match/api/list_event.jsp": return events(req);
            case "/match/api/match_data.jsp": return stats(req);
            case "/match/api/list_formation.jsp": return lineups(req);
            case "/bbs/api/topic/matchlive": return posts(req, req.longParam("id", 0));
            case "/bbs/api/topic/list":
                // act=search with key m_<match id>: the posts about that match
                String key = req.param("key", "");
                return key.startsWith("m_") ? posts(req, parseId(key.substring(2))) : null;
            case "/bbs/api/comment/list":
                return req.param("mid", "").isEmpty() ? null : comments(req);
            default: return null;
        }
    }

    private static long parseId(String s) {
        return s.matches("\\d+") ? Long.parseLong(s) : 0;
    }

    private JsonObject match(Request req, String param) {
        return store.get("matches", req.longParam(param, 0));
    }

    /** Who a support or shake is counted for: the user, else the device (as LeagueApi counts). */
    private String who(Request req) {
        long me = api.meId(req);
        return me != 0 ? "u" + me : "d" + req.param("udid", "");
    }

    /** model.Match with what the caller sees of it: favorer 1 (home), 2 (away) or 0, and the waves. */
    private JsonObject info(Request req) {
        JsonObject m = match(req, "match_id");
        if (m == null) {
            return error(1, "比赛不存在");
        }
        JsonObject o = api.league.match(m);
        JsonObject mine = store.first("favorers", "mid", num(m, "id"), "who", who(req));
        long side = mine == null ? 0 : num(mine, "tid") == num(m, "home") ? 1 : 2;
        o.addProperty("favorer", side);
        o.addProperty("homeTeamWave", num(o, "homeWaveCount"));
        o.addProperty("awayTeamWave", num(o, "awayWaveCount"));
        o.add("homeWaveList", waves(m, num(m, "home")));
        o.add("awayWaveList", waves(m, num(m, "away")));
        return ok(o);
    }

    /** Match.Wave: one for every WAVE shakes of the team's fans, at the time of its last shake. */
    private JsonArray waves(JsonObject m, long tid) {
        List<JsonObject> shakes = store.where("waves", "mid", num(m, "id"), "tid", tid);
        shakes.sort((a, b) -> Long.compare(num(a, "create"), num(b, "create")));
        JsonArray out = new JsonArray();
        for (int i = WAVE - 1; i < shakes.size(); i += WAVE) {
            JsonObject w = new JsonObject();
            w.addProperty("mid", num(m, "id"));
            w.addProperty("time", num(shakes.get(i), "create"));
            w.addProperty("create", num(shakes.get(i), "create"));
            out.add(w);
        }
        return out;
    }

    /** The answer to a shake (model.update.Shake): the team's shakes, a wave's size, its last shakers. */
    void shake(JsonObject answer, long mid, String tid, long viewer) {
        List<JsonObject> shakes = store.where("waves", "mid", mid, "tid", tid);
        shakes.sort((a, b) -> Long.compare(num(b, "create"), num(a, "create")));
        JsonArray heads = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonObject s : shakes) {
            String who = str(s, "who");
            if (who.startsWith("u") && !seen.contains(who) && heads.size() < 9) {
                seen.add(who);
                heads.add(api.userById(parseId(who.substring(1)), viewer));
            }
        }
        answer.addProperty("current_count", shakes.size());
        answer.addProperty("wave_count", WAVE);
        answer.add("heads", heads);
    }

    /** model.MEvent of each event, by minute. */
    private JsonObject events(Request req) {
        JsonObject m = match(req, "match_id");
        if (m == null) {
            return error(1, "比赛不存在");
        }
        List<JsonObject> rows = store.where("matchevents", "mid", num(m, "id"));
        rows.sort((a, b) -> Long.compare(num(a, "time"), num(b, "time")));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject e : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(e, "id"));
            o.addProperty("logid", num(e, "logid"));
            o.addProperty("tid", num(e, "tid"));
            o.addProperty("pname", name(e));
            o.addProperty("time", num(e, "time"));
            out.add(o);
        }
        return ok(array(out));
    }

    /** A row's player: the one of players.json it names, else its own name. */
    private String name(JsonObject row) {
        return row.has("pid") ? str(store.get("players", num(row, "pid")), "name") : str(row, "name");
    }

    /** model.MData: each statistic with the two sides' values. */
    private JsonObject stats(Request req) {
        JsonObject m = match(req, "match_id");
        if (m == null) {
            return error(1, "比赛不存在");
        }
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject s : store.where("matchstats", "mid", num(m, "id"))) {
            JsonObject o = new JsonObject();
            for (String f : new String[] { "item", "type", "home", "away" }) {
                o.addProperty(f, str(s, f));
            }
            out.add(o);
        }
        return ok(array(out));
    }

    /** model.update.MatchBattle: host and away, each {tid, tname, first: {position: players}, second}. */
    private JsonObject lineups(Request req) {
        JsonObject m = match(req, "match_id");
        if (m == null) {
            return error(1, "比赛不存在");
        }
        JsonObject o = ok();
        o.add("host", battle(m, num(m, "home")));
        o.add("away", battle(m, num(m, "away")));
        return o;
    }

    private JsonElement battle(JsonObject m, long tid) {
        List<JsonObject> rows = store.where("lineups", "mid", num(m, "id"), "tid", tid);
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, JsonArray> first = new LinkedHashMap<String, JsonArray>();
        for (String position : POSITIONS) {
            first.put(position, new JsonArray());
        }
        JsonArray second = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject p = new JsonObject();
            p.addProperty("id", num(r, "pid"));
            p.addProperty("name", name(r));
            p.addProperty("number", str(r, "number"));
            for (int i = 0; i < POSITIONS.length; i++) {
                if (POSITIONS[i].equals(str(r, "pos"))) {
                    p.addProperty("location", POSITION_NAMES[i]);
                }
            }
            JsonObject player = store.get("players", num(r, "pid"));
            p.addProperty("head", str(player, "icon"));
            (num(r, "first") == 1 ? first.get(str(r, "pos")) : second).add(p);
        }
        JsonObject b = new JsonObject();
        b.addProperty("tid", tid);
        b.addProperty("tname", str(store.get("teams", tid), "name"));
        JsonObject f = new JsonObject();
        for (Map.Entry<String, JsonArray> e : first.entrySet()) {
            f.add(e.getKey(), e.getValue());
        }
        b.add("first", f);
        b.add("second", second);
        return b;
    }

    /** The posts about a match (matchposts.json), newest first, as model.Post. */
    private JsonObject posts(Request req, long mid) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject link : store.where("matchposts", "mid", mid)) {
            JsonObject post = store.get("posts", num(link, "tid"));
            if (post != null) {
                rows.add(post);
            }
        }
        rows.sort(newestFirst("create"));
        return page(req, api.posts(rows, api.meId(req)));
    }

    /**
     * A match's comments, newest first, each with the team its writer supports (ufavorer, its
     * icon in favorTeamIcon); islive=1 keeps the match's anchors' comments.
     */
    private JsonObject comments(Request req) {
        long mid = req.longParam("mid", 0);
        List<JsonObject> rows = store.where("comments", "mid", mid);
        if ("1".equals(req.param("islive"))) {
            rows.removeIf(c -> store.first("anchors", "mid", mid, "uid", num(c, "uid")) == null);
        }
        rows.sort((a, b) -> Long.compare(num(b, "floor"), num(a, "floor")));
        long viewer = api.meId(req);
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : rows) {
            JsonObject o = api.comment(c, viewer, true, false);
            JsonObject support = store.first("favorers", "mid", mid, "who", "u" + num(c, "uid"));
            long team = support == null ? 0 : num(support, "tid");
            o.addProperty("mid", mid);
            o.addProperty("ufavorer", team);
            o.addProperty("favorTeamIcon", str(store.get("teams", team), "icon"));
            out.add(o);
        }
        return page(req, out);
    }
}
