/*
 * Response whose nested DataBean holds a record id and a describtion text, both nullable.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetMatchUserSelfdescribeRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Long id;
        public  String describtion;

    }
}
