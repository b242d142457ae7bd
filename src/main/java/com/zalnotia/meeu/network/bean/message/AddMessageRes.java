/*
 * Response to a message send: the send time plus the updated intimacy status and progress.
 */
package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseRes;

/**
 * 类功能说明: 留言Respond
 */
public class AddMessageRes extends BaseRes {

    public DataBean data;

    public static class DataBean {

        public String sendTime; // 发送时间
        public Integer intimacyStatus; // 新的亲密度状态
        /**
         * Can be passed to IntimacyStatusLog.getProportionInt to get a clamped whole percent.
         */
        public Double proportion; // 新的进度百分比
    }
}
