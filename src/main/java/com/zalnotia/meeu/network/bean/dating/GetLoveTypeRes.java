/*
 * Love type list response; entries double as selectable items in Experience.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetLoveTypeRes extends BaseRes {


    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public Long id;
        public String loveName;
        public String createTime;
        public transient boolean selected = false;

        @Override
        public boolean equals(Object o) {
            // Two entries are equal only when both ids match and are not null. An entry with a
            // null id equals nothing, not even itself, and its hash code is 0.
            return o instanceof DataBean && id != null && id.equals(((DataBean) o).id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
