// Stand-in for the app's server: the home feed ("直遇") — matching over the users it holds (opposite sex,
// distance from the caller's coordinates, the caller's partner requirements: age, height, education,
// income, residence and hometown), served in batches, plus distance options, requirement storage, seen-card
// reports and the "complete your profile" codes.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class MatchApi extends Api {

    /** Cards per request. */
    static final int BATCH = 20;
    /** Cards a user without real-person certification gets per day; then codeRefush 700002 ("刷个脸"). */
    static final int UNCERTIFIED_DAILY_CARDS = 60;

    /** Distance choices: id → km ("0" = no limit). */
    static final String[][] DISTANCES = {{"1", "0"}, {"2", "1"}, {"3", "3"}, {"4", "5"}, {"5", "10"}, {"6", "30"}};

    static final String[] REQUIREMENT_FIELDS = {"ageStart", "ageEnd", "heightStart", "heightEnd", "schoolRecord",
            "annualIncome", "hometownCountryId", "hometownProvinceId", "hometownCityId", "permanentCountryId",
            "permanentProvinceId", "permanentCityId", "permanentDistrictId"};

    MatchApi(BackendServer s) {
        super(s);
        s.on("match/meeu/app/match/v5/getUserMacth", true, c -> match(c, true));
        s.on("match/meeu/app/match/v4/getUserMacth", true, c -> match(c, false));
        s.on("match/meeu/app/match/v3/getUserMacth", true, c -> match(c, false));
        s.on("match/meeu/app/match/v5/getMatchDistanceList", true, c -> distanceList());
        s.on("match/meeu/app/match/v5/addLookedMatchUser", true, this::addLooked);
        s.on("match/meeu/app/match/v3/addLastMatchUser", true, this::addLast);
        s.on("match/meeu/app/match/v4/getUserCodeList", true, this::userCodeList);
        s.on("dating/meeu/app/dating/v4/getUserBasicRequirement", true, c -> ok(requirement(c.me)));
        s.on("dating/meeu/app/dating/v4/addUserBasicRequirement", true, this::addRequirement);
    }

    private JsonObject distanceList() {
        List<JsonObject> list = new ArrayList<>();
        for (String[] d : DISTANCES) list.add(o("id", Integer.parseInt(d[0]), "distance", d[1]));
        return ok(arr(list));
    }

    static JsonObject distance(String km) {
        for (String[] d : DISTANCES) {
            if (d[1].equals(km)) return o("id", Integer.parseInt(d[0]), "distance", d[1]);
        }
        return o("id", 0, "distance", km);
    }

    // ------------------------------------------------------------------------------------------ requirement

    static JsonObject requirement(Db.User u) {
        JsonObject r = o("id", u.id, "userId", u.id);
        for (String f : REQUIREMENT_FIELDS) {
            Integer v = u.requirement == null ? null : i(u.requirement, f);
            r.addProperty(f, v == null ? 0 : v);
        }
        return r;
    }

    /** addUserBasicRequirement: stores the ranges (0 = no limit); ranges must be ordered. */
    private JsonObject addRequirement(BackendServer.Call c) {
        JsonObject b = c.body;
        JsonObject r = new JsonObject();
        for (String f : REQUIREMENT_FIELDS) {
            Integer v = i(b, f);
            r.addProperty(f, v == null || v < 0 ? 0 : v);
        }
        int a0 = i(r, "ageStart"), a1 = i(r, "ageEnd"), h0 = i(r, "heightStart"), h1 = i(r, "heightEnd");
        if (a0 > 0 && a1 > 0 && a1 < a0) return fail("100000", "年龄范围不正确");
        if (h0 > 0 && h1 > 0 && h1 < h0) return fail("100000", "身高范围不正确");
        c.me.requirement = r;
        c.db.served.remove(c.me.id);
        return ok();
    }

    // ------------------------------------------------------------------------------------------ matching

    /** Whether t passes u's partner requirements. */
    static boolean meets(Db.User u, Db.User t) {
        JsonObject r = u.requirement;
        if (r == null) return true;
        int a0 = i(r, "ageStart"), a1 = i(r, "ageEnd");
        Integer age = t.age();
        if ((a0 > 0 || a1 > 0) && age == null) return false;
        if (a0 > 0 && age < a0) return false;
        if (a1 > 0 && age > a1) return false;
        int h0 = i(r, "heightStart"), h1 = i(r, "heightEnd");
        if ((h0 > 0 || h1 > 0) && t.height == null) return false;
        if (h0 > 0 && t.height < h0) return false;
        if (h1 > 0 && t.height > h1) return false;
        // A SchoolRecordRange code: 1-4 "大专/本科/硕士及以上, 博士" = at least education code + 1, 5 "大专以下" = 1.
        int edu = i(r, "schoolRecord");
        if (edu > 0 && (t.schoolRecord == null || (edu == 5 ? t.schoolRecord != 1 : t.schoolRecord < edu + 1))) return false;
        int income = i(r, "annualIncome");
        if (income > 0 && (t.annualIncome == null || t.annualIncome < income)) return false;
        if (!areaMatches(t.permanent, i(r, "permanentCountryId"), i(r, "permanentProvinceId"), i(r, "permanentCityId"),
                i(r, "permanentDistrictId"))) return false;
        return areaMatches(t.hometown, i(r, "hometownCountryId"), i(r, "hometownProvinceId"), i(r, "hometownCityId"), 0);
    }

    private static boolean areaMatches(Db.Area a, int country, int province, int city, int district) {
        if (country <= 0 && province <= 0 && city <= 0 && district <= 0) return true;
        if (a == null) return false;
        if (district > 0) return a.districtId != null && a.districtId == district;
        if (city > 0) return a.cityId != null && a.cityId == city;
        if (province > 0) return a.provinceId != null && a.provinceId == province;
        return a.countryId != null && a.countryId == country;
    }

    /** Distance in km between two users, or null when either has no coordinates. */
    static Double km(Db.User a, Db.User b) {
        if (a.lat == null || a.lng == null || b.lat == null || b.lng == null) return null;
        return Geo.km(a.lat, a.lng, b.lat, b.lng);
    }

    /** Where t is, as the caller sees it: residence text plus the distance when both have coordinates. */
    static String placeFor(Db.User me, Db.User t) {
        String place = t.placeText();
        Double km = t.privacyStatus == 1 ? null : km(me, t);
        if (km == null) return place;
        String d = km < 1 ? "<1km" : km < 10 ? String.format("%.1fkm", km) : Math.round(km) + "km";
        return place == null ? d : place + " · " + d;
    }

    /** Every user the caller may be shown, best first, ignoring what was already served. */
    static List<Db.User> candidates(Db db, Db.User me, String distance) {
        double limit = 0;
        try {
            limit = Double.parseDouble(distance);
        } catch (NumberFormatException ignored) {
        }
        List<Db.User> list = new ArrayList<>();
        Map<Long, String> looked = db.lookedCards.getOrDefault(me.id, new HashMap<>());
        String today = today();
        for (Db.User t : db.users.values()) {
            if (t.id == me.id || t.cancelled || t.stealth == 1 || t.sex == null || me.sex == null) continue;
            if (t.sex.equals(me.sex)) continue;
            if (db.blockedEither(me.id, t.id) || db.markedNotRight(me.id, t.id) || db.markedNotRight(t.id, me.id)) continue;
            if (db.likes(me.id, t.id)) continue;
            if (today.equals(looked.get(t.id))) continue;
            if (!meets(me, t)) continue;
            if (limit > 0) {
                Double km = km(me, t);
                if (km == null || km > limit) continue;
            }
            list.add(t);
        }
        list.sort(Comparator.comparing((Db.User t) -> {
            Double km = km(me, t);
            return km == null ? Double.MAX_VALUE : km;
        }).thenComparing(t -> -t.lastActive).thenComparing(t -> t.id));
        return list;
    }

    static JsonObject card(Db db, Db.User me, Db.User t) {
        List<JsonObject> ex = new ArrayList<>();
        for (JsonObject e : ProfileApi.byStart(t)) ex.add(e);
        Db.Area h = t.hometown;
        double score = ProfileApi.perfect(t);
        return o("id", db.id(), "matchUserId", t.id, "userId", me.id, "matchUserName", t.userName,
                "matchUserPicurl", t.headPicUrl, "createTime", now(), "birthday", t.birthDay,
                "hometownCity", h == null ? null : h.city, "hometownProvince", h == null ? null : h.province,
                "weight", t.weight, "height", t.height, "annualIncome", t.annualIncome,
                "constellation", constellation(t.birthDay), "professional", t.professionText(),
                "currentPosition", t.privacyStatus == 1 ? null : placeFor(me, t), "schoolRecord", t.schoolRecord,
                "selfDescribe", t.selfDescribe, "userExpectDescribe", t.expect, "userExperienceRes", arr(ex),
                "industryId", t.industryId, "industry", t.industry, "professionalId", t.professionalId,
                "score", (int) score, "rpbstatus", t.rpStatus != null && t.rpStatus == 1 ? 1 : 0);
    }

    /**
     * getUserMacth {matchType, latitude, longitude, distance}: matchType 2 (refresh) and 3 (new filter)
     * start over; 1 (next / first) and 4 (more) continue after the cards already served. distance "-1"
     * keeps the caller's last choice. Users without real-person certification get UNCERTIFIED_DAILY_CARDS
     * per day, then an empty batch with codeRefush "700002".
     */
    private JsonObject match(BackendServer.Call c, boolean v5) {
        Db.User me = c.me;
        JsonObject b = c.body;
        Double lat = d(b, "latitude"), lng = d(b, "longitude");
        if (lat != null && lng != null && !(lat == 0 && lng == 0)) {
            me.lat = lat;
            me.lng = lng;
            Geo.Place p = Geo.nearest(lat, lng);
            if (p != null) me.position = p.toArea();
        }
        String distance = text(b, "distance");
        if (distance != null && !"-1".equals(distance)) {
            me.matchDistance = distance;
        }
        Integer type = i(b, "matchType");
        LinkedHashSet<Long> served = c.db.served.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        if (type != null && (type == 2 || type == 3)) served.clear();

        String codeRefush = null;
        List<JsonObject> cards = new ArrayList<>();
        if (me.sex == null) {
            return fail("110030", "请先选择性别");
        }
        boolean certified = me.rpStatus != null && me.rpStatus == 1;
        int left = certified ? BATCH : Math.min(BATCH, UNCERTIFIED_DAILY_CARDS - c.db.count(me.id, "cards"));
        if (left <= 0) {
            codeRefush = "700002";
        } else {
            for (Db.User t : candidates(c.db, me, me.matchDistance)) {
                if (cards.size() >= left) break;
                if (served.contains(t.id)) continue;
                served.add(t.id);
                cards.add(card(c.db, me, t));
                c.db.bump(me.id, "cards");
            }
            if (!certified && cards.size() < BATCH && c.db.count(me.id, "cards") >= UNCERTIFIED_DAILY_CARDS) {
                codeRefush = "700002";
            }
        }
        JsonObject reply;
        if (v5) {
            reply = ok(o("userMatchInfoResList", arr(cards), "userDistanceRsRes", distance(me.matchDistance)));
        } else {
            reply = ok(arr(cards));
        }
        if (codeRefush != null) reply.addProperty("codeRefush", codeRefush);
        return reply;
    }

    /** addLookedMatchUser {matchUserIdList}: these cards were seen today and are not recommended again today. */
    private JsonObject addLooked(BackendServer.Call c) {
        if (!has(c.body, "matchUserIdList")) return ok();
        Map<Long, String> looked = c.db.lookedCards.computeIfAbsent(c.me.id, k -> new HashMap<>());
        for (JsonElement e : c.body.getAsJsonArray("matchUserIdList")) {
            if (!e.isJsonNull()) looked.put(e.getAsLong(), today());
        }
        return ok();
    }

    private JsonObject addLast(BackendServer.Call c) {
        Long id = l(c.body, "matchUserId");
        if (id != null) c.db.lookedCards.computeIfAbsent(c.me.id, k -> new HashMap<>()).put(id, today());
        return ok();
    }

    /**
     * getUserCodeList: which "complete your profile" cards apply — 700000 base data (name, birthday,
     * height, education, profession), 700001 fewer than two experiences, 700003 no self-description,
     * 700004 no expectation.
     */
    private JsonObject userCodeList(BackendServer.Call c) {
        Db.User u = c.me;
        List<String> codes = new ArrayList<>();
        if (u.userName == null || u.birthDay == null || u.height == null || u.schoolRecord == null || u.professionText() == null) {
            codes.add("700000");
        }
        if (u.experiences.size() < 2) codes.add("700001");
        if (u.selfDescribe == null) codes.add("700003");
        if (u.expect == null) codes.add("700004");
        return ok(o("codeList", arr(codes)));
    }
}
