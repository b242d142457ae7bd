/*
 * Registration request. Besides the phone number and code, its initializers fill in device,
 * network and channel fields when an instance is constructed.
 */
package com.zalnotia.meeu.network.bean.user;

import android.os.Build;

import com.zalnotia.meeu.MyApplication;
import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.network.bean.BaseReq;
import app.util.LanguageUtil;

public class MemberRegistReq extends BaseReq {

	public Long tel;
	public String code;
	/**
	 * These initializers run at construction. Network type, channel and anonymous id therefore
	 * reflect the moment the object is built, not the moment it is sent. The application instance
	 * must already exist before any instance is created.
	 */
	public String networkType = LanguageUtil.getNetworkType(MyApplication.getInstance());
	public String phoneModel = Build.MODEL;
	/**
	 * Yields a string such as "android 29" from the SDK level.
	 */
	public String terminalVersion = "android " + Build.VERSION.SDK_INT;

	public String userSource = ChannelInfo.getChannelCode(MyApplication.getInstance());  // 渠道信息
	public String originalId = AnalyticsTracker.getAnonymousId();                            // 渠道匹配编号
	public String country;
	public Integer countryId;     // 办法--1,澳门--2,台湾--3,香港--4,其它--5,大陆--6
	public String province;
	public Integer provinceId;
	public String city;
	public Integer cityId;
	public String district;
	public Integer districtId;

	// <!-------------------------- 其他字段 --------------------------------------------
	public String deviceNo;     // 设备唯一标识
	public String longitude;    // 经度
	public String latitude;     // 纬度
}
