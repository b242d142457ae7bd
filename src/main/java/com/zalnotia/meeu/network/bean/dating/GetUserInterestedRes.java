/*
 * Response that lists users as ListBean items, plus an unread count. Each ListBean acts as a
 * MultiItemEntity whose item type comes from its mutable viewType field. Each also offers a cached
 * text for the time since userActivityTime and an introduction picked from three fallback sources.
 */
package com.zalnotia.meeu.network.bean.dating;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalnotia.meeu.network.bean.BaseRes;

import app.util.DateUtils;
import app.util.StringUtils;

import java.util.List;

public class GetUserInterestedRes extends BaseRes {


    public DataBean data;



    public static class DataBean {
        public List<ListBean> list;

        public Integer unreadCount;

        public static class ListBean implements MultiItemEntity {

            /*
             * holder types
             */
            public static final int HOLDER_TYPE_NORMAL = 1;
            public static final int HOLDER_TYPE_TIMEOUT = 2;

            public Long userId;
            public String username;
            public String avatar;
            public Integer sex;
            public String position;
            public String profession;
            public String age;

            public String userExpectDescribe;

            public List<Experience> userExperienceRes;
            public String selfDescribe;
            public String userActivityTime;
            /**
             * Cache filled by getActivityTimeText; it is transient, so serializers that honour the
             * modifier leave it out.
             */
            public transient String userActivityTimeText;

            public Integer isRead;
            public Integer ifTimeOut;
            public String createTime;

            public String schoolRecord;

            @Override
            public int getItemType() {
                return viewType;
            }

            /**
             * Returned by getItemType. It defaults to HOLDER_TYPE_NORMAL and, being public, can be
             * set to HOLDER_TYPE_TIMEOUT to change the item type.
             */
            public int viewType = HOLDER_TYPE_NORMAL;


            /**
             * Returns null when there is no activity time. Otherwise it formats the text once and
             * returns the cached text on later calls, so the duration does not advance unless
             * userActivityTimeText is cleared.
             */
            public String getActivityTimeText(Context context) {
                if (userActivityTime == null) return null;
                if (userActivityTimeText == null) {
                    // Elapsed milliseconds are divided by 60000 in long arithmetic, so the count
                    // is already whole minutes before Math.ceil; for example, 150000 ms elapsed
                    // gives 2.
                    userActivityTimeText = DateUtils.formatDuration(context, (long) Math.ceil((System.currentTimeMillis() - DateUtils.parseMillis(userActivityTime)) / 60000L));
                }
                return userActivityTimeText;
            }

            /**
             * Takes the first non-empty of selfDescribe, then userExpectDescribe, then the first
             * Experience with a non-empty describtion. For example, empty self and expect texts
             * with experience texts [empty, "A"] yield "A"; if none qualify the result is null.
             */
            public String getUserIntroduce() {
                String introduce;
                if (StringUtils.isNotEmpty(selfDescribe)) {
                    introduce = selfDescribe;
                } else if (StringUtils.isNotEmpty(userExpectDescribe)) {
                    introduce = userExpectDescribe;
                } else if (userExperienceRes != null && userExperienceRes.size() > 0){
                    String describe = null;
                    for (Experience exp : userExperienceRes) {
                        if (StringUtils.isNotEmpty(exp.describtion)){
                            describe = exp.describtion;
                            break;
                        }
                    }
                    introduce = describe;
                } else {
                    introduce = null;
                }
                return introduce;
            }
        }
    }
}
