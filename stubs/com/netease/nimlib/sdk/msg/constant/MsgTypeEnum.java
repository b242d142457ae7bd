// Stand-in for the NetEase NIM SDK: kind of a message (the app sends custom messages only).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, custom
}
