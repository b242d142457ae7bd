/*
 * Conversation-list row describing the other party of a chat. A MsgDetail becomes a row by taking
 * its sender for received messages and its recipient otherwise; draft, relation and chatEnable
 * fields are set elsewhere. compareTo defines the list order: the OFFICIAL and INTERESTED pseudo
 * ids first, then chat-enabled rows, then rows in RECEIVED state, then the later of message and
 * draft time, newest first, with user id as the final tiebreak. Rows are equal when userId
 * matches.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotia.meeu.entity.UserRelation;
import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.StringUtils;

import java.util.Objects;

/**
 * 聊天列表 概要信息
 * 属于对方的信息
 */
public class MsgMain implements Comparable<MsgMain> {
    public Long userId; // 用户id
    public String userName; // 用户昵称
    public String userHeadPic; // 用户头像

    public String msgId;
    public Integer msgType;
    public String msgBodyDigest;
    public String msgTime;
    public String msgDraftContent; // 草稿内容
    public String msgDraftTime; // 草稿时间
    public int unreadCount; // 未读数
    public int msgState; // 消息发送状态
    public int toUserReadStatus = 0; // 对方是否读了消息列表
    public int toUserReadMsgBodyReadStatus = 0; // 对方是否读了具体聊天消息

    public UserRelation userRelation; // 用户关系对象
    public boolean chatEnable; // 是否在可聊天列表中

    /**
     * Times that are null or unparseable count as 0, and the draft time only counts when the draft
     * text is non-empty; for example, a message at 10:00 and a draft at 10:05 give the draft's
     * millis.
     */
    private long getLatestTimeMillis() { // 最新消息与草稿中较晚的时间
        // 最新消息
        long millis = DateUtils.parseMillisOr(msgTime, 0);

        // 草稿
        if (StringUtils.isNotEmpty(msgDraftContent)) {
            // 消息对比
            long draftMillis = DateUtils.parseMillisOr(msgDraftTime, 0);
            return millis >= draftMillis ? millis : draftMillis;
        }

        return millis;
    }

    /**
     * String counterpart of getLatestTimeMillis; on a tie it returns msgTime.
     */
    public String getLatestTime() {
        // 草稿
        if (StringUtils.isNotEmpty(msgDraftContent)) {
            // 消息对比
            if (DateUtils.parseMillisOr(msgTime, 0) >= DateUtils.parseMillisOr(msgDraftTime, 0)) {
                return msgTime;
            } else {
                return msgDraftTime;
            }
        }

        return msgTime;
    }

    /**
     * Past the special-id checks, rows with chatEnable true come first. Among two enabled rows,
     * one in RECEIVED state beats one that is not, then the later time wins. Among two disabled
     * rows, userId -100 goes first, then the same state and time rules apply. The final step
     * compares unboxed user ids, with null as 0, and gives 1 when this id is greater or equal,
     * otherwise -1.
     */
    @Override
    public int compareTo(@NonNull MsgMain o) {
        try {
            // 官方及感兴趣的人永远排前
            if ((MsgDetail.OFFICIAL.equals(this.userId) || MsgDetail.INTERESTED.equals(this.userId))
                    && !(MsgDetail.OFFICIAL.equals(o.userId) || MsgDetail.INTERESTED.equals(o.userId))) {
                // Only one side is OFFICIAL or INTERESTED here; when both are, comparison
                // continues with the chatEnable rules.
                return -1; // 比较对象排后
            } else if ((MsgDetail.OFFICIAL.equals(o.userId) || MsgDetail.INTERESTED.equals(o.userId))
                    && !(MsgDetail.OFFICIAL.equals(this.userId) || MsgDetail.INTERESTED.equals(this.userId))) {
                return 1;// 比较对象排前
            } else {
                // 不在聊天列表里的排后面
                return this.chatEnable != o.chatEnable ? (this.chatEnable ? -1 : 1) :
                        // 全在聊天列表中
                        this.chatEnable ? (
                                // 状态不同时接收的排前
                                this.msgState != o.msgState && (this.msgState == MsgDetail.RECEIVED || o.msgState == MsgDetail.RECEIVED) ? (this.msgState == MsgDetail.RECEIVED ? -1 : 1) :
                                        // 状态相同时按时间排序
                                        this.getLatestTimeMillis() > o.getLatestTimeMillis() ? -1 : // 比较对象排后
                                                this.getLatestTimeMillis() < o.getLatestTimeMillis() ? 1 : // 比较对象排前
                                                        NumberUtils.unboxLong(userId, 0L) >= NumberUtils.unboxLong(o.userId, 0L) ? 1 : -1) :
                                // 全在可用聊天列表外
                                (Objects.equals(Long.valueOf(-100L), this.userId) ? -1 : // id为-100的排前，比较对象排后
                                        (Objects.equals(Long.valueOf(-100L), o.userId) ? 1 : // 比较对象排前
                                                // 状态不同时接收的排前
                                                (this.msgState != o.msgState && (this.msgState == MsgDetail.RECEIVED || o.msgState == MsgDetail.RECEIVED) ? (this.msgState == MsgDetail.RECEIVED ? -1 : 1) :
                                                        this.getLatestTimeMillis() > o.getLatestTimeMillis() ? -1 : // 比较对象排后
                                                                this.getLatestTimeMillis() < o.getLatestTimeMillis() ? 1 : // 比较对象排前
                                                                        NumberUtils.unboxLong(userId, 0L) >= NumberUtils.unboxLong(o.userId, 0L) ? 1 : -1)));
            }
        } catch (Exception e) {
            // 0 is returned only when an exception is caught, because every branch above yields 1
            // or -1.
            e.printStackTrace();
        }

        return 0;
    }

    public MsgMain() {
    }

    /**
     * A received message counts as one unread item from its sender; any other state gives an
     * unread count of 0 and uses the recipient as the row's user. The digest call may parse the
     * message body.
     */
    public MsgMain(Context context, MsgDetail msgDetail) {
        if (msgDetail.msgState == MsgDetail.RECEIVED) {
            this.userId = msgDetail.fromUserId;
            this.userName = msgDetail.fromUserName;
            this.userHeadPic = msgDetail.fromUserHeadPic;
            this.unreadCount = 1;
        } else {
            this.userId = msgDetail.toUserId;
            this.userName = msgDetail.toUserName;
            this.userHeadPic = msgDetail.toUserHeadPic;
            this.unreadCount = 0;
        }
        this.msgId = msgDetail.msgId;
        this.msgType = msgDetail.msgType;

        this.msgBodyDigest = msgDetail.getMsgDigest(context);
        this.msgTime = msgDetail.msgTime;
        this.msgState = msgDetail.msgState;
    }

    @Override
    public boolean equals(Object obj) {
        // Rows are matched by userId only, so a conversation list holds one row per other user
        // under this comparison.
        return obj instanceof MsgMain && this.userId != null && this.userId.equals(((MsgMain) obj).userId);
    }
}
