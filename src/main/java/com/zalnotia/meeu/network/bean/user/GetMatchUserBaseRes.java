/*
 * Response holding a matched user's profile fields. Two helpers turn raw fields into display text.
 */
package com.zalnotia.meeu.network.bean.user;

import android.content.Context;

import com.zalnotia.meeu.network.bean.BaseRes;

import app.util.DateUtils;

public class GetMatchUserBaseRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public String userName;
        public Integer age;
        public String birthDay;
        public String constellation;
        public Integer height;
        public Integer hometownProvinceId;
        public String hometownProvince;
        public Integer hometownCityId;
        public String hometownCity;
        public Integer hometownCountryId;
        public String hometownCountry;

        public String currentPosition;
        public Long professionalId;
        public String professional;
        public Long industryId;
        public String industry;
        public Integer annualIncome;
        public String headPicUrl;
        public String weight;
        public String schoolName;
        public Integer schoolRecord;
        public Integer sex;
        /**
         * Raw value handed to DateUtils.formatDuration by the helper below.
         */
        public Long activityTime;

        /**
         * Returns null when activityTime is absent. Otherwise it returns whatever
         * DateUtils.formatDuration gives for the context and value.
         */
        public String getActivityTimeText(Context context){
            if(activityTime == null) return null;
            return DateUtils.formatDuration(context, activityTime);
        }
        /**
         * Picks the most specific hometown part present: city, else province, else country, else
         * "", so it never returns null. For example, a null city with province "X" gives "X". An
         * empty city string counts as present and is returned as is.
         */
        public String getHometownText(){
            String loc = this.hometownCity;
            if(loc == null) loc = this.hometownProvince;
            if(loc == null) loc = this.hometownCountry;
            if(loc == null) loc = "";
            return loc;
        }
    }

}
