/*
 * Response that lists DataBean entries, each with an isMessage flag, user identity, avatar and
 * picture url, an intimacy status and proportion, and a mssageLogs record.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.message.MssageLogsBean;

import java.util.List;

public class QueryNotRightListRes extends BaseRes {


    public List<DataBean> data;



    public static class DataBean {

        public boolean isMessage;
        public Long id;
        public Long userId;
        public String username;
        public String avatar;
        public String picUrl;
        public Double proportion;
        public Integer intimacyStatus;

        /**
         * Never filled in this class; it is transient, so serializers that honour the modifier
         * skip it.
         */
        public transient MsgDetail msgDetail;

        public MssageLogsBean mssageLogs;

    }
}
