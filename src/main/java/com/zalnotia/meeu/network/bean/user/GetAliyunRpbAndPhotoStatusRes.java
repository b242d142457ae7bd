/*
 * Response whose data holds two primitive booleans, so a missing key leaves each false rather than
 * null. The data class implements Serializable.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;

public class GetAliyunRpbAndPhotoStatusRes extends BaseRes {
    public DataBean data;

    public static class DataBean implements Serializable {
        public boolean aliyunRpbStatus;
        public boolean photoStatus;
    }
}
