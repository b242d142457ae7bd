/*
 * Holds one group's data. It travels between the group screens as a Serializable intent extra,
 * shows as a row in a multi-type list, and sorts through compareTo on its time field.
 */
package com.zalnotia.meeu.group.team;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalnotia.meeu.R;

import app.util.DateUtils;

import java.io.Serializable;

public class UserGroup implements MultiItemEntity, Serializable, Comparable<UserGroup> {

    /**
     * The intent key under which both group screens write and read this object.
     */
    public static final String EXTRA_USER_GROUP = "ExtraUserGroup";

    /**
     * The codes 1 and 2 are the values TeamSettingActivity sends in its mute request and reads
     * back to set the mute switch.
     */
    public static final Integer STATUS_NORMAL = 1;

    public static final Integer STATUS_MUTE = 2;

    public static final Integer STATUS_KICK_OUT = 3; // 被踢出

    public Long groupId;

    public String groupName; // 群名称

    public String groupPhoto; // 群头像

    public String groupRemark; // 群描述

    public String groupTypeName; // 类别名称

    public boolean joined; // 是否加入

    public Integer status; // 用户群状态，2：群消息禁用

    public String type;

    public String wyyTid;

    public long time; // 用于排序的时间，越大越靠前

    public int unReadCount; // 未读消息数目

    public boolean forceMe;

    public int msgState;

    public boolean draftMsg;

    @Override
    public int getItemType() {
        // Returns a layout resource id as the view type. Joined groups use the chat row
        // item_dating_user_nim_group and others the join row item_dating_user_group.
        if (joined) {
            return R.layout.item_dating_user_nim_group;
        } else {
            return R.layout.item_dating_user_group;
        }
    }

    @Override
    public String toString() {
        return "UserGroup{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupPhoto='" + groupPhoto + '\'' +
                ", groupRemark='" + groupRemark + '\'' +
                ", groupTypeName='" + groupTypeName + '\'' +
                ", joined=" + joined +
                ", status=" + status +
                ", type='" + type + '\'' +
                ", wyyTid='" + wyyTid + '\'' +
                ", time=" + time +
                ", unReadCount=" + unReadCount +
                ", forceMe=" + forceMe +
                ", msgState=" + msgState +
                ", draftMsg=" + draftMsg +
                '}';
    }

    @Override
    public int compareTo(UserGroup o) {
        // The other group's time is passed first and this group's time second, the reverse of
        // receiver-first order.
        return DateUtils.compareMillis(o.time, time);
    }
}
