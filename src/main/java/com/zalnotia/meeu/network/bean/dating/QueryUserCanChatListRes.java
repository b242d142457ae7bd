/*
 * Response that lists DataBean records, each linking a userId to a matchUserId, with its own id
 * and creation and update time strings.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class QueryUserCanChatListRes extends BaseRes {


    public List<DataBean> data;



    public static class DataBean {

        public Long id;
        public Long userId;
        public Long matchUserId;
        public String createTime;
        public String updateTime;
    }
}
