package com.zalnotia.meeu.entity.msg;

import android.content.Context;
import android.text.SpannableString;

import d.g.b.a.a_2;

import java.lang.ref.WeakReference;

public class MsgBodyAtMe extends MsgBody {
    @a_2
    public String atUserId;
    @a_2
    public String text;
    /**
     * The WeakReference cache may be cleared at any time, so a null from get() means rebuild it.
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
