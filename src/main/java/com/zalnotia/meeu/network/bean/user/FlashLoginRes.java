/*
 * Login response carrying the user id, a session token, a second token, a phone number and profile
 * basics such as sex, name, hometown, profession and body measures.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import com.google.gson.annotations.SerializedName;

public class FlashLoginRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        public Long userId;
        public Integer sex;
        public String headPicUrl;
        public String userName;
        public String token;
        public String hometownProvince;
        public String hometownCity;
        public String hometownDistrict;
        public String professional;
        public Integer height;
        public String weight;
        public Integer schoolRecord;
        public Integer age;
        public String birthDay;
        public String wyyToken;
        public String phoneNum;


        /**
         * Gson reads the JSON key "code" inside data into this field, named codeX.
         */
        @SerializedName("code")
        public String codeX;
    }
}
