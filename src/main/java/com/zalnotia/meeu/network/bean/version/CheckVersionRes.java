/*
 * Response shape for a version check, adding a data object with connent and downloadUrl fields.
 */
package com.zalnotia.meeu.network.bean.version;

import com.zalnotia.meeu.network.bean.BaseRes;

public class CheckVersionRes extends BaseRes {

    public DataBean data;

    public static class DataBean {
        public String connent;
        public String downloadUrl;

    }
}
