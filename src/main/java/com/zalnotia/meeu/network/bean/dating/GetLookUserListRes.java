/*
 * Response for a list of viewers with an unread count. Each row holds the viewer's id, name, read
 * status, avatar, position, view count and last activity time. getActivityTimeText turns that time
 * into an elapsed-time text.
 */
package com.zalnotia.meeu.network.bean.dating;

import android.content.Context;

import com.zalnotia.meeu.network.bean.BaseRes;

import app.util.DateUtils;

import java.util.List;

public class GetLookUserListRes extends BaseRes{


    public DataBean data;

    public static class DataBean {
        public Long unreadCount;
        public List<ListBean> list;

        public static class ListBean {


            public Long userId;
            public Long matchUserId;
            public String matchUserName;
            public Integer readStatus; //是否阅读
            public String userActivityTime;

            public String position;
            public Long lookUserNum;
            public String lookUserNumShow;//lookUserNum显示
            public String avatar;//头像url
            public List<String> stringList;

            public transient String userActivityTimeText;

            /**
             * Returns null when there is no activity time. Otherwise it takes the elapsed minutes,
             * rounded up, formats them once and caches the text; for example, 90 seconds gives 2
             * minutes. Because of the cache, later calls keep the first text even as time passes.
             */
            public String getActivityTimeText(Context context) {
                if (userActivityTime == null) return null;

                if (userActivityTimeText == null) {
                    long t = System.currentTimeMillis() - DateUtils.parseMillis(userActivityTime);
                    long mins = (long) Math.ceil(t / 60000.0);
                    userActivityTimeText = DateUtils.formatDuration(context, mins);
                }

                return userActivityTimeText;
            }


        }
    }
}
