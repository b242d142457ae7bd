/*
 * Response whose data returns a nullable Long id for the added photo.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class AddPhotoRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Long id;
    }
}
