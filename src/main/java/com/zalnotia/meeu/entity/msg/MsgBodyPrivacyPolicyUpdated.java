/*
 * Privacy policy update notice whose digest and notification both use messageTitle. pushContent
 * and officialText are carried but not used by these methods.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MsgBodyPrivacyPolicyUpdated extends MsgBody {
    @Expose
    public Long messageId;
    @Expose
    public String pushContent;
    @Expose
    public String messageTitle;
    @Expose
    public String officialText;

    public MsgBodyPrivacyPolicyUpdated() {
        type = MsgType.PrivacyPolicyUpdated;
    }

    @Override
    public String getMsgDigest(Context context) {
        return messageTitle;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return messageTitle;
    }
}
