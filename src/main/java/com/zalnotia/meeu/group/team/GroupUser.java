/*
 * Holds one group member's profile as a list item that is either a data row or an action row, and
 * lazily formats how long ago the user was active. The formatted text is cached on the first call
 * and is not serialized.
 */
package com.zalnotia.meeu.group.team;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.DateUtils;

import java.io.Serializable;

public class GroupUser implements MultiItemEntity, Serializable {
    public static final String EXTRA_GROUP_USER = "ExtraGroupUser";
    public static final int TYPE_DATA = 0;
    public static final int TYPE_SAME_SEX_ACTION = 1;

    public int itemType = TYPE_DATA;

    public String avatar;
    public String username;
    public String schoolRecord;
    public String profession;
    public String userActivityTime;
    public Integer sex;
    public Integer age;
    public Integer rbpStatus;
    public Long matchUserId;

    //非服务器数据
    public transient String userActivityTimeText;

    public String getActivityTimeText(Context context) {
        if (userActivityTime == null) {
            return null;
        }

        // Computed once and cached; because the field is transient, the cache is null again after
        // deserialization.
        if (userActivityTimeText == null) {
            long time = DateUtils.parseMillis(userActivityTime);
            long current = System.currentTimeMillis();
            // The long division truncates to whole minutes, e.g. 90,000 ms elapsed gives 1.
            long minutes = (long) Math.ceil((current - time) / 60000L);

            userActivityTimeText = DateUtils.formatDuration(context, minutes);
        }

        return userActivityTimeText;
    }

    public GroupUser() {
    }

    public GroupUser(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
