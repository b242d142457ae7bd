package com.nim.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * The body of every custom NIM message the app sends and receives: the JSON of a MessageReceived
 * (sender, receiver, type, time and the message body's own JSON), carried as is.
 */
public class CustomAttachment implements MsgAttachment {

    private final String data;

    public CustomAttachment(String json) {
        this.data = json;
    }

    /** The MessageReceived JSON that MessageDispatcher and TeamMsgDetail.parse read. */
    public String getData() {
        return data;
    }

    @Override
    public String toJson(boolean send) {
        return data;
    }

    /**
     * Notification text for a receiver that is offline: "sender: digest", the digest being what
     * the notification of an online receiver shows for the same body.
     */
    public static String buildPushContent(MsgDetail msgDetail) {
        String text = msgDetail.getNotifyContentText(MyApplication.getInstance());
        if (msgDetail.fromUserName == null || msgDetail.fromUserName.isEmpty()) {
            return text;
        }
        return msgDetail.fromUserName + ": " + text;
    }

    /**
     * The keys SessionPayload.parsePayload and MsgNotifier read on the receiving side: the chat
     * it opens is the sender's (sessionID, sessionName, sessionAvatar), and it is only honoured
     * on the device of toUserId. Team messages also carry their group.
     */
    public static Map<String, Object> buildPushPayload(MsgDetail msgDetail) {
        Map<String, Object> payload = new HashMap<>();
        putIfNotNull(payload, "sessionID", msgDetail.fromUserId);
        putIfNotNull(payload, "sessionName", msgDetail.fromUserName);
        putIfNotNull(payload, "sessionAvatar", msgDetail.fromUserHeadPic);
        putIfNotNull(payload, "sessionType", msgDetail.msgType);
        // Anything but 0 opens the chat directly; 0 (set by the server on interest notices)
        // asks for the home-page authority first.
        payload.put("sessionInterestedType", 1);
        putIfNotNull(payload, "toUserId", msgDetail.toUserId);
        if (msgDetail instanceof TeamMsgDetail) {
            TeamMsgDetail team = (TeamMsgDetail) msgDetail;
            putIfNotNull(payload, "wyyTid", team.wyyTid);
            putIfNotNull(payload, "groupId", team.groupId);
            putIfNotNull(payload, "groupName", team.groupName);
        }
        return payload;
    }

    /** A missing key, not a null value: the readers treat an absent entry as "no target". */
    private static void putIfNotNull(Map<String, Object> payload, String key, Object value) {
        if (value != null) {
            payload.put(key, value);
        }
    }
}
