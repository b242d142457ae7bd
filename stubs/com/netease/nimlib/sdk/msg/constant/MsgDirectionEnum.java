// Stand-in for the NetEase NIM SDK: direction of a message, seen from the account that holds it.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
