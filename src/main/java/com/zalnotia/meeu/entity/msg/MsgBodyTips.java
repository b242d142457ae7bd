/*
 * Plain text tip whose type comes from its constructor, reused by parse for several system types.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

/**
 * text may stay null, as for the split-line and photo-invite tips.
 */
public class MsgBodyTips extends MsgBody {
    public String text;

    public MsgBodyTips(Integer type) {
        this.type = type;
    }

    @Override
    public String getMsgDigest(Context context) {
        return text;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return text;
    }
}
