package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetUserPrivilegeRes extends BaseRes {

	/**
	 * data : {"userId":1,"level":0,"startTime":"2018-08-30","endTime":"2018-08-30","dayDecribe":"2020-07-31到期"}
	 */

	public DataBean data;

	/**
	 * startTime and endTime stay unparsed date strings. dayDecribe is ready-made display text.
	 */
	public static class DataBean {
		/**
		 * userId : 1
		 * level : 0
		 * startTime : 2018-08-30
		 * endTime : 2018-08-30
		 * dayDecribe : 2020-07-31到期
		 */

		public Long userId;            // 用户id
		public Integer level;            // 特权等级 0：vip， 1：超级vip
		public String startTime;            // 特权开始时间
		public String endTime;            // 特权结束时间
		public String dayDecribe;         // vip剩余时间描述

	}
}
