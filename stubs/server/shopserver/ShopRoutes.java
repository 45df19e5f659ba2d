package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static shopserver.Http.*;

/** Routes of the shop area: login, modify-sign check, home dashboard, catalogue, filters and pickers, product detail, points mall. */
final class ShopRoutes {
    private ShopRoutes() {}

    /** Dictionary collections behind the filter groups: path word, collection, JSON key. The anonymous (*ByOut) calls
     *  name the goods class "type": the drawer's 分类 group holds goodsClassArr ids in both modes, and its anonymous
     *  picker (findGoodsTypeByOut, typeArr) and list filter (findGoodsInfosByOut typeId) take the same ids. */
    static final String[][] DICTS = {
        {"Tag", "tags", "tagArr"}, {"Class", "goodsClasses", "goodsClassArr"}, {"Type", "goodsClasses", "typeArr"},
        {"Standard", "standards", "standardArr"}, {"Pattern", "patterns", "patternArr"}, {"Layer", "layers", "layerArr"},
        {"MouthSize", "mouthSizes", "mouthSizeArr"}};

    static void register(ShopServer s) {
        Store db = s.store();
        // --- account
        s.route("shop/login/appLogin.mvc", ShopRoutes::login);
        s.route("shop/login/sendSms.mvc", ShopRoutes::sendSms);
        s.route("shop/login/sendSmsByOut.mvc", ShopRoutes::sendSms);
        // forgot password (UpdatePasswordActivity): the account's phone, then phone + SMS code + new MD5 password
        s.route("shop/login/getMobilPhone4ModifyPasswordByOut.mvc", r -> {
            JsonObject u = db.userByName(r.q("username"));
            if (u == null) throw fail("账号不存在");
            if (s(u, "phone").isEmpty()) throw fail("该账号未绑定手机号");
            return s(u, "phone");
        });
        s.route("shop/login/getMobilPhone4ModifyPassword.mvc", r -> s(r.user(), "phone"));
        s.route("shop/login/setPassWordByOut.mvc", r -> newPassword(r, db.userByName(r.q("username"))));
        s.route("shop/login/setPassWord.mvc", r -> newPassword(r, r.user()));
        // the service agreement and privacy pages the login screen links to (WebCommonActivity)
        s.route("h5/agreement.html", r -> html("服务协议", s(db.db, "agreement")));
        s.route("h5/privacy.html", r -> html("隐私政策", s(db.db, "privacy")));
        s.route("shop/login/findComs.mvc", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : db.list("companies")) list.add(s(c, "name") + "dd21dd" + s(c, "id"));
            return obj("list", list);
        });
        // the store profile is complete once the user has one for the current company; a visitor (no token) has nothing to complete
        s.route("shop/home/getClientSecondClientModifySign.mvc", r -> {
            if (r.header("tokenId").isEmpty()) return obj("isModifySign", "1", "isModifyPassSign", "1");
            return obj("isModifySign", SignRoutes.mine(r, "shopProfiles").isEmpty() ? "0" : "1", "isModifyPassSign", s(r.user(), "isModifyPassSign"));
        });
        // --- home dashboard
        s.route("shop/home/findHomeInfos.mvc", ShopRoutes::home);
        s.route("shop/home/findShopSellInfo.mvc", r -> r.user().get("sellInfo"));
        s.route("shop/home/getHomePageNews.mvc", r -> { r.user(); return s(db.db, "homeNews"); });
        s.route("shop/shopLSDLimitTimeSales/newTime.mvc", r -> { r.user(); return String.valueOf(System.currentTimeMillis()); });
        // --- catalogue: filter dictionaries (all at once, or one paged and searchable for the picker), banners, goods
        for (String[] d : DICTS) {
            // the home tab asks for the tags for everybody: a visitor (no token) has no company, so no tags
            if (!d[0].equals("Type")) s.route("shop/home/findGoods" + d[0] + ".mvc", r -> pick(r, d[0].equals("Tag") && r.header("tokenId").isEmpty() ? "" : r.comId(), d));
            if (!d[0].equals("Class")) s.route("shop/home/findGoods" + d[0] + "ByOut.mvc", r -> pick(r, r.outComId(), d));
        }
        s.route("shop/home/findGoodsFilter.mvc", r -> filters(db, r.comId()));
        s.route("shop/home/findGoodsFilterByOut.mvc", r -> filters(db, r.outComId()));
        s.route("shop/home/findGoodsIntroduceImg.mvc", r -> banners(db, r.comId(), "product"));
        s.route("shop/home/findGoodsIntroduceImgByOut.mvc", r -> banners(db, r.outComId(), "product"));
        s.route("shop/home/findGoodsInfos.mvc", r -> page(r, goods(r, r.comId()), "goodsArr", g -> goodsItem(g)));
        s.route("shop/home/findGoodsInfosByOut.mvc", r -> page(r, goods(r, r.outComId()), "goodsArr", g -> goodsItem(g)));
        // --- product detail and fitment (also used by the rush-buy and channel details); public like the anonymous
        // catalogue that opens them: no token is a visitor, a stale token still answers 1001
        s.route("mt3/agentPC/shopIntegralMall/getGoodsDetail.mvc", r -> detail(db, r.header("tokenId").isEmpty() ? null : r.user(), r.q("goodsId")));
        s.route("mt3/agentPC/shopIntegralMall/searchCarTypeByStandard.mvc", r -> {
            if (!r.header("tokenId").isEmpty()) r.user();
            return fitment(db, db.find("goods", r.q("goodsId")));
        });
        // --- points mall
        s.route("mt3/agentPC/shopIntegralMall/getGoodsClass.mvc", r -> { r.user(); return page(r, db.list("mallClasses"), "detail", null); });
        s.route("mt3/agentPC/shopIntegralMall/getPointBlock.mvc", r -> { r.user(); return obj("detail", arr(db.list("pointBlocks"), null)); });
        s.route("mt3/agentPC/shopIntegralMall/getIntegralGoodsList.mvc", r -> { r.user(); return page(r, gifts(r), "detail", ShopRoutes::giftItem); });
        s.route("mt3/agentPC/shopIntegralMall/getIntegralGoods.mvc", r -> detail(db, r.user(), r.q("goodsId")));
        s.route("mt3/agentPC/shopIntegralMall/getPointDetailList.mvc", r -> {
            JsonObject u = r.user();
            List<JsonObject> rows = eq(db.list("pointHistory"), "userId", s(u, "id"));
            java.util.Collections.reverse(rows);
            JsonObject p = page(r, rows, "details", h -> obj("source", s(h, "source"), "points", s(h, "points"), "date", s(h, "date")));
            p.addProperty("canUsePoints", s(u, "points"));
            return p;
        });
    }

    /** Account + MD5 password, or phone + the SMS code sendSms issued; answers the User the app stores. */
    static Object login(Req r) {
        Store db = r.store();
        JsonObject u;
        if (!r.q("phone").isEmpty() || !r.q("verCode").isEmpty()) {
            u = db.userByPhone(r.q("phone"));
            if (u == null) throw fail("该手机号未绑定账号");
            if (r.q("verCode").isEmpty() || !r.q("verCode").equals(db.smsCodes.get(r.q("phone")))) throw fail("验证码错误或已失效");
            db.smsCodes.remove(r.q("phone"));
        } else {
            if (r.q("username").isEmpty() || r.q("password").isEmpty()) throw fail("请输入账号和密码");
            u = db.userByName(r.q("username"));
            if (u == null || !s(u, "password").equalsIgnoreCase(r.q("password"))) throw fail("账号或密码错误");
        }
        JsonArray links = u.getAsJsonArray("links");
        String[] first = links.get(0).getAsString().split("dd21dd");
        return obj("username", s(u, "username"), "password", "", "isLogin", true, "tokenId", db.issueToken(u),
            "phone", s(u, "phone"), "companyId", links.get(0).getAsString(), "currentOperatorComId", first[1],
            "currentOperatorlinkId", first[0], "currentOperatorlinkMain", "1", "linkIdComIdComName", links);
    }

    static Reply html(String title, String text) {
        return raw(("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
            + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    /** Issues a 6-digit code for the phone (printed to the log; tests read Store.smsCode). Login needs a known phone. */
    static Object sendSms(Req r) {
        String phone = r.q("phone");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        if (!r.params.containsKey("operatorNameSmsSign") && r.store().userByPhone(phone) == null) throw fail("该手机号未绑定账号");
        String code = String.format("%06d", new Random().nextInt(1_000_000));
        r.store().smsCodes.put(phone, code);
        System.out.println("[shopserver] SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    /** Sets the user's password (MD5) if phone is theirs and verCode is the code sent to it. */
    static Object newPassword(Req r, JsonObject u) {
        String phone = r.q("phone");
        if (u == null || !s(u, "phone").equals(phone)) throw fail("手机号与账号不匹配");
        if (r.q("verCode").isEmpty() || !r.q("verCode").equals(r.store().smsCodes.get(phone))) throw fail("验证码错误或已失效");
        if (!r.q("password").matches("[0-9a-fA-F]{32}")) throw fail("密码格式错误");
        r.store().smsCodes.remove(phone);
        u.addProperty("password", r.q("password").toLowerCase());
        u.addProperty("isModifyPassSign", "1");
        return "";
    }

    /** Home: banners, new goods, categories, rush-buy/seckill session times, direct-channel switch. */
    static Object home(Req r) {
        Store db = r.store();
        JsonObject u = r.user();
        String com = r.comId();
        JsonArray imgs = new JsonArray();
        for (JsonObject b : eq(ofCom(db.list("banners"), com), "place", "home")) imgs.add(obj("imgUrl", s(b, "imgUrl")));
        JsonObject o = obj("homeImgArr", imgs,
            "goodsArr", arr(eq(ofCom(db.list("goods"), com), "isNewSign", "1"), g -> goodsItem(g)),
            "classArr", arr(ofCom(db.list("goodsClasses"), com), c -> obj("id", s(c, "id"), "name", s(c, "name"), "imgUrl", "")));
        JsonObject sales = new JsonObject();
        JsonObject ms = OrderRoutes.current(db, "ms", com), qg = OrderRoutes.current(db, "1", com);
        if (ms != null) { sales.addProperty("msStartSign", OrderRoutes.running(ms) ? "1" : "0"); sales.addProperty("msBeginTime", s(ms, "startDates")); sales.addProperty("msEndTime", s(ms, "stopDates")); }
        if (qg != null) { sales.addProperty("qgStartSign", OrderRoutes.running(qg) ? "1" : "0"); sales.addProperty("qgBeginTime", s(qg, "startDates")); sales.addProperty("qgEndTime", s(qg, "stopDates")); }
        if (sales.size() > 0) o.add("sales", sales);
        JsonObject ch = OrderRoutes.current(db, "2", com);
        o.add("directChannel", obj("directChannelStartSign", ch != null && OrderRoutes.running(ch) ? "1" : "0"));
        return o;
    }

    /** One dictionary, filtered by name keyword and paged, under its key; the other keys are empty lists. */
    static Object pick(Req r, String com, String[] d) {
        List<JsonObject> rows = like(ofCom(r.store().list(d[1]), com), "name", r.q("name"));
        JsonObject o = new JsonObject();
        for (String[] x : DICTS) o.add(x[2], new JsonArray());
        JsonObject p = page(r, rows, d[2], x -> obj("id", s(x, "id"), "name", s(x, "name")));
        for (Map.Entry<String, JsonElement> e : p.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** All filter dictionaries of a company (product tabs and the drawer). */
    static JsonObject filters(Store db, String com) {
        JsonObject o = new JsonObject();
        for (String[] d : DICTS) o.add(d[2], arr(ofCom(db.list(d[1]), com), x -> obj("id", s(x, "id"), "name", s(x, "name"))));
        return o;
    }

    static JsonObject banners(Store db, String com, String place) {
        JsonArray a = new JsonArray();
        for (JsonObject b : eq(ofCom(db.list("banners"), com), "place", place)) a.add(s(b, "imgUrl"));
        return obj("homeImgArr", a);
    }

    /** Goods of a company filtered by the comma-separated id lists, keyword goodsName and fitting car type. */
    static List<JsonObject> goods(Req r, String com) {
        List<JsonObject> rows = ofCom(r.store().list("goods"), com);
        String[][] f = {{"tagId", "tagId"}, {"goodsClassId", "goodsClassId"}, {"typeId", "goodsClassId"}, {"standardId", "standardId"},
            {"patternId", "patternId"}, {"layerId", "layerId"}, {"mouthSizeId", "mouthSizeId"}, {"carTypeId", "carTypeIds"}};
        for (String[] x : f) rows = in(r, rows, x[0], x[1]);
        return like(rows, "name", r.q("goodsName"));
    }

    static String firstImg(JsonObject g) {
        JsonArray a = g.getAsJsonArray("imgs");
        return a == null || a.size() == 0 ? "" : a.get(0).getAsString();
    }

    static JsonObject goodsItem(JsonObject g) {
        return obj("id", s(g, "id"), "imgUrl", firstImg(g), "isNewSign", s(g, "isNewSign"), "name", s(g, "name"), "chakraTypesNames", g.get("chakraTypesNames"));
    }

    static String name(Store db, String coll, String id) { return s(db.find(coll, id), "name"); }

    /** GiftDetailBean of a product (points = its price) or of a gift; canUsePoints = the user's balance. */
    static JsonObject detail(Store db, JsonObject u, String id) {
        JsonObject g = db.find("goods", id), gift = db.find("gifts", id);
        JsonObject x = g != null ? g : gift;
        if (x == null) throw fail("商品不存在或已下架");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : x.getAsJsonArray("imgs")) imgs.add(obj("imgSrc", e.getAsString()));
        boolean p = g != null;
        return obj("canUsePoints", s(u, "points"), "content", s(x, "content"), "goodsId", id, "goodsName", s(x, "name"), "imgs", imgs,
            "mouthSizeName", p ? name(db, "mouthSizes", s(g, "mouthSizeId")) : "", "patternName", p ? name(db, "patterns", s(g, "patternId")) : "",
            "points", p ? s(g, "price") : s(gift, "points"), "speedLevelName", s(x, "speedLevelName"),
            "standardName", p ? name(db, "standards", s(g, "standardId")) : "", "tageName", p ? name(db, "tags", s(g, "tagId")) : s(gift, "tagName"),
            "typeName", p ? name(db, "goodsClasses", s(g, "goodsClassId")) : name(db, "mallClasses", s(gift, "classId")), "unitName", s(x, "unitName"));
    }

    /** Car types a product fits, as the tree the detail shows: brand → series → model {name, fileId}. */
    static JsonArray fitment(Store db, JsonObject g) {
        Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
        Map<String, String> logo = new LinkedHashMap<>();
        if (g != null) for (JsonElement e : g.getAsJsonArray("carTypeIds")) {
            JsonObject c = db.find("carTypes", e.getAsString());
            if (c == null) continue;
            logo.putIfAbsent(s(c, "brand"), s(c, "imgSrc"));
            tree.computeIfAbsent(s(c, "brand"), k -> new LinkedHashMap<>()).computeIfAbsent(s(c, "series"), k -> new JsonArray())
                .add(obj("name", s(c, "name"), "fileId", s(c, "id")));
        }
        JsonArray out = new JsonArray();
        tree.forEach((brand, series) -> {
            JsonArray items = new JsonArray();
            series.forEach((name, models) -> items.add(obj("name", name, "items", models)));
            out.add(obj("tagName", brand, "imgSrc", logo.get(brand), "items", items));
        });
        return out;
    }

    /** Gifts by mall class, points range [minPoint, maxPoint] (either may be empty) and keyword. */
    static List<JsonObject> gifts(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        int min = toInt(r.q("minPoint"), Integer.MIN_VALUE), max = toInt(r.q("maxPoint"), Integer.MAX_VALUE);
        for (JsonObject g : like(in(r, r.store().list("gifts"), "goodsClassId", "classId"), "name", r.q("goodsName")))
            if (n(g, "points") >= min && n(g, "points") <= max) rows.add(g);
        return rows;
    }

    static JsonObject giftItem(JsonObject g) {
        return obj("goodsId", s(g, "id"), "goodsName", s(g, "name"), "newImgSrc", firstImg(g), "points", s(g, "points"), "unitName", s(g, "unitName"));
    }
}
