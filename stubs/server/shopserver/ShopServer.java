/*
 * The replacement for the tyre-dealer shop app's backend (com.zc.sq.shop), which cannot be had.
 * A plain com.sun.net.httpserver server on port 2605 that does the backend's work for the endpoints the screens call:
 * state in memory (Store, seeded from stubs/server/data.json), login with MD5 passwords and tokens (code 1001 for a
 * missing or unknown token), paged and filtered lists, saves that change the state, uploads stored and served back.
 * Hosts api.shop.example, files.shop.example, ... all reach it (the project's `hosts` file maps them to 127.0.0.1).
 * Routes live in one class per area (the classes listed in AREAS), each with
 * `static void register(ShopServer)`; the shared helpers are in Http (envelopes, paging, filters, multipart) and Req.
 * Parameters come in the query string even for POST (empty body), passwords in a form body; uploads are multipart.
 * The port is served by a small front that collapses a leading "//" in the request line (the app has URLs like
 * http://files.shop.example:2605//softWare/sqej.apk, which com.sun.net.httpserver refuses) and passes the
 * connection on to the HttpServer on an internal port, one request per connection.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class ShopServer {
    /** A route: returns the envelope's data (any value; JsonElement as is), or an Http.Reply; throws Http.ApiError to refuse. */
    interface Handler { Object handle(Req r) throws Exception; }

    /** The route classes, one per area of the app. */
    static final List<Consumer<ShopServer>> AREAS = List.of(ShopRoutes::register, OrderRoutes::register, MineRoutes::register, SignRoutes::register, StockRoutes::register);

    private final Store store;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newFixedThreadPool(4), pipes = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shopserver-front");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private ShopServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        front = new ServerSocket();
        front.setReuseAddress(true);
        try {
            front.bind(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        for (Consumer<ShopServer> area : AREAS) area.accept(this);
    }

    /** Accepts connections on the public port and hands each to the HttpServer with its request line mended. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pipes.execute(() -> relay(c));
            } catch (IOException e) {
                if (!front.isClosed()) e.printStackTrace();
            }
        }
    }

    /** Passes one request on with its target's leading slashes collapsed, both heads saying Connection: close. */
    private void relay(Socket c) {
        try (c; Socket s = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = c.getInputStream(), back = s.getInputStream();
            OutputStream up = s.getOutputStream();
            up.write(closing(in, true));
            up.flush();
            pipes.execute(() -> { try { in.transferTo(up); } catch (IOException ignored) { } });
            c.getOutputStream().write(closing(back, false));
            back.transferTo(c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** Reads an HTTP head and gives it back with "Connection: close" (and, for a request, no leading "//" in the target). */
    private static byte[] closing(InputStream in, boolean request) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, n = 0;
        while (n < 4 && (b = in.read()) >= 0) { head.write(b); n = (b == '\r' || b == '\n') ? n + 1 : 0; }
        String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
        StringBuilder h = new StringBuilder(request ? lines[0].replaceFirst("^(\\S+ )/{2,}", "$1/") : lines[0]).append("\r\n");
        for (int i = 1; i < lines.length; i++)
            if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) h.append(lines[i]).append("\r\n");
        return h.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Starts a server on the port (0 = any free port) with a store freshly seeded from the data file. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port, Store.load());
            s.http.start();
            s.pipes.execute(s::accept);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    /** Stops the server and its threads. */
    public void stop() {
        try { front.close(); } catch (IOException ignored) { }
        http.stop(0);
        pool.shutdownNow();
        pipes.shutdownNow();
    }

    /** The state, for tests to read or arrange. */
    public Store store() { return store; }

    /** The port it listens on. */
    public int port() { return front.getLocalPort(); }

    /** Registers a route: a path without leading slash ("shop/home/findHomeInfos.mvc"), or "X.do?method=name". */
    void route(String path, Handler h) { routes.put(path, h); }

    /** Stores an uploaded file and returns the URL (on the host the client used) that this server serves it at. */
    String saveFile(Req r, byte[] bytes, String filename, String type) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        String path = "upload/" + store.newId("f") + ext;
        synchronized (store) { store.files.put(path, Http.raw(bytes, type == null || type.isEmpty() || type.contains("*") ? guess(ext) : type)); }
        return r.base() + path;
    }

    /** Deletes a stored upload by its URL; true if it was there. */
    boolean deleteFile(String url) {
        int i = url.indexOf("/upload/");
        synchronized (store) { return i >= 0 && store.files.remove(url.substring(i + 1)) != null; }
    }

    private void serve(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            path = Http.dec(path);
            Map<String, String> q = Http.query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(Http.query(new String(body, StandardCharsets.UTF_8)));
            Req r = new Req(this, ex.getRequestMethod(), path, q, ex.getRequestHeaders(), body);
            Handler h = routes.get(path);
            if (h == null && q.containsKey("method")) h = routes.get(path + "?method=" + q.get("method"));
            Object out;
            try {
                if (h == null) out = file(path);
                else synchronized (store) { out = h.handle(r); }
            } catch (Http.ApiError e) {
                out = new Http.Reply(Http.envelope(e.code, e.getMessage(), ""), null, null);
            } catch (Exception e) {
                e.printStackTrace();
                out = new Http.Reply(Http.envelope(5000, "服务器错误：" + e, ""), null, null);
            }
            Http.Reply reply = out instanceof Http.Reply ? (Http.Reply) out : Http.message("操作成功", out);
            byte[] bytes = reply.env != null ? Http.GSON.toJson(reply.env).getBytes(StandardCharsets.UTF_8) : reply.bytes;
            int status = reply.env != null && reply.env.get("code").getAsInt() == 404 ? 404 : 200;
            ex.getResponseHeaders().set("Content-Type", reply.env != null ? "application/json;charset=UTF-8" : reply.type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A stored upload, a generated placeholder picture for any img/NAME.png named in the seed data, or a 404 envelope. */
    private Object file(String path) {
        synchronized (store) { if (store.files.containsKey(path)) return store.files.get(path); }
        if (path.startsWith("img/")) return Http.raw(images.computeIfAbsent(path, ShopServer::picture), "image/png");
        return new Http.Reply(Http.envelope(404, "没有这个接口：" + path, ""), null, null);
    }

    private static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    private static String guess(String ext) {
        switch (ext.toLowerCase()) {
            case ".png": return "image/png";
            case ".mp4": return "video/mp4";
            case ".apk": return "application/vnd.android.package-archive";
            default: return "image/jpeg";
        }
    }

    /** Starts on port 2605 (or args[0]) and runs until killed. */
    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 2605);
        System.out.println("shop server on port " + s.port() + ", " + s.routes.size() + " routes, seed " + System.getProperty("shopserver.data", "stubs/server/data.json"));
    }
}
