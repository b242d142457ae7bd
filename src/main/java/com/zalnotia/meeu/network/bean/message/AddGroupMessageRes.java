/*
 * Response to a group message send, returning the send time in data.
 */
package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseRes;

/**
 * opretion: 发送群留言 相应
 */
public class AddGroupMessageRes extends BaseRes {

    public DataBean data;

    public static class DataBean {

        public String sendTime; // 发送时间
    }
}
