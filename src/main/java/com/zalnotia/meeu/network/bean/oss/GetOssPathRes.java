/*
 * Response whose nested data object carries one filePath string from the server.
 */
package com.zalnotia.meeu.network.bean.oss;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetOssPathRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        public String filePath;
    }
}
