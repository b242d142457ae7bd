/*
 * Response whose data returns a nullable Long id.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class ChangePhotoForInviteRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Long id;
    }
}
