package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import d.g.b.a.a_2;

public class MsgBodyQuestionnaire extends MsgBody {
    @a_2
    public String messageTitle;
    @a_2
    public String pushContent;
    @a_2
    public String urlName;
    @a_2
    public String urlContent;
    @a_2
    public String url;
    @a_2
    public String noticeOverTime;

    public MsgBodyQuestionnaire() {
        type = MsgType.Questionnaire;
    }

    /**
     * Uses pushContent rather than messageTitle, for both the digest and the notification.
     */
    @Override
    public String getMsgDigest(Context context) {
        return pushContent;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return pushContent;
    }
}
