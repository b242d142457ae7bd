package com.zalnotia.meeu.entity.msg;

import android.content.Context;

/**
 * Body that carries only the type passed to its constructor.
 */
public class MsgBodyPerfectPhotoInvite extends MsgBody {
    public MsgBodyPerfectPhotoInvite(Integer type) {
        this.type = type;
    }

    @Override
    public String getMsgDigest(Context context) {
        // Returns null rather than an empty string, so callers must handle null text.
        return null;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return null;
    }
}
