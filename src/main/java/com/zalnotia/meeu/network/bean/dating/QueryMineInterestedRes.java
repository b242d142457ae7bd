/*
 * Response that lists DataBean users with profile fields and an isMessage flag that defaults to
 * false. Each DataBean also holds two transient flags, isInterested and isRequesting, and a cached
 * text for the time elapsed since userActivityTime.
 */
package com.zalnotia.meeu.network.bean.dating;

import android.content.Context;

import com.zalnotia.meeu.network.bean.BaseRes;

import app.util.DateUtils;

import java.util.List;

public class QueryMineInterestedRes extends BaseRes {


    public List<QueryMineInterestedRes.DataBean> data;


    public static class DataBean {
        /**
         * Kept in memory only, since serializers that honour transient skip them; a constructed
         * object starts with isInterested true and isRequesting false.
         */
        public  transient boolean isInterested = true;
        public transient boolean isRequesting = false;

        public Long id;
        public Long userId;
        public String username;
        public String avatar;
        public Integer sex;
        public Integer isRead;
        public String position;
        public String profession;
        public Integer age;
        public String userActivityTime;
        public boolean isMessage =false;
        public transient String userActivityTimeText;


        /**
         * Returns null without an activity time. Otherwise it formats the whole elapsed minutes
         * once and returns the cached text on later calls.
         */
        public String getActivityTimeText(Context context) {
            if (userActivityTime == null) return null;
            if (userActivityTimeText == null) {
                userActivityTimeText = DateUtils.formatDuration(context, (long) Math.ceil((System.currentTimeMillis() - DateUtils.parseMillis(userActivityTime)) / 60000L));
            }
            return userActivityTimeText;
        }

    }
}
