package com.nim.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Registered with NIM at start-up, so every custom message arrives with a CustomAttachment that
 * holds the JSON sent.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        return json == null ? null : new CustomAttachment(json);
    }
}
