/*
 * Request for the profile items still to complete, sent with a type string.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetUserNeedPerfectItemReq extends BaseReq {
	public String type;
}
