/*
 * Request that checks privacy policy status for the user with the given id.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class JudgePrivacyPolicyReq extends BaseReq {
	// (必填)用户Id
	public Long id;
}
