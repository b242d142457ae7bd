package com.zalnotia.meeu.network.bean.user;

/**
 * Not a BaseReq subclass. opSystem defaults to 0, which means iOS, so set it to 1 for Android.
 */
public class ZhihuRegisterReq {
	/**
	 * 操作系统 0-ios 1-Android
	 */
	public Integer opSystem = 0;
	/**
	 * 授信凭证
	 */
	public String sessionId;
	/**
	 * andriodId
	 */
	public String andriodId;
	/**
	 * OAId
	 */
	public String oaId;
	/**
	 * idfa
	 */
	public String idfa;
	/**
	 * imei
	 */
	public String imei;
}
