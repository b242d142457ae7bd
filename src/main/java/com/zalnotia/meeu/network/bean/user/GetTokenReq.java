/*
 * Request body for fetching a token, with optional real-name fields.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetTokenReq extends BaseReq {
	// (选填)真实姓名
	public String name;
	// （选填）身份证号
	public String identificationNumber;
}
