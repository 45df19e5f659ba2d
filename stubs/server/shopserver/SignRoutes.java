package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.Http.*;

/**
 * Routes of shop-sign applications (list by date and type, submit, detail with
 * images and settings, audit trail, acceptance check with photos and a video through the app's FileUploader),
 * after-sales claims (list and filter, save, update, submit, withdraw, delete, photos, video, brand/product/attribute
 * pickers), the yearly contract query, the store profile (view, save, submit, service contents), monthly shop
 * inspections (score, geo-tagged photos) and road shows (list by date, create and edit with photos).
 * Records are keyed on the token's user and the company of the linkIdComIdComName header. The shop-sign screens parse
 * the "state" form ({"state":"1","message":..,...} without code), the FileUploader endpoints {"state":1,"url"|"videoUrl"}.
 * Seed collections (see data.json "_aboutSignStock"): shopSignTypes (with settings), shopSigns, shopSignChecks,
 * workflows (audit steps by processInstanceId), damageParts, speedLevels, loadIndexes (extend7, by standard),
 * pathogenies, claims, contracts (monthly targets, done = base + tyres booked in of the brand), serviceContents,
 * shopProfiles, shopVisits, roadShows. No screen audits anything: seeds carry the later states.
 */
final class SignRoutes {
    private SignRoutes() {}

    static final String SS = "PhoneShopSignApplyAction.do?method=", CHECK = "PhoneShopSignCheckAction.do?method=",
        PCR = "shop/ClientGuarantessApplyPcr/", PCR2 = "PhoneClientGuarantessApplyPcrAction.do?method=",
        PROFILE = "shop/clientSecondClientCheck/", VISIT = "shop/visitInfo/", ROAD = "shop/roadShowInfo/";

    /** Claim fields the form sends (save/update) and the detail returns, with the checks the app itself makes, in its order. */
    static final String[][] CLAIM = {{"tagId", "请选择品牌"}, {"tsDates", "请选择投诉日期"}, {"consumerName", "请输入消费者姓名"},
        {"consumerPhone", "请输入手机号"}, {"carTag", "请输入汽车品牌"}, {"carType", "请输入车型"}, {"carYear", "请选择年份"},
        {"carNumber", "请输入车牌号"}, {"carMileage", "请输入里程数"}, {"tyrePosition", "请选择轮胎位置"}, {"damagePosition", "请选择受损部位"},
        {"standardId", "请选择规格"}, {"speedLevelId", "请选择速度级别"}, {"extend7Id", "请选择承载指数"}, {"patternId", "请选择花纹"},
        {"dot", "请输入dot号"}, {"tyreNumber", "请输入胎号"}, {"ditchDeep", "请输入沟深"}, {"imageUrls", "请至少上传一张图片！"},
        {"complaintContent", null}, {"goodsId", null}, {"videoUrls", null}, {"pathogenyIds", null}, {"otherPathogeny", null}};
    static final String[] CLAIM_MORE = {"id", "number", "dates", "clientId", "judgeResults", "processInstanceId", "fcDates", "fcYdNum",
        "isFc", "isPc", "pcSign", "pcRemark", "status", "compersonnelSign"};
    /** Dictionaries of the claim pickers: path, collection. */
    static final String[][] DICTS = {{"tagList", "tags"}, {"patternList", "patterns"}, {"standardList", "standards"},
        {"speedLevelList", "speedLevels"}, {"extend7List", "loadIndexes"}};
    static final String[] PROFILE_KEYS = {"name", "linkPersonnelName", "mobileTel", "businessStartDate", "businessEndDate",
        "serviceContent", "serviceContentIds", "pointAddress", "pointLng", "pointLat"};

    static void register(ShopServer s) {
        Store db = s.store();
        // --- shop-sign applications (state envelopes), their acceptance checks, the audit trail
        on(s, SS + "searchAllList", r -> {
            List<JsonObject> rows = eq(between(mine(r, "shopSigns"), "dates", r.q("date1"), r.q("date2")), "shopSignTypeId", r.q("shopSignTypeId"));
            return state("", page(r, newest(rows, "dates"), "result", a -> signRow(db, a)));
        });
        on(s, SS + "searchOne", r -> state("", obj("result", signInfo(db, own(r, "shopSigns", r.q("id"))))));
        on(s, SS + "finish", r -> {
            JsonObject a = own(r, "shopSigns", r.q("id"));
            if (!"3".equals(s(a, "step"))) throw fail("申请尚未审批完成，不能提交");
            if ("1".equals(s(a, "finishSign"))) throw fail("该申请已提交，请勿重复提交");
            a.addProperty("finishSign", "1");
            step(r, a, "提交制作", "");
            return state("提交成功", new JsonObject());
        });
        on(s, SS + "getShopSettingList", r -> {
            r.user();
            JsonObject t = db.find("shopSignTypes", r.q("shopSignTypeId"));
            return state("", obj("data", t != null && t.has("settings") ? t.get("settings") : new JsonArray()));
        });
        on(s, SS + "getImages", r -> {
            JsonObject a = own(r, "shopSigns", r.q("id"));
            JsonArray out = new JsonArray();
            String src = r.q("source");
            if (src.equals("3") && a.has("shopImgs")) {
                for (Map.Entry<String, JsonElement> t : a.getAsJsonObject("shopImgs").entrySet()) images(out, s(a, "id") + "-3" + t.getKey(), t.getValue(), t.getKey());
            } else if (src.equals("1") || src.equals("2")) images(out, s(a, "id") + "-" + src, a.get(src.equals("1") ? "leaseImgs" : "wayImgs"), "");
            return state("", obj("data", out));
        });
        on(s, "WorkflowCommonAction.do?method=pagedQuery4Common1JSON", r -> {
            r.user();
            JsonObject w = db.find("workflows", r.q("processInstanceId"));
            JsonArray rows = new JsonArray();
            if (w != null) for (JsonElement e : w.getAsJsonArray("steps")) {
                JsonObject x = e.getAsJsonObject();
                JsonArray cells = new JsonArray();
                for (String k : new String[]{"state", "operator", "comment", "", "time"}) cells.add(obj("dataStringValue", s(x, k), "data", s(x, k)));
                rows.add(obj("dataCells", cells));
            }
            return state("", obj("data", rows));
        });
        // the 流程图 page (WebViewActivity, a WebView: no token): the workflow's steps in order
        on(s, "WorkflowCommonAction.do?method=showDiagram", r -> {
            JsonObject w = db.find("workflows", r.q("processInstanceId"));
            if (w == null) return ShopRoutes.html("流程图", "没有这个流程");
            List<String> lines = new ArrayList<>();
            for (JsonElement e : w.getAsJsonArray("steps")) {
                JsonObject x = e.getAsJsonObject();
                lines.add((lines.size() + 1) + ". " + s(x, "time") + " " + s(x, "operator") + " " + s(x, "state") + (s(x, "comment").isEmpty() ? "" : "：" + s(x, "comment")));
            }
            return ShopRoutes.html("流程图", lines.isEmpty() ? "暂无审批步骤" : String.join("<br>", lines));
        });
        on(s, CHECK + "searchOne", r -> {
            JsonObject c = own(r, "shopSignChecks", r.q("id")), o = signInfo(db, db.find("shopSigns", s(c, "applyId")));
            for (String k : new String[]{"id", "dates", "processInstanceId", "ysImages1", "ysImages2", "ysImages3", "videoUrl"}) o.addProperty(k, s(c, k));
            o.addProperty("shopSignApplyId", s(c, "applyId"));
            return state("", obj("result", o));
        });
        on(s, CHECK + "saveFile", r -> uploaded(r, null));
        on(s, "shop/shopSignCheck/gen.mvc", r -> {
            JsonObject u = r.user(), a = own(r, "shopSigns", r.q("shopSignApplyId"));
            if (!"1".equals(s(a, "finishSign")) || !"1".equals(s(a, "checkSign"))) throw fail("该申请尚未审核，不能生成验收");
            if (!s(a, "shopSignCheckId").isEmpty()) throw fail("该申请已生成验收");
            if ((r.q("ysImages1") + r.q("ysImages2") + r.q("ysImages3")).isEmpty()) throw fail("请上传图片");
            if (r.q("videoUrl").isEmpty()) throw fail("请上传视频");
            String id = db.newId("SC");
            JsonObject c = db.add("shopSignChecks", obj("id", id, "applyId", s(a, "id"), "userId", s(u, "id"), "dates", now("yyyy-MM-dd"),
                "processInstanceId", "wf-" + id, "ysImages1", r.q("ysImages1"), "ysImages2", r.q("ysImages2"), "ysImages3", r.q("ysImages3"), "videoUrl", r.q("videoUrl")));
            a.addProperty("shopSignCheckId", id);
            a.addProperty("shopSignCheckFinishSign", "1");
            step(r, c, "生成验收", "");
            return message("生成成功", obj("id", id));
        });
        on(s, "MobilePhoneAction.do?method=getJcShopSignType", r -> { r.user(); return dict(r, db.list("shopSignTypes")); });
        // --- after-sales claims: status 0 draft, 1 submitted, 2 accepted, 3 audited, 4 rejected, 5 back to factory, 6 payable, 7 not payable
        on(s, PCR + "searchList.mvc", r -> {
            List<JsonObject> rows = eq(like(between(mine(r, "claims"), "dates", r.q("dates1"), r.q("dates2")), "tyreNumber", r.q("tyreNumber")), "status", r.q("status"));
            return page(r, newest(rows, "dates"), "result", c -> claimRow(db, c));
        });
        on(s, PCR + "searchOne.mvc", r -> claimView(db, own(r, "claims", r.q("id"))));
        on(s, PCR + "save.mvc", r -> {
            JsonObject u = r.user(), c = obj("id", db.newId("CL"), "userId", s(u, "id"), "comId", r.comId(), "number", "SH" + now("yyyyMMdd") + db.nextSeq(),
                "dates", now("yyyy-MM-dd"), "status", "0", "compersonnelSign", r.q("comPersonnelSign").isEmpty() ? "0" : r.q("comPersonnelSign"));
            for (String[] k : CLAIM) c.addProperty(k[0], r.q(k[0]).trim());
            claimCheck(db, c);
            return message("保存成功", claimView(db, db.add("claims", c)));
        });
        on(s, PCR + "update.mvc", r -> {
            JsonObject c = own(r, "claims", r.q("id")), next = c.deepCopy();
            if (!editable(c)) throw fail("当前状态不能修改");
            for (String[] k : CLAIM) if (r.params.containsKey(k[0])) next.addProperty(k[0], r.q(k[0]).trim());
            LinkedHashSet<String> imgs = new LinkedHashSet<>(csv(s(c, "imageUrls")));   // the app sends only this session's uploads
            imgs.addAll(csv(s(next, "imageUrls")));
            imgs.removeIf(url -> !alive(r, url));
            next.addProperty("imageUrls", String.join(",", imgs));
            claimCheck(db, next);
            next.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
            return message("修改成功", claimView(db, c));
        });
        on(s, PCR + "finish.mvc", r -> {
            JsonObject c = own(r, "claims", r.q("id"));
            if (!editable(c)) throw fail("当前状态不能提交");
            claimCheck(db, c);
            step(r, c, "4".equals(s(c, "status")) ? "重新提交" : "提交申请", "");
            c.addProperty("status", "1");
            return message("提交成功", "");
        });
        on(s, PCR + "cancelFinish.mvc", r -> {
            JsonObject c = own(r, "claims", r.q("id"));
            if (!"1".equals(s(c, "status"))) throw fail("只有已提交的申请可以撤销");
            c.addProperty("status", "0");
            c.addProperty("compersonnelSign", "0");
            step(r, c, "撤销申请", "");
            return message("撤销成功", "");
        });
        on(s, PCR + "invalidate.mvc", r -> {
            JsonObject c = own(r, "claims", r.q("id"));
            if (!"0".equals(s(c, "status")) || !"0".equals(s(c, "compersonnelSign"))) throw fail("只有未提交的申请可以删除");
            db.remove("claims", c);
            for (String url : csv(s(c, "imageUrls") + "," + s(c, "videoUrls"))) s.deleteFile(url);
            return message("删除成功", "");
        });
        on(s, PCR + "damagePositionList.mvc", r -> { r.user(); return arr(db.list("damageParts"), x -> obj("name", s(x, "name"), "isCheck", false)); });
        on(s, PCR + "saveImage.mvc", r -> {
            r.user();
            JsonObject c = r.q("id").isEmpty() ? null : own(r, "claims", r.q("id"));
            if (c != null && !editable(c)) throw fail("当前状态不能修改");
            String url = upload(r, "file");
            if (c != null) c.addProperty("imageUrls", String.join(",", add(csv(s(c, "imageUrls")), url)));
            return url;
        });
        on(s, PCR + "deleteImage.mvc", r -> {
            r.user();
            if (!r.q("id").isEmpty()) {
                JsonObject c = own(r, "claims", r.q("id"));
                if (!editable(c)) throw fail("当前状态不能修改");
                List<String> imgs = csv(s(c, "imageUrls"));
                imgs.remove(r.q("imageUrl"));
                c.addProperty("imageUrls", String.join(",", imgs));
            }
            s.deleteFile(r.q("imageUrl"));
            return message("删除成功！", "");
        });
        on(s, PCR2 + "saveVideo", r -> uploaded(r, "claims"));
        on(s, PCR2 + "deleteVideo", r -> {
            r.user();
            if (!r.q("id").isEmpty()) {
                JsonObject c = own(r, "claims", r.q("id"));
                if (!editable(c)) throw fail("当前状态不能修改");
                if (s(c, "videoUrls").equals(r.q("videoUrl"))) c.addProperty("videoUrls", "");
            }
            s.deleteFile(r.q("videoUrl"));
            return message("删除成功！", "");
        });
        for (String[] d : DICTS) on(s, PCR + d[0] + ".mvc", r -> dict(r, ofCom(db.list(d[1]), r.comId())));
        on(s, PCR + "pathogenyList.mvc", r -> { r.user(); return arr(like(db.list("pathogenies"), "name", r.q("name")), x -> obj("id", s(x, "id"), "name", s(x, "name"), "isCheck", false)); });
        on(s, PCR2 + "listGoods", r -> {
            List<JsonObject> rows = like(eq(ofCom(db.list("goods"), r.comId()), "tagId", r.q("tagId")), "name", r.q("name"));
            return page(r, rows, "result", g -> {
                JsonObject sl = first(eq(db.list("speedLevels"), "name", s(g, "speedLevelName"))), li = first(eq(db.list("loadIndexes"), "standardId", s(g, "standardId")));
                return obj("goodsId", s(g, "id"), "goodsName", s(g, "name"), "patternId", s(g, "patternId"), "patternName", nm(db, "patterns", s(g, "patternId")),
                    "standardId", s(g, "standardId"), "standardName", nm(db, "standards", s(g, "standardId")), "speedLevelId", s(sl, "id"),
                    "speedLevelName", s(g, "speedLevelName"), "extend7Id", s(li, "id"), "extend7Name", s(li, "name"), "isCheck", false);
            });
        });
        // --- yearly contracts: monthly targets, done = seeded base + tyres of the brand booked in that month
        on(s, "shop/contract/findAll.mvc", r -> {
            String year = r.q("year").isEmpty() ? String.valueOf(LocalDate.now().getYear()) : r.q("year").trim();
            JsonArray list = new JsonArray();
            for (JsonObject c : eq(mine(r, "contracts"), "year", year)) {
                JsonArray months = new JsonArray(), targets = c.getAsJsonArray("targets"), done = c.getAsJsonArray("done");
                int sum = 0, fin = 0;
                for (int m = 1; m <= 12; m++) {
                    int num = targets.size() >= m ? targets.get(m - 1).getAsInt() : 0;
                    int got = (done != null && done.size() >= m ? done.get(m - 1).getAsInt() : 0) + StockRoutes.purchased(r, s(c, "tagId"), String.format("%s-%02d", year, m));
                    sum += num;
                    fin += got;
                    months.add(obj("month", String.valueOf(m), "num", String.valueOf(num), "finishNum", String.valueOf(got)));
                }
                list.add(obj("tagName", nm(db, "tags", s(c, "tagId")), "tyreType", s(c, "tyreType"), "dates", s(c, "dates"), "sumNum", String.valueOf(sum),
                    "finishSumNum", String.valueOf(fin), "isExpand", true, "finishInfo", months));
            }
            return obj("list", list);
        });
        // --- store profile: one per user and company; finishSign "1" (submitted) locks it
        on(s, PROFILE + "find.mvc", r -> {
            JsonObject u = r.user(), p = first(mine(r, "shopProfiles")), l = linkOf(db, u, r.comId());
            JsonObject o = obj("id", s(p, "id"), "clientId", s(l, "id"), "clientName", s(l, "clientName"), "num", s(u, "username"), "shopType", s(p, "shopType"),
                "address", s(p, "address"), "finishSign", p == null ? "0" : s(p, "finishSign"));
            for (String k : PROFILE_KEYS) o.addProperty(k, s(p, k));
            if (p == null) o.addProperty("name", s(u, "name"));
            o.add("shopImgs", pics(p, "shopImgs"));
            o.add("LicenseImgs", pics(p, "licenseImgs"));
            o.add("licenseImgs", pics(p, "licenseImgs"));
            return o;
        });
        on(s, PROFILE + "save.mvc", r -> {
            JsonObject u = r.user(), p = r.q("id").isEmpty() ? first(mine(r, "shopProfiles")) : own(r, "shopProfiles", r.q("id"));
            if (p != null && "1".equals(s(p, "finishSign"))) throw fail("已经提交，不可修改！");
            String[][] need = {{"name", "请输入门店名称！"}, {"linkPersonnelName", "请输入联系人！"}, {"mobileTel", "请输入联系方式！"}, {"businessStartDate", "请选择营业时间！"},
                {"businessEndDate", "请选择营业时间！"}, {"serviceContent", "请选择服务内容！"}, {"pointAddress", "请选择门店地址！"}, {"shopImgs", "请上传门店照片！"}};
            for (String[] x : need) if (r.q(x[0]).trim().isEmpty()) throw fail(x[1]);
            if (p == null) p = db.add("shopProfiles", obj("id", db.newId("SP"), "userId", s(u, "id"), "comId", r.comId(), "shopType", "", "finishSign", "0"));
            for (String k : PROFILE_KEYS) p.addProperty(k, r.q(k).trim());
            p.addProperty("address", r.q("pointAddress").trim());
            for (String k : new String[]{"shopImgs", "licenseImgs"}) p.add(k, json(csv(r.q(k))));
            return message("保存成功", s(p, "id"));
        });
        on(s, PROFILE + "finish.mvc", r -> {
            if (r.q("id").isEmpty()) throw fail("请先保存门店信息！");
            JsonObject p = own(r, "shopProfiles", r.q("id"));
            if ("1".equals(s(p, "finishSign"))) throw fail("已经提交，请勿重复提交");
            p.addProperty("finishSign", "1");
            return message("提交成功", "");
        });
        on(s, "mt3/agentPC/shopAboutMe/updateShopServiceContent.mvc", r -> {
            JsonObject p = own(r, "shopProfiles", r.q("id"));
            if (r.q("serviceContent").trim().isEmpty()) throw fail("请选择服务内容！");
            p.addProperty("serviceContent", r.q("serviceContent").trim());
            p.addProperty("serviceContentIds", r.q("serviceContentIds").trim());
            return message("修改成功", "");
        });
        on(s, "ClientSecondClientAction.do?method=serviceContentList", r -> {
            r.user();
            return page(r, like(db.list("serviceContents"), "name", r.q("name")), "result", x -> obj("id", s(x, "id"), "name", s(x, "name"), "check", false));
        });
        // --- monthly inspections: one record per (user, company, yyyy-MM); photos only in the current month.
        // The list's month is not zero-padded ("3"): the detail compares it with the month of DateUtils.getCurrentDate1().
        on(s, VISIT + "getList.mvc", r -> {
            LocalDate today = LocalDate.now();
            int year = toInt(r.q("year"), today.getYear()), only = toInt(r.q("month"), 0);
            int last = year < today.getYear() ? 12 : year == today.getYear() ? today.getMonthValue() : 0, total = 0, scored = 0;
            JsonArray rows = new JsonArray();
            for (int m = last; m >= 1; m--) {
                if (only > 0 && m != only) continue;
                JsonObject v = visit(r, String.format("%d-%02d", year, m));
                int imgs = v == null ? 0 : v.getAsJsonArray("imgs").size();
                String sign = imgs == 0 && s(v, "checkSign").isEmpty() ? "未巡店" : s(v, "checkSign").isEmpty() ? "待审核" : s(v, "checkSign");
                if (n(v, "scoreValue") > 0 && !s(v, "checkSign").isEmpty()) { total += n(v, "scoreValue"); scored++; }
                rows.add(obj("id", s(v, "id"), "year", String.valueOf(year), "month", String.valueOf(m), "checkSign", sign, "imgCount", imgs));
            }
            return obj("scoreValue", scored == 0 ? 0 : Math.round((float) total / scored), "arrList", rows);
        });
        on(s, VISIT + "getInfo.mvc", r -> r.q("id").isEmpty() ? new JsonArray() : imgs(own(r, "shopVisits", r.q("id"))));
        on(s, VISIT + "saveImg.mvc", r -> {
            String ym = String.format("%s-%02d", r.q("year").trim(), toInt(r.q("month"), 0));
            if (!ym.equals(now("yyyy-MM"))) throw fail("请在当前月份上传！");
            if (r.q("lng").isEmpty() || r.q("lat").isEmpty()) throw fail("定位失败，请重新定位");
            JsonObject v = visit(r, ym);
            if (v != null) editable(v, true, true);
            JsonObject pic = picture(r);
            if (v == null) v = db.add("shopVisits", obj("id", db.newId("VI"), "userId", s(r.user(), "id"), "comId", r.comId(), "ym", ym, "checkSign", "", "imgs", new JsonArray()));
            pic.addProperty("lng", r.q("lng"));
            pic.addProperty("lat", r.q("lat"));
            pic.addProperty("address", r.q("address"));
            pic.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            v.addProperty("checkSign", "");   // new photos wait for review again
            v.remove("scoreValue");
            return added(v, pic);
        });
        on(s, VISIT + "deleteImg.mvc", r -> unpicture(r, "shopVisits"));
        // --- road shows: created by the first photo (id ""), editable in their own month until audited
        on(s, ROAD + "getList.mvc", r -> {
            List<JsonObject> rows = newest(between(mine(r, "roadShows"), "dates", r.q("date1"), r.q("date2")), "dates");
            int sum = 0;
            for (JsonObject x : rows) sum += n(x, "scoreValue");
            return obj("sumScoreValue", String.valueOf(sum), "arrList", arr(rows, x -> obj("id", s(x, "id"), "dates", s(x, "dates"), "scoreValue", s(x, "scoreValue"), "checkSign", s(x, "checkSign"))));
        });
        on(s, ROAD + "getInfo.mvc", r -> {
            JsonObject x = own(r, "roadShows", r.q("id"));
            return obj("id", s(x, "id"), "dates", s(x, "dates"), "scoreValue", s(x, "scoreValue"), "checkSign", s(x, "checkSign"), "remark", s(x, "remark"), "arrList", imgs(x));
        });
        on(s, ROAD + "saveImg.mvc", r -> {
            JsonObject x = r.q("id").isEmpty() ? null : own(r, "roadShows", r.q("id"));
            if (x != null) editable(x, false, true);
            JsonObject pic = picture(r);
            if (x == null) x = db.add("roadShows", obj("id", db.newId("RS"), "userId", s(r.user(), "id"), "comId", r.comId(), "dates", now("yyyy-MM-dd"),
                "checkSign", "待审核", "scoreValue", "", "remark", "", "imgs", new JsonArray()));
            x.addProperty("checkSign", "待审核");
            return added(x, pic);
        });
        on(s, ROAD + "deleteImg.mvc", r -> unpicture(r, "roadShows"));
    }

    // ---------------------------------------------------------------- shared by SignRoutes and StockRoutes

    /** Collections whose seed may hold relative dates ("@-3", "@-1m", "@0y-01-05") and records with "like". */
    static final String[] SEEDED = {"shopSigns", "shopSignChecks", "workflows", "claims", "contracts", "shopProfiles", "shopVisits", "roadShows", "stockMoves", "stockConfig"};
    static final Pattern REL = Pattern.compile("@([+-]?\\d+)([dmy]?)(.*)", Pattern.DOTALL);

    /** Registers a route that first readies the seed (relative dates to plain ones, "like" records completed). */
    static void on(ShopServer s, String path, ShopServer.Handler h) {
        s.route(path, r -> { ready(r.store()); return h.handle(r); });
    }

    /** Once per (re)load of the store: "@N[dmy]rest" texts → dates from today, "like": id → the fields that record lacks. */
    static void ready(Store db) {
        if (db.db.has("_signStockReady")) return;
        for (String c : SEEDED) {
            JsonElement e = db.db.get(c);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject(), base = o.has("like") ? db.find(c, s(o, "like")) : null;
                if (base != null) for (Map.Entry<String, JsonElement> f : base.entrySet()) if (!o.has(f.getKey())) o.add(f.getKey(), f.getValue().deepCopy());
                o.remove("like");
            }
            if (e != null) dated(e);
        }
        db.db.addProperty("_signStockReady", true);
    }

    private static void dated(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) { JsonElement x = a.get(i); if (rel(x)) a.set(i, new JsonPrimitive(date(x.getAsString()))); else dated(x); }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                if (rel(f.getValue())) f.setValue(new JsonPrimitive(date(f.getValue().getAsString()))); else dated(f.getValue());
        }
    }

    private static boolean rel(JsonElement x) { return x.isJsonPrimitive() && x.getAsJsonPrimitive().isString() && REL.matcher(x.getAsString()).matches(); }

    static String date(String v) {
        Matcher m = REL.matcher(v);
        if (!m.matches()) return v;
        LocalDate d = LocalDate.now();
        int n = Integer.parseInt(m.group(1));
        switch (m.group(2)) {
            case "m": return d.plusMonths(n).format(DateTimeFormatter.ofPattern("yyyy-MM")) + m.group(3);
            case "y": return d.plusYears(n).getYear() + m.group(3);
            default: return d.plusDays(n) + m.group(3);
        }
    }

    /** The logged-in user's records of a collection in the current company. */
    static List<JsonObject> mine(Req r, String coll) {
        return eq(eq(r.store().list(coll), "userId", s(r.user(), "id")), "comId", r.comId());
    }

    /** The logged-in user's record of a collection with that id, else a refusal. */
    static JsonObject own(Req r, String coll, String id) {
        JsonObject x = r.store().find(coll, id);
        if (x == null || !s(x, "userId").equals(s(r.user(), "id"))) throw fail("记录不存在");
        return x;
    }

    static JsonObject first(List<JsonObject> rows) { return rows.isEmpty() ? null : rows.get(0); }

    /** Rows whose date field (its yyyy-MM-dd part) is within [from, to]; either may be empty. */
    static List<JsonObject> between(List<JsonObject> rows, String field, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            String d = s(o, field).length() >= 10 ? s(o, field).substring(0, 10) : s(o, field);
            if ((from.trim().isEmpty() || d.compareTo(from.trim()) >= 0) && (to.trim().isEmpty() || d.compareTo(to.trim()) <= 0)) out.add(o);
        }
        return out;
    }

    /** Rows sorted by a field, greatest first; equal ones latest added first. */
    static List<JsonObject> newest(List<JsonObject> rows, String field) {
        java.util.Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, field)).reversed());
        return rows;
    }

    /** The non-empty items of a comma list. */
    static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static List<String> add(List<String> list, String v) { list.add(v); return list; }

    static String nm(Store db, String coll, String id) { return s(db.find(coll, id), "name"); }

    /** The shopLinks record of the user's link to a company (operator, wholesaler), or null. */
    static JsonObject linkOf(Store db, JsonObject u, String comId) {
        for (JsonElement l : u.getAsJsonArray("links")) {
            String[] p = l.getAsString().split("dd21dd");
            if (p.length > 1 && p[1].equals(comId)) return db.find("shopLinks", p[0]);
        }
        return null;
    }

    /** A paged, name-searchable dictionary: {totalPage, pageNo, totalCount, result:[{id, name}]}. */
    static JsonObject dict(Req r, List<JsonObject> rows) {
        return page(r, like(rows, "name", r.q("name")), "result", x -> obj("id", s(x, "id"), "name", s(x, "name"), "isCheck", false));
    }

    /** A "state" answer: {"state":"1","message":..} plus the body's fields, with no code (the screens parse the whole object). */
    static Http.Reply state(String message, JsonObject body) {
        JsonObject o = obj("state", "1", "message", message);
        body.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return rawJson(o);
    }

    static Http.Reply rawJson(JsonObject o) { return raw(GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8"); }

    /** Stores the file of the multipart part named so (any file part if null) and returns its URL. */
    static String upload(Req r, String name) {
        for (Http.Part p : r.parts())
            if ((name == null || p.name.equals(name)) && !p.filename.isEmpty() && p.bytes.length > 0)
                return r.server.saveFile(r, p.bytes, p.filename, p.type.startsWith("application/octet-stream") ? "" : p.type);
        throw fail("请选择要上传的文件");
    }

    /**
     * The FileUploader endpoints (token in the query): stores part fileForUpload, answers {"state":1,"url","videoUrl"} or
     * {"state":0,"message"}; for claims, a form field id attaches the video to that claim.
     */
    static Http.Reply uploaded(Req r, String claims) {
        try {
            r.user();
            String id = r.q("id");
            for (Http.Part p : r.parts()) if (p.name.equals("id") && p.filename.isEmpty()) id = p.text().trim();
            JsonObject c = claims == null || id.isEmpty() ? null : own(r, claims, id);
            if (c != null && !editable(c)) throw fail("当前状态不能修改");
            String url = upload(r, "fileForUpload");
            if (c != null) {
                if (!s(c, "videoUrls").isEmpty()) r.server.deleteFile(s(c, "videoUrls"));
                c.addProperty("videoUrls", url);
            }
            return rawJson(obj("state", 1, "message", "上传成功", "url", url, "videoUrl", url));
        } catch (Http.ApiError e) {
            return rawJson(obj("state", 0, "code", e.code, "message", e.getMessage()));
        }
    }

    /** Stores the base64 picture of part imgData (plain text or a JSON-quoted string) and answers {imgId, imgUrl}. */
    static JsonObject picture(Req r) {
        r.user();
        for (Http.Part p : r.parts()) {
            if (!p.name.equals("imgData")) continue;
            String t = p.text().trim();
            if (t.startsWith("\"")) t = GSON.fromJson(t, String.class);
            if (t.startsWith("data:") && t.contains(",")) t = t.substring(t.indexOf(',') + 1);
            byte[] b;
            try { b = Base64.getMimeDecoder().decode(t); } catch (IllegalArgumentException e) { throw fail("图片数据有误"); }
            if (b.length == 0) break;
            boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P';
            String url = r.server.saveFile(r, b, png ? "img.png" : "img.jpg", png ? "image/png" : "image/jpeg");
            return obj("imgId", url.substring(url.lastIndexOf('/') + 1).replaceFirst("\\..*", ""), "imgUrl", url);
        }
        throw fail("请选择图片");
    }

    /** Appends a picture to a visit or road show and answers PicBean {id, imgId, imgUrl}. */
    static JsonObject added(JsonObject rec, JsonObject pic) {
        rec.getAsJsonArray("imgs").add(pic);
        return obj("id", s(rec, "id"), "imgId", s(pic, "imgId"), "imgUrl", s(pic, "imgUrl"));
    }

    /** Refuses changes to a visit (current month, not passed) or a road show (its own month, not audited); with adding, at most 6 photos. */
    static void editable(JsonObject rec, boolean visit, boolean adding) {
        String month = visit ? s(rec, "ym") : s(rec, "dates").substring(0, 7);
        if (visit ? "合格".equals(s(rec, "checkSign")) : "已审核".equals(s(rec, "checkSign"))) throw fail(visit ? "本月巡店已合格，不能修改" : "已审核，无法修改");
        if (!month.equals(now("yyyy-MM"))) throw fail(visit ? "请在当前月份上传！" : "只能修改当月的路演");
        if (adding && rec.getAsJsonArray("imgs").size() >= 6) throw fail("最多上传6张照片");
    }

    /** Deletes picture imgId (imgUrl) from the user's visit or road show that holds it. */
    static Object unpicture(Req r, String coll) {
        for (JsonObject rec : eq(r.store().list(coll), "userId", s(r.user(), "id"))) {
            JsonArray a = rec.getAsJsonArray("imgs");
            for (int i = 0; i < a.size(); i++) {
                JsonObject p = a.get(i).getAsJsonObject();
                if (!s(p, "imgId").equals(r.q("imgId")) && !s(p, "imgUrl").equals(r.q("imgUrl"))) continue;
                editable(rec, coll.equals("shopVisits"), false);
                a.remove(i);
                r.server.deleteFile(s(p, "imgUrl"));
                return message("删除成功！", "");
            }
        }
        throw fail("图片不存在");
    }

    static JsonArray imgs(JsonObject rec) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("imgs")) out.add(obj("imgId", s(e.getAsJsonObject(), "imgId"), "imgUrl", s(e.getAsJsonObject(), "imgUrl")));
        return out;
    }

    /** False for an upload URL whose file was deleted (the claim screen re-sends deleted photos). */
    static boolean alive(Req r, String url) {
        int i = url.indexOf("/upload/");
        return i < 0 || r.store().files.containsKey(url.substring(i + 1));
    }

    // ---------------------------------------------------------------- shop signs, claims, visits

    /** Appends an audit step (operator: the user) to the record's workflow, creating it on first use. */
    static void step(Req r, JsonObject rec, String state, String comment) {
        if (s(rec, "processInstanceId").isEmpty()) rec.addProperty("processInstanceId", "wf-" + s(rec, "id"));
        JsonObject w = r.store().find("workflows", s(rec, "processInstanceId"));
        if (w == null) w = r.store().add("workflows", obj("id", s(rec, "processInstanceId"), "steps", new JsonArray()));
        String op = s(linkOf(r.store(), r.user(), r.comId()), "operatorName");
        w.getAsJsonArray("steps").add(obj("state", state, "operator", op.isEmpty() ? s(r.user(), "name") : op, "comment", comment, "time", now("yyyy-MM-dd HH:mm:ss")));
    }

    static JsonObject signRow(Store db, JsonObject a) {
        JsonObject u = db.find("users", s(a, "userId")), o = obj("id", s(a, "id"), "dates", s(a, "dates"), "number", s(a, "number"),
            "comName", nm(db, "companies", s(a, "comId")), "clientName", s(linkOf(db, u, s(a, "comId")), "clientName"), "clientSecondClientName", s(u, "name"),
            "shopSignType", nm(db, "shopSignTypes", s(a, "shopSignTypeId")), "step", s(a, "step"), "finishSign", s(a, "finishSign"),
            "checkSign", s(a, "checkSign"), "shopSignCheckId", s(a, "shopSignCheckId"));
        if (a.has("shopSignCheckFinishSign")) o.addProperty("shopSignCheckFinishSign", s(a, "shopSignCheckFinishSign"));   // absent until a check exists
        return o;
    }

    /** ShopSignInfo.ResultBean of an application: its own fields plus names, the shop, and the three months before it. */
    static JsonObject signInfo(Store db, JsonObject a) {
        if (a == null) throw fail("记录不存在");
        JsonObject o = a.deepCopy(), u = db.find("users", s(a, "userId")), l = linkOf(db, u, s(a, "comId"));
        for (String k : new String[]{"userId", "comId", "leaseImgs", "wayImgs", "shopImgs", "shopSignCheckFinishSign"}) o.remove(k);
        o.addProperty("shopSignApplyId", s(a, "id"));
        o.addProperty("shopSignTypeName", nm(db, "shopSignTypes", s(a, "shopSignTypeId")));
        o.addProperty("clientId", s(l, "id"));
        o.addProperty("clientName", s(l, "clientName"));
        o.addProperty("clientSecondClientId", s(u, "id"));
        o.addProperty("clientSecondClientName", s(u, "name"));
        o.addProperty("clientSecondClientNum", s(u, "username"));
        LocalDate d = LocalDate.parse(s(a, "dates").substring(0, 10));
        for (int i = 1; i <= 3; i++) o.addProperty("moth" + i, d.minusMonths(4 - i).format(DateTimeFormatter.ofPattern("yyyy-MM")));
        return o;
    }

    private static void images(JsonArray out, String idPrefix, JsonElement urls, String type) {
        if (urls == null || !urls.isJsonArray()) return;
        int i = 0;
        for (JsonElement e : urls.getAsJsonArray()) out.add(obj("img", e.getAsString(), "imgId", idPrefix + "-" + (++i), "type", type));
    }

    /** A draft (not yet with the manager) or a rejected claim may be changed and submitted. */
    static boolean editable(JsonObject c) {
        return "0".equals(s(c, "status")) && "0".equals(s(c, "compersonnelSign")) || "4".equals(s(c, "status"));
    }

    static void claimCheck(Store db, JsonObject c) {
        for (String[] k : CLAIM) if (k[1] != null && s(c, k[0]).isEmpty()) throw fail(k[1]);
        if (!s(c, "tyrePosition").matches("[1-4]")) throw fail("请选择轮胎位置");
        if (!s(c, "consumerPhone").matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (db.find("tags", s(c, "tagId")) == null) throw fail("品牌不存在");
        if (!s(c, "goodsId").isEmpty() && db.find("goods", s(c, "goodsId")) == null) throw fail("商品不存在");
    }

    static JsonObject claimRow(Store db, JsonObject c) {
        return obj("id", s(c, "id"), "number", s(c, "number"), "dates", s(c, "dates"), "standardName", nm(db, "standards", s(c, "standardId")),
            "patternName", nm(db, "patterns", s(c, "patternId")), "dot", s(c, "dot"), "tyreNumber", s(c, "tyreNumber"), "status", s(c, "status"),
            "compersonnelSign", s(c, "compersonnelSign"));
    }

    /** ShouHouDetailBean: every field a string (tyrePosition an int), the names resolved from the dictionaries. */
    static JsonObject claimView(Store db, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String[] k : CLAIM) o.addProperty(k[0], s(c, k[0]));
        for (String k : CLAIM_MORE) o.addProperty(k, s(c, k));
        o.addProperty("tyrePosition", n(c, "tyrePosition"));
        o.addProperty("comPersonnelSign", s(c, "compersonnelSign"));
        String[][] names = {{"tagName", "tags", "tagId"}, {"standardName", "standards", "standardId"}, {"patternName", "patterns", "patternId"},
            {"speedLevelName", "speedLevels", "speedLevelId"}, {"extend7Name", "loadIndexes", "extend7Id"}, {"goodsName", "goods", "goodsId"}};
        for (String[] x : names) o.addProperty(x[0], nm(db, x[1], s(c, x[2])));
        List<String> causes = new ArrayList<>();
        for (String id : csv(s(c, "pathogenyIds"))) causes.add(nm(db, "pathogenies", id));
        o.addProperty("pathogenyNames", String.join(",", causes));
        return o;
    }

    static JsonArray pics(JsonObject p, String key) {
        JsonArray out = new JsonArray();
        if (p != null && p.has(key)) { int i = 0; for (JsonElement e : p.getAsJsonArray(key)) out.add(obj("id", s(p, "id") + "-" + key + "-" + (++i), "src", e.getAsString())); }
        return out;
    }

    /** The user's visit record of a month (yyyy-MM) in the current company, or null. */
    static JsonObject visit(Req r, String ym) { return first(eq(mine(r, "shopVisits"), "ym", ym)); }
}
