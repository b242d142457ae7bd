/*
 * Response whose data is a list of entries, each with a title, content and small and large picture
 * URLs. Each entry implements Serializable.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetPrivilegeExplainRes extends BaseRes {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String title;
        public String content;
        public String smallPictureUrl;
        public String bigPictureUrl;
    }
}
