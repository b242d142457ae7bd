/*
 * Official notice whose digest and notification are its title. officialType encodes both content
 * kind and jump target.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MsgBodyOfficial extends MsgBody {
    public static final int TEXT = 0;
    public static final int IMAGE = 1;

    @Expose
    public Integer officialType;
    @Expose
    public String officialText;
    @Expose
    public String officialUrl;
    @Expose
    public String noticeOverTime;
    @Expose
    public String jumpName;

    @Expose
    public String messageTitle;
    @Expose
    public String officialBigImageUrl;
    @Expose
    public String officialSmallImageUrl;

    @Expose
    public String officialId;

    public MsgBodyOfficial() {
        type = MsgType.Official;
    }

    @Override
    public String getMsgDigest(Context context) {
        return messageTitle;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return messageTitle;
    }

    /**
     * Null, 0 or 10001 to 10999 give TEXT; 1 or 11001 to 11999 give IMAGE; anything else,
     * including exactly 11000, falls back to TEXT.
     */
    public int getConentType() {
        if (officialType == null) {
            return TEXT;
        }
        if (officialType == 0 || (officialType > 10000 && officialType < 11000)) {
            return TEXT;
        }
        if (officialType == 1 || (officialType > 11000 && officialType < 12000)) {
            return IMAGE;
        }
        return TEXT;
    }

    /**
     * Null or below 10000 gives 0; otherwise the last three digits, e.g. 11005 gives 5 and 10000
     * gives 0.
     */
    public int getJumpType() {
        if (officialType == null || officialType < 10000) {
            return 0;
        }
        return officialType % 1000;
    }
}
