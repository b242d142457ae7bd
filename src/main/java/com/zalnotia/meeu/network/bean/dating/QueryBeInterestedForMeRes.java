/*
 * Response that holds an unread count and a list of ListBean users. Each ListBean carries profile
 * fields, an isMessage flag that defaults to false, and a list of strings. Each also keeps a
 * cached text for the time elapsed since userActivityTime.
 */
package com.zalnotia.meeu.network.bean.dating;

import android.content.Context;

import com.zalnotia.meeu.network.bean.BaseRes;

import app.util.DateUtils;

import java.util.List;

public class QueryBeInterestedForMeRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Long unreadCount;
        public List<ListBean> list;



        public static class ListBean {
            public boolean isMessage =false;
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
            public transient String userActivityTimeText;


            /**
             * Returns null without an activity time. Otherwise it passes whole elapsed minutes to
             * DateUtils.formatDuration; the long division by 60000 truncates, so 90000 ms gives 1.
             * The result is computed once and kept in userActivityTimeText.
             */
            public String getActivityTimeText(Context context) {
                if (userActivityTime == null) return null;
                if (userActivityTimeText == null) {
                    userActivityTimeText = DateUtils.formatDuration(context, (long) Math.ceil((System.currentTimeMillis() - DateUtils.parseMillis(userActivityTime)) / 60000L));
                }
                return userActivityTimeText;
            }
            public List<String> stringList;
        }
    }
}
