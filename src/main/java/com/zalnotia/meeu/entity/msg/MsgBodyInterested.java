/*
 * Body for an interest message whose digest and notification are its text. Only some fields carry
 * @Expose.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MsgBodyInterested extends MsgBody {

    @Expose
    public Integer interestedType;
    public Long userId;
    public String userHeadPic;
    public String userName;
    public String sex;
    public String schoolRecord;
    @Expose
    public String age;
    @Expose
    public String currentPosition;
    @Expose
    public String professional;
    @Expose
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
