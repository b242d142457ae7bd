/*
 * Response carrying one contact entry: own and friend names, ids and head pictures, plus the
 * direction type.
 */
package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseRes;

/**
 * 类功能说明: 联系人列表返回类
 */

public class MessageUserListRes extends BaseRes {

    public DataBean data;

    public static class DataBean {

        public String friendUserHeadpic; // 联系人头像
        public Long id; // 联系人ID
        /**
         * 1: 我是发件人 2 我是收件人
         */
        public Integer type;
        public String userHeadpic; // 自己的头像
        public Long friendUserId; // 朋友Id
        public String userName; // 自己的名字
        public String friendUserName; // 朋友用户的名字
    }
}
