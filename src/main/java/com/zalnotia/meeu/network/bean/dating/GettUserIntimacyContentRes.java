/*
 * Response whose DataBean carries one content string, null when not set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GettUserIntimacyContentRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public String content;
    }
}
