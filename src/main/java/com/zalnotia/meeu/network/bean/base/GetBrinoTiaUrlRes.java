/*
 * Response whose data holds a single URL string.
 */
package com.zalnotia.meeu.network.bean.base;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetBrinoTiaUrlRes extends BaseRes{

    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
