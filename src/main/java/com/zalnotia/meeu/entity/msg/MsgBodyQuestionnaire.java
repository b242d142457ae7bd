/*
 * Questionnaire notice whose digest and notification are pushContent. The title, link and expiry
 * fields are carried for display.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MsgBodyQuestionnaire extends MsgBody {
    @Expose
    public String messageTitle;
    @Expose
    public String pushContent;
    @Expose
    public String urlName;
    @Expose
    public String urlContent;
    @Expose
    public String url;
    @Expose
    public String noticeOverTime;

    public MsgBodyQuestionnaire() {
        type = MsgType.Questionnaire;
    }

    @Override
    public String getMsgDigest(Context context) {
        return pushContent;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return pushContent;
    }
}
