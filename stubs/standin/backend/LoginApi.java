// Stand-in for the app's server: login and session endpoints (SMS code, phone registration / login, token
// re-login, one-key login refusal, position lookup, device report, daily sign-in, logout, analytics URL).
package standin.backend;

import com.google.gson.JsonObject;

final class LoginApi extends Api {

    /** A code stays valid this long. */
    static final long CODE_VALID_MS = 5 * 60 * 1000L;
    /** Codes per phone per day. */
    static final int CODES_PER_DAY = 10;
    /** Wrong entries before a code is void. */
    static final int CODE_TRIES = 5;

    LoginApi(BackendServer s) {
        super(s);
        s.on("base/meeu/app/base/getCode", false, this::getCode);
        s.on("user/meeu/app/user/memberRegist", false, this::memberRegist);
        s.on("user/meeu/app/user/flashLogin", false, this::flashLogin);
        s.on("user/meeu/app/user/addUserLogin", true, this::addUserLogin);
        s.on("base/meeu/app/base/getCurrentPosition", false, this::getCurrentPosition);
        s.on("user/meeu/app/user/addUserDeviceActInfos", false, this::addUserDeviceActInfos);
        s.on("user/meeu/admin/zhihu/register", false, this::zhihuRegister);
        s.on("user/meeu/app/user/logOut", true, this::logOut);
        s.on("user/meeu/app/user/getAccount", true, this::getAccount);
        s.on("base/meeu/app/base/getBrinoTiaUrl", false, c -> ok(o("url", c.db.url("sa?project=meeu"))));
    }

    static boolean validPhone(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }

    /** getCode {tel, type}: a random 4-digit code per phone, printed to the log. */
    private JsonObject getCode(BackendServer.Call c) {
        String tel = text(c.body, "tel");
        if (!validPhone(tel)) {
            return fail("110004", "请输入正确的手机号");
        }
        Db.SmsCode old = c.db.codes.get(tel);
        long now = System.currentTimeMillis();
        long interval = c.server.smsIntervalMs;
        if (old != null && now - old.sent < interval) {
            return fail("110005", "验证码已发送，请" + ((interval - (now - old.sent)) / 1000 + 1) + "秒后再试");
        }
        if (c.db.count(0, "sms-" + tel) >= CODES_PER_DAY) {
            return fail("110006", "今日获取验证码次数已达上限，请明天再试");
        }
        Db.SmsCode code = new Db.SmsCode();
        code.code = Db.randomDigits(4);
        code.sent = now;
        c.db.codes.put(tel, code);
        c.db.bump(0, "sms-" + tel);
        System.out.println("[backend] SMS code for " + tel + ": " + code.code);
        return ok();
    }

    /**
     * memberRegist: {tel, code} checks the SMS code and signs in (creating the user on first login, with
     * a new token each time); {tel, token, userId} without a code is the silent re-login of a stored
     * session and keeps the token.
     */
    private JsonObject memberRegist(BackendServer.Call c) {
        JsonObject b = c.body;
        String tel = text(b, "tel");
        String code = text(b, "code");
        Db.User u;
        if (code != null) {
            if (!validPhone(tel)) return fail("110004", "请输入正确的手机号");
            Db.SmsCode sent = c.db.codes.get(tel);
            if (sent == null) return fail("110003", "请先获取验证码");
            if (System.currentTimeMillis() - sent.sent > CODE_VALID_MS) {
                c.db.codes.remove(tel);
                return fail("110002", "验证码已过期，请重新获取");
            }
            if (!sent.code.equals(code)) {
                if (++sent.tries >= CODE_TRIES) {
                    c.db.codes.remove(tel);
                    return fail("110001", "验证码错误次数过多，请重新获取");
                }
                return fail("110001", "验证码错误");
            }
            c.db.codes.remove(tel);
            u = c.db.byTel.get(tel);
            if (u == null || u.cancelled) {
                if (u != null) c.db.byTel.remove(tel);
                u = c.db.newUser(tel);
                System.out.println("[backend] new user " + u.id + " for " + tel);
                Pushes.official(c.db, u, "欢迎来到Meeu", "欢迎加入Meeu！完善资料、上传真实照片并完成实人认证，会有更多人看到你。");
            } else {
                c.db.endToken(u, "您的账号已在其他设备登录");
                u.token = Db.randomToken();
            }
        } else if (text(b, "token") != null && l(b, "userId") != null) {
            Object session = c.db.checkSession(b);
            if (session instanceof JsonObject) return (JsonObject) session;
            u = (Db.User) session;
            if (tel != null && u.tel != null && !tel.equals(u.tel)) {
                return fail("200001", "登录已失效，请重新登录");
            }
        } else {
            return fail("110003", "请输入验证码");
        }
        u.lastActive = System.currentTimeMillis();
        // a new app session starts the home feed over (cards seen today stay out)
        c.db.served.remove(u.id);
        u.deviceNo = text(b, "deviceNo") != null ? text(b, "deviceNo") : u.deviceNo;
        notePosition(u, b, "latitude", "longitude");
        return ok(session(c.db, u));
    }

    /** The DataBean of memberRegist / flashLogin. */
    static JsonObject session(Db db, Db.User u) {
        return o("userId", u.id, "userName", u.userName, "sex", u.sex, "birthDay", u.birthDay, "age", u.age(),
                "height", u.height, "weight", u.weight, "professional", u.professional, "headPicUrl", u.headPicUrl,
                "schoolRecord", u.schoolRecord,
                "hometownProvince", u.hometown == null ? null : u.hometown.province,
                "hometownCity", u.hometown == null ? null : u.hometown.city,
                "hometownDistrict", u.hometown == null ? null : u.hometown.district,
                "wyyToken", u.wyyToken, "token", u.token);
    }

    /** Stores the area ids/names and coordinates a login request carries as the user's last position. */
    static void notePosition(Db.User u, JsonObject b, String latKey, String lngKey) {
        Double lat = d(b, latKey), lng = d(b, lngKey);
        if (lat != null && lng != null && !(lat == 0 && lng == 0)) {
            u.lat = lat;
            u.lng = lng;
            Geo.Place p = Geo.nearest(lat, lng);
            if (p != null) u.position = p.toArea();
        }
        Integer provinceId = areaId(b, "provinceId");
        if (provinceId != null) {
            Db.Area a = new Db.Area();
            a.countryId = areaId(b, "countryId");
            a.country = text(b, "country");
            a.provinceId = provinceId;
            a.province = text(b, "province");
            a.cityId = areaId(b, "cityId");
            a.city = text(b, "city");
            a.districtId = areaId(b, "districtId");
            a.district = text(b, "district");
            Geo.fillNames(a);
            u.position = a;
        }
    }

    /** flashLogin: the carrier token cannot be checked without the carrier, so it is refused. */
    private JsonObject flashLogin(BackendServer.Call c) {
        if (text(c.body, "flashToken") == null) {
            return fail("110010", "一键登录失败，请使用手机号登录");
        }
        return fail("110011", "暂时无法验证本机号码，请使用手机号验证码登录");
    }

    /** addUserLogin: the daily sign-in of a signed-in device, with its position. */
    private JsonObject addUserLogin(BackendServer.Call c) {
        Db.User u = c.me;
        u.signIns.add(System.currentTimeMillis());
        if (text(c.body, "deviceNo") != null) u.deviceNo = text(c.body, "deviceNo");
        notePosition(u, c.body, "latitude", "longitude");
        return ok();
    }

    /**
     * getCurrentPosition {lat, lng}: the district around the coordinates; without coordinates the last
     * position known for the signed-in user; data is left out when nothing is known.
     */
    private JsonObject getCurrentPosition(BackendServer.Call c) {
        Double lat = d(c.body, "lat"), lng = d(c.body, "lng");
        Db.Area area = null;
        if (lat != null && lng != null && !(lat == 0 && lng == 0)) {
            Geo.Place p = Geo.nearest(lat, lng);
            if (p != null) area = p.toArea();
            if (c.me != null) {
                c.me.lat = lat;
                c.me.lng = lng;
                if (area != null) c.me.position = area;
            }
        } else if (c.me != null) {
            if (c.me.lat != null && c.me.lng != null) {
                Geo.Place p = Geo.nearest(c.me.lat, c.me.lng);
                if (p != null) area = p.toArea();
            }
            if (area == null) area = c.me.position;
        }
        if (area == null) return ok();
        return ok(position(area));
    }

    static JsonObject position(Db.Area a) {
        return o("country", a.country, "countryId", str(a.countryId), "province", a.province, "provinceId", str(a.provinceId),
                "city", a.city, "cityId", str(a.cityId), "district", a.district, "districtId", str(a.districtId));
    }

    private static String str(Integer v) {
        return v == null ? null : String.valueOf(v);
    }

    private JsonObject addUserDeviceActInfos(BackendServer.Call c) {
        JsonObject d = c.body.deepCopy();
        d.addProperty("receivedAt", now());
        c.db.devices.add(d);
        return ok();
    }

    private JsonObject zhihuRegister(BackendServer.Call c) {
        JsonObject d = c.body.deepCopy();
        d.addProperty("channel", "zhihu");
        d.addProperty("receivedAt", now());
        c.db.devices.add(d);
        return ok();
    }

    /** logOut: ends the token; it then gets 200002. */
    private JsonObject logOut(BackendServer.Call c) {
        c.db.endToken(c.me, "您已退出登录，请重新登录");
        c.me.token = null;
        return ok();
    }

    private JsonObject getAccount(BackendServer.Call c) {
        Long tel = null;
        try {
            tel = c.me.tel == null ? null : Long.parseLong(c.me.tel);
        } catch (NumberFormatException ignored) {
        }
        return ok(o("id", c.me.id, "tel", tel));
    }
}
