/*
 * Card announcing a new group member, with helpers that turn raw codes into display strings.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.SchoolRecord;

import app.config.ExperimentGroups;

import java.util.Objects;

public class MsgBodyTeamNewUserCard extends MsgBody {
    public String title;
    public String userName;
    public Integer sex;
    public String age;
    public String userPicture;
    public String professional;
    public Integer verified;
    public Integer schoolRecord;

    public MsgBodyTeamNewUserCard() {
        type = MsgType.TEAM_NEW_USER_CARD;
    }

    @Override
    public String getMsgDigest(Context context) {
        return title;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return title;
    }

    /**
     * Null gives an empty string, and so does any value matching neither ExperimentGroups.SEX_MAN
     * nor SEX_WOMEN.
     */
    public String sexValue() {
        if (sex == null) {
            return "";
        }

        if (Objects.equals(sex, ExperimentGroups.SEX_MAN)) {
            return "男";
        } else if (Objects.equals(sex, ExperimentGroups.SEX_WOMEN)) {
            return "女";
        }
        return "";
    }

    /**
     * Null or any value other than 1 means not verified; the null check comes first so unboxing
     * cannot throw.
     */
    public boolean isvVrified() {
        return verified != null && verified == 1;
    }

    /**
     * Returns null for a missing or non-positive code; otherwise looks up the record through the
     * application instance, so no Context argument is needed.
     */
    public String schoolRecordValue() {
        String schoolRecordStr = null;
        if (schoolRecord != null && schoolRecord > 0) {
            SchoolRecord record = SchoolRecord.getInstance(MyApplication.getInstance(), this.schoolRecord);
            schoolRecordStr = record.text;
        }
        return schoolRecordStr;
    }
}
