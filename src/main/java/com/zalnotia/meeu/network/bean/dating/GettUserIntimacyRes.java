/*
 * Response whose DataBean holds an intimacyStatus code, a Double proportion and a picture url, all
 * nullable.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GettUserIntimacyRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Integer intimacyStatus;
        public Double proportion;
        public  String picUrl;
    }
}
