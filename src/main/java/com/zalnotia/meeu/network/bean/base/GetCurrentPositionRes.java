/*
 * Response resolving a position into country, province, city and district, each given as a name
 * and as an id string.
 */
package com.zalnotia.meeu.network.bean.base;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetCurrentPositionRes extends BaseRes{

    public DataBean data;

    public static class DataBean {

        public String city;
        public String cityId;
        public String country;
        public String countryId;
        public String district;
        public String districtId;
        public String province;
        public String provinceId;

    }
}
