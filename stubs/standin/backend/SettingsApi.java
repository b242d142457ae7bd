// Stand-in for the app's server: settings and account (privacy switches, stealth, activity time, account
// deletion), reports and feedback, customer service, version check, privacy-policy acknowledgement, and
// the upload set-up (OSS path and STS credentials for uploads to this server's /oss/ store).
package standin.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class SettingsApi extends Api {

    static final String LATEST_VERSION = "1.4.3";

    static final String[] REPORT_TYPES = {"色情低俗", "骚扰谩骂", "虚假资料/盗用照片", "诈骗/酒托/婚托", "广告营销", "其他"};

    /** OSS folders by upload type (IStsTokenType). */
    static final String[] OSS_DIRS = {"misc", "avatar", "chat", "apk", "ios", "feedback", "photo", "cert"};

    SettingsApi(BackendServer s) {
        super(s);
        s.on("user/meeu/app/user/getPrivacy", true, c -> ok(o("status", c.me.privacyStatus)));
        s.on("user/meeu/app/user/setPrivacy", true, c -> {
            c.me.privacyStatus = flag(c.body);
            return ok();
        });
        s.on("user/meeu/app/user/getMemberStealth", true, c -> ok(o("status", c.me.stealth)));
        s.on("user/meeu/app/user/cansolAccount", true, this::cansolAccount);
        s.on("user/meeu/app/activityTime/queryStatus", true, c -> ok(o("status", c.me.showActivityTime ? 0 : 1)));
        s.on("user/meeu/app/activityTime/updateUserActivityTimeStatus", true, c -> {
            c.me.showActivityTime = flag(c.body) == 0;
            return ok();
        });
        s.on("user/meeu/app/user/getReportType", true, c -> reportTypes());
        s.on("user/meeu/app/user/addReport", true, this::addReport);
        s.on("user/meeu/app/user/userFeedback", true, this::userFeedback);
        s.on("user/meeu/app/user/getCustomerUrl", true, c -> ok(o("url", c.db.url("static/customer-service-qrcode.png"))));
        s.on("base/meeu/app/version/checkVersion", false, this::checkVersion);
        s.on("user/meeu/app/privacyPolicy/judgePrivacyPolicy", true, c -> {
            c.db.privacyPolicyAccepted.add(c.me.id);
            return ok();
        });
        s.on("user/meeu/app/userPhoto/ExptionTest", true, c -> fail("999999", "服务器异常测试"));
        s.on("user/meeu/app/user/editUserActivity", true, c -> ok());
        s.on("base/meeu/app/oss/getPath", true, this::getOssPath);
        s.on("base/meeu/app/oss/getToken", true, this::getStsToken);
    }

    /** A 0/1 switch value ("status"); anything but 1 is 0. */
    private static int flag(JsonObject b) {
        Integer v = i(b, "status");
        if (v == null || (v != 0 && v != 1)) throw badParam("status只能是0或1");
        return v;
    }

    /**
     * cansolAccount {type, status}: type 0 switches stealth (1 = not recommended to anyone); type 1 with
     * status 1 deletes the account: the session ends (200000 after) and the phone number is free again; the
     * reply's msg is what the login screen then shows.
     */
    private JsonObject cansolAccount(BackendServer.Call c) {
        Integer type = i(c.body, "type");
        if (type == null) return fail("100000", "缺少参数type");
        if (type == 0) {
            c.me.stealth = flag(c.body);
            return ok();
        }
        if (type == 1) {
            if (flag(c.body) != 1) return ok();
            c.me.cancelled = true;
            c.db.endToken(c.me, "账号已注销");
            c.me.token = null;
            if (c.me.tel != null) c.db.byTel.remove(c.me.tel);
            for (Db.Group g : c.db.groups) g.members.remove(c.me.id);
            return okMsg("账号已注销", null);
        }
        return fail("100000", "type不正确");
    }

    private JsonObject reportTypes() {
        List<JsonObject> list = new ArrayList<>();
        for (int k = 0; k < REPORT_TYPES.length; k++) {
            list.add(o("reportTypeId", (long) (k + 1), "reportTypeName", REPORT_TYPES[k]));
        }
        return ok(arr(list));
    }

    /** addReport {reportUserId, type, reportTypeId, reportTypeName}: once per reported user per day. */
    private JsonObject addReport(BackendServer.Call c) {
        Long target = l(c.body, "reportUserId");
        if (target == null || c.db.user(target) == null) return fail("100000", "被举报的用户不存在");
        if (target == c.me.id) return fail("100000", "不能举报自己");
        Long typeId = l(c.body, "reportTypeId");
        if (typeId == null || typeId < 1 || typeId > REPORT_TYPES.length) return fail("100000", "请选择举报原因");
        String key = "report-" + target;
        if (c.db.count(c.me.id, key) > 0) return fail("400030", "你今天已经举报过TA了，我们会尽快处理");
        c.db.bump(c.me.id, key);
        JsonObject r = c.body.deepCopy();
        r.remove("token");
        r.addProperty("kind", "report");
        r.addProperty("fromUserId", c.me.id);
        r.addProperty("receivedAt", now());
        c.db.reports.add(r);
        return ok();
    }

    /** userFeedback {content, contact, picUrl}: content 1–500 characters. */
    private JsonObject userFeedback(BackendServer.Call c) {
        String content = text(c.body, "content");
        if (content == null) return fail("100000", "请填写反馈内容");
        if (content.length() > 500) return fail("100000", "反馈内容不能超过500字");
        c.db.feedback.add(o("userId", c.me.id, "content", content, "contact", text(c.body, "contact"),
                "picUrl", text(c.body, "picUrl"), "receivedAt", now()));
        return ok();
    }

    /** checkVersion: the latest version's notes, and its download address when the app is older. */
    private JsonObject checkVersion(BackendServer.Call c) {
        String version = text(c.body, "appVersion");
        String newest = c.db.latestVersion;
        boolean latest = version == null || compareVersions(version, newest) >= 0;
        return ok(o("connent", latest ? "当前已是最新版本" : "发现新版本" + newest + "，优化了体验，修复了已知问题",
                "downloadUrl", latest ? null : c.db.url("static/meeu-" + newest + ".apk")));
    }

    private static String dir(Integer type) {
        return type != null && type >= 0 && type < OSS_DIRS.length ? OSS_DIRS[type] : OSS_DIRS[0];
    }

    /** getPath {type}: the object-key prefix for an upload of that kind ("photo/100001/20240501/"). */
    private JsonObject getOssPath(BackendServer.Call c) {
        return ok(o("filePath", path(c)));
    }

    private static String path(BackendServer.Call c) {
        return dir(i(c.body, "type")) + "/" + c.me.id + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/";
    }

    /** getToken (OSS): short-lived upload credentials (this server's store does not check them). */
    private JsonObject getStsToken(BackendServer.Call c) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ok(o("securityToken", "STS." + Db.randomToken(), "accessKeySecret", Db.randomToken(),
                "accessKeyId", "STS.standin" + Db.randomDigits(8), "requestId", Db.randomToken().substring(0, 24),
                "expiration", utc.format(new Date(System.currentTimeMillis() + 3600_000L)), "filePath", path(c)));
    }
}
