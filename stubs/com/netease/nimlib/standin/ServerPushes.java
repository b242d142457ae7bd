// Part of the NetEase NIM stand-in (not an SDK class): the IM server's side of the app server's system
// messages. The backend stand-in keeps what its server would push (standin.backend.Pushes) and hands
// each to the listener registered here; the hub delivers it to the receiving account as the IM server
// would: a P2P custom message from the sender's account (the system's, "0", when there is none),
// carrying the message JSON as its attachment and the push payload the app reads on a notification
// (sessionID / sessionName / sessionAvatar / sessionType / sessionInterestedType / toUserId).
package com.netease.nimlib.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

public final class ServerPushes {
    private ServerPushes() {
    }

    /** Connects the backend stand-in's pushes to the hub (NIMClient.init calls it at each app start). */
    public static void connect() {
        BackendServer.get().setPushListener(new BackendServer.PushListener() {
            @Override
            public void onPush(long toUserId, String messageJson) {
                deliver(toUserId, messageJson);
            }
        });
    }

    static void deliver(long toUserId, String messageJson) {
        JsonObject msg = JsonParser.parseString(messageJson).getAsJsonObject();
        long from = msg.has("fromUserId") && !msg.get("fromUserId").isJsonNull() ? msg.get("fromUserId").getAsLong() : 0L;
        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionID", from);
        put(payload, "sessionName", msg, "fromUserName");
        put(payload, "sessionAvatar", msg, "fromUserHeadPic");
        put(payload, "sessionType", msg, "type");
        payload.put("toUserId", toUserId);
        try {
            JsonObject body = JsonParser.parseString(msg.get("sendContent").getAsString()).getAsJsonObject();
            put(payload, "sessionInterestedType", body, "interestedType");
        } catch (RuntimeException ignored) {
            // a body that is no JSON object carries no interest type
        }
        MessageHub.get().sendFromServer(String.valueOf(from), String.valueOf(toUserId), SessionTypeEnum.P2P,
                messageJson, payload);
    }

    private static void put(Map<String, Object> payload, String key, JsonObject from, String field) {
        if (from.has(field) && !from.get(field).isJsonNull()) {
            payload.put(key, from.get(field).getAsJsonPrimitive().isNumber() ? from.get(field).getAsLong()
                    : from.get(field).getAsString());
        }
    }
}
