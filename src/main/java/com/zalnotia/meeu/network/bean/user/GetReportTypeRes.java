/*
 * Response listing report categories by id and name.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetReportTypeRes extends BaseRes {
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Transient local selection state, so serializers that skip transient fields leave it out.
         * It starts false.
         */
        public transient boolean isSelected;
        public Long reportTypeId;
        public String reportTypeName;
    }
}
