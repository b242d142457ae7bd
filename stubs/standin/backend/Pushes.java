// Stand-in for the app's server: the system messages the real server sends through NIM (someone liked
// you, blocked / unblocked you, marked you not suitable, photo invites, certification passed, VIP change,
// the welcome notice). Each is kept in an outbox per user and handed to the listener the NIM stand-in
// registers with BackendServer.setPushListener, in the JSON form MessageDispatcher.dispatchMessage parses:
// {fromUserId, fromUserName, fromUserHeadPic, messageId, type, sendTime, sendContent}.
package standin.backend;

import com.google.gson.JsonObject;

final class Pushes {

    static final int OFFICIAL = 0;
    static final int CAN_CHAT_LIST = 11;
    static final int CERT_AUDIT_PASSED = 13;
    static final int INTERESTED = 15;

    /** A message from `from` (null = the system) of the given MsgType to `to`. */
    static void system(Db db, Db.User from, Db.User to, int type, JsonObject body) {
        if (!body.has("type")) body.addProperty("type", type);
        JsonObject msg = Api.o("fromUserId", from == null ? 0L : from.id,
                "fromUserName", from == null ? null : from.userName,
                "fromUserHeadPic", from == null ? null : from.headPicUrl,
                "messageId", "sys-" + db.id() + "-" + Db.randomDigits(6), "type", type, "sendTime", Api.now(),
                "sendContent", Api.GSON.toJson(body));
        push(db, to.id, msg);
    }

    /** "X liked you": interestedType 1 when the like is mutual, else 0. */
    static void interested(Db db, Db.User from, Db.User to) {
        boolean mutual = db.likes(to.id, from.id);
        JsonObject body = Api.o("type", INTERESTED, "interestedType", mutual ? 1 : 0, "userId", from.id,
                "userHeadPic", from.headPicUrl, "userName", from.userName,
                "sex", from.sex == null ? null : String.valueOf(from.sex),
                "schoolRecord", Api.education(from.schoolRecord),
                "age", from.age() == null ? null : String.valueOf(from.age()),
                "currentPosition", MatchApi.placeFor(to, from), "professional", from.professionText(),
                "description", from.selfDescribe,
                "text", (from.userName == null ? "有人" : from.userName) + (mutual ? "也收藏了你，你们互相收藏了" : "收藏了你"));
        system(db, from, to, INTERESTED, body);
    }

    static void official(Db db, Db.User to, String title, String text) {
        JsonObject body = Api.o("type", OFFICIAL, "officialType", 0, "messageTitle", title, "officialText", text,
                "officialId", "official-" + db.id());
        system(db, null, to, OFFICIAL, body);
    }

    static void push(Db db, long to, JsonObject msg) {
        JsonObject entry = Api.o("toUserId", to, "message", msg);
        db.pushes.add(entry);
        BackendServer.PushListener l = db.server.pushListener;
        if (l != null) {
            try {
                l.onPush(to, Api.GSON.toJson(msg));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private Pushes() {
    }
}
