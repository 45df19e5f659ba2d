package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static shopserver.Http.*;
import static shopserver.SignRoutes.*;

/**
 * Routes of out-stock records by 7/30/90 days or a date range with the
 * enrolment-QR validity (tyrePTime hours), check-out of scanned tyres (plate photo upload, driver, coupon), book-in
 * records and book-in of scanned tyres, stock per product with its tyre numbers, and the scan corrections
 * (入库退 inReturnSign, 出库退 outReturnSign, 期初 originalSign until stockConfig.originalEndDate).
 * State: stockMoves {id, userId, comId, kind, number, dates, tyres:[tyre number], ...}, kind in / original / outReturn
 * adding tyres to the shop's stock and out / inReturn taking them out; the stock is the replay of a shop's moves in
 * date order. A tyre's product is the company's goods whose id starts the tyre number ("100124010001" is goods 1001),
 * else the company's first goods. The server clock for the QR is shop/shopLSDLimitTimeSales/newTime.mvc (ShopRoutes).
 */
final class StockRoutes {
    private StockRoutes() {}

    static void register(ShopServer s) {
        Store db = s.store();
        on(s, "shop/inStoreTyre/batchSave.mvc", r -> book(r, "1".equals(r.q("inReturnSign")) ? "inReturn" : "1".equals(r.q("originalSign")) ? "original" : "in"));
        on(s, "shop/outStoreTyre/batchSave.mvc", r -> book(r, "1".equals(r.q("outReturnSign")) ? "outReturn" : "out"));
        on(s, "shop/outStoreTyre/findAll.mvc", r -> {
            JsonObject p = records(r, "out");
            p.addProperty("tyrePTime", n(config(db), "tyrePTime"));
            return p;
        });
        on(s, "shop/inStoreTyre/findAll.mvc", r -> records(r, "in", "original"));
        on(s, "shop/store/findAll.mvc", r -> {
            Map<String, List<String>> stock = stockByGoods(r);
            List<JsonObject> rows = new ArrayList<>();
            int sum = 0;
            for (Map.Entry<String, List<String>> e : stock.entrySet()) {
                String name = nm(db, "goods", e.getKey());
                if (!r.q("goodsName").trim().isEmpty() && !name.contains(r.q("goodsName").trim())) continue;
                rows.add(obj("goodsId", e.getKey(), "name", name, "num", String.valueOf(e.getValue().size())));
                sum += e.getValue().size();
            }
            JsonObject p = page(r, rows, "list", null);
            p.addProperty("sumNum", String.valueOf(sum));
            return p;
        });
        on(s, "shop/store/findById.mvc", r -> {
            List<String> tyres = stockByGoods(r).getOrDefault(r.q("goodsId"), new ArrayList<>());
            return obj("goodsId", r.q("goodsId"), "goodsName", nm(db, "goods", r.q("goodsId")), "num", tyres.size(), "tyreNums", tyres);
        });
        on(s, "shop/store/getOriginalEndDate.mvc", r -> { r.user(); return obj("endDate", s(config(db), "originalEndDate")); });
        on(s, "shop/compositeXcxTireprotectJoin/saveImage.mvc", r -> { r.user(); return upload(r, "file"); });   // the plate photo of a check-out
    }

    static JsonObject config(Store db) {
        return db.db.has("stockConfig") ? db.db.getAsJsonObject("stockConfig") : obj("tyrePTime", 72, "originalEndDate", "");
    }

    /** The shop's moves (user and company), oldest first. */
    static List<JsonObject> moves(Req r) {
        List<JsonObject> rows = mine(r, "stockMoves");
        rows.sort(java.util.Comparator.comparing((JsonObject m) -> s(m, "dates")));
        return rows;
    }

    static boolean adds(String kind) { return kind.equals("in") || kind.equals("original") || kind.equals("outReturn"); }

    /** Tyre number → "in" (in stock), "out" (sold) or "gone" (returned to the supplier), from the replay of the moves. */
    static Map<String, String> tyres(Req r) {
        Map<String, String> state = new LinkedHashMap<>();
        for (JsonObject m : moves(r)) {
            String kind = s(m, "kind");
            for (String t : list(m)) { state.remove(t); state.put(t, adds(kind) ? "in" : kind.equals("out") ? "out" : "gone"); }
        }
        return state;
    }

    /** Goods id → tyre numbers in stock, by goods id. */
    static Map<String, List<String>> stockByGoods(Req r) {
        Map<String, List<String>> out = new TreeMap<>();
        String com = r.comId();
        tyres(r).forEach((t, st) -> { if (st.equals("in")) out.computeIfAbsent(goodsOf(r.store(), com, t), k -> new ArrayList<>()).add(t); });
        return out;
    }

    static List<String> list(JsonObject m) {
        List<String> out = new ArrayList<>();
        if (m.has("tyres")) m.getAsJsonArray("tyres").forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** The goods id of a tyre number in a company: the goods whose id starts it, else the company's first goods. */
    static String goodsOf(Store db, String comId, String tyre) {
        List<JsonObject> goods = ofCom(db.list("goods"), comId);
        for (JsonObject g : goods) if (tyre.startsWith(s(g, "id"))) return s(g, "id");
        return goods.isEmpty() ? "" : s(goods.get(0), "id");
    }

    /** Tyres of a brand booked in (less those returned to the supplier) by the shop in a month yyyy-MM: contract progress. */
    static int purchased(Req r, String tagId, String ym) {
        int n = 0;
        for (JsonObject m : moves(r)) {
            int sign = s(m, "kind").equals("in") ? 1 : s(m, "kind").equals("inReturn") ? -1 : 0;
            if (sign == 0 || !s(m, "dates").startsWith(ym)) continue;
            for (String t : list(m)) if (tagId.equals(s(r.store().find("goods", goodsOf(r.store(), r.comId(), t)), "tagId"))) n += sign;
        }
        return n;
    }

    /** Books scanned tyres (comma list tyreNums) as a move of that kind after checking each against the stock; answers the record id. */
    static Object book(Req r, String kind) {
        Store db = r.store();
        JsonObject u = r.user();
        LinkedHashSet<String> nums = new LinkedHashSet<>(csv(r.q("tyreNums")));
        if (nums.isEmpty()) throw fail("您还没有扫描商品");
        Map<String, String> state = tyres(r);
        String endDate = s(config(db), "originalEndDate");
        if (kind.equals("original") && !endDate.isEmpty() && LocalDate.now().toString().compareTo(endDate.substring(0, Math.min(10, endDate.length()))) > 0)
            throw fail("期初扫描已截止（截止时间：" + endDate + "）");
        for (String t : nums) {
            String st = state.getOrDefault(t, "");
            if (t.length() > 15) throw fail("胎号位数不正确：" + t);
            if ((kind.equals("in") || kind.equals("original")) && st.equals("in")) throw fail("胎号" + t + "已在库存中");
            if ((kind.equals("in") || kind.equals("original")) && st.equals("out")) throw fail("胎号" + t + "已出库，不能入库");
            if ((kind.equals("out") || kind.equals("inReturn")) && !st.equals("in")) throw fail("胎号" + t + "不在库存中");
            if (kind.equals("outReturn") && !st.equals("out")) throw fail("胎号" + t + "没有出库记录");
        }
        boolean in = !kind.equals("out") && !kind.equals("outReturn");
        String id = db.newId(in ? "RK" : "CK");
        JsonObject m = obj("id", id, "userId", s(u, "id"), "comId", r.comId(), "kind", kind, "number", (in ? "RK" : "CK") + now("yyyyMMdd") + db.nextSeq(),
            "dates", now("yyyy-MM-dd HH:mm:ss"), "tyres", json(new ArrayList<>(nums)), "pointLng", r.q("pointLng"), "pointLat", r.q("pointLat"));
        if (kind.equals("out")) for (String k : new String[]{"registrationMark", "registrationMarkUrl", "compositeId", "compositeCouponsId"}) m.addProperty(k, r.q(k).trim());
        db.add("stockMoves", m);
        return message(kind.equals("out") ? "出库成功" : kind.equals("in") ? "入库成功" : "操作成功", id);
    }

    /**
     * The shop's moves of those kinds, newest first, filtered by dateSign (last N days) or date1..date2 and goods name;
     * paged under "list" with sumNum (tyres of all pages). Out records are ItemListBean, in records DataListBean.
     */
    static JsonObject records(Req r, String... kinds) {
        Store db = r.store();
        String key = r.q("goodsName").trim(), com = r.comId();
        List<JsonObject> rows = new ArrayList<>();
        int days = toInt(r.q("dateSign"), 0), sum = 0;
        List<JsonObject> all = days > 0 ? between(moves(r), "dates", LocalDate.now().minusDays(days).toString(), "") : between(moves(r), "dates", r.q("date1"), r.q("date2"));
        for (JsonObject m : newest(all, "dates")) {
            if (!List.of(kinds).contains(s(m, "kind"))) continue;
            Map<String, JsonArray> byGoods = new LinkedHashMap<>();
            for (String t : list(m)) {
                String g = goodsOf(db, com, t);
                if (key.isEmpty() || nm(db, "goods", g).contains(key)) byGoods.computeIfAbsent(g, k -> new JsonArray()).add(t);
            }
            if (byGoods.isEmpty()) continue;
            JsonArray lines = new JsonArray();
            int n = 0;
            for (Map.Entry<String, JsonArray> e : byGoods.entrySet()) {
                lines.add(obj("goodsId", e.getKey(), "goodsName", nm(db, "goods", e.getKey()), "num", e.getValue().size(), "tyreNums", e.getValue()));
                n += e.getValue().size();
            }
            sum += n;
            JsonObject v = obj("id", s(m, "id"), "number", s(m, "number"), "date", s(m, "dates").substring(0, 10), "dateTime", s(m, "dates"), "data", lines);
            if (kinds[0].equals("out")) {
                v.addProperty("sumNum", String.valueOf(n));
                v.addProperty("secondClientName", s(m, "registrationMark"));
                v.addProperty("registrationMarkUrl", s(m, "registrationMarkUrl"));
            } else v.addProperty("detailSumNum", n);
            rows.add(v);
        }
        JsonObject p = page(r, rows, "list", null);
        p.addProperty("sumNum", String.valueOf(sum));
        return p;
    }
}
