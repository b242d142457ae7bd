/*
 * One-tap login request. The caller supplies flashToken, location, tel, code and deviceNo. Network
 * type, the analytics anonymous id, phone model, OS version and channel code are filled at
 * construction.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseReq;

import app.analytics.AnalyticsTracker;
import app.util.LanguageUtil;

public class FlashLoginReq extends BaseReq {
    public String flashToken;
    public String city;
    public Integer cityId;
    public String country;
    public Integer countryId;
    public String district;
    public Integer districtId;
    public String province;
    public Integer provinceId;
    public String networkType = LanguageUtil.getNetworkType(MyApplication.getInstance());
    /**
     * Read from the analytics tracker once, when the request object is created.
     */
    public String originalId = AnalyticsTracker.getAnonymousId();
    public String phoneModel = android.os.Build.MODEL;
    /**
     * Same format as the other login request, for example "android 33".
     */
    public String terminalVersion = "android "+ android.os.Build.VERSION.SDK_INT;
    public String userSource = ChannelInfo.getChannelCode(MyApplication.getInstance());
    public Long tel;
    public String code;
    public String deviceNo;

}
