/*
 * Per-user relationship record keyed by userId. The state fields are plain ints, and the display
 * name, avatar and message digest default to empty strings.
 */
package com.zalnotia.meeu.entity;

/**
 * 用户间的交互关系
 */
public class UserRelation {
    public long userId;
    public long chatEnableMarkTime; // 是否在聊天白名单+时间
    public int requestMe; // 请求我的
    public int beNotRight; // 是否被某人举报
    public int notRight; // 是否举报对方
    public int beBlack; // 是否被某人拉黑
    public int black; // 是否拉黑某人
    public int message; // 是否发过消息
    public int response; // 是否回复
    public String userName = "";
    public String userHeadPic = "";
    public String msgDigest = "";

    public UserRelation(long userId) {
        this.userId = userId;
    }
}
