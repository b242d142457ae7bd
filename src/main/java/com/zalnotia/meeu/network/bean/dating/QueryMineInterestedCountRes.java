/*
 * Response whose DataBean carries one boxed mineInterestedCount, null when not set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class QueryMineInterestedCountRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Long mineInterestedCount;
    }
}
