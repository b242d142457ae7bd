/*
 * Group-chat message that mentions a user, whose digest and notification text are both the message
 * text.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;
import android.text.SpannableString;

import com.google.gson.annotations.Expose;

import java.lang.ref.WeakReference;

public class MsgBodyAtMe extends MsgBody {
    @Expose
    public String atUserId;
    @Expose
    public String text;
    /**
     * Transient, so neither toJson mode writes these display-side values; the SpannableString is
     * weakly held and may be cleared at any time.
     */
    public transient boolean isNormalTextContainsEmoji = true;
    public transient WeakReference<SpannableString> normalTextSpannableStr;

    public MsgBodyAtMe() {
        type = MsgType.TEAM_AT_ME;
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
