/*
 * Response whose data returns a nullable Integer status.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class ChangePhotoRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Integer status;
    }
}
