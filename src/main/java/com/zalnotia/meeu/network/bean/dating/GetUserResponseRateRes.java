/*
 * Response whose DataBean holds one boxed Float responseRate, null when not set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetUserResponseRateRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Float responseRate;
    }
}
