package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseReq;

/**
 * opretion: 发送群留言 请求
 */
public class AddGroupMessageReq extends BaseReq {

    public Long groupId; // 群ID
    public String userHeadPic; // 用户头像路径
    public String userName; // 用户名
    public String sendContent; // 发送内容
    /**
     * sendTime and messageId are filled in by the sender; the response returns its own sendTime.
     */
    public String sendTime; // 发送时间
    public String messageId; // 留言Id
    public Integer type; // 消息类型
    public String wyyId; // 网易id
}
