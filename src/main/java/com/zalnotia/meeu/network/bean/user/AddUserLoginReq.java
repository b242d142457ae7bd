/*
 * Login request in which the caller fills the code, location, tel and deviceNo. Network type,
 * phone model, OS version and channel code are filled when the object is constructed.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseReq;

import app.util.LanguageUtil;

public class AddUserLoginReq extends BaseReq {
    public String code;
    public String originalId;
    public String city;
    public Integer cityId;
    public String country;
    public Integer countryId;
    public String district;
    public Integer districtId;
    /**
     * Coordinates travel as strings, not as numbers.
     */
    public String latitude;
    public String longitude;
    public String province;
    public Integer provinceId;
    public String networkType = LanguageUtil.getNetworkType(MyApplication.getInstance());
    public String phoneModel = android.os.Build.MODEL;
    /**
     * Built as "android " plus the SDK level, for example "android 30" on API level 30.
     */
    public String terminalVersion = "android "+ android.os.Build.VERSION.SDK_INT;
    public String userSource = ChannelInfo.getChannelCode(MyApplication.getInstance());
    public Long tel;
    public String deviceNo;

}
