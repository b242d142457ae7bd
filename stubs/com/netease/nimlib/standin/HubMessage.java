// Part of the NetEase NIM stand-in (not an SDK class): the IMMessage the in-process hub makes, stores
// and delivers.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * One message record that the hub copies on each store, delivery and query. Unlike the SDK's
 * IMMessage, which offers getFromAccount, getConfig and getPushContent, this one keeps
 * fromAccount, config and pushContent with no getter, so the app cannot read them back.
 */
public final class HubMessage implements IMMessage {
    final String uuid;
    String sessionId;
    final SessionTypeEnum sessionType;
    final MsgTypeEnum msgType;
    final long time;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    MsgStatusEnum status = MsgStatusEnum.sending;
    String fromAccount;
    MsgAttachment attachment;
    CustomMessageConfig config;
    String pushContent;
    Map<String, Object> pushPayload;
    /** Order among messages stored with the same time. */
    long seq;

    public HubMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.time = time;
    }

    HubMessage copy() {
        HubMessage c = new HubMessage(uuid, sessionId, sessionType, msgType, time);
        c.direct = direct;
        c.status = status;
        c.fromAccount = fromAccount;
        c.attachment = attachment;
        c.config = config;
        c.pushContent = pushContent;
        c.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
        c.seq = seq;
        return c;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    @Override
    public String toString() {
        return "IMMessage{" + uuid + ", " + sessionType + "/" + sessionId + ", " + direct + ", " + status + ", from=" + fromAccount + "}";
    }
}
