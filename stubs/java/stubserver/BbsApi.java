/*
 * Routes each bbs path to a handler and returns null for any path it does not know. The handlers
 * read and write the Store's tables: posts, comments, supports, members, applications, favors and
 * reports. Rows are shaped through the shared Api helpers and returned as pages through page or
 * pageIn. Calls that need a signed-in caller treat an api.meId result of 0 as signed out and
 * answer with notLoggedIn.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Api.*;

/**
 * Stand-in for the app's backend, which can't be had: the /bbs/api/... family. Posts ("topics"),
 * comments, supports, votes, fans clubs and their members, squares, the recommend columns
 * (hottest, newest, events) and search, all computed from the {@link Store}.
 */
final class BbsApi {
    private final Api api;
    private final Store store;

    BbsApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String p, Request req) {
        switch (p) {
            case "column/hottest": return hottest(req);
            case "column/newest": return page(req, api.posts(new ArrayList<JsonObject>(store.table("posts")), api.meId(req)));
            case "column/events": return events(req);
            case "column/square2": return page(req, squares(null));
            case "square/list": return squareGroups(req);
            case "square/get": return squarePosts(req);
            case "club/find": return clubFind(req);
            case "club/my": return clubMy(req);
            case "club/get": return clubGet(req);
            case "club/join": return clubJoin(req, true);
            case "club/leave": return clubJoin(req, false);
            case "club/members": return clubMembers(req);
            case "club/listTopicByClub": return clubPosts(req);
            case "club/leagues": return clubLeagues(req);
            case "club/applyChairman": return applyChairman(req);
            case "topic/list": return topicList(req);
            case "topic/get": return topicGet(req);
            case "topic/create": return topicCreate(req);
            case "topic/support": return support(req, 0);
            case "topic/setTop": return setFlag(req, "top");
            case "topic/setGood": return setFlag(req, "good");
            case "topic/reject": return reject(req);
            case "topic/search": return topicSearch(req);
            case "comment/list": return commentList(req);
            case "comment/create": return commentCreate(req);
            case "comment/my": return commentMy(req);
            case "comment/support": return support(req, 1);
            case "comment/report": return report(req);
            case "search/subject": return searchSubject(req);
            case "search/tag": return searchTag(req);
            case "search/user": return searchUser(req);
            case "vote/post": return vote(req);
            default: return null;
        }
    }

    /**
     * Hottest rows point at a post ("tid"), an event ("eid") or carry their own url; the
     * referenced row is rendered into "data" at each read, so counts stay current.
     */
    private JsonObject hottest(Request req) {
        long viewer = api.meId(req);
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject h : store.table("hottest")) {
            JsonObject o = new JsonObject();
            o.addProperty("hType", str(h, "hType"));
            o.addProperty("type", UpgradeApi.hotestType(str(h, "hType")));
            o.addProperty("img", str(h, "img"));
            o.addProperty("url", str(h, "url"));
            o.addProperty("title", str(h, "title"));
            JsonObject post = store.get("posts", num(h, "tid"));
            JsonObject event = store.get("events", num(h, "eid"));
            // A row without its own url links to what it shows, as the app's jumps read it.
            if (post != null) {
                o.add("data", api.post(post, viewer));
                if (!h.has("url")) {
                    o.addProperty("url", "qiumiaction://attitude?id=" + num(h, "tid"));
                }
            } else if (event != null) {
                o.add("data", event);
                if (!h.has("url")) {
                    o.addProperty("url", str(event, "url"));
                }
            } else if (h.has("data")) {
                o.add("data", h.get("data"));
            }
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bannerCount", 3);
        return pageIn(req, out, data, "data");
    }

    /** Events still open first (invalid = closing time), newest first. */
    private JsonObject events(Request req) {
        List<JsonObject> rows = new ArrayList<JsonObject>(store.table("events"));
        rows.sort(newestFirst("invalid"));
        return page(req, new ArrayList<JsonElement>(rows));
    }

    /** model.Square rows (optionally of one group) with tcount = posts in the square. */
    private List<JsonElement> squares(String group) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject s : store.table("squares")) {
            if (group != null && !group.equals(str(s, "group"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(s, "id"));
            o.addProperty("title", str(s, "title"));
            o.addProperty("small", str(s, "small"));
            o.addProperty("tcount", store.where("posts", "sid", num(s, "id")).size());
            out.add(o);
        }
        return out;
    }

    /** model.SquareGroup: squares grouped by their "group" field, in first-seen order. */
    private JsonObject squareGroups(Request req) {
        Set<String> groups = new java.util.LinkedHashSet<String>();
        for (JsonObject s : store.table("squares")) {
            groups.add(str(s, "group"));
        }
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (String g : groups) {
            JsonObject o = new JsonObject();
            o.addProperty("title", g);
            o.add("subGroups", array(squares(g)));
            out.add(o);
        }
        return page(req, out);
    }

    /** A PostExtra for a post list: tops (pinned posts and open events), tags, topics (the page). */
    private JsonObject postExtra(Request req, List<JsonObject> rows, List<JsonObject> events) {
        return postExtra(req, rows, events, newestFirst("create"));
    }

    private JsonObject postExtra(Request req, List<JsonObject> rows, List<JsonObject> events,
            java.util.Comparator<JsonObject> order) {
        long viewer = api.meId(req);
        JsonArray topPosts = new JsonArray();
        Set<String> tags = new java.util.LinkedHashSet<String>();
        for (JsonObject p : rows) {
            if (num(p, "top") != 0) {
                topPosts.add(api.post(p, viewer));
            }
            if (p.has("tags")) {
                for (JsonElement t : p.getAsJsonArray("tags")) {
                    tags.add(t.getAsString());
                }
            }
        }
        JsonObject tops = new JsonObject();
        tops.add("events", array(events));
        tops.add("topics", topPosts);
        JsonArray tagArray = new JsonArray();
        for (String t : tags) {
            tagArray.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("tops", tops);
        data.add("tags", tagArray);
        return pageIn(req, api.posts(rows, viewer, order), data, "topics");
    }

    /** A square's posts, latest reply first; od=1: newest posted first. */
    private JsonObject squarePosts(Request req) {
        long id = req.longParam("id", 0);
        JsonObject square = store.get("squares", id);
        if (square == null) {
            return error(1, "广场不存在");
        }
        JsonObject o = postExtra(req, store.where("posts", "sid", id), new ArrayList<JsonObject>(),
                "1".equals(req.param("od")) ? newestFirst("create") : (a, b) -> Long.compare(api.lastReply(b), api.lastReply(a)));
        o.getAsJsonObject("data").addProperty("name", str(square, "title"));
        return o;
    }

    private List<JsonElement> clubs(List<JsonObject> rows, long viewer) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : rows) {
            out.add(api.club(c, viewer));
        }
        out.sort((a, b) -> Long.compare(b.getAsJsonObject().get("fcount").getAsLong(),
                a.getAsJsonObject().get("fcount").getAsLong()));
        return out;
    }

    /**
     * Clubs whose name or intro holds the key, most members first, a page at a time. Without a key
     * it recommends: a batch of pageSize clubs, most members first, pageNo counting the batches
     * from 0 (the clubs tab's 换一批) and wrapping round to the first club.
     */
    private JsonObject clubFind(Request req) {
        String key = req.param("key", "");
        if (key.isEmpty()) {
            List<JsonElement> all = clubs(store.table("clubs"), api.meId(req));
            int size = Math.min(all.size(), Math.max(1, req.intParam("pageSize", 20)));
            int from = Math.max(0, req.intParam("pageNo", 0)) * size;
            List<JsonElement> batch = new ArrayList<JsonElement>();
            for (int i = 0; i < size; i++) {
                batch.add(all.get((from + i) % all.size()));
            }
            return ok(array(batch));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("clubs")) {
            if (contains(c, "name", key) || contains(c, "intro", key)) {
                rows.add(c);
            }
        }
        return page(req, clubs(rows, api.meId(req)));
    }

    /** The clubs a user (uid, else the caller) has joined. */
    private JsonObject clubMy(Request req) {
        long viewer = api.meId(req);
        long uid = req.longParam("uid", viewer);
        if (uid == 0) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : store.where("members", "uid", uid)) {
            JsonObject c = store.get("clubs", num(m, "cid"));
            if (c != null) {
                rows.add(c);
            }
        }
        return page(req, clubs(rows, viewer));
    }

    private JsonObject clubGet(Request req) {
        JsonObject c = store.get("clubs", req.longParam("id", 0));
        return c == null ? error(1, "球迷会不存在") : ok(api.club(c, api.meId(req)));
    }

    private JsonObject clubJoin(Request req, boolean join) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long cid = req.longParam("id", 0);
        if (store.get("clubs", cid) == null) {
            return error(1, "球迷会不存在");
        }
        JsonObject m = store.first("members", "cid", cid, "uid", me);
        if (join && m == null) {
            m = new JsonObject();
            m.addProperty("cid", cid);
            m.addProperty("uid", me);
            m.addProperty("role", "member");
            store.insert("members", m);
            return api.okWithGold(new JsonObject(), me, "join");
        }
        if (!join && m != null) {
            if ("chairman".equals(str(m, "role"))) {
                return error(2, "会长不能退出球迷会");
            }
            store.delete("members", "cid", cid, "uid", me);
        }
        return ok();
    }

    /** model.AssociationMember: a page of members plus the chairmen. */
    private JsonObject clubMembers(Request req) {
        long cid = req.longParam("id", 0);
        long viewer = api.meId(req);
        List<JsonElement> members = new ArrayList<JsonElement>();
        JsonArray chairmans = new JsonArray();
        List<JsonObject> rows = store.where("members", "cid", cid);
        rows.sort(newestFirst("create"));
        for (JsonObject m : rows) {
            JsonObject u = api.userById(num(m, "uid"), viewer);
            if (u == null) {
                continue;
            }
            if ("chairman".equals(str(m, "role"))) {
                chairmans.add(u);
            } else {
                members.add(u);
            }
        }
        JsonObject data = new JsonObject();
        data.add("chairmans", chairmans);
        return pageIn(req, members, data, "members");
    }

    private JsonObject clubPosts(Request req) {
        long cid = req.longParam("id", 0);
        if (store.get("clubs", cid) == null) {
            return error(1, "球迷会不存在");
        }
        List<JsonObject> events = new ArrayList<JsonObject>(store.where("events", "cid", cid));
        events.removeIf(e -> num(e, "invalid") != 0 && num(e, "invalid") < System.currentTimeMillis());
        return postExtra(req, store.where("posts", "cid", cid), events);
    }

    /** The leagues a club follows (club's "leagues" ids), else all leagues. */
    private JsonObject clubLeagues(Request req) {
        JsonObject club = store.get("clubs", req.longParam("id", 0));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject l : store.table("leagues")) {
            if (club == null || !club.has("leagues") || club.getAsJsonArray("leagues").toString()
                    .matches(".*[\\[,]" + num(l, "id") + "[,\\]].*")) {
                out.add(LeagueApi.league(l));
            }
        }
        return page(req, out);
    }

    private JsonObject applyChairman(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long cid = req.longParam("id", 0);
        if (store.get("clubs", cid) == null) {
            return error(1, "球迷会不存在");
        }
        if (req.param("username", "").isEmpty()) {
            return error(3, "请输入姓名");
        }
        if (!req.param("phone", "").matches("1\\d{10}")) {
            return error(4, "请输入正确的手机号");
        }
        if (store.first("applications", "cid", cid, "uid", me) != null) {
            return error(2, "已经申请过了");
        }
        JsonObject a = new JsonObject();
        a.addProperty("cid", cid);
        a.addProperty("uid", me);
        for (String k : new String[] {"username", "phone", "weixin"}) {
            a.addProperty(k, req.param(k, ""));
        }
        store.insert("applications", a);
        return ok();
    }

    /**
     * act=my: the caller's (or uid's) posts; act=focus: posts the caller marked as favourite
     * (favor type 4, as the app's follow buttons send it); act=subject: posts tagged with key;
     * otherwise all posts.
     */
    private JsonObject topicList(Request req) {
        String act = req.param("act", "");
        long viewer = api.meId(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (act.equals("my")) {
            long uid = req.longParam("uid", viewer);
            if (uid == 0) {
                return notLoggedIn();
            }
            rows = store.where("posts", "uid", uid);
        } else if (act.equals("focus")) {
            return favourites(req);
        } else if (act.equals("subject")) {
            rows = tagged(req.param("key", ""));
        } else if (act.equals("search")) {
            // A team's or the followed tags' posts (key: names, comma-separated).
            for (String key : split(req.param("key", ""))) {
                for (JsonObject p : searched(key)) {
                    if (!rows.contains(p)) {
                        rows.add(p);
                    }
                }
            }
        } else {
            rows = new ArrayList<JsonObject>(store.table("posts"));
        }
        return page(req, api.posts(rows, viewer));
    }

    /** The posts the caller marked as favourite (favor type 4), newest first. */
    JsonObject favourites(Request req) {
        long viewer = api.meId(req);
        if (viewer == 0) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : store.where("favors", "uid", viewer, "type", 4)) {
            JsonObject p = store.get("posts", num(f, "tid"));
            if (p != null) {
                rows.add(p);
            }
        }
        return page(req, api.posts(rows, viewer));
    }

    private List<JsonObject> tagged(String tag) {
        String t = tag.replace("#", "").trim();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : store.table("posts")) {
            if (p.has("tags")) {
                for (JsonElement e : p.getAsJsonArray("tags")) {
                    if (e.getAsString().replace("#", "").equalsIgnoreCase(t)) {
                        rows.add(p);
                        break;
                    }
                }
            }
        }
        return rows;
    }

    /** Posts whose tags or text hold the key. */
    private List<JsonObject> searched(String key) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : store.table("posts")) {
            boolean found = false;
            for (JsonElement t : p.has("tags") ? p.getAsJsonArray("tags") : new JsonArray()) {
                found |= t.getAsString().toLowerCase().contains(key.toLowerCase());
            }
            for (JsonElement e : p.has("content") ? p.getAsJsonArray("content") : new JsonArray()) {
                found |= contains(e.getAsJsonObject(), "text", key);
            }
            if (found) {
                rows.add(p);
            }
        }
        return rows;
    }

    private JsonObject topicGet(Request req) {
        JsonObject p = store.get("posts", req.longParam("id", 0));
        return p == null ? error(1, "该态度已被删除") : ok(api.post(p, api.meId(req)));
    }

    /** content + imgs (comma list) + links + tags + voteObj ({"vote": {...}, "items": [...]}) + cid. */
    private JsonObject topicCreate(Request req) {
        JsonObject me = api.me(req);
        if (me == null) {
            return notLoggedIn();
        }
        long uid = num(me, "id");
        String text = req.param("content", "");
        List<String> imgs = split(req.param("imgs"));
        List<String> links = new ArrayList<String>(new java.util.LinkedHashSet<String>(split(
                req.params.containsKey("links") ? String.join(",", req.params.get("links")) : null)));
        JsonArray content = Api.content(text, imgs, links);
        String voteObj = req.param("voteObj", "");
        if (!voteObj.isEmpty()) {
            content.add(voteElement(JsonParser.parseString(voteObj).getAsJsonObject()));
        }
        if (content.size() == 0) {
            return error(1, "内容不能为空");
        }
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.add("content", content);
        JsonArray tags = new JsonArray();
        List<String> tagList = new ArrayList<String>();
        if (req.params.get("tags") != null) {
            for (String v : req.params.get("tags")) {
                tagList.addAll(split(v));
            }
        }
        // A "#topic#" written in the text tags the post too, so a new topic starts with its first post.
        java.util.regex.Matcher topic = java.util.regex.Pattern.compile("#([^#\\n]+)#").matcher(text);
        while (topic.find()) {
            tagList.add(topic.group(1));
        }
        for (String t : new java.util.LinkedHashSet<String>(tagList)) {
            tags.add(t);
        }
        p.add("tags", tags);
        p.addProperty("cid", req.longParam("cid", 0));
        p.addProperty("sid", req.longParam("sid", 0));
        store.insert("posts", p);
        return api.okWithGold(api.post(p, uid), uid, "topic");
    }

    private JsonObject voteElement(JsonObject voteObj) {
        JsonObject vote = voteObj.has("vote") ? voteObj.getAsJsonObject("vote") : new JsonObject();
        JsonObject v = new JsonObject();
        v.addProperty("type", "vote");
        v.addProperty("id", String.valueOf(store.newId()));
        v.addProperty("name", str(vote, "name"));
        v.addProperty("multi", str(vote, "multi") == null ? "0" : str(vote, "multi"));
        long now = System.currentTimeMillis();
        v.addProperty("start", num(vote, "start") != 0 ? num(vote, "start") : now);
        v.addProperty("end", num(vote, "end") != 0 ? num(vote, "end") : now + 7L * 24 * 3600 * 1000);
        JsonArray items = new JsonArray();
        if (voteObj.has("items")) {
            for (JsonElement e : voteObj.getAsJsonArray("items")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(store.newId()));
                item.addProperty("name", str(in, "name"));
                item.addProperty("img", str(in, "img") == null ? "" : str(in, "img"));
                item.addProperty("count", 0);
                items.add(item);
            }
        }
        v.add("items", items);
        v.add("logs", new JsonArray());
        v.addProperty("vtotal", "0");
        return v;
    }

    /**
     * Supports of posts (type 0, id) or comments (type 1, id). act/atc "0" adds the caller's
     * support, "1" takes it back. Without a token the device (udid) counts as the supporter.
     */
    private JsonObject support(Request req, int type) {
        long id = req.longParam("id", req.longParam("standpoint_id", 0));
        if (store.get(type == 0 ? "posts" : "comments", id) == null) {
            return error(1, "内容不存在");
        }
        long me = api.meId(req);
        String who = me != 0 ? "u" + me : "d" + req.param("udid", "");
        String act = req.param("act", req.param("atc", "0"));
        if (type == 0 && "1".equals(act)) {
            // A post's act "1" opposes it (反对), once, kept as supports of type 2.
            type = 2;
            act = "0";
        }
        JsonObject existing = store.first("supports", "tid", id, "type", type, "who", who);
        if ("0".equals(act)) {
            if (existing != null) {
                return error(2, type == 2 ? "只能反对一次" : "只能支持一次");
            }
            JsonObject s = new JsonObject();
            s.addProperty("tid", id);
            s.addProperty("type", type);
            s.addProperty("who", who);
            store.insert("supports", s);
        } else {
            store.delete("supports", "tid", id, "type", type, "who", who);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("approval", store.where("supports", "tid", id, "type", type).size());
        return ok(data);
    }

    /** Chairmen of the post's club (or its author) set top/good: act "1" sets, "0" clears. */
    private JsonObject setFlag(Request req, String flag) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        JsonObject p = store.get("posts", req.longParam("id", 0));
        if (p == null) {
            return error(1, "该态度已被删除");
        }
        if (api.role(num(p, "cid"), me) != 1) {
            return error(3, "只有会长可以操作");
        }
        p.addProperty(flag, "1".equals(req.param("act", "0")) ? 1 : 0);
        return ok(api.post(p, me));
    }

    /** Deleting a post: its author or a chairman of its club. */
    private JsonObject reject(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        long id = req.longParam("id", 0);
        JsonObject p = store.get("posts", id);
        if (p == null) {
            return error(1, "该态度已被删除");
        }
        if (num(p, "uid") != me && api.role(num(p, "cid"), me) != 1) {
            return error(3, "没有权限");
        }
        store.delete("posts", "id", id);
        store.delete("comments", "tid", id);
        return ok();
    }

    /** PostExtra with the posts tagged "tag" and the clubs whose name holds it. */
    private JsonObject topicSearch(Request req) {
        String tag = req.param("tag", "");
        long viewer = api.meId(req);
        List<JsonObject> clubs = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("clubs")) {
            if (contains(c, "name", tag.replace("#", ""))) {
                clubs.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("clubs", array(clubs(clubs, viewer)));
        data.addProperty("name", tag);
        JsonArray tags = new JsonArray();
        tags.add(tag);
        data.add("tags", tags);
        return pageIn(req, api.posts(tagged(tag), viewer), data, "topics");
    }

    /** Comments of a post (tid); islord=1 keeps the author's only; od=1 oldest first. */
    private JsonObject commentList(Request req) {
        long tid = req.longParam("tid", 0);
        JsonObject post = store.get("posts", tid);
        if (post == null) {
            return error(1, "该态度已被删除");
        }
        long viewer = api.meId(req);
        List<JsonObject> rows = store.where("comments", "tid", tid);
        if ("1".equals(req.param("islord"))) {
            rows.removeIf(c -> num(c, "uid") != num(post, "uid"));
        }
        boolean oldestFirst = "1".equals(req.param("od"));
        rows.sort((a, b) -> oldestFirst ? Long.compare(num(a, "floor"), num(b, "floor"))
                : Long.compare(num(b, "floor"), num(a, "floor")));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : rows) {
            out.add(api.comment(c, viewer, true, false));
        }
        return page(req, out);
    }

    /** A comment on a post (tid) or a match (mid), optionally answering comment "reply". */
    private JsonObject commentCreate(Request req) {
        JsonObject me = api.me(req);
        if (me == null) {
            return notLoggedIn();
        }
        long uid = num(me, "id");
        long tid = req.longParam("tid", 0);
        long mid = req.longParam("mid", 0);
        if (tid != 0 && store.get("posts", tid) == null) {
            return error(1, "该态度已被删除");
        }
        List<String> imgs = split(req.param("imgs"));
        imgs.addAll(split(req.param("imgUrl")));
        JsonArray content = Api.content(req.param("content", ""), imgs, new ArrayList<String>());
        if (content.size() == 0) {
            return error(2, "内容不能为空");
        }
        long floor = 0;
        for (JsonObject c : tid != 0 ? store.where("comments", "tid", tid) : store.where("comments", "mid", mid)) {
            floor = Math.max(floor, num(c, "floor"));
        }
        JsonObject c = new JsonObject();
        c.addProperty("tid", tid);
        c.addProperty("mid", mid);
        c.addProperty("uid", uid);
        c.addProperty("floor", floor + 1);
        c.addProperty("reply", req.longParam("reply", 0));
        c.add("content", content);
        store.insert("comments", c);
        return api.okWithGold(api.comment(c, uid, true, false), uid, "comment");
    }

    /**
     * With another user's uid (a user's page sends no token): that user's comments; with the
     * caller's own uid or none: replies to the caller's posts and comments.
     */
    private JsonObject commentMy(Request req) {
        long viewer = api.meId(req);
        List<JsonObject> rows;
        if (!req.param("uid", "").isEmpty() && req.longParam("uid", 0) != viewer) {
            rows = store.where("comments", "uid", req.longParam("uid", 0));
            rows.sort(newestFirst("create"));
        } else {
            if (viewer == 0) {
                return notLoggedIn();
            }
            rows = api.repliesTo(viewer);
        }
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : rows) {
            out.add(api.comment(c, viewer, true, true));
        }
        return page(req, out);
    }

    private JsonObject report(Request req) {
        JsonObject r = new JsonObject();
        r.addProperty("type", req.param("type", ""));
        r.addProperty("target", req.param("id", ""));
        r.addProperty("udid", req.param("udid", ""));
        store.insert("reports", r);
        return ok();
    }

    /** Tags in use, with how many posts carry each: {list: [{topicName, count}]}, filtered by key. */
    private List<JsonObject> tagCounts(String key) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject p : store.table("posts")) {
            if (p.has("tags")) {
                for (JsonElement e : p.getAsJsonArray("tags")) {
                    String t = e.getAsString().replace("#", "");
                    if (key.isEmpty() || t.toLowerCase().contains(key.toLowerCase())) {
                        counts.merge(t, 1, Integer::sum);
                    }
                }
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("topicName", e.getKey());
            o.addProperty("count", e.getValue());
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(num(b, "count"), num(a, "count")));
        return out;
    }

    private JsonObject searchSubject(Request req) {
        JsonObject data = new JsonObject();
        data.add("list", array(tagCounts(req.param("key", ""))));
        return ok(data);
    }

    private JsonObject searchTag(Request req) {
        String key = req.param("key", "");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : tagCounts(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("tag", str(t, "topicName"));
            o.addProperty("master", str(t, "topicName"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        return pageIn(req, list, data, "list");
    }

    private JsonObject searchUser(Request req) {
        String key = req.param("key", "");
        long viewer = api.meId(req);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject u : store.table("users")) {
            if (!key.isEmpty() && contains(u, "nickname", key)) {
                list.add(api.user(u, viewer));
            }
        }
        return pageIn(req, list, new JsonObject(), "list");
    }

    /** A vote in a post's content: item_id (comma list when multi) counted once per user. */
    private JsonObject vote(Request req) {
        long me = api.meId(req);
        if (me == 0) {
            return notLoggedIn();
        }
        String voteId = req.param("vote_id", "");
        for (JsonObject p : store.table("posts")) {
            if (!p.has("content")) {
                continue;
            }
            for (JsonElement e : p.getAsJsonArray("content")) {
                JsonObject v = e.getAsJsonObject();
                if (!"vote".equals(str(v, "type")) || !voteId.equals(str(v, "id"))) {
                    continue;
                }
                JsonArray logs = v.has("logs") ? v.getAsJsonArray("logs") : new JsonArray();
                v.add("logs", logs);
                for (JsonElement l : logs) {
                    if (l.getAsString().equals(String.valueOf(me))) {
                        return error(2, "已经投过票了");
                    }
                }
                if (num(v, "end") != 0 && num(v, "end") < System.currentTimeMillis()) {
                    return error(3, "投票已结束");
                }
                Set<String> chosen = new HashSet<String>(split(req.param("item_id", "")));
                if (chosen.isEmpty() || (chosen.size() > 1 && !"1".equals(str(v, "multi")))) {
                    return error(4, "请选择一项");
                }
                for (JsonElement ie : v.getAsJsonArray("items")) {
                    JsonObject item = ie.getAsJsonObject();
                    if (chosen.contains(str(item, "id"))) {
                        item.addProperty("count", num(item, "count") + 1);
                    }
                }
                logs.add(String.valueOf(me));
                v.addProperty("vtotal", String.valueOf(num(v, "vtotal") + 1));
                return ok(v);
            }
        }
        return error(1, "投票不存在");
    }
}
