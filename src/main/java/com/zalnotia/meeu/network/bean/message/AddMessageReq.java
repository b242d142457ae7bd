package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseReq;

/**
 * 类功能说明: 留言请求参数
 */
public class AddMessageReq extends BaseReq {
    /**
     * Each message carries both sides' ids, names and avatars, not only the ids.
     */
    public Long fromUserId; //发送人Id
    public Long toUserId; //接收人Id
    public String fromUserHeadPic; //发送人头像
    public String toUserHeadPic; //接收人头像
    public String fromUserName; //发送人的名字
    public String toUserName; //接收人的名字
    public String sendContent; // 发送内容
    public String sendTime; // 发送时间
    public String messageId; // 留言Id
    public Integer type; // 消息类型
}
