/*
 * Response whose DataBean holds a primitive flag, so it reads false when not set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetUserExistPermanentRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public boolean flag;
    }
}
