/*
 * Response whose data returns a user id, sex, status, avatar URL and birthday string, each
 * nullable.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetStatusRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Long userId;
        public Integer sex;
        public Integer status;
        public String avatar;
        public String birthDay;
    }
}
