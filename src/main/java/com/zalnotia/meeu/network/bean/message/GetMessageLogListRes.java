package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetMessageLogListRes extends BaseRes {

    public List<DataBean> data;

    public static class DataBean {

        public String createTime; // 日期
        /**
         * 2：接收人 接收人一直是自己
         * 3：发送人 1：发送留言 2：回复留信
         */
        public Integer mesType;
        public String messageId; // 留言 Id
        public String sendContent; // 留言内容
        public Long fromUserId; // 留信发送人Id
        public Long toUserId; // 留信收件人Id
        /**
         * Status fields are boxed and may be null. readStatus uses 1 for read and 0 for unread.
         */
        public Integer readStatus; // 读状态 1:已读 0:未读
    }
}
