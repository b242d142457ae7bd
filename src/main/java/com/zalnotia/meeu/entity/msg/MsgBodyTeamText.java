package com.zalnotia.meeu.entity.msg;

import android.content.Context;
import android.text.SpannableString;

import com.google.gson.annotations.Expose;
import app.util.StringUtils;

import java.lang.ref.WeakReference;

public class MsgBodyTeamText extends MsgBody {
    @Expose
    public String text;
    /**
     * The WeakReference cache may be collected, so callers must rebuild it when get() returns
     * null.
     */
    public transient boolean isNormalTextContainsEmoji = true;
    public transient WeakReference<SpannableString> normalTextSpannableStr;

    public MsgBodyTeamText() {
        type = MsgType.TEAM_TEXT;
    }

    @Override
    public String getMsgDigest(Context context) {
        return text;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return text;
    }

    /**
     * A null or empty text makes the body invalid.
     */
    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(text);
    }
}
