// Stand-in for the NetEase NIM SDK: makes outgoing messages (a new uuid, stamped now) and empty
// anchor messages for history queries.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.HubMessage;

import java.util.UUID;

public class MessageBuilder {
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        HubMessage message = new HubMessage(UUID.randomUUID().toString(), sessionId, sessionType,
                MsgTypeEnum.custom, System.currentTimeMillis());
        message.setAttachment(attachment);
        return message;
    }

    /** An anchor only: it has no uuid and is never stored. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new HubMessage(null, sessionId, sessionType, MsgTypeEnum.undef, time);
    }
}
