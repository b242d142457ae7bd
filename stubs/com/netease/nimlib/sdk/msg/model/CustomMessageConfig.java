// Stand-in for the NetEase NIM SDK: per-message options. enableUnreadCount=false keeps the message
// out of the receiver's unread count; enablePush has no effect here (no vendor push).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
