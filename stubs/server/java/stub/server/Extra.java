// Stand-in for the rest of the app's API server (/api/v1/**): membership tiers and tasks, orders (a
// stand-in billing: orders are made and stay unpaid), goods, coupons, invites, feedback, help, notices,
// banners, version, device log, QR login, image upload, real-name steps (OCR and face comparison are
// outside services; their stand-ins answer plainly from the uploaded data), plus the legacy IM, key and
// college paths. Catalogue data comes from catalog.json. Not part of the app.
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.server.Catalog.n;
import static stub.server.Http.ApiError;
import static stub.server.Http.ids;
import static stub.server.Http.integer;
import static stub.server.Http.m;
import static stub.server.Http.str;

/**
 * Answers the signed-in API paths from in-memory maps keyed by user id, plus read-only catalogue
 * rows. Catalogue lists come back as fresh copies on each read, so the per-call edits to task, SKU
 * and reward rows do not reach the catalogue. The public paths are matched first, and any other
 * path that no case names gets a 404 ApiError.
 */
final class Extra {
    /** Paths that answer without a signed-in user. */
    static final Set<String> PUBLIC = Set.of("help/agreement", "help/info", "cfg/facilityNum", "version/app", "banner/info",
            "search/login/get", "user/user/college/getById.do");

    static final class TaskUser {
        int id, taskId;
        String period;
        boolean claimed;
    }

    static final class Order {
        String id;
        int goodsType, status, orderType, vipLevelId, duration, durationUnit, couponId;
        String vipLevelName, totalPrice, discount, payTotalPrice, createTime, payTime = "", cancelTime = "";
        long storeSize, expireTime;
    }

    static final class Coupon {
        int id, status, isNew = 1, vipLevel, minPrice;
        String couponName, vipLevelName, actualEndTime;
        double money;
        long endAt;
    }

    static final class Feedback {
        int id, isRead, isSolve;
        String opinion, type, img, reply, createTime;
    }

    private final Api api;
    private final Catalog cat;
    private final Map<String, List<long[]>> events = new HashMap<>(); // userId -> {triggerId, millis}
    private final Map<String, Map<String, TaskUser>> taskUsers = new HashMap<>(); // userId -> taskId:period
    private final Map<String, List<Map<String, Object>>> rewards = new HashMap<>();
    private final Map<String, Map<String, Order>> orders = new HashMap<>();
    private final Map<String, List<Coupon>> coupons = new HashMap<>();
    private final Map<String, List<Feedback>> feedbacks = new HashMap<>();
    private final Map<String, Set<Integer>> noticesRead = new HashMap<>();
    private final Map<String, String[]> faceTokens = new HashMap<>(); // userId -> {accessToken, verifyToken, name, idNo}
    private final Map<String, Map<String, Object>> qrLogins = new HashMap<>();

    Extra(Api api, Catalog cat) {
        this.api = api;
        this.cat = cat;
    }

    /** The user's tier: billing is a stand-in and nothing turns a user into a member, so the free tier. */
    Map<String, Object> tier(Api.User u) {
        return cat.obj("freeTier");
    }

    Object handle(Http r, String path, Api.User u, JsonObject b) {
        switch (path) {
            // public
            case "help/agreement": {
                Map<String, Object> a = cat.obj("agreements");
                Object doc = a.get(str(b, "type"));
                if (doc == null) throw new ApiError(500, "协议不存在: " + str(b, "type"));
                return doc;
            }
            case "help/info": return Api.page(b, cat.list("help"), null);
            case "cfg/facilityNum": return tier(u).get("maxDevices");
            case "version/app": {
                Map<String, Object> v = cat.obj("version");
                v.put("url", api.srv.baseUrl() + "download/" + v.remove("apk"));
                return v;
            }
            case "banner/info": {
                List<Object> out = new ArrayList<>();
                String type = str(b, "type");
                for (Map<String, Object> x : cat.list("banners")) if (type.isEmpty() || type.equals(String.valueOf(x.get("type")))) out.add(x);
                return out;
            }
            case "search/login/get": return m("publicKey", api.srv.auth.serverPublicKey());
            case "user/user/college/getById.do": {
                List<Object> out = new ArrayList<>();
                String id = str(b, "id");
                String name = str(b, "name");
                for (Map<String, Object> c : cat.list("colleges")) {
                    if ((id.isEmpty() || id.equals(String.valueOf(c.get("id")))) && (name.isEmpty() || String.valueOf(c.get("name")).contains(name))) out.add(c);
                }
                return out;
            }
            default:
                break;
        }
        switch (path) {
            // membership and tasks
            case "vip/powerContrast":
            case "vip/vipLevelName": return cat.list("vipLevels");
            case "vip/info": return vipSkus(str(b, "vipLevelId"));
            case "vip/dailyTask": return tasks(u, "daily");
            case "vip/vipTaskUser": {
                if (b.has("triggerId")) events.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new long[]{integer(b, "triggerId", 0), System.currentTimeMillis()});
                return tasks(u, "newbie");
            }
            case "vip/fulfillTaskInfo": return balls(u);
            case "vip/fulfilTask": return claim(u, ids(b, "taskUserIds"));
            case "vip/taskDurationReward": {
                long hours = 0;
                for (Map<String, Object> x : rewards.getOrDefault(u.id, List.of())) hours += hours((int) n(x, "rewardDuration"), (int) n(x, "rewardDurationUnit"));
                return String.valueOf(hours);
            }
            case "vip/getDailyTaskState": return dailyState(u);
            case "vip/getInfo": {
                List<Object> all = new ArrayList<>(rewards.getOrDefault(u.id, List.of()));
                java.util.Collections.reverse(all);
                return Api.page(b, all, null);
            }
            case "cfg/vipTaskVideo": return api.srv.baseUrl() + cat.text("taskVideo");
            // orders, goods, coupons
            case "goods/info": return cat.list("goods");
            case "vipOrder/create": return createOrder(u, b, 1);
            case "goods/storeCreate": return createOrder(u, b, 2);
            case "vipOrder/orderPay": {
                Order o = order(u, str(b, "vipOrderlId"));
                if (state(o) != 0) throw new ApiError(500, "订单无法继续支付");
                return payString(o);
            }
            case "vipOrder/orderClean": {
                Order o = order(u, str(b, "vipOrderlId"));
                if (state(o) != 0) throw new ApiError(500, "订单已关闭");
                close(u, o);
                return null;
            }
            case "vipOrder/getById": return orderRow(order(u, str(b, "vipOrderlId")));
            case "vipOrder/info": return orderList(u, b);
            case "vipOrder/isWaitPayment": {
                for (Order o : orders.getOrDefault(u.id, Map.of()).values()) if (state(o) == 0) return true;
                return false;
            }
            case "vipOrder/vipDetail":
            case "vipOrder/storeInfo": return List.of(); // no paid orders, so no memberships nor storage packs in force
            case "coupon/info": {
                int status = integer(b, "status", -1);
                List<Object> all = new ArrayList<>();
                for (Coupon c : coupons(u)) if (status < 0 || c.status == status) all.add(couponRow(c));
                return Api.page(b, all, null);
            }
            case "coupon/orderCoupon": {
                List<Object> ok = new ArrayList<>();
                List<Object> no = new ArrayList<>();
                double price = price(b);
                for (Coupon c : coupons(u)) if (c.status == 0) (usable(c, b, price) ? ok : no).add(couponRow(c));
                return m("usableCoupon", ok, "forbiddenCoupon", no);
            }
            case "coupon/orderCouponOne": {
                double price = price(b);
                Coupon best = null;
                for (Coupon c : coupons(u)) if (c.status == 0 && usable(c, b, price) && (best == null || c.money > best.money)) best = c;
                return best == null ? null : couponRow(best);
            }
            case "coupon/userCouponInform": {
                List<Object> out = new ArrayList<>();
                for (Coupon c : coupons(u)) {
                    if (c.isNew == 1 && c.status == 0) {
                        out.add(couponRow(c));
                        c.isNew = 0;
                    }
                }
                return out;
            }
            // invites
            case "invite/info": {
                List<Object> all = new ArrayList<>();
                for (Api.User x : api.users.values()) {
                    if (u.name.equals(x.invitedBy)) all.add(m("name", x.nickname.isEmpty() ? x.name : x.nickname, "headPic", x.headPic, "createTime", x.createTime, "inviteStatus", 1));
                }
                return Api.page(b, all, null);
            }
            case "invite/inform": {
                List<Object> out = new ArrayList<>();
                for (Api.User x : api.users.values()) {
                    int invited = invites(x, false);
                    for (Map<String, Object> rw : cat.list("inviteRewards")) {
                        if (invited >= n(rw, "triggerCondition")) {
                            rw.put("userName", x.name);
                            out.add(rw);
                        }
                    }
                }
                return out;
            }
            // inviterReward: the days of membership the invites earned (each invited friend gives inviterRewardDays)
            case "invite/inviteTask": return m("inviteNum", invites(u, false), "inviterReward", invites(u, false) * ((Number) cat.text("inviterRewardDays")).intValue());
            // feedback, notices
            case "feedback/feedback": {
                String opinion = str(b, "opinion").trim();
                if (opinion.isEmpty()) throw new ApiError(500, "请填写问题描述");
                Feedback f = new Feedback();
                f.id = api.nextId();
                f.opinion = opinion;
                f.type = List.of("功能异常", "产品建议", "其他问题").get(Math.max(1, Math.min(3, integer(b, "type", 3))) - 1); // the app's type buttons
                f.isSolve = -1; // not rated yet
                f.img = str(b, "img");
                f.reply = String.valueOf(cat.text("feedbackReply"));
                f.createTime = Api.now();
                feedbacks.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, f);
                return f.id;
            }
            case "feedback/feedbackInfo": {
                List<Object> all = new ArrayList<>();
                for (Feedback f : feedbacks.getOrDefault(u.id, List.of())) {
                    all.add(m("id", f.id, "opinion", f.opinion, "description", f.type, "isRead", f.isRead, "isSolve", f.isSolve, "createTime", f.createTime));
                }
                return Api.page(b, all, null);
            }
            case "feedback/details": {
                Feedback f = feedback(u, integer(b, "id", -1));
                f.isRead = 1;
                return m("id", f.id, "createTime", f.createTime, "description", f.type, "feedback", f.reply, "img", f.img,
                        "isSolve", f.isSolve, "opinion", f.opinion);
            }
            case "feedback/updateSolve": {
                feedback(u, integer(b, "id", -1)).isSolve = integer(b, "isSolve", 1);
                return null;
            }
            case "feedback/isUnread": {
                for (Feedback f : feedbacks.getOrDefault(u.id, List.of())) if (f.isRead == 0) return true;
                return false;
            }
            case "noticeCenter/info": {
                Set<Integer> read = noticesRead.getOrDefault(u.id, Set.of());
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> x : cat.list("notices")) {
                    // the app shows a notice whose "isRead" is true with the unread dot, and clears it once opened
                    Map<String, Object> y = new java.util.LinkedHashMap<>(x); // per user: not the shared catalogue row
                    y.put("isRead", !read.contains((int) n(x, "id")));
                    all.add(0, y);
                }
                return Api.page(b, all, null);
            }
            case "noticeCenter/getId": {
                int id = integer(b, "id", -1);
                if (cat.row("notices", "id", id) == null) throw new ApiError(500, "公告不存在");
                noticesRead.computeIfAbsent(u.id, k -> new HashSet<>()).add(id);
                return cat.row("notices", "id", id);
            }
            // devices and QR login
            case "log/loginInfo": {
                List<Object> all = new ArrayList<>();
                for (Api.Device d : u.devices.values()) {
                    all.add(m("id", d.id, "type", d.type, "facilityName", d.facilityName, "createTime", d.createTime, "systems", d.systems,
                            "lastloginCity", "本地", "lastloginRegion", "本地", "region", "本地", "ip", d.ip, "macLocation", d.mac));
                }
                return Api.page(b, all, null);
            }
            case "log/loginLogDel": {
                int id = integer(b, "logId", -1);
                for (Api.Device d : u.devices.values()) {
                    if (d.id == id) {
                        api.dropDevice(u, d.mac);
                        return null;
                    }
                }
                throw new ApiError(500, "设备不存在");
            }
            case "log/loginLogMacDel": api.dropDevice(u, Api.mac(r, b)); return null;
            case "scan/bindingQR": {
                String key = str(b, "key").trim();
                if (key.isEmpty()) throw new ApiError(500, "二维码无效");
                if (qrLogins.containsKey(key)) throw new ApiError(500, "二维码已使用");
                qrLogins.put(key, m("user", u.name, "authorized", integer(b, "type", 0) == 1, "time", Api.now()));
                return qrLogins.get(key);
            }
            case "cdn/uploadImg": {
                Http.Part f = r.file("file");
                if (f == null || f.data.length == 0) throw new ApiError(500, "请选择图片");
                String name = f.filename == null ? "" : "/" + java.net.URLEncoder.encode(f.filename, StandardCharsets.UTF_8).replace("+", "%20");
                return api.srv.baseUrl() + "ipfs/" + api.srv.put(f.data) + name; // a gateway path keeps the name, and so its type
            }
            // real-name verification
            case "user/verifyIdCard": return ocr(str(b, "pictureUrl"));
            case "user/facePrint": {
                String name = str(b, "idName").trim();
                String idNo = str(b, "idNo").trim().toUpperCase();
                if (name.isEmpty() || !validIdNumber(idNo)) throw new ApiError(500, "姓名或身份证号有误");
                String[] t = {api.randomHex(16), api.randomHex(16), name, idNo};
                faceTokens.put(u.id, t);
                u.realName = 1;
                return m("accessToken", t[0], "verifyToken", t[1]);
            }
            case "user/baidubce": {
                String[] t = faceTokens.get(u.id);
                boolean ok = t != null && t[0].equals(str(b, "accessToken")) && t[1].equals(str(b, "verifyToken"))
                        && t[2].equals(str(b, "cardName").trim()) && t[3].equalsIgnoreCase(str(b, "cardId").trim())
                        && blobOf(str(b, "frontUrl")) != null && blobOf(str(b, "backUrl")) != null;
                if (!ok) {
                    u.realName = 3;
                    throw new ApiError(500, "认证信息不一致，请重新认证");
                }
                faceTokens.remove(u.id);
                u.realName = 2;
                u.cardName = t[2];
                u.cardId = t[3];
                return null;
            }
            // legacy paths declared in XApi
            case "im/im/user/addUserToken.do": return m("token", api.randomHex(16), "userId", u.id);
            default:
                throw new ApiError(404, "接口不存在: /api/v1/" + path);
        }
    }

    // ---- tasks ----

    private static long hours(int duration, int unit) {
        return unit == 0 ? duration * 24L : unit == 1 ? duration * 720L : unit == 2 ? duration * 8760L : duration;
    }

    private int invites(Api.User u, boolean today) {
        int n = 0;
        for (Api.User x : api.users.values()) {
            if (u.name.equals(x.invitedBy) && (!today || x.createTime.startsWith(LocalDate.now().toString()))) n++;
        }
        return n;
    }

    private long progress(Api.User u, Map<String, Object> t, boolean today) {
        String day = LocalDate.now().toString();
        switch (String.valueOf(t.get("metric"))) {
            case "event": {
                long c = 0;
                for (long[] e : events.getOrDefault(u.id, List.of())) {
                    if (e[0] == n(t, "eventId") && (!today || Api.time(e[1]).startsWith(day))) c++;
                }
                return c;
            }
            case "uploads": return api.live(u, x -> x.storeType == 2 && (!today || x.createTime.startsWith(day))).size();
            case "uploadBytes": {
                long s = 0;
                for (Api.Node x : api.live(u, x -> x.storeType == 2 && (!today || x.createTime.startsWith(day)))) s += x.size;
                return s;
            }
            case "invites": return invites(u, today);
            case "loginDays": return u.devices.isEmpty() ? 0 : 1;
            default: return 0;
        }
    }

    /** The user's tasks of a kind with progress; a task that reaches its goal gets a reward ball to claim. */
    private List<Object> tasks(Api.User u, String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : cat.list("tasks")) {
            if (!kind.equals(t.get("kind"))) continue;
            boolean daily = kind.equals("daily");
            long goal = n(t, "triggerCondition");
            long p = Math.min(goal, progress(u, t, daily));
            String period = daily ? LocalDate.now().toString() : "once";
            String key = n(t, "id") + ":" + period;
            Map<String, TaskUser> mine = taskUsers.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            if (p >= goal && !mine.containsKey(key)) {
                TaskUser tu = new TaskUser();
                tu.id = api.nextId();
                tu.taskId = (int) n(t, "id");
                tu.period = period;
                mine.put(key, tu);
            }
            t.remove("kind");
            t.remove("metric");
            t.put("progress", p);
            t.put("isAchieve", p >= goal ? 1 : 0);
            out.add(t);
        }
        return out;
    }

    private void refreshTasks(Api.User u) {
        tasks(u, "newbie");
        tasks(u, "daily");
    }

    private List<Object> balls(Api.User u) {
        refreshTasks(u);
        List<Object> out = new ArrayList<>();
        for (TaskUser tu : taskUsers.getOrDefault(u.id, Map.of()).values()) {
            if (tu.claimed) continue;
            Map<String, Object> t = cat.row("tasks", "id", tu.taskId);
            out.add(m("id", tu.id, "rewardDuration", t.get("rewardDuration"), "rewardDurationUnit", t.get("rewardDurationUnit"),
                    "rewardVipLevel", t.get("rewardVipLevel"), "rewardVipLevelName", t.get("rewardVipLevelName"),
                    "xyAxleBean", m("x", (10 + tu.id * 37 % 70) / 100.0, "y", (10 + tu.id * 53 % 60) / 100.0)));
        }
        return out;
    }

    private Object claim(Api.User u, List<Integer> ids) {
        if (ids.isEmpty()) throw new ApiError(500, "没有可领取的奖励");
        Map<Integer, TaskUser> open = new HashMap<>();
        for (TaskUser tu : taskUsers.getOrDefault(u.id, Map.of()).values()) if (!tu.claimed) open.put(tu.id, tu);
        for (int id : ids) if (!open.containsKey(id)) throw new ApiError(500, "奖励不存在或已领取");
        for (int id : ids) {
            TaskUser tu = open.get(id);
            tu.claimed = true;
            Map<String, Object> t = cat.row("tasks", "id", tu.taskId);
            rewards.computeIfAbsent(u.id, k -> new ArrayList<>()).add(m("id", tu.id, "name", t.get("name"),
                    "description", "+" + t.get("rewardDuration") + TIME_UNITS[(int) Math.min(3, n(t, "rewardDurationUnit"))] + t.get("rewardVipLevelName"),
                    "icon", t.get("icon"), "finishTime", Api.now(), "rewardDuration", t.get("rewardDuration"),
                    "rewardDurationUnit", t.get("rewardDurationUnit"), "rewardVipLevelName", t.get("rewardVipLevelName")));
        }
        return ids.size();
    }

    private static final String[] TIME_UNITS = {"天", "月", "年", "小时"};

    /** "1" daily tasks still open, "2" all reached with rewards to claim, "3" all reached and claimed. */
    private String dailyState(Api.User u) {
        boolean open = false;
        for (Object o : tasks(u, "daily")) if (n(cast(o), "isAchieve") == 0) open = true;
        if (open) return "1";
        for (TaskUser tu : taskUsers.getOrDefault(u.id, Map.of()).values()) if (!tu.claimed) return "2";
        return "3";
    }

    Map<String, Object> functionSetting(Api.User u) {
        boolean taskNew = false;
        for (Object o : tasks(u, "newbie")) if (n(cast(o), "isAchieve") == 0) taskNew = true;
        boolean unclaimed = !balls(u).isEmpty();
        boolean coupon = false;
        for (Coupon c : coupons(u)) if (c.status == 0) coupon = true;
        return m("memberIsNew", orders.getOrDefault(u.id, Map.of()).isEmpty(), "taskIsNew", taskNew, "taskFinish", unclaimed, "useCoupon", coupon);
    }

    /** The newest notice the user hasn't read, or null. */
    Map<String, Object> inform(Api.User u) {
        Set<Integer> read = noticesRead.getOrDefault(u.id, Set.of());
        Map<String, Object> out = null;
        for (Map<String, Object> x : cat.list("notices")) if (!read.contains((int) n(x, "id"))) out = x;
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    // ---- orders and coupons ----

    private List<Object> vipSkus(String levelId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : cat.list("vipSkus")) {
            if (!levelId.isEmpty() && !levelId.equals(String.valueOf(s.get("vipLevelId")))) continue;
            Map<String, Object> level = cat.row("vipLevels", "id", n(s, "vipLevelId"));
            s.put("vipLevelName", level.get("name"));
            s.put("storeSize", level.get("storeSize"));
            s.put("isAchieve", 0);
            s.put("triggerId", 0);
            out.add(s);
        }
        return out;
    }

    private Map<String, Object> sku(JsonObject b, int goodsType) {
        if (goodsType == 2) {
            for (Map<String, Object> g : cat.list("goods")) {
                if (str(b, "goodsStoreId").equals(String.valueOf(g.get("goodsStoreId")))
                        && str(b, "goodsStoreSkuId").equals(String.valueOf(g.get("skuId")))) return g;
            }
            throw new ApiError(500, "商品不存在");
        }
        String sku = str(b, "vipLevelSkuId");
        for (Object o : vipSkus(str(b, "vipLevelId"))) if (sku.equals(String.valueOf(cast(o).get("skuId")))) return cast(o);
        throw new ApiError(500, "会员套餐不存在");
    }

    private double price(JsonObject b) {
        if (str(b, "vipLevelSkuId").isEmpty()) return 0;
        return Double.parseDouble(String.valueOf(sku(b, 1).get("priceDiscount")));
    }

    private static boolean usable(Coupon c, JsonObject b, double price) {
        return System.currentTimeMillis() < c.endAt && price >= c.minPrice
                && (c.vipLevel == 0 || str(b, "vipLevelId").equals(String.valueOf(c.vipLevel)));
    }

    /** Coupons: the catalogue's welcome coupons are given once, at the first look. */
    private List<Coupon> coupons(Api.User u) {
        return coupons.computeIfAbsent(u.id, k -> {
            List<Coupon> out = new ArrayList<>();
            for (Map<String, Object> t : cat.list("coupons")) {
                Coupon c = new Coupon();
                c.id = api.nextId();
                c.couponName = String.valueOf(t.get("couponName"));
                c.money = n(t, "money");
                c.minPrice = (int) n(t, "minPrice");
                c.vipLevel = (int) n(t, "vipLevel");
                c.vipLevelName = String.valueOf(t.get("vipLevelName"));
                c.endAt = u.created + TimeUnit.DAYS.toMillis(n(t, "validDays"));
                c.actualEndTime = Api.time(c.endAt);
                out.add(c);
            }
            return out;
        });
    }

    private static Map<String, Object> couponRow(Coupon c) {
        if (c.status == 0 && System.currentTimeMillis() >= c.endAt) c.status = 2;
        boolean lastDay = c.endAt - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(1);
        return m("id", c.id, "couponName", c.couponName, "money", c.money, "status", c.status, "vipLevel", c.vipLevel,
                "vipLevelName", c.vipLevelName, "actualEndTime", c.actualEndTime, "isNew", c.isNew, "lastDay", lastDay, "select", false);
    }

    private Object createOrder(Api.User u, JsonObject b, int goodsType) {
        for (Order o : orders.getOrDefault(u.id, Map.of()).values()) if (state(o) == 0) throw new ApiError(500, "存在待支付的订单，请先支付或取消");
        Map<String, Object> s = sku(b, goodsType);
        int buyNum = Math.max(1, integer(b, "buyNum", 1));
        double total = Double.parseDouble(String.valueOf(s.get("priceDiscount"))) * buyNum;
        double off = 0;
        Coupon used = null;
        String couponId = str(b, "userCouponId");
        if (!couponId.isEmpty()) {
            for (Coupon c : coupons(u)) if (String.valueOf(c.id).equals(couponId)) used = c;
            if (used == null || used.status != 0 || goodsType != 1 || !usable(used, b, total)) throw new ApiError(500, "优惠券不可用");
            used.status = 1;
            off = Math.min(used.money, total);
        }
        Order o = new Order();
        o.id = String.valueOf(System.currentTimeMillis()) + api.nextId();
        o.goodsType = goodsType;
        o.orderType = 1;
        o.vipLevelId = goodsType == 1 ? (int) n(s, "vipLevelId") : 0;
        o.vipLevelName = goodsType == 1 ? String.valueOf(s.get("vipLevelName")) : String.valueOf(s.get("name"));
        o.duration = (int) n(s, "duration") * buyNum;
        o.durationUnit = (int) n(s, "durationUnit");
        o.storeSize = n(s, "storeSize");
        o.totalPrice = String.format("%.2f", total);
        o.discount = String.format("%.2f", off);
        o.payTotalPrice = String.format("%.2f", total - off);
        o.couponId = used == null ? 0 : used.id;
        o.createTime = Api.now();
        o.expireTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(orderMinutes());
        orders.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(o.id, o);
        return payString(o);
    }

    private long orderMinutes() {
        Object v = cat.text("orderMinutes");
        return v == null ? 15 : (long) Double.parseDouble(v.toString());
    }

    /** The order string handed to the payment SDK; this stand-in billing never completes a payment. */
    private static String payString(Order o) {
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.id + "&total_amount=" + o.payTotalPrice
                + "&subject=" + o.vipLevelName + "&sign_type=NONE";
    }

    private Order order(Api.User u, String id) {
        Order o = orders.getOrDefault(u.id, Map.of()).get(id);
        if (o == null) throw new ApiError(500, "订单不存在");
        return o;
    }

    /** 0 awaiting payment, 2 closed; an unpaid order closes itself at its expiry time. */
    private int state(Order o) {
        if (o.status == 0 && System.currentTimeMillis() > o.expireTime) {
            o.status = 2;
            o.cancelTime = Api.time(o.expireTime);
        }
        return o.status;
    }

    private void close(Api.User u, Order o) {
        o.status = 2;
        o.cancelTime = Api.now();
        for (Coupon c : coupons(u)) if (c.id == o.couponId && c.status == 1) c.status = 0;
    }

    private Map<String, Object> orderRow(Order o) {
        state(o);
        return m("id", o.id, "goodsType", o.goodsType, "status", o.status, "orderType", o.orderType, "vipLevelId", o.vipLevelId,
                "vipLevelName", o.vipLevelName, "duration", o.duration, "durationUnit", o.durationUnit, "storeSize", o.storeSize,
                "buyNum", 1, "price", o.totalPrice, "priceDiscount", o.totalPrice, "totalPrice", o.totalPrice, "discount", o.discount,
                "payTotalPrice", o.payTotalPrice, "payType", 1, "createTime", o.createTime, "payTime", o.payTime,
                "cancelTime", o.cancelTime, "expireTime", Math.max(0, (o.expireTime - System.currentTimeMillis()) / 1000), "startTime", "", "endTime", "",
                "initializeStartTime", "", "initializeEndTime", "");
    }

    /** orderType 1: the user's orders; 2: rewards granted (task rewards, shown as gifts). */
    private Object orderList(Api.User u, JsonObject b) {
        int type = integer(b, "orderType", 1);
        List<Object> all = new ArrayList<>();
        if (type == 2) {
            for (Map<String, Object> rw : rewards.getOrDefault(u.id, List.of())) {
                all.add(0, m("id", String.valueOf(rw.get("id")), "orderType", 2, "goodsType", 1, "status", 1,
                        "vipLevelName", rw.get("rewardVipLevelName"), "duration", rw.get("rewardDuration"),
                        "durationUnit", rw.get("rewardDurationUnit"), "payTime", rw.get("finishTime"), "createTime", rw.get("finishTime"),
                        "totalPrice", "0", "discount", "0", "payTotalPrice", "0"));
            }
        } else {
            for (Order o : orders.getOrDefault(u.id, Map.of()).values()) all.add(0, orderRow(o));
        }
        return Api.page(b, all, null);
    }

    private Feedback feedback(Api.User u, int id) {
        for (Feedback f : feedbacks.getOrDefault(u.id, List.of())) if (f.id == id) return f;
        throw new ApiError(500, "反馈不存在");
    }

    // ---- real-name stand-ins ----

    private StubServer.Blob blobOf(String url) {
        int i = url.indexOf("/ipfs/");
        return i < 0 ? null : api.srv.blob(url.substring(i + 6).split("[/?]")[0]);
    }

    /** OCR stand-in: reads a name and an 18-character ID number written as text in the uploaded image, if any. */
    private Object ocr(String url) {
        StubServer.Blob b = blobOf(url);
        if (b == null) throw new ApiError(500, "图片无法识别，请重新上传");
        String text = new String(b.bytes(0, 65536), StandardCharsets.UTF_8);
        Matcher id = Pattern.compile("\\d{17}[\\dXx]").matcher(text);
        Matcher name = Pattern.compile("(?:姓名|name)[:：=]\\s*([\\p{IsHan}A-Za-z·]{2,20})").matcher(text);
        return m("name", name.find() ? name.group(1) : "", "idnumber", id.find() ? id.group().toUpperCase() : "");
    }

    /** GB 11643 check digit. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
