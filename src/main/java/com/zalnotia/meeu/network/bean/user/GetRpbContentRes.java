/*
 * Response whose data returns two content strings, contentFirst and contentTwo.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetRpbContentRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        public String contentFirst;
        public String contentTwo;

    }
}
