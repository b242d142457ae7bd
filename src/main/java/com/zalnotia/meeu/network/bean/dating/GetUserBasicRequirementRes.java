/*
 * Response that carries one user's requirement settings. Height and age are held as start/end
 * pairs, hometown and permanent location are held as ids at several levels, and income and
 * schooling are codes. All of these are boxed Integers, so unset values are null.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;

public class GetUserBasicRequirementRes extends BaseRes {

    /**
     * Fixed bounds of 18 and 60, with 0 as a separate constant; DataBean does not check its age
     * fields against any of them.
     */
    public static final int AGE_MIN = 18;
    public static final int AGE_MAX = 60;

    public static final int AGE_UNLIMITED = 0;



    public DataBean data;



    public static class DataBean implements Serializable {

        public Long id;
        public Long userId;
        public Integer heightStart;
        public Integer heightEnd;
        public Integer hometownCountryId;
        public Integer hometownProvinceId;
        public Integer hometownCityId;
        public Integer ageStart;
        public Integer ageEnd;
        public Integer permanentCountryId;
        public Integer permanentProvinceId;
        public Integer permanentCityId;
        public Integer permanentDistrictId;
        public Integer annualIncome;
        public Integer schoolRecord;
    }
}
