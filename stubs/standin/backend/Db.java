// Stand-in for the app's server: its in-memory database (users, sessions, SMS codes, relations, messages,
// groups, orders) plus the seed users read from seed-users.json and the rules shared by several endpoints
// (sessions, VIP state, blocking, daily quotas, intimacy, how a user is shown in lists).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.standin.MessageHub;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Db {

    // ------------------------------------------------------------------------------------------ models

    /** Country / province / city / district, each an id and a name. */
    static final class Area {
        Integer countryId;
        String country;
        Integer provinceId;
        String province;
        Integer cityId;
        String city;
        Integer districtId;
        String district;

        boolean isEmpty() {
            return countryId == null && provinceId == null && cityId == null && districtId == null;
        }

        /** "北京市·朝阳区"-style text of the two most specific levels. */
        String text() {
            StringBuilder sb = new StringBuilder();
            String first = city != null ? city : province != null ? province : country;
            if (first != null) sb.append(first);
            if (district != null && city != null) sb.append("·").append(district);
            return sb.length() == 0 ? null : sb.toString();
        }
    }

    static final class Photo {
        long id;
        /** 0 reviewing, 1 approved, 2 rejected, 3 in use as the avatar. */
        int status;
        String originalImageUrl;
        String originalMaskImageUrl;
        String proportionImageUrl;
        String proportionMaskImageUrl;
        long created;

        boolean visible() {
            return status == 1 || status == 3;
        }
    }

    static final class User {
        long id;
        String tel;
        transient String token;
        transient String wyyToken;
        Integer sex;
        String userName;
        String headPicUrl;
        boolean defaultHead = true;
        String birthDay;
        Integer height;
        String weight;
        Integer schoolId;
        String schoolName;
        String schoolShortName;
        Integer schoolRecord;
        Long industryId;
        String industry;
        Long professionalId;
        String professional;
        Integer annualIncome;
        Area hometown;
        Area permanent;
        /** Last place reported (login position / coordinates). */
        Area position;
        Double lat;
        Double lng;
        String selfDescribe;
        long selfDescribeId;
        String expect;
        long expectId;
        final List<JsonObject> experiences = new ArrayList<>();
        final List<Photo> photos = new ArrayList<>();
        /** Secret cards: type → subType. */
        final Map<Integer, Integer> eggs = new LinkedHashMap<>();
        /** Real-person state: null none, 0 reviewing, 1 certified, 2 failed. */
        Integer rpStatus;
        String rpName;
        String rpIdNo;
        String rpTicket;
        boolean mainlandIdCard = true;
        int vipLevel;
        long vipStart;
        long vipEnd;
        JsonObject requirement;
        /** Match distance the user last chose ("0" = no limit). */
        String matchDistance = "0";
        /** setPrivacy: 0 location visible, 1 hidden. */
        int privacyStatus;
        /** cansolAccount type 0: 1 = stealth (not recommended to others). */
        int stealth;
        /** updateUserActivityTimeStatus: false when the user hides the last-active time. */
        boolean showActivityTime = true;
        /** Deleted account (cansolAccount type 1). */
        boolean cancelled;
        boolean seed;
        long created;
        long lastActive;
        String deviceNo;
        Float responseRate;
        final List<Long> signIns = new ArrayList<>();

        boolean isVip() {
            return vipLevel > 0 && vipEnd > System.currentTimeMillis();
        }

        Integer age() {
            return Api.age(birthDay);
        }

        boolean hasApprovedPhoto() {
            for (Photo p : photos) {
                if (p.visible()) return true;
            }
            return false;
        }

        /** Place text for lists: permanent residence, else the last reported position. */
        String placeText() {
            if (permanent != null && !permanent.isEmpty()) return permanent.text();
            return position == null ? null : position.text();
        }

        String professionText() {
            return professional != null ? professional : industry;
        }
    }

    static final class SmsCode {
        String code;
        long sent;
        int tries;
    }

    /** A like ("收藏"): who, when, and whether the liked user has seen it. */
    static final class Interest {
        long time;
        boolean read;
    }

    /** Visits of one user's home page by another. */
    static final class Look {
        long first;
        long last;
        long count;
        long totalMillis;
        boolean read;
    }

    static final class Msg {
        String messageId;
        long from;
        long to;
        String content;
        Integer type;
        long time;
        boolean read;
    }

    static final class Group {
        long id;
        /** "A" same permanent city, "B" same school, "C" same hometown. */
        String type;
        String key;
        String name;
        String photo;
        String remark;
        String typeName;
        String wyyTid;
        /** userId → join time; status per member (1 normal, 2 muted, 3 kicked out). */
        final LinkedHashMap<Long, Long> members = new LinkedHashMap<>();
        final Map<Long, Integer> status = new HashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    static final class Order {
        String orderNo;
        long userId;
        long planId;
        int typeDays;
        float amount;
        int payType;
        long created;
        /** "unpaid" until a test marks it paid. */
        String state = "unpaid";
    }

    // ------------------------------------------------------------------------------------------ state

    final BackendServer server;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> byTel = new HashMap<>();
    final Map<String, SmsCode> codes = new HashMap<>();
    /** Ended tokens → message of the 200002 reply. */
    final Map<String, String> endedTokens = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, Interest>> interests = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, Look>> looks = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, Long>> notRight = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, Long>> blacks = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<Long, LinkedHashMap<Long, JsonObject>> canChat = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, JsonObject>> waitResponse = new HashMap<>();
    /** Per user: who wrote to them first (requestMe) and whom of those they answered (response). */
    final Map<Long, LinkedHashSet<Long>> responseUsers = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> requestMeUsers = new HashMap<>();
    /** Per user: waiting people the app removed, with the time. */
    final Map<Long, Map<Long, Long>> waitRemoved = new HashMap<>();
    /** "from-to" → mask invite status (1 sent, 2 accepted, 3 refused, 4 cannot). */
    final Map<String, Integer> maskInvites = new HashMap<>();
    /** Who sent the pending mask invite of a pair. */
    final Map<String, Long> maskInviteFrom = new HashMap<>();
    final Set<String> photoInvites = new HashSet<>();
    /** Cards served to a user since the last refresh / filter change. */
    final Map<Long, LinkedHashSet<Long>> served = new HashMap<>();
    /** Cards a user reported as seen, with the day they were seen. */
    final Map<Long, Map<Long, String>> lookedCards = new HashMap<>();
    /** Secret cards of others a user has opened: userId → set of "friendId-type". */
    final Map<Long, Set<String>> openedEggs = new HashMap<>();
    final List<Group> groups = new ArrayList<>();
    final LinkedHashMap<String, Order> orders = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> devices = new ArrayList<>();
    final Set<Long> privacyPolicyAccepted = new HashSet<>();
    /** The version checkVersion offers (BackendServer.setLatestVersion). */
    String latestVersion = SettingsApi.LATEST_VERSION;
    /** Face-check tickets: ticketId → {userId, name, idNo}. */
    final Map<String, String[]> tickets = new HashMap<>();
    /** System messages sent through NIM: {toUserId, message}. */
    final List<JsonObject> pushes = new ArrayList<>();
    /** Group types a user asked to join: "A" / "B" / "C". */
    final Map<Long, Set<String>> joinedTypes = new HashMap<>();
    final Map<Long, Set<String>> pendingJoin = new HashMap<>();
    /** "userId:what:day" → count. */
    final Map<String, Integer> counters = new HashMap<>();
    boolean manualPhotoReview;
    long nextUserId = 100001;
    long nextId = 1;

    Db(BackendServer server) {
        this.server = server;
        // a fresh server: the IM accounts of the last one are gone
        MessageHub.get().clearAccounts();
    }

    long id() {
        return nextId++;
    }

    String url(String path) {
        return server.baseUrl + path;
    }

    // ------------------------------------------------------------------------------------------ users

    private static final SecureRandom RANDOM = new SecureRandom();

    static String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 32; k++) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    User newUser(String tel) {
        User u = new User();
        u.id = nextUserId++;
        u.tel = tel;
        u.token = randomToken();
        u.wyyToken = randomToken();
        MessageHub.get().registerAccount(String.valueOf(u.id), u.wyyToken);
        u.headPicUrl = url("static/avatar.png");
        u.created = System.currentTimeMillis();
        u.lastActive = u.created;
        users.put(u.id, u);
        if (tel != null) byTel.put(tel, u);
        return u;
    }

    User user(Long id) {
        return id == null ? null : users.get(id);
    }

    /** A user another user may see (exists and not deleted), else null. */
    User live(Long id) {
        User u = user(id);
        return u == null || u.cancelled ? null : u;
    }

    void endToken(User u, String why) {
        if (u.token != null) endedTokens.put(u.token, why);
    }

    /**
     * The signed-in user of a request, or the JSON of the session error: 200001 missing or unknown token,
     * 200002 a token ended by logout or by a login elsewhere, 200000 a deleted account.
     */
    Object checkSession(JsonObject body) {
        Long uid = Api.l(body, "userId");
        String token = Api.text(body, "token");
        if (uid == null || token == null) {
            return Api.fail("200001", "请先登录");
        }
        User u = users.get(uid);
        if (u != null && u.cancelled && (token.equals(u.token) || endedTokens.containsKey(token))) {
            return Api.fail("200000", "账号已注销");
        }
        if (u != null && token.equals(u.token)) {
            return u;
        }
        String ended = endedTokens.get(token);
        if (ended != null) {
            return Api.fail("200002", ended);
        }
        return Api.fail("200001", "登录已失效，请重新登录");
    }

    User sessionUserOrNull(JsonObject body) {
        Object r = checkSession(body);
        return r instanceof User ? (User) r : null;
    }

    // ------------------------------------------------------------------------------------------ rules

    int count(long userId, String what) {
        Integer n = counters.get(userId + ":" + what + ":" + Api.today());
        return n == null ? 0 : n;
    }

    void bump(long userId, String what) {
        String k = userId + ":" + what + ":" + Api.today();
        counters.put(k, count(userId, what) + 1);
    }

    static <K, V> LinkedHashMap<K, V> of(Map<Long, LinkedHashMap<K, V>> m, long userId) {
        return m.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    boolean blocked(long a, long b) {
        return of(blacks, a).containsKey(b);
    }

    /** Either side blocked the other. */
    boolean blockedEither(long a, long b) {
        return blocked(a, b) || blocked(b, a);
    }

    boolean markedNotRight(long a, long b) {
        return of(notRight, a).containsKey(b);
    }

    boolean likes(long a, long b) {
        return of(interests, a).containsKey(b);
    }

    List<Msg> conversation(long a, long b) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if ((m.from == a && m.to == b) || (m.from == b && m.to == a)) list.add(m);
        }
        return list;
    }

    static final String[] STAGES = {"打招呼", "破冰", "了解", "深聊", "交往"};
    static final int[] STAGE_POINTS = {0, 6, 20, 50, 100};

    /**
     * Intimacy of a pair from their messages: each message is a point, both sides must have written to
     * get past the first stage. Returns {status (10/20/30/40/50), proportion 0..100} or null when they
     * never wrote.
     */
    double[] intimacy(long a, long b) {
        int fromA = 0, fromB = 0;
        for (Msg m : conversation(a, b)) {
            if (m.from == a) fromA++;
            else fromB++;
        }
        int points = fromA + fromB;
        if (points == 0) return null;
        if (fromA == 0 || fromB == 0) points = Math.min(points, STAGE_POINTS[1] - 1);
        int stage = 0;
        for (int k = STAGE_POINTS.length - 1; k >= 0; k--) {
            if (points >= STAGE_POINTS[k]) {
                stage = k;
                break;
            }
        }
        double proportion;
        if (stage == STAGE_POINTS.length - 1) {
            proportion = 100;
        } else {
            int lo = STAGE_POINTS[stage], hi = STAGE_POINTS[stage + 1];
            proportion = Math.round((points - lo) * 1000.0 / (hi - lo)) / 10.0;
        }
        return new double[]{(stage + 1) * 10, proportion};
    }

    // ------------------------------------------------------------------------------------------ photos

    Photo photo(User u, Long id) {
        if (id == null) return null;
        for (Photo p : u.photos) {
            if (p.id == id) return p;
        }
        return null;
    }

    boolean auditPhoto(long photoId, boolean approve) {
        for (User u : users.values()) {
            for (Photo p : u.photos) {
                if (p.id == photoId) {
                    p.status = approve ? 1 : 2;
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------ seeds

    /**
     * Loads the seed users from the class-path resource standin/backend/seed-users.json. Missing seeds
     * only leave the server without seed users.
     */
    void loadSeeds() {
        JsonArray seeds = readSeeds();
        if (seeds == null) {
            System.out.println("[backend] seed-users.json not found; no seed users");
            return;
        }
        for (JsonElement e : seeds) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(Api.s(s, "tel"));
            u.seed = true;
            u.token = randomToken();
            u.sex = Api.i(s, "sex");
            u.userName = Api.s(s, "userName");
            u.birthDay = Api.s(s, "birthDay");
            u.height = Api.i(s, "height");
            u.weight = Api.s(s, "weight");
            u.schoolName = Api.s(s, "schoolName");
            u.schoolRecord = Api.i(s, "schoolRecord");
            u.industryId = Api.l(s, "industryId");
            u.professionalId = Api.l(s, "professionalId");
            u.industry = ProfileApi.professionName(u.industryId);
            u.professional = ProfileApi.professionName(u.professionalId);
            u.annualIncome = Api.i(s, "annualIncome");
            Integer home = Api.i(s, "hometownDistrictId");
            if (home != null && Geo.BY_DISTRICT.containsKey(home)) u.hometown = Geo.BY_DISTRICT.get(home).toArea();
            Integer perm = Api.i(s, "permanentDistrictId");
            if (perm != null && Geo.BY_DISTRICT.containsKey(perm)) {
                Geo.Place p = Geo.BY_DISTRICT.get(perm);
                u.permanent = p.toArea();
                u.position = p.toArea();
            }
            u.lat = Api.d(s, "lat");
            u.lng = Api.d(s, "lng");
            u.selfDescribe = Api.s(s, "selfDescribe");
            if (u.selfDescribe != null) u.selfDescribeId = id();
            u.expect = Api.s(s, "expect");
            if (u.expect != null) u.expectId = id();
            u.rpStatus = Api.i(s, "rpStatus");
            if (Api.bool(s, "vip")) {
                u.vipLevel = 1;
                u.vipStart = System.currentTimeMillis();
                u.vipEnd = u.vipStart + 180L * 24 * 3600 * 1000;
            }
            Integer activeMinutesAgo = Api.i(s, "activeMinutesAgo");
            u.lastActive = System.currentTimeMillis() - (activeMinutesAgo == null ? 60 : activeMinutesAgo) * 60000L;
            Integer photos = Api.i(s, "photos");
            for (int k = 1; photos != null && k <= photos; k++) {
                Photo p = new Photo();
                p.id = id();
                p.status = k == 1 ? 3 : 1;
                String base = "static/seed-" + u.id + "-" + k;
                p.originalImageUrl = url(base + ".png");
                p.originalMaskImageUrl = url(base + "-mask.png");
                p.proportionImageUrl = url(base + "-square.png");
                p.proportionMaskImageUrl = url(base + "-square-mask.png");
                p.created = u.created;
                u.photos.add(p);
            }
            if (photos != null && photos > 0) {
                u.headPicUrl = u.photos.get(0).proportionImageUrl;
                u.defaultHead = false;
            } else if (u.sex != null) {
                u.headPicUrl = url(u.sex == 1 ? "static/avatar-male.png" : "static/avatar-female.png");
            }
            if (Api.has(s, "experiences")) {
                for (JsonElement x : s.getAsJsonArray("experiences")) {
                    JsonObject ex = x.getAsJsonObject().deepCopy();
                    ex.addProperty("id", id());
                    ex.addProperty("userId", u.id);
                    ex.addProperty("status", 1);
                    ex.addProperty("createTime", Api.now());
                    ex.addProperty("updateTime", Api.now());
                    ProfileApi.completeExperience(ex);
                    u.experiences.add(ex);
                }
            }
            if (Api.has(s, "eggs")) {
                for (Map.Entry<String, JsonElement> egg : s.getAsJsonObject("eggs").entrySet()) {
                    u.eggs.put(Integer.parseInt(egg.getKey()), egg.getValue().getAsInt());
                }
            }
            GroupApi.joinAutomatic(this, u);
        }
    }

    /** The file is {"_about": "...", "users": [...]} (a bare array is accepted too). */
    private static JsonArray users(JsonElement doc) {
        return doc.isJsonArray() ? doc.getAsJsonArray() : doc.getAsJsonObject().getAsJsonArray("users");
    }

    private JsonArray readSeeds() {
        try {
            InputStream in = Db.class.getResourceAsStream("/standin/backend/seed-users.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return users(JsonParser.parseReader(r));
                }
            }
        } catch (Exception e) {
            System.out.println("[backend] seed-users.json unreadable: " + e);
        }
        return null;
    }
}
