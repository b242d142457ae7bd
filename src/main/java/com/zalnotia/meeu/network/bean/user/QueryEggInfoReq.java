/*
 * Request for a user's egg info; the type is optional.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class QueryEggInfoReq extends BaseReq {
	// (必填)查询用户id
	public Long queryUserId;
	// (选填)发现彩蛋--3，等待彩蛋--6
	public Integer type;
}
