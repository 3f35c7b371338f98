package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Api.notLoggedIn;
import static stubserver.Api.num;
import static stubserver.Api.page;
import static stubserver.Api.str;

/**
 * Stand-in for the app's backend, which can't be had: version B's personal pages, on the same
 * store: a user's standpoints (his posts), and the league and team choosers (areas.json groups
 * the leagues; the hot teams are those with the most followers in tags.json).
 */
final class PersonalApi {
    private static final int HOT_TEAMS = 6;

    private final Api api;
    private final Store store;

    PersonalApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "/bbs/api/topic/my": return userPosts(req);
            case "/api/list_league.jsp": return leagueAreas();
            case "/api/list_league_team.jsp": return leagueTeams(req);
            default: return null;
        }
    }

    /** The posts of the user "id", else of the caller, newest first. */
    private JsonObject userPosts(Request req) {
        long viewer = api.meId(req);
        long uid = req.longParam("id", viewer);
        if (uid == 0) {
            return notLoggedIn();
        }
        return page(req, api.posts(store.where("posts", "uid", uid), viewer));
    }

    /** Areas with their leagues, the leagues again as hot, and the most followed teams. */
    private JsonObject leagueAreas() {
        JsonArray areas = new JsonArray();
        for (JsonObject a : store.table("areas")) {
            JsonArray leagues = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("leagues")) {
                JsonObject l = store.get("leagues", id.getAsLong());
                if (l != null) {
                    leagues.add(item(l));
                }
            }
            JsonObject o = item(a);
            o.remove("id");
            o.add("list", leagues);
            areas.add(o);
        }
        JsonArray hot = new JsonArray();
        for (JsonObject l : store.table("leagues")) {
            hot.add(item(l));
        }
        List<JsonObject> teams = new ArrayList<JsonObject>(store.table("teams"));
        teams.sort((a, b) -> followers(b) - followers(a));
        JsonArray hotTeams = new JsonArray();
        for (JsonObject t : teams.subList(0, Math.min(HOT_TEAMS, teams.size()))) {
            hotTeams.add(item(t));
        }
        JsonObject o = Api.ok();
        o.add("list", areas);
        o.add("hot", hot);
        o.add("hotTeam", hotTeams);
        return o;
    }

    /** The teams of the league "league_id". */
    private JsonObject leagueTeams(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.where("teams", "lid", req.longParam("league_id", 0))) {
            list.add(item(t));
        }
        JsonObject o = Api.ok();
        o.add("list", list);
        return o;
    }

    private int followers(JsonObject team) {
        return store.where("tags", "type", 1, "tid", num(team, "id")).size();
    }

    /** model.LeagueItem / TeamItem: id (a string), name, icon. */
    private static JsonObject item(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(num(row, "id")));
        o.addProperty("name", str(row, "name"));
        o.addProperty("icon", str(row, "icon"));
        return o;
    }
}
