/*
 * Response whose DataBean carries one boxed Float responseRateLimit, null when not set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class QueryResponseRateLimitRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Float responseRateLimit;
    }
}
