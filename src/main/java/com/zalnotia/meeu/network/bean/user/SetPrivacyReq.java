/*
 * Request that sets privacy visibility through one optional integer status.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class SetPrivacyReq extends BaseReq {

	// (选填)【1--关闭可见，0--开启可见】
	public Integer status;
}
