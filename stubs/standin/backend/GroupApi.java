// Stand-in for the app's server: singles groups ("单身群"). Each user can be in one group per kind —
// A same permanent city, B same school, C same hometown — chosen by their profile; joining asks for the
// missing profile item first and completes once it is filled. Also group settings, members and messages.
package standin.backend;

import com.google.gson.JsonObject;
import com.netease.nimlib.standin.MessageHub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GroupApi extends Api {

    static final String[] TYPES = {"A", "B", "C"};

    GroupApi(BackendServer s) {
        super(s);
        s.on("dating/meeu/app/dating/getUserGroupList", true, this::getUserGroupList);
        s.on("user/meeu/app/user/getUserNeedPerfectItem", true, this::getUserNeedPerfectItem);
        s.on("dating/meeu/app/dating/getUserSetGroupList", true, this::getUserSetGroupList);
        s.on("dating/meeu/app/dating/groupMsgNoDisturbing", true, this::groupMsgNoDisturbing);
        s.on("dating/meeu/app/dating/getGroupUserList", true, this::getGroupUserList);
        s.on("message/meeu/app/message/addGroupMessage", true, this::addGroupMessage);
    }

    // ------------------------------------------------------------------------------------------ membership

    /** Key and name of the group of a kind for a user, or null when the profile item is missing. */
    static String[] groupOf(Db.User u, String type) {
        switch (type) {
            case "A":
                if (u.permanent == null || u.permanent.provinceId == null) return null;
                String city = u.permanent.city != null ? u.permanent.city : u.permanent.province;
                Integer cityKey = u.permanent.cityId != null ? u.permanent.cityId : u.permanent.provinceId;
                return new String[]{"A:" + cityKey, city + "同城单身群", "同城", "在" + city + "生活的单身朋友"};
            case "B":
                if (u.schoolName == null) return null;
                String school = u.schoolShortName != null ? u.schoolShortName : u.schoolName;
                return new String[]{"B:" + (u.schoolId != null ? String.valueOf(u.schoolId) : u.schoolName),
                        school + "校友单身群", "校友", u.schoolName + "的校友们"};
            default:
                if (u.hometown == null || u.hometown.provinceId == null) return null;
                String home = u.hometown.city != null ? u.hometown.city : u.hometown.province;
                Integer homeKey = u.hometown.cityId != null ? u.hometown.cityId : u.hometown.provinceId;
                return new String[]{"C:" + homeKey, home + "老乡单身群", "同乡", "来自" + home + "的老乡"};
        }
    }

    static String missingName(String type) {
        return "A".equals(type) ? "常住地" : "B".equals(type) ? "学校" : "家乡";
    }

    static Db.Group group(Db db, String type, String[] spec) {
        for (Db.Group g : db.groups) {
            if (g.key.equals(spec[0])) return g;
        }
        Db.Group g = new Db.Group();
        g.id = db.id();
        g.type = type;
        g.key = spec[0];
        g.name = spec[1];
        g.typeName = spec[2];
        g.remark = spec[3];
        g.photo = db.url("static/group-" + type + ".png");
        g.wyyTid = "team-" + g.id;
        db.groups.add(g);
        return g;
    }

    static Db.Group byId(Db db, Long id) {
        if (id == null) return null;
        for (Db.Group g : db.groups) {
            if (g.id == id) return g;
        }
        return null;
    }

    /**
     * Puts a user in the current group of each kind they joined (leaving the old one when the profile
     * item changed) and completes pending joins whose item is now filled.
     */
    static void refreshMembership(Db db, Db.User u) {
        Set<String> joined = db.joinedTypes.computeIfAbsent(u.id, k -> new HashSet<>());
        Set<String> pending = db.pendingJoin.computeIfAbsent(u.id, k -> new HashSet<>());
        for (String type : TYPES) {
            if (pending.contains(type) && groupOf(u, type) != null && u.sex != null) {
                pending.remove(type);
                joined.add(type);
            }
            String[] spec = groupOf(u, type);
            Db.Group now = spec != null && joined.contains(type) ? group(db, type, spec) : null;
            for (Db.Group g : db.groups) {
                if (g.type.equals(type) && g != now) g.members.remove(u.id);
            }
            if (now != null && !now.members.containsKey(u.id)) {
                now.members.put(u.id, System.currentTimeMillis());
                now.status.putIfAbsent(u.id, 1);
            }
        }
        // The IM server's team rosters follow the membership: team messages reach every member.
        for (Db.Group g : db.groups) {
            List<String> accounts = new ArrayList<>();
            for (Long id : g.members.keySet()) accounts.add(String.valueOf(id));
            MessageHub.get().setTeamMembers(g.wyyTid, accounts);
        }
    }

    /** Seed users are in every group their profile allows. */
    static void joinAutomatic(Db db, Db.User u) {
        Set<String> joined = db.joinedTypes.computeIfAbsent(u.id, k -> new HashSet<>());
        for (String type : TYPES) joined.add(type);
        refreshMembership(db, u);
    }

    // ------------------------------------------------------------------------------------------ endpoints

    /** getUserGroupList: one entry per kind — the user's group (joined or not) or a "fill in" placeholder. */
    private JsonObject getUserGroupList(BackendServer.Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (int k = 0; k < TYPES.length; k++) {
            String type = TYPES[k];
            String[] spec = groupOf(c.me, type);
            if (spec == null) {
                list.add(o("groupId", (long) -(k + 1), "groupName", new String[]{"同城", "校友", "同乡"}[k] + "单身群",
                        "groupPhoto", c.db.url("static/group-" + type + ".png"),
                        "groupRemark", "填写" + missingName(type) + "后即可加入", "groupTypeName",
                        new String[]{"同城", "校友", "同乡"}[k], "joined", false, "status", 1, "type", type));
                continue;
            }
            Db.Group g = group(c.db, type, spec);
            boolean joined = g.members.containsKey(c.me.id);
            list.add(o("groupId", g.id, "groupName", g.name, "groupPhoto", g.photo, "groupRemark", g.remark,
                    "groupTypeName", g.typeName, "joined", joined, "status", joined ? g.status.getOrDefault(c.me.id, 1) : 1,
                    "type", type, "wyyTid", g.wyyTid, "time", lastMessageTime(g)));
        }
        return ok(arr(list));
    }

    private static long lastMessageTime(Db.Group g) {
        if (g.messages.isEmpty()) return 0;
        Long t = parseTime(s(g.messages.get(g.messages.size() - 1), "sendTime"));
        return t == null ? 0 : t;
    }

    /**
     * getUserNeedPerfectItem {type}: the profile items missing for the kinds named ("A", "B", "C" or
     * several); when none is missing the user joins, and a pending join completes once they are filled.
     */
    private JsonObject getUserNeedPerfectItem(BackendServer.Call c) {
        String types = text(c.body, "type");
        if (types == null) return fail("100000", "缺少参数type");
        if (c.me.sex == null) return fail("110030", "请先选择性别");
        List<JsonObject> missing = new ArrayList<>();
        Set<String> asked = new HashSet<>();
        for (char ch : types.toCharArray()) {
            String type = String.valueOf(ch);
            if (!"ABC".contains(type)) continue;
            asked.add(type);
            if (groupOf(c.me, type) == null) missing.add(o("type", type, "name", missingName(type)));
        }
        if (asked.isEmpty()) return fail("100000", "群类型不正确");
        if (missing.isEmpty()) {
            c.db.joinedTypes.computeIfAbsent(c.me.id, k -> new HashSet<>()).addAll(asked);
        } else {
            c.db.pendingJoin.computeIfAbsent(c.me.id, k -> new HashSet<>()).addAll(asked);
        }
        refreshMembership(c.db, c.me);
        return ok(arr(missing));
    }

    static JsonObject member(Db.User u) {
        return o("itemType", 0, "avatar", u.headPicUrl, "username", u.userName, "schoolRecord", education(u.schoolRecord),
                "profession", u.professionText(), "userActivityTime", activity(u), "sex", u.sex, "age", u.age(),
                "rbpStatus", u.rpStatus != null && u.rpStatus == 1 ? 1 : 0, "matchUserId", u.id);
    }

    private List<Db.User> members(BackendServer.Call c, Db.Group g) {
        List<Db.User> list = new ArrayList<>();
        for (Long id : reversed(g.members.keySet())) {
            Db.User u = c.db.live(id);
            if (u != null && g.status.getOrDefault(id, 1) != 3) list.add(u);
        }
        return list;
    }

    /** getUserSetGroupList {groupId}: group summary with member counts and the first members. */
    private JsonObject getUserSetGroupList(BackendServer.Call c) {
        Db.Group g = byId(c.db, l(c.body, "groupId"));
        if (g == null) return fail("100000", "群不存在");
        List<Db.User> all = members(c, g);
        int men = 0, women = 0;
        for (Db.User u : all) {
            if (u.sex != null && u.sex == 1) men++;
            else if (u.sex != null && u.sex == 2) women++;
        }
        List<JsonObject> preview = new ArrayList<>();
        for (Db.User u : page(c.body, all, 20)) preview.add(member(u));
        return ok(o("groupId", g.id, "groupName", g.name, "picUrl", g.photo, "muserNum", men, "wuserNum", women,
                "totalUserNum", all.size(), "groupUserInfoListRes", arr(preview)));
    }

    /** groupMsgNoDisturbing {groupId, status 1 normal | 2 muted}. */
    private JsonObject groupMsgNoDisturbing(BackendServer.Call c) {
        Db.Group g = byId(c.db, l(c.body, "groupId"));
        if (g == null) return fail("100000", "群不存在");
        if (!g.members.containsKey(c.me.id)) return fail("100031", "你还没有加入该群");
        Integer status = i(c.body, "status");
        if (status == null || (status != 1 && status != 2)) return fail("100000", "参数不正确");
        g.status.put(c.me.id, status);
        return ok();
    }

    /**
     * getGroupUserList {groupId, type 1 opposite sex | 0 same sex, pageNo, pageSize}: members other than
     * the caller, newest first; opposite = 1 on the page that ends a type-1 list from which same-sex
     * members were left out (the app puts its "show the same sex" row after it).
     */
    private JsonObject getGroupUserList(BackendServer.Call c) {
        Db.Group g = byId(c.db, l(c.body, "groupId"));
        if (g == null) return fail("100000", "群不存在");
        int type = i(c.body, "type") == null ? 1 : i(c.body, "type");
        List<Db.User> chosen = new ArrayList<>();
        boolean sameSexLeftOut = false;
        for (Db.User u : members(c, g)) {
            if (u.id == c.me.id) continue;
            boolean same = u.sex != null && u.sex.equals(c.me.sex);
            if (type == 1 && same) {
                sameSexLeftOut = true;
                continue;
            }
            if (type == 0 && !same) continue;
            chosen.add(u);
        }
        List<JsonObject> rows = new ArrayList<>();
        List<Db.User> shown = page(c.body, chosen);
        for (Db.User u : shown) rows.add(member(u));
        boolean end = !shown.isEmpty() && shown.get(shown.size() - 1) == chosen.get(chosen.size() - 1);
        return ok(o("opposite", type == 1 && sameSexLeftOut && end ? 1 : 0, "groupUserInfoListRes", arr(rows)));
    }

    /** addGroupMessage: stores a group message of a member (not of one removed from the group). */
    private JsonObject addGroupMessage(BackendServer.Call c) {
        Db.Group g = byId(c.db, l(c.body, "groupId"));
        if (g == null) {
            String tid = text(c.body, "wyyId");
            for (Db.Group x : c.db.groups) {
                if (x.wyyTid.equals(tid)) g = x;
            }
        }
        if (g == null) return fail("100000", "群不存在");
        if (!g.members.containsKey(c.me.id)) return fail("100031", "你还没有加入该群");
        if (g.status.getOrDefault(c.me.id, 1) == 3) return fail("100032", "你已被移出该群");
        String content = s(c.body, "sendContent");
        if (content == null || content.trim().isEmpty()) return fail("100000", "消息内容不能为空");
        String sendTime = now();
        JsonObject m = o("groupId", g.id, "fromUserId", c.me.id, "userName", c.me.userName, "userHeadPic", c.me.headPicUrl,
                "sendContent", content, "messageId", text(c.body, "messageId"), "type", i(c.body, "type"), "sendTime", sendTime);
        g.messages.add(m);
        return ok(o("sendTime", sendTime));
    }

    /** Member ids of the group with this NIM team id (empty when unknown). */
    static List<Long> teamMembers(Db db, String wyyTid) {
        for (Db.Group g : db.groups) {
            if (g.wyyTid.equals(wyyTid)) return new ArrayList<>(g.members.keySet());
        }
        return new ArrayList<>();
    }
}
