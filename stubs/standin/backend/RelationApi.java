// Stand-in for the app's server: relations between users — likes ("收藏") with daily and total quotas,
// who liked me / whom I liked, home-page visits, "not suitable" marks, the blacklist, and the checks for
// entering someone's home page.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RelationApi extends Api {

    /** Likes per day: free users / VIP (codes 100004 / 100005). */
    static final int FREE_DAILY_LIKES = 10;
    static final int VIP_DAILY_LIKES = 50;
    /** Users one may hold as liked: free / VIP (codes 100006 / 100007). */
    static final int FREE_TOTAL_LIKES = 30;
    static final int VIP_TOTAL_LIKES = 200;
    /** A like older than this is "timed out" for a free user (ifTimeOut 1) and needs VIP to open. */
    static final long LIKE_TIMEOUT_MS = 7L * 24 * 3600 * 1000;
    /** Admirers' pages a free user may open per day through "who liked me". */
    static final int FREE_DAILY_ADMIRERS = 3;
    /** New home pages a free user may enter per day (code 400021 after that). */
    static final int FREE_DAILY_HOMEPAGES = 20;

    RelationApi(BackendServer s) {
        super(s);
        s.on("dating/meeu/app/userInterested/addUserInterested", true, this::addUserInterested);
        s.on("dating/meeu/app/userInterested/queryIsInterested", true,
                c -> ok(o("status", c.db.likes(c.me.id, need(c.body, "interestedUserId")))));
        s.on("dating/meeu/app/userInterested/getUserInterested", true, this::getUserInterested);
        s.on("dating/meeu/app/userInterested/queryInterestedMeCount", true, c -> ok(o("count", (long) likers(c.db, c.me.id).size())));
        s.on("dating/meeu/app/userInterested/queryMineInterestedCount", true,
                c -> ok(o("mineInterestedCount", (long) liked(c.db, c.me.id).size())));
        s.on("dating/meeu/app/userInterested/queryUnReadCount", true, c -> ok(o("unReadCount", unreadLikes(c.db, c.me.id))));
        s.on("dating/meeu/app/userInterested/queryBeInterestedForMe", true, this::queryBeInterestedForMe);
        s.on("dating/meeu/app/userInterested/queryMineInterested", true, this::queryMineInterested);
        s.on("dating/meeu/app/userInterested/getInHomepageAuthority", true, this::getInHomepageAuthority);
        s.on("dating/meeu/app/dating/getLookUserList", true, this::getLookUserList);
        s.on("dating/meeu/app/dating/getUnLookReadCount", true, c -> ok(o("unReadCount", unreadLooks(c.db, c.me.id))));
        s.on("dating/meeu/app/dating/addUserLookTimes", true, this::addUserLookTimes);
        s.on("dating/meeu/app/userNotRight/addUserNotRight", true, this::addUserNotRight);
        s.on("dating/meeu/app/userNotRight/queryNotRightList", true, this::queryNotRightList);
        s.on("dating/meeu/app/userNotRight/deleteById", true, this::deleteNotRight);
        s.on("dating/meeu/app/dating/blackSet", true, this::blackSet);
        s.on("dating/meeu/app/dating/getFriendsList", true, this::getFriendsList);
        s.on("dating/meeu/app/dating/getIfPmHomePage", true, this::getIfPmHomePage);
    }

    // ------------------------------------------------------------------------------------------ likes

    /** Users who like `userId`, newest first: likerId → like. */
    static LinkedHashMap<Long, Db.Interest> likers(Db db, long userId) {
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashMap<Long, Db.Interest>> e : db.interests.entrySet()) {
            Db.Interest in = e.getValue().get(userId);
            if (in != null && db.live(e.getKey()) != null && !db.blockedEither(userId, e.getKey())) {
                rows.add(new Object[]{e.getKey(), in});
            }
        }
        rows.sort((a, b) -> Long.compare(((Db.Interest) b[1]).time, ((Db.Interest) a[1]).time));
        LinkedHashMap<Long, Db.Interest> out = new LinkedHashMap<>();
        for (Object[] r : rows) out.put((Long) r[0], (Db.Interest) r[1]);
        return out;
    }

    /** Users `userId` likes, newest first. */
    static LinkedHashMap<Long, Db.Interest> liked(Db db, long userId) {
        LinkedHashMap<Long, Db.Interest> out = new LinkedHashMap<>();
        for (Map.Entry<Long, Db.Interest> e : reversedEntries(Db.of(db.interests, userId))) {
            if (db.live(e.getKey()) != null && !db.blockedEither(userId, e.getKey())) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    static <K, V> List<Map.Entry<K, V>> reversedEntries(LinkedHashMap<K, V> m) {
        return reversed(m.entrySet());
    }

    static long unreadLikes(Db db, long userId) {
        long n = 0;
        for (Db.Interest in : likers(db, userId).values()) {
            if (!in.read) n++;
        }
        return n;
    }

    /**
     * addUserInterested {interestedUserId, isInterested}: like or unlike. A like is refused with 100006 /
     * 100007 when the caller already holds the most likes allowed (free / VIP) and with 100004 / 100005
     * when today's likes are used up. The liked user gets an "interested" notice.
     */
    private JsonObject addUserInterested(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "interestedUserId");
        if (t.id == c.me.id) return fail("100000", "不能收藏自己");
        LinkedHashMap<Long, Db.Interest> mine = Db.of(c.db.interests, c.me.id);
        if (!bool(c.body, "isInterested")) {
            mine.remove(t.id);
            return ok();
        }
        if (mine.containsKey(t.id)) return ok();
        if (c.db.blockedEither(c.me.id, t.id)) return fail("100008", "对方已设置隐私，无法收藏");
        boolean vip = c.me.isVip();
        if (liked(c.db, c.me.id).size() >= (vip ? VIP_TOTAL_LIKES : FREE_TOTAL_LIKES)) {
            return vip ? fail("100007", "你收藏的人已达上限，先和收藏的人聊聊吧")
                    : fail("100006", "你收藏的人已达上限，先和收藏的人私聊吧，升级VIP可收藏更多的人");
        }
        if (c.db.count(c.me.id, "likes") >= (vip ? VIP_DAILY_LIKES : FREE_DAILY_LIKES)) {
            return vip ? fail("100005", "今天的收藏次数已达上限，明天再来吧")
                    : fail("100004", "今天的收藏次数已用完，开通VIP每天可收藏更多的人");
        }
        Db.Interest in = new Db.Interest();
        in.time = System.currentTimeMillis();
        mine.put(t.id, in);
        c.db.bump(c.me.id, "likes");
        Pushes.interested(c.db, c.me, t);
        return ok();
    }

    /** One row of the like lists (GetUserInterestedRes.ListBean). */
    static JsonObject likeRow(Db db, Db.User me, Db.User u, Db.Interest in, boolean timedOut, Integer isRead) {
        return o("userId", u.id, "username", u.userName, "avatar", u.headPicUrl, "sex", u.sex,
                "position", u.privacyStatus == 1 ? null : MatchApi.placeFor(me, u), "profession", u.professionText(),
                "age", u.age() == null ? null : String.valueOf(u.age()), "userExpectDescribe", u.expect,
                "userExperienceRes", arr(ProfileApi.byStart(u)), "selfDescribe", u.selfDescribe,
                "userActivityTime", activity(u), "isRead", isRead, "ifTimeOut", timedOut ? 1 : 0,
                "createTime", time(in.time), "schoolRecord", education(u.schoolRecord));
    }

    /**
     * getUserInterested {type 0 who liked me | 1 whom I liked, pageNo, pageSize}: newest first. For a
     * free user, likes older than 7 days come last marked ifTimeOut. Listing "who liked me" marks the
     * page read; unreadCount is counted before that.
     */
    private JsonObject getUserInterested(BackendServer.Call c) {
        int type = i(c.body, "type") == null ? 0 : i(c.body, "type");
        boolean vip = c.me.isVip();
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        List<Db.Interest> touched = new ArrayList<>();
        if (type == 0) {
            List<Object[]> fresh = new ArrayList<>(), old = new ArrayList<>();
            for (Map.Entry<Long, Db.Interest> e : likers(c.db, c.me.id).entrySet()) {
                boolean timedOut = !vip && now - e.getValue().time > LIKE_TIMEOUT_MS;
                (timedOut ? old : fresh).add(new Object[]{e.getKey(), e.getValue(), timedOut});
            }
            fresh.addAll(old);
            List<Object[]> page = page(c.body, fresh, 30);
            for (Object[] r : page) {
                Db.Interest in = (Db.Interest) r[1];
                rows.add(likeRow(c.db, c.me, c.db.user((Long) r[0]), in, (Boolean) r[2], in.read ? 1 : 0));
                touched.add(in);
            }
        } else {
            List<Map.Entry<Long, Db.Interest>> all = new ArrayList<>(liked(c.db, c.me.id).entrySet());
            for (Map.Entry<Long, Db.Interest> e : page(c.body, all, 30)) {
                rows.add(likeRow(c.db, c.me, c.db.user(e.getKey()), e.getValue(), false, 1));
            }
        }
        long unread = type == 0 ? unreadLikes(c.db, c.me.id) : 0;
        for (Db.Interest in : touched) in.read = true;
        return ok(o("list", arr(rows), "unreadCount", (int) unread));
    }

    /** Legacy list of who liked me, paged by indexId (the id of the last row seen; 0 = first page). */
    private JsonObject queryBeInterestedForMe(BackendServer.Call c) {
        long index = l(c.body, "indexId") == null ? 0 : l(c.body, "indexId");
        List<JsonObject> rows = new ArrayList<>();
        long unread = unreadLikes(c.db, c.me.id);
        for (Map.Entry<Long, Db.Interest> e : likers(c.db, c.me.id).entrySet()) {
            long rowId = e.getValue().time;
            if (index > 0 && rowId >= index) continue;
            if (rows.size() >= 20) break;
            rows.add(legacyRow(c, c.db.user(e.getKey()), e.getValue(), rowId));
            e.getValue().read = true;
        }
        return ok(o("unreadCount", unread, "list", arr(rows)));
    }

    private JsonObject queryMineInterested(BackendServer.Call c) {
        long index = l(c.body, "indexId") == null ? 0 : l(c.body, "indexId");
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Db.Interest> e : liked(c.db, c.me.id).entrySet()) {
            long rowId = e.getValue().time;
            if (index > 0 && rowId >= index) continue;
            if (rows.size() >= 20) break;
            rows.add(legacyRow(c, c.db.user(e.getKey()), e.getValue(), rowId));
        }
        return ok(arr(rows));
    }

    private static JsonObject legacyRow(BackendServer.Call c, Db.User u, Db.Interest in, long rowId) {
        return o("isMessage", !c.db.conversation(c.me.id, u.id).isEmpty(), "id", rowId, "userId", u.id,
                "username", u.userName, "avatar", u.headPicUrl, "sex", u.sex, "isRead", in.read ? 1 : 0,
                "position", MatchApi.placeFor(c.me, u), "profession", u.professionText(), "age", u.age(),
                "userActivityTime", activity(u));
    }

    /**
     * getInHomepageAuthority {beInterestedUserId}: may the caller open an admirer's page? Always for VIP,
     * mutual likes and admirers already opened today; a free user may open FREE_DAILY_ADMIRERS fresh
     * (not timed-out) admirers a day. data.type 1 = allowed, 0 = VIP needed.
     */
    private JsonObject getInHomepageAuthority(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "beInterestedUserId");
        Db.Interest in = Db.of(c.db.interests, t.id).get(c.me.id);
        String key = "admirer-" + t.id;
        boolean allowed;
        if (c.me.isVip() || c.db.likes(c.me.id, t.id) || c.db.count(c.me.id, key) > 0) {
            allowed = true;
        } else if (in != null && System.currentTimeMillis() - in.time <= LIKE_TIMEOUT_MS
                && c.db.count(c.me.id, "admirers") < FREE_DAILY_ADMIRERS) {
            allowed = true;
            c.db.bump(c.me.id, "admirers");
            c.db.bump(c.me.id, key);
        } else {
            allowed = false;
        }
        return ok(o("type", allowed ? 1 : 0));
    }

    // ------------------------------------------------------------------------------------------ visits

    static long unreadLooks(Db db, long userId) {
        long n = 0;
        for (Map.Entry<Long, LinkedHashMap<Long, Db.Look>> e : db.looks.entrySet()) {
            Db.Look l = e.getValue().get(userId);
            if (l != null && !l.read && db.live(e.getKey()) != null) n++;
        }
        return n;
    }

    /** addUserLookTimes {matchUserId, looktimes}: one visit of a home page, with the time spent (seconds, as the app sends it). */
    private JsonObject addUserLookTimes(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "matchUserId");
        if (t.id == c.me.id) return ok();
        Db.Look look = Db.of(c.db.looks, c.me.id).get(t.id);
        long now = System.currentTimeMillis();
        if (look == null) {
            look = new Db.Look();
            look.first = now;
        }
        Db.of(c.db.looks, c.me.id).remove(t.id);
        Db.of(c.db.looks, c.me.id).put(t.id, look);
        look.last = now;
        look.count++;
        Long seconds = l(c.body, "looktimes");
        if (seconds != null && seconds > 0) look.totalMillis += seconds * 1000;
        look.read = false;
        return ok();
    }

    /**
     * getLookUserList {type 1 whom I viewed | 2 who viewed me, pageNo, pageSize}: latest visit first.
     * Listing visitors marks them read; unreadCount is counted before that.
     */
    private JsonObject getLookUserList(BackendServer.Call c) {
        int type = i(c.body, "type") == null ? 2 : i(c.body, "type");
        List<Object[]> rows = new ArrayList<>();
        if (type == 1) {
            for (Map.Entry<Long, Db.Look> e : Db.of(c.db.looks, c.me.id).entrySet()) {
                rows.add(new Object[]{e.getKey(), e.getValue()});
            }
        } else {
            for (Map.Entry<Long, LinkedHashMap<Long, Db.Look>> e : c.db.looks.entrySet()) {
                Db.Look l = e.getValue().get(c.me.id);
                if (l != null) rows.add(new Object[]{e.getKey(), l});
            }
        }
        rows.removeIf(r -> c.db.live((Long) r[0]) == null || c.db.blockedEither(c.me.id, (Long) r[0])
                || (type == 2 && c.db.user((Long) r[0]).stealth == 1));
        rows.sort((a, b) -> Long.compare(((Db.Look) b[1]).last, ((Db.Look) a[1]).last));
        long unread = type == 2 ? unreadLooks(c.db, c.me.id) : 0;
        List<JsonObject> list = new ArrayList<>();
        for (Object[] r : page(c.body, rows, 30)) {
            Db.User u = c.db.user((Long) r[0]);
            Db.Look l = (Db.Look) r[1];
            list.add(o("userId", c.me.id, "matchUserId", u.id, "matchUserName", u.userName,
                    "readStatus", type == 2 ? (l.read ? 1 : 0) : 1, "userActivityTime", activity(u),
                    "position", u.privacyStatus == 1 ? null : MatchApi.placeFor(c.me, u), "lookUserNum", l.count,
                    "lookUserNumShow", type == 2 ? "看过你" + l.count + "次" : "看过" + l.count + "次",
                    "avatar", u.headPicUrl, "stringList", arr(tags(u))));
            if (type == 2) l.read = true;
        }
        return ok(o("unreadCount", unread, "list", arr(list)));
    }

    /** Short profile tags: "28岁", "165cm", "本科", "软件工程师". */
    static List<String> tags(Db.User u) {
        List<String> tags = new ArrayList<>();
        if (u.age() != null) tags.add(u.age() + "岁");
        if (u.height != null) tags.add(u.height + "cm");
        if (education(u.schoolRecord) != null) tags.add(education(u.schoolRecord));
        if (u.professionText() != null) tags.add(u.professionText());
        return tags;
    }

    // ------------------------------------------------------------------------------------------ not suitable

    /** addUserNotRight {notRightUserId}: hides the user from the caller's feed and ends their chat slot. */
    private JsonObject addUserNotRight(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "notRightUserId");
        if (t.id == c.me.id) return fail("100000", "不能标记自己");
        if (!c.db.markedNotRight(c.me.id, t.id)) {
            Db.of(c.db.notRight, c.me.id).put(t.id, System.currentTimeMillis());
            Db.of(c.db.canChat, c.me.id).remove(t.id);
            Pushes.system(c.db, c.me, t, 7, o("type", 7));
        }
        return ok();
    }

    /** queryNotRightList {pageNo, pageSize}: users the caller marked, newest first, with the last message. */
    private JsonObject queryNotRightList(BackendServer.Call c) {
        List<Map.Entry<Long, Long>> all = new ArrayList<>();
        for (Map.Entry<Long, Long> e : reversedEntries(Db.of(c.db.notRight, c.me.id))) {
            if (c.db.live(e.getKey()) != null) all.add(e);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> e : page(c.body, all)) {
            Db.User u = c.db.user(e.getKey());
            List<Db.Msg> conv = c.db.conversation(c.me.id, u.id);
            double[] intimacy = c.db.intimacy(c.me.id, u.id);
            rows.add(o("isMessage", !conv.isEmpty(), "id", e.getValue(), "userId", u.id, "username", u.userName,
                    "avatar", u.headPicUrl, "picUrl", u.headPicUrl,
                    "proportion", intimacy == null ? null : intimacy[1],
                    "intimacyStatus", intimacy == null ? null : (int) intimacy[0],
                    "mssageLogs", conv.isEmpty() ? null : ChatApi.logBean(c.db, conv.get(conv.size() - 1))));
        }
        return ok(arr(rows));
    }

    private JsonObject deleteNotRight(BackendServer.Call c) {
        Long id = l(c.body, "matchUserId");
        if (id == null) return fail("100000", "缺少参数matchUserId");
        if (Db.of(c.db.notRight, c.me.id).remove(id) != null) {
            Db.User t = c.db.user(id);
            if (t != null) Pushes.system(c.db, c.me, t, 9, o("type", 9));
        }
        return ok();
    }

    // ------------------------------------------------------------------------------------------ blacklist

    /** blackSet {friendId, type 1 block | 0 unblock}. Blocking also drops likes and chat slots both ways. */
    private JsonObject blackSet(BackendServer.Call c) {
        Long id = l(c.body, "friendId");
        Db.User t = c.db.user(id);
        if (t == null) return fail("120001", "该用户已注销");
        if (t.id == c.me.id) return fail("100000", "不能拉黑自己");
        Integer type = i(c.body, "type");
        if (type != null && type == 1) {
            if (!c.db.blocked(c.me.id, t.id)) {
                Db.of(c.db.blacks, c.me.id).put(t.id, System.currentTimeMillis());
                Db.of(c.db.interests, c.me.id).remove(t.id);
                Db.of(c.db.interests, t.id).remove(c.me.id);
                Db.of(c.db.canChat, c.me.id).remove(t.id);
                Db.of(c.db.canChat, t.id).remove(c.me.id);
                Pushes.system(c.db, c.me, t, 6, o("type", 6));
            }
        } else {
            if (Db.of(c.db.blacks, c.me.id).remove(t.id) != null) {
                Pushes.system(c.db, c.me, t, 8, o("type", 8));
            }
        }
        return ok();
    }

    /**
     * getFriendsList {status, pageNo, pageSize}: status 3 lists the users the caller blocked; otherwise
     * everyone the caller exchanged messages with (status 1, or 3 when blocked).
     */
    private JsonObject getFriendsList(BackendServer.Call c) {
        Integer status = i(c.body, "status");
        List<Long> ids = new ArrayList<>();
        if (status != null && status == 3) {
            for (Map.Entry<Long, Long> e : reversedEntries(Db.of(c.db.blacks, c.me.id))) ids.add(e.getKey());
        } else {
            for (Db.Msg m : reversed(c.db.messages)) {
                long other = m.from == c.me.id ? m.to : m.to == c.me.id ? m.from : -1;
                if (other > 0 && !ids.contains(other)) ids.add(other);
            }
        }
        ids.removeIf(id -> c.db.user(id) == null);
        List<JsonObject> rows = new ArrayList<>();
        for (Long id : page(c.body, ids, 30)) {
            Db.User u = c.db.user(id);
            int st = c.db.blocked(c.me.id, id) ? 3 : 1;
            rows.add(o("id", id, "userId", c.me.id, "friendUserId", id, "status", st, "initialStatus", 1,
                    "userPicurl", c.me.headPicUrl, "userName", c.me.userName, "friendUserPicurl", u.headPicUrl,
                    "friendUserName", u.userName));
        }
        return ok(arr(rows));
    }

    // ------------------------------------------------------------------------------------------ home page

    /**
     * getIfPmHomePage {matchUserId}: 400022 when the user is gone or blocked the caller; 400021 when a
     * free user has entered FREE_DAILY_HOMEPAGES new home pages today (pages of admirers, of people the
     * caller chats with or liked, and pages already entered today do not count).
     */
    private JsonObject getIfPmHomePage(BackendServer.Call c) {
        Long id = l(c.body, "matchUserId");
        if (id == null) return fail("100000", "缺少参数matchUserId");
        if (id == c.me.id) return ok();
        Db.User t = c.db.live(id);
        if (t == null) return fail("400022", "该用户已注销");
        if (c.db.blocked(t.id, c.me.id)) return fail("400022", "对方已设置隐私，暂时无法查看主页");
        String key = "page-" + t.id;
        boolean free = c.me.isVip() || c.db.count(c.me.id, key) > 0 || c.db.likes(t.id, c.me.id)
                || c.db.likes(c.me.id, t.id) || !c.db.conversation(c.me.id, t.id).isEmpty();
        if (!free) {
            if (c.db.count(c.me.id, "pages") >= FREE_DAILY_HOMEPAGES) {
                return fail("400021", "今天查看主页的次数已用完，开通VIP可无限查看");
            }
            c.db.bump(c.me.id, "pages");
        }
        c.db.bump(c.me.id, key);
        return ok();
    }
}
