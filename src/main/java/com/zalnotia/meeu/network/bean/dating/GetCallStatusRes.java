/*
 * Response whose data holds a single boolean flag.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetCallStatusRes extends BaseRes {

    public DataBean data;

    public static class DataBean {
        public boolean flag;
    }
}
