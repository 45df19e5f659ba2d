package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static shopserver.Http.*;

/**
 * Routes of the buying side: rush-buy (kind "1") and direct-channel (kind "2") sessions, seckill (kind "ms"), the cart,
 * confirm order (gift / seckill / rush-buy), addresses and regions, orders, videos and articles, new-shop applications,
 * tyre-protection policies, version check and APK download.
 */
final class OrderRoutes {
    private OrderRoutes() {}

    static final String QG = "shop/shopQg/", MS = "shop/shopLSDLimitTimeSales/", MALL = "mt3/agentPC/shopIntegralMall/",
        STUDY = "shop/onLineStudySet/", NEW = "shop/shopNewApply/", TP = "shop/compositeXcxTireprotectJoin/";
    static final String[] ADDRESS = {"provinceName", "cityName", "countyName", "address", "linkPersonnelName"};

    static void register(ShopServer s) {
        Store db = s.store();
        // --- sessions: tags, time sessions, their goods (rush-buy typeSign 1, channel typeSign 2, seckill "ms")
        s.route(QG + "getQgTagList.mvc", r -> tags(r, r.q("typeSign")));
        s.route(QG + "getQgSessions.mvc", r -> sessions(r, r.q("typeSign")));
        s.route(QG + "getQgSessionsDetail.mvc", r -> sessionGoods(r));
        s.route(MS + "getLimitSalesTagList.mvc", r -> tags(r, "ms"));
        s.route(MS + "getLimitSalesList.mvc", r -> sessions(r, "ms"));
        s.route(MS + "getLimitSalesDetailList.mvc", r -> sessionGoods(r));
        s.route(MS + "getGoodsSeckillInfo.mvc", OrderRoutes::goodsInfo);
        s.route(MS + "assertPeople.mvc", r -> { r.user(); return "1"; });
        // --- cart: lines {userId, id = session-goods id, num}
        s.route(QG + "addQgCartNum.mvc", r -> setCart(r, true));
        s.route(QG + "updateQgCartNum.mvc", r -> setCart(r, false));
        s.route(QG + "removeQgCartNum.mvc", r -> {
            JsonObject u = r.user();
            for (String id : r.q("ids").split(",")) { JsonObject l = cartLine(db, u, id); if (l != null) db.remove("cart", l); }
            return "";
        });
        s.route(QG + "getCartList.mvc", r -> {
            JsonObject u = r.user();
            return arr(eq(db.list("cart"), "userId", s(u, "id")), l -> cartItem(db, u, l));
        });
        s.route(QG + "getCartNum.mvc", r -> {
            int t = 0;
            for (JsonObject l : eq(db.list("cart"), "userId", s(r.user(), "id"))) t += n(l, "num");
            return String.valueOf(t);
        });
        // --- confirm order
        s.route(MALL + "getInfoToAffirmShopOrder.mvc", r -> {
            JsonObject u = r.user(), a = defaultAddress(db, u);
            JsonObject o = obj("canUsePoints", s(u, "points"), "mobileTel1", s(a, "mobileTel1"));
            for (String k : ADDRESS) o.addProperty(k, s(a, k));
            return o;
        });
        s.route(MALL + "wholeSaveBySecondClient.mvc", OrderRoutes::giftOrder);
        s.route(QG + "saveQg.mvc", OrderRoutes::rushOrder);
        s.route(MS + "saveSeckillOrder.mvc", OrderRoutes::seckillOrder);
        s.route(MS + "pollingSeckillOrder.mvc", r -> { r.user(); String v = db.jobs.get(r.q("uuid")); return v == null ? "-1" : v; });
        // --- address book and regions
        s.route(MALL + "getShopOrderAddresses.mvc", r -> obj("data", arr(eq(db.list("addresses"), "userId", s(r.user(), "id")), OrderRoutes::address)));
        s.route(MALL + "getShopAddressById.mvc", r -> address(mine(r, "addresses")));
        s.route(MALL + "saveShopAddress.mvc", OrderRoutes::saveAddress);
        s.route(MALL + "updateShopAddressFirstSign.mvc", r -> { makeDefault(db, mine(r, "addresses")); return ""; });
        s.route(MALL + "deleteShopAddress.mvc", r -> {
            JsonObject a = mine(r, "addresses");
            db.remove("addresses", a);
            List<JsonObject> rest = eq(db.list("addresses"), "userId", s(a, "userId"));
            if ("1".equals(s(a, "firstSign")) && !rest.isEmpty()) makeDefault(db, rest.get(0));
            return "";
        });
        s.route("mt3/agentPC/shopInfo/searchProvice.mvc", r -> regions(r, ""));
        s.route("mt3/agentPC/shopInfo/searchCity.mvc", r -> regions(r, r.q("provinceId")));
        s.route("mt3/agentPC/shopInfo/searchCounty.mvc", r -> regions(r, r.q("cityId")));
        // --- orders: state "1" pending, "2" shipped, "3" received, "4" cancelled
        s.route(MALL + "getShopOrderList.mvc", r -> {
            List<JsonObject> rows = eq(eq(db.list("orders"), "userId", s(r.user(), "id")), "orderState", r.q("orderState"));
            Collections.reverse(rows);
            return page(r, rows, "result", o -> obj("id", s(o, "id"), "number", s(o, "number"), "date", s(o, "dates"), "sumNum", sumNum(o),
                "orderState", s(o, "orderState"), "orderType", s(o, "orderType"), "details", o.get("details")));
        });
        s.route(MALL + "searchOneShopOrder.mvc", r -> orderDetail(mine(r, "orders")));
        s.route(MALL + "cancelShopOrder.mvc", OrderRoutes::cancel);
        s.route(MALL + "receiveShopOrder.mvc", r -> {
            JsonObject o = mine(r, "orders");
            if (!"2".equals(s(o, "orderState"))) throw fail("订单未发货，不能确认收货");
            o.addProperty("orderState", "3");
            return "";
        });
        s.route(MALL + "updateOrderAddress.mvc", r -> {
            JsonObject o = mine(r, "orders");
            if (!"1".equals(s(o, "orderState"))) throw fail("订单已发货，不能修改地址");
            if (r.q("address").isEmpty()) throw fail("请选择地址信息");
            for (String k : ADDRESS) o.addProperty(k, r.q(k));
            o.addProperty("mobileTel1", r.q("mobileTel"));
            return "";
        });
        // the freight page that the order detail's 物流单号 opens (WebCommonActivity, a WebView: no token)
        s.route("h5/logistics.html", r -> {
            String no = r.q("freightComNumber"), body = "暂无物流信息";
            for (JsonObject o : db.list("orders")) if (!no.isEmpty() && no.equals(s(o, "freightComNumber")))
                body = s(o, "freightCom") + " " + no + "<br>发货时间：" + s(o, "sendTime") + "<br>" + s(o, "freightComRemark");
            return raw(("<html><head><meta charset=\"utf-8\"><title>物流详情</title></head><body><h3>物流详情</h3><p>" + body
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
        // --- videos (type 1) and articles (type 0)
        s.route(STUDY + "phoneGetClass.mvc", r -> { r.user(); return arr(eq(db.list("studyClasses"), "type", r.q("type")), c -> obj("id", s(c, "id"), "name", s(c, "name"), "isCheck", false)); });
        s.route(STUDY + "phonePageQuery.mvc", r -> {
            r.user();
            List<JsonObject> rows = like(eq(eq(db.list("studies"), "type", r.q("type")), "classId", r.q("OnLineStudyClassId")), "title", r.q("name"));
            JsonObject p = page(r, rows, "result", OrderRoutes::study);
            p.addProperty("state", "1");
            return p;
        });
        s.route(STUDY + "phoneSearchOne.mvc", r -> { r.user(); return study(found(db.find("studies", r.q("id")))); });
        s.route(STUDY + "addViewCount.mvc", r -> {
            r.user();
            JsonObject v = found(db.find("studies", r.q("id")));
            v.addProperty("viewCount", n(v, "viewCount") + 1);
            return String.valueOf(n(v, "viewCount"));
        });
        // --- new-shop applications (before login: no token)
        s.route(NEW + "searchList.mvc", r -> {
            List<JsonObject> rows = eq(db.list("newShops"), "linkPhone", r.q("linkPhone"));
            Collections.reverse(rows);
            return page(r, rows, "result", a -> obj("applyType", s(a, "applyType"), "dates", s(a, "dates"), "id", s(a, "id"),
                "number", s(a, "number"), "shopName", s(a, "shopName"), "status", s(a, "status")));
        });
        s.route(NEW + "searchOne.mvc", r -> found(db.find("newShops", r.q("id"))));
        s.route(NEW + "save.mvc", OrderRoutes::saveNewShop);
        s.route(NEW + "saveImage.mvc", r -> {
            for (Part p : r.parts()) if (p.bytes.length > 0 && !p.filename.isEmpty()) return s.saveFile(r, p.bytes, p.filename, p.type);
            throw fail("请选择要上传的图片");
        });
        s.route(NEW + "deleteImage.mvc", r -> { s.deleteFile(r.q("imageUrl")); return ""; });
        // --- tyre-protection policies
        s.route(TP + "getTireProtectJoinList.mvc", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String from = r.q("startDates1"), to = r.q("startDates2");
            for (JsonObject p : like(like(eq(eq(eq(db.list("tireProtects"), "userId", s(r.user(), "id")), "status", r.q("status")),
                    "sendStatus", r.q("sendStatus")), "number", r.q("number")), "registrationMark", r.q("registrationMark")))
                if ((from.isEmpty() || s(p, "startDates").compareTo(from) >= 0) && (to.isEmpty() || s(p, "startDates").compareTo(to) <= 0)) rows.add(p);
            return page(r, rows, "details", OrderRoutes::policy);
        });
        s.route(TP + "searchOneTireProtectJoin.mvc", r -> policy(mine(r, "tireProtects")));
        s.route(TP + "affirmParFor.mvc", r -> {
            JsonObject p = mine(r, "tireProtects");
            if (!"2".equals(s(p, "status"))) throw fail("当前状态不能确认理赔");
            p.addProperty("status", "3");
            p.addProperty("sendStatus", "0");
            return message("确认理赔成功", "");
        });
        s.route(TP + "receive.mvc", r -> {
            JsonObject p = mine(r, "tireProtects");
            if (!"3".equals(s(p, "status")) || !"1".equals(s(p, "sendStatus"))) throw fail("轮胎未发货，不能确认收货");
            p.addProperty("sendStatus", "2");
            return message("确认收货成功", "");
        });
        // --- version check and APK download
        s.route("LoginAction.do?method=appOpen4ServiceVersion", r -> {
            JsonObject v = db.db.getAsJsonObject("appVersion").deepCopy();
            v.addProperty("versionUrl", r.base() + "softWare/sqej.apk");
            return v;
        });
        s.route("softWare/sqej.apk", r -> raw(apk(s(db.db.getAsJsonObject("appVersion"), "versionName")), "application/vnd.android.package-archive"));
    }

    // ---------------------------------------------------------------- sessions

    /** "抢购中" between start and stop, else "未开始" / "已结束". */
    static String state(JsonObject sess) {
        long now = System.currentTimeMillis();
        return now < Long.parseLong(s(sess, "startDates")) ? "未开始" : now > Long.parseLong(s(sess, "stopDates")) ? "已结束" : "抢购中";
    }

    static boolean running(JsonObject sess) { return "抢购中".equals(state(sess)); }

    /** A company's session of a kind that is running, else the next to start, else null. */
    static JsonObject current(Store db, String kind, String com) {
        JsonObject next = null;
        for (JsonObject x : ofCom(eq(db.list("sessions"), "kind", kind), com)) {
            if (running(x)) return x;
            if ("未开始".equals(state(x)) && (next == null || s(x, "startDates").compareTo(s(next, "startDates")) < 0)) next = x;
        }
        return next;
    }

    static Object tags(Req r, String kind) {
        Map<String, JsonObject> tags = new LinkedHashMap<>();
        for (JsonObject x : ofCom(eq(r.store().list("sessions"), "kind", kind), r.comId()))
            tags.putIfAbsent(s(x, "tagId"), obj("tagId", s(x, "tagId"), "tagName", ShopRoutes.name(r.store(), "tags", s(x, "tagId"))));
        return arr(new ArrayList<>(tags.values()), null);
    }

    static Object sessions(Req r, String kind) {
        List<JsonObject> rows = eq(ofCom(eq(r.store().list("sessions"), "kind", kind), r.comId()), "tagId", r.q("tagId"));
        rows.sort((a, b) -> Long.compare(Long.parseLong(s(a, "startDates")), Long.parseLong(s(b, "startDates"))));
        return arr(rows, x -> obj("id", s(x, "id"), "startDates", s(x, "startDates"), "stopDates", s(x, "stopDates"), "state", state(x),
            "title", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(Long.parseLong(s(x, "startDates"))))));
    }

    /** {session, goods} of a session-goods id, or a 4000 refusal. */
    static JsonObject[] sg(Store db, String id) {
        for (JsonObject x : db.list("sessions"))
            for (JsonElement e : x.getAsJsonArray("goods")) if (s(e.getAsJsonObject(), "id").equals(id)) return new JsonObject[]{x, e.getAsJsonObject()};
        throw fail("抢购商品不存在");
    }

    /** What this user may still buy: seckill = stock left; rush-buy/channel = per-dealer limit minus what their live orders hold. */
    static int left(Store db, JsonObject u, JsonObject sess, JsonObject g) {
        if ("ms".equals(s(sess, "kind"))) return n(g, "limitNum") - n(g, "alreadyNum");
        int bought = 0;
        for (JsonObject o : eq(db.list("orders"), "userId", s(u, "id")))
            if (!"4".equals(s(o, "orderState"))) for (JsonElement d : o.getAsJsonArray("details"))
                if (s(g, "id").equals(s(d.getAsJsonObject(), "sgId"))) bought += n(d.getAsJsonObject(), "num");
        return Math.max(0, n(g, "limitNum") - bought);
    }

    static Object sessionGoods(Req r) {
        Store db = r.store();
        JsonObject u = r.user(), sess = found(db.find("sessions", r.q("parentId")));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : sess.getAsJsonArray("goods")) goods.add(e.getAsJsonObject());
        return arr(goods, g -> sgItem(db, u, sess, g));
    }

    static JsonObject sgItem(Store db, JsonObject u, JsonObject sess, JsonObject g) {
        JsonObject p = db.find("goods", s(g, "goodsId"));
        JsonObject line = cartLine(db, u, s(g, "id"));
        return obj("id", s(g, "id"), "goodsId", s(g, "goodsId"), "goodsName", s(p, "name"), "newImgSrc", ShopRoutes.firstImg(p),
            "price", s(g, "price"), "balanceMoney", s(g, "balanceMoney"), "limitNum", s(g, "limitNum"), "alreadyNum", s(g, "alreadyNum"),
            "lsdAlreadyNum", String.valueOf(left(db, u, sess, g)), "cartNum", line == null ? "0" : s(line, "num"));
    }

    /** Detail of a session item (rush-buy, channel or seckill): product fields + session price/quota + server time. */
    static Object goodsInfo(Req r) {
        Store db = r.store();
        JsonObject u = r.user();
        JsonObject[] x = sg(db, r.q("id"));
        JsonObject g = x[1], p = found(db.find("goods", s(g, "goodsId")));
        JsonObject info = sgItem(db, u, x[0], g);
        JsonObject d = ShopRoutes.detail(db, u, s(p, "id"));
        for (String k : new String[]{"content", "imgs", "mouthSizeName", "patternName", "speedLevelName", "standardName", "typeName", "unitName"}) info.add(k, d.get(k));
        info.addProperty("tagName", s(d, "tageName"));
        info.addProperty("startDates", s(x[0], "startDates"));
        info.addProperty("stopDates", s(x[0], "stopDates"));
        for (String k : new String[]{"isPoint", "isTaskSign", "isTourSign"}) info.addProperty(k, s(g, k).isEmpty() ? "0" : s(g, k));
        return obj("goodsInfo", info, "newTime", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- cart

    static JsonObject cartLine(Store db, JsonObject u, String id) {
        for (JsonObject l : eq(db.list("cart"), "userId", s(u, "id"))) if (s(l, "id").equals(id)) return l;
        return null;
    }

    /** add (num more) or update (num absolute): only while the session runs and within what the user may still buy. */
    static Object setCart(Req r, boolean add) {
        Store db = r.store();
        JsonObject u = r.user();
        JsonObject[] x = sg(db, r.q("id"));
        int num = toInt(r.q("num"), 0);
        if (num <= 0) throw fail("数量必须大于0");
        if (!running(x[0])) throw fail("本场" + state(x[0]) + "，不能加入购物车");
        JsonObject line = cartLine(db, u, r.q("id"));
        int total = add && line != null ? n(line, "num") + num : num, left = left(db, u, x[0], x[1]);
        if (total > left) throw fail("超过本场可抢购数量：" + left);
        if (line == null) db.add("cart", obj("userId", s(u, "id"), "id", r.q("id"), "num", total));
        else line.addProperty("num", total);
        return "";
    }

    static JsonObject cartItem(Store db, JsonObject u, JsonObject line) {
        JsonObject[] x = sg(db, s(line, "id"));
        JsonObject o = sgItem(db, u, x[0], x[1]);
        o.addProperty("parentId", s(x[0], "id"));
        o.addProperty("startDates", s(x[0], "startDates"));
        o.addProperty("stopDates", s(x[0], "stopDates"));
        return o;
    }

    // ---------------------------------------------------------------- orders

    static JsonObject defaultAddress(Store db, JsonObject u) {
        List<JsonObject> mine = eq(db.list("addresses"), "userId", s(u, "id"));
        for (JsonObject a : mine) if ("1".equals(s(a, "firstSign"))) return a;
        return mine.isEmpty() ? new JsonObject() : mine.get(0);
    }

    /** A new pending order of the user with the address from the query (mobileTel) and the given lines. */
    static JsonObject newOrder(Req r, JsonObject u, int type, JsonArray lines) {
        if (r.q("address").isEmpty() || "null".equals(r.q("address"))) throw fail("请选择地址信息");
        JsonObject o = obj("userId", s(u, "id"), "number", "DD" + now("yyyyMMddHHmmss") + r.store().nextSeq(), "dates", now("yyyy-MM-dd HH:mm:ss"),
            "orderType", type, "orderState", "1", "mobileTel1", r.q("mobileTel"), "remark", r.q("remark"),
            "sendTime", "", "freightCom", "", "freightComNumber", "", "freightComRemark", "", "details", lines);
        for (String k : ADDRESS) o.addProperty(k, r.q(k));
        return r.store().add("orders", o);
    }

    /** An order line of a session item. */
    static JsonObject line(Store db, JsonObject g, int num) {
        JsonObject p = db.find("goods", s(g, "goodsId"));
        return obj("detailId", s(g, "goodsId"), "goodsId", s(g, "goodsId"), "sgId", s(g, "id"), "goodsName", s(p, "name"), "imgsrc", ShopRoutes.firstImg(p),
            "num", String.valueOf(num), "price", s(g, "price"), "balanceMoney", s(g, "balanceMoney"), "points", "", "totalPoints", "",
            "money", times(s(g, "price"), num), "balance", times(s(g, "balanceMoney"), num));
    }

    /** Gift exchange: goods_id list with num_<id>; the points come from the gifts and are taken from the user's balance. */
    static Object giftOrder(Req r) {
        Store db = r.store();
        JsonObject u = r.user();
        JsonArray lines = new JsonArray();
        int total = 0;
        for (String id : r.q("goods_id").split(",")) {
            JsonObject g = db.find("gifts", id);
            int num = toInt(r.q("num_" + id), 0);
            if (g == null) throw fail("礼品不存在：" + id);
            if (num <= 0) throw fail("兑换数量必须大于0");
            total += n(g, "points") * num;
            lines.add(obj("detailId", id, "goodsId", id, "goodsName", s(g, "name"), "imgsrc", ShopRoutes.firstImg(g), "num", String.valueOf(num),
                "price", "", "balanceMoney", "", "points", s(g, "points"), "totalPoints", String.valueOf(n(g, "points") * num), "money", "", "balance", ""));
        }
        if (total > n(u, "points")) throw fail("可用积分不足");
        JsonObject o = newOrder(r, u, 1, lines);
        addPoints(db, u, -total, "积分兑换（订单" + s(o, "number") + "）");
        return "";
    }

    static void addPoints(Store db, JsonObject u, int delta, String source) {
        u.addProperty("points", n(u, "points") + delta);
        db.add("pointHistory", obj("userId", s(u, "id"), "source", source, "points", (delta > 0 ? "+" : "") + delta, "date", now("yyyy-MM-dd HH:mm:ss")));
    }

    /** Rush-buy order from detailsData "<sessionGoodsId>_<num>,...": running sessions, within quota; consumes the cart lines. */
    static Object rushOrder(Req r) {
        Store db = r.store();
        JsonObject u = r.user();
        JsonArray lines = new JsonArray();
        List<JsonObject[]> items = new ArrayList<>();
        for (String d : r.q("detailsData").split(",")) {
            String[] p = d.split("_");
            if (p.length != 2) throw fail("商品数据有误");
            JsonObject[] x = sg(db, p[0]);
            int num = toInt(p[1], 0), left = left(db, u, x[0], x[1]);
            if (!running(x[0])) throw fail("本场" + state(x[0]) + "，不能下单");
            if (num <= 0 || num > left) throw fail("当前可抢购数量不能超过：" + left);
            lines.add(line(db, x[1], num));
            items.add(x);
        }
        newOrder(r, u, 3, lines);
        for (int i = 0; i < items.size(); i++) {
            JsonObject g = items.get(i)[1], cl = cartLine(db, u, s(g, "id"));
            int num = n(lines.get(i).getAsJsonObject(), "num");
            g.addProperty("alreadyNum", n(g, "alreadyNum") + num);
            if (cl != null) { if (n(cl, "num") <= num) db.remove("cart", cl); else cl.addProperty("num", n(cl, "num") - num); }
        }
        return "";
    }

    /** Seckill order: answers a uuid at once; pollingSeckillOrder then reports "1" (order made) or "-1" (sold out / not running). */
    static Object seckillOrder(Req r) {
        Store db = r.store();
        JsonObject u = r.user();
        JsonObject[] x = sg(db, r.q("id"));
        int num = toInt(r.q("num"), 0);
        if (r.q("address").isEmpty() || "null".equals(r.q("address"))) throw fail("请选择地址信息");
        String uuid = UUID.randomUUID().toString(), result = "-1";
        if (running(x[0]) && num > 0 && num <= left(db, u, x[0], x[1])) {
            JsonArray lines = new JsonArray();
            lines.add(line(db, x[1], num));
            newOrder(r, u, 2, lines);
            x[1].addProperty("alreadyNum", n(x[1], "alreadyNum") + num);
            result = "1";
        }
        db.jobs.put(uuid, result);
        return uuid;
    }

    /** Only a pending order can be cancelled: points go back (gift) or the quota/stock does (session items). */
    static Object cancel(Req r) {
        Store db = r.store();
        JsonObject o = mine(r, "orders"), u = r.user();
        if (!"1".equals(s(o, "orderState"))) throw fail("订单已发货，不能取消");
        o.addProperty("orderState", "4");
        int points = 0;
        for (JsonElement e : o.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            points += n(d, "totalPoints");
            if (!s(d, "sgId").isEmpty()) { JsonObject g = sg(db, s(d, "sgId"))[1]; g.addProperty("alreadyNum", Math.max(0, n(g, "alreadyNum") - n(d, "num"))); }
        }
        if (points > 0) addPoints(db, u, points, "取消订单退回（订单" + s(o, "number") + "）");
        return "";
    }

    static String sumNum(JsonObject o) {
        int t = 0;
        for (JsonElement d : o.getAsJsonArray("details")) t += n(d.getAsJsonObject(), "num");
        return String.valueOf(t);
    }

    static JsonObject orderDetail(JsonObject o) {
        JsonObject d = o.deepCopy();
        d.remove("userId");
        d.add("shopOrderDetails", d.remove("details"));
        List<String> money = new ArrayList<>(), balance = new ArrayList<>(), points = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("details")) {
            money.add(s(e.getAsJsonObject(), "money")); balance.add(s(e.getAsJsonObject(), "balance")); points.add(s(e.getAsJsonObject(), "totalPoints"));
        }
        d.addProperty("sumMoney", sum(money));
        d.addProperty("sumBalanceMoney", sum(balance));
        d.addProperty("sumTotalPoints", sum(points));
        d.addProperty("sumNum", sumNum(o));
        return d;
    }

    // ---------------------------------------------------------------- addresses, regions

    static JsonElement address(JsonObject a) {
        JsonObject o = obj("id", s(a, "id"), "mobileTel1", s(a, "mobileTel1"), "firstSign", s(a, "firstSign"),
            "provinceId", s(a, "provinceId"), "cityId", s(a, "cityId"), "countyId", s(a, "countyId"));
        for (String k : ADDRESS) o.addProperty(k, s(a, k));
        return o;
    }

    static void makeDefault(Store db, JsonObject a) {
        for (JsonObject x : eq(db.list("addresses"), "userId", s(a, "userId"))) x.addProperty("firstSign", x == a ? "1" : "0");
    }

    static Object saveAddress(Req r) {
        Store db = r.store();
        JsonObject u = r.user();
        JsonObject p = db.find("regions", r.q("provinceId")), c = db.find("regions", r.q("cityId")), t = db.find("regions", r.q("countyId"));
        if (p == null || c == null || t == null) throw fail("请选择省市区");
        if (r.q("address").isEmpty() || r.q("linkPersonnelName").isEmpty() || !r.q("mobileTel1").matches("1\\d{10}")) throw fail("请填写完整的联系人、手机号和详细地址");
        JsonObject a = db.add("addresses", obj("userId", s(u, "id"), "provinceId", s(p, "id"), "cityId", s(c, "id"), "countyId", s(t, "id"),
            "provinceName", s(p, "name"), "cityName", s(c, "name"), "countyName", s(t, "name"),
            "address", r.q("address"), "linkPersonnelName", r.q("linkPersonnelName"), "mobileTel1", r.q("mobileTel1"), "firstSign", "0"));
        if ("1".equals(r.q("firstSign")) || eq(db.list("addresses"), "userId", s(u, "id")).size() == 1) makeDefault(db, a);
        return s(a, "id");
    }

    static Object regions(Req r, String parentId) {
        r.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : r.store().list("regions")) if (s(x, "parentId").equals(parentId)) rows.add(x);
        return page(r, rows, "detail", x -> obj("id", s(x, "id"), "name", s(x, "name")));
    }

    // ---------------------------------------------------------------- studies, new shops, policies

    static JsonElement study(JsonObject v) {
        return obj("id", s(v, "id"), "imgUrl", s(v, "imgUrl"), "title", s(v, "title"), "videoUrl", s(v, "videoUrl"), "viewCount", n(v, "viewCount"),
            "content", s(v, "content"), "article", s(v, "article"));
    }

    static Object saveNewShop(Req r) {
        String[][] need = {{"applyType", "请选择申请类型"}, {"tagName", "请输入品牌"}, {"shopName", "请输入门店名称"}, {"linkName", "请输入联系人"},
            {"address", "请输入地址"}, {"mtImages", "请至少上传一张门头照片！"}, {"yyImages", "请至少上传一张营业执照照片！"}};
        for (String[] x : need) if (r.q(x[0]).isEmpty()) throw fail(x[1]);
        if (!r.q("linkPhone").matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        JsonObject a = obj("number", "XD" + now("yyyyMMdd") + r.store().nextSeq(), "dates", now("yyyy-MM-dd"), "status", "0");
        for (String k : new String[]{"applyType", "tagName", "shopName", "linkName", "linkPhone", "address", "remark", "mtImages", "yyImages"}) a.addProperty(k, r.q(k));
        return s(r.store().add("newShops", a), "id");
    }

    /** List/detail view of a policy: status label and statusSign ("2" claim can be confirmed, "5" replacement can be received). */
    static JsonElement policy(JsonObject p) {
        String st = s(p, "status"), send = s(p, "sendStatus");
        String[] labels = {"质保中", "审核中", "已审核", "已理赔", "已过期"};
        String label = labels[toInt(st, 0)] + ("3".equals(st) ? "(" + new String[]{"待发货", "已发货", "已收货"}[toInt(send, 0)] + ")" : "");
        String sign = "3".equals(st) ? new String[]{"3", "5", "6"}[toInt(send, 0)] : st;
        JsonObject o = p.deepCopy();
        o.remove("userId");
        o.addProperty("status", label);
        o.addProperty("statusSign", sign);
        return o;
    }

    // ---------------------------------------------------------------- shared

    /** The record of the collection named by query id that belongs to the logged-in user, else a refusal. */
    static JsonObject mine(Req r, String coll) {
        JsonObject x = r.store().find(coll, r.q("id"));
        if (x == null || !s(x, "userId").equals(s(r.user(), "id"))) throw fail("记录不存在");
        return x;
    }

    static JsonObject found(JsonObject x) {
        if (x == null) throw fail("记录不存在");
        return x;
    }

    /** A small placeholder package (a zip, as an APK is) standing in for the new version's APK. */
    static byte[] apk(String version) {
        // Only README.txt goes into this zip, so unlike a real Android package it has no
        // AndroidManifest.xml, compiled code or signature. Android's package installer refuses to
        // install such a file. The version name is written only into the README text, so the
        // download carries no version an installer could read.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write(("Placeholder APK of version " + version + " served by the replacement shop server.\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }
}
