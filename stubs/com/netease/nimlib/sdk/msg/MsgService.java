// Stand-in for the NetEase NIM SDK: the message service of the in-process hub. Every message lives in
// the local store of the logged-in account; sent messages are also stored for, and delivered to, the
// receiving account (P2P: the session id; Team: the team's members).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** setChattingAccount value meaning "no conversation open". */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Messages of the type in the anchor's session before the anchor, oldest first, at most limit. */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    /**
     * Messages of the anchor's session on one side of it, at most limit (the ones nearest the anchor),
     * in time order if asc, else newest first. An empty anchor (from createEmptyMessage) includes
     * messages at exactly its time.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    void updateIMMessageStatus(IMMessage message);

    void deleteChattingHistory(IMMessage message);

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void updateRecentByMessage(IMMessage message, boolean notify);

    /** Newest conversation first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    int getTotalUnreadCount();
}
