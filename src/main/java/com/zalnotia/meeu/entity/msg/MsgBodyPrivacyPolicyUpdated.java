package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import d.g.b.a.a_2;

public class MsgBodyPrivacyPolicyUpdated extends MsgBody {
    @a_2
    public Long messageId;
    @a_2
    public String pushContent;
    @a_2
    public String messageTitle;
    @a_2
    public String officialText;

    public MsgBodyPrivacyPolicyUpdated() {
        type = MsgType.PrivacyPolicyUpdated;
    }

    /**
     * Shows messageTitle rather than pushContent, for both the digest and the notification.
     */
    @Override
    public String getMsgDigest(Context context) {
        return messageTitle;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return messageTitle;
    }
}
