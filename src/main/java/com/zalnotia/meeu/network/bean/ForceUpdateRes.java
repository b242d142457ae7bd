/*
 * Response whose data carries a single download URL.
 */
package com.zalnotia.meeu.network.bean;

public class ForceUpdateRes extends BaseRes{

    public DataBean data;

    public static class DataBean {
        public String downloadUrl;
    }
}
