/*
 * Mirrors the user base-profile response. Its data part carries name, body, hometown, permanent
 * residence and work fields. Most of these are nullable wrapper types, so a key missing from the
 * JSON stays null rather than becoming zero. getHometownText turns the hometown names into one
 * display label.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetUserBaseRes extends BaseRes {
    /**
     * Minimum age constant, 18, exposed for callers to compare profile ages against.
     */
    public static final int AGE_MIN = 18;

    public DataBean data;

    public static class DataBean {
        /**
         * userName : test
         * sex : 0
         * birthDay : 1995-9-17
         * age : 21
         * height :eee
         * weight : 34kg
         * headPicUrl : http://api.test.example/get_head1.png
         * constellation : 1
         */

        public String userName;
        public Integer sex;
        public String birthDay;
        public Integer age;
        public Integer height;
        public String weight;
        public String headPicUrl;
        public String constellation;
        public String professional;

        public String hometownProvince;
        public String hometownCity;
        public String hometownCountry;
        public String hometownDistrict;

        // 工作信息
        public Long industryId;             // 行业id
        public String industry;             // 行业名称
        public Long professionalId;         // 职业id
        public String schoolName;           // 毕业学校
        public Integer schoolId;            // 毕业学校id
        public Integer schoolRecord;        // 学历
        public String currentPosition;      // 当前工作城市
        public Integer annualIncome;        // 年收入

        /**
         * Numeric ids that go with the hometown name fields above.
         */
        public Integer hometownProvinceId;
        public Integer hometownCityId;
        public Integer hometownCountryId;
        public Integer hometownDistrictId;

        /**
         * Permanent residence names, with their ids below, laid out the same way as the hometown
         * fields.
         */
        public String permanentProvince;
        public String permanentCity;
        public String permanentCountry;
        public String permanentDistrict;
        public Integer permanentProvinceId;
        public Integer permanentCityId;
        public Integer permanentCountryId;
        public Integer permanentDistrictId;

        // 家乡
        public String getHometownText() {
            // Returns the most specific non-null hometown name in the order city, province,
            // country, or an empty string if all are null. District is never consulted. Example:
            // with city null and province set, the province is returned.
            return hometownCity != null ? hometownCity : hometownProvince != null ? hometownProvince : hometownCountry != null ? hometownCountry : "";
        }

        public Integer activityTime;
    }
}
