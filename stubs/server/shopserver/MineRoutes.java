package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import static shopserver.Http.*;

/**
 * Routes of the "我的" area: profile with points and pending-order counts, about us and its QR images,
 * change password, bind phone, account manager, tyre fitment (car brand → series → type → year or truck type → model),
 * feedback (photo upload, submit, list by date, detail with reply) and questionnaires (lists by state, questions,
 * submit, view and re-submit answers). Per-shop data is keyed on the token's user and the company of the
 * linkIdComIdComName header, so switching company (a client-side change of that header) shows the other set.
 * Seed collections: shopLinks (per user-company link: operator, wholesaler, account manager), aboutUs (per comId),
 * carBrands (with series), carModels (ids of carTypes where the product fitment knows the model), leaveWords,
 * systemMessages (per user and company, isReadSign), questionnaires (questions with options), questionAnswers.
 */
final class MineRoutes {
    private MineRoutes() {}

    static final String MALL = "mt3/agentPC/shopIntegralMall/", ME = "mt3/agentPC/shopAboutMe/", QN = "mt3/agentPC/agentPCQuestionnaire/";

    static void register(ShopServer s) {
        Store db = s.store();
        // --- profile, about us, account manager
        s.route(MALL + "getShopAboutMeInfo.mvc", r -> {
            JsonObject u = r.user();
            List<JsonObject> orders = eq(db.list("orders"), "userId", s(u, "id"));
            return obj("secondClientName", s(u, "name"), "operatorName", s(link(r), "operatorName"), "canUsePoints", s(u, "points"),
                "dfh", String.valueOf(eq(orders, "orderState", "1").size()), "dsh", String.valueOf(eq(orders, "orderState", "2").size()));
        });
        s.route("MobilePhoneAction.do?method=getAboutUs", r -> {
            List<JsonObject> a = eq(db.list("aboutUs"), "comId", r.comId());
            if (a.isEmpty()) throw fail("暂无公司信息");
            JsonObject o = a.get(0).deepCopy();
            o.remove("comId");
            return o;
        });
        s.route("SystemVersionUpdateInfoAction.do?method=searchOneRecord4App", r -> {   // notes of the latest version (版本信息)
            r.user();
            JsonObject v = db.db.getAsJsonObject("appVersion");
            return obj("versionName", s(v, "versionName"), "dates", s(v, "dates"),
                "content", s(v, "versionDesc").replace("</p>", "\n").replaceAll("<[^>]+>", "").trim());
        });
        s.route("publish/family/getPhoto", r -> {   // about-us QR images: an upload of that name, else a generated QR-like picture
            r.user();
            Http.Reply f = db.files.get("upload/" + r.q("id"));
            return f != null ? f : raw(qr(r.q("id")), "image/png");
        });
        s.route(ME + "getMyClientInfo.mvc", r -> pick(link(r), "clientName", "clientComPersonnelName", "clientComPersonnelMobile"));
        s.route(ME + "getMyComPersonnelInfo.mvc", r -> {
            JsonObject o = pick(link(r), "comPersonnelName", "comPersonnelTel");
            o.addProperty("comName", s(db.find("companies", r.comId()), "name"));
            return o;
        });
        // --- change password (old one checked), bind phone by the SMS code of shop/login/sendSms.mvc
        s.route("shop/login/setPassWordByOld.mvc", r -> {
            JsonObject u = r.user();
            if (r.q("oldPassword").isEmpty()) throw fail("请输入旧密码");
            if (r.q("password").isEmpty()) throw fail("请输入新密码");
            if (!s(u, "password").equalsIgnoreCase(r.q("oldPassword"))) throw fail("旧密码错误");
            setPassword(u, r.q("password"));
            return message("修改成功", "");
        });
        s.route("shop/login/setPassWordByPhone.mvc", r -> {
            JsonObject u = r.user(), other = db.userByPhone(r.q("phone"));
            String phone = r.q("phone");
            if (r.q("password").isEmpty()) throw fail("请输入密码");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
            if (other != null && other != u) throw fail("该手机号已绑定其他账号");
            if (r.q("verCode").isEmpty() || !r.q("verCode").equals(db.smsCodes.get(phone))) throw fail("验证码错误或已失效");
            db.smsCodes.remove(phone);
            u.addProperty("phone", phone);
            setPassword(u, r.q("password"));
            return message("绑定成功", "");
        });
        // --- tyre fitment: brands A-Z, series with their car types, years / truck types, models (carTypeId of the product search)
        s.route(MALL + "searchCarTags.mvc", r -> { r.user(); return arr(db.list("carBrands"), b -> pick(b, "id", "imgUrl", "name", "shortName")); });
        s.route(MALL + "searchCarTypeByTagId.mvc", r -> {
            r.user();
            JsonObject b = db.find("carBrands", r.q("carTagId"));
            if (b == null) throw fail("车辆品牌不存在");
            JsonArray items = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("series")) {
                JsonObject x = e.getAsJsonObject();   // per series: a header item, then one item per car type, all with the series id
                items.add(obj("carTagId", s(x, "id"), "name", s(x, "name"), "tp", "0"));
                for (String t : distinct(match(db.list("carModels"), "seriesId", s(x, "id")), m -> s(m, "typeName")))
                    items.add(obj("carTagId", s(x, "id"), "name", t, "tp", "1"));
            }
            return obj("comType", s(b, "comType"), "items", items);
        });
        s.route(MALL + "queryPcrCarTypeParam.mvc", r -> {
            JsonArray a = new JsonArray();
            List<String> years = new ArrayList<>(distinct(models(r), m -> s(m, "madeYear")));
            years.sort(Comparator.reverseOrder());
            for (String y : years) a.add(obj("madeYear", y));
            return a;
        });
        s.route(MALL + "queryTbrCarTypeParam.mvc", r -> {
            JsonArray a = new JsonArray();
            for (String k : distinct(models(r), m -> s(m, "kacheLeixing") + "\t" + s(m, "kacheQuDongXingShi")))
                a.add(obj("kacheLeixing", k.split("\t", -1)[0], "kacheQuDongXingShi", k.split("\t", -1)[1]));
            return a;
        });
        s.route(MALL + "queryPcrCarTypeModel.mvc", r -> arr(match(models(r), "madeYear", r.q("madeYear").equals("无") ? "" : r.q("madeYear")), m -> model(db, m)));
        s.route(MALL + "queryTbrCarTypeModel.mvc", r -> arr(match(match(models(r), "kacheLeixing", r.q("kacheLeixing")),
            "kacheQuDongXingShi", r.q("kacheQuDongXingShi")), m -> model(db, m)));
        // --- feedback (also the questionnaire photo upload)
        s.route(ME + "appUploadLeaveWordFile.mvc", MineRoutes::upload);
        s.route(ME + "saveLeaveWord.mvc", r -> {
            JsonObject u = r.user();
            String text = r.q("leaveContent").trim();
            if (text.isEmpty()) throw fail("请输入反馈意见或建议");
            if (text.length() > 300) throw fail("反馈内容不能超过300字");
            JsonArray imgs = new JsonArray();
            for (String url : r.q("imgUrls").split(",&@")) if (!url.trim().isEmpty()) imgs.add(url.trim());
            db.add("leaveWords", obj("userId", s(u, "id"), "comId", r.comId(), "leaveContent", text, "leaveDate", now("yyyy-MM-dd HH:mm:ss"),
                "imgs", imgs, "lookSignForLeave", "0", "backSignForLeave", "0", "backContent", "", "backDate", "", "backOperator", "", "lookSignForBack", "0"));
            return message("提交成功", "");
        });
        s.route(ME + "getLeaveWordList.mvc", r -> {
            String from = r.q("leaveDate1"), to = r.q("leaveDate2");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : leaveWords(r)) {
                String d = s(w, "leaveDate").substring(0, 10);
                if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) rows.add(w);
            }
            return page(r, rows, "result", w -> leaveWord(r, w));
        });
        s.route(ME + "getLeaveWordById.mvc", r -> {
            JsonObject w = OrderRoutes.mine(r, "leaveWords");
            boolean replied = "1".equals(s(w, "backSignForLeave"));
            JsonObject o = leaveWord(r, w);
            if (replied) w.addProperty("lookSignForBack", "1");   // the shop has now read the reply
            JsonArray imgs = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("imgs")) imgs.add(obj("imgSrc", e.getAsString()));
            o.add("imgs", imgs);
            o.addProperty("isCanBack", replied);
            o.addProperty("secondClientName", s(r.user(), "name"));
            o.addProperty("state", s(w, "backSignForLeave"));
            return o;
        });
        // --- system messages of the user in the current company, newest first (isReadSign "" = all); opening one marks it read
        s.route(ME + "getSystemMessageList.mvc", r -> {
            List<JsonObject> rows = eq(SignRoutes.mine(r, "systemMessages"), "isReadSign", r.q("isReadSign"));
            rows.sort(Comparator.comparing((JsonObject m) -> s(m, "dates")).reversed());
            return page(r, rows, "list", m -> pick(m, "id", "title", "content", "dates", "isReadSign"));
        });
        s.route(ME + "getSystemMessageById.mvc", r -> {
            JsonObject m = OrderRoutes.mine(r, "systemMessages");
            m.addProperty("isReadSign", "1");
            return pick(m, "id", "title", "content", "dates", "isReadSign");
        });
        // --- questionnaires of the company: finish = the user has answered it
        s.route(QN + "getQuestionnaire.mvc", r -> {
            JsonObject u = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : eq(eq(db.list("questionnaires"), "comId", r.comId()), "type", r.q("type"))) {
                JsonObject v = obj("id", s(q, "id"), "title", s(q, "title"), "number", s(q, "number"), "effectDate", s(q, "effectDate"),
                    "effectOperator", s(q, "effectOperator"), "finish", answer(db, u, s(q, "id")) != null ? "1" : "0");
                if (r.q("completeSign").isEmpty() || r.q("completeSign").equals(s(v, "finish"))) rows.add(v);
            }
            rows.sort(Comparator.comparing((JsonObject v) -> s(v, "effectDate")).reversed());
            return page(r, rows, "list", null).get("list");
        });
        s.route(QN + "getQuestionsAndOptions.mvc", r -> arr(questions(r, r.q("parentId")), q -> question(q, null)));
        s.route(QN + "getAnswers4App.mvc", r -> {
            List<JsonObject> qs = questions(r, r.q("parentId"));
            JsonObject a = answer(db, r.user(), r.q("parentId"));
            JsonObject given = a == null ? new JsonObject() : a.getAsJsonObject("answers");
            return obj("questionnaireId", r.q("parentId"), "result", arr(qs, q -> question(q, given.getAsJsonObject(s(q, "questionId")))));
        });
        s.route(QN + "questionnaireSub.mvc", MineRoutes::submit);
    }

    // ---------------------------------------------------------------- account

    /** The shopLinks record of the user's link to the current company (operator, wholesaler, account manager), or {}. */
    static JsonObject link(Req r) {
        String com = r.comId();
        for (JsonElement l : r.user().getAsJsonArray("links")) {
            String[] p = l.getAsString().split("dd21dd");
            if (p[1].equals(com)) { JsonObject x = r.store().find("shopLinks", p[0]); return x == null ? new JsonObject() : x; }
        }
        return new JsonObject();
    }

    /** The named fields of a record, as strings ("" when absent). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) v.addProperty(k, s(o, k));
        return v;
    }

    /** New MD5 password (as login compares it); a changed password lifts the forced-change flag. */
    static void setPassword(JsonObject u, String md5) {
        if (!md5.matches("[0-9a-fA-F]{32}")) throw fail("密码格式错误");
        u.addProperty("password", md5.toLowerCase());
        u.addProperty("isModifyPassSign", "1");
    }

    /** A 25×25 QR-like PNG (three finder squares, modules from the name's hash) standing in for a payment QR code. */
    static byte[] qr(String name) {
        int m = 25, px = 8;
        BufferedImage img = new BufferedImage(m * px, m * px, BufferedImage.TYPE_INT_RGB);
        Random rnd = new Random(name.hashCode());
        for (int y = 0; y < m; y++) for (int x = 0; x < m; x++) {
            int fx = x < 7 ? x : x >= m - 7 ? x - (m - 7) : -1, fy = y < 7 ? y : y >= m - 7 ? y - (m - 7) : -1;
            boolean finder = fx >= 0 && fy >= 0 && !(x >= m - 7 && y >= m - 7);
            boolean dark = finder ? Math.max(Math.abs(fx - 3), Math.abs(fy - 3)) != 2 : rnd.nextBoolean();
            for (int i = 0; i < px * px; i++) img.setRGB(x * px + i % px, y * px + i / px, dark ? 0x000000 : 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- tyre fitment

    /** Rows whose field equals value exactly (an empty value matches only empty fields). */
    static List<JsonObject> match(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (s(o, field).equals(value)) out.add(o);
        return out;
    }

    static Set<String> distinct(List<JsonObject> rows, Function<JsonObject, String> key) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject o : rows) out.add(key.apply(o));
        return out;
    }

    /** The models of a series (carTagId) and car type (carTypeName). */
    static List<JsonObject> models(Req r) {
        r.user();
        return match(match(r.store().list("carModels"), "seriesId", r.q("carTagId")), "typeName", r.q("carTypeName"));
    }

    /** {id, name}: the name of the carTypes record with that id (the product fitment's), unless the model has its own. */
    static JsonObject model(Store db, JsonObject m) {
        String name = s(m, "name");
        return obj("id", s(m, "id"), "name", name.isEmpty() ? s(db.find("carTypes", s(m, "id")), "name") : name);
    }

    // ---------------------------------------------------------------- feedback

    /** Stores the base64 picture of part imgData (plain text, or a JSON-quoted string) and answers PicBean. */
    static Object upload(Req r) {
        r.user();
        for (Http.Part p : r.parts()) {
            if (!p.name.equals("imgData")) continue;
            String t = p.text().trim();
            if (t.startsWith("\"")) t = GSON.fromJson(t, String.class);
            byte[] b;
            try { b = Base64.getMimeDecoder().decode(t); } catch (IllegalArgumentException e) { throw fail("图片数据有误"); }
            if (b.length == 0) break;
            boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P';
            String url = r.server.saveFile(r, b, png ? "img.png" : "img.jpg", png ? "image/png" : "image/jpeg");
            String id = url.substring(url.lastIndexOf('/') + 1).replaceFirst("\\..*", "");
            return obj("id", id, "imgId", id, "imgUrl", url);
        }
        throw fail("请选择图片");
    }

    /** The user's feedback in the current company, newest first. */
    static List<JsonObject> leaveWords(Req r) {
        List<JsonObject> rows = eq(eq(r.store().list("leaveWords"), "userId", s(r.user(), "id")), "comId", r.comId());
        rows.sort(Comparator.comparing((JsonObject w) -> s(w, "leaveDate")).reversed());
        return rows;
    }

    static JsonObject leaveWord(Req r, JsonObject w) {
        JsonObject o = pick(w, "id", "leaveDate", "leaveContent", "lookSignForLeave", "backSignForLeave", "backContent", "backDate", "backOperator", "lookSignForBack");
        o.addProperty("leaveOperator", s(link(r), "operatorName"));
        o.addProperty("comName", s(r.store().find("companies", s(w, "comId")), "name"));
        return o;
    }

    // ---------------------------------------------------------------- questionnaires

    static JsonObject answer(Store db, JsonObject u, String questionnaireId) {
        for (JsonObject a : eq(db.list("questionAnswers"), "userId", s(u, "id"))) if (s(a, "questionnaireId").equals(questionnaireId)) return a;
        return null;
    }

    /** The questions of a questionnaire, which must be one of the current company's. */
    static List<JsonObject> questions(Req r, String id) {
        JsonObject q = r.store().find("questionnaires", id);
        if (q == null || !s(q, "comId").equals(r.comId())) throw fail("问卷不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("questions")) out.add(e.getAsJsonObject());
        return out;
    }

    /** ProblemListBean of a question, with the given answer {select, answers, filePath} when viewing one; isSelect true = not yet counted in the screen's progress. */
    static JsonObject question(JsonObject q, JsonObject given) {
        JsonArray opts = new JsonArray();
        if (q.has("options")) for (JsonElement e : q.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            opts.add(obj("optionId", s(o, "optionId"), "content", s(o, "content"), "sort", n(o, "sort"),
                "lowerLimitScore", s(o, "lowerLimitScore"), "topLimitScore", s(o, "topLimitScore")));
        }
        JsonObject v = obj("questionId", s(q, "questionId"), "questionName", s(q, "questionName"), "sortNum", n(q, "sortNum"), "type", n(q, "type"),
            "rateSet", q.has("rateSet") ? s(q, "rateSet") : "5", "totalScore", s(q, "totalScore"), "options", opts,
            "answerdesc", "", "isSelect", true, "filePath", s(given, "filePath"));
        if (given != null) { v.addProperty("select", s(given, "select")); v.addProperty("answers", s(given, "answers")); }
        return v;
    }

    static JsonObject option(JsonObject q, String sort, String content) {
        for (JsonElement e : q.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if (sort.isEmpty() ? s(o, "content").equals(content) : s(o, "sort").equals(sort)) return o;
        }
        return null;
    }

    /**
     * Answers keyed by each question's sortNum n: answers_n (content, rating, text or image URL), inxz_n (chosen sort),
     * answers_n_<sort> (multiple choice), answersScoreInx_n / answersScore_n (choice with score); operation "1" re-submits.
     */
    static Object submit(Req r) {
        Store db = r.store();
        JsonObject u = r.user(), prev = answer(db, u, r.q("questionnaireId"));
        List<JsonObject> qs = questions(r, r.q("questionnaireId"));
        if (prev != null && !"1".equals(r.q("operation"))) throw fail("该问卷已提交，请勿重复提交");
        JsonObject answers = new JsonObject();
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i);
            String n = s(q, "sortNum"), a = r.q("answers_" + n).trim(), select = "", text = "", file = "";
            JsonObject o;
            switch (n(q, "type")) {
                case 0:
                    o = a.isEmpty() && r.q("inxz_" + n).isEmpty() ? null : option(q, r.q("inxz_" + n), a);
                    select = o == null ? "" : s(o, "sort");
                    break;
                case 1:
                    List<String> sorts = new ArrayList<>();
                    for (JsonElement e : q.getAsJsonArray("options"))
                        if (r.params.containsKey("answers_" + n + "_" + s(e.getAsJsonObject(), "sort"))) sorts.add(s(e.getAsJsonObject(), "sort"));
                    select = String.join(",", sorts);
                    break;
                case 4: file = a; break;
                case 5:
                    o = a.isEmpty() && r.q("answersScoreInx_" + n).isEmpty() ? null : option(q, r.q("answersScoreInx_" + n), a);
                    String score = r.q("answersScore_" + n).trim();
                    if (o == null || score.isEmpty()) break;
                    double v;
                    try { v = Double.parseDouble(score); } catch (NumberFormatException e) { v = Double.NaN; }
                    if (!(v >= Double.parseDouble(s(o, "lowerLimitScore")) && v <= Double.parseDouble(s(o, "topLimitScore"))))
                        throw fail("第" + (i + 1) + "题，分值范围填写错误");
                    select = s(o, "sort");
                    text = score;
                    break;
                default: text = a;   // 2 rating, 3 free text
            }
            if (select.isEmpty() && text.isEmpty() && file.isEmpty()) throw fail("第" + (i + 1) + "题未作答，请答完问卷再提交");
            answers.add(s(q, "questionId"), obj("select", select, "answers", text, "filePath", file));
        }
        if (prev == null) prev = db.add("questionAnswers", obj("userId", s(u, "id"), "questionnaireId", r.q("questionnaireId")));
        prev.addProperty("dates", now("yyyy-MM-dd HH:mm:ss"));
        prev.add("answers", answers);
        return message("提交成功", "");
    }
}
