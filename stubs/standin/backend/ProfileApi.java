// Stand-in for the app's server: profile endpoints — pickers (professions, permanent residence, hometown,
// school), own and other users' basic data, completion, self-description, expectation, experiences,
// secret cards (eggs), avatar frames/backgrounds, avatar and album photos.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class ProfileApi extends Api {

    /** Industries (parentId 0) and professions: id → {parentId, name}. */
    static final Map<Long, Object[]> PROFESSIONS = new LinkedHashMap<>();

    private static void prof(long id, long parent, String name) {
        PROFESSIONS.put(id, new Object[]{parent, name});
    }

    static {
        prof(1, 0, "IT/互联网");
        prof(101, 1, "软件工程师");
        prof(102, 1, "产品经理");
        prof(103, 1, "UI设计师");
        prof(104, 1, "运营");
        prof(2, 0, "金融");
        prof(201, 2, "银行职员");
        prof(202, 2, "证券分析师");
        prof(203, 2, "会计");
        prof(3, 0, "教育");
        prof(301, 3, "教师");
        prof(302, 3, "培训讲师");
        prof(4, 0, "医疗");
        prof(401, 4, "医生");
        prof(402, 4, "护士");
        prof(403, 4, "药剂师");
        prof(5, 0, "政府/事业单位");
        prof(501, 5, "公务员");
        prof(502, 5, "事业单位职员");
        prof(6, 0, "制造/工程");
        prof(601, 6, "工程师");
        prof(602, 6, "技术工人");
        prof(7, 0, "文化/传媒");
        prof(701, 7, "编辑");
        prof(702, 7, "设计师");
        prof(8, 0, "学生");
        prof(801, 8, "在校学生");
        prof(9, 0, "其他");
    }

    static String professionName(Long id) {
        Object[] p = id == null ? null : PROFESSIONS.get(id);
        return p == null ? null : (String) p[1];
    }

    /** Experience types: id → {name, prompt}. 7 is love, 10 is work (Experience.EPTYPE_*). */
    static final Map<Long, String[]> EXPERIENCE_TYPES = new LinkedHashMap<>();

    static {
        EXPERIENCE_TYPES.put(1L, new String[]{"求学经历", "在哪里读书，学到了什么，遇到了哪些人"});
        EXPERIENCE_TYPES.put(2L, new String[]{"旅行经历", "去过的地方，路上的故事"});
        EXPERIENCE_TYPES.put(3L, new String[]{"生活经历", "生活里让你难忘的一段时光"});
        EXPERIENCE_TYPES.put(7L, new String[]{"恋爱经历", "你的恋爱观，你在感情里是什么样的人"});
        EXPERIENCE_TYPES.put(10L, new String[]{"工作经历", "在哪里工作，做什么，喜欢它的哪一点"});
    }

    static final String[] LOVE_TYPES = {"细水长流", "一见钟情", "互相成就", "陪伴是最长情的告白", "慢热", "直球", "顾家", "独立"};

    /** Phone numbers, long digit runs and WeChat/QQ ids are not allowed in texts others read. */
    static final Pattern CONTACT = Pattern.compile("(?i)(1\\d{10})|(\\d{7,})|((微信|vx|v信|wx|weixin|qq|扣扣)[:：\\s]*[a-z0-9_-]{5,})");

    static boolean hasContact(String text) {
        return text != null && CONTACT.matcher(text).find();
    }

    static final int MAX_PHOTOS = 9;
    static final int MAX_TEXT = 600;

    ProfileApi(BackendServer s) {
        super(s);
        // pickers
        s.on("base/meeu/app/base/getProfessional", false, c -> getProfessional());
        s.on("user/meeu/app/user/addUserPermanent", true, this::addUserPermanent);
        s.on("user/meeu/app/user/addUserHometown", true, this::addUserHometown);
        s.on("user/meeu/app/user/addUserSchool", true, this::addUserSchool);
        // base data
        s.on("user/meeu/app/user/getUserBase", true, c -> ok(userBase(c.me)));
        s.on("user/meeu/app/user/addUserBase", true, this::addUserBase);
        s.on("user/meeu/app/user/getMatchUserBase", true, this::getMatchUserBase);
        s.on("user/meeu/app/user/getBasicPerfect", true, c -> ok(o("perfect", perfect(c.me))));
        s.on("user/meeu/app/user/getUserExistPermanent", true,
                c -> ok(o("flag", c.me.permanent != null && !c.me.permanent.isEmpty())));
        s.on("user/meeu/app/user/getAliyunRpbAndPhotoStatus", true, c -> ok(o("aliyunRpbStatus",
                c.me.rpStatus != null && c.me.rpStatus == 1, "photoStatus", c.me.hasApprovedPhoto())));
        // texts
        s.on("dating/meeu/app/dating/getUserSelfdescribe", true,
                c -> ok(c.me.selfDescribe == null ? null : o("id", c.me.selfDescribeId, "describtion", c.me.selfDescribe)));
        s.on("dating/meeu/app/dating/addUserSelfdescribe", true, c -> saveText(c, true));
        s.on("dating/meeu/app/dating/getMatchUserSelfdescribe", true, c -> {
            Db.User t = target(c, "matchUserId");
            return ok(t.selfDescribe == null ? null : o("id", t.selfDescribeId, "describtion", t.selfDescribe));
        });
        s.on("dating/meeu/app/dating/getUserExpect", true,
                c -> ok(c.me.expect == null ? null : o("id", c.me.expectId, "describtion", c.me.expect)));
        s.on("dating/meeu/app/dating/addUserExpect", true, c -> saveText(c, false));
        s.on("dating/meeu/app/dating/getMatchUserExpect", true, c -> {
            Db.User t = target(c, "matchUserId");
            return ok(t.expect == null ? null : o("id", t.expectId, "describtion", t.expect));
        });
        // experiences
        s.on("dating/meeu/app/dating/getExperience", true, c -> getExperienceTypes());
        s.on("dating/meeu/app/dating/getLoveType", true, c -> getLoveTypes());
        s.on("dating/meeu/app/dating/getMyExperience", true, c -> ok(arr(page(c.body, byStart(c.me)))));
        s.on("dating/meeu/app/dating/getMyExperienceByCTime", true, c -> ok(arr(page(c.body, byCreate(c.me)))));
        s.on("dating/meeu/app/dating/getMatchExperience", true,
                c -> ok(arr(page(c.body, byStart(target(c, "matchUserId"))))));
        s.on("dating/meeu/app/dating/addUserExperience", true, this::addUserExperience);
        s.on("dating/meeu/app/dating/delMyExperience", true, this::delMyExperience);
        // secret cards
        s.on("user/meeu/app/egg/queryEggInfo", true, this::queryEggInfo);
        s.on("user/meeu/app/egg/queryOthersEggInfo", true, this::queryOthersEggInfo);
        s.on("user/meeu/app/egg/updateUserEggInfo", true, this::updateUserEggInfo);
        // avatar and album
        s.on("user/meeu/app/user/defaultImg/query", true, this::queryHeadIconBg);
        s.on("user/meeu/app/user/addUserHeadPic", true, this::addUserHeadPic);
        s.on("user/meeu/app/userPhoto/getListByUserId", true, this::getListByUserId);
        s.on("user/meeu/app/user/addPhoto", true, this::addPhoto);
        s.on("user/meeu/app/userPhoto/changePhoto", true, this::changePhoto);
        s.on("user/meeu/app/userPhoto/changePhotoForInvite", true, this::changePhotoForInvite);
        s.on("user/meeu/app/userPhoto/deletePhoto", true, this::deletePhoto);
        s.on("user/meeu/app/userPhoto/updatePhotoToAvatar", true, this::updatePhotoToAvatar);
    }

    /** The other user a request names, or 120001 when the account is gone. */
    static Db.User target(BackendServer.Call c, String key) {
        Long id = l(c.body, key);
        if (id == null) throw badParam("缺少参数" + key);
        Db.User t = c.db.live(id);
        if (t == null) throw error("120001", "该用户已注销");
        return t;
    }

    // ------------------------------------------------------------------------------------------ pickers

    private JsonObject getProfessional() {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Object[]> e : PROFESSIONS.entrySet()) {
            list.add(o("id", e.getKey(), "parentId", e.getValue()[0], "name", e.getValue()[1], "createTime", "2019-01-01"));
        }
        return ok(arr(list));
    }

    static Db.Area area(JsonObject b, String prefix) {
        Db.Area a = new Db.Area();
        a.countryId = areaId(b, prefix + "CountryId");
        a.country = text(b, prefix + "Country");
        a.provinceId = areaId(b, prefix + "ProvinceId");
        a.province = text(b, prefix + "Province");
        a.cityId = areaId(b, prefix + "CityId");
        a.city = text(b, prefix + "City");
        a.districtId = areaId(b, prefix + "DistrictId");
        a.district = text(b, prefix + "District");
        if (a.countryId == null && a.provinceId != null) {
            a.countryId = Geo.CHINA_ID;
        }
        Geo.fillNames(a);
        if (a.provinceId == null && a.countryId == null) return null;
        return a;
    }

    private JsonObject addUserPermanent(BackendServer.Call c) {
        Db.Area a = area(c.body, "permanent");
        if (a == null) return fail("100000", "请选择常住地");
        c.me.permanent = a;
        GroupApi.refreshMembership(c.db, c.me);
        return ok();
    }

    private JsonObject addUserHometown(BackendServer.Call c) {
        Db.Area a = area(c.body, "hometown");
        if (a == null) return fail("100000", "请选择家乡");
        c.me.hometown = a;
        GroupApi.refreshMembership(c.db, c.me);
        return ok();
    }

    private JsonObject addUserSchool(BackendServer.Call c) {
        String name = text(c.body, "schoolName");
        if (name == null) return fail("100000", "请选择学校");
        c.me.schoolId = i(c.body, "schoolId");
        c.me.schoolName = name;
        c.me.schoolShortName = text(c.body, "schoolShortName");
        GroupApi.refreshMembership(c.db, c.me);
        return ok();
    }

    // ------------------------------------------------------------------------------------------ base

    static JsonObject userBase(Db.User u) {
        Db.Area h = u.hometown == null ? new Db.Area() : u.hometown;
        Db.Area p = u.permanent == null ? new Db.Area() : u.permanent;
        return o("userName", u.userName, "sex", u.sex, "birthDay", u.birthDay, "age", u.age(), "height", u.height,
                "weight", u.weight, "headPicUrl", u.headPicUrl, "constellation", constellation(u.birthDay),
                "professional", u.professional, "industryId", u.industryId, "industry", u.industry,
                "professionalId", u.professionalId, "schoolName", u.schoolName, "schoolId", u.schoolId,
                "schoolRecord", u.schoolRecord, "currentPosition", u.placeText(), "annualIncome", u.annualIncome,
                "hometownProvince", h.province, "hometownCity", h.city, "hometownCountry", h.country,
                "hometownDistrict", h.district, "hometownProvinceId", h.provinceId, "hometownCityId", h.cityId,
                "hometownCountryId", h.countryId, "hometownDistrictId", h.districtId,
                "permanentProvince", p.province, "permanentCity", p.city, "permanentCountry", p.country,
                "permanentDistrict", p.district, "permanentProvinceId", p.provinceId, "permanentCityId", p.cityId,
                "permanentCountryId", p.countryId, "permanentDistrictId", p.districtId);
    }

    /**
     * addUserBase: stores every field sent. Sex can be set once (the first choice also picks the default
     * avatar, returned as data.headPicUrl); the birthday must make the user 18 or older and cannot change
     * after a mainland ID-card certification.
     */
    private JsonObject addUserBase(BackendServer.Call c) {
        JsonObject b = c.body;
        Db.User u = c.me;
        Integer sex = i(b, "sex");
        if (sex != null && sex != 1 && sex != 2) return fail("100000", "性别不正确");
        if (sex != null && u.sex != null && !sex.equals(u.sex)) return fail("110020", "性别设置后不能修改");
        String name = has(b, "userName") ? s(b, "userName").trim() : null;
        if (name != null && (name.isEmpty() || name.length() > 12)) return fail("110023", "昵称需为1-12个字");
        if (name != null && hasContact(name)) return fail("110024", "昵称中不能包含联系方式");
        String birthDay = text(b, "birthDay");
        if (birthDay != null) {
            Integer age = age(birthDay);
            if (age == null) return fail("100000", "生日格式不正确");
            if (age < 18) return fail("110021", "需年满18岁才能使用");
            String old = u.birthDay == null ? null : day(parseTime(u.birthDay));
            if (u.rpStatus != null && u.rpStatus == 1 && u.mainlandIdCard && old != null && !old.equals(day(parseTime(birthDay)))) {
                return fail("110022", "已通过实人认证，生日不能修改");
            }
        }
        Integer height = i(b, "height");
        if (height != null && (height < 100 || height > 250)) return fail("100000", "身高不正确");

        if (sex != null && u.sex == null) {
            u.sex = sex;
            if (u.defaultHead) u.headPicUrl = c.db.url(sex == 1 ? "static/avatar-male.png" : "static/avatar-female.png");
            GroupApi.refreshMembership(c.db, u);
        }
        if (name != null) u.userName = name;
        if (birthDay != null) u.birthDay = day(parseTime(birthDay));
        if (height != null) u.height = height;
        if (text(b, "weight") != null) u.weight = text(b, "weight");
        if (text(b, "schoolName") != null) u.schoolName = text(b, "schoolName");
        if (i(b, "schoolRecord") != null) u.schoolRecord = i(b, "schoolRecord");
        if (l(b, "industryId") != null) {
            u.industryId = l(b, "industryId");
            u.industry = text(b, "industry") != null ? text(b, "industry") : professionName(u.industryId);
        }
        if (l(b, "professionalId") != null) {
            u.professionalId = l(b, "professionalId");
            u.professional = text(b, "professional") != null ? text(b, "professional") : professionName(u.professionalId);
        } else if (text(b, "professional") != null) {
            u.professional = text(b, "professional");
        }
        if (i(b, "annualIncome") != null) u.annualIncome = i(b, "annualIncome");
        Db.Area home = area(b, "hometown");
        if (home != null) u.hometown = home;
        if (home != null || text(b, "schoolName") != null) GroupApi.refreshMembership(c.db, u);
        return ok(o("headPicUrl", u.headPicUrl));
    }

    /** getMatchUserBase {matchUserId}: another user's basic data (location only if they show it). */
    private JsonObject getMatchUserBase(BackendServer.Call c) {
        Db.User t = target(c, "matchUserId");
        Db.Area h = t.hometown == null ? new Db.Area() : t.hometown;
        Long minutes = t.showActivityTime ? Math.max(0, (System.currentTimeMillis() - t.lastActive) / 60000) : null;
        return ok(o("userName", t.userName, "age", t.age(), "birthDay", t.birthDay, "constellation", constellation(t.birthDay),
                "height", t.height, "hometownProvinceId", h.provinceId, "hometownProvince", h.province,
                "hometownCityId", h.cityId, "hometownCity", h.city, "hometownCountryId", h.countryId,
                "hometownCountry", h.country, "currentPosition", t.privacyStatus == 1 ? null : MatchApi.placeFor(c.me, t),
                "professionalId", t.professionalId, "professional", t.professional, "industryId", t.industryId,
                "industry", t.industry, "annualIncome", t.annualIncome, "headPicUrl", t.headPicUrl, "weight", t.weight,
                "schoolName", t.schoolName, "schoolRecord", t.schoolRecord, "sex", t.sex, "activityTime", minutes));
    }

    /** Profile completion in percent over 14 items. */
    static double perfect(Db.User u) {
        int filled = 0, total = 14;
        if (u.userName != null) filled++;
        if (u.birthDay != null) filled++;
        if (u.height != null) filled++;
        if (u.weight != null) filled++;
        if (u.schoolRecord != null) filled++;
        if (u.professional != null) filled++;
        if (u.annualIncome != null) filled++;
        if (u.hometown != null) filled++;
        if (u.permanent != null) filled++;
        if (!u.defaultHead) filled++;
        if (u.selfDescribe != null) filled++;
        if (u.expect != null) filled++;
        if (!u.experiences.isEmpty()) filled++;
        if (u.hasApprovedPhoto()) filled++;
        return Math.round(filled * 1000.0 / total) / 10.0;
    }

    /** Self-description (400006) or expectation (400007): no contact data, at most 600 characters. */
    private JsonObject saveText(BackendServer.Call c, boolean self) {
        String text = text(c.body, "describtion");
        String code = self ? "400006" : "400007";
        if (text == null) return fail("100000", "内容不能为空");
        if (text.length() > MAX_TEXT) return fail(code, "内容不能超过" + MAX_TEXT + "字");
        if (hasContact(text)) return fail(code, "内容中不能包含手机号、微信号等联系方式");
        if (self) {
            c.me.selfDescribe = text;
            if (c.me.selfDescribeId == 0) c.me.selfDescribeId = c.db.id();
        } else {
            c.me.expect = text;
            if (c.me.expectId == 0) c.me.expectId = c.db.id();
        }
        return ok();
    }

    // ------------------------------------------------------------------------------------------ experiences

    private JsonObject getExperienceTypes() {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, String[]> e : EXPERIENCE_TYPES.entrySet()) {
            list.add(o("id", e.getKey(), "name", e.getValue()[0], "document", e.getValue()[1],
                    "picUrl", server.baseUrl + "static/experience-" + e.getKey() + ".png", "languageType", 0));
        }
        return ok(arr(list));
    }

    private JsonObject getLoveTypes() {
        List<JsonObject> list = new ArrayList<>();
        for (int k = 0; k < LOVE_TYPES.length; k++) {
            list.add(o("id", k + 1, "loveName", LOVE_TYPES[k], "createTime", "2019-01-01"));
        }
        return ok(arr(list));
    }

    static List<JsonObject> byStart(Db.User u) {
        List<JsonObject> list = new ArrayList<>(u.experiences);
        list.sort(Comparator.comparing((JsonObject e) -> {
            Long t = parseTime(s(e, "startTime"));
            return t == null ? 0L : t;
        }).reversed());
        return list;
    }

    static List<JsonObject> byCreate(Db.User u) {
        return reversed(u.experiences);
    }

    static final String[] EXPERIENCE_FIELDS = {"epTypeId", "epTypeName", "professionalId", "country", "countryId",
            "province", "provinceId", "city", "cityId", "describtion", "endTime", "startTime", "companyName",
            "industryId", "industry", "professional", "loveName", "loveId"};

    /** Fills the type name, work names and area text of a stored experience. */
    static void completeExperience(JsonObject ex) {
        Long type = l(ex, "epTypeId");
        if (!has(ex, "epTypeName") && type != null && EXPERIENCE_TYPES.containsKey(type)) {
            ex.addProperty("epTypeName", EXPERIENCE_TYPES.get(type)[0]);
        }
        if (!has(ex, "industry") && l(ex, "industryId") != null) ex.addProperty("industry", professionName(l(ex, "industryId")));
        if (!has(ex, "professional") && l(ex, "professionalId") != null) {
            ex.addProperty("professional", professionName(l(ex, "professionalId")));
        }
        String area = has(ex, "city") ? s(ex, "city") : has(ex, "province") ? s(ex, "province") : s(ex, "country");
        if (area != null) ex.addProperty("area", area);
    }

    /** addUserExperience: creates or (with id) updates an experience; contact data gives 400005. */
    private JsonObject addUserExperience(BackendServer.Call c) {
        JsonObject b = c.body;
        Long type = l(b, "epTypeId");
        if (type == null || !EXPERIENCE_TYPES.containsKey(type)) return fail("100000", "请选择经历类型");
        String text = text(b, "describtion");
        if (text != null && text.length() > MAX_TEXT) return fail("400005", "经历描述不能超过" + MAX_TEXT + "字");
        if (hasContact(text) || hasContact(text(b, "companyName"))) {
            return fail("400005", "经历中不能包含手机号、微信号等联系方式");
        }
        Long start = parseTime(text(b, "startTime")), end = parseTime(text(b, "endTime"));
        if (start != null && end != null && end < start) return fail("100000", "结束时间不能早于开始时间");
        Long id = l(b, "id");
        JsonObject ex = null;
        if (id != null && id > 0) {
            for (JsonObject e : c.me.experiences) {
                if (id.equals(l(e, "id"))) ex = e;
            }
            if (ex == null) return fail("100000", "经历不存在");
        } else {
            ex = new JsonObject();
            ex.addProperty("id", c.db.id());
            ex.addProperty("userId", c.me.id);
            ex.addProperty("createTime", now());
            c.me.experiences.add(ex);
        }
        for (String f : EXPERIENCE_FIELDS) {
            if (has(b, f)) ex.add(f, b.get(f));
            else ex.remove(f);
        }
        ex.remove("area");
        ex.addProperty("status", 1);
        ex.addProperty("updateTime", now());
        completeExperience(ex);
        return ok(o("id", l(ex, "id")));
    }

    private JsonObject delMyExperience(BackendServer.Call c) {
        Long id = l(c.body, "id");
        boolean removed = c.me.experiences.removeIf(e -> id != null && id.equals(l(e, "id")));
        return removed ? ok() : fail("100000", "经历不存在");
    }

    // ------------------------------------------------------------------------------------------ eggs

    /**
     * queryEggInfo {queryUserId, type}: own cards with their answers; another user's cards with the
     * answer only where the caller opened them (status 1), others closed (status 0). type 3 lists the
     * opened ones, 6 the closed ones.
     */
    private JsonObject queryEggInfo(BackendServer.Call c) {
        Long qid = l(c.body, "queryUserId");
        Db.User t = qid == null || qid == c.me.id ? c.me : c.db.live(qid);
        if (t == null) return fail("120001", "该用户已注销");
        Integer filter = i(c.body, "type");
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : t.eggs.entrySet()) {
            boolean open = t == c.me || c.db.openedEggs.computeIfAbsent(c.me.id, k -> new java.util.HashSet<>())
                    .contains(t.id + "-" + e.getKey());
            if (filter != null && filter == 3 && !open) continue;
            if (filter != null && filter == 6 && open) continue;
            list.add(o("type", e.getKey(), "subType", open ? e.getValue() : null, "status", open ? 1 : 0));
        }
        return ok(arr(list));
    }

    /**
     * queryOthersEggInfo {friendUserId, eggType}: opens one of another user's cards. The caller must have
     * filled the same card, or be VIP; otherwise 9000001.
     */
    private JsonObject queryOthersEggInfo(BackendServer.Call c) {
        Db.User t = target(c, "friendUserId");
        Integer type = i(c.body, "eggType");
        if (type == null || !t.eggs.containsKey(type)) return fail("9000002", "对方还没有填写这张卡片");
        if (!c.me.eggs.containsKey(type) && !c.me.isVip()) {
            return fail("9000001", "填写同一张秘密卡后才能翻看对方的答案，开通VIP可直接翻看");
        }
        c.db.openedEggs.computeIfAbsent(c.me.id, k -> new java.util.HashSet<>()).add(t.id + "-" + type);
        return ok(o("id", t.id * 100 + type, "userId", t.id, "type", type, "subType", t.eggs.get(type),
                "createTime", time(t.created), "updateTime", now()));
    }

    /** updateUserEggInfo {eggInfoEntity}: replaces the caller's cards (an entry without subType is removed). */
    private JsonObject updateUserEggInfo(BackendServer.Call c) {
        if (!has(c.body, "eggInfoEntity")) return fail("100000", "请选择卡片");
        Map<Integer, Integer> eggs = new LinkedHashMap<>();
        for (JsonElement e : c.body.getAsJsonArray("eggInfoEntity")) {
            JsonObject egg = e.getAsJsonObject();
            Integer type = i(egg, "type"), sub = i(egg, "subType");
            if (type != null && sub != null) eggs.put(type, sub);
        }
        if (eggs.size() > 16) return fail("100000", "最多填写16张卡片");
        c.me.eggs.clear();
        c.me.eggs.putAll(eggs);
        return ok();
    }

    // ------------------------------------------------------------------------------------------ avatar

    /**
     * defaultImg/query {type, page, size}: 12 head-icon frames (type 0, as the app sends it; 2 in the
     * request bean's note) or 12 backgrounds (type 1), paged; each item carries type 0 / 1.
     */
    private JsonObject queryHeadIconBg(BackendServer.Call c) {
        Integer type = i(c.body, "type");
        if (type == null || type < 0 || type > 2) return fail("100000", "type不正确");
        int kind = type == 1 ? 1 : 0;
        List<JsonObject> all = new ArrayList<>();
        for (int k = 1; k <= 12; k++) {
            int id = kind * 100 + k;
            all.add(o("id", id, "url", c.db.url("static/" + (kind == 0 ? "frame-" : "background-") + k + ".png"), "type", kind));
        }
        Integer page = i(c.body, "page"), size = i(c.body, "size");
        if (page == null || page < 1) page = 1;
        if (size == null || size < 1) size = 6;
        int from = (page - 1) * size;
        List<JsonObject> list = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return ok(o("pageInfo", o("total", all.size(), "pageNum", page, "list", arr(list))));
    }

    private JsonObject addUserHeadPic(BackendServer.Call c) {
        String url = text(c.body, "headPicUrl");
        if (url == null) return fail("100000", "请上传头像");
        c.me.headPicUrl = url;
        c.me.defaultHead = false;
        for (Db.Photo p : c.me.photos) {
            if (p.status == 3) p.status = 1;
        }
        return ok();
    }

    // ------------------------------------------------------------------------------------------ photos

    static JsonObject photo(Db.Photo p) {
        return o("id", p.id, "isValid", true, "status", p.status, "originalImageUrl", p.originalImageUrl,
                "originalMaskImageUrl", p.originalMaskImageUrl, "proportionImageUrl", p.proportionImageUrl,
                "proportionMaskImageUrl", p.proportionMaskImageUrl, "localId", 0, "uploadStatus", 0);
    }

    static List<JsonObject> photos(Db.User u, boolean all) {
        List<JsonObject> list = new ArrayList<>();
        for (Db.Photo p : u.photos) {
            if (all || p.visible()) list.add(photo(p));
        }
        return list;
    }

    /** getListByUserId: the caller's own album, newest first, including photos in review or rejected. */
    private JsonObject getListByUserId(BackendServer.Call c) {
        return ok(arr(reversed(photos(c.me, true))));
    }

    private static boolean setUrls(Db.Photo p, JsonObject b) {
        String o = text(b, "originalImageUrl"), om = text(b, "originalMaskImageUrl");
        String pr = text(b, "proportionImageUrl"), pm = text(b, "proportionMaskImageUrl");
        if (o == null || pr == null) return false;
        p.originalImageUrl = o;
        p.originalMaskImageUrl = om == null ? o : om;
        p.proportionImageUrl = pr;
        p.proportionMaskImageUrl = pm == null ? pr : pm;
        return true;
    }

    private Db.Photo newPhoto(BackendServer.Call c) {
        if (c.me.photos.size() >= MAX_PHOTOS) throw error("100010", "最多上传" + MAX_PHOTOS + "张照片");
        Db.Photo p = new Db.Photo();
        if (!setUrls(p, c.body)) throw badParam("请上传照片");
        p.id = c.db.id();
        p.created = System.currentTimeMillis();
        p.status = c.db.manualPhotoReview ? 0 : 1;
        c.me.photos.add(p);
        return p;
    }

    /** addPhoto: a new album photo (approved at once unless manual review is on); data.id. */
    private JsonObject addPhoto(BackendServer.Call c) {
        return ok(o("id", newPhoto(c).id));
    }

    /** changePhoto {id, urls}: replaces a photo (back to review when manual review is on); data.status 1. */
    private JsonObject changePhoto(BackendServer.Call c) {
        Db.Photo p = c.db.photo(c.me, l(c.body, "id"));
        if (p == null) return fail("100011", "照片不存在");
        if (!setUrls(p, c.body)) return fail("100000", "请上传照片");
        boolean avatar = p.status == 3;
        p.status = avatar ? 3 : c.db.manualPhotoReview ? 0 : 1;
        if (avatar) c.me.headPicUrl = p.proportionMaskImageUrl;
        return ok(o("status", 1));
    }

    /** changePhotoForInvite: a new photo sent in answer to photo invites; those invites are answered. */
    private JsonObject changePhotoForInvite(BackendServer.Call c) {
        Db.Photo p = newPhoto(c);
        c.db.photoInvites.removeIf(k -> k.endsWith("-" + c.me.id));
        return ok(o("id", p.id));
    }

    /** deletePhoto {id}: the avatar photo cannot be deleted; data.status 1. */
    private JsonObject deletePhoto(BackendServer.Call c) {
        Db.Photo p = c.db.photo(c.me, l(c.body, "id"));
        if (p == null) return fail("100011", "照片不存在");
        if (p.status == 3) return fail("100012", "头像照片不能删除");
        c.me.photos.remove(p);
        return ok(o("status", 1));
    }

    /** updatePhotoToAvatar {id}: an approved photo becomes the avatar (status 3). */
    private JsonObject updatePhotoToAvatar(BackendServer.Call c) {
        Db.Photo p = c.db.photo(c.me, l(c.body, "id"));
        if (p == null) return fail("100011", "照片不存在");
        if (!p.visible()) return fail("100013", p.status == 0 ? "照片审核中，审核通过后才能设为头像" : "照片未通过审核");
        for (Db.Photo q : c.me.photos) {
            if (q.status == 3) q.status = 1;
        }
        p.status = 3;
        // The square photo with its mask, as the app keeps it (HeadPicUrl) after this call.
        c.me.headPicUrl = p.proportionMaskImageUrl;
        c.me.defaultHead = false;
        return ok();
    }
}
