/*
 * Request for one friend's egg info of a given egg type.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class QueryOthersEggInfoReq extends BaseReq {
	// (必填)朋友Id
	public Long friendUserId;
	// (必填)彩蛋类型
	public Integer eggType;
}
