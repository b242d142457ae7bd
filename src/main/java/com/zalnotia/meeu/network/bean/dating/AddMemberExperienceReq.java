/*
 * Request carrying a list of experience entries to save in one call. Each entry has a type, a
 * place given as names and ids, a description and start and end times.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

import java.util.List;

public class AddMemberExperienceReq extends BaseReq {


    public List<AddMbExperienceReqBean> addMbExperienceReq;

    public static class AddMbExperienceReqBean {

        public Long id;

        public Long epTypeId;

        public String epTypeName;

        /**
         * 所在地区
         */
        public String country;
        public Integer countryId;
        public String province;
        public Integer provinceId;
        public String city;
        public Integer cityId;

        /**
         * 经历描述
         */
        public String describtion;

        /**
         * 结束时间
         */
        public String endTime;

        /**
         * 开始时间
         */
        public String startTime;

        /**
         * These two transient fields hold screen state only and are left out of the request body;
         * entries start expanded.
         */
        public transient String epHint;
        public transient boolean isExpanded = true;
    }
}
