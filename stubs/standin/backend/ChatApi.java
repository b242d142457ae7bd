// Stand-in for the app's server: private messages (stored and listed back, read marks, intimacy), chat
// slots, the reply-rate data, mask ("摘面具") and photo invites, greeting text and user cards shown in chat.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatApi extends Api {

    /** Open chats: free / VIP (the app's VipPrivileges limits). */
    static final int FREE_CHAT_SLOTS = 5;
    static final int VIP_CHAT_SLOTS = 30;
    /** Messages a free user may send to someone who never answered (600004 after that). */
    static final int FREE_UNANSWERED = 10;
    /** Reply-rate floor under which the app asks the user to answer waiting people first. */
    static final float RESPONSE_RATE_LIMIT = 0.3f;

    static final String[] STAGE_TIPS = {
            "打个招呼，说说你为什么对TA感兴趣吧",
            "你们已经破冰啦，聊聊彼此的兴趣爱好吧",
            "你们进入了了解阶段，可以聊聊工作和生活",
            "你们已经无话不谈，聊聊对感情的看法吧",
            "你们已进入交往阶段，可以约个时间见面啦"};

    static final String[] GREETINGS = {
            "你好呀，看了你的资料，感觉我们挺聊得来的，可以认识一下吗？",
            "嗨，很高兴在这里遇见你，想和你交个朋友～",
            "你好，我也很喜欢你介绍里写的那些，我们聊聊吧！"};

    ChatApi(BackendServer s) {
        super(s);
        s.on("dating/meeu/app/dating/getMessageUserList", true, this::getMessageUserList);
        s.on("message/meeu/app/message/getMessageLogList", true, this::getMessageLogList);
        s.on("message/meeu/app/message/addMessage", true, this::addMessage);
        s.on("message/meeu/app/message/updateMsgReadStatus", true, this::updateMsgReadStatus);
        s.on("dating/meeu/app/dating/getCallMessage", true, this::getCallMessage);
        s.on("dating/meeu/app/dating/getCallStatus", true, this::getCallStatus);
        s.on("dating/meeu/app/dating/gettUserIntimacy", true, this::getIntimacy);
        s.on("dating/meeu/app/dating/gettUserIntimacyContent", true, this::getIntimacyContent);
        s.on("dating/meeu/app/dating/getPersonalCard", true, this::getPersonalCard);
        s.on("dating/meeu/app/dating/getUserInviteStatus", true, this::getUserInviteStatus);
        s.on("dating/meeu/app/dating/addUserMaskInvite", true, this::addUserMaskInvite);
        s.on("dating/meeu/app/dating/getOtherSideUserPhoto", true, this::getOtherSideUserPhoto);
        s.on("dating/meeu/app/dating/addUserPerfectPhotoInvite", true, this::addUserPerfectPhotoInvite);
        s.on("dating/meeu/app/dating/queryUserCanChatList", true, this::queryUserCanChatList);
        s.on("dating/meeu/app/dating/addUserCanChat", true, this::addUserCanChat);
        s.on("dating/meeu/app/dating/deleteUserCanChat", true, this::deleteUserCanChat);
        s.on("dating/meeu/app/dating/getWaitResponseUserId", true, this::getWaitResponseUserId);
        s.on("dating/meeu/app/dating/syncWaitResponseUserId", true, this::syncWaitResponseUserId);
        s.on("dating/meeu/app/dating/getBaseDataOfCalResponseRate", true, this::getBaseData);
        s.on("dating/meeu/app/dating/syncBaseDataOfCalResponseRate", true, this::syncBaseData);
        s.on("dating/meeu/app/dating/updateUserResponseRate", true, this::updateUserResponseRate);
        s.on("dating/meeu/app/dating/getUserResponseRate", true, this::getUserResponseRate);
        s.on("dating/meeu/app/dating/queryResponseRateLimit", true, c -> ok(o("responseRateLimit", RESPONSE_RATE_LIMIT)));
    }

    // ------------------------------------------------------------------------------------------ messages

    static JsonObject logBean(Db db, Db.Msg m) {
        Db.User from = db.user(m.from), to = db.user(m.to);
        return o("messageId", m.messageId, "id", (long) m.messageId.hashCode() & 0xffffffffL, "createTime", time(m.time),
                "updateTime", time(m.time), "readStatus", m.read ? 1 : 0, "sendType", 0, "mesType", m.type,
                "sex", from == null ? null : from.sex, "fromUserId", m.from, "toUserId", m.to,
                "toUserName", to == null ? null : to.userName, "fromUserName", from == null ? null : from.userName,
                "toUserPicurl", to == null ? null : to.headPicUrl, "fromUserPicurl", from == null ? null : from.headPicUrl,
                "sendStatus", 1, "sendContent", m.content);
    }

    private static JsonObject listMessage(Db.Msg m) {
        return o("messageId", m.messageId, "fromUserId", m.from, "toUserId", m.to, "readStatus", m.read ? 1 : 0,
                "mesType", m.type, "createTime", time(m.time), "sendContent", m.content);
    }

    /** Everyone the user exchanged messages with or holds a chat slot with, latest activity first. */
    static List<Long> peers(Db db, long me) {
        LinkedHashSet<Long> ids = new LinkedHashSet<>();
        for (Db.Msg m : reversed(db.messages)) {
            if (m.from == me) ids.add(m.to);
            else if (m.to == me) ids.add(m.from);
        }
        for (Map.Entry<Long, JsonObject> e : reversed(Db.of(db.canChat, me).entrySet())) ids.add(e.getKey());
        List<Long> out = new ArrayList<>();
        for (Long id : ids) {
            if (db.user(id) != null) out.add(id);
        }
        return out;
    }

    /**
     * getMessageUserList {pageNo, pageSize}: one row per conversation (latest first) with both sides'
     * names and pictures, the intimacy and the latest messages (newest first).
     */
    private JsonObject getMessageUserList(BackendServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (Long id : page(c.body, peers(c.db, c.me.id), 1000)) {
            Db.User u = c.db.user(id);
            List<Db.Msg> conv = c.db.conversation(c.me.id, id);
            List<JsonObject> msgs = new ArrayList<>();
            for (Db.Msg m : reversed(conv)) {
                if (msgs.size() >= 10) break;
                msgs.add(listMessage(m));
            }
            double[] in = c.db.intimacy(c.me.id, id);
            rows.add(o("friendUserId", id, "id", id, "userId", c.me.id, "userName", c.me.userName,
                    "userPicurl", c.me.headPicUrl, "friendUserName", u.cancelled ? "已注销用户" : u.userName,
                    "friendUserPicurl", u.headPicUrl, "intimacyStatus", in == null ? null : (int) in[0],
                    "proportion", in == null ? null : in[1], "messagesListResList", arr(msgs)));
        }
        return ok(arr(rows));
    }

    /**
     * getMessageLogList {friendUserId, sendTime, pageSize}: the latest pageSize messages of the
     * conversation older than sendTime (all when sendTime is empty), newest first.
     */
    private JsonObject getMessageLogList(BackendServer.Call c) {
        long friend = need(c.body, "friendUserId");
        Long before = parseTime(text(c.body, "sendTime"));
        Integer size = i(c.body, "pageSize");
        if (size == null || size <= 0) size = 20;
        List<JsonObject> out = new ArrayList<>();
        for (Db.Msg m : reversed(c.db.conversation(c.me.id, friend))) {
            if (before != null && m.time >= before) continue;
            if (out.size() >= size) break;
            out.add(o("createTime", time(m.time), "mesType", m.type, "messageId", m.messageId, "sendContent", m.content,
                    "fromUserId", m.from, "toUserId", m.to, "readStatus", m.read ? 1 : 0));
        }
        return ok(arr(out));
    }

    /**
     * addMessage: stores a private message before the app sends it through NIM. 120001 when the
     * receiver's account is gone; 600000 when the receiver blocked the sender or marked them not suitable
     * (or the sender blocked the receiver); 600004 when a free user has written FREE_UNANSWERED messages
     * to someone who never answered. Replies with the server send time and the new intimacy.
     */
    private JsonObject addMessage(BackendServer.Call c) {
        JsonObject b = c.body;
        Long from = l(b, "fromUserId");
        if (from != null && from != c.me.id) return fail("100000", "发送人不正确");
        Long toId = l(b, "toUserId");
        if (toId == null) return fail("100000", "缺少参数toUserId");
        if (toId == c.me.id) return fail("100000", "不能给自己发消息");
        Db.User to = c.db.live(toId);
        if (to == null) return fail("120001", "对方账号已注销");
        String content = s(b, "sendContent");
        if (content == null || content.trim().isEmpty()) return fail("100000", "消息内容不能为空");
        String messageId = text(b, "messageId");
        if (messageId != null) {
            for (Db.Msg m : c.db.messages) {
                if (messageId.equals(m.messageId)) return ok(sendReply(c.db, m));
            }
        }
        if (c.db.blocked(to.id, c.me.id) || c.db.markedNotRight(to.id, c.me.id)) {
            return fail("600000", "对方拒绝接收你的消息");
        }
        if (c.db.blocked(c.me.id, to.id)) return fail("600000", "你已将对方拉黑，解除拉黑后才能发消息");
        List<Db.Msg> conv = c.db.conversation(c.me.id, to.id);
        boolean answered = false;
        int mine = 0;
        for (Db.Msg m : conv) {
            if (m.from == to.id) answered = true;
            else mine++;
        }
        if (!answered && !c.me.isVip() && mine >= FREE_UNANSWERED) {
            return fail("600004", "对方还没有回复你，先等等TA的回复吧，开通VIP可以继续发送");
        }
        Db.Msg m = new Db.Msg();
        m.messageId = messageId != null ? messageId : "srv-" + c.db.id();
        m.from = c.me.id;
        m.to = to.id;
        m.content = content;
        m.type = i(b, "type");
        m.time = System.currentTimeMillis();
        // who started the conversation and who answered, for the reply rate
        if (conv.isEmpty()) {
            c.db.requestMeUsers.computeIfAbsent(to.id, k -> new LinkedHashSet<>()).add(c.me.id);
        } else if (c.db.requestMeUsers.getOrDefault(c.me.id, new LinkedHashSet<>()).contains(to.id)) {
            c.db.responseUsers.computeIfAbsent(c.me.id, k -> new LinkedHashSet<>()).add(to.id);
            Db.of(c.db.waitResponse, c.me.id).remove(to.id);
        }
        c.db.messages.add(m);
        return ok(sendReply(c.db, m));
    }

    private static JsonObject sendReply(Db db, Db.Msg m) {
        double[] in = db.intimacy(m.from, m.to);
        return o("sendTime", time(m.time), "intimacyStatus", in == null ? null : (int) in[0],
                "proportion", in == null ? null : in[1]);
    }

    /** updateMsgReadStatus {matchUserId}: every message that user sent the caller is read. */
    private JsonObject updateMsgReadStatus(BackendServer.Call c) {
        long other = need(c.body, "matchUserId");
        for (Db.Msg m : c.db.messages) {
            if (m.from == other && m.to == c.me.id) m.read = true;
        }
        return ok();
    }

    private JsonObject getCallMessage(BackendServer.Call c) {
        int k = (int) ((c.me.id + c.db.count(c.me.id, "greetings")) % GREETINGS.length);
        c.db.bump(c.me.id, "greetings");
        return ok(o("callMessage", GREETINGS[k]));
    }

    /** getCallStatus {matchUserId}: flag = the caller has not written to this user yet (the one-key greeting is offered). */
    private JsonObject getCallStatus(BackendServer.Call c) {
        long other = need(c.body, "matchUserId");
        boolean wrote = false;
        for (Db.Msg m : c.db.conversation(c.me.id, other)) {
            if (m.from == c.me.id) wrote = true;
        }
        return ok(o("flag", !wrote));
    }

    private JsonObject getIntimacy(BackendServer.Call c) {
        long other = need(c.body, "matchUserId");
        double[] in = c.db.intimacy(c.me.id, other);
        if (in == null) return ok(new JsonObject());
        return ok(o("intimacyStatus", (int) in[0], "proportion", in[1],
                "picUrl", c.db.url("static/intimacy-" + (int) in[0] + ".png")));
    }

    /** gettUserIntimacyContent {type, matchUserId}: the tip for an intimacy stage (type, else the current one). */
    private JsonObject getIntimacyContent(BackendServer.Call c) {
        Integer type = i(c.body, "type");
        if (type == null) {
            Long other = l(c.body, "matchUserId");
            double[] in = other == null ? null : c.db.intimacy(c.me.id, other);
            type = in == null ? 10 : (int) in[0];
        }
        int stage = Math.max(1, Math.min(STAGE_TIPS.length, type / 10));
        return ok(o("content", STAGE_TIPS[stage - 1]));
    }

    /** getPersonalCard {matchUserId}: the card of a user shown at the top of a chat. */
    private JsonObject getPersonalCard(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "matchUserId");
        List<String> info = RelationApi.tags(t);
        String place = t.privacyStatus == 1 ? null : t.placeText();
        if (place != null) info.add(place);
        List<JsonObject> ex = ProfileApi.byStart(t);
        return ok(o("inviteStatus", maskStatus(c.db, c.me.id, t.id), "userInfoList", arr(info),
                "list", arr(ex.isEmpty() ? ex : ex.subList(0, 1)), "sex", t.sex, "birthDay", t.birthDay,
                "userName", t.userName, "weight", t.weight));
    }

    // ------------------------------------------------------------------------------------------ invites

    static String pair(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    /** Mask invite state between two users: 0 none, 1 sent, 2 accepted, 3 refused, 4 not possible. */
    static int maskStatus(Db db, long a, long b) {
        Integer s = db.maskInvites.get(pair(a, b));
        return s == null ? 0 : s;
    }

    private JsonObject getUserInviteStatus(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "matchUserId");
        return ok(o("inviteStatus", maskStatus(c.db, c.me.id, t.id), "photoStatus", t.hasApprovedPhoto() ? 1 : 0));
    }

    /**
     * addUserMaskInvite {fromUserId, toUserId, inviteStatus}: 1 asks the other side to show real photos
     * to each other (400008 when the caller has no approved photo, 400009 when the other side has none);
     * 2 accepts and 3 refuses an invite the other side sent; 4 records that it cannot happen.
     */
    private JsonObject addUserMaskInvite(BackendServer.Call c) {
        Long from = l(c.body, "fromUserId"), to = l(c.body, "toUserId");
        Long otherId = to != null && to != c.me.id ? to : from;
        if (otherId == null || otherId == c.me.id) return fail("100000", "缺少参数toUserId");
        Db.User other = c.db.live(otherId);
        if (other == null) return fail("120001", "对方账号已注销");
        Integer status = i(c.body, "inviteStatus");
        if (status == null) return fail("100000", "缺少参数inviteStatus");
        String key = pair(c.me.id, other.id);
        if (status == 1) {
            if (!c.me.hasApprovedPhoto()) return fail("400008", "上传一张你的照片后才能邀请对方摘面具");
            if (!other.hasApprovedPhoto()) {
                c.db.maskInvites.put(key, 4);
                return fail("400009", "对方还没有上传照片，暂时不能摘面具");
            }
            Integer now = c.db.maskInvites.get(key);
            if (now != null && now == 2) return fail("400010", "你们已经互相摘下面具了");
            c.db.maskInvites.put(key, 1);
            c.db.maskInviteFrom.put(key, c.me.id);
        } else if (status == 2 || status == 3) {
            Integer now = c.db.maskInvites.get(key);
            Long inviter = c.db.maskInviteFrom.get(key);
            if (now == null || now != 1 || inviter == null || inviter == c.me.id) {
                return fail("400011", "没有待回应的摘面具邀请");
            }
            c.db.maskInvites.put(key, status);
        } else {
            c.db.maskInvites.put(key, 4);
        }
        return ok();
    }

    /** getOtherSideUserPhoto {theOtherSideUserId}: approved photos; status is the mask state (2 = unmasked). */
    private JsonObject getOtherSideUserPhoto(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "theOtherSideUserId");
        return ok(o("status", maskStatus(c.db, c.me.id, t.id), "list", arr(ProfileApi.photos(t, false))));
    }

    /** addUserPerfectPhotoInvite {toUserId}: asks a user without photos to add one (once until they do). */
    private JsonObject addUserPerfectPhotoInvite(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "toUserId");
        if (t.id == c.me.id) return fail("100000", "不能邀请自己");
        if (t.hasApprovedPhoto()) return fail("400012", "对方已经上传了照片");
        String key = c.me.id + "-" + t.id;
        if (!c.db.photoInvites.add(key)) return fail("400013", "你已经邀请过对方了，等TA上传照片吧");
        Pushes.system(c.db, c.me, t, 10, o("type", 10, "text",
                (c.me.userName == null ? "有人" : c.me.userName) + "邀请你上传照片"));
        return ok();
    }

    // ------------------------------------------------------------------------------------------ chat slots

    private JsonObject queryUserCanChatList(BackendServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Db.of(c.db.canChat, c.me.id).values()) {
            if (c.db.live(l(r, "matchUserId")) != null) rows.add(r);
        }
        return ok(arr(rows));
    }

    /** addUserCanChat {matchUserId}: opens a chat slot (free 5, VIP 30). */
    private JsonObject addUserCanChat(BackendServer.Call c) {
        Db.User t = ProfileApi.target(c, "matchUserId");
        LinkedHashMap<Long, JsonObject> slots = Db.of(c.db.canChat, c.me.id);
        JsonObject row = slots.get(t.id);
        if (row != null) {
            row.addProperty("updateTime", now());
            return ok();
        }
        if (c.db.blockedEither(c.me.id, t.id)) return fail("600000", "对方拒绝接收你的消息");
        int limit = c.me.isVip() ? VIP_CHAT_SLOTS : FREE_CHAT_SLOTS;
        if (slots.size() >= limit) return fail("100020", "同时私聊的人数已达上限（" + limit + "人）");
        slots.put(t.id, o("id", c.db.id(), "userId", c.me.id, "matchUserId", t.id, "createTime", now(), "updateTime", now()));
        return ok();
    }

    private JsonObject deleteUserCanChat(BackendServer.Call c) {
        Db.of(c.db.canChat, c.me.id).remove(need(c.body, "matchUserId"));
        return ok();
    }

    // ------------------------------------------------------------------------------------------ reply rate

    private static String digest(Db.Msg m) {
        if (m.type != null && m.type == 1) return "[图片]";
        try {
            JsonElement e = JsonParser.parseString(m.content);
            if (e.isJsonObject() && e.getAsJsonObject().has("text")) return e.getAsJsonObject().get("text").getAsString();
        } catch (RuntimeException ignored) {
        }
        return m.content;
    }

    /**
     * getWaitResponseUserId: people who wrote to the caller first and got no answer yet (from the
     * messages), plus those the app reported with syncWaitResponseUserId.
     */
    private JsonObject getWaitResponseUserId(BackendServer.Call c) {
        Map<Long, JsonObject> out = new LinkedHashMap<>(Db.of(c.db.waitResponse, c.me.id));
        Set<Long> requests = c.db.requestMeUsers.getOrDefault(c.me.id, new LinkedHashSet<>());
        Set<Long> answered = c.db.responseUsers.getOrDefault(c.me.id, new LinkedHashSet<>());
        Map<Long, Long> removed = c.db.waitRemoved.getOrDefault(c.me.id, new HashMap<>());
        for (Long id : requests) {
            Db.User u = c.db.live(id);
            if (u == null || answered.contains(id) || out.containsKey(id)) continue;
            List<Db.Msg> conv = c.db.conversation(c.me.id, id);
            if (conv.isEmpty()) continue;
            Db.Msg last = conv.get(conv.size() - 1);
            if (last.from != id || (removed.containsKey(id) && removed.get(id) >= last.time)) continue;
            out.put(id, o("userId", id, "username", u.userName, "avatar", u.headPicUrl, "message", digest(last)));
        }
        return ok(arr(out.values()));
    }

    /** syncWaitResponseUserId {waitResponseUserId, addOrDelete 1 add | 0 remove, username, avatar, message}. */
    private JsonObject syncWaitResponseUserId(BackendServer.Call c) {
        long id = need(c.body, "waitResponseUserId");
        Integer add = i(c.body, "addOrDelete");
        LinkedHashMap<Long, JsonObject> wait = Db.of(c.db.waitResponse, c.me.id);
        if (add != null && add == 1) {
            wait.put(id, o("userId", id, "username", text(c.body, "username"), "avatar", text(c.body, "avatar"),
                    "message", text(c.body, "message")));
        } else {
            wait.remove(id);
            c.db.waitRemoved.computeIfAbsent(c.me.id, k -> new HashMap<>()).put(id, System.currentTimeMillis());
        }
        return ok();
    }

    private static List<Long> ids(Map<Long, ?> m) {
        return new ArrayList<>(m.keySet());
    }

    /** getBaseDataOfCalResponseRate: the id lists the app rebuilds its relation table from. */
    private JsonObject getBaseData(BackendServer.Call c) {
        long me = c.me.id;
        List<Long> beBlack = new ArrayList<>(), beNotRight = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashMap<Long, Long>> e : c.db.blacks.entrySet()) {
            if (e.getValue().containsKey(me)) beBlack.add(e.getKey());
        }
        for (Map.Entry<Long, LinkedHashMap<Long, Long>> e : c.db.notRight.entrySet()) {
            if (e.getValue().containsKey(me)) beNotRight.add(e.getKey());
        }
        List<Long> peers = new ArrayList<>();
        for (Long id : peers(c.db, me)) {
            if (!c.db.conversation(me, id).isEmpty()) peers.add(id);
        }
        return ok(o("responseUserIds", arr(c.db.responseUsers.getOrDefault(me, new LinkedHashSet<>())),
                "messageUserIds", arr(peers), "beNotRightUserIds", arr(beNotRight),
                "blackUserIds", arr(ids(Db.of(c.db.blacks, me))), "beBlackUserIds", arr(beBlack),
                "notRightUserIds", arr(ids(Db.of(c.db.notRight, me))),
                "requestMeUserIds", arr(c.db.requestMeUsers.getOrDefault(me, new LinkedHashSet<>()))));
    }

    /**
     * syncBaseDataOfCalResponseRate {addOrDelete 1 | 0, requestOrResponse 2 requestMe | 1 response,
     * requestMeUserId / responseUserId}.
     */
    private JsonObject syncBaseData(BackendServer.Call c) {
        Integer add = i(c.body, "addOrDelete"), kind = i(c.body, "requestOrResponse");
        if (add == null || kind == null) return fail("100000", "参数不正确");
        Long id = kind == 2 ? l(c.body, "requestMeUserId") : l(c.body, "responseUserId");
        if (id == null) return fail("100000", "参数不正确");
        Map<Long, LinkedHashSet<Long>> sets = kind == 2 ? c.db.requestMeUsers : c.db.responseUsers;
        LinkedHashSet<Long> set = sets.computeIfAbsent(c.me.id, k -> new LinkedHashSet<>());
        if (add == 1) set.add(id);
        else set.remove(id);
        return ok();
    }

    private JsonObject updateUserResponseRate(BackendServer.Call c) {
        Double rate = d(c.body, "responseRate");
        if (rate == null || rate < 0 || rate > 1) return fail("100000", "回复率不正确");
        c.me.responseRate = rate.floatValue();
        return ok();
    }

    static float responseRate(Db db, Db.User u) {
        if (u.responseRate != null) return u.responseRate;
        Set<Long> req = db.requestMeUsers.getOrDefault(u.id, new LinkedHashSet<>());
        if (req.isEmpty()) return 1f;
        int answered = 0;
        for (Long id : db.responseUsers.getOrDefault(u.id, new LinkedHashSet<>())) {
            if (req.contains(id)) answered++;
        }
        return Math.min(1f, answered / (float) req.size());
    }

    private JsonObject getUserResponseRate(BackendServer.Call c) {
        Long id = l(c.body, "queryUserId");
        Db.User u = id == null ? c.me : c.db.live(id);
        if (u == null) return fail("120001", "该用户已注销");
        return ok(o("responseRate", responseRate(c.db, u)));
    }
}
