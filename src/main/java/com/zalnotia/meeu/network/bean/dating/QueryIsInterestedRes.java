/*
 * Response whose DataBean holds a primitive status flag, false unless set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class QueryIsInterestedRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public boolean status;
    }
}
