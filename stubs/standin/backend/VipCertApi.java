// Stand-in for the app's server: VIP state, plans, benefits and orders (an order is created but never paid
// here — no payment can be confirmed, so the app sees "unpaid"; only a test may mark it paid), and
// real-person certification (face-check token, result, manual ID-photo review, rule texts, status).
package standin.backend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class VipCertApi extends Api {

    /** Plans: id, type, days, old price, price. */
    static final Object[][] PLANS = {
            {1L, 1, 30, 68f, 30f},
            {2L, 2, 90, 204f, 78f},
            {3L, 3, 180, 408f, 128f}};

    static final String[][] BENEFITS = {
            {"无限查看主页", "每天不限次数查看任何人的主页"},
            {"每天收藏50人", "收藏上限提高到200人，每天可收藏50人"},
            {"看谁看过我", "查看所有看过你主页的人"},
            {"看谁收藏了我", "随时查看收藏你的人，不会过期"},
            {"摘面具看照片", "直接查看对方的清晰照片"},
            {"翻看秘密卡", "不用填写也能翻看对方的秘密卡"},
            {"同时私聊30人", "同时和30个人私聊，不必等待回复"}};

    static final String[][] CERT_TYPES = {{"12", "港澳居民来往内地通行证"}, {"13", "台湾居民来往大陆通行证"},
            {"14", "护照"}, {"15", "外国人永久居留身份证"}};

    /** Face-check attempts per day before only the manual review is offered (code 100001). */
    static final int DAILY_FACE_CHECKS = 5;

    VipCertApi(BackendServer s) {
        super(s);
        s.on("user/meeu/app/user/getUserPrivilege", true, this::getUserPrivilege);
        s.on("user/meeu/app/user/getUserPrivilegeList", true, c -> plans());
        s.on("user/meeu/app/user/getPrivilegeExplain", true, c -> explain(c.db));
        s.on("user/meeu/app/user/queryPrivilegeContentList", true, c -> contentList());
        s.on("user/meeu/app/user/createVipOrder", true, this::createVipOrder);
        s.on("user/meeu/app/user/getToken", true, this::getToken);
        s.on("user/meeu/app/user/getStatus", true, this::getStatus);
        s.on("user/meeu/app/user/addRealPersonProof", true, this::addRealPersonProof);
        s.on("user/meeu/app/user/getCertificateTypeList", true, c -> certTypes());
        s.on("user/meeu/app/user/getRpbContent", true, c -> ok(o(
                "contentFirst", "实人认证通过人脸识别确认你是照片本人，认证后资料会显示“已认证”标识，收藏、私聊和群聊需要先完成认证。",
                "contentTwo", "你的姓名和身份证号仅用于认证，不会向其他用户展示；每个身份证只能认证一个账号。")));
        s.on("user/meeu/app/user/getCurrentStatus", true, this::getCurrentStatus);
    }

    // ------------------------------------------------------------------------------------------ VIP

    static JsonObject privilege(Db.User u) {
        String describe;
        if (u.isVip()) describe = day(u.vipEnd) + "到期";
        else if (u.vipEnd > 0) describe = "已过期";
        else describe = "开通VIP享受更多特权";
        return o("userId", u.id, "level", u.isVip() ? u.vipLevel : 0,
                "startTime", u.vipStart > 0 ? time(u.vipStart) : null,
                "endTime", u.vipEnd > 0 ? time(u.vipEnd) : null, "dayDecribe", describe);
    }

    /** getUserPrivilege {queryUserId}: VIP level (0 = none), period and its description of any user. */
    private JsonObject getUserPrivilege(BackendServer.Call c) {
        Long id = l(c.body, "queryUserId");
        Db.User u = id == null || id == c.me.id ? c.me : c.db.live(id);
        if (u == null) return fail("120001", "该用户已注销");
        return ok(privilege(u));
    }

    static Object[] plan(Long id) {
        for (Object[] p : PLANS) {
            if (p[0].equals(id)) return p;
        }
        return null;
    }

    private JsonObject plans() {
        List<JsonObject> list = new ArrayList<>();
        for (Object[] p : PLANS) {
            int days = (Integer) p[2];
            float old = (Float) p[3], price = (Float) p[4];
            list.add(o("id", p[0], "type", p[1], "typeDays", days, "oldPrice", old, "price", price,
                    "unitPrice", Math.round(price * 100f / days) / 100f, "payType", 1, "balancePrice", old - price));
        }
        return ok(arr(list));
    }

    private JsonObject explain(Db db) {
        List<JsonObject> list = new ArrayList<>();
        for (int k = 0; k < BENEFITS.length; k++) {
            list.add(o("title", BENEFITS[k][0], "content", BENEFITS[k][1],
                    "smallPictureUrl", db.url("static/vip-" + (k + 1) + "-small.png"),
                    "bigPictureUrl", db.url("static/vip-" + (k + 1) + ".png")));
        }
        return ok(arr(list));
    }

    private JsonObject contentList() {
        List<JsonObject> list = new ArrayList<>();
        for (int k = 0; k < BENEFITS.length; k++) {
            list.add(o("id", k + 1, "type", k + 1, "vipType", 1, "content", BENEFITS[k][1]));
        }
        return ok(arr(list));
    }

    /**
     * createVipOrder {id, type, payType, price}: the plan must exist at the price shown and be paid with
     * Alipay (payType 1). Returns the Alipay order string, order number and amount; the order stays
     * unpaid (the stand-in cannot take a payment).
     */
    private JsonObject createVipOrder(BackendServer.Call c) {
        Object[] p = plan(l(c.body, "id"));
        if (p == null) return fail("300001", "套餐不存在，请重新选择");
        Integer type = i(c.body, "type");
        Double price = d(c.body, "price");
        if ((type != null && !type.equals(p[1])) || price == null || Math.abs(price - (Float) p[4]) > 0.005) {
            return fail("300002", "套餐价格已变化，请重新选择");
        }
        Integer payType = i(c.body, "payType");
        if (payType == null || payType != 1) return fail("300003", "暂不支持该支付方式");
        Db.Order order = new Db.Order();
        order.orderNo = "VIP" + System.currentTimeMillis() + Db.randomDigits(4);
        order.userId = c.me.id;
        order.planId = (Long) p[0];
        order.typeDays = (Integer) p[2];
        order.amount = (Float) p[4];
        order.payType = payType;
        order.created = System.currentTimeMillis();
        c.db.orders.put(order.orderNo, order);
        String biz = GSON.toJson(o("out_trade_no", order.orderNo, "total_amount", String.format("%.2f", order.amount),
                "subject", "Meeu VIP " + order.typeDays + "天", "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m"));
        String sign = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
                + "&method=alipay.trade.app.pay&notify_url=" + enc(c.db.url("pay/notify"))
                + "&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0&sign=" + enc("standin-unsigned");
        return ok(o("signOrderInfo", sign, "orderNo", order.orderNo, "orderAmount", order.amount));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------ real person

    /** Real-person status as the app reads it: 0 reviewing, 1 certified, 2 failed, -1 never tried. */
    static int rpStatus(Db.User u) {
        return u.rpStatus == null ? -1 : u.rpStatus;
    }

    private JsonObject getCurrentStatus(BackendServer.Call c) {
        Long id = l(c.body, "queryUserId");
        Db.User u = id == null || id == c.me.id ? c.me : c.db.live(id);
        if (u == null) return fail("120001", "该用户已注销");
        return ok(o("status", rpStatus(u), "mainlandIdCard", u.mainlandIdCard));
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** An 18-character mainland ID number with a valid birth date and check digit. */
    static boolean mainlandId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * ID_WEIGHTS[k];
        if (Character.toUpperCase(id.charAt(17)) != ID_CHECK.charAt(sum % 11)) return false;
        return parseTime(birthOf(id)) != null;
    }

    static String birthOf(String id) {
        return id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
    }

    private boolean idTakenByOther(Db db, Db.User me, String idNo) {
        for (Db.User u : db.users.values()) {
            if (u != me && !u.cancelled && idNo.equalsIgnoreCase(u.rpIdNo) && u.rpStatus != null && u.rpStatus != 2) return true;
        }
        return false;
    }

    /**
     * getToken {name, identificationNumber}: starts a face check and returns its token and ticket. A number
     * that is not a valid mainland ID card is refused (100000); too many tries today give 100001: the app
     * then offers the manual review with ID photos.
     */
    private JsonObject getToken(BackendServer.Call c) {
        Db.User u = c.me;
        if (rpStatus(u) == 1) return fail("130002", "你已完成实人认证");
        if (rpStatus(u) == 0) return fail("130003", "认证审核中，请耐心等待");
        String name = text(c.body, "name");
        String idNo = text(c.body, "identificationNumber");
        if (name == null || name.length() < 2 || name.length() > 20) return fail("100000", "请输入真实姓名");
        if (idNo == null) return fail("100000", "请输入证件号码");
        if (!mainlandId(idNo)) return fail("100000", "身份证号码不正确");
        if (idTakenByOther(c.db, u, idNo)) return fail("130001", "该身份证已认证过其他账号");
        if (c.db.count(u.id, "faceChecks") >= DAILY_FACE_CHECKS) {
            return fail("100001", "今日人脸识别次数已用完，请上传证件照片进行人工审核");
        }
        c.db.bump(u.id, "faceChecks");
        String ticket = String.valueOf(System.currentTimeMillis()) + Db.randomDigits(3);
        c.db.tickets.put(ticket, new String[]{String.valueOf(u.id), name, idNo.toUpperCase()});
        u.rpName = name;
        u.rpIdNo = idNo.toUpperCase();
        u.rpTicket = ticket;
        u.mainlandIdCard = true;
        return ok(o("token", Db.randomDigits(18), "ticketId", ticket));
    }

    /**
     * getStatus {ticketId}: the result of a face check. The stand-in has no face-verification service,
     * so a finished check goes to review (status 0) until it is approved (a test hook); data also carries
     * the account, sex and birthday the ID number gives.
     */
    private JsonObject getStatus(BackendServer.Call c) {
        String ticket = text(c.body, "ticketId");
        String[] t = ticket == null ? null : c.db.tickets.get(ticket);
        if (t == null) return fail("130004", "认证记录不存在");
        Db.User owner = c.db.user(Long.parseLong(t[0]));
        if (owner == null) return fail("130004", "认证记录不存在");
        if (owner.rpStatus == null || owner.rpStatus == 2) owner.rpStatus = 0;
        String idNo = t[2];
        int sex = (idNo.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        return ok(o("userId", owner.id, "sex", sex, "status", owner.rpStatus, "avatar", owner.headPicUrl,
                "birthDay", birthOf(idNo)));
    }

    /**
     * addRealPersonProof {realName, idCardType, idCardCode, holdPhotoUrl, photoUrl}: ID photos for manual
     * review; the status becomes 0 (reviewing).
     */
    private JsonObject addRealPersonProof(BackendServer.Call c) {
        Db.User u = c.me;
        if (rpStatus(u) == 1) return fail("130002", "你已完成实人认证");
        String name = text(c.body, "realName"), code = text(c.body, "idCardCode"), hold = text(c.body, "holdPhotoUrl");
        Integer type = i(c.body, "idCardType");
        if (name == null) return fail("100000", "请输入真实姓名");
        if (code == null) return fail("100000", "请输入证件号码");
        if (type == null) return fail("100000", "请选择证件类型");
        if (hold == null) return fail("100000", "请上传手持证件照");
        if (type == 11 && !mainlandId(code)) return fail("100000", "身份证号码不正确");
        if (idTakenByOther(c.db, u, code)) return fail("130001", "该证件已认证过其他账号");
        u.rpName = name;
        u.rpIdNo = code.toUpperCase();
        u.rpStatus = 0;
        u.mainlandIdCard = type == 11;
        JsonObject proof = c.body.deepCopy();
        proof.addProperty("receivedAt", now());
        c.db.reports.add(o("kind", "realPersonProof", "userId", u.id, "proof", proof));
        return ok();
    }

    private JsonObject certTypes() {
        List<JsonObject> list = new ArrayList<>();
        for (String[] t : CERT_TYPES) list.add(o("id", Integer.parseInt(t[0]), "name", t[1]));
        return ok(arr(list));
    }
}
