package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import d.g.b.a.a_2;

/**
 * The digest and the notification both show only text; the profile fields are not used by either.
 */
public class MsgBodyInterested extends MsgBody {

    @a_2
    public Integer interestedType;
    public Long userId;
    public String userHeadPic;
    public String userName;
    public String sex;
    public String schoolRecord;
    @a_2
    public String age;
    @a_2
    public String currentPosition;
    @a_2
    public String professional;
    @a_2
    public String description;
    public String text;

    public MsgBodyInterested() {
        this.type = MsgType.INTERESTED;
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
