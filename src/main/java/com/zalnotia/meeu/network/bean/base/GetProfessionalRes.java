/*
 * Profession list response; each entry has an id, a parent id, a name and a creation time.
 */
package com.zalnotia.meeu.network.bean.base;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetProfessionalRes extends BaseRes {


    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public Long id;
        public Long parentId;
        public String name;
        public String createTime;
        /**
         * Transient, so it is neither sent nor read by Gson, and it starts at -1.
         */
        public transient int childCount = -1;
    }
}
