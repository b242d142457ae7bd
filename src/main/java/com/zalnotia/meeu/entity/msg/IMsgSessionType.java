/*
 * Integer constants identifying a message's receiving side, from NONE (-1) to CHAT_ROOM (5), plus
 * a source-retention marker annotation.
 */
package com.zalnotia.meeu.entity.msg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息接收端标识
 */
public interface IMsgSessionType {
    int NONE = -1;
    int P2P = 1;
    int TEAM = 2;
    int SUPER_TEAM = 3;
    int SYSTEM = 4; // 系统消息
    int CHAT_ROOM = 5; // 聊天室
    
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgSessionType {
    }
}
