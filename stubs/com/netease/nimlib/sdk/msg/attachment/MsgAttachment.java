// Stand-in for the NetEase NIM SDK: the body of a custom message; the hub sends it as toJson(true)
// and the receiver gets it back through the registered MsgAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
