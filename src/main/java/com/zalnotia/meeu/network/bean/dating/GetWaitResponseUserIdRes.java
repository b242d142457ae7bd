/*
 * Response that lists DataBean entries, each with a user id, username, avatar text and a message
 * string.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetWaitResponseUserIdRes extends BaseRes {


    public List<DataBean> data;



    public static class DataBean {

        public Long userId;
        public String username;
        public String avatar;
        public String message;
    }
}
