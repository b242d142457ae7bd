/*
 * Response whose data returns a single url string.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetCustomerUrlRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
