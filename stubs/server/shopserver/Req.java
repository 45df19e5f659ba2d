package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.List;
import java.util.Map;

/** One request as the route handlers see it: query parameters (also for POST), headers, body, and the auth helpers. */
final class Req {
    final ShopServer server;
    final String method, path;
    final Map<String, String> params;
    final Headers headers;
    final byte[] body;

    Req(ShopServer server, String method, String path, Map<String, String> params, Headers headers, byte[] body) {
        this.server = server; this.method = method; this.path = path; this.params = params; this.headers = headers; this.body = body;
    }

    Store store() { return server.store(); }

    /** Query parameter, "" when absent. */
    String q(String name) { String v = params.get(name); return v == null ? "" : v; }

    /** Request header, "" when absent. */
    String header(String name) { String v = headers.getFirst(name); return v == null ? "" : v; }

    /** The logged-in user from header (or query) tokenId; none or unknown → code 1001, which sends the app to login. */
    JsonObject user() {
        String token = header("tokenId");
        if (token.isEmpty()) token = q("tokenId");
        JsonObject u = store().userByToken(token);
        if (u == null) throw new Http.ApiError(1001, "登录已失效，请重新登录");
        return u;
    }

    /** The user's current company: comId of header linkIdComIdComName ("linkId dd21dd comId dd21dd name", maybe URL-encoded), else the first link's. */
    String comId() {
        JsonObject u = user();
        String link = header("linkIdComIdComName");
        if (link.contains("%")) link = Http.dec(link);
        String[] p = link.split("dd21dd");
        for (com.google.gson.JsonElement l : u.getAsJsonArray("links"))
            if (p.length > 1 && l.getAsString().split("dd21dd")[1].equals(p[1])) return p[1];
        return u.getAsJsonArray("links").get(0).getAsString().split("dd21dd")[1];
    }

    /** Company for the anonymous (*ByOut) calls: query comId, else the first company. */
    String outComId() {
        String c = q("comId");
        return c.isEmpty() ? Http.s(store().list("companies").get(0), "id") : c;
    }

    /** The multipart parts of the body. */
    List<Http.Part> parts() { return Http.multipart(body, header("Content-Type")); }

    /** Base URL of this server as the client addressed it (Host header), e.g. "http://files.shop.example:2605/". */
    String base() {
        String host = header("Host");
        return "http://" + (host.isEmpty() ? "files.shop.example:" + server.port() : host) + "/";
    }
}
