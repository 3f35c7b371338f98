package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Api.*;

/**
 * Stand-in for the app's backend, which can't be had: /league/api/... (leagues, rounds, matches,
 * tables and scorers computed from finished matches, teams, bets paid in gold) and the match *.jsp
 * paths (match list by date, team favourites, "waves").
 * Match rows: {id, lid, rid, round, group, home, away (team ids), homeScore, awayScore,
 * state (0 not started, 1 live, 2 finished), time (ms), pitch, scorers (a player id per goal),
 * odds (a home win, a draw, an away win)}.
 */
final class LeagueApi {
    private final Api api;
    private final Store store;

    LeagueApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "/league/api/league/get": return leagueGet(req);
            case "/league/api/league/rounds": return rounds(req);
            case "/league/api/match/list": return matchList(req);
            case "/league/api/league/scores": return scores(req);
            case "/league/api/league/goals": return scorers(req);
            case "/league/api/team/list": return teams(req);
            case "/league/api/bet/list": return betList(req);
            case "/league/api/bet/put": return betPut(req);
            case "/api/list_match.jsp":
            case "/match/api/list_match.jsp": return listMatchJsp(req);
            case "/match/api/favorer.jsp": return favorer(req);
            case "/match/api/wave.jsp": return wave(req);
            // version B's data pages and a team's page: the same tables, scorers and rounds
            case "/match/api/league_score.jsp": return scoreBoard(req.longParam("league_id", 0), "", favorers("league", req.param("league_id", "")));
            case "/match/api/team_score.jsp": return teamScore(req);
            case "/match/api/league_scorer.jsp": return ok(array(scorers(req.longParam("league_id", 0))));
            case "/match/api/league_round.jsp": return leagueRounds(req);
            case "/match/api/league_round_match.jsp": return roundMatches(req);
            case "/match/api/team_info.jsp": return teamInfo(req);
            case "/match/api/team_member.jsp": return teamMembers(req);
            default: return null;
        }
    }

    /** model.League. */
    static JsonObject league(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(l, "id"));
        o.addProperty("name", str(l, "name"));
        o.addProperty("icon", str(l, "icon"));
        o.addProperty("banner", str(l, "banner"));
        o.addProperty("type", num(l, "type"));
        return o;
    }

    private JsonObject leagueGet(Request req) {
        JsonObject l = store.get("leagues", req.longParam("id", 0));
        return l == null ? error(1, "赛事不存在") : ok(league(l));
    }

    private JsonObject rounds(Request req) {
        List<JsonObject> rows = store.where("rounds", "lid", req.longParam("id", 0));
        rows.sort((a, b) -> Long.compare(num(a, "date"), num(b, "date")));
        return page(req, new ArrayList<JsonElement>(rows));
    }

    private JsonObject team(long id) {
        return store.get("teams", id);
    }

    /** model.Match. */
    JsonObject match(JsonObject m) {
        JsonObject home = team(num(m, "home"));
        JsonObject away = team(num(m, "away"));
        JsonObject l = store.get("leagues", num(m, "lid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(m, "id"));
        o.addProperty("league", str(l, "name"));
        o.addProperty("round", str(m, "round"));
        o.addProperty("homeId", num(m, "home"));
        o.addProperty("awayId", num(m, "away"));
        o.addProperty("homeName", str(home, "name"));
        o.addProperty("awayName", str(away, "name"));
        o.addProperty("homeIcon", str(home, "icon"));
        o.addProperty("awayIcon", str(away, "icon"));
        o.addProperty("homeScore", num(m, "homeScore"));
        o.addProperty("awayScore", num(m, "awayScore"));
        o.addProperty("state", num(m, "state") + 1); // model.Match: 1 not started, 2 live, 3 finished
        o.addProperty("time", num(m, "time"));
        o.addProperty("pitch", str(m, "pitch"));
        o.addProperty("canBet", num(m, "state") == 0 ? 1 : 0);
        o.addProperty("homeFavorer", store.where("favorers", "mid", num(m, "id"), "tid", num(m, "home")).size());
        o.addProperty("awayFavorer", store.where("favorers", "mid", num(m, "id"), "tid", num(m, "away")).size());
        o.addProperty("homeWaveCount", store.where("waves", "mid", num(m, "id"), "tid", num(m, "home")).size());
        o.addProperty("awayWaveCount", store.where("waves", "mid", num(m, "id"), "tid", num(m, "away")).size());
        return o;
    }

    /** A league's matches (of round rid when given) as {"yyyy-MM-dd": [Match...]} in time order. */
    private JsonObject matchList(Request req) {
        List<JsonObject> rows = store.where("matches", "lid", req.longParam("id", 0));
        if (!req.param("rid", "").isEmpty()) {
            rows.removeIf(m -> num(m, "rid") != req.longParam("rid", 0));
        }
        return ok(byDay(rows, false));
    }

    JsonObject byDay(List<JsonObject> rows, boolean jspNames) {
        rows.sort((a, b) -> Long.compare(num(a, "time"), num(b, "time")));
        Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
        for (JsonObject m : rows) {
            String d = day(num(m, "time"));
            if (!days.containsKey(d)) {
                days.put(d, new JsonArray());
            }
            days.get(d).add(jspNames ? jspMatch(m) : match(m));
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return data;
    }

    /** The table from finished matches: 3 points a win, 1 a draw; by points, then goal difference. */
    List<JsonObject> table(List<JsonObject> teams, List<JsonObject> matches) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : teams) {
            long id = num(t, "id");
            int count = 0, win = 0, draw = 0, loss = 0, goals = 0, against = 0;
            for (JsonObject m : matches) {
                if (num(m, "state") != 2 || (num(m, "home") != id && num(m, "away") != id)) {
                    continue;
                }
                boolean home = num(m, "home") == id;
                int f = (int) num(m, home ? "homeScore" : "awayScore");
                int a = (int) num(m, home ? "awayScore" : "homeScore");
                count++;
                goals += f;
                against += a;
                if (f > a) {
                    win++;
                } else if (f == a) {
                    draw++;
                } else {
                    loss++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(t, "name"));
            o.addProperty("team", str(t, "name"));
            o.addProperty("count", count);
            o.addProperty("win", win);
            o.addProperty("draw", draw);
            o.addProperty("loss", loss);
            o.addProperty("goals", goals);
            o.addProperty("fnumble", against);
            o.addProperty("score", win * 3 + draw);
            // version B's model.Score names the same figures
            o.addProperty("team_id", id);
            o.addProperty("team_name", str(t, "name"));
            o.addProperty("team_icon", str(t, "icon"));
            o.addProperty("lose", loss);
            o.addProperty("fumble", against);
            out.add(o);
        }
        out.sort((a, b) -> num(a, "score") != num(b, "score") ? Long.compare(num(b, "score"), num(a, "score"))
                : Long.compare(num(b, "goals") - num(b, "fnumble"), num(a, "goals") - num(a, "fnumble")));
        return out;
    }

    /**
     * A league (type 1) gets its table as a list; a cup gets {group: [{name, array: table}],
     * round: [{array: [Match...]}]} with the knockout matches (no group) one entry per round.
     */
    private JsonObject scores(Request req) {
        long lid = req.longParam("id", 0);
        JsonObject l = store.get("leagues", lid);
        if (l == null) {
            return error(1, "赛事不存在");
        }
        List<JsonObject> teams = store.where("teams", "lid", lid);
        List<JsonObject> matches = store.where("matches", "lid", lid);
        if (num(l, "type") == 1) {
            return page(req, new ArrayList<JsonElement>(table(teams, matches)));
        }
        Set<String> groups = new LinkedHashSet<String>();
        for (JsonObject t : teams) {
            if (str(t, "group") != null) {
                groups.add(str(t, "group"));
            }
        }
        JsonArray groupArray = new JsonArray();
        for (String g : groups) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g);
            o.add("array", array(table(store.where("teams", "lid", lid, "group", g), matches)));
            groupArray.add(o);
        }
        Map<String, JsonArray> rounds = new LinkedHashMap<String, JsonArray>();
        matches.sort((a, b) -> Long.compare(num(a, "time"), num(b, "time")));
        for (JsonObject m : matches) {
            if (str(m, "group") == null) {
                rounds.computeIfAbsent(String.valueOf(str(m, "round")), k -> new JsonArray()).add(match(m));
            }
        }
        JsonArray roundArray = new JsonArray();
        for (JsonArray a : rounds.values()) {
            JsonObject o = new JsonObject();
            o.add("array", a);
            roundArray.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("group", groupArray);
        data.add("round", roundArray);
        return ok(data);
    }

    /**
     * Top scorers (model.Member: id, name, icon, team, data = goals), most goals first: each
     * finished match of the league lists its goals' scorers (player ids, one per goal).
     */
    private JsonObject scorers(Request req) {
        return page(req, scorers(req.longParam("id", 0)));
    }

    /** The rows of a league's scorers, also in version B's names (model.Shoter). */
    private List<JsonElement> scorers(long lid) {
        Map<Long, Integer> goals = new LinkedHashMap<Long, Integer>();
        for (JsonObject m : store.where("matches", "lid", lid, "state", 2)) {
            if (m.has("scorers")) {
                for (JsonElement p : m.getAsJsonArray("scorers")) {
                    goals.merge(p.getAsLong(), 1, Integer::sum);
                }
            }
        }
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (Map.Entry<Long, Integer> e : goals.entrySet()) {
            JsonObject p = store.get("players", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", str(p, "name"));
            o.addProperty("icon", str(p, "icon"));
            o.addProperty("team", str(team(num(p, "tid")), "name"));
            o.addProperty("data", String.valueOf(e.getValue()));
            o.addProperty("member_id", e.getKey());
            o.addProperty("member_name", str(p, "name"));
            o.addProperty("member_number", num(p, "number"));
            o.addProperty("team_name", str(team(num(p, "tid")), "name"));
            o.addProperty("team_icon", str(team(num(p, "tid")), "icon"));
            o.addProperty("goals", e.getValue());
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(num(b.getAsJsonObject(), "data"), num(a.getAsJsonObject(), "data")));
        return out;
    }

    /**
     * Version B's standings (model.ScoreParent): {data: {fcount, list}}, the table of the league's
     * teams (of one group of a cup when group is given) and fcount, the followers.
     */
    private JsonObject scoreBoard(long lid, String group, int followers) {
        if (store.get("leagues", lid) == null) {
            return error(1, "赛事不存在");
        }
        List<JsonObject> teams = group.isEmpty() ? store.where("teams", "lid", lid)
                : store.where("teams", "lid", lid, "group", group);
        JsonObject data = new JsonObject();
        data.addProperty("fcount", followers);
        data.add("list", array(table(teams, store.where("matches", "lid", lid))));
        return ok(data);
    }

    /** The table a team plays in (its group's, in a cup); fcount: the team's followers. */
    private JsonObject teamScore(Request req) {
        JsonObject t = team(req.longParam("team_id", 0));
        if (t == null) {
            return error(1, "球队不存在");
        }
        return scoreBoard(num(t, "lid"), t.has("group") ? str(t, "group") : "", teamFollowers(num(t, "id")));
    }

    /** How many follow a league (favors of type "league", see UpgradeApi's tag/add). */
    private int favorers(String type, String tid) {
        return store.where("favors", "type", type, "tid", tid).size();
    }

    /** How many follow a team: the team tags (type 1) of all users. */
    private int teamFollowers(long tid) {
        return store.where("tags", "type", 1, "tid", tid).size();
    }

    /** A league's rounds (model.update.LeagueRound), latest first: the app turns them to time order. */
    private JsonObject leagueRounds(Request req) {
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

    /**
     * A round's matches by day, as the match list gives them; without round_id the current round:
     * the first with a match not yet finished, else the last. round_id names the round answered.
     */
    private JsonObject roundMatches(Request req) {
        long rid = req.longParam("round_id", 0);
        if (rid == 0) {
            List<JsonObject> rounds = store.where("rounds", "lid", req.longParam("league_id", 0));
            rounds.sort((a, b) -> Long.compare(num(a, "date"), num(b, "date")));
            for (JsonObject r : rounds) {
                rid = num(r, "id");
                if (store.where("matches", "rid", rid).stream().anyMatch(m -> num(m, "state") != 2)) {
                    break;
                }
            }
        }
        JsonObject o = ok(byDay(store.where("matches", "rid", rid), true));
        o.addProperty("round_id", String.valueOf(rid));
        return o;
    }

    /**
     * A team's page (model.TeamMsgParent at the top level, model.update.Team under data): its name,
     * picture, home ground (the pitch of its home matches) and followers.
     */
    private JsonObject teamInfo(Request req) {
        JsonObject t = team(req.longParam("id", 0));
        if (t == null) {
            return error(1, "球队不存在");
        }
        JsonObject home = store.first("matches", "home", num(t, "id"));
        JsonObject o = ok();
        for (String f : new String[] { "id", "name", "icon" }) {
            o.addProperty(f, str(t, f));
            o.getAsJsonObject("data").addProperty(f, str(t, f));
        }
        o.addProperty("pitch", str(home, "pitch"));
        o.addProperty("focus", teamFollowers(num(t, "id")));
        o.getAsJsonObject("data").addProperty("focus", teamFollowers(num(t, "id")));
        o.getAsJsonObject("data").addProperty("fcount", teamFollowers(num(t, "id")));
        return o;
    }

    /**
     * A team's people (model.update.TeamMemberWrapper): {list: {coach, goalkeeper, defend,
     * forward, midfield}}, each player by its "pos" in players.json; number "-1" when it has none.
     */
    private JsonObject teamMembers(Request req) {
        JsonObject list = new JsonObject();
        for (String pos : new String[] { "coach", "goalkeeper", "defend", "forward", "midfield" }) {
            list.add(pos, new JsonArray());
        }
        for (JsonObject p : store.where("players", "tid", req.longParam("team_id", 0))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(p, "id"));
            o.addProperty("name", str(p, "name"));
            o.addProperty("number", p.has("number") ? str(p, "number") : "-1");
            o.addProperty("state", str(p, "country"));
            o.addProperty("head", str(p, "icon"));
            list.getAsJsonArray(str(p, "pos")).add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("list", list);
        return o;
    }

    private JsonObject teams(Request req) {
        long lid = req.longParam("id", 0);
        return page(req, new ArrayList<JsonElement>(table(store.where("teams", "lid", lid),
                store.where("matches", "lid", lid))));
    }

    /** The three bets of a match (home win, draw, away win): ids matchId*10+1..3, count = caller's stake. */
    private JsonObject betList(Request req) {
        JsonObject m = store.get("matches", req.longParam("id", 0));
        if (m == null) {
            return error(1, "比赛不存在");
        }
        long me = api.meId(req);
        String[] names = {str(team(num(m, "home")), "name") + "胜", "平局", str(team(num(m, "away")), "name") + "胜"};
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (int i = 0; i < 3; i++) {
            long bid = num(m, "id") * 10 + i + 1;
            JsonObject mine = store.first("bets", "uid", me, "bid", bid);
            int count = mine == null ? 0 : (int) num(mine, "count");
            JsonObject o = new JsonObject();
            o.addProperty("id", bid);
            o.addProperty("name", names[i]);
            o.addProperty("count", count);
            o.addProperty("nowCount", count);
            o.addProperty("maxCount", Math.max(count, count + api.goldOf(me)));
            o.addProperty("odds", m.getAsJsonArray("odds").get(i).getAsString());
            out.add(o);
        }
        return page(req, out);
    }

    /** Sets the caller's stake on a bet to count; the difference is paid from (or back to) gold. */
    private JsonObject betPut(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long bid = req.longParam("id", 0);
        JsonObject m = store.get("matches", bid / 10);
        if (m == null || bid % 10 < 1 || bid % 10 > 3) {
            return error(1, "投注项不存在");
        }
        if (num(m, "state") != 0) {
            return error(2, "比赛已开始，不能投注");
        }
        int count = Math.max(0, req.intParam("count", 0));
        JsonObject mine = store.first("bets", "uid", me, "bid", bid);
        int before = mine == null ? 0 : (int) num(mine, "count");
        int diff = count - before;
        if (diff > api.goldOf(me)) {
            return error(3, "金币不足");
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("uid", me);
            mine.addProperty("bid", bid);
            store.insert("bets", mine);
        }
        mine.addProperty("count", count);
        if (diff != 0) {
            api.addGold(me, "竞猜", -diff, null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", bid);
        o.addProperty("count", count);
        o.addProperty("nowCount", count);
        o.addProperty("maxCount", count + api.goldOf(me));
        return ok(o);
    }

    JsonObject jspMatch(JsonObject m) {
        JsonObject home = team(num(m, "home"));
        JsonObject away = team(num(m, "away"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(m, "id"));
        o.addProperty("league", str(store.get("leagues", num(m, "lid")), "name"));
        o.addProperty("round", String.valueOf(str(m, "round")));
        o.addProperty("team_id1", num(m, "home"));
        o.addProperty("team_id2", num(m, "away"));
        o.addProperty("team_name1", str(home, "name"));
        o.addProperty("team_name2", str(away, "name"));
        o.addProperty("team_icon1", str(home, "icon"));
        o.addProperty("team_icon2", str(away, "icon"));
        o.addProperty("team_score1", num(m, "homeScore"));
        o.addProperty("team_score2", num(m, "awayScore"));
        o.addProperty("state", num(m, "state") + 1); // B's and A's cells: 1 not started, 2 live, 3 finished
        o.addProperty("time", num(m, "time"));
        o.addProperty("live", num(m, "state") == 1 ? 1 : 0);
        return o;
    }

    /** Matches between begin and end (yyyy-MM-dd) grouped by day; filter=focus keeps followed teams and matches. */
    private static List<JsonObject> inWindow(List<JsonObject> matches, long begin, long end) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : matches) {
            if (num(m, "time") >= begin && num(m, "time") < end) {
                rows.add(m);
            }
        }
        return rows;
    }

    private JsonObject listMatchJsp(Request req) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long begin, end;
        try {
            begin = f.parse(req.param("begin", today())).getTime();
            end = f.parse(req.param("end", today())).getTime() + 24L * 3600 * 1000;
        } catch (ParseException e) {
            return error(1, "日期格式错误");
        }
        String me = api.follower(req);
        String filter = req.param("filter", "");
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject m : store.table("matches")) {
            boolean favourite = store.first("favors", "uid", me, "tid", num(m, "home"), "type", 1) != null
                    || store.first("favors", "uid", me, "tid", num(m, "away"), "type", 1) != null
                    // version B: a followed match, or a followed team (tags of type 1)
                    || store.first("favors", "uid", me, "tid", num(m, "id"), "type", 2) != null
                    || store.first("tags", "uid", me, "type", 1, "tid", num(m, "home")) != null
                    || store.first("tags", "uid", me, "type", 1, "tid", num(m, "away")) != null;
            boolean league = !filter.matches("\\d+") || num(m, "lid") == Long.parseLong(filter);
            // version B: a team's matches (team_id)
            long team = req.longParam("team_id", 0);
            league &= team == 0 || num(m, "home") == team || num(m, "away") == team;
            if ((!"focus".equals(filter) || favourite) && league) {
                chosen.add(m);
            }
        }
        // A window without matches widens back to the latest earlier match day (the app takes the
        // begin the answer gives).
        long latestBefore = -1;
        for (JsonObject m : chosen) {
            if (num(m, "time") < begin) {
                latestBefore = Math.max(latestBefore, num(m, "time"));
            }
        }
        List<JsonObject> rows = inWindow(chosen, begin, end);
        if (rows.isEmpty() && latestBefore >= 0) {
            try {
                begin = f.parse(day(latestBefore)).getTime();
            } catch (ParseException e) {
                return error(1, "日期格式错误");
            }
            rows = inWindow(chosen, begin, end);
        }
        JsonObject o = ok(byDay(rows, true));
        o.addProperty("begin", f.format(new java.util.Date(begin)));
        o.addProperty("end", f.format(new java.util.Date(end - 1)));
        o.addProperty("to", today());
        return o;
    }

    /** A fan backs one team of a match (mid, tid); once per user or device. */
    private JsonObject favorer(Request req) {
        return countOnce(req, "favorers", "只能支持一次");
    }

    /** A shake for a team of a match (mid, tid), answered as model.update.Shake too. */
    private JsonObject wave(Request req) {
        JsonObject o = countOnce(req, "waves", null);
        if (num(o, "code") == 0) {
            api.match.shake(o, req.longParam("mid", 0), req.param("tid", ""), api.meId(req));
        }
        return o;
    }

    private JsonObject countOnce(Request req, String table, String repeatMessage) {
        JsonObject m = store.get("matches", req.longParam("mid", 0));
        if (m == null) {
            return error(1, "比赛不存在");
        }
        long me = api.meId(req);
        String who = me != 0 ? "u" + me : "d" + req.param("udid", "");
        String tid = req.param("tid", "");
        if (repeatMessage != null && store.first(table, "mid", num(m, "id"), "who", who) != null) {
            return error(2, repeatMessage);
        }
        JsonObject r = new JsonObject();
        r.addProperty("mid", num(m, "id"));
        r.addProperty("tid", tid);
        r.addProperty("who", who);
        store.insert(table, r);
        JsonObject o = ok(match(m));
        o.addProperty("count", store.where(table, "mid", num(m, "id"), "tid", tid).size());
        return o;
    }
}
