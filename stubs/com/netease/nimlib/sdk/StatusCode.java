// Stand-in for the NetEase NIM SDK: the online status of the IM client (only the states the app reads).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(0),
    LOGINED(1),
    KICKOUT(2),
    KICK_BY_OTHER_CLIENT(3);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
