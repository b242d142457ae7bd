/*
 * Group-chat variant of MsgDetail: the constructor sets msgSessionType to 2, and the class adds
 * wyyTid, groupId, groupName, wyyMsgId and sex. Its factories mirror the base ones but return the
 * subtype, and parse reads the same push JSON as MsgDetail.parse(String) plus the group fields.
 * setIMAttr and the overriding setFromUser both return TeamMsgDetail, so chained setup keeps the
 * group type without a cast.
 */
package com.zalnotia.meeu.entity.msg;

import app.config.AppConstants;
import app.util.DateUtils;
import app.util.Logger;
import app.util.StringUtils;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 聊天列表 具体群聊记录
 */
public class TeamMsgDetail extends MsgDetail{

    public String wyyTid;
    public Long groupId;
    public Integer sex;
    public String groupName;

    public String wyyMsgId;

    public TeamMsgDetail() {
        super();
        msgSessionType = 2;
    }

    /**
     * Same fields as the base received factory; the sender is left for the caller.
     */
    public static TeamMsgDetail getReceivedInstance(MsgBody msgBody) {
        TeamMsgDetail instance = new TeamMsgDetail();
        instance.toUserId = AppConstants.userId;
        instance.msgId = UUID.randomUUID().toString();
        instance.msgType = msgBody.type;
        instance.msgBody = msgBody;
        instance.msgTime = DateUtils.formatNow();
        instance.msgState = RECEIVED;
        instance.selfRead = UNREAD;
        instance.bodySelfRead = UNREAD;
        return instance;
    }

    /**
     * Same fields as the base send factory; group attributes come later through setIMAttr.
     */
    public static TeamMsgDetail getSendInstance(MsgBody msgBody, @MsgDetail.MsgState int msgState) {
        TeamMsgDetail instance = new TeamMsgDetail();
        instance.msgId = UUID.randomUUID().toString();
        instance.msgType = msgBody.type;
        instance.msgBody = msgBody;
        instance.msgTime = DateUtils.formatNow();
        instance.msgState = msgState;
        instance.selfRead = READ;
        instance.bodySelfRead = READ;

        return instance;
    }

    /**
     * Returns null only when an exception is caught, such as malformed JSON.
     */
    public static TeamMsgDetail parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            TeamMsgDetail msgDetail = new TeamMsgDetail();

            msgDetail.fromUserId = jsonObject.optLong("fromUserId");
            msgDetail.fromUserName = jsonObject.optString("fromUserName", null);
            msgDetail.fromUserHeadPic = jsonObject.optString("fromUserHeadPic", null);

            msgDetail.toUserId = AppConstants.userId;

            msgDetail.msgId = jsonObject.optString("messageId", null);
            msgDetail.msgType = jsonObject.optInt("type", -1);
            msgDetail.msgTime = jsonObject.optString("sendTime", null);
            msgDetail.msgTime = StringUtils.isEmpty(msgDetail.msgTime) ? DateUtils.formatNow() : DateUtils.formatString(msgDetail.msgTime);

            msgDetail.msgBodyJson = jsonObject.optString("sendContent", null);
            msgDetail.msgState = MsgDetail.RECEIVED;
            msgDetail.selfRead = MsgDetail.UNREAD;
            msgDetail.bodySelfRead = MsgDetail.UNREAD;

            // These keys use defaultless opt calls, so missing values become "" or 0 rather than
            // null, unlike the name and id fields above, which default to null.
            msgDetail.wyyTid = jsonObject.optString("wyyTid");
            msgDetail.groupId = jsonObject.optLong("groupId");
            msgDetail.groupName = jsonObject.optString("groupName");
            msgDetail.sex = jsonObject.optInt("sex");
            return msgDetail;
        } catch (Exception e) {
            Logger.log("MsgDetail parse e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same rule as the base class: a parsed body is serialized in preference to the stored JSON.
     */
    @Override
    public String getMsgBodyJson(boolean progress) {
        if (msgBody != null) {
            return msgBody.toJson(progress);
        } else {
            return msgBodyJson;
        }
    }

    /**
     * sex always takes AppConstants.DEFAULT_SEX; none of the arguments set it.
     */
    public TeamMsgDetail setIMAttr(String wyyTid, Long groupId, String groupName) {
        this.wyyTid = wyyTid;
        this.groupId = groupId;
        this.sex = AppConstants.DEFAULT_SEX;

        this.groupName = groupName;
        return this;
    }

    @Override
    public TeamMsgDetail setFromUser(Long id, String name, String headPic) {
        this.fromUserId = id;
        this.fromUserName = name;
        this.fromUserHeadPic = headPic;
        return this;
    }

}
