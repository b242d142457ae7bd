/*
 * Response whose data holds a single call message string.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetCallMessageRes extends BaseRes {

    public DataBean data;

    public static class DataBean {
        public String callMessage;
    }
}
