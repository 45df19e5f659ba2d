package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Shared helpers for the route classes: envelopes, JSON building, query parsing, paging, filters, multipart. */
final class Http {
    private Http() {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A handler's refusal, answered as {"code":code,"message":message,"data":""} (1001 sends the app to login). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** A reply sent as it is: a whole JSON envelope, or raw bytes (files). Anything else a handler returns is data. */
    static final class Reply {
        final JsonObject env; final byte[] bytes; final String type;
        Reply(JsonObject env, byte[] bytes, String type) { this.env = env; this.bytes = bytes; this.type = type; }
    }

    /** Business-rule refusal (code 4000): the screens toast the message. */
    static ApiError fail(String message) { return new ApiError(4000, message); }

    /** The usual envelope {"code":2000,"message":..,"data":..}; data null becomes "". */
    static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonPrimitive("") : json(data));
        return o;
    }

    /** Success whose message is what the screen shows (HIMessageCallback toasts `message`). */
    static Reply message(String message, Object data) { return new Reply(envelope(2000, message, data), null, null); }

    /** Raw bytes with a content type (served files). */
    static Reply raw(byte[] bytes, String type) { return new Reply(null, bytes, type); }

    /** Any value as JSON (JsonElement kept, null becomes ""). */
    static JsonElement json(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    /** JSON object from key/value pairs: obj("id", "1", "name", "x"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    /** JSON array of the views of rows. */
    static JsonArray arr(List<JsonObject> rows, Function<JsonObject, JsonElement> view) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(view == null ? r : view.apply(r));
        return a;
    }

    /** A field as a string ("" when absent or null; numbers as their text). */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e instanceof JsonNull) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as an int (0 when absent, empty or not a number). */
    static int n(JsonObject o, String k) { return toInt(s(o, k), 0); }

    /** Parses an int, or gives def. */
    static int toInt(String v, int def) {
        try { return new BigDecimal(v.trim()).intValue(); } catch (Exception e) { return def; }
    }

    /** Decimal amount as plain text ("" stays ""): money("1380") * 2 → "2760". */
    static String times(String amount, int count) {
        if (amount == null || amount.isEmpty()) return "";
        return new BigDecimal(amount).multiply(BigDecimal.valueOf(count)).stripTrailingZeros().toPlainString();
    }

    /** Sum of decimal texts, "" when all were empty. */
    static String sum(List<String> amounts) {
        BigDecimal t = null;
        for (String a : amounts) if (a != null && !a.isEmpty()) t = (t == null ? BigDecimal.ZERO : t).add(new BigDecimal(a));
        return t == null ? "" : t.stripTrailingZeros().toPlainString();
    }

    /** The page pageNo (query param, 1-based) of rows: {key:[views], pageNo, totalPage, totalCount}. */
    static JsonObject page(Req r, List<JsonObject> rows, String key, Function<JsonObject, JsonElement> view) {
        int size = r.store().pageSize, total = rows.size();
        int pageNo = Math.max(1, toInt(r.q("pageNo"), 1)), pages = Math.max(1, (total + size - 1) / size);
        List<JsonObject> part = rows.subList(Math.min(total, (pageNo - 1) * size), Math.min(total, pageNo * size));
        return obj(key, arr(part, view), "pageNo", pageNo, "totalPage", pages, "totalCount", total);
    }

    /** Keeps rows whose field (a value or an array of values) is among the comma-separated ids in query param; empty keeps all. */
    static List<JsonObject> in(Req r, List<JsonObject> rows, String param, String field) {
        String v = r.q(param);
        if (v.isEmpty()) return rows;
        List<String> ids = Arrays.asList(v.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonElement e = o.get(field);
            boolean hit = false;
            if (e != null && e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) hit |= ids.contains(x.getAsString()); }
            else hit = ids.contains(s(o, field));
            if (hit) out.add(o);
        }
        return out;
    }

    /** Keeps rows whose field equals value; empty value keeps all. */
    static List<JsonObject> eq(List<JsonObject> rows, String field, String value) {
        if (value == null || value.isEmpty()) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (value.equals(s(o, field))) out.add(o);
        return out;
    }

    /** Keeps rows whose field contains the keyword; empty keyword keeps all. */
    static List<JsonObject> like(List<JsonObject> rows, String field, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (s(o, field).contains(keyword.trim())) out.add(o);
        return out;
    }

    /** Keeps rows that have no comId or the given one (per-company catalogue data). */
    static List<JsonObject> ofCom(List<JsonObject> rows, String comId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (!o.has("comId") || s(o, "comId").equals(comId)) out.add(o);
        return out;
    }

    /** Parses a raw query string into name → value (URL-decoded, last one wins). */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
        }
        return m;
    }

    /** URL-decodes UTF-8 text (leaves it as is when malformed). */
    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (Exception e) { return s; }
    }

    /** "yyyy-MM-dd HH:mm:ss" (or another pattern) of now. */
    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name, filename, type; final byte[] bytes;
        Part(String name, String filename, String type, byte[] bytes) { this.name = name; this.filename = filename; this.type = type; this.bytes = bytes; }
        String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    /** Splits a multipart/form-data body into its parts (name, filename, content type, bytes). */
    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String b = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            parts.add(new Part(attr(head, "name"), attr(head, "filename"), header(head, "content-type"), content));
            pos = next;
        }
        return parts;
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : "";
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) return line.substring(i + 1).trim();
        }
        return "";
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
