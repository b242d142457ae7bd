/*
 * Integer codes stored in MsgDetail.msgType and passed with the body JSON to MsgBody.parse.
 * Private and system codes run from 0 to 15, group-chat codes from 1001 to 1005, and 500 to 502
 * cover UserCard, RejectTips and the new-message split line. The constants are boxed Integer
 * objects, so comparisons should use equals or unboxing; the == operator matches reliably only
 * inside Java's cached -128 to 127 range, which excludes the 1001-series values.
 */
package com.zalnotia.meeu.entity.msg;

/**
 * 消息类型
 */

public class MsgType {

    public static final Integer Official = 0; // 官方账号消息
    public static final Integer PrivateImage = 1; // 私信图片照片
    public static final Integer PrivateText = 2; // 私信文本
    public static final Integer MaskInvite = 3; // 面具邀请

    public static final Integer Questionnaire = 4; // 问卷调查
    public static final Integer PrivacyPolicyUpdated = 5; // 隐私安全政策更新

    public static final Integer BeBlack = 6; // 被拉黑
    public static final Integer BeNotRight = 7; // 被判定违规
    public static final Integer BeBlackCancelled = 8; // 解除拉黑
    public static final Integer BeNotRightCancelled = 9; // 解除违规

    public static final Integer PERFECT_PHOTO_INVITE = 10; // 完善图片提醒通知

    public static final Integer UPDATE_USER_CAN_CHAT_LIST = 11; // 更新可聊天列表

    //群相关消息
    public static final Integer TEAM_TEXT = 1001; // ： 群聊文本
    public static final Integer TEAM_IMAGE = 1002; // ： 群聊图片
    public static final Integer TEAM_NEW_USER_CARD = 1003; // ： 群聊新成员进群名片
    public static final Integer TEAM_KICK_OUT = 1004; // ： 群聊踢人
    public static final Integer TEAM_AT_ME = 1005; // ： 群聊@我

    public static final Integer INFO_CERT_NOT_MATCH = 12; // 审核不合规
    public static final Integer CERT_AUDIT_PASSED = 13; // 认证审核通过
    public static final Integer ONLINE_PRIVATE_TEXT_TIPS = 14; // 与在线用户互发文本消息的提醒
    public static final Integer INTERESTED = 15; // 对我感兴趣的人的消息提醒

    public static final Integer UserCard = 500;
    public static final Integer RejectTips = 501;
    public static final Integer TEAM_NEW_MSG_SPLIT_LINE = 502;
}
