/*
 * User card shown in a conversation, plus a factory for a placeholder message built around it.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.Experience;

import app.config.AppConstants;
import app.util.DateUtils;

public class MsgBodyUserCard extends MsgBody {
    public String userInfoList;
    public String birthDay;
    public Integer sex;
    public Experience experience;

    public Float responseRate;
    public transient boolean responseRateLoading;

    public int loadStatus = 0;
    public boolean serverMsgLogsLoadComplete;

    public MsgBodyUserCard() {
        type = MsgType.UserCard;
    }


    /**
     * 获取一个空消息记录
     */
    public static MsgDetail getEmptyUserCardInstance(Long fromUserId) {
        MsgBodyUserCard userCard = new MsgBodyUserCard();
        MsgDetail message = new MsgDetail();
        message.fromUserId = fromUserId;
        message.fromUserName = null;
        message.fromUserHeadPic = null;
        message.toUserId = AppConstants.userId;
        message.msgId = getMsgId(fromUserId);
        message.msgType = userCard.type;
        message.msgTime = DateUtils.formatYmd(1900, 1, 1);
        message.setMsgBody(userCard);
        message.msgState = 3;
        message.selfRead = 1;
        message.bodySelfRead = 1;
        return message;
    }

    /**
     * Joins the user-card type and the id with an underscore; a null userId yields the text null
     * after it.
     */
    public static String getMsgId(Long userId) {
        return MsgType.UserCard + "_" + userId;
    }

    /**
     * Always empty, so this card adds no digest text.
     */
    @Override
    public String getMsgDigest(Context context) {
        return "";
    }

    @Override
    public String getNotifyContentText(Context context) {
        return "";
    }
}
