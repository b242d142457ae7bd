package com.zalnotia.meeu.network.bean.message;

public class MssageLogsBean {

    public String messageId;
    public Long id;
    public String createTime;
    public String updateTime;
    public Integer readStatus; // 读状态 1:已读 0:未读
    /**
     * sendType is the local send state, kept apart from sendStatus; both are nullable Integers.
     */
    public Integer sendType; // 本地发送状态
    public Integer mesType; // 消息类型
    public Integer sex; // 性别
    public Long fromUserId; // 发信人的ID
    public Long toUserId; // 收件人的ID
    public String toUserName; // 收件人的名字
    public String fromUserName; // 发件人的名字
    public String toUserPicurl; // 收件人的头像
    public String fromUserPicurl; // 发件人的头像
    public Integer sendStatus;
    public String sendContent;
}
