package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had: the in-memory store. Each stubs/data/NAME.json
 * holds a JSON array of rows for table NAME; rows are plain JSON objects with a numeric "id" where
 * they need one. Writes change the rows in place, so the next read sees them. Callers hold the
 * store's lock (Api synchronizes on it).
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private long nextId = 100000;

    static Store load(File dir) {
        Store s = new Store();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                try {
                    JsonArray rows = JsonParser.parseString(
                            new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
                    List<JsonObject> list = s.table(f.getName().substring(0, f.getName().length() - 5));
                    for (JsonElement e : rows) {
                        list.add(e.getAsJsonObject());
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        for (List<JsonObject> rows : s.tables.values()) {
            for (JsonObject r : rows) {
                if (r.has("id") && r.get("id").getAsJsonPrimitive().isNumber()) {
                    s.nextId = Math.max(s.nextId, r.get("id").getAsLong() + 1);
                }
            }
        }
        // Seeded tokens ("token" on a user row) let tests call as a known user without logging in.
        for (JsonObject u : s.table("users")) {
            if (u.has("token")) {
                s.tokens.put(u.get("token").getAsString(), u.get("id").getAsLong());
            }
        }
        return s;
    }

    /** Takes the rows, tokens and next id of seeded (a freshly loaded store) in place of its own. */
    void resetTo(Store seeded) {
        tables.clear();
        tables.putAll(seeded.tables);
        tokens.clear();
        tokens.putAll(seeded.tokens);
        nextId = seeded.nextId;
    }

    /** The live rows of a table (created empty when missing). */
    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    public JsonObject get(String table, long id) {
        for (JsonObject r : table(table)) {
            if (r.has("id") && r.get("id").getAsLong() == id) {
                return r;
            }
        }
        return null;
    }

    /** Rows whose fields equal the given values (compared as strings): where(t, "uid", 3, "cid", 5). */
    public List<JsonObject> where(String table, Object... fieldValues) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : table(table)) {
            if (matches(r, fieldValues)) {
                out.add(r);
            }
        }
        return out;
    }

    public JsonObject first(String table, Object... fieldValues) {
        List<JsonObject> l = where(table, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    public int delete(String table, Object... fieldValues) {
        List<JsonObject> t = table(table);
        int before = t.size();
        t.removeIf(r -> matches(r, fieldValues));
        return before - t.size();
    }

    /** Adds a row, giving it a new id and a create time (ms) when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId++);
        }
        if (!row.has("create")) {
            row.addProperty("create", System.currentTimeMillis());
        }
        table(table).add(row);
        return row;
    }

    public long newId() {
        return nextId++;
    }

    public String issueToken(long uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    /** The user a token belongs to, or null. */
    public JsonObject userForToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : get("users", uid);
    }

    private static boolean matches(JsonObject r, Object[] fv) {
        for (int i = 0; i + 1 < fv.length; i += 2) {
            JsonElement e = r.get((String) fv[i]);
            if (e == null || e.isJsonNull() || !e.isJsonPrimitive()
                    || !e.getAsString().equals(String.valueOf(fv[i + 1]))) {
                return false;
            }
        }
        return true;
    }
}
