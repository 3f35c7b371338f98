package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Api.notLoggedIn;
import static stubserver.Api.num;
import static stubserver.Api.ok;
import static stubserver.Api.str;

/**
 * Stand-in for the app's backend, which can't be had: the paths of version B's standpoint screens
 * that the other families don't answer, on the same store: following a team or a keyword by its
 * name (tags.json) and a league's teams with their followers, for the focus and club choices.
 */
final class StandpointApi {
    private final Api api;
    private final Store store;

    StandpointApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "/user/api/tag/add": return req.param("tag") == null ? null : follow(req);
            case "/match/api/list_league_team.jsp": return leagueTeams(req);
            default: return null;
        }
    }

    /** Follows the tag named "tag": a team of that name (type 1), else a keyword (type 0); once. */
    private JsonObject follow(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        String name = req.param("tag").trim();
        JsonObject team = store.first("teams", "name", name);
        JsonObject t = new JsonObject();
        t.addProperty("uid", me);
        t.addProperty("type", team != null ? 1 : 0);
        t.addProperty("tid", team != null ? num(team, "id") : 0);
        if (team == null) {
            t.addProperty("tag", name);
        }
        boolean known = team != null ? store.first("tags", "uid", me, "type", 1, "tid", num(team, "id")) != null
                : store.first("tags", "uid", me, "type", 0, "tag", name) != null;
        if (!known) {
            store.insert("tags", t);
        }
        return ok();
    }

    /** model.update.ChooseTeamWrapper: {"list": teams of league_id}. */
    private JsonObject leagueTeams(Request req) {
        JsonObject o = ok();
        o.add("list", teams(store.where("teams", "lid", req.longParam("league_id", 0))));
        return o;
    }

    /** model.update.Team rows: fcount is how many follow the team. */
    JsonArray teams(java.util.List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(num(t, "id")));
            o.addProperty("name", str(t, "name"));
            o.addProperty("icon", str(t, "icon"));
            o.addProperty("fcount", store.where("tags", "type", 1, "tid", num(t, "id")).size());
            out.add(o);
        }
        return out;
    }
}
