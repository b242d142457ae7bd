/*
 * Response whose DataBean carries a single boxed unReadCount, which stays null unless it is set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetUnLookReadCountRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Long unReadCount;
    }
}
