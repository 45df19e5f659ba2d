package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's state, in memory: the JSON tree seeded from one data file (system property
 * `shopserver.data`, else `stubs/server/data.json` under the working directory), plus tokens, SMS codes,
 * seckill jobs and stored files; reset() goes back to the seed. Collections are top-level JSON arrays of objects
 * ("users", "goods", "orders"...); records are changed in place. All methods lock the store, as the server does
 * around each request.
 */
public final class Store {
    /** The whole state (collections by name, plus settings such as pageSize). */
    public final JsonObject db;
    /** Epoch ms of the top of the hour the store was (re)loaded in: session times are minutes from here. */
    public long hour0;
    int pageSize;
    final Map<String, String> tokens = new HashMap<>();      // token → user id
    final Map<String, String> smsCodes = new HashMap<>();    // phone → last code sent
    final Map<String, String> jobs = new HashMap<>();        // seckill uuid → "1" done / "-1" failed
    final Map<String, Http.Reply> files = new HashMap<>();   // path → stored file (uploads)
    private final Path file;
    private int seq = 1000;

    private Store(Path file) { this.file = file; this.db = new JsonObject(); }

    /** Loads the seed file named by -Dshopserver.data, else stubs/server/data.json. */
    public static Store load() {
        Store s = new Store(Path.of(System.getProperty("shopserver.data", "stubs/server/data.json")));
        s.reset();
        return s;
    }

    /** Back to the seed state: the data file read again; tokens, SMS codes and uploads forgotten. */
    public synchronized void reset() {
        JsonObject fresh;
        try {
            fresh = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed data " + file.toAbsolutePath() + ": " + e, e);
        }
        for (String k : new ArrayList<>(db.keySet())) db.remove(k);
        fresh.entrySet().forEach(e -> db.add(e.getKey(), e.getValue()));
        tokens.clear(); smsCodes.clear(); jobs.clear(); files.clear();
        pageSize = db.has("pageSize") ? db.get("pageSize").getAsInt() : 10;
        long now = System.currentTimeMillis();
        hour0 = now - now % 3_600_000L;
        for (JsonObject s : list("sessions")) {   // minutes from hour0 → epoch ms strings, as the app parses them
            s.addProperty("startDates", String.valueOf(hour0 + s.get("startMin").getAsLong() * 60_000L));
            s.addProperty("stopDates", String.valueOf(hour0 + s.get("stopMin").getAsLong() * 60_000L));
        }
    }

    /** The records of a collection (a copy of the list; the records themselves are live). */
    public synchronized List<JsonObject> list(String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(coll)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The record of a collection with that id, or null. */
    public synchronized JsonObject find(String coll, String id) {
        for (JsonElement e : array(coll)) if (Http.s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Appends a record (given an id if it has none) and returns it. */
    public synchronized JsonObject add(String coll, JsonObject rec) {
        if (!rec.has("id")) rec.addProperty("id", newId(coll.substring(0, 1)));
        array(coll).add(rec);
        return rec;
    }

    /** Removes a record; true if it was there. */
    public synchronized boolean remove(String coll, JsonObject rec) { return array(coll).remove(rec); }

    /** A fresh id with that prefix. */
    public synchronized String newId(String prefix) { return prefix + (++seq); }

    /** The next number in sequence (order and application numbers). */
    synchronized int nextSeq() { return ++seq; }

    /** The user with that login name, or null. */
    public synchronized JsonObject userByName(String username) {
        for (JsonObject u : list("users")) if (Http.s(u, "username").equals(username)) return u;
        return null;
    }

    /** The user with that phone, or null. */
    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject u : list("users")) if (Http.s(u, "phone").equals(phone)) return u;
        return null;
    }

    /** The user a token was issued to, or null. */
    public synchronized JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /** Issues a new token for the user. */
    public synchronized String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, Http.s(user, "id"));
        return t;
    }

    /** The last SMS code sent to a phone (what the user would read on the phone), or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    private JsonArray array(String coll) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        return db.getAsJsonArray(coll);
    }
}
