package com.zalnotia.meeu.network.bean.message;

/**
 * @Description: 留言接收参数
 */
public class MessageReceived {

    public String toUserHeadPic; // 接留言人头像
    public String fromUserHeadPic; // 发留言人头像
    public String sendContent; // 留言内容
    public String toUserName; // 接留言人姓名
    public String messageId; // 留言Id
    public Double proportion; // 亲密度进度
    public String sendTime; // 发送时间
    public Integer type; // 消息类型
    public Long fromUserId; // 发信人的ID
    public String fromUserName; // 发信人的名称
    public Long toUserId; // 收件人的ID
    public Integer intimacyStatus;//亲密度状态

    /**
     * wyyTid is a String, so the "0" marker must be compared with equals, not ==.
     */
    public String wyyTid; // 网易会话id 会话id == 0 表示当前会话不在网易
    public String groupName;  // 群名
    public Long groupId; // 群Id
    public Integer sex; // 性别

}
