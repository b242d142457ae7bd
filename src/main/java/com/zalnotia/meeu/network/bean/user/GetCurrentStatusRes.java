/*
 * Response whose data returns an Integer status and a primitive mainlandIdCard flag that defaults
 * to false.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetCurrentStatusRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Integer status;
        public boolean mainlandIdCard;
    }
}
