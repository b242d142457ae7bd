/*
 * Response whose data returns a single Double perfect value, which may be null.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetBasicPerfectRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Double perfect;
    }
}
