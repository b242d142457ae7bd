/*
 * Request that sends an updated list of EggInfo entries for the user.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

import java.util.List;

public class UpdateUserEggInfoReq extends BaseReq {
	// (选填)彩蛋
	public List<EggInfo> eggInfoEntity;
}
