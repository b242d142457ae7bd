/*
 * Response whose data returns a single head picture URL string.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class AddUserBaseRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public String headPicUrl;
    }
}
